package strata.common.bo;

/** A business object key for a feature. */
public class FeatureBOKey extends BOKey
{
	/**
	 * The serialized form depends on this value. Changing it stops older serialized keys from
	 * being read.
	 */
	static final long serialVersionUID = 3920644565397743383L;

	public String	switchType;
	public String	featureCode;
	
	public FeatureBOKey()
	{
	}
	
	/**
	 * Either argument may be null. No check is made here.
	 */
	public FeatureBOKey( String switchType, String featureCode )
	{
		this.switchType = switchType;
		this.featureCode = featureCode;
	}

} // end class FeatureBOKey
