package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Functional implementation of {@link Runnable} for {@link Chat}.<br/>
 *
 * @see Chat
 * @see Runnable
 */
class ChatUserInfoError implements Runnable {
	final Chat chat;

	/**
	 * <p>Creates the <code>Runnable</code> responsible for reporting
	 * user details lookup failures.</p>
	 */
	ChatUserInfoError(Chat chat) {
		this.chat = chat;
	}

	/**
	 * <p>Shows the user details error alert and exits the chat page.</p>
	 */
	public void run() {
		Toast.makeText(chat, "خطایی در دریافت مشخصات کاربر رخ داد.", Toast.LENGTH_LONG).show();
		// Toast, then finish(): without user details the chat page closes.
		chat.finish();
	}
}
