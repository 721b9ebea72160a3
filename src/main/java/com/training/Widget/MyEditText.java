/*
 * An EditText that, when a left compound drawable is set, shifts the canvas right before the
 * normal draw. The drawable and text then start nearer the middle, by a fifth of the width left
 * after text, drawable and padding.
 */
package com.training.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEditText extends AppCompatEditText
{
    public MyEditText(Context context)
    {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable[] drawables = getCompoundDrawables(); //获取drawable数组
        if (drawables != null)
        {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null)
            {
                Paint paint = getPaint();
                /**测量文字的宽度**/
                float textWidth = paint.measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 500, text 100, drawable 40, padding 10 gives bodyWidth 150 and a
                // shift of (500-150)/5 = 70 pixels. The division is in float because bodyWidth is
                // float. Content wider than the view gives a negative shift, to the left.
                canvas.translate((getWidth() - bodyWidth) / 5, 0);  //这是个重点，通过这个设置画布的原点
            }
        }
        super.onDraw(canvas);
    }
}
