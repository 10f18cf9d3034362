/*
 * An AspectJ-style aspect whose single instance is created in the static block. getInstance hands
 * out that instance, or throws NoAspectBoundException carrying any error from the setup.
 * allowMixedContent reads the target EJSWebView's private settings field by reflection, changes
 * its mixed-content mode on Android 5.0 and up, then lets the intercepted call continue.
 */
package com.quaralia.app.aspect;

import android.os.Build;

import androidx.annotation.Nullable;

import com.quaralia.ejs.view.webview.EJSWebView;
import com.tencent.smtt.sdk.WebSettings;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.reflect.Field;

public class EJSWebViewAspect {
    private static Throwable initError;
    public static EJSWebViewAspect instance = null;

    static {
        try {
            initInstance();
        } catch (Throwable t) {
            // Keeps the first setup error so getInstance can attach it as the cause.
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
            throw new NoAspectBoundException("com.quaralia.app.aspect.EJSWebViewAspect", initError);
        }
        return instance;
    }

    /**
     * 允许https页面加载http资源
     */
    public void allowMixedContent(ProceedingJoinPoint joinPoint) throws Throwable {
        WebSettings settings = (WebSettings) getFieldValue(EJSWebView.class, joinPoint.getTarget(), "settings");
        if (settings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }
        // proceed also runs when the settings could not be read, so the intercepted call still
        // goes ahead.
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
            // getDeclaredField sees only fields declared on clazz itself, not inherited ones. Any
            // failure is printed and yields null.
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
