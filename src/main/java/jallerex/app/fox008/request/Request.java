/*
 * Runs one request either on an AsyncTask or inline on the caller's thread, with the same hook
 * order both ways: onPreExecute shows any loading dialog, doRequest produces the response,
 * onPostExecute closes the dialog, and onRequestCompleted clears the running state and notifies
 * the listener. In async mode each send first cancels a task still in flight, and ShowLoading
 * links cancelling the dialog back to cancel().
 */
package jallerex.app.fox008.request;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import jallerex.app.fox008.response.Response;
import jallerex.app.fox008.widget.dialog.ProgressDialogBuilder;

public abstract class Request<T, E extends Response<T>> {

	private static final Void[] VOID = new Void[0];

	public interface OnRequestCompletedListener<T, E extends Response<T>> {

		void onRequestCompleted(Request<T, E> source, E response);
	}

	/**
	 * Forwards AsyncTask callbacks to its Request; AsyncTask runs doInBackground on a worker
	 * thread and the other callbacks on the main thread.
	 */
	static class RequestAsyncTask<T, E extends Response<T>> extends
			AsyncTask<Void, Integer, E> {

		private final Request<T, E> mRequest;

		public RequestAsyncTask(final Request<T, E> request) {
			mRequest = request;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mRequest.onPreExecute();
		}

		@Override
		protected E doInBackground(Void... params) {
			return mRequest.doRequest();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mRequest.onCancelled();
		}

		@Override
		protected void onPostExecute(final E response) {
			super.onPostExecute(response);

			// AsyncTask skips onPostExecute for a cancelled task and calls onCancelled instead, so
			// a cancelled request never reaches its listener.
			mRequest.onPostExecute();
			mRequest.onRequestCompleted(response);
		}
	}

	public static class ShowLoading<T, E extends Response<T>> implements
			DialogInterface.OnCancelListener {

		private final Context context;
		private Dialog progressDialog;
		private final String msg;
		private Request<T, E> request;
		/**
		 * When true, cancelling the dialog cancels the request via onCancel; when false, the user
		 * cannot cancel the dialog.
		 */
		private boolean cancelable;

		public ShowLoading(final Request<T, E> request, final Context context,
				final String msg) {
			this(request, context, msg, true);
		}

		public ShowLoading(final Request<T, E> request, final Context context,
				final String msg, final boolean cancelable) {
			this.request = request;
			this.context = context;
			this.msg = msg;
			this.cancelable = cancelable;
		}

		public void onPreRequest() {
			if (progressDialog != null) {
				// a request that send() cancelled never reaches onPostRequest: close its dialog first
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialogBuilder.show(context, msg);
			if (cancelable) {
				progressDialog.setOnCancelListener(this);
			} else {
				progressDialog.setCancelable(false);
			}
		}

		public void onPostRequest() {
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					// Calling cancel() on a cancellable dialog also fires the listener set in
					// onPreRequest, so request.cancel() runs here too.
					if (cancelable) {
						progressDialog.cancel();
					} else {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					// 由于cancel是异步的，所以可能会遇到progressDialog.isShowing() == true但cancel异常的情况。
				}
			}
			progressDialog = null;
		}

		public void onCancel(DialogInterface dialog) {
			request.cancel();
		}
	}

	private RequestAsyncTask<T, E> mRequestAsyncTask;
	private OnRequestCompletedListener<T, E> mOnRequestCompletedListener;
	/**
	 * True by default; with false, send() blocks the caller until the listener has been called.
	 */
	private boolean mAsync = true;
	private boolean mRunning;
	private ShowLoading<T, E> mShowLoading;

	public void setAsync(boolean async) {
		mAsync = async;
	}

	public boolean isAsync() {
		return mAsync;
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void setOnRequestCompletedListener(
			OnRequestCompletedListener<T, E> onRequestCompletedListener) {
		mOnRequestCompletedListener = onRequestCompletedListener;
	}

	public void setShowLoading(Context context) {
		setShowLoading(context, null);
	}

	public void setShowLoading(Context context, String msg) {
		setShowLoading(context, msg, true);
	}

	public void setShowLoading(Context context, String msg, boolean cancelable) {
		mShowLoading = new ShowLoading<T, E>(this, context, msg, cancelable);
	}

	public void clearShowLoading() {
		mShowLoading = null;
	}

	protected void onPreExecute() {
		if (mShowLoading != null) {
			mShowLoading.onPreRequest();
		}
	}

	protected void onPostExecute() {
		if (mShowLoading != null) {
			mShowLoading.onPostRequest();
		}
	}

	/**
	 * Clears the running flag and the task before calling the listener, so the listener can call
	 * send() again without cancelling anything.
	 */
	protected void onRequestCompleted(final E response) {
		mRunning = false;
		mRequestAsyncTask = null;
		if (mOnRequestCompletedListener != null) {
			mOnRequestCompletedListener.onRequestCompleted(this, response);
		}
	}

	public void send() {
		if (mAsync) {
			// Cancels any task still in flight, so only the result of the newest send is
			// delivered.
			cancel();

			mRunning = true;
			mRequestAsyncTask = new RequestAsyncTask<T, E>(this);
			mRequestAsyncTask.execute(VOID);
		} else {
			mRunning = true;
			onPreExecute();
			E response = doRequest();
			onPostExecute();
			onRequestCompleted(response);
		}
	}

	/**
	 * In async mode this runs on the worker thread, so it must not touch views; in sync mode it
	 * blocks the thread that called send().
	 */
	protected abstract E doRequest();

	protected void onCancelled() {
	}

	/**
	 * mRunning is cleared only when a task was actually cancelled; without a task, or with one
	 * already cancelled, it is left unchanged.
	 */
	public void cancel() {
		boolean success = doCancel();
		if (success) {
			mRunning = false;
		}
	}

	protected boolean doCancel() {
		boolean success = false;
		if (mRequestAsyncTask != null && !mRequestAsyncTask.isCancelled()) {
			success = mRequestAsyncTask.cancel(true);
		}
		return success;
	}
}
