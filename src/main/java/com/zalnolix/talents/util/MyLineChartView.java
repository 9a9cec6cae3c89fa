/*
 * Draws a line chart: grey axes with arrowheads, a dashed grid with Y labels, and two data series
 * as joined points with X labels beneath. Before anything is drawn, onDraw calls init to recompute
 * the origin and step sizes from the current size, Margin and label counts, and every helper
 * depends on those values. The constructor or setData can replace Data1, while Data2 keeps its
 * initial values. calY maps a value to a screen y, using the first two Y labels as the scale.
 */
package com.zalnolix.talents.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

@SuppressLint("DrawAllocation")
public class MyLineChartView extends View {
	private int Xpoint;//原点X坐标
	private int Ypoint;//原点Y坐标
	private int Margin = 40;//边界宽度
	private int Xscale = 20;//X标度
	private int Yscale = 20;//Y标度
	private String Xlabel[] = {"0","1","2","3","4","5","6","7"};
	private String Ylabel[] = {"0","100","200","300"};
	private int Data1[] = {1,2,4,6,4,8,1,7,9};
	private int Data2[] = {10,20,40,60,40,80,10,70,90};
	private String Title;

	public MyLineChartView(Context context) {
		super(context);
	}
	
	public MyLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLineChartView(Context context, String[] Xlabel, String[] Ylabel, String Title, int[] dataList) {
		super(context);
		this.Xlabel = Xlabel;
		this.Ylabel = Ylabel;
		this.Title = Title;
		this.Data1 = dataList;
	}

	/**
	 * invalidate schedules a redraw that uses the new values.
	 */
	public void setData(int[] data ) {
		Data1 = data;
		invalidate();
	}
       
	/**
	 * Places the origin Margin in from the left and bottom, and divides each inner span by the
	 * number of gaps between labels. For example, width 600 and Margin 40 with eight X labels give
	 * Xscale (600-80)/7 = 74 by integer division. A single label makes the divisor zero, and the
	 * division throws ArithmeticException.
	 */
	public void init(){
		Xpoint = Margin;
		Ypoint = this.getHeight()-Margin;
		Xscale = (this.getWidth()-Margin*2)/(Xlabel.length-1);
		Yscale = (this.getHeight()-Margin*2)/(Ylabel.length-1);
	}
	public int getMargin() {
		return Margin;
	}

	public void setMargin(int margin) {
		Margin = margin;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		Paint p1 = new Paint();
		p1.setStyle(Paint.Style.STROKE);
		p1.setAntiAlias(true);

		p1.setColor(Color.GRAY);
		p1.setStrokeWidth(2);
		init();
		//绘制X轴和Y轴
		drawYLine(canvas, p1);
		drawXLine(canvas, p1);
		//绘制表格
		drawTable(canvas);
		//绘制两组数据
		drawData(canvas, Data1, Color.RED);
		
		drawData(canvas, Data2, Color.GREEN);
	}
	//绘制网格
	private void drawTable(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		Path path = new Path();
		PathEffect effects = new DashPathEffect(new float[]{2,6,2,6}, 1);
		paint.setPathEffect(effects);
		// Vertical grid lines step right by Xscale until they pass width minus Margin, each
		// running from the X axis up to the height of the top Y label.
		for (int i = 1;Xscale*i<=this.getWidth()-Margin;i++) {
			path.moveTo(Xpoint+Xscale*i, Ypoint);
			path.lineTo(Xpoint+Xscale*i, Ypoint-Yscale*(Ylabel.length-1));
			paint.setColor(Color.DKGRAY);
			canvas.drawPath(path, paint);
			paint.setColor(Color.GRAY);
		}
		// Horizontal lines start at index 1, since index 0 would lie on the X axis itself. The
		// label text size is half the Margin.
		for (int i = 1;i<Ylabel.length && Ypoint-Yscale*i>=Margin;i++) {
			path.moveTo(Xpoint,Ypoint-Yscale*i);
			path.lineTo(Xpoint+Xscale*(Xlabel.length-1),Ypoint-Yscale*i);
			paint.setColor(Color.DKGRAY);
			canvas.drawPath(path, paint);
			paint.setColor(Color.GRAY);
			paint.setTextSize(Margin/2);
			canvas.drawText(""+Ylabel[i-0],Margin/4, Ypoint-Yscale*i-15+Margin/4, paint);
		}
	}
	//绘制纵轴和箭头
	private void drawYLine(Canvas canvas, Paint p) {
		canvas.drawLine(Xpoint, Ypoint, 0+Margin, 0+Margin, p);
		canvas.drawLine(Xpoint, 0+Margin, Xpoint-Xpoint/3, 0+Margin+Margin/3, p);
		canvas.drawLine(Xpoint, 0+Margin, Xpoint+Xpoint/3, 0+Margin+Margin/3, p);
	}
	//绘制横轴和箭头
	private void drawXLine(Canvas canvas, Paint p) {
		canvas.drawLine(Xpoint, Ypoint, this.getWidth()-Margin, Ypoint, p);
		canvas.drawLine(this.getWidth()-Margin, Ypoint, 
				this.getWidth()-Margin-Margin/3, Ypoint-Margin/3, p);
		canvas.drawLine(this.getWidth()-Margin, Ypoint, 
				this.getWidth()-Margin-Margin/3, Ypoint+Margin/3, p);
	}
	//绘制曲线和点
	private void drawData(Canvas canvas, int Data[], int color) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(color);
		p.setTextSize(Margin/2);
		for (int i = 1;i<Xlabel.length && i<Data.length && Xscale*i<=this.getWidth()-Margin;i++) {
			canvas.drawText(Xlabel[i], Xpoint+Xscale*i-Margin/4, this.getHeight()-Margin/4, p);
			canvas.drawCircle(Xpoint+Xscale*i, calY(Data[i]), 4, p);
			canvas.drawLine(Xpoint+Xscale*(i-1), calY(Data[i-1]), Xpoint+Xscale*i, calY(Data[i]), p);
		}

		p.setStrokeWidth(4);
		for (int i = 1; i < Data.length && i < Xlabel.length; i++) {
			canvas.drawText(Xlabel[i], Xpoint +Xscale* i -Margin / 4, this.getHeight() - Margin / 4, p);
			canvas.drawCircle(Xpoint+Xscale*i, calY(Data[i]), 8, p);
			canvas.drawLine(Xpoint + Xscale*(i - 1), calY(Data[i - 1]), Xpoint + Xscale*i, calY(Data[i]),p);
		}

		p.setColor(Color.RED);
		for (int i = 1; i < Data.length && i < Xlabel.length; i++) {
			canvas.drawText(Xlabel[i], Xpoint+Xscale*i-Margin/4, this.getHeight() - Margin / 4, p);
			canvas.drawCircle(Xpoint+Xscale*i, calY(Data[i]), 10, p);
		}

		p.setColor(color);
		p.setStrokeWidth(5);
		for (int i = 1; i < Data.length && i < Xlabel.length; i++) {
			canvas.drawText(Xlabel[i], Xpoint +Xscale* i -Margin / 4, this.getHeight() - Margin / 4, p);
			canvas.drawCircle(Xpoint+Xscale*i, calY(Data[i]), 6, p);
			canvas.drawLine(Xpoint +Xscale * (i - 1),calY(Data[i - 1]), Xpoint +Xscale * i, calY(Data[i]),p);
		}

		p.setColor(Color.GRAY);
		// Labels 0 through length-2 are painted grey last, over the labels that the earlier passes
		// drew in series colours from index 1 upward.
		for (int i = 0;i<Xlabel.length-1;i++) {
			canvas.drawText(Xlabel[i], Xpoint +Xscale* i -Margin / 4, this.getHeight() - Margin / 4, p);
		}
	}
	//计算y方向上数字和点y方向上的数据 返回屏幕上坐标
	private int calY(int y) {
		int y0 = 0;
		int y1 = 0;
		int num = 0;
		Log.i("人才市场","y:"+y);
		try {
			y0 = Integer.parseInt(Ylabel[0]);
			Log.i("人才市场","y0"+y0);
			y1 = Integer.parseInt(Ylabel[1]);
			Log.i("人才市场","y1"+y1);
		} catch (Exception err) {
			Log.i("人才市场","string changed is err");
			return num;
		}
		try {
			// Maps values linearly between the first two Y labels. With labels 0 and 100, Yscale
			// 100 and Ypoint 500, a value of 60 lands at 500 - 60*100/100 = 440. The arithmetic is
			// integer and truncates. Equal first labels divide by zero, and the catch then returns
			// 0.
			num = Ypoint-(y-y0)*Yscale/(y1-y0);
			Log.i("人才市场", "返回数据"+num);
		} catch (Exception err) {
			Log.i("人才市场","return is err");
		}
		return num;
	}
}
