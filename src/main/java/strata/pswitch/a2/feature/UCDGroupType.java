/*
 * Checks, orders and sends UCD group changes. validate checks a group's properties and derives
 * GROUP_IDENTIFIER, and a thread-local flag makes a nested validate call on the same thread return
 * without checking. establishDependencies picks a leader member feature action and makes the other
 * modified member feature actions depend on it. processSwitchUpdate turns the group's properties
 * into UCD data objects and sends them through the UCD admin service in a fixed order: remove, or
 * add or modify, then alpha tags, queue and agent status, and the session manager profile.
 * propertyChange copies a changed GROUP_DNS into every member's DN property.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO;
import com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.data.routing.CosNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAliasDO;
import com.nortelnetworks.ws.ucd.UCDAliasNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDCalledPartyInfoNKDO;
import com.nortelnetworks.ws.ucd.UCDDNDO;
import com.nortelnetworks.ws.ucd.UCDDNNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDGroupDO;
import com.nortelnetworks.ws.ucd.UCDPilotDNDO;
import com.nortelnetworks.ws.ucd.UCDQueueClosureActionNKDO;
import com.nortelnetworks.ws.ucd.UCDQueueStatusDO;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import strata.common.bo.BOCollection;
import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.a2.A2SwitchType;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * Group type for UCD groups; it relies on A2GroupType for the assert helpers, the name checks and
 * the CRP DN and domain checks used below.
 */
public class
UCDGroupType extends A2GroupType
implements ExecutableGroupType
{
	/** Required for serializable classes. */
	static final long
	serialVersionUID = -3455724433254616684L;
	

  /**
   * validates the specified group
   *
   * @param group Group The group to validate
   *
   * @throws RuleViolationException Rule violations were encountered, build list and throw
   * @throws PropertyTypeException 
   */
  @Override
  public void
 
  validate(Group group)
  throws RuleViolationException, PropertyTypeException
  {
		// The flag is set before any check, so a validate call made on this thread while one is
		// already running returns at once and checks nothing.
		if (isValidationHandlingDisabled())
		{
			return;
		}
		else
		{
		  setValidationHandlingDisabled(true);
		}

    // Collects the violations reported by isValidDNsOfCRP and isValidDomainOfCRP. It is thrown
    // only after the finally block has cleared the flag, and only when it holds at least one
    // violation.
    RuleViolationException crpRuleViolation = new RuleViolationException();

		try{

    // Switch-synch orders skip every check. The return still runs the finally block, so the flag
    // is cleared.
    if (group.getAction().getOrder().isSwitchSynchOrder())
    {
      return;
    }
    
    String grpName = "";
    
    // StringUtil.safeString is applied before comparing with the empty string, so a name or
    // description that gives an empty result is a violation.
    assertTrue(!StringUtil.safeString(group.getName()).equals(""),
               "VLD_GRP_NAME");

    assertTrue(!StringUtil.safeString(group.getDescription()).equals(""),
               "VLD_GRP_DESCR");

    /* Iterate through properties to enforce required properties
     * and calls validateName() for properties which have changed.
     */
    Iterator<Property> i = group.getProperties().iterator();
    while (i.hasNext())
    {
      Property p = (Property)i.next();

      // GROUP_NAME is checked by validateName only when needtoValidateName says so. It then falls
      // through to the non-empty check at the end of the loop.
      if (p.getName().equals("GROUP_NAME"))
      {
        if (needtoValidateName(group, p))
        {
          validateName(group, p);
        }
      }
      else if (p.getName().equals("DOMAIN"))
      {
    	 // On activate, GROUP_IDENTIFIER is rebuilt as the lowercased group name, then "@", then
    	 // the domain. For example, GROUP_NAME "Sales" and DOMAIN "d1" give "sales@d1". A missing
    	 // name gives "@d1". DOMAIN then falls through to the non-empty check.
    	 if(group.getPropertyValue("GROUP_NAME")!=null)
    		 grpName = 	group.getPropertyValue("GROUP_NAME").toLowerCase();
    	 else
    		 grpName = "";
    	  
    	if(group.getAction().isActivate())
    	{
    		group.setPropertyValue("GROUP_IDENTIFIER", grpName+"@"+group.getPropertyValue("DOMAIN"));
    	}	 
    	
      }
      else if (p.getName().equals("ALIASES"))
      {
        // ALIASES may be checked by name, but the continue skips the non-empty check, so a group
        // with no aliases passes.
        if (needtoValidateName(group, p))
        {
          validateName(group, p);
        }
        continue;
      }

        else if(p.getName().equals("COS") || p.getName().equals("RCOS") || p.getName().equals("PROCESS_ROUTE"))
        {
          // COS, RCOS, PROCESS_ROUTE, ALPHA_TAG and SESSION_MANAGER are optional; each continue
          // skips the non-empty check at the end of the loop.
          continue;
        }
      
        else if(p.getName().equals("ALPHA_TAG"))
        {
          continue;
        }
        
        else if(p.getName().equals("SESSION_MANAGER"))
        {
          continue;
        }
      
      else if (p.getName().equals("GROUP_DNS"))
      {
    	  // GROUP_DNS must have a value, and its XML call list must hold at least one entry with a
    	  // directory number. For example, a list of two entries, only one with a DN, passes and
    	  // puts that one DN in dns.
    	  List<String> dns = new ArrayList<String>();
        assertFalse(StringUtil.isEmpty(p.getValue()), "GRP_RQ_PRP",
                    new String[]
                    {
                      getGroupTypeCode(),
                      p.getName()
                    });
        
		Collection<CallListEntry> callList = CallListUtils
				.generateCallListFromXML(p.getValue(), 0);
		boolean dnsSpecified = false;
		
		Iterator<CallListEntry>iter = callList.iterator();
		while (iter.hasNext())
		{
			CallListEntry cle = (CallListEntry) iter.next();
			if (!StringUtil.isEmpty(cle.getDirectoryNumber()))
			{
				dnsSpecified = true;
				dns.add(cle.getDirectoryNumber());
			}
		}		
			assertTrue(dnsSpecified, "GRP_RQ_PRP", new String[]
				{
					getGroupTypeCode(), p.getName()
				});
	
				if (needtoValidateName(group, p))
				{
					validateName(group, p);
				}
		  // Only the DNs actually given are passed on; the CRP check adds any problems to
		  // crpRuleViolation instead of throwing.
		  isValidDNsOfCRP(group, dns, crpRuleViolation);
			  
            continue;
		
      }

      // Any property not handled above, GROUP_NAME and DOMAIN included, must have a non-empty
      // value.
      assertFalse(p.getValue().equals(""), "GRP_RQ_PRP", new String[] {
        getGroupTypeCode(), p.getName()});

    }
    		// The domain check runs once, after every property has been seen.
    		isValidDomainOfCRP(group,crpRuleViolation);
		}
  	finally
  	{
  		// Clearing the flag here, even when an assertion throws, lets later validate calls on this
  		// thread run their checks.
  		setValidationHandlingDisabled(false);
  	}
		if (crpRuleViolation.getViolations().size() > 0)
		{
		  throw crpRuleViolation;
		}
  }

      @Override
      public String
      getEditorClassName()
      {
        // Class name of the editor panel for this group type.
        return "strata.sa.group.A2UCDGroupEditorPanel";
      }
  
      @Override
      public void
      establishDependencies(GroupAction action)
      {
        // Only modify actions on a switch without GNFC get dependencies. The type code of the
        // first member action picks the strategy, and any other code leaves the actions
        // independent.
        if (action.isModify())
        {
          Group target = action.getTargetGroup();
          if (target.getSwitchSummary().isGNFCEnabled())
          {
            /* Nothing to do when GNFC is enabled. */
            return;
          }
  
          if (action.getMemberActions().size() > 0)
          {
            GroupMemberAction firstMemberAction = (GroupMemberAction)action.getMemberActions().get(0);
            switch (firstMemberAction.getActionTypeCode())
            {
              case 0 : // activate
                establishDependenciesOnActivate(action);
                break;
  
              case 1 : // modify
                establishDependenciesOnModify(action);
                break;
  
              default :
                break;
  
            }
          }
        }
      }
  
  
      private void
      establishDependenciesOnActivate(GroupAction groupAction)
      {
        // The first member action's feature action acts as the leader. Each other member action
        // that is a modify and does not change KEYLIST becomes a command delegator of the leader
        // and depends on it. For example, with actions A, B (modify) and C (modify, changes
        // KEYLIST), only B depends on A.
        GroupMemberAction firstMemberAction = (GroupMemberAction)groupAction.getMemberActions().get(0);
        FeatureAction firstMemberFTAction = firstMemberAction.getFeatureAction();
        Iterator i = groupAction.getMemberActions().iterator();
        while (i.hasNext())
        {
          GroupMemberAction memberAction = (GroupMemberAction)i.next();
          if (memberAction == firstMemberAction)
          {
            continue;
          }
          if (!memberAction.isModify())
          {
            continue;
          }
  
          FeatureAction ftAction = memberAction.getFeatureAction();
          if (!ftAction.isChangingProperty("KEYLIST"))
          {
            firstMemberFTAction.addCommandDelegator(ftAction);
            ftAction.setDependsOn(firstMemberFTAction);
          }
        }
      }
  
  
      private void
      establishDependenciesOnModify(GroupAction groupAction)
      {
        Group sourceGroup = groupAction.getSourceGroup();
        Group targetGroup = groupAction.getTargetGroup();
        /* Only when the group's CPU_LEN has changed: make the other
         * modified members depend on the member holding the old CPU_LEN.
         */
        if (!sourceGroup.getPropertyValue("CPU_LEN").equals(targetGroup.getPropertyValue("CPU_LEN")))
        {
          GroupMemberAction oldLeaderMemberAction = null;
          // The leader is the first source member whose CPU_LEN equals the group's old CPU_LEN.
          // Interned strings are equal by == exactly when their contents are equal.
          String groupCPU_LEN = sourceGroup.getPropertyValue("CPU_LEN").intern(); // intern() is used to permit use of '==' operator for comparison
          Iterator i = sourceGroup.getMembers().iterator();
          while (i.hasNext())
          {
            GroupMember member = (GroupMember)i.next();
            String memberCPU_LEN = member.getPropertyValue("CPU_LEN").intern(); // intern() is used to permit use of '==' operator for comparison
            if (memberCPU_LEN == groupCPU_LEN)
            {
              oldLeaderMemberAction = member.getAction();
              break;
            }
          }
  
          // As on activate, each other modify member action that does not change KEYLIST is
          // attached to the old leader's feature action and depends on it.
          Iterator i1 = groupAction.getMemberActions().iterator();
          while (i1.hasNext())
          {
            GroupMemberAction memberAction = (GroupMemberAction)i1.next();
            if (memberAction == oldLeaderMemberAction)
            {
              continue;
            }
            if (!memberAction.isModify())
            {
              continue;
            }
  
            FeatureAction ftAction = memberAction.getFeatureAction();
            if (!ftAction.isChangingProperty("KEYLIST"))
            {
              oldLeaderMemberAction.getFeatureAction().addCommandDelegator(ftAction);
              ftAction.setDependsOn(oldLeaderMemberAction.getFeatureAction());
            }
          }
        }
      }
  
  
      @Override
      public void
      addMember(Group group, StationAction stationAction, int keyNumber)
      {
        // Activates the UCD feature on the given key of the station. The feature joins this group
        // only when it is not already in a group, so a repeated call does not add it twice.
        FeatureMember ucd = stationAction.activate(keyNumber, "UCD", null);
        if (!ucd.isInGroup())
        {
          group.addMember(ucd);
        }
      }
  
  
      @Override
      public void
      deactivate(GroupMember member)
      throws RuleViolationException
      {
        checkAction(2, member); // deactivate
  
        // The member's key number tells the station which UCD feature instance to deactivate.
        int targetKey = member.getKeyNumber();
  
        StationAction sa = member.getStationAction();
        member.getAction().isActivate();
        sa.deactivate(targetKey, "UCD", false);
      }
  
  
      @Override
      public boolean
      isPropertyEditable(GroupProperty grpProperty)
      {
        // Nothing is editable while the group is being deactivated. Name, display name and
        // identifier are always read-only; GROUP_IDENTIFIER is derived in validate. DOMAIN is
        // read-only only when the group action type code is 1.
        Group group = grpProperty.getGroup();
        if (group.getAction().isDeactivate())
        {
          return false;
        }
        else if (grpProperty.getName().equals("GROUP_NAME"))
        {
          return false;
        }
        else if (grpProperty.getName().equals("GROUP_DISPLAY_NAME"))
        {
          return false;
        }
        else if (grpProperty.getName().equals("GROUP_IDENTIFIER"))
        {
          return false;
        }
        else if (grpProperty.getName().equals("DOMAIN") && grpProperty.getGroup().getAction().getActionTypeCode() == 1)
        {
          return false;
        }
        else
        {
          return true;
        }
      }
  
  
      @Override
      public boolean
      ensureMemberActionsStateValidity(GroupAction groupAction)
      {
        // Always returns false for this group type.
        return false;
      }
  
  /**
   * process the pending process order extent for group
   * 
   * @param grpAction The group action to process
   */
  @Override
  public void
  processSwitchUpdate(GroupAction grpAction)
  throws SwitchUnavailable, InterruptedException, Timeout, ProvisioningException , RemoteException
  {
    // Switch-synch orders are put straight into state 3, the same state set after a successful
    // update, so nothing is sent to the switch.
    if (grpAction.getOrder().isSwitchSynchOrder())
    {
      grpAction.setProcessingState(3);
    }
    
    if(grpAction.getProcessingState()!=3)
    {
    	Group grp=null;
    	 // A deactivation works on the source group and every other action on the target group.
    	 // The same rule picks the group for the switch lookup below.
    	 if(grpAction.isDeactivate())
    	  {
    		 grp = grpAction.getSourceGroup();
         }
    	  else
    	  {
    		 grp = grpAction.getTargetGroup();
         }
      SwitchSummary a2Summary =null;
      
      // A failed switch lookup is logged; when the order updates the switch, the action is marked
      // failed and processing stops.
      try
      {
        	  Group group = null;
              if (grpAction.isDeactivate())
              {
                group = grpAction.getSourceGroup();
              }
              else
              {
                group = grpAction.getTargetGroup();
              }
        	a2Summary = SwitchManager.getService().getSwitchSummary(
        			Integer.valueOf(group.getPKSwitch()));
    	  
      }
      catch (Exception e)
      {
          // When the order does not update the switch, a failed lookup is only logged and the else
          // branch at the end marks the action done.
          Log.error("Couldn't locate switch " + grp.getPKSwitch(), e);
          if (grpAction.getOrder().getUpdateSwitch())
          {
              grpAction.setProcessingState(0);
              GroupActionMsg gam = new GroupActionMsg("SW-GEN");
              gam.setRelayedMessage(e.getMessage());
              grpAction.add(gam);
              return;
          }
      }
      
      if (grpAction.getOrder().getUpdateSwitch())
      {
    	  UCDAdminIF adminService =null;
    	  // The admin service is chosen by the switch summary found above.
    	  adminService = OPIServiceManager.getUCDAdminService(a2Summary);
    	
    	// Both natural keys carry only a name: DOMAIN for the domain key and GROUP_NAME for the
    	// group key.
    	DomainNaturalKeyDO domainKey =getDomainNaturalKeyDO(grp);  
    	GroupNaturalKeyDO groupKey =getGroupNaturalKeyDO(grp);
    	
        if (grpAction.isDeactivate() )
        {
            try
            {
            	// State 3 is set only when removal returns normally. Each failure sets state 0 and
            	// adds an SW-GEN message. The message text comes from getMessage1 for a
            	// ProvisioningException and from getMessage for a RemoteException.
            	adminService.removeUCDGroup(domainKey, groupKey);
            	grpAction.setProcessingState(3);
            }
            catch (ProvisioningException pe) 
            {
                Log.error("Could not complete provisioning request on A2", pe);
                
                   grpAction.setProcessingState(0);
                   GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                   gam.setRelayedMessage(pe.getMessage1());
                   grpAction.add(gam);
                   
            }
            
            catch (RemoteException re) 
            {
                Log.error("Could not complete provisioning request on A2", re);
                
                   grpAction.setProcessingState(0);
                   GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                   gam.setRelayedMessage(re.getMessage());
                   grpAction.add(gam);
                   
            }
            
          
        }
        else
        {
            
            // A group with no changed properties is marked done without calling the switch.
            if(!grp.hasChangedProperties())
            {
            	grpAction.setProcessingState(3);
                return;
            	
            }
            
            UCDGroupDO ucdGroup = new UCDGroupDO();
            ucdGroup.setName(grp.getPropertyValue("GROUP_NAME"));
            ucdGroup.setGroupDisplayName(grp.getPropertyValue("GROUP_DISPLAY_NAME"));
            ucdGroup.setAgentAllowedToRouteTheCall(BooleanUtils.toBoolean(grp.getPropertyValue("PROCESS_ROUTE")));
            
            UCDQueueClosureActionNKDO ucdQueueClosureActionNKDO = new UCDQueueClosureActionNKDO();
            ucdQueueClosureActionNKDO.setName(grp.getPropertyValue("QUEUE_CLOSURE"));
            ucdGroup.setQueueClosureAction(ucdQueueClosureActionNKDO);
            
            UCDCalledPartyInfoNKDO ucdCalledPartyInfoNKDO = new UCDCalledPartyInfoNKDO();
            ucdCalledPartyInfoNKDO.setName(grp.getPropertyValue("CALLED_PARTY"));
            ucdGroup.setCalledParty(ucdCalledPartyInfoNKDO);
            
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric value.
            // These lines sit outside the try below, so that exception is not turned into an
            // SW-GEN message.
            ucdGroup.setPresentationDuration(Integer.parseInt(grp.getPropertyValue("PRESENTATION_DURATION")));
            ucdGroup.setMaxWaitTime(Integer.parseInt(grp.getPropertyValue("MAX_WAIT_TIME")));
            ucdGroup.setMaxCallQueueSize(Integer.parseInt(grp.getPropertyValue("MAX_CALL_QUEUE_SIZE")));
            ucdGroup.setDelayAnnouncement(Integer.parseInt(grp.getPropertyValue("DELAY_ANNOUNCEMENT_INTERVAL")));
            // Agents are sent only on modify. They are built from the target group's members as
            // USERNAME@DOMAIN of each member's USER feature, for example "agent1" and "d1" give
            // "agent1@d1". The array is sized from getSize(), so the iterator must yield exactly
            // that many members.
            if(grpAction.isModify())
            {
            	int size =grp.getMembers().getSize();
            	UCDAgentNaturalKeyDO agents[] =new UCDAgentNaturalKeyDO[size];
            	FeatureMember user;
            	Iterator iter = grp.getMembers().iterator();
            	int i=0;
       		 while(iter.hasNext())
    			{
    				GroupMember gm = (GroupMember)iter.next();
    				user = gm.getFeatureMember().findFeatureMember("USER");
    				String uri =user.getPropertyValue("USERNAME")+"@"+user.getPropertyValue("DOMAIN");
    				UCDAgentNaturalKeyDO agent=new UCDAgentNaturalKeyDO(uri);
    				agents[i++]=agent;
    			}
    			ucdGroup.setAgents(agents);
            }
            
            UCDPilotDNDO pilot =new UCDPilotDNDO();
            // The pilot DN is named by GROUP_IDENTIFIER, the value validate derives on activate.
            pilot.setName(grp.getPropertyValue("GROUP_IDENTIFIER"));
            
            UCDAliasDO ucdAliasesswithAlphaTag[]=null;
            // Entries with an empty alias are removed first, so each array is sized to the kept
            // entries and has no gaps. For example, three entries with one empty alias give arrays
            // of length two. Only the plain alias keys go on the pilot; the copies with alpha tags
            // are sent later by setAlphaTagsForUCDAlias.
            if (!StringUtil.isEmpty(grp.getPropertyValue("ALIASES")))
                {
            	Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(grp.getPropertyValue("ALIASES"), 0);
                Iterator<CallListEntry> iterator = callList.iterator();
                while(iterator.hasNext())
                {
                       CallListEntry callListEntry = iterator.next();
                       if(StringUtils.isEmpty(callListEntry.alias))
                       {
                              iterator.remove();
                       }
                }
                UCDAliasNaturalKeyDO[] aliases =new UCDAliasNaturalKeyDO[callList.size()];
                AlphaTagNaturalKeyDO[]aliasAlphaTags = new AlphaTagNaturalKeyDO[callList.size()];
                ucdAliasesswithAlphaTag=new UCDAliasDO[callList.size()];
                int i=0;
                iterator = callList.iterator();
                while (iterator.hasNext())
                {
                    CallListEntry callListEntry = iterator.next();
                    aliases[i]    =  new UCDAliasNaturalKeyDO(callListEntry.alias);
                    aliasAlphaTags[i]  =  new AlphaTagNaturalKeyDO(callListEntry.alphaTag);
                    ucdAliasesswithAlphaTag[i] = new UCDAliasDO(aliases[i].getName(),aliasAlphaTags[i]);
                    i++;
                }
                pilot.setAliases(aliases);
                }
            else
            {
              // Empty arrays are used instead of null, so both the pilot and the later alpha-tag
              // call receive an empty list.
              ucdAliasesswithAlphaTag=new UCDAliasDO[0];
              UCDAliasNaturalKeyDO[] aliases =new UCDAliasNaturalKeyDO[0];
              pilot.setAliases(aliases);
            }

            UCDDNDO[] ucdDNswithAlphaTag = null;
            // Same filtering as for aliases, keyed on the entry's dn. Entries without a DN are
            // dropped before the parallel arrays are sized.
            if (!StringUtil.isEmpty(grp.getPropertyValue("GROUP_DNS")))
                {
              Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(grp.getPropertyValue("GROUP_DNS"), 0);
              Iterator<CallListEntry> iterator = callList.iterator();
              while(iterator.hasNext())
              {
                     CallListEntry callListEntry = iterator.next();
                     if(StringUtils.isEmpty(callListEntry.dn))
                     {
                            iterator.remove();
                     }
              }
                
              UCDDNNaturalKeyDO[] dirNumbers =new UCDDNNaturalKeyDO[callList.size()];
              AlphaTagNaturalKeyDO[] dnAlphaTags = new AlphaTagNaturalKeyDO[callList.size()];
              ucdDNswithAlphaTag=new UCDDNDO[callList.size()];
              int i=0;
              iterator = callList.iterator();
              while(iterator.hasNext())
              {
                 CallListEntry callListEntry = iterator.next();
                 dirNumbers[i]       = new UCDDNNaturalKeyDO(callListEntry.dn);
                 dnAlphaTags[i]      = new AlphaTagNaturalKeyDO(callListEntry.alphaTag);
                 ucdDNswithAlphaTag[i] = new UCDDNDO(dirNumbers[i].getName(),dnAlphaTags[i]);
                 i++;
              }
              pilot.setDirNumbers(dirNumbers);
              }
          else
            {
          	UCDDNNaturalKeyDO[] dirNumbers =new UCDDNNaturalKeyDO[0];
          	ucdDNswithAlphaTag=new UCDDNDO[0];
          	pilot.setDirNumbers(dirNumbers);
             }
            
            // Each optional pilot attribute is set only when its property is non-empty; otherwise
            // the pilot keeps its own default for it.
            if(!StringUtil.isEmpty(grp.getPropertyValue("HOME_LANGUAGE")))
            {
               HomeLanguageNaturalKeyDO homeLanguageNaturalKeyDO=new HomeLanguageNaturalKeyDO();
               homeLanguageNaturalKeyDO.setName(grp.getPropertyValue("HOME_LANGUAGE"));
               pilot.setHomeLanguage(homeLanguageNaturalKeyDO);
            }
            if(!StringUtil.isEmpty(grp.getPropertyValue("HOME_COUNTRY")))
            {
               HomeCountryNaturalKeyDO homeCountryNaturalKeyDO=new HomeCountryNaturalKeyDO();
               homeCountryNaturalKeyDO.setName(grp.getPropertyValue("HOME_COUNTRY"));
               pilot.setHomeCountry(homeCountryNaturalKeyDO);
            }
            if(!StringUtil.isEmpty(grp.getPropertyValue("TIME_ZONE")))
            {
               TimeZoneNaturalKeyDO timeZoneNaturalKeyDO=new TimeZoneNaturalKeyDO();
               timeZoneNaturalKeyDO.setName(grp.getPropertyValue("TIME_ZONE"));
               pilot.setTimezone(timeZoneNaturalKeyDO);
            }
            if(!StringUtil.isEmpty(grp.getPropertyValue("COS")))
            {
               CosNaturalKeyDO cosNaturalKeyDO=new CosNaturalKeyDO();
               cosNaturalKeyDO.setName(grp.getPropertyValue("COS"));
               pilot.setCos(cosNaturalKeyDO);
            }
            if(!StringUtil.isEmpty(grp.getPropertyValue("RCOS")))
            {
               CosNaturalKeyDO cosNaturalKeyDO=new CosNaturalKeyDO();
               cosNaturalKeyDO.setName(grp.getPropertyValue("RCOS"));
               pilot.setRedirectCos(cosNaturalKeyDO);
            }
            if(!StringUtil.isEmpty(grp.getPropertyValue("LOCALE")))
            {
               LocaleNaturalKeyDO localeNaturalKeyDO=new LocaleNaturalKeyDO();
               localeNaturalKeyDO.setName(grp.getPropertyValue("LOCALE"));
               pilot.setLocale(localeNaturalKeyDO);
            }
            
            
            ucdGroup.setPilotDN(pilot);
            
            // The group alpha tag is sent only when A2SwitchType.isVersion18_0_20_0OrLater accepts
            // the switch summary and ALPHA_TAG has a value.
            if(A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) && !StringUtil.isEmpty(grp.getPropertyValue("ALPHA_TAG")))
            {
              AlphaTagNaturalKeyDO alphaTagNaturalKeyDO=new AlphaTagNaturalKeyDO();
              alphaTagNaturalKeyDO.setName(grp.getPropertyValue("ALPHA_TAG"));
            ucdGroup.setAlphaTag(alphaTagNaturalKeyDO);
            }
            
            try
            {
            	// Add identifies the group through ucdGroup, while modify also passes the existing
            	// group key.
            	if (grpAction.isActivate())
                {
              	  adminService.addUCDGroup(domainKey, ucdGroup);
                }
                else
                {
             	  adminService.modifyUCDGroup(domainKey,groupKey,ucdGroup);
                }
            	
            	// Alpha tags for DNs and aliases are set after the add or modify, so the group
            	// exists by then. The same version check applies.
            	if(A2SwitchType.isVersion18_0_20_0OrLater(a2Summary))
            	  
            	{
            		adminService.setAlphaTagsForUCDDN(domainKey, groupKey, ucdDNswithAlphaTag);
            		adminService.setAlphaTagsForUCDAlias(domainKey, groupKey, ucdAliasesswithAlphaTag);
            	}
            	
            	
            	// The agents are queried only when the queue status is false. agentStatus becomes
            	// true as soon as one agent reports status true.
            	UCDQueueStatusDO queueStatus = adminService.getUCDGroupQueueStatus(domainKey, groupKey);
            	Boolean agentStatus = false;
            	if (!queueStatus.isStatus())
            	{
              		UCDAgentDO agent = null;
              		UCDAgentDO[] agents = null;
            		
            		agents = adminService.getAgentsForUCDGroup(domainKey, groupKey);
            		if ((agents != null) && (agents.length > 0))
            		{
            			for (int i = 0; i < agents.length; i++)
            			{
            				agent = agents[i];
            				if (agent.isStatus())
            				{
            					agentStatus = true;
            					break;
            				}
            			}
            		}
            	}    		
            	
                String sesm = grp.getPropertyValue("SESSION_MANAGER");
                // The session manager profile is set only when SESSION_MANAGER has a value and
                // neither the queue nor any agent reports status true. For example, queue false
                // with agents [false, true] gives agentStatus true, so no profile is set.
                if(!StringUtil.isEmpty(sesm) && !queueStatus.isStatus() && !agentStatus)
                   {
                	SystemSPNaturalKeyDO systemSPNaturalKeyDO =new SystemSPNaturalKeyDO();
                    systemSPNaturalKeyDO.setName(sesm);
                	adminService.setProfileForUCDGroup(domainKey, groupKey, systemSPNaturalKeyDO);
                   }
            	 // State 3 is reached only if every call above succeeded. A failure in any step,
            	 // even after the add or modify went through, leaves state 0 with an SW-GEN
            	 // message.
            	 grpAction.setProcessingState(3);
            	

            }
            catch (ProvisioningException pe)
            {
                Log.error("Could not complete provisioning request on A2", pe);
                
                   grpAction.setProcessingState(0);
                   GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                   gam.setRelayedMessage(pe.getMessage1());
                   grpAction.add(gam);
                   
            }
            
            catch (RemoteException re)
            {
                Log.error("Could not complete provisioning requset on A2", re);
                
                   grpAction.setProcessingState(0);
                   GroupActionMsg gam = new GroupActionMsg("SW-GEN");
                   gam.setRelayedMessage(re.getMessage());
                   grpAction.add(gam);
            }
            
    }     
      
      }
      else
      {    	  
          // When the order does not update the switch, the action is marked done without
          // contacting it.
          grpAction.setProcessingState(3);
         
      }
      
    }
    
}



	  /**
	   * Builds the domain key from the group's DOMAIN property alone.
	   */
	  private DomainNaturalKeyDO getDomainNaturalKeyDO(Group grp)
	    {
	    	DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
	    	domainKey.setName(grp.getPropertyValue("DOMAIN"));
			return domainKey;
		}

		/**
		 * Builds the group key from the group's GROUP_NAME property alone.
		 */
		private GroupNaturalKeyDO getGroupNaturalKeyDO(Group grp)
	    {
	    	 GroupNaturalKeyDO groupKey = new GroupNaturalKeyDO();
	    	 groupKey.setName(grp.getPropertyValue("GROUP_NAME"));
			return groupKey;
		}
		
	
	/**
	 * Static, so all instances share it, but each thread has its own value. A non-null value means
	 * a validate call is in progress on this thread.
	 */
	private static ThreadLocal validationHandlingDisabled = new ThreadLocal();
	
	private boolean isValidationHandlingDisabled()
	{
		return validationHandlingDisabled.get()!=null;
	}

	private void setValidationHandlingDisabled(boolean disabled)
	{
		// Clearing stores null rather than Boolean.FALSE because isValidationHandlingDisabled
		// tests only for non-null, so a stored FALSE would still read as disabled.
		if (disabled)
		{
			validationHandlingDisabled.set(Boolean.TRUE);
		}
		else
		{
			validationHandlingDisabled.set(null);
		}
	}
	

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Reacts only to GROUP_DNS changes on a group property. Every member's DN is set to the
		// one directory-number string that StationAdminManager computes for the whole group. A
		// group with no members is left alone.
		if ((event.getSource() instanceof GroupProperty) && event.getPropertyName().equals("GROUP_DNS"))
		{
			GroupProperty property = (GroupProperty)event.getSource();
			Group group = property.getGroup();

			BOCollection groupMembers = group.getMembers();
		
			if ((groupMembers != null) && !groupMembers.isEmpty())
			{
			    String dirNumbers = StationAdminManager.getService().getDirectoryNumbersFromGroup(group);
			    
			    // The try wraps the whole loop, so a PropertyTypeException is logged and the
			    // remaining members keep their old DN.
			    try
                {
                    for (Iterator iterator = groupMembers.iterator(); iterator.hasNext(); )
                    {
                        GroupMember groupMember = (GroupMember) iterator.next();
                        groupMember.setPropertyValue("DN", dirNumbers);
                    }
                }
                catch (PropertyTypeException e)
                {
                    Log.error(e);
                }
			    
			}
		}		
	}
}
