/*
 * Completes an MDN group setup by activating features on the keys that stationKeyMap assigns to
 * each StationAction, with an Integer key number per station. For an existing group, non-analog
 * stations are added as members at their mapped key, and analog stations take the group DN and
 * activate MDN on key 1. For a new group, the group DN comes from the DN feature member. The
 * station holding a reused DN is handled first at its own key, and every other station gets DN and
 * MDN on its key. The setters must be called before finish, and the key filter decides which keys
 * may be assigned.
 */
package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * This step is responsible for establishing the key numbers... which are
 * flexible on add.
 *
 */
public class MDNKeyAssignmentStep extends KeyAssignmentStep {
    /**
     * This station gets PRIMARY=Y in the MDN prompts; every other station gets N.
     */
    private StationAction priStAction;
    private FeatureMember dnFtMember;

    private FeatureMember mdnFtMember;
    /**
     * Key and station used for the MDN activation when an existing DN is reused; they are read
     * only when newDNUsed is false, which is its default.
     */
    private Integer keyNumExistDN;
    private boolean newDNUsed;
    private StationAction existDNStAction;

    public MDNKeyAssignmentStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * Runs all activations through Worker.post. An exception escaping the task sends the wizard to
     * ErrorOccurredStep; otherwise finish returns the completion step. A failure on one analog
     * station is logged inside the loop and does not stop the others.
     */
    public Step finish() {
        try {
            Worker.post(new Task(){
                public Object run() throws Exception {
                    if (!isNewGroup()) {
                        for (Iterator i = stationKeyMap.keySet().iterator(); i.hasNext();) {
                            StationAction stnAction = (StationAction) i.next();
                            if (stnAction.isAnalog()) {
                                // Analogs are different on add... need to only pull the DN value in...
                                FeatureMember fm = stnAction.findFeatureMember("DN");
                                try {
                                    fm.setPropertyValue("DN", getTargetGroup().getPropertyValue("DN"));
                                    stnAction.activate(1, "MDN", null);
                                } catch (Exception exp) {
                                    Log.error(exp);
                                }
                            } else {
                                Integer keyNum = (Integer) stationKeyMap.get(stnAction);
                                getTargetGroup().addMember(stnAction, keyNum.intValue());
                            }
                        }
                    } else {

                        getTargetGroup().setPropertyValue("DN", dnFtMember.getPropertyValue("DN"));

                        // First do the station holding the existing DN, since we have a key number for it
                        if (!newDNUsed) {
                            // mdnFtMember is one shared object, so its PRIMARY flag is set right
                            // before its prompts are read for each activation.
                            if (existDNStAction == priStAction) {
                                mdnFtMember.setPropertyValue("PRIMARY", "Y");
                            } else {
                                mdnFtMember.setPropertyValue("PRIMARY", "N");
                            }
                            // Really only needed when an existing DN is used
                            existDNStAction.activate(keyNumExistDN.intValue(), "MDN", GroupWizardStep.getPrompts(mdnFtMember));
                        }

                        for (Iterator i = stationKeyMap.keySet().iterator(); i.hasNext();) {
                            StationAction stnAction = (StationAction) i.next();

                            // Skips the reused-DN station, already activated above, unless a new
                            // DN is in use; with station A holding the reused DN and station B,
                            // only B gets DN and MDN here.
                            if (newDNUsed || (stnAction != existDNStAction)) {
                                if (stnAction == priStAction) {
                                    mdnFtMember.setPropertyValue("PRIMARY", "Y");
                                } else {
                                    mdnFtMember.setPropertyValue("PRIMARY", "N");
                                }

                                Integer keyNum = (Integer) stationKeyMap.get(stnAction);
                                // DN is activated first, then MDN, on the same key number.
                                stnAction.activate(keyNum.intValue(), "DN", GroupWizardStep.getPrompts(dnFtMember));
                                stnAction.activate(keyNum.intValue(), "MDN", GroupWizardStep.getPrompts(mdnFtMember));
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.error(e);
            return new ErrorOccurredStep(getWizard());
        }
        return getFunctionComplete();
    }

    public void setDNFeatureMember(FeatureMember dnFtMember) {
        this.dnFtMember = dnFtMember;
    }

    public void setMDNFeatureMember(FeatureMember mdnFtMember) {
        this.mdnFtMember = mdnFtMember;
    }

    public void setNewDNUsed(boolean newDNUsed) {
        this.newDNUsed = newDNUsed;
    }

    public void setPrimaryStation(StationAction priStAction) {
        this.priStAction = priStAction;
    }

    public void setExistDNStation(StationAction stAction) {
        this.existDNStAction = stAction;
    }

    public void setKeyNumber(Integer keyNumExistDN) {
        this.keyNumExistDN = keyNumExistDN;
    }

    /**
     * The filter is built once and cached in keyFilter; anything other than a KeyAction raises
     * IllegalArgumentException.
     */
    protected Filter getKeyFilter() {
        if (keyFilter != null) {
            return keyFilter;
        }

        return keyFilter = new Filter(){
            public boolean meetsCriteria(Object keyAct) {
                if (!(keyAct instanceof KeyAction)) {
                    throw new IllegalArgumentException("Expected an instance of KeyAction");
                }

                KeyAction kAction = (KeyAction)keyAct;

                Key key = kAction.getTargetKey();
                StationAction stnAction = key.getParentStation().getStationAction();

                // On stations being activated, key 1 without a directory number passes, and other
                // keys also reach the final true; on other stations, a key with any feature action
                // is rejected.
                if (stnAction.isActivate()) {
                    if (key.getNumber() == 1 && stnAction.getDirectoryNumber() == null) {
                        // Key 1 of a station without a directory number is available
                        return true;
                    }
                } else {

                    if (kAction.getFeatureActions().size() > 0) {
                        // Skip the key
                        return false;
                    }
                }
                return true;
            }

        };
    }

}
