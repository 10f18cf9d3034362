/*
 * Defines what the host supplies to EJSWebViewClient and EJSChromeClient: the file chooser, the
 * fragment host with its bridge handler, and the URL history list. It also receives page
 * lifecycle, error, SSL, progress, title and navigation events.
 */
package com.quaralia.ejs.view.webview;

import android.graphics.Bitmap;

import com.quaralia.ejs.view.EJSFragmentHost;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public interface EJSWebViewCallback {
	FileChooser getFileChooser();

	EJSFragmentHost getFragmentHost();

	/**
	 * EJSWebViewClient appends to the returned list, so it must be the live, mutable history.
	 */
	List<String> getHistory();

	void onPageFinish(WebView webView, String url);

	void onPageStart(WebView webView, String url, Bitmap bitmap);

	void onReceiveError(WebView view, String url, int errorCode, String description);

	WebResourceResponse interceptRequest(WebView view, String url);

	void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

	void onWebProgress(WebView view, int process);

	void onTitleReceived(String url, String title);

	void onUrlLoading(WebView webView, String url);
}
