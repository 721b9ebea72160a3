/*
 * Robolectric tests that drive the account screens through their views against a stub server:
 * registration, password login, WeChat login, password reset, changing the bound phone, and the
 * phone-number rule. The server is started before each test and stopped after it. Helpers type
 * into fields, click, and poll with Ui.waitFor until the server or the UI reaches the expected
 * state. Results of finished screens are handed back to the caller by hand through the shadow.
 * Several tests also scan the URL log tag to make sure no request URL carried a password.
 */
package com.training;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.training.Activity.ForgetActivity;
import com.training.Activity.HomeActivity;
import com.training.Activity.LoginActivity;
import com.training.Activity.ModifyMobile2Activity;
import com.training.Activity.ModifyMobileActivity;
import com.training.Activity.MyInfoActivity;
import com.training.Activity.RegisteActivity;
import com.training.Utils.SharedPreference;
import com.training.Utils.ValidateCompleteUtil;
import com.training.server.StubServer;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * SEED is the account the server already knows (user id 1, password 123456); NEW is a valid
     * number used for a fresh registration and as the replacement phone.
     */
    private static final String SEED = "13800000000";
    private static final String NEW = "13912345678";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server here, and tearDown stops it.
        server = Ui.startServer();
    }

    @After
    public void tearDown() {
        // Clears the canned WeChat auth answer that wechat() installs, so a later test's iv_wx tap
        // does not reuse it.
        UMShareAPI.setAuthAnswer(null);
        server.stop();
    }

    private SharedPreference prefs() {
        // A new instance on each call, so each assertion reads the values stored at that moment.
        return new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /** Asks for a code on this screen and waits until the server has sent it. */
    private String code(Activity activity, int field, int button, String phone) {
        Ui.type(activity, field, phone);
        Ui.click(activity, button);
        // The code is read back from the server's record for this phone, so the test can type the
        // right code without any SMS.
        Ui.waitFor(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    private void waitToast(String text) {
        Ui.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Types the account and password and logs in; true when HomeActivity opened. */
    private boolean logIn(String phone, String password) {
        LoginActivity login = Ui.start(LoginActivity.class);
        Ui.type(login, R.id.et_account, phone);
        Ui.type(login, R.id.et_psw, password);
        Ui.click(login, R.id.tv_login);
        // Login shows a progress dialog; once it has closed, the request has answered one way or
        // the other.
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only a successful login finishes LoginActivity; when it stays open, the caller is left
        // to check the failure toast.
        if (!login.isFinishing()) {
            return false;
        }
        Ui.follow(login, HomeActivity.class);
        return true;
    }

    /** No URL that the app sent carries a password. */
    private void noPasswordInUrls() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("URL")) {
            // The offending URL is the assertion message, so a failure shows which request leaked
            // the password.
            assertFalse(item.msg, item.msg.contains("password="));
        }
    }

    /** Fills phone, code and the password twice on the register or forget screen and submits. */
    private void submit(Activity activity, String phone, String code, String password) {
        Ui.type(activity, R.id.et_account, phone);
        Ui.type(activity, R.id.et_code, code);
        Ui.type(activity, R.id.et_psw, password);
        // Both password fields get the same value; tv_registe is the submit button on both the
        // register and forget screens.
        Ui.type(activity, R.id.et_psw2, password);
        Ui.click(activity, R.id.tv_registe);
    }

    /** Hands the finished screen's result back to LoginActivity, as the system would. */
    private void returnTo(LoginActivity login, Intent started, Activity done) {
        // The finished screen must use result code 27, and that code is passed on unchanged
        // together with its result intent.
        assertEquals(27, shadowOf(done).getResultCode());
        // The original start intent is replayed as the request, so LoginActivity sees the same
        // result it would get from the system.
        shadowOf(login).receiveResult(started, 27, shadowOf(done).getResultIntent());
    }

    @Test
    public void register() {
        LoginActivity login = Ui.start(LoginActivity.class);
        Ui.click(login, R.id.tv_registe);
        // Peeked rather than taken, so Ui.follow can still start the screen from it and returnTo
        // can hand it back later as the request.
        Intent started = shadowOf(login).peekNextStartedActivity();
        RegisteActivity registe = Ui.follow(login, RegisteActivity.class);
        View tv_code = registe.findViewById(R.id.tv_code);
        // The code button stays disabled until the account field has text.
        assertFalse(tv_code.isEnabled());
        // 12345678901 has 11 digits but a second digit of 2, so the button enables, validatePhone
        // rejects the number and no code reaches the server.
        Ui.type(registe, R.id.et_account, "12345678901");
        assertTrue(tv_code.isEnabled());
        Ui.click(registe, R.id.tv_code);
        assertEquals("请确认您的电话是有效的！", Ui.toast());
        assertNull(server.smsCode("12345678901"));

        String code = code(registe, R.id.et_account, R.id.tv_code, NEW);
        // After a send the button shows a countdown; idling the main looper for 60 seconds runs it
        // out and restores the retry label.
        assertTrue(Ui.text(registe, R.id.tv_code).startsWith("重新发送"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", Ui.text(registe, R.id.tv_code));

        // Appending a digit makes the code wrong, so the server refuses it and the screen stays
        // open.
        submit(registe, NEW, code + "9", "abc123");
        waitToast("验证码错误");
        assertFalse(registe.isFinishing());
        submit(registe, NEW, code, "abc123");
        Ui.waitFor(registe::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功"));
        // The phone and password reach the login fields only through this result.
        returnTo(login, started, registe);
        assertEquals(NEW, Ui.text(login, R.id.et_account));
        assertEquals("abc123", Ui.text(login, R.id.et_psw));
        noPasswordInUrls();
    }

    @Test
    public void logInSavesUserAndOpensHome() {
        LoginActivity login = Ui.start(LoginActivity.class);
        // With both fields empty the click is refused before any request, so no progress dialog is
        // ever created.
        Ui.click(login, R.id.tv_login);
        assertEquals("账号或密码不能为空", Ui.toast());
        assertNull(ShadowDialog.getLatestDialog());

        EditText et_psw = login.findViewById(R.id.et_psw);
        Ui.type(login, R.id.et_psw, "123456");
        // iv_eye toggles the password field between a visible-text input type and a masked
        // password type.
        Ui.click(login, R.id.iv_eye);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, et_psw.getInputType());
        Ui.click(login, R.id.iv_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, et_psw.getInputType());
        Ui.type(login, R.id.et_account, SEED);
        // Typing an account shows the iv_delete clear button, which empties the field; none of
        // these taps start another screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_delete).getVisibility());
        Ui.click(login, R.id.iv_delete);
        assertEquals("", Ui.text(login, R.id.et_account));
        assertNull(shadowOf(login).getNextStartedActivity());

        // A wrong password keeps LoginActivity open and stores no user, so the stored id reads as
        // empty.
        assertFalse(logIn(SEED, "wrong"));
        assertEquals("密码错误", Ui.toast());
        assertEquals("", prefs().getUserId());
        assertTrue(logIn(SEED, "123456"));
        SharedPreference prefs = prefs();
        assertEquals("1", prefs.getUserId());
        assertEquals(SEED, prefs.getUserLoginPhone());
        // Checks every default preference value, so the password is not kept under any key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().containsValue("123456"));
        assertEquals("学员", prefs.getUserNick());
        assertTrue(prefs.getUserHeaderImgUrl().endsWith("/img/avatar1.png"));
        noPasswordInUrls();

        // With the server stopped the request fails, and the screen reports a failure instead of
        // opening home.
        server.stop();
        assertFalse(logIn(SEED, "123456"));
        assertEquals("登录失败", Ui.toast());
    }

    /** Taps iv_wx with the given WeChat answer; returns the started intent, or null. */
    private Intent wechat(String openid) {
        // Without an openid no answer is installed, so the tap starts nothing and the method
        // returns without waiting.
        if (openid != null) {
            Map<String, String> answer = new HashMap<>();
            answer.put("openid", openid);
            answer.put("name", "微信用户");
            answer.put("iconurl", "http://wx/a.png");
            UMShareAPI.setAuthAnswer(answer);
        }
        LoginActivity login = Ui.start(LoginActivity.class);
        Ui.click(login, R.id.iv_wx);
        if (openid != null) {
            // Any WeChat login with an answer finishes LoginActivity, so by then the start intent
            // has been recorded.
            Ui.waitFor(login::isFinishing);
        }
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void wechatLogin() {
        // Without an auth answer the tap neither starts a screen nor shows a dialog.
        assertNull(wechat(null));
        assertNull(ShadowDialog.getLatestDialog());

        // An openid the server does not know still opens home, with isWxRegiste false and the
        // WeChat profile passed in the extras, but no user is saved.
        Intent unknown = wechat("wx_unknown");
        assertEquals(HomeActivity.class.getName(), unknown.getComponent().getClassName());
        assertFalse(unknown.getBooleanExtra("isWxRegiste", true));
        assertEquals("wx_unknown", unknown.getStringExtra("openid"));
        assertEquals("微信用户", unknown.getStringExtra("nickName"));
        assertEquals("http://wx/a.png", unknown.getStringExtra("avater"));
        assertEquals("", prefs().getUserId());

        // wx_openid_demo is bound to the SEED account, so this login saves user 1 with SEED's
        // phone.
        Intent linked = wechat("wx_openid_demo");
        assertEquals(HomeActivity.class.getName(), linked.getComponent().getClassName());
        assertTrue(linked.getBooleanExtra("isWxRegiste", false));
        assertEquals("1", prefs().getUserId());
        assertEquals(SEED, prefs().getUserLoginPhone());
    }

    @Test
    public void forgottenPassword() {
        LoginActivity login = Ui.start(LoginActivity.class);
        Ui.click(login, R.id.tv_forget);
        Intent started = shadowOf(login).peekNextStartedActivity();
        ForgetActivity forget = Ui.follow(login, ForgetActivity.class);
        // Reset flow: a code for SEED, then a new password submitted twice.
        String code = code(forget, R.id.et_account, R.id.tv_code, SEED);
        submit(forget, SEED, code, "654321");
        Ui.waitFor(forget::isFinishing);
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        returnTo(login, started, forget);
        // After the result comes back, the login fields hold SEED and the new password, and
        // logging in with them reaches home.
        assertEquals(SEED, Ui.text(login, R.id.et_account));
        assertEquals("654321", Ui.text(login, R.id.et_psw));
        Ui.click(login, R.id.tv_login);
        Ui.waitFor(login::isFinishing);
        Ui.follow(login, HomeActivity.class);
        noPasswordInUrls();
    }

    @Test
    public void changePhone() {
        Ui.saveUser(server, SEED);
        HomeActivity home = Ui.start(HomeActivity.class);
        ((RadioButton) home.radioGroup.getChildAt(3)).performClick();
        // Idling lets the tab switch commit, so the fragment tagged "3" has a view to search.
        ShadowLooper.idleMainLooper();
        home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.iv_avater).performClick();
        MyInfoActivity info = Ui.follow(home, MyInfoActivity.class);
        assertEquals(SEED, Ui.text(info, R.id.tv_mobile_et));
        Ui.click(info, R.id.tv_mobile_et);
        ModifyMobileActivity first = Ui.follow(info, ModifyMobileActivity.class);
        assertEquals(SEED, Ui.text(first, R.id.et_mobile));
        // The first step checks the current phone with a code sent to SEED; tv_timer is the send
        // button on these screens.
        String code = code(first, R.id.et_mobile, R.id.tv_timer, SEED);
        Ui.type(first, R.id.et_code, code + "9");
        Ui.click(first, R.id.tv_modify);
        waitToast("验证码错误");
        Ui.type(first, R.id.et_code, code);
        Ui.click(first, R.id.tv_modify);
        // A right code starts the second step instead of finishing, and the intent is peeked so it
        // can be replayed as the request later.
        Ui.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent started = shadowOf(first).peekNextStartedActivity();
        ModifyMobile2Activity second = Ui.follow(first, ModifyMobile2Activity.class);

        // The second step sends a code to NEW and submits it; success finishes with RESULT_OK and
        // stores NEW as the login phone.
        Ui.type(second, R.id.et_code, code(second, R.id.et_mobile, R.id.tv_timer, NEW));
        Ui.click(second, R.id.tv_modify);
        Ui.waitFor(second::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals(NEW, prefs().getUserLoginPhone());
        // Replaying RESULT_OK into the first step makes it finish with RESULT_OK as well.
        shadowOf(first).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        // The password did not change, so NEW now logs in with 123456.
        assertTrue(logIn(NEW, "123456"));
    }

    @Test
    public void validatePhoneRule() {
        for (String ok : new String[]{"13800000000", "19912345678", "15000000000"}) {
            assertEquals(ok, "", ValidateCompleteUtil.validatePhone(ok));
        }
        // Null, empty, a second digit of 2, ten digits, twelve digits, a letter, and a leading 2
        // each fail; each input is the assertion message, so a failing case names itself.
        for (String bad : new String[]{null, "", "12345678901", "1380000000", "138000000001", "1380000000a", "23800000000"}) {
            assertEquals(bad, "请确认您的电话是有效的！", ValidateCompleteUtil.validatePhone(bad));
        }
    }
}
