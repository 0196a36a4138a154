package strata.common.bo;

public class ClusterFeatureMemberBOKey  extends BOKey{
	// create a serial version id field for serialization purposes. 
	static final long serialVersionUID = 3038816395128993682L;
	
	/**
	 * Identifies a cluster feature member; it is null until assigned.
	 */
	public Integer clusterFeatureMemberSID;
}
