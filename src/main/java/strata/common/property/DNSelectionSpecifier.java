/*
 * Property type that accepts every value without checks and provides no iterator of values.
 */
package strata.common.property;

import java.util.Iterator;

import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class DNSelectionSpecifier extends SimplePropertyType {
    static final long serialVersionUID=5633286601139725719L;

    /**
     * Returns null for any value.
     */
    public Iterator iterator(String value) throws PropertyTypeException {
        return null;
    }

    /**
     * Empty body, so no value is rejected.
     */
    public void validateValue(String value, Object context) throws PropertyTypeException {
    }



}
