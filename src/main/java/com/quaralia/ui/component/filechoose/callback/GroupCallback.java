/*
 * Callbacks reporting a change of the current file group and the finished loading of all groups.
 */
package com.quaralia.ui.component.filechoose.callback;

import java.io.File;
import java.util.List;

public interface GroupCallback {
    /**切换现在的分组的回调*/
    public void onGroupChanged(int nowCategory, int oldCategory, int newPosition);

    /**分组装载完毕*/
    public void onGroupsLoaded(List<List<File>> fileGroups, int nowCategory);
}
