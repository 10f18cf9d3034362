package com.quaralia.app.contact;

public interface ResultView {
    /**
     * The Boolean is boxed and can be null; success is a plain int.
     */
    void setResult(Boolean data,int success);
    void loadMessageTypes();
    void onDestroy();
}
