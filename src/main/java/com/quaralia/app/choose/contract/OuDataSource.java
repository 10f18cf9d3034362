/*
 * Loads one OUBean asynchronously by integer type and target GUID, and delivers it through the
 * callback.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.core.net.ResponseCallback;

/**
 * 组织数据源
 */
public interface OuDataSource {

    void loadOu(int type, String targetOUGUID, final ResponseCallback<OUBean> callback);
}
