package com.training;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.training.Activity.CourseDetailActivity;
import com.training.Utils.SharedPreference;
import com.training.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server at the app's setting, waiting for replies, acting as a user. */
public final class Ui {
    private Ui() {
    }

    public static StubServer startServer() throws Exception {
        // The server listens at the app's own app_url, so the app's requests reach it unchanged.
        return StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.app_url));
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // Idling before every check runs callbacks already posted. The short sleep lets OkHttp's
        // threads deliver.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails after 10 s rather than hanging the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no request is queued or running, then handles the replies. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Replies arrive as main-looper posts after a call ends, so idle once more.
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device has this user saved, as a login leaves it. */
    public static SharedPreference saveUser(StubServer server, String phone) {
        SharedPreference preference = new SharedPreference(RuntimeEnvironment.getApplication());
        // The first-open flag makes MainActivity skip the guide.
        preference.saveFristOpenInfo("1");
        preference.saveUserLoginInfo((String) server.user(phone).get("id"), "", (String) server.user(phone).get("nickname"));
        preference.saveUserLoginPhone(phone);
        return preference;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The idle runs work it
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Removes the intent, so following twice needs two starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue(next.getComponent().getClassName(), type.getName().equals(next.getComponent().getClassName()));
        return start(type, next);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Measures the view 1000 wide (and up to 5000 tall), then lays it out at that size. */
    public static <T extends View> T layout(T view) {
        // Without an explicit measure and layout the RecyclerView binds no rows. AT_MOST 5000 lets
        // rows that fit be bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        return view;
    }

    /** The list laid out, then the row at that adapter position. */
    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for a row not laid out, which the layout above
        // prevents for rows that fit.
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sends a call to the server's API at the app's setting, as the app would, and returns the reply. */
    public static String api(String query) throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.app_url) + "?m=api&" + query;
        try (InputStream in = new URL(url).openStream()) {
            // With \A as delimiter the whole reply is a single token. An empty reply throws
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The seed user's order made through the API, paid through the server's notice if asked; returns its id. */
    public static String order(StubServer server, String params, boolean paid) throws Exception {
        api("c=Order&a=new_create_order&user_id=1&" + params);
        if (paid) {
            // lastOrderId is read right after the create, so it is the order just made.
            server.markPaid(server.lastOrderId());
        }
        return server.lastOrderId();
    }

    /** The seed user buys the course: an order made through the server's API, paid by the server's notice. */
    public static void buy(StubServer server, String courseId) throws Exception {
        order(server, "pay_type=1&edc_id=" + courseId, true);
    }

    /** Opens the course's detail once tv_price shows. */
    public static CourseDetailActivity openCourse(StubServer server, String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", courseId);
        CourseDetailActivity detail;
        // As on a device, edc_detail answers after the first layout (the server holds its own lock till then)
        synchronized (server) {
            detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        }
        waitFor(() -> !text(detail, R.id.tv_price).isEmpty());
        return detail;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
