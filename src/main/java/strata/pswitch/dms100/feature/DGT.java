/*
 * Keeps a DGT feature on key 1 in line with the station's set category, and holds back DGT's own
 * activate command on analog stations while a line feature is being activated. It listens for
 * station type changes on the switch type. For an activating station it adds DGT when the category
 * is IBN or RES and removes it otherwise.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.SwitchMessage;

/**
 * This class represents the DGT feature in the DMS100.
 *
 */
public class DGT extends SimpleFeature
{
    static final long serialVersionUID = 2430609186783401490L;

    public void establishReferences(Map boMap)
    {
	SwitchTypeBO switchTypeBO = getSwitchType();
	// Registers this feature so that propertyChange is called when a station's type changes.
	switchTypeBO.addPropertyChangeListener("DMS100.STATION.TYPE", this);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
	if (event.getPropertyName().equals("DMS100.STATION.TYPE")) {
	    Station st = (Station)event.getSource();

	    if (st == null || st.getStationAction() == null) return;

	    // Only activating station actions are adjusted: DGT is added on key 1 when absent, or
	    // deactivated when present and the category is not IBN or RES.
	    if (st.getStationAction().isActivate()) {

		if (st.getStationType().getSetCategory().equals("IBN") || 
		    st.getStationType().getSetCategory().equals("RES")) {
		    
		    if ((st.getStationType().getSetCategory().equals("IBN") || 
			 st.getStationType().getSetCategory().equals("RES")) &&
			
			st.findFeatureMember(1,"DGT") == null) {
			st.getStationAction().activate(1,"DGT", new String[0]);
		    }
		} else if (st.findFeatureMember(1,"DGT") != null) {
		    st.getStationAction().deactivate(1,"DGT");
		    
		}
	    }
	}

    }

    public void establishActionDependencies(FeatureMember instance)
    {
	super.establishActionDependencies(instance);

	// For analog stations, an activating DN makes DGT depend on it and hand its commands to the
	// DN.
	if (! instance.getStation().isAnalog()) 
	    return;	
	
	FeatureMember fm = instance.findFeatureMember("DN");

	if (fm != null && fm.getAction().isActivate()) {	
	    instance.setDependsOn(fm);
	    fm.addCommandDelegator(instance);

	    return;
	}
    }

    public SwitchMessage getActivateMessage(FeatureMember instance)
    {
	if (instance.getStation().isAnalog()) {
	    
	    FeatureMember dn = instance.findFeatureMember("DN");
	

	    if (dn == null) {
		dn = instance.findFeatureMember("DLH");

		if (dn == null) {
		    dn = instance.findFeatureMember("MLH");
		}
	    }


	    // When a DN, DLH or MLH member is being activated, no separate DGT activate command is
	    // sent. Otherwise the superclass builds it.
	    if (dn != null && dn.getAction().isActivate())
		return null;

	}

	return super.getActivateMessage(instance);
    }

}
