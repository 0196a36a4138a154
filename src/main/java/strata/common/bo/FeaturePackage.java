package strata.common.bo;

/**
 * This class represents business rules associated with
 * a feature package.  This business object is specific
 * to a switch.
 */
public class FeaturePackage extends BO
{
	static final long serialVersionUID = -7823109442119570264L;

	/** The switch type of the parent switch. */
	public String switchtype;
	
	public FeaturePackage()
	{
		this.setBOKey( new FeaturePackageBOKey() );
	}

	public FeaturePackage( FeaturePackageBOKey key )
	{
		this.setBOKey( key );
	}
	
	/**
	 * pkSwitch is left null in the key.
	 */
	public FeaturePackage( String packageCode )
	{
		this.setBOKey( new FeaturePackageBOKey( packageCode ) );
	}

	public FeaturePackage( String packageCode, Integer pkSwitch )
	{
		this.setBOKey( new FeaturePackageBOKey( packageCode, pkSwitch ) );
	}

	public FeaturePackageBOKey getKey()
	{
		return (FeaturePackageBOKey) this.getBOKey();
	}
	
	/**
	 * The package code and pkSwitch are read from the key, not from fields of this object.
	 */
	public String getPackageCode()
	{
		return this.getKey().getPackageCode();
	}
	
	public Integer getPkSwitch()
	{
		return this.getKey().getPkSwitch();
	}

	/**
	 * Sets the parent switch type code for this FeaturePackage.
	 * @param switchtype The parent switch type code for this FeaturePackage.
	 **/
	public void setSwitchtype( String switchtype )
	{
		this.switchtype = switchtype;
	}

	/**
	 * Gets the parent switch type code for this FeaturePackage.
	 **/
	public String getSwitchtype()
	{
		return this.switchtype;
	}
	
	/**
	 * Returns the same fixed text for every instance. Key values are not included.
	 */
	public String toString()
	{
		return "\nFeature Package object";
	}

}
