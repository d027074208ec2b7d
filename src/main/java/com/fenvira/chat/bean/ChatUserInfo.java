package com.fenvira.chat.bean;

/**
 * The signed-in user's id, sex and role, as LocalUserCache saves and restores them.
 */
public class ChatUserInfo {
    public int t_id;
    public int t_sex;
    public int t_role;
}
