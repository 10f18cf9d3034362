/*
 * Runs a web page's file selection through the system picker, started from the page's Fragment.
 * open and show each end any pending selection first, store their callback and start a chooser
 * under their own request code. onActivityResult matches the code to the stored callback, hands
 * over the parsed URIs once and then clears it. onDestroy ends whatever is still pending with
 * null.
 */
package com.quaralia.ejs.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.webview.WebController;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 通过页面所在Fragment打开系统文件选择，并把选中的文件交回网页
 */
public class WebViewController implements WebController {
    /**
     * 请求码，EJSPageController.onActivityResult 不把它们当作页面结果
     */
    public static final int REQUEST_OPEN_FILE = 8193;
    public static final int REQUEST_SHOW_FILE = 8194;

    private EJSFragmentHost pageHost;
    private ValueCallback<Uri> uploadMsg;
    private ValueCallback<Uri[]> filePathCallback;

    public WebViewController(EJSFragmentHost pageHost) {
        this.pageHost = pageHost;
    }

    @Override
    public void open(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        onDestroy();
        this.uploadMsg = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty or null accept type opens the picker for any MIME type.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        start(intent, REQUEST_OPEN_FILE);
    }

    @Override
    public void show(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        onDestroy();
        this.filePathCallback = filePathCallback;
        start(fileChooserParams.createIntent(), REQUEST_SHOW_FILE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // The result arrives at the Fragment, and the stored callback is answered only once
            // that result reaches onActivityResult.
            pageHost.getPageControl().getFragment().startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no app can handle the intent, the pending callback gets null at once, so the
            // page is not left waiting.
            onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_FILE && uploadMsg != null) {
            Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            // The older single-file callback gets only the first URI, or null when the pick was
            // cancelled or returned nothing.
            uploadMsg.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
            uploadMsg = null;
        } else if (requestCode == REQUEST_SHOW_FILE && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    /**
     * 未完成的选择以空结果结束，网页才能再次选择
     */
    @Override
    public void onDestroy() {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
            uploadMsg = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
