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
	 * Not part of equality: equals and hashCode are inherited, so keys differ only by
	 * featureActionSID.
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
}
