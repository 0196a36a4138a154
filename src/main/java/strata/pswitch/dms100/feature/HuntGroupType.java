/*
 * Holds the DMS-100 hunt-group rules shared by concrete subclasses, which supply the hunt feature
 * code through getHuntType. It decides which group properties are required or editable, and it
 * checks a group before commit: name, description, members, a pilot, and no empty properties.
 * establishDependencies attaches every modify member action to the last activate or deactivate so
 * they run together. addMember activates a non-pilot hunt feature linked to the group's first
 * member, and deactivate blocks removing a pilot while others remain, then removes the hunt
 * feature.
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
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Base implementation of the DMS-100 hunt group types.
 */
public abstract class HuntGroupType extends GroupType
{
  static final long serialVersionUID = 8357212328613522436L;

  public HuntGroupType()
  {
  }

  public boolean propertyIsRequired(Group group, PropertyDef def)
  {
    //HGRPNUM is only required on GNFC enabled switches.
    if (def.getName().equals("HGRPNUM")) {
      if (!group.getSwitchSummary().isGNFCEnabled()) {
        return false;
      }
    }
    
    // LATANAME and LTG are optional on international generics whatever the group says; otherwise
    // Group decides each one below.
    if ((def.getName().equals("LATANAME") || def.getName().equals("LTG")) && DMSSwitchType.isInternationalGeneric(group.getSwitchSummary().getSwitchGeneric())) {
      return false;
    }
    if (def.getName().equals("LATANAME") && !Group.isLATARequired(group)) {
      return false;
    }
    if (def.getName().equals("LTG") && !Group.isLTGRequired(group)) {
      return false;
    }
    
    return true;
  }

  public void validate(Group group) throws RuleViolationException
  {
    //
    // Group object must have a short Name and a Description
    //
    String name = StringUtil.safeString(group.getName());
    String descr = StringUtil.safeString(group.getDescription());
    assertTrue(!name.equals(""), "VLD_GRP_NAME");
    assertTrue(!descr.equals(""), "VLD_GRP_DESCR");

    // Size, pilot and pilot-reference checks apply only while the group stays active, but a
    // deactivating group still needs a name, a description and filled properties.
    if (!group.isBeingDeactivated())
    {
      // The error key comes from the subclass, e.g. a hunt type of "X" gives "X_GRP_SIZE".
      assertTrue(group.size() > 0, getHuntType() + "_GRP_SIZE");

      //
      // Make sure that we don't have a situation where a
      // deactivate member action was generated, someone
      // switched the pilot, and then issued a modify on the same line or
      // another member makes a reference to the pilot once we are active again
      //
      GroupAction grpAction = group.getAction();
      boolean pilotPresent = false;
      boolean pilotDeactivated = false;
      boolean modOrKeepMbrPresent = false;
      // In the loop, deactivating a pilot source sets pilotDeactivated and deactivating any other
      // member sets modOrKeepMbrPresent. For other actions, a pilot target sets pilotPresent, and
      // a non-pilot target of a non-activate action (modify or keep) sets modOrKeepMbrPresent.
      Iterator i = grpAction.getMemberActions().iterator();
      while (i.hasNext())
      {
        GroupMemberAction memberAction = (GroupMemberAction)i.next();
        if (memberAction.isDeactivate()) 
        {
        	GroupMember source = memberAction.getSourceGroupMember();
        	if ( source.getPropertyValue("PILOT").equals("Y")) 
        	{
        		pilotDeactivated = true;
        	} 
        	else
        	{
        		modOrKeepMbrPresent = true;
        	}
        }
        else 
        {
        	GroupMember target = memberAction.getTargetGroupMember();
        	// Comparing from the literal side means a null PILOT value on the target counts as
        	// non-pilot.
        	if ( "Y".equals(target.getPropertyValue("PILOT"))) 
        	{
                pilotPresent = true;
        	}
        	else if ( !memberAction.isActivate() ) {
        		modOrKeepMbrPresent = true;
        	}
        	
        }
      }
      // For example, deactivating the pilot while another member is modified fails
      // VLD_HUNT_PILOT_REF. Deactivating the pilot with no new pilot target fails
      // VLD_PILOT_ABSENT.
      assertFalse(pilotDeactivated && modOrKeepMbrPresent,"VLD_HUNT_PILOT_REF");
      assertTrue(pilotPresent, "VLD_PILOT_ABSENT", new String[]{getHuntType()});
    }
    //
    // Make sure we have a value for all required group properties
    //
    Iterator i = group.getProperties().iterator();
    // Each property the group holds must have a non-empty value, and the error names the group
    // type and the property.
    while (i.hasNext())
    {
      Property p = (Property)i.next();
      assertFalse(p.getValue().equals(""), "GRP_RQ_PRP", new String[]{getGroupTypeCode(), p.getName()});
    }
  } // End validate

  public abstract String getHuntType();

  public String getEditorClassName()
  {
    return "strata.sa.group.DMS100HuntGroupEditorPanel";
  }

  /**
   * Common to all hunt types.
   */
  public void establishDependencies(GroupAction action)
  {
    // The first pass keeps the last activate or deactivate in member-action order; modify and
    // other actions are passed over.
    GroupMemberAction lastSwitchAffecting = null;
    Iterator i = action.getMemberActions().iterator();
    while (i.hasNext())
    {
      GroupMemberAction currentAction = (GroupMemberAction)i.next();
      if ((currentAction.isActivate()) || (currentAction.isDeactivate()))
      {
        lastSwitchAffecting = currentAction;
      }
    }

    if (lastSwitchAffecting != null)
    {
      // Every member action whose feature action is a modify is delegated to that last
      // switch-affecting action; with no activate or deactivate, nothing is linked.
      Iterator i1 = action.getMemberActions().iterator();
      while (i1.hasNext())
      {
        GroupMemberAction currentAction = (GroupMemberAction)i1.next();
        FeatureAction currentFeatureAction = currentAction.getFeatureAction();
        if (currentFeatureAction != null)
        {
          if (currentFeatureAction.isModify())
          {
            lastSwitchAffecting.addCommandDelegator(currentAction);
          }
        }
      }
    }
  } //End of establishDependencies

  public void addMember(Group group, StationAction stationAction, int keyNumber)
  {
    FeatureMember huntMember = null;
    try
    {
      // An empty group returns without activating anything, since the new member links to the
      // first member.
      if (group.size() == 0)
      {
        return;
      }
      huntMember = stationAction.activate(keyNumber, getHuntType(), new String[]{"PILOT=N"});
      GroupMember member = (GroupMember)group.getMembers().get(0);
      huntMember.setPropertyValue("PILOT", "N");
      // LINK_LEN takes the first member's terminal, or its OE code when the terminal is null or
      // empty. LINK_KEY is its key number as text, e.g. key 3 gives "3".
      if ((member.getTerminal() != null) && (!member.getTerminal().equals("")))
      {
        huntMember.setPropertyValue("LINK_LEN", member.getTerminal());
      }
      else
      {
        huntMember.setPropertyValue("LINK_LEN", member.getOECode());
      }
      huntMember.setPropertyValue("LINK_KEY", member.getKeyNumber() + "");
    }
    catch (PropertyTypeException pExp)
    {
      Log.error(pExp);
      throw new IllegalStateException(pExp.getMessage());
    }

    // Activation may already have placed the member in a group, so it is only added here when it
    // is not.
    if (!huntMember.isInGroup())
    {
      group.addMember(huntMember);
    }
  }

  public boolean isPropertyEditable(GroupProperty property)
  {
    Group group = property.getGroup();
    GroupAction groupAction = group.getAction();

    // Interning lets the == comparisons below match the string literals.
    String propName = property.getName().intern();
    // Code 0 is editable only once the group has members. Codes 1 and 3 lock DN, HGRPNUM, RINGING
    // and CUSTGRP. Code 2 locks everything, and any other code allows editing.
    switch (groupAction.getActionTypeCode())
    {
      case 0:
        return (group.size() != 0);
      case 1:
      case 3: // fall through
        if ((propName == "DN") || (propName == "HGRPNUM") || (propName == "RINGING") || (propName == "CUSTGRP"))
        {
          return false;
        }
        return true;
      case 2:
        return false;
      default :
        return true;
    } //End of switch on action type code
  } // End of isPropertyEditable

  public void checkAction(int actionType, GroupMember target) throws RuleViolationException
  {
    if (actionType == 2)
    {
      if ((target.getKeyNumber() == 1) && (!target.getAction().isActivate()))
      {
        if ( target.getStationAction() != null )
        {
        	FeatureMember otherLineFM = target.getStationAction().findOtherLineFeatureMember(target.getKeyNumber(), target.getGroup().getGroupTypeCode() );
        	if ( otherLineFM == null )
        	{
        	}
        }
      }

      //
      // Can't allow a remove from any group where the member being
      // removed is the hunt pilot and other members remain
      //
      if ((target.getPropertyValue("PILOT").equals("Y")) && (target.getGroup().getMembers().size() > 1))
      {
        // The pilot can leave only when it is the group's sole member. The message identifies the
        // station as SID-version.
        SystemMessage sysMsg = new SystemMessage("VLD_HUNT_PILOT_REF", new String[]{target.getStationSID() + "-" + target.getStationVersion()});
        throw new RuleViolationException(sysMsg);
      }
    }
  }

  /**
   *
   * @param member The member to deactivate
   * @throws RuleViolationException if the member is a pilot still referenced by other members
   */
  public void deactivate(GroupMember member) throws RuleViolationException
  {
    // The pilot check comes first, so nothing on the station is deactivated when it throws.
    checkAction(2, member);

    int targetKey = member.getKeyNumber();
    StationAction sa = member.getStationAction();
    if (sa != null)
    {
      // A member activated in this same order has only its hunt feature backed out.
      if (member.getAction().isActivate())
      {
        sa.deactivate(targetKey, getHuntType());
      }
      else
      {
        // Remove dependent features with the just flag; failures are ignored
        // since these features may not be present.
        try { sa.deactivate(targetKey, "LOR", true); } catch (Exception ex) {}
        try { sa.deactivate(targetKey, "LOD", true); } catch (Exception ex) {}
        try { sa.deactivate(targetKey, "CAG", true); } catch (Exception ex) {}
        try { sa.deactivate(targetKey, "SUS", true); } catch (Exception ex) {}
        try { sa.deactivate(targetKey, "RCVD", true); } catch (Exception ex) {}
        // Unlike the dependent features, an exception from deactivating the hunt feature
        // propagates to the caller.
        sa.deactivate(targetKey, getHuntType(), false);
      }
    }
    else
    {
      // With no station action nothing is deactivated, and only a warning is logged.
      Log.warning("Station Action is null in HuntGroupType.deactivate(GroupMember member");
    }
  }

}
