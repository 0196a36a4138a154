package strata.common.bo;

/**
 * This is the {@link strata.common.bo.ClusterFeatureGroup} primary
 * key. The key is a single {@link java.lang.Integer} value
 * which represents the cluster feature group SID.
 */
public class ClusterFeatureGroupBOKey extends BOKey {	
	static final long serialVersionUID = 611574778221489021L;
	
    /**
     * Null until assigned. ClusterFeatureGroup.getSID returns this field directly, so a group with
     * a fresh key reports a null SID.
     */
    public Integer clusterFeatureGroupSID;

    /**
     * Default constructor.
     */
    public ClusterFeatureGroupBOKey() { }

    /**
     * Creates a new ClusterFeatureGroupBOKey.
     * @param clusterFtGrpSID The SID.
     */
    public ClusterFeatureGroupBOKey(Integer clusterFtGrpSID) { clusterFeatureGroupSID = clusterFtGrpSID; }
}
