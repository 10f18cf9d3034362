package com.quaralia.app.contact;

public interface ResultView {
    /**
     * The Boolean is boxed and can be null; position is a plain int.
     */
    void setNoDisturb(Boolean noDisturb,int position);
    void loadMessageTypes();
    void onDestroy();
}
