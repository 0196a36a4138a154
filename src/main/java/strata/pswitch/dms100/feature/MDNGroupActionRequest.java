/*
 * Asks for the MDN group of a directory number to be modified within an order. createModify builds
 * the request with action type 1. performRequest later resolves the group key from StationAdminDb
 * by the DN and the request date. When a key is found, it adds a group modify request to the order
 * request.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.GroupBOKey;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminDb;

public class MDNGroupActionRequest extends ActionRequest {
	static final long serialVersionUID = 3282100017982926921L;
	private String directoryNumber;

	public MDNGroupActionRequest(int actionType, String directoryNumber) {
		super(actionType);
		this.directoryNumber = directoryNumber;
	}
	
	/**
	 * Returns the inherited actionType field, which is 1 for requests built by createModify.
	 */
	public int getActionType(){
		return actionType;
	}
	public Object getItemIdentifier() {
		return directoryNumber;
	}

	public void performRequest(OrderComponentRequest request, OrderComponents components) throws OrderException {
		StationAdminDb db = StationAdminDb.getInstance();
		GroupBOKey groupBOKey = db.getMDNGroupBOKey(directoryNumber, request.getDate());
		// A null key adds nothing and throws nothing, so the order goes on without a group change.
		if (groupBOKey != null) {
			request.add(GroupActionRequest.createModify(groupBOKey));
		}
	}

	public static MDNGroupActionRequest createModify(String directoryNumber) {
		MDNGroupActionRequest request =
			new MDNGroupActionRequest(1, directoryNumber);
		return request;
	}
}
