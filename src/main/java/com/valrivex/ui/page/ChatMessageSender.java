package com.valrivex.ui.page;

/**
 * Passes one message to chat.getSupportActionBar() when it is non-null; otherwise the message is dropped.
 */
class ChatMessageSender implements Runnable {
  final ExploreChat chat;
  final String message;
  ChatMessageSender(ExploreChat chat, String message) {
    this.chat = chat;
    this.message = message;
  }
  @Override
  public void run() {
      if (this.chat.getSupportActionBar() != null)
        this.chat.getSupportActionBar().setSubtitle(message);
  }
}
