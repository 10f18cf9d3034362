/*
 * Callbacks for preparing and for success; the nested adapter leaves only onSuccess to implement.
 */
package com.quaralia.ejs.loader.callback;

public interface ResultCallback {
    void onPrepare();

    void onSuccess();

    abstract class ResultCallbackAdapter implements ResultCallback {
        @Override
        public void onPrepare() {

        }
    }

}
