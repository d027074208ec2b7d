package com.fenvira.chat.util;

import com.fenvira.chat.base.AppManager;

/**
 * Shows a short text toast through the Application instance, so AppManager must already be
 * created.
 */
public class ToastUtil {

    public static void show(String text) {
        ToastHelper.show(AppManager.getInstance(), text);
    }
}
