package strata.pswitch.dms100.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * Group type for MDN groups. It decides which group properties are required or editable, checks
 * the MDN type against the member stations, and orders the member MDN and MRF feature actions so
 * their switch commands run one after another.
 */
public class MDNGroupType extends GroupType
{
    static final long serialVersionUID = -2126642139318705420L;
    
    // These sets hold the MDN types allowed for a given station type
    private static Set isdnKeySetTypes = new TreeSet();
    private static Set psetTypes = new TreeSet();
    private static Set ibnTypes = new TreeSet();
    
    // bitmask for indicating if KEEP/MODIFY/ACTIVATE/DEACTIVATE action happened
    private final static byte KEEP_BIT = 0x08;
    private final static byte MODIFY_BIT = 0x04;
    private final static byte ACTIVATE_BIT = 0x02;
    private final static byte DEACTIVATE_BIT = 0x01;
    
    /**
     * The TreeSets keep each list sorted, so error messages list types alphabetically. Allowed
     * types are ISDN key sets CACH, EXB, MCA, SCA; PSET MCA, SCA; IBN EXB, MCA, SCA.
     */
    static
    {
        // these are all MDN type codes
        isdnKeySetTypes.add("CACH");        psetTypes.add("MCA");
        isdnKeySetTypes.add("EXB");    psetTypes.add("SCA");
        isdnKeySetTypes.add("MCA");            
        isdnKeySetTypes.add("SCA");    ibnTypes.add("EXB");
                                           ibnTypes.add("MCA");
                                           ibnTypes.add("SCA");
    }
    
    /**
     * Answers whether the the specified group instance's properties of the
     * given GroupMemberType instance's code is required to originate this
     * Service for this group instance.
     */
    public boolean propertyIsRequired(Group group, PropertyDef def)
    {
        // make them point to the 'in-pool' entries
        String name = def.getName().intern();
        // The == comparisons below only match because name was interned; string literals are
        // pooled too.
        if (name == "DN")
        {
            return true;
        }
        if (name == "MDNTYPE")
        {
            return true;
        }
        if (name == "PRIMARY")
        {
            return true;
        }
        
        // the remaining properties are conditional based on the MDN Type
        String mdnType = group.getPropertyValue("MDNTYPE").intern();
        // Only SCA and CACH have conditional properties; EXB and MCA fall through to false.
        if (mdnType == "SCA" || mdnType == "CACH")
        {
            if (name == "BRIDGING")
            {
                return true;
            }
            if (name == "DENL_TRTMT")
            {
                return true;
            }
            // if bridging is set to "Y", CONF_SIZE, BRDG_TONE and INIT_STAT are required
            if (name == "CONF_SIZE" || name == "BRDG_TONE" || name == "INIT_STAT")
            {
                // The match is exact and case-sensitive, so only "Y" makes these required.
                return group.getPropertyValue("BRIDGING").equals("Y");
            }
            // if INIT_STAT is set to "PRIVATE", PRL_MODE is required
            if (name == "PRL_MODE")
            {
                return group.getPropertyValue("INIT_STAT").equals("PRIVATE");
            }
        }
        
        // Any property not named above is optional.
        return false;
    }
    
    /**
     * The size check comes before the MDN type check, because validateMDNType derives the allowed
     * types from the members' station types.
     */
    public void validate(Group group) throws RuleViolationException
    {
        // first validate that we have at least one member
        assertTrue(group.size() > 0, "MDN_GRP_SIZE");
        
        // verify that the properties are set to something
        Iterator i = group.getProperties().iterator();
        while (i.hasNext())
        {
            Property p = (Property) i.next();
            
            assertFalse(p.getValue().equals(""), "GRP_RQ_PRP",
                        new String[] {getGroupTypeCode(), p.getName()});
        }
        
        validateMDNType(group.getPropertyValue("MDNTYPE"), group);
    }

    public String getEditorClassName()
    {
        return "strata.sa.group.MDNGroupEditorPanel";
    }

    /**
    * Returns the leading MRF feature action of the group action and sets up
    * the command delegation between the MRF and MDN feature actions.
    */
    private FeatureAction getLeadMRFFeatureAction(GroupAction groupAction)
    {
        ArrayList mrfActionList = new ArrayList(); 
        FeatureAction leader = null;
        
        // bitmask to track modes of operation when processing MRF actions
        byte state = 0;

        // first pass get all MRF feature actions and indicate if at least one WILL exist.
        Iterator i = groupAction.getMemberActions().iterator();
        while (i.hasNext())
        {
            GroupMemberAction gma = (GroupMemberAction) i.next();
            FeatureAction mdn = gma.getFeatureAction();
            
            // if mdn null
            if (mdn==null)
            {
                // A member action with no feature action still sets KEEP_BIT through a non-empty
                // MRF_RING marker, but adds nothing to mrfActionList. The keep states can
                // therefore reach the final switch with an empty list.
                GroupMember target = gma.getTargetGroupMember();
                if (target !=null)
                {
                    // if we have an MRF ring marker, 
                    // there must be an MRF already present on the station
                    String mrfRing = target.getPropertyValue("MRF_RING");
                    if (mrfRing.length()>0)
                    {
                        state |= KEEP_BIT;
                    }
                }                    
                continue;                
            }
            
            FeatureAction mrf = mdn.findFeatureAction("MRF");
            if (mrf == null)
            {
                continue;   //check the next action
            }
            mrfActionList.add(mrf);
            
            // if mdn is to be deactivated, mrf should delegate to it
            if (mdn.isDeactivate())
            {
                // The MRF's command is carried by the deactivating MDN's command instead of being
                // sent on its own.
                mdn.addCommandDelegator(mrf);
            }
            
            // set the state to indicate which MRF actions are present
            switch (mrf.getActionTypeCode())
            {
                case 0:  // activate
                    state |= ACTIVATE_BIT;
                    break;
                    
                case 1:  // modify
                    state |= MODIFY_BIT;
                    break;
                    
                case 2:  // deactivate
                    state |= DEACTIVATE_BIT;
                    break;
                    
                case 3:  // keep
                    // there is an MRF feature present already on the switch
                    // that impacts this logic
                    state |= KEEP_BIT;
                    break;
                    
                default:
                    throw new IllegalStateException();
            }
        }
        
        
        // the simple states (none, only activations, only modifications,
        // only deactivations) need no delegation from the MDNs to the MRFs
        if (state != 0 && state != ACTIVATE_BIT && state != DEACTIVATE_BIT && state != MODIFY_BIT)
        {
            // with a combination of actions, activating and deactivating MRFs
            // delegate their commands to their MDNs
            
            i = mrfActionList.iterator();
            while (i.hasNext())
            {
                FeatureAction mrf = (FeatureAction)i.next();
                // only activations and deactivations are delegated
                if (!(mrf.isActivate() || mrf.isDeactivate()))
                    continue;
                    
                // get the parent MDN
                FeatureAction mdn = mrf.findFeatureAction("MDN");
                if (mdn !=null)
                {
                    mdn.addCommandDelegator(mrf);
                }
            }
        }
        
        switch (state)
        {
            case 0:                 
                // there are no MRF feature actions included in this order
                leader = null;
                break;
                
            case DEACTIVATE_BIT:
            case ACTIVATE_BIT:
            case MODIFY_BIT:
            {                
                // the leading MRF action is the first one;
                // the remaining MRF actions will delegate to the leading MRF
                leader = (FeatureAction)mrfActionList.get(0);

                Iterator i2 = mrfActionList.iterator();
                while (i2.hasNext())
                {
                    FeatureAction fa = (FeatureAction) i2.next();
                    leader.addCommandDelegator(fa);
                }
                break;
            }
                    
            // The activating and deactivating MRFs were already delegated to their MDNs above.
            case (ACTIVATE_BIT | DEACTIVATE_BIT):
            {
                leader = null;
                
                // the first activating MRF becomes the leader
                i = mrfActionList.iterator();
                while (i.hasNext())
                {
                    FeatureAction fa = (FeatureAction)i.next();
                    if (fa.isActivate())
                    {
                        if (leader == null)
                        {
                            leader = fa;
                        }
                        else
                        {
                            leader.addCommandDelegator(fa);
                        }
                        break;
                    }                                
                }
                break;
            }
            
            // Whenever a modification is present, a modifying MRF leads, even alongside
            // activations, deactivations or keeps.
            case (MODIFY_BIT | DEACTIVATE_BIT):
            case (MODIFY_BIT | ACTIVATE_BIT):
            case (ACTIVATE_BIT | DEACTIVATE_BIT | MODIFY_BIT):
            case (KEEP_BIT | MODIFY_BIT):
            case (KEEP_BIT | MODIFY_BIT | DEACTIVATE_BIT):
            case (KEEP_BIT | MODIFY_BIT | ACTIVATE_BIT):
            case (KEEP_BIT | ACTIVATE_BIT | DEACTIVATE_BIT | MODIFY_BIT):
            {
                leader = null;
                
                // the first modifying MRF becomes the leader,
                // the other modifying MRFs delegate to it
                i = mrfActionList.iterator();
                while (i.hasNext())
                {
                    FeatureAction fa = (FeatureAction)i.next();
                    if (fa.isModify())
                    {
                        if (leader == null)
                        {
                            leader = fa;
                        }
                        else
                        {
                            leader.addCommandDelegator(fa);
                        }
                    }
                }
                break;
            }
            
            // The leader stays null when KEEP_BIT came only from an MRF_RING marker.
            case KEEP_BIT:  // only keep
            case KEEP_BIT | DEACTIVATE_BIT:  // keep and deactivate
            case KEEP_BIT | ACTIVATE_BIT:  // keep and activate
            case KEEP_BIT | ACTIVATE_BIT | DEACTIVATE_BIT:
            
                // return the first mrf action if exists
                if (!mrfActionList.isEmpty())
                    leader = (FeatureAction)mrfActionList.get(0);
                
                break;
                
            default:
                throw new IllegalStateException("Illegal state: "+state);
        }
        
        return leader;
    }
    
    
    /**
     * Load all ordered actions of this Service for this Station with the
     * command dependencies that may exist between them.
     *
     * NOTE: groupAction is the GroupAction instance for the MDN type
     * code.
     */
    public void establishDependencies(GroupAction groupAction)
    {
        // If there is no action then simply return.
        if (groupAction.isKeep())
        {
            return;
        }
        
        ArrayList modifications = new ArrayList();
        ArrayList activations = new ArrayList();
        ArrayList queue = new ArrayList();
        
        // we assume a lead MRF feature action here, the others will be mapped
        // to it. The lead MRF action will be the one to receive the actual
        // command from the station to the switch
        FeatureAction mrfFA = getLeadMRFFeatureAction(groupAction);
        FeatureAction primaryFA = null;
        
        // determine if a valid MRF resides on the terminal before this order
        boolean mrfExistsNow = mrfFA!=null && !mrfFA.isActivate();
        
        boolean mdnExistsNow = false;
        
        Iterator i = groupAction.getMemberActions().iterator();
        while (i.hasNext())
        {
            GroupMemberAction gma = (GroupMemberAction) i.next();
            FeatureAction fa = gma.getFeatureAction();
            
            // member actions without a feature action only tell whether an MRF exists
            if (fa == null)
            {
                // Once an MRF is known to exist, further markers add nothing.
                if (mrfExistsNow )
                {
                    continue;
                }
                
                // gma may have a keep marker which wants the MRF to stay            
                GroupMember target = gma.getTargetGroupMember();
                if (target != null)
                {
                    String mrfRing = target.getPropertyValue("MRF_RING");
                    if (mrfRing.length()>0)
                    {
                        mrfExistsNow = true;
                    }                                
                }
                
                continue;
            }
                
            // Keep and modify actions show an MDN is already on the switch, which decides below
            // whether activations need a lead. Deactivations are queued at once so they run first.
            // Unknown codes are ignored here.
            switch (fa.getActionTypeCode())
            {
                case 3:  // keep
                    mdnExistsNow = true;
                    break;
                    
                case 1:  // modify
                    mdnExistsNow = true;
                    
                    // Set the use mrf flag
                    FeatureAction mrfAction = fa.findFeatureAction("MRF");
                    MDN.setUseMRF(fa, mrfAction!=null);
                    
                    // check if our targetted MDN is Primary status
                    FeatureMember targetFM = fa.getTargetFeatureMember();
                    String targetPrimary = targetFM.getPropertyValue("PRIMARY");
                    // Only an exact "N" counts as non-primary; any other value is treated as
                    // primary.
                    if (targetPrimary.equals("N"))
                    {                    
                        // non-primary MDNs are modified first
                        modifications.add(fa);
                    }
                    else
                    {
                        // modify primary last
                        primaryFA = fa;
                    }
                    
                    break;
                    
                case 2:  // deactivate
                    queue.add(fa);
                    break;
                                        
                case 0:  // activate
                    activations.add(fa);
                    break;
                    
                default:
                    break;
            }
        }
            
        // insert primary FA at the end of modifications
        if (primaryFA != null)
            modifications.add(primaryFA);
                
        // if there are modifications and the MRF is being activated, the first
        // modification goes first without MRF, followed by the MRF activation
        if (!(modifications.isEmpty()) && (mrfFA!=null) && mrfFA.isActivate())
        {
            FeatureAction firstMod = (FeatureAction)modifications.remove(0);
            // mark the 1st modification to NOT use MRF
            MDN.setUseMRF(firstMod, false);
            queue.add(firstMod);
            queue.add(mrfFA);
            // Clearing mrfFA keeps the later steps from queueing it again.
            mrfFA = null; // already queued
            mrfExistsNow = true; // we have an mrf of course in the queue!
        }
        
        // now queue all modifications
        for (i=modifications.iterator(); i.hasNext(); )
        {
            FeatureAction mdn = (FeatureAction)i.next();
            
            // indicate if the destination MDN group member
            // will have an associated MRF as its useMRF flag
            MDN.setUseMRF(mdn, mrfExistsNow);
            
            queue.add(mdn);
        }

        // now queue the mrf action if deactivation
        if ((mrfFA != null) && mrfFA.isDeactivate())
        {
            queue.add(mrfFA);
            mrfFA = null;
            mrfExistsNow = false;
        }
        
        // now queue the first activation
        Iterator i2 = activations.iterator();
        if (i2.hasNext())
        {
            // With no existing MDN, all other activations depend on one lead. The lead is the
            // first activation whose DN is not itself being activated, or else the first in the
            // list.
            if (!mdnExistsNow)
            {
                // without existing MDNs, the other activations
                // depend on a lead activation
                
                FeatureAction leadMDNAction = null;            
                Iterator i3 = activations.iterator();
                while (i3.hasNext())
                {
                    FeatureAction mdnAction = (FeatureAction)i3.next();
                    
                    // check if the mdn DN is being activated 
                    // the first that is not will assume lead status
                    FeatureMember mdn = mdnAction.getFeatureMember();
                    FeatureMember dn = mdn.findFeatureMember("DN");
                    if (!dn.isBeingActivated())
                    {
                        leadMDNAction = mdnAction;
                        break;
                    }                
                }
                
                // otherwise the first activation takes the lead
                if(leadMDNAction==null)
                    leadMDNAction = (FeatureAction)activations.get(0);
                
                // the non-leading activations must follow the leading one
                Iterator i4 = activations.iterator();
                while (i4.hasNext())
                {
                    FeatureAction mdnAction = (FeatureAction)i4.next();
                    if (leadMDNAction != mdnAction)
                    {
                        mdnAction.dependsOn(leadMDNAction);
                    }                
                }
            }
            
            // This queues the first activation in list order, which need not be the lead chosen
            // above.
            FeatureAction fa = (FeatureAction)activations.remove(0);
            
            MDN.setUseMRF(fa, mrfExistsNow);
            queue.add(fa);
        }  
        
        // queue a remaining non-keep mrf action after the first activation
        if ((mrfFA != null) && !mrfFA.isKeep())
        {
            queue.add(mrfFA);
            mrfFA = null;
            mrfExistsNow = true;
        }

        // finally queue the remaining activations
        for (Iterator i5=activations.iterator(); i5.hasNext(); )
        {
            FeatureAction fa = (FeatureAction)i5.next();
            
            MDN.setUseMRF(fa, mrfExistsNow);
            queue.add(fa);
        }
                        
        
        // If we have queued more that 1 item, create the dependencies so that all
        //actions take place serially. 
        if (queue.size() > 1)
        {                           
            FeatureAction pred = (FeatureAction)queue.get(0); // get the first               

            // now run thru the list, establishing command dependencies
            for (int i3 = 0; i3 < queue.size(); i3++)
            {
                FeatureAction fa = (FeatureAction)queue.get(i3);
                
                // create a dependency on our predecessor to delay command generation
                // until the command for our predecessor is successfully installed in
                // the switch
                fa.setDependsOn(pred);
                // Example: queue [D, M, A] makes M wait for D and A wait for M.
                pred = fa;                            
            }
        }                
    }

    /**
     * Add a station to an existing group.
     * NOTE: stationAction is the StationAction for the station join.
     */
    public void addMember(Group group, StationAction stationAction,
                          int keyNumber)
    {
        // activate DN        
        FeatureMember dn = stationAction.activate(keyNumber, "DN", null);
        try
        {
            dn.setPropertyValue("DN", group.getPropertyValue("DN"));
        }
        catch (PropertyTypeException pExp)
        {
            throw new IllegalStateException(pExp.getMessage());
        }
        
        // now add the MDN
        FeatureMember mdn = stationAction.activate(keyNumber, "MDN", null);
        
        // finally, check if the feature is already in a group
        if (!mdn.isInGroup())
        {
            group.addMember(mdn);
        }
    }
    
    /**
     * Check whether the group property is editable within the specified
     * context for the specified property.
     * @param groupProperty a group property instance to check.
     */
    public boolean isPropertyEditable(GroupProperty groupProperty)
    {
        Group group = groupProperty.getGroup();
        GroupAction groupAction = group.getAction();
        
        // Interned so the == tests below match the literals.
        String propName = groupProperty.getName().intern();
        switch(groupAction.getActionTypeCode())
        {
            case 0:  // activate
                if (propName == "DN")
                {
                    return false;  // DN cannot be edited
                }
                else
                {
                    return group.size() != 0;
                }
                
            case 1:  // modify
                if (propName == "DN")
                {
                    return false;  // DN cannot be edited when modifying group
                }
                else if (propName == "MDNTYPE" && groupProperty.getValue().equals("CACH"))
                {
                    return false;
                }
                else
                {
                    return true;
                }
                
            case 2:  // deactivate
                return false;  // no group properties are editable
                
            case 3:  // keep
                return propName != "DN";
        }
        
        return true;
    }

    /**
     * Check to see if the action can be safely applied to the specified instance
     */
    public void checkAction(int actionType, GroupMember target)
        throws RuleViolationException
    {
        if (actionType == 2)
        {
            if (!target.getAction().isActivate() && target.getKeyNumber() == 1)
            {
            }
        }
    }
    
    /**
     * Deactivates the member's MDN together with its DN and MRF as needed.
     */
    public void deactivate(GroupMember member)
        throws RuleViolationException
    {
        checkAction(2, member);
        
        int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();
        if (member.getAction().isActivate())
        {
            sa.deactivate(targetKey, "MDN");
        }
        else
        {
            if (member.isPrimary() && member.getGroup().getMembers().size() == 1)
            {
                sa.deactivate(targetKey, "MRF", true);
                sa.deactivate(targetKey, "MDN");
            }
            else
            {
                sa.deactivate(targetKey, "DN", true);
                sa.deactivate(targetKey, "MRF", true);
                sa.deactivate(targetKey, "MDN");
            }
        }
    }
    
    /**
     * A member is about to join an existing group, so we need to update the
     * DN properties to match.
     * @param group the group instance that the station is joining.
     * @param member the member instance that is joining.
     */
    public void memberJoinHook(Group group, GroupMember member)
    {
        if (group.size() > 1)  // remember: The member may already have been added by this point.
        {
            // find the DN of another member
            FeatureMember firstMemberDN = null;
            
            Iterator i = group.getMembers().iterator();
            while (i.hasNext())
            {
                GroupMember cur = (GroupMember) i.next();
                if (cur == member)
                {
                    continue;
                }
                
                // The member's feature member is used only to reach its DN.
                FeatureMember mrf = cur.getFeatureMember();
                if (mrf == null)
                {
                    // group member without a feature member
                    continue;
                }
                
                firstMemberDN = mrf.findFeatureMember("DN");
                if (firstMemberDN != null)
                {
                    break;  // check if the current group member had the DN
                }
            }
            
            if (firstMemberDN == null)
            {
                GroupMember firstGroupMember = (GroupMember) group.getMembers().get(0);
                // Fallback when no other member's DN was reachable from the loaded members.
                firstMemberDN = StationAdminManager.instance().getSiblingFeatureMember(firstGroupMember.featureMemberSID, "DN");
            }
            
            if (firstMemberDN == null)
            {
                throw new IllegalStateException();
            }            
            
            // update the properties
            FeatureMember memberDN = member.getFeatureMember().findFeatureMember("DN");
            // The try encloses the whole loop, so one PropertyTypeException is logged and stops
            // copying the remaining properties.
            try
            {
                Iterator i1 = firstMemberDN.getProperties().iterator();
                while (i1.hasNext())
                {
                    Property p = (Property) i1.next();
                    if (!p.getName().equals("RINGING"))
                    {
                        memberDN.setPropertyValue(p.getName(), p.getValue());
                    }
                }
            }
            catch (PropertyTypeException e)
            {
                Log.error(e);
            }
        }
    }

    /**
     * @param groupAction
     * @return always true
     */
    public boolean ensureMemberActionsStateValidity(GroupAction groupAction)
    {
        return true;
    }

    /**
     * A feature member outside any group is not checked. A group's allowed types start from the
     * ISDN key set list and are cut down by the list of each PSET or IBN station present. Example:
     * PSET plus IBN stations leave MCA, SCA. MCA and SCA survive every cut, so the list is never
     * empty.
     */
    public static void validateMDNType(String typeVal, Object context) throws RuleViolationException
    {
        Group group = null;

        if (context instanceof FeatureMember)
        {
            FeatureMember fm = (FeatureMember)context;
            if (!fm.isInGroup())
                return;
                
            group = fm.getGroup();
        }
        else if (context instanceof Group)
        {
            group = (Group)context;
        }

        Set stnTypeCodes = new TreeSet();
        
        // determine the station types of all of the stations in the group
        Iterator i = group.getMembers().iterator();
        while (i.hasNext())
        {
            GroupMember gm = (GroupMember) i.next();
            
            // Stations that are neither ISDNKSET nor analog count as PSET; analog ones count as
            // IBN.
            if (gm.getStationTypeCode().equals("ISDNKSET"))
                stnTypeCodes.add("ISDNKSET");
            else if (!gm.isAnalog())
                stnTypeCodes.add("PSET");
            else        
                stnTypeCodes.add("IBN");
        }
        
        
        Set applicableSet = new TreeSet(isdnKeySetTypes);
        
        Iterator i1 = stnTypeCodes.iterator();
        while (i1.hasNext())
        {
            String stnType = (String)i1.next();
            if (stnType.equals("IBN"))
                applicableSet.retainAll(ibnTypes);
            else if (stnType.equals("PSET"))
                applicableSet.retainAll(psetTypes);
            else continue;
        }
        
        // The allowed types are joined in sorted order, e.g. "MCA, SCA".
        if (!applicableSet.contains(typeVal))
        {    
            StringBuffer validTypes = new StringBuffer(20);
            int cnt=0;
            
            // create a string for the error message containing
            // the applicable MDN types
            Iterator i2 = applicableSet.iterator();
            while (i2.hasNext())
            {                            
                // separate multiple types with commas
                if (cnt != 0)
                    validTypes.append(", ");
                
                validTypes.append((String)i2.next());                            
                cnt++;
            }
            
            // The message type follows the context: a group action message for a Group, a feature
            // action message for a FeatureMember.
            if (context instanceof Group)
            {
                GroupActionMsg msg = new GroupActionMsg("VLD_MDN_APPLICABLE_TYPES", 
                                                        new String[] {typeVal, validTypes.toString()});                         
                throw new RuleViolationException(msg);
            }
            else if (context instanceof FeatureMember)
            {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_MDN_APPLICABLE_TYPES", 
                                                        new String[] {typeVal, validTypes.toString()});                         
                throw new RuleViolationException(msg);
            }
        }
    }                
}
