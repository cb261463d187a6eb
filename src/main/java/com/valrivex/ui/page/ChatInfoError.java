package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Functional implementation of {@link Runnable} for {@link Chat}.<br/>
 *
 * @see Chat
 * @see Runnable
 */
class ChatInfoError implements Runnable {
	final Chat chat;

	/**
	 * <p>Creates the <code>Runnable</code> responsible for reporting
	 * chat info failures and closing the page.</p>
	 */
	ChatInfoError(Chat chat) {
		this.chat = chat;
	}

	/**
	 * <p>Presents the chat info error alert and exits the screen.</p>
	 */
	public void run() {
		Toast.makeText(chat, "خطایی در دریافت اطلاعات چت رخ داد.", Toast.LENGTH_LONG).show();
		// The toast stays visible after finish(), so the message still shows once the chat closes.
		chat.finish();
	}
}
