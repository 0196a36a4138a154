/*
 * Defines the CS1000 switch type: it supplies the command factory, station editor class, message
 * code suffix and image name, plus the rules for this switch. Key 0 is the primary key, and a
 * station type with no keys is analog. validateDNPresent flags a station action unless it carries
 * an SCR or MCR feature. getCollector builds a collector for syncing one directory number, and
 * getOECode shortens OE codes on Option 11 switches.
 */
package strata.pswitch.cs1000;

import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Collector;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.connection.SwitchUnavailable;
import strata.pswitch.cs1000.dataSync.CS1KCollector;

public class CS1000SwitchType extends SwitchTypeBO 
{
    private final static String EDITOR = "strata.sa.CS1000StationEditorPanel";

    public Station getStation(Switch pswitch, String oeCode)
        throws NoSuchBOException, SwitchUnavailable
    {
        Log.info("CS1000SwitchType.getStation() enter");
        return null;
    }

    /**
     * Extension modules are not synchronized for this switch type.
     */
    public void synchronizeExtensionModules(Station station) {}

    /**
     * Gets an instance of the SwitchCommandFactory
     * that is used to process StationAction objects.
     */
    public SwitchCommandFactory getSwitchCommandFactory(){
        // Each call creates a new factory.
        return new CS1000CommandFactory();
    }

    /**
     * Gets the name of the class that will be used
     * to view station details for switches of this
     * type.
     */
    public String getStationEditor(){
        return EDITOR;
    }

    public String getSystemMessageCodeSuffix() {
        return "_CS1000";
    }

    public String getOELenPropertyTypeCode(){
        return "CS1000_OE_TYPE_WILDCARD";
    }


    public boolean isPrimary(FeatureMember ftMem)
    {
        // Only key number 0 counts as primary; every other key number returns false.
        return (ftMem.getKeyNumber() == 0  );
    }


    /**
     * Determine if the station type of stationModel is analog
     */
    public boolean isAnalog(StationModel stationModel) {
        if (stationModel == null)
        {
            return false;
        }
    	
        // The type is resolved from this switch type's code and the model's type code. A null
        // model or an unresolved type gives false.
        StationType stType = SwitchTypeManager.getStationType(this.getCode() , stationModel.getTypeCode());
        return isAnalog(stType);
    	
    }


    public boolean isAnalog(StationType stType) {
        if (stType == null)
        {
            return false;
        }
    	
        // A type with 0 keys is analog; for example a type with 2 keys is not.
        if (stType.getNumberOfKeys() == 0)
        {
            return true;
        }
        
    	return false;    	
    }
    public StationActionMsg validateDNPresent(StationAction stAction)
	{
		StationActionMsg stActionMsg = null;

		if(stAction == null)
			return null;
					
		// The message is returned unless some feature action targets feature code SCR or MCR. A
		// station action with no feature actions therefore returns the message, and a null one
		// returns null.
		stActionMsg = new StationActionMsg("VLD_PDN_STN");
		Iterator i = stAction.getFeatureActions().iterator();
		while(i.hasNext()){
			FeatureAction ft = (FeatureAction)i.next();
			FeatureMember fm = ft.getTargetFeatureMember();
			if(fm.getFeatureCode().equals("SCR") || fm.getFeatureCode().equals("MCR")){
				stActionMsg = null;
				break;
			}			
		}

		return stActionMsg;
	}

    public String getImageName()
    {
        return "cse1000.gif";
    }


	public Collector getCollector(
		Station lastSyncStation,
		SwitchSummary synchSwitchSummary,
		StatusListener listener)
		throws Exception
	{
		String directoryNumber = lastSyncStation.getDirectoryNumber();
		// escape quotes so the number cannot break out of the SQL literal
		String dnLiteral = directoryNumber == null ? null : directoryNumber.replace("'", "''");
		BO.read(DirectoryNumber.class, "directory_number='"+dnLiteral+"'");
		// Reports 20 percent to the listener after the directory number lookup.
		listener.sendPercentComplete(20);
		
		// The collector receives the unescaped number as its only directory number.
		Collector collector = new CS1KCollector (
			synchSwitchSummary, new String[]{directoryNumber}, listener);
		
		return collector;
	}
        
        	    
    public String getOECode(OE oe)
    {
     	Integer pkSwitch = oe.getPkSwitch();
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        // Option 11 switches use a shortened OE code; all others use the OE's code as stored.
        if(ss.isOption11Switch())
        {
            String code = oe.getCode();
        	// The code needs at least four whitespace-separated fields or the index throws. For
        	// example "a b c d e" returns "a d". Leading whitespace yields an empty first field.
        	String[] parts = code.split("\\s+");
        	return parts[0]+" "+parts[3];
        }
        else
        {
            return oe.getCode();
        }
    }
}
