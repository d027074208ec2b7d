/*
 * Base callback whose raw-response method parses the JSON body into the subclass's type argument
 * and passes the result to the typed method. The failure method does nothing unless a subclass
 * overrides it.
 */
package com.fenvira.chat.net;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ResponseCallback<T> {

    public abstract void a(T response, int id);

    /**
     * 把返回的 JSON 解析成子类的类型参数
     */
    public void a(Response httpResponse, int id) {
        T response;
        try {
            // This needs a direct subclass that names a concrete type, such as new
            // ResponseCallback<BaseResponse<X>>(){}. Any RuntimeException, including a cast
            // failure or bad JSON, makes the typed method receive null.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            response = new Gson().fromJson(httpResponse.body().charStream(), type);
        } catch (RuntimeException e) {
            response = null;
        }
        a(response, id);
    }

    public void a(Call call, Exception e, int id) {
    }
}
