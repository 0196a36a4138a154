/*
 * Builds an order component request that looks up a stored SCL group on a switch and, if one
 * exists, queues a group modify request so the group is loaded into the order. The key is read as
 * an SCLG number when GNFC is enabled and as a LEN otherwise.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.GroupBOKey;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminDb;

public class SCLGroupActionRequest extends ActionRequest {
	private String sclgNumber;
    private boolean isGNFCEnabled;
	private Integer pkSwitch;

	/**
	 * This constructor leaves isGNFCEnabled false, so the key is always looked up as a LEN.
	 */
	public SCLGroupActionRequest(int actionType, String sclgNumber, Integer pkSwitch) {
		super(actionType);
		this.sclgNumber = sclgNumber;
		this.pkSwitch = pkSwitch;
    }

    public SCLGroupActionRequest(int actionType, String sclgNumber, Integer pkSwitch, boolean isGNFCEnabled) {
        super(actionType);
        this.sclgNumber = sclgNumber;
        this.isGNFCEnabled = isGNFCEnabled;
        this.pkSwitch = pkSwitch;
    }

    public int getActionType() {
		return this.actionType;
	}
	public Object getItemIdentifier() {
		return sclgNumber;
	}

    /**
     * The lookup uses the request's date. If no group is found, nothing is added to the request.
     */
    public void performRequest(OrderComponentRequest request, OrderComponents components) throws OrderException {
		StationAdminDb db = StationAdminDb.getInstance();
		GroupBOKey groupBOKey;
        if (this.isGNFCEnabled) {
	        groupBOKey =db.getSCLGroupBOKey(sclgNumber, request.getDate(), pkSwitch);
        }else{
            groupBOKey =db.getSCLGroupLENBOKey(sclgNumber, request.getDate(), pkSwitch);
        }
        if (groupBOKey != null) {
            request.add(GroupActionRequest.createModify(groupBOKey));
        }
	}

	/**
	 * Action type 1 is used for both modify factories.
	 */
	public static SCLGroupActionRequest createModify(String sclgNumber, Integer pkSwitch) {
		return new SCLGroupActionRequest(1, sclgNumber, pkSwitch);
    }

    public static SCLGroupActionRequest createModify(String sclgNumber, Integer pkSwitch, boolean isGNFCEnabled) {
        return new SCLGroupActionRequest(1, sclgNumber, pkSwitch, isGNFCEnabled);
    }

}
