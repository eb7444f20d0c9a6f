package jallerex.app.fox008.request.games;

import jallerex.app.fox008.ioEntity.game.IeyCaiQiuRankModel;
import jallerex.app.fox008.request.LotteryRequest;

/**
 * Transaction 904. A null result field means the whole response is parsed into IeyCaiQiuRankModel.
 */
public class CaiQiuRankRequest extends LotteryRequest<IeyCaiQiuRankModel> {

	/**
	 * the TransactionCode of this request
	 * 
	 * @return the TransactionCode
	 */
	@Override
	public String getTransactionCode() {

		return "904";
	}

	/**
	 * transfer field of response entity,if response is the Object itself,return
	 * null
	 * 
	 * @return json field
	 */
	@Override
	public String getResultField() {

		return null;
	}

	@Override
	public Class<IeyCaiQiuRankModel> getEntityClass() {

		return IeyCaiQiuRankModel.class;
	}
}
