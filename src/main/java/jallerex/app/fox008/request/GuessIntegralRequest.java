/*
 * Loads the guessing record page by page with code 902; page starts at 1, so a plain send fetches
 * the first page and send(int) switches pages.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.GuessIntegralModel;

/**
 * 猜球记录(分页)
 */
public class GuessIntegralRequest extends LotteryRequest<GuessIntegralModel> {
	private int page = 1;

	public void send(int page) {
		this.page = page;
		super.send();
	}

	@Override
	public String getTransactionCode() {
		return "902";
	}

	@Override
	public String getResultField() {
		return null;
	}

	@Override
	public String getRequestDtoStr() {
		return "&pageNo=" + page;
	}

	@Override
	public Class<GuessIntegralModel> getEntityClass() {
		return GuessIntegralModel.class;
	}
}
