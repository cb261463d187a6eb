/*
 * Calls the finder's buildLayout when run, so that the call can be posted as a Runnable.
 */
package com.valrivex.ui.page;

class ExploreGroupFinderLoadRunnable implements Runnable {
	final ExploreGroupFinder finder;

	ExploreGroupFinderLoadRunnable(ExploreGroupFinder finder) { this.finder = finder; }

	@Override
	public void run() { finder.buildLayout(); }
}
