/*
 * Shows another user's profile, fetched from the server for the id passed in the launching intent,
 * and offers follow, text chat and video call actions. onContentAdded reads the id and requests
 * the profile. The response callback fills the bound views and stores the bean in mActorInfoBean,
 * which the message and video actions need before they do anything. A video call first asks the
 * server for a room in getSign. It then starts the call at once, or, when the callee reports
 * onlineState 1 and the viewer's role is 0, shows a dialog that can start the call, open
 * ChargeActivity or clear the room. Both call paths open VideoChatOneActivity on status 1 and turn
 * the negative statuses into toasts or a login redirect.
 */
package com.fenvira.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.e.a.a.a_2;
import com.fenvira.chat.R;
import com.fenvira.chat.base.AppManager;
import com.fenvira.chat.base.BaseActivity;
import com.fenvira.chat.base.BaseResponse;
import com.fenvira.chat.bean.ActorInfoBean;
import com.fenvira.chat.bean.ChargeBean;
import com.fenvira.chat.bean.ChatUserInfo;
import com.fenvira.chat.bean.CoverUrlBean;
import com.fenvira.chat.bean.InfoRoomBean;
import com.fenvira.chat.bean.LabelBean;
import com.fenvira.chat.bean.VideoSignBean;
import com.fenvira.chat.helper.ImageLoader;
import com.fenvira.chat.helper.LocalUserCache;
import com.fenvira.chat.helper.LoginRedirector;
import com.fenvira.chat.net.ResponseCallback;
import com.fenvira.chat.util.ParamEncoder;
import com.fenvira.chat.util.ToastHelper;
import com.fenvira.chat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uses the title-bar widgets inherited from BaseActivity: mRightTv becomes the follow button and
 * mHeadLineV is hidden.
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.head_iv)
    ImageView mHeadIv;
    @BindView(R.id.nick_tv)
    TextView mNickTv;
    @BindView(R.id.gender_iv)
    ImageView mGenderIv;
    //在线
    @BindView(R.id.online_tv)
    TextView mOnlineTv;
    /**
     * Shown in place of mOnlineTv when t_onLine is non-zero. The two views are always toggled
     * together, so after a successful load exactly one of them is visible.
     */
    @BindView(R.id.offline_tv)
    TextView mOfflineTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.id_tv)
    TextView mIdTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.city_tv)
    TextView mCityTv;
    @BindView(R.id.high_tv)
    TextView mHighTv;
    @BindView(R.id.weight_tv)
    TextView mWeightTv;
    @BindView(R.id.star_tv)
    TextView mStarTv;
    @BindView(R.id.job_tv)
    TextView mJobTv;

    /**
     * Id of the profile on screen, read from the "active_id" extra and 0 if that extra is absent.
     * It is the target of every request this screen makes.
     */
    private int mActorId;

    /**
     * Null until a profile response arrives with status 1 and a non-null object. The message and
     * video clicks return silently while it is null, and requestChat reads the nickname and head
     * image from it.
     */
    private ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> mActorInfoBean;

    /**
     * The extra key "active_id" must match the key read in onContentAdded, or the screen loads
     * profile 0.
     */
    public static void startUserActivity(Context context, int actorId) {
        Intent intent=new Intent(context,UserInfoActivity.class);
        intent.putExtra("active_id",actorId);
        context.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_user_info_layout);
    }

    @Override
    protected void onContentAdded() {

        // Turns the title bar's right text into a follow button. It starts out visible and is
        // hidden later if the profile says it is already followed or a follow succeeds.
        mRightTv.setText(getString(R.string.focus));
        mRightTv.setTextColor(getResources().getColor(R.color.white));
        mRightTv.setBackgroundResource(R.drawable.shape_focus_back);
        mRightTv.setVisibility(View.VISIBLE);

        mHeadLineV.setVisibility(View.GONE);

        Intent intent=getIntent();
        // A missing extra still triggers a request, with coverUserId "0".
        mActorId=intent.getIntExtra("active_id",0);
        getActorInfo(mActorId);
    }

    /**
     * Sends the viewer's id and the profile id. Like every request here, the map is packed by
     * ParamEncoder into a single "param" field.
     */
    private void getActorInfo(int actorId) {
        Map<String, String> params=new HashMap<>();
        params.put("userId",getUserId());
        params.put("coverUserId", String.valueOf(actorId));
        a_2
                .e()
                .a("http://203.0.113.10/app/getUserData.html")
                .a("param", ParamEncoder.encode(params))
                .a()
                .b(new ResponseCallback<BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean,
                        ChargeBean, InfoRoomBean>>>() {
                    @Override
                    public void a(BaseResponse<ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean>> response, int id) {
                        /**
                         * activity 已经走到生命周期最后
                         */
                        if(isFinishing()){
                            return;
                        }

                        // A null response leaves every view at its layout default and
                        // mActorInfoBean null, so the message and video buttons stay inert.
                        if (response == null) {
                            return;
                        }
                        // Any status other than 1 is ignored without feedback to the user.
                        if (response.m_istatus == 1) {
                            ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> actorInfoBean = response.m_object;
                            if (actorInfoBean == null) {
                                return;
                            }
                            // Stored before the views are filled. From here on the message and
                            // video actions are enabled.
                            mActorInfoBean = actorInfoBean;
                            if (!TextUtils.isEmpty(actorInfoBean.t_handImg)) {
                                ImageLoader.loadHeadImage(UserInfoActivity.this,
                                        actorInfoBean.t_handImg, mHeadIv);
                            } else {
                                mHeadIv.setImageResource(R.drawable.default_head_img);
                            }

                            mNickTv.setText(actorInfoBean.t_nickName);
                            //0:女，1:男
                            if (actorInfoBean.t_sex == 0) {
                                mGenderIv.setImageResource(R.drawable.female_user);
                            } else {
                                mGenderIv.setImageResource(R.drawable.male_user);
                            }
                            //0:在线
                            if (actorInfoBean.t_onLine == 0) {
                                mOnlineTv.setVisibility(View.VISIBLE);
                                mOfflineTv.setVisibility(View.GONE);
                            } else {
                                mOfflineTv.setVisibility(View.VISIBLE);
                                mOnlineTv.setVisibility(View.GONE);
                            }
                            // Text fields fall back to a placeholder when empty. The numeric
                            // fields below instead test for a value greater than 0.
                            if (!TextUtils.isEmpty(actorInfoBean.t_autograph)) {
                                mSignTv.setText(actorInfoBean.t_autograph);
                            } else {
                                mSignTv.setText(getString(R.string.lazy));
                            }
                            // The id line has no placeholder branch, unlike every other field;
                            // t_idcard is appended as it is.
                            String idStr = getString(R.string.id_one) + actorInfoBean.t_idcard;
                            mIdTv.setText(idStr);

                            // For example, t_age 25 gives age_one + "25" + age_des, while 0 or a
                            // negative age gives age_one + no_des. Height and weight below follow
                            // the same rule with their own suffixes.
                            if (actorInfoBean.t_age > 0) {
                                String ageStr = getString(R.string.age_one) + actorInfoBean.t_age +
                                        getString(R.string.age_des);
                                mAgeTv.setText(ageStr);
                            } else {
                                String ageStr = getString(R.string.age_one) + getString(R.string.no_des);
                                mAgeTv.setText(ageStr);
                            }


                            // An empty or null city shows city_one followed by the no_des
                            // placeholder. The constellation and vocation fields below use the
                            // same pattern.
                            if (!TextUtils.isEmpty(actorInfoBean.t_city)) {
                                String cityStr = getString(R.string.city_one) + actorInfoBean.t_city;
                                mCityTv.setText(cityStr);
                            } else {
                                String cityStr = getString(R.string.city_one) + getString(R.string.no_des);
                                mCityTv.setText(cityStr);
                            }

                            // A height of 0 is treated as unknown, not as a real value.
                            if (actorInfoBean.t_height > 0) {
                                String highStr = getString(R.string.high_one) + actorInfoBean.t_height +
                                        getString(R.string.high_des);
                                mHighTv.setText(highStr);
                            } else {
                                String highStr = getString(R.string.high_one) + getString(R.string.no_des);
                                mHighTv.setText(highStr);
                            }

                            if (actorInfoBean.t_weight > 0) {
                                String bodyStr = getString(R.string.weight_one) + actorInfoBean.t_weight +
                                        getString(R.string.body_des);
                                mWeightTv.setText(bodyStr);
                            } else {
                                String bodyStr = getString(R.string.weight_one) + getString(R.string.no_des);
                                mWeightTv.setText(bodyStr);
                            }

                            if (!TextUtils.isEmpty(actorInfoBean.t_constellation)) {
                                String starName = getString(R.string.star_one) + actorInfoBean.t_constellation;
                                mStarTv.setText(starName);
                            } else {
                                String starStr = getString(R.string.star_one) + getString(R.string.no_des);
                                mStarTv.setText(starStr);
                            }

                            if (!TextUtils.isEmpty(actorInfoBean.t_vocation)) {
                                String jobStr = getString(R.string.job_one) + actorInfoBean.t_vocation;
                                mJobTv.setText(jobStr);
                            } else {
                                String jobStr = getString(R.string.job_one) + getString(R.string.no_des);
                                mJobTv.setText(jobStr);
                            }

                            /**
                             * 是否关注
                             */
                            if (actorInfoBean.isFollow == 0) {
                                // Not yet followed, so the follow button stays. Any non-zero
                                // isFollow hides it.
                                mRightTv.setVisibility(View.VISIBLE);
                            } else {
                                mRightTv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * One handler serves all three bound views, keyed by id. Follow works even before the profile
     * loads; message and video need mActorInfoBean.
     */
    @OnClick({R.id.right_text, R.id.send_message_fl, R.id.send_video_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text: {
                saveFollow(mActorId);
            }
            break;
            case R.id.send_message_fl: {
                if (mActorInfoBean == null) {
                    return;
                }
                // Compares getUserSex, which maps 2 to 0, with the raw t_sex. For example, a
                // viewer stored as 2 and a profile with 0 count as the same sex and are blocked
                // with a toast.
                if (getUserSex() == mActorInfoBean.t_sex) {
                    //不能与同性交流哦
                    ToastHelper.show(getApplicationContext(), R.string.sex_can_not_communicate);
                    return;
                }
                // Chat is opened with the profile id, nickname and head image from the loaded
                // bean.
                ChatNewActivity.startChatActivity(UserInfoActivity.this,
                        mActorId, mActorInfoBean.t_nickName, mActorInfoBean.t_handImg);
            }
            break;
            case R.id.send_video_fl: {
                if (mActorInfoBean == null) {
                    return;
                }
                if (getUserSex() == mActorInfoBean.t_sex) {
                    //不能与同性交流哦
                    ToastHelper.show(getApplicationContext(), R.string.sex_can_not_communicate);
                    return;
                }
                // t_role 1 sends isRequest true, which leads to userRequestChat. Any other role
                // leads to requestChat.
                getSign(mActorInfoBean.t_role == 1);
            }
            break;
        }
    }

    /**
     * 关注
     *
     * @param actorId
     */
    private void saveFollow(int actorId) {
        // Sends the viewer as userId and the profile as coverFollowUserId.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("coverFollowUserId", String.valueOf(actorId));
        a_2
                .e()
                .a("http://203.0.113.10/app/saveFollow.html")
                .a("param", ParamEncoder.encode(params))
                .a()
                .b(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void a(BaseResponse response, int id) {
                        // A status-1 reply counts as a success only if its message is non-empty
                        // and contains success_str. Otherwise it returns silently and the follow
                        // button stays visible.
                        if (response != null && response.m_istatus == 1) {
                            String successMsg = response.m_strMessage;
                            if (TextUtils.isEmpty(successMsg)) {
                                return;
                            }
                            if (!successMsg.contains(getResources().getString(R.string.success_str))) {
                                return;
                            }
                            //关注成功
                            ToastHelper.show(getApplicationContext(), successMsg);
                            // Hiding the button after a confirmed follow keeps it in step with the
                            // isFollow handling in the profile load.
                            mRightTv.setVisibility(View.GONE);
                        } else {
                            // A null response or any status other than 1 shows the generic error
                            // toast.
                            ToastHelper.show(getApplicationContext(), R.string.system_error);
                        }
                    }

                    @Override
                    public void a(Call call, Exception e, int id) {
                        // Runs the superclass handling first, then shows the generic error toast.
                        super.a(call, e, id);
                        ToastHelper.show(getApplicationContext(), R.string.system_error);
                    }
                });
    }

    /**
     * 获取视频聊天标签
     */
    private void getSign(boolean isRequest) {
        // The ids swap roles by direction. For example, with viewer 100 and profile 200, isRequest
        // true sends userId 100 and anthorId 200, and false sends userId 200 and anthorId 100.
        String userId = String.valueOf(mActorId);
        String anthorId = getUserId();
        if (isRequest) {
            userId = getUserId();
            anthorId = String.valueOf(mActorId);
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("anthorId", anthorId);
        a_2
                .e()
                .a("http://203.0.113.10/app/getVideoChatAutograph.html")
                .a("param", ParamEncoder.encode(params))
                .a()
                .b(new ResponseCallback<BaseResponse<VideoSignBean>>() {
                    @Override
                    public void a(BaseResponse<VideoSignBean> response, int id) {
                        // A null response or a status other than 1 ends the flow without a toast.
                        // A missing object below does show one.
                        if (response == null) {
                            return;
                        }
                        if (response.m_istatus != 1) {
                            return;
                        }
                        VideoSignBean videoSignBean = response.m_object;
                        if (videoSignBean == null) {
                            ToastHelper.show(getApplicationContext(), R.string.system_error);
                            return;
                        }
                        // The room id from this response is the one later passed to the call
                        // requests or released by cleanRoom.
                        int roomId = videoSignBean.roomId;
                        // The dialog appears only when onlineState is 1 and the viewer's role is
                        // 0. Every other combination goes straight to the call request for the
                        // same direction.
                        if (videoSignBean.onlineState == 1) {
                            if (getUserRole() == 0) {
                                showGoldJustEnoughDialog(roomId, isRequest);
                                return;
                            }
                        }
                        if (isRequest) {
                            userRequestChat(roomId);
                        } else {
                            requestChat(roomId);
                        }
                    }

                    @Override
                    public void a(Response httpResponse, int id) {
                        // Only delegates to the superclass; it adds no handling of its own.
                        super.a(httpResponse, id);
                    }

                    @Override
                    public void a(Call call, Exception e, int id) {
                        super.a(call, e, id);
                        ToastHelper.show(getApplicationContext(), R.string.system_error);
                    }
                });
    }

    /**
     * 金币不足一分钟
     */
    private void showGoldJustEnoughDialog(int roomId, boolean isRequest) {
        // The dialog is built fresh for each call attempt, with its buttons wired before the
        // content is set.
        final Dialog dialog = new Dialog(UserInfoActivity.this,
                R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(UserInfoActivity.this)
                .inflate(R.layout.dialog_one_minute_layout, null);
        setGoldDialogView(contentView, dialog, roomId, isRequest);
        dialog.setContentView(contentView);
        Point point = new Point();
        // Stretches the dialog to the full display width and centres it.
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        // Neither back nor an outside touch closes the dialog, so one of its three buttons must be
        // pressed. The close and charge buttons release the room.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The room request may finish after the activity has started finishing, so the dialog is
        // shown only while it is still active.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 设置dialog的操作事件
     *
     * @param contentView
     * @param dialog
     */
    private void setGoldDialogView(View contentView, final Dialog dialog,
                                   final int roomId, final boolean isRequest) {
        // Close and charge both call cleanRoom to release the room obtained in getSign. Yes
        // continues with that same room and the call direction chosen there.
        ImageView closeIv = (ImageView) contentView.findViewById(R.id.close_iv);
        TextView yesTv = (TextView) contentView.findViewById(R.id.yes_tv);
        TextView chargeTv = (TextView) contentView.findViewById(R.id.charge_tv);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanRoom();
                dialog.dismiss();
            }
        });

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming uses the same direction rule as getSign: true means the viewer calls
                // through userRequestChat.
                if (isRequest) {
                    userRequestChat(roomId);
                } else {
                    requestChat(roomId);
                }
                dialog.dismiss();
            }
        });

        chargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanRoom();
                // After the room is released the call is not resumed. Returning from
                // ChargeActivity needs a new tap on the video button.
                Intent intent = new Intent(getApplicationContext(), ChargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 清空房间
     */
    private void cleanRoom() {
        // Sends only the viewer's id. Status 1 shows a fixed toast; any other reply is ignored.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        a_2
                .e()
                .a("http://203.0.113.10/app/userHangupLink.html")
                .a("param", ParamEncoder.encode(params))
                .a()
                .b(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void a(BaseResponse response, int id) {
                        if (response != null) {
                            if (response.m_istatus == 1) {
                                ToastUtil.show("清空房间成功");
                            }
                        }
                    }
                });
    }

    /**
     * 主播先拨打观众
     *
     * @param roomId
     */
    private void requestChat(final int roomId) {
        // Sends the viewer as anchorUserId, the profile as userId, and the room. mActorInfoBean is
        // non-null here because this is reached only after onClick's null check.
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId", getUserId());
        params.put("userId", String.valueOf(mActorId));
        params.put("roomId", String.valueOf(roomId));
        a_2
                .e()
                .a("http://203.0.113.10/app/anchorLaunchVideoChat.html")
                .a("param", ParamEncoder.encode(params))
                .a()
                .b(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void a(BaseResponse response, int id) {
                        if (response != null) {
                            // Status 1 opens the call screen with from_type 2 plus the nickname
                            // and head image. -2, -1 and -3 each show the server's message when
                            // non-empty, and otherwise a matching local string. -4 redirects to
                            // login, and any other status shows the generic error. A null response
                            // does nothing.
                            if (response.m_istatus == 1) {
                                Intent intent =
                                        new Intent(getApplicationContext(), VideoChatOneActivity.class);
                                intent.putExtra("from_type", 2);
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("actor_id", mActorId);
                                intent.putExtra("nick_name", mActorInfoBean.t_nickName);
                                intent.putExtra("user_head_url", mActorInfoBean.t_handImg);
                                startActivity(intent);
                            } else if (response.m_istatus == -2) {
                                //正忙
                                String busyMsg = response.m_strMessage;
                                if (!TextUtils.isEmpty(busyMsg)) {
                                    ToastHelper.show(getApplicationContext(), busyMsg);
                                } else {
                                    ToastHelper.show(getApplicationContext(), R.string.busy_actor);
                                }
                            } else if (response.m_istatus == -1) {
                                //不在线
                                String offlineMsg = response.m_strMessage;
                                if (!TextUtils.isEmpty(offlineMsg)) {
                                    ToastHelper.show(getApplicationContext(), offlineMsg);
                                } else {
                                    ToastHelper.show(getApplicationContext(), R.string.not_online);
                                }
                            } else if (response.m_istatus == -3) {
                                //不愿打扰
                                String worryMsg = response.m_strMessage;
                                if (!TextUtils.isEmpty(worryMsg)) {
                                    ToastHelper.show(getApplicationContext(), worryMsg);
                                } else {
                                    ToastHelper.show(getApplicationContext(), R.string.not_bother);
                                }
                            } else if (response.m_istatus == -4) {
                                LoginRedirector.redirect(UserInfoActivity.this);
                            } else {
                                ToastHelper.show(getApplicationContext(), R.string.system_error);
                            }
                        }
                    }

                    @Override
                    public void a(Call call, Exception e, int id) {
                        super.a(call, e, id);
                        ToastHelper.show(getApplicationContext(), R.string.system_error);
                    }
                });
    }

    /**
     * 观众先拨打主播
     *
     * @param roomId
     */
    private void userRequestChat(final int roomId) {
        // Sends the viewer as userId and the profile as coverLinkUserId, with the room id from
        // getSign.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("coverLinkUserId", String.valueOf(mActorId));
        params.put("roomId", String.valueOf(roomId));
        a_2
                .e()
                .a("http://203.0.113.10/app/launchVideoChat.html")
                .a("param", ParamEncoder.encode(params))
                .a()
                .b(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void a(BaseResponse response, int id) {
                        if (response != null) {
                            // Same status mapping as requestChat. On success the call screen gets
                            // from_type 0 and no nickname or head image extras.
                            if (response.m_istatus == 1) {
                                Intent intent =
                                        new Intent(getApplicationContext(), VideoChatOneActivity.class);
                                intent.putExtra("room_id", roomId);
                                intent.putExtra("from_type", 0);
                                intent.putExtra("actor_id", mActorId);
                                startActivity(intent);
                            } else if (response.m_istatus == -2) {
                                //正忙
                                String busyMsg = response.m_strMessage;
                                if (!TextUtils.isEmpty(busyMsg)) {
                                    ToastHelper.show(getApplicationContext(), busyMsg);
                                } else {
                                    ToastHelper.show(getApplicationContext(), R.string.busy_actor);
                                }
                            } else if (response.m_istatus == -1) {
                                //不在线
                                String offlineMsg = response.m_strMessage;
                                if (!TextUtils.isEmpty(offlineMsg)) {
                                    ToastHelper.show(getApplicationContext(), offlineMsg);
                                } else {
                                    ToastHelper.show(getApplicationContext(), R.string.not_online);
                                }
                            } else if (response.m_istatus == -3) {
                                //不愿打扰
                                String worryMsg = response.m_strMessage;
                                if (!TextUtils.isEmpty(worryMsg)) {
                                    ToastHelper.show(getApplicationContext(), worryMsg);
                                } else {
                                    ToastHelper.show(getApplicationContext(), R.string.not_bother);
                                }
                            } else if (response.m_istatus == -4) {
                                LoginRedirector.redirect(UserInfoActivity.this);
                            } else {
                                ToastHelper.show(getApplicationContext(), R.string.system_error);
                            }
                        }
                    }

                    @Override
                    public void a(Call call, Exception e, int id) {
                        super.a(call, e, id);
                        ToastHelper.show(getApplicationContext(), R.string.system_error);
                    }
                });
    }

    /**
     * Reads the in-memory user info and falls back to LocalUserCache when it is null. Returns 0 if
     * AppManager itself is null. A stored 2 becomes 0; for example, 1 stays 1 and 2 returns 0.
     */
    public int getUserSex() {
        int sex = 0;
        final AppManager appManager = AppManager.getInstance();
        if (appManager == null) {
            return sex;
        }
        final ChatUserInfo userInfo = appManager.getUserInfo();
        if (userInfo != null) {
            sex = userInfo.t_sex;
            return sex == 2 ? 0 : sex;
        }
        sex = LocalUserCache.getUserInfo(getApplicationContext()).t_sex;
        return sex == 2 ? 0 : sex;
    }

    /**
     * Same lookup order as getUserSex, but the role is returned without remapping. getSign uses it
     * to decide whether to show the dialog.
     */
    @Override
    public int getUserRole(){
        int role = 0;
        final AppManager appManager = AppManager.getInstance();
        if (appManager == null) {
            return role;
        }
        final ChatUserInfo userInfo = appManager.getUserInfo();
        if (userInfo != null) {
            role = userInfo.t_role;
            return role;
        }
        role = LocalUserCache.getUserInfo(getApplicationContext()).t_role;
        return role;
    }
}
