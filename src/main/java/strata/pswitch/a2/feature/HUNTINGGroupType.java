/*
 * Validates hunt-group settings and provisions hunt groups on an A2 switch through
 * HuntGroupAdminIF. validate checks the group's properties one by one, derives PILOT_URI from the
 * group name and domain, and forces DISABLE_AGENT_CPL for SLH and SimDNH. It gathers DN and domain
 * violations into one RuleViolationException. A thread-local flag makes a nested validate call on
 * the same thread return at once. processSwitchUpdate turns a GroupAction into remove, add or
 * modify calls, building a HuntGroupDO from the group's property strings; it records processing
 * state 3 on success or when nothing is sent, and state 0 with an SW-GEN message on failure.
 * isPropertyEditable locks the properties that validate derives or forces.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.data.routing.CosNaturalKeyDO;
import com.nortelnetworks.ws.hunting.CfgdaOptionNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntAliasDO;
import com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntDNDO;
import com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupDO;
import com.nortelnetworks.ws.hunting.HuntGroupTypeNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntPilotDNDO;
import com.nortelnetworks.ws.hunting.OverflowOptionNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.a2.A2SwitchType;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * Hunt-group type for the A2 switch, covering validation, editing rules, member key handling and
 * switch provisioning.
 */
public class HUNTINGGroupType extends A2GroupType implements ExecutableGroupType {
    static final long serialVersionUID = -3172693036369257165L;
    /**
     * Group-type codes. CDNH, SDNH and SimDNH are the DN-hunting types, which get no alias or DN
     * list in validate and processSwitchUpdate. Those methods compare against the literal strings
     * rather than these constants.
     */
    public static final String CDNH = "CDNH";
    public static final String SDNH = "SDNH";
    public static final String SimDNH = "SimDNH";
    public static final String DLH = "DLH";
    public static final String MLH = "MLH";
    public static final String SLH = "SLH";
    /**
     * Holds a non-null value per thread while validate runs on that thread. Validations on other
     * threads are not affected.
     */
    private static ThreadLocal validationHandlingDisabled = new ThreadLocal();

    @Override
    public void validate(Group group)
            throws RuleViolationException, PropertyTypeException {
        Iterator i;
        // Switch-sync orders skip every check.
        if (group.getAction().getOrder().isSwitchSynchOrder()) {
            return;
        }
        // Re-entry guard: a nested validate on the same thread returns without checking anything.
        if (isValidationHandlingDisabled()) {
            return;
        }
        // The flag is set before the try and cleared in the finally, so it is released even when
        // an assertion or helper throws.
        setValidationHandlingDisabled(true);
        // Collects the violations from the DN and domain checks. It is thrown only after the loop
        // and the finally have run.
        RuleViolationException crpRuleViolation = new RuleViolationException();

        try {
            String grpName = "";

            // Name and description must be non-empty after safeString, so a null counts the same
            // as "".
            assertTrue(!StringUtil.safeString(group.getName()).equals(""), "VLD_GRP_NAME");
            assertTrue(!StringUtil.safeString(group.getDescription()).equals(""), "VLD_GRP_DESCR");

            Collection properties = group.getProperties();

            // Branches that reach continue skip the required-value assertion at the end of the
            // loop. GROUP_NAME, DOMAIN, GROUP_TYPE and a routed destination fall through to it and
            // must be non-empty.
            for (i = properties.iterator(); i.hasNext(); ) {
                Property p = (Property) i.next();
                if (p.getName().equals("GROUP_NAME")) {
                    if (needtoValidateName(group, p)) {
                        validateName(group, p);
                    }
                } else if (p.getName().equals("DOMAIN")) {
                    // grpName is read from GROUP_NAME when DOMAIN is reached, whatever the
                    // iteration order. For example, name "Sales" with domain "corp" gives
                    // "sales@corp". A missing name gives "@corp".
                    if (group.getPropertyValue("GROUP_NAME") != null) {
                        grpName = ((String) group.getPropertyValue("GROUP_NAME")).toLowerCase();
                    } else {
                        grpName = "";
                    }
                    // PILOT_URI is derived only on activation, so a modify keeps the stored pilot
                    // URI.
                    if (group.getAction().isActivate()) {
                        group.setPropertyValue("PILOT_URI", grpName + "@" + group.getPropertyValue("DOMAIN"));
                    }
                } else if (p.getName().equals("GROUP_TYPE")) {
                    // SLH and SimDNH always get DISABLE_AGENT_CPL set to "true" on the target
                    // group. isPropertyEditable locks that property for the same two types.
                    if ("SLH".equals(group.getPropertyValue("GROUP_TYPE"))) {
                        GroupAction ga = group.getAction();
                        ga.getTargetGroup().setPropertyValue("DISABLE_AGENT_CPL", "true");
                    } else if ("SimDNH".equals(group.getPropertyValue("GROUP_TYPE"))) {
                        GroupAction ga = group.getAction();
                        ga.getTargetGroup().setPropertyValue("DISABLE_AGENT_CPL", "true");
                    }

                } else if (p.getName().equals("ALIASES")) {
                    // ALIASES is only name-checked. The continue lets an empty alias list pass.
                    if (needtoValidateName(group, p)) {
                        validateName(group, p);
                    }
                    continue;
                } else if (p.getName().equals("GROUP_DNS")) {

                    // For every type except the three DN-hunting types, the call-list XML is
                    // parsed and its non-empty directory numbers are checked. For the DN-hunting
                    // types, GROUP_DNS is skipped entirely.
                    if (!group.getPropertyValue("GROUP_TYPE").equals("SDNH")
                            && !group.getPropertyValue("GROUP_TYPE").equals("CDNH")
                            && !group.getPropertyValue("GROUP_TYPE").equals("SimDNH")) {

                        List<String> dns = new ArrayList<String>();
                        Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(
                                p.getValue(), 0);

                        boolean dnsSpecified = false;
                        //** Get the Call List DN
                        for (Iterator<CallListEntry> iter = callList.iterator(); iter.hasNext(); ) {
                            CallListEntry cle = iter.next();
                            // Entries with an empty directory number are left out, so only real
                            // DNs reach the check.
                            if (!StringUtil.isEmpty(cle.getDirectoryNumber())) {
                                dnsSpecified = true;
                                dns.add(cle.getDirectoryNumber());
                            }
                        }

                        if (needtoValidateName(group, p)) {
                            validateName(group, p);
                        }

                        // Passes the collector, so DN problems are reported together with the
                        // domain check rather than one at a time.
                        isValidDNsOfCRP(group, dns, crpRuleViolation);
                    }
                    continue;
                } else if (p.getName().equals("CLASS_OF_SERVICE")) {
                    // CLASS_OF_SERVICE, SESSION_MANAGER and ALPHA_TAG are optional and never reach
                    // the required-value assertion.
                    continue;
                } else if (p.getName().equals("SESSION_MANAGER")) {
                    continue;
                } else {
                    if (p.getName().equals("ALPHA_TAG")) {
                        continue;
                    }
                    // A destination is required only when its option value begins with "Route".
                    // With any other option, the destination may be empty.
                    if (p.getName().equals("CFGDA_DESTINATION")) {
                        if (!group.getPropertyValue("CFGDA_OPTION").startsWith("Route")) {
                            continue;
                        }
                    } else if (p.getName().equals("OVERFLOW_DESTINATION")) {
                        if (!group.getPropertyValue("OVERFLOW_OPTION").startsWith("Route")) {
                            continue;
                        }
                    }
                }
                // Any property that reaches here must be non-empty. The message is GRP_RQ_PRP,
                // with the group-type code and the property name as arguments.
                assertFalse(p.getValue().equals(""), "GRP_RQ_PRP",
                        new String[]{
                                getGroupTypeCode(), p.getName()
                        });
            }

            // The domain check runs once, after all properties, and adds to the same collector.
            isValidDomainOfCRP(group, crpRuleViolation);
        } finally {
            setValidationHandlingDisabled(false);
        }

        // The exception is thrown only when at least one DN or domain violation was collected.
        if (crpRuleViolation.getViolations().size() > 0) {
            throw crpRuleViolation;
        } else {
            return;
        }
    }

    @Override
    public String getEditorClassName() {
        // Class name of the editor panel the client loads for this group type.
        return "strata.sa.group.A2HUNTINGGroupEditorPanel";
    }

    @Override
    public void addMember(Group group, StationAction stationAction, int keyNumber) {
        FeatureMember cpu;
        // Activates the HUNTING feature on the given key of the station. The returned member is
        // added only if it is not already in the group, so a repeat call does not add a duplicate.
        cpu = stationAction.activate(keyNumber, "HUNTING", null);
        if (!cpu.isInGroup()) {
            group.addMember(cpu);
        }
    }

    @Override
    public void deactivate(GroupMember member)
            throws RuleViolationException {
        checkAction(2, member);
        // Deactivation targets the member's own key and feature index, so only that member's
        // HUNTING appearance is removed.
        int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();
        member.getAction().isActivate();
        sa.deactivate(targetKey, "HUNTING", false, member.getFeatureMember().getIndex());
    }

    /**
     * override to use decide if Edit or View only
     */
    @Override
    public boolean isPropertyEditable(GroupProperty grpProperty) {
        // Checks run in order and the first match wins. A deactivation locks everything. Name,
        // display name and pilot URI are always locked. DOMAIN is locked for action type code 1.
        // The alias and DN lists are locked for the DN-hunting types. DISABLE_AGENT_CPL is locked
        // where validate forces it.
        Group group = grpProperty.getGroup();
        if (group.getAction().isDeactivate()) {
            return false;
        } else if (grpProperty.getName().equals("GROUP_NAME")) {
            return false;
        } else if (grpProperty.getName().equals("GROUP_DISPLAY_NAME")) {
            return false;
        } else if (grpProperty.getName().equals("PILOT_URI")) {
            return false;
        } else if (grpProperty.getName().equals("DOMAIN") && grpProperty.getGroup().getAction().getActionTypeCode() == 1) {
            return false;
        } else if ((grpProperty.getName().equals("ALIASES") || grpProperty.getName().equals("GROUP_DNS"))
                && (group.getPropertyValue("GROUP_TYPE").equals("SDNH")
                || group.getPropertyValue("GROUP_TYPE").equals("CDNH")
                || group.getPropertyValue("GROUP_TYPE").equals("SimDNH"))) {
            return false;
        } else if (grpProperty.getName().equals("DISABLE_AGENT_CPL")
                && ("SLH".equals(group.getPropertyValue("GROUP_TYPE"))
                || "SimDNH".equals(group.getPropertyValue("GROUP_TYPE")))) {

            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean ensureMemberActionsStateValidity(GroupAction groupAction) {
        // Always returns false, whatever the action.
        return false;
    }

    @Override
    public void processSwitchUpdate(GroupAction grpAction)
            throws SwitchUnavailable, InterruptedException, Timeout {
        // Switch-sync orders are marked with state 3, the same state the success paths set, and
        // nothing is sent to the switch.
        if (grpAction.getOrder().isSwitchSynchOrder()) {
            grpAction.setProcessingState(3);
        }
        if (grpAction.getProcessingState() == 3) {
            return;
        }
        Group grp = null;
        SwitchSummary a2Summary = null;
        try {
            // A deactivate reads the source group; other actions read the target group. A failed
            // switch lookup is logged; a switch update then fails the action.
            if (grpAction.isDeactivate()) {
                grp = grpAction.getSourceGroup();
            } else {
                grp = grpAction.getTargetGroup();
            }
            a2Summary = SwitchManager.getService().getSwitchSummary(
                    Integer.valueOf(grp.getPKSwitch()));
        } catch (Exception e) {
            Log.error("Couldn't locate switch "
                    + grp.getPKSwitch(), e);
        }
        // The switch is contacted only when the order requests a switch update. Otherwise the else
        // branch at the end marks the action done.
        if (grpAction.getOrder().getUpdateSwitch() == true) {
            // A missing summary also covers the case where the lookup threw and was logged. The
            // action then fails with SW-GEN.
            if (a2Summary == null) {
                grpAction.setProcessingState(0);
                grpAction.add(new GroupActionMsg("SW-GEN"));
                return;
            }
            HuntGroupAdminIF adminService = null;
            adminService = OPIServiceManager.getHuntGroupAdminService(a2Summary);
            // The domain key comes from grp, which is the source group for a deactivate and the
            // target group otherwise.
            DomainNaturalKeyDO domainKey = getDomainNaturalKeyDO(grp);
            Group src;
            // The group key comes from the target group only on activation. A modify therefore
            // addresses the switch record by the source group's name, while huntGroup carries the
            // target's name.
            if (grpAction.isActivate()) {
                src = grpAction.getTargetGroup();
            } else {
                src = grpAction.getSourceGroup();
            }
            GroupNaturalKeyDO groupKey = getGroupNaturalKeyDO(src);
            if (grpAction.isDeactivate()) {
                try {
                    // The session-manager profile is removed before the hunt group itself.
                    adminService.removeProfileForHuntGroup(domainKey, groupKey);
                    adminService.removeHuntGroup(domainKey, groupKey);
                    // Both calls succeeded. If either throws, the action gets state 0 and an
                    // SW-GEN message carrying the switch's text.
                    grpAction.setProcessingState(3);
                } catch (ProvisioningException pe) {
                    Log.error("Could not complete provisioning request on A2", pe);
                    grpAction.setProcessingState(0);
                    GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                    gam.setRelayedMessage(pe.getMessage1());
                    grpAction.add(gam);
                } catch (RemoteException re) {
                    Log.error("Could not complete provisioning requset on A2", re);
                    grpAction.setProcessingState(0);
                    GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                    gam.setRelayedMessage(re.getMessage());
                    grpAction.add(gam);
                }
            } else {
                // Nothing to send if no property changed
                if (!grp.hasChangedProperties()) {
                    grpAction.setProcessingState(3);
                    return;
                }

                // Built from the group's current property strings. Each natural key wraps a
                // property value as its name.
                HuntGroupDO huntGroup = new HuntGroupDO();

                // -- set the name
                huntGroup.setName(grp.getPropertyValue("GROUP_NAME"));

                // -- set the huntGroupType
                HuntGroupTypeNaturalKeyDO huntGroupTypeNaturalKeyDO = new HuntGroupTypeNaturalKeyDO();
                huntGroupTypeNaturalKeyDO.setName(grp.getPropertyValue("GROUP_TYPE"));
                huntGroup.setGroupType(huntGroupTypeNaturalKeyDO);

                // -- set the classOfService
                CosNaturalKeyDO cosNaturalKeyDO = new CosNaturalKeyDO();
                cosNaturalKeyDO.setName(grp.getPropertyValue("CLASS_OF_SERVICE"));
                huntGroup.setCos(cosNaturalKeyDO);

                CfgdaOptionNaturalKeyDO cfgdaOptionNaturalKeyDO = new CfgdaOptionNaturalKeyDO();
                cfgdaOptionNaturalKeyDO.setName(grp.getPropertyValue("CFGDA_OPTION"));
                huntGroup.setCfgdaOption(cfgdaOptionNaturalKeyDO);

                HuntAliasNaturalKeyDO cfgdadest = new HuntAliasNaturalKeyDO();
                cfgdadest.setName(grp.getPropertyValue("CFGDA_DESTINATION"));
                huntGroup.setCfgdaDest(cfgdadest);
                // A CFGDA_TIME value that is not numeric throws NumberFormatException here. This
                // happens before the try, so neither catch below handles it, and it leaves this
                // method.
                huntGroup.setCfgdaTime(Integer.parseInt(grp
                        .getPropertyValue("CFGDA_TIME")));

                OverflowOptionNaturalKeyDO overflowOptionNaturalKeyDO = new OverflowOptionNaturalKeyDO();
                overflowOptionNaturalKeyDO.setName(grp.getPropertyValue("OVERFLOW_OPTION"));
                huntGroup.setOverflowOption(overflowOptionNaturalKeyDO);

                HuntAliasNaturalKeyDO overflowDest = new HuntAliasNaturalKeyDO();
                overflowDest.setName(grp.getPropertyValue("OVERFLOW_DESTINATION"));
                huntGroup.setOverflowDest(overflowDest);

                // BooleanUtils.toBoolean accepts "true", "on" and "yes" in any case. Null and any
                // other text give false.
                huntGroup.setDisableCPL(BooleanUtils
                        .toBoolean((String) grp.getPropertyValue("DISABLE_AGENT_CPL")));

                huntGroup.setEnableDirectHunting(BooleanUtils
                        .toBoolean((String) grp.getPropertyValue("ENABLE_DIRECT_HUNTING")));

                // The pilot is filled only for the non-DN-hunting types, or with a name alone on a
                // modify of a DN-hunting type.
                HuntPilotDNDO pilot = new HuntPilotDNDO();

                // These arrays stay null for the DN-hunting types. They are read only under the
                // same type test further down, which is why they are never passed while still
                // null.
                HuntAliasDO[] huntAliasesswithAlphaTag = null;
                HuntDNDO[] huntDNswithAlphaTag = null;

                if (!grp.getPropertyValue("GROUP_TYPE").equals("SDNH")
                        && !grp.getPropertyValue("GROUP_TYPE").equals("CDNH")
                        && !grp.getPropertyValue("GROUP_TYPE").equals("SimDNH")) {

                    //if an entry is present
                    if (!StringUtil.isEmpty((String) grp.getPropertyValue("ALIASES"))) {
                        Collection<CallListEntry> callList = CallListUtils
                                .generateCallListFromXML(
                                        (String) grp.getPropertyValue("ALIASES"), 0);
                        Iterator<CallListEntry> iterator = callList.iterator();
                        while (iterator.hasNext()) {
                            CallListEntry callListEntry = iterator.next();
                            if (StringUtils.isEmpty(callListEntry.alias)) {
                                iterator.remove();
                            }
                        }
                        HuntAliasNaturalKeyDO[] aliases = new HuntAliasNaturalKeyDO[callList.size()];
                        AlphaTagNaturalKeyDO[] aliasAlphaTags = new AlphaTagNaturalKeyDO[callList.size()];
                        huntAliasesswithAlphaTag = new HuntAliasDO[callList.size()];

                        // The three alias arrays are filled in the same iteration order, so index
                        // i refers to the same entry in each.
                        int i = 0;
                        for (Iterator<CallListEntry> iterator1 = callList.iterator(); iterator1.hasNext(); ) {
                            CallListEntry callListEntry = iterator1.next();
                            aliases[i] = new HuntAliasNaturalKeyDO(callListEntry.alias);
                            aliasAlphaTags[i] = new AlphaTagNaturalKeyDO(callListEntry.alphaTag);
                            huntAliasesswithAlphaTag[i] = new HuntAliasDO(aliases[i].getName(),
                                    aliasAlphaTags[i]);
                            i++;
                        }
                        pilot.setAliases(aliases);
                    } else {
                        // With no aliases, zero-length arrays are sent rather than null.
                        huntAliasesswithAlphaTag = new HuntAliasDO[0];
                        HuntAliasNaturalKeyDO[] aliases = new HuntAliasNaturalKeyDO[0];
                        pilot.setAliases(aliases);
                    }

                    // Same process as the aliases, filtering on the dn field instead.
                    if (!StringUtil.isEmpty((String) grp.getPropertyValue("GROUP_DNS"))) {
                        Collection<CallListEntry> callList = CallListUtils
                                .generateCallListFromXML(
                                        (String) grp.getPropertyValue("GROUP_DNS"), 0);
                        Iterator<CallListEntry> iterator = callList.iterator();
                        while (iterator.hasNext()) {
                            CallListEntry callListEntry = iterator.next();
                            if (StringUtils.isEmpty(callListEntry.dn)) {
                                iterator.remove();
                            }
                        }
                        HuntDNNaturalKeyDO[] dirNumbers = new HuntDNNaturalKeyDO[callList
                                .size()];
                        AlphaTagNaturalKeyDO[] dnAlphaTags = new AlphaTagNaturalKeyDO[callList
                                .size()];
                        huntDNswithAlphaTag = new HuntDNDO[callList.size()];

                        // i is scoped to this block, so it restarts at 0 for the DN arrays.
                        int i = 0;
                        for (Iterator<CallListEntry> iterator1 = callList.iterator(); iterator1
                                .hasNext(); ) {
                            CallListEntry callListEntry = iterator1.next();

                            dirNumbers[i] = new HuntDNNaturalKeyDO(callListEntry.dn);
                            dnAlphaTags[i] = new AlphaTagNaturalKeyDO(callListEntry.alphaTag);
                            huntDNswithAlphaTag[i] = new HuntDNDO(dirNumbers[i].getName(),
                                    dnAlphaTags[i]);
                            i++;
                        }
                        pilot.setDirNumbers(dirNumbers);
                    } else {
                        // With no DNs, zero-length arrays are sent rather than null.
                        HuntDNNaturalKeyDO[] dirNumbers = new HuntDNNaturalKeyDO[0];
                        huntDNswithAlphaTag = new HuntDNDO[0];
                        pilot.setDirNumbers(dirNumbers);
                    }

                    // The pilot takes its name from PILOT_URI, which validate derives on
                    // activation.
                    pilot.setName((String) grp.getPropertyValue("PILOT_URI"));
                    huntGroup.setPilotDN(pilot);

                }
                // On a modify of a DN-hunting type, the pilot is sent with its name only. On
                // activation of these types, no pilot is set.
                if (grpAction.isModify()
                        && (grp.getPropertyValue("GROUP_TYPE").equals("SDNH")
                        || grp.getPropertyValue("GROUP_TYPE").equals("CDNH")
                        || grp.getPropertyValue("GROUP_TYPE").equals("SimDNH"))) {

                    pilot.setName((String) grp.getPropertyValue("PILOT_URI"));
                    huntGroup.setPilotDN(pilot);
                }

                // Alpha tags are only sent to A2 18.0.20.0 or later
                if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) && !StringUtil.isEmpty((String) grp.getPropertyValue("ALPHA_TAG"))) {
                    AlphaTagNaturalKeyDO alphaTagNaturalKeyDO = new AlphaTagNaturalKeyDO();
                    alphaTagNaturalKeyDO.setName(grp.getPropertyValue("ALPHA_TAG"));
                    huntGroup.setAlphaTag(alphaTagNaturalKeyDO);
                }


                try {
                    // Activation adds the group under the domain. Any other action modifies the
                    // record addressed by groupKey.
                    if (grpAction.isActivate()) {
                        adminService.addHuntGroup(domainKey, huntGroup);
                    } else {
                        adminService.modifyHuntGroup(domainKey, groupKey, huntGroup);
                    }

                    if (!grp.getPropertyValue("GROUP_TYPE").equals("SDNH")
                            && !grp.getPropertyValue("GROUP_TYPE").equals("CDNH")
                            && !grp.getPropertyValue("GROUP_TYPE").equals("SimDNH")
                            && A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {

                        adminService.setAlphaTagsForHuntDN(domainKey, groupKey,
                                huntDNswithAlphaTag);
                        adminService.setAlphaTagsForHuntAlias(domainKey, groupKey,
                                huntAliasesswithAlphaTag);
                    }
                    // Keep the key in step with the possibly renamed group
                    if (!groupKey.getName().equals(huntGroup.getName())) {
                        groupKey.setName(huntGroup.getName());
                    }
                    //only set the profile if it's specified
                    String sessMngr = (String) grp.getPropertyValue("SESSION_MANAGER");
                    if (sessMngr != null && sessMngr.length() > 0) {
                        SystemSPNaturalKeyDO systemSPNaturalKeyDO = new SystemSPNaturalKeyDO();
                        systemSPNaturalKeyDO.setName(sessMngr);
                        adminService.setProfileForHuntGroup(
                                domainKey,
                                groupKey,
                                systemSPNaturalKeyDO
                        );
                    }
                    // State 3 is set only after every call succeeds. A failure partway leaves the
                    // earlier calls applied on the switch and records state 0.
                    grpAction.setProcessingState(3);
                } catch (ProvisioningException pe) {
                    Log.error("Could not complete provisioning request on A2", pe);
                    grpAction.setProcessingState(0);

                    GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                    gam.setRelayedMessage(pe.getMessage1());
                    grpAction.add(gam);
                } catch (RemoteException re) {
                    Log.error("Could not complete provisioning requset on A2", re);
                    grpAction.setProcessingState(0);

                    GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                    gam.setRelayedMessage(re.getMessage());
                    grpAction.add(gam);
                }
            }

        } else {
            // No switch update was requested, so the action is marked done without contacting the
            // switch.
            grpAction.setProcessingState(3);
        }
        return;

    }

    private DomainNaturalKeyDO getDomainNaturalKeyDO(Group grp) {
        DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
        // The domain key is named by the DOMAIN property as stored on the group.
        domainKey.setName(grp.getPropertyValue("DOMAIN"));
        return domainKey;
    }

    private GroupNaturalKeyDO getGroupNaturalKeyDO(Group grp) {
        GroupNaturalKeyDO groupKey = new GroupNaturalKeyDO();
        // The group key is named by GROUP_NAME. processSwitchUpdate may rename it after a modify.
        groupKey.setName(grp.getPropertyValue("GROUP_NAME"));
        return groupKey;
    }

    private boolean isValidationHandlingDisabled() {
        // Any non-null value counts as disabled.
        return validationHandlingDisabled.get() != null;
    }

    private void setValidationHandlingDisabled(boolean disabled) {
        if (disabled) {
            validationHandlingDisabled.set(Boolean.TRUE);
        } else {
            // Clearing stores null, which isValidationHandlingDisabled reads as enabled again.
            validationHandlingDisabled.set(null);
        }
    }

}
