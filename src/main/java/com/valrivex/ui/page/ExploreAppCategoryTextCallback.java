package com.valrivex.ui.page;

class ExploreAppCategoryTextCallback implements Runnable {
    final ExploreAppCategory category;
    final String text;

    ExploreAppCategoryTextCallback(ExploreAppCategory o, String s) {
        category = o;
        text = s;
    }

    @Override
    public void run() {
        // Does nothing while getSupportActionBar() returns null; otherwise passes the stored text on.
        if (category.getSupportActionBar() != null)
            category.getSupportActionBar().setSubtitle(text);
    }
}
