/*
 * Represents a user in the chooser with Selectable flags; collections of chosen people hold this
 * type. Equality is lenient, matching on whichever id both sides share, and getUsername supplies
 * the name used in that comparison.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 用户实体类
 */
public class UserBean extends Selectable implements Serializable {

    /**
     * guid
     */
    public String userguid;
    /**
     * 用户名字
     */
    public String username;
    /**
     * 缩略图地址
     */
    public String photourl;
    /**
     * 所属部门名称
     */
    public String ouname;
    /**
     * 所属部门guid
     */
    public String ouguid;
    /**
     * 用户所有department
     */
    public String baseouname;
    /**
     * 职务
     */
    public String title;

    public String sequenceid;
    public String displayname;

    /**
     * Copies every field of this user into the argument, including both flags through
     * Selectable.copy.
     */
    public void copy(@NonNull UserBean userBean) {
        super.copy(userBean);
        userBean.userguid = userguid;
        userBean.username = username;
        userBean.sequenceid = sequenceid;
        userBean.displayname = displayname;
        userBean.photourl = photourl;
        userBean.title = title;
        userBean.baseouname = baseouname;
        userBean.ouguid = ouguid;
        userBean.ouname = ouname;
    }

    /**
     * Needs userguid or sequenceid present on both sides before it can return true; ouguid and the
     * name from getUsername can only veto. Example: userguid "u1" on both, sequenceid "7" versus
     * null, usernames "A" and "" gives true, since the absent sequenceid and the empty name are
     * skipped.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserBean) {

            boolean canAssert = false;
            boolean isEquals = true;
            UserBean userBean = (UserBean) o;
            if (!TextUtils.isEmpty(userguid) && !TextUtils.isEmpty(userBean.userguid)) {
                canAssert = true;
                isEquals = isEquals && TextUtils.equals(userguid, userBean.userguid);
            }

            if (!TextUtils.isEmpty(sequenceid) && !TextUtils.isEmpty(userBean.sequenceid)) {
                canAssert = true;
                isEquals = isEquals && TextUtils.equals(sequenceid, userBean.sequenceid);
            }

            if (!TextUtils.isEmpty(ouguid) && !TextUtils.isEmpty(userBean.ouguid)) {
                isEquals = isEquals && TextUtils.equals(ouguid, userBean.ouguid);
            }

            if (!TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(userBean.getUsername())) {
                isEquals = isEquals && TextUtils.equals(getUsername(), userBean.getUsername());
            }

            return canAssert & isEquals;
        } else {
            return false;
        }
    }

    /**
     * Every user hashes to 31 * 31 = 961: equals may match on userguid or on sequenceid alone, so
     * no field is known on both sides of every equal pair.
     */
    @Override
    public int hashCode() {
        int result = 31 * 31;

        return result;
    }

    /**
     * Prefers username, falls back to displayname, and returns an empty string rather than null
     * when both are empty.
     */
    public String getUsername(){
        String result = username;
        if(TextUtils.isEmpty(result))
            result = displayname;
        if(TextUtils.isEmpty(result))
            return "";
        return result;
    }
}
