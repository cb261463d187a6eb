package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class CheckTicketClickListener implements View.OnClickListener {
    Configure i;
    CheckTicketClickListener(Configure i) { this.i = i; }
    /**
     * Opens ConfigureTicket with type "check"; ScheduleTicketClickListener differs only in that
     * extra.
     */
    public void onClick(View view) { Intent intent = new Intent(i,ConfigureTicket.class); intent.putExtra("appId",i.appId); intent.putExtra("type","check"); i.startActivity(intent); }
}
