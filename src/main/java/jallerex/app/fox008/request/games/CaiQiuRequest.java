package jallerex.app.fox008.request.games;

import jallerex.app.fox008.ioEntity.IeyCaiQiuModel;
import jallerex.app.fox008.request.LotteryRequest;

/**
 * Transaction 901. A null result field means the whole response is parsed into IeyCaiQiuModel.
 */
public class CaiQiuRequest extends LotteryRequest<IeyCaiQiuModel> {

	/**
	 * the TransactionCode of this request
	 * 
	 * @return the TransactionCode
	 */
	@Override
	public String getTransactionCode() {

		return "901";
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
	public Class<IeyCaiQiuModel> getEntityClass() {

		return IeyCaiQiuModel.class;
	}
}
