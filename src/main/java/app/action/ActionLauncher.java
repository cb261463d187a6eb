/*
 * Turns a ChunkSet2 into a screen launch: a label chunk opens its text as a URL through
 * ACTION_VIEW, aimed at Chrome first, an offset chunk opens ProductDetail, and a readable flag
 * chunk opens ProductCart1. The optional listener gets each intent just before it is started, so
 * callers can add extras or flags. launch checks the chunks in a fixed order, and the first early
 * return ends it.
 */
package app.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.chunk.ChunkSet2;

import com.valrivex.ui.ProductCart1;
import com.valrivex.ui.page.ProductDetail;

public class ActionLauncher {

    private Context context;

    private long appId;
    private ChunkSet2 item;

    public ActionLauncher(Context appContext, long id, ChunkSet2 set) {
        item = set;
        context = appContext;
        appId = id;
    }

    public void launch() {
        if (item.labelChunk != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.labelChunk.label));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setPackage("com.android.chrome");
            // The listener sees the intent with the Chrome package already set, and the fallback
            // below resends this same modified intent.
            if (listener != null) listener.accept(intent);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // Chrome presumably not installed, so let the system pick a handler instead
                intent.setPackage(null);
                context.startActivity(intent);
            }
        } else if (item.offsetChunk != null) {
            Intent intent = new Intent(context, ProductDetail.class);
            intent.putExtra("appId", appId);
            // productTypeId is added only when the offset chunk reports one, so otherwise the
            // extra is absent.
            if (item.offsetChunk.hasOffset()) {
                intent.putExtra("productTypeId", item.offsetChunk.offset);
            }
            intent.putExtra("productId", item.offsetChunk.value);
            if (listener != null) {
                listener.accept(intent);
            }
            context.startActivity(intent);

        } else if (item.boundsChunk != null) {
            return;
        }

        // After a link or product page was opened, the remaining checks still run
        if (item.prefsChunk != null) {
            return;
        }
        // A flag chunk ends launch whether or not it is readable, so the toast below never follows
        // it.
        if (item.flagChunk != null) {
            if (item.flagChunk.readable) {
                Intent intent = new Intent(context, ProductCart1.class);
                intent.putExtra("appId", appId);
                if (listener != null) listener.accept(intent);
                context.startActivity(intent);
            }
            return;
        }
        if (item.endMarker != null) {
            Toast.makeText(context, "Unknown action", Toast.LENGTH_SHORT).show();
        }
    }

    public interface IntentCallback {
        void accept(Intent intent);
    }

    public IntentCallback listener;

}
