/*
 * Posted by EditWidget.loadData to the UI thread, where it calls initContent to build the editor.
 */
package com.valrivex.ui.post;

class EditWidgetStarter implements Runnable{
    final EditWidget widget;

    EditWidgetStarter(EditWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void run()
    {
        widget.initContent();
    }
}
