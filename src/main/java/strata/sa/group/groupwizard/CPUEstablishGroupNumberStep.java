/*
 * Wizard step holding the group number and station actions for a CPU group; next validates the
 * number against the GRPID_TYPE property type and, when it passes, forwards both values to a new
 * CPUKeyAssignmentStep.
 */
package strata.sa.group.groupwizard;

import java.util.List;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

public class CPUEstablishGroupNumberStep  extends GroupWizardStep {
	private int groupNumber;
	private List stActions;

	public CPUEstablishGroupNumberStep(Wizard wizard){
		super(wizard);
	}

	/**
	 * Retrieve the next step.
    * @throws WizardException if the group number is not valid.
	 */
	public Step next() throws WizardException{
	     try{
           // The int is validated as its decimal string, so a number never set is checked as "0".
           PropertyTypeManager.getType(5, "GRPID_TYPE").validateValue(groupNumber+"", null);
        }
        catch(PropertyTypeException pExp){
           // The property-type failure is rethrown as a WizardException carrying its system
           // message, so no next step is created.
           throw new WizardException(pExp.getSystemMessage());
        }
                
        CPUKeyAssignmentStep nextStep = new CPUKeyAssignmentStep(getWizard());
       	// The same list reference is passed on, not a copy.
       	nextStep.setStationActions(stActions);
        nextStep.setGroupNumber(groupNumber);

		return nextStep;
	}

	/**
	 * Not a valid action.
	 */
	public Step back(){
		return null;
	}

	/**
	 * Not a valid action.
	 */
	public Step finish(){
		return null;
	}

	public List getStationActions() {
		return stActions;
	}
	public void setStationActions(List stActions) {
		this.stActions = stActions;
	}

	public void setGroupNumber(int groupNumber){
		  this.groupNumber = groupNumber;
	}

 	/**
 	 * Performs no checks; validation happens only in next().
 	 */
 	public void assertCanStepNext() throws Exception {} 
}
