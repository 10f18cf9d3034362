/*
 * Exposes HTTP operations to a JavaScript bridge under the name held in RegisterName. fetch sends
 * a GET or POST, and uploadMultipartFile may compress an image and then posts it as a multipart
 * form. Both fill a Request.Builder and pass it to okhttpRequest, which adds the current auth
 * token and the caller's headers and runs the call asynchronously. When a response's Authorization
 * header does not match the stored token, dealTokenExpire asks the SSO plugin for a forced refresh
 * and re-sends the same builder. Results and errors return through the bridge Callback.
 */
package com.quaralia.ejs.api;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.util.image.ImageCompressor;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class StreamApi implements IBridgeImpl {
    public static String RegisterName = "stream";

    /**
     * A response counts as authenticated only when it carries a non-empty Authorization header
     * equal to the token AuthHeaders currently holds, so a response without that header is treated
     * as a token mismatch.
     */
    private static boolean checkToken(Response response) {
        String token = response.headers().get("Authorization");
        return !TextUtils.isEmpty(token) && TextUtils.equals(AuthHeaders.getToken(), token);
    }

    // Forces a token refresh through the SSO plugin, then repeats the request.
    private static void dealTokenExpire(final Call call, final JSONObject headers, final Request.Builder builder,final Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "refreshToken");
        params.put("isforce", "1");
        String action = "sso.provider.serverOperation";
        final PluginManager pm = PluginManager.getInstance();
        pm.invoke(ImageOptions.getApplication(), action, params, new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject result) {
                // The old call is cancelled before the retry, and the retry reuses the same
                // builder, so okhttpRequest rebuilds its headers with whatever token AuthHeaders
                // returns after the refresh.
                if (call != null) {
                    call.cancel();
                }
                okhttpRequest(headers, builder, callback);
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorObj) {
                // If the refresh fails, the JS side gets only the plugin's message and the request
                // is not retried.
                callback.applyFail(errorMsg);
            }
        });
    }

    public static void fetch(EJSFragmentHost host, com.tencent.smtt.sdk.WebView webView, JSONObject args, final Callback callback) {
        String url = args.optString("url");
        String method = args.optString("method");
        final JSONObject headers = args.optJSONObject("headers");
        String body = args.optString("body");
        // The comparison is case-sensitive, so "get" or a missing method (optString gives "") is
        // rejected before any request is built.
        if (!method.equals("GET") && !method.equals("POST")) {
            callback.applyFail("method必须是GET或者POST");
            return;
        }
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (method.equals("GET")) {
            builder.get();
        } else {
            // The body is URL-decoded before sending, so the JS side passes it percent-encoded;
            // its media type comes from the caller's Content-Type header, falling back to
            // AuthHeaders.DEFAULT_MEDIA_TYPE.
            RequestBody requestBody = RequestBody.create(getMediaType(headers, AuthHeaders.DEFAULT_MEDIA_TYPE), URLDecoder.decode(body));
            builder.post(requestBody);
        }

        okhttpRequest(headers, builder, callback);
    }

    private static MediaType getMediaType(JSONObject headers, MediaType defType) {
        if (headers == null) {
            return defType;
        }
        // A missing Content-Type key yields an empty string, which MediaType.parse rejects with
        // null, so defType is used.
        MediaType type = MediaType.parse(headers.optString("Content-Type"));
        if (type == null) {
            return defType;
        }
        return type;
    }

    private static void okhttpRequest(final JSONObject headers, final Request.Builder builder, final Callback callback) {
        Headers.Builder headersBuilder = new Headers.Builder();
        // The stored token goes in first and caller headers are appended with add rather than set,
        // so a caller-supplied Authorization becomes a second header instead of replacing this
        // one.
        headersBuilder.add("Authorization", AuthHeaders.getToken());
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headersBuilder.add(key, headers.optString(key));
            }
        }
        // headers() replaces every header on the builder, which is what lets the same builder be
        // rebuilt for the retry without piling up headers.
        builder.headers(headersBuilder.build());
        final Request request = builder.build();
        // Each request builds its own client, whose pool keeps at most 5 idle connections for 1
        // second.
        final OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectionPool(
                        new ConnectionPool(5, 1, TimeUnit.SECONDS)
                )
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.applyFail(e.toString());
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The token check runs before the status check, so even an error status with a
                // mismatched header leads to refresh and retry.
                if (!checkToken(response)) {
                    response.close();
                    dealTokenExpire(call, headers, builder, callback);
                } else if (response.isSuccessful()) {
                    Map<String, Object> result = new HashMap<>();
                    ResponseBody body = response.body();
                    // body.string() reads the whole body into memory and closes it; the text
                    // reaches the JS side under the key "data".
                    result.put("data", body == null ? "" : body.string());
                    callback.applySuccess(result);
                } else {
                    response.close();
                    // On a non-2xx status the failure message is the request's string form, not
                    // the response body or code.
                    callback.applyFail(request.toString());
                }
            }
        });
    }

    @Deprecated
    public static void uploadFile(EJSFragmentHost host, com.tencent.smtt.sdk.WebView webView, JSONObject args, Callback callback) {
        // Fails at once without reading any arguments.
        callback.applyFail("此上传功能已废弃！");
    }

    public static void uploadMultipartFile(EJSFragmentHost host, com.tencent.smtt.sdk.WebView webView, JSONObject args, Callback
            callback) {
        String url = args.optString("url");

        JSONObject headers = args.optJSONObject("headers");
        JSONObject file = args.optJSONObject("file");
        JSONObject dataForm = args.optJSONObject("dataForm");

        String name = file.optString("name");
        String path = file.optString("path");
        String type = file.optString("mediaType");
        String filename = file.optString("fileName");

        File uploadFile = new File(path);
        if (!uploadFile.exists()) {
            callback.applyFail("file path is not exist");
            return;
        }
        // Names the compressed copy from the current time plus "s.jpg", placed in the temp
        // directory created just below if absent.
        String fileName = DateUtil.formatDate(new Date(), "yyyyMMddHHmss") + "s.jpg";
        File compressFile = new File(CacheDirectory.getTempPath());
        if (!compressFile.exists()) {
            compressFile.mkdirs();
        }
        // quality defaults to 70 when missing or unparseable; only 1 to 99 trigger compression, so
        // 0 or 100 upload the original file.
        int quality = StringUtil.toIntOrDefault(args.optString("quality", "70"), 70);
        if (quality > 0 && quality < 100) {
            File compressImageFile = ImageCompressor.compress(path, new File(compressFile, fileName).getPath(), 720, quality);
            // When compression yields no file, the original path is uploaded unchanged.
            if (compressImageFile != null && compressImageFile.exists()) {
                uploadFile = compressImageFile;
            }
        }
        final Request.Builder builder = new Request.Builder();
        builder.url(url);

        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        // A caller Content-Type header replaces the default form type here and is also sent again
        // as a header by okhttpRequest.
        requestBodyBuilder.setType(getMediaType(headers, MultipartBody.FORM));
        // The part carries the caller's URI-encoded fileName, not the generated name of a
        // compressed copy, with its content type parsed from mediaType.
        requestBodyBuilder.addFormDataPart(Uri.encode(name), Uri.encode(filename), RequestBody.create(MediaType.parse(type), uploadFile));
        if (dataForm != null) {
            Iterator<String> keys = dataForm.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each dataForm entry becomes a plain text field appended after the file part.
                requestBodyBuilder.addFormDataPart(key, dataForm.optString(key));
            }
        }

        builder.post(requestBodyBuilder.build());

        // The upload goes through the same token check and refresh-and-retry as fetch.
        okhttpRequest(headers, builder, callback);
    }
}
