/*
 * Serializable class that declares only its serialVersionUID and has no fields or behaviour.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

public class StandardCurveRegion implements Serializable {
    private static final long serialVersionUID = 548333077903082241L;

}
