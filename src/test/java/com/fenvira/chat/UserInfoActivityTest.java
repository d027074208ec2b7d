/*
 * Robolectric tests of the profile screen against a local backend. The backend is rebuilt from the
 * users file before every test, so follows and rooms never carry over between tests. Each test
 * signs in, opens a profile through Start's host screen and waits on the main looper for the
 * reply. It then taps views by id name and checks texts, visibility, drawables, toasts, dialogs
 * and the intents recorded on the host.
 */
package com.fenvira.chat;

import static com.fenvira.chat.Start.dialog;
import static com.fenvira.chat.Start.open;
import static com.fenvira.chat.Start.signIn;
import static com.fenvira.chat.Start.tap;
import static com.fenvira.chat.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import com.fenvira.chat.activity.ChargeActivity;
import com.fenvira.chat.activity.ChatNewActivity;
import com.fenvira.chat.activity.UserInfoActivity;
import com.fenvira.chat.activity.VideoChatOneActivity;
import com.fenvira.chat.base.AppManager;
import com.fenvira.chat.bean.ChatUserInfo;
import com.fenvira.chat.helper.LocalUserCache;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void startBackend() throws Exception {
        // A new backend starts with no follows and no rooms, and its room ids count up from 1.
        Start.backend = Backend.start(new File("stubs/server/users.json"));
    }

    @After
    public void stopBackend() {
        // Stopping frees the server; the next start points the proxy properties at the new port.
        Start.backend.stop();
    }

    private static UserInfoActivity openLoaded(int actorId) throws Exception {
        UserInfoActivity activity = open(actorId);
        // A non-empty nickname is the sign that the profile reply has arrived and been shown.
        assertTrue(waitFor(() -> text(activity, R.id.nick_tv).length() > 0));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int resOf(Activity activity, int id) {
        // Reads which drawable resource the image was created from, using Robolectric's shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertToast(Activity activity, int resId) throws Exception {
        // Only the latest toast is compared, so the expected text must be the last toast shown.
        assertTrue(waitFor(() -> activity.getString(resId).equals(ShadowToast.getTextOfLatestToast())));
    }

    private static Intent started(Activity activity, Class<?> screen) throws Exception {
        // Waits for any started intent, then takes the oldest. An intent left over from an earlier
        // step would be the one checked.
        assertTrue(waitFor(() -> shadowOf(Start.host).peekNextStartedActivity() != null));
        Intent intent = shadowOf(Start.host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void profileShowsEachValueOrItsPlaceholder() throws Exception {
        signIn(1);
        UserInfoActivity filled = openLoaded(10);
        assertEquals("小雪", text(filled, R.id.nick_tv));
        assertEquals("每晚八点在线", text(filled, R.id.sign_tv));
        assertEquals("ID：20010", text(filled, R.id.id_tv));
        assertEquals("年龄：23岁", text(filled, R.id.age_tv));
        assertEquals("城市：成都", text(filled, R.id.city_tv));
        assertEquals("身高：165cm", text(filled, R.id.high_tv));
        assertEquals("体重：48kg", text(filled, R.id.weight_tv));
        assertEquals("星座：双鱼座", text(filled, R.id.star_tv));
        assertEquals("职业：舞蹈老师", text(filled, R.id.job_tv));
        assertEquals(View.VISIBLE, visibility(filled, R.id.online_tv));
        assertEquals(View.GONE, visibility(filled, R.id.offline_tv));
        assertEquals(View.VISIBLE, visibility(filled, R.id.right_text));
        assertEquals(R.drawable.female_user, resOf(filled, R.id.gender_iv));
        // The head image arrives later from a background thread, so it is waited for rather than
        // read at once.
        assertTrue(waitFor(() -> ((ImageView) filled.findViewById(R.id.head_iv)).getDrawable() instanceof BitmapDrawable));

        UserInfoActivity empty = openLoaded(13);
        // User 13's profile is expected to lack its optional fields, so each field must show its
        // placeholder string.
        assertEquals(filled.getString(R.string.lazy), text(empty, R.id.sign_tv));
        for (int id : new int[] {R.id.age_tv, R.id.city_tv, R.id.high_tv, R.id.weight_tv, R.id.star_tv, R.id.job_tv}) {
            assertTrue(text(empty, id).endsWith(empty.getString(R.string.no_des)));
        }
        assertEquals(View.VISIBLE, visibility(empty, R.id.offline_tv));
        assertEquals(R.drawable.default_head_img, resOf(empty, R.id.head_iv));
    }

    @Test
    public void followHidesTheButtonAndStaysFollowed() throws Exception {
        signIn(1);
        UserInfoActivity activity = openLoaded(10);
        tap(activity, "right_text");
        // This toast text is the message in the backend's follow reply.
        assertTrue(waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, visibility(activity, R.id.right_text));
        // Reopening the profile shows the button still gone, because the backend keeps the follow
        // for the rest of this test.
        assertEquals(View.GONE, visibility(openLoaded(10), R.id.right_text));
    }

    @Test
    public void followRefusedOrFailedToastsSystemError() throws Exception {
        signIn(1);
        // Actor 99 is not in the users file, so the backend answers the follow with status 0. open
        // is used instead of openLoaded, so the test does not wait for a nickname.
        UserInfoActivity activity = open(99);
        tap(activity, "right_text");
        assertToast(activity, R.string.system_error);
        // With the server stopped, the second follow fails at the network level and must lead to
        // the same toast.
        Start.backend.stop();
        tap(activity, "right_text");
        // The latest toast already shows this text, so the test first waits for the count to reach
        // 2.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertToast(activity, R.string.system_error);
        assertEquals(View.VISIBLE, visibility(activity, R.id.right_text));
    }

    @Test
    public void sendMessageOpensTheChatUnlessSameSex() throws Exception {
        ChatUserInfo male = new ChatUserInfo();
        male.t_id = 1;
        male.t_sex = 1;
        // A fresh test has no user in memory, so this exercises the saved copy that BaseActivity
        // falls back to.
        LocalUserCache.saveUserInfo(AppManager.getInstance(), male);
        UserInfoActivity activity = openLoaded(10);
        tap(activity, "send_message_fl");
        Intent chat = started(activity, ChatNewActivity.class);
        assertEquals(10, chat.getIntExtra("actor_id", 0));
        assertEquals("小雪", chat.getStringExtra("nick_name"));
        assertEquals("http://203.0.113.10/head.png", chat.getStringExtra("user_head_url"));

        // The second half expects a refusal toast and no started screen.
        signIn(13);
        activity = openLoaded(10);
        tap(activity, "send_message_fl");
        assertToast(activity, R.string.sex_can_not_communicate);
        assertNull(shadowOf(Start.host).getNextStartedActivity());
    }

    @Test
    public void videoChatCallsAnAnchorOrAUser() throws Exception {
        signIn(1);
        UserInfoActivity activity = openLoaded(10);
        tap(activity, "send_video_fl");
        Intent call = started(activity, VideoChatOneActivity.class);
        // A fresh backend numbers its first room 1.
        assertEquals(1, call.getIntExtra("room_id", 0));
        assertEquals(0, call.getIntExtra("from_type", -1));
        assertEquals(10, call.getIntExtra("actor_id", 0));

        // Signed in as 10 and viewing user 2, the expected call carries from_type 2 and the
        // callee's nickname.
        signIn(10);
        activity = openLoaded(2);
        assertEquals(R.drawable.male_user, resOf(activity, R.id.gender_iv));
        tap(activity, "send_video_fl");
        call = started(activity, VideoChatOneActivity.class);
        assertEquals(2, call.getIntExtra("from_type", -1));
        assertEquals(2, call.getIntExtra("actor_id", 0));
        assertEquals("小林", call.getStringExtra("nick_name"));
    }

    @Test
    public void lowGoldAsksFirst() throws Exception {
        // The backend sets onlineState to 1 when the caller's gold is under twice the actor's
        // price, and the test expects a dialog instead of a call.
        signIn(2);
        UserInfoActivity activity = openLoaded(10);
        tap(activity, "send_video_fl");
        assertTrue(waitFor(() -> dialog() != null));
        tap(activity, "close_iv");
        assertTrue(waitFor(() -> "清空房间成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(dialog());
        // Only the backend's hang-up call removes rooms, and it removes every room in which this
        // user is either party.
        assertTrue(Start.backend.rooms.isEmpty());

        tap(activity, "send_video_fl");
        assertTrue(waitFor(() -> dialog() != null));
        tap(activity, "charge_tv");
        started(activity, ChargeActivity.class);
        // Choosing to charge must also hang up. The rooms are waited on because the hang-up reply
        // can arrive after the charge screen starts.
        assertTrue(waitFor(() -> Start.backend.rooms.isEmpty()));

        tap(activity, "send_video_fl");
        assertTrue(waitFor(() -> dialog() != null));
        tap(activity, "yes_tv");
        // This is the third sign request of the test, and hung-up rooms do not give back their
        // ids, so the room number is 3.
        assertEquals(3, started(activity, VideoChatOneActivity.class).getIntExtra("room_id", 0));
    }

    @Test
    public void videoChatRefusals() throws Exception {
        signIn(1);
        // Actors 11, 12 and 14 cover the launch refusals. They map to not online, do not disturb,
        // and busy once a call to 14 has connected.
        UserInfoActivity activity = openLoaded(11);
        tap(activity, "send_video_fl");
        assertToast(activity, R.string.not_online);
        activity = openLoaded(12);
        tap(activity, "send_video_fl");
        assertToast(activity, R.string.not_bother);
        activity = openLoaded(14);
        tap(activity, "send_video_fl");
        // The first call marks its room connected, so the second request finds 14 busy.
        started(activity, VideoChatOneActivity.class);
        tap(activity, "send_video_fl");
        assertToast(activity, R.string.busy_actor);

        signIn(13);
        activity = openLoaded(14);
        tap(activity, "send_video_fl");
        assertToast(activity, R.string.sex_can_not_communicate);

        // User 99 is not in the users file, so the backend answers the launch with -4. The screen
        // must then sign out and close.
        signIn(99);
        UserInfoActivity stale = openLoaded(1);
        tap(stale, "send_video_fl");
        assertTrue(waitFor(stale::isFinishing));
        assertNull(AppManager.getInstance().getUserInfo());
        // The saved copy is cleared as well; a cleared cache reads back id 0.
        assertEquals(0, LocalUserCache.getUserInfo(stale).t_id);
    }
}
