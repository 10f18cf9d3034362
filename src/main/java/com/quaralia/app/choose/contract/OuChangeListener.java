/*
 * Reports the organisation unit now current, together with the list passed as tabs.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

public interface OuChangeListener {

    void onOuChanged(OUBean current, List<OUBean> tabs);

}
