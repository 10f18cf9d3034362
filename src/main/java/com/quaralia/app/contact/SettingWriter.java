package com.quaralia.app.contact;

public interface SettingWriter {
    /**
     * Returns nothing, so callers cannot learn from this call whether the write succeeded.
     */
    void put(String Key,String defaultValue);
}
