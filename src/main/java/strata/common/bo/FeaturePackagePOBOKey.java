package strata.common.bo;

/**
 * Key of a purchase order: an integer SID plus the inherited service provider key fields.
 */
public class FeaturePackagePOBOKey extends ServiceProviderBOKey
{

	static final long serialVersionUID = -4068766758847075431L;
	
	public int fpPOSID;

	public BOCollection vfps = new BOCollection();

	public int getSID()
	{
		return fpPOSID;
	}

} // end FeaturePackagePOBOKey
