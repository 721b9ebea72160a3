/*
 * Robolectric tests for browsing courses against a stub server, with a user saved before each
 * test. They cover the home tab's banner, category grid and course list, the course tab with
 * categories beside their courses, MoreActivity's list with its headcount and price dropdowns and
 * paging, and search by text or by hot keyword. Content is checked by reading text views out of
 * laid-out RecyclerView rows, and navigation by taking the next started intent. Request parameters
 * come from the last http message logged under the URL tag. Two tests act while holding the
 * server's lock, to see what the screen shows before a page arrives.
 */
package com.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.training.Activity.CourseDetailActivity;
import com.training.Activity.HomeActivity;
import com.training.Activity.MoreActivity;
import com.training.Activity.SearchActivity;
import com.training.Activity.WebviewActivity;
import com.training.Adapter.MyRecycleAdapter;
import com.training.Bean.SearchBean;
import com.training.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.startServer();
        Ui.saveUser(server, "13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTabShowsBannersCategoriesCoursesAndOpensThem() {
        HomeActivity home = Ui.start(HomeActivity.class);
        Fragment[] tabs = new Fragment[4];
        for (int i = 0; i < 4; i++) {
            // One fragment per bottom tab, under the tags "0" to "3".
            tabs[i] = home.getSupportFragmentManager().findFragmentByTag("" + i);
        }
        RecyclerView list = (RecyclerView) tabs[0].getView().findViewById(R.id.recyclerView);
        // Six adapter rows: a header at position 0 plus five courses, which is why the names are
        // compared from index 1 to 6.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("Java零基础入门", "Python数据分析实战", "商务英语口语", "日语N2线下冲刺班", "书法线下体验课"), names(list).subList(1, 6));
        // Row 1 shows the free label and row 2 a yen price with two decimals.
        assertEquals("免费", Ui.text(Ui.row(list, 1), R.id.tv_price));
        assertEquals("¥199.00", Ui.text(Ui.row(list, 2), R.id.tv_price));
        View header = Ui.row(list, 0);
        // The banner's first child is taken as its ViewPager, which has one page per banner entry.
        ViewPager pager = (ViewPager) ((ViewGroup) header.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The three banners act differently: the first opens nothing, the second a web page, and
        // the third the detail of course 2.
        clickBanner(pager, 0);
        assertNull(next(home));
        clickBanner(pager, 1);
        assertTrue(next(home, WebviewActivity.class).getStringExtra("content").endsWith("/page/news1.html"));
        clickBanner(pager, 2);
        assertEquals("2", next(home, CourseDetailActivity.class).getStringExtra("id"));

        RecyclerView grid = (RecyclerView) header.findViewById(R.id.recyclerview_sort);
        // The category grid has five columns; its rows are three categories followed by a "more"
        // entry.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("职业技能", "语言学习", "兴趣爱好", "更多"), names(grid));
        Ui.row(grid, 1).performClick();
        Intent cate = next(home, MoreActivity.class);
        assertEquals("2", cate.getStringExtra("id"));
        assertEquals("语言学习", cate.getStringExtra("title"));
        Ui.row(list, 2).performClick();
        assertEquals("2", next(home, CourseDetailActivity.class).getStringExtra("id"));
        header.findViewById(R.id.tv_more).performClick();
        // The list's more link opens MoreActivity with no category id.
        assertNull(next(home, MoreActivity.class).getStringExtra("id"));
        Ui.click(home, R.id.ll_search);
        next(home, SearchActivity.class);

        // The grid's "more" entry switches to the course tab, index 1, instead of starting a
        // screen; each bottom tab is then clicked, and only its fragment stays visible.
        Ui.row(grid, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertShown(tabs, 1);
        for (int i : new int[]{3, 2, 0}) {
            home.radioGroup.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            assertShown(tabs, i);
        }
    }

    @Test
    public void courseListSortsByHeadcountAndPrice() {
        // Category 1 with a title extra, which is shown in tv_title.
        MoreActivity more = Ui.start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("id", "1").putExtra("title", "职业技能"));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recyclerView);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("职业技能", Ui.text(more, R.id.tv_title));
        assertEquals(Arrays.asList("Java零基础入门", "Python数据分析实战", "Android开发进阶"), names(list));
        assertEquals("免费", Ui.text(Ui.row(list, 0), R.id.tv_price));
        // Row 1 of the headcount dropdown is ascending headcount, which reverses the default order
        // of these three courses.
        sort(more, R.id.ll_left, 1);
        assertEquals("人数升序", Ui.text(more, R.id.tv_user_type));
        assertEquals(Arrays.asList("Android开发进阶", "Python数据分析实战", "Java零基础入门"), names(list));
        Ui.click(more, R.id.ll_left);   // the headcount dropdown stays open
        // Row i of a dropdown is sent as type i + 1 and the default is type 1, so this request
        // keeps user_type=2 from the headcount pick, adds price_type=2 for ascending price, and
        // starts again at page 1.
        assertTrue(sort(more, R.id.ll_right, 1).contains("a=edc_cate_list&c=Course&user_type=2&price_type=2&cate_id=1&page=1"));
        assertEquals("价格升序", Ui.text(more, R.id.tv_price_type));
        assertEquals("人数升序", Ui.text(more, R.id.tv_user_type));
        assertEquals(Arrays.asList("Java零基础入门", "Python数据分析实战", "Android开发进阶"), names(list));
        Ui.row(list, 2).performClick();
        // After the price sort, row 2 is the third-listed course, id 3.
        assertEquals("3", next(more, CourseDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void recommendedListEndLoadsNextPageAndSortRestartsAtPageOne() {
        // Without extras, MoreActivity lists recommended courses through the recommend_edc action.
        MoreActivity more = Ui.start(MoreActivity.class);
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recyclerView);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("推荐课程", Ui.text(more, R.id.tv_title));
        // Both sorts start at type 1, with page 1.
        assertTrue(lastUrl().endsWith("a=recommend_edc&c=Course&user_type=1&price_type=1&page=1&m=api"));
        // All five rows fit, so the last is in view: page 2 is asked for and its (empty) rows appended
        changed(list, () -> Ui.layout(list));
        assertTrue(lastUrl().endsWith("user_type=1&price_type=1&page=2&m=api"));
        // The empty page 2 leaves the five rows as they were and does not switch to the empty
        // view.
        assertEquals(5, names(list).size());
        assertEquals(View.GONE, more.findViewById(R.id.ll_empty).getVisibility());
        // Picking a price sort reloads from page 1 and replaces the rows rather than appending to
        // them.
        sort(more, R.id.ll_right, 2);
        assertEquals(Arrays.asList("日语N2线下冲刺班", "Python数据分析实战", "商务英语口语", "书法线下体验课", "Java零基础入门"), names(list));
    }

    @Test
    public void sortPickedWhileAPageLoadsShowsOnlyTheNewSort() {
        MoreActivity more;
        synchronized (server) {   // the first page is held at the server
            more = Ui.start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("id", "1"));
            // Row 2 of the headcount dropdown is picked while page 1 of the default sort is still
            // held back.
            pick(more, R.id.ll_left, 2);
        }
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recyclerView);
        Ui.settle();
        // Three names, not six: the held page does not add its rows to the new sort's.
        assertEquals(Arrays.asList("Java零基础入门", "Python数据分析实战", "Android开发进阶"), names(list));
        synchronized (server) {   // the old rows are gone before the new sort's page comes
            pick(more, R.id.ll_left, 1);
            // The list is emptied as soon as the new sort is picked, before its page can come in.
            assertEquals(0, Ui.layout(list).getChildCount());
        }
        Ui.settle();
        // Row 1's ascending headcount order, the same as in the sort test.
        assertEquals(Arrays.asList("Android开发进阶", "Python数据分析实战", "Java零基础入门"), names(list));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listRowsTapTheirOwnCourseAndTheFooterIsNotified() {
        MoreActivity more = Ui.start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("id", "1"));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recyclerView);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 3);
        MyRecycleAdapter<SearchBean.DataBean> adapter = (MyRecycleAdapter<SearchBean.DataBean>) list.getAdapter();
        SearchBean.DataBean first = adapter.getList().get(0);
        // Rows are laid out before the removal, so the tap below lands on a view that already
        // existed.
        Ui.layout(list);
        adapter.removeItem(0);
        // With the first course removed, row 0 holds the former second course, and its tap opens
        // course 2, so the click follows the row's current data.
        Ui.row(list, 0).performClick();
        assertEquals("2", next(more, CourseDetailActivity.class).getStringExtra("id"));
        // With the footer row on, the notices count it as it comes and goes
        adapter.setIsNeedMore(true);
        adapter.notifyDataSetChanged();
        // The tally starts at the adapter's count and moves only with the range notices; if it
        // drifts from getItemCount, a notice gave the wrong range.
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows[0] -= count;
            }
        });
        // Clearing, adding one, removing one and adding two must each be announced with ranges
        // that keep the tally right.
        for (Runnable step : new Runnable[]{adapter::clearItems, () -> adapter.addItem(first), () -> adapter.removeItem(0),
                () -> adapter.addItems(Arrays.asList(first, first))}) {
            step.run();
            assertEquals(adapter.getItemCount(), rows[0]);
        }
    }

    @Test
    public void homeKeepsItsCoursesWhenARefreshFails() {
        // Built through a controller, so the activity can be paused and resumed later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = (RecyclerView) home.get().getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recyclerView);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Only the next homepage request fails, so the refresh on resume gets the error.
        server.failNext("Course/homepage");
        home.pause().resume();
        Ui.settle();
        // The rows from the first load remain and still open course 2.
        Ui.row(list, 2).performClick();
        assertEquals("2", next(home.get(), CourseDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void emptyCategoryShowsEmptyView() {
        // Category 99 has no courses, so the empty view takes the place of the data area.
        MoreActivity more = Ui.start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("id", "99").putExtra("title", "空"));
        Ui.waitFor(() -> more.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, more.findViewById(R.id.rl_data_parent).getVisibility());
    }

    @Test
    public void courseTabShowsCategoriesBesideTheirCourses() {
        HomeActivity home = Ui.start(HomeActivity.class);
        home.radioGroup.getChildAt(1).performClick();
        View tab = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        RecyclerView cates = (RecyclerView) tab.findViewById(R.id.recyclerView);
        RecyclerView courses = (RecyclerView) tab.findViewById(R.id.recyclerView2);
        // Three categories on the left; the first is selected at start, so its courses already
        // fill the right list.
        Ui.waitFor(() -> cates.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("职业技能", "语言学习", "兴趣爱好"), texts(cates, R.id.tv_sort));
        assertEquals(Arrays.asList("Java零基础入门", "Python数据分析实战", "Android开发进阶"), names(courses));
        // Tapping a category fills the right list with its courses, turns its row white and leaves
        // the others light grey.
        Ui.row(cates, 2).performClick();
        assertEquals(Arrays.asList("摄影入门", "书法线下体验课", "吉他弹唱速成"), names(courses));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) Ui.row(cates, 2).getBackground()).getColor());
        assertEquals(0xFFF0F0F0, ((ColorDrawable) Ui.row(cates, 0).getBackground()).getColor());
        Ui.row(courses, 1).performClick();
        // Row 1 of the third category is course 7.
        assertEquals("7", next(home, CourseDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void searchByKeywordOrTextSortsAndPages() {
        SearchActivity search = Ui.start(SearchActivity.class);
        ViewGroup labels = (ViewGroup) search.findViewById(R.id.labels);
        // Four hot keyword labels load before anything is searched.
        Ui.waitFor(() -> labels.getChildCount() == 4);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        // Submitting text hides the hot keyword area and shows the results area.
        changed(list, () -> submit(search, "线下"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_data_parent).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot).getVisibility());
        assertEquals(Arrays.asList("日语N2线下冲刺班", "书法线下体验课"), names(list));
        // Settling lets page 2 be requested for the two results shown; the empty next page raises
        // no toast.
        Ui.settle();
        assertTrue(lastUrl().contains("a=search_course&c=Course&user_type=1&price_type=1&page=2"));
        assertNull(Ui.toast());
        Ui.click(search, R.id.ll_left);   // the headcount dropdown stays open
        // Ascending price again restarts at page 1 and reverses the two results.
        assertTrue(sort(search, R.id.ll_right, 1).contains("price_type=2&page=1"));
        assertEquals(Arrays.asList("书法线下体验课", "日语N2线下冲刺班"), names(list));
        // Tapping the first label puts its keyword, Java, into the search box and searches for it.
        changed(list, () -> labels.getChildAt(0).performClick());
        assertEquals("Java", Ui.text(search, R.id.et_search));
        assertEquals(Arrays.asList("Java零基础入门"), names(list));
        // The selected keyword searches again
        Ui.type(search, R.id.et_search, "");
        changed(list, () -> labels.getChildAt(0).performClick());
        assertEquals("免费", Ui.text(Ui.row(list, 0), R.id.tv_price));
        Ui.row(list, 0).performClick();
        assertEquals("1", next(search, CourseDetailActivity.class).getStringExtra("id"));

        // Reset, so that only this search's toast counts: with no match, the no-data toast appears
        // and the list has no rows.
        ShadowToast.reset();
        submit(search, "zzz");
        Ui.waitFor(() -> "暂无数据".equals(Ui.toast()));
        assertEquals(0, Ui.layout(list).getChildCount());
    }

    // ---- steps ----

    /** Once the list has settled, picks the sort, then waits for its rows; returns the request it made. */
    private static String sort(Activity activity, int dropdown, int choice) {
        // Settling first lets earlier pages finish, so lastUrl cannot catch an older request;
        // settling afterwards lets the new rows arrive.
        Ui.settle();
        String url = pick(activity, dropdown, choice);
        Ui.settle();
        return url;
    }

    /** Opens the dropdown and picks a row; returns the request it made. */
    private static String pick(Activity activity, int dropdown, int choice) {
        Ui.click(activity, dropdown);
        RecyclerView options = (RecyclerView) activity.findViewById(R.id.recyclerView_search_condition);
        Ui.row(options, choice).performClick();
        // Picking a row closes the option list.
        assertEquals(View.GONE, options.getVisibility());
        // Read without waiting, so the request must already be logged by the time the click
        // returns.
        return lastUrl();
    }

    /** Types the text and presses the keyboard's search key. */
    private static void submit(Activity activity, String text) {
        // Calling onEditorAction with the search action runs the field's editor-action listener,
        // as the keyboard key would.
        Ui.type(activity, R.id.et_search, text);
        ((TextView) activity.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Runs the action and waits until the list's adapter reports a change. */
    private static void changed(RecyclerView list, Runnable action) {
        // Settling first keeps a change from earlier work from counting; only whole-data changes
        // (onChanged) are counted, not range notices.
        Ui.settle();
        final int[] n = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                n[0]++;
            }
        });
        action.run();
        // The observer stays registered afterwards, so each call leaves one more on the adapter.
        Ui.waitFor(() -> n[0] > 0);
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Layout gives every position a view holder; a position without one would fail on the null
        // holder.
        Ui.layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            // Rows lacking the view are skipped, so the result can be shorter than the adapter's
            // count.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static List<String> names(RecyclerView list) {
        return texts(list, R.id.tv_name);
    }

    /**
     * Jumps without animation and lays out, then clicks the child whose left edge equals the
     * scroll offset, which is the page now in view.
     */
    private static void clickBanner(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        Ui.layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    private static Intent next(Activity from) {
        // Takes the intent rather than peeking, so each call sees the next one; null when none is
        // left.
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent intent = next(from);
        // Fails when the started activity is of another class, and on a null intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertShown(Fragment[] tabs, int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly the tab at index is shown, and every other tab is hidden.
            assertEquals(i != index, tabs[i].isHidden());
        }
    }

    private static String lastUrl() {
        String url = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("URL")) {
            // Messages under the URL tag that don't start with http are skipped, so the last
            // request URL wins; null when none was logged.
            url = log.msg.startsWith("http") ? log.msg : url;
        }
        return url;
    }
}
