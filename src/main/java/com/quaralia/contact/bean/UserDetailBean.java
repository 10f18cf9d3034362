/*
 * Holds one contact's details in public fields named exactly as the server's JSON keys, so Gson
 * maps them directly; saveUserDetail turns it into a JSON tree and stores it through USER_COLUMNS.
 */
package com.quaralia.contact.bean;

/**
 * 联系人详情，字段名同服务端返回的 JSON
 */
public class UserDetailBean {
    public String userguid;
    public String loginid;
    public String displayname;
    public String ouguid;
    public String baseouname;
    public String ouname;
    public int ordernumber;
    public String title;
    public String telephoneoffice;
    public String telephonehome;
    public String mobile;
    public String email;
    public String sex;
    public String fax;
    public String postaladdress;
    public String postalcode;
    public String sequenceid;
    public String shortmobile;
    public String pinyininitials;
    public String photourl;
}
