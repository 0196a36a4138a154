package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * This is the step in the CPU feature wizard that handles the logic that will
 * add the keys assigned to the CPU stations to the feature group.
 * 
 * @see strata.sa.group.groupwizard.CPUSelectStationsStep
 * 
 */

public class CPUKeyAssignmentStep extends KeyAssignmentStep {
	private Map cpuKeyListMap;
	private int groupNumber;

	public CPUKeyAssignmentStep(Wizard wizard) {
		super(wizard);
	}

	/**
	 * Sets the map of key lists to this step.
	 * 
	 * @param _cpuKeyListMap
	 *            The map of key lists.
	 * @see strata.sa.group.groupwizard.CPUKeyAssignmentPanel
	 */
	public void setKeyListMap(Map _cpuKeyListMap) {
		cpuKeyListMap = _cpuKeyListMap;
	}

	/**
	 * Creates a filter to ensure only valid key actions are displayed in the
	 * key assignment panel. Key 1 of stations that are ACD members and keys
	 * that already host other features are not allowed.
	 * 
	 * @return Filter The filter that will not display key 1 of ACD members or
	 *         keys that have FeatureActions.
	 */
	protected Filter getKeyFilter() {
		// The filter is built once and cached.
		if (keyFilter != null)
			return keyFilter;

		keyFilter = new Filter() {
			public boolean meetsCriteria(Object keyAction) {
				KeyAction action = (KeyAction) keyAction;
				Key key = action.getTargetKey();

				// Key 1 is allowed only when the station has no ACD member on key 1. Any other key
				// is allowed only if it hosts no feature actions. Key 1 is not checked for feature
				// actions.
				if (key.getNumber() == 1) {
					return action.getStationAction().findFeatureMember(1, "ACD") == null;
				} else {
					if (action.getFeatureActions().size() > 0) {
						return false;
					}
					return true;
				}
			}
		};

		return keyFilter;
	}

	/**
	 * This method completes the CPU workflow from the key table panel. If the
	 * switch supports group numbers the GNFCEnabledCPU step is used. Otherwise
	 * the GNFCDisabledCPU is used.
	 * 
	 * @return Step The ending step of the workflow. This could be the Error
	 *         Occurred panel.
	 */
	public Step finish() {
		// Any exception from either path is logged and turned into an ErrorOccurredStep, which the
		// panel shows.
		try {
			if (getTargetGroup().getSwitchSummary().isGNFCEnabled()) {
				finishGNFCEnabledCPU();
			} else {
				finishGNFCDisabledCPU();
			}
		} catch (Exception exp) {
			Log.error(exp);
			return new ErrorOccurredStep(getWizard());
		}

		return getFunctionComplete();
	}

	/**
	 * This method requires a CPU_LEN property (the first selected station).
	 * Next it adds each station to the GroupAction with the keys and their key
	 * lists.
	 * 
	 * @throws Exception
	 */
	private void finishGNFCDisabledCPU() throws Exception {
		// CPU_LEN defaults to the terminal of the first station the key map yields. With an empty
		// map, next() throws, and the result is the error step.
		if (getTargetGroup().getPropertyValue("CPU_LEN").equals("")) {
			StationAction stnAction = (StationAction) getStationKeyMap()
					.keySet().iterator().next();
			// TODO: verify that the property for the line equipment number is
			// terminal
			getTargetGroup().setPropertyValue("CPU_LEN",
					stnAction.getTargetStation().getTerminal());
		}

		// Worker.post runs the task away from the event thread while this call waits, keeping the
		// GUI repainting. Exceptions from run() are rethrown here.
		Worker.post(new Task() {
			public Object run() throws Exception {
				Iterator i = getStationKeyMap().keySet().iterator();
				while (i.hasNext()) {
					StationAction stnAction = (StationAction) i.next();
					// Every station in the map needs a non-null key at this point; a null would
					// throw and end in the error step.
					Integer keyNum = (Integer) getStationKeyMap().get(
							stnAction);
					getGroupAction().getTargetGroup().addMember(stnAction,
							keyNum.intValue());
					// Set the key list on the CPU feature member
					String keyListVal = (String) cpuKeyListMap.get(stnAction);
					// A key list is applied only when it is non-empty and a CPU member exists on
					// the assigned key after addMember; otherwise the station is left as added.
					if ((keyListVal != null) && !keyListVal.equals("")) {
						FeatureMember cpu = stnAction.findFeatureMember(
								keyNum.intValue(), "CPU");
						if (cpu == null)
							continue;
						else {
							cpu.setPropertyValue("KEYLIST", keyListVal);
						}
					}
				}
				return null;
			}
		});

	}

	/**
	 * This method requires a CPU_GRP_NUM property. Next it adds each station to
	 * the GroupAction with the keys and their key lists.
	 * 
	 * @throws Exception
	 */
	private void finishGNFCEnabledCPU() throws Exception {
		// An unset group number gives "0", because the field defaults to 0; group 12 is stored as
		// "12".
		if (getTargetGroup().getPropertyValue("CPU_GRP_NUM").equals("")) {
			getTargetGroup().setPropertyValue("CPU_GRP_NUM",
					"" + getGroupNumber());
		}

		Worker.post(new Task() {
			public Object run() throws Exception {
				Iterator i = getStationKeyMap().keySet().iterator();
				while (i.hasNext()) {
					StationAction stnAction = (StationAction) i.next();
					Integer keyNum = (Integer) getStationKeyMap().get(stnAction);
					getGroupAction().getTargetGroup().addMember(stnAction, keyNum.intValue());
					// Set the key list on the CPU feature member
					String keyListVal = (String) cpuKeyListMap.get(stnAction);
					if ((keyListVal != null) && !keyListVal.equals("")) {
						FeatureMember cpu = stnAction.findFeatureMember(keyNum.intValue(), "CPU");
						if (cpu == null)
							continue;
						else {
							cpu.setPropertyValue("KEYLIST", keyListVal);
						}
					}
				}
				return null;
			}
		});
	}

	/**
	 * Gets the group number.
	 * 
	 * @return int The group number.
	 */
	public int getGroupNumber() {
		return groupNumber;
	}

	/**
	 * Sets the group number.
	 * 
	 * @param groupNumber
	 *            The number of the group.
	 */
	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}
}
