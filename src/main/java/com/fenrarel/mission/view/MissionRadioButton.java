/*
 * RadioButton that, inside a RadioGroup, fills a bar along its bottom edge while it is the group's
 * checked button, then draws the normal button on top. The bar's paint is set up once in init,
 * which both constructors call.
 */
package com.fenrarel.mission.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

/**
 * 通用悬赏类型
 */
public class MissionRadioButton extends RadioButton {

    private Paint rectPaint;
    private Context mContext;

    public MissionRadioButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MissionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(getResources().getColor(R.color.textcolor_ff3366));
        rectPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // For a measured width of 120 px, the bar runs from x 20 to x 100 and is 2 dp tall, flush
        // with the bottom.
        float rectWidth = getMeasuredWidth();
        float rectHeight = getMeasuredHeight();
        ViewParent parent = getParent();
        // Outside a RadioGroup no bar is ever drawn, whatever the checked state.
        if (parent instanceof RadioGroup){
            float rectLeft;
            float rectTop;
            float rectRight;
            float rectBottom;
            RadioGroup radioGroup = (RadioGroup)parent;
            if (this.getId() == radioGroup.getCheckedRadioButtonId()) {
                rectLeft = rectWidth/6;
                rectTop = rectHeight - DisplayUtil.dip2px(mContext,2);
                rectRight = 5*rectWidth/6;
                rectBottom = rectHeight;
                canvas.drawRect(rectLeft,rectTop,rectRight,rectBottom,rectPaint);
            }else{
                // A fully transparent fill with the default blending leaves the canvas as it was,
                // so unchecked buttons show no bar.
                canvas.drawARGB(0,0,0,0);
            }
        }
        // Drawn last so the button's own content lies over the bar.
        super.onDraw(canvas);
    }
}
