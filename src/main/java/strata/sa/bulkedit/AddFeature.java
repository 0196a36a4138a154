package strata.sa.bulkedit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Represents the state where a feature can be added.
 *
 */
public class AddFeature extends BulkEditStep{

    protected FeatureMemberWrapper ftMember;
    protected Collection featureList;
    protected Set keysToAdd;

    /**
     * Constructor.
     *
     * @param wizard The wizard this state is a step in
     */
    public AddFeature(Wizard wizard) {
        super(wizard);
    }

    /**
     * Moves to the next step in this wizard if a feature member is set.
     *
     * The station actions are checked for the chosen feature.  If any of
     * them already has it, a new <code>AddFeatureConflict</code> is created
     * which offers the options for dealing with that conflict.  Otherwise
     * the feature is added to all station actions right away.
     *
     * @return The <code>AddFeatureConflict</code>, the last state in this
     *         wizard, or <code>null</code> if no feature member is set
     */
    @Override
    public Step next(){
        // Without a chosen feature the wizard stays on this step.
        if(ftMember == null){
            return null;
        }

        List stActions = getStationActions();
        List<StationAction> hasFeatureLst = new ArrayList<>();
        StationAction stAction;
        FeatureMember ftMem;
        for(int i =0; i < stActions.size(); i ++){
            stAction = (StationAction)stActions.get(i);
            ftMem = stAction.findFeatureMember(ftMember.getFeatureCode());
            // A station counts as already having the feature only if it holds a member for that
            // code with at least one property; a member with no properties is treated as absent.
            if(ftMem != null &&
               ftMem.getProperties().size() != 0){
                hasFeatureLst.add(stAction);
            }

        }

        // Any conflict defers all changes to the conflict step, which receives the feature, the
        // keys and the conflicting stations; no station action is changed here.
        if(hasFeatureLst.size() != 0){
            Step nextStep = new AddFeatureConflict(getBulkEditWizard());
            ((AddFeatureConflict)nextStep).setHasFeatureList(hasFeatureLst);
            ((AddFeatureConflict)nextStep).setFeatureMember(ftMember);
            ((AddFeatureConflict)nextStep).setKeysToAdd(keysToAdd);
            return nextStep;
        }else{
            return completeOperation();
        }

    }

    /**
     * Moves to the previous step in this wizard if not <code>null</code>.
     *
     *@return The first state in this wizard.
     */
    public Step back(){
        return getFirstStep();
    }

    /**
     * Moves to the last step in this wizard if not <code>null</code>.
     *
     * @return The last step in this wizard.
     */
    public Step finish(){
        return completeOperation();
    }

    /**
     * This method completes this wizard and returns the last state in the
     * wizard.  The final call to add the customer's selected features is made
     * from this method.
     *
     * @return The last state in this wizard.
     */
    private Step completeOperation(){
        // Activates the feature with the same keys and prompts on every station action; an empty
        // list just completes.
        Iterator i = getStationActions().iterator();
        while(i.hasNext()){
            StationAction stAction = (StationAction)i.next();
            stAction.activate(keysToAdd, ftMember.getFeatureCode(),
                BulkEditUtil.getPrompts(ftMember));
        }

        return getFunctionComplete();

    }

    /**
     * Gets the available feature list for the switch type and the type of
     * the selected stations.
     *
     * @return Available feature list
     */
    public Collection getFeatureList(){
        // Cached until refresh(), so the lookup runs once per pass through this step.
        if(featureList != null){
            return featureList;
        }

        featureList = BulkEditUtil.getFeatureList(getSwitchTypeCode(),
            BulkEditUtil.determineStationType(getStationActions()));

        return featureList;
    }

	/**
	 * Set the featureMember.
	 *
	 * @param ftMember s - featureMember
	 */
    public void setFeatureMember(FeatureMemberWrapper ftMember) {
		this.ftMember = ftMember;
	}

    /**
     * Set the keys to add the feature on.
     *
     * @param _keys s - keys
     */
    public void setKeysToAdd(Set _keys){
        keysToAdd = _keys;
    }

    /**
     *  Get the keys to add the feature on.
     *
     * @return the keys to add.
     */
    public Set getKeysToAdd() {
        return keysToAdd;
    }

    /**
     * Reset the current state to its default setting
     */
    @Override
    public void refresh(){
    	// Clears the selection so the next pass through the wizard starts with no feature, no keys
    	// and no cached list.
    	ftMember = null;
    	featureList = null;
    	keysToAdd = null;
    }

}
