/*
 * Defines the group type that holds CPUT members sharing a "TERM QUEUE" value. It validates
 * groups, adds station members carrying the group's link value, deactivates members, and makes the
 * link property read-only in the group editor.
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

public class CPUTGroupType
    extends GroupType {

  private static final long serialVersionUID = 3546081358821864758L;

  public void validate(Group group) throws RuleViolationException {
    String name = StringUtil.safeString(group.getName());
    String descr = StringUtil.safeString(group.getDescription());

    // Name and description must be non-empty. CPUT.composeGroup fills both from the link value.
    assertTrue(!name.equals(""), "VLD_GRP_NAME");
    assertTrue(!descr.equals(""), "VLD_GRP_DESCR");
    // A group being deactivated may be empty; any other group must have at least one member.
    if (!group.isBeingDeactivated()) {
      assertTrue(group.size() > 0, "VLD_5E_CPUT_GRP_SIZE");
    }

    assertFalse(group.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY).equals(""),
            "VLD_GRP_PRP_VAL_REQD",
            new String[]{CPUTBase.CPUT_LINKING_PROPERTY,
                         group.getGroupTypeCode()});
  }

  public String getEditorClassName() {
    return "strata.sa.group.SS5ECPUGroupEditorPanel";
  }

  public void addMember(Group group, StationAction stationAction, int keyNumber) {

    FeatureMember cputFM = null;

    try
    {
        // A group with no link value gets no new member.
        if ( group.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY).equals("") )
        {
                return;
        }

        // Activates the feature at the given key with the group type code, then copies the group's
        // link value onto it.
        cputFM = stationAction.activate(keyNumber, getGroupTypeCode(), null);
        cputFM.setPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY, group.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY) );
    }
    catch(strata.util.PropertyTypeException pExp)
    {
        // A rejected link value surfaces as IllegalStateException.
        throw new IllegalStateException(pExp.getMessage());
    }

    // Members already in a group are not added again.
    if( !cputFM.isInGroup() )
        group.addMember(cputFM);
  }

  @Override
  public void deactivate(GroupMember member) throws RuleViolationException {

      // Runs checkAction with code 2 first; both branches then deactivate the feature at the
      // member's key.
      checkAction(2, member);
      int targetKey = member.getKeyNumber();
      StationAction sa = member.getStationAction();

      if (member.getAction().isActivate()) {
        sa.deactivate(targetKey, member.getFeatureMember().getFeatureCode(), false);
      }
      else {
        sa.deactivate(targetKey, member.getFeatureMember().getFeatureCode(), false);

      }
  }


  public boolean isPropertyEditable(GroupProperty grpProperty)
  {
          // The link value defines the group, so the editor may not change it.
          if( grpProperty.getPropertyDef().getName().equals(CPUTBase.CPUT_LINKING_PROPERTY) )
          {
                  return false;
          }

          return true;
  }

}
