/*
 * Serves contact, organization, group and password requests. invoke reads every argument from the
 * string map, normalizes the business REST base URL, and dispatches on the case-insensitive
 * "method" value to one private handler. Most handlers call a ContactService endpoint, pass it
 * through a RetryTransformers transformer, and forward the BaseDataObserver data or failure to the
 * caller's ResponseCallback, sometimes reshaping the JSON first. When the "ccim" module is
 * enabled, normalizeSequenceId and normalizeUserList rename ccworksequenceid to sequenceid before
 * results are returned or stored. The SM2 password path chains through PasswordEncryptCallback,
 * EncryptResultCallback and EncryptedPasswordCallback.
 */
package com.quaralia.contact.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.quaralia.contact.sync.SyncHelper;
import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.contact.api.ContactService;
import com.quaralia.contact.database.ContactDatabase;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.manager.AppManager;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.net.retry.RetryTransformers;
import com.quaralia.core.util.security.CryptoUtil;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactPlugin extends PluginAction {
    /**
     * Business REST URL, re-read from AppConfig on every invoke; a "/" is appended when it does
     * not already end with one.
     */
    private String baseUrl;
    /**
     * Created lazily at the top of invoke. loadContactDetail and loadPersonalDetail parse
     * responses with it, so they rely on invoke having run first.
     */
    private Gson gson;
    /**
     * One SyncHelper is kept for the plugin's life, so a later synOrganization call can see
     * whether an earlier sync is still running.
     */
    private SyncHelper syncHelper;
    /**
     * Emptied at the start of every invoke rather than replaced, so the same JsonObject instance
     * is kept across calls.
     */
    private JsonObject cachedJson;

    /**
     * Deletes a group once checkNotNull accepts groupguid. Response data and the server's failure
     * code are forwarded unchanged, and a null callback simply drops the result.
     */
    @SuppressLint("CheckResult")
    private void deleteGroup(String groupguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(groupguid, callback)) {
            ContactService.deleteGroup(groupguid)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(code, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the user info with RetryTransformers.transformer(false) instead of the
     * defaultTransformer used by the other requests. With ccim enabled, it renames the top-level
     * sequence id before forwarding.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo(final ResponseCallback<JsonObject> callback) {
        ContactService.getUserInfo()
                .compose(RetryTransformers.transformer(false))
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        normalizeSequenceId(data);
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * The service gets true only when groupType equals "public" exactly, with case counted. A null
     * value or any other value, for example "Public", passes false.
     */
    @SuppressLint("CheckResult")
    private void loadGroupList(String groupType, final ResponseCallback<JsonObject> callback) {
        ContactService.getGroupList(TextUtils.equals("public", groupType))
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * Lists an organization's child units and users for ouGuid. Each object in "userlist" is
     * normalized in place, and only when a callback exists to receive it, before the whole
     * response is forwarded.
     */
    @SuppressLint("CheckResult")
    private void loadOuAndUsers(String ouGuid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(ouGuid, callback)) {
            ContactService.getOuAndUsers(ouGuid)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                normalizeUserList(data, "userlist");
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(code, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * Needs at least one of userguid or sequenceid; when both are null, no request is made and the
     * callback is never called. A non-null sequenceid wins, so passing both looks the user up by
     * sequence.
     */
    @SuppressLint("CheckResult")
    private void loadContactDetail(String userguid, String sequenceid, final ResponseCallback<JsonObject> callback) {
        if (userguid != null || sequenceid != null) {
            Observable<BaseData<JsonObject>> o = sequenceid == null ? ContactService.getUserDetail(userguid) : ContactService.getUserDetailBySequence(sequenceid);
            o.compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            // Renaming happens before parsing, so the bean built by gson and saved
                            // below comes from the normalized JSON.
                            normalizeSequenceId(data);
                            UserDetailBean userDetailBean = gson.fromJson(data.toString(), UserDetailBean.class);
                            // Each successful lookup is written to ContactDatabase before the
                            // caller is answered, so a failed save is reached before onResponse.
                            ContactDatabase.saveUserDetail(userDetailBean);
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(code, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * Returns the ancestor chain of an organization under the key "infolist", instead of the
     * server's key.
     */
    @SuppressLint("CheckResult")
    private void loadParentOuList(String ouguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(ouguid, callback)) {
            // A guid that is empty or only whitespace, for example "  ", is answered at once with
            // an empty object, and no request is sent.
            if ("".equals(ouguid.trim())) {
                callback.onResponse(new JsonObject());
                return;
            }
            ContactService.getParentOuList(ouguid)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            // The response is rebuilt so that only "parentoulist" is kept, renamed
                            // to "infolist". If it is missing or not an array, the caller receives
                            // {}.
                            JsonObject parentObject = new JsonObject();
                            if (data.has("parentoulist") && data.get("parentoulist") instanceof JsonArray) {
                                parentObject.add("infolist", data.get("parentoulist"));
                            }
                            callback.onResponse(parentObject);
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(code, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * Unlike loadContactDetail, this lookup is not written to ContactDatabase. Failures are
     * reported with code 0 in place of the server's code, keeping only the message and data.
     */
    @SuppressLint("CheckResult")
    private void loadUserDetailBySequence(String sequenceid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(sequenceid, callback)) {
            ContactService.getUserDetailBySequence(sequenceid)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                normalizeSequenceId(data);
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(0, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * Entry point for the plugin. All known keys are read up front and only the ones the chosen
     * handler needs are passed on; a key absent from the map reads as null.
     */
    @Override
    public void invoke(Context mContext, Map<String, String> arg, final ResponseCallback<JsonObject> callback) {
        if (gson == null) {
            gson = new Gson();
        }
        // Stops before any other work when checkNotNull rejects the argument map.
        if (!checkNotNull(arg, callback)) {
            return;
        }
        String method = arg.get("method");
        String userguid = arg.get("userguid");
        String ouguid = arg.get("ouguid");
        String groupType = arg.get("type");
        String searchKey = arg.get("keyword");
        String groupguid = arg.get("groupguid");
        String groupname = arg.get("groupname");
        String objectguid = arg.get("objectguid");
        String piccontenttype = arg.get("piccontenttype");
        String piccontent = arg.get("piccontent");
        String picpath = arg.get("picpath");
        String isSyncAll = arg.get("issynall");
        String key = arg.get("key");
        String value = arg.get("value");
        String oldpwd = arg.get("oldpwd");
        String newpwd = arg.get("newpwd");
        String currentpageindex = arg.get("currentpageindex");
        String pagesize = arg.get("pagesize");
        String sequenceid = arg.get("sequenceid");
        String encrypttype = arg.get("encrypttype");

        // The normalized URL is written back to AppManager's config on every call, so the config
        // holds the value ending in "/".
        baseUrl = AppConfig.getInstance().getBusinessRestUrl();
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        AppManager.getInstance().getConfig().setBusinessRestUrl(baseUrl);
        if (cachedJson == null) {
            cachedJson = new JsonObject();
        } else {
            //清空cacheJson数据
            Set<String> keySet = cachedJson.keySet();
            // Each pass takes a fresh iterator and removes its first key through the JsonObject,
            // never through the iterator itself. The loop ends once the key set is empty.
            while (keySet.iterator().hasNext()) {
                String keyStr = keySet.iterator().next();
                cachedJson.remove(keyStr);
            }
        }
        // Method names match case-insensitively, so "getouanduserlist" also reaches
        // loadOuAndUsers; a null method matches none of them.
        if ("getOUAndUserList".equalsIgnoreCase(method)) {//获取下级组织和联系人
            loadOuAndUsers(ouguid, callback);
        } else if ("getParentOUList".equalsIgnoreCase(method)) {//获取机构父级列表
            loadParentOuList(ouguid, callback);
        } else if ("getContactDetailInfo".equalsIgnoreCase(method)) {//获取联系人详情
            loadContactDetail(userguid, sequenceid, callback);
        } else if ("getPersonalDetailInfo".equalsIgnoreCase(method)) {//获取个人信息详情
            loadPersonalDetail(callback);
        } else if ("getUserInfo".equalsIgnoreCase(method)) {
            loadUserInfo(callback);
        } else if ("getGroupList".equalsIgnoreCase(method)) {//获取群组列表
            loadGroupList(groupType, callback);
        } else if ("getGroupMemberList".equalsIgnoreCase(method)) {//获取群组成员列表
            loadGroupMembers(mContext, groupType, groupguid, searchKey, currentpageindex, pagesize, callback);
        } else if ("addMyGroup".equalsIgnoreCase(method)) {//新增群组
            addGroup(groupname, callback);
        } else if ("editMyGroup".equalsIgnoreCase(method)) {//编辑群组
            editGroup(groupname, groupguid, callback);
        } else if ("deleteMyGroup".equalsIgnoreCase(method))  {//删除群组
            deleteGroup(groupguid, callback);
        } else if ("addMyGroupMember".equalsIgnoreCase(method)) {//增加群成员
            addGroupMember(groupguid, objectguid, callback);
        } else if ("deleteMyGroupMember".equalsIgnoreCase(method)) {//删除群成员
            removeGroupMember(groupguid, objectguid, callback);
        } else if ("updatePersonalPhoto".equalsIgnoreCase(method)) {
            uploadPhoto(piccontenttype, piccontent, picpath, callback);
        } else if ("editPersonalInfo".equalsIgnoreCase(method)) {//修改个人信息
            updatePersonalInfo(key, value, callback);
        } else if ("editPersonalPwd".equalsIgnoreCase(method)) { // 修改密码
            changePassword(mContext, oldpwd, newpwd, callback);
        } else if ("synOrganization".equalsIgnoreCase(method)) {//同步组织机构
            syncOrganization(mContext, isSyncAll, callback);
        } else if ("searchContactsWithKeyword".equalsIgnoreCase(method)) {//关键字搜索联系人
            // A null keyword becomes "", so the search always sends a string.
            searchContacts(searchKey == null ? "" : searchKey, currentpageindex, pagesize, callback);
        } else if ("getUserDetailWithSequenceid".equalsIgnoreCase(method)){ // 获取联系人详情
            loadUserDetailBySequence(sequenceid, callback);
        } else if ("getAllUserListWithOUGuid".equalsIgnoreCase(method)){ //获取机构内的联系人
            loadAllUsersInOu(ouguid, callback);
        } else if("getUserInfoList".equalsIgnoreCase(method)){
            loadUserInfoList(userguid, sequenceid, callback);
        } else if ("getOUInfo".equalsIgnoreCase(method)){
            loadOuInfo(ouguid, callback);
        } else if ("editPwd".equalsIgnoreCase(method)){ // 密码更新接口
            editPassword(mContext, oldpwd, newpwd, encrypttype, callback);
        } else if("getSecondOuList".equalsIgnoreCase(method)) {
            loadSecondOuList(callback);
        } else if("changeSecondOu".equalsIgnoreCase(method)) {
            // Argument order matters: ouguid is passed as the secondary-unit guid and userguid as
            // the primary-unit guid of changeSecondOu.
            changeSecondOu(ouguid, userguid, callback);
        } else {
            // Any unrecognized or null method name ends here and is reported through dataError.
            dataError(callback);
        }
    }

    /**
     * Only groupguid is checked; objectguid, the member to remove, is sent as given, null
     * included.
     */
    @SuppressLint("CheckResult")
    private void removeGroupMember(String groupguid, String objectguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(groupguid, callback)) {
            ContactService.removeGroupMember(groupguid, objectguid)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(code, message, data);
                            }
                        }
                    });
        }
    }


    /**
     * Only groupname is checked; groupguid is sent as given.
     */
    @SuppressLint("CheckResult")
    private void editGroup(String groupname, String groupguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(groupname, callback)) {
            ContactService.editGroup(groupname, groupguid)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(code, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * 获取机构信息
     */
    @SuppressLint("CheckResult")
    private void loadOuInfo(String ouguid, final ResponseCallback<JsonObject> callback) {
        // A null ouguid is reported through dataError, while an empty string is still sent to the
        // server.
        if (ouguid == null) {
            dataError(callback);
            return;
        }
        ContactService.getOuInfo(ouguid)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        // Only the nested "ouinfo" object is returned. If it is absent or not an
                        // object, the observer's own handleFailure reports code -1 with the raw
                        // response text as the message and null data.
                        if (data.has("ouinfo") && data.get("ouinfo") instanceof JsonObject) {
                            if (callback != null) {
                                callback.onResponse(data.get("ouinfo").getAsJsonObject());
                            }
                        } else {
                            handleFailure(-1, data.toString(), null);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * Public, unlike the other handlers, so it can be called without going through invoke.
     * toIntOrDefault is given -1 as the page-size fallback and 1 as the page-index fallback.
     */
    @SuppressLint("CheckResult")
    public void searchContacts(String keyword, String currentpageindex, String pagesize, final ResponseCallback<JsonObject> callback) {
        int pageSize = StringUtil.toIntOrDefault(pagesize, -1);
        int currentPageIndex = StringUtil.toIntOrDefault(currentpageindex, 1);
        ContactService.searchUsers(keyword, currentPageIndex, pageSize)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            // The reply carries only "infolist", holding the normalized "userlist"
                            // array, and "usercount" when present. Every other response field is
                            // dropped.
                            JsonObject userListObject = new JsonObject();
                            normalizeUserList(data, "userlist");
                            if (data.get("userlist") instanceof JsonArray) {
                                userListObject.add("infolist", data.get("userlist"));
                            }
                            if (data.has("usercount")) {
                                userListObject.add("usercount", data.get("usercount"));
                            }
                            callback.onResponse(userListObject);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * Uploads a new photo either from a file or from inline content. picpath is used when it is
     * non-empty, otherwise piccontent, and piccontenttype plus whichever source applies must pass
     * checkNotNull.
     */
    @SuppressLint("CheckResult")
    private void uploadPhoto(String piccontenttype, String piccontent, String picpath, final ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(piccontenttype, callback) || !checkNotNull(TextUtils.isEmpty(picpath) ? piccontent : picpath, callback)) {
            return;
        }
        Observable<BaseData<JsonObject>> o = null;
        if (!TextUtils.isEmpty(picpath)) {
            // A path to a file that does not exist leaves o null, and that is reported through
            // dataError below without any request.
            File file = new File(picpath);
            if (file.exists()) {
                o = ContactService.uploadPhoto(piccontenttype, file);
            }
        } else {
            o = ContactService.uploadPhotoContent(piccontenttype, piccontent);
        }
        if (o == null) {
            dataError(callback);
            return;
        }
        o.compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        //清除缓存
                        String photoUrl = AppConfig.getInstance().getPhotoUrl();
                        ImageLoader instance = ImageLoader.getInstance();
                        instance.getDiskCache().get(photoUrl).delete();
                        instance.getDiskCache().remove(photoUrl);
                        // When the server returns "photourl", it is written into the cached user
                        // info JSON. A JSONException is only printed, and the caller is still
                        // answered.
                        if (data.has("photourl")) {
                            String imgUrl = data.get("photourl").getAsString();
                            try {
                                JSONObject userInfo = AppConfig.getInstance().getUserInfo();
                                userInfo.putOpt("photourl", imgUrl);
                                AppConfig.getInstance().setUserInfo(userInfo.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * Sends one key/value pair of personal info with no validation; null values are passed through
     * to the service.
     */
    @SuppressLint("CheckResult")
    private void updatePersonalInfo(String key, String value, final ResponseCallback<JsonObject> callback) {
        ContactService.updatePersonalInfo(key, value)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * At least one of userguid or sequenceid is required, and both are passed to the service as
     * given. Objects in "infolist" are normalized, and failures report code 0.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfoList(String userguid, String sequenceid, final ResponseCallback<JsonObject> callback) {
        if (userguid == null && sequenceid == null) {
            dataError(callback);
            return;
        }
        ContactService.getUserInfoList(userguid, sequenceid)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            normalizeUserList(data, "infolist");
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(0, message, data);
                        }
                    }
                });
    }

    /**
     * Requests page 1 with page size -1, the same fallback values searchContacts and
     * loadGroupMembers use. Failures report code 0.
     */
    @SuppressLint("CheckResult")
    private void loadAllUsersInOu(String ouguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(ouguid, callback)) {
            ContactService.getAllUsersInOu(ouguid, 1, -1)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                normalizeUserList(data, "userlist");
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(0, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * Loads the current user's own detail, refreshes the cached photo URL, then normalizes and
     * stores the detail the same way loadContactDetail does.
     */
    @SuppressLint("CheckResult")
    private void loadPersonalDetail(final ResponseCallback<JsonObject> callback) {
        ContactService.getPersonalDetail()
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        try {
                            JSONObject userInfo = AppConfig.getInstance().getUserInfo();
                            String cachePhotoUrl = userInfo.optString("photourl");
                            String newPhotoUrl = data.get("photourl").getAsString();
                            // The cached user info is rewritten only when the URLs differ. For
                            // example, a cached value missing (optString gives "") and a new
                            // non-empty URL triggers a write, while equal strings skip it.
                            if (!TextUtils.equals(newPhotoUrl, cachePhotoUrl)){
                                userInfo = AppConfig.getInstance().getUserInfo();
                                userInfo.putOpt("photourl", newPhotoUrl);
                                AppConfig.getInstance().setUserInfo(userInfo.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        normalizeSequenceId(data);
                        UserDetailBean userDetailBean = gson.fromJson(data.toString(), UserDetailBean.class);
                        ContactDatabase.saveUserDetail(userDetailBean);
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * Lists the members of one group, optionally filtered by key. It uses the same "public" flag
     * as loadGroupList and the same paging fallbacks as searchContacts, and normalizes "userlist"
     * before forwarding.
     */
    @SuppressLint("CheckResult")
    private void loadGroupMembers(Context mContext, String grouptype, String groupguid, String key, String currentpageindex, String pagesize, final ResponseCallback<JsonObject> callback) {
        int pageSize = StringUtil.toIntOrDefault(pagesize, -1);
        int currentPageIndex = StringUtil.toIntOrDefault(currentpageindex, 1);
        ContactService.getGroupMembers(TextUtils.equals("public", grouptype), groupguid, key, currentPageIndex, pageSize)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            normalizeUserList(data, "userlist");
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * First step of the SM2 password change: asks the "sm.provider.operation" plugin to run
     * "encryptSM2" on the old password. PasswordEncryptCallback then encrypts the new password and
     * hands off to EncryptResultCallback, which sends the update, so the old password is always
     * encrypted first.
     */
    @SuppressLint("CheckResult")
    private void encryptPassword(Context mContext, String oldPwd, String newPwd, String encrypttype, final ResponseCallback<JsonObject> callback) {
        Map<String, String> arg = new HashMap<>();
        arg.put("method", "encryptSM2");
        arg.put("plaintext", oldPwd);
        // The key cached under "sm2-public-key" is added as "pubk" only when it is non-empty;
        // otherwise the provider is called without it.
        String s = CacheUtil.getString("sm2-public-key");
        if (!TextUtils.isEmpty(s)) {
            arg.put("pubk", s);
        }
        PluginManager.getInstance().invoke(mContext, "sm.provider.operation", arg, new PasswordEncryptCallback(this, newPwd, mContext, callback));
    }

    /**
     * Creates a group named groupname; the name is not checked before sending.
     */
    @SuppressLint("CheckResult")
    private void addGroup(String groupname, final ResponseCallback<JsonObject> callback) {
        ContactService.addGroup(groupname)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }

    /**
     * Only groupguid is checked; objectguid, the member to add, is sent as given.
     */
    @SuppressLint("CheckResult")
    private void addGroupMember(String groupguid, String objectguid, final ResponseCallback<JsonObject> callback) {
        if (checkNotNull(groupguid, callback)) {
            ContactService.addGroupMember(groupguid, objectguid)
                    .compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(code, message, data);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the list of secondary units and forwards the response unchanged.
     */
    @SuppressLint("CheckResult")
    private void loadSecondOuList(final ResponseCallback<JsonObject> callback){
        ContactService.getSecondOuList()
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }


    /**
     * Handles editPersonalPwd. Both passwords always go through CryptoUtil.encrypt before sending,
     * and only newpwd is checked, so oldpwd reaches CryptoUtil as given.
     */
    @SuppressLint("CheckResult")
    private void changePassword(final Context mContext, String oldpwd, String newpwd, final ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(newpwd, callback)) {
            return;
        }
        ContactService.updatePassword(CryptoUtil.encrypt(oldpwd), CryptoUtil.encrypt(newpwd))
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }


    /**
     * Switches the current secondary unit. Neither guid is validated, and failures keep the
     * server's code.
     */
    @SuppressLint("CheckResult")
    private void changeSecondOu(String secondOuGuid, String primaryOuGuid, final ResponseCallback<JsonObject> callback){
        ContactService.changeSecondOu(secondOuGuid, primaryOuGuid)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new BaseDataObserver<JsonObject>() {
                    @Override
                    protected void handleData(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    protected void handleFailure(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }
                });
    }


    /**
     * Moves a non-null ccworksequenceid into sequenceid as a string and deletes the old key,
     * overwriting any existing sequenceid. For example, {"ccworksequenceid": 42} becomes
     * {"sequenceid": "42"}; a missing or JSON-null value leaves the object untouched.
     */
    private void renameSequenceId(JsonObject jsonObject) {
        if (jsonObject.has("ccworksequenceid") &&!jsonObject.get("ccworksequenceid").isJsonNull() ) {
            jsonObject.addProperty("sequenceid", jsonObject.get("ccworksequenceid").getAsString());
            jsonObject.remove("ccworksequenceid");
        }
    }

    /**
     * Starts the organization sync through the shared SyncHelper. The full mode is used only when
     * isSyncAll equals "1"; "0", null or any other value passes false to setSyncAll.
     */
    @SuppressLint("CheckResult")
    private void syncOrganization(Context mContext, String isSyncAll, final ResponseCallback<JsonObject> callback) {
        if (syncHelper == null) {
            syncHelper = new SyncHelper();
        }
        // While a sync is running, a caller with a callback gets failure -1 with a fixed message,
        // and the running sync is left alone.
        if (syncHelper.isRunning() && callback != null) {
            callback.onFailure(-1, "正在同步...", null);
        } else {
            // The callback and mode are set before start, so the helper is configured for this
            // caller before it begins.
            syncHelper.setCallback(callback);
            syncHelper.setSyncAll(TextUtils.equals("1", isSyncAll));
            syncHelper.start(mContext);
        }
    }

    /**
     * Chooses the password encoding from encrypttype. "2" runs the SM2 plugin chain, "0" sends
     * both passwords as given, and anything else, null included, uses CryptoUtil.encrypt like
     * changePassword. Only newpwd is checked, and failures report code 0.
     */
    @SuppressLint("CheckResult")
    private void editPassword(final Context mContext, String oldpwd, String newpwd, String encrypttype, final ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(newpwd, callback)) {
            return;
        }
        if (TextUtils.equals("2", encrypttype)) { // SM2
            encryptPassword(mContext, oldpwd, newpwd, encrypttype, callback);
        } else {
            Observable<BaseData<JsonObject>> o;
            if (TextUtils.equals("0", encrypttype)) {
                o = ContactService.updatePassword(oldpwd, newpwd);
            } else {
                o = ContactService.updatePassword(CryptoUtil.encrypt(oldpwd), CryptoUtil.encrypt(newpwd));
            }
            o.compose(RetryTransformers.defaultTransformer())
                    .subscribe(new BaseDataObserver<JsonObject>() {
                        @Override
                        protected void handleData(JsonObject data) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }

                        @Override
                        protected void handleFailure(int code, String message, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(0, message, data);
                            }
                        }
                    });
        }
    }

    // 启用ccim时，将列表中每项的ccworksequenceid改为sequenceid
    private void normalizeUserList(JsonObject data, String memberListKey) {
        // Entries that are not objects, and keys that do not hold an array, are left as they are.
        // Matching entries are changed in place inside data, so the caller receives the same
        // object.
        if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            if (data.get(memberListKey) instanceof JsonArray) {
                JsonArray array = (JsonArray) data.get(memberListKey);
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(i) instanceof JsonObject) {
                        renameSequenceId(array.get(i).getAsJsonObject());
                    }
                }
            }
        }
    }

    /**
     * Applies renameSequenceId to the top-level object only, and only when ccim is enabled; arrays
     * inside it are handled by normalizeUserList.
     */
    private void normalizeSequenceId(JsonObject jsonObject) {
        if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            renameSequenceId(jsonObject);
        }
    }
}
