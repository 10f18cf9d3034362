/*
 * Builds per-user attachment paths on the shared external storage root. getAttachPath adds
 * "Attach/" and an optional subfolder to getUserCachePath, which sits under getExternalRootPath.
 * Each result ends with a separator and is only a string; no directory is created.
 */
package com.quaralia.core.app;

import android.os.Environment;
import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;

import java.io.File;

import org.json.JSONObject;

/**
 * 附件本地存储目录
 *
 */
@Deprecated
public class AttachFileDir {
    /**
     * 获取附件存储目录
     *
     * @param subDir 自定义的子目录
     */
    public static String getAttachPath(String subDir) {
        StringBuilder attachPath = new StringBuilder();
        attachPath.append(getUserCachePath());
        attachPath.append("Attach");
        attachPath.append(File.separator);
        // An empty or null subDir adds nothing, so both end at "Attach/"; "Docs" yields
        // ".../Attach/Docs/".
        String sub = TextUtils.isEmpty(subDir) ? "" : subDir + File.separator;
        attachPath.append(sub);
        return attachPath.toString();
    }

    /**
     * 外部存储SD卡根目录下以APP名称命名的目录
     */
    public static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator +
                AppInfoUtil.getAppName(FrmApplication.getInstance()) + File.separator;
    }

    /**
     * 用户缓存目录
     */
    public static String getUserCachePath() {
        // With no loginid the folder is "Vistor"; otherwise the id passes through
        // LoginIdEncoder.encode before being used as a folder name.
        JSONObject userInfo = AppConfig.getInstance().getUserInfo();
        String loginId = userInfo.optString("loginid");
        if (TextUtils.isEmpty(loginId)) {
            loginId = "Vistor";
        } else {
            loginId = LoginIdEncoder.encode(loginId);
        }
        return getExternalRootPath() + loginId + File.separator;
    }

    /**
     * 根据当前用户目录获取（全局）附件临时存储目录
     */
    public static String getDefaultAttachPath() {
        return getAttachPath("");
    }
}
