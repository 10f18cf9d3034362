/*
 * Holds one group or discussion entry from a server map for the person chooser, adding the
 * selection flags inherited from Selectable. Identity rests on groupid, falling back to roomid
 * when groupid is empty. equals, hashCode and setData all follow that order, so setData rejects a
 * map carrying neither id and equals never matches an entry that has neither.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Map;

/**
 * 群组通讯录实体类
 */
public class ChatGroupBean extends Selectable implements Serializable {
    /**
     * 数量
     */
    public String membercount = "0";
    /**
     * 头像地址
     */
    public String photourl = "";

    public String ismanager = "0";
    public String groupid = "";
    public String ownerid = "";
    /**
     * 群组名字
     */
    public String groupname = "";
    public String introduction = "";

    public String roomname = "";
    public String roomid = "";
    /**
     * Transient, so the raw map is not serialized with the bean and reads back as null after
     * deserialization; only setData assigns it.
     */
    private transient Map<String, String> mapData = null;

    /**
     * Compares only the id this object carries. With groupid "g1" it matches any bean whose
     * groupid is "g1", whatever the roomids; with only roomid "r1" it compares roomid alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ChatGroupBean) {
            ChatGroupBean bean = (ChatGroupBean) o;
            if (TextUtils.isEmpty(groupid)) {
                if (TextUtils.isEmpty(roomid)) {
                    return false;
                } else {
                    return TextUtils.equals(roomid, bean.roomid);
                }

            } else {
                return TextUtils.equals(groupid, bean.groupid);

            }
        } else {
            return false;
        }
    }

    public Map<String, String> getMapData() {
        return mapData;
    }

    /**
     * Starts from 961 and adds the hash of groupid, or of roomid when groupid is empty, in the
     * same order equals picks its id; with neither id the result stays 961.
     */
    @Override
    public int hashCode() {
        int result = 31 * 31;
        if (!TextUtils.isEmpty(groupid)) {
            result += groupid.hashCode();
        } else if (!TextUtils.isEmpty(roomid)) {
            result += roomid.hashCode();
        }
        return result;
    }

    /**
     * Fills fields from a server map and returns false for a null map or one with neither groupid
     * nor roomid (a discussion has only a roomid). In the second case the map is still kept in
     * mapData but no field changes. Absent or empty values keep the current field, so defaults
     * such as membercount "0" survive.
     */
    public boolean setData(@Nullable Map<String, String> map) {
        if (map == null) {
            return false;
        }
        mapData = map;
        String id = map.get("groupid");
        if (!TextUtils.isEmpty(id)) {
            groupid = id;
        } else if (TextUtils.isEmpty(map.get("roomid"))) {
            return false;
        }
        String name = map.get("groupname");
        if (!TextUtils.isEmpty(name)) {
            groupname = name;
        }

        String introduction = map.get("introduction");
        if (!TextUtils.isEmpty(introduction)) {
            this.introduction = introduction;
        }

        String rname = map.get("roomname");
        if (!TextUtils.isEmpty(rname)) {
            roomname = rname;
        }

        // Runs even when groupid was found, so a map carrying both ids fills both fields.
        String r_id = map.get("roomid");
        if (!TextUtils.isEmpty(r_id)) {
            roomid = r_id;
        }

        String oid = map.get("ownerid");
        if (!TextUtils.isEmpty(oid)) {
            ownerid = oid;
        }

        String mcount = map.get("membercount");
        if (!TextUtils.isEmpty(mcount)) {
            membercount = mcount;
        }

        String url = map.get("photourl");
        if (!TextUtils.isEmpty(url)) {
            photourl = url;
        }

        String manager = map.get("ismanager");
        if (!TextUtils.isEmpty(manager)) {
            ismanager = manager;
        }
        return true;
    }
}
