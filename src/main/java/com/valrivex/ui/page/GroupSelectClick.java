/*
 * Click listener that returns the chosen group from ExploreGroupFinder to its caller. It puts the
 * group id, plus appExploreId when nonzero, into a result Intent, sets RESULT_OK and finishes the
 * finder.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GroupSelectClick implements View.OnClickListener{
    final ExploreGroupFinder finder;

    GroupSelectClick(final ExploreGroupFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onClick(final View view) {
        // Both a category and a group list must be set; otherwise the click is ignored and the
        // finder stays open.
        if (this.finder.category == null || this.finder.groupList == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("groupId", this.finder.groupList.id);
        // Zero is treated as unset, so the extra is only sent for a real id.
        if (this.finder.appExploreId != 0) {
            intent.putExtra("appExploreId", this.finder.appExploreId);
        }
        this.finder.setResult(Activity.RESULT_OK, intent);
        this.finder.finish();
    }
}
