package com.quaralia.app.contact;

public interface SettingWriter {
    /**
     * Returns nothing, so callers cannot learn from this call whether the field was shown.
     */
    void showField(String key,String text);
}
