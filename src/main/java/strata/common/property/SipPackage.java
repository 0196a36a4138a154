/*
 * Offers the "name" values from the domain's "ServicePackages" container as choices. It reports
 * bad values with a VLD_CUST_PROP message naming SipPackage.
 */
package strata.common.property;

import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class SipPackage extends SipConfig 
{

	static final long serialVersionUID = 7957219360391885656L;

	
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) 
	{
		return super.processParamSetContext(service, value, "ServicePackages", "name");
	} 
	
	/**
	 * Unlike the inherited version, this adds only DOMAIN_NAME and PK_SWITCH, the two parameters
	 * the choice lookup reads, and never PK_CUSTOMER or PK_CRP. A map context adds nothing here.
	 */
	@Override
	protected Object calculateCommonContext(Object context) 
	{
		ParamSet newContext = new ParamSet();
		FeatureMember fm = null;
		
		if (context instanceof ParamSet) 
			newContext = (ParamSet) context;

		// Without a context there is nothing more to add.
		if (context == null)
			return newContext;
		
		if (context instanceof FeatureMember)
			fm = (FeatureMember)context;
		
		if (context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember)context;
			fm = fpm.getFeatureMember();		
		}
		
		if (fm != null)
		{
			String domain = StringUtil.getDomain((String)fm.getPropertyValue("SIP_URI"));
			newContext.setParam("DOMAIN_NAME", domain);
			newContext.setParam("PK_SWITCH",fm.getPkSwitch() + "");
		}
		
		return newContext;
	} 
	
	protected SystemMessage buildSystemMessage (String value) {		
		return new SystemMessage("VLD_CUST_PROP", new String[] {value, "SipPackage", "SipPackages"});
	}
}
