package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

public interface SubmitView extends BasePresenter {
    /**
     * step is a plain int; this interface sets no range for it.
     */
    void setStep(int step);
    void fillForm(Map<String,String> data);
    void clear2();
    void showSubmitted();
    void showSubmitting();
    void onDestroy();
}
