/*
 * Keeps the signed-in user's id, sex and role in a private preferences file and reads them back.
 */
package com.fenvira.chat.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvira.chat.bean.ChatUserInfo;

public class LocalUserCache {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static ChatUserInfo getUserInfo(Context context) {
        SharedPreferences sp = prefs(context);
        // Never returns null. Missing keys read as 0, so after a sign-out the result has id 0.
        ChatUserInfo userInfo = new ChatUserInfo();
        userInfo.t_id = sp.getInt("t_id", 0);
        userInfo.t_sex = sp.getInt("t_sex", 0);
        userInfo.t_role = sp.getInt("t_role", 0);
        return userInfo;
    }

    /**
     * userInfo 为 null 时清空
     */
    public static void saveUserInfo(Context context, ChatUserInfo userInfo) {
        // Clearing first means a null user leaves the file empty, and a new user never inherits an
        // older user's keys.
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        if (userInfo != null) {
            editor.putInt("t_id", userInfo.t_id)
                    .putInt("t_sex", userInfo.t_sex)
                    .putInt("t_role", userInfo.t_role);
        }
        // apply writes to disk in the background, but the in-memory preferences show the change at
        // once.
        editor.apply();
    }
}
