package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class ScheduleTicketClickListener implements View.OnClickListener {
    Configure i;
    ScheduleTicketClickListener(Configure i) { this.i = i; }
    /**
     * Same screen as CheckTicketClickListener; only the "type" extra differs, here "schedule".
     */
    public void onClick(View view) { Intent intent = new Intent(i,ConfigureTicket.class); intent.putExtra("appId",i.appId); intent.putExtra("type","schedule"); i.startActivity(intent); }
}
