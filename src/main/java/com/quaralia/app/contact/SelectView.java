/*
 * Presenter contract for group selection: member clicks and group actions by list and group index,
 * tabs, results and creating groups.
 */
package com.quaralia.app.contact;

import android.content.Intent;

import com.quaralia.ui.baseactivity.control.BasePresenter;

public interface SelectView extends BasePresenter {
    void onMemberClick(int listIndex,int groupIndex);
    void selectTab(int index,boolean isDemanded);
    void handleResult(int requestCode, Intent data);
    void showCreateGroupDialog();
    void reload();
    void showGroupActions(int listIndex,int groupIndex);
}
