/*
 * Exercises the account screens against the test server. It covers password login and its local
 * checks, registration, and QQ, Weibo and WeChat sign-in. It also covers profile edits of sex,
 * nickname and avatar that survive a rebuild, the user's own comment list, the menu header and
 * logout on Home, and publishing a joke with an image. The signed-in user lives in Preferences, so
 * most tests assert there after the screen finishes; several then call post() on the server again
 * to see that the change reached it. Screens are driven by clicks and picked-image results, and
 * asynchronous work is awaited with idleUntil conditions.
 */
package com.ck.fun.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.fun.ServerTestBase;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.SnsBindHelper;
import com.google.gson.JsonObject;
import com.ralnevio.kzduanzi.R;
import com.ralnevio.kzduanzi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A picture as the gallery hands it back: a file URI. */
    private static Intent picked(int width, int height) throws Exception {
        // The file sits in the app's cache dir and is rewritten on each call; a non-square size
        // lets callers check the crop to a square.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture comes back as a file URI in the result's data, as the gallery returns it.
        return new Intent().setData(Uri.fromFile(file));
    }

    /** WeChat hands its sign-in answer back to the app. */
    private static void weChatAnswers() {
        Bundle answer = new Bundle();
        // These are the keys the WeChat SDK reads from the intent; error code 0 marks the sign-in
        // as successful.
        answer.putInt("_wxapi_command_type", 1);
        answer.putInt("_wxapi_baseresp_errcode", 0);
        answer.putString("_wxapi_sendauth_resp_openid", "wx-open-1");
        answer.putString("_wxapi_sendauth_resp_nickname", "微信用户");
        answer.putString("_wxapi_sendauth_resp_headimgurl", "http://m.funserver.example/img/pic1.png");
        // Launching WXEntryActivity with the bundle is how the answer reaches the app, and the
        // screen that asked for the sign-in must still be alive to act on it.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(answer)).setup();
    }

    /**
     * Returned unstarted so each test picks setup() or setup(saved) and can rebuild the screen
     * from a saved state.
     */
    private static ActivityController<ProfileActivity> profile(UserInfo user) {
        return Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                        .putExtra(ProfileActivity.EXTRA_USER_INFO, user));
    }

    @Test
    public void loginRefusesBadInputShowsTheServersWordAndSavesTheUser() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        type(login, R.id.login_username, "ab");
        type(login, R.id.login_password, "12345");
        // "ab" and "12345" are both refused before any request: each field gets an error and the
        // button stays enabled.
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.login_username)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        type(login, R.id.login_username, "tester");
        type(login, R.id.login_password, "wrong123");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is sent, and the server's own message is shown as a banner on the login
        // screen.
        idleUntil(() -> "用户名或密码错误".equals(banner(login)));

        type(login, R.id.login_password, "secret12");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen; the stored user has the server's nickname and
        // avatar index and keeps the typed password.
        idleUntil(login::isFinishing);
        UserInfo user = Preferences.getUserInfo();
        assertEquals("测试员", user.nickName);
        assertEquals(2, user.defaultAvatarIndex);
        assertEquals("secret12", user.password);
    }

    @Test
    public void registerChecksTheMailAndSignsTheNewUserIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_username, "newbie");
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_mail, "newbie@mail");
        // An address with no dot in its domain is refused locally with an error on the mail field.
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(((EditText) register.findViewById(R.id.register_mail)).getError());

        type(register, R.id.register_mail, "newbie@mail.com");
        register.findViewById(R.id.btn_register).performClick();
        idleUntil(register::isFinishing);
        // Registration returns RESULT_OK to the caller and signs the new user in, so the stored
        // nickname is the chosen user name.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newbie", Preferences.getUserInfo().nickName);
    }

    @Test
    public void socialLoginsReportTheOutcomeAndWeChatSignsTheUserIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With neither app installed, QQ and Weibo sign-in both end in the same failure toast.
        login.findViewById(R.id.qq_login).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.wb_login).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mobileqq", 1);
        login.findViewById(R.id.qq_login).performClick();
        Intent qq = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // Cancelling QQ's screen reports a cancel toast, not a failure.
        shadowOf(login).receiveResult(qq, Activity.RESULT_CANCELED, null);
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm", 0x21020001);
        login.findViewById(R.id.weixin_login).performClick();
        // The WeChat request is found on the application's queue rather than as a start for a
        // result from the login screen.
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getPackage());
        weChatAnswers();
        // The login screen only finishes after the WeChat answer is handled, so the order is
        // request, answer, then wait.
        idleUntil(login::isFinishing);
        // The stored user gets login type "4" and WeChat's nickname, and the open id is kept as
        // the social account id.
        assertEquals("4", Preferences.getUserInfo().loginType);
        assertEquals("微信用户", Preferences.getUserInfo().nickName);
        assertEquals("wx-open-1", Preferences.getSnsInfo().id);
    }

    @Test
    public void choosingMaleRecordsSexOne() throws Exception {
        ActivityController<ProfileActivity> c = profile(signIn()).setup();
        tap(c.get().findViewById(R.id.radioMale));
        Bundle saved = new Bundle();
        // Saving the instance state is how the test reads the edit, since ProfileActivity keeps
        // the edited user there under EXTRA_USER_INFO.
        c.saveInstanceState(saved);
        assertEquals(1, ((UserInfo) saved.getSerializable(ProfileActivity.EXTRA_USER_INFO)).sex);
    }

    @Test
    public void aTapOpensTheNicknameAndSaveSendsTheNewOne() throws Exception {
        ProfileActivity profile = profile(signIn()).setup().get();
        EditText nickname = (EditText) profile.findViewById(R.id.profile_nickname_edit);
        assertEquals("测试员", nickname.getText().toString());
        tap(nickname);
        // One tap both enables the nickname field and gives it focus.
        assertTrue(nickname.isEnabled() && nickname.isFocused());
        nickname.setText("新昵称");
        tap(profile.findViewById(R.id.profile_affirm_alter));
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新昵称", Preferences.getUserInfo().nickName);
        // Logging in again shows the server kept the new nickname, not only Preferences.
        assertEquals("新昵称", post("/user/login", "un", "tester", "pwd", "secret12").get("nickname").getAsString());
    }

    @Test
    public void profileSendsTheDefaultAvatarKeepsItWhenRebuiltAndSendsAPickedImage() throws Exception {
        // launched comes from the first sign-in and the screen below runs on a second copy, so a
        // rebuild from launched starts with the old avatar unless the saved state wins.
        UserInfo launched = signIn();
        ActivityController<ProfileActivity> c = profile(signIn()).setup();
        c.get().findViewById(R.id.profile_avatar).performClick();
        Dialog avatars = ShadowDialog.getLatestDialog();
        // avatar_05 is stored as index 4, so avatar indices count from 0 while the ids count from
        // 1.
        avatars.findViewById(R.id.avatar_05).performClick();
        avatars.findViewById(R.id.use_avatar).performClick();
        idleUntil(() -> Preferences.getUserInfo().defaultAvatarIndex == 4);
        Bundle saved = new Bundle();
        // Pause, stop, save and destroy in this order, as the system does before dropping a screen
        // in the background.
        c.pause().stop().saveInstanceState(saved).destroy();
        // a new process rebuilds the screen from its launch intent and the saved state
        c = profile(launched).setup(saved);
        c.saveInstanceState(saved);
        assertEquals(4, ((UserInfo) saved.getSerializable(ProfileActivity.EXTRA_USER_INFO)).defaultAvatarIndex);
        ProfileActivity profile = c.get();

        profile.findViewById(R.id.button_edit_userimg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_gallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300 by 200 picture is picked; the saved avatar file must come out square and the
        // server must hand back an uploaded avatar URL.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, picked(300, 200));
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap cropped = BitmapFactory.decodeFile(new File(profile.getFilesDir(), "joke_avatar.jpg").getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        JsonObject again = post("/user/login", "un", "tester", "pwd", "secret12");
        assertTrue(again.get("avatar").getAsString().startsWith("http://m.funserver.example/img/avatar_"));

        profile.findViewById(R.id.my_comments).performClick();
        assertEquals(MyCommentActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedLoginScreenNoLongerBindsWeChatsAnswer() {
        // The login screen is destroyed before WeChat answers, so the answer must neither bind a
        // social account nor sign a user in.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
        weChatAnswers();
        idle();
        assertNull(Preferences.getSnsInfo());
        assertNull(Preferences.getUserInfo());
    }

    @Test
    public void myCommentsLoadMoreAtTheEndAndOpenTheirJoke() throws Exception {
        UserInfo user = signIn();
        // One comment on each of jokes 1 to 11, so joke 11 gets the newest.
        for (int i = 1; i <= 11; i++) {
            post("/user/post_comments", "uid", user.uid, "token", user.token, "pid", String.valueOf(i),
                    "content", "评论" + i);
        }
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.my_comment_list_view);
        // The first page holds 10 of the 11 comments, and the adapter adds two more rows; the last
        // of them is tapped below to load more.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);
        // The label counts the comments loaded so far, 10, not the 11 on the server.
        assertEquals("共 10 条评论", ((TextView) mine.findViewById(R.id.my_comment_count)).getText().toString());
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // The last row loads the rest, giving 11 comments plus the same two rows.
        idleUntil(() -> list.getAdapter().getCount() == 11 + 2);

        // Position 1 is the comment on joke 11, the newest, so comment rows begin at position 1
        // and run newest first.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(FunnyDetailActivity.ACTION_DISPLAY_ID, open.getAction());
        assertEquals(11, open.getIntExtra(FunnyDetailActivity.EXTRA_DISPLAY_ID, -1));
    }

    @Test
    public void theMenuHeaderLeadsToLoginOrProfileAndLogoutClearsTheUser() throws Exception {
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        Home home = c.get();
        // Signed out, the header invites login and a tap opens LoginActivity.
        assertEquals("登录 / 注册", ((TextView) home.findViewById(R.id.menu_nickname)).getText().toString());
        home.findViewById(R.id.menu_info).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // A SnsBindHelper is built against Home before the social account is saved by hand, and
        // the pause and resume after it make Home show both again.
        new SnsBindHelper(home);
        Preferences.saveSnsInfo(new SnsBindHelper.SnsInfo("qq", "", "qq-1"));
        c.pause().resume();
        assertEquals("测试员", ((TextView) home.findViewById(R.id.menu_nickname)).getText().toString());
        // Default avatar index 2 shows ic_avatar_03, the same count-from-0 mapping as the avatar
        // dialog.
        assertEquals(R.drawable.ic_avatar_03, shadowOf(((ImageView) home.findViewById(R.id.menu_avatar)).getDrawable())
                .getCreatedFromResId());
        home.findViewById(R.id.menu_info).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the user as a serializable extra under this key.
        assertEquals("tester", ((UserInfo) profile.getSerializableExtra("EXTRA_user_info")).uname);

        home.findViewById(R.id.button_setting).performClick();
        waitASecond();
        // Confirming logout clears both the user and the social account in Preferences and
        // finishes Home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertNull(Preferences.getUserInfo());
        assertNull(Preferences.getSnsInfo());
        assertTrue(home.isFinishing());
    }

    @Test
    public void publishKeepsTheDraftAndPostsTextWithAnImageThenOpensTheNewJoke() throws Exception {
        signIn();
        ActivityController<PublishJoke> first = Robolectric.buildActivity(PublishJoke.class).setup();
        type(first.get(), R.id.publish_content, "我的新段子");
        // The draft must outlive the destroyed screen and come back in a new one.
        first.pause().stop().destroy();

        PublishJoke publish = Robolectric.buildActivity(PublishJoke.class).setup().get();
        assertEquals("我的新段子", ((EditText) publish.findViewById(R.id.publish_content)).getText().toString());
        // The label shows characters left: 5 typed and 495 remaining, so the limit is 500.
        assertEquals("495", ((TextView) publish.findViewById(R.id.publish_count)).getText().toString());
        tap(publish.findViewById(R.id.publish_image));
        Dialog choices = ShadowDialog.getLatestDialog();
        // The image choice reuses the avatar dialog with the default avatars hidden.
        assertFalse(choices.findViewById(R.id.avatar_01).isShown());
        tap(choices.findViewById(R.id.from_gallery));
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked(300, 200));
        // A picked image brings up its delete button.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.publish_delete_img).getVisibility());

        publish.findViewById(R.id.publish_sumbit).performClick();
        idleUntil(publish::isFinishing);
        // After the post, the new joke opens in FunnyDetailActivity by its id.
        Intent open = shadowOf(publish).getNextStartedActivity();
        assertEquals(FunnyDetailActivity.class.getName(), open.getComponent().getClassName());
        int id = open.getIntExtra(FunnyDetailActivity.EXTRA_DISPLAY_ID, -1);
        assertEquals("我的新段子", sServer.getJoke(id).get("content").getAsString());
        assertTrue(sServer.getJoke(id).has("imgurl"));
        // The server stores the content, an image URL and type 2 for a joke posted with an image.
        assertEquals(2, sServer.getJoke(id).get("type").getAsInt());

        FunnyDetailActivity detail = Robolectric.buildActivity(FunnyDetailActivity.class, open).setup().get();
        // The detail screen fetches the joke by id before its view flow has a child, so the test
        // waits for one.
        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.viewflow)).getChildCount() > 0);
        assertEquals("我的新段子", ((TextView) detail.findViewById(R.id.viewflow).findViewById(R.id.funny_item_text))
                .getText().toString());
    }
}
