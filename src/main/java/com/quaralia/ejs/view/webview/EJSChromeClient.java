/*
 * Routes the web engine's page-facing callbacks for one web view to an EJSWebViewCallback and to
 * native dialogs. JavaScript bridge calls arrive as prompt() messages. onJsPrompt first lets
 * parseBridgeUrl swap a storage-key reference for the cached payload. It then passes the text to
 * the host's bridge handler and returns that handler's answer as the prompt result. alert and
 * confirm become native dialogs, file picking goes to the callback's FileChooser, and title and
 * progress are forwarded to the callback.
 */
package com.quaralia.ejs.view.webview;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.common.task.AsyncTaskRunner;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * WebChromeClient
 */
@SuppressWarnings("all")
public class EJSChromeClient extends WebChromeClient {
	private EJSWebViewCallback callback;

	public EJSChromeClient(EJSWebViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
		// Grants location access to the requesting origin, and the false flag asks the engine not
		// to retain the decision.
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	/**
	 * Created on the first storage-key message and reused for later cache clean-ups.
	 */
	private AsyncTaskRunner taskRunner;

	/**
	 * 获取真实数据
	 */
	private String parseBridgeUrl(String input) {
		String output = input;
		// A payload can be sent as a reference: this prefix, then '?', then JSON mapping
		// storageKey to a list of cache keys. Any other message, or one whose JSON fails to parse,
		// is returned unchanged.
		if (input.startsWith("EpointJSBridge://veryLongString")) {
			// 15 is the length of "veryLongString?", so json starts right after the question mark.
			String json = input.substring(input.indexOf("veryLongString?") + 15);
			try {
				Map<String, List<String>> stringListMap = new Gson().fromJson(json, new TypeToken<Map<String, List<String>>>() {
				}.getType());
				if (stringListMap.containsKey("storageKey")) {
					StringBuilder workString = new StringBuilder();
					List<String> storageKeys = stringListMap.get("storageKey");
					// Values are joined in list order with no separator, so for storageKey
					// ["a","b"] the result is the cache value under ejs_a followed by the one
					// under ejs_b.
					for (String key : storageKeys) {
						workString.append(CacheUtil.get("ejs_" + key));
					}
					if (taskRunner == null) {
						taskRunner = new AsyncTaskRunner();
					}
					// Removes the entries off the calling thread; the text was already built, so
					// the removal does not change the output.
					taskRunner.run(new Callable<Object>() {
						@Override
						public Object call() throws Exception {
							for (String key : storageKeys) {
								CacheUtil.remove("ejs_" + key);
							}// 用完立马删除
							return null;
						}
					}, null);
					output = workString.toString();
				}
			} catch (Exception e) {
				// malformed payload: the original message is used
			}
		}
		return output;
	}

	/**
	 * String message :JSbridge数据
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, final String message, String defaultValue, final JsPromptResult result) {
		// Returning true below means the page's prompt() call gets the value given to result, and
		// the engine shows no prompt dialog of its own.
		String input = parseBridgeUrl(message);
		if (callback.getFragmentHost().getWebloaderControl() != null) {
			String EPJSJsonString = callback.getFragmentHost().getWebloaderControl().getBridgeAuth().callJava(callback.getFragmentHost(), input);
			result.confirm(EPJSJsonString);
		} else {
			// With no bridge handler, the view is sent to the blank page and prompt() receives no
			// value.
			callback.getFragmentHost().getEjsWebView().loadUrl(EJSPageController.BLANK_URL);
			result.confirm();
		}
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
		DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The page's alert() stays blocked until confirm is called, so the dialog's button
				// must release it.
				result.confirm();
			}
		};
		DialogUtil.show(view.getContext(), null, message, false, onCancel);
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
		DialogInterface.OnClickListener onOK = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Makes the page's confirm() return true; the cancel listener below makes it
				// return false.
				result.confirm();
			}
		};
		DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				result.cancel();
			}
		};
		DialogUtil.show(view.getContext(), null, message, false, "确定", "取消", onOK, onCancel);
		return true;
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		callback.getFileChooser().open(uploadMsg, acceptType, capture);
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// Returning true tells the engine that the chooser will report its result through
		// filePathCallback.
		callback.getFileChooser().show(webView, filePathCallback, fileChooserParams);
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		callback.onTitleReceived(view.getUrl(), title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		callback.onWebProgress(view, newProgress);
	}
}
