package jallerex.app.fox008.request.games;

import android.net.Uri;

import jallerex.app.fox008.model.game.CaiQiuModel;
import jallerex.app.fox008.request.LotteryRequest;

/**
 * Posts one guess as transaction 903. The response body is kept as raw text because getResultField
 * returns null and the entity class is String.
 */
public class CaiQiuPostRequest extends LotteryRequest<String> {

	private GuessDetailDTO postData;

	public static class GuessDetailDTO {
		private long zcMatchId;
		private String question;
		private Float pankou;
		private Float dxq;
		private double payGrade;
		private GuessResultItem guessItem;

		/**
		 * askNum 1 picks the pankou question and askGrade1. Any other value picks the dxq question
		 * and askGrade2. dxq is filled only for askNum 2, so any other value leaves both pankou
		 * and dxq null. askchange 1 maps to CAN, anything else to NOTCAN.
		 */
		public GuessDetailDTO(CaiQiuModel caiQiuModel) {
			zcMatchId = caiQiuModel.getZcMatch().getId();
			question = caiQiuModel.getAskNum() == 1 ? caiQiuModel.getYpQuestion() : caiQiuModel.getDxqQuestion();
			pankou = caiQiuModel.getAskNum() == 1 ? caiQiuModel.getPankou() : null;
			dxq = caiQiuModel.getAskNum() == 2 ? caiQiuModel.getDxq() : null;
			payGrade = caiQiuModel.getAskNum() == 1 ? caiQiuModel.getAskGrade1() : caiQiuModel.getAskGrade2();
			guessItem = caiQiuModel.getAskchange() == 1 ? GuessResultItem.CAN : GuessResultItem.NOTCAN;
		}

		/**
		 * @return the zcMatchId
		 */
		public long getZcMatchId() {
			return zcMatchId;
		}

		/**
		 * @param zcMatchId
		 *            the zcMatchId to set
		 */
		public void setZcMatchId(long zcMatchId) {
			this.zcMatchId = zcMatchId;
		}

		/**
		 * @return the question
		 */
		public String getQuestion() {
			return question;
		}

		/**
		 * @param question
		 *            the question to set
		 */
		public void setQuestion(String question) {
			this.question = question;
		}

		/**
		 * @return the pankou
		 */
		public Float getPankou() {
			return pankou;
		}

		/**
		 * @param pankou
		 *            the pankou to set
		 */
		public void setPankou(Float pankou) {
			this.pankou = pankou;
		}

		/**
		 * @return the dxq
		 */
		public Float getDxq() {
			return dxq;
		}

		/**
		 * @param dxq
		 *            the dxq to set
		 */
		public void setDxq(Float dxq) {
			this.dxq = dxq;
		}

		/**
		 * @return the payGrade
		 */
		public double getPayGrade() {
			return payGrade;
		}

		/**
		 * @param payGrade
		 *            the payGrade to set
		 */
		public void setPayGrade(double payGrade) {
			this.payGrade = payGrade;
		}

		/**
		 * @return the guessItem
		 */
		public GuessResultItem getGuessItem() {
			return guessItem;
		}

		/**
		 * @param guessItem
		 *            the guessItem to set
		 */
		public void setGuessItem(GuessResultItem guessItem) {
			this.guessItem = guessItem;
		}

	}

	private enum GuessType {
		PANKOU("盘口"), DXQ("大小球");

		private final String text;

		private GuessType(String text) {
			this.text = text;
		}

		/**
		 * @return the text
		 */
		public String getText() {
			return text;
		}

	}

	/**
	 * The request sends the constant name (CAN or NOTCAN) through toString, not the text field.
	 */
	private enum GuessResultItem {
		CAN("能"), NOTCAN("不能");

		private final String text;

		private GuessResultItem(String text) {
			this.text = text;
		}

		/**
		 * @return the text
		 */
		public String getText() {
			return text;
		}

	}

	/**
	 * the TransactionCode of this request
	 * 
	 * @return the TransactionCode
	 */
	@Override
	public String getTransactionCode() {

		return "903";
	}

	/**
	 * transfer field of response entity,if response is the Object itself,return
	 * null
	 * 
	 * @return json field
	 */
	@Override
	public String getResultField() {

		// Null means the whole response object is the result.
		return null;
	}

	@Override
	public boolean getIsPost() {

		return true;
	}

	/**
	 * postData must be set first. Each value is appended as its plain string form, the question
	 * URL-encoded (it is free text). A null pankou
	 * or dxq drops its pair, so an askNum 1 guess gives e.g.
	 * "&zcMatchId=12&question=q&pankou=0.5&payGrade=10.0&guessItem=CAN".
	 */
	@Override
	public String getRequestDtoStr() {
		return "&zcMatchId="
				+ postData.getZcMatchId()
				+ "&question="
				+ Uri.encode(postData.getQuestion())
				+ (postData.getPankou() != null ? "&pankou="
						+ postData.getPankou() : "")
				+ (postData.getDxq() != null ? "&dxq=" + postData.getDxq() : "")
				+ "&payGrade=" + postData.getPayGrade() + "&guessItem="
				+ postData.getGuessItem().toString();
	}

	@Override
	public Class<String> getEntityClass() {

		return String.class;
	}

	/**
	 * @param postData
	 *            the postData to set
	 */
	public void setPostData(GuessDetailDTO postData) {

		this.postData = postData;
	}

	/**
	 * @return the postData
	 */
	public GuessDetailDTO getPostData() {

		return postData;
	}
}
