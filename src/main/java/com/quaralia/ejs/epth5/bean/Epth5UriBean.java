/*
 * Parses a short link string into an app guid, a debug flag and the page to open, and returns null
 * for empty, unsupported or unparsable input. Links with the h5 scheme are split into those parts
 * and marked INDEX_PAGE_NORMAL. Links with the local scheme are kept whole and marked
 * INDEX_PAGE_APP_INTERNAL. The getters and setIndexPage expose the result afterwards.
 */
package com.quaralia.ejs.epth5.bean;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 短链接 类
 */
public class Epth5UriBean implements java.io.Serializable {

    protected String appguid = "";
    protected boolean isDebug = false;
    public static final String INDEX_PAGE_NORMAL = "normal_indexPage";
    public static final String INDEX_PAGE_APP_INTERNAL = "appInternal_indexPage";

    protected String indexPageType = INDEX_PAGE_NORMAL;
    protected String indexPage = "";

    /**
     * 解析短链接，短链接的形式为 h5://appguid.debug/path/index.html?xxxx
     */
    @Nullable
    public static Epth5UriBean parse(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // A leading byte-order mark is stripped so that the scheme check below still matches.
        if (uri.startsWith("\ufeff")) {
            uri = uri.substring(1);
        }
        try {
            Uri parse = Uri.parse(uri);
            if (parse == null) {
                return null;
            }
            if ("h5".equalsIgnoreCase(parse.getScheme())) {
                Epth5UriBean bean = new Epth5UriBean();
                String authority = parse.getAuthority();
                if (authority != null) {
                    //判断是否debug
                    if (authority.toLowerCase().endsWith(".debug")) {
                        bean.isDebug = true;
                        authority = authority.substring(0, authority.length() - 6);
                    } else {
                        bean.isDebug = false;
                    }
                    bean.appguid = authority;
                }

                String query = parse.getEncodedQuery();
                String pager;
                if (TextUtils.isEmpty(query)) {
                    pager = parse.getPath();
                } else {
                    pager = parse.getPath() + "?" + query;
                }
                bean.indexPage = pager;
                bean.indexPageType = INDEX_PAGE_NORMAL;
                return bean;
            } else if ("local".equalsIgnoreCase(parse.getScheme())) {
                Epth5UriBean bean = new Epth5UriBean();
                // Local links keep the whole input string (minus any stripped mark) as the index
                // page, and leave appguid empty and isDebug false.
                bean.indexPage = uri;
                bean.indexPageType = INDEX_PAGE_APP_INTERNAL;
                return bean;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAppguid() {
        return appguid;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getIndexPage() {
        return indexPage;
    }

    public void setIndexPage(String indexPage) {
        this.indexPage = indexPage;
    }

    public String getIndexPageType() {
        return indexPageType;
    }

    @Override
    public String toString() {
        return "Epth5UriBean{" +
                "appguid='" + appguid + '\'' +
                ", isDebug=" + isDebug +
                ", indexPage='" + indexPage + '\'' +
                '}';
    }

}
