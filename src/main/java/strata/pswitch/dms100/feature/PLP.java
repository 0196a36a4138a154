package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.StationValidationUtil;

/**
 * <h3>DMS-100 Switch API Library PLP class.</h3>
 * 
 * <p>
 * The PLP implementation is different than SimpleFeature because a message is
 * executed during Activate and Deactivate actions.
 * </p>
 * 
 * @see strata.pswitch.dms100.feature.SimpleFeature
 */

public class PLP extends SimpleFeature {
    static final long serialVersionUID = -185479752992537001L;

    /**
     * Provides the Activate commands.
     * 
     * @param instance
     *            DMS-100 FeatureMember object
     * @return the message to be issued
     */
    @Override
    protected SwitchMessage getActivateMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer();

        // This builds " PLP <DN> <terminal>" with a leading space. For example, DN 5551234 on
        // terminal T1 gives " PLP 5551234 T1".
        command.append(" PLP ");
        command.append(getDNValue(instance));
        command.append(" ");
        command.append(instance.getStation().getTerminal());

        return new StringSwitchMessage(command.toString());
    }

    /**
     * Returns null. PLP instances on a Station cannot be Modified
     * 
     * @param instance
     *            DMS-100 FeatureMember object
     * @return null
     */
    @Override
    protected SwitchMessage getModifyMessage(FeatureMember instance) {
        return null;
    }

    /**
     * Provides the Deactivate commands.
     * 
     * @param instance
     *            DMS-100 FeatureMember object
     * @return the message to be issued, or null if the DN was deleted
     */
    @Override
    protected SwitchMessage getDeleteMessage(FeatureMember instance) {
        // No RES command is built when the DN was deleted on this key or on key one.
        if (StationValidationUtil.wasDNDeletedOnThisKey(instance)
                || StationValidationUtil.wasDNDeletedOnKeyOne(instance))
            return null;

        // This builds " RES $ <DN> <terminal>", e.g. " RES $ 5551234 T1".
        StringBuffer command = new StringBuffer(50);

        command.append(" RES $ ");
        command.append(getDNValue(instance));
        command.append(" ");
        command.append(instance.getStation().getTerminal());

        return new StringSwitchMessage(command.toString());
    }

    /**
     * The DN comes from the line feature of the member's station, not from a PLP property.
     */
    private String getDNValue(FeatureMember fm) {
        return StationValidationUtil.getLineFeature(fm).getDirectoryNumber();
    }

}
