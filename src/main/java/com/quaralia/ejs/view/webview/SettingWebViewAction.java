/*
 * Closure whose run applies EJSWebView's settings, taking the view from state[0] and its join
 * point from state[1], in constructor argument order.
 */
package com.quaralia.ejs.view.webview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingWebViewAction extends AroundClosure {
    @Override
    public Object run(Object[] objects) {
        EJSWebView.settingWebViewBody((EJSWebView) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }

    public SettingWebViewAction(Object[] args) {
        super(args);
    }
}
