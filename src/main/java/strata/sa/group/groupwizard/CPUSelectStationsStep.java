package strata.sa.group.groupwizard;

import strata.common.bo.BOCollection;
import strata.common.bo.Group;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.DataSetterException;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * The class describes the station selection step of the CPU feature workflow.
 * This step is used to select and add stations to the new CPU group.
 * 
 * @see strata.sa.group.groupwizard.SelectStationsStep
 * @see strata.sa.group.groupwizard.CPUKeyAssignmentStep
 * 
 */
public class CPUSelectStationsStep extends SelectStationsStep {

	public CPUSelectStationsStep(Wizard wizard) {
		super(wizard);
	}

	/*
	 * Returns if a station action is valid to be added. The station can't
	 * already have a CPU feature on it.
	 * 
	 * @see
	 * strata.sa.group.groupwizard.SelectStationsStep#assertCanInsert(strata.
	 * common.bo.StationAction)
	 */
	@Override
	protected void assertCanInsert(StationAction stnAction)
			throws DataSetterException {
		// A station may carry only one CPU feature, so insertion is refused with a validation
		// message.
		if (stnAction.findFeatureMember("CPU") != null) {
			SystemMessage cpuOnStation = buildCPUSystemMessage();
			throw new DataSetterException(cpuOnStation);
		}
	}

	/**
	 * Builds a SystemMessage for when a station that already has a CPU feature
	 * is added to the group.
	 * @return SystemMessage
	 */
	private SystemMessage buildCPUSystemMessage() {
		SystemMessageParameter smp = new SystemMessageParameter("0", "CPU");
		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new SystemMessage("Feature CPU can only exist once per station.", "VLD_STN_1",
				boc);
	}

	/**
	 * Overrides the method in SelectStationsStep to add additional criteria.
	 * This filter filters out all StationActions that already have CPU features
	 * on them or that do not belong to the switch this group is being added to.
	 * 
	 * @return Filter This filter criteria is added to the filter in
	 *         SelectStationsStep and is used to filter StationActions.
	 */
	public Filter getStationActionFilter() {
		// The inherited criteria are checked first; a station failing them is rejected without
		// further checks.
		final Filter superFilter = super.getStationActionFilter();

		return new Filter() {

			public boolean meetsCriteria(Object obj) {
				boolean superWorks = superFilter.meetsCriteria(obj);

				if (!superWorks) {
					return false;
				}

				StationAction stnAction = (StationAction) obj;

				if (stnAction.findFeatureMember("CPU") != null) {
					return false;
				}

				// A station must be on the same switch as the group it joins.
				int stnPKSwitch = stnAction.getPkSwitch();
				int grpPKSwitch = getGroupAction().getTargetGroup()
						.getPKSwitch();

				if (stnPKSwitch != grpPKSwitch) {
					return false;
				}

				return true;

			}
		};
	}

	/**
	 * Since switches that support feature groups use group numbers instead of
	 * names, a decision needs to be made on what step to go to next. If the
	 * switch supports group numbers and there is no group number already
	 * selected, the next step is the group number step. Otherwise the next step
	 * is the key assignment step.
	 * 
	 * @return Step The next step in the wizard.
	 */
	public Step next() {
		Group group = getGroupAction().getTargetGroup();
		// The group number step comes first only when the switch uses group numbers and
		// CPU_GRP_NUM is still empty. Otherwise this goes straight to key assignment. Both steps
		// receive the same selected station list.
		if(group.getSwitchSummary().isGNFCEnabled() &&
				group.getPropertyValue("CPU_GRP_NUM").equals("")) {
			CPUEstablishGroupNumberStep toReturn = new CPUEstablishGroupNumberStep(
					getWizard());
			toReturn.setStationActions(stActions);
			return toReturn;
		}
	
		CPUKeyAssignmentStep toReturn = new CPUKeyAssignmentStep(
				getWizard());
		toReturn.setStationActions(stActions);
		return toReturn;
	}

}
