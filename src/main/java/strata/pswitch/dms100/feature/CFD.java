/*
 * Works out which CFD properties a DMS100 feature member needs, checks that its key list leaves
 * out non-primary hunt and MDN keys, and builds the switch command text for each pass. The
 * required-property rules depend on CFDCNTL, STATUS and whether IECFD sits on the same member
 * scope. Once establishReferences has registered this object with the switch type, modelChange
 * receives IECFD and CFD feature action changes. It then rewrites CFDDN, so the DN follows IECFD's
 * INCFDDN or is blanked when IECFD is added. appendFeaturePropertyMembers picks one of three
 * command layouts from isChangeCfxPass and the inherited curSwitchCmdCnt counter, so its output
 * depends on which command pass is being built.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/** CFD implementaion for the DMS100 switch. */

public final class CFD extends CfxFeature {

    static final long serialVersionUID = -2358454010297432207L;

    /**
     * Starts from the base result and only narrows it: a property the base calls optional stays
     * optional, CFDDN follows the rules below, KEYLIST is required only on multi-button sets, and
     * every other property stays required.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        super.propertyIsRequired(propertyDef, instance);

        boolean returnVal = super.propertyIsRequired(propertyDef, instance);
        if (!returnVal) {
            return returnVal;
        }

        // Looked up once but used only by the CFDDN rules, where its presence can make CFDDN
        // optional.
        FeatureMember iecfd = instance.findFeatureMember("IECFD");

        if (propertyDef.getName().equals("CFDDN")) {

            // CFDDN is not required for an inactive status unless CFDCNTL is F,
            // nor for CFDCNTL K.
            if (("INACT".equals(instance.getPropertyValue("STATUS")))
                    && (!"F".equals(instance.getPropertyValue("CFDCNTL")))
                    || ("K".equals(instance.getPropertyValue("CFDCNTL")))) {
                // Because && binds tighter than ||, this is reached for (STATUS INACT and CFDCNTL
                // not F) or CFDCNTL K; for example INACT with P, or ACT with K, gives false, while
                // INACT with F falls through.
                return false;
            }
            // CFDDN is not required if IECFD exists, CFDCNTL is not being
            // modified, and CFD is not being activated outside a switch synch order.
            if ((iecfd != null) 
               && ((instance.getAction() == null) 
                 || !(instance.getAction().isActivate())
                 || (instance.getAction().isPartOfSwitchSynchOrder())) 
               && !(instance.didPropertyChange("CFDCNTL"))) {
                    // Reached when IECFD is present, CFDCNTL is unchanged and the action is null,
                    // not an activation, or part of a switch synch order; an ordinary activation
                    // of CFD still needs a DN even with IECFD.
                    return false;
            }

            // Any other CFDDN case, such as STATUS ACT with CFDCNTL F and no IECFD, requires the
            // DN.
            return true;
        }

        if (propertyDef.getName().equals("KEYLIST")) {
            return instance.isMultiButton();
        }

        return true;
    }

    /**
     * After the base check, scans the properties and throws VLD_REQPRP (property name, feature
     * code) for the first blank one it finds. KEYLIST is never reported here, and a blank CFDDN is
     * allowed when CFDCNTL is P or K. For example, CFDCNTL F with CFDDN "" throws for CFDDN, while
     * CFDCNTL K with CFDDN "" passes.
     */
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
	    super.checkRequiredProperties(instance);

		String cntlChar = instance.getPropertyValue("CFDCNTL");
		Iterator i = instance.getProperties().iterator();
		
		while (i.hasNext())
		{
			Property p = (Property) i.next();

			if (!((cntlChar.equals("P") || cntlChar.equals("K")) && 
						p.getName().equals("CFDDN") && p.valueEquals("")) &&
                			!(p.getName().equals("KEYLIST")) &&
		   			p.valueEquals(""))
			{
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});				
    			throw new RuleViolationException(msg);				
			}

		}
    }

    /**
     * Checks run in a fixed order: the key-1 rule for separate CFX, then the CFD_GROUP key-list
     * rule, then base validation, then the CEPT dependency. The first failure is the one reported.
     */
    public void validate(FeatureMember instance) throws RuleViolationException {

        SwitchSummary switchsum = instance.getSwitchSummary();

        if (switchsum.isCFXSeparate()) {
            if (!(instance.getOrder().isSwitchSynchOrder())) {
                // With CFX separate and outside a switch synch order, CFD may be activated only on
                // key 1; activating it on key 3 fails with VLD_KEY_1.
                assertFalse(instance.isBeingActivated() && (instance.getKeyNumber() != 1),
                        "VLD_KEY_1", new String[] { instance.getFeatureCode()});
            }
        }


        // Non-primary members of Multi-Line Hunts, Directory Line Hunts or
        // MDN groups may not be on the key list.

        FeatureMember[] MLHs = instance.getStation().findFeatureMembers("MLH");
        FeatureMember[] DLHs = instance.getStation().findFeatureMembers("DLH");
        FeatureMember[] MDNs = instance.getStation().findFeatureMembers("MDN");

        boolean foundMlhNonPrimary = false;
        boolean foundDlhNonPrimary = false;
        boolean foundMdnNonPilot = false;

        // Each loop stops at the first group member whose key number checkKeyList matches against
        // this CFD's KEYLIST; only members with PILOT N are checked.
        for (int i = 0; MLHs != null && i < MLHs.length && !foundMlhNonPrimary; i++) {

            if (MLHs[i].getProperty("PILOT").valueEquals("N")) {
                if (checkKeyList(instance.getPropertyValue("KEYLIST"), MLHs[i].getKeyNumber())) {
                    foundMlhNonPrimary = true;
                }
            }
        }

        for (int i = 0; DLHs != null && i < DLHs.length && !foundDlhNonPrimary; i++) {

            if (DLHs[i].getProperty("PILOT").valueEquals("N")) {
                if (checkKeyList(instance.getPropertyValue("KEYLIST"), DLHs[i].getKeyNumber())) {
                    foundDlhNonPrimary = true;
                }
            }
        }

        for (int i = 0; MDNs != null && i < MDNs.length && !foundMdnNonPilot; i++) {

            // MDN groups mark their non-pilot members with PRIMARY N, not PILOT N as hunts do.
            if (MDNs[i].getProperty("PRIMARY").valueEquals("N")) {
                if (checkKeyList(instance.getPropertyValue("KEYLIST"), MDNs[i].getKeyNumber())) {
                    foundMdnNonPilot = true;
                }
            }
        }

        // One rule code, CFD_GROUP, covers all three group kinds, so the message does not say
        // which group matched.
        assertTrue(!foundMlhNonPrimary && !foundDlhNonPrimary && !foundMdnNonPilot, "CFD_GROUP");

        // Base validation runs only after the group check passes.
        super.validate(instance);

        // Deactivating CEPT in the same action while this CFD is kept fails with VLD_RQ_FEA,
        // naming CEPT as the feature CFD needs.
        FeatureAction fa = instance.getAction().findFeatureAction("CEPT");
        if (fa != null && fa.isDeactivate() && instance.isBeingKept()) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] {
                    instance.getFeatureCode(), "[CEPT]"});
            throw new RuleViolationException(msg);
        }

    }

    /**
     * Registers for both IECFD and CFD feature action change events; without this call modelChange
     * never sees them and CFDDN is not kept in step.
     */
    public void establishReferences(Map map) {
        // Add listeners for feature action change.
        SwitchTypeBO switchTypeBO = getSwitchType();
        switchTypeBO.addModelChangeListener("DMS100.IECFD.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addModelChangeListener("DMS100.CFD.FEATURE_ACTION_CHANGE", this);        
    }
    
    /**
     * Handles only FeatureActionChange events. Synch-order actions return early, so in that case
     * super.modelChange is not called either. The member's feature code picks either the IECFD
     * block or the CFD block, never both.
     */
    public void modelChange(ModelChangeEvent event) {      

        // Keep CFDDN in step with IECFD when IECFD or CFD actions change.
        if (event instanceof FeatureActionChange) {
              FeatureActionChange fac = (FeatureActionChange)event;

              FeatureAction fa = fac.getFeatureAction();
              FeatureMember fm = fa.getFeatureMember();

              if (fa.isPartOfSwitchSynchOrder())
              {
                return;
              }

              if (fm.getFeatureCode().equals("IECFD")) {
                // Check the property changes for IECFD.

                if (fa.isDeactivate()) {
                    // Set CFDDN back to INCFDDN if IECFD is removed and
                    // CFD might not.
                    if (fa.getStationAction() != null
                            && !fa.getStationAction().isDeactivate()) {
                        // Reached when IECFD is being removed but its station is not, so a CFD on
                        // the same key of the target station may remain.
                        StationAction sa = fa.getStationAction();
                        Key key = sa.getTargetStation().getStationKey(fm.getKeyNumber());
                        FeatureMember cfd = key.findFeatureMember("CFD");
                        if (cfd != null) {
                            // Runs first because IECFD's presence changes whether CFDDN is
                            // required in propertyIsRequired; the CFD member then gets IECFD's
                            // INCFDDN, if non-empty, as its CFDDN.
                            cfd.reevaluateRequiredProperties();

                            String INCFDDN = fm.getPropertyValue("INCFDDN");

                            try {
                               if ((INCFDDN != null) && (!INCFDDN.equals(""))) {
                                 if (cfd.getProperty("CFDDN") != null) { 
                                   cfd.setPropertyValue("CFDDN", INCFDDN);
                                 }
                               }
                             } catch (PropertyTypeException pte) {
                                Log.error(pte, "Exception setting CFDBDN value during IECFD removal");
                            }                                                               
                        }
                    }

                } else if (fa.isActivate()) {
                    // Set CFDDN to blank if IECFD is added as part of same
                    // station command as CFD property change.
                    // Must handle in case someone combines the two.
                    StationAction sa = fa.getStationAction();
                    // When IECFD is added, the CFD on the same key is re-evaluated and its CFDDN
                    // cleared, which propertyIsRequired allows once IECFD exists.
                    Key key = sa.getTargetStation().getStationKey(fm.getKeyNumber());
                    FeatureMember cfd = key.findFeatureMember("CFD");
                    if (cfd != null) {
                        cfd.reevaluateRequiredProperties();
                        try {
                           if (cfd.getProperty("CFDDN") != null) { 
                             cfd.setPropertyValue("CFDDN", "");
                           }
                       } catch (PropertyTypeException pte) {
                          Log.error(pte, "Exception setting CFDDN value to blank during IECFD addition.");
                       }                       
                    }
                }
            }
            
            // If CFD is being re-added to a key, and IECFD is present then set
            // CFDDN to INCFDDN.
            if (fm.getFeatureCode().equals("CFD")) {
                // Handles a CFD activated or modified on a station that is not itself being
                // activated. The IECFD lookup uses the scheduled active station, not the target
                // station, and copies its INCFDDN into CFDDN when both properties exist.
                if ((fa.isActivate() || fa.isModify()) && !(fa.getStationAction().isActivate())) {
                    StationAction sa = fa.getStationAction();
                    Key key = sa.getScheduledActiveStation().getStationKey(fm.getKeyNumber());
                    FeatureMember iecfd = key.findFeatureMember("IECFD");
                    if ((iecfd != null) && (iecfd.getProperty("INCFDDN") != null)) {                        
                       try {                           
                         if (fm.getProperty("CFDDN") != null) { 
                           fm.setPropertyValue("CFDDN", iecfd.getProperty("INCFDDN").getValue());
                         }
                       } catch (PropertyTypeException e) {
                         Log.error(e, "Exception setting CFDDN value during CFD re-addition.");
                       }
                    }
                }
            }
        }

        // Reached for all events except synch-order feature action changes.
        super.modelChange(event);
    }

    /**
     * Registers this CFD as a command delegator on IECFD only when the same action has an IECFD
     * feature action that is not a modify, and CFD's own action is neither a deactivation nor an
     * activation.
     */
    public void establishActionDependencies(FeatureMember instance) {
        super.establishActionDependencies(instance);

        FeatureAction fa = instance.getAction().findFeatureAction("IECFD");
        if (fa != null) {
            if (!fa.isModify()) {
                if (!instance.getAction().isDeactivate()) {
                    if (!instance.getAction().isActivate()) {
                        fa.getFeatureMember().addCommandDelegator(instance);
                    }
                }
            }
        }
    }

    /**
     * Builds one of three layouts. Outside the change-CFX pass it writes "<code> <CFDCNTL>
     * [<dn>|$] [<keylist>] $" (DN left out for P and K, key list part only on multi-button sets).
     * In the change-CFX pass with a key list or CFDCNTL K, it writes "<key> <code> <dn>|$
     * <status>". Otherwise it writes "[<key>] <code> <dn>|$ [<status>] [end-user keys] $".
     */
    protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
	// The key list only applies to multi-button sets.
	// CFDDN is left out when CFDCNTL is P or K; "$" is sent when it is blank.

        String keylistValue = fm.getPropertyValue("KEYLIST");

        if (!isChangeCfxPass(fm)) {

            sb.append(getCode());
            sb.append(" ");
            sb.append(fm.getPropertyValue("CFDCNTL") + " ");

            if (!fm.getPropertyValue("CFDCNTL").equals("P") && 
                !fm.getPropertyValue("CFDCNTL").equals("K")) {

                if ((fm.getPropertyValue("CFDDN") != null) && (fm.getPropertyValue("CFDDN").length() > 0)) {
                    sb.append(fm.getPropertyValue("CFDDN") + " ");
                } else {
                    sb.append("$ ");
                }
            }

            if (fm.isMultiButton()) {
                if ((fm.getPropertyValue("KEYLIST") != null) && (fm.getPropertyValue("KEYLIST").length() > 0))
                {
                    sb.append(fm.getPropertyValue("KEYLIST") + " ");
                }
                sb.append("$ ");
            }

        } else if ((keylistValue != null && keylistValue.trim().length() != 0)
                || ("K".equals(fm.getPropertyValue("CFDCNTL")))) {

            // curSwitchCmdCnt - 2 turns the command count into a key-list index: command 2 uses
            // keys.get(0) and command 3 uses keys.get(1), so each later command handles the next
            // key-list key.
            BOCollection keys = getKeyListKeys(fm);

            sb.append(((Key) keys.get(curSwitchCmdCnt - 2)).keyNumber);
            sb.append(" ");
            sb.append(getCode());
            sb.append(" ");

            // With CFDCNTL K, the DN and status come from that key's CFD_MBS_STATUS member rather
            // than from this CFD member.
            if (fm.getPropertyValue("CFDCNTL").equals("K")) {
                // Substitution key
                FeatureMember cms = fm.getStation().findFeatureMember(
                        ((Key) keys.get(curSwitchCmdCnt - 2)).keyNumber, "CFD_MBS_STATUS");

                if ((cms.getPropertyValue("CFDDN") != null) && (cms.getPropertyValue("CFDDN").length() > 0)) {
                    sb.append(cms.getPropertyValue("CFDDN") + " ");
                } else {
                    sb.append("$ ");
                }

                sb.append(translateStatus(cms.getPropertyValue("STATUS")) + " ");
            } else {

                if ((fm.getPropertyValue("CFDDN") != null) && (fm.getPropertyValue("CFDDN").length() > 0)) {
                    sb.append(fm.getPropertyValue("CFDDN") + " ");
                } else {
                    sb.append("$ ");
                }

                sb.append(translateStatus(fm.getPropertyValue("STATUS")) + " ");
            }
        } else {

            // Multi-Button set cfd on single key and we must identify key #
            // DN is on end user Key

            if (fm.isMultiButton()) {
                // On multi-button sets the key number leads, since the command must name the key
                // that holds CFD.
                sb.append(fm.getKeyNumber()).append(" ");
            }

            sb.append(getCode());
            sb.append(" ");

			// Add CFDDN if set, "$" otherwise
            if ((fm.getPropertyValue("CFDDN") != null) && (fm.getPropertyValue("CFDDN").length() > 0)) {
                sb.append(fm.getPropertyValue("CFDDN") + " ");
            } else {
                sb.append("$ ");
            }

            // Status is left out when CFDCNTL is N

            if (!fm.getPropertyValue("CFDCNTL").equals("N")) {
                sb.append(translateStatus(fm.getPropertyValue("STATUS")) + " ");
            }

            // Multi-button sets end with the key number of each end-user DN key the station
            // reports, followed by the closing "$".
            if (fm.isMultiButton()) {

                FeatureMember aFeat = null;
                Vector keysWithDns = fm.getStation().getEndUserKeyDns();

                for (int i = 0; i < keysWithDns.size(); i++) {
                    aFeat = (FeatureMember) keysWithDns.get(i);
                    sb.append(aFeat.getKeyNumber()).append(" ");
                }

            }

            sb.append("$ ");
        }

    }

    /**
     * STATUS becomes read-only when CFDCNTL is N. As a side effect, this check also forces STATUS
     * to ACT, and a failed set is only logged. Any property the base class marks uneditable stays
     * uneditable.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {

        if (!super.isPropertyEditable(fpm)) {
            return false;
        }

        // Get the feature Member
        FeatureMember fm = fpm.getFeatureMember();

        if (fpm.getName().equals("STATUS")) {
            if ((fm.getPropertyValue("CFDCNTL") != null) && fm.getPropertyValue("CFDCNTL").equals("N")) {
                // Try to set the property value.
                try {
                    fm.setPropertyValue("STATUS", "ACT");
                } catch (PropertyTypeException e) {
                    Log.error(e, "unable to set STATUS to ACT");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * When the whole station is being deactivated and a DNH on the same member scope has PILOT Y,
     * the delete command is only the prefix and suffix; otherwise the base message is used.
     */
    protected SwitchMessage getDeleteMessage(FeatureMember instance) {
        if (instance.getAction().getStationAction().isDeactivate()) {
            FeatureMember dnh = instance.findFeatureMember("DNH");
            if ((dnh != null) && ("Y".equals(dnh.getPropertyValue("PILOT")))) {
                StringBuffer command = new StringBuffer(50);
                command.append(getDeleteMessagePrefix(instance));
                command.append(getDeleteMessageSuffix(instance));
                return new StringSwitchMessage(command.toString());
            }
        }
        return super.getDeleteMessage(instance);
    }
}
