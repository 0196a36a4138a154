/*
 * Key for a feature package: a package code plus an optional switch primary key, which stays null
 * when only the code is given.
 */
package strata.common.bo;

public class FeaturePackageBOKey extends BOKey
{
	static final long serialVersionUID = 5114762283571365779L;

	public  String packageCode;
	public  Integer pkSwitch;

	public FeaturePackageBOKey()
	{
	}

	public FeaturePackageBOKey( String packageCode )
	{
		this.packageCode = packageCode;
	}

	public FeaturePackageBOKey( String packageCode, Integer pkSwitch )
	{
		this.packageCode = packageCode;
		this.pkSwitch = pkSwitch;
	}

	public String getPackageCode()
	{
		return packageCode;
	}
	
	public Integer getPkSwitch()
	{
		return pkSwitch;
	}
}
