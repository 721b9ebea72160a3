/*
 * Receives JPush broadcasts and dispatches on the intent action. Registration is only logged, and
 * a custom message is relayed as a local broadcast under MainActivity's action with its message
 * and extra strings. A received notification goes to receivingNotification, an opened one to
 * openNotification, and any other action is logged as unhandled. The NotificationManager is
 * fetched lazily, once per receiver instance.
 */
package com.training.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.helper.Logger;

import com.training.Activity.MainActivity;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver //1.首先继承BroadcastReceiver，让这个类变成一个广播接受者
{
    private static final String TAG = "MyReceiver";

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) //2.重写接收广播的方法，在这个方法里我们可以做想要做的事情
    {
        // Cached in a field so later broadcasts to the same instance skip the system service
        // lookup.
        if (null == nm)
        {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // May be null; the handlers below dereference it without a check.
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
        {
            Logger.d(TAG, "JPush用户注册成功");

        }
        else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()))
        {
            Logger.d(TAG, "接受到推送下来的自定义消息");
            // Copies the push message and extra strings under MainActivity's key constants, so
            // receivers registered for MESSAGE_RECEIVED_ACTION get them within this app.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, bundle.getString("cn.jpush.android.MESSAGE")).putExtra(MainActivity.KEY_EXTRAS, bundle.getString("cn.jpush.android.EXTRA")));

        }
        else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
        {
            Logger.d(TAG, "接受到推送下来的通知");

            receivingNotification(context, bundle);

        }
        else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
        {
            Logger.d(TAG, "用户点击打开了通知");

            openNotification(context, bundle);
        }
        else
        {
            Logger.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接收通知时做的事情
     */
    private void receivingNotification(Context context, Bundle bundle)
    {

        // Reads the title, alert text and extras from the notification bundle.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

        String message = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

    }

    /**
     * 打开通知时做的事情
     */
    private void openNotification(Context context, Bundle bundle)
    {

        String extras1 = bundle.getString("cn.jpush.android.EXTRA");
        String myValue = "";
        try
        {
            // Extras are parsed as a JSON object, and optString yields an empty string when myKey
            // is absent. A null or malformed extras string throws here; the catch swallows it and
            // myValue keeps its initial value.
            JSONObject extrasJson = new JSONObject(extras1);
            myValue = extrasJson.optString("myKey");
        } catch (Exception e)
        {
        }

    }

}
