/*
 * An image view that, as soon as it is constructed, slides itself horizontally back and forth over
 * a short distance for a limited time.
 */
package jallerex.app.fox008.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 更多文字特效(左右往返移动)
 * 
 */

public class ViewMoreAct extends ImageView {

    public ViewMoreAct(Context context) {
        super(context);
        initAni();
    }

    public ViewMoreAct(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initAni();
    }

    public ViewMoreAct(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAni();
    }
    
    /**
     * 初始化动画
     */
    public void initAni() {
        // Moves from 8 px right to 8 px left of its laid-out spot, with no vertical offset.
        TranslateAnimation ani = new TranslateAnimation(8, -8, 0, 0);
        ani.setDuration(500);
        // The first run plus 20 repeats gives 21 half-second passes, about 10.5 seconds. REVERSE
        // makes each pass retrace the one before it.
        ani.setRepeatCount(20);
        ani.setRepeatMode(Animation.REVERSE);
        setAnimation(ani);
        ani.startNow();
    }
}
