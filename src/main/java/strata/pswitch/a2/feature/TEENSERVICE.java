package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupDO;
import com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIF;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.sa.StationUtil;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class TEENSERVICE extends A2GroupFeature {

	static final long serialVersionUID = 5955589942757566643L;

	/**
	 * The feature code for this feature
	 */
	public static final String FEATURE_CODE = "TEENSERVICE";

	/**
	 * Services a primary teen subscriber may not hold at the same time as this feature; validate
	 * rejects the member if any of them is present.
	 */
	private static HashSet<String> incompatibleServices = new HashSet<String>(6);

	static
	{
		incompatibleServices.add("SECCONSOLE");
		incompatibleServices.add("SECSUPPORT");
		incompatibleServices.add("MOBEXTN");
		incompatibleServices.add("CALLPICKUP");
		incompatibleServices.add("CALLPARK");
		incompatibleServices.add("CONVDESKTOP");
	}

	/**
	 * Sets up the listener which responds to change of property
	 */
	@Override
	public void establishReferences(Map boMap)
	{
		super.establishReferences(boMap);
		SwitchTypeBO switchTypeBO = getSwitchType();

		// Registers this feature for both model changes and property changes on the switch type so
		// that propertyChange below receives NAME edits.
		switchTypeBO.addModelChangeListener("A2.TEENSERVICE.FEATURE_ACTION_CHANGE",
				this);

		 // add property change listener
		switchTypeBO.addPropertyChangeListener("A2.TEENSERVICE.PROPERTY_CHANGE",this);
	}

	@Override
	public void processSpecific(FeatureAction featureAction)
					throws ProvisioningException, RemoteException {

		String sipURI = getURI(featureAction);
		// The lower-cased feature code is the service name used in every add/remove call below.
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null)
			return;

		TeenGroupAdminIF teenService =
				OPIServiceManager.getTeenGroupAdminService(a2Summary);


		UserServiceAdminIF userService =
				OPIServiceManager.getUserServiceAdminService(a2Summary);

		Property primNameProperty = featureAction.getProperty("PRIMARYNAME");

		// SKIP: If property is not there. (This should never be)
		if (primNameProperty == null)
			return;

		// Only activate and modify stop on an empty PRIMARYNAME; a deactivate continues and treats
		// an empty value as the primary case.
		String primaryAppearance = featureAction.getProperty("PRIMARYNAME").getValue();
		// nothing to do on activate or modify without a primary appearance
		if( (featureAction.isActivate() || featureAction.isModify())
					&& StringUtil.isEmpty(primaryAppearance))
			return;

		if (featureAction.isActivate()) {
			// If the service is already enabled (the primary, whose group gave it the service),
			// there is no group assignment; a changing ringtone is still set.
			if (isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
				// service is already enabled.  Suppress activating teenservice
			}
			else {
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(getURI(featureAction)),
				                                new SystemServiceIdentifierDO[] {ssido});
				// addUserToTeenGroup also sets the ringtone from the current RINGTONES value, so
				// when RINGTONES is changing the ringtone is set twice with the same value.
				addUserToTeenGroup(featureAction,teenService);
			}
			if (featureAction.isChangingProperty("RINGTONES"))
			{
				setRingtoneForUser(featureAction, featureAction.getProperty("RINGTONES").getValue());
			}
		} else if (featureAction.isModify()) {
			if (featureAction.isChangingProperty("PRIMARYNAME")) {
				// move the user from the old teen group to the new one
				removeUserFromTeenGroup(featureAction, teenService);
				addUserToTeenGroup(featureAction,teenService);
			}
			if (featureAction.isChangingProperty("RINGTONES"))
			{
				setRingtoneForUser(featureAction, featureAction.getProperty("RINGTONES").getValue());
			}
		} else if (featureAction.isDeactivate()) {
			GroupAction ga = getGroupActionForMember(featureAction.getFeatureMember());

			// When the teen group itself is already being deactivated and that has been processed,
			// the member is left alone.
			if ( ga != null && ga.isDeactivate() && ga.isProcessed())
			{
				// no need to do anything if the teengroup is already processed.
			}
			else
			{
				// An empty or self-referencing PRIMARYNAME marks this member as the primary, which
				// only loses the service; only non-primary members are also taken out of the teen
				// group.
				if (StringUtil.isEmpty(primaryAppearance)) {
					// TEENSERVICE is primary  ---- REMOVE FEATURE
					SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
					ssido.setService(new ServiceNaturalKeyDO(featureCode));
					ssido.setVendor(new VendorNaturalKeyDO("nortel"));
					userService.removeServicesFromUser( new UserNaturalKeyDO(sipURI),
															new SystemServiceIdentifierDO[] {ssido});
				} else if (primaryAppearance.equals(sipURI)) {
					// TEENSERVICE is primary  ---- REMOVE FEATURE
					SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
					ssido.setService(new ServiceNaturalKeyDO(featureCode));
					ssido.setVendor(new VendorNaturalKeyDO("nortel"));
					userService.removeServicesFromUser( new UserNaturalKeyDO(sipURI),
															new SystemServiceIdentifierDO[] {ssido});
				} else { // TEENSERVICE is not primary
					if (!StringUtil.isEmpty(primaryAppearance)) {
						removeUserFromTeenGroup(featureAction, teenService);
						if (isServiceEnabled(userService, new UserNaturalKeyDO(sipURI),featureCode)) {
							// remove the service from the non-primary member
							SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
							ssido.setService(new ServiceNaturalKeyDO(featureCode));
							ssido.setVendor(new VendorNaturalKeyDO("nortel"));
							userService.removeServicesFromUser( new UserNaturalKeyDO(sipURI),
																	new SystemServiceIdentifierDO[] {ssido});
						}

					}
				} // primary
			} // else
		} // deactivate
	} // function



	/**
	 * Adds member to teengroup.
	 */
	private void addUserToTeenGroup(FeatureAction featureAction,TeenGroupAdminIF teenService)
					throws ProvisioningException, RemoteException {
		// Add the user to the TeenGroup of the primary subscriber.
		String primaryAppearance = featureAction.getProperty("PRIMARYNAME").getValue();
		// Requires both PRIMARYNAME and RINGTONES properties to exist; a missing one throws
		// NullPointerException.
		String ringtone = featureAction.getProperty("RINGTONES").getValue();

		// The group is the one the primary subscriber belongs to on the switch; this is an empty
		// name if the primary has none or the lookup failed.
		String teenGroupName = getGroupNameFromPrimaryTeenSubscriber(featureAction, primaryAppearance);
		UserNaturalKeyDO userKey = new UserNaturalKeyDO(getURI(featureAction));
		teenService.assignTeenGroupToUser(userKey,new TeenGroupNaturalKeyDO(teenGroupName));
		setRingtoneForUser(featureAction,ringtone);
	}


	private void removeUserFromTeenGroup(FeatureAction featureAction, TeenGroupAdminIF teenService )
						throws ProvisioningException, RemoteException {
		// Remove the user from the TeenGroup
		teenService.removeUserFromTeenGroup( new UserNaturalKeyDO(getURI(featureAction)));
	}


	private void setRingtoneForUser(FeatureAction featureAction, String ringtone)
					throws ProvisioningException, RemoteException {

		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		TeenRingToneAdminIF service
				= OPIServiceManager.getTeenRingToneAdminService(a2Summary);
		UserNaturalKeyDO userKey = new UserNaturalKeyDO(getURI(featureAction));
		service.setUserTeenRingTone( userKey,new RingToneNaturalKeyDO(ringtone));
	}


	/**
	 * Once the feature has an action, only NAME and RINGTONES are editable.
	 */
	@Override
	public boolean isPropertyEditable(FeaturePropertyMember property) {
		if (!super.isPropertyEditable(property))
			return false;

		FeatureMember fm = property.getFeatureMember();

		// A member with no action yet is fully editable, subject to the base class rules.
		if (fm.getAction() == null)
			return true;

		if ((!property.getName().equals("NAME"))
				&& (!property.getName().equals("RINGTONES"))
				)
			return false;

		return true;
	}


	/**
	 * Determines if the feature is a primary teen member, that is,
	 * if the URI of the feature is equal to the PRIMARYNAME
	 * property
	 */
	public boolean isPrimaryTeenMember( FeatureMember instance ) {
		// Requires PRIMARYNAME to be set; a null value throws NullPointerException.
		if ( instance.getPropertyValue( "PRIMARYNAME" ).equals( getURI( instance ) ) )
			return true;
		else
			return false;
	}


	/**
	 * Returns the code of the property holding the group name.
	 */
	@Override
	protected String getGroupNamePropertyCode()
	{
		return "NAME";
	}


	@Override
	public void propertyChange( PropertyChangeEvent event ) {

		//if we are suppressing the event handling then return
		if (isEventHandlingDisabled())
			return;

		super.propertyChange(event);

		try
		{
			// These early returns happen before handling is disabled, but the finally block still
			// runs and re-enables it.
			if( event instanceof FeatureActionPropertyChange ){
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event;

				// return if no order.
				if (fapc.getFeatureAction().getOrder() == null)
					return;

				if (fapc.getFeatureAction().getOrder().isSwitchSynchOrder())
					return;  //Return if the feature action belongs to a switch sync order.
			}

			// Suppress handling of nested events
			setEventHandlingDisabled(true);

			if ( event instanceof FeatureActionPropertyChange )
			{
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
				FeaturePropertyMember fpm  = fapc.getFeaturePropertyMember();
				FeatureMember fm = fpm.getFeatureMember();
				if( fm.getFeatureCode().equals( FEATURE_CODE ) && fpm.getName().equals( "NAME" ) )
				{
					groupChange(fm,event);
				}
			} // if featureactionpropertychange

		}
		finally
		{
			//re-enable handling of events
			setEventHandlingDisabled(false);
		}
	}


	private void groupChange(FeatureMember fm, PropertyChangeEvent ev)
	{
		// safeString is applied so that the equals checks below can run on non-null values; the
		// event values must be Strings or the casts fail.
		String oldEventValue = StringUtil.safeString((String)ev.getOldValue());
		String newEventValue = StringUtil.safeString((String)ev.getNewValue());
		// Modified if the feature was present before, activated otherwise

		int actionType;
		// 1 means the feature existed before this order (modify), 0 means it is being activated;
		// no other value is assigned.
		if( fm.featureWasPresent( FEATURE_CODE ) )
		{
			// Modified
			actionType = 1;
		}
		else
		{
			// Activated
			actionType = 0;
		}

		switch( actionType )
		{    //****************************** NEW FEATURE ACTIVATION ***********************

			case 0 :
				// On activation a rename first drops the old membership; otherwise joinGroup
				// returns early because the member is still in a group.
				if (  fm.isInGroup() && !(oldEventValue.equals(newEventValue) ))  // leave the group if the name changes
				{
					leaveGroup( fm );
				}
				joinGroup( fm );
				break;

		//****************************** FEATURE MODIFICATION ************************
			case 1 :

				if ( !(oldEventValue.equals( newEventValue ) ))
				{
					leaveGroup( fm );
				}
				// Clearing NAME on a modified feature only leaves the old group.
				if ( ! StringUtil.isEmpty(newEventValue) )
				{
					joinGroup( fm );
				}
				break;

		// ****************************** The UNTHINKABLE **********************************
			default :
				throw new IllegalStateException();
		}
	}



	@Override
	public void joinGroup( FeatureMember fm )
	{
		// Joining is a no-op for a member that is already grouped or has no group name.
		if( fm.isInGroup() )
			return;

		if ( StringUtil.isEmpty( fm.getPropertyValue( "NAME" ) ) )
		{
			// no group name yet, nothing to join
			return;
		}

		// attach feature member to group
		GroupAction groupAction = getGroupActionForMember( fm );
		if (groupAction == null) {
			return;
		}
		Group group = groupAction.getTargetGroup();


		// When the group has no primary yet, take the member's PRIMARYNAME.
		try
		{
			if( group != null )
			{
				Property groupPrimProperty = group.getProperty( "PRIMARY_LINE_SUBSCRIBER" );
				// The first member to join a group without a primary sets the group's
				// PRIMARY_LINE_SUBSCRIBER from its own PRIMARYNAME.
				if ( groupPrimProperty == null || groupPrimProperty.getValue().length() == 0)
				{
					group.setPropertyValue( "PRIMARY_LINE_SUBSCRIBER", fm.getPropertyValue("PRIMARYNAME") );
					groupPrimProperty = group.getProperty( "PRIMARY_LINE_SUBSCRIBER" );
				}

				//
				// take the group's primary when the member has none or the group has one
				if ( groupPrimProperty != null && ( StringUtil.isEmpty( fm.getPropertyValue( "PRIMARYNAME" ) )
						|| StringUtil.isNotEmpty(groupPrimProperty.getValue()) ) )
				{
					fm.setPropertyValue("PRIMARYNAME",groupPrimProperty.getValue());
				}

			}
		}
		catch( PropertyTypeException e )
		{
			e.printStackTrace();
			// The checked PropertyTypeException is rethrown as an unchecked exception because
			// joinGroup declares none.
			throw new IllegalArgumentException( "Illegal value for property type" );
		}

		groupAction.activate( fm );
	} // function




	/**
	 * Returns the GroupAction that contains the feature member.
	 * @param featureMember TeenService Feature, just added or removed
	 */
	@Override
	protected GroupAction getGroupActionForMember( FeatureMember featureMember )
	{
		GroupAction groupAction = null;

		// Check if it is part of the order already, a group action since another change
		// was made by some other feature copying over
		groupAction = getGroupActionInOrder( featureMember );

		// A group action already in the order wins over a store query, so edits made earlier in
		// this order are not replaced by stored state.
		if ( groupAction != null )
			return groupAction;

		// grab criteria so we can query relevant groups
		GroupFindCriteria criteria = buildCriteria( featureMember );
		// groups are distinct only by name
		criteria.setGroupName( featureMember.getPropertyValue( "NAME" ) );

		// query as of the order's processing date
		ActionRequest queryRequest = new GroupActionQueryRequest( criteria,
				featureMember.getOrder().getProcessingDate() );
		OrderComponentRequest request = featureMember.getOrder().createOrderComponentRequest();
		request.add( queryRequest );
		try
		{
			OrderComponents components = StationAdminManager.instance().getOrderComponents( request );
			// Retrieved components are merged into the order and then searched again, so this can
			// still return null if none of them match the member.
			if( components.getGroupActions().size() > 0 )
			{
				// place all the retrieved components into the order
				featureMember.getOrder().addComponents( components );
				// search pulled in components for relevant group action
				return getGroupActionInOrder( featureMember );
			}
			else
			{

				// retry with the base criteria when the user has a subdomain
				if (featureMember.findFeatureMember("USER") != null)
				{
					if (StringUtil.isNotEmpty(featureMember.findFeatureMember("USER").getPropertyValue("SUBDOMAIN")))
					{
						criteria = super.buildCriteria( featureMember );
						// groups are distinct only by name
						criteria.setGroupName( featureMember.getPropertyValue( "NAME" ) );
						queryRequest = new GroupActionQueryRequest( criteria,
								featureMember.getOrder().getProcessingDate() );
						request = featureMember.getOrder().createOrderComponentRequest();
						request.add( queryRequest );
						components = StationAdminManager.instance().getOrderComponents( request );

						if (components.getGroupActions().size() > 0)
						{
							// place all the retrieved components into the order
							featureMember.getOrder().addComponents( components );
							// search pulled in components for relevant group action
							return getGroupActionInOrder( featureMember );
						}
					}
				}

				// no groups returned from query....return null
				return null;
			} // group in store
		} // try
		catch( OrderException e )
		{
			// A failed query is logged and treated the same as finding no group.
			Log.error( e );
			return null;
		}
	} // getGroupActionForMember

	/**
	 * Builds the query criteria required to query an existing group
	 * @param fm the target teen service feature member
	 * @return the criteria required to query an existing group for a feature member
	 */
	@Override
	protected GroupFindCriteria buildCriteria( FeatureMember fm )
	{
		GroupFindCriteria criteria = new GroupFindCriteria();

		// set the invariant search params
		criteria.setPkCustomer( fm.getPkCustomer() );
		criteria.setPkSwitch( fm.getPKSwitch() );

		// Groups are always searched on A2 switches only.
		String switchType = "A2";
		criteria.setSwitchTypeCode( switchType );

		// must be from a teensvc
		criteria.setGroupTypeCode(fm.getFeatureCode());

		// add DOMAIN to criteria
		FeatureMember userFeature = fm.findFeatureMember("USER");

		if (userFeature != null)
		{
			// DOMAIN is only added as a criterion when the member has a USER feature.
			criteria.addGroupProperty("DOMAIN",userFeature.getPropertyValue("DOMAIN"));
		}

		criteria.setGroupName( fm.getPropertyValue( "NAME" ) );
		// the sip uri of whoever is the primary
		criteria.addGroupProperty( "PRIMARY_LINE_SUBSCRIBER", fm.getPropertyValue( "PRIMARYNAME" ) );

		return criteria;
	} // criteria

	/**
	 * Retrieves a GroupAction from the Order to which the FeatureMember instance belongs.
	 * If there is no GroupAction relating to the FeatureMember in the Order, returns null
	 */
	@Override
	protected GroupAction getGroupActionInOrder( FeatureMember fm )
	{
		Order order = fm.getOrder();
		Iterator i = order.getGroupActions().iterator();
		while ( i.hasNext() )
		{
			GroupAction action = (GroupAction) i.next();
			// Only TEENSERVICE group actions are considered; the target group is checked before
			// the source, so the first action that matches either is returned.
			if ( action.getGroupTypeCode().equals( "TEENSERVICE" ) )
			{
				// member belongs to the target group
				if ( isFeatureMemberInGroup( fm,action.getTargetGroup() ) )
				{
					return action;
				}
				else if ( isFeatureMemberInGroup( fm,action.getSourceGroup() ) )
				{
					return action;
				}
				else
				{
					// do not take this group action
				}
			}// branch while searching for the group action
		}// retrieval of group action from order
		// No groupActions in order relating to this member instance
		return null;
	} // function


	/**
	 * Should return 'true' if the <code>FeatureMember</code> instance is
	 * in the group passed in. Should return false otherwise.
	 */
	private boolean isFeatureMemberInGroup( FeatureMember fm, Group group )
	{
		if ( group == null )
		{
			return false;
		}
		else // Group not null
		{
			Property groupName = group.getProperty( "GROUP_NAME" );
			if ( groupName != null )
			{
				// a group without a name matches any member
				if ( groupName.getValue().length() == 0 )
				{
					return true;
				}
				else
				{
					return groupName.getValue().equals( fm.getPropertyValue( "NAME" ) );
				}
			}
			else
			{
				// Without a GROUP_NAME property the group is matched by name against the member's
				// own group, which must be non-null.
				return group.getName().equals( fm.getGroup().getName() );
			}
		}  // if not group null
	}



	 // Prevents certain services when this feature is enabled.

	@Override
	public void validate( FeatureMember instance ) throws RuleViolationException
	{
		super.validate( instance );

		// Only need perform this check if this is
		// primary teen subscriber

		if ( !StationUtil.isPrimaryTeenSubscriber( instance ) )
		{
			return;
		}

		Iterator<String> iter = incompatibleServices.iterator();

		while (iter.hasNext())
		{
			String service = iter.next();

			// The first incompatible service found is reported; set iteration order is
			// unspecified, so when several are present the one named may vary.
			if ( instance.findFeatureMember( service ) != null )
			{
				FeatureActionMsg msg =
								new FeatureActionMsg( "VLD_OPTOPT",
																						new String[] { instance.getFeatureCode(), service } );

				throw new RuleViolationException( msg );
			}
		}
	}


	/**
	 * Errors are swallowed and yield an empty group name, so callers cannot tell a failed lookup
	 * from a primary with no teen group.
	 */
	private String getGroupNameFromPrimaryTeenSubscriber(FeatureAction instance, String primaryAppearance)
	{
		String groupName = "";
		String errMsg = "";
		UserNaturalKeyDO userNaturalKeyDO = null;

		try
		{
			SwitchSummary a2Summary = SwitchManager.getService().
				getSwitchSummary(instance.getFeatureMember().getPKSwitch());

			TeenGroupAdminIF adminService = null;

			adminService = OPIServiceManager.getTeenGroupAdminService(a2Summary);

			TeenGroupDO teenGroup = adminService.getTeenGroupByUser(new UserNaturalKeyDO(primaryAppearance));
			if(null!=teenGroup && null!=teenGroup.getName())
			{
				groupName = teenGroup.getName();
			}
		}
		catch(ProvisioningException pe){
			errMsg = "";
		}
		catch(RemoteException e){
			errMsg = e.getMessage();
		}
		return groupName;
	}

}
