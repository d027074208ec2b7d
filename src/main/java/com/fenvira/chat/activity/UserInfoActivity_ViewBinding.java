/*
 * Connects UserInfoActivity's fields and click handler to its inflated layout. The constructor
 * looks up each required view in source and assigns it to the matching target field. It then
 * attaches debounced listeners to the three clickable views, all forwarding to target.onClick,
 * which switches on the view id. unbind reverses this by clearing the fields and listeners, and
 * may run only once.
 */
package com.fenvira.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvira.chat.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * Cleared by unbind, and its null value marks the binding as already released.
   */
  protected T target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View sendVideoView;

  private View sendMessageView;

  private View rightTextView;

  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the view is missing from the layout.
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'mGenderIv'", ImageView.class);
    target.mOnlineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'mOnlineTv'", TextView.class);
    target.mOfflineTv = Utils.findRequiredViewAsType(source, R.id.offline_tv, "field 'mOfflineTv'", TextView.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'mSignTv'", TextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'mIdTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mCityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'mCityTv'", TextView.class);
    target.mHighTv = Utils.findRequiredViewAsType(source, R.id.high_tv, "field 'mHighTv'", TextView.class);
    target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'mWeightTv'", TextView.class);
    target.mStarTv = Utils.findRequiredViewAsType(source, R.id.star_tv, "field 'mStarTv'", TextView.class);
    target.mJobTv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'mJobTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_message_fl, "method 'onClick'");
    sendMessageView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's shared
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_video_fl, "method 'onClick'");
    sendVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "method 'onClick'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadIv = null;
    target.mNickTv = null;
    target.mGenderIv = null;
    target.mOnlineTv = null;
    target.mOfflineTv = null;
    target.mSignTv = null;
    target.mIdTv = null;
    target.mAgeTv = null;
    target.mCityTv = null;
    target.mHighTv = null;
    target.mWeightTv = null;
    target.mStarTv = null;
    target.mJobTv = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference target.
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    sendVideoView.setOnClickListener(null);
    sendVideoView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    this.target = null;
  }
}
