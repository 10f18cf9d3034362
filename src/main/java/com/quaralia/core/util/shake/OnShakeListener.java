/*
 * Callback that ShakeManager invokes on each accepted shake, spaced at least one second apart.
 */
package com.quaralia.core.util.shake;

public interface OnShakeListener {
    void onShake();
}
