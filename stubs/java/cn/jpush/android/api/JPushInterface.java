// Stand-in for JPush's JPushInterface (cn.jpush.android.api.JPushInterface): a local registration id, no push.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    /**
     * The flag is ignored here; JPush itself switches its own debug logging with it.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Makes a registration id once and tells the app with the REGISTRATION broadcast. */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (sp.getString("registration_id", null) != null) return;
        // The id is made on the device here, while JPush gets its id from its push server.
        String id = UUID.randomUUID().toString().replace("-", "");
        sp.edit().putString("registration_id", id).apply();
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", id);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
