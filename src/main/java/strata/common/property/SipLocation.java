/*
 * Offers the "location" values from the domain's "Locations" container as choices, and reports bad
 * values with a VLD_CUST_PROP message naming SipLocation.
 */
package strata.common.property;

import java.util.Map;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.util.ParamSet;

public class SipLocation extends SipConfig 
{
	static final long serialVersionUID = -1482029731148868879L;

	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		return super.processParamSetContext(service, value, "Locations", "location");
	} 
	
	protected SystemMessage buildSystemMessage (String value) {		
		return new SystemMessage("VLD_CUST_PROP", new String[] {value, "SipLocation", "SipLocations"});
	}
}
