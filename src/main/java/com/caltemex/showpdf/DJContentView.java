/*
 * Draws freehand strokes onto a writable page bitmap from touch events on its DJImageView. Each
 * touch point is mapped from view space back into bitmap space, then joined to the previous point
 * with a blue line three pixels wide, and the view is redrawn.
 */
package com.caltemex.showpdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

public class DJContentView {
	private DJImageView imageView;
	//页面位图,笔迹画在上面
	private Bitmap bitmap;
	private Paint paint = new Paint();
	//上一个点(位图坐标)
	private float lastX;
	private float lastY;

	/**
	 * @param bitmap 可写的页面位图
	 */
	public DJContentView(DJImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		this.bitmap = bitmap;
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(3);
	}

	public Bitmap getBitmap_gt() {
		return bitmap;
	}

	public boolean onTouchEvent_gt(MotionEvent event) {
		// When tool types matter and finger writing is off, finger input is refused by returning
		// false; only pointer 0's tool type is checked.
		if (imageView.isToolTypeSensitive() && !imageView.isUseFingerWrite()
				&& event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
			return false;
		}
		//视图坐标转换为位图坐标
		Matrix inverse = new Matrix();
		// Inverting the image matrix undoes the view's scaling and offset, so the line lands on
		// the page pixel under the touch.
		imageView.getImageMatrix().invert(inverse);
		float[] point = {event.getX(), event.getY()};
		inverse.mapPoints(point);
		// DOWN only records the start point; MOVE and UP each draw from the previous point.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			new Canvas(bitmap).drawLine(lastX, lastY, point[0], point[1], paint);
		}
		lastX = point[0];
		lastY = point[1];
		imageView.invalidate();
		return true;
	}
}
