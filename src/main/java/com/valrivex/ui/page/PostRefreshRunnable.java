package com.valrivex.ui.page;

class PostRefreshRunnable implements Runnable {
    final Post post;

    PostRefreshRunnable(Post post) {
        this.post = post;
    }

    public void run() {
        // Builds the post page once the data is requested.
        post.hideProgressDialog();
    }
}
