/*
 * Supplies an empty onStart, so subclasses implement only onError and onImageLoaded.
 */
package com.quaralia.ejs.loader.callback;

public abstract class LoadCallbackAdapter implements LoadCallback {

    @Override
    public void onStart() {

    }
}
