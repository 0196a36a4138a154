package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.axis.utils.StringUtils;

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
import strata.common.service.sa.GroupFindCriteria;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.UserServiceAdmin;
import strata.nortel.service.opi.WhisperAsService;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * @pattern ForAdminFeature
 * WMC is the AA whisper multicast feature.
 * Including property: Principal name, Role
 *
 */
public class WMC extends A2GroupFeature {
    static final long serialVersionUID = -8749701681012817784L;
    private static final String WHISPER = "WMC";
    private static final String PRINCIPALNAME = "PRINCIPALNAME";
    private static final String ROLE = "ROLE";
    private static final String PRINCIPAL_WMC = "PRINCIPAL_WMC";
    /**
     * These are the services a principal may not hold alongside WMC; validate checks them.
     */
    private static HashSet<String> incompatibleServices=new HashSet<String>();
    static{
    	incompatibleServices.add("HUNTING");
    	incompatibleServices.add("SLA");
    	incompatibleServices.add("UCD");
    	incompatibleServices.add("CALLPICKUP");
    }
    /**
     * <p> Establish listeners and and other reference needed for <code>Feature</code></p>
     */
    public void establishReferences(Map boMap) {
        super.establishReferences(boMap);
        // Registering on the switch type is what routes WMC feature-action and property changes
        // into propertyChange.
        SwitchTypeBO switchTypeBO = getSwitchType();
        // add to the SwitchType
        switchTypeBO.addModelChangeListener("A2.WMC.FEATURE_ACTION_CHANGE", this);

        switchTypeBO.addPropertyChangeListener("A2.WMC.PROPERTY_CHANGE", this);

    }

    /**
     * This method will add an user for WHISPEPERMULTICAST.
     * @throws RemoteException
     */
    private void addWhisperService(String uri, SwitchSummary a2Summary) throws RemoteException {
        UserServiceAdmin userService = OPIManager.getUserServiceAdmin();
        userService.addServiceForUser(uri, a2Summary, "WHISPER");
    }

    /**
     * This method will add a participant for group
     * @param uri
     * @param principalAppearance
     * @param a2Summary
     * @throws RemoteException
     */
    private void addParticipantService(String uri,String principalAppearance, SwitchSummary a2Summary) throws RemoteException {
        WhisperAsService service = OPIManager.getWhisperAsService();
        service.addParticipant(a2Summary, principalAppearance, uri);
    }

    /**
     * This method will add a whisperer for group
     * @param uri
     * @param principalAppearance
     * @param a2Summary
     * @throws RemoteException
     */
    private void addWhispererService(String uri,String principalAppearance, SwitchSummary a2Summary) throws RemoteException {
        WhisperAsService service = OPIManager.getWhisperAsService();
        service.addWhisperer(a2Summary, principalAppearance, uri);
    }
    
    /**
     * This method will remove an user from WHISPEPERMULTICAST.
     * @throws RemoteException
     */
    private void removeWhisperService(String uri, SwitchSummary a2Summary) throws RemoteException {
        UserServiceAdmin userService = OPIManager.getUserServiceAdmin();
        userService.removeServiceFromUser(uri, a2Summary, "WHISPER");
    }

    /**
     * This method will remove a participant for group
     * @param uri
     * @param principalAppearance
     * @param a2Summary
     * @throws RemoteException
     */
    private void removeParticipantService(String uri,String principalAppearance, SwitchSummary a2Summary) throws RemoteException {
        WhisperAsService service = OPIManager.getWhisperAsService();
        service.removeParticipant(a2Summary, principalAppearance, uri);
    }
    /**
     * This method will remove a whisperer for group
     * @param uri
     * @param principalAppearance
     * @param a2Summary
     * @throws RemoteException
     */
    private void removeWhispererService(String uri,String principalAppearance, SwitchSummary a2Summary) throws RemoteException {
        WhisperAsService service = OPIManager.getWhisperAsService();
        service.removeWhisperer(a2Summary, principalAppearance, uri);
    }
    
    /**
     * A group counts as existing when the lookup returns normally. Only ProvisioningException
     * means "absent"; RemoteException propagates.
     */
    private boolean isGroupExisting(String principalAppearance, SwitchSummary a2Summary) throws RemoteException {
        WhisperAsService service = OPIManager.getWhisperAsService();
        try {
        service.getWhisperGroupByPrincipal(a2Summary, principalAppearance);
        return true;
        } catch (ProvisioningException e) {
        	return false;
        }
    }    
    
    /**
     * @param   <code>FeatureAction</FeatureAction></code> featureAction.
     * @chain <code> FeatureAction.chainFeatureAction</code>
     *  When feature receive the FeatureAction, Based on the value of property
     * base call different method.
     * For example, when the principal name is the user's own URI, the whisper service is added for the user.
     *
     */
    public void processSpecific(FeatureAction featureAction) throws RemoteException {
        String uri = getURI(featureAction);
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null) {
            return; // no switch handle this action
        }
        Property principalNameProperty =featureAction.getProperty(PRINCIPALNAME);
    	// An empty principal name makes modify a no-op. Activate and deactivate continue and treat
    	// it as a standalone member.
    	if(StringUtils.isEmpty(principalNameProperty.getValue())){
    		if(featureAction.isModify()){
    			return;
    		}
    	}
    	String principalAppearance =principalNameProperty.getValue();
        // The checks run in this order: own URI means principal (whisper service); empty means
        // standalone (whisper service); role "Whisperer" joins the group as whisperer; any other
        // role joins as participant.
        if (featureAction.isActivate()) {
            if(principalAppearance.equals(uri)){ //principle
            	addWhisperService(principalAppearance, a2Summary);
            }
            else if (StringUtils.isEmpty(principalAppearance)){//a stand alone
            	addWhisperService(uri, a2Summary);
            }
            else if(featureAction.getProperty(ROLE).getValue().equals("Whisperer")){// whisperer
            	addWhispererService(uri, principalAppearance, a2Summary);
            }
            else{
            	addParticipantService(uri,principalAppearance, a2Summary);
            }
        } else if(featureAction.isModify()){
    		// Modify acts only on a ROLE change, removing the old role before adding the new one.
    		// A change to "Principal" or to any other value does nothing. A principal name change
    		// is handled by propertyChange instead.
    		if(featureAction.isChangingProperty(ROLE)){
                if(featureAction.getProperty(ROLE).getValue().equals("Whisperer")){
                    	removeParticipantService(uri, principalAppearance, a2Summary);
                        addWhispererService(uri, principalAppearance, a2Summary);
                }
                else if(featureAction.getProperty(ROLE).getValue().equals("Participant")){
                	        removeWhispererService(uri, principalAppearance, a2Summary);
                            addParticipantService(uri, principalAppearance, a2Summary);
            }
            }

        }
        else if (featureAction.isDeactivate()) {
        	// Removal failures are ignored here, so deactivating a member that never had the
        	// service still succeeds.
        	if(StringUtil.isEmpty(principalAppearance)){
        	   try{
                removeWhisperService(uri,a2Summary);//backward compatible purpose
            }catch (ProvisioningException pe) { //Remains here for migration purpose
            }
        	}
        	else if(isGroupExisting(principalAppearance, a2Summary)){
        		if(featureAction.getProperty(ROLE).getValue().equals("Whisperer")){
        			removeWhispererService(uri, principalAppearance, a2Summary);
        		}
        		else if(featureAction.getProperty(ROLE).getValue().equals("Participant")){
        			removeParticipantService(uri, principalAppearance, a2Summary);
        		}
        		else if(featureAction.getProperty(ROLE).getValue().equals("Principal")){
        			// A principal loses the whisper service only when its member is no longer in a
        			// group.
        			if(featureAction.getSourceFeatureMember().getGroupMember()==null||
        					featureAction.getSourceFeatureMember().getGroupMember().getGroup()==null){
        				removeWhisperService(uri, a2Summary);            
        			}
        		}
        	}
        	else{
                try{
                    removeWhisperService(uri,a2Summary);//backward compatible purpose
                }catch (ProvisioningException pe) { //Remains here for migration purpose
                }
        	}
        }
    }

    public boolean isPropertyEditable(FeaturePropertyMember property) {
    	// A false from super always wins. After that, an action other than activate with an empty
    	// principal name locks everything, and no action at all allows everything.
    	if(!super.isPropertyEditable(property))
    		return false;
    	FeatureMember fm = property.getFeatureMember();
    	if(fm.getAction()!=null && !fm.getAction().isActivate() &&
    			StringUtil.isEmpty(fm.getPropertyValue(PRINCIPALNAME)))
    		return false;
    	if(fm.getAction()==null) return true;
        // With an action pending, only PRINCIPALNAME and a non-Principal ROLE stay editable, so
        // the principal's role cannot be changed.
        return  property.getName().equals(PRINCIPALNAME)||
                (property.getName().equals(ROLE) && (!property.getValue().equals("Principal")));
    }
    /**
     * @see Feature#validate(FeatureMember)
     */
    public void validate(FeatureMember instance) throws RuleViolationException {
    	super.validate(instance);
    	// Only the principal is checked against incompatible services.
    	if(!isPrincipal(instance)) return; //no need to validate for participants
    	for (String service :incompatibleServices) {
			if(instance.findFeatureMember(service)!=null)
				if(!service.equals("SLA")||(instance.findFeatureMember(service).
				getPropertyValue("PRIMARYNAME").equals(instance.getDirectoryNumber()))){
					FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[]{instance.getFeatureCode(),service});
					throw new RuleViolationException(msg);
				}
		}
    }

    private boolean isPrincipal(FeatureMember instance) {
    	// A member is the principal when PRINCIPALNAME equals its own URI.
    	return (instance.getPropertyValue(PRINCIPALNAME).equals(getURI(instance)));
    }
    /**
     * This method listens for property changes on the source FeatureMember.
     * When the PRINCIPALNAME of a WMC feature member changes, the member
     * leaves its old group and joins the new one.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Handling is disabled while groupChange runs, so the changes it makes do not re-enter
        // this listener.
        if (isEventHandlingDisabled()) return;
        super.propertyChange(event);
        try {
            if (event instanceof FeatureActionPropertyChange) {
                FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
                // Changes with no order, or from a switch synch order, do not trigger group moves.
                if (fapc.getFeatureAction().getOrder() == null || fapc.getFeatureAction().getOrder().isSwitchSynchOrder()) return;
            }
            setEventHandlingDisabled(true);

            if (event instanceof FeatureActionPropertyChange) {
                FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
                FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
                FeatureMember fm = fpm.getFeatureMember();
                if (fm.getFeatureCode().equals(WHISPER) && fpm.getName().equals(PRINCIPALNAME)) {
                    groupChange(fm, event);
                }
            }
        } finally {
            setEventHandlingDisabled(false);
        }
    }
    /**
     * @see Feature#checkRequiredProperties(FeatureMember)
     */
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        int actionType = instance.getAction().getActionTypeCode();
        // action types 2 and 3 and switch synch orders need no required properties
        if (actionType == 2 || actionType == 3 || instance.getOrder().isSwitchSynchOrder()) {
            return;
        }
        // ROLE is checked first, so when both properties are empty only ROLE is reported.
        if (StringUtil.isEmpty(instance.getPropertyValue(ROLE))) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{ROLE, instance.getFeatureCode()});
            throw new RuleViolationException(msg);
        }
        if (StringUtil.isEmpty(instance.getPropertyValue(PRINCIPALNAME))) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{PRINCIPALNAME, instance.getFeatureCode()});
            throw new RuleViolationException(msg);
        }
    }

    /**
     * when "PRINCIPALNAME" property changes, the member leaves its old group
     * and joins the group of the new principal.
     *
     * @param featureMember FeatureMember
     */
    private void groupChange(FeatureMember featureMember, PropertyChangeEvent ev) {
        String oldEventValue = StringUtil.safeString((String) ev.getOldValue());
        String newEventValue = StringUtil.safeString((String) ev.getNewValue());
        // tasks is 0 when WHISPER was not already present (for example, a copied station) and 1
        // when it was. The default case cannot be reached.
        int tasks = 0;
        if (featureMember.featureWasPresent(WHISPER)) {
            tasks = 1;
        }
        switch (tasks) {
            case 0: // "non-change" like copy station
                // A new member leaves only if it is already grouped and the name changed, then
                // always tries to join. joinGroup skips an empty principal name.
                if (featureMember.isInGroup()&&!oldEventValue.equals(newEventValue)) {
                    leaveGroup(featureMember);
                }
                joinGroup(featureMember);
                break;
            case 1:
                // An existing member leaves on any change, including one to empty, and rejoins
                // only when the new name is not empty.
                if (!oldEventValue.equals(newEventValue))//change group
                    leaveGroup(featureMember);
                if (!StringUtil.isEmpty(newEventValue))
                    joinGroup(featureMember);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * <p>This method asks the FeatureMember to see if the FeatureMember should be in a group
     * If it should be in a group it gets the group and checks if the group exist
     *
     * @param featureMember FeatureMember
     */
    public void joinGroup(FeatureMember featureMember) {
        // There is nothing to do when the member is already grouped, has no principal name, or no
        // group action is found.
        if (featureMember.isInGroup()) return;
        if(StringUtil.isEmpty(featureMember.getPropertyValue(PRINCIPALNAME))) return;
        GroupAction groupAction = getGroupActionForMember(featureMember);
        if (groupAction == null) return;

        Group group = groupAction.getTargetGroup();
        try {
            if (group != null) {
                Property groupPrimProperty =
                        group.getProperty(PRINCIPAL_WMC);

                // The first member to join a group with a blank PRINCIPAL_WMC sets it to its
                // principal name. Later members do not overwrite it.
                if (groupPrimProperty == null ||
                        groupPrimProperty.getValue().length() == 0) {
                    group.setPropertyValue(PRINCIPAL_WMC,
                        featureMember.getPropertyValue(PRINCIPALNAME));
                }
            }
        }
        catch (PropertyTypeException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(
                "Illegal value for property type");
        }
        groupAction.activate(featureMember);
    }

    protected String getGroupNamePropertyCode(){
    	return PRINCIPALNAME;
    }
    /**
     * buildCriteria removes the DOMAIN constraint and searches by the principal name
     */
    protected GroupFindCriteria buildCriteria(FeatureMember fm) {
        GroupFindCriteria criteria = super.buildCriteria(fm);
        // Groups are matched by principal name across domains, not only within the member's
        // domain.
        criteria.getGroupPropertyMap().remove("DOMAIN");
        criteria.setRawPrimaryDN(fm.getPropertyValue(PRINCIPALNAME));
        return criteria;
    }
    protected GroupAction getGroupActionInOrder(FeatureMember fm) {
        Order order = fm.getOrder();
        Iterator iter = order.getGroupActions().iterator();
        while (iter.hasNext()) {
            GroupAction action = (GroupAction) iter.next();
            // Only WMC group actions are considered. The first one whose target group, or failing
            // that its source group, matches is returned.
            if (!action.getGroupTypeCode().equals("WMC")) 
                continue;
            if (isFeatureMemberInGroup(fm, action.getTargetGroup())) 
                return action;
            if (isFeatureMemberInGroup(fm, action.getSourceGroup())) 
                return action;
        }
        return null;
    }

    private boolean isFeatureMemberInGroup(FeatureMember fm, Group group) {
        if (group == null) 
            return false;
        Property primProperty = group.getProperty(PRINCIPAL_WMC);
        if(primProperty!=null) {
        	// A blank PRINCIPAL_WMC means no principal has claimed the group yet, so any member
        	// matches.
        	if( primProperty.getValue().length()==0)
        		return true;
       	    return primProperty.getValue().equals(
                fm.getPropertyValue(PRINCIPALNAME));
        }
        // Without a PRINCIPAL_WMC property, the match falls back to comparing group names.
        return group.getName().equals(fm.getGroup().getName());
    }
}
