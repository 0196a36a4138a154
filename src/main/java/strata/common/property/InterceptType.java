package strata.common.property;

import java.util.Map;

import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Property type class for Intercept/CFA trigger property.
 *
 */
public class InterceptType extends SimplePropertyType {

    static final long serialVersionUID = 157549507210421065L;

    /*
     * (non-Javadoc)
     *
     * @see strata.util.SimplePropertyType#validateValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // An empty value map means no values are configured, and any value is accepted.
        if (valueMap.size() <= 0) {
            return;
        }

        // Matching ignores case only if the map keys are stored in upper case. A null value throws
        // NullPointerException.
        if (!valueMap.containsKey(value.toUpperCase())) {
            throw new PropertyTypeException("Invalid Value", value);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see strata.util.SimplePropertyType#formatValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        this.validateValue(value, context);
        // The stored form is always upper case.
        return value.toUpperCase();
    }

    @Override
    public boolean isEnumerated() {
        return true;
    }

    /**
     * Returns the Map of all values; the context is not used.
     *
     * @see strata.util.SimplePropertyType#getValues(java.lang.Object)
     */
    @Override
    public Map getValues(Object context) {
        return (valueMap);
    }
}
