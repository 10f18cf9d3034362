package com.quaralia.app.contact;

public interface ShortcutView {
    /**
     * Paired with showDetail; neither method takes arguments or reports a result.
     */
    void showActionButtons();
    void showDetail();
}
