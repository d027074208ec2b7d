/*
 * Base screen that inflates a shared frame and puts the subclass's view into its content area. It
 * then binds views and hands over to the subclass for the rest of set-up. It also resolves the
 * signed-in user, taking the in-memory copy first and the saved copy second.
 */
package com.fenvira.chat.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvira.chat.R;
import com.fenvira.chat.bean.ChatUserInfo;
import com.fenvira.chat.helper.LocalUserCache;

public abstract class BaseActivity extends Activity {

    protected TextView mRightTv;
    protected View mHeadLineV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        mRightTv = (TextView) findViewById(R.id.right_text);
        mHeadLineV = findViewById(R.id.head_line_v);
        FrameLayout contentFl = (FrameLayout) findViewById(R.id.content_fl);
        contentFl.addView(getContentView());
        // Binding runs after the content view is added, so fields inside the subclass layout can
        // be found.
        ButterKnife.bind(this);
        onContentAdded();
    }

    protected abstract View getContentView();

    protected abstract void onContentAdded();

    /**
     * The container is passed with attachToRoot false. The view gets the container's layout params
     * but is not attached, because onCreate adds it itself.
     */
    protected View inflate(int layoutId) {
        return getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.content_fl), false);
    }

    /**
     * 当前登录的用户
     */
    private ChatUserInfo signedInUser() {
        ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
        // With nothing in memory, the saved copy is used. When nothing was saved, that copy has id
        // 0, sex 0 and role 0, so getUserId gives "0".
        return userInfo != null ? userInfo : LocalUserCache.getUserInfo(getApplicationContext());
    }

    public String getUserId() {
        return String.valueOf(signedInUser().t_id);
    }

    public int getUserRole() {
        return signedInUser().t_role;
    }
}
