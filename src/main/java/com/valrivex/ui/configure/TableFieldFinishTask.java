/*
 * Runnable that ends ConfigureTableField with RESULT_OK. The result is set before finish so that
 * the calling activity receives it.
 */
package com.valrivex.ui.configure;

import android.app.Activity;

class TableFieldFinishTask implements Runnable
{
    final ConfigureTableField configureTableField;
    TableFieldFinishTask(ConfigureTableField configureTableField) {
        this.configureTableField = configureTableField;
    }
    @Override
    public void run()
    {
        this.configureTableField.setResult(Activity.RESULT_OK);
        this.configureTableField.finish();
    }
}
