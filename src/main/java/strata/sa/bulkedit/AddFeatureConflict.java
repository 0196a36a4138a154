package strata.sa.bulkedit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Represents the state where adding a feature is conflicting with a station
 * action object.  There are options available for dealing with this conflict
 * between wizard action and already selected station object.
 *
 */
public class AddFeatureConflict extends BulkEditStep{

    private FeatureMemberWrapper ftMember;
    /**
     * The four option flags are kept mutually exclusive by their setters; the panel sets
     * leave-as-is by default.
     */
    private boolean leaveAsIs;
    private boolean everyOccurance;
    private boolean targetKeys;
    private boolean specificKeys;
    private Set specificKeySet;
    private List hasFeatureList;
    private Set keysToAdd;

    /**
     * Constructor.
     *
     * @param wizard The wizard this state is a step in
     */
    public AddFeatureConflict(Wizard wizard) {
        super(wizard);
    }

    /**
     * Completes the operation with the chosen conflict option.
     *
     * @return The last step in this wizard.
     */
    public Step next(){
        return completeOperation();
    }

    /**
     * Returning to the previous step is not allowed so this method will always
     * return <code>null</code>
     *
     *@return <code>null</code>
     */
    public Step back(){
        // Going back is handled by the panel, which is given the previous panel through
        // setPreviousPanel.
        return null;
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
     * Set the featureMember.
     *
     * @param ftMember s - featureMember
     */
    public void setFeatureMember(FeatureMemberWrapper ftMember){
        this.ftMember = ftMember;
    }

    /**
     * Completes the wizard operation
     *
     * @return The post operation state
     */
    private Step completeOperation(){

        /****************************************************************\
         * Retrieve the list of station action where features will be
         * added. Iterate through all the station object and verify if
         * the keys in the current object are already equal to the keys
         * of the current station action objects chosen feature.
         \****************************************************************/
        List total = getStationActions();
        boolean leaveAlone = false;
        Collection keys = new ArrayList();

        /****************************************************************\
         * Current keys of the station object that is already associated
         * with the chosen feature.
         \****************************************************************/
        int keyNumHas;

        for(int i=0; i < total.size(); i++) {
            // leaveAlone records whether this station already has keys for the feature; only
            // stations without any get the plain activate below.
            leaveAlone = false;
            keys = new ArrayList();
            StationAction stAction =(StationAction)total.get(i);

            /****************************************************************\
             * This list represents the current keys associated with
             * the FeatureCode chosen by the user from the multi list dialog.
             \****************************************************************/
            List keyListHas = stAction.findKeys(ftMember.getFeatureCode());

            for(int j=0;j<keyListHas.size();j++) {
                leaveAlone = true;
                Key keyObj = (Key)keyListHas.get(j);
                keyNumHas = keyObj.getNumber();

                // With leave-as-is, a station that already has the feature is skipped entirely: no
                // modify, and since leaveAlone is already true, no activate.
                if(leaveAsIs) {
                    break;
                }
                else if(everyOccurance) {
                    /****************************************************************\
                     * If user selects to overwrite every occurrence, use every
                     * key that already has the feature
                     \****************************************************************/
                    keys.add(new Integer(keyNumHas));
                }
                else if(targetKeys) {
                    // Keys are compared as Integer, so keysToAdd and specificKeySet must hold
                    // Integer values for a key to match.
                    if(keysToAdd.contains(new Integer(keyNumHas))){
                        keys.add(new Integer(keyNumHas));
                    }
                }
                else if(specificKeys){
                    if(specificKeySet.contains(new Integer(keyNumHas))){
                        keys.add(new Integer(keyNumHas));
                    }
                }

            }

            /****************************************************************\
             * Add the feature
             \****************************************************************/

            if(leaveAlone && !leaveAsIs) {
                stAction.modify(keys, ftMember.getFeatureCode(), BulkEditUtil.getPrompts(ftMember));
            }
            // Stations with no keys for the feature get it on the keys chosen in the previous
            // step, whatever option is set.
            if(!leaveAlone) {
                /****************************************************************\
                 * Activate the Feature to the station action
                 \****************************************************************/
                stAction.activate(keysToAdd, ftMember.getFeatureCode(), BulkEditUtil.getPrompts(ftMember));
            }
        }
        return getFunctionComplete();
    }

    /**
     * 	Get leave as is option.
     * @return Leave as is boolean
     */
    public boolean getLeaveAsIs(){
        return leaveAsIs;
    }

    /**
     * 	Get every occurance boolean.
     * @return Every occurance boolean
     */
    public boolean getEveryOccurance(){
        return everyOccurance;
    }

    /**
     * 	Get targetKeys option.
     * @return Target keys boolean
     */
    public boolean getTargetKeys(){
        return targetKeys;
    }

    /**
     * 	Get spcific keys option.
     * @return Spcific keys boolean
     */
    public boolean getSpecificKeys(){
        return specificKeys;
    }

    /**
     *  Set leave as is option.
     * @param b leave as is
     */
    public void setLeaveAsIs(boolean b){
        // Setting an option to true clears the other three; passing false clears only this one and
        // can leave no option set. The other three setters follow the same rule.
        leaveAsIs = b;
        if(b){
            everyOccurance = !b;
            specificKeys = !b;
            targetKeys = !b;
        }
    }

    /**
     * 	Set every occurance option.
     * @param b Every occurance
     */
    public void setEveryOccurance(boolean b){
        everyOccurance = b;
        if(b){
            leaveAsIs = !b;
            specificKeys = !b;
            targetKeys = !b;
        }
    }

    /**
     * 	Set target keys option.
     * @param b Target keys
     */
    public void setTargetKeys(boolean b){
        targetKeys = b;
        if(b){
            everyOccurance = !b;
            leaveAsIs = !b;
            specificKeys = !b;

        }
    }

    /**
     * 	Set specific keys option.
     * @param b Specifiy keys
     */
    public void setSpecificKeys(boolean b){
        specificKeys = b;
        if(b){
            everyOccurance = !b;
            leaveAsIs = !b;
            targetKeys = !b;
        }
    }

    /**
     * 	set specific key set.
     *
     * @param keySet key set
     */
    public void setSpecificKeySet(Set keySet){
        specificKeySet = keySet;
    }

    /**
     * Set the station actions that have the same feature member
     * as the one to be added.
     *
     * @param stActions station actions
     */
    public void setHasFeatureList(List stActions){
        hasFeatureList = stActions;
    }

    /**
     * Get list of station actions that have the same feature member
     * as the one to be added.
     *
     * @return station action list
     */
    public List getHasFeatureList() {
        return hasFeatureList;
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
}
