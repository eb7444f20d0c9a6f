/*
 * Parameterless request under code 102 that maps the "result" field into an UpdateModel.
 */
package jallerex.app.fox008.request;

import jallerex.app.fox008.model.UpdateModel;

public class UpdateRequest extends LotteryRequest<UpdateModel> {

	@Override
	public String getTransactionCode() {
		return "102";
	}

	@Override
	public String getResultField() {
		return "result";
	}

	@Override
	public Class<UpdateModel> getEntityClass() {
		return UpdateModel.class;
	}
}
