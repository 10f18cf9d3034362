/*
 * Presenter contract that redeclares start and adds download, pause, file opening, sending to chat
 * and destroy.
 */
package com.quaralia.app.contact;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface LifecycleView extends BasePresenter {
    @Override
    void start();
    void startDownload();
    void sendToChat();
    void pause();
    void openFile();
    void onDestroy();
}
