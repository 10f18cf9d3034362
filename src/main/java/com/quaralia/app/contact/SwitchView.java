package com.quaralia.app.contact;

public interface SwitchView{
    /**
     * Each setter takes a primitive boolean, so null is never a possible state.
     */
    void setAutoRefresh(boolean enabled);
    void setShowTips(boolean enabled);
    void setDarkMode(boolean enabled);
}
