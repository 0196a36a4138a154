package strata.pswitch.ss1a;

import java.util.Iterator;
import java.util.Properties;

import strata.common.bo.BO;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SwitchUnavailable;
import strata.pswitch.ss1a.dataSync.SS1ACollector;

public class SS1ASwitchType extends SwitchTypeBO {

    public static String EDITOR = "strata.sa.SS1AStationEditorPanel";

    /**
     * Shared static instance with no entries set here; getOrderProcessingParamSet hands out this
     * same object, so a caller's changes are seen by every later caller.
     */
    final static Properties orderCapabilities = new Properties();
    

    /**
     * Given a OEAction returns a Command instance which is used in submitAtomicOEAction operation in
     * SwitchDriver interface.
     */
     public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction){
        
        // The same fixed message text is returned whatever the action holds.
        return new StringSwitchMessage("1AESS ChangeOECommand");
     }


    /**
     * Given an OE this will return the Station with the provided OE. 
     */
    public Station getStation(SwitchSummary pswitchSummary, String oeCode) throws NoSuchBOException, SwitchUnavailable {
	//!!TODO: Leave this blank for now.
	return null;
    }


    /**
     * Given a StationType action, this will return the Command
     * associated with the StationTypeAction.
     */
    public SwitchMessage getChangeStationTypeCommand(StationAction.StationTypeAction stationAction){
        
        // The same fixed message text is returned whatever the action holds.
        return new StringSwitchMessage("1AESS ChangeStationTypeCommand");
    }


    /**
     * synchronizeExtensionModules
     * 
     * @param station 
     */
    public void synchronizeExtensionModules(Station station) {
    }

        
    /**
     * Returns a CommandFactory which can assembly the command message to be
     * sent to Switch Access Server.
     */
    public SwitchCommandFactory getSwitchCommandFactory(){
        return new SS1ACommandFactory();
    }

    /**
     * This is to retrieve the name of StationEditor(s) associated with this
     * SwitchTypeBO.
     */
    public String getStationEditor() {
        return EDITOR;        
    }

    /**
     * PSwitchServices.getStation requires this method
     * The logic behind this is we need 
     * to know is there any relationship between DN and FeatureCode,  if there
     * is then the feature member is primary and return true; otherwise, return false.
     *
     * For example, the DN feature is a primary one so it is specified here.
     */
    public boolean isPrimary(FeatureMember ftMem) {
	// Only the feature code "DN" counts as primary; every other code, including other DN-like
	// codes, returns false.
	if(ftMem.getFeatureCode().equals("DN")) return true;
        return false;
    }
    public String getSystemMessageCodeSuffix(){
        return "_1AESS";
    }

    /**
     *  Returns the PropertyTypeCode to be used in conjunction with the
     *  PropertyTypeManager to get the default OE length in <code>StationBO.computeName()</code>
     */
    public String getOELenPropertyTypeCode(){
        return "1AESS_OE_TYPE";
        
    }

    /**
     * Returns null when there is nothing to check or a DN is present, otherwise a VLD_PDN_STN
     * message.
     */
    public StationActionMsg validateDNPresent(StationAction stAction) {
	StationActionMsg inValidity = null;
        // A null action yields no message at all, not the missing-DN message.
        if(stAction == null) return null;
	
	// Invalid unless a DN feature action is present
	inValidity = new StationActionMsg("VLD_PDN_STN");
	
        // An action with no feature actions keeps the VLD_PDN_STN message; the first DN target
        // found clears it and stops the scan.
        Iterator i = stAction.getFeatureActions().iterator();
        FeatureAction ft;
        FeatureMember fm = null;
        while(i.hasNext()) {
            ft = (FeatureAction) i.next();
            fm = ft.getTargetFeatureMember();
            if(fm.getFeatureCode().equals("DN")) {
		inValidity = null;
		break;
            }
        }
        return inValidity;
    }
        
    /**
     * Gets the image name of the provider.
     */
    public String getImageName(){
	return "SS1ASwitch.jpg";
    }

   /**
     * Returns the Collector Type for this Station.
     */
    public Collector getCollector(Station station, SwitchSummary synchSwitchSummary, StatusListener listener) throws Exception {
        
        
        // The DN is put through quoteLiteral before it is embedded in the where clause.
        String directoryNumber = station.getDirectoryNumber();
                
        //look up DN object
        BO.read(DirectoryNumber.class,"directory_number='"+quoteLiteral(directoryNumber)+"'");
        
        // Progress is reported only after the DN lookup has returned.
        listener.sendPercentComplete(20);
        
        //this one depends on primary DN
        Collector collector = new SS1ACollector(synchSwitchSummary, 
                                            new String[] {directoryNumber}, 
                                            listener);
        return collector;
    }
    
    /**
     * Returns the properties pertaining to this switch type.
     */
    public Properties getOrderProcessingParamSet(){
        // Returns the shared instance directly, not a copy.
        return orderCapabilities;
    }

    /**
     * Doubles single quotes so the value stays within an SQL string literal.
     */
    private static String quoteLiteral(String value) {
        // A null value passes through as null. "a'b" becomes "a''b", which the SQL literal reads
        // back as a'b.
        if (value == null) return null;
        return value.replaceAll("'", "''");
    }
        

}
