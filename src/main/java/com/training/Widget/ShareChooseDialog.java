/*
 * A bottom dialog offering two share targets. A tap reports the choice as an int to the callback
 * set by setCallBack, then closes the dialog.
 */
package com.training.Widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.training.R;

public class ShareChooseDialog extends BottomDialogBase implements View.OnClickListener
{
    ChooseCallBack chooseCallBack;
    private LinearLayout ll_wx;

    private LinearLayout ll_zfb;
    private Activity activity;

    public ShareChooseDialog(Context context)
    {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate()
    {
        setContentView(R.layout.layout_share_bottom_dialog);
        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_circle).setOnClickListener(this);
    }


    public void setCallBack(ChooseCallBack chooseCallBack)
    {
        this.chooseCallBack = chooseCallBack;
    }


    public interface ChooseCallBack
    {
        void callBack(int payType);
    }

    @Override
    public void onClick(View view)
    {
        // ll_wx maps to 0 and ll_circle to 1; with no callback set, a tap only dismisses the
        // dialog.
        switch (view.getId())
        {
            case R.id.ll_wx:
                if (chooseCallBack != null)
                {
                    chooseCallBack.callBack(0);
                }
                break;
            case R.id.ll_circle:
                if (chooseCallBack != null)
                {
                    chooseCallBack.callBack(1);
                }
                break;
        }

        // Runs for every click, including views whose id is outside the switch.
        dismiss();
    }
}
