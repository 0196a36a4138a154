package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Group type for DNH hunt groups. Members are DNH features on station keys, and one of them is the
 * pilot (PILOT=Y). Each later member is linked to the member added before it.
 */
public class DNHGroupType extends GroupType
{
  /**
   * Serialization UUID.
   */
  static final long serialVersionUID = 1577436872020984304L;
  // Instance Methods
  // ------------------------------------------------------------------------

  /**
   * Determines whether the given group property is required.
   */
  public boolean propertyIsRequired(Group group, PropertyDef def)
  {
    // Interning the name lets the literal comparisons below use ==, because string literals are
    // interned as well.
    String name = def.getName().intern();
    if (name == "HUNT_TYPE") return true;
    if (name == "LINE_OVERFLOW") return true;
    // LODDN is required only when overflow goes to a DN, and TABID and KEY only when it goes to a
    // route.
    if (name == "LODDN") return group.getPropertyValue("LINE_OVERFLOW").equals("DN");
    if (name == "TABID" || name == "KEY")
      return group.getPropertyValue("LINE_OVERFLOW").equals("ROUTE");
    // HGRPNUM is required only when the switch summary reports GNFC enabled. Every other property
    // counts as required.
    if (name == "HGRPNUM") return group.getSwitchSummary().isGNFCEnabled();
    return true;
  }

  public void validate(Group group) throws RuleViolationException
  {

    String name = StringUtil.safeString(group.getName());
    String descr = StringUtil.safeString(group.getDescription());
    assertTrue(!name.equals(""), "VLD_GRP_NAME");
    assertTrue(!descr.equals(""), "VLD_GRP_DESCR");
    // A group that is being deactivated may be empty. Otherwise it needs at least one member.
    if (!group.isBeingDeactivated())
    {
        assertTrue(group.size() > 0, "DNH_GROUP_SIZE");
    }

        // The pilot check is skipped only for an empty group that is being deactivated.
        boolean pilotPresent = false;
        for (Iterator i = group.getMembers().iterator();i.hasNext();)
        {
              GroupMember groupMember = (GroupMember)i.next();
              if (groupMember.getPropertyValue("PILOT").equals("Y"))
              {
                pilotPresent = true;
                break;
              }
        }
        assertTrue(pilotPresent || (group.isBeingDeactivated() && group.size() == 0),
                   "VLD_PILOT_ABSENT",
                   new String[] {"DNH"});

    // Every group property must hold a non-empty value, including those that propertyIsRequired
    // reports as optional.
    for (Iterator i = group.getProperties().iterator();i.hasNext();)
    {
         Property p = (Property)i.next();
         assertFalse(p.getValue().equals(""),
                     "GRP_RQ_PRP",
                     new String[]{this.getGroupTypeCode(), p.getName()});
    }
  }

  public String getEditorClassName()
  {
    return "strata.sa.group.DMS100DNHGroupEditorPanel";
  }

  /**
   * Activations are chained so that each non-pilot DNH waits on the activation before it in the
   * member-action list. Each deactivation is handed as a command delegator to the last activate or
   * deactivate in the list.
   */
  public void establishDependencies (GroupAction action)
  {
    // Order both the activates and deactivates of the DNHs
    // to correctly reconstruct the hunt groups on the switch.
    List memberActions = action.getMemberActions();
    for (int i = 0; i < action.getMemberActions().size(); i++)
    {
      GroupMemberAction memberAction =
        (GroupMemberAction)action.getMemberActions().get(i);
      FeatureAction featureAction = memberAction.getFeatureAction();
      if ( featureAction == null )
        continue;

      switch (featureAction.getActionTypeCode())
      {
        case 0: // activate
        {
          // add dependency for all but the pilot
          // depends on its predecessor
          FeatureMember targetMember = featureAction.getTargetFeatureMember();
          // The pilot heads the chain and depends on nothing.
          if (targetMember.getPropertyValue("PILOT").equals("Y"))
            break;

          // The previous entry in the action list is taken as the predecessor. A dependency is
          // added only if that entry is an activation.
          if (i == 0)
            break;
          GroupMemberAction prevMemberAction = (GroupMemberAction)memberActions.get(i-1);
          if ( prevMemberAction.getFeatureAction() != null
               && prevMemberAction.getFeatureAction().isActivate() )
          {
            featureAction.setDependsOn(prevMemberAction.getFeatureAction());
          }
          break;
        }
        case 1: // deactivate
        {
          // deactivation: add dependency.
          // depends on last switch-affcting action on the list
          FeatureAction lastSwitchAffecting = null;
          // The whole list is scanned, not only earlier entries, so the last switch-affecting
          // action overall wins. That can be this deactivation itself.
          for (Iterator actionIter = memberActions.iterator(); actionIter.hasNext();)
          {
            GroupMemberAction currentAction = (GroupMemberAction)actionIter.next();
            FeatureAction currFeatureAction = currentAction.getFeatureAction();
            if ( currFeatureAction != null )
              if ( currFeatureAction.isActivate() || currFeatureAction.isDeactivate() )
                lastSwitchAffecting = currFeatureAction;
          }
          if ( lastSwitchAffecting != null )
          {
            lastSwitchAffecting.addCommandDelegator(featureAction);
          }
        }
      } // end of switch
    }
  }

  /**
   * The pilot number has to be entered first; later members are linked
   * to the previously added member.
   */
  public void addMember(Group group, StationAction stationAction, int keyNumber)
  {
    FeatureMember dnh = null;
    try
    {
      // An empty group means this member is the pilot. Its DN is read from the DN feature on the
      // same key and stored on the group as PILOT_DN.
      if (group.size() == 0)
      {
        //
        // Activating the pilot on a key. Use the DN feature on the
        // key to act as the pilot.
        //
        FeatureMember dnFeatMem = stationAction.findFeatureMember(keyNumber, "DN");
        group.setPropertyValue("PILOT_DN", dnFeatMem.getPropertyValue("DN"));

        dnh =
          stationAction.activate(keyNumber, "DNH",
          new String[]
          {
            "PILOT=Y", "PILOT_DN=" + dnFeatMem.getPropertyValue("DN")
          });
      }
      else
      {
        // A later member links to the directory number of the member that is currently last in the
        // group, and it inherits the group's HGRPNUM.
        dnh = stationAction.activate(keyNumber, "DNH",
                                     new String[]{"PILOT=N"});
        GroupMember member = (GroupMember)group.getMembers().get(group.size() - 1);
        dnh.setPropertyValue("LINK_DN",""+member.getDirectoryNumber());
        dnh.setPropertyValue("HGRPNUM", group.getPropertyValue("HGRPNUM"));
      }
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      // Any failure, including a PropertyTypeException from setPropertyValue, is rethrown
      // unchecked with the original message.
      throw new IllegalStateException("DNHGroupType:" + exp.getMessage());
    }

    // activate may hand back a member that is already in the group, and that member is not added
    // twice.
    if (! dnh.isInGroup())
    {
      group.addMember(dnh);
    }
  }

  /***
   * checks the conditions under which the HGRPNUM should be able to be changed.  The HGRPNUM can only be changed
   * for a DNH group that is being created
   * @param groupProperty the group property that is being checked to see if it is editable.
   * @return true of the property is editable; false is the property is not.
   */
  public boolean isPropertyEditable(GroupProperty groupProperty)
  {
    // PILOT_DN is copied from the pilot's DN feature in addMember, so it is never editable.
    if (groupProperty.getName().equals("PILOT_DN"))
    {
      return false;
    }
    else if(groupProperty.getName().equals("HGRPNUM") && !groupProperty.getGroup().getAction().isActivate())
    {
      return false;
    }
    return true;
  }

  public void checkAction(int actionType, GroupMember target) throws RuleViolationException
  {
    // Only delete (2) is checked. A pilot cannot be removed while other members remain. It is also
    // refused when the group is down to the pilot alone but its source group had more than one
    // member.
    if(actionType == 2) // delete
    {
       if(target.getPropertyValue("PILOT").equals("Y"))
       {
          if(target.getGroup().getMembers().size() > 1)
          {
              throw new RuleViolationException("VLD_DNH_REF");
          }
           if(target.getGroup().getAction().getSourceGroup() != null && target.getGroup().getMembers().size() == 1
               && target.getGroup().getAction().getSourceGroup().size() > 1)
          {
             System.out.println("C3C-3257, Pilot removal prohibited ");
             throw new RuleViolationException("VLD_DNH_PILOT");
          }

       }
    }
  }

  /**
   *    Deactivate the member from the group.
   */
  public void deactivate(GroupMember member) throws RuleViolationException
  {
    // The delete check runs first, so a refused pilot removal throws before any feature is
    // touched.
    checkAction(2, member);
    int targetKey = member.getKeyNumber();
    StationAction sa = member.getStationAction();

    // A member activated in this same action only needs its DNH undone. An existing member also
    // drops LOR, LOD and CIR on its key before the DNH.
    if(member.getAction().isActivate())
    {
       sa.deactivate(targetKey, "DNH", false);
    }
    else
    {
        //it should automatically remove any CIR, LOR or LOD
        //providing the same key
        sa.deactivate(targetKey, "LOR", true);
        sa.deactivate(targetKey, "LOD", true);
        sa.deactivate(targetKey, "CIR", true);
        sa.deactivate(targetKey, "DNH", false);
    }
  }

  /**
   * Make Sure any member actions correspond correctly with the state of
   * the group action.
   * @return true if the group type wants to remove any members actions from the group action.
   */
  public boolean ensureMemberActionsStateValidity(GroupAction groupAction)
  {
    return true;
  }

    /**
   * returns true if the property is on the member (PILOT_DN or HGRPNUM), otherwise false.
   * @return true if the property is on the member, otherwise false.
   */
  public boolean isMemberProperty(String name)
  {
    return (name.intern() == "PILOT_DN") || (name.intern() == "HGRPNUM");
  }

  /**
   * gets the group member that is the pilot for the group.
   * @return the group member that is the pilot for the group; null if there is no such member in the group.
   */
  private static GroupMember getPilot(Group group)
  {
    for (Iterator i = group.getMembers().iterator(); i.hasNext();)
     {
       GroupMember gm = (GroupMember)i.next();
       // The pilot is loaded before it is returned, because callers go on to use its station
       // action, key and feature member.
       if (gm.getPropertyValue("PILOT").intern() == "Y")
       {
         gm.ensureLoaded();
         return gm;
       }
     }
     return null;
  }

  /**
   * Mirrors group property edits onto the pilot's key. HUNT_TYPE toggles CIR, LINE_OVERFLOW
   * switches between LOD and LOR, and LODDN, TABID and KEY are copied onto that LOD or LOR feature
   * and onto the pilot DNH.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    String name = event.getPropertyName().intern();
    // The values are interned so that the == tests against literals below hold.
    String oldValue = ((String)event.getOldValue()).intern();
    String newValue = ((String)event.getNewValue()).intern();
    GroupProperty source = (GroupProperty)event.getSource();
    Group group = source.getGroup();
    GroupMember pilotGM = getPilot(group);
    // Without a pilot there is no key to act on, so the change is not propagated.
    if (pilotGM == null) return; //punt
    StationAction pilotSA = pilotGM.getStationAction();
    int key = pilotGM.getKeyNumber();

    if (name == "HUNT_TYPE")
    {
      // Any hunt type other than CIRCULAR removes CIR.
      if (newValue == "CIRCULAR")
      {
        pilotSA.activate(key, "CIR");
      }
      else
      {
        pilotSA.deactivate(key, "CIR");
      }
      //
      // Get the feature member for the pilots and set the corresponding
      // feature property.
      //
      FeatureMember dnh = pilotGM.getFeatureMember();
      try
      {
        dnh.setPropertyValue(name, newValue);
      }
      catch (PropertyTypeException e)
      {
        // A property type error is logged, not rethrown, so the CIR change made above stays in
        // place.
        Log.error(e);
      }
    }
    else if (name == "LINE_OVERFLOW")
    {
      if (newValue == "ROUTE")
      {
        // The old overflow feature is removed only when the old value names it. Any new value
        // other than ROUTE or DN removes both LOD and LOR.
        if (oldValue == "DN") pilotSA.deactivate(key, "LOD");
        pilotSA.activate(key, "LOR");
      }
      else if (newValue == "DN")
      {
        if (oldValue == "ROUTE") pilotSA.deactivate(key, "LOR");
        pilotSA.activate(key, "LOD");
      }
      else
      {
        pilotSA.deactivate(key, "LOD");
        pilotSA.deactivate(key, "LOR");
      }

      FeatureMember dnh = pilotGM.getFeatureMember();
      try
      {
        dnh.setPropertyValue(name, newValue);
      }
      catch (PropertyTypeException e)
      {
        Log.error(e);
      }
    }
    else if (name == "LODDN" )
    {
      FeatureMember dnh = pilotGM.getFeatureMember();
      FeatureMember lod = dnh.findFeatureMember("LOD");

      try
      {
        // LOD is updated before the DNH, so if LOD throws, the DNH keeps its old value.
        lod.setPropertyValue(name, newValue);
        dnh.setPropertyValue(name, newValue);
      }
      catch (PropertyTypeException e)
      {
        Log.error(e);
      }
    }
    else if (name == "TABID" || name == "KEY")
    {
      FeatureMember dnh = pilotGM.getFeatureMember();
      FeatureMember lor = dnh.findFeatureMember("LOR");
      try
      {
        // LOR is updated before the DNH, so if LOR throws, the DNH keeps its old value.
        lor.setPropertyValue(name, newValue);
        dnh.setPropertyValue(name, newValue);
      }
      catch (PropertyTypeException e)
      {
        Log.error(e);
      }
    }
  }

}
