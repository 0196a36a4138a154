package strata.nortel.bo;

import strata.common.bo.BOKey;

/**
 * The no-argument constructor leaves mgSID null, which is the key every new MediaGateway starts
 * with.
 */
public class MediaGatewayBOKey extends BOKey {
     
	/** Serial version UID. */
	static final long serialVersionUID = 2671888802327727293L;
	
	/** The MediaGateway's SID (enterprise sid). */
	public Integer mgSID;
	
	/**
	 * Constructor.
	 * @param sid	The MediaGateway's SID.
	 */
	public MediaGatewayBOKey(Integer sid) {

		mgSID = sid;
		
	}
	
	public MediaGatewayBOKey() {

	}
	
}
