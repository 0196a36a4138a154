/*
 * Name/value pair belonging to an order: the name lives in an OrderPropertyBOKey, which also
 * inherits orderSID, and the value starts as an empty string.
 */
package strata.common.bo;

public class OrderProperty
    extends BO
{
	static final long serialVersionUID = 1893795386357636925L;
	public String value = "";

	public OrderProperty( String name )
	{
		this( new OrderPropertyBOKey() );
		getKey().name = name;
	}

	public OrderProperty( OrderPropertyBOKey boKey )
	{
		setBOKey( boKey );
	}

	public OrderPropertyBOKey getKey() { return (OrderPropertyBOKey)getBOKey(); }

	public String getValue()
	{
		return value;
	}

	/**
	 * Marks the property modified only when didItChange reports a new value.
	 */
	public void setValue( String value )
	{
		if ( didItChange( this.value, value ) )
		{
			this.value = value;
			setIsModified( true );
		}
	}

	public String getName()
	{
		return getKey().name;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Renders as name=value, for example "COLOR=red".
		buf.append( getName() ).append("=").append( value );
		return buf.toString();
	}
}
