/*
 * Checks what MainActivity shows at launch. Without a saved user it shows the guide pager, and
 * skip opens login and finishes the screen. With a saved user it shows the splash and then moves
 * on to the four-tab home.
 */
package com.training;

import android.view.View;

import com.training.Activity.HomeActivity;
import com.training.Activity.LoginActivity;
import com.training.Activity.MainActivity;
import com.training.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLaunchShowsGuideAndSkipOpensLogin() {
        MainActivity main = Ui.start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vp).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_splash).getVisibility());
        Ui.click(main, R.id.tv_skip);
        Ui.follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedUserSplashLeadsToHomeWithFourTabs() {
        // saveUser also records the first-open flag, so this launch skips the guide.
        Ui.saveUser(server, "13800000000");
        MainActivity main = Ui.start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_splash).getVisibility());
        // Advancing the main looper's clock by one second lets the splash's delayed step run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HomeActivity home = Ui.follow(main, HomeActivity.class);
        assertEquals(4, home.radioGroup.getChildCount());
    }
}
