/*
 * Swaps which of two views is shown, using a horizontal slide. init() stores the pair as current
 * and next. doSwitch() slides the current view out and the next one in, then swaps their roles, so
 * the following call reverses them. When the incoming slide ends, the outgoing view is hidden and
 * the listener is notified.
 */
package jallerex.app.fox008.util.viewlogic;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class ViewSwitchLogic<T extends View> implements Animation.AnimationListener {

	public static interface Listener {
		public void onSwitched();
	}

	/**
	 * Index 0 is the shown view and index 1 the other one. getCurrent, getNext and doSwitch need
	 * init() to run first, or get() throws IndexOutOfBoundsException.
	 */
	public ArrayList<T> data_views = new ArrayList<T>(2);
	public Listener config_listener;

	public void init(T current, T next, Listener listener) {
		this.config_listener = listener;
		this.data_views.clear();
		this.data_views.add(current);
		this.data_views.add(next);

	}

	public T getNext() {
		return data_views.get(1);
	}

	public T getCurrent() {
		return data_views.get(0);
	}

	public void doSwitch(int direction_from) {
		T view_old = this.data_views.get(0);
		T view_shown = this.data_views.get(1);
		Animation anim_hide, anim_show;

		// 0: the new view comes in from the left
		if (direction_from == 0) {
			// The old view moves right by its own width while the new one moves from one width
			// left into place. Any other direction mirrors both moves.
			anim_hide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 1, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			anim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
		} else {
			anim_hide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			anim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
		}

		Resources res = view_old.getContext().getResources();
		anim_hide.setDuration(res.getInteger(android.R.integer.config_longAnimTime));
		anim_show.setDuration(res.getInteger(android.R.integer.config_longAnimTime));
		// Only the show animation carries the listener, so onAnimationEnd runs once per switch.
		anim_show.setAnimationListener(this);

		view_shown.bringToFront();
		view_old.startAnimation(anim_hide);
		view_shown.startAnimation(anim_show);
		view_shown.setVisibility(View.VISIBLE);
		// Rotates the pair: [A, B] becomes [A, B, A] and then [B, A], so B is current and A is the
		// view onAnimationEnd hides.
		this.data_views.add(view_old);
		this.data_views.remove(0);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.data_views.get(1).setVisibility(View.GONE);
		if (this.config_listener != null) {
			this.config_listener.onSwitched();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
