/*
 * Draws a seven-point line chart with a title, a dashed grid, three-decimal Y labels, date X
 * labels and a value badge on one highlighted point. setData rounds the values, records their
 * range and calls invalidate; every onDraw then calls initData to rebuild the layout and the Y
 * range from the current size and values before drawing. All drawing methods read the margins and
 * intervals that initData sets, so they must run after it. The axes, line and markers are drawn
 * only when there are exactly seven values and seven dates.
 */
package com.zalnolix.moneyshopnew.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoneyHouseLineChartView extends View {
	
	private TextPaint FontPaint;//文字画笔
	private List<Double> values;
	private List<String> dates;//日期
	private List<String> stringValues;//三位小数字符串值
	private double maxV ;//最大值
	private double minV;//最小值

	private float widthInterval ;//横向间隔
	private float heightInterval ;//纵相间隔
	private float marginLeft ;//单位刻度右移的距离
	private float marginBottom ;//底部距离
	private float marginTop;//顶部距离
	private float marginRight;//右边距离
	
	private Context mContext;

	private float viewHeight = 0;//控件高
	private float viewWidth  = 0;//控件宽
	private String titleText = "七日趋势图" ;
	
	/**
	 * Index of the highlighted point; 6 is the last of the seven points, which gets the badge and
	 * the hollow circle.
	 */
	private int pointNum = 6;//表示主动点的索引
	private static final int lineSize = 6;//折线的宽度
	private static final int strokePointSize = 6;//空心圆圈 线的宽度
	private static final int strokeCircleRadio = 8;//空心圆圈半径
	
	private float textSize = 0;//自定义控件里面的字体文字大小 
	private float titleSize;//标题文字大小
	private float xSize;//X轴文字大小
	private float ySize;//Y轴文字大小
	
	private float valueInterval;//设置单位 Y 轴每个间隔的单位
	
	private int imageColor;//折线 和key 背景色
	private int lineColor = R.color.money_bg1;//折线颜色
	
	/**
	 * Static, so it is shared by every instance; initData rebuilds it on each draw before drawY
	 * reads it.
	 */
	private static String [] numbers ;//Y轴单位
	
	public MoneyHouseLineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public MoneyHouseLineChartView(Context context) {
		this(context, null,0);
		this.mContext = context;
	}
	
	public MoneyHouseLineChartView(Context context, AttributeSet attrs) { 
		this(context, attrs,0);
		this.mContext = context;
	} 

	
	/**
	 * 填充折线上的数据表格和坐标轴刻度数据
	 * @param mlists 数值列表
	 * @param dateList 日期列表
	 */public void setData(List<Double> mlists ,List<String> dateList){
		 // Null or empty lists are ignored, and the previous data and range stay in place.
		 if(mlists!=null &&mlists.size()!=0 && dateList!=null && dateList.size()!=0 ){
			 this.values = mlists ;
			 this.dates = dateList ;
			 stringValues = new ArrayList<String>() ;
			 //对集合里的数据进行转换为三位小数
			 for(int i=0 ;i<mlists.size(); i++){
				 String message = MyUtils.double2string(mlists.get(i)) ;
				 // Writes the rounded value back into the caller's list, so the line, range and
				 // labels all use the same three-decimal value (DecimalFormat's default half-even
				 // rounding, e.g. 1.23456 becomes "1.235").
				 mlists.set(i, Double.valueOf(message)) ;
				 stringValues.add(message) ;
			 }
			 
			 //获取集合的最大值和最小值
			 maxV = Collections.max(mlists) ;
			 minV = Collections.min(mlists) ;
			 
			 invalidate(); //通知系统重新绘制该view
		 }
	 }
	 
	 /**
		 * 设置图表标题
		 * @param  tilte
		 */
		public void setTitleText(String tilte){
			titleText = tilte ;
		}
		
		
		/**
		 * 设置图标其它颜色样式
		 * @param  color 颜色资源 id
		 */ 
		public void setImageColor(int color){
			imageColor = color;
		}
		
		/**
		 * 设置文字大小样式
		 * @param  textSize
		 */
		public void setTextSize(int textSize,int titleSize ,int xSize , int ySize ){
			this.textSize = textSize ;
			this.titleSize = titleSize ;
			this.xSize = xSize ;
			this.ySize = ySize ;
		}  
	 
		public void setLineColor(int color){ 
			this.lineColor = color;
			this.imageColor = color;
		}  
		@Override
		protected void onDraw(Canvas canvas) {
			initData();//初始化控件数据+
			clearCanvas(canvas);//clear canvas
			drawTitle(canvas) ;//绘制标题文字
			drewTable(canvas);//画背景图--7日曲线图
			
			// drawFoldLine and drawX index 0..6 directly, so any other list size skips the axes
			// and line but still draws the title and grid.
			if(values!=null && values.size()==7 && dates!=null && dates.size()==7){
				//draw the x and y axis 
				drawX(canvas, dates);
				drawY(canvas);
				
				drawDetail(canvas);//画明细
			}  
		}

		
		/**
		 * 初始化图表数据
		 */
		private void initData(){ 

			// Rounds the span up to a multiple of 3 thousandths so the three Y steps fall on exact
			// three-decimal values, e.g. num 10 gives result 3 and a span of 12 thousandths. Equal
			// values (num 0) give result 0 and a span of 3 thousandths, which keeps valueInterval
			// above zero.
			int num = (int) (1000 *(maxV - minV)) ;//扩大1000倍计算
			int numSize = 3 ; //Y轴坐标轴数量
			//计算最大值
			int result = (num - 1)/numSize ;
			// Overwrites maxV on every draw; a span that is already a multiple of 3 thousandths
			// normally stays the same on the next pass.
			maxV = minV + (result+1)*numSize/(double)1000 ;//复原成原数值
			
			//标线的刻度
			String line = String.format("%.3f", maxV) ;
			String line1 = String.format("%.3f", minV + (maxV - minV) * 2/numSize) ;
			String line2 = String.format("%.3f", minV + (maxV - minV) * 1/numSize) ;
			String line3 = String.format("%.3f", minV) ;
			
			// Labels are ordered top to bottom: maximum, two thirds, one third, minimum.
			numbers = new String[] { line,line1,line2,line3 };
			viewWidth = this.getMeasuredWidth();
			viewHeight = this.getMeasuredHeight();
			//设置大小
			if(textSize==0 || titleSize==0 || xSize==0 || ySize==0){
				textSize = viewWidth/36 ;
				titleSize = textSize ;
				xSize = 2*textSize/3 ;
				ySize = 2*textSize/3 ;
			}
			marginLeft = viewWidth / 30 ;
			// Leaves room to the left of the plot for the widest Y label plus the marker radius
			// and stroke; drawY subtracts the same terms to place its labels.
			marginLeft = viewWidth / 30 + getTextWidth(ySize, numbers[0]) + strokeCircleRadio + strokePointSize ;
			marginRight = viewWidth / 30 ;
			
			//计算标题字体的大小 
			  int temp = getTextHeight(titleSize, "七天收入趋势图");
			  // The title sits in a top margin three title-heights tall, and the bottom margin is
			  // half of that.
			  marginTop = temp*3 ;
			marginBottom = marginTop/2 ;
			
			//横向间隔   6.5 等分
			widthInterval = (viewWidth - marginLeft - marginRight) / 6.5f ;
			//纵相间隔
			heightInterval = (viewHeight-marginTop-marginBottom) / ( numbers.length+1);
			//设置单位 Y 轴每个间隔的单位
			valueInterval =(float) (maxV-minV)/(3*heightInterval);
		}

		/**
		 * clear canvas 
		 * @param canvas
		 */
		 private void clearCanvas(Canvas canvas){
			 canvas.drawARGB(0, 0, 0, 0);
		 }
		 
		 /**
		 * 绘制标题
		 */
		private void drawTitle(Canvas canvas){
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.gray_pressed));
			paint.setTextSize(titleSize);
			paint.setStrokeWidth(1);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			float height = getTextHeight(titleSize, titleText);
			// marginTop is three measured heights, so this places the baseline about one height
			// below the top edge.
			height = marginTop - 2*height ;
			canvas.drawText(titleText, getTextWidth(titleSize, "----"),height, paint);
		}
		
		/**
		 * 绘制表格线
		 * @param canvas
		 */
		private void drewTable(Canvas canvas) {
			// 画表格
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(getResources().getColor(R.color.left_menu_bt_pressed_bg)) ;
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Dashes 2 pixels long with 6-pixel gaps.
			PathEffect effects = new DashPathEffect(new float[] { 2, 6 }, 1);
			paint.setPathEffect(effects); 
			
			// 设置虚线
			for (int i = 0; i < 6; ++i) {
				Path path = new Path();
				path.moveTo(marginLeft, marginTop+i * heightInterval);
				path.lineTo(marginLeft + 6.5f * widthInterval, marginTop+ i * heightInterval);
				// 画虚线
				canvas.drawPath(path, paint);
			}
			// 垂直 虚线
			for (int i = 0; i < 7; ++i) {
				Path path = new Path();
				path.moveTo(marginLeft + i * widthInterval, marginTop);
				path.lineTo(marginLeft + i * widthInterval, marginTop + 5 * heightInterval);
				// 画虚线
				canvas.drawPath(path, paint);
			}
		}
		
		/**
		 *      绘制明细
		 * @param canvas
		 */
		private void drawDetail(Canvas canvas){
			if(values==null || values.size()==0 || textSize == 0) return ;
			//画折线
			drawFoldLine(canvas);
			//从左依次画点
			drawRoundRect(canvas);
			drawCircle(canvas, pointNum);
		}

       
      
       /**
        *  画折线
        */
		private void drawFoldLine(Canvas canvas){
			Paint paintFoldLine = new Paint();//面包屑折线
			paintFoldLine.setColor(getResources().getColor(lineColor));
			paintFoldLine.setStrokeWidth(lineSize);
			paintFoldLine.setAntiAlias(true);
			paintFoldLine.setStyle(Paint.Style.STROKE);

			Path pathFoldLine = new Path();
			//先绘制第一个点
			pathFoldLine.moveTo(marginLeft, marginTop+heightInterval  +Float.parseFloat(""+(maxV-values.get(0)))/valueInterval);
			//后面剩余的点
			for(int i=1; i<7; i++){
				pathFoldLine.lineTo(marginLeft+i*widthInterval ,marginTop+heightInterval +Float.parseFloat(""+((maxV-values.get(i))))/valueInterval) ;
			}
			canvas.drawPath(pathFoldLine, paintFoldLine);

		}
		
		 /**
         * 画空心圆
         */
		 private void drawCircle(Canvas canvas,int point){
				// 设置圆画笔
				Paint fillPaintWhite = new Paint();// 填充白色
				fillPaintWhite.setColor(Color.WHITE);
				fillPaintWhite.setStrokeWidth(strokePointSize);
				fillPaintWhite.setAntiAlias(true);// 去锯齿
				fillPaintWhite.setStyle(Paint.Style.FILL);
				// 空心圆画笔
				Paint paintStroke = new Paint();// 描边
				// imageColor is used as a color resource id, so it must be set through
				// setImageColor or setLineColor with a resource id.
				paintStroke.setColor(getResources().getColor(imageColor));
				paintStroke.setStrokeWidth(strokePointSize);
				paintStroke.setAntiAlias(true);// 去锯齿
				paintStroke.setStyle(Paint.Style.STROKE);
				//画圆
				float sPointWidth = marginLeft +point * widthInterval;
				float sPointHeight = marginTop +heightInterval + Float.parseFloat(""+(maxV-values.get(point)))/valueInterval;
				// The white fill is drawn before the colored ring, so the ring looks hollow where
				// it covers the line.
				canvas.drawCircle(sPointWidth, sPointHeight, strokeCircleRadio, fillPaintWhite);
				canvas.drawCircle(sPointWidth, sPointHeight, strokeCircleRadio, paintStroke);
			}
		 
		 
		/**
         * 绘制一个矩形
         */
		private void drawRoundRect(Canvas canvas){
			Paint paint = new Paint();//方框背景色
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(imageColor));
			paint.setAntiAlias(true);
            
			Paint paintText = new Paint() ;//方框文字颜色
			paintText.setStyle(Paint.Style.FILL);
			paintText.setColor(Color.WHITE);
			paintText.setTextSize(textSize);

			//算出某个值的占用长宽位置
			float vWidth =getTextWidth(textSize, stringValues.get(pointNum)+"");
			float vHeight =getTextHeight(textSize, stringValues.get(pointNum)+"");
			
			 if(mContext!= null){ 
			 	//缩进的像素值--左右都有
			 	float occupation = DisplayUtil.dip2px(mContext, 5);
			    //默认宽度的百分比
			 	float padLeft = (float) (1.0*vWidth/2) ;
			 	float padRight = (float) (1.0*vWidth/2) ;
			 	
			 	float left = marginLeft +pointNum* widthInterval-padLeft-occupation;
				float right =marginLeft +pointNum* widthInterval+padRight + occupation;
				// The badge runs from three text heights above the point to one text height above
				// it, so it floats above the marker.
				float top = marginTop+heightInterval+Float.parseFloat(""+(maxV-values.get(pointNum)))/valueInterval - 3 * vHeight;
				float bottom = marginTop+heightInterval+Float.parseFloat(""+(maxV-values.get(pointNum)))/valueInterval - 1 * vHeight ;
				RectF oval3 = new RectF(left, top, right, bottom);
				canvas.drawRoundRect(oval3, 24, 17, paint);// 画圆角矩形
				// Baseline at 1.5 text heights below the badge top, inside the two-height box.
				canvas.drawText(stringValues.get(pointNum), left +occupation ,  top+3*vHeight/2, paintText);
			 }
			 
		}
	
		/**
		 * 画X轴刻度坐标
		 * @param canvas
		 * @param xLables
		 */
		private void drawX(Canvas canvas, List<String> xLables) {
			// Every label is measured with the first label's width and height, so all labels are
			// expected to have the same format.
			if(xLables==null || xLables.size()==0 || xSize == 0) return ;
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.stock_color1));
			paint.setTextSize(xSize);
			paint.setStrokeWidth(1);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
			float textWidth = getTextWidth(xSize, xLables.get(0));
			float textHeight = getTextHeight(xSize, xLables.get(0));
			// Dates start one text height below row 5, with the baseline another 1.5 heights
			// lower.
			float top = marginTop+ 5 * heightInterval + textHeight;
			for (int i = 0; i < 7; ++i) {
				Path path = new Path();
				path.moveTo(marginLeft + i * widthInterval,top +3*textHeight/2);
				// The path is made long (character count times text width) so the label is not
				// clipped; each label starts at its column's grid line.
				path.lineTo(marginLeft + i * widthInterval + xLables.get(0).length() * textWidth, top+3*textHeight/2);
				canvas.drawTextOnPath(xLables.get(i), path, 0, 0, paint);
			}

		}
		
		/**
		 * 画Y轴刻度坐标
		 * @param canvas
		 */
		private void drawY(Canvas canvas) {
			if(numbers==null || numbers.length==0 || ySize == 0) return ;
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.gray_normal));
			paint.setTextSize(ySize);
			paint.setStrokeWidth(1);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			 
			// Subtracts exactly what initData added to marginLeft, leaving the x at viewWidth/30.
			float widths =  marginLeft - getTextWidth(ySize, numbers[0])  - strokeCircleRadio - strokePointSize;
			//计算字体的高度 
			float temp =  getTextHeight(ySize, MyUtils.double2string(maxV))/2;
			// Moving the baseline half a text height down places each label roughly centered on
			// its grid line at rows 1..4.
			float height = marginTop +  temp;// 缩进的像素个数
			
			for (int i = 0; i < numbers.length; ++i) {
				canvas.drawText(numbers[i], 
						widths,
						height+(i+1)*heightInterval,
						paint);
			}

		}
		 
		/**
		 * 某个文字的宽度
		 * @param Size
		 * @param text
		 */
		private float getTextWidth(float Size,String text){
			// One shared TextPaint is created on first use and resized on every call.
			if( FontPaint == null ){
			FontPaint = new TextPaint();	
			}
			FontPaint.setTextSize(Size);	
			return FontPaint.measureText(text);
		}
		/**
		 * 某个文字的高度
		 * @param Size
		 * @param text
		 */
		private int getTextHeight(float Size,String text){
			if( FontPaint == null ){
			FontPaint = new TextPaint();	
			}
			FontPaint.setTextSize(Size);	
			Rect bounds = new Rect(); 
			FontPaint.getTextBounds(text, 0, text.length(), bounds); 
			int height = bounds.height() ;
			// Height of the text bounds plus the part below the baseline, rounded to an int.
			return bounds.bottom + height ;
		}
		
}
