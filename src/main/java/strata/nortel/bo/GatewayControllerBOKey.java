package strata.nortel.bo;

import strata.common.bo.BOKey;

/**
 * The no-argument constructor leaves gwcSID null, which is the key every new GatewayController
 * starts with.
 */
public class GatewayControllerBOKey extends BOKey {
     
	/** Serial version UID. */
	static final long serialVersionUID = -205444635262279487L;
	
	/** The gateway controller's SID (enterprise sid). */
	public Integer gwcSID;
	
	/**
	 * Constructor.
	 * @param sid	The GWC's SID.
	 */
	public GatewayControllerBOKey(Integer sid) {
				
		this.gwcSID = sid;
		
	}

	/**
	 * Default Constructor.
	 */
	public GatewayControllerBOKey() {

	}
}
