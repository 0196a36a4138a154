/*
 * Base class for CPU delegates that keep CPU feature members in step with CPU group actions on an
 * order. modelChange reads each added or removed feature action for code CPU and dispatches on its
 * action type code to the activate, deactivate, keep and modify handlers, which join, leave, keep
 * or move members between GroupActions. Subclasses supply the linking property, the link criteria,
 * the group lookup for a member and group composition. getGroupActionInOrder matches a member to a
 * group by comparing its linking property value with the group's own value or with a member
 * terminal.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.Order;
import strata.common.service.log.Log;
import strata.util.ModelChangeEvent;
import strata.util.PropertyTypeException;

public abstract class CPUDelegate extends SimpleFeature implements GroupFeature {

    /**
     * Compared by identity in modelChange; this works only because the incoming code is interned
     * and string literals are interned too.
     */
    private static final String FEAT_CODE = "CPU";
 
    protected void patchGroupOnJoin(FeatureMember fm, Group group) {
        // default does nothing
	}

    /**
     * For a kept CPU, the source's group action records the keep. Then, if the target group's
     * linking value differs from the target CPU's, for example group "A" and CPU "B", the subclass
     * hook patches the group. The method stops early if the link criteria fail or no group action
     * is found.
     */
    protected void addCPUKeep(FeatureAction cpuKeepAction ) {
         FeatureMember targetCPU = cpuKeepAction.getTargetFeatureMember();
         
         if (!linkCriteriaSatisfied(targetCPU)) return;
                  
         FeatureMember sourceCPU = cpuKeepAction.getSourceFeatureMember();
         GroupAction ga = getGroupActionForMember(sourceCPU);
         if (ga == null) {
             Log.warning("Could not find group record for feature member: " + sourceCPU.getSID());
             return;
         }
         
         String targetCPULinkingPropertyValue = 
             targetCPU.getPropertyValue(getLinkingProperty());
         
         ga.keep(sourceCPU, targetCPU);
         
         Group targetGroup = ga.getTargetGroup();
          
         if (targetGroup != null) {
             String linkingProperty = getLinkingProperty();
             String groupLinkingPropertyValue = targetGroup.getPropertyValue(linkingProperty);
             if (!groupLinkingPropertyValue.equals(targetCPULinkingPropertyValue)) {
                 patchGroupOnJoin(targetCPU, targetGroup);
              };
         }
    }
    
    /**
     * The source is deactivated in its group action and the target is activated in its own. If
     * either group action is missing, a warning is logged and neither step runs.
     */
    protected void cpuGroupChange(FeatureMember sourceCPU, 
            FeatureMember targetCPU) {
        if (!linkCriteriaSatisfied(targetCPU)) return;

        GroupAction sga = getGroupActionForMember(sourceCPU);
        GroupAction tga = getGroupActionForMember(targetCPU);
         
        if (sga == null) {
            Log.warning("Could not find group record for feature member: " 
                + sourceCPU.getSID());
            return;
        }
        if (tga == null) {
            Log.warning("Could not find group record for feature member: "
                + targetCPU.getSID());
            return;
        }
        sga.deactivate(sourceCPU);
        tga.activate(targetCPU);
    }
    
    protected void addCPUModify(FeatureAction cpuModifyAction ) {

         FeatureMember targetCPU = cpuModifyAction.getTargetFeatureMember();
         FeatureMember sourceCPU = cpuModifyAction.getSourceFeatureMember();

         String oldCPULEN = sourceCPU.getPropertyValue("CPU_LEN");
         String newCPULEN = targetCPU.getPropertyValue("CPU_LEN");
          
         // Only a CPU_LEN change moves the member between groups; a modify that keeps CPU_LEN, for
         // example "A" to "A", changes no group.
         if (oldCPULEN.equals(newCPULEN)) return;
         
         cpuGroupChange(sourceCPU, targetCPU);
    
    }
 
    protected void addCPUActivate( FeatureMember cpu ) {
        joinGroup( cpu );
    }

    protected void addCPUDeactivate( FeatureAction cpuDeactivate ) {
         FeatureMember cpu = cpuDeactivate.getSourceFeatureMember();        
         leaveGroup( cpu );
    }

    /**
     * Removing an activate action undoes addCPUActivate by making the target member leave its
     * group.
     */
    protected void removeCPUActivate(FeatureAction cpuActivate) {
        FeatureMember cpu = cpuActivate.getTargetFeatureMember();
		leaveGroup(cpu);
        
    }
    
    protected abstract boolean linkCriteriaSatisfied(FeatureMember cpu);

    
    protected abstract GroupAction getGroupActionForMember(FeatureMember cpu);
    
    protected abstract String getLinkingProperty();
    
    
    /**
     * True when the group's linking value equals the CPU's, or when any group member's terminal
     * equals the CPU's linking value; a null group gives false.
     */
    private boolean isFeatureMemberInGroup(FeatureMember cpu, Group group) {
        if (group != null) {
            if (group.getPropertyValue(getLinkingProperty()).equals(
                    cpu.getPropertyValue(getLinkingProperty()))) 
                return true;
            else {
                Iterator j = group.getMembers().iterator();
                while (j.hasNext()) {
                    GroupMember member = (GroupMember) j.next();
                    if (member.getTerminal().equals(
                            cpu.getPropertyValue(getLinkingProperty()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    
    
    /**
     * The first CPU-type group action whose target group, or failing that its source group,
     * contains the member is returned; null if no group action matches.
     */
    protected GroupAction getGroupActionInOrder( FeatureMember cpu ) {
        Order order = cpu.getOrder();
        
        Iterator i = order.getGroupActions().iterator();
        while(i.hasNext()) {
            GroupAction action = (GroupAction) i.next();
        
            if (!action.getGroupTypeCode().equals(FEAT_CODE))
                continue;
            
            if (isFeatureMemberInGroup(cpu, action.getTargetGroup()))
                return action;
            
            if (isFeatureMemberInGroup(cpu, action.getSourceGroup()))
                return action;
        };
        
        return null;
        
    }

    public boolean isIgnoreEditablePermission( FeaturePropertyMember property ) {
        return true;
    }

    public void modelChange( 
            ModelChangeEvent event ) {

        FeatureActionChange fac = ( FeatureActionChange ) event;
        FeatureAction featureAction = fac.getFeatureAction();
       // Interning lets the == tests against FEAT_CODE below compare contents, since a
       // non-interned equal string would fail them.
       String featureCode = featureAction.getFeatureCode().intern();
            
            if (fac.isAdded()) {
            switch (featureAction.getActionTypeCode()) {
                case 0: // activate
                    if (featureCode == FEAT_CODE) {
                        addCPUActivate(featureAction.getTargetFeatureMember());
                    }
                    break;   
                case 2: // deactivate
                    if (featureCode == FEAT_CODE) {
                        addCPUDeactivate(featureAction);
                    }
                    break;
                case 3: // keep
                    if (featureCode == FEAT_CODE) {
                        addCPUKeep(featureAction);
                    }
                    break;
                case 1: // modify
                    if (featureCode == FEAT_CODE) {
                        addCPUModify(featureAction);
                    }
                    break;
                default:
                  break;
            }
        } else if (fac.isRemoved()) {            
            // For removed actions, only an activation is undone; removed deactivate, keep or
            // modify actions are ignored.
            switch (featureAction.getActionTypeCode()) {
               case 0: // activate
                    if (featureCode == FEAT_CODE) {
                        removeCPUActivate(featureAction);
                    }
                    break;                
            }
        } else {
            return;
        }
    }
    
    protected abstract GroupAction composeGroup(
            FeatureMember mainMember);


    /**
     * A copied CPU member loses its copied values; a PropertyTypeException from the reset is
     * rethrown as IllegalStateException with its message.
     */
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
        try {
            copiedMember.setAllPropertiesToDefault();
            
        } catch (PropertyTypeException pExp) {
            throw new IllegalStateException(
                "Exception setting default:" + pExp.getMessage());
        }
        
    }
	
    public String getCode() {
        return FEAT_CODE;
    }


}
