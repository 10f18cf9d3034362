/*
 * Holds shared cache-key names and relative H5 page paths. Builds full page URLs by joining those
 * paths onto a server root derived from the platform URL.
 */
package com.quaralia.app.device;

import com.quaralia.core.app.AppConfig;

public class AppUrls
{
    public static String androidEnterKey = "androidenter";
    public static String pageUrlKey = "pageUrl";
    public static String urlKey = "url";
    public static String urlTypeKey = "urltype";
    public static String complexPasswordKey = "complexpassword";
    public static String classicKey = "classic";
    public static String debugPanelKey = "ejs_isDebugPanel";


    public static String businessCardPath = "h5/mobileapp/pages/brand/business_card.html?isHidden=1";
    public static String feedbackPath = "h5/mobileapp/pages/feedback/feedback_index.html";
    public static String versionUpdatePath = "h5/mobileapp/pages/versionupdate/version_update.html";

    public static String equipmentsGuidePath = "h5/mobileapp/pages/equipments/equipments_operation_guide.html";

    public static String fullTextSearchUrlKey = "ejs_fulltextsearch-url";

    /**
     * The key starts with the current login id, so each user's hidden and displayed cards are
     * stored apart. With no login id the prefix is empty.
     */
    public static String getHiddenCardsKey() {
        return AppConfig.getInstance().getUserInfo().optString("loginid") + "_hiddedcards";
    }

    public static String getDisplayCardsKey() {
        return AppConfig.getInstance().getUserInfo().optString("loginid") + "_displaycards";
    }

    /**
     * Removes every '/rest/mobileappclient' from the platform URL and makes sure it ends in a
     * slash, so 'host/rest/mobileappclient' becomes 'host/'. The URL getters below append their
     * paths to this root.
     */
    public static String getServerUrl() {
        String serverUrl = AppConfig.getInstance().getPlatformUrl().replace("/rest/mobileappclient", "");
        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }
        return serverUrl;
    }

    public static String getBusinessCardUrl() {
        return getServerUrl() + businessCardPath;
    }

    public static String getEquipmentsGuideUrl() {
        return getServerUrl() + equipmentsGuidePath;
    }

    public static String getFeedbackUrl() {
        return getServerUrl() + feedbackPath;
    }


    public static String getVersionUpdateUrl() {
        return getServerUrl() + versionUpdatePath;
    }
}
