/*
 * Keeps CWR in step with CWT on the same station. It listens for DMS100 CWT feature action changes
 * and, on a station not being deactivated, requests CWR deactivations across the station's keys.
 * Then it passes the event to the superclass.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.util.ModelChangeEvent;
import strata.util.RuleViolationException;

public final class CWR extends SimpleFeature
{

	public void validate(FeatureMember instance)
	throws RuleViolationException
	{
		super.validate(instance);
	}
	
	public void establishReferences(Map map)
	{
		SwitchTypeBO switchTypeBO = getSwitchType();
		switchTypeBO.addModelChangeListener(
		    "DMS100.CWT.FEATURE_ACTION_CHANGE", this);
	}

	/**
	 * Returns taken before the superclass call, including the station and key-list checks, also
	 * skip super.modelChange for that event.
	 */
	public void modelChange(ModelChangeEvent event)
	{
		if (event instanceof FeatureActionChange)
		{
		    FeatureActionChange fac = (FeatureActionChange)event;
		    FeatureAction fa = fac.getFeatureAction();
		    FeatureMember fm = fa.getFeatureMember();
		    if (fa.getStationAction().isDeactivate()) return; // nothing to do when the station is deactivated
		    if (fm.getFeatureCode().equals("CWT"))
		    {
		        StationAction sa = fa.getStationAction();
		        if ((sa == null) || sa.isDeactivate()) return;
		        
		        if (sa == null)
		        {
		           Log.warning( "CWT anomaly: sa == null");
		           return;
		        }
		        // Missing station or key data is logged with a structure dump, and the key loop is
		        // skipped.
		        if (sa.getTargetStation() == null)
		        {
                    Log.warning( "CWT anomaly: sa.getTargetStation() == null\n" + sa.dumpStructure());
                    return;
                }

		        if (sa.getTargetStation().getKeysUnsorted() == null)
                {
                    Log.warning( "CWT anomaly: sa.getTargetStation().getKeysUnsorted == null\n" + sa.getTargetStation().dumpStructure());
                    return;
                }
		        
		        Iterator it = sa.getTargetStation().
		            getKeysUnsorted().iterator();
		        while ((it != null) && it.hasNext())
		        {
		            Key key = (Key)it.next();
		            // check for presence of CWR on the key first
         
                    FeatureMember cwr = key.findFeatureMember("CWR");
		            // An added action on a CWT being deactivated removes CWR from every key that
		            // has it. A removed CWT action instead requests CWR deactivation at the CWT
		            // member's key number for each key holding CWR.
		            if (fac.isAdded() && fm.isBeingDeactivated())
		            {
		                if (cwr != null)
                            sa.deactivate(key.getNumber(), "CWR" );
		            }
		            else if ((cwr != null) && fac.isRemoved())
		            {
                        sa.deactivate(fm.getKeyNumber(), "CWR" );
		            }
		        }
		    }
		}
		
		super.modelChange(event);
	}

}
