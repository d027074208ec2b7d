/*
 * Signs the user out, which clears both the in-memory and the saved copy, then closes the given
 * screen.
 */
package com.fenvira.chat.helper;

import android.app.Activity;

import com.fenvira.chat.base.AppManager;

public class LoginRedirector {

    /**
     * 登录已失效: 退出登录并关闭页面
     */
    public static void redirect(Activity activity) {
        AppManager.getInstance().setUserInfo(null);
        activity.finish();
    }
}
