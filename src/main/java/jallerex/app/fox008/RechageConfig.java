/*
 * Picks a fee rate for an amount of money from a list of tiers, each holding a rate and a minimum
 * amount. The tiers are sorted largest minimum first, and the first tier whose minimum the amount
 * reaches decides the rate.
 */
package jallerex.app.fox008;

import java.util.Collections;
import java.util.List;

public final class RechageConfig {

	// 描述
	private String rateDesc;

	// 费率列表
	private List<Rate> rateList;

	// 构造器
	public RechageConfig(String rateDesc, List<Rate> rateList) {
		this.rateDesc = rateDesc;
		this.rateList = rateList;
	}

	public String getRateDesc() {
		return rateDesc;
	}

	// 计算费率
	public float getRate(float money) {
		// Sorts the stored list in place on every call, so the list given to the constructor is
		// reordered; e.g. tiers (0.02, 0) and (0.01, 100) become (0.01, 100), (0.02, 0), and 150
		// yields 0.01 while 50 yields 0.02.
		Collections.sort(rateList);
		for (Rate item : rateList) {
			if (money >= item.minMoney) {
				return item.getRate();
			}

		}
		// Reached when the list is empty or the amount is below every minimum, such as a negative
		// amount.
		return 0;

	}

	// 费率项
	public static class Rate implements Comparable<Rate> {

		// 费率
		private float rate = 0f;

		// 最低金额
		private int minMoney = 0;

		// 构造器
		public Rate(float rate, int minMoney) {
			super();
			this.rate = rate;
			this.minMoney = minMoney;
		}

		// 费率
		public float getRate() {
			return rate;
		}

		// 限制金额
		public int getMinMoney() {
			return minMoney;
		}

		// 按限制金额从大到小排序
		public int compareTo(Rate another) {
			// A positive result puts the other tier first, which gives descending minimum amounts.
			return another.minMoney - this.minMoney;
		}

	}

}
