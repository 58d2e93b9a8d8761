/*
 * Drives the share sheet of the Home list's rows against the test server and checks what each
 * target gets. WeChat, QQ and Qzone get intents with the joke's text, link and image, Weibo gets a
 * sign-in followed by a share, and the sheet also has copy and report items. The Weibo text cut
 * and the WeChat thumbnail helpers are called directly. share() is the common path: it reuses one
 * Home per test, waits for the first page to fill, taps a row's share button and then an item in
 * the newest dialog. Whether a target app is present, and its version code, is set with install()
 * before the share.
 */
package com.ck.fun.shared;

import static com.ck.fun.ui.activity.HomeTest.pageList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.ck.fun.ServerTestBase;
import com.ck.fun.data.ShareInfo;
import com.ck.fun.ui.activity.Home;
import com.ck.fun.ui.dialog.ReportDialog;
import com.ck.fun.util.AccessTokenKeeper;
import com.ralnevio.kzduanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ServerTestBase {
    /**
     * Built on the first share() of a test and reused after it, so banners and results from
     * earlier shares pile up on the same screen.
     */
    private Home mHome;

    /** Opens the share sheet of the list's row at pos and taps the item with the given id. */
    private void share(int pos, int item) {
        if (mHome == null) {
            mHome = Robolectric.buildActivity(Home.class).setup().get();
        }
        ListView list = pageList(mHome, 0);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // ListView children are only the rows on screen, and the joke at pos sits at adapter
        // position pos + 1, so the child index is that minus the first visible position; with the
        // list at the top, pos 1 is child 2.
        list.getChildAt(pos + 1 - list.getFirstVisiblePosition()).findViewById(R.id.funny_item_shared).performClick();
        // The sheet is taken as the latest dialog, so nothing may open another dialog between the
        // click and this line.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(item).performClick();
        idle();
    }

    /** How many banners with this text are over Home now. */
    private int alerts(String text) {
        // Only direct children of the content frame are counted, so a banner nested deeper would
        // be missed; counting shows whether a second failure adds a banner instead of replacing
        // the first.
        ViewGroup content = (ViewGroup) mHome.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            n += child instanceof TextView && text.equals(((TextView) child).getText().toString()) ? 1 : 0;
        }
        return n;
    }

    private static Intent startedByApp() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // on the application's queue, which is where WeChat shares are looked for.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatSaysWhenItIsMissingOrTooOldAndOtherwiseGetsTheJoke() {
        share(1, R.id.shared_wx_friend);
        // With no WeChat package installed the friend share shows the not-installed banner.
        assertEquals("没有安装微信", banner(mHome));

        install("com.tencent.mm", 1);
        // WeChat with version code 1 is refused for the timeline and only the too-old banner
        // appears.
        share(1, R.id.shared_pyq);
        assertEquals("微信版本过低，不支持朋友圈", banner(mHome));

        // With version code 0x21020001 the timeline share goes out with scene 1 and the friend
        // share below with scene 0, so the scene extra tells the two apart.
        install("com.tencent.mm", 0x21020001);
        share(1, R.id.shared_pyq);
        Intent timeline = startedByApp();
        assertEquals(1, timeline.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        share(1, R.id.shared_wx_friend);
        Intent friend = startedByApp();
        assertEquals("com.tencent.mm", friend.getPackage());
        assertEquals(0, friend.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("领导：这个方案谁做的？全场沉默，实习生举起了手。", friend.getStringExtra("_wxobject_description"));
        assertEquals("http://m.jokeapp.example/joke/11", friend.getStringExtra("_wxwebpageobject_webpageUrl"));
        // The thumbnail travels as encoded bytes; decoding them shows it was scaled to 80 by 80.
        byte[] thumb = friend.getByteArrayExtra("_wxobject_thumbdata");
        Bitmap decoded = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(80, decoded.getWidth());
        assertEquals(80, decoded.getHeight());
    }

    @Test
    public void qqGetsTheJokeAndItsAnswerShowsAsAToastOrAnAlert() {
        share(0, R.id.shared_qq_friend);
        // Without QQ installed the friend share fails with a banner.
        assertEquals("分享失败", banner(mHome));

        install("com.tencent.mobileqq", 1);
        share(0, R.id.shared_qq_friend);
        // QQ is started for a result from Home, so its answer comes back through Home's activity
        // result.
        Intent friend = shadowOf(mHome).getNextStartedActivityForResult().intent;
        assertEquals("我说我要早睡，结果手机说：再看一集。", friend.getStringExtra("summary"));
        assertEquals("http://m.funserver.example/img/featured.png", friend.getStringExtra("imageUrl"));
        assertEquals("http://m.jokeapp.example/joke/12", friend.getStringExtra("targetUrl"));
        assertEquals("开心段子", friend.getStringExtra("appName"));
        // RESULT_OK whose response JSON has ret 0 counts as success and is shown as a toast, while
        // the cancel below is shown as a banner.
        shadowOf(mHome).receiveResult(friend, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        share(0, R.id.shared_qq_zoon);
        Intent zone = shadowOf(mHome).getNextStartedActivityForResult().intent;
        // Qzone takes its image URL as a string list, where the friend share takes a single
        // string.
        assertEquals("http://m.funserver.example/img/featured.png", zone.getStringArrayListExtra("imageUrl").get(0));
        shadowOf(mHome).receiveResult(zone, Activity.RESULT_CANCELED, null);
        assertEquals("分享已取消", banner(mHome));
    }

    @Test
    public void weiboSharesAfterItsLoginAndAFailureShowsAnAlert() {
        share(0, R.id.shared_weibo);
        // Without Weibo installed the share stops at sign-in, reported as a login failure toast.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        install("com.sina.weibo", 1);
        share(0, R.id.shared_weibo);
        Intent sso = shadowOf(mHome).getNextStartedActivityForResult().intent;
        assertEquals("com.sina.weibo", sso.getPackage());
        // The sign-in answer carries uid, token and expiry; the token is stored and the share is
        // then attempted, which fails and leaves one banner.
        shadowOf(mHome).receiveResult(sso, Activity.RESULT_OK, new Intent().putExtra("uid", "5")
                .putExtra("access_token", "wb-token").putExtra("expires_in", "3600"));
        assertEquals("5", AccessTokenKeeper.readAccessToken(mHome).getUid());
        assertEquals(1, alerts("分享失败"));
        // A second share, with the token already stored, adds a second banner beside the first.
        share(1, R.id.shared_weibo);
        assertEquals(2, alerts("分享失败"));
    }

    @Test
    public void theSheetCopiesTheTextAndOpensTheReportDialog() {
        share(1, R.id.shared_text_copy);
        ClipboardManager cm = (ClipboardManager) mHome.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the joke's full text on the clipboard, the same text WeChat got for row 1.
        assertEquals("领导：这个方案谁做的？全场沉默，实习生举起了手。", cm.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        share(1, R.id.shared_text_warning);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportDialog);
    }

    @Test
    public void weiboTextIsCutToFitWithTheLink() {
        ShareInfo info = new ShareInfo();
        // 200 copies of one character, longer than the 139 the Weibo text is cut to.
        info.content = new String(new char[200]).replace('\0', '笑');
        info.funnyUrl = "http://m.jokeapp.example/joke/1";
        new WeiBoShared(Robolectric.buildActivity(Activity.class).setup().get()).shared(info, null);
        // Text and link together are cut to 139 characters with the link kept at the end; with
        // this 31-character link, 108 are left for the rest.
        assertEquals(140 - 1, info.content.length());
        assertTrue(info.content.endsWith(info.funnyUrl));

        ShareInfo empty = new ShareInfo();
        new WeiBoShared(Robolectric.buildActivity(Activity.class).setup().get()).shared(empty, null);
        // With no content the default share text is used.
        assertEquals("精彩段子分享", empty.content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theThumbnailIsTheTopLeftSquareScaledTo80() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Left half red, right half blue, so the colour near the thumbnail's right edge
                // shows which region was kept.
                wide.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        byte[] bytes = new WXShared().toBitmapBytes(wide, false);
        Bitmap thumb = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(80, thumb.getWidth());
        // Column 79 is still red, so only the top-left 100 by 100 square was scaled to 80; scaling
        // the whole 200-wide image would put blue there.
        assertTrue(Color.red(thumb.getPixel(79, 40)) > 200 && Color.blue(thumb.getPixel(79, 40)) < 50);
        // A null bitmap gives an empty array rather than an exception.
        assertEquals(0, new WXShared().toBitmapBytes(null, false).length);
    }
}
