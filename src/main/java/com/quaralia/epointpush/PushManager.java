/*
 * Chooses a push platform by device type, gets that platform's registration token and binds the
 * token to the server. init must run first because it stores the Context that registerOppo,
 * updateDeviceNum and the CCIM calls use. The token is cached under "epointPushToken" as
 * "<token>;<platform>", and "epointPushStatus" becomes "1" only after the server accepts a
 * non-empty token and "0" on unregister. register reuses the cached token while the status is "1";
 * otherwise registerByPhoneType asks the platform SDK and passes the result to updateDeviceNum
 * when the "message" module is enabled, or returns {"token": ...} straight to the caller.
 */
package com.quaralia.epointpush;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.common.task.AsyncTaskRunner;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.epointpush.util.CCIMUtil;
import com.quaralia.epointpush.util.DeviceTypeUtil;
import com.quaralia.huawei.HuaweiPushManager;
import com.quaralia.meizu.MeizuPushManager;
import com.quaralia.oppo.OppoPushListener;
import com.quaralia.oppo.OppoPushManager;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.vivo.VivoPushListener;
import com.quaralia.vivo.VivoPushManager;
import com.quaralia.xiaomi.XiaomiPushManager;
import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class PushManager {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PushManager instance;
    /**
     * Read only by registerOppo, which passes it to OppoPushManager.init, so it has to be set
     * before register or reRegister to have any effect.
     */
    private boolean enableDebug = false;
    /**
     * Null until init is called; registerOppo, updateDeviceNum and the CCIM/MiPush alias calls all
     * use it.
     */
    private Context context;
    /**
     * One runner shared by every register and unRegister path, created by whichever path needs it
     * first.
     */
    AsyncTaskRunner task;

    public static final PushManager getInstance() {
        if (null == instance) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 设备初始化
     */
    public PushManager init(Context context) {
        // Resets the CCIM push token to empty before any platform setup; only registerHuawei sets
        // it to a real token again.
        CCIMUtil.setPushToken(context, "");
        this.context = context;
        // The checks run in this order, so a device matching more than one gets the first branch.
        // Oppo is not initialised here, because registerOppo does its own init, and devices of
        // other types get no init at all.
        if (DeviceTypeUtil.isHuawei()) {
            HuaweiPushManager.getInstance().init(context);
        } else if (DeviceTypeUtil.isXiaomi()) {
            // The Xiaomi app id and key come from string resources.
            XiaomiPushManager.getInstance().init(context,
                    context.getString(R.string.epoint_push_xiaomi_appid),
                    context.getString(R.string.epoint_push_xiaomi_appkey));
            // 兼容CCIM
            if (AppConfig.getInstance().isModuleEnabled("ccim") && DeviceTypeUtil.isMIUI()) {
                // When the "ccim" module is enabled on MIUI, the device IMEI from CCIMUtil becomes
                // the MiPush alias; if the lookup fails, no alias is set.
                CCIMUtil.getImei(context, new ResponseCallback<String>() {

                    @Override
                    public void onResponse(@Nullable String response) {
                        MiPushClient.setAlias(context, response, null);
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject data) {

                    }
                });
            }
        } else if (DeviceTypeUtil.isMeizu()) {
            MeizuPushManager.getInstance().init(context, context.getString(R.string.epoint_push_meizu_appid),
                    context.getString(R.string.epoint_push_meizu_appkey));
        } else if(DeviceTypeUtil.isVivo()){
            VivoPushManager.getInstance().init(context);
        }
        return this;
    }

    /**
     * 开启debug模式
     */
    public void enableDebug(boolean bool) {
        enableDebug = bool;
    }

    /**
     * 直接向推送平台重新获取token
     */
    public void reRegister(ResponseCallback<JsonObject> callBack) {
        // Skips the cached-status check that register does and always asks the platform SDK for a
        // token.
        registerByPhoneType(callBack);
    }

    /**
     * 客户端向推送平台上传token，并及时更新本地信息
     */
    public void register(ResponseCallback<JsonObject> callBack) {
        // Status "1" means an earlier updateDeviceNum call had a non-empty token accepted by the
        // server.
        if (TextUtils.equals("1", CacheUtil.getValue("epointPushStatus"))) {
            String devicenum = CacheUtil.getValue("epointPushToken");
            boolean hasMessage = AppConfig.getInstance().isModuleEnabled("message");
            // The cached token is uploaded again only with the message module enabled and a
            // non-empty token; otherwise the callback gets a null body rather than a token object.
            if (hasMessage && !TextUtils.isEmpty(devicenum)) {
                updateDeviceNum(devicenum, callBack);
            } else {
                if (null != callBack)
                    callBack.onResponse(null);
            }
        } else
            registerByPhoneType(callBack);
    }

    /**
     * 取消注册
     *
     * @param onlyInfo 是否仅取消信息更新（不解除手机端注册关系）
     */
    public void unRegister(ResponseCallback<JsonObject> callBack, boolean onlyInfo) {
        // Status goes to "0" before any request, so a later register goes back to platform
        // registration even if clearing the server binding fails.
        CacheUtil.setValue("epointPushStatus", "0");
        // Clearing the server binding runs alongside the platform unregistration started below,
        // which onlyInfo leaves out. The caller's callback is driven by this server request, or
        // answered at once when the message module is disabled.
        if (AppConfig.getInstance().isModuleEnabled("message"))
            updateDeviceNum("", callBack);
        else if (null != callBack)
            callBack.onResponse(null);
        // The runner gets a null AsyncCallback, so the result of the platform unregistration never
        // reaches callBack.
        if (!onlyInfo) {
            if (task == null) {
                task = new AsyncTaskRunner();
            }
            task.start(new Callable() {

                @Override
                public Object call() throws Exception {
                    // Same platform order as registerByPhoneType, so a device unregisters from the
                    // platform it registered with.
                    if (DeviceTypeUtil.isHuawei()) {
                        unRegisterHuawei(callBack);
                    } else if (DeviceTypeUtil.isXiaomi()) {
                        unRegisterXiaomi(callBack);
                    } else if (DeviceTypeUtil.isMeizu()) {
                        unRegisterMeizu(callBack);
                    } else if (DeviceTypeUtil.isOppo()) {
                        unRegisterOppo(callBack);
                    } else if (DeviceTypeUtil.isVivo()){
                        unRegisterVivo(callBack);
                    }
                    return null;
                }
            }, null);
        }
    }

    /**
     * Platforms are tried as Huawei, Xiaomi, Meizu, Oppo, Vivo; any other device gets onFailure
     * with code -1 and an unsupported-model message.
     */
    private void registerByPhoneType(ResponseCallback<JsonObject> callBack) {
        if (DeviceTypeUtil.isHuawei()) {
            registerHuawei(callBack);
        } else if (DeviceTypeUtil.isXiaomi()) {
            registerXiaomi(callBack);
        } else if (DeviceTypeUtil.isMeizu()) {
            registerMeizu(callBack);
        } else if (DeviceTypeUtil.isOppo()) {
            registerOppo(callBack);
        } else if (DeviceTypeUtil.isVivo()) {
            registerVivo(callBack);

        } else {
            if (null != callBack) {
                callBack.onFailure(-1, "型号不支持", null);
            }
        }
    }

    /**
     * The Vivo SDK registration runs on the background runner, and the regId is read afterwards in
     * onSuccess.
     */
    private void registerVivo(ResponseCallback<JsonObject> callBack) {
        if (task == null) {
            task = new AsyncTaskRunner();
        }
        task.start(new Callable() {

            @Override
            public Object call() throws Exception {
                VivoPushManager.getInstance().register(null);
                return 0;
            }
        }, new AsyncCallback() {

            @Override
            public void onSuccess(Object object) {
                String temp = VivoPushManager.getInstance().getRegId();
                String lastToken = CacheUtil.getValue("epointPushToken");
                // An upload is needed only when the new regId is non-empty and the cached token
                // does not start with it. For example, regId "abc" with cache "abc;vivo" needs
                // nothing, while cache "old;xiaomi" is replaced with "abc;vivo".
                boolean mNeedUpdateToken = !TextUtils.isEmpty(temp) && (TextUtils.isEmpty(lastToken) || !lastToken.startsWith(temp));
                if (mNeedUpdateToken) {// 更新token
                    // The ";vivo" suffix records in the cached value which platform issued the
                    // token.
                    temp = VivoPushManager.getInstance().getRegId() + ";vivo";
                    CacheUtil.setValue("epointPushToken", temp);
                    if (AppConfig.getInstance().isModuleEnabled("message"))
                        updateDeviceNum(temp, callBack);
                    else {
                        JsonObject body = new JsonObject();
                        body.addProperty("token", temp);
                        if (null != callBack)
                            callBack.onResponse(body);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // An exception thrown during background registration reaches the caller as code -1
                // with the throwable's message.
                if (null != callBack)
                    callBack.onFailure(-1, throwable.getMessage(), null);
            }
        });
    }

    /**
     * Huawei's token comes from getToken on the background runner and reaches onSuccess as its
     * result object.
     */
    private void registerHuawei(ResponseCallback<JsonObject> callBack) {
        if (task == null) {
            task = new AsyncTaskRunner();
        }
        task.start(new Callable() {

            @Override
            public Object call() throws Exception {
                return HuaweiPushManager.getInstance().getToken();
            }
        }, new AsyncCallback() {

            @Override
            public void onSuccess(Object object) {
                String token = object.toString();
                // Unlike the other platforms, Huawei rewrites the cache on every success. An empty
                // token keeps a cached Huawei value: token "" with cache "x;huawei" keeps
                // "x;huawei", but with cache "y;oppo" it stores ";huawei".
                String deviceNum = token + ";huawei";
                String cacheDeviceNum = CacheUtil.getValue("epointPushToken");
                if (cacheDeviceNum.endsWith(";huawei")) {
                    if (TextUtils.isEmpty(token)) {
                        deviceNum = cacheDeviceNum;
                    }
                }
                // CCIM gets the raw token, without the ";huawei" suffix.
                CCIMUtil.setPushToken(context, token);
                CacheUtil.setValue("epointPushToken", deviceNum);
                if (AppConfig.getInstance().isModuleEnabled("message"))
                    updateDeviceNum(deviceNum, callBack);
                else {
                    JsonObject body = new JsonObject();
                    body.addProperty("token", deviceNum);
                    if (null != callBack)
                        callBack.onResponse(body);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (null != callBack)
                    callBack.onFailure(-1, throwable.getMessage(), null);
            }
        });
    }

    /**
     * Meizu follows the Vivo pattern, using the push id in place of the regId.
     */
    private void registerMeizu(ResponseCallback<JsonObject> callBack) {
        if (task == null) {
            task = new AsyncTaskRunner();
        }
        task.start(new Callable() {

            @Override
            public Object call() throws Exception {
                MeizuPushManager.getInstance().register();
                return 0;
            }
        }, new AsyncCallback() {

            @Override
            public void onSuccess(Object object) {
                String newToken =MeizuPushManager.getInstance().getPushId();
                String lastToken = CacheUtil.getValue("epointPushToken");
                // Same prefix test as Vivo, so an unchanged push id leads to no cache write and no
                // upload.
                boolean mNeedUpdateToken = !TextUtils.isEmpty(newToken) && (TextUtils.isEmpty(lastToken) || !lastToken.startsWith(newToken));
                if (mNeedUpdateToken) {// 更新token
                    newToken = MeizuPushManager.getInstance().getPushId() + ";meizu";
                    CacheUtil.setValue("epointPushToken", newToken);
                    if (AppConfig.getInstance().isModuleEnabled("message"))
                        updateDeviceNum(newToken, callBack);
                    else {
                        JsonObject body = new JsonObject();
                        body.addProperty("token", newToken);
                        if (null != callBack)
                            callBack.onResponse(body);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (null != callBack)
                    callBack.onFailure(-1, throwable.getMessage(), null);
            }
        });
    }

    private void registerOppo(ResponseCallback<JsonObject> callBack) {
        // Oppo's key and secret come from string resources; if either is empty, the caller gets
        // code -1 with a parameters-incomplete message.
        String appKey = context.getString(R.string.epoint_push_oppo_appkey);
        String appSecret = context.getString(R.string.epoint_push_oppo_appsecret);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            if (null != callBack)
                callBack.onFailure(-1, "参数不完整", null);
            return;
        }
        // The Oppo SDK is initialised here with the application from ImageOptions and the debug
        // flag, and registration goes ahead only if init returns true. The result arrives through
        // the listener, not the shared runner.
        if (OppoPushManager.getInstance().init(ImageOptions.getApplication(), enableDebug)) {
            OppoPushManager.getInstance().register(appKey, appSecret, new OppoPushListener() {

                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onSetPushTime(int i, String s) {

                }

                @Override
                public void onRegister(int code, String registrationId) {
                    // Code 0 means success, and the token is cached and uploaded with no
                    // comparison to the cached value. Any other code is passed to the caller as
                    // the errorCode.
                    if (code == 0) {// 注册成功
                        String newToken = registrationId + ";oppo";
                        CacheUtil.setValue("epointPushToken", newToken);
                        if (AppConfig.getInstance().isModuleEnabled("message"))
                            updateDeviceNum(newToken, callBack);
                        else {
                            JsonObject body = new JsonObject();
                            body.addProperty("token", newToken);
                            if (null != callBack)
                                callBack.onResponse(body);
                        }
                    } else {
                        if (null != callBack)
                            callBack.onFailure(code, "注册OPPO失败", null);
                    }
                }

                @Override
                public void onUnRegister(int i) {

                }
            });
        }
    }

    /**
     * Xiaomi follows the Meizu pattern, using the regId.
     */
    private void registerXiaomi(ResponseCallback<JsonObject> callBack) {
        if (task == null) {
            task = new AsyncTaskRunner();
        }
        task.start(new Callable() {

            @Override
            public Object call() throws Exception {
                XiaomiPushManager.getInstance().register();
                return 0;
            }
        }, new AsyncCallback() {

            @Override
            public void onSuccess(Object object) {
                String newToken = XiaomiPushManager.getInstance().getRegId();
                String lastToken = CacheUtil.getValue("epointPushToken");
                // Same prefix test as Vivo and Meizu, with ";xiaomi" appended to a changed regId.
                boolean mNeedUpdateToken = !TextUtils.isEmpty(newToken) && (TextUtils.isEmpty(lastToken) || !lastToken.startsWith(newToken));
                if (mNeedUpdateToken) {// 更新token
                    newToken = XiaomiPushManager.getInstance().getRegId() + ";xiaomi";
                    CacheUtil.setValue("epointPushToken", newToken);
                    if (AppConfig.getInstance().isModuleEnabled("message"))
                        updateDeviceNum(newToken, callBack);
                    else {
                        JsonObject body = new JsonObject();
                        body.addProperty("token", newToken);
                        if (null != callBack)
                            callBack.onResponse(body);
                    }
                }
                // Unlike init, this alias step runs after every successful registration, whether
                // or not the token changed, and without the ccim module or MIUI checks.
                CCIMUtil.getImei(context, new ResponseCallback<String>() {

                    @Override
                    public void onResponse(@Nullable String response) {
                        MiPushClient.setAlias(context, response,
                                null);
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject data) {

                    }
                });
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (null != callBack)
                    callBack.onFailure(-1, throwable.getMessage(), null);
            }
        });
    }

    /**
     * Each unRegister helper calls its platform manager's unregister and is run on the shared
     * runner's background thread by unRegister.
     */
    private void unRegisterHuawei(ResponseCallback<JsonObject> callBack) {
        HuaweiPushManager.getInstance().unregister();
    }

    private void unRegisterXiaomi(ResponseCallback<JsonObject> callBack) {
        XiaomiPushManager.getInstance().unregister();
    }

    private void unRegisterMeizu(ResponseCallback<JsonObject> callBack) {
        MeizuPushManager.getInstance().unregister();
    }

    private void unRegisterOppo(ResponseCallback<JsonObject> callBack) {
        OppoPushManager.getInstance().unregister();
    }

    private void unRegisterVivo(ResponseCallback<JsonObject> callBack){
        // The cast to VivoPushListener picks which unregister overload receives the null.
        VivoPushManager.getInstance().unregister((VivoPushListener) null);
    }

    /**
     * 更新token
     */
    private void updateDeviceNum(String devicenumber, ResponseCallback<JsonObject> callBack) {
        // Sends the token to the message plugin's server operation through PluginManager, together
        // with a "method" of "updateDeviceNum".
        Map<String, String> param = new HashMap<>();
        param.put("method", "updateDeviceNum");
        // An empty device number is sent as "clean", the form unRegister uses to clear the server
        // binding.
        param.put("devicenumber", TextUtils.isEmpty(devicenumber) ? "clean" : devicenumber);
        PluginManager.getInstance().request(context, "message.provider.serverOperation", param,
                new ResponseCallback<JsonObject>() {

                    @Override
                    public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject data) {
                        // When clearing, a failure is handled like a success: status "0" and
                        // onResponse(null). So the server step started by unRegister never reports
                        // onFailure to its caller.
                        if (TextUtils.isEmpty(devicenumber)) {
                            CacheUtil.setValue("epointPushStatus", "0");
                            if (null != callBack)
                                callBack.onResponse(null);
                        } else {
                            // For a non-empty token, the server's failure is passed on unchanged
                            // and the cached status is left as it was.
                            if (null != callBack)
                                callBack.onFailure(errorCode, message, data);
                        }
                    }

                    @Override
                    public void onResponse(JsonObject response) {
                        if (TextUtils.isEmpty(devicenumber)) {
                            CacheUtil.setValue("epointPushStatus", "0");
                            if (null != callBack)
                                callBack.onResponse(null);
                        } else {
                            // Status "1" is set only here, after the server accepts a non-empty
                            // token; from then on register reuses the cached token instead of
                            // calling the platform SDK.
                            CacheUtil.setValue("epointPushStatus", "1");
                            if (null != callBack) {
                                // The caller gets the uploaded value, suffix included, under
                                // "token", the same shape used when the message module is
                                // disabled.
                                JsonObject body = new JsonObject();
                                body.addProperty("token", devicenumber);
                                if (null != callBack)
                                    callBack.onResponse(body);
                            }
                        }
                    }
                });
    }

}
