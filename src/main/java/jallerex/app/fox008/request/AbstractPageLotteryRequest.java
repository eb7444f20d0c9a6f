/*
 * Adds page-by-page loading on top of LotteryRequest. load sends the first request, and loadNext
 * asks the subclass for the next page only while hasNext is true. Every successful page with data
 * is appended to loadedData, which can be saved to and restored from a Bundle under the key
 * loadedData.
 */
package jallerex.app.fox008.request;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jallerex.app.fox008.model.Pageable;
import jallerex.app.fox008.response.LotteryResponse;

/**
 * 分页请求：逐页加载，累积已加载的数据
 */
public abstract class AbstractPageLotteryRequest<T extends Serializable, E extends Pageable<T>>
		extends LotteryRequest<E> {

	private ArrayList<T> loadedData = new ArrayList<T>();

	public List<T> getLoadedData() {
		return loadedData;
	}

	public void load() {
		send();
	}

	public abstract boolean hasNext();

	protected abstract void doLoadNext();

	public void loadNext() {
		if (hasNext())
			doLoadNext();
	}

	@Override
	protected void onRequestCompleted(LotteryResponse<E> response) {
		// Appends before calling super, which notifies the observer, so the observer already sees
		// the new page in getLoadedData.
		onLotteryRequestCompleted(response);
		super.onRequestCompleted(response);
	}

	protected void onLotteryRequestCompleted(LotteryResponse<E> lotteryResponse) {
		if (lotteryResponse.isSuccess() && lotteryResponse.getResult().getPageData() != null) {
			loadedData.addAll(lotteryResponse.getResult().getPageData());
		}
	}

	public void onSaveInstanceState(Bundle state) {
		state.putSerializable("loadedData", loadedData);
	}

	@SuppressWarnings("unchecked")
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		ArrayList<T> data = (ArrayList<T>) savedInstanceState.getSerializable("loadedData");
		// A missing entry gives a fresh empty list, so later appends never hit null.
		loadedData = data == null ? new ArrayList<T>() : data;
	}

	public void clear() {
		loadedData.clear();
	}
}
