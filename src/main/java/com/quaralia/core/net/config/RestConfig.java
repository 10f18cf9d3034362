/*
 * Process-wide map of string request parameters behind a lazily created, volatile double-checked
 * singleton; both setters return the instance so calls chain.
 */
package com.quaralia.core.net.config;

import java.util.HashMap;
import java.util.Map;

public class RestConfig {
    private static volatile RestConfig instance = null;
    public static String BUSINESS_REST_URL_KEY = "business_rest_url";

    private Map<String, String> params = new HashMap<>();

    private RestConfig() {}

    public static RestConfig getInstance() {
        if (instance == null) {
            synchronized (RestConfig.class) {
                if (instance == null) {
                    instance = new RestConfig();
                }
            }
        }
        return instance;
    }

    public RestConfig putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Uses the same map, so putParam with BUSINESS_REST_URL_KEY overwrites this value.
     */
    public RestConfig setBusinessRestUrl(String url) {
        params.put(BUSINESS_REST_URL_KEY, url);
        return this;
    }

}
