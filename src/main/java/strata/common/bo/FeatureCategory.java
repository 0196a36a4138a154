package strata.common.bo;

import java.io.Serializable;

/**
 * Business object for a feature category, keyed by
 * category code and switch type.
 */
public class FeatureCategory extends BO implements Serializable
{

	static final long	serialVersionUID	= -2674223637619185622L;

	public String	featureCode;
	public String	pkLocaleCode;
	public String	shortDescription;
	public String	abbreviation;

	public FeatureCategory()
	{
		this.setBOKey( new FeatureCategoryBOKey() );
	}
	
	public FeatureCategory( FeatureCategoryBOKey key )
	{
		this.setBOKey( key );
	}

	/**
	 * The category code and switch type go into the key. featureCode stays unset.
	 */
	public FeatureCategory( String categoryCode, String switchType )
	{
		this( new FeatureCategoryBOKey( categoryCode, switchType ) );
	}
	
	/**
	 * The cast assumes the key was set through one of these constructors. Any other BOKey type
	 * fails here with a ClassCastException.
	 */
	public FeatureCategoryBOKey getKey()
	{
		return (FeatureCategoryBOKey) this.getBOKey();
	}
	
} // end class FeatureCategory
