/*
 * Contract for models that fill themselves from a raw response string.
 */
package jallerex.app.fox008.ioEntity;

/**
 * @Title: 实体类接口
 */
public interface IeyModel {
	void preaseStr(String result);
}
