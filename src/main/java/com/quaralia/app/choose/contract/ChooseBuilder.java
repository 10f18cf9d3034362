package com.quaralia.app.choose.contract;

import java.io.Serializable;

public interface ChooseBuilder extends Serializable {

    int getMaxCount();

    boolean isShowSearch();

    boolean isMultiSelect();

    String getConfirmText();

    String getSelectTitle();

    String getExtraTag();

    String getDefaultKey();

    boolean isShowGroup();

    boolean isShowUser();

    boolean isShowOu();

    boolean isShowChatGroup();
}
