package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

/**
 * Checks DQT actions against SUPR actions.
 * <ul>
 * <li>If DQT is activated and SUPR is activated the rule fires.
 * <li>If DQT is kept and SUPR is activated the rule fires.
 * </ul>
 * @see strata.common.bo.Rule
 */
public class DQTSUPRRule extends Rule {
    static final long serialVersionUID = -9006419279730337894L;

    @Override
    public void execute(Object object) throws RuleViolationException {

    }

    /**
     * Called when DQT and SUPR actions were found.
     * @param dqtAction FeatureAction for DQT.
     * @param suprAction FeatureAction for SUPR.
     * @throws RuleViolationException if the rule fired.
     */
    private void processFoundSUPR(FeatureAction dqtAction, FeatureAction suprAction) throws RuleViolationException {
        // A null DQT action means nothing to check. DQT type codes other than 0 and 3 never fire
        // the rule, whatever the SUPR action is.
        if (dqtAction != null) {

            // activate DQT
            if (dqtAction.getActionTypeCode() == 0)
                processActivateDQT(suprAction);

            // keep DQT
            if (dqtAction.getActionTypeCode() == 3)
                processKeepDQT(suprAction);
        }
    }

    /**
     * Called when DQT activate was found.
     * @param suprAction FeatureAction for SUPR.
     * @throws RuleViolationException if the rule fired.
     */
    private void processActivateDQT(FeatureAction suprAction) throws RuleViolationException {

        // DQT activate and SUPR activated.
        if (suprAction.getActionTypeCode() == 0)
            throw new RuleViolationException(buildSystemMessage("A_SUPRDQT"));
    }

    /**
     * Called when DQT keep was found.
     * @param suprAction FeatureAction for SUPR.
     * @throws RuleViolationException if the rule fired.
     */
    private void processKeepDQT(FeatureAction suprAction) throws RuleViolationException {

        // DQT kept and SUPR activated.
        if (suprAction.getActionTypeCode() == 0)
            throw new RuleViolationException(buildSystemMessage("ASUPR_KDQT"));
    }

    /**
     * Builds system message from code.
     * @param code Error code.
     * @return SystemMessage based on the code.
     */
    private FeatureActionMsg buildSystemMessage(String code) {
        // The message carries only the code, with an empty description and no parameters.
        BOCollection boc = new BOCollection();
        FeatureActionMsg ftm = new FeatureActionMsg("", code, boc);
        return ftm;
    }
} // END CLASS
