/*
 * Builds the IDLDApi Retrofit service from a base URL read from CacheUtil and returns the
 * resulting Call without running it. Each request method creates a new service, returns null when
 * AuthHeaders.createService gives null, and sends a JSON object string as the single "params" form
 * field. Callers must enqueue or execute the Call themselves and must handle a null result.
 */
package com.quaralia.dld.api;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.AuthHeaders;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DLDApiCall {
    /**
     * 获取后台请求路径
     */
    public static String getDLDUrl() {
        String baseurl = CacheUtil.getString("");
        // Retrofit requires a base URL ending in "/" before the relative paths in IDLDApi can
        // resolve against it.
        if (!baseurl.endsWith("/")) {
            baseurl = baseurl + "/";
        }
        return baseurl;
    }

    /**
     * 获取后台请求路径
     */
    public static String getH5DLDUrl() {
        // Same normalisation as getDLDUrl, reading the same cache key.
        String baseurl = CacheUtil.getString("");
        if (!baseurl.endsWith("/")) {
            baseurl = baseurl + "/";
        }
        return baseurl;
    }

    public Call<ResponseBody> freshuserright() {
        // String.replace swaps every "/common" in the base URL for "/oafreshuser". A URL without
        // that segment is used unchanged.
        IDLDApi iDLDApi = AuthHeaders.createService(getDLDUrl().replace("/common","/oafreshuser"),
                IDLDApi.class);
        if (iDLDApi == null) {
            return null;
        }
        // These requests carry an empty JSON object, so the field is sent as "{}".
        JsonObject pb = new JsonObject();
        return iDLDApi.freshuserright(pb.toString());
    }

    public Call<ResponseBody> getCurrentRole() {
        IDLDApi iDLDApi = AuthHeaders.createService(getDLDUrl(),
                IDLDApi.class);
        if (iDLDApi == null) {
            return null;
        }
        JsonObject pb = new JsonObject();
        return iDLDApi.getCurrentRole(pb.toString());
    }

    public Call<ResponseBody> getModuleData() {
        IDLDApi iDLDApi = AuthHeaders.createService(getDLDUrl(),
                IDLDApi.class);
        if (iDLDApi == null) {
            return null;
        }
        JsonObject pb = new JsonObject();
        return iDLDApi.getModuleData(pb.toString());
    }

    public Call<ResponseBody> reportLocation(double longitude, double latitude) {
        IDLDApi iDLDApi = AuthHeaders.createService(getDLDUrl(),
                IDLDApi.class);
        if (iDLDApi == null) {
            return null;
        }
        JsonObject pb = new JsonObject();
        // routetype is fixed at "1". Both coordinates are added as numbers and then serialised
        // with the rest into one JSON string.
        pb.addProperty("routetype", "1");
        pb.addProperty("", longitude);
        pb.addProperty("gisy", latitude);
        return iDLDApi.reportLocation(pb.toString());
    }
}
