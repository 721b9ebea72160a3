/*
 * Drives the buying, coupon, wallet recharge and payment-detail screens under Robolectric against
 * a StubServer, then checks both what the screens show and the orders, balances and coupons the
 * server stores. Each test starts its own server and saves one user with a 100.00 balance, so the
 * orders it makes are numbered "1", "2" and so on in the order they are created. The helpers chain
 * the usual path: order opens a course and follows tv_buy to OrderSureActivity, coupon and pay
 * drive that screen's dialogs, and open or Ui.follow pick up each activity the previous one
 * started. WeChat and Alipay requests are counted from log lines. server.markPaid flips an order
 * to paid so that the app's next status check sees it.
 */
package com.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.training.Activity.CourseDetailActivity;
import com.training.Activity.HomeActivity;
import com.training.Activity.MyCouponActivity;
import com.training.Activity.MyInputMoneyActivity;
import com.training.Activity.MyWalletActivity;
import com.training.Activity.OrderSureActivity;
import com.training.Activity.PayDetailActivity;
import com.training.server.StubServer;
import com.training.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private static final String PHONE = "13800000000";
    /**
     * The four views of one pay-detail row, in the order texts reads them: amount, pay way,
     * content, balance.
     */
    private static final int[] PAY_ROW = {R.id.tv_num, R.id.tv_type, R.id.tv_content, R.id.tv_balacne};
    private StubServer server;
    /**
     * Set by order so that a test can hand the order screen's result back to the course screen
     * that started it; it holds only the latest one.
     */
    private CourseDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        server = Ui.startServer();
        Ui.saveUser(server, PHONE);
    }

    @After
    public void tearDown() {
        // The flag is static and answer() sets it, so it is cleared here to keep a paid result
        // from reaching the next test.
        WXPayEntryActivity.isWxPaySuccess = false;
        server.stop();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // This takes the intent the shadow recorded. The class check fails at once if the click
        // started another screen, and a click that started none leaves next null and fails on
        // getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume with the started intent, so its extras, such as the
        // course id, reach the new screen.
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The course's detail, then tv_buy to the order screen once it shows the balance. */
    private ActivityController<OrderSureActivity> order(String courseId) {
        detail = Ui.openCourse(server, courseId);
        Ui.click(detail, R.id.tv_buy);
        ActivityController<OrderSureActivity> sure = open(detail, OrderSureActivity.class);
        // Waiting for the balance label means the balance is filled in before callers check the
        // enabled rows or pay.
        Ui.waitFor(() -> Ui.text(sure.get(), R.id.tv_balance).contains("账户余额"));
        return sure;
    }

    private void coupon(OrderSureActivity sure, String code, String answer) {
        // Cleared so that the wait below only matches a toast from this attempt, not an earlier
        // one with the same text.
        ShadowToast.reset();
        Ui.click(sure, R.id.add_coupon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_num)).setText(code);
        dialog.findViewById(R.id.tv_ok).performClick();
        // Either outcome ends the wait: a refusal shows the answer as a toast, while a coupon that
        // applies shows it inside tv_coupon, as in "(已抵用100.00元)".
        Ui.waitFor(() -> answer.equals(Ui.toast()) || Ui.text(sure, R.id.tv_coupon).contains(answer));
    }

    /** Picks the pay row, then tv_pay and yes in the confirm dialog. */
    private void pay(OrderSureActivity sure, int row) {
        Ui.click(sure, row);
        Ui.click(sure, R.id.tv_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定购买此课程吗?", Ui.text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.yes).performClick();
        // Runs whatever the yes click posted to the main thread before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(Activity input, int way) {
        Ui.click(input, R.id.tv_pay_type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(way).performClick();
        // The pay-type picker must close itself once a way is tapped.
        assertFalse(dialog.isShowing());
    }

    private static int logs(String tag, String part) {
        // Counts the log entries under tag whose message contains part. The tests use this count
        // as the number of requests of one kind that the app has handled so far.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(part)).count();
    }

    /** WeChat pay_order answers handled, each sent on to the WeChat SDK. */
    private static int wechat() {
        return logs("URL", "prepayid");
    }

    private HomeActivity mine() {
        HomeActivity home = Ui.start(HomeActivity.class);
        Ui.click(home, R.id.rb_mine);
        return home;
    }

    private static RecyclerView list(Activity activity, int rows) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The wait needs the exact count, so a list that grows past rows keeps it waiting.
        // Ui.layout then builds the row views that Ui.row reads.
        Ui.waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return Ui.layout(rv);
    }

    /** Pay type and status of the order. */
    private String info(String orderId) {
        // The tests show the codes: pay_type 1 is WeChat, 2 is Alipay and 3 is balance, and status
        // 1 is unpaid while 2 is paid. An order paid from the balance gives "3 2".
        return server.orderInfo(orderId).get("pay_type") + " " + server.orderInfo(orderId).get("status");
    }

    /** The texts of these views, each followed by "|". */
    private static String texts(View root, int... ids) {
        // For example, tv_title1 and tv_price give "Python数据分析实战|¥199.00|", so every expected
        // string ends with "|".
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(Ui.text(root, id)).append('|');
        }
        return sb.toString();
    }

    @Test
    public void buyByBalanceWithCouponAndBalanceCheck() {
        ActivityController<OrderSureActivity> c = order("2");
        OrderSureActivity sure = c.get();
        assertEquals("Python数据分析实战|¥199.00|余额支付(账户余额：¥100.00)|",
                texts(root(sure), R.id.tv_title1, R.id.tv_price, R.id.tv_balance));
        // The order image loads asynchronously; this only checks that it gets set.
        Ui.waitFor(() -> ((ImageView) sure.findViewById(R.id.iv_order)).getDrawable() != null);
        // 199.00 is more than the balance: greyed out until a coupon brings it to 99.00
        assertFalse(sure.findViewById(R.id.iv_balance_check).isEnabled());
        // An unknown code answers with a toast and leaves the price as it was.
        coupon(sure, "NONE", "优惠券不存在");
        // YH100 takes 100.00 off 199.00, leaving 99.0, which fits in the 100.00 balance, so the
        // balance row becomes enabled.
        coupon(sure, "YH100", "已抵用");
        assertEquals("(已抵用100.00元)|实际金额：¥99.0|", texts(root(sure), R.id.tv_coupon, R.id.tv_real_price));
        assertTrue(sure.findViewById(R.id.iv_balance_check).isEnabled());
        // ll_change is the balance row.
        pay(sure, R.id.ll_change);
        Ui.waitFor(sure::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sure).getResultCode());
        // Robolectric does not route results back by itself, so the detail screen gets it by hand,
        // with the order screen's intent standing as the request.
        shadowOf(detail).receiveResult(c.getIntent(), Activity.RESULT_OK, null);
        assertEquals("课程购买成功", Ui.toast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_buyed).getVisibility());
        // 100.00 - 99.00 = 1.00.
        assertEquals("1.00", server.user(PHONE).get("balance"));
        assertEquals("[2]", "" + server.user(PHONE).get("bought"));
        assertEquals("3 2", info("1"));
        // The coupon is spent now
        coupon(order("4").get(), "YH100", "优惠券已被使用");
    }

    @Test
    public void offlineCourseByWechatOrAlipayStaysUnpaid() {
        OrderSureActivity sure = order("5").get();
        // Course 5 is held offline, so the order screen shows its address and asks for contact
        // details.
        assertEquals(View.VISIBLE, sure.findViewById(R.id.ll_offline).getVisibility());
        assertEquals("北京市海淀区中关村大街1号3层", Ui.text(sure, R.id.tv_address));
        // With the name and phone still empty, paying is refused with a toast.
        pay(sure, R.id.ll_wx);
        assertEquals("请填写详细信息", Ui.toast());
        Ui.type(sure, R.id.et_name, "张三");
        Ui.type(sure, R.id.et_phone, "13900000000");
        // 1280.00 is more than the balance: greyed out, and a tap on it keeps WeChat chosen
        assertEquals(0xFF999999, ((TextView) sure.findViewById(R.id.tv_balance)).getCurrentTextColor());
        pay(sure, R.id.ll_change);
        // The balance tap left WeChat chosen, so exactly one WeChat answer arrives.
        Ui.waitFor(() -> wechat() == 1);
        pay(sure, R.id.ll_zfb);
        // An Alipay attempt is counted by its resultInfo= line under the "ss" tag.
        Ui.waitFor(() -> logs("ss", "resultInfo=") == 1);
        // Neither came back paid: both orders stay unpaid (status 1)
        assertEquals("1 1|2 1", info("1") + "|" + info("2"));
    }

    @Test
    public void walletShowsBalanceRechargeAndDetails() throws Exception {
        HomeActivity home = mine();
        Ui.click(home, R.id.me_wallet);
        ActivityController<MyWalletActivity> wallet = open(home, MyWalletActivity.class);
        // This is the balance the saved user starts with.
        Ui.waitFor(() -> "100.00".equals(Ui.text(wallet.get(), R.id.tv_balance)));
        Ui.click(wallet.get(), R.id.tv_input);
        MyInputMoneyActivity input = Ui.follow(wallet.get(), MyInputMoneyActivity.class);
        Ui.type(input, R.id.et_num, "50");
        Ui.click(input, R.id.tv_input);
        // No pay type was picked here, and the request that follows is counted as a WeChat one.
        Ui.waitFor(() -> wechat() == 1);
        // The recharge is this test's first order, so its id is "1"; once it is paid, the balance
        // becomes 100.00 + 50.00 = 150.00.
        server.markPaid("1");
        // Back on the wallet, it asks again
        wallet.pause().resume();
        Ui.waitFor(() -> "150.00".equals(Ui.text(wallet.get(), R.id.tv_balance)));
        Ui.click(wallet.get(), R.id.tv_detail);
        PayDetailActivity detail;
        // 收入 is tapped while 支出's reply waits to be handled: it is dropped with its fragment
        synchronized (server) {
            // While the server's lock is held it cannot answer, so the spending list that
            // PayDetailActivity asks for on start stays pending.
            detail = Ui.follow(wallet.get(), PayDetailActivity.class);
        }
        // Waits up to 500 × 10 ms, about 5 s, until the main looper has work queued, meaning the
        // held spending reply has been posted but not yet run.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        detail.findViewById(R.id.tv_income).performClick();
        // Applies the switch to the income fragment now, so the stale spending reply finds its
        // fragment gone.
        detail.getSupportFragmentManager().executePendingTransactions();
        // The one income row is the WeChat recharge, with the 150.00 balance it left.
        assertEquals("+50.00|微信支付|账户充值|(余额150.00)|", texts(Ui.row(list(detail, 1), 0), PAY_ROW));
        Ui.click(wallet.get(), R.id.iv_back112);
        assertTrue(wallet.get().isFinishing());
    }

    @Test
    public void rechargeKeepsTwoDecimalsAndPaysTheChosenWay() {
        MyInputMoneyActivity input = Ui.start(MyInputMoneyActivity.class);
        // EditTextUtil: two decimals, eight integer digits, a leading point gets its 0
        for (String[] typed : new String[][]{{"12.345", "12.34"}, {"123456789", "12345678"}, {".5", "0.5"}}) {
            Ui.type(input, R.id.et_num, typed[0]);
            assertEquals(typed[1], Ui.text(input, R.id.et_num));
        }
        // The test buys course 4 and tops up twice, with Alipay and then WeChat. Neither top-up is
        // paid.
        choose(input, R.id.tv_ali_pay);
        assertEquals("支付宝支付", Ui.text(input, R.id.tv_pay_type));
        Ui.click(input, R.id.tv_input);
        Ui.waitFor(() -> logs("ss", "resultInfo=") == 1);
        choose(input, R.id.tv_wx_pay);
        assertEquals("微信支付", Ui.text(input, R.id.tv_pay_type));
        Ui.click(input, R.id.tv_input);
        Ui.waitFor(() -> wechat() == 1);
        assertEquals("2 1|1 1", info("1") + "|" + info("2"));
        // The field still holds "0.5" from the last typed case, so the server stores it as 0.50.
        assertEquals("0.50", server.orderInfo("2").get("pay_price"));
        assertEquals("100.00", server.user(PHONE).get("balance"));
    }

    @Test
    public void spendingAndIncomeRowsArePaged() {
        OrderSureActivity sure = order("4").get();
        // Course 4 is paid from the balance as order "1": 100.00 - 99.00 leaves 1.00.
        pay(sure, R.id.ll_change);
        Ui.waitFor(sure::isFinishing);
        MyInputMoneyActivity input = Ui.start(MyInputMoneyActivity.class);
        // Eleven recharges become orders 2 to 12. Order 1 produced no WeChat answer, so recharge n
        // waits for n - 1 of them, and then each one is marked paid.
        for (int i = 2; i <= 12; i++) {
            int n = i;
            Ui.type(input, R.id.et_num, "1");
            Ui.click(input, R.id.tv_input);
            Ui.waitFor(() -> wechat() == n - 1);
            server.markPaid("" + i);
        }
        PayDetailActivity detail = Ui.start(PayDetailActivity.class);
        RecyclerView spent = list(detail, 1);
        assertEquals("-99.00|余额支付|商务英语口语|(余额1.00)|", texts(Ui.row(spent, 0), PAY_ROW));
        // The time begins with a four-digit year.
        assertTrue(texts(Ui.row(spent, 0), R.id.tv_time).startsWith("20"));
        Ui.click(detail, R.id.tv_income);
        // Ten rows a page; the last one in view asks for the next page
        RecyclerView income = list(detail, 10);
        // Ten rows fill the first page; the eleventh only arrives from the second.
        Ui.waitFor(() -> income.getAdapter().getItemCount() == 11);
        // Back on 支出, its rows show again
        Ui.click(detail, R.id.tv_buy);
        list(detail, 1);
    }

    @Test
    public void myCouponsListUsedOnesOrShowEmpty() {
        HomeActivity home = mine();
        Ui.click(home, R.id.me_coupon);
        MyCouponActivity none = Ui.follow(home, MyCouponActivity.class);
        // A new user has no coupons yet, so the empty view shows.
        Ui.waitFor(() -> none.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        OrderSureActivity sure = order("4").get();
        // YH10 takes 10.00 off course 4's 99.00, which the balance covers.
        coupon(sure, "YH10", "已抵用");
        pay(sure, R.id.ll_change);
        Ui.waitFor(sure::isFinishing);
        Ui.click(home, R.id.me_coupon);
        MyCouponActivity coupons = Ui.follow(home, MyCouponActivity.class);
        RecyclerView rv = list(coupons, 1);
        // The row shows the code, the amount and a time that starts with the year.
        assertTrue(texts(Ui.row(rv, 0), R.id.tv_coupon_num, R.id.tv_coupon_price, R.id.tv_coupon_time).startsWith("YH10|10.00|20"));
        assertEquals(View.GONE, coupons.findViewById(R.id.ll_empty).getVisibility());
    }

    /** WeChat's answer reaches WXPayEntryActivity while the paying screen is paused. */
    private void answer(ActivityController<?> paying, int errCode) {
        // A WeChat payment covers the paying screen, which only checks the result when it resumes.
        paying.pause();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity entry = Ui.start(WXPayEntryActivity.class);
        // The response goes straight to onResp, the way the WeChat SDK would deliver it.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // Only errCode 0 sets the static flag.
        assertEquals(errCode == 0, WXPayEntryActivity.isWxPaySuccess);
        // Cleared so that the caller's toast checks see only what the paying screen shows after it
        // resumes.
        ShadowToast.reset();
        paying.resume();
    }

    @Test
    public void wechatPayAnswerMakesPayingScreensAskCallback() {
        ActivityController<OrderSureActivity> sure = order("4");
        pay(sure.get(), R.id.ll_wx);
        Ui.waitFor(() -> wechat() == 1);
        answer(sure, -2);
        // A non-zero errCode makes the resumed screen skip the callback request.
        assertEquals(0, logs("URL", "a=callback"));
        answer(sure, 0);
        // Not paid yet: the server says so
        Ui.waitFor(() -> "信息更新失败".equals(Ui.toast()));
        // The failed check leaves the flag false again.
        assertFalse(WXPayEntryActivity.isWxPaySuccess);
        server.markPaid("1");
        answer(sure, 0);
        Ui.waitFor(() -> "支付成功".equals(Ui.toast()));
        assertTrue(sure.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sure.get()).getResultCode());

        // The recharge screen also checks the WeChat answer when it resumes.
        ActivityController<MyInputMoneyActivity> input = Robolectric.buildActivity(MyInputMoneyActivity.class).setup();
        Ui.type(input.get(), R.id.et_num, "20");
        Ui.click(input.get(), R.id.tv_input);
        Ui.waitFor(() -> wechat() == 2);
        server.markPaid("2");
        answer(input, 0);
        Ui.waitFor(() -> "支付成功".equals(Ui.toast()));
        assertTrue(input.get().isFinishing());
        // Course 4 was paid through WeChat here, so only the 20.00 recharge adds to the balance:
        // 100.00 + 20.00 = 120.00.
        assertEquals("120.00", server.user(PHONE).get("balance"));
    }
}
