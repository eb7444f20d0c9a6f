/*
 * Adds page-number paging to AbstractPageLotteryRequest: doLoadNext bumps the page index and
 * reloads, each successful response records the server's total count, and hasNext compares that
 * count with the items loaded so far. Both values are saved to and restored from a Bundle, and
 * clear() resets them.
 */
package jallerex.app.fox008.request;

import android.os.Bundle;

import java.io.Serializable;

import jallerex.app.fox008.model.PageResult;
import jallerex.app.fox008.response.LotteryResponse;

public abstract class PageLotteryRequest<T extends Serializable, E extends PageResult<T>>
		extends AbstractPageLotteryRequest<T, E> {

	/**
	 * -1 means no successful page has arrived yet, so hasNext stays true until the first total is
	 * known.
	 */
	private int mTotalCount = -1;
	private int mPageIndex = 1;

	public void setPageIndex(final int pageIndex) {
		mPageIndex = pageIndex < 1 ? 1 : pageIndex;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	@Override
	public boolean hasNext() {
		// Example: a total of 25 with 20 items loaded gives true; with 25 loaded it gives false.
		return getTotalCount() < 0
				|| (getTotalCount() > getLoadedData().size());
	}

	@Override
	protected void doLoadNext() {
		mPageIndex++;
		load();
	}

	protected void onLotteryRequestCompleted(
			LotteryResponse<E> lotteryResponse) {
		if (lotteryResponse.isSuccess()) {
			mTotalCount = lotteryResponse.getResult().getTotalCount();
		}
		super.onLotteryRequestCompleted(lotteryResponse);
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putInt("pageIndex", mPageIndex);
		state.putInt("totalCount", mTotalCount);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mPageIndex = savedInstanceState.getInt("pageIndex");
		mTotalCount = savedInstanceState.getInt("totalCount");
	}

	public void clear() {
		super.clear();

		mPageIndex = 1;
		mTotalCount = -1;
	}
}
