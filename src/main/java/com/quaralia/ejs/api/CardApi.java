/*
 * Lets a web page inside a card drive its CardViewController under the name "card": action
 * buttons, title and title button, tip, bars and content height. Here the host parameter is the
 * card controller itself rather than a fragment host. Methods tied to clicks keep the page's
 * Callback and answer it once per click. The others answer as soon as the controller call returns.
 */
package com.quaralia.ejs.api;

import android.view.View;

import com.quaralia.core.app.JsonUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ui.widget.cardview.CardViewController;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡片管理
 */
public class CardApi implements IBridgeImpl {
    public static String RegisterName = "card";

    public static void addActionBtns(CardViewController host, WebView view, JSONObject params, Callback callback) {
        JSONArray array = params.optJSONArray("buttonTexts");
        // Both the raw array and its converted form must be non-null. A missing buttonTexts key
        // fails with the button error.
        String[] btns = JsonUtil.toStringArray(array, null);
        if (array != null && btns != null) {
            // Each click reports the button's index as which, for example 0 for the first text.
            host.addActionBtns(btns, (View clickedView, int which) -> {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("which", which);
                callback.applySuccess(resultMap);
            });
        } else {
            callback.applyFail("按钮添加失败");
        }
    }

    public static void hide(CardViewController host, WebView view, JSONObject params, Callback callback) {
        host.hide();
        callback.applySuccess();
    }

    public static void hideActionBar(CardViewController host, WebView view, JSONObject params, Callback callback) {
        host.hideActionBar();
        callback.applySuccess();
    }

    public static void hideTip(CardViewController host, WebView view, JSONObject params, Callback callback) {
        host.hideTip();
        callback.applySuccess();
    }

    public static void hideTitleBar(CardViewController host, WebView view, JSONObject params, Callback callback) {
        host.hideTitleBar();
        callback.applySuccess();
    }

    public static void setContentHeight(CardViewController host, WebView view, JSONObject params, Callback callback) {
        // The height comes from the unit key, and text that cannot be parsed leaves h at 0.
        // Example: "2.5" calls setContentHeightByUnit(2.5), while "abc", "0" or "-1" fail as
        // invalid.
        String unit = params.optString("unit");
        float h = 0;
        try {
            h = Float.parseFloat(unit);
        } catch (Exception e) {
        }
        if (h <= 0) {
            callback.applyFail("参数不合法");
        } else {
            host.setContentHeightByUnit(h);
            callback.applySuccess();
        }
    }

    public static void setTitle(CardViewController host, WebView view, JSONObject params, Callback callback) {
        String text = params.optString("text");
        String imageUrl = params.optString("imageUrl");
        host.setTitle(text, imageUrl);
        callback.applySuccess();
    }

    public static void setTitleBtn(CardViewController host, WebView view, JSONObject params, Callback callback) {
        final String text = params.optString("text");
        String icon = params.optString("icon");
        // One listener serves both the text button and the right icon, so a tap on either reports
        // success. Nothing is sent when this method returns.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callback.applySuccess();
            }
        };
        host.addTitleBtn(text, onClickListener);
        host.addTitleRightIcon(icon, onClickListener);
    }

    public static void showTip(CardViewController host, WebView view, JSONObject params, Callback callback) {
        String tip = params.optString("tip");
        host.showTip(tip);
        callback.applySuccess();
    }
}
