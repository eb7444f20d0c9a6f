/*
 * Minimal result contract: a typed payload plus a success flag.
 */
package jallerex.app.fox008.response;

public interface Response<T> {

	/**
	 * 获取返回结果
	 */
	public T getResult();

	/**
	 * 返回调用状值 true表示调用成功并返回正常值，若调用失败返回false
	 */
	public boolean isSuccess();

}
