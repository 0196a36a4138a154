package strata.common.bo.switchEntity.resources;

import strata.common.bo.BOKey;

/**
 * Key for a GatewayController; pkGWC stays null when built with the no-argument constructor.
 */
public class GatewayControllerBOKey extends BOKey {
	static final long serialVersionUID = 2536986136830712052L;

	public Integer pkGWC;

	/**
	 * Constructor for GatewayControllerBOKey.
	 */
	public GatewayControllerBOKey() {
		super();
	}

	/**
	 * Constructor taking the gateway controller primary key.
	 */
	public GatewayControllerBOKey( Integer pkGWC ) {
		super();
		this.pkGWC = pkGWC;
	}

	/**
	 * Returns the pkGWC.
	 * @return Integer
	 */
	public Integer getPkGWC() {
		return pkGWC;
	}

	/**
	 * Sets the pkGWC.
	 * @param pkGWC The pkGWC to set
	 */
	public void setPkGWC(Integer pkGWC) {
		this.pkGWC = pkGWC;
	}

}
