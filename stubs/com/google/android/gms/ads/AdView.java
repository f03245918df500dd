// Stand-in for the outside AdMob banner view. No network: it is a plain view that draws a
// grey box with the word "AD"; loading and its lifecycle calls do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) { invalidate(); }
	public void resume() {}
	public void pause() {}
	public void destroy() {}

	@Override
	protected void onDraw(Canvas g) {
		int w = getWidth(), h = getHeight();
		paint.setColor(Color.GRAY);
		g.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.max(12, h / 2));
		g.drawText("AD", w / 2, (h - paint.ascent() - paint.descent()) / 2, paint);
	}
}
