/*
 * Configures the web view that hosts the pages: every constructor applies a fixed set of settings
 * and extends the user agent. Touch handling keeps horizontal drags inside the view. The settings
 * are not applied inline. settingWebView wraps settingWebViewBody in a SettingWebViewAction
 * closure and hands it to EJSWebViewAspect, together with a join point built in the static
 * initializer. The body runs when that closure is run.
 */
package com.quaralia.ejs.view.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quaralia.app.aspect.EJSWebViewAspect;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Web内核,负责标识UA和进行WebView配置
 */
@SuppressWarnings("all")
public class EJSWebView extends WebView {
	/**
	 * Field initializers run after the superclass constructor and before settingWebView(), so this
	 * field is already set when the body reads it.
	 */
	WebSettings settings = getSettings();

	public EJSWebView(Context context) {
		super(context, null);
		settingWebView();
	}

	public EJSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		settingWebView();
	}

	public EJSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		settingWebView();
	}

	private static JoinPoint.StaticPart settingWebViewJoinPoint;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("EJSWebView.java", EJSWebView.class);
		settingWebViewJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "settingWebView", "com.quaralia.ejs.view.webview.EJSWebView", "", "", "", "void"), 56);
	}

	static final void settingWebViewBody(EJSWebView ejsWebView, JoinPoint joinPoint) {
		String userAgent = ejsWebView.settings.getUserAgentString();
		// Appends a fixed token to the engine's own user agent, which lets pages recognise this
		// container.
		ejsWebView.settings.setUserAgentString(userAgent + " EpointEJS/M7_3.5.1.a");
		ejsWebView.settings.setJavaScriptEnabled(true);// 支持js
		ejsWebView.settings.setUseWideViewPort(true);// 将图片调整到适合WebView的大小
		ejsWebView.settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		ejsWebView.settings.setBuiltInZoomControls(true);// 支持页面放大缩小
		ejsWebView.settings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
		ejsWebView.settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置为缓存模式
		ejsWebView.settings.setDomStorageEnabled(true);// 开启DOM storage API 功能
		String appCachePath = ejsWebView.getContext().getCacheDir().getAbsolutePath();
		ejsWebView.settings.setAppCachePath(appCachePath);
		ejsWebView.settings.setAppCacheEnabled(true); // 开启application Cache功能
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ejsWebView.settings.setAllowUniversalAccessFromFileURLs(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(ejsWebView, true);
		}
	}

	int startX, startY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A drag that is mostly horizontal asks the parent views not to intercept, so sideways
		// scrolling stays in the page. A move of dx 30, dy 10 does this, while dx 10, dy 30 does
		// not.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) ev.getX();
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int endX = (int) (ev.getX() - startX);
			int endY = (int) (ev.getY() - startY);
			if (Math.abs(endX) > Math.abs(endY)) {
				requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			// After a cancel, parent views may intercept touches again.
			requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void settingWebView() {
		try {
			JoinPoint joinPoint = Factory.makeJP(settingWebViewJoinPoint, this, this);
			EJSWebViewAspect.getInstance().allowMixedContent(new SettingWebViewAction(new Object[] { this, joinPoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// rethrows any throwable without wrapping it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
