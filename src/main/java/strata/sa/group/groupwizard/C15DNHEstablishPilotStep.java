package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Step that holds the chosen pilot station and adds it and the other stations to the target group.
 */
public class C15DNHEstablishPilotStep extends GroupWizardStep {
  private StationAction pilotSt;
	private List stActions = new ArrayList();

	public C15DNHEstablishPilotStep(Wizard wizard){
		super(wizard);
	}

	/**
	 * Retrieve the next step.
	 */
  public Step next() {
    // Key assignment is never required here, so this always finishes.
    boolean needsKeys = false;
    if (needsKeys) {
      DNHKeyAssignmentStep nextStep = new DNHKeyAssignmentStep(getWizard());
      nextStep.setPilotStation(pilotSt);
      nextStep.setStationActions(stActions);
      return nextStep;
    } else {
      return finish();
    }
  }

	/**
	 * Adds the pilot station and then every other station as new members
	 * of the target group, and jumps to the function complete step.
	 */
	public Step finish(){
		try {
	  // Worker.post runs the task off the event thread and blocks this call until the task returns
	  // or throws.
	  Worker.post(
			new Task()
			{
				public Object run() throws Exception{
					// The pilot is added first. The loop skips it by reference (!=), not equals,
					// so it is not added twice.
					if (pilotSt != null) {
						getTargetGroup().addMember(pilotSt, 0);
					}
					StationAction stnAction;
					Iterator i = stActions.iterator();
					while (i.hasNext()){
						stnAction = (StationAction)i.next();
						if (stnAction != pilotSt) {
							getTargetGroup().addMember(stnAction, 0);
						}
					}
					return null;
				}
			});
		} catch (Exception exp) {
			// Any exception from the task ends at the error step. Members added before the failure
			// are not removed here.
			Log.error(exp);
			ErrorOccurredStep error = new ErrorOccurredStep(getWizard());
			return error;
		}
		// Reached only after every addMember call has returned.
		return getFunctionComplete();
	}

	/**
	 * Not a valid action.
	 */
	public Step back(){
		return null;
	}

	public List getStationActions() {
		return stActions;
	}

	public void setStationActions(List stActions) {
		this.stActions = stActions;
	}

	/**
	 * Utility method that retrieves the list of key number which can be used in the group.
	 * The list is based on the keyActions which do not have any feature action.
	 * @param stAction  the stationAction object.
	 * @return List  the list of key numbers.
	 */
	public List determineAvailableKeys(StationAction stAction) {
		// Returns key numbers as Integer objects in key action order, or an empty list if no key
		// qualifies.
		ArrayList availKeys = new ArrayList();
		KeyFilter keyFilter = new KeyFilter();
		KeyAction keyAction;

		Iterator j = stAction.getKeyActions().iterator();
		while (j.hasNext()) {
			keyAction = (KeyAction) j.next();
			if (keyFilter.meetsCriteria(keyAction))
				availKeys.add(new Integer(keyAction.getNumber()));
		}
		return availKeys;
	}

	/**
	 * Utility class used to filter keys which do not have any feature action.
	 */
	private class KeyFilter implements Filter {

		/**
		 * Throws for anything that is not a KeyAction. A key passes only when its feature action
		 * list is empty.
		 */
		public boolean meetsCriteria(Object keyAct) {
			if (!(keyAct instanceof KeyAction)) {
				throw new IllegalArgumentException("Expected an  instance of KeyAction");
			} else {
				KeyAction keyAction = (KeyAction) keyAct;
				if (keyAction.getFeatureActions().isEmpty()) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

  public StationAction getPilotStation() {
    return pilotSt;
  }
  public void setPilotStation(StationAction pilotSt) {
    this.pilotSt = pilotSt;
  }
}
