/*
 * Models an organisation unit node holding child units and direct users, forming a tree the
 * chooser walks. User counts come from the server's usercount string when it is numeric, otherwise
 * from counting the loaded tree.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quaralia.core.app.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织人员数据
 */
public class OUBean extends Selectable implements Serializable {
    public String ouguid; //单位guid
    public String parentouguid; //父单位guid
    public String ouname; //单位name
    public String fullouname; //单位全称
    public String haschildou; //是否有子单位
    public String haschilduser; //是否有人员
    public String usercount; //人员数量
    public String ordernum; //排序


    public List<OUBean> oulist = new ArrayList<>(); // 返回类型：ou[] 子单位
    public List<UserBean> userlist = new ArrayList<>();// 返回类型：user[] 子用户

    /**
     * Counts direct users plus, recursively, the users of every loaded child unit; a unit with two
     * users and one child holding three users yields 5. It ignores usercount at every level.
     */
    public int calcuUserCount(){
        if(oulist.size()==0){
            return userlist.size();
        }else{
            int result = userlist.size();
            for(OUBean ouBean : oulist){
                result+=ouBean.calcuUserCount();
            }
            return result;
        }
    }

    /**
     * Copies this unit into the argument, flags included via Selectable.copy; the two lists are
     * assigned by reference, so both beans then share the same child lists.
     */
    public void copy(@NonNull OUBean ouBean) {
        super.copy(ouBean);
        ouBean.ouguid = ouguid;
        ouBean.ouname = ouname;
        ouBean.haschildou = haschildou;
        ouBean.haschilduser = haschilduser;
        ouBean.parentouguid = parentouguid;
        ouBean.usercount = usercount;
        ouBean.oulist = oulist;
        ouBean.userlist = userlist;
    }

    /**
     * Requires equal ouguid (two nulls count as equal) and, only when both names are non-empty,
     * equal ouname.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OUBean)) {
            return false;
        } else {
            OUBean bean = (OUBean) o;
            if (!TextUtils.equals(ouguid,bean.ouguid)) {
                return false;
            } else {
                if (!TextUtils.isEmpty(ouname) && !TextUtils.isEmpty(bean.ouname)) {
                    return TextUtils.equals(ouname, bean.ouname);
                } else {
                    return true;
                }
            }
        }

    }

    public int getUserCount(){
        if(!TextUtils.isEmpty(usercount) && StringUtil.isNumeric(usercount)){
            return StringUtil.toInt(usercount);
        }else{
           return calcuUserCount();
        }
    }

    @Override
    public int hashCode() {
        int result = 31 * 31;
        result += TextUtils.isEmpty(ouguid) ? 0 : ouguid.hashCode();
        return result;
    }
}
