/*
 * Opens SimpleActivity when the "more" link is clicked, passing appId, pageId and contentId
 * extras; page and content are read at click time, so both must be set then.
 */
package com.valrivex.ui.widget;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.page.SimpleActivity;

class OpenPageClickListener implements View.OnClickListener {
    final HorizontalProductWidget owner;

    OpenPageClickListener(HorizontalProductWidget owner) {
        this.owner = owner ;
    }

    public void onClick(View view  ) {
        Intent productListIntent = new Intent(owner . activity , SimpleActivity . class ) ;
        productListIntent . putExtra("appId" , owner . appId);
        productListIntent . putExtra("pageId" , owner . page . id);
        productListIntent . putExtra("contentId" , owner . content . id);
        owner . activity . startActivity(productListIntent);
    }
}
