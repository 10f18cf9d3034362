/*
 * Builds the module service's base URL from the configured platform address and wraps two module
 * lookups. Each lookup packs its arguments into one JSON string sent as a form field. Each call
 * creates a new service through AuthHeaders.createService and returns null when no service comes
 * back, so callers must check for null before subscribing.
 */
package com.quaralia.ejs.api2;

import io.reactivex.Observable;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.Logger;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

/**
 * 模块的Api
 * 如：获取模块信息、版本信息
 */
public class ModuleApiCall {

    public static String getBaseUrl() {

        String platformUrl = AppConfig.getInstance().getPlatformUrl();
        // 去掉末尾的/
        if (platformUrl.endsWith("/")) {
            platformUrl = platformUrl.substring(0, platformUrl.lastIndexOf("/"));
        }
        String baseUrl = platformUrl + "/mobileappmodule/";
        Logger.logDebug("ZJGEmpApiCall->getBaseUrlToken->" + baseUrl);
        return baseUrl;
    }

    public static Observable<BaseData<JsonObject>> getVersionDetail(String moduleGuid, int verifyType) {
        ModuleService service = AuthHeaders.createService(getBaseUrl(), ModuleService.class);
        if (service == null) {
            return null;
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("moduleguid", moduleGuid);
            // verifyType goes out as a string, so 2 produces params
            // {"moduleguid":"…","versiontype":"2"}.
            jsonObject.addProperty("versiontype", verifyType + "");
            return service.getVersionDetail(jsonObject.toString());
        }
    }

    public static Observable<BaseData<JsonObject>> getModuleDetail(String moduleGuid) {
        ModuleService service = AuthHeaders.createService(getBaseUrl(), ModuleService.class);
        if (service == null) {
            return null;
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("moduleguid", moduleGuid);
            return service.getModuleDetail(jsonObject.toString());
        }
    }

}
