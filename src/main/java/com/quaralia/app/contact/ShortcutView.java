package com.quaralia.app.contact;

public interface ShortcutView {
    /**
     * Paired with dismiss; neither method takes arguments or reports a result.
     */
    void showShortcutMenu();
    void dismiss();
}
