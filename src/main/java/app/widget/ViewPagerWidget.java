package app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A plain ViewPager built in code, for tabbed screens paired with a TabLayout. */
public class ViewPagerWidget extends ViewPager {
    public ViewPagerWidget(Context context) {
        super(context);
    }

    public ViewPagerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
