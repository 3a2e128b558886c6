/*
 * An ImageView that displays page bitmaps taken from a DJContentView and hands every touch event
 * to that content view. Before any bitmap is shown, the overridden setImageBitmap draws a dashed
 * black vertical line into it at baseLinePosition times its width. freshPDF_gt sends the content
 * view's current bitmap through that path. init clears contentView to null, so setContentView must
 * be called before touches arrive or freshPDF_gt runs, since both dereference it.
 */
package com.caltemex.showpdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DJImageView extends ImageView {
	private DJContentView contentView;
	//当前的操作标志位
	private int currAction = 4;
	//之前的操作标志位
	private int oldAction  = 4;
	//基线距离当前viewpage的宽度的比例
	private float baseLinePosition = 0.67f;

	//是否使用手指写字
	private boolean isUseFingerWrite;
	/**
	*用于区分是否使用手写笔
	*工具模式就是区分是否区分手写笔笔迹
	**/
	private boolean toolTypeSensitive = true;

	public boolean isUseFingerWrite() {
		return isUseFingerWrite;
	}
	public void setUseFingerWrite(boolean isUseFingerWrite) {
		this.isUseFingerWrite = isUseFingerWrite;
	}

	/**
	 * @return contentView 对象
	 */
	public DJContentView getContentView() {
		return contentView;
	}

	/**
	 * 设置对应的contentView
	 */
	public void setContentView(DJContentView contentView) {
		this.contentView = contentView;
	}

	public int getCurrAction() {
		return currAction;
	}

	public void setCurrAction(int currAction) {
		this.currAction = currAction;
	}

	public int getOldAction() {
		return oldAction;
	}

	public void setOldAction(int oldAction) {
		this.oldAction = oldAction;
	}

	public float getBaseLinePosition() {
		return baseLinePosition;
	}

	public void setBaseLinePosition(float baseLinePosition) {
		this.baseLinePosition = baseLinePosition;
	}
	
	public void freshPDF_gt() {
		// Goes through the overridden setImageBitmap, so the dashed line is drawn onto the content
		// view's bitmap on every refresh.
		setImageBitmap(contentView.getBitmap_gt());
	}

	/**
	 * @return 是否区分手写和触摸笔
	 */
	public boolean isToolTypeSensitive() {
		return toolTypeSensitive;
	}

	/**
	 * 设置是否区分手写和触摸笔
	 * @param toolTypeSensitive
	 */
	public void setToolTypeSensitive(boolean toolTypeSensitive) {
		this.toolTypeSensitive = toolTypeSensitive;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		int lineLength = 5;
		int gapLength = 5;
		int lineW = 1;
		// The Canvas draws straight into the caller's bitmap, changing it in place, so the bitmap
		// must be mutable.
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(lineW);
		int total = bitmap.getHeight();
		// Dashes are 5 px long and start every 10 px from the top. A dash is drawn only while more
		// than 5 px remain: for a height of 25, dashes start at 0 and 10, and at 20 only 5 px
		// remain, so the loop stops.
		for (int hasLengh = 0; total - hasLengh > lineLength;) {
			// The x position is the same at both ends, giving a vertical line; with 0.67 and a
			// width of 1000 it sits at 670 px.
			canvas.drawLine(baseLinePosition * bitmap.getWidth(),
					hasLengh,
					baseLinePosition * bitmap.getWidth(), hasLengh + lineLength,
					paint);
			hasLengh = hasLengh + lineLength + gapLength;
		}
		super.setImageBitmap(bitmap);
	}

	//---------------------------------------------------------
		//	构造函数
	//---------------------------------------------------------
    public DJImageView(Context context) {
 	   super(context);
 	   init();
    }

    public DJImageView(Context context, AttributeSet attrs) {
 	   super(context, attrs);
 	   init();
    }

    public DJImageView(Context context, AttributeSet attrs, int defStyle) {
 	   super(context, attrs, defStyle);
 	   init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DJImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
 	   super(context, attrs, defStyleAttr, defStyleRes);
 	   init();
    }

	/**
	 * Every constructor calls this, so finger writing starts enabled and the view asks its parent
	 * to fill it in both directions.
	 */
	void init(){
	  contentView = null;
	  currAction = 4;
	  oldAction  = 4;
	  isUseFingerWrite = true;
	  ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
			  ViewGroup.LayoutParams.MATCH_PARENT,
			  ViewGroup.LayoutParams.MATCH_PARENT);
	  setLayoutParams(layout);
    }

	//---------------------------------------------------------
		//	覆盖
	//---------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Whether the event is consumed is decided entirely by the content view's return value.
		return  contentView.onTouchEvent_gt(event);
	}
		  
}
