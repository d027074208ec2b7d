/*
 * Stand-in for the HTTP client library that the app calls under its shipped names: a form POST built
 * as a_2.e().a(url).a(name, value).a() and sent with b(callback). The work is handed on to OkHttp;
 * the callback runs on the main thread with OkHttp's Response, its body already read, or the failed Call.
 */
package com.e.a.a;

import android.os.Handler;
import android.os.Looper;

import com.fenvira.chat.net.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final FormBody.Builder form = new FormBody.Builder();
    private String url;
    private Request request;

    /** A new POST request. */
    public static a_2 e() {
        return new a_2();
    }

    /** The URL. */
    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    /** A form field. */
    public a_2 a(String name, String value) {
        form.add(name, value);
        return this;
    }

    /** Builds the request. */
    public a_2 a() {
        request = new Request.Builder().url(url).post(form.build()).build();
        return this;
    }

    /** Sends it; the reply or the failure reaches the callback on the main thread. */
    public void b(final ResponseCallback<?> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.a(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + r.code()));
                        return;
                    }
                    final Response reply = r.newBuilder().body(r.peekBody(Long.MAX_VALUE)).build();
                    main.post(() -> callback.a(reply, 0));
                }
            }
        });
    }
}
