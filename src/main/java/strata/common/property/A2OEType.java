/*
 * Property type that accepts every value and formats it by returning it unchanged.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

public class A2OEType extends BaseOE implements OE
{
    static final long serialVersionUID = 2055066883506815272L;

    private boolean wildCardsAllowed = false;

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException
    {
        // every value is accepted
    }

    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException
    {
        return value;
    }
    
    
}
