/*
 * Supplies the image file name shown for the BTSM switch type.
 */
package strata.pswitch.btsm;

import strata.common.bo.SwitchTypeBO;

public class BTSMSwitchType extends SwitchTypeBO {

	/* (non-Javadoc)
	 * @see strata.common.bo.SwitchTypeBO#getImageName()
	 */
	public String getImageName() {
		return "btsm.jpg";
	}

}
