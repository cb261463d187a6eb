package com.valrivex.ui.page;

/**
 * Functional implementation of {@link Runnable} for {@link Chat}.<br/>
 *
 * @see Chat
 * @see Runnable
 */
class ChatReloadTask implements Runnable {
	final Chat chat;

	/**
	 * <p>Creates the <code>Runnable</code> responsible for rebuilding
	 * the chat view.</p>
	 */
	ChatReloadTask(Chat chat) {
		this.chat = chat;
	}

	/**
	 * <p>Refreshes the chat UI.</p>
	 */
	public void run() {
		// Calls initContent, unlike ChatRefresh, which only hides the progress dialog.
		chat.initContent();
	}
}
