/*
 * Declares the contact REST endpoints as Retrofit calls and wraps each in a static helper that
 * builds its JSON params text. The helpers call service(), which builds a fresh authenticated
 * Retrofit service from the configured business URL, then call the matching endpoint and return
 * its Observable. service() and params run immediately when a helper is called. An invalid address
 * therefore throws from the helper itself, before anything subscribes.
 */
package com.quaralia.contact.api;

import android.util.Base64;

import io.reactivex.Observable;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 通讯录接口。每个请求都是表单 POST，字段 params 为 JSON 文本；静态方法拼好 params 后调用对应接口，
 * 服务建在业务地址（business-rest-url）上。
 */
public interface ContactService {

    /**
     * Each endpoint path is relative, so it resolves against the base URL. The response body is
     * read as BaseData wrapping a JsonObject.
     */
    @FormUrlEncoded
    @POST("getuserinfo")
    Observable<BaseData<JsonObject>> requestUserInfo(@Field("params") String params);

    @FormUrlEncoded
    @POST("getpersonaldetail")
    Observable<BaseData<JsonObject>> requestPersonalDetail(@Field("params") String params);

    /**
     * Shared by getUserDetail and getUserDetailBySequence, which differ only in the key they send.
     */
    @FormUrlEncoded
    @POST("getuserdetail")
    Observable<BaseData<JsonObject>> requestUserDetail(@Field("params") String params);

    @FormUrlEncoded
    @POST("getuserinfolist")
    Observable<BaseData<JsonObject>> requestUserInfoList(@Field("params") String params);

    @FormUrlEncoded
    @POST("getouanduserlist")
    Observable<BaseData<JsonObject>> requestOuAndUsers(@Field("params") String params);

    @FormUrlEncoded
    @POST("getparentoulist")
    Observable<BaseData<JsonObject>> requestParentOuList(@Field("params") String params);

    @FormUrlEncoded
    @POST("getouinfo")
    Observable<BaseData<JsonObject>> requestOuInfo(@Field("params") String params);

    @FormUrlEncoded
    @POST("getalluserlistbyou")
    Observable<BaseData<JsonObject>> requestAllUsersInOu(@Field("params") String params);

    @FormUrlEncoded
    @POST("searchuser")
    Observable<BaseData<JsonObject>> requestSearchUsers(@Field("params") String params);

    @FormUrlEncoded
    @POST("getgrouplist")
    Observable<BaseData<JsonObject>> requestGroupList(@Field("params") String params);

    @FormUrlEncoded
    @POST("getgroupmemberlist")
    Observable<BaseData<JsonObject>> requestGroupMembers(@Field("params") String params);

    @FormUrlEncoded
    @POST("addgroup")
    Observable<BaseData<JsonObject>> requestAddGroup(@Field("params") String params);

    @FormUrlEncoded
    @POST("editgroup")
    Observable<BaseData<JsonObject>> requestEditGroup(@Field("params") String params);

    @FormUrlEncoded
    @POST("deletegroup")
    Observable<BaseData<JsonObject>> requestDeleteGroup(@Field("params") String params);

    @FormUrlEncoded
    @POST("addgroupmember")
    Observable<BaseData<JsonObject>> requestAddGroupMember(@Field("params") String params);

    @FormUrlEncoded
    @POST("deletegroupmember")
    Observable<BaseData<JsonObject>> requestRemoveGroupMember(@Field("params") String params);

    @FormUrlEncoded
    @POST("updatephoto")
    Observable<BaseData<JsonObject>> requestUploadPhoto(@Field("params") String params);

    @FormUrlEncoded
    @POST("updatepersonalinfo")
    Observable<BaseData<JsonObject>> requestUpdatePersonalInfo(@Field("params") String params);

    @FormUrlEncoded
    @POST("updatepassword")
    Observable<BaseData<JsonObject>> requestUpdatePassword(@Field("params") String params);

    @FormUrlEncoded
    @POST("getsecondoulist")
    Observable<BaseData<JsonObject>> requestSecondOuList(@Field("params") String params);

    @FormUrlEncoded
    @POST("changesecondou")
    Observable<BaseData<JsonObject>> requestChangeSecondOu(@Field("params") String params);

    /**
     * Builds a new service on every call, with no caching. Retrofit resolves relative paths
     * against a base URL only when it ends in a slash, hence the fix-up below: a base ending in
     * …/rest becomes …/rest/.
     */
    static ContactService service() {
        String baseUrl = AppConfig.getInstance().getBusinessRestUrl();
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        ContactService service = AuthHeaders.createAuthService(baseUrl, ContactService.class);
        // A null result from the auth factory becomes an IllegalStateException naming the address,
        // thrown straight out of the calling helper.
        if (service == null) {
            throw new IllegalStateException("通讯录服务地址无效：" + baseUrl);
        }
        return service;
    }

    /**
     * 依次传入键和值，例如 params("ouguid", "1") 得到 {"ouguid":"1"}；null 值不写入
     */
    static String params(Object... pairs) {
        JsonObject jo = new JsonObject();
        // Walks the arguments as key/value pairs. With an odd count the last key has no value and
        // is dropped, and a key that is not a String throws ClassCastException.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // Numbers stay JSON numbers and everything else becomes its toString text. Example:
            // params("ouguid", "1", "pagesize", 20) gives {"ouguid":"1","pagesize":20}, and
            // params() gives {}.
            if (value instanceof Number) {
                jo.addProperty((String) pairs[i], (Number) value);
            } else if (value != null) {
                jo.addProperty((String) pairs[i], value.toString());
            }
        }
        return jo.toString();
    }

    static Observable<BaseData<JsonObject>> getUserInfo() {
        // Sends no fields, only the empty object {}.
        return service().requestUserInfo(params());
    }

    static Observable<BaseData<JsonObject>> getPersonalDetail() {
        return service().requestPersonalDetail(params());
    }

    /**
     * A null userguid gives {} as params.
     */
    static Observable<BaseData<JsonObject>> getUserDetail(String userguid) {
        return service().requestUserDetail(params("userguid", userguid));
    }

    static Observable<BaseData<JsonObject>> getUserDetailBySequence(String sequenceid) {
        return service().requestUserDetail(params("sequenceid", sequenceid));
    }

    /**
     * userguid、sequenceid 为分号分隔的多个 id
     */
    static Observable<BaseData<JsonObject>> getUserInfoList(String userguid, String sequenceid) {
        // A null argument is left out, so passing only sequenceid sends only that key.
        return service().requestUserInfoList(params("userguid", userguid, "sequenceid", sequenceid));
    }

    static Observable<BaseData<JsonObject>> getOuAndUsers(String ouguid) {
        return service().requestOuAndUsers(params("ouguid", ouguid));
    }

    static Observable<BaseData<JsonObject>> getParentOuList(String ouguid) {
        return service().requestParentOuList(params("ouguid", ouguid));
    }

    static Observable<BaseData<JsonObject>> getOuInfo(String ouguid) {
        return service().requestOuInfo(params("ouguid", ouguid));
    }

    static Observable<BaseData<JsonObject>> getAllUsersInOu(String ouguid, int currentpageindex, int pagesize) {
        // currentpageindex and pagesize go out as JSON numbers, not strings.
        return service().requestAllUsersInOu(params("ouguid", ouguid, "currentpageindex", currentpageindex, "pagesize", pagesize));
    }

    static Observable<BaseData<JsonObject>> searchUsers(String keyword, int currentpageindex, int pagesize) {
        return service().requestSearchUsers(params("keyword", keyword, "currentpageindex", currentpageindex, "pagesize", pagesize));
    }

    static Observable<BaseData<JsonObject>> getGroupList(boolean isPublic) {
        // Example: isPublic true sends {"ispublic":1}.
        return service().requestGroupList(params("ispublic", isPublic ? 1 : 0));
    }

    static Observable<BaseData<JsonObject>> getGroupMembers(boolean isPublic, String groupguid, String keyword, int currentpageindex, int pagesize) {
        // keyword may be null, in which case the keyword key is not sent.
        return service().requestGroupMembers(params("ispublic", isPublic ? 1 : 0, "groupguid", groupguid, "keyword", keyword,
                "currentpageindex", currentpageindex, "pagesize", pagesize));
    }

    static Observable<BaseData<JsonObject>> addGroup(String groupname) {
        return service().requestAddGroup(params("groupname", groupname));
    }

    static Observable<BaseData<JsonObject>> editGroup(String groupname, String groupguid) {
        // Both fields are sent; a null groupname is left out rather than sent empty.
        return service().requestEditGroup(params("groupname", groupname, "groupguid", groupguid));
    }

    static Observable<BaseData<JsonObject>> deleteGroup(String groupguid) {
        return service().requestDeleteGroup(params("groupguid", groupguid));
    }

    /**
     * objectguid 为分号分隔的多个用户 guid
     */
    static Observable<BaseData<JsonObject>> addGroupMember(String groupguid, String objectguid) {
        return service().requestAddGroupMember(params("groupguid", groupguid, "objectguid", objectguid));
    }

    static Observable<BaseData<JsonObject>> removeGroupMember(String groupguid, String objectguid) {
        return service().requestRemoveGroupMember(params("groupguid", groupguid, "objectguid", objectguid));
    }

    /**
     * piccontent 为 Base64 编码的图片
     */
    static Observable<BaseData<JsonObject>> uploadPhotoContent(String piccontenttype, String piccontent) {
        // The whole Base64 text travels as one form field.
        return service().requestUploadPhoto(params("piccontenttype", piccontenttype, "piccontent", piccontent));
    }

    static Observable<BaseData<JsonObject>> uploadPhoto(String piccontenttype, File file) {
        try {
            // The file is read and encoded at call time, on the caller's thread, not on
            // subscription. NO_WRAP keeps the text free of line breaks.
            return uploadPhotoContent(piccontenttype, Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            // Read errors come back as a failing Observable, while a bad service address still
            // throws directly.
            return Observable.error(e);
        }
    }

    static Observable<BaseData<JsonObject>> updatePersonalInfo(String key, String value) {
        // Sends the pair as two fields. Example: key "a" and value "b" give
        // {"key":"a","value":"b"}.
        return service().requestUpdatePersonalInfo(params("key", key, "value", value));
    }

    static Observable<BaseData<JsonObject>> updatePassword(String oldpwd, String newpwd) {
        // Both passwords are sent as given, inside the params JSON text.
        return service().requestUpdatePassword(params("oldpwd", oldpwd, "newpwd", newpwd));
    }

    static Observable<BaseData<JsonObject>> getSecondOuList() {
        return service().requestSecondOuList(params());
    }

    static Observable<BaseData<JsonObject>> changeSecondOu(String secondouguid, String primaryouguid) {
        // A null primaryouguid leaves that key out of the request.
        return service().requestChangeSecondOu(params("secondouguid", secondouguid, "primaryouguid", primaryouguid));
    }
}
