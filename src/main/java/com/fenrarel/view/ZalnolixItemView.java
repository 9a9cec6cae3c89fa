/*
 * Builds a settings-style row in code: a name label on the left with an optional icon, a value
 * label on the right followed by an arrow, and optional thin divider lines at the top and bottom.
 * The one-argument constructor fills in default sizes and colour and builds empty views directly.
 * The XML constructors go through initAttrs, which reads the attributes and then calls initViews.
 * initViews reads nameSize, valueSize and nameColor from fields rather than arguments, so they
 * must be set before it runs. The setters change the built views afterwards.
 */
package com.fenrarel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

/**
 * 自定义我的
 */

public class ZalnolixItemView extends RelativeLayout {

    /**
     * Kept only for initAttrs; it is null when the one-argument constructor is used.
     */
    private AttributeSet mAttrs;
    private Context mContext;
    private TextView nameTextView, valueTextView;
    /**
     * Both sizes are stored in pixels and converted back to sp when applied.
     */
    private float nameSize, valueSize;
    private int nameColor;

    /**
     * Sets the fields that initAttrs would otherwise fill, because initViews reads them.
     */
    public ZalnolixItemView(Context context) {
        super(context);
        mContext = context;
        nameSize = DisplayUtil.sp2px(mContext, 14);
        valueSize = DisplayUtil.sp2px(mContext, 14);
        nameColor = getResources().getColor(R.color.fenrarel_text_color2);
        initViews("", "", null, false, false);
    }

    public ZalnolixItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;
        initAttrs();
    }

    public ZalnolixItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mAttrs = attrs;
        initAttrs();
    }

    /**
     * Child views are built here when an AttributeSet is present; the one-argument constructor
     * builds them with defaults instead. Values are read
     * by index, and the indices are positions in R.styleable.ZalnolixItemView, so reordering that
     * declaration changes what each read returns. Missing texts become "", and missing sizes
     * default to 14sp converted to pixels.
     */
    private void initAttrs() {
        if (mAttrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.ZalnolixItemView);
            String nameText = (String) typedArray.getText(0);
            nameSize = typedArray.getDimension(2, DisplayUtil.sp2px(mContext, 14));
            if (nameText == null) {
                nameText = "";
            }
            String valueText = (String) typedArray.getText(1);
            valueSize = typedArray.getDimension(3, DisplayUtil.sp2px(mContext, 14));
            if (valueText == null) {
                valueText = "";
            }
            Drawable drawable = typedArray.getDrawable(4);
            boolean haveTopLine = typedArray.getBoolean(5, false);
            boolean haveBottomLine = typedArray.getBoolean(6, false);
            nameColor = typedArray.getColor(7, getResources().getColor(R.color.fenrarel_text_color2));
            typedArray.recycle();
            initViews(nameText, valueText, drawable, haveTopLine, haveBottomLine);
        }
    }

    /**
     * Adds the name view first, then the value view, and the dividers last, so the lines are drawn
     * over the row's other children.
     */
    private void initViews(String nameText, String valueText, Drawable drawable, boolean isTopLine, boolean isBottomLine) {
        //背景
        setBackgroundResource(R.drawable.basic_press_down);
        //名称
        nameTextView = new TextView(mContext);
        nameTextView.setText(nameText);
        nameTextView.setTextColor(nameColor);
        // setTextSize takes sp, so the pixel size from the attributes or defaults is converted
        // back here.
        nameTextView.setTextSize(DisplayUtil.px2sp(mContext, nameSize));
        LayoutParams layoutParamsT = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsT.addRule(RelativeLayout.CENTER_VERTICAL);
        // This 12dp matches the top divider's left margin, so that line starts in line with the
        // name.
        layoutParamsT.leftMargin = DisplayUtil.dip2px(mContext, 12);
        addView(nameTextView, layoutParamsT);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameTextView.setCompoundDrawables(drawable, null, null, null);
            nameTextView.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 10));
        }
        //值
        valueTextView = new TextView(mContext);
        valueTextView.setText(valueText);
        // The value colour is fixed, unlike the name colour, which can come from attributes.
        valueTextView.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
        valueTextView.setTextSize(DisplayUtil.px2sp(mContext, valueSize));
        valueTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        LayoutParams layoutParamsC = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsC.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsC.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsC.rightMargin = DisplayUtil.dip2px(mContext, 12);

        // The arrow is added to every row, whether or not a value is shown.
        Drawable _drawable = getResources().getDrawable(R.mipmap.left_arrows);
        if (_drawable != null) {
            _drawable.setBounds(0, 0, _drawable.getMinimumWidth(), _drawable.getMinimumHeight());
        }
        valueTextView.setCompoundDrawables(null, null, _drawable, null);
        valueTextView.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 10));

        addView(valueTextView, layoutParamsC);
        //上分割线
        if (isTopLine) {
            createTopLine();
        }
        //下分割线
        if (isBottomLine) {
            createBottomLine();
        }
    }

    /**
     * 创建上分割线
     */
    private void createTopLine() {
        View view = new View(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The line is 0.5dp high, with a 12dp left inset so it begins under the name rather than
        // at the row's edge.
        layoutParams.height = DisplayUtil.dip2px(mContext, 0.5f);
        layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 12);
        view.setBackgroundColor(getResources().getColor(R.color.item_discover_bg1));
        addView(view, layoutParams);
    }

    /**
     * 创建下分割线
     */
    private void createBottomLine() {
        View view = new View(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Spans the full width, unlike the top line.
        layoutParams.height = DisplayUtil.dip2px(mContext, 0.5f);
        view.setBackgroundColor(getResources().getColor(R.color.item_discover_bg1));
        addView(view, layoutParams);
    }

    /**
     * The setters work only after initViews has run; the XML constructors skip it when the
     * AttributeSet is null, which leaves the views null.
     */
    public void setName(String str) {
        nameTextView.setText(str);
    }

    public void setValue(String str) {
        valueTextView.setText(str);
    }

    /**
     * Unlike the XML icon, which keeps its intrinsic size and 10dp padding, this forces a 20dp
     * square with 6dp padding; a null drawable removes the icon.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null)
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, 20), DisplayUtil.dip2px(mContext, 20));
        nameTextView.setCompoundDrawables(drawable, null, null, null);
        nameTextView.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 6));
    }

    /**
     * Each true call adds another line; false does nothing and does not remove an existing line.
     */
    public void setTopLine(Boolean isShow) {
        if(isShow) {
            createTopLine();
        }
    }
}
