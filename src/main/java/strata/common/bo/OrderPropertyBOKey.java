/*
 * Order key extended with a property name; getSID returns the inherited orderSID, as the parent
 * does.
 */
package strata.common.bo;

public class OrderPropertyBOKey 
	extends OrderBOKey
{
	static final long serialVersionUID = 1893795386357636925L;
	public String name;

    public int getSID()
    {
        return orderSID;
    }
}
