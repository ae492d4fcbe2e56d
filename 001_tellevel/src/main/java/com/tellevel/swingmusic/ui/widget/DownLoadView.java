/*
 * Draws a white download icon: a thick base bar along the bottom, a vertical stem from the top to
 * the middle, and a filled triangular arrowhead below the stem.
 */
package com.tellevel.swingmusic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DownLoadView extends View {

	private Paint paint;

	public DownLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DownLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownLoadView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
		}

		paint.setStrokeWidth(this.getHeight() / 4);
		// Centring the line half a stroke above the bottom keeps the bar's lower edge flush with
		// the view. With height 40 the stroke is 10 and the centre is at 35, so the bar spans 30
		// to 40.
		canvas.drawLine(0, height - paint.getStrokeWidth() / 2, width, height
				- paint.getStrokeWidth() / 2, paint);
		paint.setStrokeWidth(this.getHeight() / 5);
		canvas.drawLine(width / 2, 0, width / 2, height / 2, paint);
		Path path = new Path();
		path.moveTo(width * 3 / 4, height / 2);
		path.lineTo(width / 4, height / 2);
		// The tip at three quarters of the height meets the bar's top edge, for example at 30 when
		// the height is 40.
		path.lineTo(width / 2, height * 3 / 4);
		path.close();
		paint.setStyle(Style.FILL);
		canvas.drawPath(path, paint);
	}
}
