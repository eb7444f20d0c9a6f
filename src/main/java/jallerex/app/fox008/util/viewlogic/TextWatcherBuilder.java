/*
 * Attaches a text-change listener to a TextView and passes each of Android's three text-change
 * callbacks to an optional watcher for that phase, adding the source view as the first argument.
 * build() creates the adapter, which registers itself on the view at once. The setters then fill
 * the before, on and after slots in any order and return the same object so calls can be chained.
 */
package jallerex.app.fox008.util.viewlogic;

import android.text.Editable;
import android.widget.TextView;

public class TextWatcherBuilder {

	public static TextWatcher build(TextView view) {
		return new TextWatcher(view);
	}

	public static interface TextBeforeChangeWatcher {
		public void beforeTextChanged(TextView view, CharSequence s, int start, int count, int after);
	}

	public static interface TexOnChangeWatcher {
		public void onTextChanged(TextView view, CharSequence s, int start, int before, int count);
	}

	public static interface TextAfterChangeWatcher {
		public void afterTextChanged(TextView view, Editable s);
	}

	public static class TextWatcher implements android.text.TextWatcher {

		private TextView textView;

		/**
		 * Package-private, so instances come from build(). Registration happens here, before any
		 * watcher is set, so edits made in between reach empty slots and are ignored.
		 */
		TextWatcher(TextView view) {
			this.textView = view;
			this.textView.addTextChangedListener(this);
		}

		/**
		 * Each slot holds at most one watcher. A later setter call replaces the earlier one, and
		 * passing null turns that phase off.
		 */
		private TextBeforeChangeWatcher watcher_before;
		private TexOnChangeWatcher watcher_on;
		private TextAfterChangeWatcher watcher_after;

		public TextWatcher setBeforeTextChangedWatcher(TextBeforeChangeWatcher watcher) {
			this.watcher_before = watcher;
			return this;
		}

		public TextWatcher setOnTextChangedWatcher(TexOnChangeWatcher watcher) {
			this.watcher_on = watcher;
			return this;
		}

		public TextWatcher setAfterTextChangedWatcher(TextAfterChangeWatcher watcher) {
			this.watcher_after = watcher;
			return this;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (this.watcher_before != null) {
				this.watcher_before.beforeTextChanged(this.textView, s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (this.watcher_on != null) {
				this.watcher_on.onTextChanged(this.textView, s, start, before, count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (this.watcher_after != null) {
				this.watcher_after.afterTextChanged(this.textView, s);
			}
		}

	}
}
