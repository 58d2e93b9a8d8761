/*
 * Robolectric tests for the home screen's sliding menu and the screens it opens: cache size and
 * clearing, the mobile-network image setting, the feedback draft, the update check and download,
 * the channel display, and exit on a second back press. Most tests start from a Home whose
 * featured list has already loaded, so network work has settled before the menu is used. The
 * inherited helpers wait on the main looper and the test server, and sServer shows what the app
 * sent.
 */
package com.ck.fun.ui.fragment;

import static com.ck.fun.ui.activity.HomeTest.pageList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.ck.fun.ServerTestBase;
import com.ck.fun.data.FunnyData;
import com.ck.fun.preferences.GlobalConfig;
import com.ck.fun.ui.activity.FeedbackActivity;
import com.ck.fun.ui.activity.Home;
import com.ck.fun.util.FileUtil;
import com.ralnevio.kzduanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends ServerTestBase {

    /**
     * Waits until the featured list has more than 10 entries, so the menu tests start after the
     * first load.
     */
    private static Home startHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = pageList(home, 0);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        return home;
    }

    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuShowsCacheSizeAndVersionAndClearCacheEmptiesTheCache() {
        Home home = startHome();
        File cache = Volley.getCacheDir(RuntimeEnvironment.getApplication());
        // the featured list and the one image it shows are cached, and nothing more is on its way
        idleUntil(() -> cache.listFiles().length == 2);
        // The left icon in the title bar opens the sliding menu.
        home.findViewById(R.id.new_hometab_left_icon).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        // The size shown must match FileUtil's own formatting of the Volley cache folder.
        assertEquals(FileUtil.getFileSizeString(cache), text(home, R.id.cache_size));
        assertEquals("当前版本 1.0", text(home, R.id.current_version));

        home.findViewById(R.id.clear_cache).performClick();
        // Clearing the cache first asks for confirmation in a dialog, and only its confirm button
        // empties the cache.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0KB", text(home, R.id.cache_size));
        assertEquals(0, FileUtil.getFileSize(cache));
    }

    @Test
    public void theMobileImageSettingIsKeptAndTheRowsFollowIt() {
        Home home = startHome();
        ((CheckBox) home.findViewById(R.id.enable_diplay_image_mobile_network)).setChecked(true);
        assertTrue(GlobalConfig.getInstance().getDisplayImageOption());

        // useNetwork makes the device report a mobile connection, and a new Home restores the
        // checkbox from the saved option.
        useNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        Home mobile = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(((CheckBox) mobile.findViewById(R.id.enable_diplay_image_mobile_network)).isChecked());
        ((android.support.v4.view.ViewPager) mobile.findViewById(R.id.home_view_pager)).setCurrentItem(1);
        ListView list = pageList(mobile, 1);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // Child index 2 is list position 2, which is adapter row 1, an image row on this tab.
        View row = list.getChildAt(2 - list.getFirstVisiblePosition());
        // With the option true on a mobile network, the image view of an image row is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.funny_item_img).getVisibility());

        GlobalConfig.getInstance().saveAllowDisplayImageFromMobileNetwork(false);
        // invalidateViews rebinds the visible rows, so they pick up the changed option without
        // reloading data.
        list.invalidateViews();
        idle();
        View shown = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.funny_item_img).getVisibility());

        GlobalConfig.getInstance().saveAllowDisplayImageFromMobileNetwork(true);
        int other = list.getAdapter().getCount() - 1;
        // Walks back from the last entry to the last joke that has an image URL, skipping entries
        // that are not FunnyData.
        while (!(list.getAdapter().getItem(other) instanceof FunnyData)
                || TextUtils.isEmpty(((FunnyData) list.getAdapter().getItem(other)).imgurl)) {
            other--;
        }
        // Rebinding the already visible view to another image row with the option back on must
        // hide its image again, so a recycled view keeps no state from its earlier bind.
        list.getAdapter().getView(other, shown, list);
        assertEquals(View.GONE, shown.findViewById(R.id.funny_item_img).getVisibility());
    }

    @Test
    public void feedbackRefusesShortTextSendsTheRestAndKeepsAnUnsentDraft() {
        Home home = startHome();
        home.findViewById(R.id.feedback).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, open).setup();
        FeedbackActivity feedback = c.get();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("五个字以");
        ((EditText) feedback.findViewById(R.id.feedback_mail)).setText("me@mail.com");
        waitASecond();
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("反馈内容需多于 5 个字", banner(feedback));
        // Destroying the activity leaves an unsent draft, and a fresh FeedbackActivity reopens
        // with both fields filled from it.
        c.pause().stop().destroy();

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("五个字以", ((EditText) again.findViewById(R.id.feedback_content)).getText().toString());
        assertEquals("me@mail.com", ((EditText) again.findViewById(R.id.feedback_mail)).getText().toString());
        ((EditText) again.findViewById(R.id.feedback_content)).setText("希望多一些图片段子");
        waitASecond();
        again.findViewById(R.id.feedback_submit).performClick();
        // After a successful submit the activity finishes itself, and the server has received
        // exactly one entry with content and contact.
        idleUntil(again::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"content\":\"希望多一些图片段子\",\"contact\":\"me@mail.com\"}]",
                sServer.getFeedback().toString());
    }

    @Test
    public void updateDownloadsTheNewVersionChecksItAndOffersInstallOnceDownloaded() {
        Home home = startHome();
        home.findViewById(R.id.check_new_version).performClick();
        // The progress dialog shown first has no update button, so the wait is for the update
        // dialog itself.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0", ((TextView) update.findViewById(R.id.title)).getText().toString());
        assertEquals("新版本：更快更好笑。", ((TextView) update.findViewById(R.id.content)).getText().toString());
        // The button label carries the download size as formatted by formetFileSize.
        assertEquals("立即更新 (" + FileUtil.formetFileSize(sServer.getUpdateSize()) + ")",
                ((TextView) update.findViewById(R.id.btn_update)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();

        File apk = new File(FileUtil.getDownloadPath(), "jocker_2.0.apk");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for notification id 2 to appear, then checks for the APK on disk, that
        // notification's title and the absence of any notification under id 1.
        idleUntil(() -> shadowOf(nm).getNotification(2) != null);
        assertTrue(apk.exists());
        assertEquals("下载失败", shadowOf(shadowOf(nm).getNotification(2)).getContentTitle().toString());
        assertEquals(null, shadowOf(nm).getNotification(1));

        // A second check finds the APK already downloaded and relabels the same dialog's button
        // "立即安装".
        home.findViewById(R.id.check_new_version).performClick();
        idle();
        assertEquals("立即安装", ((TextView) update.findViewById(R.id.btn_update)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        // Install is started on the application context as an ACTION_VIEW intent with a file URI
        // to the APK.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk.getAbsolutePath(), install.getData().toString());
    }

    @Test
    public void aCurrentAppIsToldSo() {
        // Raising the installed versionCode to 2 makes the server's version no newer, so the check
        // reports that the app is current.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        Home home = startHome();
        home.findViewById(R.id.check_new_version).performClick();
        idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewVersionAnswerForAClosedMenuOpensNoDialog() {
        ActivityController<Home> gone = Robolectric.buildActivity(Home.class).setup();
        // Check for updates is clicked on a Home that is then destroyed before the answer arrives.
        gone.get().findViewById(R.id.check_new_version).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        gone.pause().stop().destroy();
        idleUntil(() -> !progress.isShowing());
        // Its progress dialog is dismissed and no later dialog replaces it, so a reply for the
        // destroyed screen opens nothing.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sevenTapsOnTheMenuShowTheChannels() {
        Home home = startHome();
        home.findViewById(R.id.new_hometab_left_icon).performClick();
        idle();
        View root = (View) home.findViewById(R.id.show_channel).getParent();
        // Six taps near the bottom of the menu leave the channel text hidden, and the seventh tap
        // shows it.
        for (int i = 0; i < 6; i++) {
            tap(root, root.getWidth() / 2f, root.getHeight() - 5);
        }
        assertEquals(View.GONE, home.findViewById(R.id.show_channel).getVisibility());
        tap(root, root.getWidth() / 2f, root.getHeight() - 5);
        assertEquals(View.VISIBLE, home.findViewById(R.id.show_channel).getVisibility());
        assertEquals(" Manifest Channel : joker_default\n\n Applicat Cannel : joker_default",
                text(home, R.id.show_channel));
    }

    @Test
    public void backAsksOnceMoreAndLeavesOnTheSecondPress() {
        Home home = startHome();
        // The first back press only shows "再按一次退出" and does not finish the activity; the second
        // press finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
