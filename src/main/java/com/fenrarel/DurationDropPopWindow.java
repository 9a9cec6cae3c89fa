/*
 * Full-width popup for choosing two periods, covenantPeriod and contractPeriod, each one of 0, 2,
 * 6 or 12. In each group the four options act like radio buttons: clicking one disables it to mark
 * it as chosen, enables the other three, and sets the matching field. updateViewSelect replays a
 * stored value by performing a click on the matching option, which is how both the constructor
 * values and setPeriod become visible. The confirm button dismisses the popup and passes both
 * values to IItemClick.
 */
package com.fenrarel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolix.R;

public class DurationDropPopWindow extends PopupWindow {
    private View mView;
    private Context mContext;

    /**
     * The default 0 selects the unlimited option in each group when no period is passed in.
     */
    private int covenantPeriod = 0;
    private int contractPeriod = 0;
    private TextView tvUnlimitedFirst;
    private TextView tvTwoMonthFirst;
    private TextView tvSixMonthFirst;
    private TextView tvTwelveMonthFirst;
    private TextView tvUnlimitedSecond;
    private TextView tvTwoMonthSecond;
    private TextView tvSixMonthSecond;
    private TextView tvTwelveMonthSecond;
    private Button btUnionCountyDurationSure;

    private IItemClick iItemClick;


    public DurationDropPopWindow(Context context) {
        super(context);
        mContext = context;
        onCreate();
    }
    public DurationDropPopWindow(Context context, int covenantPeriod, int contractPeriod) {
        super(context);
        mContext = context;
        // The fields are set before onCreate because initView ends by calling updateViewSelect,
        // which reads them.
        this.covenantPeriod = covenantPeriod;
        this.contractPeriod = contractPeriod;
        onCreate();
    }

    public DurationDropPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onCreate();
    }

    public void setIItemClick(IItemClick iItemClick) {
        this.iItemClick = iItemClick;
    }

    public void setPeriod(int covenantPeriod, int contractPeriod){
        this.covenantPeriod = covenantPeriod;
        this.contractPeriod = contractPeriod;
        // Every constructor runs onCreate, so the option views already exist here and the replayed
        // clicks find their targets.
        updateViewSelect();
    }

    @SuppressWarnings("deprecation")
    protected void onCreate() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_union_county_duration, null);
        setContentView(mView);
        //title
        TextView tvTitle = (TextView) mView.findViewById(R.id.include_topbar).findViewById(R.id.titletextview);
        tvTitle.setText("加入联盟郡");
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);
        initView();
        // 使其聚集
        setFocusable(true);

    }

    /**
     * The chosen option is the disabled one: for month 6, unlimited, two and twelve are enabled
     * and six is disabled. A month outside 0, 2, 6 and 12 enables all four.
     */
    public void setFirstEnable(int month){
        tvUnlimitedFirst.setEnabled(month != 0);
        tvTwoMonthFirst.setEnabled(month != 2);
        tvSixMonthFirst.setEnabled(month != 6);
        tvTwelveMonthFirst.setEnabled(month != 12);
    }
    /**
     * Same rule for the second group, which does not change any view or field of the first group.
     */
    public void setSecondEnable(int month){
        tvUnlimitedSecond.setEnabled(month != 0);
        tvTwoMonthSecond.setEnabled(month != 2);
        tvSixMonthSecond.setEnabled(month != 6);
        tvTwelveMonthSecond.setEnabled(month != 12);
    }
    /**
     * 初始化控件
     */
    private void initView() {
        //第一组周期（covenantPeriod）
        tvUnlimitedFirst = (TextView) mView.findViewById(R.id.tv_unlimited_first);
        tvUnlimitedFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled states are updated before the field, and both happen on a real tap as
                // well as on performClick from updateViewSelect.
                setFirstEnable(0);
                covenantPeriod = 0;
            }
        });
        tvTwoMonthFirst = (TextView) mView.findViewById(R.id.tv_two_month_first);
        tvTwoMonthFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstEnable(2);
                covenantPeriod = 2;
            }
        });
        tvSixMonthFirst = (TextView) mView.findViewById(R.id.tv_six_month_first);
        tvSixMonthFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstEnable(6);
                covenantPeriod = 6;
            }
        });
        tvTwelveMonthFirst = (TextView) mView.findViewById(R.id.tv_twelve_month_first);
        tvTwelveMonthFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstEnable(12);
                covenantPeriod = 12;
            }
        });

        //第二组周期（contractPeriod）
        tvUnlimitedSecond = (TextView) mView.findViewById(R.id.tv_unlimited_second);
        tvUnlimitedSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecondEnable(0);
                contractPeriod = 0;
            }
        });
        tvTwoMonthSecond = (TextView) mView.findViewById(R.id.tv_two_month_second);
        tvTwoMonthSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecondEnable(2);
                contractPeriod = 2;
            }
        });
        tvSixMonthSecond = (TextView) mView.findViewById(R.id.tv_six_month_second);
        tvSixMonthSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecondEnable(6);
                contractPeriod = 6;
            }
        });
        tvTwelveMonthSecond = (TextView) mView.findViewById(R.id.tv_twelve_month_second);
        tvTwelveMonthSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecondEnable(12);
                contractPeriod = 12;
            }
        });

        btUnionCountyDurationSure = (Button) mView.findViewById(R.id.bt_union_county_duration_sure);
        btUnionCountyDurationSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback, which receives the latest values of
                // both groups, including defaults the user never touched.
                dismiss();
                if(iItemClick != null)
                    iItemClick.onItemClcik(covenantPeriod, contractPeriod);
            }
        });
        updateViewSelect();
    }


    /**
     * 默认选择上回的周期
     */
    public void updateViewSelect(){
        // A value with no matching case performs no click, so that group's enabled states stay as
        // they were while the field keeps the value and confirm reports it. For example,
        // covenantPeriod 3 leaves the first group unchanged, while the second group is still
        // replayed.
        switch (covenantPeriod){
            case 0:
                tvUnlimitedFirst.performClick();
                break;
            case 2:
                tvTwoMonthFirst.performClick();
                break;
            case 6:
                tvSixMonthFirst.performClick();
                break;
            case 12:
                tvTwelveMonthFirst.performClick();
                break;
        }

        switch (contractPeriod){
            case 0:
                tvUnlimitedSecond.performClick();
                break;
            case 2:
                tvTwoMonthSecond.performClick();
                break;
            case 6:
                tvSixMonthSecond.performClick();
                break;
            case 12:
                tvTwelveMonthSecond.performClick();
                break;
        }
    }

    private void setAnimation(int hex, int alpha) {
        mView.clearAnimation();
        ValueAnimator mAnimator = ValueAnimator.ofInt(hex, alpha);
        mAnimator.setDuration(300).start();
        mAnimator.setTarget(mView);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getBackground().setAlpha((Integer) animation.getAnimatedValue());
            }
        });

    }


    /**
     * Receives both periods as the values 0, 2, 6 or 12 set by the option clicks, or whatever was
     * last passed in.
     */
    public interface IItemClick {
        public void onItemClcik(int covenantPeriod, int contractPeriod);
    }
}
