/*
 * Switch type for SBC devices that fills in type-specific behaviour for the SwitchTypeBO base and
 * relays property and model change events through the base's fire methods. Several station
 * operations are not supported here: OE changes and the station editor throw Unimplemented,
 * station type changes yield no command, and extension module sync does nothing.
 */
package strata.genband.sbc;

import java.beans.PropertyChangeEvent;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.pswitch.SwitchMessage;
import strata.pswitch.safari.dataSync.SingleThreadStationCollector;
import strata.util.ModelChangeEvent;
import strata.util.Unimplemented;

public class SBCSwitchType extends SwitchTypeBO {
    public SBCSwitchType() {
    }

    static final long serialVersionUID = -9064051789029892769L;
    public static final String TYPE_CODE = "SBC";
    
    public SwitchMessage getChangeOECommand( StationAction.OEAction oeAction ) {
		throw new Unimplemented();
	}

    public SwitchMessage getChangeStationTypeCommand( StationAction.StationTypeAction stationTypeAction )
    {
    	return null;
	}

    public void synchronizeExtensionModules( Station station )
    {
	}

    public String getStationEditor()
    {
    	throw new Unimplemented();
    }
    
    /**
     * A feature member is primary exactly when its key number is 0.
     */
    public boolean isPrimary( FeatureMember fm ) {
    	boolean isPrimary = false;
    	if (fm.getKeyNumber() == 0) {
    		isPrimary = true;
    	}
    	return isPrimary;
    }
    
    public String getImageName() {
        return "SBC.jpg";
    }
    
    /**
     * Syncs only this one station, passing its directory number as the single entry of the
     * collector's number array.
     */
    public Collector getCollector( Station station, SwitchSummary synchSwitchSummary,
            StatusListener statusListener ) throws Exception        {
            Collector collector = new SingleThreadStationCollector( synchSwitchSummary,
                        new String[]{ station.getDirectoryNumber() }, statusListener );
            return collector;
        }
    
    public void propertyChange( PropertyChangeEvent event ) {
		firePropertyChange(event);
	}
    
    public void modelChange(ModelChangeEvent event) {
        fireModelChange( event );
    }
    
    /**
     * Reads csgProfileName from the member returned by findFeatureMember(1, "DN"). It returns null
     * when there is no such member or the value is empty.
     */
    public String getCustomerGroupName(Station station) {
    	String custGrp;
    	FeatureMember dn = station.findFeatureMember(1,"DN");
    	if (dn == null) return null;
    	custGrp = dn.getPropertyValue("csgProfileName");
    	return "".equals(custGrp) ? null : custGrp;
    }

}
