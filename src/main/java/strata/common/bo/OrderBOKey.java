/*
 * Key holding an integer order SID, which is 0 after the no-argument constructor and is read back
 * through getSID.
 */
package strata.common.bo;

public class OrderBOKey 
	extends BOKey
{
    static final long serialVersionUID = -949054520567604179L;
	public int orderSID;
	
	public OrderBOKey()
	{
	}
	
	public OrderBOKey( int orderSID )
    {
        this.orderSID = orderSID;
    }

	
    public int getSID()
    {
        return orderSID;
    }
}
