/*
 * Identifies a feature action by one integer SID, and both equality and hashing depend only on
 * that SID.
 */
package strata.common.bo;

/** FeatureActionBOKey
 *
 * Key of a feature action.
 */
public class FeatureActionBOKey extends BOKey 
{
    static final long serialVersionUID = -743719011075706782L;

	public int featureActionSID;
	
	/**
	 *  @see strata.common.bo.Key#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object key) 
	{
		// Any object that is not a FeatureActionBOKey compares unequal, while a subclass key with
		// the same SID compares equal from this side.
		return 
			(key instanceof FeatureActionBOKey)
			? this.featureActionSID == ((FeatureActionBOKey) key).featureActionSID
			: false;
	}

	/**
	 *  @see strata.common.bo.Key#hashCode()
	 */
	@Override
	public int hashCode() 
	{
		// The SID itself is the hash, so keys that are equal here always hash alike.
		return this.featureActionSID;
	}
}
