/*
 * Bridge handlers that let page scripts drive the native top bar, search bar and system status
 * bar. The title and button handlers fetch the PageBottomBar from host.getPageControl() and fail
 * with "设置失败" when it is null. Handlers that expose clicks keep the caller's port by registering a
 * named event on the host's webloader control (OnClickNbLeft, OnClickNbTitle, OnClickNbRight plus
 * slot index, OnSearch, OnClickSearch), and they unregister it when the element is hidden. Search
 * handlers branch on whether the bar is a CustomTopBar, whose own searchInput then replaces the
 * separate search bar. hookSysBack and hookBackBtn add port and key to the arguments and delegate
 * to EventApi.registerEvent.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.core.app.JsonUtil;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.baseactivity.control.CustomTopBar;
import com.quaralia.ui.widget.segbar.ActionBarSeg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶部导航栏设置接口
 *
 */
public class NavigatorApi implements IBridgeImpl {
    public static String RegisterName = "navigator";

    /**
     * 设置导航条的左按钮
     */
    public static void setLeftBtn(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {

            // isShow defaults to showing: only the string "0" hides the button, while isShowArrow
            // needs exactly "1". direction defaults to "bottom", and any other value picks the up
            // arrow.
            boolean isShow = !"0".equals(data.optString("isShow"));
            String text = data.optString("text");
            String imageUrl = data.optString("imageUrl");
            boolean isShowArrow = "1".equals(data.optString("isShowArrow", "0"));
            String direction = data.optString("direction", "bottom");

            PageBottomBar.BarViews barViews = bottomBar.getBarViews();

            if (isShow) {
                // A non-empty imageUrl wins over text. Both text views are hidden and only the
                // image is shown, hidden first and made visible again around the displayImage
                // call.
                if (!TextUtils.isEmpty(imageUrl)) {
                    //隐藏textview
                    if (barViews.leftText != null)
                        barViews.leftText.setVisibility(View.GONE);

                    //隐藏arrowtextview
                    barViews.leftArrowText.setVisibility(View.GONE);

                    //隐藏imageview
                    if (barViews.leftImage != null) {
                        barViews.leftImage.setVisibility(View.GONE);

                        ImageLoader.getInstance().displayImage(imageUrl, barViews.leftImage, ImageOptions.createSquareDisplayOptions(0));
                        barViews.leftImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    //隐藏imageVIew
                    if (barViews.leftImage != null)
                        barViews.leftImage.setVisibility(View.GONE);

                    //判断需要使用 正常还是带文字箭头的
                    if (isShowArrow) {
                        //带文字箭头的

                        //隐藏小图标
                        barViews.leftIcon.setVisibility(View.GONE);

                        // The arrow variant replaces the small left icon. Its drawable follows
                        // direction: the down arrow for "bottom", the up arrow otherwise.
                        barViews.leftArrowText.setText(text);
                        //设置剪头的方向
                        if ("bottom".equals(direction)) {
                            barViews.leftArrowText.setDrawable(R.mipmap.img_arrow_blue_down, 3);
                        } else {
                            barViews.leftArrowText.setDrawable(R.mipmap.img_arrow_blue_up, 3);
                        }
                        barViews.leftArrowText.setVisibility(View.VISIBLE);

                    } else {
                        //默认，正常返回样式
                        barViews.leftArrowText.setVisibility(View.GONE);
                        // In the plain style, leftText carries the text and is skipped when the
                        // bar has no such view. An empty text still makes the view visible.
                        if (barViews.leftText != null) {
                            barViews.leftText.setVisibility(View.VISIBLE);
                            barViews.leftText.setText(text);
                        }
                    }
                }
                // Every shown variant keeps the port for OnClickNbLeft. No applySuccess is sent,
                // so the caller hears back only through that event.
                host.getWebloaderControl().registerEvent("OnClickNbLeft", callBack.getPort());
            } else {
                //隐藏textview
                if (barViews.leftText != null)
                    barViews.leftText.setVisibility(View.GONE);
                //隐藏imageVIew
                if (barViews.leftImage != null)
                    barViews.leftImage.setVisibility(View.GONE);
                //隐藏arrow
                barViews.leftArrowText.setVisibility(View.GONE);

                // Hiding clears all three left views and drops the OnClickNbLeft registration.
                host.getWebloaderControl().unregisterEvent("OnClickNbLeft");
            }
        }
    }

    /**
     * 设置导航条多标题
     */
    public static void setMultiTitle(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            // titles come from the JSON array, with null given as the fallback to
            // JsonUtil.toStringArray.
            String[] titles = JsonUtil.toStringArray(data.optJSONArray("titles"), null);
            String titleWidth = data.optString("titleWidth");

            // Each tapped segment index is passed to JS through onSegmentClick on this event's port.
            host.getWebloaderControl().registerEvent("OnClickNbTitle", callBack.getPort());

            // The single-title layout is hidden and earlier segment views are removed before the
            // new ActionBarSeg is built, so repeated calls start from an empty container.
            bottomBar.getBarViews().titleLayout.setVisibility(View.GONE);

            bottomBar.getBarViews().multiTitleContainer.removeAllViews();
            ActionBarSeg actionBarSeg = new ActionBarSeg(host.getPageControl().getActivity(), titles, new ActionBarSeg.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    host.getWebloaderControl().onSegmentClick(index);
                }
            });
            // titleWidth is converted by StringUtil.toIntOrDefault with 90 as the default value; a
            // missing key yields "" here.
            actionBarSeg.setItemWidth(StringUtil.toIntOrDefault(titleWidth, 90));

            bottomBar.setCustomView(actionBarSeg.getView());
        }
    }

    /**
     * 设置导航条的主标题和副标题
     */
    public static void setTitle(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            String title = data.optString("title");
            String subTitle = data.optString("subTitle");
            // clickable must be exactly "1". direction picks the down arrow only for "bottom" and
            // the up arrow for anything else.
            boolean isSetTitleClickable = "1".equals(data.optString("clickable", "0"));
            String direction = data.optString("direction", "bottom");

            // Removes segment views left by setMultiTitle and makes titleView visible before both
            // titles are set.
            bottomBar.getBarViews().multiTitleContainer.removeAllViews();
            bottomBar.getBarViews().titleView.setVisibility(View.VISIBLE);
            bottomBar.setTitle(title, subTitle);
            if ("bottom".equals(direction)) {
                bottomBar.setTitleClickable(isSetTitleClickable, R.mipmap.img_arrow2_black_down);
            } else {
                bottomBar.setTitleClickable(isSetTitleClickable, R.mipmap.img_arrow2_black_up);
            }
            // OnClickNbTitle is the same key setMultiTitle registers, so setTitle with clickable
            // "0" also drops a segment-click registration. Neither branch sends applySuccess.
            if (isSetTitleClickable) {
                host.getWebloaderControl().registerEvent("OnClickNbTitle", callBack.getPort());
            } else {
                host.getWebloaderControl().unregisterEvent("OnClickNbTitle");
            }

        }
    }

    /**
     * 显示导航条
     */
    public static void show(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {

        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            // Showing also calls reserveStatusbar(false), whereas hide leaves that setting alone.
            bottomBar.show();
            host.reserveStatusbar(false);
            callBack.applySuccess();
        }
    }

    /**
     * 隐藏导航条
     */
    public static void hide(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {

        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            bottomBar.hide();
            callBack.applySuccess();
        }
    }

    /**
     * 显示搜索框
     */
    @Deprecated
    public static void showSearchBar(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        // Registers OnSearch on the caller's port and, unlike hideSearchBar, sends no success
        // reply.
        if (host.getSearchBar() == null) {
            callBack.applyFail("设置失败");
        } else {
            host.getSearchBar().show();
            host.getWebloaderControl().registerEvent("OnSearch", callBack.getPort());
        }
    }

    /**
     * 隐藏搜索框
     */
    @Deprecated
    public static void hideSearchBar(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        if (host.getSearchBar() == null) {
            callBack.applyFail("设置失败");
        } else {
            // Reverses showSearchBar: the bar is hidden, reserveStatusbar(false) is applied and
            // OnSearch is unregistered before success is reported.
            host.getSearchBar().hide();
            host.reserveStatusbar(false);
            host.getWebloaderControl().unregisterEvent("OnSearch");
            callBack.applySuccess();
        }
    }

    /**
     * 设置搜索框
     */
    public static void setSearchBar(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        boolean appbar = false;
        CustomTopBar customTopBar = null;
        // appbar is true when the page bar is a CustomTopBar. Its searchInput then takes keyword
        // and placeholder, while isShow, hideBottomLine and isSearchable have no effect.
        if (host.getPageControl().getBottomBar() instanceof CustomTopBar) {
            appbar = true;
            customTopBar = (CustomTopBar) host.getPageControl().getBottomBar();
        }

        if (data.has("isShow")) {
            // optInt returns -1 for a non-numeric isShow, so only 1 shows and only 0 hides the
            // separate search bar; other values leave it as it is.
            int intIsShow = data.optInt("isShow", -1);

            if (!appbar) {//非appbar
                if (intIsShow == 1) {
                    host.getSearchBar().show();
                } else if (intIsShow == 0) {
                    host.getSearchBar().hide();
                }
            }
        }

        //如果设置了关键字，调用
        if (data.has("keyword")) {
            String strBuffer = data.optString("keyword");

            if (!appbar) {//非appbar
                host.getSearchBar().input.setText(strBuffer);
            } else{//appbar
                customTopBar.searchInput.setText(strBuffer);
            }
        }

        //如果设置了placeholder，调用
        if (data.has("placeholder")) {
            String strBuffer = data.optString("placeholder");

            if (!appbar) {//非appbar
                host.getSearchBar().input.setHint(strBuffer);
            } else{//appbar
                customTopBar.searchInput.setHint(strBuffer);
            }
        }

        //是否展示搜索框的下边框
        if (data.has("hideBottomLine") && TextUtils.equals("1", data.optString("hideBottomLine"))) {
            if (!appbar) {//非appbar
                host.getSearchBar().hideBottomLine();
            }
        }

        //设置是否可搜索
        int isSearchable = data.optInt("isSearchable", 0);
        // isSearchable defaults to 0, which makes the input act as a button. Clicks reach
        // onClickSearch with isShowSpeech "1" for the speech button and "0" otherwise, and they
        // are reported on OnClickSearch.
        if (!appbar) {//非appbar
            // Value 1 makes the input focusable for typing, hands speech clicks back to the search
            // bar itself, and swaps the OnClickSearch registration for OnSearch.
            if (isSearchable == 1) {
                host.getSearchBar().input.setOnClickListener(null);
                host.getSearchBar().input.setFocusable(true);
                host.getSearchBar().input.setFocusableInTouchMode(true);
                host.getSearchBar().speechButton.setOnClickListener(host.getSearchBar());
                host.getWebloaderControl().unregisterEvent("OnClickSearch");
                host.getWebloaderControl().registerEvent("OnSearch", callBack.getPort());
            } else{
                host.getSearchBar().setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> jsdata = new HashMap<>();
                        jsdata.put("isShowSpeech", v == host.getSearchBar().speechButton ? "1" : "0");
                        host.getWebloaderControl().eventDispatcher.onClickSearch(jsdata);
                    }
                });
                host.getWebloaderControl().registerEvent("OnClickSearch", callBack.getPort());
            }
        } else{//appbar

            // Only the appbar path replies with applySuccess; the other path answers only through
            // the events it registers.
            callBack.applySuccess();
        }
    }

    /**
     * 设置搜索时候的关键字
     */
    public static void setSearchWord(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        String keyword = data.optString("keyword");


        boolean appbar = false;
        if (host.getPageControl().getBottomBar() instanceof CustomTopBar) {
            appbar = true;
        }

        // The appbar input takes priority. The separate search bar is used only when the page bar
        // is not a CustomTopBar.
        if (appbar) {
            ((CustomTopBar) host.getPageControl().getBottomBar()).searchInput.setText(keyword);
            callBack.applySuccess();
        } else if (host.getSearchBar() != null) {
            host.getSearchBar().input.setText(keyword);
            callBack.applySuccess();
        }

        // Failure is reported only when neither target exists, so each call gets exactly one
        // reply.
        if ((!appbar) && (host.getSearchBar() == null)) {
            callBack.applyFail("设置失败");
        }
    }

    /**
     * 获取搜索关键字
     */
    public static void getSearchWord(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        // keyword stays "" when the page has neither input. If both exist, the CustomTopBar's
        // searchInput overrides the search bar's text.
        String keyword = "";
        if (host.getSearchBar() != null) {
            keyword = host.getSearchBar().input.getText().toString();
        }

        //替换appbar中的搜索关键字
        if (bottomBar instanceof CustomTopBar) {
            keyword = ((CustomTopBar) host.getPageControl().getBottomBar()).searchInput.getText().toString();
        }

        Map<String, Object> jsdata = new HashMap<>();
        jsdata.put("keyword", keyword);
        callBack.applySuccess(jsdata);
    }

    /**
     * 隐藏手机顶部系统栏
     */
    public static void hideStatusBar(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        // Visibility is applied to the host's activity through DeviceUtil.setStatusBarVisible, and
        // success is reported right after.
        Activity activity = host.getPageControl().getActivity();
        DeviceUtil.setStatusBarVisible(activity, false);
        callBack.applySuccess();
    }

    /**
     * 显示手机顶部系统栏
     */
    public static void showStatusBar(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        Activity activity = host.getPageControl().getActivity();
        DeviceUtil.setStatusBarVisible(activity, true);
        callBack.applySuccess();
    }

    /**
     * 注册系统返回键回调事件
     */
    public static void hookSysBack(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        try {
            // port and key are written into the caller's data, replacing any given values, so
            // EventApi.registerEvent binds OnClickBack to this callback. Unlike hookBackBtn, no
            // bar is required.
            data.put("port", callBack.getPort());
            data.put("key", "OnClickBack");
            EventApi.registerEvent(host, bridgeWebView, data, callBack);
        } catch (JSONException e) {
            // A JSONException from put becomes a failure carrying its text.
            e.printStackTrace();
            callBack.applyFail(e.toString());
        }
    }

    /**
     * 隐藏返回按钮
     */
    public static void hideBackBtn(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            bottomBar.hideBackButton();
            callBack.applySuccess();
        }
    }

    /**
     * 注册导航栏返回按钮回调事件
     */
    public static void hookBackBtn(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            try {
                // Same delegation as hookSysBack but with key OnClickNbBack, and only when the
                // page has a bar.
                data.put("port", callBack.getPort());
                data.put("key", "OnClickNbBack");
                EventApi.registerEvent(host, bridgeWebView, data, callBack);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.applyFail(e.toString());
            }
        }
    }

    /**
     * 设置导航栏右侧按钮
     */
    public static void setRightBtn(EJSFragmentHost host, WebView bridgeWebView, JSONObject data, final Callback callBack) {
        PageBottomBar bottomBar = host.getPageControl().getBottomBar();
        if (bottomBar == null) {
            callBack.applyFail("设置失败");
        } else {
            // which selects the right-side slot, defaulting to 0. Negative values fail here, and
            // values past the array length fail in the branches below.
            int which = data.optInt("which", 0);
            if (which < 0) {
                callBack.applyFail("设置失败");
            } else {
                // 小程序页面不设置右侧按钮
                if (Epth5UriBean.parse(host.getEJSBean().pageUrl) != null
                        && host.getEJSBean().pageUrl.toLowerCase().contains("mini")) {
                    // Pages whose address parses as an Epth5UriBean and contains "mini" in any
                    // case return here with no reply, leaving the right buttons untouched.
                    return;
                }

                boolean isShow = !"0".equals(data.optString("isShow"));
                String text = data.optString("text");
                String imageUrl = data.optString("imageUrl");
                PageBottomBar.BarViews barViews = bottomBar.getBarViews();

                if (isShow) {//显示按钮

                    // An image takes the slot when imageUrl is non-empty; otherwise text does, and
                    // an empty text still shows an empty text view.
                    if (!TextUtils.isEmpty(imageUrl)) {

                        if (which >= barViews.rightImages.length) {
                            callBack.applyFail("设置失败");
                            return;
                        }

                        // Both views in the slot are set INVISIBLE, which keeps their space in the
                        // layout, before the picture is loaded and the image made visible.
                        barViews.rightImages[which].setVisibility(View.INVISIBLE);
                        barViews.rightTexts[which].setVisibility(View.INVISIBLE);

                        ImageLoader.getInstance().displayImage(imageUrl, barViews.rightImages[which], ImageOptions.createSquareDisplayOptions(0));
                        barViews.rightImages[which].setVisibility(View.VISIBLE);

                    } else {

                        if (which >= barViews.rightTexts.length) {
                            callBack.applyFail("设置失败");
                            return;
                        }

                        barViews.rightImages[which].setVisibility(View.INVISIBLE);
                        barViews.rightTexts[which].setVisibility(View.VISIBLE);
                        barViews.rightTexts[which].setText(text);

                    }

                    // Each slot has its own event key, so slots are hooked independently. For
                    // example, which=1 registers "OnClickNbRight1". No applySuccess follows.
                    host.getWebloaderControl().registerEvent("OnClickNbRight" + which, callBack.getPort());
                } else {
                    // Hiding checks each array's bound separately and unregisters the slot's event
                    // even when which is past both arrays.
                    if (which < barViews.rightTexts.length)
                        barViews.rightTexts[which].setVisibility(View.INVISIBLE);


                    if (which < barViews.rightImages.length)
                        barViews.rightImages[which].setVisibility(View.INVISIBLE);

                    host.getWebloaderControl().unregisterEvent("OnClickNbRight" + which);
                }
            }
        }
    }
}
