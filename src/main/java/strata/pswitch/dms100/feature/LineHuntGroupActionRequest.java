/*
 * Carries the identifying values of a line hunt link into an order so that its hunt group is
 * modified as well. createModify copies the feature code, the DN, LINK_LEN, LINK_KEY and HGRPNUM
 * properties, and the switch key from the member. performRequest later looks up the group key in
 * StationAdminDb by those values and the request date. When a key comes back, it adds a group
 * modify request to the same order request.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.GroupBOKey;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminDb;

public class LineHuntGroupActionRequest extends ActionRequest {
	private String huntType;
	private String directoryNumber;
	
	private String linkLEN;
	private String linkKey;
	private String huntGroupNumber;
	
	private Integer pkSwitch;

	public LineHuntGroupActionRequest(int actionType) {
		super(actionType);
	}

	public void performRequest(OrderComponentRequest request, OrderComponents components) throws OrderException {
		StationAdminDb db = StationAdminDb.getInstance();
		GroupBOKey groupBOKey = db.getLHGroupBOKey(huntType, directoryNumber, pkSwitch, 
													linkLEN, linkKey, huntGroupNumber, request.getDate());
		// When the lookup returns null, nothing is added and no exception is thrown.
		if (groupBOKey != null) {
			request.add(GroupActionRequest.createModify(groupBOKey));
		}
	}

	public static LineHuntGroupActionRequest createModify(FeatureMember huntLink) {
		LineHuntGroupActionRequest request =
			new LineHuntGroupActionRequest(1);
		request.huntType = huntLink.getFeatureCode();
		request.directoryNumber = huntLink.getPropertyValue("DN");
		request.linkLEN = huntLink.getPropertyValue("LINK_LEN");
		request.linkKey = huntLink.getPropertyValue("LINK_KEY");
		request.huntGroupNumber = huntLink.getPropertyValue("HGRPNUM");
		request.pkSwitch = huntLink.getPKSwitch();
		return request;
	}
	/**
	 * The directory number copied from the DN property serves as the item identifier.
	 */
	public Object getItemIdentifier() {
		return directoryNumber;
	}
}
