/*
 * Draws a horizontal timeline of seven evenly spaced dots with a date label under each. The
 * selected date's dot gets a distinct ring, and a callback reports where a gift marker should sit.
 * setDate copies the dates and requests a redraw. Every onDraw first recomputes the geometry from
 * the measured size and fires the callback, then draws the line, the dots and the labels in that
 * order. The drawing loops index seven dates, so the list must hold at least seven.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到线
 */
public class SignDaysView extends View {

	/**
     * 与外部通信的回调接口
     */
    public interface ViewInterface {
    	
    	/**
		 * 改变礼物的left
		 * 
		 * @param marginLeft 礼物的left
		 * @param isFirst 礼物是否在第一天
		 * @param flag 是否有礼物日期
		 */
		public void changeGiftMargin(int marginLeft, boolean isFirst, boolean flag);

    }

	private ViewInterface viewInterface;
  	/**
  	 * Created lazily and shared by getTextWidth and getTextHeight, each of which resets its text
  	 * size before measuring.
  	 */
  	private TextPaint FontPaint  ; // 测量文字的画笔

  	private Context context;
	public SignDaysView(Context context) {
		super(context);
		this.context=context;
	}

	public SignDaysView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
	}
	
	public SignDaysView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context=context;
	}

	/**
	 * A private copy: setDate replaces its contents, so later changes to the caller's list do not
	 * reach the drawing.
	 */
	private List<String> dates=new ArrayList<String>();
	private String date;
	private String giftDate;
	private int selectNum;
	/**
	 * selectNum and giftNum are indexes into dates, or -1 when the date is absent; both are
	 * recomputed on each draw.
	 */
	private int giftNum=-1;
	private float viewWidth;
	private float viewHeight;
	private float paddingLeft;
	private float paddingRight;
	private float lineHeight;
	
	/**
	 * 设置 签到天数
	 * @param addDates 日期列表
	 * @param date 选中日期
	 * @param giftDate 礼物日期
	 * @param viewInterface 回调接口
	 */
	public void setDate(List<String> addDates,String date,String giftDate,ViewInterface viewInterface){
		dates.clear(); // 每次设置前先清空
		// addDates must be non-null, since ArrayList.addAll throws on null.
		dates.addAll(addDates);
		
		this.date=date;
		this.giftDate = giftDate;
		this.viewInterface = viewInterface;
		// The callback fires on every draw rather than here, because initCoordinates runs inside
		// onDraw.
		invalidate();
	}
	
	/*	初始化相关坐标、宽度	*/
	private void initCoordinates(){
		viewWidth = this.getMeasuredWidth();
		viewHeight = this.getMeasuredHeight();
		paddingLeft = DisplayUtil.dip2px(context, 40);
		paddingRight = DisplayUtil.dip2px(context, 40);
		lineHeight = DisplayUtil.dip2px(context, 8);
		
		if(dates!=null){
			selectNum=dates.indexOf(date);
			giftNum = dates.indexOf(giftDate);
		}
		
		// Six gaps separate seven dots. Example: 360px wide at density 2 gives 80px padding on
		// each side and (360-160)/6 ≈ 33.3px per gap.
		widthInterval = (viewWidth-paddingLeft-paddingRight)/6;
		
		if(viewInterface!=null){
			// Continuing the example, giftNum 2 reports 80 + 2·33.3 = 146px, isFirst false, flag
			// true. A gift date not in the list gives giftNum -1, which reports 46px with flag
			// false.
			viewInterface.changeGiftMargin((int)(paddingLeft+giftNum*widthInterval),(giftNum==0)?true:false, ((giftNum==-1)?false:true));
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by at most 35dp; the width spec passes through
		// unchanged.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( DisplayUtil.dip2px(context, 35), MeasureSpec.AT_MOST));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawARGB(0, 0, 0, 0);
		
		initCoordinates();
		
		// 1、画线
		drawLine(canvas);
		// 2、画点
		drawCircle(canvas);
		// 3、日期
		if(dates!=null && date!=null)	drawDate(canvas);
	}
	
	/**
	 * 画线
	 */
	private void drawLine(Canvas canvas){
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(getResources().getColor(R.color.sign_line));
		linePaint.setStrokeWidth(DisplayUtil.dip2px(context, 2));
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		Path linePath = new Path();
		// The line runs 8dp below the top, from the first dot to the seventh.
		linePath.moveTo(paddingLeft, lineHeight);
		linePath.lineTo(paddingLeft+widthInterval*6, lineHeight);
		canvas.drawPath(linePath, linePaint);
	}
	
	/**
	 * 画日期
	 */
	private void drawDate(Canvas canvas){
		Paint textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.sign_line));
		textPaint.setTextSize(DisplayUtil.sp2px(context, 10));
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		// The label height is measured from the first date only and used for every label.
		float height = getTextHeight(DisplayUtil.sp2px(context, 10), dates.get(0));
		float distHeight = lineHeight + DisplayUtil.dip2px(context, 14);
		// Each label's baseline is top + 1.5·height, which is 22dp + 2.5·height below the view's
		// top.
		float top = distHeight+height;
		
		for(int i=0;i<7;i++){
			Path linePath = new Path();
			// Each label is centred on its dot: its path starts half the label's width left of the
			// dot and is exactly as long as the label.
			linePath.moveTo(paddingLeft+i*widthInterval-getTextWidth(DisplayUtil.sp2px(context, 10), dates.get(i))/2, height*3/2+top);
			linePath.lineTo(paddingLeft+i*widthInterval+getTextWidth(DisplayUtil.sp2px(context, 10), dates.get(i))/2, height*3/2+top);
			canvas.drawTextOnPath(dates.get(i), linePath, 0, 0, textPaint);
		}
		
	}
	
	private float widthInterval; // 相邻两点的间距
	
	/**
	 * 画点
	 */
	private void drawCircle(Canvas canvas){
		Paint lineFillPaint = new Paint();
		lineFillPaint.setColor(getResources().getColor(R.color.textcolor_f64747));
		lineFillPaint.setStrokeWidth(DisplayUtil.dip2px(context, 3));
		lineFillPaint.setAntiAlias(true);
		lineFillPaint.setStyle(Paint.Style.FILL);
		Paint linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.sign_line));
		linePaint.setStrokeWidth(DisplayUtil.dip2px(context, 3));
		linePaint.setAntiAlias(true); 
		linePaint.setStyle(Paint.Style.STROKE);
		for(int i=0;i<7;i++){
			float curWidth = paddingLeft+i*widthInterval;
			float curHeight = lineHeight;
			// Only the dot at selectNum gets a white ring; the others get the line colour. With
			// selectNum -1, no dot is ringed white.
			linePaint.setColor(getResources().getColor((i==selectNum)?R.color.white:R.color.sign_line));
			// 点的填充
			canvas.drawCircle(curWidth, curHeight, DisplayUtil.dip2px(context, 6), lineFillPaint);
			// 点的外圈空心
			canvas.drawCircle(curWidth, curHeight, DisplayUtil.dip2px(context, 6), linePaint);
		}
	}
	
	/**
	 * 返回指定字符串指定字号的宽度
	 */
	private float getTextWidth(float Size, String bText) {
		if (FontPaint == null)// 取得测量字符串长度的工具
		{
			FontPaint = new TextPaint();
		}
		FontPaint.setTextSize(Size);
		return FontPaint.measureText(bText);
	}
	
	/**
	 * 返回指定字符串指定字号的高度
	 */
	private int getTextHeight(float Size, String bText) {
		if (FontPaint == null)// 取得测量字符串长度的工具
		{
			FontPaint = new TextPaint();
		}
		FontPaint.setTextSize(Size);
		Rect rect = new Rect();
		FontPaint.getTextBounds(bText, 0, bText.length(), rect);

		// Returns the descent below the baseline plus the full bounds height. For bounds spanning
		// -20 to 5, the result is 5 + 25 = 30.
		return rect.bottom + rect.height();
	}
	
}
