package strata.sa.group.groupwizard;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * The <code>DMS100GICGrpDetailStep</code> class holds the entered group
 * details and instantiates a DMS100GICSelectStationStep.
 * 
 * @see strata.sa.group.groupwizard.DMS100GICGrpDetailPanel
 * @see strata.sa.group.groupwizard.DMS100GICSelectStationStep
 */
public class DMS100GICGrpDetailStep extends GroupWizardStep {
	private String groupName;
	/**
	 * Stays 0 until the panel stores the entered digit count.
	 */
	private int memNumMaxDigits = 0;
	
	/**
	 * Class constructor.
	 * @param wiz The wizard this step is a part of.
	 */
	public DMS100GICGrpDetailStep(Wizard wiz) {
		super(wiz);
	}

	/**
	 * This method creates the new DMS100GICSelectStationStep, sets it
	 * pre-conditions, and returns the step to be used in the next panel.
	 * @see strata.sa.group.groupwizard.DMS100GICSelectStationStep
	 */
	public Step next() {
		// Each call builds a fresh step and copies in the name and digit count held at that
		// moment; later edits here do not reach an existing next step.
		DMS100GICSelectStationStep nextStep = new DMS100GICSelectStationStep(getWizard());
		nextStep.setGroupName(getGroupName());
		nextStep.setMemNumMaxDigits(getMemNumMaxDigits());
		nextStep.setPreviousStep(this);

		return nextStep;
	}
	
	/**
	 * Sets the group name.
	 * 
	 * @param groupName The name of the group.
	 */
	public void setGroupName(String groupName)	{
		this.groupName = groupName;
	}
	
	/**
	 * Gets the group name entered by the user.
	 * 
	 * @return String The name of the new group.
	 */
	public String getGroupName() {
		return groupName;
	}

	public void setMemNumMaxDigits(int memNumLen) {
		memNumMaxDigits  = memNumLen;
	}

	public int getMemNumMaxDigits() {
		return memNumMaxDigits;
	}

	/**
	 * This is the first step, so there is nothing to go back to.
	 */
	public Step back() {
		return null;
	}

	public Step finish() {
		return null;
	}
}
