package com.quaralia.app.provider;

import android.content.Context;

import com.quaralia.app.bean.SettingItemBean;
import com.quaralia.app.contact.SettingItemSource;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "mine" page, in the order of its layouts: files, account security, about, settings.
 * The text doubles as the click tag that SettingPresenter compares.
 */
public class SettingItemProvider implements SettingItemSource {
    private Context context;

    public SettingItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<SettingItemBean> getSettingItems() {
        List<SettingItemBean> items = new ArrayList<>();
        for (int text : new int[]{R.string.set_myfile, R.string.set_account_save, R.string.about_title, R.string.set_title}) {
            SettingItemBean item = new SettingItemBean();
            item.text = context.getString(text);
            items.add(item);
        }
        return items;
    }
}
