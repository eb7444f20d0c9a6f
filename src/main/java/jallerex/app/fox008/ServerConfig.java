/*
 * Carries one setting, the phone bank recharge rate rules, in a mutable field that stays null
 * until the setter is called.
 */
package jallerex.app.fox008;

public final class ServerConfig {

	// 电话银行充值规则
	private RechageConfig phoneBankRechageConfig;

	public RechageConfig getPhoneBankRechageConfig() {
		return phoneBankRechageConfig;
	}

	public void setPhoneBankRechageConfig(RechageConfig phoneBankRechageConfig) {
		this.phoneBankRechageConfig = phoneBankRechageConfig;
	}

}
