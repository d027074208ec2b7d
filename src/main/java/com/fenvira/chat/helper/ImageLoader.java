/*
 * Downloads an image on a new background thread and shows it through a Handler on the main looper,
 * because views may only be changed on the main thread. Each call starts its own thread.
 */
package com.fenvira.chat.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    /**
     * 在子线程下载头像, 在主线程显示
     */
    public static void loadHeadImage(Context context, final String url, final ImageView imageView) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure, from a malformed URL to a network error, is swallowed, and the view
                // keeps its current image.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data that is not an image; in that case
                    // nothing is posted.
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
