/*
 * Syncs the selected and canSelect flags of displayed chooser items with the current selection and
 * a list of disabled ids, and clears selections. Membership tests go through the lenient equals of
 * UserBean and OUBean; every UserBean hashes to 961, so lookups in hash sets fall back to equals.
 * Both mark methods catch any exception and print it, leaving the flags set so far.
 */
package com.quaralia.app.widget.chooseperson.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class SelectionUtils {
    /**
     * 标记选中状态
     *
     * @param selectedOus    已经选中的部门
     * @param selectedUsers  已选中的用户
     * @param disabledIds 不能选中的id(用户 / 群)
     * @param ouBean         当前正在展示的列表
     */
    public static void markSelection(
            @Nullable Collection<OUBean> selectedOus,
            @Nullable Collection<UserBean> selectedUsers,
            @Nullable Collection<String> disabledIds,
            @NonNull OUBean ouBean) {
        // A null selection becomes an empty set, so every user below ends up unselected.
        if (selectedUsers == null) {
            selectedUsers = new LinkedHashSet<>();
        }

        if (disabledIds == null) {
            disabledIds = Collections.emptyList();
        }

        try {
            // Only the unit's direct users and direct child units are marked; deeper levels are
            // not visited.
            for (UserBean userBean : ouBean.userlist) {
                // An id in disabledIds disables a user when it matches either userguid or
                // sequenceid.
                if (disabledIds.contains(userBean.userguid) || disabledIds.contains(userBean.sequenceid)) {
                    userBean.canSelect = false;
                } else {
                    userBean.canSelect = true;
                }

                if (selectedUsers.contains(userBean)) {
                    userBean.selected = true;
                } else {
                    userBean.selected = false;
                }
            }
            // With no unit selection the child units keep whatever selected flags they had.
            if (selectedOus != null) {
                for (OUBean selectable : ouBean.oulist) {
                    if (selectedOus.contains(selectable)) {
                        selectable.selected = true;
                    } else {
                        selectable.selected = false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记选中群用户的状态
     *
     * @param selectedUsers 已选中的用户
     * @param disabledIds 不能选中的id(用户 / 群)
     * @param userBeans     群用户列表
     */
    public static void markGroupUsers(
            @Nullable Collection<UserBean> selectedUsers,
            @Nullable Collection<String> disabledIds,
            @NonNull Collection<GroupUserBean> userBeans) {
        if (selectedUsers == null) {
            selectedUsers = new LinkedHashSet<>();
        }

        if (disabledIds == null) {
            disabledIds = Collections.emptyList();
        }

        try {
            for (GroupUserBean userBean : userBeans) {
                if (disabledIds.contains(userBean.objectguid) || disabledIds.contains(userBean.sequenceid)) {
                    userBean.canSelect = false;
                } else {
                    userBean.canSelect = true;
                }

                // Converted first because the selection holds UserBean objects and UserBean.equals
                // accepts only UserBean.
                if (selectedUsers.contains(userBean.convert2UserBean())) {
                    userBean.selected = true;
                } else {
                    userBean.selected = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unselects and removes every item whose canSelect is true, keeping disabled ones in place;
     * the collection's iterator must support remove, or UnsupportedOperationException is thrown at
     * the first removable item. A null collection does nothing.
     */
    public static void removeSelectable(Collection<? extends Selectable> selectables) {
        if (selectables == null) {
            return;
        }
        Iterator<? extends Selectable> it = selectables.iterator();

        while (it.hasNext()) {
            Selectable selectable = it.next();
            if (selectable.canSelect) {
                selectable.selected = false;
                it.remove();
            }
        }
    }

}
