/*
 * Covers the two joke detail screens against the test server. The pager is opened from Home's
 * list, by id, or with a single joke, and the tests cover its paging and its load-more, with the
 * position handed back to Home. They also cover the offline retry, the local copy of a fetched
 * joke, comment paging and posting, the remembered empty comment list, and the copy and report
 * popups. openFeaturedAt fills the featured list in the memory cache before the pager is built,
 * because the pager reads positions from it. Pages are found through page(), since ViewPager
 * children follow no adapter order and exist only for the pages it has built.
 */
package com.ck.fun.ui.activity;

import static com.ck.fun.ui.activity.HomeTest.pageList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.fun.ServerTestBase;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.FetchFunnyApi;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.FunnyWrap;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.ui.view.FunnyDetailView;
import com.ck.fun.ui.view.FunnyItemView;
import com.ck.fun.ui.view.ScrollViewProxy;
import com.ralnevio.kzduanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ServerTestBase {

    /** The pager's page that shows the joke at pos. */
    static View page(ViewGroup pager, int pos) {
        // Only built pages are children, in no set order, so each is matched by its FunnyItemView
        // position; null means the page for pos is not built yet, which tests wait on.
        for (int i = 0; i < pager.getChildCount(); i++) {
            FunnyItemView item = (FunnyItemView) pager.getChildAt(i).findViewById(R.id.funny_item_view);
            if (item != null && item.getPosition() == pos) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View page) {
        return ((TextView) page.findViewById(R.id.funny_item_text)).getText().toString();
    }

    static int comments(View page) {
        // Counts the adapter rows of the page's comment list; callers compare it with the number
        // of comments they expect.
        return ((ListView) page.findViewById(R.id.comment_list)).getAdapter().getCount();
    }

    private static Intent byId(int id) {
        // Opening by id sets both the action and the extra, the form the pager takes for one joke
        // it must fetch.
        return new Intent(FunnyDetailViewPagerActivity.ACTION_DISPLAY_ID)
                .setClass(RuntimeEnvironment.getApplication(), FunnyDetailViewPagerActivity.class)
                .putExtra(FunnyDetailViewPagerActivity.EXTRA_DISPLAY_ID, id);
    }

    private static ViewPager openFeaturedAt(int pos) {
        // The result lands in the shared memory cache, which the wait below checks for the first
        // 10 featured jokes; the listener's own callbacks are not used here.
        new FetchFunnyApi().getFeaturedFunnyListFromNet(new BaseApi.SimpleResponseListener<FunnyWrap>());
        idleUntil(() -> com.ck.fun.util.FunnyDataMemoryCache.getInstance()
                .size(com.ck.fun.data.FunnyType.FEATURED) == 10);
        // The position and type name tell the pager which cached list to page through and where to
        // start.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FunnyDetailViewPagerActivity.class)
                .putExtra(FunnyDetailActivity.EXTRA_DISPLAY_POSITION, pos)
                .putExtra(FunnyDetailActivity.EXTRA_DISPLAY_TYPE, "FEATURED");
        return (ViewPager) Robolectric.buildActivity(FunnyDetailViewPagerActivity.class, i).setup().get()
                .findViewById(R.id.detail_view_pager);
    }

    @Test
    public void thePagerOpensAtTheTappedJokeLoadsMoreNearItsEndAndHandsBackThePosition() {
        ActivityController<Home> hc = Robolectric.buildActivity(Home.class).setup();
        ListView list = pageList(hc.get(), 0);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // Tapping list position 3 opens the pager at page 2.
        list.performItemClick(null, 3, 3);
        Intent started = shadowOf(hc.get()).getNextStartedActivity();
        assertEquals(FunnyDetailViewPagerActivity.class.getName(), started.getComponent().getClassName());
        // Home is paused and stopped so it can later take the result as a screen coming back to
        // the front.
        hc.pause().stop();

        FunnyDetailViewPagerActivity detail = Robolectric.buildActivity(FunnyDetailViewPagerActivity.class, started)
                .setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.detail_view_pager);
        assertEquals(2, pager.getCurrentItem());
        idle();
        assertEquals("同事说他从不迟到，因为他根本就没打算准时下班。", text(page(pager, 2)));

        // Moving to page 5 sets the result position, here 6, before the screen ever closes.
        pager.setCurrentItem(5, false);
        idle();
        assertEquals(6, shadowOf(detail).getResultIntent().getIntExtra(FunnyDetailActivity.EXTRA_DISPLAY_POSITION, -1));
        assertEquals(10, pager.getAdapter().getCount());
        // Reaching the last of 10 pages loads the next batch into both the pager and Home's list,
        // 12 jokes each, Home's list with its two extra rows.
        pager.setCurrentItem(9, false);
        idleUntil(() -> pager.getAdapter().getCount() == 12 && list.getAdapter().getCount() == 12 + 2);
        pager.setCurrentItem(11, false);
        idle();
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(11, result.getIntExtra(FunnyDetailActivity.EXTRA_DISPLAY_POSITION, -1));

        hc.start().resume();
        shadowOf(hc.get()).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        // Given the result, Home scrolls its list so that row 11 is visible.
        assertTrue(list.getFirstVisiblePosition() > 1 && list.getLastVisiblePosition() >= 11);
    }

    @Test
    public void aJokeOpenedByIdIsFetchedWithItsCommentsRetriedAndKept() {
        // With the server down, the fetch by id shows the offline view, and its retry button
        // repeats the fetch.
        sServer.setDown(true);
        FunnyDetailViewPagerActivity detail = Robolectric.buildActivity(FunnyDetailViewPagerActivity.class, byId(2))
                .setup().get();
        View offline = detail.findViewById(R.id.empty_offline);
        idleUntil(() -> offline.getVisibility() == View.VISIBLE);
        sServer.setDown(false);
        detail.findViewById(R.id.btn_empty_retry).performClick();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.detail_view_pager);
        idleUntil(() -> page(pager, 0) != null);
        assertEquals("我问同桌借橡皮，他说：自己的错误要自己擦。", text(page(pager, 0)));
        assertEquals(2, comments(page(pager, 0)));

        // The server is down again, so the second screen can only show the joke from a copy kept
        // by the first fetch.
        sServer.setDown(true);
        ViewPager again = (ViewPager) Robolectric.buildActivity(FunnyDetailViewPagerActivity.class, byId(2)).setup()
                .get().findViewById(R.id.detail_view_pager);
        idle();
        assertEquals("我问同桌借橡皮，他说：自己的错误要自己擦。", text(page(again, 0)));
    }

    @Test
    public void aSingleJokeShowsAsOnePageInBothDetailScreens() {
        FunnyData joke = new FunnyData();
        joke.id = 7;
        joke.content = "单独的一条";
        // A single-joke intent carries the whole FunnyData, so neither screen needs the server.
        Intent single = new Intent(FunnyDetailActivity.ACTION_DISPLAY_SINGLE)
                .putExtra(FunnyDetailActivity.EXTRA_FUNNY_INSTANCE, joke);
        ViewPager pager = (ViewPager) Robolectric.buildActivity(FunnyDetailViewPagerActivity.class,
                new Intent(single).setClass(RuntimeEnvironment.getApplication(), FunnyDetailViewPagerActivity.class))
                .setup().get().findViewById(R.id.detail_view_pager);
        idle();
        // The pager has exactly one page for it.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("单独的一条", text(page(pager, 0)));

        FunnyDetailActivity flow = Robolectric.buildActivity(FunnyDetailActivity.class,
                single.setClass(RuntimeEnvironment.getApplication(), FunnyDetailActivity.class)).setup().get();
        idle();
        // FunnyDetailActivity shows the same joke in its view flow.
        assertEquals("单独的一条", text(flow.findViewById(R.id.viewflow)));
    }

    @Test
    public void commentsLoadMoreAtTheBottomAndAnEmptyListIsRemembered() throws Exception {
        UserInfo user = signIn();
        for (int i = 1; i <= 11; i++) {
            post("/user/post_comments", "uid", user.uid, "token", user.token, "pid", "4", "content", "评论" + i);
        }
        // Signed out again, so the comments are read as a visitor.
        Preferences.clearUserInfo();
        // Page 8 of the featured list is joke 4, the one that got the 11 comments.
        ViewPager pager = openFeaturedAt(8);
        idleUntil(() -> page(pager, 8) != null && comments(page(pager, 8)) >= 10);
        ScrollViewProxy scroll = (ScrollViewProxy) page(pager, 8).findViewById(R.id.funny_item_scroll);
        // requestMore is repeated until the 11th comment, the one past the first page of 10, is
        // loaded.
        idleUntil(() -> {
            scroll.requestMore();
            return comments(page(pager, 8)) == 11;
        });
        FunnyDetailView detail = (FunnyDetailView) scroll.getParent();
        int[] asked = new int[1];
        // The replacement listener counts each request and still loads through onRefreshMore, so
        // the loop below ends once the scroll view has asked twice after all comments are in.
        scroll.setOnRefreshListener(() -> {
            asked[0]++;
            detail.onRefreshMore();
        });
        idleUntil(() -> {
            scroll.requestMore();
            return asked[0] == 2;
        });

        // Page 9 is a joke with no comments, which shows the sofa view.
        idleUntil(() -> page(pager, 9) != null
                && page(pager, 9).findViewById(R.id.empty_sofa).getVisibility() == View.VISIBLE);
        // Java evaluates arguments left to right, so signIn() runs before its token is read back
        // from Preferences.
        post("/user/post_comments", "uid", signIn().uid, "token", Preferences.getUserInfo().token, "pid", "3",
                "content", "新评论");
        // A comment now exists on joke 3, yet the reopened page 9 still shows the sofa and no
        // comments, so the earlier empty answer is reused instead of fetched again.
        ViewPager again = openFeaturedAt(9);
        idle();
        assertEquals(View.VISIBLE, page(again, 9).findViewById(R.id.empty_sofa).getVisibility());
        assertEquals(0, comments(page(again, 9)));
    }

    @Test
    public void aSignedInUserPostsACommentAndASignedOutOneIsSentToLogin() throws Exception {
        ViewPager pager = openFeaturedAt(10);
        // Page 10 is opened with its two comments loaded before anything is typed.
        idleUntil(() -> page(pager, 10) != null && comments(page(pager, 10)) == 2);
        View p = page(pager, 10);
        ((TextView) p.findViewById(R.id.funny_item_input_comment)).setText("我的评论");
        p.findViewById(R.id.funny_item_publish_comment).performClick();
        // Signed out, publishing sends the user to LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) pager.getContext()).getNextStartedActivity()
                .getComponent().getClassName());

        // After signIn the same button posts; the user's comment count is read first so the test
        // can check that it goes up by one.
        int before = signIn().commentCount;
        p.findViewById(R.id.funny_item_publish_comment).performClick();
        idleUntil(() -> comments(p) == 3);
        ListView list = (ListView) p.findViewById(R.id.comment_list);
        // The new comment is first in the list, and the count label becomes 3.
        assertEquals("我的评论", ((com.ck.fun.data.CommentData) list.getAdapter().getItem(0)).content);
        assertEquals("3", ((TextView) p.findViewById(R.id.funny_item_comment_count)).getText().toString());
        assertEquals(before + 1, Preferences.getUserInfo().commentCount);
    }

    @Test
    public void aCommentPostedOnAJokeOpenedByIdShowsAtTheTop() throws Exception {
        signIn();
        ViewPager pager = (ViewPager) Robolectric.buildActivity(FunnyDetailViewPagerActivity.class, byId(2)).setup()
                .get().findViewById(R.id.detail_view_pager);
        idleUntil(() -> page(pager, 0) != null && comments(page(pager, 0)) == 2);
        View p = page(pager, 0);
        ((TextView) p.findViewById(R.id.funny_item_input_comment)).setText("我的评论");
        p.findViewById(R.id.funny_item_publish_comment).performClick();
        // For a joke opened by id, the test waits on the count label, and then the list must hold
        // 3 with the new comment on top.
        idleUntil(() -> "3".equals(((TextView) p.findViewById(R.id.funny_item_comment_count)).getText().toString()));
        assertEquals(3, comments(p));
        ListView list = (ListView) p.findViewById(R.id.comment_list);
        assertEquals("我的评论", ((com.ck.fun.data.CommentData) list.getAdapter().getItem(0)).content);
    }

    @Test
    public void theItemPopupAndTheDetailPopupCopyTheText() {
        ViewPager pager = openFeaturedAt(0);
        idle();
        View p = page(pager, 0);
        // The item's more button opens a popup whose copy entry puts the joke text on the
        // clipboard.
        p.findViewById(R.id.funny_item_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_copy)
                .performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我说我要早睡，结果手机说：再看一集。", cm.getText().toString());

        // The clipboard is cleared so the next check shows that the second popup copied the text
        // itself.
        cm.setText("");
        // Tapping the text opens a different popup with its own copy button.
        p.findViewById(R.id.funny_item_text).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_copy)
                .performClick();
        assertEquals("我说我要早睡，结果手机说：再看一集。", cm.getText().toString());
    }

    @Test
    public void theReportDialogKeepsTypeAndDraftPerJokeAndSaysWhetherItWasTaken() {
        ViewPager pager = openFeaturedAt(0);
        idle();
        View p = page(pager, 0);
        p.findViewById(R.id.funny_item_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_report)
                .performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) dialog.findViewById(R.id.report_radio_group)).check(R.id.funny_porn);
        ((TextView) dialog.findViewById(R.id.content)).setText("草稿");
        waitASecond();
        dialog.findViewById(R.id.cancel).performClick();
        idle();

        // A new dialog for joke 12, the joke on page 0, gets back the type and the draft, so both
        // are kept per joke id across a cancel.
        com.ck.fun.ui.dialog.ReportDialog same = new com.ck.fun.ui.dialog.ReportDialog(p.getContext(), 12);
        assertEquals(R.id.funny_porn, ((android.widget.RadioGroup) same.findViewById(R.id.report_radio_group))
                .getCheckedRadioButtonId());
        assertEquals("草稿", ((TextView) same.findViewById(R.id.content)).getText().toString());
        com.ck.fun.ui.dialog.ReportDialog other = new com.ck.fun.ui.dialog.ReportDialog(p.getContext(), 11);
        // Another joke id starts with an empty draft.
        assertEquals("", ((TextView) other.findViewById(R.id.content)).getText().toString());

        same.show();
        waitASecond();
        same.findViewById(R.id.confirm).performClick();
        idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report reaches the server with the joke id, type 3 for the chosen button, the draft,
        // and the device's Android release and model.
        assertEquals("[{\"jokeid\":\"12\",\"type\":\"3\",\"content\":\"草稿\",\"os\":\"" + Build.VERSION.RELEASE
                + "\",\"dev\":\"" + Build.MODEL + "\"}]", sServer.getReports().toString());
        // Once the server takes a report, the kept draft is cleared.
        assertEquals("", ((TextView) new com.ck.fun.ui.dialog.ReportDialog(p.getContext(), 12)
                .findViewById(R.id.content)).getText().toString());

        // The server refuses an unknown joke id, and the dialog shows a failure toast.
        com.ck.fun.ui.dialog.ReportDialog unknown = new com.ck.fun.ui.dialog.ReportDialog(p.getContext(), 999);
        unknown.show();
        waitASecond();
        unknown.findViewById(R.id.confirm).performClick();
        idleUntil(() -> "举报失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
