/*
 * Holds a String-to-Float map, read through getStrMap2, and an int field.
 */
package jallerex.app.fox008.model;

import java.util.Map;

public class ExchangeIntegralModel {
    Map<String,Float> strMap2;

    int processId;


    public Map<String, Float> getStrMap2() {
        return strMap2;
    }
}
