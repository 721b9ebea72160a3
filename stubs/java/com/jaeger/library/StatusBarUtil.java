// Stand-in for StatusBarUtil (com.jaeger.library.StatusBarUtil): colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Sets the status bar to color, darkened by alpha (0 keeps the color, 255 is black). */
    public static void setColor(Activity activity, int color, int alpha) {
        // KitKat is skipped here, though StatusBarUtil tints it too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        float a = 1 - alpha / 255f;
        int c = Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(c);
    }
}
