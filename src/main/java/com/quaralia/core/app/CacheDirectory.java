/*
 * Resolves the app's storage paths as strings. Per-user folders named after the current login sit
 * under the external app files directory, with shared Log and Upgrade folders beside them, and a
 * cache folder lives in private internal storage. getTotalCacheSize and clearAllCaches cover the
 * same four locations (Temp, Log, Upgrade and the internal cache), so the size shown is what a
 * clear removes. The Attach tree is in neither list, so downloaded attachments survive a clear.
 * Temp follows whoever is logged in when the call runs.
 */
package com.quaralia.core.app;

import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.file.FileUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 应用缓存目录
 *
 */

public class CacheDirectory {

    /**
     * 获取附件存储目录
     *
     * @param subDir 自定义的子目录
     */
    public static String getAttachPath(String subDir) {
        StringBuilder attachPath = new StringBuilder();
        attachPath.append(getUserRootPath());
        // With subDir "Image" the result is <external files dir>/<user folder>/Attach/Image/; a
        // null or empty subDir stops at Attach/.
        attachPath.append("Attach/");
        String sub = TextUtils.isEmpty(subDir) ? "" : subDir + "/";
        attachPath.append(sub);
        return attachPath.toString();
    }

    /**
     * 获取App Caches目录
     */
    public static String getCachePath() {
        // Unlike the other paths, this one is in internal storage and has no trailing separator.
        return FrmApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "EPTH5_Caches";
    }

    /**
     * 根据当前用户目录获取（全局）附件临时存储目录
     */
    public static String getDefaultAttachPath() {
        return getAttachPath("");
    }

    /**
     * 下载目录：当前用户的附件目录，文件管理页也从这里查找
     */
    public static String getDownloadDir() {
        return getDefaultAttachPath();
    }

    public static String getFileFolder() {
        return getDefaultAttachPath();
    }

    /**
     * 截图等图片的存储目录
     */
    public static String getImageDir() {
        return getAttachPath("Image");
    }

    /**
     * 获取日志路径
     */
    public static String getLogPath() {
        return getExternalRootPath() + "Log/";
    }

    /**
     * 获取外部SD卡通过系统供给临时APP目录空间
     */
    public static String getExternalRootPath() {
        File file = FrmApplication.getInstance().getExternalFilesDir(null);
        // getExternalFilesDir(null) is the app-specific external folder, which the system removes
        // when the app is uninstalled.
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 获取文件缓存总大小
     *
     * @return 缓存大小
     */
    public static long getTotalCacheSize() {
        long cacheSize = 0L;
        cacheSize += FileUtil.getFileSize(new File(CacheDirectory.getTempPath()));
        cacheSize += FileUtil.getFileSize(new File(CacheDirectory.getLogPath()));
        cacheSize += FileUtil.getFileSize(new File(CacheDirectory.getUpgradePath()));
        cacheSize += FileUtil.getFileSize(new File(CacheDirectory.getCachePath()));
        return cacheSize;
    }

    /**
     * 获取临时路径
     *
     * @return 临时路径
     */
    public static String getTempPath() {
        return getUserRootPath() + "Temp/";
    }

    /**
     * 获取升级路径
     *
     * @return 升级路径
     */
    public static String getUpgradePath() {
        return getExternalRootPath() + "Upgrade/";
    }

    /**
     * 用户目录
     */
    public static String getUserRootPath() {
        JSONObject userInfo = AppConfig.getInstance().getUserInfo();
        // No loginid gives the shared folder "Vistor"; otherwise the id passes through
        // LoginIdEncoder.encode, so each user gets separate Temp and Attach trees.
        String loginId = userInfo.optString("loginid");
        if (TextUtils.isEmpty(loginId)) {
            loginId = "Vistor";
        } else {
            loginId = LoginIdEncoder.encode(loginId);
        }
        return getExternalRootPath() + loginId + "/";
    }

    /**
     * 清除APP所有缓存文件
     */
    public static void clearAllCaches() {
        FileUtil.deleteFile(new File(getTempPath()));
        FileUtil.deleteFile(new File(getLogPath()));
        FileUtil.deleteFile(new File(getUpgradePath()));
        FileUtil.deleteFile(new File(getCachePath()));
    }
}
