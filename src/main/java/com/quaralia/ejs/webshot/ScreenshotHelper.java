/*
 * Captures a Tencent X5 WebView's page into a bitmap and saves it as a JPEG, reporting the saved
 * path or a failure through a jsbridge Callback. Callers take the shared instance, call init with
 * the view, mode, file name, context and callback, then call startCapture. Mode "1" draws the
 * whole page directly; any other mode hands the view to a WebSnapshot task. Both paths store the
 * bitmap in the screenshot field and call saveImage, which covers the screen with a white layer
 * for 300 ms, picks a folder, writes the file and asks for a media scan. All of this is kept in
 * fields of one shared object, so a later init replaces the settings of a capture still pending.
 */
package com.quaralia.ejs.webshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.core.app.AppInfoUtil;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.webshot.util.WebSnapshot;
import com.quaralia.ejs.loader.callback.LoadCallbackAdapter;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ScreenshotHelper {
    private Context context;
    private WebView mWebView = null;
    /**
     * Set by init, then replaced with the absolute path of the written file after a successful
     * save.
     */
    private String picPath = "";
    private String mode;
    private Callback callback;
    private String fileName;
    private static ScreenshotHelper instance;
    private Activity activity;
    /**
     * Kept in a field so the WebSnapshot callbacks can release the task once a result or an error
     * arrives.
     */
    private WebSnapshot snapshotTask = null;
    /**
     * 截图图片
     */
    private Bitmap screenshot;

    public ScreenshotHelper() {
    }

    private void saveImage() {
        // 添加遮盖层
        addBlankOverlay();

        // The preferred target is DCIM/Camera on external storage. If it is missing and cannot be
        // created, <app folder>/screenshot/ is used instead. If that also fails, only a toast is
        // shown and the write is still attempted.
        String rootPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        File dir = new File(rootPath);

        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();

            if (!mkdirs) {
                rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppInfoUtil.getAppFolderName(ImageOptions.getApplication()) + "/screenshot/";
                dir = new File(rootPath);

                if (!dir.exists()) {
                    boolean isCreate = dir.mkdirs();
                    if (!isCreate) {
                        ToastUtil.show(context, "文件创建失败！");
                    }
                }
            }
        }


        File pictureFile = new File(rootPath, fileName);


        // With no bitmap, for example when mode "1" had a null WebView, nothing is written and no
        // callback fires.
        if (screenshot != null) {
            // fileName comes from the caller, so a name like "../x.jpg" would resolve outside dir;
            // such a path is reported through applyFail instead of being written.
            if (!isInsideDir(dir, pictureFile)) {
                if (callback != null) {
                    callback.applyFail("创建失败");
                }
                return;
            }
            try {
                // The image is drawn onto a white-filled ARGB_8888 bitmap, so transparent areas
                // come out white in the JPEG.
                Bitmap newBm = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(newBm);
                // canvas中填充白色
                canvas.drawColor(Color.WHITE);

                //画一张位图，原来位图+填充的画布
                canvas.drawBitmap(screenshot, 0, 0, null);


                OutputStream fos = new FileOutputStream(pictureFile);
                newBm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                //告诉手机进行媒体扫描，要不必须等待系统自己去发现
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(pictureFile));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                if (callback != null) {
                    callback.applyFail("创建失败");
                }
                return;
            }

            // The success map carries only "picPath", the absolute path of the JPEG just written.
            picPath = pictureFile.getAbsolutePath();
            if (callback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("picPath", picPath);
                callback.applySuccess(map);
            }
        }
    }

    /**
     * The trailing separator keeps ".../Camera2/x" from counting as inside ".../Camera". Both
     * sides are canonical, so ".." segments are resolved first. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adds a full-screen white layer to the activity captured in init. The layer is removed 300 ms
     * later through the parent view's message queue.
     */
    private void addBlankOverlay() {
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout ll = new RelativeLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        ll.setLayoutParams(lp);
        // 设置背景颜色
        ll.setBackgroundColor(Color.WHITE);
        // 将动态生成的控件添加到容器里
        activity.addContentView(ll, lp);
        ViewGroup parent = (ViewGroup) ll.getParent();
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(ll);
            }
        }, 300);
    }

    /**
     * Returns null when no WebView was set. Otherwise the bitmap is sized to the page's full
     * content width and height, not the visible area, and the X5 extension draws the whole page
     * into it.
     */
    private Bitmap captureWebView() {
        if (mWebView == null) {
            return null;
        }


        Bitmap bmp = Bitmap.createBitmap(mWebView.getContentWidth(), mWebView.getContentHeight(), Bitmap.Config.RGB_565);
        Canvas cas = new Canvas(bmp);
        mWebView.getX5WebViewExtension().snapshotWholePage(cas, false, false);
        return bmp;
    }

    /**
     * Creates the shared instance on first use; every caller after that gets the same object and
     * its fields.
     */
    public static ScreenshotHelper getInstance() {
        if (instance == null) {
            synchronized (ScreenshotHelper.class) {
                if (instance == null) {
                    instance = new ScreenshotHelper();
                }
            }
        }
        return instance;
    }

    public ScreenshotHelper init(WebView mWebView, String picPath, String mode, String fileName, Context context, Callback callback) {
        this.context = context;
        this.mode = mode;
        this.mWebView = mWebView;
        this.callback = callback;
        this.picPath = picPath;
        this.fileName = fileName;

        // saveImage adds its overlay to this activity, the top of the stack when init ran, not
        // when the save happens.
        activity = ImageOptions.getApplication().getStackTopActivity();
        return this;
    }


    /**
     * 保存后是jpg
     */
    public void startCapture() {

        if (TextUtils.equals(mode, "1")) {
            ToastUtil.show(context, "正在处理，请稍等...");

            // new Handler() binds to the calling thread's looper, so startCapture has to be called
            // on a thread that has one, such as the main thread.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    screenshot = captureWebView();
                    saveImage();
                }
            }, 2);

        } else {
            WebSnapshot.SnapshotBuilder builder = new WebSnapshot.SnapshotBuilder(context);
            builder.setWebView(mWebView);
            // On success the bitmap is saved and the task released. On error only applyFail is
            // sent, with no save.
            builder.setCallback(new LoadCallbackAdapter() {
                @Override
                public void onImageLoaded(Bitmap iconBitmap, boolean isForCache) {
                    screenshot = iconBitmap;
                    saveImage();
                    snapshotTask.release();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (callback != null) {
                        callback.applyFail("截图失败");
                    }

                    snapshotTask.release();
                }
            });

            // If build returns null, nothing starts and the callback is never called.
            snapshotTask = builder.build();
            //保存图像回调在onImageLoaded 成功或 onError 失败中获取
            if (snapshotTask != null) {
                snapshotTask.start();
            }
        }
    }


}
