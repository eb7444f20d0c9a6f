/*
 * Asks for the exchangeable points with code 214, sending nothing beyond the code because
 * getRequestDtoStr keeps its empty default.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.ExchangeIntegralModel;

/**
 * 可兑换的积分额
 */
public class ExchangeIntegralRequest extends LotteryRequest<ExchangeIntegralModel> {

	@Override
	public String getTransactionCode() {
		return "214";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public Class<ExchangeIntegralModel> getEntityClass() {
		return ExchangeIntegralModel.class;
	}
}
