/*
 * Shorthand for a PageLotteryRequest whose page result type is the plain PageResult<T>.
 */
package jallerex.app.fox008.request;

import java.io.Serializable;

import jallerex.app.fox008.model.PageResult;

public abstract class SimplePageLotteryRequest<T extends Serializable>
		extends
		PageLotteryRequest<T, PageResult<T>> {

}
