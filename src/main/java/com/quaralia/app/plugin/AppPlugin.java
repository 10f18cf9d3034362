/*
 * Dispatches plugin calls by the string under "method", compared case-insensitively, to screens
 * for downloading files, showing and choosing downloaded files, contact details, file preview and
 * choosing people. All parameters arrive as strings; flags count as true only when exactly "1",
 * and request codes and the multi option are converted with 0 as the default. The first invoke
 * opens screens from a Context and needs an Activity for file and person choice; the second serves
 * only person selection from a Fragment host. Unknown methods go to dataError.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.StringUtil;
import com.quaralia.plugin.PluginProvider;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * app模块
 */
public class AppPlugin extends PluginProvider {
    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        // Everything below runs only when checkNotNull accepts the map; every key is read up front
        // whether or not the chosen method uses it.
        if (checkNotNull(data, callback)) {
            String method = data.get("method");
            String userguid = data.get("userguid");
            String sequenceid = data.get("sequenceid");
            String url = data.get("url");
            String filename = data.get("filename");
            String type = data.get("type");
            String redownload = data.get("redownload");
            String autoopen = data.get("autoopen");
            String autostart = data.get("autostart");
            String requestcode = data.get("requestcode");
            String isSingle = data.get("issingle");
            String selectedUsers = data.get("selectedusers");
            String selectedOus = data.get("selectedous");
            String unableSelectUsers = data.get("unableselectusers");
            String isOuOnly = data.get("isouonly");
            String path = data.get("path");
            String title = data.get("title");
            String isGroupEnable = data.get("isgroupenable");
            String maxChooseCount = data.get("maxchoosecount");
            String multi = data.get("multi");
            String custom = data.get("custom");
            String previewurl = data.get("previewurl");
            String downloadurl = data.get("downloadurl");
            String orientation = data.get("orientation");

            if ("goDownloadFile".equalsIgnoreCase(method)) {
                // 下载文件
                if (checkNotNull(url, callback)) {
                    // An absent filename or type is passed on as null; the three flags are false
                    // unless sent as "1".
                    DownloadActivity.go(context, url, filename, type, "1".equals(redownload),
                            "1".equals(autoopen), "1".equals(autostart));
                    // The download screen is only started here, so the callback gets a null
                    // response at once.
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            } else if ("goContactDetail".equalsIgnoreCase(method)) {
                // Either identifier is enough; the request is rejected only when both are missing.
                if (userguid == null && sequenceid == null) {
                    dataError(callback);
                } else {
                    ContactDetailActivity.go(context, userguid, sequenceid);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            } else if ("goShowDownloadFile".equalsIgnoreCase(method)) {
                FileManageActivity.go(context, path, title);
                if (callback != null) {
                    callback.onResponse(null);
                }
            } else if ("goSelectDownloadFile".equalsIgnoreCase(method) && context instanceof Activity) {
                //选择文件
                FileChoose2Activity.goForResult((Activity) context, StringUtil.toIntOrDefault(multi, 0), false, StringUtil.toIntOrDefault(requestcode, 0));
            } else if ("goSelectPerson".equalsIgnoreCase(method) && context instanceof Activity) {
                // 选取人员
                ChoosePersonActivity.ChoosePersonBuilder builder = ChoosePersonActivity.ChoosePersonBuilder.fromActivity((Activity) context);
                // A missing issingle, isouonly or isgroupenable yields false; maxchoosecount and
                // the GUID lists are passed on as raw strings for the builder to interpret.
                builder.setSingleSelect(TextUtils.equals("1", isSingle));
                builder.setOuOnly(TextUtils.equals("1", isOuOnly));
                builder.setGroupEnable(TextUtils.equals("1", isGroupEnable));
                builder.setMaxCount(maxChooseCount);
                builder.setSelectedUserGuids(selectedUsers);
                builder.setSelectedOuGuids(selectedOus);
                builder.setUnableSelectUsers(unableSelectUsers);
                // Auto-submit is turned on for every person selection started by this plugin.
                builder.setAutoSubmit(true);
                builder.setCustomData(custom);
                // Neither this branch nor the file choice branch calls the callback here.
                builder.launchForResult(StringUtil.toIntOrDefault(requestcode, 0));
            } else if ("goPreview".equalsIgnoreCase(method)) { // 预览文件
                // The orientation string and the trailing true go to the preview screen unchanged;
                // the callback is not called.
                PreviewFileActivity.go(context, previewurl, filename, downloadurl, orientation, true);
            } else {
                // Also reached when goSelectDownloadFile or goSelectPerson comes from a
                // non-Activity context, since their branches require an Activity; for example,
                // goSelectPerson from an application context ends here.
                dataError(callback);
            }
        }
    }

    @Override
    public void invoke(Context context, Map<String, String> data, Object host, ResponseCallback<JsonObject> callback) {
        // Reads the same person-selection parameters as the Context path, but the builder is bound
        // to the fragment passed as host; the context argument is not used.
        if (checkNotNull(data, callback)) {
            String method = data.get("method");
            String isSingle = data.get("issingle");
            String isOuOnly = data.get("isouonly");
            String selectedUsers = data.get("selectedusers");
            String selectedOus = data.get("selectedous");
            String unableSelectUsers = data.get("unableselectusers");
            String requestcode = data.get("requestcode");
            String isGroupEnable = data.get("isgroupenable");
            String maxChooseCount = data.get("maxchoosecount");
            String custom = data.get("custom");

            if ("goSelectPerson".equalsIgnoreCase(method)
                    && host instanceof Fragment) {
                ChoosePersonActivity.ChoosePersonBuilder builder = ChoosePersonActivity.ChoosePersonBuilder.fromFragment((Fragment) host);
                builder.setSingleSelect(TextUtils.equals("1", isSingle));
                builder.setOuOnly(TextUtils.equals("1", isOuOnly));
                builder.setGroupEnable(TextUtils.equals("1", isGroupEnable));
                builder.setMaxCount(maxChooseCount);
                builder.setSelectedUserGuids(selectedUsers);
                builder.setSelectedOuGuids(selectedOus);
                builder.setUnableSelectUsers(unableSelectUsers);
                builder.setAutoSubmit(true);
                builder.setCustomData(custom);
                builder.launchForResult(StringUtil.toIntOrDefault(requestcode, 0));
            } else {
                // Any other method, or a host that is not a Fragment, is rejected, including
                // goSelectPerson from an Activity host.
                dataError(callback);
            }
        }
    }
}
