/*
 * Represents one member of a chat group as sent by the server, with Selectable flags.
 * SelectionUtils.markGroupUsers compares members against selected UserBean objects through
 * convert2UserBean, so the mapping between the two field sets decides which members show as
 * chosen.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 群组通讯录实体类
 */
public class GroupUserBean extends Selectable implements Serializable {

    /**
     * 用户guid
     */
    public String objectguid;
    /**
     * 头像地址
     */
    public String photourl;
    /**
     * 用户所有department
     */
    public String baseouname;
    /**
     * 用户名
     */
    public String objectname;
    public String groupguid;
    public String sequenceid;
    public String ordernumber;
    public String title;

    public String ouname;
    public String ouguid;
    /**
     * Cache for convert2UserBean; once built it is never rebuilt.
     */
    private UserBean userBean = null;

    /**
     * Builds the UserBean on the first call and returns that same instance afterwards, so later
     * changes to this member's fields or flags are not carried over; objectguid becomes userguid
     * and objectname becomes username.
     */
    public UserBean convert2UserBean() {
        if (userBean == null) {
            userBean = new UserBean();
            userBean.userguid = objectguid;
            userBean.sequenceid = sequenceid;
            userBean.photourl = photourl;
            userBean.username = objectname;
            userBean.ouguid = ouguid;
            userBean.title = title;
            userBean.ouname = ouname;
            userBean.baseouname = baseouname;
            userBean.selected = selected;
            userBean.canSelect = canSelect;
        }
        return userBean;
    }

    /**
     * Needs objectguid or sequenceid present on both sides to match at all; ouguid and objectname
     * can only veto a match when both sides have them. For example, objectguid "a" on both with
     * sequenceid on one side only gives true, while two members with neither id are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupUserBean) {
            GroupUserBean userBean = (GroupUserBean) o;
            boolean isEqual = true;
            boolean canAssert = false;
            if (!TextUtils.isEmpty(objectguid) && !TextUtils.isEmpty(userBean.objectguid)) {
                canAssert = true;
                isEqual = isEqual && TextUtils.equals(objectguid, userBean.objectguid);
            }

            if (!TextUtils.isEmpty(sequenceid) && !TextUtils.isEmpty(userBean.sequenceid)) {
                canAssert = true;
                isEqual = isEqual && TextUtils.equals(sequenceid, userBean.sequenceid);
            }

            if (!TextUtils.isEmpty(ouguid) && !TextUtils.isEmpty(userBean.ouguid)) {
                isEqual = isEqual && TextUtils.equals(ouguid, userBean.ouguid);
            }

            if (!TextUtils.isEmpty(objectname) && !TextUtils.isEmpty(userBean.objectname)) {
                isEqual = isEqual && TextUtils.equals(objectname, userBean.objectname);
            }

            return isEqual && canAssert;
        } else {
            return false;
        }
    }

    /**
     * Every member hashes to 31 * 31 = 961: equals may match on objectguid or on sequenceid alone,
     * so no field is known on both sides of every equal pair.
     */
    @Override
    public int hashCode() {
        int result = 31 * 31;
        return result;
    }
}
