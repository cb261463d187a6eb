package com.valrivex.ui.page;

/**
 * Functional implementation of {@link Runnable} for {@link About}.
 *
 * @see About
 * @see Runnable
 */
class AboutReloadTask implements Runnable {
	final About about;

	/**
	 * <p>Creates the <code>Runnable</code> that rebuilds the layout of an
	 * <code>About</code> page.</p>
	 */
	AboutReloadTask(About about) {
		this.about = about;
	}

	/**
	 * <p>Rebuilds the layout of the associated page.</p>
	 */
	public void run() {
		// Does the same work as AboutRefreshTask: both call buildLayout and keep no state of their
		// own.
		about.buildLayout();
	}
}
