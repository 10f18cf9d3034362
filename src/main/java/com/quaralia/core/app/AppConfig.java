/*
 * Holds process-wide app settings in one lazily built instance. On construction each setting is
 * read from CacheUtil when the show_change_platform resource is "1", falling back to string
 * resources, and kept in fields. setLoggedIn, setUserInfo and setUserPwd write through to the
 * cache, while setBusinessRestUrl, setUserToken and setPlatformVersion change memory only. The URL
 * helpers build full addresses from platformUrl or businessRestUrl, and logout clears token and
 * login keys plus cookies.
 */
package com.quaralia.core.app;

import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.store.PrivacyManager;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private String platformUrl;
    private String appKey;
    private String platformType;
    private String platformVersion;
    private String businessRestUrl;
    private String securityType;
    private SecurityParam securityParam;
    private JSONObject userInfo;
    private boolean loggedIn;
    private JSONObject userToken;
    private boolean mainActivityAlive = false;
    private boolean enabled = true;
    private boolean showChangePlatform = false;
    private static AppConfig instance;
    private Map<String, String> extraParams = new HashMap<>();
    private int mainTaskId = 0;

    /**
     * Order matters: loadShowChangePlatform runs first because the later loaders consult
     * showChangePlatform, and loadSecurityType must precede loadConfig, whose loadSecurityParam
     * converts securityType to the numeric type.
     */
    private AppConfig() {
        loadShowChangePlatform();
        loadUserToken();
        loadPlatformUrl();
        loadOauthClientId();
        loadPlatformVersion();
        loadAppKey();
        loadPlatformType();
        loadSecurityType();
        loadLoginState();
        loadUserInfo();
        loadUserPwd();
        loadConfig();
    }

    /**
     * The cached key_PlatformURL value is used only when platform switching is allowed and the
     * value is non-empty; otherwise the platform_url resource applies, and the result stays ""
     * when that resource id is 0.
     */
    private void loadPlatformUrl() {
        String platformUrl = "";
        if (showChangePlatform) {
            platformUrl = CacheUtil.getString("key_PlatformURL");
        }
        if (TextUtils.isEmpty(platformUrl)) {
            int resid = ResManager.getStringInt("platform_url");
            if (resid != 0) {
                platformUrl = ImageOptions.getApplication().getString(resid);
            }
        }
        this.platformUrl = platformUrl;
    }

    private void loadPlatformVersion() {
        CacheUtil.getString("key_PlatformVersion");
    }


    /**
     * Type 1 yields two values and type 2 yields one, the cached sm2-public-key stored as-is; any
     * other type passes a null array to SecurityParam.
     */
    private void loadSecurityParam() {
        int type = StringUtil.toInt(securityType);
        String[] params = null;
        // key1 is Base64-decoded and reversed; key2 is Base64-decoded, parsed as a long and
        // reduced by 2018, so a decoded 5000 is stored as "2982". Any failure, such as a missing
        // value or a non-numeric key2, sets both entries to "".
        if (type == 1) {
            params = new String[2];
            try {
                String key1 = CacheUtil.getString("key1");
                key1 = new String(Base64.decode(key1, Base64.DEFAULT));
                key1 = new StringBuilder(key1).reverse().toString();
                params[0] = key1;
                String key2 = CacheUtil.getString("key2");
                key2 = new String(Base64.decode(key2, Base64.DEFAULT));
                long v = Long.parseLong(key2);
                v -= 2018;
                params[1] = "" + v;
            } catch (Exception e) {
                e.printStackTrace();
                params[0] = "";
                params[1] = "";
            }
        } else if (type == 2) {
            params = new String[1];
            String key = CacheUtil.getString("sm2-public-key");
            params[0] = key;
        }
        this.securityParam = new SecurityParam(type, params);
    }

    /**
     * Same cache-then-resource fallback as loadPlatformUrl, using key_SecurityType and the
     * security_type resource.
     */
    private void loadSecurityType() {
        String securityType = "";
        if (showChangePlatform) {
            securityType = CacheUtil.getString("key_SecurityType");
        }
        if (TextUtils.isEmpty(securityType)) {
            int resid = ResManager.getStringInt("security_type");
            if (resid != 0) {
                securityType = ImageOptions.getApplication().getString(resid);
            }
        }
        this.securityType = securityType;
    }

    /**
     * A missing or unparsable token leaves userToken null; getUserToken later substitutes an empty
     * object.
     */
    private void loadUserToken() {
        String userTokenStr = CacheUtil.getString("key_userToken");
        if (!TextUtils.isEmpty(userTokenStr)) {
            try {
                userToken = new JSONObject(userTokenStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty cache value gives an empty object, but a parse failure leaves userInfo null, which
     * getUserInfo covers.
     */
    private void loadUserInfo() {
        String userinfo = CacheUtil.getString("key_userInfo");
        try {
            if (TextUtils.isEmpty(userinfo)) {
                this.userInfo = new JSONObject();
            } else {
                this.userInfo = new JSONObject(userinfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadUserPwd() {
        CacheUtil.getString("key_userPwd");
    }

    public static AppConfig getInstance() {
        synchronized (AppConfig.class) {
            if (instance == null) {
                synchronized (AppConfig.class) {
                    if (instance == null) {
                        instance = new AppConfig();
                    }
                }
            }
            return instance;
        }
    }

    private void loadAppKey() {
        String appKey = "";
        if (showChangePlatform) {
            appKey = CacheUtil.getString("key_AppKey");
        }
        if (TextUtils.isEmpty(appKey)) {
            int resid = ResManager.getStringInt("app_key");
            if (resid != 0) {
                appKey = ImageOptions.getApplication().getString(resid);
            }
        }
        this.appKey = appKey;
    }

    /**
     * setBusinessRestUrl does not write to this cache key, so a later loadConfig replaces any
     * value set in memory with the cached one.
     */
    private void loadBusinessRestUrl() {
        this.businessRestUrl = CacheUtil.getString("business-rest-url");
    }

    /**
     * Only the exact resource text "1" enables the cached overrides; a missing resource disables
     * them.
     */
    private void loadShowChangePlatform() {
        int resid = ResManager.getStringInt("show_change_platform");
        if (resid == 0) {
            showChangePlatform = false;
        } else {
            String showPlatform = ImageOptions.getApplication().getString(resid);
            showChangePlatform = TextUtils.equals(showPlatform, "1");
        }
    }


    /**
     * Stored as "1" or "0"; any other value, including a missing key, reads as logged out.
     */
    private void loadLoginState() {
        this.loggedIn = "1".equals(CacheUtil.getString("key_isLogin"));
    }

    /**
     * Resolves the same value as loadAppKey and stores it in the cache under oauth-client-id
     * instead of a field.
     */
    private void loadOauthClientId() {
        String oauthClientId = "";
        if (showChangePlatform) {
            oauthClientId = CacheUtil.getString("key_AppKey");
        }
        if (TextUtils.isEmpty(oauthClientId)) {
            int resid = ResManager.getStringInt("app_key");
            if (resid != 0) {
                oauthClientId = ImageOptions.getApplication().getString(resid);
            }
        }
        CacheUtil.putString("oauth-client-id", oauthClientId);
    }

    private void loadPlatformType() {
        String appKey = "";
        if (showChangePlatform) {
            appKey = CacheUtil.getString("key_PlatformType");
        }
        if (TextUtils.isEmpty(appKey)) {
            int resid = ResManager.getStringInt("platform");
            if (resid != 0) {
                appKey = ImageOptions.getApplication().getString(resid);
            }
        }
        this.platformType = appKey;
    }

    /**
     * A repeated key replaces the earlier value in the map returned by getExtraParams.
     */
    public void putExtra(String key, String value){
        this.extraParams.put(key, value);
    }
    
    public void setMainActivityAlive(boolean alive) {
        this.mainActivityAlive = alive;
    }
    
    public boolean isMainActivityAlive() {
        return this.mainActivityAlive;
    }
    
    /**
     * Empty input, absolute http(s) URLs and an empty businessRestUrl all return url unchanged.
     * Otherwise the base is cut just after the text before "/rest/": base X/ctx/rest/v1 becomes
     * X/ctx/, and "pic.png" gives X/ctx/pic.png; a slash is added only when neither side has one.
     */
    public String resolveUrl(String url){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(businessRestUrl)){
            return url;
        }
        if(url.startsWith("http://") || url.startsWith("https://")){
            return url;
        }
        String ret = businessRestUrl;
        if(ret.contains("/rest/")){
            ret = ret.substring(0, ret.indexOf("/rest/") + 1);
        }
        if(!ret.endsWith("/") && !url.startsWith("/")){
            url = "/" + url;
        }
        return ret + url;
    }
    
    /**
     * 获取该参数，请调用本方法，不要去CacheUtil里面找
     */
    public String getBusinessRestUrl() {
        return businessRestUrl;
    }

    /**
     * 设置该值时，请调用本方法，不要去CacheUtil里面找
     */
    public void setBusinessRestUrl(String businessRestUrl) {
        this.businessRestUrl = businessRestUrl;
    }

    public String getPhotoUrl() {
        String photourl = getUserInfo().optString("photourl");
        return resolveUrl(photourl);
    }

    /**
     * The raw string is cached even when unparsable (null stored as ""), while memory gets an
     * empty object in that case.
     */
    public void setUserInfo(String userInfo) {
        CacheUtil.putString("key_userInfo", userInfo==null?"":userInfo);
        JSONObject json;
        if (TextUtils.isEmpty(userInfo)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                json = new JSONObject();
            }
        }
        this.userInfo = json;
    }

    /**
     * Returns the live map, so changes by callers are seen by every later reader.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getPlatformType() {
        return platformType;
    }

    public SecurityParam getSecurityParam() {
        return securityParam;
    }

    public String getSecurityType(){
        return this.securityType;
    }

    public int getMainTaskId() {
        return mainTaskId;
    }

    /**
     * Read as the id of the main app's task (ActivityStack, Epth5EJSWebLoader.onResume).
     */
    public void setMainTaskId(int mainTaskId) {
        this.mainTaskId = mainTaskId;
    }

    /**
     * Re-reads businessRestUrl from the cache and rebuilds securityParam; securityType itself is
     * not reloaded here.
     */
    public void loadConfig() {
        loadBusinessRestUrl();
        loadSecurityParam();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUnused(String token) {
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean isLogin) {
        this.loggedIn = isLogin;
        CacheUtil.putString("key_isLogin", isLogin?"1":"0");
    }

    /**
     * userInfo and the cached password are left in place.
     */
    public void logout() {
        loggedIn = false;
        userToken = null;
        CacheUtil.remove("key_userToken");
        CacheUtil.remove("key_userGetTokenTime");
        CacheUtil.remove("key_isLogin");
        IntentHelper.clearCookie(ImageOptions.getApplication());
    }

    public void setUserToken(JSONObject userToken) {
        this.userToken = userToken;
    }

    /**
     * Null is replaced by an empty object on read, so this never returns null, even after
     * setUserToken(null).
     */
    public JSONObject getUserToken() {
        if(userToken==null){
            userToken = new JSONObject();
        }
        return userToken;
    }

    public JSONObject getUserInfo() {
        if(userInfo==null){
            userInfo = new JSONObject();
        }
        return userInfo;
    }

    /**
     * The slash is appended before the "/rest/" check, so a base ending in "/rest" is cut too.
     * Trace: base X/app/rest/api becomes X/app/rest/api/, then X/app/; "/img/a.png" loses its
     * leading slash, giving X/app/img/a.png.
     */
    public String getAbsoluteUrl(String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl))
            return relativeUrl;
        String string = this.platformUrl;
        if (!string.endsWith("/")) {
            string += "/";
        }
        if (string.contains("/rest/")) {
            string = string.substring(0, string.indexOf("/rest/") + 1);
        }
        relativeUrl = relativeUrl.startsWith("/") ? relativeUrl.substring(1) : relativeUrl;
        return string + relativeUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns null when unset; otherwise the ";"-separated entries, so "x;y" gives two.
     */
    public String[] getAuthorizeDomains() {
        String domains = CacheUtil.getString("ejs-authorize-domains");
        if (TextUtils.isEmpty(domains)) {
            return null;
        }
        return domains.split(";");
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setUserPwd(String pwd) {
        CacheUtil.putString("key_userPwd", pwd);
    }

    /**
     * The consent flag is saved before clearAgreement and written back after it, so consent
     * survives the reset. businessRestUrl is blanked in memory only.
     */
    public void resetPrivacyAgreement() {
        // 清除缓存时保留隐私协议的同意状态
        String isAgree = CacheUtil.getString("PrivacyisAgree");
        PrivacyManager.getInstance().clearAgreement();
        CacheUtil.putString("PrivacyisAgree", isAgree);
        setBusinessRestUrl("");
    }

    public String getStringResource(String key) {
        String value = "";
        int stringId = ResManager.getStringInt(key);
        if (stringId != 0) {
            value = ImageOptions.getApplication().getString(stringId);
        }
        return value;
    }

    /**
     * A name containing "|" is true if any part is enabled: "ccim|im" checks ccim_enable, then
     * im_enable. Each part needs its resource to be exactly "1"; a missing resource counts as off.
     */
    public boolean isModuleEnabled(String moduleName) {
        boolean enabled;
        if (moduleName.contains("|")) {
            String[] splits = moduleName.split("\\|");
            for (String split : splits) {
                enabled = isModuleEnabled(split);
                if (enabled)
                    return enabled;
            }
            return false;
        }
        String enable = getStringResource(moduleName + "_enable");
        enabled = "1".equals(enable);

        return enabled;
    }

    public String getMobileAuthorizeMode() {
        String mode = CacheUtil.getString("oauth-mobile-authorize");
        return TextUtils.isEmpty(mode) ? "cookie" : mode;
    }
}
