/*
 * Holds the integer identifier that keys a configuration group; the no-argument constructor leaves
 * it null.
 */
package strata.common.bo;

public class ConfigurationGroupBOKey extends BOKey
{
	static final long serialVersionUID = -8628685165773356301L;
	public Integer configGroupSID;


	public ConfigurationGroupBOKey(Integer configGroupSID)
	{
		this.configGroupSID = configGroupSID;
	}


	public ConfigurationGroupBOKey()
	{
	}
}
