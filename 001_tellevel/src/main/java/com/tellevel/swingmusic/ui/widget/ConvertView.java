/*
 * Draws a white icon of two circling arrows: a filled centre dot and two quarter arcs on one inset
 * oval, each arc ending in an open chevron. Every size comes from the view's current width and
 * height on each draw.
 */
package com.tellevel.swingmusic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ConvertView extends View {
	private Paint paint;

	public ConvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ConvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConvertView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// The paint is built once and reused. Its style and stroke width are set again below on
		// every frame, so only colour and anti-aliasing are fixed here.
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
		}

		paint.setStyle(Style.FILL);
		// With width 80 the dot has radius 16 and the stroke is 8 pixels.
		canvas.drawCircle(width / 2, height / 2, width / 5, paint);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width / 10);
		RectF oval = new RectF();
		oval.left = width / 8;
		oval.top = height / 8;
		oval.right = width * 7 / 8;
		oval.bottom = height * 7 / 8;
		// Angles run clockwise from three o'clock, so 170 to 260 degrees covers the upper-left
		// quarter; the chevron below sits at its left end.
		canvas.drawArc(oval, 170, 90, false, paint);
		Path path = new Path();
		path.moveTo(0, height / 2);
		path.lineTo(width / 8, height * 5 / 8);
		path.lineTo(width / 4, height / 2);

		canvas.drawPath(path, paint);

		oval = new RectF();
		oval.left = width / 8;
		oval.top = height / 8;
		oval.right = width * 7 / 8;
		oval.bottom = height * 7 / 8;
		// -10 to 80 degrees covers the lower-right quarter, mirroring the first arc; its chevron
		// points up at the right edge.
		canvas.drawArc(oval, -10, 90, false, paint);
		path = new Path();
		path.moveTo(width, height / 2);
		path.lineTo(width * 7 / 8, height * 3 / 8);
		path.lineTo(width * 3 / 4, height / 2);

		canvas.drawPath(path, paint);
	}
}
