/*
 * Holds checks that reject a DQT feature action against a SUPR feature action; execute itself
 * performs no check, so the rule accepts every input.
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;

public class SUPRDQTRule extends Rule {
    static final long serialVersionUID = 5367802494730963343L;

    public void execute(Object o) throws RuleViolationException
    {
    } //execute

    /**
     * Nothing is checked when the SUPR action is null or has a type code other than 0.
     */
    private void processFoundDQT(FeatureAction dqtAction, FeatureAction suprAction) throws RuleViolationException
    {
        //The DQT action is only checked when the SUPR action has type code 0.
        if (suprAction != null)
        {
            if (suprAction.getActionTypeCode() == 0)
            {
                processActivateSUPR(dqtAction);
            }
        }
    }  //processFoundDQT

    /**
     * A DQT type code of 0 yields A_SUPRDQT and 3 yields ASUPR_KDQT; any other code passes.
     */
    private void processActivateSUPR(FeatureAction dqtAction) throws RuleViolationException
    {
        if (dqtAction.getActionTypeCode() == 0)
            throw new RuleViolationException(buildSystemMessage("A_SUPRDQT"));
        else
            if (dqtAction.getActionTypeCode() == 3)
                throw new RuleViolationException(buildSystemMessage("ASUPR_KDQT"));
    } //processActivateSUPR

    /**
     * Messages carry only a code, with empty text and no parameters.
     */
    private FeatureActionMsg buildSystemMessage(String code)
    {

        BOCollection boc = new BOCollection();
        return new FeatureActionMsg("", code, boc);
    } //buildSystemMessage
}
