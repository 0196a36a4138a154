package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;

	public class CW extends SimpleFeature
	{
		 
		static final long serialVersionUID = 8295466644096604805L;
		
		/**  
                 * When the CW instance is being deactivated, a CCW  
                 * FeatureAction that is also a deactivation is added  
                 * as a command delegator of the CW deactivate action.  
                 */ 
		public void establishActionDependencies(FeatureMember cw)
		{
			// Only a deactivation links CCW. The CCW action becomes a command delegator only if it
			// exists and is itself a deactivation, so other CCW actions stay independent.
			if(cw.isBeingDeactivated())
			{
				FeatureAction cwDeactivate = cw.getAction(); 
				FeatureAction ccwFeatureAction = cwDeactivate.findFeatureAction("CCW");              
                 if (ccwFeatureAction != null && ccwFeatureAction.isDeactivate())                     
                        cwDeactivate.addCommandDelegator(ccwFeatureAction);   
			}		
		}
	
	}
