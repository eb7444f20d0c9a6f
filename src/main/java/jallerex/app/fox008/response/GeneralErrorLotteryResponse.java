/*
 * Failed LotteryResponse carrying only a process id and error text.
 */
package jallerex.app.fox008.response;

public class GeneralErrorLotteryResponse<T> extends LotteryResponse<T> {

	public GeneralErrorLotteryResponse(Integer processId, String error) {

		super(processId, error);
	}

}
