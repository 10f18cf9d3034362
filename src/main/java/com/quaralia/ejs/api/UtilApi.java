/*
 * Exposes the static handlers that the JavaScript bridge calls under the name "util". Each handler
 * takes the hosting fragment, the WebView, the call's JSON parameters and a Callback to answer
 * through. Some answer at once by building a small map for callback.applySuccess: encrypt,
 * decrypt, preview URLs, and QR code creation and recognition. Others start a picker, scanner,
 * camera or plugin screen, first registering the callback's port under an event name such as
 * OnChoosePic, OnScanCode or OnPageResult so a later result reaches the same JavaScript caller.
 * Some handlers only forward to IOApi or PageApi.
 */
package com.quaralia.ejs.api;

import com.google.zxing.WriterException;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.GlideImageLoader;
import com.quaralia.core.app.JsonUtil;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.util.device.PhotoPicker;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.common.helper.QrCodeUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.security.ParamEncryptor;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.iwf.photopicker.b_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public handler here is static and has the same (host, webView, params, callback)
 * signature.
 */
public class UtilApi implements IBridgeImpl {
    /**
     * Matches the prefix used in the documented invocations, such as 'util.scan' and
     * 'util.selectImage'.
     */
    public static String RegisterName = "util";

    /**
     * Reads "text" and decrypts it with either caller-supplied or app-wide key settings, replying
     * with {"text": result}.
     */
    public static void decrypt(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        final String text = params.optString("text");
        String type = params.optString("type");
        // Only used when the key type is 2; a missing or non-numeric value becomes 0.
        String usedefaultkey = params.optString("usedefaultkey", "0");
        int keytype = 0;
        SecurityParam securityParam;
        // A non-empty "type" switches to caller-supplied keys; a non-numeric type parses to 0. For
        // example, {type:"2", keys:["k1"], usedefaultkey:"1"} builds SecurityParam(2, ["k1"]) and
        // passes flag 1.
        if (!TextUtils.isEmpty(type)) {
            keytype = StringUtil.toIntOrDefault(type, 0);

            String[] extra = new String[]{};
            // Without a "keys" array the SecurityParam is built with an empty array.
            if (params.has("keys")) {
                extra = JsonUtil.toStringArray(params.optJSONArray("keys"), extra);
            }
            securityParam = new SecurityParam(keytype, extra);
        } else {
            // With no type, the app-wide SecurityParam is used and keytype stays 0, so the
            // two-argument decrypt below runs.
            securityParam = AppConfig.getInstance().getSecurityParam();
        }
        Map<String, String> map = new HashMap<>();
        // Only key type 2 takes the extra usedefaultkey argument; every other type uses the
        // two-argument overload.
        if (keytype == 2) {
            map.put("text", ParamEncryptor.decrypt(text, securityParam, StringUtil.toIntOrDefault(usedefaultkey, 0)));
        } else {
            map.put("text", ParamEncryptor.decrypt(text, securityParam));
        }
        callback.applySuccess(map);
    }

    /**
     * Mirrors decrypt step for step with ParamEncryptor.encrypt, so changes to parameter parsing
     * should be made in both.
     */
    public static void encrypt(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        final String text = params.optString("text");
        String type = params.optString("type");
        String usedefaultkey = params.optString("usedefaultkey", "0");
        int keytype = 0;
        SecurityParam securityParam;
        if (!TextUtils.isEmpty(type)) {
            keytype = StringUtil.toIntOrDefault(type, 0);

            String[] extra = new String[]{};
            if (params.has("keys")) {
                extra = JsonUtil.toStringArray(params.optJSONArray("keys"), extra);
            }
            securityParam = new SecurityParam(keytype, extra);
        } else {
            securityParam = AppConfig.getInstance().getSecurityParam();
        }
        Map<String, String> map = new HashMap<>();
        if (keytype == 2) {
            map.put("text", ParamEncryptor.encrypt(text, securityParam, StringUtil.toIntOrDefault(usedefaultkey, 0)));
        } else {
            map.put("text", ParamEncryptor.encrypt(text, securityParam));
        }
        callback.applySuccess(map);
    }

    public static void getPreviewUrl(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        // Always present in the reply, as an empty string when the user info has no "previewurl".
        // The reply key is camel-cased while the other two keep their user-info spelling.
        map.put("previewUrl", AppConfig.getInstance().getUserInfo().optString("previewurl"));
        String previebnwUrl = AppConfig.getInstance().getUserInfo().optString("previebnwurl");
        String replaceUrl = AppConfig.getInstance().getUserInfo().optString("repalceurl");
        // The two optional URLs are added only when non-empty, so the caller must test for their
        // presence.
        if (!TextUtils.isEmpty(previebnwUrl)) {
            map.put("previebnwurl", previebnwUrl);
        }
        if (!TextUtils.isEmpty(replaceUrl)) {
            map.put("repalceurl", replaceUrl);
        }
        callback.applySuccess(map);
    }

    /**
     * Opens a video from a remote address, a local path or another URI, replying success once the
     * viewer has been started.
     */
    public static void playVideo(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        String videoUrl = params.optString("videoUrl");
        // An empty or missing "videoUrl" fails with the generic request-error string.
        if (TextUtils.isEmpty(videoUrl)) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
        } else {
            if (videoUrl.startsWith("http")) {
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                host.getPageControl().getActivity().startActivity(intent);
            } else {
                File file = new File(videoUrl);
                // An existing local path is handed to FileUtil.openFile. Anything else is parsed
                // as a URI and viewed the same way as a remote address.
                if (file.exists()) {
                    FileUtil.openFile(host.getPageControl().getActivity(), file);
                } else {
                    Uri uri = Uri.parse(videoUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    host.getPageControl().getActivity().startActivity(intent);
                }
            }
            callback.applySuccess();
        }
    }

    /**
     * H5选择视频,注册绑定的端口为OnChoosePic
     * exp:ejs.local.invoke('util.selectVideo',{videoCount:1},'callback,OnChoosePic')
     */
    public static void selectVideo(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        // Storage permission is checked before anything else; without it the branch at the end
        // requests it and fails at once.
        if (PermissionHelper.hasPermissions(host.getPageControl().getContext(), PermissionHelper.STORAGE_PERMISSIONS)) {
            // Defaults to 1; zero or a negative count fails with the request-error string.
            int videoCount = params.optInt("videoCount", 1);
            if (videoCount < 1) {
                callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            } else {
                final Fragment fragment = host.getPageControl().getFragment();
                // With no fragment, nothing is registered or launched and the callback gets no
                // reply here.
                if (fragment != null) {
                    // Registered before launching so the picked result, returned under
                    // OnChoosePic, reaches this caller's port.
                    host.getWebloaderControl().registerEvent("OnChoosePic", callback.getPort());
                    com.zhihu.matisse.c_2 videoPicker = com.zhihu.matisse.a_2.a(fragment).a(com.zhihu.matisse.b_2.b());
                    videoPicker.c(true);
                    videoPicker.a(false);
                    videoPicker.a(new com.zhihu.matisse.internal.entity.a_2(true, FileUtil.authority));
                    videoPicker.b(true);
                    videoPicker.b(videoCount);
                    videoPicker.c(1);
                    videoPicker.a(0.8f);
                    videoPicker.d(R.style.Matisse_Dracula);
                    videoPicker.a(new GlideImageLoader());
                    // The result arrives at the fragment under
                    // EJSPageController.REQUEST_MATISSE_PICK.
                    videoPicker.a(EJSPageController.REQUEST_MATISSE_PICK);
                }
            }
        } else {
            // The permission request is asynchronous, so the caller is told to fail now and must
            // invoke again once access is granted.
            PermissionHelper.requestPermissions(host.getPageControl().getContext(), PermissionHelper.STORAGE_PERMISSIONS, PermissionHelper.REQUEST_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
        }
    }

    @Deprecated
    public static void downloadFile(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        // Deprecated alias that forwards unchanged, so 'util.downloadFile' behaves like the IOApi
        // handler.
        IOApi.downloadFile(host, webView, params, callback);
    }

    @Deprecated
    public static void openFile(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        // Deprecated alias forwarding unchanged to IOApi.openFile.
        IOApi.openFile(host, webView, params, callback);
    }

    @Deprecated
    public static void selectFile(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        // Deprecated alias forwarding unchanged to IOApi.selectFile.
        IOApi.selectFile(host, webView, params, callback);
    }

    public static void goSearch(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        try {
            // Writes into the caller's params object itself, so any "className" the page sent is
            // replaced by the search activity.
            params.putOpt("className", CommonSearchActivity.class.getName());
        } catch (JSONException e) {
            // The exception is only logged, and the page is still opened with whatever params
            // hold.
            e.printStackTrace();
        }
        PageApi.openLocal(host, webView, params, callback);
    }

    /**
     * Key under which scan stores the needResult flag in the web loader's extraData, for the code
     * that handles the scan result to read.
     */
    public static final String PARAM_KEY_SCAN_NEEDRESULT = "ejs.util.scan#needResult";

    /**
     * H5使用二维码扫描插件，使用端口标识为OnScanCode
     * exp:ejs.local.invoke('util.scan',{showHistory:'private',needResult:0},'callback,OnScanCode')
     */
    public static void scan(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        String showHistory = params.optString("showHistory");
        // True unless "needResult" is present and differs from 1; for example 0 or 2 both give
        // false.
        boolean needResult = 1 == params.optInt("needResult", 1);//默认需要结果，1为需要
        // Stored before the scanner starts so the flag is in place when the result comes back.
        host.getWebloaderControl().extraData.put(PARAM_KEY_SCAN_NEEDRESULT, needResult);
        Fragment fragment = host.getPageControl().getFragment();
        if (fragment != null) {
            host.getWebloaderControl().registerEvent("OnScanCode", callback.getPort());
            ScanCaptureActivity.go(fragment, showHistory);
        }
    }


    /**
     * H5选择图片,注册绑定的端口为OnChoosePic
     * exp:ejs.local.invoke('util.selectImage',{photoCount:1,previewEnabled:0},'callback,OnChoosePic')
     */
    public static void selectImage(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        if (PermissionHelper.hasPermissions(host.getPageControl().getContext(), PermissionHelper.STORAGE_PERMISSIONS)) {
            // Defaults to 9 photos. The flags below are enabled only by "1", and a numeric 1 also
            // counts because optString turns it into "1".
            int count = params.optInt("photoCount", 9);
            boolean showCamera = "1".equals(params.optString("showCamera", "0"));//默认为0，不显示照相
            boolean showGif = "1".equals(params.optString("showGif", "0"));//默认为0，不显示gif
            boolean previewEnabled = "1".equals(params.optString("previewEnabled", "1"));//默认为1，支持预览
            // A missing "selectedPhotos" array gives an empty preselection list.
            String[] selectedPhotos = JsonUtil.toStringArray(params.optJSONArray("selectedPhotos"), new String[]{});
            ArrayList<String> originalPhotos = new ArrayList<>(Arrays.asList(selectedPhotos));
            // A count below 1 fails before any event is registered.
            if (count < 1) {
                callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            } else {
                host.getWebloaderControl().registerEvent("OnChoosePic", callback.getPort());
                me.iwf.photopicker.a_2.a_3 builder = me.iwf.photopicker.a_2.a();
                builder.b(count);
                builder.b(showCamera);
                builder.c(showGif);
                builder.a(originalPhotos);
                builder.a(previewEnabled);
                // The builder only produces the Intent; it is launched through the fragment so the
                // result returns there with request code 233.
                Intent intent = builder.a(host.getPageControl().getActivity());
                Fragment fragment = host.getPageControl().getFragment();
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 233);
                }
            }
        } else {
            PermissionHelper.requestPermissions(host.getPageControl().getContext(), PermissionHelper.STORAGE_PERMISSIONS, PermissionHelper.REQUEST_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
        }
    }

    /**
     * H5浏览图片
     * exp:ejs.local.invoke('util.prevImage',{index,selectedPhotos:[['coreurl','coreurl']]},'callback,OnChoosePic')
     */
    public static void prevImage(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        // Shows images full screen starting at "index". It needs storage permission and replies
        // through the same OnChoosePic event as the pickers.
        if (PermissionHelper.hasPermissions(host.getPageControl().getContext(), PermissionHelper.STORAGE_PERMISSIONS)) {
            int index = params.optInt("index", 0);
            String[] selectedPhotos = JsonUtil.toStringArray(params.optJSONArray("selectedPhotos"), new String[]{});
            ArrayList<String> originalPhotos = new ArrayList<>(Arrays.asList(selectedPhotos));
            // An empty or missing list always fails here, since the default index 0 is not below
            // size 0.
            if (index >= originalPhotos.size()) {
                callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            } else {
                host.getWebloaderControl().registerEvent("OnChoosePic", callback.getPort());
                b_2.a_2 builder = b_2.a();
                builder.a(originalPhotos);
                builder.a(index);
                builder.a(false);
                Intent intent = builder.a(host.getPageControl().getActivity());
                Fragment fragment = host.getPageControl().getFragment();
                if (fragment != null) {
                    // With no fragment, the viewer is not started even though the event was
                    // already registered.
                    fragment.startActivityForResult(intent, 666);
                }
            }
        } else {
            PermissionHelper.requestPermissions(host.getPageControl().getContext(), PermissionHelper.STORAGE_PERMISSIONS, PermissionHelper.REQUEST_STORAGE);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
        }
    }

    /**
     * H5生成二维码
     * exp:ejs.local.invoke('util.createQRCode',{qrCodeStr:'',size:240})
     */
    public static void createQRCode(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        String content = params.optString("qrCodeStr");
        // Accepted sizes are 200 to 2000 inclusive, so the default 200 passes and 199 or 2001
        // fail.
        int size = params.optInt("size", 200);//默认200px
        if (size > 2000 || size < 200) {
            callback.applyFail("参数异常");
        } else {
            try {
                // The encoded image is returned as a data URI string, with the base64 text
                // prefixed by a jpeg media type, so a page can use it directly as an image source.
                String baseStr = "data:image/jpeg;base64," + QrCodeUtil.encode(content, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
                Map<String, String> map = new HashMap<>();
                map.put("img", baseStr);
                callback.applySuccess(map);
            } catch (WriterException e) {
                e.printStackTrace();
                // An encoding failure is logged and reported with a fixed message rather than
                // thrown to the bridge.
                callback.applyFail("二维码生成失败");
            }
        }
    }

    /**
     * H5识别二维码
     * exp:ejs.local.invoke('util.recognizeQRCode',{imgPath:'',imgBase64:''})
     */
    public static void recognizeQRCode(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        String imgPath = params.optString("imgPath");
        String imgBase64 = params.optString("imgBase64");
        String content;
        // A file path takes priority; the base64 image is read only when "imgPath" is empty.
        if (!TextUtils.isEmpty(imgPath)) {
            content = QrCodeUtil.decodeFromFile(imgPath);
        } else if (!TextUtils.isEmpty(imgBase64)) {
            content = QrCodeUtil.decodeFromBase64(imgBase64);
        } else {
            // With neither source given, the handler fails and returns before any decoding.
            callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        // TextUtils.isEmpty also treats a null decode result as a failure.
        if (TextUtils.isEmpty(content)) {
            callback.applyFail("二维码识别失败");
        } else {
            Map<String, String> map = new HashMap<>();
            // The decoded text is returned under the key "corePath".
            map.put("corePath", content);
            callback.applySuccess(map);
        }

    }

    public static void cameraImage(EJSFragmentHost host, WebView webView, final JSONObject params, final Callback callback) {
        // Width defaults to 720 and quality to 70. Both are set on the web loader's PhotoPicker
        // before start, which takes them into account only if they are set first.
        int width = params.optInt("width", 720);
        int quality = params.optInt("quality", 70);
        // Only "1" selects the camera mode, passed to start as 1; anything else passes 0.
        boolean defaultCamera = "1".equals(params.optString("defaultCamera", "0"));
        // Unlike the other pickers, no storage permission is checked here before starting.
        host.getWebloaderControl().registerEvent("OnChoosePic", callback.getPort());
        PhotoPicker helper = host.getWebloaderControl().getPhotoPicker();
        helper.setQuality(quality);
        helper.setWidth(width);
        helper.start(host, EJSPageController.REQUEST_PICK_PHOTO, defaultCamera ? 1 : 0);
    }

    public static void invokePluginApi(final EJSFragmentHost host, WebView webView, JSONObject params, final Callback callback) {
        // The callback port must be numeric; a non-numeric port parses to -1 and is rejected by
        // the range check.
        int portid = StringUtil.toIntOrDefault(callback.getPort(), -1);
        // Accepted ports are 0 to 65535. The same number serves both as the OnPageResult event id
        // and as the plugin's request code.
        if (portid < 0 || portid >= 65536) {
            callback.applyFail("回调id异常，请确认前端框架版本已升级至7.3.2+");
            return;
        }
        host.getWebloaderControl().registerEvent("OnPageResult", portid + "");
        // For a port of "123", the plugin receives port "123", requestcode "123" and agent "ejs",
        // plus the dataMap entries.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("port", callback.getPort());
        paramsMap.put("requestcode", portid + "");
        paramsMap.put("agent", "ejs");
        JSONObject dataMap = params.optJSONObject("dataMap");
        if (dataMap != null) {
            Iterator<String> iterator = dataMap.keys();
            while (iterator.hasNext()) {
                // Each dataMap value is passed as a string, so numbers and nested objects arrive
                // in string form. A key named port, requestcode or agent overwrites the fixed
                // entry.
                String key = iterator.next();
                String value = dataMap.optString(key);
                paramsMap.put(key, value);
            }
        }
        // The "path" parameter selects the plugin API. A missing path is passed as an empty
        // string.
        PluginManager.getInstance().invoke(webView.getContext(), params.optString("path"), paramsMap, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The plugin's Gson object is converted to an org.json object before it goes back
                // to the page.
                callback.applySuccess(JsonUtil.toJSONObject(data));
            }

            @Override
            public void onFailure(int statusCode, @Nullable String errorObj, @Nullable JsonObject body) {
                // A null or empty error text from the plugin is replaced by a fixed fallback
                // message.
                callback.applyFail(TextUtils.isEmpty(errorObj) ? "API调用异常" : errorObj);
            }
        });
    }
}
