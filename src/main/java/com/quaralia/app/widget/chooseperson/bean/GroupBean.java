/*
 * Serializable group record whose groupUsers starts empty, not null. Serializing it needs
 * GroupUserBean to be Serializable too.
 */
package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组实体类（getGroupList）
 */
public class GroupBean implements Serializable {
    public String groupguid;
    public String groupname;
    /**
     * 成员数量
     */
    public String addresscount;
    /**
     * 已加载的成员，选中分组后填充
     */
    public List<GroupUserBean> groupUsers = new ArrayList<>();
}
