/*
 * Launch screen that routes the user to LoginActivity or HomeActivity and sets up push messaging.
 * When the first-open flag is stored, it shows a static splash image and moves on after one
 * second. Otherwise it shows a four-page guide whose end callback or skip button stores the flag
 * and moves on. startIntentActivity picks the target from userId, which is read only in the
 * returning-user branch. JPush is initialized in onCreate, and a receiver for custom messages is
 * registered there and unregistered in onDestroy.
 */
package com.training.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.training.Adapter.SplashAdapter;
import com.training.R;
import com.training.Utils.SharedPreference;
import com.training.service.ExampleUtil;
import com.training.service.LocalBroadcastManager;

public class MainActivity extends AppCompatActivity {
    private SharedPreference sharedPreference;
    SplashAdapter splashAdapter;
    private ViewPager viewPager;
    Integer[] photos = new Integer[]{R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3, R.drawable.splash_4};
    TextView tv_skip;
    ImageView iv_splash;
    private String userId;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        StatusBarUtil.setColor(this, Color.parseColor("#003CB7"),0);
        // The listener uses sharedPreference only when clicked, by which time the assignment below
        // has run.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.saveFristOpenInfo("1");
                startIntentActivity();
            }
        });
        sharedPreference = new SharedPreference(MainActivity.this);

        // Any non-empty stored value counts as seen before; both the skip button and the guide
        // callback store "1".
        if (!TextUtils.isEmpty(sharedPreference.getFristOpenInfo())) {
            iv_splash.setVisibility(View.VISIBLE);
            userId = sharedPreference.getUserId();
            // Routing waits 1000 ms. onDestroy removes the pending runnable so it cannot start a
            // screen after this one is destroyed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startIntentActivity();
                }
            },1000);
        } else {
            // First open leaves userId null, so startIntentActivity goes to LoginActivity from
            // this branch.
            viewPager.setVisibility(View.VISIBLE);
            splashAdapter = new SplashAdapter(photos);
            viewPager.setAdapter(splashAdapter);
            splashAdapter.setCallBack(new SplashAdapter.CallBack() {
                @Override
                public void callBack() {
                    sharedPreference.saveFristOpenInfo("1");
                    startIntentActivity();
                }
            });

        }
        /********* JPUSH*******/
        JPushInterface.init(getApplicationContext());
        Log.e("ss", "rid=" + JPushInterface.getRegistrationID(getApplicationContext()));

        registerMessageReceiver();
        /*******END****/
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    //根据是否已登录跳转到登录页或首页
    public void startIntentActivity() {
        Intent intent = null;
        Log.e("ss", "userId=" + userId);
        // An empty or null stored id means not signed in. finish() keeps this launch screen off
        // the back stack.
        if (TextUtils.isEmpty(userId)) {
            intent = new Intent(MainActivity.this, LoginActivity.class);
        } else {
            intent = new Intent(MainActivity.this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Builds "message : <text>" plus an extras line only when extras is non-empty, and
                // passes it to setCostomMsg, which only logs it.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
        Log.e("ss", "msgmsg=" + msg);
    }

    //for receive custom msg broadcasts
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.training.service.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public void registerMessageReceiver() {
        // The instance is kept in mMessageReceiver so onDestroy unregisters the same object. The
        // filter takes a single action at high priority.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }
}
