/*
 * Shows a short fixed error toast on the About screen and then closes that screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AboutErrorRunnable implements Runnable {
	final About about;

	AboutErrorRunnable(About about){
		this.about = about;
	}

	@Override
	public void run() {
		Toast.makeText(about, "خطایی در دریافت اطلاعات برنامه رخ داد.", Toast.LENGTH_SHORT).show();
		about.finish();
	}
}
