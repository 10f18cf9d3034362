/*
 * View contract that shows the finger, face and gesture lock states.
 */
package com.quaralia.app.contact;

public interface SwitchView{
    void showFingerLock(boolean enabled);
    void showFaceLogin(boolean enabled);
    void showGestureLock(boolean enabled);
}
