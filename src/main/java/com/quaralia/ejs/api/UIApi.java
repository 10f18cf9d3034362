/*
 * Implements the bridge methods a web page calls for toasts, loading views, swipe refresh and
 * dialogs. Each static method receives the fragment host, the WebView, the call's JSON parameters
 * and a Callback, drives the UI through the host, and reports through the Callback. Simple actions
 * report success at once. Dialogs and pickers report only when the user makes a choice, with
 * result maps keyed by which, content or the picker's key.
 */
package com.quaralia.ejs.api;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.quaralia.core.app.JsonUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ui.widget.actionsheet.ActionSheet;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.menu.ActionMenu;
import com.quaralia.ui.widget.menu.ActionMenuListener;
import com.tencent.smtt.sdk.WebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 界面交互：提示、等待框、下拉刷新、对话框、选择器
 */
public class UIApi implements IBridgeImpl {
    /**
     * Namespace string for this group of bridge methods.
     */
    public static String RegisterName = "ui";

    public static void toast(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        host.getPageControl().showToast(params.optString("message"));
        // Success is sent right after the toast is requested, without waiting for it to finish.
        callback.applySuccess();
    }

    public static void showWaiting(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        host.getPageControl().showLoading();
        callback.applySuccess();
    }

    public static void closeWaiting(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        host.getPageControl().hideLoading();
        callback.applySuccess();
    }

    /**
     * 开启下拉刷新，下拉时页面收到 OnPullRefresh 事件；color 为 #RRGGBB 时设置刷新圈颜色
     */
    public static void pullToRefreshEnable(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        String color = params.optString("color");
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names. Any other
                // string throws and leaves the old colour, but refresh is still enabled below.
                host.setSwipeRefreshColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // 颜色格式不对时不设置
            }
        }
        host.setSwipeRefreshEnable(true);
        callback.applySuccess();
    }

    public static void pullToRefreshStop(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        // Only ends the current spinner; the pull gesture stays enabled.
        host.setSwipeRefreshing(false);
        callback.applySuccess();
    }

    public static void pullToRefreshDisable(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        // Stops any running spinner as well as disabling the gesture.
        host.setSwipeRefreshing(false);
        host.setSwipeRefreshEnable(false);
        callback.applySuccess();
    }

    /**
     * 确认框，返回所点按钮在 buttonLabels 中的序号 which
     */
    public static void confirm(EJSFragmentHost host, WebView webView, JSONObject params, final Callback callback) {
        String[] labels = buttonLabels(params);
        // The first label becomes the button reporting which 0, and the second, if present, the
        // one reporting 1; with a single label the second button text is null. cancelable defaults
        // to 1, so the dialog can be cancelled unless the page passes another value.
        DialogUtil.show(host.getPageControl().getActivity(), params.optString("title"), params.optString("message"),
                params.optInt("cancelable", 1) == 1, labels[0], labels.length > 1 ? labels[1] : null,
                whichListener(callback, 0, null), whichListener(callback, 1, null));
    }

    /**
     * 输入框，返回所点按钮的序号 which 和输入内容 content
     */
    public static void prompt(EJSFragmentHost host, WebView webView, JSONObject params, final Callback callback) {
        String[] labels = buttonLabels(params);
        EditText input = new EditText(host.getPageControl().getActivity());
        input.setHint(params.optString("hint"));
        input.setText(params.optString("text"));
        // 16 dp converted to pixels: at density 2.0 this is 32 px.
        int padding = (int) (16 * webView.getContext().getResources().getDisplayMetrics().density);
        DialogUtil.showCustomDialog(host.getPageControl().getActivity(), params.optString("title"),
                params.optInt("cancelable", 1) == 1, input, padding, labels[0], labels.length > 1 ? labels[1] : null,
                whichListener(callback, 0, input), whichListener(callback, 1, input));
    }

    /**
     * 单选列表，返回选中项的序号 which 和文字 content
     */
    public static void select(EJSFragmentHost host, WebView webView, JSONObject params, final Callback callback) {
        // A missing items array becomes an empty list.
        final String[] items = JsonUtil.toStringArray(params.optJSONArray("items"), new String[0]);
        DialogUtil.showListDialog(host.getPageControl().getActivity(), params.optString("title"),
                params.optInt("cancelable", 1) == 1, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("which", which);
                        // which is the tapped row index, so items[which] is the text shown in that
                        // row.
                        result.put("content", items[which]);
                        callback.applySuccess(result);
                    }
                });
    }

    public static void pickDate(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        // The four pickers differ only in the pattern, the result key and which of the two dialogs
        // appear.
        pick(host.getPageControl().getActivity(), params, "yyyy-MM-dd", "date", true, false, callback);
    }

    public static void pickMonth(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        // The month picker still shows a full date dialog; the chosen day is dropped when the
        // result is formatted with yyyy-MM.
        pick(host.getPageControl().getActivity(), params, "yyyy-MM", "month", true, false, callback);
    }

    public static void pickTime(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        pick(host.getPageControl().getActivity(), params, "HH:mm", "time", false, true, callback);
    }

    public static void pickDateTime(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        pick(host.getPageControl().getActivity(), params, "yyyy-MM-dd HH:mm", "datetime", true, true, callback);
    }

    /**
     * 底部操作菜单，返回选中项的序号 which
     */
    public static void actionSheet(EJSFragmentHost host, WebView webView, JSONObject params, final Callback callback) {
        ActionSheet actionSheet = new ActionSheet(host.getPageControl().getActivity());
        actionSheet.setTitle(params.optString("title"));
        actionSheet.addItems(JsonUtil.toStringArray(params.optJSONArray("items"), new String[0]));
        actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                callback.applySuccess(which(position));
            }
        });
        actionSheet.show();
    }

    /**
     * 导航栏下方弹出的菜单，每项文字 titleItems 和图标地址 iconItems，返回选中项的序号 which
     */
    public static void popWindow(EJSFragmentHost host, WebView webView, JSONObject params, final Callback callback) {
        String[] titles = JsonUtil.toStringArray(params.optJSONArray("titleItems"), new String[0]);
        // Unlike titles, a missing iconItems array gives null rather than an empty array, and
        // ActionMenu receives it as is.
        String[] icons = JsonUtil.toStringArray(params.optJSONArray("iconItems"), null);
        // The menu is anchored to the title bar's navigation view.
        new ActionMenu(host.getPageControl().getActivity(), host.getPageControl().getTitleBar().getNavView(), titles, icons,
                new ActionMenuListener() {
                    @Override
                    public void onItemClick(int pos) {
                        callback.applySuccess(which(pos));
                    }
                }).show();
    }

    public static void showDebugDialog(EJSFragmentHost host, WebView webView, JSONObject params, Callback callback) {
        DialogUtil.show(host.getPageControl().getActivity(), params.optString("title"), params.optString("debugInfo"));
        // Success is reported when the dialog is shown, not when it is closed.
        callback.applySuccess();
    }

    private static String[] buttonLabels(JSONObject params) {
        String[] labels = JsonUtil.toStringArray(params.optJSONArray("buttonLabels"), null);
        // Missing or empty buttonLabels fall back to OK and Cancel, so labels[0] is always present
        // for confirm and prompt.
        return labels == null || labels.length == 0 ? new String[]{"确定", "取消"} : labels;
    }

    private static Map<String, Object> which(int which) {
        Map<String, Object> result = new HashMap<>();
        result.put("which", which);
        return result;
    }

    private static DialogInterface.OnClickListener whichListener(final Callback callback, final int which, final EditText input) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                // which is fixed when the listener is built; the button constant passed to onClick
                // is ignored.
                Map<String, Object> result = which(which);
                if (input != null) {
                    // Only prompt passes an EditText; confirm passes null and gets no content key.
                    result.put("content", input.getText().toString());
                }
                callback.applySuccess(result);
            }
        };
    }

    /**
     * 依次选日期和时间，datetime 为初始值（格式同返回值，缺省为当前时间）
     */
    private static void pick(final Context context, JSONObject params, String pattern, final String key,
                             boolean date, final boolean time, final Callback callback) {
        // The same pattern parses the initial datetime and formats the result, so the page gets
        // back text in the format it sent.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        try {
            // optString gives an empty string when datetime is absent. That string fails to parse
            // and leaves the calendar at the current time.
            calendar.setTime(format.parse(params.optString("datetime")));
        } catch (ParseException e) {
            // 无初始值时用当前时间
        }
        // Shared final step: formats the calendar as edited so far and sends it under key.
        final Runnable result = new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put(key, format.format(calendar.getTime()));
                callback.applySuccess(map);
            }
        };
        final Runnable pickTime = new Runnable() {
            @Override
            public void run() {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        result.run();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        };
        if (!date) {
            pickTime.run();
            return;
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set(year, month, day) keeps the hour and minute already in the calendar. Month
                // is zero-based in both the dialog and Calendar, so no offset is needed. Then
                // either the time dialog follows or the result is sent.
                calendar.set(year, month, dayOfMonth);
                (time ? pickTime : result).run();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
