package strata.common.bo;

/** FeatureActionMsgBOKey
 *
 * Key of a feature action message.
 */
public 
class FeatureActionMsgBOKey
    extends FeatureActionBOKey
{
	static final long serialVersionUID = -4076733622146318493L;
	/**
	 * Part of equality together with the inherited featureActionSID.
	 */
	public int featureActionMsgSID;
	
	/** 
	 * Constructor.
	 */
	public FeatureActionMsgBOKey()
	{
		super();	
	}

	/**
	 * Constructor.
	 *
	 * @param featureActionMsgSID the featureActionMsgSID to use during construction.
	 */
	public FeatureActionMsgBOKey(
		int featureActionMsgSID
		)
	{
		super();
		this.featureActionMsgSID = featureActionMsgSID;	
	}

	/**
	 *  @see strata.common.bo.FeatureActionBOKey#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object key) 
	{
		return 
			super.equals(key) && (key instanceof FeatureActionMsgBOKey)
			? this.featureActionMsgSID == ((FeatureActionMsgBOKey) key).featureActionMsgSID
			: false;
	}

	/**
	 *  @see strata.common.bo.FeatureActionBOKey#hashCode()
	 */
	@Override
	public int hashCode() 
	{
		return super.hashCode() * 29 + this.featureActionMsgSID;
	}
}
