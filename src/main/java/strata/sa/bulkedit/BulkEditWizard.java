package strata.sa.bulkedit;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.StringTokenizer;

import strata.common.Config;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * An instance of a Bulk Edit wizard.
 */
public abstract class BulkEditWizard extends Wizard {
	
	/**
	 * Created during field initialization, so it receives this wizard before the constructor has
	 * assigned funcProperty.
	 */
	private FunctionComplete funcComp = new FunctionComplete(this);
	
	public static final String MIXED_SET_CATEGORY = "mixedSets"; // at least one HOT, one COLD set in the selection
	public static final String EMPTY_SET_CATEGORY = "emptySet"; // either the HOT or the COLD set is empty
	
	private String switchTypeCode;
	private Integer pkCustomer;
	private Integer pkSwitch;
	private List stActions;
	private String setCategory;
	private FunctionList firstStep;
	private String funcProperty;
	
	/**
	 * funcProperty is the Config key read by initializeSteps. Steps are not built here, so
	 * firstStep stays null until initializeSteps or setFirstStep runs.
	 */
	public BulkEditWizard(String funcProperty){
		this.funcProperty = funcProperty;
	}
	
	/**
	 * Returns the first step in this wizard, after refreshing it.
	 * @return BulkEditStep.
	 */
	public BulkEditStep getFirstStep() {
		// Throws NullPointerException if neither initializeSteps nor setFirstStep has run yet.
		firstStep.refresh();
		return firstStep; 
	}
	
	/**
	 * Returns the first step as a FunctionList, for steps that need the list
	 * of steps.
	 */
	public FunctionList getFirstStepFunctionList() {
		firstStep.refresh();
		return firstStep;
	}

	/**
	 * Gets the switchType for the child object stActions, which is a List of StationActions.
	 *
	 * @return a String containing the code of the switchType of the subscriber being edited.
	 */
	public String getSwitchTypeCode() {
		return switchTypeCode;
	}
	/**
	 * Sets the switchType for the child object stActions, which is a List of StationActions.
	 *
	 * @param _switchType a String containing the code of the switchType of the subscriber being edited.
	 */
	public void setSwitchTypeCode(String _switchType) {
		switchTypeCode = _switchType;
	}


	/**
	 * Gets the pkCustomer for the child object stActions, which is a List of StationActions.
	 *
	 * @return an Integer containing the code of the customer of the subscriber being edited.
	 */
	public Integer getPkCustomer() {
            return pkCustomer;
	}
	/**
	 * Sets the pkCustomer for the child object stActions, which is a List of StationActions.
	 *
	 * @param _pkCust an Integer containing the code of the customer of the subscriber being edited.
	 */
	public void setPkCustomer(Integer _pkCust) {
		pkCustomer = _pkCust;
	}

	/**
	 * Sets the StationAction List for this bulkedit wizard.
	 * @param stActions a List of StationAction.
	 */
	public void setStationActions(List stActions) {
		this.stActions = stActions;
	}
	/**
	 * Get the StationActions that this BulkEdit Wizard is currently using.
	 * @return List of StationActions.
	 */
	public List getStationActions() {
		return stActions;
	}
	
	/**
	 * The order is taken from the first station action only. Returns null for an empty list, and
	 * fails if setStationActions was never called.
	 */
	public Order getOrder(){
		Order order = null;
		if (getStationActions().size() > 0) {
			return ((StationAction) getStationActions().get(0)).getOrder();
		} else {
			return order;
		}
	}
	
	/**
	 * Sets the category of the set of subscribers being edited in this wizard session.
	 * @param setCategory a string containing the category of subscribers.
	 */
	public void setSetCategory(String setCategory) {
		this.setCategory = setCategory;
	}
	/**
	 * Gets the category of the set of subscribers being edited in this wizard session.
	 * If the category is "emptySet", it is determined again from the station actions.
	 * @return a String containing a label describing the subscribers being edited in this wizard.
	 */
	public String getSetCategory() {
		// setSetCategory must be called first, because a null category throws here. An "emptySet"
		// category is recomputed from the station actions, and the result replaces the stored
		// value.
		if (setCategory.equals(EMPTY_SET_CATEGORY)) {
			this.setCategory = BulkEditUtil.determineSetCategory(getStationActions());
		}
		return setCategory;
	}

	public FunctionComplete getFunctionComplete() {
		return funcComp;
	}

	protected abstract String getKeysToolTip();
	protected abstract String getAnyKeyLabel();
	
	/**
	 * Initialize the steps from the comma-separated step class names in the
	 * configured function property.
	 */
	protected void initializeSteps(){
		// Replaces any earlier list, so calling this again discards the steps already added.
		firstStep = new FunctionList(this);
		String functions = Config.getProperty(funcProperty);
		// A null property value makes the StringTokenizer constructor throw NullPointerException.
		// Consecutive commas yield no token, so "a.B,,c.D" gives two classes.
		StringTokenizer strToken = new StringTokenizer(functions, ",");
		while(strToken.hasMoreTokens()) {
			try {
				// A blank token trims to "". Class.forName then throws ClassNotFoundException, and
				// that entry is skipped.
				String stepClassStr = strToken.nextToken().trim();
				Class stepClass = Class.forName(stepClassStr);
				// Each step class needs a public constructor whose only parameter is declared
				// exactly as Wizard.
				Constructor stepConst =
					stepClass.getConstructor(new Class[] { Wizard.class });
				// A class that does not implement Step raises ClassCastException, which none of
				// the handlers below catch.
				Step step = (Step) stepConst.newInstance(new Object[] { this });
				firstStep.addStep(step);
			}
			catch (ClassNotFoundException cnfe) {
				Log.error(cnfe, "Could not create step oject");
			}
			catch (java.lang.IllegalAccessException iae) {
				Log.error(iae, "Could not create step object");
			}
			catch (java.lang.InstantiationException ie) {
				Log.error(ie, "Could not create step object");
			}
			catch (NoSuchMethodException nsme) {
				Log.error(nsme, "Could not create step object");
			}
			catch (InvocationTargetException ite) {
				Log.error(ite, "Could not create step object");
			}
		}
	}

	public Integer getPkSwitch() {
		return pkSwitch;
	}

	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}

	public void setFirstStep(FunctionList firstStep) {
		this.firstStep = firstStep;
	}

}
