/*
 * Brings the station-admin database's SLA groups in line with the SLA groups read from the switch.
 * getGroupData runs one switch query, chosen by the first non-empty filter, and syncWithDB
 * reconciles the result. syncWithDB loads the database groups and narrows them by the same filter.
 * It then deactivates groups whose PRIMARY_SLA the switch no longer reports, and for each switch
 * group builds a GroupAction, copies the SLA properties, reconciles members and executes the
 * order. getGroupsToDeactivate fills the shared primslaGroups field that findCurrentSlaGroup reads
 * later, so it must run before any getSLAGroupAction call.
 */
package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.A2SLAGroupDO;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.A2UserSyncJob;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class A2SLAGroupSyncJobDelegate extends A2GroupSyncJobDelegate {

	/**
	 * Filters from the PrimaryName and SecondaryName parameters; they may be null, which
	 * StringUtil.isEmpty treats like an empty filter.
	 */
	String primaryName = "";
	String secondaryName = "";
	/**
	 * Database groups whose PRIMARY_SLA matched a switch group, rebuilt on every
	 * getGroupsToDeactivate call.
	 */
	BOCollection primslaGroups = null;
	
	public A2SLAGroupSyncJobDelegate(HashMap parameters) {
		super(parameters);
		primaryName = (String) parameters.get("PrimaryName");
		secondaryName = (String) parameters.get("SecondaryName");
		this.setGroupType("SLA");
		setJobName("A2SLAGroupSyncJob");
	}
	/**
	 * Only the first non-empty filter is used; with both GroupName and PrimaryName set, only the
	 * by-name query runs. An empty array is returned when no filter is set or the name lookup
	 * finds nothing.
	 */
	protected Object[] getGroupData() throws Exception {
		
		try {
				if (!StringUtil.isEmpty(groupName)) {
					A2SLAGroupDO slaGroup = OPIManager.getService().getSLAGroupByName(pkSwitch, groupName);
					if (slaGroup != null) {
						return new A2SLAGroupDO[]{slaGroup};
					} else {
						return new A2SLAGroupDO[0];
					}
				}
				else if (!StringUtil.isEmpty(primaryName)) {
					return OPIManager.getService().getSLAGroupByPrimary(pkSwitch, primaryName);
				}
				else if (!StringUtil.isEmpty(secondaryName)) {
					return OPIManager.getService().getSLAGroupBySecondary(pkSwitch, secondaryName);
				}
				else if (!StringUtil.isEmpty(domain)) {
					return OPIManager.getService().getSLAGroupByDomain(pkSwitch, domain);
				}
				else if (!domainsToSynchronize.isEmpty()) {
					return OPIManager.getService().getSLAGroupBySyncDomain(pkSwitch, domainsToSynchronize);
				}
			} catch (ProvisioningException pe ){
				// These two error codes are logged and fall through to the empty result; any other
				// ProvisioningException reaches the caller.
				if (pe.getErrorCode().equals("099001")) {
					Log.error("Group name not on switch.", pe);
				} else if ("SlaPrimaryAppearenceNaturalKeyDO.001".equals(pe.getErrorCode())) {
					Log.error(pe.getMessage1());
				} else {
					throw pe;
				}
				
			} 
		return new A2SLAGroupDO[0];
	}

	@Override
	protected String getDomain(Group group) {
		// SLA groups supply no domain through this hook.
		return null;
	}
	/**
	 * A null response leaves the database untouched. An empty array does not:
	 * getGroupsToDeactivate then removes nothing, so every matched database group is deactivated.
	 */
	protected void syncWithDB(Object[] response) {
		if (response == null) {		
			return;
		}
		
		BOCollection dbGroups = StationAdminManager.getService().getA2SyncGroups(getDbQueryParams());
		dbGroups = getRightGroups(dbGroups);
		A2SLAGroupDO[] slaDOs = (A2SLAGroupDO[]) response;
		BOCollection groupsToDeactivate = getGroupsToDeactivate(slaDOs, dbGroups);
		
		//deactivate groups whose primary SLA is no longer on the switch
		this.deactivateGroups(groupsToDeactivate);
		for (A2SLAGroupDO sla : slaDOs) {
			SlaSecondaryAppearanceNaturalKeyDO[] secondarylist;
			String primaryname = sla.getPrimarySLA().getName();
			// Without a configured customer, one is looked up from the domain of each group's
			// primary SLA name.
			if (this.pkCustomer == null) {
				this.domainPkCustomer = this.getCustomerWithDomain(StringUtil.getDomain(primaryname));
			}
			GroupAction ga = this.getSLAGroupActionForActiveGroup(sla);
			try {
				setTargetGroupPropertiesValue(primaryname, sla, ga);
				secondarylist = sla.getsetSecondarySLAs();
				BOCollection memberlist = ga.getTargetGroup().getMembers();
				// Helpers remove matched members from this copy, so the group's own member
				// collection is not changed while they work.
				BOCollection tmpmemberlists = new BOCollection();
				tmpmemberlists.addAll(memberlist);

				//deactivate group member for deleted sla
				this.deactivateMembersNotOnSwitch(tmpmemberlists, primaryname, secondarylist, ga);
				
				//add primary member if not existing. 
				this.addPrimaryMember(tmpmemberlists, primaryname, ga);
				
				// With no secondaries, the order runs through plain executeOrder, so the
				// primary-member check and result logging in synchronizedExecuteOrder are skipped.
				if (secondarylist == null) {
					ga.getOrder().validate();
					this.executeOrder(ga.getOrder());
					continue;
				} 
				// add group member for new sla
				this.addMembersFromSwitch(tmpmemberlists, secondarylist, ga);
				ga.getOrder().validate();
						
				} catch (PropertyTypeException pte) {
					Log.error("Couldn't set property value for group property", pte);
					// The group's order is then never executed.
					continue;
				}
			// Reached only after the order was validated above.
			this.synchronizedExecuteOrder(ga.getOrder());
		}
		// Runs once, after every switch group has been processed.
		this.runSAOrderChange();
	}
	
	/**
	 * Synchronized so that threads sharing this delegate check and execute orders one at a time.
	 */
	private synchronized void synchronizedExecuteOrder(Order order) {
		checkSLAGroupHasPrimaryMember(order);
		
		OrderResult result = executeOrder(order);
		logOrderResultIfFailed(result);
	}
	
	private void logOrderResultIfFailed(OrderResult orderResult) {
		Collection<SystemMessage> messages = orderResult.getMessages();
		if (!messages.isEmpty()) {
			Log.info("Execute order, order result messages:");
			messages.forEach(m -> Log.info(m.getMessage()));
		}
	}
	
	/**
	 * Only inspects the first group action, and only logs; the order still runs even when an
	 * activation carries no station actions.
	 */
	private void checkSLAGroupHasPrimaryMember(Order order) {
	    if(!order.getGroupActions().isEmpty()) {
	        GroupAction ga = (GroupAction)order.getGroupActions().get(0);
			if (ga.isActivate() && (order.getStationActionCount() == 0)) {
				String groupName = ga.getTargetGroup() != null ? ga.getTargetGroup().getPropertyValue("PRIMARY_SLA") : "";
				Log.info(String.format("Activate SLA group \"%s\" has no primary member: ", groupName));
			}
	    }
	    
	}

	/**
	 * With primaryName set, a group is kept if it has a PRIMARY_SLA value and its name equals
	 * primaryName. With secondaryName set, a group is kept if any member's OE code equals it. With
	 * neither, all groups are kept. This also resets primslaGroups.
	 */
	private BOCollection getRightGroups(BOCollection grouplist) {
		primslaGroups = new BOCollection();
		BOCollection tmpgroups = new BOCollection();
		if (!StringUtil.isEmpty(primaryName)){
			Iterator<Group> iter = grouplist.iterator();
			while (iter.hasNext()) {
				Group group = iter.next();
				String slaname = group.getPropertyValue("PRIMARY_SLA");
				
				if (slaname != null) {
					if(group.getName().equals(primaryName)) {
						tmpgroups.add(group);
					}
				}
					
			}	
		}
		else if (!StringUtil.isEmpty(secondaryName)) {
			Iterator<Group> iter = grouplist.iterator();
			while (iter.hasNext()) {
				Group group = iter.next();
				BOCollection memberlist = group.getMembers();
				Iterator<GroupMember> iter2 = memberlist.iterator();
				while(iter2.hasNext()) {
					GroupMember member = iter2.next();
					if (member.getOECode().equals(secondaryName))
						tmpgroups.add(group);
				}
			}
		}
		else {
			tmpgroups.addAll(grouplist);
		}
		return tmpgroups;
	}
	
	/**
	 * Any read failure yields null, and the caller then skips adding that member.
	 */
	private Station getStation(String username) {
		Station station = null;
		try {
			 station = Station.readActiveStation(username);
		} catch (Exception e) {
			Log.error("Couldn't get station for secondary member with user " + username,e);
			return null;
		}
		return station;
		
	}
	
	/**
	 * A failed user sync is only logged; the station is still read afterwards and may be missing.
	 * When the station has no SLA feature member, one is built from station key 1 on this switch
	 * before being activated in the group.
	 */
	private void activateSLA2Station(GroupAction ga,String username) {

		//sync the SLA member's user from the switch, then add its station to the group
		Log.info ("Sync to switch for user " + username);
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		A2UserSyncJob usersyncjob = new A2UserSyncJob();
		usersyncjob.setDomainName(StringUtil.getDomain(username));
		usersyncjob.setTargetA2(a2Summary);
		usersyncjob.setIsSwitchSync(true);
		try {
			usersyncjob.processUser(a2Summary, username);
		} catch (Exception e) {
			Log.error("Error in use sync for user "+username,e);
		}
		Log.info("Done user sync for user " + username);
		Station station = this.getStation(username);
		
		if (station == null) return;
		
		FeatureMember fm = station.findFeatureMember("SLA");
		if (fm == null)
			fm = new FeatureMember(station.getStationKey(1),pkSwitch,"SLA");
		ga.activate(fm);
		
	}
	
	/**
	 * Iterates over a copy so that removing from dbGroups does not disturb the loop; the dbGroups
	 * argument itself is changed and returned. Example: database groups with PRIMARY_SLA A and B
	 * and a switch reporting only A return [B], with A placed in primslaGroups.
	 */
	private BOCollection getGroupsToDeactivate(A2SLAGroupDO[] response, BOCollection dbGroups) {
		primslaGroups = new BOCollection();
		BOCollection tmpgroups = new BOCollection();
		tmpgroups.addAll(dbGroups);
		
		for( A2SLAGroupDO dataObj : response) {
			SlaPrimaryAppearenceNaturalKeyDO primSlsDO = dataObj.getPrimarySLA();
			for (Group group : (Iterable<Group>) tmpgroups) {
				String slaname = group.getPropertyValue("PRIMARY_SLA");
				if (slaname != null && primSlsDO != null) {
					if (slaname.equals(primSlsDO.getName())) {
						dbGroups.remove(group);
						primslaGroups.add(group);
					}
				}
			
			}
		}
		return dbGroups;
	}
	/**
	 * Matches on the group name equal to the primary name, not on the PRIMARY_SLA value, which
	 * only has to be non-null; returns null when nothing matches.
	 */
	private Group findCurrentSlaGroup(String primaryname) {
		if (primslaGroups != null) {
			Iterator<Group> iter = primslaGroups.iterator();
			while (iter.hasNext()) {
				Group group = iter.next();
				String slaname = group.getPropertyValue("PRIMARY_SLA");
				
				if (slaname != null && group.getName().equals(primaryname)) {
					return group;
				}
			}
		}	
		
		return null;
	}
	/**
	 * A known group is queried by its name, and a new one by its primary name as OE. The first
	 * group action returned is used. If none is returned, or the query fails with OrderException,
	 * a new activate action named after the primary SLA is added and the order is validated.
	 */
	private GroupAction getSLAGroupAction(A2SLAGroupDO sla) {

		SlaPrimaryAppearenceNaturalKeyDO primSlsDO = sla.getPrimarySLA();
		String primaryname = primSlsDO.getName();
		Group currentGroup = findCurrentSlaGroup(primaryname);

		GroupFindCriteria criteria;

		if (currentGroup != null) {
			criteria = buildCriteria(currentGroup.getName(), null);
		} else {
			criteria = buildSlaCriteria(primaryname);
		}
		
		ActionRequest queryRequest = new GroupActionQueryRequest(criteria,
				new Date());
		Order order = this.createSyncOrder(getGroupType());
		OrderComponentRequest request = order.createOrderComponentRequest();
		request.add(queryRequest);

		try {
			OrderComponents components = StationAdminManager.instance()
					.getOrderComponents(request);
			if (!components.getGroupActions().isEmpty()) {
				order.addComponents(components);
				return (GroupAction) order.getGroupActions().get(0);
			}
		} catch (OrderException e) {
			Log.error("Order exception occured for the group: " + primaryname);
			Log.error(e);
		}

		GroupAction groupAction = GroupAction.createActivateAction(order, null,
				pkSwitch, getGroupType());
		groupAction.getTargetGroup().setName(primaryname);
		groupAction.getTargetGroup().setDescription("Created by SLA import job");
		order.add(groupAction);
		order.validate();
		return groupAction;
		
	}
	
	private StationAction getStationAction(Station station,Order order) throws PropertyTypeException {
		Station newstation = station.deepCopy();
		new FeatureMember(newstation.getStationKey(1),pkSwitch,"SLA");		
		StationAction stAction = StationAction.newModifyStationAction(order, station, newstation);
		return stAction;
	}
	private GroupFindCriteria buildSlaCriteria(String primaryname) { 
		GroupFindCriteria criteria = new GroupFindCriteria();
		// The switch key is resolved once and stored in the field; after a RemoteException it
		// stays null and the criteria get a null switch.
		if (pkSwitch == null) {
			try {
				pkSwitch = SwitchManager.getService().getSwitchSummary(
						this.switchID).getPkSwitch();
			} catch (RemoteException re) {
				Log.error("Couldn't locate switch summary for " + this.switchID,
						re);
			}
		}
		criteria.setPkSwitch(pkSwitch);
		criteria.setPkCustomer(pkCustomer);
		criteria.setOE(primaryname); 
		criteria.setGroupTypeCode(getGroupType());
		return criteria;

}
	@Override
	protected void setIncludeSubDomains() {
		this.includeSubDomains = true;
	}
	
	public GroupAction getSLAGroupActionForActiveGroup(A2SLAGroupDO sla) {
		
		GroupAction ga = getSLAGroupAction(sla);
		// discard planned changes (status 0) until the source group is no longer in progress
		while ((ga.getSourceGroup() != null) && (ga.getSourceGroup().getStatusCode() == 0)) {
			StationAdminManager.getService().discardOrderOfPlannedGroups(ga);
			ga = getSLAGroupAction(sla);
		}
		return ga;
	}
	private void deactivateMembersNotOnSwitch(BOCollection tmpmemberlists,String primaryname, SlaSecondaryAppearanceNaturalKeyDO[] secondarylist,GroupAction ga) {
		// delete group members that are no longer on the switch
		if (tmpmemberlists != null) {
			Iterator<GroupMember> iter = tmpmemberlists.iterator();
			while (iter.hasNext()) {
				GroupMember member = iter.next();
				// The primary SLA member is never deactivated here; addPrimaryMember handles it.
				if (member.getOECode().equals(primaryname))
					continue;
				boolean found = false;
				// A null secondary list leaves found false, so every non-primary member is
				// deactivated.
				if (secondarylist != null) {
					for (SlaSecondaryAppearanceNaturalKeyDO secDO : secondarylist) {
						if (member.getOECode().equals(secDO.getName())) {
							found = true;
						}
					}
				}

				if (!found) {
					try {
						// A failure is logged per member, so the remaining members are still
						// checked.
						ga.deactivate(member);

					} catch (Exception e) {
						Log.error("Error in delete SLA member for SLA group with primary "+ primaryname, e);
					}
				} 
			}
		}
	}
	
	/**
	 * Callers pass a non-null secondarylist. A secondary already in the group is removed from the
	 * copy, and one that is missing is added through a user sync and station activation.
	 */
	private void addMembersFromSwitch(BOCollection tmpmemberlists,SlaSecondaryAppearanceNaturalKeyDO[] secondarylist, GroupAction ga) {
		for (SlaSecondaryAppearanceNaturalKeyDO secDO : secondarylist) {
			boolean found = false;
			GroupMember memberObject = null;
			if (tmpmemberlists != null) {
				Iterator<GroupMember> iter = tmpmemberlists.iterator();
				while (iter.hasNext()) {
					GroupMember member = iter.next();
					if (member.getOECode().equals(secDO.getName())) {
						memberObject = member;
						found = true;
					}

				}
			}
			if (found) {
				tmpmemberlists.remove(memberObject);
			} else {
				this.activateSLA2Station(ga, secDO.getName());
			}

		}
	}
	
	/**
	 * The primary member gets the same treatment: it is removed from the copy if present, and
	 * otherwise added through activateSLA2Station.
	 */
	private void addPrimaryMember(BOCollection tmpmemberlists,String primaryname, GroupAction ga) {
		GroupMember memberObject = null;
		boolean found = false;
		if (tmpmemberlists != null) {
			Iterator<GroupMember> iter = tmpmemberlists.iterator();
			while (iter.hasNext()) {
				GroupMember member = iter.next();
				if (member.getOECode().equals(primaryname)) {
					memberObject = member;
					found = true;
				}
	
			}
		}

		if (found) {
			tmpmemberlists.remove(memberObject);
		} else {
			this.activateSLA2Station(ga, primaryname);
		}

	}
	private void setTargetGroupPropertiesValue(String primaryname,A2SLAGroupDO sla, GroupAction ga)throws PropertyTypeException{

		ga.getTargetGroup().setPropertyValue("PRIMARY_SLA", primaryname);
		ga.getTargetGroup().setPropertyValue("SLA_TYPE", sla.getSLAdata().getType().getName());
		// Boolean SLA flags are stored as the strings "true" or "false".
		ga.getTargetGroup().setPropertyValue("ACTIVE", sla.getSLAdata().isActive() ? "true":"false");
		ga.getTargetGroup().setPropertyValue("PRIVATE_HOLD", sla.getSLAdata().isPrivateHoldAllowed() ? "true":"false");
		ga.getTargetGroup().setPropertyValue("BRIDGING", sla.getSLAdata().isBridgingAllowed() ? "true":"false");
		ga.getTargetGroup().setPropertyValue("BWTA", sla.getSLAdata().isWarningToneActive() ? "true":"false");
	}

}
