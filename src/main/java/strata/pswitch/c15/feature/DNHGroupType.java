/*
 * Sets the rules for a DNH group: validation, which group properties can be edited, how members
 * are added and removed through station actions, and how member feature actions are ordered.
 * addMember activates a DNH feature on a station. If the group is empty, that station becomes the
 * pilot (FIRST_MEMBER=Y) and carries the group's settings. Each later member gets a FOLLOW_DN
 * pointing at the member then last in the list, so the members form a chain. establishDependencies
 * orders activations along that chain, and propertyChange copies group property edits onto the
 * pilot's feature.
 */
package strata.pswitch.c15.feature;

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

public class DNHGroupType extends GroupType
  {
	static final long serialVersionUID = 1577436872020984304L;

	public DNHGroupType()
    {
    }

    // every property is treated as required, independent of the xml definition
    @Override
    public boolean propertyIsRequired( Group group, PropertyDef propertyDef )
    {
      // Interning the name lets the == test below compare it by identity with the literal, since
      // Java string literals are interned.
      String propertyName = propertyDef.getName().intern();

      if( propertyName == "GROUP_NUMBER" )
        return true;

      return true;
    }

    @Override
    public void validate( Group group )
    throws RuleViolationException
    {
      // Both name and description must be non-empty, and the message keys VLD_GRP_NAME and
      // VLD_GRP_DESCR tell which one failed.
      String name = StringUtil.safeString(group.getName());
      String descr = StringUtil.safeString(group.getDescription());
      assertTrue( !name.equals(""),"VLD_GRP_NAME");
      assertTrue( !descr.equals(""),"VLD_GRP_DESCR");

      // Only GROUP_NUMBER and SEARCH_TYPE are checked for a value here. An empty value for either
      // raises GRP_RQ_PRP, with the group type code and the property name as arguments.
      Iterator i = group.getProperties().iterator();
      while(i.hasNext())
      {
        Property p =  (Property) i.next();
        if("GROUP_NUMBER".equals(p.getName()) || "SEARCH_TYPE".equals(p.getName()))
      {
          assertFalse(p.getValue().equals(""),
              "GRP_RQ_PRP", new String[]{getGroupTypeCode(),p.getName()});

      }
    }

        // A group that is being deactivated may be empty. Any other group needs at least one
        // member, or it fails with DNH_GROUP_SIZE.
        if( !group.isBeingDeactivated() )
        {
            assertTrue( group.size() > 0, "DNH_GROUP_SIZE" );
        }
    }

    @Override
    public String getEditorClassName()
    {
        return "strata.sa.group.C15DNHGroupEditorPanel";
    }

    @Override
    public void establishDependencies( GroupAction groupAction )
    {
        // Member actions are visited in list order, and those without a feature action are
        // skipped. Code 0 links an activation to the member before it, code 1 hands a modify to
        // the last switch-affecting action, and other codes are left alone.
        List memberActions = groupAction.getMemberActions();
        for ( int i = 0; i < groupAction.getMemberActions().size(); i++ )
        {
            GroupMemberAction memberAction = (GroupMemberAction) groupAction.getMemberActions().get( i );
            FeatureAction featureAction = memberAction.getFeatureAction();

            if ( featureAction == null )
                continue;

            switch ( featureAction.getActionTypeCode() )
            {
                case 0:
                    // The pilot, marked FIRST_MEMBER=Y, has no predecessor. Any other member at
                    // index i is made to depend on the feature action at index i-1 when that
                    // action activates. For example, with [pilot activate, member activate], the
                    // member waits on the pilot.
                    FeatureMember targetMember = featureAction.getTargetFeatureMember();
                    if( targetMember.getPropertyValue( "FIRST_MEMBER" ).equals( "Y" ) )
                    {
                        continue;
                    }
                    GroupMemberAction prevMemberAction = (GroupMemberAction) memberActions.get( i - 1 );
                    if ( prevMemberAction.getFeatureAction() != null
                            && prevMemberAction.getFeatureAction().isActivate() )
                    {
                        featureAction.setDependsOn( prevMemberAction.getFeatureAction() );
                    }
                    break;

                case 1:
          // depends on switch modifing activity
                    FeatureAction lastSwitchAffecting = null;
                    // The scan covers the whole list, not only earlier entries, so the target is
                    // the last activate or deactivate anywhere in it. If the list has none, the
                    // modify gets no link.
                    Iterator actionIter = memberActions.iterator();
                    while ( actionIter.hasNext() )
                    {
                        GroupMemberAction currentAction = (GroupMemberAction) actionIter.next();
                        FeatureAction currFeatureAction = currentAction.getFeatureAction();
                        if ( currFeatureAction != null
                                && ( currFeatureAction.isActivate() || currFeatureAction.isDeactivate() ) )
                        {
                            lastSwitchAffecting = currFeatureAction;
                        }
                    }
                    if ( lastSwitchAffecting != null )
                    {
                        lastSwitchAffecting.addCommandDelegator( featureAction );
                    }
                    break;
            }
        }
    }

    /**
     *  adds a DNH member to group
     */
    @Override
    public void addMember( Group group, StationAction stationAction, int keyNumber )
    {
    	FeatureMember dnh = null;
    	try{
        // An empty group means this station becomes the pilot. It uses the key number passed in
        // and is stamped with FIRST_MEMBER=Y plus the group's current value of each listed
        // property, written as NAME=value.
        if( group.size() == 0 )// this is pilot
        {
            dnh = stationAction.activate(
            		       keyNumber,
                           "DNH",
                           new String[]{"FIRST_MEMBER=Y",
                        		   	    "GROUP_NUMBER="+group.getPropertyValue("GROUP_NUMBER"),
                        		   	    "SEARCH_TYPE="+group.getPropertyValue("SEARCH_TYPE"),
                           	            "FGDA="+group.getPropertyValue("FGDA"),
                        		        "REPORT_INWATS="+group.getPropertyValue("REPORT_INWATS"),
                        		        "FGA="+group.getPropertyValue("FGA"),
                        		        "LNPT="+group.getPropertyValue("LNPT"),
                        		        "HGDN="+group.getPropertyValue("HGDN"),
                        		        "OVERFLOW="+group.getPropertyValue("OVERFLOW"),
                        		        "OVERFLOW_DN="+group.getPropertyValue("OVERFLOW_DN"),
                        		        "OVERFLOW_ROUTE="+group.getPropertyValue("OVERFLOW_ROUTE"),
                        		        "OVERFLOW="+group.getPropertyValue("OVERFLOW")
                           	           }
                           );

        }
        else
        {
             // Later members are activated on key 0 rather than keyNumber, marked FIRST_MEMBER=N,
             // and given the group number.
             dnh = stationAction.activate( 0, "DNH",
                                                new String[]{
                                                             "FIRST_MEMBER=N",
                                                             "GROUP_NUMBER="+group.getPropertyValue("GROUP_NUMBER"),
                                                             "ALLOW_OVERFLOW="+group.getPropertyValue("Y")
                                                            } );
             // The member at the end of the group's list supplies this feature's FOLLOW_DN. For
             // example, if the list ends with directory number 5550101, the new feature gets
             // FOLLOW_DN=5550101.
             GroupMember member = (GroupMember)group.getMembers().get(group.size()-1);
             dnh.setPropertyValue("FOLLOW_DN", ""+member.getDirectoryNumber());

        }
    }catch(Exception exp )
    {
    	// Any failure during activation or property setting is printed and rethrown as an
    	// unchecked IllegalStateException whose message is prefixed with DNHGroupType:.
    	exp.printStackTrace();
    	throw new IllegalStateException("DNHGroupType:"+exp.getMessage());
    }
        // The isInGroup test stops a feature that activation already placed in the group from
        // being added a second time.
        if ( !dnh.isInGroup() )
        {
            // all recently activated features are automatically added to group
            group.addMember( dnh );
        }
    }

    @Override
    public boolean isPropertyEditable( GroupProperty groupProperty )
    {
      // GROUP_NUMBER is editable only while the group itself is being activated. OVERFLOW_DN is
      // editable only when OVERFLOW is DN, and OVERFLOW_ROUTE only when OVERFLOW is ROUTE. For
      // example, with OVERFLOW=ROUTE, OVERFLOW_DN is locked and OVERFLOW_ROUTE is open. All other
      // properties stay editable.
      if (groupProperty.getName().equals("GROUP_NUMBER") && !groupProperty.getGroup().getAction().isActivate())
        return false;

      if (groupProperty.getName().equals("OVERFLOW_DN") && !"DN".equals(groupProperty.getGroup().getPropertyValue("OVERFLOW")))
        return false;

      if (groupProperty.getName().equals("OVERFLOW_ROUTE") && !"ROUTE".equals(groupProperty.getGroup().getPropertyValue("OVERFLOW")))
        return false;

      return true;

    }

    /**
     * Accepts every action type and member without raising a rule violation.
     */
    @Override
    public void checkAction( int actionTypeCode, GroupMember member )
    throws RuleViolationException
    {}

    @Override
    public void deactivate( GroupMember member ) throws RuleViolationException
    {
        // The member's key number and station action identify which DNH feature is removed.
        checkAction( 2, member );

        int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();
        sa.deactivate( targetKey, "DNH", false );
    }

    // member action states are not checked; every group action is treated as valid
    @Override
    public boolean ensureMemberActionsStateValidity(GroupAction groupAction)
    {

      return true;
    }

    @Override
    public boolean isMemberProperty(String name)
    {
      // Only the exact name GROUP_NUM counts as a member property; interning lets == compare it
      // with the literal.
      return name.intern() == "GROUP_NUM";
    }

  // returns the first member (pilot) of the group after loading it, or null if there is none
    private static GroupMember getPilot( Group group )
    {
      // The pilot is found by its FIRST_MEMBER flag rather than by its position, and only the
      // member returned is loaded.
      Iterator i = group.getMembers().iterator();
      GroupMember gm =null;
      while(i.hasNext())
      {
         gm = (GroupMember)i.next();
         if (gm.getPropertyValue("FIRST_MEMBER").intern() =="Y") {
          gm.ensureLoaded();
          return gm;
         }
      }
      return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
      String name = event.getPropertyName().intern();
      String oldValue = "";
      if (event.getOldValue() != null) oldValue = ((String)event.getOldValue()).intern();
      String newValue = ((String)event.getNewValue()).intern();

      GroupProperty source = (GroupProperty)event.getSource();
      Group group = source.getGroup();

      // Edits are ignored while the group has no pilot.
      GroupMember pilotGM = getPilot(group);
      if (pilotGM == null)  return;

      StationAction sa = pilotGM.getStationAction();
      int origKN = pilotGM.getKeyNumber();
      FeatureMember dnh = pilotGM.getFeatureMember();

      try{
            // The change is copied onto the pilot's DNH feature under the same property name; the
            // other members are not updated. A value the feature rejects is logged rather than
            // thrown.
            dnh.setPropertyValue(name, newValue);
      }catch(PropertyTypeException e){
          Log.error(e);        }

    }

  }
