package com.valrivex.ui.configure;

class TableFieldFinishTask implements Runnable
{
    final ConfigureTableField configureTableField;
    TableFieldFinishTask(ConfigureTableField configureTableField) {
        this.configureTableField = configureTableField;
    }
    @Override
    public void run()
    {
        // -1 is Activity.RESULT_OK, set before finish so the caller receives it.
        this.configureTableField.setResult(-1);
        this.configureTableField.finish();
    }
}
