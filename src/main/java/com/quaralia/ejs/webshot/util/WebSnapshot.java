/*
 * Takes a full-page screenshot of a WebView. start measures the scaled content height and works
 * out how many view-high screens cover it. capture then scrolls to each screen in turn and waits
 * SCROLL_DELAY on the main thread before grabbing the view, so each step schedules the next. After
 * the last screen, or after a failed grab, the original scroll position is restored and the
 * callback gets the result or an error. release cancels pending steps and recycles the collected
 * screens.
 */
package com.quaralia.ejs.webshot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.quaralia.ejs.loader.callback.LoadCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页长截图：逐屏滚动WebView截取可见区域，再纵向拼接成整页图片
 */
public class WebSnapshot {
    /**
     * 每次滚动后等待页面绘制的时间
     */
    private static final int SCROLL_DELAY = 200;

    private final WebView webView;
    private final LoadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Screens captured so far, from top to bottom; capture fills the list and only release empties
     * it.
     */
    private final List<Bitmap> pages = new ArrayList<>();

    private WebSnapshot(WebView webView, LoadCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public void start() {
        // onStart fires before the size check, so a page that has no size yet reports onStart and
        // then onError.
        callback.onStart();
        View view = webView.getView();
        int viewHeight = view.getHeight();
        // Scaled by the zoom so that it can be compared with the view height.
        int contentHeight = (int) (webView.getContentHeight() * webView.getScale());
        if (viewHeight <= 0 || contentHeight <= 0) {
            callback.onError(-1, "页面尚未显示");
            return;
        }
        // Ceiling division: a content height of 2000 and a view height of 800 give 3 screens, the
        // last covering only 400 pixels.
        int count = (contentHeight + viewHeight - 1) / viewHeight;
        capture(view, 0, count, viewHeight, contentHeight, webView.getWebScrollY());
    }

    private void capture(final View view, final int index, final int count, final int viewHeight,
                         final int contentHeight, final int originY) {
        view.scrollTo(0, index * viewHeight);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap page = BitmapUtil.viewToBitmap(view);
                if (page == null) {
                    view.scrollTo(0, originY);
                    callback.onError(-1, "截图失败");
                    return;
                }
                pages.add(page);
                if (index + 1 < count) {
                    capture(view, index + 1, count, viewHeight, contentHeight, originY);
                    return;
                }
                view.scrollTo(0, originY);
                // 最后一屏只取其底部未截到的部分
                Bitmap result = count == 1 ? page
                        : BitmapUtil.mergeBitmaps(pages, contentHeight, contentHeight - (count - 1) * viewHeight);
                callback.onImageLoaded(result, false);
            }
        }, SCROLL_DELAY);
    }

    public void release() {
        // Removing every pending runnable stops a capture in progress before its screens are
        // recycled.
        handler.removeCallbacksAndMessages(null);
        for (Bitmap page : pages) {
            page.recycle();
        }
        pages.clear();
    }

    public static class SnapshotBuilder {
        private final Context context;
        private WebView webView;
        private LoadCallback callback;

        public SnapshotBuilder(Context context) {
            this.context = context;
        }

        public SnapshotBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public SnapshotBuilder setCallback(LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 缺少上下文、WebView或回调时返回null
         */
        public WebSnapshot build() {
            if (context == null || webView == null || callback == null) {
                return null;
            }
            return new WebSnapshot(webView, callback);
        }
    }
}
