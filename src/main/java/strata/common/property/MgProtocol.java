package strata.common.property;

import strata.util.PropertyTypeException;

public class MgProtocol extends EnumType

{
    /**
     * validate the protocol
     * If the value is invalid, the PropertyTypeException is thrown.
     *
     * @param value value to validate
     * @param context context to execute in
     */

    public void validateValue(String value, Object context) throws PropertyTypeException
    {
        try {
            String type = null;
            // "mgcp" in any case is checked against the enum as "5", so the enum needs no "mgcp"
            // entry.
            boolean isMgcp = value.equalsIgnoreCase("mgcp");	//$NON-NLS-1$
            if (isMgcp) {
                type = value;
                value = "5";				//$NON-NLS-1$
            }
            super.validateValue(value, context);
            if (isMgcp) {
                value = type;
            }
        } catch (PropertyTypeException e) {
            throw e;
        }
    }
}
