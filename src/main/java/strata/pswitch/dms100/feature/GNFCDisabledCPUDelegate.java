package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class GNFCDisabledCPUDelegate extends CPUDelegate {
   
  private static final Pattern endpointPattern = Pattern.compile("\\w+/\\w+");

  public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
    // The name is interned so that the == checks below match the string literals, which Java
    // always interns.
    String propName = propertyDef.getName().intern();
    if (propName == "KEYLIST") {
      return instance.isMultiButton();
    } else if (propName == "CPU_GRP_NUM") {
      return false;
    }
    return true;			
  }
	
  /**	This method overridden to provide any customized business logic.
     * The CPU LEN is not editable on template stations.
     */
  public boolean isPropertyEditable(FeaturePropertyMember property) {
    if (!super.isPropertyEditable(property)) {
      return false;
    }
    FeatureMember featureMember = property.getFeatureMember();
    if (featureMember.getStation() == null) {
      return true;
    } else {
      // A template station's CPU LEN is fixed. Every other property follows the superclass rule.
      if (featureMember.getStation().getStationAction().isTemplate() && property.getName().equals("CPU_LEN")) {
        return false;
      }
    }
    return true;
  }
	
  protected SwitchMessage getActivateMessage(FeatureMember instance) {
    StringBuffer command = new StringBuffer(100);
    String terminal = instance.getTerminal();
    String cpuLEN = instance.getPropertyValue("CPU_LEN");
    // When this member's CPU LEN is its own terminal, it is the group lead, so the message points
    // at another member's terminal instead. That member must be settled, neither being activated
    // nor deactivated, and the last such member in list order wins. If there is none, the member's
    // own terminal is kept.
    if (cpuLEN.equals(terminal)) {
      Group group = instance.getGroup();
      Iterator i = group.getMembers().iterator();
      while (i.hasNext()) {
        GroupMember gm = (GroupMember)i.next();
        FeatureMember fm = gm.getFeatureMember();
        if (fm != null  && fm != instance) {
          if (!fm.isBeingActivated() && !fm.isBeingDeactivated()) {
            cpuLEN = fm.getTerminal();				
          }
        }
      }
    }
    command.append(getActivateMessagePrefix(instance));
    command.append(" ").append(cpuLEN).append(" ");
    String keyList = null;
    if (instance.isMultiButton()) {
      keyList = instance.getPropertyValue("KEYLIST");
      // An empty key list becomes "$"; otherwise " $ " is appended, e.g. "3 4" gives "3 4 $ ".
      if (keyList.length() == 0) {
        keyList = "$";
      } else {
        keyList = keyList + " $ ";
      }
      command.append(" ").append(keyList).append(" ");
    }
    command.append(getActivateMessageSuffix(instance));
    return new StringSwitchMessage(command.toString());
  }
  public String getCode() {
    return "CPU";
  }
	
  /**	Delegated actions produce no modify message.
     */
  public SwitchMessage getModifyMessage(FeatureMember instance) {
    if (instance.getAction().isDelegated()) {
      return null;
    } else {
      return super.getModifyMessage(instance);
    }
  }
	
  /** **************************************************************************************************** **
  * Method:     propertyChange 
  * Purpose:    Handles changes of the CPU LEN and of the station LEN and type
  * Parameters: ev - object containing old and new property values
  ****************************************************************************************************
  */
  public void propertyChange(PropertyChangeEvent ev) {
    if (ev instanceof FeatureActionPropertyChange) {
      FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)ev;
      FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
      FeatureMember fm = fpm.getFeatureMember();
      if (fm.getFeatureCode().equals("CPU") && 
          fpm.getName().equals("CPU_LEN")) {
        cpuLENWasSet(fm, ev);
      }
    } else  if (ev.getPropertyName().intern() == "DMS100.STATION_OE_CHANGE") {
      Station source = (Station)ev.getSource();
      // Switches with GNFC enabled are not regrouped here.
      if (source.getSwitchSummary().isGNFCEnabled()) {
        return;
      }
      stationLENChanged((Station)ev.getSource(), ev);
    } else if (ev.getPropertyName().intern() == "DMS100.STATION.TYPE") {
      Station source = (Station)ev.getSource();
      if (source.getSwitchSummary().isGNFCEnabled()) {
        return;
      }
      stationTypeChanged(ev);
    }
  }

	
  /**
   * A CPU counts as linked only when it has a non-empty CPU LEN.
   */
  protected boolean linkCriteriaSatisfied(FeatureMember targetCPU) {
    if (targetCPU == null) {
      return false;
    }
    return (targetCPU.getPropertyValue("CPU_LEN").length() != 0);
  }
	
  private void cpuLENWasSet(FeatureMember cpu, PropertyChangeEvent ev) {
    String oldEventValue = StringUtil.safeString((String)ev.getOldValue());
    String newEventValue = StringUtil.safeString((String)ev.getNewValue());
    
    // A CPU that was already present does nothing here, even when the value changed. Only a newly
    // added CPU regroups.
    int actionType;
    if (cpu.featureWasPresent("CPU")) {
      actionType = 1;
    } else {
      actionType = 0;
    }
    switch (actionType) {
    case 1:
      if (oldEventValue.equals(newEventValue)) {
        return;			// No change so ignore.
      }	
      break;
    case 0:

      // A new CPU leaves its current group only when the LEN really changed, and then always tries
      // to join. joinGroup returns at once if it is still in a group.
      if (cpu.isInGroup() && (!oldEventValue.equals(newEventValue))) {
        leaveGroup(cpu);
      }
      joinGroup(cpu);

      break;
    // Unreachable, since actionType is only ever 0 or 1.
    default:
      throw new IllegalStateException();
    }
  }

  private void stationLENChanged(Station station, PropertyChangeEvent ev) {
    FeatureMember cpuFeatureMember = station.findFeatureMember("CPU");
    String oldLEN = StringUtil.safeString((String)ev.getOldValue());
    String newLEN = StringUtil.safeString((String)ev.getNewValue());
    
    if (cpuFeatureMember == null || oldLEN.equals(newLEN)) {
      return;
    }
    		// If station LEN was initially set, we need to join the CPU group again.
    if (oldLEN.equals("")) {
      joinGroup(cpuFeatureMember);
    }
    		// Since the CPU was not part of group, we are simply done
    if(!cpuFeatureMember.isInGroup()) {
      return;
    }
    		// If the station LEN was removed then the user wants this CPU to be removed from the 
            // group, as the group is based on the Station LEN.
    if (newLEN.equals("")) {
      // The old LEN is passed because the group lead is matched against the terminal the member
      // had before the change.
      leaveGroupWhenTerminalChanged(cpuFeatureMember, oldLEN);
    } else if (!station.getStationAction().isParticipatingInSwap()
        || oldLEN.equals(cpuFeatureMember.getGroup().getPropertyValue("CPU_LEN"))) {
      Group group = cpuFeatureMember.getGroup();
	  // After re-sorting, the group's CPU LEN follows the first member, which may now be a
	  // different station; a swap, run at Execute once the order's lines are sent, moves it only
	  // off the leader it moves.
	  orderGroup(group);
      try {
        GroupMember leader = (GroupMember) group.getMembers().get(0);
        group.setPropertyValue("CPU_LEN", leader.getTerminal());  
      } catch (PropertyTypeException pExp) {
		Log.error(pExp);
        throw new IllegalStateException("Unexpected error:"+pExp.getMessage());
      }
    }
  }
	
  private void stationTypeChanged(PropertyChangeEvent event) {
    Station source = (Station) event.getSource();
    List cpuList = source.getFeatureMembersOnStation("CPU");
      
    Iterator i = cpuList.iterator();
    while (i.hasNext()) {
      FeatureMember cpu = (FeatureMember) i.next();	  
      // The size check guards get(0) below.
      if (cpu.isInGroup() && cpu.getGroup().size() > 0 ) {
        Group cpuGroup = cpu.getGroup();
		orderGroup(cpuGroup);
        GroupMember firstMember = (GroupMember) cpuGroup.getMembers().get(0);
        // The group is written only when the lead's terminal actually differs.
        if (! cpuGroup.getPropertyValue("CPU_LEN").equals(firstMember.getTerminal()) ) {
          try {
            cpuGroup.setPropertyValue("CPU_LEN", firstMember.getTerminal()); 
          } catch (PropertyTypeException pExp) {
			Log.error(pExp);
            throw new IllegalStateException("CPU Unexpected:"+pExp.getMessage());
          }
        }
      }
    }
  }
		
  /** ***********************************************************************************************
   * Method:     joinGroup 
   * Purpose:    Adds the feature member to its CPU group, creating the group when none is found
   * Parameters: featureMember - the feature member to be joined to a group
   **************************************************************************************************************
   */
  public void joinGroup(FeatureMember featureMember) {
	    
    // An existing member, or a station whose OE is in use, is never joined again.
    if (featureMember.isInGroup()) {
      return;
    }

    if(featureMember.getStation().getStationAction().isStationsOEInUse()) {
      return;
    }
	//////////////////////////////////////
	// Validate the criteria
	//////////////////////////////////////
    FeatureMember cpu = featureMember;
    if (cpu == null) {
      return;
    }
    String cpuLEN = cpu.getPropertyValue("CPU_LEN");
    
    // A CPU with no CPU LEN has nothing to link to.
    if ((cpuLEN.equals(""))) {
      return;
    }
	
    //////////////////////////////////////
    // Find possible Group Actions for the member
    //////////////////////////////////////
    GroupAction groupAction = getGroupActionForMember(featureMember);   
    
	// Without an existing group only a CPU whose LEN is its own terminal may start a new group.
    if (( groupAction == null ) && 
        (featureMember.getPropertyValue("CPU_LEN").compareTo(featureMember.getTerminal()) != 0)) {
      return;
    }
	
	// If the CPU is the station's only feature action and has action type 0, a new group is composed.
    FeatureAction fa = featureMember.getAction();
    if (fa != null && groupAction!= null)  {
      StationAction sa = fa.getStationAction();
      if(sa != null && sa.getFeatureActions().size() == 1) {
        // The list holds exactly one action here, so this loop runs once.
        Iterator it = sa.getFeatureActions().iterator();
        while(it.hasNext())  {
          FeatureAction feat = (FeatureAction) it.next();
          if(feat.getFeatureCode().equals("CPU") && feat.getActionType() == 0)  {
            groupAction = null;
          }
        }
      }
    }
    
    // A missing group is created with this member as lead. Otherwise the member is activated in
    // the found group.
    if (groupAction == null) {
      groupAction = composeGroup(featureMember);
    } else {
      groupAction.activate(cpu);
    }
	/////////////////////////////////////
    // Make any corrections to the group that are needed,
	// such as reassignment of the lead.
	patchGroupOnJoin(cpu, groupAction.getTargetGroup());                              
  }
	

  /** ****************************************************************************************************
   * Method:     leaveGroup 
   * Purpose:    Removes a feature member from the group. 
   * Parameters: fm - feature Member being removed
    *******************************************************************************************************
    */
  public void leaveGroup(FeatureMember featureMember) {
    
    GroupAction groupAction = getGroupActionForMember(featureMember);
    
    GroupMember gm = featureMember.getGroupMember();
    if  ((gm == null) || (gm.getGroup() == null))  {
      return;
    }

    String leavingMemberTerminal = gm.getTerminal();
    // The group's own action is used, so the deactivation applies to the group the member is
    // actually in.
    groupAction = gm.getGroup().getAction();
    groupAction.deactivate(featureMember);
    // The terminal is read before deactivate, so it is still known once the member is out of the
    // group.
    patchGroupOnLeave(groupAction, leavingMemberTerminal);     
  }


  private void leaveGroupWhenTerminalChanged(FeatureMember featureMember, String oldTerminal) {
    
    // Only members still in a group need to leave.
    if(!featureMember.isInGroup())  {
      return;
    }
	
    GroupMember gm = featureMember.getGroupMember();
    if  ((gm == null) || (gm.getGroup() == null))  {
      return;
    }
    GroupAction groupAction = gm.getGroup().getAction();
    groupAction.deactivate(featureMember);
    patchGroupOnLeave(groupAction, oldTerminal);     
  }
	
  /** ****************************************************************************************************
   * Method:     patchGroupOnJoin 
   * Purpose:	 Adjusts the group and the new member's CPU LEN upon a join 
   * Parameters: fm 		- The feature member being added
   *			 group 		- The group being effected
   *******************************************************************************************************
   */	
  protected void patchGroupOnJoin(FeatureMember fm, Group group) {
    try {
      String fmCPUTerminal = fm.getPropertyValue("CPU_LEN");
      String groupTerminal = group.getPropertyValue("CPU_LEN");
      String fmStationTerminal = fm.getStation().getTerminal();    
      // If the group len is not set
      if (groupTerminal.equals("")) {     										
        group.setPropertyValue("CPU_LEN", fmCPUTerminal);
        return;
      }
      // A member that sorts ahead of the current lead takes over. Both its CPU LEN and the group's
      // are set to its station terminal.
      if (isNewMemberLeadUsurper(fm)) {
        fm.setPropertyValue("CPU_LEN", fmStationTerminal);
        group.setPropertyValue("CPU_LEN", fmStationTerminal);
      } else if (!groupTerminal.equals(fmCPUTerminal)) {
        fm.setPropertyValue("CPU_LEN", groupTerminal);		// Align the new member's CPU LEN to the group
      }
      // Re-sorted so that member sequences reflect any new lead.
      orderGroup(group);										
    } catch (PropertyTypeException pExp) {
      Log.error(pExp);
      throw new IllegalStateException("CPU:Setting property value  shouldn't have failed");
    }
  }
         
        /** ********************************************************************************
         * Method:     patchGroupOnLeave 
         * Purpose:	 Will adjust the members of the group upon removal of a feature
         * Parameters: groupAction  - The action of the group being adjusted 
         *	       leavingMemberTerminal - The terminal string of the member being removed from the group
         *******************************************************************************************
         */	
  private void patchGroupOnLeave(GroupAction groupAction, String leavingMemberTerminal) {
	  
    Group group = groupAction.getTargetGroup();
    if (group == null) {
      return;
    }
    String groupTerminal = group.getPropertyValue("CPU_LEN");
    		// If the group len is the same as the leaving member we need to choose a new group leader
    if (leavingMemberTerminal.equals(groupTerminal) && (group.getMembers().size() > 0)) {
      GroupMember member = (GroupMember)group.getMembers().get(0);
      String memberTerminal = member.getTerminal();
            
      try {
        group.setPropertyValue("CPU_LEN", memberTerminal);
        Iterator i  = group.getAction().getMemberActions().iterator();
        while (i.hasNext()) {
          GroupMemberAction memberAction = (GroupMemberAction) i.next();
          // Every kept member action is switched to action type 1 once the lead changes.
          if (memberAction.isKeep()) {
            memberAction.setActionTypeCode(1);
          }
        }
      } catch (PropertyTypeException pExp) {
        throw new IllegalStateException("CPU:Unexpected Property type exception:"+pExp.getMessage());
      }
    }
    sequenceGroup(group);
  }
        
  /** *****************************************************************************************
   * Class:     MemberSortComparator 
   * Purpose:   Sort members per these criteria:
   *		1. Member with linecard code beginning with 6 will be first.
   *		2. Analog members will be next.
   *		3. ISDNKSET members will be last.
   *		4. Terminals are compared field by field after the first field, lowest value first;
   *		   GNFC endpoints compare as equal.
   *******************************************************************************************
   */	
  public static class MemberSortComparator implements Comparator {
    public int compare(Object o1, Object o2) {
		GroupMember g1 = (GroupMember)o1;
		GroupMember g2 = (GroupMember)o2;
				// Do a quick check for a 6 linecard
        if((g1.getLineCardCode() != null) && (g2.getLineCardCode() != null) ) {
			if (g1.getLineCardCode().startsWith("6")) {
				if (!g2.getLineCardCode().startsWith("6")) {
					return -1;
				}
			} else if (g2.getLineCardCode().startsWith("6")) {
					return 1;
			}
		}
        String stnTerminal1 = g1.getTerminal();      // Local variable my be used more than once
        String stnTerminal2 = g2.getTerminal();     
		if (g1.isAnalog() && !g2.isAnalog()) {
			return -1;
		} else if (!g1.isAnalog() && g2.isAnalog()) {
			return 1;
		}
		if (!g1.getStationTypeCode().equals("ISDNKSET") && g2.getStationTypeCode().equals("ISDNKSET")) {
			return -1;
		} else if (g1.getStationTypeCode().equals("ISDNKSET") && !g2.getStationTypeCode().equals("ISDNKSET")) {
			return 1;
      }
      Matcher matcher1 = endpointPattern.matcher(stnTerminal1);
      Matcher matcher2 = endpointPattern.matcher(stnTerminal2);
      // A terminal matching word/word, such as "AB/CD", makes the pair compare equal. When the
      // first terminal matches, the second is never tested.
      if (!matcher1.find() && !matcher2.find()) {
        StringTokenizer parser1 = new StringTokenizer(stnTerminal1);
        StringTokenizer parser2= new StringTokenizer(stnTerminal2);
        if (parser1.hasMoreElements()) {
          // The first field is skipped, and the rest compare numerically. For example, "HOST 00 1
          // 04 12" sorts after "HOST 00 1 04 07", because 12 > 7 in the last field.
          parser1.nextElement(); // Flush the first field
          if (parser2.hasMoreElements()) {
            parser2.nextElement(); // Flush the first field
            while ( parser1.hasMoreElements() ) {
              String st1Field = parser1.nextToken();
              // When the second terminal has fewer fields, nextToken throws. The catch below then
              // returns 0, as it does for any non-numeric field.
              try {
                String st2Field = parser2.nextToken();
                int st1FieldInt = Integer.parseInt(st1Field);
                int st2FieldInt = Integer.parseInt(st2Field);
                if (st1FieldInt < st2FieldInt) {
                  return -1;
                } else if (st2FieldInt < st1FieldInt) {
                  return 1;
                }
                                        // Equals so check next field and so on.
              } catch (Exception e) {
                return 0;				// They are essentially equal
              }
            }							// Reached the end of the token list and nothing is unequal so return equal
            return 0;
          } else {
            // A terminal with no fields sorts ahead of one with fields.
            return 1;
          }
        } else {
          return -1;
        }
      } else {
        return 0;						// Either one is a GNFC endpoint so lets be easy on it
      }
    }
  }
		
    protected GroupAction getGroupActionForMember(FeatureMember featureMember) {
      GroupAction groupAction = null;
      // Group actions already in the order take precedence over a query.
      groupAction = getGroupActionInOrder(featureMember);		// check to see if group action in the order
      if(groupAction != null) {
        return groupAction;
      }
      GroupFindCriteria criteria = buildCriteria(featureMember);
      // build the query request
      ActionRequest queryRequest =
        new GroupActionQueryRequest(criteria, featureMember.getOrder().getProcessingDate());
      OrderComponentRequest request = featureMember.getOrder().createOrderComponentRequest();
      request.add(queryRequest);
      // send the query request in to the StationAdminManager
      try {
        OrderComponents components =
          StationAdminManager.instance().getOrderComponents(request);
        // An empty query result adds nothing to the order.
        if (components.getGroupActions().size() <= 0) {
          return null;
        }
        if (!featureMember.isBeingActivated()) {
          // add the query results to the Order
          featureMember.getOrder().addComponents(components);
        } else {
          // A CPU being activated with its CPU LEN equal to its own OE code adds the results only
          // for member actions whose group LEN differs. In that case it first adopts that group's
          // LEN. With no such action, nothing is added and null is returned below.
          if (!featureMember.getPropertyValue("CPU_LEN").equals(featureMember.getOECode())) {
            featureMember.getOrder().addComponents(components);
          } else {
            
            Iterator iterator = components.getGroupActions().iterator();
            while(iterator.hasNext()){
              GroupAction ga = (GroupAction)iterator.next();
              if (featureMember.getFeatureCode().equals(ga.getGroupTypeCode())) {
                Iterator iterator2 = ga.getMemberActions().iterator();
                while(iterator2.hasNext()){
                  GroupMemberAction gma = (GroupMemberAction)iterator2.next();
                  if (!gma.getGroupAction().getTargetGroup().getPropertyValue("CPU_LEN").equals(featureMember.getPropertyValue("CPU_LEN"))){
                    try {
                      featureMember.setPropertyValue("CPU_LEN", gma.getGroupAction().getTargetGroup().getPropertyValue("CPU_LEN"));
                    } catch (PropertyTypeException e) {
                      Log.error(e,"Error setting CP_LEN");
                    }
                    featureMember.getOrder().addComponents(components);
                  }
                }
              }
            }
          }
        }
        // The result comes back through the order, so a group is only returned once its components
        // are part of the order.
        return getGroupActionInOrder(featureMember);
      } catch (OrderException e) {
        // Log the exception	
        Log.error(e);
        return null;
      }
    }

	
       /** ********************************************************************************************
         * Method:     composeGroup 
         * Purpose:    Creates a new CPU group led by the feature member
         * Parameters: fm - feature member to form a group, its OE code is the terminal 
         **************************************************************************************************
         */
    protected GroupAction composeGroup(FeatureMember featureMember) {
	    String groupTerminal = null;
		groupTerminal = featureMember.getTerminal();
	    Integer pkCustomerResourceProfile = null;
        if (featureMember.getStationCustomerResourceProfile() != null) {
			pkCustomerResourceProfile =  featureMember.getStationCustomerResourceProfile().getPkResourceProfile();
		}
	    GroupAction groupAction = GroupAction.createActivateAction(featureMember.getOrder(), 
			pkCustomerResourceProfile, featureMember.getPKSwitch(), "CPU");
        // The group is named after the display name of the NAME feature, else the feature code.
        FeatureMember nameFM = featureMember.getParentKey().findFeatureMember("NAME");
        if ((nameFM == null) || nameFM.getPropertyValue("DSPLYNAME1").equals("")) {
          groupAction.getTargetGroup().setName(featureMember.getFeatureCode());
        } else {
          groupAction.getTargetGroup().setName(nameFM.getPropertyValue("DSPLYNAME1"));
          groupAction.getTargetGroup().setDescription(nameFM.getPropertyValue("DSPLYNAME1"));
        }

        try {
          // A new group and its lead both use the lead's terminal as CPU LEN.
          groupAction.getTargetGroup().setPropertyValue("CPU_LEN", groupTerminal); // Set the LEN for the group to the station LEN
	       	  featureMember.setPropertyValue("CPU_LEN", groupTerminal);
        } catch (PropertyTypeException pExp) {
          Log.error(pExp);
          throw new IllegalStateException("CPU:PropertyTypeException received when not excepected.");
        }
	  
        groupAction.activate(featureMember); 

        // join CPUs in the order that are already linked to this member
        patchDanglingLinks(featureMember);
        return groupAction;
    }

    /**
       *
       * <p>patchDanglingLinks -- private method used by composeGroup above 
       *
     ************************************************************************* */
    private void patchDanglingLinks(FeatureMember cpu)  {
      Set patchedTerminals = new TreeSet();
      patchDanglingLinksInOrder(cpu, patchedTerminals);
    }

    /**
       *
       * <p>patchDanglingLinksInOrder -- joins ungrouped CPUs in the order whose CPU LEN is this member's terminal
       *
     ************************************************************************* */
    private void patchDanglingLinksInOrder(FeatureMember cpu, Collection patchedTerminals) {
      List stationActions = cpu.getOrder().getStationActions();
      for (int i = 0; i < stationActions.size(); i++) {
        StationAction stnAction = (StationAction)stationActions.get(i);
        // Grab any actions that are not deactivates.
        if (stnAction.isDeactivate()) {
          continue;
        }

        FeatureMember cpuMember = stnAction.findFeatureMember("CPU");
        // Only ungrouped CPUs in non-deactivating station actions whose CPU LEN names this
        // member's terminal are joined.
        if((cpuMember != null) && (cpuMember != cpu) && (!cpuMember.isInGroup()) && 
           (cpuMember.getPropertyValue("CPU_LEN").equals(cpu.getTerminal()))) {
          joinGroup(cpuMember);
          // Each joined CPU in turn pulls in CPUs that point at its own terminal. Once joined, a
          // CPU is in a group, which stops it being picked again.
          patchDanglingLinksInOrder(cpuMember, patchedTerminals);
        }
      }
      patchedTerminals.add(cpu.getTerminal());
    } 
	  
    private GroupFindCriteria buildCriteria(FeatureMember cpuInstance) {

      GroupFindCriteria criteria = new GroupFindCriteria();
      criteria.setPkCustomer(cpuInstance.getPkCustomer());
      criteria.setPkSwitch(cpuInstance.getPKSwitch());
      criteria.setTerminal(cpuInstance.getPropertyValue("CPU_LEN"));
      criteria.setGroupTypeCode("CPU");
      return criteria;
    }
	
    private void orderGroup(Group group) {
		Collections.sort(group.getMembers(), new MemberSortComparator());
		sequenceGroup(group);
	}
    private void sequenceGroup(Group group) {
        List groupMembers = group.getMembers();
	    
	    Collections.sort(groupMembers,new MemberSortComparator());

		// Sequences are 0-based, in sorted order.
		for (int i = 0; i < groupMembers.size(); i++) {
        	GroupMember groupMember = (GroupMember) groupMembers.get(i);
            groupMember.setSequence(new Integer(i));
	    }
		// Member actions are re-sorted so they follow the new member sequence.
		group.getAction().sortMemberActions();
    }

	private boolean isNewMemberLeadUsurper(FeatureMember instance) {
		Group group = instance.getGroup();
        GroupMember currentLeader = (GroupMember) group.getMembers().get(0);
        
		int result = new MemberSortComparator().compare(instance.getGroupMember(), currentLeader);
		// Only a strictly earlier sort position takes the lead. Ties keep the current lead.
		if (result < 0) {
			return true;
		}
		return false;
	}
  protected String getLinkingProperty() {
    return "CPU_LEN";
  } 
}
