// Stand-in for the overlay bubbles library (not served): puts bubbles onto the window as overlays
// and takes them off again. Bubbles are not dragged here, so the trash they would be dropped on is
// not shown.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class BubblesManager {

    private final WindowManager windowManager;
    private final OnInitializedCallback callback;
    private final List<BubbleLayout> bubbles = new ArrayList<>();

    private BubblesManager(Builder builder) {
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        callback = builder.callback;
    }

    /** Initializes, then calls the initialization callback. */
    public void k() {
        // Called back at once on the caller's thread; the library first binds its bubbles service
        // and calls back once connected.
        if (callback != null) {
            callback.onInitialized();
        }
    }

    /** Removes every bubble it added. */
    public void l() {
        for (BubbleLayout bubble : bubbles) {
            windowManager.removeView(bubble);
            bubble.notifyRemoved();
        }
        bubbles.clear();
    }

    public void addBubble(BubbleLayout bubble, int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        if (bubble.shouldStickToWall) {
            // The bubble goes to the side wall nearest to x.
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            params.gravity = Gravity.TOP | (x < size.x / 2 ? Gravity.START : Gravity.END);
            params.x = 0;
        }
        windowManager.addView(bubble, params);
        bubbles.add(bubble);
    }

    public static class Builder {

        private final Context context;
        private OnInitializedCallback callback;
        private int trashLayoutId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTrashLayout(int trashLayoutId) {
            this.trashLayoutId = trashLayoutId;
            return this;
        }

        public Builder setInitializationCallback(OnInitializedCallback callback) {
            this.callback = callback;
            return this;
        }

        public BubblesManager build() {
            return new BubblesManager(this);
        }
    }
}
