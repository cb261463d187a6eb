/*
 * Click handler that opens ConfigureTicket for the Configure screen's app with type "check", which
 * is the only extra that differs from the schedule listener.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class CheckTicketClickListener implements View.OnClickListener {
    Configure configure;
    CheckTicketClickListener(Configure configure) { this.configure = configure; }
    public void onClick(View view) { Intent intent = new Intent(configure,ConfigureTicket.class); intent.putExtra("appId",configure.appId); intent.putExtra("type","check"); configure.startActivity(intent); }
}
