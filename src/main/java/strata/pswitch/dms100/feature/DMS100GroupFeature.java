/*
 * Lets a group feature follow deactivate and cancel-deactivate events that the switch type
 * broadcasts for a feature action. Each event's source is a FeatureAction. Its station action's
 * feature actions are searched for the first one with this feature's code, and that one is
 * deactivated or reactivated.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.SwitchTypeBO;

public abstract class DMS100GroupFeature extends SIPSimpleFeature {

	private static final long serialVersionUID = 3520553863876905434L;

	public void establishReferences(Map boMap)
	    {
		SwitchTypeBO switchTypeBO = getSwitchType();
		switchTypeBO.addPropertyChangeListener("DMS100.DMS100GROUPFEATURE.DEACTIVATE_GROUP_FEATURE", this);
		switchTypeBO.addPropertyChangeListener("DMS100.DMS100GROUPFEATURE.CANCEL_DEACTIVATE_GROUP_FEATURE", this);
	    }

	    public void propertyChange(PropertyChangeEvent event)
	    {
		if (event instanceof PropertyChangeEvent)
		  if (event.getPropertyName().equals("DMS100.DMS100GROUPFEATURE.DEACTIVATE_GROUP_FEATURE")) {
		    FeatureAction faction = (FeatureAction)event.getSource();
		    
		    Iterator iterator = faction.getStationAction().getFeatureActions().iterator();

		    while (iterator.hasNext()) {
		    	FeatureAction fa = (FeatureAction)iterator.next();
		    	
		    	// Only the first matching action that is not already deactivating is deactivated,
		    	// and the return stops the search after it.
		    	if (fa.getFeatureCode().equals(getFeatureCode()) && !fa.isDeactivate()) {
		    		fa.getStationAction().deactivate(fa.getFeatureMember());
		    		return;
		    	}
		    }
		    
		  } else if (event.getPropertyName().equals("DMS100.DMS100GROUPFEATURE.CANCEL_DEACTIVATE_GROUP_FEATURE")) {
		    FeatureAction faction = (FeatureAction)event.getSource();
		    
		    Iterator iterator = faction.getStationAction().getFeatureActions().iterator();
		    
		    while (iterator.hasNext()) {
		    	FeatureAction fa = (FeatureAction)iterator.next();
		    	
		    	// On cancel, the first matching action that is deactivating is reactivated on its
		    	// parent key, and its WARNING_DEACTIVATE_GROUP message, if any, is removed.
		    	if (fa.getFeatureCode().equals(getFeatureCode()) && fa.isDeactivate()) {
		    		fa.getStationAction().reactivate(fa.getParentKey(), getFeatureCode());
		    		FeatureActionMsg actionMsg = null;
		    		Iterator iter = fa.getFeatureActionMessages().iterator();
		    		
		    		while (iter.hasNext()) {
		    			FeatureActionMsg fMsg = (FeatureActionMsg)iter.next();
		    			
		    			// The search stops at the first message with this code, so only one such
		    			// warning is removed per event.
		    			if (fMsg.getCode().equals("WARNING_DEACTIVATE_GROUP")) {
		    				actionMsg = fMsg;
		    				break;
		    			}
		    		}
		    		
		    		fa.remove(actionMsg);
		    		
		    		return;
		    	}
		    }		    
		  }
	    }


	public DMS100GroupFeature() {
		super();
	}

}
