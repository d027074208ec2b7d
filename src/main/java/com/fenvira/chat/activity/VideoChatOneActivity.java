package com.fenvira.chat.activity;

import android.app.Activity;

/**
 * An Activity with no body of its own; video-call intents name this class.
 */
public class VideoChatOneActivity extends Activity {
}
