/*
 * Runs the persister of each action in the order of the config's action list, handing each one
 * this mediator. Through it, getSwitchEntityConfig exposes the same SwitchEntityConfig.
 * mediateRollback repeats the pass with each persister's fireInRollback flag set first.
 * compareConfigs orders two configs by action type and config code.
 */
package strata.common.bo;

import java.util.LinkedList;

import strata.common.bo.switchEntity.AbstractSwitchEntityPersister;
import strata.sa.order.switchEntity.SwitchEntityAction;

public class SwitchEntityPersisterMediator {
    private SwitchEntityConfig sec;

    //Compare method return values.
    static final int BEFORE  = -1;
    static final int DONTCARE =  0;
    static final int AFTER   =  1;


    public SwitchEntityPersisterMediator(SwitchEntityConfig sec) {
        this.sec = sec;
    }

    public void mediate() throws PersisterException {
        //we should really get the actions already sorted
        LinkedList actions = sec.getActions();

        // A PersisterException thrown by one persister ends the loop, so the actions after it do
        // not run.
        for (int i = 0 ; i < actions.size() ; i++) {
            SwitchEntityAction action = (SwitchEntityAction)actions.get(i);
            AbstractSwitchEntityPersister pstrImpl = action.getPersister();
            pstrImpl.setMediator(this);
            pstrImpl.mediate();
        }
    }

    /**
     *  Runs every action's persister with fireInRollback set.
     */
    public void mediateRollback() throws PersisterException {
        //we should really get the actions already sorted
        LinkedList actions = sec.getActions();

        for (int i = 0 ; i < actions.size() ; i++) {
            SwitchEntityAction action = (SwitchEntityAction)actions.get(i);

            AbstractSwitchEntityPersister pstrImpl = action.getPersister();
            pstrImpl.setMediator(this);
            // The flag is set before mediate so that call runs in rollback mode.
            pstrImpl.fireInRollback = true;
            pstrImpl.mediate();
        }
    }

    private int compare(Object ob1, Object ob2) {
        Config cfg1 = (Config)ob1;
        Config cfg2 = (Config)ob2;

        return compareConfigs(cfg1, cfg2);
    }

    /**
     * Action types 3, 2 and 1 are checked with config-code pairs. AFTER comes back only for LTMAP
     * (type 3) against LTDATA (type 3), and for VoiceMediaGateway against EPGArray when the types
     * are 3 and 2, 2 and 3, or 2 and 1. Every other pair falls through to BEFORE, so DONTCARE
     * never comes back, and swapping the arguments often gives BEFORE both ways.
     */
    private int compareConfigs(Config cfg1, Config cfg2) {
        int actTyp1 = cfg1.getActionType();
        int actTyp2 = cfg2.getActionType();

        if(actTyp1 == 3) {
            if(actTyp2 == 3) {
                if("LTDATA".equalsIgnoreCase(cfg1.getConfigCode()) && "LTMAP".equalsIgnoreCase(cfg2.getConfigCode())) {
                    return BEFORE;
                }
                else if("LTMAP".equalsIgnoreCase(cfg1.getConfigCode()) && "LTDATA".equalsIgnoreCase(cfg2.getConfigCode())) {
                    return AFTER;
                }

                return BEFORE;
            }
            else if(actTyp2 == 2) {
                if (cfg1.getConfigCode().equals("TrunkMembers") && cfg2.getConfigCode().equals("LTDEF")) {
                    return BEFORE;
                }
                else if(cfg1.getConfigCode().equals("EPGArray") && cfg2.getConfigCode().equals("VoiceMediaGateway")) {
                    return BEFORE;
                }
                else if(cfg1.getConfigCode().equals("VoiceMediaGateway") && cfg2.getConfigCode().equals("EPGArray")) {
                    return AFTER;
                }

                return BEFORE;
            }

            return BEFORE;
        }
        else if(actTyp1 == 2) {
            if(actTyp2 == 3) {
                if(cfg1.getConfigCode().equals("VoiceMediaGateway") && cfg2.getConfigCode().equals("EPGArray")) {
                    return AFTER;
                }
            }
            else if (actTyp2 == 1) {
                if (cfg1.getConfigCode().equals("VoiceMediaGateway") && cfg2.getConfigCode().equals("EPGArray")) {
                    return AFTER;
                }
                else if (cfg1.getConfigCode().equals("LTDEF") && cfg2.getConfigCode().equals("TrunkMembers")) {
                    return BEFORE;
                }
            }
        }
        else if(actTyp1 == 1) {
            if (actTyp2 == 2) {
                if (cfg1.getConfigCode().equals("TrunkMembers") && cfg2.getConfigCode().equals("LTDEF")) {
                    return BEFORE;
                }
            }
        }
        return BEFORE;
    }

    /**
     * Gives persisters the config whose actions this mediator runs.
     */
    public SwitchEntityConfig getSwitchEntityConfig(){
        return sec;
    }
}
