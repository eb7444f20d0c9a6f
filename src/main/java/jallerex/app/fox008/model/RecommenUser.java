/*
 * Serializable class that declares only its serialVersionUID and has no fields or behaviour.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

public class RecommenUser implements Serializable {

	private static final long serialVersionUID = -983314947351193581L;

}
