/*
 * Base for chooser items carrying a selected flag and a canSelect flag; copy writes this object's
 * two flags into the given target.
 */
package com.quaralia.app.widget.chooseperson.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 可勾选的数据子类
 */
public abstract class Selectable implements Serializable {

    /**
     * 是否被勾选
     */
    public boolean selected = false;

    /**
     * 是否能被勾选
     */
    public boolean canSelect = true;


    public void copy(@NonNull Selectable from) {
        from.selected = selected;
        from.canSelect = canSelect;
    }
}
