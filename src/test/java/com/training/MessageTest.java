/*
 * Drives the app's message tab, its news and notice lists, and the handling of push broadcasts
 * under Robolectric, against a StubServer that is started for each test and stopped after it.
 * Tests save a user, start screens through Ui, and then poll with Ui.waitFor, which idles the main
 * looper until the server's replies have reached the views. Helpers find a pager tab's fragment by
 * its tag, read the resource an ImageView's drawable was built from, and scan the captured log for
 * a tag and some text.
 */
package com.training;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.training.Activity.HomeActivity;
import com.training.Activity.MainActivity;
import com.training.Activity.MsgNewsActivity;
import com.training.Activity.NoticeDetailActivity;
import com.training.Activity.PageDetailActivity;
import com.training.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Started in setUp and stopped in tearDown, so no server outlives its test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves the seed phone's user before HomeActivity starts, so home comes up logged in. Ui.click
     * idles the main looper only once, so replies that need the server still have to be waited for
     * by the caller.
     */
    private HomeActivity messageTab() {
        Ui.saveUser(server, "13800000000");
        HomeActivity home = Ui.start(HomeActivity.class);
        Ui.click(home, R.id.rb_msg);
        return home;
    }

    /**
     * Reads the resource id that iv1's drawable was created from, through its Robolectric shadow;
     * the tests use it to tell the unread system icon from the read one.
     */
    private static int icon(HomeActivity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.iv1)).getDrawable()).getCreatedFromResId();
    }

    /** The list of MsgNewsActivity's tab i once its reply came, laid out. */
    private static RecyclerView list(MsgNewsActivity activity, int i, int rows) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so tab i
        // of vp is found without a reference to the adapter.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
        Ui.waitFor(() -> page != null && page.getView() != null);
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        // Waiting for the exact row count means the list reply has been bound. With rows 0 this
        // already holds before any reply, which is why the empty-view test settles afterwards.
        Ui.waitFor(() -> rv.getAdapter().getItemCount() == rows);
        // Laid out so that view holders exist for Ui.row.
        return Ui.layout(rv);
    }

    @Test
    public void messageTabFollowsUnreadFlag() {
        // The seed's newest notice is unread at first; member_info marks it seen
        HomeActivity home = messageTab();
        Ui.waitFor(() -> home.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_msg_system, icon(home));
        // Leaving the tab and coming back fetches the state again, and this second reply reports
        // nothing unread.
        Ui.click(home, R.id.rb_home);
        Ui.click(home, R.id.rb_msg);
        Ui.waitFor(() -> home.findViewById(R.id.iv_red).getVisibility() == View.GONE);
        assertEquals(R.drawable.ic_news_system, icon(home));
    }

    @Test
    public void comingBackFromTheNoticesRefreshesTheDot() {
        HomeActivity home = messageTab();
        Ui.waitFor(() -> home.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE);
        Ui.click(home, R.id.rl_system);
        // The notices screen is started for result, so its intent is taken from the for-result
        // queue and replayed by hand below.
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        MsgNewsActivity notices = Ui.start(MsgNewsActivity.class, opened);
        // Both notices are loaded before the screen finishes, so the refresh on home afterwards
        // finds nothing unread.
        list(notices, 1, 2);
        notices.finish();
        // The two activities are built separately, so the notices screen's result code is handed
        // to home here; home's result handling is what refreshes the dot.
        shadowOf(home).receiveResult(opened, shadowOf(notices).getResultCode(), null);
        Ui.waitFor(() -> home.findViewById(R.id.iv_red).getVisibility() == View.GONE);
        assertEquals(R.drawable.ic_news_system, icon(home));
    }

    @Test
    public void newsAndNoticesOpenTheirPages() {
        HomeActivity home = messageTab();
        Ui.click(home, R.id.rl_news);
        // follow checks that the last started activity is MsgNewsActivity and starts it with that
        // intent, so the extras pick the opening tab: 0 for news, 1 for notices.
        MsgNewsActivity news = Ui.follow(home, MsgNewsActivity.class);
        assertEquals(0, ((ViewPager) news.findViewById(R.id.vp)).getCurrentItem());
        RecyclerView rv = list(news, 0, 3);
        assertEquals("平台新增摄影频道", Ui.text(Ui.row(rv, 0), R.id.tv_title));
        assertEquals("2019-06-10 15:00:00", Ui.text(Ui.row(rv, 0), R.id.tv_time));
        // A news row opens PageDetailActivity with a page URL, while a notice row opens
        // NoticeDetailActivity, which loads the notice's HTML body as data instead.
        Ui.row(rv, 0).performClick();
        PageDetailActivity page = Ui.follow(news, PageDetailActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/page/news3.html"));

        // home is still live, so the notices row can be clicked on it after the news screens.
        Ui.click(home, R.id.rl_system);
        MsgNewsActivity notices = Ui.follow(home, MsgNewsActivity.class);
        assertEquals(1, ((ViewPager) notices.findViewById(R.id.vp)).getCurrentItem());
        rv = list(notices, 1, 2);
        assertEquals("优惠券使用说明", Ui.text(Ui.row(rv, 0), R.id.tv_title));
        assertEquals("2019-06-12 12:00:00", Ui.text(Ui.row(rv, 0), R.id.tv_time));
        Ui.row(rv, 0).performClick();
        NoticeDetailActivity notice = Ui.follow(notices, NoticeDetailActivity.class);
        assertEquals("<p>每张优惠券只能使用一次，下单时输入券码即可抵扣。</p>",
                shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void noArticlesShowsTheEmptyView() throws Exception {
        // Empties the private seed object's article list by reflection before the activity starts;
        // both the news tab and the notices tab then come back empty.
        Field seed = StubServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        Object data = seed.get(server);
        Field articles = data.getClass().getDeclaredField("articles");
        articles.setAccessible(true);
        ((List<?>) articles.get(data)).clear();
        MsgNewsActivity activity = Ui.start(MsgNewsActivity.class);
        // list with 0 rows returns at once, before any reply, so the parent views are taken now
        // and settle then waits for every request to finish before the empty views are checked.
        View news = (View) list(activity, 0, 0).getParent(), notices = (View) list(activity, 1, 0).getParent();
        Ui.settle();
        assertEquals(View.VISIBLE, news.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.ll_empty).getVisibility());
    }

    /**
     * Scans every captured log line for one with exactly this tag whose message contains the text.
     * The log keeps growing, so a match may come from any earlier point in the test.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a broadcast limited to the app's package and category, with the given action and
     * extra plus a fixed JSON extras payload. Idling the main looper delivers it to the receiver
     * before the caller asserts.
     */
    private static void push(String action, String key, String value) {
        Intent intent = new Intent(action).setPackage("com.training").addCategory("com.training");
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra(key, value)
                .putExtra("cn.jpush.android.EXTRA", "{\"myKey\":\"v1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushBroadcastsReachReceiverAndCustomMessageReachesMain() {
        Ui.start(MainActivity.class);
        // The receiver's registration log shows that it is in place before any broadcast is sent.
        Ui.waitFor(() -> logged("MyReceiver", "JPush用户注册成功"));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "通知");
        assertTrue(logged("MyReceiver", "接受到推送下来的通知"));
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.ALERT", "通知");
        assertTrue(logged("MyReceiver", "用户点击打开了通知"));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "你好");
        // The custom message is passed on to MainActivity, which logs both message and extras
        // under the tag "ss". This one is polled rather than asserted at once.
        Ui.waitFor(() -> logged("ss", "message : 你好\nextras : {\"myKey\":\"v1\"}"));
    }
}
