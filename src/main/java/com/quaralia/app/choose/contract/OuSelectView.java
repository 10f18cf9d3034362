package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;

public interface OuSelectView extends BasePresenter {

    List<OUBean> getSelectedOus();

    OUBean getCurrentOu();

    void selectOu(OUBean ou);

    void deselectOu(OUBean ou);

    void onTabChanged(int index);
}
