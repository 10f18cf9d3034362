/*
 * Holds one message, turns it into a row for the Frame_Message table, and defines the order used
 * when messages are sorted.
 */
package com.quaralia.message.bean;

import android.content.ContentValues;

import androidx.annotation.NonNull;

public class MessageBean implements Comparable<MessageBean> {

    public String moduleguid;

    public String messageguid;

    public String typeid;

    public String typename;

    public PushInfoBean pushinfo;

    public String sendtime;

    public String fromusername;

    public int istop;

    public int tips;

    @Deprecated
    public int isshow;

    public int isenable;

    /**
     * Defaults a new message to not pinned, notifying, visible, with no tips and empty type
     * strings.
     */
    public MessageBean() {
        typeid = "";
        typename = "";
        istop = 0;
        isenable = 1;
        tips = 0;
        isshow = 1;
    }

    /**
     * pushinfo must be non-null because its toJson output is stored. isenable is written to the
     * IsNotify column, and TopTime is left unset.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("MessageId", messageguid);
        contentValues.put("TypeId", typeid);
        contentValues.put("TypeName", typename);
        contentValues.put("ModuleId", moduleguid);
        contentValues.put("PushInfo", pushinfo.toJson());
        contentValues.put("Sendtime", sendtime);
        contentValues.put("FromUsername", fromusername);
        contentValues.put("IsTop", istop);
        contentValues.put("IsNotify", isenable);
        contentValues.put("Tips", tips);
        contentValues.put("IsShow", isshow);
        return contentValues;
    }

    @Override
    public int compareTo(@NonNull MessageBean another) {
        if (fromusername != null && another.fromusername != null) {
            if (fromusername.equals("im") && !another.fromusername.equals("im")) {
                return 1;
            } else if (!fromusername.equals("im") && another.fromusername.equals("im")) {
                return -1;
            }
        }
        if (istop != another.istop) {
            return another.istop - istop;
        }
        return another.sendtime.compareTo(sendtime);
    }

}
