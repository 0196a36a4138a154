/*
 * Supplies the SystemX switch type's answers to the shared switch-type base. These include a new
 * command factory per call, the station editor's class name, fixed text messages for station-type
 * and OE changes, and one order-processing property set. Station lookup and DN validation return
 * null, and extension-module synchronization does nothing.
 */
package strata.pswitch.systemx;

import java.util.Properties;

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
import strata.util.Unimplemented;

public class SystemXSwitchType extends SwitchTypeBO {

	public static String EDITOR = "strata.sa.DMS100StationEditorPanel";
	
	/**
	 * A single static Properties object is returned by getOrderProcessingParamSet, so a change
	 * made through any caller is seen by every instance.
	 */
	final static Properties orderCapabilities = new Properties();	

	public SystemXSwitchType() {
	}
	
	@Override
	public boolean isPrimary(FeatureMember ftMem) {
		throw new Unimplemented(); // SystemX TBD
	}
	
	@Override
	public Station getStation(SwitchSummary pswitchSummary, String oeCode) throws NoSuchBOException, SwitchUnavailable {
		// Returns null for every switch summary and OE code.
		return null;
	}

	@Override
	public SwitchCommandFactory getSwitchCommandFactory() {
		return new SystemXCommandFactory();
	}

	@Override
	public String getSystemMessageCodeSuffix() {
		return "";
	}

	@Override
	public String getOELenPropertyTypeCode() {
		throw new Unimplemented();
	}

	@Override
	public StationActionMsg validateDNPresent(StationAction stAction) {
		// Returns no message object, whatever the station action.
		return null;
	}

	@Override
	public String getStationEditor() {
		return EDITOR;
	}

	@Override
	public SwitchMessage getChangeStationTypeCommand(StationAction.StationTypeAction stationAction) {
		// The message text is fixed and does not depend on the action passed in.
		return new StringSwitchMessage("SysX ChangeStationTypeCommand");
	}

	@Override
	public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction) {
		// As above, the text ignores the OE action.
		return new StringSwitchMessage("SysX ChangeOECommand");
	}

	@Override
	public void synchronizeExtensionModules(Station station) {
		
	}

	@Override
	public String getImageName() {
		throw new Unimplemented();
	}

	@Override
	public Collector getCollector(
		Station station,
		SwitchSummary pswitchSummary,
		StatusListener statusListener) {
		throw new Unimplemented();
	}		

	@Override
	public Properties getOrderProcessingParamSet()
	{
		return orderCapabilities;
	}	
}
