/*
 * Callback that receives each finished lottery request together with its response.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.response.LotteryResponse;

/**
 * 接收彩票接口请求结果
 */
public interface LotteryRequestObserver<T> {

	void onLotteryRequestCompleted(LotteryRequest<T> request,
			LotteryResponse<T> response);
}
