/*
 * Base dialog that builds with the BottomDialog style and lets the subclass set its content
 * through the no-argument onCreate() hook. It then pins the window to the bottom at full width and
 * content height, and lets a touch outside cancel it.
 */
package com.training.Widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.training.R;

/**
 * Full-width dialog at the bottom of the screen; subclasses set their content in onCreate().
 */
public abstract class BottomDialogBase extends Dialog {

    public BottomDialogBase(Context context) {
        super(context, R.style.BottomDialog);
    }

    protected abstract void onCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs before the window is sized, so the content is set by the time the layout
        // is applied.
        onCreate();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }
}
