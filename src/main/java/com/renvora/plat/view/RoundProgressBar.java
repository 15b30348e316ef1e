/*
 * Draws a grey ring, a centred percentage and a blue arc swept from the top in proportion to
 * progress out of max. The setters clamp their values and call postInvalidate, which may be called
 * from outside the UI thread, so download code can report progress directly. All sizes come from
 * the shorter side of the view at draw time.
 */
package com.renvora.plat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: a grey ring with a blue arc for the part done and the percentage in the
 * middle (used for attachment downloads). Safe to update from any thread.
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint();
	private RectF oval = new RectF();

	private int roundColor = Color.rgb(0xdd, 0xdd, 0xdd);// 圆环的颜色
	private int roundProgressColor = Color.rgb(0x1e, 0x90, 0xff);// 进度的颜色
	private int textColor = Color.rgb(0x1e, 0x90, 0xff);// 百分比文字的颜色

	private int max = 100;// 最大进度
	private int progress = 0;// 当前进度

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public synchronized void setMax(int max) {
		// A negative max becomes 0, and then no arc is drawn and the text reads 0%.
		this.max = Math.max(0, max);
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		// Clamps against the max set at that moment, so set max before progress; example: max 100
		// and setProgress(150) stores 100.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		if (size <= 0)
			return;
		float density = getResources().getDisplayMetrics().density;
		// The ring is a tenth of the shorter side, at least 2 px; half the stroke is taken off the
		// radius so the ring stays inside the view. Example: 200 px gives a 20 px ring and a
		// radius of 90.
		float roundWidth = Math.max(2f, size / 10f);// 圆环的宽度
		float centreX = getWidth() / 2f;
		float centreY = getHeight() / 2f;
		float radius = size / 2f - roundWidth / 2f;

		// 画最外层的大圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centreX, centreY, radius, paint);

		// The multiply is done in long so a large progress value cannot overflow; the result is
		// truncated, so 37 of 200 shows 18%.
		int percent = max > 0 ? (int) (((long) progress * 100) / max) : 0;

		// 画进度百分比
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(Math.max(8 * density, size / 4f));
		String text = percent + "%";
		float textWidth = paint.measureText(text);
		// Dropping the baseline by a third of the text size roughly centres the digits vertically.
		canvas.drawText(text, centreX - textWidth / 2, centreY + paint.getTextSize() / 3, paint);

		// 画圆弧（进度）
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
		if (max > 0 && progress > 0) {
			// Starts at -90 degrees, the top of the circle, and sweeps clockwise; example: 50 of
			// 200 gives a 90 degree arc.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		}
	}
}
