/*
 * Forwards the engine's page events to an EJSWebViewCallback and keeps its history list in step
 * with anchor navigation. Page start and finish, both error variants, SSL errors, resource
 * requests and link loads all go to the callback. Anchor changes reported through
 * doUpdateVisitedHistory are added to the callback's history by notifyHistory.
 */
package com.quaralia.ejs.view.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.quaralia.ejs.page.EJSPageController;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * WebViewClient
 */

@SuppressWarnings("all")
public class EJSWebViewClient extends WebViewClient {
	private EJSWebViewCallback callback;

	public EJSWebViewClient(EJSWebViewCallback callback) {
		this.callback = callback;
	}

	/**
	 * 监听页面离开/打开事件(含锚点)
	 */
	private void notifyHistory(String url) {
		List<String> ejsViewHistory = callback.getHistory();
		// Needs at least one entry to compare with; empty URLs and the blank page are ignored.
		if (ejsViewHistory != null && ejsViewHistory.size() > 0 && !TextUtils.isEmpty(url) && !EJSPageController.BLANK_URL.equals(url)) {
			if (TextUtils.equals(url, ejsViewHistory.get(ejsViewHistory.size() - 1))) {
				return;
			}
			// Only a change of anchor on the same page is added. With last entry a.html#x,
			// a.html#y is appended and b.html#y is not, while a repeat of a.html#x was already
			// stopped above.
			if (TextUtils.equals(stripFragment(url), stripFragment(ejsViewHistory.get(ejsViewHistory.size() - 1)))) {
				ejsViewHistory.add(url);
			}
		}
	}

	private String stripFragment(String input) {
		int position = input.indexOf("#");
		return position < 0 ? input : input.substring(0, position);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// Only non-reload visits whose URL carries an anchor can change the history here.
		if (!isReload && url.contains("#")) {
			notifyHistory(url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		callback.onPageFinish(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		callback.onPageStart(view, url, favicon);
	}

	@RequiresApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// Both onReceivedError variants funnel into onReceiveError with the failing URL, the code
		// and the description.
		callback.onReceiveError(view, request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		// The HTTP status, e.g. 404, is passed as the error code, with the reason phrase as the
		// description.
		callback.onReceiveError(view, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
	}

	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		callback.onSslError(webView, sslErrorHandler, sslError);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse response = callback.interceptRequest(view, url);
		// A null from the callback means it does not serve this URL, so the engine's default
		// handling applies.
		if (response == null)
			return super.shouldInterceptRequest(view, url);
		else
			return response;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		callback.onUrlLoading(view, url);
		// Returning true stops the engine from loading the URL itself, leaving the callback to
		// decide what to open.
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// The request-based variant keeps the default behaviour.
		return super.shouldOverrideUrlLoading(view, request);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		callback.onReceiveError(view, failingUrl, errorCode, description);
	}
}
