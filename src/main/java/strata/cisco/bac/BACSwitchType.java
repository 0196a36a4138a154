package strata.cisco.bac;

import java.beans.PropertyChangeEvent;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.pswitch.SwitchMessage;
import strata.pswitch.safari.dataSync.SingleThreadStationCollector;
import strata.util.ModelChangeEvent;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/**
 * A switch using BAC technology
 *
 */
public class BACSwitchType extends SwitchTypeBO {
	/**
	 * The version checks treat a null or empty version as not older. A version that cannot be
	 * parsed counts as 0.0, so it is older than both 5.5 and 7.0.
	 */
	static final long serialVersionUID = -8179140214155251616L;
	public static final String TYPE_CODE="BAC";
	/* (non-Javadoc)
	 * @see strata.common.bo.SwitchTypeBO#getChangeOECommand(strata.common.bo.StationAction.OEAction)
	 */
	public SwitchMessage getChangeOECommand(StationAction.OEAction stAction) {
		throw new Unimplemented();
	}
	
	public SwitchMessage getChangeStationTypeCommand(StationAction.StationTypeAction stAction) {
		//do nothing
		return null;
	}

	public void synchronizeExtensionModules(Station station) {
		//do nothing
	}

	/* (non-Javadoc)
	 * @see strata.common.bo.SwitchTypeBO#getStationEditor()
	 */
	public String getStationEditor() {
        throw new Unimplemented();
	}

	/**
	 * A feature member is primary when its key number is 0.
	 */
	public boolean isPrimary(FeatureMember fm) 
	{
        boolean isPrimary = false;
        if (fm.getKeyNumber()==0)
        {
            isPrimary = true;
        }           
		return isPrimary;

	}

	/**
	 * @see strata.common.bo.SwitchTypeBO#getSystemMessageCodeSuffix()
	 */
	public String getSystemMessageCodeSuffix() {
		return "_SAFARI";
	}	
	
	/**
	 * @see strata.common.bo.SwitchTypeBO#getOELenPropertyTypeCode()
	 */
	public String getOELenPropertyTypeCode() {
		return "SAFARI_WILDCARD_OE";
	}	
	
	/**
	 * All FXS Stations must have a Primary DN.
	 * 
	 * @param stAction
	 * @return StationActionMsg, or null if valid.
	 */
	public StationActionMsg validateDNPresent(StationAction stAction)
	{
		StationActionMsg stActionMsg = null;
		// A null action or a deactivation returns null (no message). A missing target station or
		// set category always returns the message. Otherwise the message is returned only when no
		// DN feature member exists at key number 0.
		if (stAction!=null && !stAction.isDeactivate())
		{
			stActionMsg = new StationActionMsg("VLD_1PDN_STN");
			
			if (stAction.getTargetStation()!=null && stAction.getTargetStation().getSetCategory()!=null)
			{
				if (stAction.findFeatureMember(0,"DN")==null)
				{
					return stActionMsg;
				}
			}
			else
			{
				return stActionMsg;
			}
		}
		return null;
	}	
	
	public String getImageName()
	{
		return "safari.jpg";
	}	 
	
	/**
	 * @see strata.common.bo.SwitchTypeBO#getCollector(Station, SwitchSummary, StatusListener)
	 */
	public Collector getCollector(Station station, SwitchSummary synchSwitchSummary, StatusListener statusListener)
		throws Exception 
	{
	    // The collector is given a one-element array holding only this station's directory number.
	    Collector collector = new SingleThreadStationCollector(synchSwitchSummary,new String[] {station.getDirectoryNumber()},statusListener);
		return collector;
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		// Forwards the event unchanged to this switch type's own listeners.
		firePropertyChange(event);
	}
	
	public void modelChange(ModelChangeEvent event) {
		fireModelChange(event);
	}
	
    /**
     * Find the customer group name of the first DN of the station
     * @param station The station object
     * @return The customer group name string
     */
	public String getCustomerGroupName(Station station)
	{
	    // Looks up the DN at key number 0. A missing DN and an empty profile name both give null.
	    FeatureMember dn = station.findFeatureMember(0, "DN");
	    if (dn == null)
	        return null;
	    
        String custGrp = dn.getPropertyValue("csgProfileName");
	    return "".equals(custGrp) ? null : custGrp;
	}
	
    public static boolean isPre5_5(String ver)
    {
        // For example, "5.4" gives true, "5.5" gives false and "abc" gives true.
        if (StringUtil.isEmpty(ver))
            return false;
        double nVer = 0.0;
        try
        {
            nVer = Double.parseDouble(ver);
        }
        catch (NumberFormatException nfe)
        {
            // Ignore
        }
        if (nVer < 5.5)
        {
            return true;
        }
        return false;
    }
    
    public static boolean isPre7_0(String ver)
    {
        if (StringUtil.isEmpty(ver))
            return false;
        double nVer = 0.0;
        try
        {
            nVer = Double.parseDouble(ver);
        }
        catch (NumberFormatException nfe)
        {
            // Ignore
        }
        if (nVer < 7.0)
        {
            return true;
        }
        return false;
    }
}
