/*
 * Posted by NewWidgetManager.loadData to the UI thread, where it calls initContent to build the
 * picker.
 */
package com.valrivex.ui.post;

class WidgetManagerStarter implements Runnable{
    final NewWidgetManager manager;

    WidgetManagerStarter(NewWidgetManager managerX)
    {
        manager = managerX;
    }

    @Override
    public void run()
    {
        manager.initContent();
    }
}
