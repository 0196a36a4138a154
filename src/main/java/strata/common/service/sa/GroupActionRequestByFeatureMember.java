package strata.common.service.sa;

import strata.common.bo.GroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.service.log.Log;

/**
 * Similar to <code>GroupActionRequest</code>, except it provides a key to the
 * action object by an associated feature member SID. This may be used when an order request 
 * needs to indicate that a feature within a group needs to be modified but the group SID 
 * is not known prior to processing the order. At actual request processing time, this 
 * type of request object will look up the group by the key and provide an equivalent 
 * <code>GroupActionRequest</code> object to the order request.
 *
 * @see GroupActionRequest 
 */
public class GroupActionRequestByFeatureMember extends ActionRequest {

    static final long serialVersionUID = -3226766452150869350L;

    private int featureMemberSID;

    public GroupActionRequestByFeatureMember(int actionType, int featureMemberSID) {
        super(actionType);
        this.featureMemberSID = featureMemberSID;
    }
    
    @Override
    public int getActionType() {
        return actionType;
    }

    /**
     * The feature member SID is the key used to de-duplicate this request in
     * OrderComponentRequest.
     */
    @Override
    public Object getItemIdentifier() {
        return new Integer(featureMemberSID);
    }
    
    @Override
    public void performRequest(OrderComponentRequest request, OrderComponents components) 
        throws OrderException 
    {
        try {
            // The group is looked up as of the request date, so the group that held the feature
            // member at that date is the one modified.
            GroupBOKey groupBOKey = StationAdminDb.getInstance().getGroupKey(featureMemberSID, request.getDate());
            GroupActionRequest modifyRequest = GroupActionRequest.createModify(groupBOKey);
            // The modify request goes through the normal add, so it is dropped if that group was
            // already queued or excluded.
            request.add(modifyRequest);
        } catch (NoSuchBOException e) {
            Log.error(e);
        }
    }

    public static GroupActionRequestByFeatureMember createModify(int featureMemberSID) {
        // action type 1 is a modify request
        return new GroupActionRequestByFeatureMember(1, featureMemberSID);
    }
 
}
