/*
 * Narrows the parent support filter. Features whose parent code is VIDEOCOLLAB or WEBCOLLAB pass
 * only on switches whose generic satisfies A2SwitchType.isVersion18_0_20_0OrLater or is exactly
 * 17.0.22.0. Every other object keeps the parent's verdict.
 */
package strata.pswitch.a2;

import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.IsSupportedFilter;

public class BySwitchVersionFilter extends IsSupportedFilter
{
	public boolean meetsCriteria( Object obj )
	{
		if ( super.meetsCriteria( obj ) )
		{
			if ( obj instanceof SwitchFeature )
			{
				SwitchFeature f = (SwitchFeature) obj;
				
				if ( f.getParentFeatureCode().equals( "VIDEOCOLLAB" ) ||
					 f.getParentFeatureCode().equals( "WEBCOLLAB" )  )
				{
						// Looks up the feature's switch by the pkSwitch in its key to read its
						// generic.
						SwitchSummary ss = 
							SwitchManager.getSwitchManager().getSwitchSummary( 
									f.getKey().pkSwitch );
						
						if ( ! A2SwitchType.isVersion18_0_20_0OrLater( 
								ss.getSwitchGeneric() ) &&
								!ss.getSwitchGeneric().equals("17.0.22.0"))
						{
							return false;
						}else{
							return true;
						}
				} else {
					return true;		
				}
			} else {
				return true; 
			}
		} else {
			return false;
		}
	}
}
