package strata.pswitch;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.Collection;
import java.util.Properties;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.util.Filter;
import strata.util.ModelChangeListener;
import strata.util.VetoableModelChangeListener;

/**
 * Contract for a switch type; it is Comparable and listens for property and model changes, with
 * the ability to veto them.
 */
public interface SwitchType
	extends Comparable, PropertyChangeListener, VetoableChangeListener,
	ModelChangeListener, VetoableModelChangeListener
{

	/**
	 * Type codes; some differ from their constant names, e.g. GTD5 holds "GTD-5" and P5ESS holds
	 * "5ESS".
	 */
	public static final String A2 		= "A2";
	public static final String C15 		= "C15";
	public static final String DMS100	= "DMS100";
	public static final String EWSD 	= "EWSD";
	public static final String GTD5 	= "GTD-5";
	public static final String P1AESS 	= "1AESS";
	public static final String SYSTEMX 	= "SYSTEMX";
	public static final String P5ESS 	= "5ESS";
	public static final String SAFARI 	= "SAFARI";
	public static final String COPPERCOM = "COPPERCOM";
	public static final String GLENAYRE = "GLENAYRE";
	public static final String BTSM = "BTSM";
	public static final String QUANTIX = "QUANTIX";
	public static final String CS1000 = "CS1000";
	public static final String MCS = "MCS";
	public static final String VOCAL = "VOCAL";
	public static final String ASVM = "ASVM";


	/**
	 * Factory that builds the switch commands for this type.
	 */
	public SwitchCommandFactory getSwitchCommandFactory();



	public String getCode();
	public String getStationEditor();


	public boolean isPrimary(FeatureMember featureMember);
	public String getSystemMessageCodeSuffix();
	public StationActionMsg validateDNPresent(StationAction action);
	public String getOELenPropertyTypeCode();

	/**
	 * Determines whether the specified station model of a station is analog.
	 * Having this information allows the EO Order generator to determine if 
	 * the order has an analog station on it.  
	 * @param model the ISAM station model of the station.
	 * @return true if the station is analog. False otherwise.
	 */
	public boolean isAnalog(StationModel model);

	/**
	 * Determines whether the specified station type of a station is analog.
	 * Having this information allows the EO Order generator to determine if 
	 * the order has an analog station on it.  
	 * @param stationType the type of the station.  This is the EO station type value.
	 * @return true if the station is analog. False otherwise.
	 */
	public boolean isAnalog(StationType stationType);

	/**
	 * Very specific to the UI.
	 */
	public String getImageName();

	/**
	 * Collector that reads a station's data from the switch; may throw any Exception.
	 */
	public Collector getCollector(Station station, SwitchSummary summary, StatusListener statusListener)
		throws Exception;



	/**
	 *	Return boolean true if terminalID is an integer and not null, false otherwise
	 */
	public boolean isTerminalID(String terminalID);

	public Properties getOrderProcessingParamSet();

	/**
	 * Overloads with and without a station action to filter against.
	 */
	public Filter getActivatableFeatureFilter(StationAction action);
	public Filter getActivatableFeatureFilter();
	public Filter getLCCCompatAccessibleFeatFilter(StationAction action);


	public DataIntegrityChecker getDataIntegrityChecker();

	public String getCustomerGroupName(Station station);
	public String getAbbreviation();



	/**
	 * Knows the virtual stations for this station's switchtype.
	 * 
	 * @return boolean. true if station's extension is a virtual station.
	 */
	public boolean isVirtualStation(Station station);

	/**
	 * Retrieve FeaturePackage subcategories from the switch.
	 * 
	 * @return Collection of strings. Items that match name of a feature package.
	 */
	public Collection getFeaturePackageSubcategories (String relatedSwitchType);


	public Collection getPropertyDefs();

	public boolean isVoiceMailOnlyServer();

	/**
	 * Will return the SIP FeatureMember for this station of certain switch types
	 */
	public FeatureMember getSIPFeature(Station station);


	/**
	 * Returns the domain name of the switch that all SIP components reside on
	 * Should be overridden by specific switch types
	 */
	public String getSIPDomainName(Station station);


	/**
	 * Returns a SwitchMessage rather than a Command array.
	 */
	public SwitchMessage getChangeStationTypeCommand(StationAction.StationTypeAction action);
	public SwitchMessage getChangeOECommand(StationAction.OEAction action);

	public void synchronizeExtensionModules(Station aStation);

}
