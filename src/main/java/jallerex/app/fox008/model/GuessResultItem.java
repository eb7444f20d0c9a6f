package jallerex.app.fox008.model;

/**
 * 竞猜选项
 */
public enum GuessResultItem {
	CAN, // 能
	NOTCAN // 不能
}
