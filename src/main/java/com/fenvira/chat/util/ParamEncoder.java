/*
 * Turns the parameter map into a single JSON object string.
 */
package com.fenvira.chat.util;

import com.google.gson.Gson;

import java.util.Map;

public class ParamEncoder {

    public static String encode(Map<String, String> params) {
        return new Gson().toJson(params);
    }
}
