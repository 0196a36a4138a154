/*
 * Validates and maintains CPU groups, whose rules change with the GNFC flag of the group's switch.
 * With GNFC, each member gets the group's CPU_GRP_NUM and CPU_LEN is optional. Without GNFC,
 * members share one CPU_LEN and CPU_GRP_NUM is optional. For non-GNFC modify actions,
 * establishDependencies makes the other members' feature actions depend on one leader member's
 * action and delegate their commands to it. addMember activates a CPU feature on a station key and
 * joins it to the group, and deactivate undoes that.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CPUGroupType extends GroupType
{
    static final long serialVersionUID = -2126642139318705420L;

    /**
     * The name is interned so that == against the string literals compares contents, since
     * literals are interned too; only the property the current GNFC mode makes optional returns
     * false.
     */
    public boolean propertyIsRequired(Group group, PropertyDef def)
    {
        String name = def.getName().intern();
        
        if ( isGNFCEnabled(group) && name == "CPU_LEN" )    // GNFC
           return false;
        
        if ( !isGNFCEnabled(group) && name == "CPU_GRP_NUM" )   // Non GNFC.
           return false;
                                                                    
        return true;
    }
    
    /**
     * A group not being deactivated must have at least one member, so deactivation can remove the
     * last one. Each property except the one the GNFC mode makes optional must have a non-empty
     * value.
     */
    public void validate(Group group) throws RuleViolationException
    {
        String name = StringUtil.safeString(group.getName());
        String descr = StringUtil.safeString(group.getDescription());
        
        assertTrue(!name.equals(""), "VLD_GRP_NAME");
        assertTrue(!descr.equals(""), "VLD_GRP_DESCR");
        if (!group.isBeingDeactivated())
        {
            assertTrue(group.size() > 0, "CPU_GRP_SIZE");
        }
        
        // CPU_LEN is not required with GNFC, CPU_GRP_NUM is not required without it
        for (Iterator i = group.getProperties().iterator(); i.hasNext();)
        {
            Property p = (Property) i.next();
            if ((isGNFCEnabled(group) && p.getName().equals("CPU_LEN")) || (!isGNFCEnabled(group) && p.getName().equals("CPU_GRP_NUM")))
                continue;
            // The message arguments are the group type code and the failing property name.
            assertFalse(group.getPropertyValue(p.getName()).equals(""), "GRP_RQ_PRP", new String[]
            { getGroupTypeCode(), p.getName() });
        }
    }
    
    private boolean isGNFCEnabled(Group group)
    {
        if (group.getSwitchSummary().isGNFCEnabled())
            return true;
        return false;
    }

    public String getEditorClassName()
    {
        return "strata.sa.group.CPUGroupEditorPanel";
    }
    
    /**
     * Acts only on modify group actions on non-GNFC switches. The branch follows the type code of
     * the first member action, so at least one member action is expected; codes other than 0 and 1
     * add no dependencies.
     */
    public void establishDependencies(GroupAction action)
    {
        // GNFC groups need no dependencies between member actions.
        if (action.isModify())
        {
            Group target = action.getTargetGroup();
            if (target.getSwitchSummary().isGNFCEnabled()) return;
            GroupMemberAction firstMemberAction = (GroupMemberAction) action.getMemberActions().get(0);
            switch (firstMemberAction.getActionTypeCode())
            {
                case 0: // activate
                    establishDependenciesOnActivate(action);
                    break;
                case 1: // modify
                    establishDependenciesOnModify(action);
                    break;
            }
        }
    }
    
    /**
     * The first member's feature action carries the commands. Another member's action is linked
     * only if it is a modify with a feature action that leaves KEYLIST unchanged; KEYLIST changes
     * keep their own commands and no dependency.
     */
    private void establishDependenciesOnActivate(GroupAction groupAction)
    {
        GroupMemberAction firstMemberAction = (GroupMemberAction) groupAction.getMemberActions().get(0);
        FeatureAction firstMemberFTAction = firstMemberAction.getFeatureAction();

        // The other members' modifies depend on the first member.
        for (Iterator i = groupAction.getMemberActions().iterator(); i.hasNext();)
        {
            GroupMemberAction memberAction = (GroupMemberAction) i.next();
            if (memberAction != firstMemberAction && memberAction.isModify())
            {
                FeatureAction ftAction = memberAction.getFeatureAction();

                // Only modifies with a feature action that do not change KEYLIST are delegated.
                if (ftAction != null && !ftAction.isChangingProperty("KEYLIST"))
                {
                    firstMemberFTAction.addCommandDelegator(ftAction);
                    ftAction.setDependsOn(firstMemberFTAction);
                }
            }
        }
    }
    
    /**
     * The old leader is the source member whose CPU_LEN equals the source group's CPU_LEN. For
     * example, if the group's CPU_LEN goes from lenA to lenB, the source member holding lenA is
     * the leader, and the other modifies are linked to its feature action under the same KEYLIST
     * rule as on activate.
     */
    private void establishDependenciesOnModify(GroupAction groupAction)
    {
        Group sourceGroup = groupAction.getSourceGroup();
        Group targetGroup = groupAction.getTargetGroup();
        // Nothing to do if the leader did not change.
        if (sourceGroup.getPropertyValue("CPU_LEN").equals(targetGroup.getPropertyValue("CPU_LEN"))) return;

        // Find the member action that corresponds to the old leader.
        GroupMemberAction oldLeaderMemberAction = null;
        // Both sides are interned so that == compares contents, and the loop stops at the first
        // member that matches.
        String groupCPU_LEN = sourceGroup.getPropertyValue("CPU_LEN").intern();
        Iterator i = sourceGroup.getMembers().iterator();
        while (i.hasNext())
        {
            GroupMember member = (GroupMember) i.next();
            String memberCPU_LEN = member.getPropertyValue("CPU_LEN").intern();
            if (memberCPU_LEN == groupCPU_LEN)
            {
                oldLeaderMemberAction = member.getAction();
                break;
            }
        }
        Iterator actionIt = groupAction.getMemberActions().iterator();
        while (actionIt.hasNext())
        {
            GroupMemberAction memberAction = (GroupMemberAction) actionIt.next();
            if (memberAction != oldLeaderMemberAction && memberAction.isModify())
            {
                // All members' modifies depend on the old leader.
                FeatureAction ftAction = memberAction.getFeatureAction();
                if (ftAction != null && !ftAction.isChangingProperty("KEYLIST"))
                {
                    oldLeaderMemberAction.getFeatureAction().addCommandDelegator(ftAction);
                    ftAction.setDependsOn(oldLeaderMemberAction.getFeatureAction());
                }
            }
        }
    }
    
    /**
     * In GNFC mode nothing is activated while CPU_GRP_NUM is empty. Otherwise the first member's
     * OE code becomes the group CPU_LEN: if group CPU_LEN is empty and the station's code is oeA,
     * both get oeA, and a later station with oeB still gets oeA.
     */
    public void addMember(Group group, StationAction stationAction, int keyNumber)
    {
        FeatureMember cpu = null;
        try
        {
        if ( group.getSwitchSummary().isGNFCEnabled() )
        {
            // No member is added without a group number.
            if ( group.getPropertyValue("CPU_GRP_NUM").equals("") )
                return;

            String cpuGrpNum = group.getPropertyValue("CPU_GRP_NUM");
            
            cpu = stationAction.activate(keyNumber, "CPU", null);
            cpu.setPropertyValue("CPU_GRP_NUM", cpuGrpNum);
            
        } else
        {
            /* Set the default for the group if nothing is set yet. */
            if ( group.getPropertyValue("CPU_LEN").equals("") )
                group.setPropertyValue("CPU_LEN", stationAction.getOECode());
            
            cpu = stationAction.activate(keyNumber, "CPU", null);
    
            if ( group.getPropertyValue("CPU_LEN").equals(""))
                 cpu.setPropertyValue("CPU_LEN", stationAction.getOECode());
            else cpu.setPropertyValue("CPU_LEN", group.getPropertyValue("CPU_LEN"));
        }
        } catch ( PropertyTypeException pExp )
        {
            // The checked property exception becomes an unchecked one, and only its message is
            // carried over.
            throw new IllegalStateException(pExp.getMessage());
        }
                
        // The membership check keeps a feature already in a group from being added again.
        if ( !cpu.isInGroup() )
             group.addMember(cpu);
    }
    
    /**
     * Nothing is editable during deactivation, and CPU_LEN is never editable because addMember
     * derives it from station OE codes. All other properties except CPU_GRP_NUM stay editable.
     */
    public boolean isPropertyEditable(GroupProperty grpProperty)
    {
        Group group = grpProperty.getGroup();
        if (group.getAction().isDeactivate())
            return false;

        if (grpProperty.getName().equals("CPU_LEN"))
            return false;

        // CPU_GRP_NUM can only be edited while the group is being activated.
        if (!group.isBeingActivated() && grpProperty.getName().equals("CPU_GRP_NUM"))
            return false;

        return true;
    }
    
    //----------------------------
    // Corresponding DELETES for the ACTIVATES in the 
    // addMember method.
    //----------------------------
    public void deactivate(GroupMember member) throws RuleViolationException
    {
        checkAction(2, member); // deactivate
        int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();
       
        // A membership still being activated only has the CPU from addMember to undo. An existing
        // member also has LOR and LOD removed on the same key, with true passed for those and
        // false for the CPU.
        if (member.getAction().isActivate())
        {
            // Membership being added: only the CPU is removed.
            sa.deactivate(targetKey, "CPU");
        } else
        {
            // The associated LOR/LOD overlays are deactivated implicitly along with the CPU.
            sa.deactivate(targetKey, "LOR", true);
            sa.deactivate(targetKey, "LOD", true);
            sa.deactivate(targetKey, "CPU", false);
        }
    }
    
    // --
    // No group member action rationalization is required for this group type.
    // --
	public boolean ensureMemberActionsStateValidity(GroupAction groupAction)
	{
		return false;
	}

}
