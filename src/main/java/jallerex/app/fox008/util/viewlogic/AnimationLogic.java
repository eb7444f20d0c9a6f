/*
 * Starts view animations loaded from the app's anim resources: a slide-in and a shake.
 */
package jallerex.app.fox008.util.viewlogic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;

import jallerex.app.fox008.R;

public class AnimationLogic {
    public static void startSlideInDown(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_down);
        view.startAnimation(animation);
    }

    public static void startSnake(View view){
        Animation shake= AnimationUtils.loadAnimation(view.getContext(), R.anim.snake);
        // CycleInterpolator(5) makes the loaded motion swing back and forth five times within the
        // animation's duration, which turns a single move into a shake.
        CycleInterpolator cycleInterpolator=new CycleInterpolator(5);
        shake.setInterpolator(cycleInterpolator);
        view.startAnimation(shake);
    }
}
