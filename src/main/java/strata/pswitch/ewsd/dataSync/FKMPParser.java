/*
 * Brings the switch's feature key configuration groups in line with a report. On the first data
 * line it reads every existing group for the switch and marks each one deleted. Groups and keys
 * that appear in the report are then undeleted or created, so storing leaves unseen groups
 * deleted. Each line either names a group in its first space-separated token, followed by a
 * "key-feature" pair, or continues the current group with the pair alone. processParsedData stores
 * each group, logs groups that cannot be removed because a station still uses them, and fires a
 * configuration group event for the switch.
 */
package strata.pswitch.ewsd.dataSync;

import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.ConfigurationGroupBOKey;
import strata.common.bo.EWSDFKMP;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.ItemNotFoundException;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.Feature;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class FKMPParser extends EWSDDataParser {

	/**
	 * Loaded on the first data line and kept for the parser's lifetime; holds the existing groups
	 * plus any created while parsing.
	 */
	private BOCollection dbConfigGroups = null;
	/**
	 * Group that unnamed lines add keys to; it stays set from one line to the next.
	 */
	private ConfigurationGroup currentConfigGroup;

	public FKMPParser(String filename, SwitchSummary swSummary) {
		super(filename, swSummary);
	}

	protected void handleDataLine(String str) {
		// Only reads on the first call, because it checks for a null collection.
		readConfigGroups();
		int position = 0;
		String subparts[] = null, CFGNAME = "", featCode;

		String parts[] = StringUtil.split(str, " ");

		if (parts.length >= 1) {

			// If there a FKMP NAME it will be in this particular part
			if (parts[0].indexOf("-") == -1) {
				CFGNAME = parts[0].trim();
			}

			// When a name is present, the key-feature pair is the second token, so position moves
			// to 1.
			if (!CFGNAME.equals("")) {
				position++;

				// Reset before searching so that an unknown name creates a new group instead of
				// reusing the previous one.
				currentConfigGroup = null;
				Iterator i = dbConfigGroups.iterator();
				while (i.hasNext()) {
					ConfigurationGroup grp = (ConfigurationGroup)i.next();
					if (grp.getName().equals(CFGNAME)) {
						currentConfigGroup = grp;
						currentConfigGroup.setIsDeleted(false);
						break;
					}
				}

				if (currentConfigGroup == null) {
					// New groups get component 0 and type "STD DSL" and join the collection so
					// that processParsedData stores them.
					currentConfigGroup = new EWSDFKMP();
					currentConfigGroup.setName(CFGNAME);
					currentConfigGroup.setPkSwitch(swSummary.getPkSwitch());
					currentConfigGroup.setCPEComponent(new Integer(0));
					currentConfigGroup.setGroupTypeCode("STD DSL");
					dbConfigGroups.add(currentConfigGroup);
				}
			} else {
				if (currentConfigGroup == null) {
					// We should never get into this situation, but in case we get an incorrectly formatted line or something else comes up
					// that we were not expecting to get, let's gracefully return
					return;
				}
			}

			// For "GRP1 3-CFW" this gives key 3 and feature "CFW"; a following line "5-DND" adds
			// key 5 to GRP1.
			subparts = StringUtil.split(parts[position], "-");
			Integer keyNum = NumberUtil.getInteger(subparts[0].trim());
			featCode = subparts[1].trim();

			if (!featCode.equals("")) {
				try {
					// A feature the switch does not know drops the whole line, whether the lookup
					// returns null or throws.
					Feature feature = SwitchManager.getSwitchManager().getFeature(swSummary.getPkSwitch(), featCode);
					if (feature == null) {
						throw new ItemNotFoundException("cant find switch feature:" + featCode);
					}
				} catch (ItemNotFoundException e) {
					Log.error("!!! MAJOR ISSUE !!! Unable to add: " + featCode + " to the FKMP: " + currentConfigGroup.getName() + " because we DO NOT KNOW about: " + featCode);
					return;
				}

				// A key-feature pair that is already present is undeleted rather than added twice.
				if (!currentConfigGroup.contains(keyNum, featCode)) {
					try {
						ConfigurationFeatureKey cfk = new ConfigurationFeatureKey(keyNum);
						cfk.setFeatureCode(featCode);
						cfk.setPkSwitch(swSummary.getPkSwitch());
						cfk.setConfigGroupSID(currentConfigGroup.getConfigGroupSID());
						currentConfigGroup.add(cfk);
					} catch (Exception e) {
						Log.error("!!! MAJOR ISSUE !!! Unable to add: " + featCode + " to the FKMP: " + currentConfigGroup.getName());
					}
				} else {
					try {
						currentConfigGroup.get(keyNum, featCode).undelete();
					} catch (BOException e) {
						Log.error(e, "Error Unmarking deletion flag from bo");
					}
				}
			}
		}
	}

	protected void processParsedData() {
		Iterator i = dbConfigGroups.iterator();
		while (i.hasNext()) {
			ConfigurationGroup grp = (ConfigurationGroup)i.next();
			try {
				// Each group is stored in its own try, so one failure does not stop the others.
				grp.store();
			} catch (BOException e) {
				SystemMessage sm = e.getSystemMessage();
				if (sm != null && sm.getCode().equals("CFG_GRP_DATA_EXISTS")) {
					Log.error("Unable to Delete FKMP <" + grp.getName() + "> From Database Because it is still attached to a Station, even though it is NOT in the FKMP Sync File from the Switch");
				} else {
					Log.error(e, "Error storing FKMP to DB: " + grp.getName());
				}
			}
		}
		ParamSet ps = new ParamSet();
		ps.setParam("pkSwitch", swSummary.getPkSwitch().toString());
		// Fired after every store attempt, even failed ones, with the switch key as its only
		// parameter.
		EventRegistry.getEventRegistry().fireEvent("strata.sa.configGrpEvent", ps);
	}

	private void readConfigGroups () {
		if (dbConfigGroups == null) {
			try {
				dbConfigGroups = BO.readCollection(ConfigurationGroupBOKey.class, " IN_SID=" + swSummary.getPkSwitch());
			} catch (BOException e) {
				Log.error(e, "Error reading in FKMPs for EWSD FKMP Synchronization with Switch: " + swSummary.getSwitchId());
			}
			// Marking every loaded group deleted means any group that no report line matches stays
			// deleted when it is stored.
			Iterator i = dbConfigGroups.iterator();
			while (i.hasNext()) {
				BO bo = (BO)i.next();
				bo.delete();
			}
		}
	}
}
