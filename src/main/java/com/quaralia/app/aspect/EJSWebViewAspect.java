package com.quaralia.app.aspect;

import android.os.Build;

import androidx.annotation.Nullable;

import com.quaralia.ejs.view.webview.EJSWebView;
import com.tencent.smtt.sdk.WebSettings;

import h.b.a.b_2;
import h.b.a.c_2;

import java.lang.reflect.Field;

public class EJSWebViewAspect {
    private static Throwable initError;
    public static EJSWebViewAspect instance = null;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            if (initError == null) {
                initError = t;
            }
        }
    }

    private static void initInstance() {
        instance = new EJSWebViewAspect();
    }

    public static EJSWebViewAspect getInstance() {
        if (instance == null) {
            throw new b_2("com.quaralia.app.aspect.EJSWebViewAspect", initError);
        }
        return instance;
    }

    /**
     * 允许https页面加载http资源
     */
    public void allowMixedContent(c_2 joinPoint) throws Throwable {
        joinPoint.a();
        WebSettings settings = (WebSettings) getFieldValue(EJSWebView.class, joinPoint.b(), "settings");
        if (settings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }
        joinPoint.proceed();
    }

    /**
     * get field value through reflect
     *
     * @return field value
     */
    @Nullable
    public Object getFieldValue(Class clazz, Object obj, String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
