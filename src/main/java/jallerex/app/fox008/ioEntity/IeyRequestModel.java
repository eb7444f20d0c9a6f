/*
 * Generic serializable wrapper around one result of type T.
 */
package jallerex.app.fox008.ioEntity;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

/**
 * @Title: 请求接口
 */
public class IeyRequestModel<T> implements Serializable{
	private static final long serialVersionUID = 3912683738661063695L;
	
	private T result;

	public T getResultList() {
		return result;
	}
	public void setResultList(T result) {
		this.result = result;
	}

    /**
     * This reads T from the generic superclass, so it works only on a subclass that binds T, as in
     * a class extending IeyRequestModel of some concrete type. On a plain instance the superclass
     * is Object, which is not a ParameterizedType, and the cast throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
	public Class<T> getEntityClass() {
    	return (Class<T>) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
    }
}
