/*
 * Contract for picking files for a web page: open serves a single-URI callback and show a
 * multi-URI one, while onActivityResult and onDestroy let the owner deliver or end a pending pick.
 */
package com.quaralia.ejs.view.webview;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页中 input[type=file] 的文件选择
 */
public interface FileChooser {
    void open(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    void show(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
