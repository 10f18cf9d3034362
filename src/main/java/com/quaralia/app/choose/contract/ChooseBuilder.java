/*
 * Read-only chooser configuration that extends Serializable, so an instance can be put in an
 * Intent or Bundle extra; each selected-GUID getter returns one String, not a list.
 */
package com.quaralia.app.choose.contract;

import java.io.Serializable;

public interface ChooseBuilder extends Serializable {

    int getMaxCount();

    boolean isHideCheckBox();

    boolean isMultiSelect();

    String getSelectedOuGuids();

    String getCustomData();

    String getUnableSelectUsers();

    String getSelectedUserGuids();

    boolean isGroupEnable();

    boolean isSingleSelect();

    boolean isAutoSubmit();

    boolean isOuOnly();
}
