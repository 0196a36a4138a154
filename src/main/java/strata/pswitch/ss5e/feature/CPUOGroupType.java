/*
 * Sets the rules for CPUO groups: validating name, description, size and queue group, the editor
 * panel to use, and how members are added and deactivated. Members are CPUO feature members tied
 * to the group by a shared QUEUE GRP 1 value. That value is copied from the group into each added
 * member and is not editable.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CPUOGroupType extends GroupType {
  private static final long serialVersionUID = 4050482317997193526L;
  
  /**
   * A group needs a non-empty name, description and QUEUE GRP 1, and at least one member except
   * while it is being deactivated.
   */
  @Override
  public void validate(Group group) throws RuleViolationException {
      
       String name = StringUtil.safeString(group.getName());
       String descr = StringUtil.safeString(group.getDescription());
       assertTrue(!name.equals(""),"VLD_GRP_NAME");
       assertTrue(!descr.equals(""),"VLD_GRP_DESCR");
       if (!group.isBeingDeactivated()) { 
         assertTrue(group.size() > 0,"VLD_5E_CPUO_GRP_SIZE");
       }    
       assertFalse(group.getPropertyValue("QUEUE GRP 1").equals(""),"VLD_GRP_PRP_VAL_REQD",new String[] {"QUEUE GRP 1",group.getGroupTypeCode()});
  }

  @Override
  public String getEditorClassName() {
    return "strata.sa.group.SS5ECPUGroupEditorPanel";
  }

  /**
   * Nothing is added when the group has no queue group. Otherwise the CPUO feature is activated on
   * the station action at the given key, with the group type code as its feature code, and
   * receives the group's queue group value. A rejected value becomes an IllegalStateException, and
   * the member joins the group only if it is not already in one.
   */
  @Override
  public void addMember(Group group, StationAction stationAction, int keyNumber) {
    FeatureMember cpuoFM = null;

    try 
    {
      String linkPropertyName = "QUEUE GRP 1";
      if(group.getPropertyValue(linkPropertyName).equals(""))
        return;
      cpuoFM = stationAction.activate(keyNumber, this.getGroupTypeCode(), null);
      cpuoFM.setPropertyValue(linkPropertyName, group.getPropertyValue(linkPropertyName));
    } 
    catch (PropertyTypeException pExp) 
    {
      throw new IllegalStateException(pExp.getMessage());
    }

    if (!cpuoFM.isInGroup()) {
      group.addMember(cpuoFM);
    }
  }

   /**
    * After checkAction with type code 2, the member's feature is deactivated at its key on its own
    * station action.
    */
   @Override
   public void deactivate(GroupMember member) throws RuleViolationException {
    checkAction(2, member);
    int targetKey = member.getKeyNumber();
    StationAction sa = member.getStationAction();

    if (member.getAction().isActivate()) {
      sa.deactivate(targetKey, member.getFeatureMember().getFeatureCode(), false);
    } else {
      sa.deactivate(targetKey, member.getFeatureMember().getFeatureCode(), false);
    }
   }
    /**
     * Only QUEUE GRP 1, the value that links members to the group, is read-only in the editor;
     * every other property is editable.
     */
    @Override
    public boolean isPropertyEditable(GroupProperty gp) {
    if (gp.getPropertyDef().getName().equals("QUEUE GRP 1")) {
      return false;
    }

    return true;
  }

}
