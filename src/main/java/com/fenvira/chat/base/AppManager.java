/*
 * Application subclass that stores itself in a static field during onCreate and keeps the
 * signed-in user in memory. Every change to that user is also written through to LocalUserCache.
 */
package com.fenvira.chat.base;

import android.app.Application;

import com.fenvira.chat.bean.ChatUserInfo;
import com.fenvira.chat.helper.LocalUserCache;

public class AppManager extends Application {

    private static AppManager mInstance;

    private ChatUserInfo mUserInfo;

    /**
     * Returns null until the Application's onCreate has run.
     */
    public static AppManager getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public ChatUserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 登录时保存用户, 退出登录时传 null
     */
    public void setUserInfo(ChatUserInfo userInfo) {
        mUserInfo = userInfo;
        LocalUserCache.saveUserInfo(this, userInfo);
    }
}
