/*
 * An Activity with no body of its own; the tests only check that an intent names this class.
 */
package com.fenvira.chat.activity;

import android.app.Activity;

public class ChargeActivity extends Activity {
}
