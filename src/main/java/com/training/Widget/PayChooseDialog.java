/*
 * A bottom dialog offering two payment choices. A tap reports the choice as an int to the callback
 * set by setCallBack, then closes the dialog.
 */
package com.training.Widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.training.R;

public class PayChooseDialog extends BottomDialogBase implements View.OnClickListener
{
    ChooseCallBack chooseCallBack;
    private LinearLayout ll_wx;

    private LinearLayout ll_zfb;
    private Activity activity;

    public PayChooseDialog(Context context)
    {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate()
    {
        setContentView(R.layout.layout_pay_bottom_dialog);
        findViewById(R.id.tv_wx_pay).setOnClickListener(this);
        findViewById(R.id.tv_ali_pay).setOnClickListener(this);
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
        // tv_wx_pay maps to 0 and tv_ali_pay to 1; with no callback set, a tap only dismisses the
        // dialog.
        switch (view.getId())
        {
            case R.id.tv_wx_pay:
                if (chooseCallBack != null)
                {
                    chooseCallBack.callBack(0);
                }
                break;
            case R.id.tv_ali_pay:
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
