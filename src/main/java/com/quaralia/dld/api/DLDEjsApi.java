/*
 * Static bridge handlers for the embedded web page. Each takes the page host, the web view, the
 * page's JSON arguments and a Callback. They read GPS, open the video player, resize the hosting
 * card, fetch a cached or new access token, or upload a file. uploadMultipartFileIgnoreSSL passes
 * a Request.Builder to okhttpRequest, which sends it with the session Authorization. When the
 * response shows that Authorization is no longer current, dealTokenExpire forces an SSO token
 * refresh and calls okhttpRequest again with the same builder, so the upload is rebuilt and resent
 * with fresh headers.
 */
package com.quaralia.dld.api;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.dld.bean.GPS;
import com.quaralia.dld.plugin.DLDSSLSocketClient;
import com.quaralia.dld.util.GPSUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.widget.cardview.CardView;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.holobase.bean.PlayBean;
import com.huawei.holobasic.utils.MySharedPreference;
import com.huawei.holosens.bean.TokenBean;
import com.huawei.holosens.live.play.ui.JVMultiPlayActivity;
import com.huawei.net.retrofit.impl.AppImpl;
import com.huawei.net.retrofit.impl.ResponseListener;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

@SuppressLint("CheckResult")
public class DLDEjsApi implements IBridgeImpl {

    /**
     * 获取当前的注册id，用于查询用
     */
    public static String RegisterName = "";

    /**
     * The GPS read and the callback both run on the main thread through observeOn. A null GPS
     * result is reported to the page as the gps_error string resource.
     */
    public static void getLocation(final EJSFragmentHost webLoader,
        final EJSWebView ejsWebView, JSONObject params, final Callback callback) {
        Observable.just(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {

                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        GPS gps = GPSUtil.getGPS(webLoader.getPageControl()
                                .getContext());
                        if (gps != null) {
                            //定位经纬度
                            Map<String, Object> map = new HashMap<>();
                            map.put("", gps.longitude);
                            map.put("", gps.latitude);
                            callback.applySuccess(map);
                            String dataMsg = "" + gps.longitude + ""
                                    + gps.latitude;
                        }
                        else {
                            callback.applyFail(webLoader.getPageControl().getActivity()
                                    .getString(R.string.gps_error));
                        }
                    }
                });

    }

    public static void openHolosensPlayer(final EJSFragmentHost webLoader,
        final EJSWebView ejsWebView, JSONObject params, final Callback callback) {
              // optString returns "" for absent keys, so missing arguments reach PlayBean as empty
              // strings rather than null.
              String deviceId = params.optString("device_id");

           String channel_id = params.optString("channel_id");

           String channel_name = params.optString("channel_name");

           String channel_state = params.optString("channel_state");

           String access_protocol = params.optString("access_protocol");

           String position = params.optString("position");



        List<PlayBean> beans = new ArrayList<>();
        beans.clear();
        // Only the exact, case-sensitive "ONLINE" counts as online (1). Any other state, including
        // a missing one, maps to 0.
        beans.add(new PlayBean(1, deviceId, channel_id, channel_name, access_protocol, channel_state.equals("ONLINE") ? 1 : 0));
        // The player activity receives the one-element list as Gson JSON under PLAY_BEAN_LIST, and
        // position is passed as a string under select_no.
        String json = new Gson().toJson(beans);
        Intent intent = new Intent(webLoader.getPageControl().getActivity(), JVMultiPlayActivity.class);
        intent.putExtra("PLAY_BEAN_LIST", json);
        intent.putExtra("select_no", position);
        webLoader.getPageControl().getActivity().startActivity(intent);

    }
    /**
     * Resizes the scroll view, the content frame and the web view to a height in pixels taken from
     * the page. For example, if DensityUtil.toPixels returns 200 for height "100", every layer
     * gets 210. When height is absent, h stays at 1. A non-numeric height makes Float.parseFloat
     * throw NumberFormatException before anything is resized.
     */
    public static void setCardHeigh(EJSFragmentHost webLoader, EJSWebView ejsWebView,
        JSONObject params, Callback callback) {
        String height = params.optString("height");
        /**
         * 进入页面动态调整webview高度
         */
        int h=1;
        if (!TextUtils.isEmpty(height)) {
            //加10个像素
             h = DensityUtil.toPixels(ejsWebView.getContext(),
                    Float.parseFloat(height)) + 10;
            String dataMsg = "" + h;
        }
        // All three layers share the same height h at full width, each with its own LayoutParams
        // type.
        LinearLayout.LayoutParams params_sv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, h);
        FrameLayout.LayoutParams params_frament = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, h);
        RelativeLayout.LayoutParams params_webview = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, h);
        ((CardView) webLoader.getCardView()).svContent.setLayoutParams(
                params_sv);
        ((CardView) webLoader.getCardView()).flContent.setLayoutParams(
                params_frament);
        webLoader.getEjsWebView().setLayoutParams(params_webview);
        // The passed-in web view is resized separately, and only when it is non-null.
        if (ejsWebView != null) {
            ejsWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, h));
        }
        callback.applySuccess();
    }

    /**
     * A token found in the cache is returned at once with no request. Otherwise the token is
     * fetched by POST, stored and returned. The cached value is never re-validated here.
     */
    public static void getHolosensToken(final EJSFragmentHost webLoader, final EJSWebView ejsWebView,
                               JSONObject params, final Callback callback) {
        String holosensToken = CacheUtil.getString("ejs_holosensToken");
        if (TextUtils.isEmpty(holosensToken)){
            final ResponseListener listener=new ResponseListener() {
                @Override
                public void onSuccess(String result) {
                    String dataMsg = "loadToken result:" + result;
                    // An empty result counts as failure, the same as onFailed.
                    if (!TextUtils.isEmpty(result)){
                        TokenBean tokenBean = new Gson().fromJson(result, TokenBean.class);
                        // The token is written both to the shared preference "token" and to the
                        // cache key checked at the top, so the next call is served from the cache.
                        MySharedPreference.putString("token", tokenBean.getAccess_token());
                        CacheUtil.putString("ejs_holosensToken", tokenBean.getAccess_token());
                        callback.applySuccess(tokenBean.getAccess_token());
                    }else {
                        callback.applyFail("");
                    }

                }

                @Override
                public void onFailed(Throwable throwable) {
                    callback.applyFail("");

                }
            };


            HashMap<String, Object> objectMap = new HashMap<>();
            objectMap.put("", "");
            objectMap.put("", "");
            String path = "/v1/{user_id}/enterprises/access-token";
            path = path.replace("{user_id}", "");

            AppImpl.getInstance(webLoader.getPageControl().getContext()).getTokenByPostMethod(path, objectMap, listener);

        }else {
            callback.applySuccess(holosensToken);

        }

    }

    /**
     * Expects "url", an optional "headers" object, a "file" object (name = form field, path,
     * mediaType, fileName) and an optional "dataForm" object whose entries are sent as text parts.
     */
    public static void uploadMultipartFileIgnoreSSL(EJSFragmentHost webLoader,
        EJSWebView ejsWebView, JSONObject params, Callback callback) {
        final String url = params.optString("url");
        final JSONObject headers = params.optJSONObject("headers");
        JSONObject file = params.optJSONObject("file");
        JSONObject dataForm = params.optJSONObject("dataForm");
        String fileName = file.optString("name");
        String path = file.optString("path");
        String mediaType = file.optString("mediaType");
        final String filName = file.optString("fileName");

        /**
         * 判断文件路径是否存在
         *
         */
        File file1 = new File(path);
        // When the file is not on disk, nothing is sent and the page gets the failure message.
        if (!file1.exists()) {
            callback.applyFail("file path is not exist");
        }
        else {
            final Request.Builder builder = new Request.Builder();
            builder.url(url);
            // The multipart type comes from the page's Content-Type header when it parses,
            // otherwise multipart/form-data.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(
                    getMediaType(headers, MultipartBody.FORM));
            // Uri.encode percent-escapes the field and file names, e.g. a space becomes %20,
            // before they go into the part header.
            multipartBuilder.addFormDataPart(Uri.encode(fileName),
                    Uri.encode(filName),
                    RequestBody.create(MediaType.parse(mediaType), file1));
            // Each dataForm key becomes a text part, with its value read as a string through
            // optString.
            if (dataForm != null) {
                Iterator<String> it = dataForm.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = dataForm.optString(key);
                    multipartBuilder.addFormDataPart(key, value);
                }
            }
            RequestBody requestBody = multipartBuilder.build();
            // The builder, not a built Request, is handed on so that okhttpRequest can set headers
            // now and rebuild the request after a token refresh.
            builder.post(requestBody);
            okhttpRequest(headers, builder, callback);
        }

    }

    /**
     * Returns true only when the Authorization the request was sent with equals the current
     * session value. OkHttp's header() returns the last value, so an Authorization supplied in the
     * page headers is the one compared.
     */
    private static boolean checkToken(Response response) {
        // 请求所带的Authorization与当前授权一致才视为有效
        String tokenInfo = response.request().header("Authorization");
        if (TextUtils.isEmpty(tokenInfo)
                || !TextUtils.equals(AuthHeaders.getAuthorization(), tokenInfo)) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Forces a token refresh through the SSO plugin. On success it cancels the old call and
     * resends the same builder, and okhttpRequest reads AuthHeaders.getAuthorization() again. On
     * failure the plugin's message goes to the page.
     */
    private static void dealTokenExpire(final Call call,
        final JSONObject headers, final Request.Builder builder,
        final Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "refreshToken");
        params.put("isforce", "1");
        PluginManager.getInstance()
                .invoke(ImageOptions.getApplication(),
                        "sso.provider.serverOperation",
                        params,
                        new ResponseCallback<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject res) {
                                if (call != null)
                                    call.cancel();
                                okhttpRequest(headers, builder, callback);
                            }

                            @Override
                            public void onFailure(int errorCode,
                                @Nullable String message,
                                @Nullable JsonObject ext) {
                                callback.applyFail(message);
                            }
                        });
    }

    /**
     * 获取Header设置的内容
     */
    private static MediaType getMediaType(JSONObject headers,
        MediaType defaultMediaType) {
        if (headers == null) {
            return defaultMediaType;
        }
        MediaType mediaType = MediaType.parse(headers.optString("Content-Type"));
        if (mediaType != null) {
            return mediaType;
        }
        return defaultMediaType;
    }

    /**
     * Sends the request asynchronously and reports the outcome to the page. A success carries the
     * body text in a map under "data". A non-2xx status reports the request description, and a
     * stale Authorization leads to refresh and resend.
     */
    private static void okhttpRequest(final JSONObject headers,
        final Request.Builder builder, final Callback callback) {
        Headers.Builder hBuilder = new Headers.Builder();
        //设置header
        hBuilder.add("Authorization", AuthHeaders.getAuthorization());
        if (headers != null) {
            Iterator<String> it = headers.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = headers.optString(key);
                hBuilder.add(key, value);
            }
        }
        // headers() replaces every header on the builder, so a resend after refresh does not
        // accumulate duplicates from the first attempt.
        builder.headers(hBuilder.build());
        final Request request = builder.build();
        // A new client is built for each send, including each resend. Its timeouts are 20 s to
        // connect and 30 s to read and write, and its pool keeps at most 5 idle connections for 1
        // second.
        OkHttpClient.Builder okHttpclient = new OkHttpClient().newBuilder();
        okHttpclient.connectTimeout(20, TimeUnit.SECONDS);
        okHttpclient.readTimeout(30, TimeUnit.SECONDS);
        okHttpclient.writeTimeout(30, TimeUnit.SECONDS);
        okHttpclient.connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS));
        okHttpclient.sslSocketFactory(
                DLDSSLSocketClient.getSSLSocketFactory(), DLDSSLSocketClient.getTrustManager());
        okHttpclient.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true; //不校验主机名
            }
        });

        Call httpCall = okHttpclient.build().newCall(request);
        // OkHttp runs these callbacks on a background thread, not the main thread.
        httpCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.applyFail(e.toString());
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // The token check runs before the status check, so a stale Authorization triggers
                // a refresh whatever the HTTP status. The response is closed first to release the
                // connection.
                if (!checkToken(response)) {
                    response.close();
                    dealTokenExpire(call, headers, builder, callback);
                }
                else {
                    if (response.isSuccessful()) {
                        Map<String, Object> map = new HashMap<>();
                        ResponseBody responseBody = response.body();
                        // string() reads the whole body into memory and closes it. A null body
                        // yields an empty "data" string.
                        map.put("data",
                                responseBody == null ? "" : responseBody.string());
                        callback.applySuccess(map);
                    }
                    else {
                        response.close();
                        // The failure text is the request's own description (method and URL), not
                        // the server's reply.
                        callback.applyFail(request.toString());
                    }
                }
            }
        });
    }
}
