package strata.sa.group.groupwizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
* Based around the EstablishPrimaryPanel,
* takes one or more stations participating
* the group, and allows user to specify
* primary, chosen key, and property changes
* in turn.
*/
public class EstablishPrimaryStep
    extends GroupWizardStep
{
    private StationAction priStAction;
    private FeatureMember ftMember;
    private Integer keyNum;
    private List stActions = new ArrayList();

    public EstablishPrimaryStep(Wizard wizard)
    {
        super(wizard);
    }

    public Step next()
    {
        // This works on a copy so the list held by this step is left unchanged. Only the first
        // entry identical to the primary is removed.
        ArrayList stActionList = new ArrayList(stActions);
        Iterator iter = stActionList.iterator();
        while(iter.hasNext()) {
            StationAction stAction = (StationAction) iter.next();
            if(stAction == priStAction) {
                iter.remove();
                break;
            }
        }

        // The next step receives the stations other than the primary.
        LineHuntKeyAssignmentStep toReturn = new LineHuntKeyAssignmentStep(getWizard());
        toReturn.setPriStAction(priStAction);
        toReturn.setFtMember(ftMember);
        toReturn.setKeyNum(keyNum);
        toReturn.setStationActions(stActionList);
        return toReturn;
    }

    public Step back()
    {
        // This is the first step of its flow, so it has no previous step.
        return null;
    }

    public Step finish()
    {
        // The group's DN is changed and the primary activated before the completion step is shown.
        completeOperation();
        return getFunctionComplete();
    }

    /**
    * Actually completes the key and change actions.
    */
    private void completeOperation()
    {
        // The group takes the primary's DN.
        String dirNum = ftMember.getPropertyValue("DN");
        try{
            // Requires ftMember, priStAction and keyNum to be set, as nextOrFinish does.
            getTargetGroup().setPropertyValue("DN",dirNum);
        }
        catch (PropertyTypeException pte){
            // Only logged. The primary is still activated below.
            Log.error(pte, "Could not set the DN value of the group");
        }

        priStAction.activate(
            keyNum.intValue(),
            ftMember.getFeatureCode(),
            getPrompts(ftMember)
            );
    }

    public List getStationActions()
    {
        // Returns the list itself rather than a copy. Callers see later changes to it.
        return stActions;
    }

    public void setStationActions(List stActions)
    {
        this.stActions = stActions;
    }

    /**
    * Determines a list of free keys associated with a station that can be
    * assigned to a feature member.  The list includes <code>Integer</code>
    * values.
    */
    public List determineAvailableKeys(StationAction stAction)
    {
        // A key counts as free when it has no feature actions. The result follows the iteration
        // order of getKeyActions.
        ArrayList availKeys = new ArrayList();

        // Need to determine available keys.  Add the key number of any key
        // which is not assigned to a feature to the list.
        KeyFilter keyFilter = new KeyFilter();
        Iterator j = stAction.getKeyActions().iterator();
        while(j.hasNext()) {
            KeyAction keyAction = (KeyAction) j.next();
            if(keyFilter.meetsCriteria(keyAction)) {
                availKeys.add(new Integer(keyAction.getNumber()));
            }
        }
        return availKeys;
    }

    private class KeyFilter
        implements Filter
    {
        public boolean meetsCriteria(Object keyAct)
        {
            // Filter accepts any Object, so a wrong type fails here rather than with a
            // ClassCastException.
            if(!(keyAct instanceof KeyAction)) {
                throw new IllegalArgumentException("Expected an "
                    + " instance of KeyAction");
            }

            KeyAction keyAction = (KeyAction) keyAct;
            if(!keyAction.getFeatureActions().isEmpty()) {
                return false;
            } else {
                return true;
            }
        }
    }

    public StationAction getPrimaryStation()
    {
        return priStAction;
    }

    public void setPrimaryStation(StationAction priStAction)
    {
        this.priStAction = priStAction;
    }

    public void setFeatureMember(FeatureMember ftMember)
    {
        this.ftMember = ftMember;
    }

    public void setKeyNumber(Integer keyNum)
    {
        this.keyNum = keyNum;
    }
}
