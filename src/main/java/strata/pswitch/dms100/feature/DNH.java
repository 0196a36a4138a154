/*
 * Builds the switch command text for DNH pilot and link members and validates their properties. It
 * also keeps a DNH group in step with the feature actions of an order. establishReferences
 * subscribes this object to model and property change events from the switch type. modelChange and
 * propertyChange route those events to joinGroup, leaveGroup and synchGroupProperties. A pilot
 * member finds or creates the group action whose PILOT_DN equals its own DN. A link member finds
 * the group that already holds a member whose DN equals its LINK_DN, is inserted right after that
 * member, and the sequence numbers are rebuilt. A per-thread flag is set while a handler runs, so
 * events raised by the handler's own property and action changes are ignored on that thread.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.FeatureCommandIF;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

/**
 * Pilot or link is decided only by the PILOT property: exactly "Y" means pilot, and any other
 * value, including empty, means link.
 */
public class DNH extends SimpleFeature implements GroupFeature {

	/**
	 * Need for Serializable state
	 */
	static final long serialVersionUID = -5723875254631217851L;

	/**
	 * For preventing an infinite loop on property change events.
	 * Each thread will get its own copy of the flag
	 */
	private static ThreadLocal eventHandlingDisabled = new ThreadLocal();
	
	
	/**
	 * Maximum group size sent in the activate commands.
	 */
	
	private static final int MAX_GROUP_SIZE = 1024;

	/**
	 * @see strata.common.bo.FeatureBusinessObject#establishReferences()
	 */
	public void establishReferences(Map boMap) {
		// Feature action add and remove events for DNH, DN, CIR, LOD and LOR reach modelChange.
		// Property edits on DNH, LOD, LOR and DN reach propertyChange.
		SwitchTypeBO switchType = getSwitchType();
		switchType.addModelChangeListener("DMS100.DNH.FEATURE_ACTION_CHANGE", this);
		switchType.addModelChangeListener("DMS100.DN.FEATURE_ACTION_CHANGE", this);
		switchType.addModelChangeListener("DMS100.CIR.FEATURE_ACTION_CHANGE", this);
		switchType.addModelChangeListener("DMS100.LOD.FEATURE_ACTION_CHANGE", this);
		switchType.addModelChangeListener("DMS100.LOR.FEATURE_ACTION_CHANGE", this);

		switchType.addPropertyChangeListener("DMS100.DNH.PROPERTY_CHANGE", this);
		switchType.addPropertyChangeListener("DMS100.LOD.PROPERTY_CHANGE", this);
		switchType.addPropertyChangeListener("DMS100.LOR.PROPERTY_CHANGE", this);
		switchType.addPropertyChangeListener("DMS100.DN.PROPERTY_CHANGE", this);
	}

	/**
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getActivateMessage()
	 */
	protected SwitchMessage getActivateMessage(FeatureMember featureMember) {
		// Activation text differs by role. A pilot starts a group against its own DN, while a link
		// names the DN it follows through LINK_DN.
		if (isPilot(featureMember)) {
			return getActivateMessagePilot(featureMember);
		}
		else {			
			return getActivateMessageLink(featureMember);
		}
	}

	private void debug(Object o) {
		if (o instanceof FeatureMember) {
		}
	}

	/* activation details for Pilot DNH */
	private SwitchMessage getActivateMessagePilot(FeatureMember featureMember) {
		
		// The fallback text only shows up in the non-SIP command, and only when GNFC is disabled
		// so that no HGRPNUM is used in its place.
		FeatureMember dn = StationValidationUtil.getDNFeature(featureMember);
		String pilot = null;
		if(dn != null ){
			pilot = dn.getPropertyValue("DN");	
		}else{
			pilot = "<UNKNOWN DN>";
		}
		
		String keyNumber;
		String ringing;

		// Only multi-button members carry a key number and a ringing value. A RINGING of "N" is
		// blanked so that no token is written in its place.
		if (featureMember.isMultiButton()) {
			keyNumber = Integer.toString(featureMember.getKeyNumber());
			ringing = featureMember.getPropertyValue("RINGING");

			if (ringing.equals("N")) {
				ringing = "";
			}
		}
		else {
			keyNumber = "";
			ringing = "";
		}

		StringBuffer ret = new StringBuffer();

		// With SIP_DATA an "est" command is built from the DN feature's data. Otherwise an "ado"
		// command is built against the member's terminal. Empty fields still emit their trailing
		// blank, so runs of spaces can appear; the finished text goes through removeExtraSpaces.
		if(featureMember.featurePresent("SIP_DATA")){
			FeatureMember dnFeature = featureMember.findFeatureMember("DN");
			ret.append("est $ dnh ");
			// With GNFC enabled, the hunt group number comes before the DN.
			if(dnFeature.getSwitchSummary().isGNFCEnabled()){
				ret.append(featureMember.getPropertyValue("HGRPNUM")+ " ");	
			}
			
			ret.append(dnFeature.getPropertyValue("DN")+ " "); 
			String stationType = dnFeature.getStation().getStationTypeCode();
			
			// 1FR and RES stations send the DN's LCC. Other station types send the type code
			// followed by the customer group.
			if("1FR".equals(stationType) || "RES".equals(stationType)){				
				 ret.append(dnFeature.getPropertyValue("LCC") + " ");
			}else{				
				 ret.append(stationType + " ");
				 ret.append(dnFeature.getPropertyValue("CUSTGRP") + " ");
			}
			ret.append(dnFeature.getPropertyValue("SUBGROUP") + " ");
			ret.append(dnFeature.getPropertyValue("NCOS") + " ");
			ret.append(keyNumber + " ");
			ret.append(ringing + " ");
			
			// LATANAME and LTG are sent only when the switch generic is not international.
			if(!DMSSwitchType.isInternationalGeneric(dnFeature.getSwitchSummary().getSwitchGeneric())){
				ret.append(dnFeature.getPropertyValue("LATANAME") + " ");
				ret.append(dnFeature.getPropertyValue("LTG") + " ");
			}
			
			ret.append(dnFeature.getStation().getTerminal() + " ");
			ret.append("$ ");
			// The line options sit between two "$" delimiters, and the maximum group size follows
			// them.
			appendLineOptions(ret, featureMember);
			ret.append("$ ");
			ret.append(MAX_GROUP_SIZE + " ");
		}else{	
			ret.append("ado $ ");
			ret.append(featureMember.getStation().getTerminal());
			ret.append(" ");
			ret.append(keyNumber + " ");
			ret.append(" dnh ");
			// Example: GNFC off, terminal T, key 2, DN 5551000 gives "ado $ T 2  dnh 5551000 1024
			// $" before space cleanup. With GNFC on, HGRPNUM replaces 5551000.
			if(featureMember.getSwitchSummary().isGNFCEnabled()){
				ret.append(featureMember.getPropertyValue("HGRPNUM"));	
			}else{
				ret.append(pilot);
			}			
			ret.append(" ");
			ret.append(MAX_GROUP_SIZE);
			ret.append(" $");
		}
		StringSwitchMessage rv = new StringSwitchMessage(100);
		rv.append(removeExtraSpaces(ret.toString()));
		return rv;
	}
	@Override
	public void establishActionDependencies(FeatureMember dnh){		
		FeatureMember rcvd = dnh.findFeatureMember("RCVD");
		if(rcvd != null){
			dnh.addCommandDelegator(rcvd);
		}
		FeatureMember dn = dnh.findFeatureMember("DN");
		if(dn.isBeingDeactivated()){
			dn.addCommandDelegator(dnh);
		}		
		
		
	}

	/* activation details for link DNH */
	private SwitchMessage getActivateMessageLink(FeatureMember featureMember) {
		String keyNumber;
		String ringing;

		if (featureMember.isMultiButton()) {
			keyNumber = Integer.toString(featureMember.getKeyNumber());
			ringing = featureMember.getPropertyValue("RINGING");

			if (ringing.equals("N")) {
				ringing = "";
			}
		}
		else {
			keyNumber = "";
			ringing = "";
		}

		StringBuffer ret = new StringBuffer();
		if (featureMember.featurePresent("SIP_DATA")) {
			
			FeatureMember dnFeature = featureMember.findFeatureMember("DN");

			ret.append("add $ dnh ");
			if (dnFeature.getSwitchSummary().isGNFCEnabled()) {
				ret.append(featureMember.getPropertyValue("HGRPNUM") + " ");
				ret.append("Y ");
			}

			ret.append(featureMember.getPropertyValue("LINK_DN") + " ");				
			ret.append(dnFeature.getPropertyValue("DN") + " ");
			ret.append(dnFeature.getStation().getTerminal() + " ");
			
			// Only RES omits the station type code here; 1FR still sends it.
			if (!"RES".equals(dnFeature.getStation().getStationTypeCode())) {
				ret.append(dnFeature.getStation().getStationTypeCode() + " ");
			}
			ret.append("$ ");
			appendLineOptions(ret, featureMember);
			ret.append("$ ");
			
			ret.append(MAX_GROUP_SIZE + " ");
		}else{
			ret.append("ado $ ").append(featureMember.getStation().getTerminal() + " ");
			ret.append(keyNumber + " ");
			ret.append("dnh ");
			if (featureMember.getSwitchSummary().isGNFCEnabled()) {
				ret.append(featureMember.getPropertyValue("HGRPNUM") + " ");
				ret.append(featureMember.getPropertyValue("IIG") + " ");
				ret.append("Y ");
			}
			ret.append(featureMember.getPropertyValue("LINK_DN") + " ");
			ret.append(MAX_GROUP_SIZE + " ");
			ret.append(" $");
		}
		StringSwitchMessage rv = new StringSwitchMessage(100);
		rv.append(removeExtraSpaces(ret.toString()));
		return rv;
	}
	
	/**
	 * For a RES or 1FR link, the LCC is copied from the pilot's DN onto this member's DN. The copy
	 * happens only if the pilot's station is also RES or 1FR. The scan stops at the first pilot
	 * found whether or not it copied. If setting the value fails, the error is logged and the scan
	 * goes on to later members.
	 */
	private void updateDNFeatureLCCType(FeatureMember dnh){
		//only needed for 1FR and RES stations
		if(!"RES".equals(dnh.getStationTypeCode()) && !"1FR".equals(dnh.getStationTypeCode())){
			return;
		}
		FeatureMember dn = dnh.findFeatureMember("DN");
		Iterator itr = dnh.getGroup().getMembers().iterator();
		while(itr.hasNext()){
			GroupMember member = (GroupMember) itr.next();
			if(member.isPilot()){
				Station pilotStation = StationAdminManager.getService().getStationForSID(member.getStationSID());
				if(pilotStation != null && ("RES".equals(pilotStation.getStationTypeCode()) || "1FR".equals(pilotStation.getStationTypeCode()))){
					FeatureMember pilotDN = pilotStation.findFeatureMember("DN");
					try {
						dn.setPropertyValue("LCC", pilotDN.getPropertyValue("LCC"));
						return;
					} catch (PropertyTypeException e) {
						Log.error(e);
					}
				}else{
					return;
				}
			}
		}
		
	}
	
	

	/**
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getModifyMessage()
	 */
	protected SwitchMessage getModifyMessage(FeatureMember featureMember) {
		// No modify command text is produced; null is returned for every member.
		return null;
	}

	/**
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getDeleteMessage()
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember featureMember) {
		// Pilot and link deletions end up in the same builder.
		if (isPilot(featureMember)) {
			return getDeleteMessagePilot(featureMember);
		}
		else {
			return getDeleteMessageLink(featureMember);
		}
	}

	private SwitchMessage getDeleteMessagePilot(FeatureMember dnh) {
		return getDeleteMessageLink(dnh);
	}

	private SwitchMessage getDeleteMessageLink(FeatureMember dnh) {
		StringSwitchMessage command = new StringSwitchMessage();
		
		// When the DN on this key was also deleted, an explicit "del $ DNH <dn>" command is sent,
		// followed by the station's deletion intercept handling. Otherwise the generic DNH delete
		// prefix and suffix from the base class are used.
		if(StationValidationUtil.wasDNDeletedOnThisKey(dnh)){
			// DNH delete with DN change
			if (dnh.featurePresent("SIP_DATA")) {
		        String epCode = "";
		        // The OE code is appended after a leading space only when it is non-null, so the
		        // SIP form is "del $ DNH <dn> <oe> $ <intercept>".
		        if (dnh.getStation().getOE().getCode() != null) {
		            epCode = " " + dnh.getStation().getOE().getCode();
		        }

				command.append("del $ DNH ").append(dnh.findFeatureMember("DN").getDirectoryNumber()).append(epCode).append(" $ ")
		    	.append(dnh.getAction().getStationAction().getDeletionInterceptHandling()); 	
		    }
			else{				
				command.append("del $ DNH ").append(dnh.findFeatureMember("DN").getDirectoryNumber()).append(" $ ")
		    	.append(dnh.getAction().getStationAction().getDeletionInterceptHandling()); 
			}
		}else{
			command.append(getDeleteMessagePrefix(dnh, "DNH")).append(getDeleteMessageSuffix(dnh));
		}
		
		return command;
	}

	/**
	 * @see strata.common.bo.FeatureBusinessObject#propertyIsRequired
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef,
									  FeatureMember featureMember) {
		String pilot = featureMember.getPropertyValue("PILOT");

		// The name is interned so that the == tests below match the string literals. Java interns
		// literals, so equal text yields the same reference.
		String propDefName = propertyDef.getName().intern();
		// PILOT_DN is always required. The role checks below release HGRPNUM when GNFC is off, IIG
		// for links when GNFC is off, and LINK_DN for pilots.
		if (propDefName == "PILOT_DN") {
			return true;
		}
		else if (pilot.equals("Y")) {
			if (propDefName == "HGRPNUM" && !featureMember.getSwitchSummary().isGNFCEnabled()) {
				return false;
			}
			else if (propertyDef.getName().equals("LINK_DN")) {
				return false;
			}
		}
		else if (pilot.equals("N") || pilot.equals("")) {
			if (propDefName == "HGRPNUM" || propertyDef.getName().equals("IIG")) {
				if (!featureMember.getSwitchSummary().isGNFCEnabled()) {
					return false;
				}
			}
		}

		// This check runs only for names the role block did not already decide.
		if (propDefName == "LINK_KEY") {
			// LINK_KEY is never required
			return false;
		}

		// LINE_OVERFLOW decides the overflow fields. NONE needs none of LODDN, TABID or KEY. DN
		// needs LODDN but not TABID or KEY. ROUTE needs TABID and KEY but not LODDN.
		String lineOverflow = featureMember.getPropertyValue("LINE_OVERFLOW");

		// Example: LINE_OVERFLOW "ROUTE" makes LODDN not required while TABID and KEY stay
		// required. Any other overflow value leaves all three required.
		if ("NONE".equals(lineOverflow)) {
			if (propDefName == "LODDN" || propDefName == "TABID" || propDefName == "KEY") {
				return false;
			}
		}
		else if ("DN".equals(lineOverflow)) {
			if (propDefName == "TABID" || propDefName == "KEY") {
				return false;
			}
		}
		else if ("ROUTE".equals(lineOverflow)) {
			if (propDefName == "LODDN") {
				return false;
			}
		}

		// Every property not released above is required.
		return true;
	}

	/** ****************************************************
	 *
	 * EVENT HANDLING
	 *
	 * ****************************************************
	 */

	/**
	 * true if the event handling should be disabled
	 */
	private boolean isEventHandlingDisabled() {
		// Any non-null value on this thread means a handler is already running on it.
		return eventHandlingDisabled.get() != null; 
	}

	/**
	 * Disable/enable event handling
	 */
	private void setEventHandlingDisabled(boolean disabled) {
		if (disabled) {
			// A fresh marker object is stored; only its presence matters, not its identity.
			eventHandlingDisabled.set(new Object());
		}
		else {
			eventHandlingDisabled.set(null);
		}
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		// For a SIP line feature being activated or deactivated, the change is rejected while
		// other pilots exist.
		if (instance.isLineFeatureChanging(1) && (instance.isBeingDeactivated() || instance.isBeingActivated()) && instance.featurePresent("SIP_DATA")) {
			assertTrue(!instance.doesOtherPilotsExist(), "NO_DEL_WITH_PILOTS");
		}

		super.validate(instance);

		CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();

		if (crp != null) {
			validateFeaturesFromCRP(instance, crp);
		}

		// Templates skip these checks. A real link must not point LINK_DN at its own DN, and every
		// real member must already have joined a group.
		if (!instance.getAction().getStationAction().isTemplate()) {
			assertFalse((instance.getPropertyValue("PILOT").equals("N") && instance.getPropertyValue("LINK_DN").equals(instance.getDirectoryNumber())), "VLD_DNH_LINK_DN");
			assertTrue(instance.isInGroup(), "VLD_MBR_NOT_IN_GRP", new String[]{"DNH"});
		}
	}

	/**
	 * Checks that LINK_DN and PILOT_DN are assigned to the customer resource profile.
	 *
	 * @throws RuleViolationException
	 */
	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {
		String pilotDN = instance.getPropertyValue("PILOT_DN");

		String linkDN = instance.getPropertyValue("LINK_DN");

		String pilot = instance.getPropertyValue("PILOT");

		// A link's LINK_DN must be one of the profile's DN map values. With no map, any non-empty
		// LINK_DN fails and an empty one passes. With a map, an empty LINK_DN fails unless the map
		// contains an empty value.
		if ("N".equalsIgnoreCase(pilot) && (((crp.getDnMap() != null) && !crp.getDnMap().containsValue(linkDN)) || (crp.getDnMap() == null && StringUtil.isNotEmpty(linkDN)))) {
			Log.error("LINK_DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[]{"LINK_DN", linkDN, crp.getResourceProfileName()});
		}

		// A non-empty PILOT_DN must appear among the map values. With no map it always fails.
		if (StringUtil.isNotEmpty(pilotDN) && (((crp.getDnMap() != null) && !crp.getDnMap().containsValue(pilotDN)) || (crp.getDnMap() == null))) {
			Log.error("PILOT_DN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[]{"PILOT_DN", pilotDN, crp.getResourceProfileName()});
		}		
	}

	/**
	 * Properties are checked in their list order, and the walk stops at PILOT_DN, so anything
	 * after it is never checked. For a pilot, every earlier property must be non-empty. For a
	 * link, only LINK_DN is checked, and only if it comes before PILOT_DN.
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		// Properties are only checked up to PILOT_DN

		if (isPilot(instance)) {
			for (Iterator i = instance.getProperties().iterator(); i.hasNext(); ) {
				Property p = (Property) i.next();
				if (p.getName().equals("PILOT_DN")) {
					return;
				}

				if (p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode()});

					throw new RuleViolationException(msg);
				}
			}
		}
		else {
			for (Iterator i = instance.getProperties().iterator(); i.hasNext(); ) {
				Property p = (Property) i.next();
				if (p.getName().equals("PILOT_DN")) {
					return;
				}

				if (p.getName().equals("LINK_DN")) {
					if (p.valueEquals("")) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode()});

						throw new RuleViolationException(msg);
					}
				}
			}
		}
	}

	
	
	/**
	 * @see strata.common.bo.FeatureBusinessObject#isPropertyEditable(strata.common.bo.FeaturePropertyMember)
	 */
	public boolean isPropertyEditable(FeaturePropertyMember property) {
		// Checks run in order and the first match wins. The base class veto comes first, then a
		// missing DN, a deactivate action, and the PILOT_DN, HGRPNUM and PILOT rules. After that,
		// a link may edit only LINK_DN, and a pilot may edit everything else.
		if (!super.isPropertyEditable(property)) {
			return false;
		}

		FeatureMember featureMember = property.getFeatureMember();

		String pilot = featureMember.getPropertyValue("PILOT");
		String propName = property.getName();

		FeatureMember dnFeatureMember = featureMember.findFeatureMember("DN");
		if (dnFeatureMember == null) {
			return false;
		}

		if (featureMember.getAction().isDeactivate()) {
			return false;
		}

		if (propName.equals("PILOT_DN")) {
			return false;
		}
		else if (propName.equals("HGRPNUM") && !featureMember.isBeingActivated() && !featureMember.getAction().getStationAction().isTemplate()) {
			return false;
		}
		else if (propName.equals("PILOT")) {
			if (featureMember.getAction().isActivate()) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (!pilot.equals("Y")) {
			if (propName.equals("LINK_DN")) {
				// A link may pick its LINK_DN only on an activate that is not a template.
				if ((featureMember.getAction().isActivate()) && (!featureMember.getAction().getStationAction().isTemplate())) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}

		return true;
	}

	public boolean isIgnoreEditablePermission(FeaturePropertyMember property) {
		// Returns true for every property, whatever the caller's edit permission.
		return true;
	}

	/**
	 * Handles property changes of the DNH, DN, LOD and LOR features.
	 *
	 * @param event
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Re-entrancy guard: the handlers below set properties and activate features, and any
		// events these raise on this thread are dropped here.
		if (isEventHandlingDisabled()) {
			return;
		}

		if (!(event instanceof FeatureActionPropertyChange)) {
			return;
		}

		try {
			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event; 

			// Events with no order, or from a switch synch order, are ignored. The finally block
			// still clears the flag on these early returns.
			if (fapc.getFeatureAction().getOrder() == null || fapc.getFeatureAction().getOrder().isSwitchSynchOrder()) {
				return;
			}

			// The flag is raised before any handler runs and cleared in the finally block, so an
			// exception cannot leave this thread deaf to events.
			setEventHandlingDisabled(true);

			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = fpm.getFeatureMember();
			// Old and new values go through safeString before they are compared.
			String oldValue = StringUtil.safeString((String) event.getOldValue());
			String newValue = StringUtil.safeString((String) event.getNewValue());
			String fpmName = fpm.getName().intern();
			String featureCode = fm.getFeatureCode().intern();

			// Only the DN property of the DN feature triggers a DN change. Other DN feature
			// properties are ignored.
			if (fpmName == "DN" && featureCode == "DN") {
				handleDNChange(fm);
			}
			else if (featureCode == "DNH") {
				if (fpmName == "LINK_DN") {
					handleLinkDNOrKeyChange(fm, event);
				}
				else if (fpmName == "PILOT") {
					// If PILOT was changed to N...remove from group and reset PILOT_DN
					if (oldValue.equals("Y") && newValue.equals("N")) {
						leaveGroup(fm);
						resetProperties(fm);
					}
					else {
						// If PILOT was changed to Y...remove from group, reset properties, and join to Group as Pilot
						leaveGroup(fm);
						resetProperties(fm);
						joinGroup(fm);
					}
				}
				else if (fpmName != "PILOT_DN") {
					//Propagate change down to Group

					Group group = fm.getGroup();

					if (group != null) {
						try {
							group.setPropertyValue(fpmName, fpm.getValue());
						}
						catch (PropertyTypeException e) {
							Log.error(e);
						}
					}
				}
			}
			else if (featureCode == "CIR" || featureCode == "LOD" || featureCode == "LOR") {
				synchGroupProperties(fapc.getFeatureAction()); 
			}
		}
		finally {
			setEventHandlingDisabled(false);
		}
	}

	public void modelChange(ModelChangeEvent event) {
		if (isEventHandlingDisabled()) {
			return;
		}

		// The event is cast to FeatureActionChange with no type check.
		FeatureActionChange fac = (FeatureActionChange) event;
		FeatureAction featureAction = fac.getFeatureAction();

		if (featureAction.getOrder() == null || featureAction.getOrder().isSwitchSynchOrder()) {
			return;
		}

		String featureCode = featureAction.getFeatureCode().intern();

		StationAction sa = featureAction.getStationAction();

		try {
			setEventHandlingDisabled(true);

			if (featureAction.getOrder() == null) {
				return;
			}

			// Action type codes are 0 activate, 1 modify, 2 deactivate and 3 keep. Added actions
			// join, update or leave groups. Removed actions undo the matching join.
			if (fac.isAdded()) {
				switch (featureAction.getActionTypeCode()) {
					case 0: // activate
						if (featureCode == "DNH") {
							addDNHActivate(featureAction.getTargetFeatureMember());
						}
						else if (featureCode == "DN") {
							addDNActivate(featureAction.getTargetFeatureMember());
						}
						else if (featureCode == "CIR" || featureCode == "LOD" || featureCode == "LOR") {
							synchGroupProperties(featureAction);
						}
						break;
					case 1: // modify
						if (featureCode == "DNH") {
							addDNHModify(featureAction);
						}
						else if (featureCode == "DN") {
							addDNModify(featureAction);
						}
						break;
					case 2: // deactivate
						if (featureCode == "DNH") {
							addDNHDeactivate(featureAction);
						}
						else if (featureCode == "DN") {
							addDNDeactivate(featureAction);
						}
						else if (featureCode == "CIR" || featureCode == "LOD" || featureCode == "LOR") {
							synchGroupProperties(featureAction);
						}
						break;
					case 3: // keep
						if (featureCode == "DNH") {
							addDNHKeep(featureAction);
						}
						else if (featureCode == "DN") {
							addDNKeep(featureAction);
						}													
						else if (featureCode == "CIR" || featureCode == "LOD" || featureCode == "LOR") {
							synchGroupProperties(featureAction);
						}
						break;
					default:
				}
			}
			else if (fac.isRemoved()) {
				switch (featureAction.getActionTypeCode()) {
					case 0: // activate
						if (featureCode == "DNH") {
							removeDNHActivate(featureAction);
						}
						else if (featureCode == "DN") {
							removeDNActivate(featureAction);
						}
						else if (featureCode == "CIR" || featureCode == "LOD" || featureCode == "LOR") {
							synchGroupProperties(featureAction);
						}
						break;
					case 2: // deactivate
						// When a deactivate is withdrawn, RCVD and LOD on the same key are
						// deactivated on the station if the member reports isDeleted. This branch
						// does not check the feature code.
						FeatureMember dnh = featureAction.getFeatureMember();
						if (dnh.findFeatureMember("RCVD") != null && dnh.isDeleted()) {
							sa.deactivate(dnh.getKeyNumber(), "RCVD");
						}
						if (dnh.findFeatureMember("LOD") != null && dnh.isDeleted()) {
							sa.deactivate(dnh.getKeyNumber(), "LOD");
						}
						break;
					default:
				}
			}
		}
		finally {
			setEventHandlingDisabled(false);
		}
		
	}

	/**
	 *  Sync up the group's HUNT_TYPE, LINE_OVERFLOW, LODDN, TABID and KEY properties based on the CIR, LOD, and LOR features present
	 */
	private void synchGroupProperties(FeatureAction featureAction) {
		//Find the active DNH (if any)
		try { 
			FeatureMember dnh = featureAction.getFeatureMember().findFeatureMember("DNH");

			if (dnh == null || !dnh.isInGroup()) {
				return;
			}

			GroupAction ga = getGroupActionForMember(dnh);
			Group targetGroup = ga.getTargetGroup();

			if (targetGroup == null) {
				// A missing target group is expected for a deactivating group action, so it is
				// logged only in the other cases.
				if (!ga.isDeactivate()) {
					Log.error("Target group null in DNH");
				}
				return;
			}

			try {
				FeatureMember cir = dnh.findFeatureMember("CIR");
				if (cir != null && !cir.isBeingDeactivated()) {
					targetGroup.setPropertyValue("HUNT_TYPE", "CIRCULAR");
				}
				else {
					targetGroup.setPropertyValue("HUNT_TYPE", "SEQUENTIAL");
				}

				FeatureMember lod = dnh.findFeatureMember("LOD");
				FeatureMember lor = dnh.findFeatureMember("LOR");

				if (lod != null && !lod.isBeingDeactivated()) {
					if (lor == null || lor.isBeingDeactivated()) {
						if (lod != null && !lod.isBeingDeactivated()) {
							targetGroup.setPropertyValue("LINE_OVERFLOW", "DN");
							targetGroup.setPropertyValue("LODDN", lod.getPropertyValue("LODDN"));
						}
						else {
							targetGroup.setPropertyValue("LINE_OVERFLOW", "NONE");
						}
					}
				}
				else if (lor != null && !lor.isBeingDeactivated()) {
					targetGroup.setPropertyValue("LINE_OVERFLOW", "ROUTE");
					targetGroup.setPropertyValue("TABID", lor.getPropertyValue("TABID"));
					targetGroup.setPropertyValue("KEY", lor.getPropertyValue("KEY"));
				}
				else {
					targetGroup.setPropertyValue("LINE_OVERFLOW", "NONE");
				}
			}
			catch (PropertyTypeException e) {
				Log.error(e);
			}
		}
		catch (Exception e) {
			// Any runtime failure, such as a missing group action, is logged as a warning and the
			// sync is skipped.
			Log.warning(e);
		}
	}

	private GroupAction getGroupActionForMember(FeatureMember member) {
		member.getGroupMember();

		// Pilots are matched by their own DN and links by their LINK_DN.
		if (isPilot(member)) {
			return getGroupActionForPilot(member);
		}
		else {
			return getGroupActionForLink(member);
		}
	}

	/**
	 * For a kept member that is a pilot, or a link with a LINK_DN, the group action records a keep
	 * from source to target. The link is then reseated after the member it follows.
	 */
	private void addDNHKeep(FeatureAction dnhKeepAction) {
		FeatureMember targetDNH = dnhKeepAction.getTargetFeatureMember();
		if (!linkCriteriaSatisfied(targetDNH)) {
			return;
		}
		GroupAction ga = getGroupActionForMember(targetDNH);
		if(ga == null){
			return;
		}

		ga.keep(dnhKeepAction.getSourceFeatureMember(), dnhKeepAction.getTargetFeatureMember());
		patchGroupOnJoin(targetDNH);

	}
	
	/**
	 * A kept DN whose DNH has no group yet gets the DNH joined now.
	 */
	private void addDNKeep(FeatureAction dnKeepAction) {
		FeatureMember targetDN = dnKeepAction.getTargetFeatureMember();
		FeatureMember targetDNH = targetDN.findFeatureMember("DNH");
		if (targetDNH != null && !targetDNH.isInGroup()) {
			joinGroup(targetDNH);
		}
	}

	private void addDNHModify(FeatureAction dnhModifyAction) {
		FeatureMember targetDNH = dnhModifyAction.getTargetFeatureMember();

		if (!linkCriteriaSatisfied(targetDNH)) {
			return;
		}
		if (targetDNH.isInGroup()) {
			return;
		}

		dnhModifyAction.getSourceFeatureMember();

	}

	/**
	 * The DN must already have a number, or joinGroup returns without joining.
	 */
	private void addDNHActivate(FeatureMember dnh) {
		joinGroup(dnh);
	}
	
	
	private void addDNHDeactivate(FeatureAction dnhDeactivate){
		FeatureMember dnh = dnhDeactivate.getSourceFeatureMember();
		debug(dnh);
		
		// When the DN on this key is itself being deactivated, its own deactivate event reaches
		// addDNDeactivate, which performs the leave.
		if (dnh.findFeatureMember("DN") != null && dnh.findFeatureMember("DN").getAction().isDeactivate()) {
			return;
		}
		getGroupActionForMember(dnh);
		leaveGroup(dnh);
		debug(dnh);

	} 

	private void removeDNHActivate(FeatureAction dnhActivate) {
		FeatureMember dnh = dnhActivate.getTargetFeatureMember();
		leaveGroup(dnh);
	}

	/**
	 * A null member fails. A pilot always passes, and a link passes only with a non-empty LINK_DN.
	 */
	private boolean linkCriteriaSatisfied(FeatureMember targetDNH) {
		if (targetDNH == null) {
			return false;
		}

		if (isPilot(targetDNH)) {
			return true;
		}
		else {
			return targetDNH.getPropertyValue("LINK_DN").length() != 0;
		}
	}

	/**
	 * A new DN pulls its DNH into a group, covering DNH actions that were added before the DN had
	 * a number.
	 */
	private void addDNActivate(FeatureMember dn) {
		FeatureMember dnh = dn.findFeatureMember("DNH");
		if (dnh == null) {
			return;
		}
		joinGroup(dnh);
	}

	private void addDNModify(FeatureAction dnKeepAction) {
		FeatureMember targetDNH = dnKeepAction.getTargetFeatureMember().findFeatureMember("DNH");

		if (!linkCriteriaSatisfied(targetDNH)) {
			return;
		}

		dnKeepAction.getSourceFeatureMember();

		// The results are discarded. The lookup can still query the station admin service and add
		// the group actions it finds to the order.
		if (isPilot(targetDNH)) {
			getGroupActionForPilot(targetDNH);
		}
		else {
			getGroupActionForLink(targetDNH);
		}
	}

	private void addDNDeactivate(FeatureAction dnDeactivate) {
		FeatureMember dnh = dnDeactivate.getSourceFeatureMember().findFeatureMember("DNH");
		debug(dnh);

		if (dnh == null) {
			return;
		}

		leaveGroup(dnh);
		debug(dnh);
	}

	private void removeDNActivate(FeatureAction dnActivate) {
		FeatureMember dnh = dnActivate.getTargetFeatureMember().findFeatureMember("DNH");
		if (dnh == null) {
			return;
		}

		leaveGroup(dnh);
	}

	/**
	 * Only a DN that was not present before gets rejoined, so placement uses the new number. An
	 * existing DN falls into the no-op case, and the default case is unreachable.
	 */
	private void handleDNChange(FeatureMember dn) {
		FeatureMember dnh = dn.findFeatureMember("DNH");

		if (dnh == null) {
			return;
		}

		int actionType;
		if (dn.featureWasPresent("DN")) {
			actionType = 1;
		}
		else {
			actionType = 0;
		}

		switch (actionType) {
			case 0:
				leaveGroup(dnh);
				joinGroup(dnh);
				break;
			case 1:
				break;
			default:
				throw new IllegalStateException();
		}
	}

	/**
	 * This runs only for a DNH that was not present before. If LINK_DN really changed, the member
	 * leaves its current group and then joins the group of the new target. For example, changing A
	 * to B leaves A's group and joins the one holding B. An unchanged value leaves joinGroup with
	 * nothing to do.
	 */
	private void handleLinkDNOrKeyChange(FeatureMember featureMember, PropertyChangeEvent event) {
		FeatureMember dnh = featureMember;

		String oldEventValue = StringUtil.safeString((String) event.getOldValue());
		String newEventValue = StringUtil.safeString((String) event.getNewValue());

		int actionType;
		if (dnh.featureWasPresent("DNH")) {
			actionType = 1;
		}
		else {
			actionType = 0;
		}

		switch (actionType) {
			case 0:
				if (dnh.isInGroup() && !oldEventValue.equals(newEventValue)) {
					leaveGroup(dnh);
				}

				joinGroup(dnh);
				break;
			case 1:
				break;
			default:
				throw new IllegalStateException();
		}
	}

	/**
	 * During activate, DNH will:
	 * 1) Locate the group matching the pilot's DN
	 * 2) Add itself to the group as the "next" member (last in the group)
	 * 3) Add unparented dangling links to itself according to the link_dn property
	 */
	public void joinGroup(FeatureMember dnh) {
		// Nothing happens without a DN feature with a number, or when the member is already
		// grouped. A PILOT value other than Y, N or empty joins nothing. After any attempt, the
		// member's action is validated again.
		FeatureMember dn = dnh.findFeatureMember("DN");
		
		if (dn == null) {
			//We need a DN, it may be being added first from an activate DN
			//if we're in an add order then the DN and DNH will already be processed
			
			return;
		}

		// Don't have DN yet
		if (dn.getPropertyValue("DN").equals("")) {
			return;
		}

		String pilot = dnh.getPropertyValue("PILOT"); 

		if (dnh.isInGroup()) {
			return;
		}

		if (isPilot(dnh)) {
			joinGroupAsPilot(dnh);
		}
		else if (pilot.equals("N") || pilot.equals("")) {
			joinGroupAsLink(dnh);
		}

		FeatureAction fa = dnh.getAction();
		if (fa != null) {
			fa.validate();
		}
	}

	/**
	 * If Pilot record, then we want to create a new group with this as the pilot
	 */
	private void joinGroupAsPilot(FeatureMember dnhPilot) {
		FeatureMember dnFeatMember = dnhPilot.findFeatureMember("DN");
		String dnString = dnFeatMember.getPropertyValue("DN");

		// An existing group action whose PILOT_DN matches this DN is reused; otherwise a new group
		// is composed around this pilot.
		GroupAction groupAction = getGroupActionForPilot(dnhPilot);

		if (groupAction == null) {
			groupAction = composeGroup(dnhPilot, dnString);
		}
		else {
			try {
				dnhPilot.setPropertyValue("PILOT_DN", dnString);
			}
			catch (PropertyTypeException pExp) {
				throw new IllegalStateException("DNH: Unexpected " + pExp.getMessage());
			}
			groupAction.activate(dnhPilot);
		}

		//Activate CIR, LOD, LOR from the group's properties
		Group targetGroup = groupAction.getTargetGroup();

		// The group's settings are copied back onto features on the DN's key. CIRCULAR activates
		// CIR, overflow DN activates LOD with LODDN, and ROUTE activates LOR with TABID and KEY.
		// Only the DN case also sets LINE_OVERFLOW and LODDN on the pilot itself.
		StationAction sa = dnFeatMember.getAction().getStationAction();

		if (targetGroup != null) {
			if (targetGroup.getPropertyValue("HUNT_TYPE").equals("CIRCULAR")) {
				int key =  dnFeatMember.getKeyNumber();
				sa.activate(key, "CIR");
			}

			try {
				if (targetGroup.getPropertyValue("LINE_OVERFLOW").equals("DN")) {
					int key =  dnFeatMember.getKeyNumber();
					FeatureMember lod = sa.activate(key, "LOD");
					lod.setPropertyValue("LODDN",  targetGroup.getPropertyValue("LODDN"));
					dnhPilot.setPropertyValue("LINE_OVERFLOW", "DN");
					dnhPilot.setPropertyValue("LODDN", lod.getPropertyValue("LODDN"));
				}

				if (targetGroup.getPropertyValue("LINE_OVERFLOW").equals("ROUTE")) {
					int key =  dnFeatMember.getKeyNumber();
					FeatureMember lor = sa.activate(key, "LOR");
					lor.setPropertyValue("TABID", targetGroup.getPropertyValue("TABID"));
					lor.setPropertyValue("KEY", targetGroup.getPropertyValue("KEY"));
				}
			}
			catch (PropertyTypeException e) {
				Log.error(e);
			}
		}


		// This call returns at once for pilots.
		patchGroupOnJoin(dnhPilot);
	}

	private void joinGroupAsLink(FeatureMember dnhLink) {

		String linkDN = dnhLink.getPropertyValue("LINK_DN");

		// A link with no LINK_DN, or one that points at its own DN, cannot join.
		if (linkDN.equals("") || linkDN.equals(dnhLink.getDirectoryNumber())) {
			return;
		}

		GroupAction groupAction = getGroupActionForLink(dnhLink);

		// If no group holds the LINK_DN target, the link stays ungrouped for now. It is joined
		// later when that target's group is composed and patchDanglingLinks finds it.
		if (groupAction == null) {
			return;
		}

		groupAction.activate(dnhLink);

		patchGroupOnJoin(dnhLink);
		
		/*
		 * For RES: and 1FR: stations take the LCC from the PILOT's DN
		 */
		updateDNFeatureLCCType(dnhLink);
	}

	/**
	 * The new group action is scoped to the order, the station's customer resource profile (null
	 * when there is none), the switch and group type DNH.
	 */
	private GroupAction composeGroup(FeatureMember dnhPilot, String dnString) {
		GroupAction groupAction = null;

		Integer pkCustomerResourceProfile = null;

		if (dnhPilot.getStationCustomerResourceProfile() != null) {
			pkCustomerResourceProfile = dnhPilot.getStationCustomerResourceProfile().getPkResourceProfile();
		}

		groupAction =
		  GroupAction.createActivateAction(dnhPilot.getOrder(), pkCustomerResourceProfile, dnhPilot.getPKSwitch(),
		  "DNH");		
		
		FeatureMember nameFM = dnhPilot.getParentKey().findFeatureMember("NAME");
		FeatureMember dnFM = dnhPilot.getParentKey().findFeatureMember("DN");

		// Naming rules: a non-empty DSPLYNAME1 gives name X and description "DNH: X". A NAME
		// feature with an empty display name gives "DNH: <dn>" and "DNH: Pilot=<dn>". With no NAME
		// feature, GRP_NAME and GRP_DESC from the context map are used when they are present.
		if (nameFM != null) {
			if (!nameFM.getPropertyValue("DSPLYNAME1").equals("")) {
				groupAction.getTargetGroup().setName(nameFM.getPropertyValue("DSPLYNAME1"));
				groupAction.getTargetGroup().setDescription("DNH: " + nameFM.getPropertyValue("DSPLYNAME1"));
			}
			else {
				groupAction.getTargetGroup().setName("DNH: " + dnFM.getPropertyValue("DN"));
				groupAction.getTargetGroup().setDescription("DNH: Pilot=" + dnFM.getPropertyValue("DN"));
			}
		}
		else {
			if (dnhPilot.getFromContextMap("GRP_NAME") != null) {
				groupAction.getTargetGroup().setName(dnhPilot.getFromContextMap("GRP_NAME") + "");
			}
			if (dnhPilot.getFromContextMap("GRP_DESC") != null) {
				groupAction.getTargetGroup().setDescription(dnhPilot.getFromContextMap("GRP_DESC") + "");
			}
		}

		try {
			// PILOT_DN goes on both the member and the group before activation, so later lookups
			// by PILOT_DN find this action. Links in the order waiting for this pilot are joined
			// afterwards.
			dnhPilot.setPropertyValue("PILOT_DN", dnString);
			groupAction.getTargetGroup().setPropertyValue("PILOT_DN", dnString);
			groupAction.activate(dnhPilot);
			patchDanglingLinks(dnhPilot);
		}
		catch (PropertyTypeException e) {
			//Only PILOT_DN is assigned from the DN here, so an error is unexpected
			throw new IllegalArgumentException(e.getMessage());
		}

		return groupAction;
	}

	private void patchDanglingLinks(FeatureMember dnhPilot) {
		patchDanglingLinksInOrder(dnhPilot);
	}

	/**
	 * Every non-deactivate station action in the order is scanned for ungrouped non-pilot DNH
	 * members with a DN whose LINK_DN equals this member's DN. Each one joins, and the scan
	 * recurses from it so chains fill in. For example, pilot 100, then A with LINK_DN 100, then B
	 * with LINK_DN A's DN: A joins first and B follows.
	 */
	private void patchDanglingLinksInOrder(FeatureMember dnh) {
		List stationActions = dnh.getOrder().getStationActions();
		String dnhDN = dnh.getDirectoryNumber();
		for (int i = 0; i < stationActions.size(); i++) {
			StationAction stnAction = (StationAction) stationActions.get(i);

			if (!stnAction.isDeactivate()) {
				List dnhMembers = stnAction.getTargetStation().getFeatureMembersOnStation("DNH");

				for (int j = 0; j < dnhMembers.size(); j++) {

					FeatureMember dnhMember = (FeatureMember) dnhMembers.get(j);
					if (dnhMember != dnh && !dnhMember.isInGroup() && !isPilot(dnhMember)) {
						String mbrLinkDN = dnhMember.getPropertyValue("LINK_DN");
						FeatureMember dnParent = dnhMember.findFeatureMember("DN");
						if (dnParent != null && !dnParent.getPropertyValue("DN").equals("") && mbrLinkDN.equals(dnhDN)) {
							joinGroup(dnhMember);
							patchDanglingLinksInOrder(dnhMember);
						}
					}
				}
			}
		}
	}

	/**
	 * Only links are reseated. Sequences are handed out in list order. When another member already
	 * follows the same LINK_DN, the joiner takes that member's slot. That member is relinked to
	 * the joiner's DN and moved one down, and the rest shift by one. Example: pilot P at 0 and A
	 * at 1 with LINK_DN P; J joins with LINK_DN P and gets 1, while A gets LINK_DN J and 2.
	 */
	private void patchGroupOnJoin(FeatureMember dnh) {
		int currentPosition;

		Group group = dnh.getGroup();

		if (isPilot(dnh) || dnh.getPropertyValue("PILOT").equals("")) {
			return;
		}

		GroupMember memberThatJoined = dnh.getGroupMember();

		String linkDN = dnh.getPropertyValue("LINK_DN");

		currentPosition = 0;
		for (Iterator i = group.getMembers().iterator(); i.hasNext(); ) {
			GroupMember member = (GroupMember) i.next();
			if (isPilot(member)) {
				member.setSequence(new Integer(currentPosition));
				currentPosition++;
				continue; 
			}

			String memberLinkDN = member.getPropertyValue("LINK_DN");

			if (memberLinkDN.equals(linkDN) && member.getFeatureMember() != dnh) {
				currentPosition = member.getSequence();

				try {
					group.ensureMembersLoaded();
					member.setPropertyValue("LINK_DN", dnh.getDirectoryNumber());
					memberThatJoined.setSequence(new Integer(currentPosition));
					currentPosition++;

					member.setSequence(new Integer(currentPosition));
					currentPosition++;

					while (i.hasNext()) {
						member = (GroupMember) i.next();
						// The joiner already holds its new sequence, so it is skipped while the
						// tail is renumbered.
						if (member != memberThatJoined) {
							member.setSequence(new Integer(currentPosition));
							currentPosition++;
						}
					}
				}
				catch (PropertyTypeException pExp) {
					throw new IllegalStateException("DNH:Unexpected " + pExp.getMessage());
				}
			}
			else {
				member.setSequence(new Integer(currentPosition));
				currentPosition++;
			}
		}

		// Both the member list and the member actions are re-sorted so that they match the new
		// sequence numbers.
		group.sortMembers();
		group.getAction().sortMemberActions();

	}

	public void leaveGroup(FeatureMember dnh) {

		if (!dnh.isInGroup()) {
			return;
		}

		GroupMember gm = dnh.getGroupMember();
		if ((gm == null) || (gm.getGroup() == null)) {
			return;
		}

		// The member is deactivated in the action of the group it belongs to, and that group is
		// repaired. If the order lookup finds a group action, it also gets the deactivate and the
		// repair.
		GroupAction groupAction = gm.getGroup().getAction();
		groupAction.deactivate(dnh);
		patchGroupOnLeave(gm, groupAction);

		GroupAction ga = getGroupActionForMember(dnh);
		if(ga != null){
			ga.deactivate(dnh);
			patchGroupOnLeave(gm, ga);
		}

	}

	private void patchGroupOnLeave(GroupMember leavingMember, GroupAction groupAction) {
		try {
			// An activate action with no member actions has nothing to repair.
			if (groupAction.getMemberActions().isEmpty() && groupAction.isActivate()) {
				return;
			} 

			Group group = groupAction.getTargetGroup();  
			if (group == null) {
				return;
			}

			// If the leaving member is the pilot, found by flag or by DN matching PILOT_DN, the
			// first member in the list is promoted and its DN becomes the group's PILOT_DN.
			if (isPilot(leavingMember) || leavingMember.getDirectoryNumber().equals(group.getPropertyValue("PILOT_DN"))) {
				group.ensureMembersLoaded();

				if (group.getMembers().size() > 0) {
					GroupMember firstLink = (GroupMember) group.getMembers().get(0); 
					String firstLinkDN = firstLink.getDirectoryNumber();
					firstLink.setPropertyValue("PILOT", "Y");
					group.setPropertyValue("PILOT_DN", firstLinkDN);
				}
			}
			else {
				String leavingMemberDN = leavingMember.getDirectoryNumber();

				for (Iterator i = group.getMembers().iterator(); i.hasNext(); ) {
					GroupMember member = (GroupMember) i.next();
					// A member that followed the leaving DN is relinked to the member just before
					// it in the list. A keep on it becomes a modify (code 1), so the new LINK_DN
					// is acted on.
					if (member.getPropertyValue("LINK_DN").equals(leavingMemberDN)) {
						int indexOfMember = group.getMembers().indexOf(member);
						GroupMember prevMember = (GroupMember) group.getMembers().get(indexOfMember - 1); 

						member.setPropertyValue("LINK_DN", prevMember.getDirectoryNumber());

						GroupMemberAction memberAction = member.getAction();

						if (memberAction.isKeep()) {
							// keep becomes modify
							memberAction.setActionTypeCode(1);
						}
					}
				}
			}

			// After either repair, members are renumbered from 0 and the first one is marked as
			// pilot.
			sequenceGroup(group);
		}
		catch (PropertyTypeException exp) {
			Log.error(exp);
			throw new IllegalStateException("DNH:Unexpected " + exp.getMessage());
		}
	}

	/**
	 * The order's own group actions are searched first. If none matches, the group is queried by
	 * customer, switch and DN at the order's processing date, the result is added to the order,
	 * and the search runs again. An OrderException is logged and null is returned.
	 */
	private GroupAction getGroupActionForPilot(FeatureMember dnhPilot) {
		GroupAction grpActionForPilot = null;
		grpActionForPilot = getGroupActionForPilotInOrder(dnhPilot); 
		if (grpActionForPilot != null) {
			return grpActionForPilot;
		}

		GroupFindCriteria criteria = buildCriteria(dnhPilot.getPkCustomer(), dnhPilot.getPKSwitch(), dnhPilot.getDirectoryNumber());

		Order order = dnhPilot.getOrder();

		ActionRequest queryRequest = new GroupActionQueryRequest(criteria, order.getProcessingDate());
		OrderComponentRequest request = order.createOrderComponentRequest();
		request.add(queryRequest);
		try {
			OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
			order.addComponents(components);
			grpActionForPilot = getGroupActionForPilotInOrder(dnhPilot);
		}
		catch (OrderException e) {
			Log.error(e);
		}

		return grpActionForPilot;
	}

	private GroupAction getGroupActionForPilotInOrder(FeatureMember dnhPilot) {
		String dnString = null; 

		// The DN feature's number is used when it exists, otherwise the stored PILOT_DN. A
		// deactivating action is matched on its source group and any other action on its target
		// group.
		FeatureMember dnFeatMember = dnhPilot.findFeatureMember("DN");
		if (dnFeatMember == null) {
			dnString = dnhPilot.getPropertyValue("PILOT_DN");
		}
		else {
			dnString = dnFeatMember.getPropertyValue("DN");
		}

		for (Iterator i = dnhPilot.getOrder().getGroupActions().iterator(); i.hasNext(); ) {
			GroupAction grpAction = (GroupAction) i.next();

			if (grpAction.isDeactivate()) {
				if ((grpAction.getSourceGroup().getPropertyValue("PILOT_DN").equals(dnString)))  {
					return grpAction;
				}
			}
			else {
				if ((grpAction.getTargetGroup().getPropertyValue("PILOT_DN").equals(dnString)))  {
					return grpAction;
				}
			}
		}

		return null;
	}

	private GroupAction getGroupActionForLink(FeatureMember dnhLink) {
		GroupAction groupActionForLink = null;

		groupActionForLink = getGroupActionForLinkInOrder(dnhLink);
		if (groupActionForLink != null) {
			return groupActionForLink;
		}

		String linkDN =	 dnhLink.getPropertyValue("LINK_DN");

		// With no LINK_DN, no service query is made.
		if (linkDN == null || linkDN.equals("")) {
			return null;
		}

		GroupFindCriteria criteria = buildCriteria(dnhLink.getPkCustomer(), dnhLink.getPKSwitch(), linkDN);
		ActionRequest queryRequest = new GroupActionQueryRequest(criteria, dnhLink.getOrder().getProcessingDate());
		OrderComponentRequest request = dnhLink.getOrder().createOrderComponentRequest();
		request.add(queryRequest);

		try {
			OrderComponents components = StationAdminManager.instance().getOrderComponents(request);

			// The order is extended only when the query returned at least one group action;
			// otherwise the result is null.
			if (components.getGroupActions().size() > 0) {
				dnhLink.getOrder().addComponents(components);
				return getGroupActionForLinkInOrder(dnhLink);
			}
		}
		catch (OrderException e) {
			Log.error(e);
			return null;
		}
		return null;
	}

	private GroupAction getGroupActionForLinkInOrder(FeatureMember dnhLink) {
		String linkDN = dnhLink.getPropertyValue("LINK_DN");
		for (Iterator i = dnhLink.getOrder().getGroupActions().iterator(); i.hasNext(); ) {
			GroupAction grpAction = (GroupAction) i.next();

			// Only DNH group actions are searched. A link belongs to the first one whose group has
			// a member with the DN named by LINK_DN.
			if (!grpAction.getGroupTypeCode().equals("DNH")) {
				continue;
			}

			Group group = null;
			if (grpAction.isDeactivate()) {
				group = grpAction.getSourceGroup();
			}
			else {
				group = grpAction.getTargetGroup();
			}

			for (Iterator gmIter = group.getMembers().iterator(); gmIter.hasNext(); ) {
				GroupMember gm = (GroupMember) gmIter.next();
				if (gm.getDirectoryNumber().equals(linkDN)) {
					return grpAction;
				}
			}
		}

		return null;
	}

	/**
	 * Determines the properties of a feature member on a copied station.
	 *
	 * @param copiedMember this feature member is the attached to the copied station
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		super.determinePropertiesOnStnCopy(copiedMember);
	}

	private GroupFindCriteria buildCriteria(Integer pkCustomer, Integer pkSwitch, String memberDN) {
		GroupFindCriteria criteria = new GroupFindCriteria();

		criteria.setPkCustomer(pkCustomer);
		criteria.setPkSwitch(pkSwitch);
		criteria.setMemberDN(memberDN);
		// The group type is always DNH, so the service lookups cannot return other group kinds.
		criteria.setGroupTypeCode("DNH");
		return criteria;

	}

	private void resetProperties(FeatureMember dnh) {
		try {
			// PILOT_DN is reset to its default, which detaches the member from its former pilot
			// number.
			dnh.setToDefaultValue("PILOT_DN");
		}
		catch (PropertyTypeException pExp) {
			throw new IllegalStateException("DLH:Unexpected exception");
		}
	}

	/**
	 * Sequences follow the current list order, 0 to n-1, and the member actions are re-sorted to
	 * match. If the group is not empty, its first member is marked as pilot.
	 */
	private void sequenceGroup(Group group) {
		List groupMembers = group.getMembers();
		for (int i = 0; i < groupMembers.size(); i++) {
			GroupMember groupMember = (GroupMember) groupMembers.get(i);
			groupMember.setSequence(new Integer(i));
		}
		group.getAction().sortMemberActions();
		if (!group.isEmpty()) {
			GroupMember pilot = (GroupMember) group.getMembers().get(0);
			try {
				pilot.setPropertyValue("PILOT", "Y");
			}
			catch (PropertyTypeException e) {
				Log.error(e);
			}
		}
	}

	private boolean isPilot(FeatureMember instance) {
		return instance.getPropertyValue("PILOT").equals("Y");
	}

	private boolean isPilot(GroupMember instance) {
		return instance.getPropertyValue("PILOT").equals("Y");
	}

	public void checkAction(int actionTypeCode, FeatureMember featureMember) throws RuleViolationException {
		// Members not in a group are not restricted here. Grouped members are checked by their
		// group's type.
		if (!featureMember.isInGroup()) {
			return;
		}

		Group group = featureMember.getGroup();

		group.getGroupType().checkAction(actionTypeCode, featureMember.getGroupMember());
	}
	
	/**
	 * @see strata.pswitch.dms100.feature.SimpleFeature#doFeatureCommandCheck(FeatureCommandIF,
	 *                                                                        SwitchConnection)
	 */
	public void doFeatureCommandCheck(FeatureCommandIF cmd, SwitchConnection con) {
		super.doFeatureCommandCheck(cmd, con); 

		FeatureAction action = cmd.getFeatureAction();

		if (!action.isActivate()) {
			return;
		}
	}
	
	
	
}
