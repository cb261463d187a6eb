/*
 * Click listener that sends the trimmed search text from ExploreGroupFinder as a group suggestion.
 * The suggestion carries the finder's appId and category id, and the finder receives the reply.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Toast;

class SearchClick implements View.OnClickListener{
    final ExploreGroupFinder finder;

    SearchClick(final ExploreGroupFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onClick(final View view) {
        // Blank or whitespace-only text shows a short prompt toast and sends nothing.
        if (this.finder.groupSearch.getText().toString().trim().isEmpty()) {
            Toast.makeText(this.finder, "نام پیشنهادی را در بخش جستجو وارد کنید.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same trimmed text that passed the check is what gets sent.
        this.finder.service.messageSender.suggestGroup(this.finder.appId, this.finder.category.id, this.finder.groupSearch.getText().toString().trim(), null, null, this.finder);
    }
}
