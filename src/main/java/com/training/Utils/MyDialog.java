/*
 * Builds a confirm dialog whose texts and listeners are stored first and applied to the views in
 * onCreate, which runs when the dialog is first shown. The setters must therefore be called before
 * show(); a later call changes only the stored field, not the visible text. A click calls the
 * stored listener and does nothing else, so closing the dialog is up to the listener.
 */
package com.training.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.training.R;

/**
 * Confirm dialog with a title, a message and yes/no buttons.
 */
public class MyDialog extends Dialog {
    private TextView title;
    private TextView message;
    private TextView yes;
    private TextView no;
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, which is why this call is
        // in the constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A String overload, not an override of Dialog's setTitle(CharSequence); only a String
     * argument reaches this method.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesStr = text;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noStr = text;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        // The title row shows only when a title was set
        if (titleStr != null) {
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }
        // A null text leaves the layout's own button text in place.
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the dialog stays open.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
