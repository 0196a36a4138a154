/*
 * Defines which CXR properties are required and blocks transfer to an attendant while the key
 * holds a PRK with no pending action.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CXR extends SimpleFeature
{

	static final long serialVersionUID = -5252770093349663630L;
	
	/**
	 * A null value counts as not matching; for example, CXFERTYPE ATTRCLF makes ORGINTER optional,
	 * and CXRRCL N makes RCLTIM optional.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
	{
		if ( propertyDef.getName().equals("ORGINTER") || propertyDef.getName().equals("ORGINTRA") || 
			 propertyDef.getName().equals("TRMINTER") || propertyDef.getName().equals("TRMINTRA") )
		{
			// only required for a CUSTOM transfer type
			String cxfertype = instance.getPropertyValue("CXFERTYPE");
			if ((cxfertype != null) &&
				 cxfertype.equals("CUSTOM")) return true;
			return false;
		}
		if ( propertyDef.getName().equals("RCLTIM") )
		{
			// only required when CXRRCL is Y
			String cxrrcl = instance.getPropertyValue("CXRRCL");
			if ((cxrrcl != null) &&
				 cxrrcl.equals("Y")) return true;
			return false;
		}
		return true;
	}
 
	public void validate(FeatureMember fm) throws RuleViolationException
	{
		super.validate(fm);
		
		// CXR to an attendant is not allowed while the key has an unchanged PRK
		FeatureMember prk = fm.getStation().findFeatureMember(fm.getKeyNumber(), "PRK");
		boolean prkOnStation = false;
		// Only a PRK with no pending activate, deactivate or modify counts as present.
		if (prk != null && !prk.isBeingActivated() && !prk.isBeingDeactivated() && !prk.isBeingModified())
		{
			prkOnStation = true;
		}
		// The check runs only for CXR being modified or activated, so a deactivation is never
		// blocked.
		if (fm.isBeingModified() && prk != null)
		{
			assertFalse(prkOnStation && toAttendant(fm), "CXR_ATTEND_PRK");
		}
		if (fm.isBeingActivated() && prk != null) 
		{
			assertFalse(prkOnStation && toAttendant(fm), "CXR_ATTEND_PRK");
		}
	}

	/**
	 * For example, CUSTOM with all four inter/intra values AC returns true, while changing
	 * TRMINTRA to anything else returns false.
	 */
	private boolean toAttendant(FeatureMember fm)
	{
		if ( fm.getPropertyValue("CXFERTYPE") != null )
		{
			if (fm.getPropertyValue("CXFERTYPE").equals("ATTRCLF"))
				return true;
			if (fm.getPropertyValue("CXFERTYPE").equals("NCT"))
				return true;
			if ( fm.getPropertyValue("CXFERTYPE").equals("CUSTOM") && fm.getPropertyValue("ORGINTER") != null &&
				 fm.getPropertyValue("ORGINTRA") != null && fm.getPropertyValue("TRMINTER") != null &&
				 fm.getPropertyValue("TRMINTRA") != null && fm.getPropertyValue("ORGINTER").equals("AC") &&
				 fm.getPropertyValue("ORGINTRA").equals("AC") && fm.getPropertyValue("TRMINTER").equals("AC") &&
				 fm.getPropertyValue("TRMINTRA").equals("AC") )
				return true;
		}
		return false;
	}
	
}
