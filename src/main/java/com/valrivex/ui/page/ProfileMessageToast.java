/*
 * Shows a long toast on UserFirstProfile with the nameMessage text of a reply that is stored as an
 * Object and cast to Message when run.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

import com.valrivex.Service.Message;

class ProfileMessageToast implements Runnable
{
    final Object reply;
    final UserFirstProfile profile;
    
    ProfileMessageToast(final UserFirstProfile profile, final Object reply) {
        this.profile = profile;
        this.reply = reply;
    }
    
    @Override
    public void run() {
        // reply must be a Message whose nameMessage is set.
        Toast.makeText(this.profile, ((Message) this.reply).nameMessage.text, Toast.LENGTH_LONG).show();
    }
}
