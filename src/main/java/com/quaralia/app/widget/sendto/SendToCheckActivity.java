/*
 * Receives files shared from other apps, stores their path in SendToHelper and sends the user on
 * to the right screen while staying invisible itself. A VIEW intent carries the file in its data
 * URI and a SEND intent carries it in EXTRA_STREAM. Either URI is resolved through FileUtil unless
 * it is a file URI inside this app's data directory. The activity then relaunches IM, restarts the
 * app or opens SendToActivity, depending on login state.
 */
package com.quaralia.app.widget.sendto;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;
import java.io.IOException;

public class SendToCheckActivity extends FrmBaseActivity {

    @Override
    public void restartApp() {
        // 不自动重启，由 onCreate 决定是否调用 super.restartApp()
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is stored before any navigation, because SendToActivity's presenter and the
        // launch intent built by launchIm both read it from the helper.
        SendToHelper.getInstance().filePath = getFilePathFromIntent();
        // The page view and the window are both made fully transparent, so this routing step is
        // never seen.
        pageControl.getView().setAlpha(0);
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.alpha = 0.0f;
        getWindow().setAttributes(winParams);
        /*
         * 1.未登录时返回im主页面
         * 2.已登录时打开选择好友页面
         * */
        if (!AppConfig.getInstance().isLoggedIn()) {
            SendToHelper.getInstance().launchIm(pageControl.getContext());
        } else {
            // When the user is logged in but the application reports it was killed, the base
            // restartApp is called directly, going around the empty override above.
            if (ImageOptions.getApplication().isAppKilled()) {
                super.restartApp();
            } else {
                SendToActivity.go(this);
            }
        }
    }

    private String getFilePathFromIntent() {
        Intent intent = pageControl.getActivity().getIntent();
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Stays empty for any other action, for a missing stream, or for a URI that points into
        // the app's own data directory.
        String filePath = "";
        if (TextUtils.equals(action, Intent.ACTION_VIEW)) {
            if (!isInAppDataDir(intent.getData())) {
                filePath = FileUtil.getFilePath(getContext(), intent);
            }
        } else if (TextUtils.equals(action, Intent.ACTION_SEND)) {
            if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
                Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
                if (!isInAppDataDir(uri)) {
                    // The stream URI is set as the intent's data, so the same FileUtil.getFilePath
                    // call serves both actions.
                    intent.setData(uri);
                    filePath = FileUtil.getFilePath(getContext(), intent);
                }
            }
        }
        return filePath;
    }

    private boolean isInAppDataDir(Uri uri) {
        // Only file-scheme URIs with a path are checked; null and content URIs return false here.
        if (uri == null || !ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." segments and links before comparing. The added
            // separator stops a sibling from matching: with base /data/data/app, the path
            // /data/data/app2/f fails the startsWith("/data/data/app/") test.
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(uri.getPath()).getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            // If canonicalisation fails, the URI is treated as inside the data directory, so no
            // path is taken from it.
            return true;
        }
    }
}
