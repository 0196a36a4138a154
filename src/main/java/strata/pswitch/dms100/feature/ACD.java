/*
 * Builds the ACD switch commands and decides which of its properties are required. Activate and
 * modify share one layout and differ only in the "ado" or "chf" verb. The layout is the terminal,
 * then the key number for multi-button members, then ACDGROUP, ACDSGRP and IDNUM. POSID follows
 * only when IDNUM is "Y", and IBNACD_OPT only on single-button members. Delete uses "deo" on
 * single-button stations and an "out" of the key's DN on multi-button ones. It returns null when
 * the DN was already deleted on this key or on key 1.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class ACD extends SimpleFeature
{
    static final long serialVersionUID = 278189346031879529L;
    /**
     * Get the message for deleting the instance. The deleting is not done here,
     * but only the message is returned.
     * 
     * @param instance
     * @return SwitchMessage, or null if the DN was already deleted
     */
    @Override
    protected SwitchMessage getDeleteMessage(FeatureMember instance)
    {
        StringBuffer command = new StringBuffer(80);
        Iterator i;

        if ((!StationValidationUtil.wasDNDeletedOnThisKey(instance))
            && (!StationValidationUtil.wasDNDeletedOnKeyOne(instance)))
        {
            if (!instance.getStation().isMultiButton())
            {
                // On a single-button station only the ACD option is removed from the terminal,
                // producing "deo $ <terminal> ACD  $ ".
                command.append("deo $ ");
                command.append(instance.getStation().getTerminal());
                command.append(" ACD ");
                command.append(" $ ");

                return new StringSwitchMessage(command.toString());
            }
            else
            {
                // On a multi-button station the key's DN is taken out, followed by the station
                // action's deletion intercept handling, the same command shape AAK builds.
                command.append(" out $ ");
                for (i = StationValidationUtil.getFeaturesOnFeaturesKey(instance); i.hasNext();)
                {
                    FeatureMember fm = (FeatureMember) i.next();
                    if (fm.getFeatureCode().equals("DN"))
                    {
                        command.append(fm.getPropertyValue("DN"));
                    }
                }
                command.append(" ");
                command.append(instance.getStation().getTerminal() + " ");
                command.append(instance.getAction().getStationAction()
                    .getDeletionInterceptHandling());
                command.append(" ");

                return new StringSwitchMessage(command.toString());
            }

        }
        else
        {
            return null;
        }
    }

    @Override
    protected SwitchMessage getActivateMessage(FeatureMember instance)
    {

        StringBuffer command = new StringBuffer(80);

        command.append("ado $ ");
        command.append(instance.getStation().getTerminal() + " ");
        // With the " ACD " appended below, a multi-button member on key 3 gives "<terminal> 3 ACD
        // ..." and a single-button one gives "<terminal>  ACD ...".
        if (instance.isMultiButton())
        {
            command.append(instance.getKeyNumber());
        }

        command.append(" ACD ");
        command.append(instance.getPropertyValue("ACDGROUP") + " ");
        command.append(instance.getPropertyValue("ACDSGRP") + " ");
        command.append(instance.getPropertyValue("IDNUM") + " ");

        // POSID is sent only when IDNUM is exactly "Y", matching the rule in propertyIsRequired.
        if (instance.getPropertyValue("IDNUM").equals("Y"))
        {
            command.append(instance.getPropertyValue("POSID") + " ");
        }

        // Single-button members get IBNACD_OPT plus an extra "$ ", so their command ends "<opt> $
        // $ ", while multi-button ones end with a single "$ ".
        if (!instance.isMultiButton())
        {
        	command.append(instance.getPropertyValue("IBNACD_OPT") + " ");
        	command.append("$ ");
        }

        command.append("$ ");

        return new StringSwitchMessage(command.toString());
    }

    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance)
    {
        // IBNACD_OPT is required only for single-button members, POSID only when IDNUM is "Y", and
        // every other property always.
        if (propertyDef.getName().equals("IBNACD_OPT"))
        {
            return !instance.isMultiButton();
        }
        else if (propertyDef.getName().equals("POSID"))
        {
            return instance.getPropertyValue("IDNUM").equals("Y");
        }
        else
        {
            return true;
        }
    }

    @Override
    public void checkRequiredProperties(FeatureMember instance)
        throws RuleViolationException
    {
        // For action type codes 2 and 3 no property is checked.
        if (instance.getAction().getActionTypeCode() != 2
            && instance.getAction().getActionTypeCode() != 3)
        {
            for (Iterator i = instance.getProperties().iterator(); i.hasNext();)
            {
                Property p = (Property) i.next();
                // The condition reduces to "value is empty and the name is not IBNACD_OPT", so an
                // empty IBNACD_OPT passes while any other empty property throws VLD_REQPRP with
                // its name and the feature code.
                if (!(p.getName().equals("IBNACD_OPT") && p.valueEquals(""))
                    && p.valueEquals(""))
                {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                        new String[]
                        {
                            p.getName(), instance.getFeatureCode()
                        });
                    // The first empty property found ends the check.
                    throw new RuleViolationException(msg);
                }
            }
        }
    }

    @Override
    protected SwitchMessage getModifyMessage(FeatureMember instance)
    {

        StringBuffer command = new StringBuffer(80);

        // The fields and their order match the activate command, so a change to one layout must be
        // mirrored in the other.
        command.append("chf $ ");
        command.append(instance.getStation().getTerminal() + " ");
        if (instance.isMultiButton())
        {
            command.append(instance.getKeyNumber());
        }

        command.append(" ACD ");
        command.append(instance.getPropertyValue("ACDGROUP") + " ");
        command.append(instance.getPropertyValue("ACDSGRP") + " ");
        command.append(instance.getPropertyValue("IDNUM") + " ");

        if (instance.getPropertyValue("IDNUM").equals("Y"))
        {
            command.append(instance.getPropertyValue("POSID") + " ");
        }

        if (!instance.isMultiButton())
        {
        	command.append(instance.getPropertyValue("IBNACD_OPT") + " ");
        	command.append("$ ");
        }

        command.append("$ ");

        return new StringSwitchMessage(command.toString());
    }

}
