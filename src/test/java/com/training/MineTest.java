/*
 * Drives the logged-in user's screens: the mine tab, the course, order and collection lists,
 * profile editing with an avatar upload, settings, log out and account deletion. Each test starts
 * a StubServer, saves its seed user on the device and copies that user's avatar URL into
 * preferences. Data is then set up through the server's API, as Ui.order and Ui.api do, before the
 * screen under test starts. Helpers switch a ViewPager tab and wait for its fragment's view, lay
 * lists out until their row count matches, join text views for one-line asserts, and read the
 * class of the last started activity.
 */
package com.training;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.request.Request;
import com.training.Activity.*;
import com.training.Adapter.FragmentAdapter;
import com.training.Utils.SharedPreference;
import com.training.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The seed user's phone; saveUser and server.user both look the user up by it.
     */
    private static final String PHONE = "13800000000";
    private StubServer server;
    private SharedPreference pref;

    @Before
    public void setUp() throws Exception {
        server = Ui.startServer();
        pref = Ui.saveUser(server, PHONE);
        // With the avatar URL saved, the mine tab has an image to load, and the profile test has a
        // starting value to compare against after the upload.
        pref.saveUserHeaderImgUrl((String) server.user(PHONE).get("avatar"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An order made through the API, with a name and phone as offline courses ask, paid if asked. */
    private String order(String course, String payType, boolean paid) throws Exception {
        // Offline courses ask for a name and phone, so every order passes them. The course id and
        // pay type pass through as given, and Ui.order returns the id of the new order.
        return Ui.order(server, "name=n&phone=1&edc_id=" + course + "&pay_type=" + payType, paid);
    }

    /** Lays the list out (which also asks for the next page) until it has that many rows. */
    private static RecyclerView list(View root, int rows) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerView);
        // Layout runs inside the poll because laying the list out is what asks for the next page.
        // The loop ends only on the exact count, so a list that ends up with more rows times out.
        Ui.waitFor(() -> {
            Ui.layout(rv);
            return rv.getAdapter().getItemCount() == rows;
        });
        return rv;
    }

    private static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // A '|' follows each value, so an empty text still keeps its place; for example, two
            // ids give "a|b|".
            b.append(Ui.text(root, id)).append('|');
        }
        return b.toString();
    }

    /** Glide's load into the view (a newer one than `other`) is done. */
    private static boolean shown(ImageView view, Object other) {
        // Glide keeps its request in the view's tag. A tag that differs from the one taken before
        // a new load is the newer request, and isComplete means that request has finished.
        return view.getTag() != other && view.getTag() instanceof Request && ((Request) view.getTag()).isComplete();
    }

    private static View page(Activity activity, int index) {
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
        vp.setCurrentItem(index);
        // The fragment comes from FragmentAdapter.getItem. The wait relies on getItem returning
        // the instance the pager shows; otherwise it would time out.
        android.support.v4.app.Fragment tab = ((FragmentAdapter) vp.getAdapter()).getItem(index);
        Ui.waitFor(() -> tab.getView() != null);
        return tab.getView();
    }

    private static String started(Activity from) {
        // Takes the next started intent off the shadow's queue, so each call uses up one start.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        // Idling lets the button's handler run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineTabShowsUserAndOpensEachRow() {
        HomeActivity home = Ui.start(HomeActivity.class);
        ((RadioButton) home.radioGroup.getChildAt(3)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        View mine = home.getSupportFragmentManager().findFragmentByTag("3").getView();
        assertEquals("学员|" + PHONE + "|", texts(mine, R.id.tv_nick, R.id.tv_tel));
        // With null as the earlier tag, any completed Glide request counts.
        Ui.waitFor(() -> shown((ImageView) mine.findViewById(R.id.iv_avater), null));
        // rows and screens are parallel arrays, and both course rows open MyCourseActivity.
        // started() uses up each intent, so the next click's start is the one that is read.
        int[] rows = {R.id.me_wallet, R.id.me_order, R.id.me_set, R.id.me_save, R.id.me_coupon, R.id.iv_avater,
                R.id.rl_my_course, R.id.ll_my_online};
        Class<?>[] screens = {MyWalletActivity.class, MyOrderActivity.class, MySettingActivity.class, MySaveActivity.class,
                MyCouponActivity.class, MyInfoActivity.class, MyCourseActivity.class, MyCourseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        // The offline row opens the same screen on its second tab, which is checked by following
        // that intent.
        mine.findViewById(R.id.ll_my_offline).performClick();
        MyCourseActivity courses = Ui.follow(home, MyCourseActivity.class);
        assertEquals(1, ((ViewPager) courses.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void myCoursesListOnlineAndOfflineTabs() throws Exception {
        MyCourseActivity none = Ui.start(MyCourseActivity.class);
        for (int i = 0; i < 2; i++) {
            View tab = page(none, i);
            Ui.settle();
            // Before any order exists, both tabs settle on their empty views.
            assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_empty).getVisibility());
        }
        // Three paid orders and one unpaid. Courses 1 and 2 are online and 5 is offline, while
        // unpaid course 3 never shows, so the tabs expect two rows and one. The later order,
        // course 2, comes first.
        order("1", "1", true);
        order("2", "2", true);
        order("5", "1", true);
        order("3", "1", false);
        MyCourseActivity courses = Ui.start(MyCourseActivity.class);
        RecyclerView online = list(page(courses, 0), 2);
        assertEquals("Python数据分析实战|¥199.00|", texts(Ui.row(online, 0), R.id.tv_name, R.id.tv_price));
        assertEquals("Java零基础入门|免费|", texts(Ui.row(online, 1), R.id.tv_name, R.id.tv_price));
        RecyclerView offline = list(page(courses, 1), 1);
        assertEquals("日语N2线下冲刺班", Ui.text(Ui.row(offline, 0), R.id.tv_name));
        Ui.row(offline, 0).performClick();
        // The course id travels as a string extra named "id".
        assertEquals("5", Ui.follow(courses, CourseDetailActivity.class).getIntent().getStringExtra("id"));
    }

    /** Also the order states: "1" unpaid, "2" paid, "3" reviewed, and which tab lists each. */
    @Test
    public void myOrdersListThreeStatesAndOpenDetail() throws Exception {
        // Ten unpaid orders, one paid and one reviewed: the all tab expects 12 rows, the unpaid
        // tab 10, and tab 2 the paid and reviewed orders, 2 rows.
        for (int i = 0; i < 10; i++) {
            order("2", "1", false);
        }
        order("3", "2", true);
        // The order's server record gives the order_sn that the rows and the detail show as the
        // order number.
        String sn = (String) server.orderInfo(order("4", "3", false)).get("order_sn");
        // Commenting on course 4 moves its unpaid pay-type-3 order into the reviewed state, so it
        // becomes row 0 of tab 2.
        Ui.api("c=Course&a=comment_edc&user_id=1&id=4&content=good");
        MyOrderActivity orders = Ui.start(MyOrderActivity.class);
        // Row 0 is the newest order, the reviewed one, followed by the paid one and then the
        // unpaid ones.
        RecyclerView all = list(page(orders, 0), 12);
        assertEquals("已评价|订单编号：" + sn + "|商务英语口语|¥99.00|",
                texts(Ui.row(all, 0), R.id.tv_status, R.id.tv_order_id, R.id.tv_title, R.id.tv_price));
        assertTrue(Ui.text(Ui.row(all, 0), R.id.tv_time).startsWith("订单时间：20"));
        assertEquals("已支付|", texts(Ui.row(all, 1), R.id.tv_status));
        assertEquals("待支付|", texts(Ui.row(all, 2), R.id.tv_status));
        list(page(orders, 1), 10);
        Ui.row(list(page(orders, 2), 2), 0).performClick();
        OrderDetailActivity detail = Ui.follow(orders, OrderDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        // The detail fills in from its own request, so the status is polled before the other
        // fields are read.
        Ui.waitFor(() -> Ui.text(d, R.id.tv_status).equals("已评价"));
        assertEquals("商务英语口语|¥99.00|订单编号：" + sn + "|支付方式：余额支付|应付金额：99.00|优惠券：0.00|实际金额：¥99.00|",
                texts(d, R.id.tv_title1, R.id.tv_price, R.id.tv_order_id, R.id.tv_type_pay, R.id.tv_real_price,
                        R.id.tv_coupon_price, R.id.tv_real_pay_price));
        assertTrue(Ui.text(d, R.id.tv_time).startsWith("下单时间：20"));
    }

    @Test
    public void myCollectionOpensAndUncollects() throws Exception {
        // Courses 2 and then 6 are collected. The list shows 6 first, so the latest collection
        // leads.
        Ui.api("c=Course&a=collect_edc&user_id=1&id=2");
        Ui.api("c=Course&a=collect_edc&user_id=1&id=6");
        MySaveActivity save = Ui.start(MySaveActivity.class);
        View root = save.getWindow().getDecorView();
        RecyclerView rv = list(root, 2);
        assertEquals("摄影入门|免费|", texts(Ui.row(rv, 0), R.id.tv_name, R.id.tv_price));
        assertEquals("Python数据分析实战|¥199.00|", texts(Ui.row(rv, 1), R.id.tv_name, R.id.tv_price));
        Ui.row(rv, 0).performClick();
        // A row opens the course for result, with its id as a string extra.
        assertEquals("6", shadowOf(save).getNextStartedActivityForResult().intent.getStringExtra("id"));
        // The save icon uncollects on the server and removes the row; the API check confirms
        // course 2 is gone on the server side.
        Ui.row(rv, 1).findViewById(R.id.iv_save).performClick();
        list(root, 1);
        assertFalse(Ui.api("c=Member&a=member_collect_edc&user_id=1").contains("\"course_id\":\"2\""));
        Ui.row(rv, 0).findViewById(R.id.iv_save).performClick();
        list(root, 0);
        // Once the last collection is removed, the empty view takes the list's place.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void profileUploadsAvatarAndSaves() throws Exception {
        MyInfoActivity same = Ui.start(MyInfoActivity.class);
        assertEquals("学员|" + PHONE + "|", texts(same.getWindow().getDecorView(), R.id.tv_nick_et, R.id.tv_mobile_et));
        // Saving unchanged data still succeeds and closes the screen.
        Ui.click(same, R.id.tv_modify);
        assertEquals("修改成功", Ui.toast());
        assertTrue(same.isFinishing());

        MyInfoActivity edit = Ui.start(MyInfoActivity.class);
        // An empty nickname is rejected with a toast.
        Ui.type(edit, R.id.tv_nick_et, "");
        Ui.click(edit, R.id.tv_modify);
        assertEquals("内容不能为空", Ui.toast());
        Ui.click(edit, R.id.iv_avater);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 30 by 20 PNG written to disk gives the app an image it can decode and upload.
        File file = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView avatar = (ImageView) edit.findViewById(R.id.iv_avater);
        // Glide's request tag from before the pick, used to tell the new load from the old one.
        Object before = avatar.getTag();
        synchronized (server) {
            // Till the upload's reply, the modal dialog keeps modify from being tapped
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            Dialog uploading = ShadowDialog.getLatestDialog();
            assertTrue(uploading != null && uploading.isShowing());
        }
        // Done when the new image load has completed and the upload dialog has been dismissed.
        Ui.waitFor(() -> shown(avatar, before) && !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(newAvatar(edit));
        Ui.type(edit, R.id.tv_nick_et, "新昵称");
        Ui.click(edit, R.id.tv_modify);
        // Saving waits for the reply, which finishes the screen with RESULT_OK. After that, both
        // the server and the local preferences hold the new nickname and the uploaded URL.
        Ui.waitFor(edit::isFinishing);
        assertEquals("修改成功", Ui.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String url = (String) server.user(PHONE).get("avatar");
        assertEquals(newAvatar(edit), url);
        assertEquals("新昵称", server.user(PHONE).get("nickname"));
        assertEquals(url, pref.getUserHeaderImgUrl());
        assertEquals("新昵称", pref.getUserNick());
    }

    @Test
    public void avatarUploadFailureIsShown() throws Exception {
        MyInfoActivity info = Ui.start(MyInfoActivity.class);
        Ui.click(info, R.id.iv_avater);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // Stopping the server before the pick is delivered makes the upload request fail; the
        // failure toast shows and the dialog is closed.
        server.stop();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("avatar", ".png"))));
        Ui.waitFor(() -> "头像上传失败".equals(Ui.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads MyInfoActivity's private newAvatar field; the tests compare it with the server's
     * avatar URL. A missing field becomes an unchecked exception, which fails the test.
     */
    private static Object newAvatar(MyInfoActivity info) {
        try {
            java.lang.reflect.Field f = MyInfoActivity.class.getDeclaredField("newAvatar");
            f.setAccessible(true);
            return f.get(info);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void settingsShowsVersionCallsServiceAndOpensPages() {
        MySettingActivity setting;
        synchronized (server) {
            // Tapped before the config reply: nothing to open yet
            setting = Ui.start(MySettingActivity.class);
            Ui.click(setting, R.id.rl_desc);
            assertEquals("暂无数据", Ui.toast());
            assertNull(shadowOf(setting).getNextStartedActivity());
        }
        View root = setting.getWindow().getDecorView();
        // The version shows without waiting, while the service number needs the config reply.
        assertEquals("1.0", Ui.text(root, R.id.tv_version));
        Ui.waitFor(() -> Ui.text(root, R.id.tv_mobile).equals("400-800-1234"));
        String[] call = {Manifest.permission.CALL_PHONE};
        Ui.click(setting, R.id.rl_phone);
        // Tapping the phone row first asks for CALL_PHONE.
        assertEquals(call[0], shadowOf(setting).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(setting.getApplication()).denyPermissions(call);
        // A denial leads to an AlertDialog instead of a call.
        setting.onRequestPermissionsResult(0, call, new int[]{PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(setting.getApplication()).grantPermissions(call);
        setting.onRequestPermissionsResult(0, call, new int[]{PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("是否拨打客服电话", Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
        // Confirming starts ACTION_CALL to the number taken from the config reply.
        clickInDialog(R.id.yes);
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // The intro and agreement rows each open WebviewActivity with its own title and a page
        // URL.
        int[] rows = {R.id.rl_desc, R.id.rl_xieyi};
        String[] titles = {"简介", "协议"}, urls = {"/page/intro.html", "/page/agreement.html"};
        for (int i = 0; i < 2; i++) {
            Ui.click(setting, rows[i]);
            WebviewActivity web = Ui.follow(setting, WebviewActivity.class);
            assertEquals(titles[i], Ui.text(web, R.id.tv_title));
            assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(urls[i]));
        }
    }

    /** Also the rule it rests on: ActivityManger.finshApp() finishes every open screen. */
    @Test
    public void logOutFinishesEveryOpenScreen() {
        // Two screens are open, so the test shows that log out also finishes one other than
        // settings.
        HomeActivity home = Ui.start(HomeActivity.class);
        MySettingActivity setting = Ui.start(MySettingActivity.class);
        Ui.click(setting, R.id.app_out1);
        clickInDialog(R.id.yes);
        // Both the stored id and the nickname are cleared.
        assertEquals("", pref.getUserId() + pref.getUserNick());
        assertEquals(LoginActivity.class.getName(), started(setting));
        assertTrue(home.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void deleteAccountRemovesUserAndOpensLogin() {
        MySettingActivity setting = Ui.start(MySettingActivity.class);
        Ui.click(setting, R.id.app_out2);
        clickInDialog(R.id.yes);
        // The account is deleted only on the server's reply; after it the user is gone from the
        // server, a toast shows and login opens.
        Ui.waitFor(setting::isFinishing);
        assertNull(server.user(PHONE));
        assertEquals("账号已注销", Ui.toast());
        assertEquals(LoginActivity.class.getName(), started(setting));
    }
}
