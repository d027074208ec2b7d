/*
 * One user's profile as read from a reply. The field names match the reply JSON keys so that Gson
 * can fill them directly.
 */
package com.fenvira.chat.bean;

/**
 * 用户资料, 类型参数为封面、标签、收费、房间
 */
public class ActorInfoBean<A, B, C, D> {
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    //0:女，1:男
    public int t_sex;
    //0:用户，1:主播
    public int t_role;
    //0:在线
    public int t_onLine;
    public String t_autograph;
    public int t_age;
    public String t_city;
    public int t_height;
    public int t_weight;
    public String t_constellation;
    public String t_vocation;
    //0:未关注
    public int isFollow;
}
