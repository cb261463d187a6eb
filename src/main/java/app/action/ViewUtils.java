/*
 * Helpers for views built in code: unique view ids and dp-to-pixel conversion.
 */
package app.action;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    private final static AtomicInteger nextId = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateId() {
        if (android.os.Build.VERSION.SDK_INT < 17) {
            // Compare-and-set loop: if another thread advanced nextId between get and
            // compareAndSet, the attempt retries, so each caller gets a distinct id.
            for (;;) {
                int result = nextId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (nextId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * The cast truncates, so 3 dp at density 1.33 gives 3.99 and returns 3.
     */
    public static int dpToPx(AppCompatActivity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

}
