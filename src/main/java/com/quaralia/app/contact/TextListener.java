package com.quaralia.app.contact;

public interface TextListener {
    void onStop();
    /**
     * onError and onText both carry a single String; onStart and onStop carry nothing.
     */
    void onError(String str);
    void onText(String str);

    void onStart();
}
