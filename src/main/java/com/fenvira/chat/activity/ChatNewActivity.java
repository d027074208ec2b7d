/*
 * Starts the chat screen for one actor. The actor id, nickname and head image URL go in as intent
 * extras under fixed string keys, and whoever reads them back must use the same keys.
 */
package com.fenvira.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ChatNewActivity extends Activity {

    public static void startChatActivity(Context context, int actorId, String nickName, String headUrl) {
        Intent intent = new Intent(context, ChatNewActivity.class);
        intent.putExtra("actor_id", actorId);
        intent.putExtra("nick_name", nickName);
        intent.putExtra("user_head_url", headUrl);
        context.startActivity(intent);
    }
}
