package strata.common.bo;

/** A business object key for a feature category. */
public class FeatureCategoryBOKey extends BOKey
{
	static final long serialVersionUID = -2665810462722607928L;

	public String		categoryCode;
	public String		switchType;
	
	public FeatureCategoryBOKey()
	{
	}

	/**
	 * Stores both values as given. Nulls are kept.
	 */
	public FeatureCategoryBOKey( String categoryCode, String switchType )
	{
		this.categoryCode = categoryCode;
		this.switchType = switchType;
	}

} // end class FeatureCategoryBOKey
