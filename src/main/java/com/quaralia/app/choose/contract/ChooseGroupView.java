/*
 * Marker contract that adds no methods to BasePresenter and only gives a distinct type.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface ChooseGroupView extends BasePresenter {
}
