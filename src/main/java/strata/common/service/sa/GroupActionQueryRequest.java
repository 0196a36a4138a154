/*
 * Looks up a group's key by the stored criteria and query date and, when one is found, queues a
 * request to modify that group on the order request.
 */
package strata.common.service.sa;

import java.util.Date;

import strata.common.bo.GroupBOKey;

/**
 * Action request that looks up a group by criteria and requests its modification.
 */
public class GroupActionQueryRequest extends ActionRequest {
	private GroupFindCriteria criteria;
	private Date queryDate;
	
	public GroupActionQueryRequest(GroupFindCriteria criteria,Date queryDate) {
		// Passes the same action type value that GroupActionRequest.createModify uses.
		super(1);
		this.criteria = criteria;
		this.queryDate = queryDate;
	}
	
	public void performRequest(OrderComponentRequest request,OrderComponents components) throws OrderException {
		GroupBOKey key = StationAdminManager.instance().getActiveOrPrevPlannedGroupBOKey(criteria,queryDate);
		// With no matching group, the order request is left unchanged and no error is raised.
		if (key == null) return;
		GroupActionRequest grpActionRequest = GroupActionRequest.createModify(key); 
		request.add(grpActionRequest);	
	}
	public Object getItemIdentifier() {
		return criteria;
	}
}
