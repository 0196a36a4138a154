package strata.pswitch.coppercom;

import java.util.Properties;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.util.Unimplemented;

public class CopperComSwitchType extends SwitchTypeBO
{
    static final long serialVersionUID =  1161628512160109602L;
    static final Properties orderCapabilities = new Properties();


    /**
     * Gets the name of the class that will be used
     * to view station details for switches of this
     * type.
     */
    public String getStationEditor() 
    {
		throw new Unimplemented();
    }


    /**
     * returns true if this station type has a DN associated with the key
     */
    public boolean isPrimary(FeatureMember ftMem)
    {
		throw new Unimplemented();
    }    

    public String getSystemMessageCodeSuffix()
    {
    	return "";
    }

    public StationActionMsg validateDNPresent(StationAction stAction)
	{
		return null;
	}


	public String getImageName() {
        throw new Unimplemented();
    }

    public Collector getCollector(
        Station lastSyncStation,
        SwitchSummary switchSummary,
        StatusListener listener)
    {
        throw new Unimplemented();
    }

    public Properties getOrderProcessingParamSet() {
        return orderCapabilities;
    }
}
