/*
 * Draws its image inside a circular clip with a white ring around it. onDraw first paints a white
 * circle slightly larger than the clip. It then clips to a cached circle path, fills the clip with
 * white and lets ImageView draw the image on top.
 */
package jallerex.app.fox008.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Region.Op;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LogoImageView extends ImageView{
	Path path;
	Paint paint;
	public LogoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public LogoImageView(Context context) {
		super(context);
		init();
	}
	public void init() {
		mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
	}
	public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
	@Override
	protected void onDraw(Canvas canvas) {
		// Three pixels are taken off each measured side to leave room for the ring. A 103x103 view
		// gives a clip centred at 50,50 with radius 50 and a ring of radius 51.5.
		float h = getMeasuredHeight()-3;
		float w =getMeasuredWidth()-3;
		// The path is built on the first draw from the size at that moment and reused on every
		// later draw.
		if (path==null) {
			path = new Path();
			path.addCircle(w/2, h/2, Math.min(w/2,h/2), Direction.CCW);
			path.close();
		}
		canvas.drawCircle(w/2, h/2, Math.min(w/2,h/2)+1.5f, paint);
		int saveCount = canvas.getSaveCount();
		canvas.save();
		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		canvas.clipPath(path, Op.REPLACE);
		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		canvas.drawColor(Color.WHITE);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
