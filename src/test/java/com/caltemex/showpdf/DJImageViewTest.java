/*
 * Robolectric tests with native graphics drive DJImageView with synthetic one-pointer touch
 * events. Each test draws on a white page bitmap and reads its pixels back. They check the dashed
 * baseline, where strokes land once the page is scaled, and when finger input is refused.
 */
package com.caltemex.showpdf;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DJImageViewTest {
	private DJImageView view = new DJImageView(RuntimeEnvironment.getApplication());

	/**
	 * Installs the page as the view's content, so later assertions read the same bitmap that
	 * strokes are drawn on.
	 */
	private Bitmap page(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		view.setContentView(new DJContentView(view, bitmap));
		return bitmap;
	}

	private boolean touch(int action, float x, float y, int toolType) {
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.toolType = toolType;
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		// Returns whether the view consumed the event; the coordinates are in view space.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1,
				new MotionEvent.PointerProperties[] {p}, new MotionEvent.PointerCoords[] {c},
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * The first pair becomes DOWN, the middle pairs MOVE, and the last pair is sent again as UP.
	 * At least one pair is needed. Only DOWN's result is returned, because that is where finger
	 * input is refused.
	 */
	private boolean stroke(int toolType, float... xy) {
		boolean result = touch(MotionEvent.ACTION_DOWN, xy[0], xy[1], toolType);
		for (int i = 2; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], toolType);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], toolType);
		return result;
	}

	@Test
	public void showsPageWithDashedBaseline() {
		Bitmap bitmap = page(1000, 23);
		view.freshPDF_gt();
		assertSame(bitmap, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
		for (int y = 0; y < 23; y++) {
			// Expected dashes at x=670 cover rows 0-4 and 10-14, with gaps at 5-9 and 15-19 and no
			// line in rows 20-22.
			assertEquals("y=" + y, y < 20 && y % 10 < 5, bitmap.getPixel(670, y) != Color.WHITE);
		}
		// Re-setting the bitmap draws the baseline again at a quarter of the width: row 0 is a
		// dash and row 7 is a gap.
		view.setBaseLinePosition(0.25f);
		view.setImageBitmap(bitmap);
		assertNotEquals(Color.WHITE, bitmap.getPixel(250, 0));
		assertEquals(Color.WHITE, bitmap.getPixel(250, 7));
	}

	@Test
	public void strokesLandUnderTheTouchOfAScaledPage() {
		Bitmap bitmap = page(100, 100);
		view.freshPDF_gt();
		// The 200×200 layout holds a 100×100 page, and the assertions expect half scale. View
		// (20,20)-(100,20) maps to bitmap row 10 at x 10-50, which hits (40,10). View x=20, y
		// 100-160 maps to x=10, y 50-80, which hits (10,70).
		int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
		view.measure(exactly, exactly);
		view.layout(0, 0, 200, 200);
		assertTrue(stroke(MotionEvent.TOOL_TYPE_FINGER, 20, 20, 60, 20, 100, 20));
		stroke(MotionEvent.TOOL_TYPE_FINGER, 20, 100, 20, 160);
		assertEquals(Color.BLUE, bitmap.getPixel(40, 10));
		assertEquals(Color.BLUE, bitmap.getPixel(10, 70));
		assertEquals(Color.WHITE, bitmap.getPixel(40, 40));
	}

	@Test
	public void fingerWritesOnlyWhenAllowed() {
		Bitmap bitmap = page(100, 100);
		// The false result on the finger stroke shows that tool-type sensitivity starts switched
		// on.
		view.setUseFingerWrite(false);
		assertFalse(stroke(MotionEvent.TOOL_TYPE_FINGER, 10, 10, 50, 10));
		assertEquals(Color.WHITE, bitmap.getPixel(30, 10));
		assertTrue(stroke(MotionEvent.TOOL_TYPE_STYLUS, 10, 10, 50, 10));
		assertEquals(Color.BLUE, bitmap.getPixel(30, 10));
		view.setToolTypeSensitive(false);
		assertTrue(stroke(MotionEvent.TOOL_TYPE_FINGER, 10, 30, 50, 30));
		assertEquals(Color.BLUE, bitmap.getPixel(30, 30));
	}
}
