/*
 * Pairs a switch type code with a connection type code to identify a connection type; both fields
 * start null.
 */
package strata.common.bo;

public class ConnectionTypeBOKey extends BOKey
{
	static final long serialVersionUID = -1934636921376673280L;
	public String switchTypeCode;
	public String connectionTypeCode;


	public String getSwitchTypeCode()
	{
		return switchTypeCode;
	}


	public String getConnectionTypeCode()
	{
		return connectionTypeCode;
	}
}
