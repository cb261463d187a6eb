/*
 * Runs after an app is created: it confirms with a short toast, opens the About page for the new
 * app and closes the AppCreate screen.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.widget.Toast;

import app.chunk.ChunkParser2;

class AppCreateSuccessTask implements Runnable {
    final AppCreate create;
    final ChunkParser2 chunk;

    AppCreateSuccessTask(AppCreate create, ChunkParser2 chunk) {
        this.create = create;
        this.chunk = chunk;
    }

    @Override
    public void run() {
        Toast.makeText(create, "برنامه ایجاد شد.", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(create, About.class);
        // The timestamp held in the parsed chunk is what About receives as the new app's "appId"
        // extra.
        intent.putExtra("appId", chunk.timestampChunk.timestamp);
        create.startActivity(intent);
        // Finishing after startActivity drops the creation screen from the back stack, so Back
        // from About does not return to it.
        create.finish();
    }
}
