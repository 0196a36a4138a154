package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * GIC Group Type
 */
public class GICGroupType extends GroupType {
  /**
   * Returns true if the Property defined by <code>propDef</code> is required
   * in Groups of this type.<br>
   * This is checked prior to modify Properties, and inserting Members into the
   * Group.
   */
  public boolean propertyIsRequired(Group group, PropertyDef def) {
      // Every property is required for this type. The name lookup does not affect the result.
      def.getName().intern();
      return true;
  }

  /**
   * Validate the group.
   */
  public void validate(Group group) throws RuleViolationException {
    String name = StringUtil.safeString(group.getName());
    String descr = StringUtil.safeString(group.getDescription());
      
    // Both the group name and the description must be non-empty.
    assertTrue( !name.equals(""), "VLD_GRP_NAME");
    assertTrue( !descr.equals(""), "VLD_GRP_DESCR");
    
    // at least one member is required for an ACTIVATION
    if (!group.isBeingDeactivated())
      assertTrue ( group.size() > 0, "VLD_GIC_GRP_SIZE");

    for (Iterator i = group.getProperties().iterator(); i.hasNext();) {
      Property p = (Property)i.next();
      assertFalse( p.getValue().equals(""), 
                  "GRP_RQ_PRP", 
                  new String[]{getGroupTypeCode(), p.getName()});
    }
  }
  
  /**
   * Returns the name of the Class that implements the GroupEditor.
   */
  public String getEditorClassName() 
  { return "strata.sa.group.DMS100GICGroupEditorPanel"; }

  /**
   * The digit count is taken from the first member's GICMEMNO, so "0123" gives 4. Returns -1 when
   * the group has no GICNAME or no members.
   */
  public int getNumOfDigitsForGICMemNum(Group gicGroup) {
    String gicName = gicGroup.getPropertyValue("GICNAME");
    if (gicName.equals(""))
      return -1;

    if (gicGroup.getMembers().size()==0)
      return -1;

    GroupMember gm = (GroupMember)gicGroup.getMembers().get(0);

    return gm.getPropertyValue("GICMEMNO").length();
  }
  
  /**
   * Adds a GroupMember to this Group
   * @param   group Group which to add the GroupMember
   * @param   stationAction StationAction object for the Station to which the
   *               GroupMember belongs
   * @param   keyNumber the key number of the PhsyicalTermination in the GroupMember
   */
  public void addMember(Group group, StationAction stationAction, int keyNumber) {
    FeatureMember gic = null;
    try {
      // A group without a GICNAME gets no members.
      if (group.getPropertyValue("GICNAME").equals(""))
        return;

      // Activates a GIC on the key and gives it the group's GICNAME. A property type failure is
      // rethrown as IllegalStateException.
      gic = stationAction.activate(keyNumber,getGroupTypeCode(),null);
      gic.setPropertyValue("GICNAME",group.getPropertyValue("GICNAME"));
    } catch (PropertyTypeException pExp) {
      throw new IllegalStateException(pExp.getMessage());
    }
    
    // Only a GIC that is not already in a group is added, so the same member is never added twice.
    if(!gic.isInGroup()) {
      group.addMember(gic);
    }
    
  }  


  /**
   * Returns true if property can be modified.
   * <br>
   * This overrides the implementation in GroupType so that the name property 
   * can never be modified.
   * <br>
   * @param grpProperty  Group Property
   * @return true if property can be modified
   */
  public boolean isPropertyEditable(GroupProperty grpProperty) {
    Group group = grpProperty.getGroup();

    // A group being deactivated is read-only. GICNAME can never be edited because it identifies
    // the group.
    if (group.getAction().isDeactivate())
      return false;

    if (grpProperty.getName().equals("GICNAME"))
      return false;

    return true;
  }
  
  public void deactivate(GroupMember member) throws RuleViolationException {
    // 2 is the deactivate action type
    checkAction(2, member);
    int targetKey = member.getKeyNumber();
    StationAction sa = member.getStationAction();
    // A member whose own action is an activation uses the two-argument deactivate; any other
    // member passes false.
    if (member.getAction().isActivate())
      sa.deactivate(targetKey,"GIC");
    else
      sa.deactivate(targetKey,"GIC",false);
    // Revalidate the whole order after the member's GIC is deactivated.
    sa.getOrder().validate();
  }
  
  public boolean ensureMemberActionsStateValidity(GroupAction groupAction) {
    return false;//this allows individual gic's to be added and removed at will - last processed will actually
    //result in the GIC being activated or de-activated
  }
  
}
