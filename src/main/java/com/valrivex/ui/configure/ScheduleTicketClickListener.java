/*
 * Click handler that opens ConfigureTicket for the Configure screen's app with type "schedule";
 * apart from the type, the extras match those of the check listener.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class ScheduleTicketClickListener implements View.OnClickListener {
    Configure configure;
    ScheduleTicketClickListener(Configure configure) { this.configure = configure; }
    public void onClick(View view) { Intent intent = new Intent(configure,ConfigureTicket.class); intent.putExtra("appId",configure.appId); intent.putExtra("type","schedule"); configure.startActivity(intent); }
}
