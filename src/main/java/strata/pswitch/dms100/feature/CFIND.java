/*
 * Writes CFIND property values into switch commands, with a special rule for CF_UNCONDITIONAL.
 * That property is written only on generics that are not pre-ISN07, and it is required only on
 * international generics that are not pre-ISN07. All other required checks defer to the parent
 * class.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CFIND extends SimpleFeature {

	public CFIND() { }
	
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
	}
	
	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {

		
		Iterator i = fm.getProperties().iterator();
		while (i.hasNext()) {
			FeaturePropertyMember p = (FeaturePropertyMember) i.next();
			if (p.getValue() != null && !p.getValue().equals("")) {
				sb.append(" "); //$NON-NLS-1$
				
				// A CF_UNCONDITIONAL value on a pre-ISN07 generic leaves only the leading space.
				if ( !p.getName().equals("CF_UNCONDITIONAL") )
					sb.append(p.getValue());
				else if ( !DMSSwitchType.isPreISN07(fm.getSwitchSummary().getSwitchGeneric()) )
					sb.append(p.getValue());
				
				// A filled KEYLIST is closed with $; for example, the value 1 2 writes " 1 2 $".
				if (p.getName().equals("KEYLIST"))
					sb.append(" $"); //$NON-NLS-1$
			}
			else if (p.getName().equals("KEYLIST") || p.getName().equals("GROUPSIZE"))
				sb.append(" $"); //$NON-NLS-1$
		}
	}
	
	public boolean propertyIsRequired ( PropertyDef propertyDef, FeatureMember instance )
	{
		if ( propertyDef.getName().equals("CF_UNCONDITIONAL") )
		{
			if ( DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric()) && 
					!DMSSwitchType.isPreISN07(instance.getSwitchSummary().getSwitchGeneric()) )
				return true;
			else
				return false;
		}
		
		return super.propertyIsRequired(propertyDef, instance);
	}	
}
