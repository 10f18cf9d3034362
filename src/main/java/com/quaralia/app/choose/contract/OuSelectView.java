/*
 * Presenter contract for browsing organisation units: it tracks a current OUBean and a path list,
 * loads a given unit and takes an integer level.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;

public interface OuSelectView extends BasePresenter {

    List<OUBean> getOuPath();

    OUBean getCurrentOu();

    void setCurrentOu(OUBean ou);

    void loadOu(OUBean ou);

    void setLevel(int level);
}
