/*
 * Supplies a list of SettingItemBean entries.
 */
package com.quaralia.app.contact;

import com.quaralia.app.bean.SettingItemBean;

import java.util.List;

public interface SettingItemSource {
    List<SettingItemBean> getSettingItems();
}
