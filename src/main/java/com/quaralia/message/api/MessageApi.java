/*
 * Builds Retrofit calls for the message REST service, with one static method per endpoint of
 * MessageService. Each method creates the service through AuthHeaders.createService using the URL
 * from getBaseUrl and returns null when that yields no service. Otherwise it packs its arguments
 * into a Gson JsonObject and passes the JSON text as the one form field MessageService declares.
 * The base URL and channelid are read from MessageManager's current config on every call, so a
 * replaced config applies from the next request. Calls are returned unexecuted, and the caller
 * enqueues or executes them and parses the ResponseBody.
 */
package com.quaralia.message.api;

import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.message.bean.MessageConfigBean;
import com.quaralia.message.manager.MessageManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MessageApi {

    /**
     * Requests one page of messages of a type. For example, typeid "notice", page 1 and size 20
     * send {"typeid":"notice","currentpageindex":1,"pagesize":20,"channelid":...}, with keys in
     * insertion order.
     */
    public static Call<ResponseBody> getMessageList(String typeid, int currentpageindex, int pageSize) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        // Callers must handle a null Call, and the same guard repeats in every method below.
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        jo.addProperty("typeid", typeid);
        jo.addProperty("currentpageindex", currentpageindex);
        jo.addProperty("pagesize", pageSize);
        jo.addProperty("channelid", config.channelid);
        return messageService.listMessageByType(jo.toString());
    }

    /**
     * Asks for the newest message of each type in this channel, and the payload is only
     * {"channelid":...}.
     */
    public static Call<ResponseBody> listFirstMessageEachTypeRequest() {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        jo.addProperty("channelid", config.channelid);
        return messageService.listFirstMessageEachType(jo.toString());
    }

    /**
     * Appends a trailing slash because Retrofit rejects a base URL without one and resolves
     * relative paths such as "getstatus_v7" against it, so a value ending in "/rest" becomes
     * "/rest/". A null or empty URL is returned unchanged, and what happens next is left to
     * AuthHeaders.createService.
     */
    private static String getBaseUrl() {
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        String url = config.messageresturl;
        if (!TextUtils.isEmpty(url)) {
            if (!url.endsWith("/")) {
                url += "/";
            }
        }
        return url;
    }

    /**
     * Sends the device number under the user's display name. optString yields an empty string when
     * "displayname" is absent, so the username key is still present.
     */
    public static Call<ResponseBody> updateIosDeviceNumRequest(String iosDeviceNum) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("username", AppConfig.getInstance().getUserInfo().optString("displayname"));
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        jo.addProperty("channelid", config.channelid);
        jo.addProperty("devicenumber", iosDeviceNum);
        return messageService.updateIosDeviceNum(jo.toString());
    }

    /**
     * Identifies the message only by messageguid, and sends no channelid.
     */
    public static Call<ResponseBody> getStatusRequest(String messageGuid) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("messageguid", messageGuid);
        return messageService.getStatus(jo.toString());
    }

    /**
     * istop and isenable travel as JSON strings, so "1" becomes "istop":"1". The int status
     * parameters of other methods become numbers, so 1 becomes "status":1.
     */
    public static Call<ResponseBody> setIsTopRequest(String typeid, String istop) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("typeid", typeid);
        jo.addProperty("istop", istop);
        return messageService.setIsTop(jo.toString());
    }

    public static Call<ResponseBody> setStatusRequest(String messageGuid, int status) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("messageguid", messageGuid);
        jo.addProperty("status", status);
        return messageService.setStatus(jo.toString());
    }

    public static Call<ResponseBody> getIsEnableRequest(String typeid) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("typeid", typeid);
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        jo.addProperty("channelid", config.channelid);
        return messageService.getIsEnable(jo.toString());
    }

    /**
     * Wraps the guids in an array, so ["a","b"] yields {"messageguids":["a","b"]} and an empty
     * array yields {"messageguids":[]}. The array itself must not be null, because the for-each
     * loop dereferences it.
     */
    public static Call<ResponseBody> deleteMessages(String[] messageguids) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonArray jo = new JsonArray();
        for (String guid : messageguids) {
            jo.add(guid);
        }
        JsonObject object = new JsonObject();
        object.add("messageguids", jo);
        return messageService.deleteMessage(object.toString());
    }

    /**
     * Applies one status to every message of a type in a single request, without a channelid.
     */
    public static Call<ResponseBody> updateAllMessageByTypeRequest(String typeid, int status) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("typeid", typeid);
        jo.addProperty("status", status);
        return messageService.updateAllMessageByType(jo.toString());
    }

    public static Call<ResponseBody> setIsEnableRequest(String typeid, String isenable) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("typeid", typeid);
        jo.addProperty("isenable", isenable);
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        jo.addProperty("channelid", config.channelid);
        return messageService.setIsEnable(jo.toString());
    }

    public static Call<ResponseBody> deleteMessageByTypeRequest(String typeid) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("typeid", typeid);
        return messageService.deleteMessageByType(jo.toString());
    }

    public static Call<ResponseBody> listAllMessageTypeRequest() {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        jo.addProperty("channelid", config.channelid);
        return messageService.listAllMessageType(jo.toString());
    }

    /**
     * Sends the same page payload as getMessageList plus a numeric status filter, to a different
     * endpoint.
     */
    public static Call<ResponseBody> listAllMessageByTypePagedRequest(String typeid, int page, int size, int status) {
        MessageService messageService = AuthHeaders.createService(getBaseUrl(), MessageService.class);
        if (messageService == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        MessageConfigBean config = MessageManager.getInstance().getConfig();
        jo.addProperty("typeid", typeid);
        jo.addProperty("currentpageindex", page);
        jo.addProperty("pagesize", size);
        jo.addProperty("channelid", config.channelid);
        jo.addProperty("status", status);
        return messageService.listAllMessageByTypePaged(jo.toString());
    }

}
