package strata.common.bo;

/**
 * Key for a cluster feature property member. The no-argument form leaves the SID null.
 */
public class ClusterFeaturePropertyMemberBOKey extends BOKey {
	// create a serial version id field for serialization purposes. 
	static final long serialVersionUID = -4803837035619168844L;
	
	public Integer clusterFeaturePropertyMemberSID;

	public ClusterFeaturePropertyMemberBOKey() {
		super();
	}
	
	public ClusterFeaturePropertyMemberBOKey(Integer sid)
	{
		clusterFeaturePropertyMemberSID = sid;
	}
}
