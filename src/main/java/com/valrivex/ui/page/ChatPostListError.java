package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Functional implementation of {@link Runnable} for {@link Chat}.<br/>
 *
 * @see Chat
 * @see Runnable
 */
class ChatPostListError implements Runnable {
	final Chat chat;

	/**
	 * <p>Creates the <code>Runnable</code> responsible for reporting
	 * post-list loading failures.</p>
	 */
	ChatPostListError(Chat chat) {
		this.chat = chat;
	}

	/**
	 * <p>Presents the post-list error alert and exits the screen.</p>
	 */
	public void run() {
		Toast.makeText(chat, "خطایی در لیست پست ها رخ داد.", Toast.LENGTH_LONG).show();
		// Toast, then finish(): the long toast outlives the closed chat page.
		chat.finish();
	}
}
