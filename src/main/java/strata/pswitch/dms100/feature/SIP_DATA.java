/*
 * Implements the SIP data line feature rules for a switch provisioning tool. It validates a SIP
 * feature member's properties against the switch software generic, the station's line type, its
 * customer resource profile and a session-server password policy. It builds the change-feature
 * command text sent to the switch, and pushes extended directory numbers to an associated session
 * server through a user admin service. Property-change listeners registered in establishReferences
 * keep the SIP_DATA member in step with the station model and reset extended-DN validation. Two
 * flags set by the inner listeners are read and cleared on the next validate call. When the
 * session-server call fails, processSpecific stores a rollback message before rethrowing.
 */
package strata.pswitch.dms100.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.user.UserDNDO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.Action;
import strata.common.bo.CallListEntry;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PersisterException;
import strata.common.bo.PropertyType;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.db.DBUtil;
import strata.common.gui.SipSubdomainEditor;
import strata.common.property.GroupType;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Feature handler for SIP_DATA; the two boolean flags live on the handler, not on a feature
 * member, so validate sees any domain or subdomain events that arrived since the previous validate
 * call.
 */
public class SIP_DATA extends SimpleFeature {

	static final long serialVersionUID = -3040946070638059202L;

	public static final String SIP_PHONE_RES = "SIP_Phone_RES";
	public static final String SIP_PHONE = "SIP_Phone";
	public static final String IBN = "IBN";
	public static final String RES = "RES";

	private static final String EXTENDED_DATA = "EXTENDED_DNs";
	private static final String EXTENDED_DNs_VALIDATED = "EXTENDED_DNs_VALIDATED";
	public static final String FEATURE_SIP_DATA = "SIP_DATA";

	public static final String PROPERTY_SIP_PACKAGE = "SIP_PACKAGE";
	public static final String PROPERTY_SIP_PASSWD = "SIP_PASSWD";
	public static final String PROPERTY_SIP_PMC_PASSWD = "SIP_PMC_PASSWD";
	// constant used to check if user has changed data for the SIP Password in the user interface
	public static final String SIP_PASSWORD_OBFUSCATE_STRING = "******";
	
	/**
	 * Set by SipDomainChangeActionListener, or by validate when it fills in a lone domain choice;
	 * validate reads and clears it to re-set subdomain, location and package.
	 */
	private boolean initDomainConfigSw = false;
	/**
	 * Set when the subdomain editor reports a non-empty value; validate clears it after re-setting
	 * the package.
	 */
	private boolean initSubdomainConfigSw = false;
	
	/**
	 * Any action from the domain control raises the flag, whatever the new value is.
	 */
	public class SipDomainChangeActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			initDomainConfigSw = true;
		}
	}
	
	public class SipSubdomainChangeActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only events from a SipSubdomainEditor with a non-empty value count, so clearing the
			// subdomain leaves the flag as it was.
			if (e.getSource() instanceof SipSubdomainEditor) {
				SipSubdomainEditor target = (SipSubdomainEditor)e.getSource();
				if (target.getValue() != null && target.getValue().toString().length() > 0)
				initSubdomainConfigSw = true;				
			}
		}
	}
	
	/**
	 * Both events are dispatched to propertyChange below, which tells them apart by property name.
	 */
	public void establishReferences(Map map) {
		SwitchTypeBO switchTypeBO = getSwitchType();
		
		// listen when a station gets changed to a SIP_Phone so we can activate the SIP feature.
		switchTypeBO.addPropertyChangeListener("station.model", this);
		switchTypeBO.addPropertyChangeListener("DMS100.SIP_DATA.PROPERTY_CHANGE", this);
	}
	
	/**
	 * Checks run in a fixed order: fill or clear the URI domain, check the profile, apply the
	 * password policy, re-set dependent properties if a flag is set, then check the generic,
	 * deactivation, line type, station model, the DPL feature and finally the extended DNs.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		
		String uriValue = null;	
		Property prop = instance.getProperty("SIP_URI");
		String domainValue = null;
		if( prop != null ) {
			uriValue = prop.getValue();
			if( uriValue != null ) {
				domainValue = StringUtil.getDomain(uriValue);
			}
		}
		
		// With no domain in the URI, a property offering exactly two enum values takes the second
		// as its domain; for example, enum values [x, example.org] give SIP_URI "@example.org" and
		// raise initDomainConfigSw. Any other count clears the URI.
		if( domainValue == null ) {
			Collection col;
			try {
				col = ((FeaturePropertyMember)instance.getProperty("SIP_URI")).getEnumValues();
				if(col.size() == 2) {
					instance.getProperty("SIP_URI").setValue("@"+(String)col.toArray()[1]);
					domainValue = (String)col.toArray()[1];
					initDomainConfigSw = true;
				}
				else {
					instance.getProperty("SIP_URI").setValue(null);
				}
			} catch (PropertyTypeException e) {
				Log.error(e,"couldn't set domain");
			}			
		}

        // Runs after the fill-in above, so the profile check sees a URI domain that was just
        // assigned.
        validateFeaturesFromCRP(instance);

		// The policy is fetched only for a non-empty password, and its three ints are read as
		// minimum length, digits and letters; with policy {8, 2, 2}, the password "abcdefg1"
		// passes the length test but fails because it has one digit.
		String password = instance.getPropertyValue(PROPERTY_SIP_PASSWD);
		if (StringUtil.isNotEmpty(password)) {
			// get the session server password policy information
			int[] policy = OPIManager.getPasswordPolicyAdminService(instance.getPkSwitch())
					.getA2PasswordPolicy(domainValue);
			int minLength = policy[0];
			int minDigits = policy[1];
			int minChars = policy[2];
			assertFalse((password.length() < minLength), "VLD_PASS_LENGTH", new String[] {minLength+""});
			assertFalse((StringUtil.countDigits(password) < minDigits), "INVALID_A2_PASSWORD",
					new String[] { minDigits + "", minChars + "" });
			assertFalse((StringUtil.countAlphaChars(password) < minChars), "INVALID_A2_PASSWORD",
					new String[] { minDigits + "", minChars + "" });
		}
		
		// The flag is cleared before the work, so an exception below still leaves it off.
		// Re-assigning a property its own value is done only when the value is non-blank and the
		// property is editable.
		if( initDomainConfigSw ) {
			initDomainConfigSw = false;
			// re-set the subdomain, location and package properties so they get reinitialized
			try {
				if( !instance.getPropertyValue("SIP_SUBDOMAIN").trim().equals("")
						&& instance.getProperty("SIP_SUBDOMAIN").isEditable() ) {
					instance.getProperty("SIP_SUBDOMAIN").setValue(
							instance.getProperty("SIP_SUBDOMAIN").getValue());
				}
				if( !instance.getPropertyValue("SIP_LOCATION").trim().equals("")
						&& instance.getProperty("SIP_LOCATION").isEditable() ) {
					instance.getProperty("SIP_LOCATION").setValue(
							instance.getProperty("SIP_LOCATION").getValue());
				}
				if( !instance.getPropertyValue("SIP_PACKAGE").trim().equals("")
						&& instance.getProperty("SIP_PACKAGE").isEditable() ) {
					instance.getProperty("SIP_PACKAGE").setValue(
							instance.getProperty("SIP_PACKAGE").getValue());
				}
			} catch (PropertyTypeException e) {
				Log.error(e,"couldn't reinit domain parms");
			}
		}
		// Same re-set as above, limited to the package, after a non-empty subdomain was chosen.
		if( initSubdomainConfigSw ) {
			initSubdomainConfigSw = false;
			// re-set the package property so it gets reinitialized
			try {
				if( !instance.getPropertyValue("SIP_PACKAGE").trim().equals("")
						&& instance.getProperty("SIP_PACKAGE").isEditable() ) {
					instance.getProperty("SIP_PACKAGE").setValue(
							instance.getProperty("SIP_PACKAGE").getValue());
				}
			} catch (PropertyTypeException e) {
				Log.error(e,"couldn't reinit subdomain parms");
			}
		}
		
		// the switch generic must be SN08 / ISN08 or later.
		String generic = instance.getSwitchSummary().getSwitchGeneric();
		// Passes when an international generic is not pre-ISN08, or when a non-international
		// generic is not pre-SN08.
		assertTrue(((DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreISN08(generic)) ||
				(!DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreSN08(generic))),
				"GENERIC_REQUIRED", new String[] { instance.getFeatureCode(), "SN08, ISN08" });

		// the feature cannot be deactivated on a station modify
		StationAction stAct = instance.getStation().getStationAction();
		// Templates skip this check, so a template may drop the feature during a modify.
		if (!instance.getStation().isTemplate()) {
			assertFalse((stAct.isModify() && instance.isBeingDeactivated()), 
					"VLD_CANNOT_DELETE_FEATURE", new String[] {instance.getFeatureCode()});
		}

		// validate the line type is 1FR, RES or IBN.
		String lcc = instance.getParentKey().getParentStation().getStationTypeCode();

		// Line class codes are compared ignoring case; any code other than these three is
		// rejected.
		assertTrue( (lcc.equalsIgnoreCase("1FR") || lcc.equalsIgnoreCase("RES") || lcc.equalsIgnoreCase("IBN")), 
				"VLD_SIP_UNSUPPORTED_STATION", new String[]{instance.getFeatureCode()});
		
		Station station = instance.getStation();

		// Get the (old) model from the station
		String stationModel = station.getStationModelCode();
		// Get the line type
		String stationTypeCode = station.getStationTypeCode();
		// Get the client from the the attribute
		String sipClientModel = (String) instance.getPropertyValue("SIP_CLIENT_TYPE");
		String newStationType = "";
		// Find out if the SIP client is a known station model.
		Collection models = SwitchTypeManager.getStationModels("DMS100");
		// Walks every station model of the switch type; on a case-insensitive match with
		// SIP_CLIENT_TYPE, the station model is set to the client type and the loop stops.
		boolean contains = false;
		for (Iterator iter = models.iterator(); iter.hasNext();) {
			strata.common.bo.StationModel sm = (strata.common.bo.StationModel) iter.next();
			if (sipClientModel.equalsIgnoreCase(sm.getCode())) {
				contains = true;
				// We have a SIP client. Ensure station is set with the same station model
				if (!stationModel.equalsIgnoreCase(sipClientModel)) {
					// station model != new sip client model. correct it.
					station.setStationModelCode(sipClientModel);
				}
				break;
			}	
		}
		
		// If not found, set station model to the generic: SIP_Phone for ibn, SIP_Phone_RES for res.
		if (instance.isBeingActivated()
				&& (IBN.equals(instance.getStation().getStationModelCode()) || RES.equals(instance.getStation().getStationModelCode())) 
				&& !contains ) { 
			// Reached only on activation, when the station model is exactly IBN or RES and no
			// client model matched. The line type picks SIP_Phone or SIP_Phone_RES, and a 1FR line
			// leaves newStationType empty, so its model is unchanged.
			if (IBN.equalsIgnoreCase(stationTypeCode)) {
				newStationType = SIP_PHONE;
			} else if (RES.equalsIgnoreCase(stationTypeCode)) {
				newStationType = SIP_PHONE_RES;				
			}
			if (!StringUtil.isEmpty(newStationType) && 
				!stationModel.equalsIgnoreCase(newStationType)) {
					station.setStationModelCode(newStationType);
			}
		}		

		// make sure we have a DPL feature on the station.
		assertTrue((instance.getParentKey().getParentStation().isFeatureMemberPresent("DPL")), 
				"VLD_RQ_FEA", new String[]{FEATURE_SIP_DATA, "DPL"});

		// Runs last, so the extended DNs, with their database query, are checked only after every
		// earlier rule passed.
		validateExtendedDNs(instance);
	}
	
	private void validateFeaturesFromCRP(FeatureMember instance) throws RuleViolationException {
		CustomerResourceProfile crp = null;
		String sipURI = instance.getPropertyValue("SIP_URI");
		String subdomainValue = instance.getPropertyValue("SIP_SUBDOMAIN");
		String domainValue = "";
				
		if( StringUtil.isNotEmpty(sipURI)){
			domainValue = StringUtil.getDomain(sipURI);
		}
		crp = instance.getStationCustomerResourceProfile();
		
		if (crp != null) {
			crp.getDomain();

			// Check subdomain
			if (subdomainValue != null && !"".equalsIgnoreCase(subdomainValue)) {
				// SubDomain is not null, check in the ASSIGNED domains
				ArrayList<String> validDomains = crp.getAssignedDomainNames();
				if (!validDomains.contains(subdomainValue)) {
					throwRuleViolation("VLD_DOMAIN_NOT_IN_PROFILE", new String[]{crp.getResourceProfileName()});
				}
			} else if (StringUtil.isNotEmpty(domainValue)) {
				// subdomain is null, check the domain value of the sipuri
				String crpRootDomain = A2DomainUtils.getRootDomain(crp.getDomain_sid()).getName();
				if (StringUtil.isNotEmpty(crpRootDomain) && !domainValue.equalsIgnoreCase(crpRootDomain)) {
					throwRuleViolation("VLD_DOMAIN_NOT_IN_PROFILE", new String[]{crp.getResourceProfileName()});
				}
			} 
		}
	}
		
	/**
	 * Registers this member as command delegator on each DN, DLH or MLH member being activated
	 * with it. A message is returned only when hasA2DataChanged reports different extended DNs;
	 * otherwise the result is null.
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		FeatureMember dn;
		dn = instance.findFeatureMember("DN");
		if (dn != null && dn.isBeingActivated()) {
			dn.addCommandDelegator(instance);
		}
		FeatureMember dlh;
		dlh = instance.findFeatureMember("DLH");
		if (dlh != null && dlh.isBeingActivated()) {
			dlh.addCommandDelegator(instance);
		}

		FeatureMember mlh;
		mlh = instance.findFeatureMember("MLH");
		if( mlh != null && mlh.isBeingActivated() ) {
			mlh.addCommandDelegator(instance);
		}
		
		if (hasA2DataChanged(instance)) {
			return new StringSwitchMessage("chf extended DNs");
		}
		return null;
	}
	
	/**
	 * The command is the prefix below, then the changed properties, then the text from
	 * getModifyMessageSuffix.
	 */
	protected SwitchMessage getModifyMessage(FeatureMember fm) {
		StringBuffer command = new StringBuffer(100);
		command.append(getModifyMessagePrefix(fm));
		appendModifyPropertyMembers(command, fm);
		command.append(getModifyMessageSuffix(fm));
		return new StringSwitchMessage(command.toString());
	}
	
	/**
	 * On station copy, the PMC password and extended DNs are reset to defaults unless they hold
	 * macros. SIP_URI is reset only when it contains '@', its user part is not a macro and the
	 * copy's station is not a template; a URI without '@' is kept. Failures are rethrown as
	 * IllegalStateException.
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		try {
			Iterator i = copiedMember.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();
				if (p.getName().equals(PROPERTY_SIP_PMC_PASSWD)) {
					if (PropertyType.isMacro(p.getValue())) {
						// value is a macro so do not replace it. 
						// iterate to next property
						continue;
					}
					copiedMember.setToDefaultValue(p.getName());
				} else if (p.getName().equals(EXTENDED_DATA)) {
					if (PropertyType.isMacro(p.getValue())) {
						// value is a macro so do not replace it. 
						// iterate to next property
						continue;
					}
					copiedMember.setToDefaultValue(p.getName());
				}
				else if (p.getName().equals("SIP_URI")) {
					int index = p.getValue().indexOf('@');
					boolean isTemplate = copiedMember.getStation().isTemplate;
					if (index > -1) {
						boolean isMacro = PropertyType.isMacro(p.getValue().substring(0, index));					    
						// if value is not a macro, set to default value
						if (!isMacro && !isTemplate) {
							copiedMember.setToDefaultValue(p.getName());
						}
					} 
				}
			}
		} catch (PropertyTypeException pExp) {
			throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
		}
	}
	
	/**
	 * With no action, everything the superclass allows is editable except client type and URI.
	 * With an action: a template's SIP password is blanked and locked, other template properties
	 * stay editable, and client type and URI lock when the station is not activating (or the order
	 * is a switch synch) and the line feature is not changing. URI, package, location and
	 * subdomain are then editable only when they have enum values.
	 */
	public boolean isPropertyEditable(FeaturePropertyMember fpm) {
	    if (!super.isPropertyEditable(fpm)) return false;
	    
	 	FeatureMember fm = fpm.getFeatureMember();
	 	if (fm.getAction() == null) {
	 		if ((fpm.getFeaturePropertyCode().equals("SIP_CLIENT_TYPE"))
					|| (fpm.getFeaturePropertyCode().equals("SIP_URI")))
			{
				return false;
			}
	 	    return true;
	 	} else {
			// initialize SIP_PASSWD for SIP_DATA of template user to blank value.
			if (fpm.getStation().isTemplate() && fpm.getFeaturePropertyCode().equals(SIP_DATA.PROPERTY_SIP_PASSWD)){
				try {
					// Asking about editability has a side effect here: each call clears a
					// template's password.
					fpm.setValue("");
				} catch (PropertyTypeException e) {
					Log.error(e, "Error blanking out the SIP_PASSWD of SIP_DATA.");
				}
				return false;
			}
				
			// special cases for template where user need to set initial value for all properties.
	        if (fpm.getStation() != null && fpm.getStation().isTemplate()) return true;
			
	        FeatureAction ftAct = fpm.getFeatureMember().getAction();
			if ( ftAct != null && ( !ftAct.getStationAction().isActivate() || ftAct.getOrder().isSwitchSynchOrder() ) 
					&& !fpm.getFeatureMember().isLineFeatureChanging(1))
	            if ((fpm.getFeaturePropertyCode().equals("SIP_CLIENT_TYPE"))
						|| (fpm.getFeaturePropertyCode().equals("SIP_URI")))
	            {
	                return false;
			    }

	        if (!( fpm.getFeaturePropertyCode().equals("SIP_URI")  || 
	    		 (fpm.getFeaturePropertyCode().equals("SIP_PACKAGE") ) || 
	    		 (fpm.getFeaturePropertyCode().equals("SIP_LOCATION") ) || 
	    		 (fpm.getFeaturePropertyCode().equals("SIP_SUBDOMAIN") )) || 
	    		 (fpm.getEnumValuesSize() != 0))
	        	return true;
			return false;
		}
	}
	
	/**
	 * Overrides the method in <code>SimpleFeature</code>.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
	    // SIP_SUBDOMAIN is required only from SN09U on, or from ISN09U for international generics;
	    // other properties follow the rules below.
	    if(propertyDef.getName().intern() == "SIP_SUBDOMAIN"){
			String generic = instance.getSwitchSummary().getSwitchGeneric();
			 boolean isPreSN09  ;
			 if(DMSSwitchType.isInternationalGeneric(generic)){
				 isPreSN09 = DMSSwitchType.isPreISN09U(generic);
			 }else{
				 isPreSN09 = DMSSwitchType.isPreSN09U(generic);
			 }
			return !isPreSN09;
	    }
	    	
		  String propertyName = propertyDef.getName();
		  String switchGeneric = instance.getSwitchSummary().getSwitchGeneric();
			  
	      // Timezone, PMC password and voice-mail server are optional when either pre-CVM12 test
	      // is true. Otherwise the voice-mail server is also optional from CVM14 on when
	      // ENABLE_SIP_SERVICES is set, and the package is required only when SIP services are
	      // off; with services on and a CVM14 or later generic, neither SIP_VMSERVER nor
	      // SIP_PACKAGE is required.
	      if( (propertyName.equals("SIP_TIMEZONE") || 
	    	 (propertyName.equals("SIP_PMC_PASSWD")) ||
	    	 (propertyDef.getName().equals("SIP_VMSERVER"))) &&
	    	 (DMSSwitchType.isPreCVM12(switchGeneric) || DMSSwitchType.isPreICVM12(switchGeneric))){
	         	return false;
	       } else {
	    	   // verify that the SIP services are enabled
		    	boolean sipServicesEnabled = DBUtil.getBoolean(instance.getSwitchSummary().getProperty("ENABLE_SIP_SERVICES"));
		    	if (propertyName.equals("SIP_VMSERVER")) {
			  		boolean pre14 = ((DMSSwitchType.isPreCVM14(switchGeneric) || DMSSwitchType.isPreICVM14(switchGeneric)));
			  		if (!pre14  && sipServicesEnabled) {
			  			return false;	
			  		}
	      		} 
	    	   	if (propertyDef.getName().intern() == "SIP_PACKAGE") {
	    	   		return !sipServicesEnabled;
	    	   	}
		    	return true;
	       }
	}
	

	/**
	 * Override the method for Action SIP_DATA GUI, to handle uniquely with modify action.
	 */	
	protected String getModifyMessagePrefix(FeatureMember instance) {
		// For a station terminal T, the prefix is "chf $ T SIP_DATA ".
		StringBuffer prefix = new StringBuffer(100);
		prefix.append("chf $ "); // when in FA form, $ macro is symbol for line.
		prefix.append(instance.getStation().getTerminal());
		prefix.append(" SIP_DATA "); // station maintenance command for SIP_DATA.
		
		return prefix.toString();
	}
	

    /**
     * Append the changed member properties for modification message
     *
     * @param sb the command being built
     * @param fm the feature member being modified
     */	
	protected void appendModifyPropertyMembers(StringBuffer sb, FeatureMember fm) {
		// Only properties that differ from the action's source member are looked at. Passwords
		// that are blank or the masked placeholder are skipped. Package, location, timezone and
		// voice-mail server are appended as " NAME value" when non-blank and otherwise sent as
		// nothing. Other properties such as SIP_URI, SIP_CLIENT_TYPE or EXTENDED_DNs are never
		// appended. For example, changing only SIP_LOCATION to L1 adds " SIP_LOCATION L1 $ ".
		Iterator i = fm.getProperties().iterator();
		while(i.hasNext()) {
			FeaturePropertyMember p = (FeaturePropertyMember)i.next();

			if( !didItChange( fm, p.getName() ) )
			{
				continue;
			}
			if ((p.getName().equals(PROPERTY_SIP_PASSWD) || p.getName().equals(PROPERTY_SIP_PMC_PASSWD)) &&
					((p.getValue().equalsIgnoreCase(SIP_PASSWORD_OBFUSCATE_STRING)) || (p.getValue().equals("")))) {
					continue;
			} else	if ((p.getName().equals("SIP_PACKAGE") ||
				(p.getName().equals("SIP_LOCATION")   ||
				(p.getName().equals("SIP_TIMEZONE")) || 
				(p.getName().equals("SIP_VMSERVER"))))) { 
	    			if (p.getValue() != null && !p.getValue().equals("")) {	
						sb.append(" " + p.getName() + " " + p.getValue());
						continue;
	    			} else {
		        		// Do not send anything if the value for these props is blank.
	    				continue;	        		
	    			}  	
			} if (p.getName().equals("SIP_SUBDOMAIN")) {
					if (p.getValue() != null && !p.getValue().equals("")) {
						sb.append(" " + p.getName() + " " + p.getValue());
						continue;
					}
					String oldDomain = fm.getAction().getOriginalFeatureMember().getPropertyValue("SIP_SUBDOMAIN");
					if (!StringUtil.isEmpty(oldDomain)) {
						String rootDomain = fm.getPropertyValue("SIP_URI");
						int index = rootDomain.indexOf("@");
						rootDomain = rootDomain.substring(index+1);
						sb.append(" " + p.getName() + " " + rootDomain);
						continue;
					}		
			}

			// only the passwords are sent among the remaining properties
			if (p.getName().equals(PROPERTY_SIP_PASSWD) || p.getName().equals(PROPERTY_SIP_PMC_PASSWD)) {
				// Reached only by properties not skipped above, which leaves just passwords that
				// are non-blank and not the placeholder.
				sb.append(" " + p.getName() + " " + p.getValue());
			}
		}
		// The trailing " $ " closes the property list before the suffix is added.
		sb.append(" $ ");
	}
	
	/**
	 * Generate a deactivation command for the station, based on its line feature.
	 *
	 * @param fm the SIP_DATA feature member.
	 * @return the delete message of the line feature, or null if there is no line feature.
	 */
	private SwitchMessage getStationDeactivateCommand(FeatureMember fm) {
		
		// Asks the line feature's own feature class for its delete message; any line feature code
		// other than DN or DLH is cast to MLH. The result is null when the station has no line
		// feature.
		SwitchMessage sm = null;
		FeatureMember lineFeatureMember = fm.getParentKey().getLineFeature();
		
		if (lineFeatureMember != null) {
			SwitchFeature swFeature = (SwitchFeature)lineFeatureMember.getFeature();				
			swFeature.getFeature();
			if (lineFeatureMember.getFeatureCode().equals("DN")) {
				DN dn = (DN)swFeature.getFeature();
				sm = dn.getDeleteMessage(lineFeatureMember);
			} else if (lineFeatureMember.getFeatureCode().equals("DLH")) {
				DLH dlh = (DLH)swFeature.getFeature();
				sm = dlh.getDeleteMessage(lineFeatureMember);
			} else {
				MLH mlh = (MLH)swFeature.getFeature();
				sm = mlh.getDeleteMessage(lineFeatureMember);
			}
		}
		return sm;
	}
	

	/**
	 * Every property must be non-empty except as follows. Timezone, PMC password, voice-mail
	 * server and extended DNs are never checked. The subdomain is required only when the profile's
	 * domain resolves to a subdomain on the associated session server. The URI needs both a domain
	 * and a user part. Package and password are relaxed when not activating. The first failure
	 * throws VLD_REQPRP.
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		
		// No need to validate for switch synch or verify orders.
		if (instance.getOrder().isSwitchSynchOrder()  || instance.getOrder().isVerifyOrder()) return;

	    Iterator i = instance.getProperties().iterator();
	    while(i.hasNext()) {
	        Property p = (Property)i.next();
	        if (p.getName().equals("SIP_TIMEZONE") || 
	        		p.getName().equals("SIP_PMC_PASSWD") || 
	        		p.getName().equals("SIP_VMSERVER")) {
	        	continue;
	        } else if (p.getName().equals("EXTENDED_DNs")) {
	        	continue;
	        } else if (p.getName().equals("SIP_SUBDOMAIN")) {
	        	// the subdomain is required if the profile domain is a subdomain
	        	if (p.valueEquals("")) {
					CustomerResourceProfile crp = null;
					crp = instance.getStationCustomerResourceProfile();
					if (crp != null) {
						String crpDomainValue = crp.getDomain();
						SwitchSummary a2Summary = OPIManager.getInstance().
								getAssociatedA2SummaryByPkSwitch(instance.getPkSwitch());
						A2Domain a2Domain = A2DomainUtils.getDomain(crpDomainValue, a2Summary);
						if (a2Domain != null && a2Domain.isSubDomain()) {
							FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
					        throw new RuleViolationException(msg);
						}
					}
	        	}
	        } 	else if (p.getName().equals("SIP_URI")) {
	        	// Each URI failure names a different property in the message: SIP_URI when blank,
	        	// SIP_URI_DOMAIN without a domain, SIP_URI_USER without a user part.
	        	if (p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
			        throw new RuleViolationException(msg);
	        	} else if (StringUtil.getDomain(p.getValue()) == null || 
	        			StringUtil.getDomain(p.getValue()).equals("")) {
					 FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {"SIP_URI_DOMAIN", instance.getFeatureCode()});
					 throw new RuleViolationException(msg);	        		
	        	} else if (StringUtil.getDomainUser(p.getValue()) == null || 
	        			StringUtil.getDomainUser(p.getValue()).equals("")) {
			        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {"SIP_URI_USER", instance.getFeatureCode()});
					throw new RuleViolationException(msg);	        		
	        	}	        	
	        } else if (p.getName().equals("SIP_PACKAGE") && !instance.isBeingActivated() ) {
	    		// The Sip package is required before CVM13, or when the line feature is changing.
	        	
                String generic = instance.getSwitchSummary().getSwitchGeneric();
                // Reached only when not activating (an activating member falls to the general rule
                // below). The package is then required before CVM13, or before ICVM13 for
                // international generics, or when the line feature is changing.
                boolean isPreCVM13 = true;
                if (DMSSwitchType.isInternationalGeneric(generic)) {
                    isPreCVM13 = DMSSwitchType.isPreICVM13(generic);
                } else {
                    isPreCVM13 = DMSSwitchType.isPreCVM13(generic);
                } 
			    if (isPreCVM13 || instance.isLineFeatureChanging(1)) {
		        	if (p.valueEquals("")) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
				        throw new RuleViolationException(msg);	        		
		        	}
			    }
	        } else if ( p.getName().equals(PROPERTY_SIP_PASSWD) && !instance.isBeingActivated()) {
	        	// when not activating, the password is only required if the line feature is changing
	        	if( instance.isLineFeatureChanging(1) &&
	        			( p.valueEquals("") || p.valueEquals(SIP_PASSWORD_OBFUSCATE_STRING)) )
	        	{
					// Reached when not activating, the line feature is changing and the password
					// is blank or the placeholder. On activation the password falls to the general
					// rule below, which accepts the placeholder as a value.
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
			        throw new RuleViolationException(msg);	        		
	        	}
	        } else {
	        	// if the value is empty..complain.
	        	if (p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
			        throw new RuleViolationException(msg);
	        	}
	        }
	    }
	}

	/**
	 * Leaves every property as it is; this feature assigns no defaults.
	 */
	public void setDefaultValues(FeatureMember fm) {
	}
	
	/**
	 * Handles the two events registered in establishReferences. For a station model change on an
	 * activating station, SIP_DATA is activated or deactivated to match whether the new model is a
	 * SIP model; stations whose action is not an activation are ignored.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		
		if(e.getPropertyName().equals("station.model")) {
			Station st = (Station)e.getSource();
			if (st == null || st.getStationAction() == null) {
				return;
			}
			if (st.getStationAction().isActivate()) {
				strata.common.bo.StationModel model = SwitchTypeManager.getStationModel("DMS100", st.getStationModelCode());
				if (!Station.isSIPStation(model)) {
					// the station is not a sip station; ensure the SIP_DATA is deactivated.
					if (st.findFeatureMember(1,"SIP_DATA") != null) {
						st.getStationAction().deactivate(1,"SIP_DATA");					
					}
				} else {
					// the station is a sip station; ensure the SIP_DATA is activated.
					if (st.findFeatureMember(1,"SIP_DATA") == null) {
						st.getStationAction().activate(1,"SIP_DATA", new String[]{});
					}
				}
			} 
		} else if(e.getPropertyName().equals("DMS100.SIP_DATA.PROPERTY_CHANGE") && e instanceof FeatureActionPropertyChange) {
			FeaturePropertyMember propertyMember = ((FeatureActionPropertyChange)e).getFeaturePropertyMember();
			String propertyName = propertyMember.getName();
			// Any edit to the extended DNs resets the validated marker in the member's context
			// map, so validateExtendedDNs checks the profile and the server again.
			if (EXTENDED_DATA.equals(propertyName)) {
				
				if (((FeatureActionPropertyChange)e).getSource() instanceof FeatureAction) {
					FeatureAction featureAction = (FeatureAction)((FeatureActionPropertyChange)e).getSource();
					
					FeatureMember featureMember = featureAction.getFeatureMember();
					featureMember.putInContextMap(EXTENDED_DNs_VALIDATED, Boolean.valueOf(false));
				}
			} else if ("SIP_SUBDOMAIN".equals(propertyName)) {
				// Applies only when the source member's station has a group feature. A subdomain
				// that differs from the source member's value sends a deactivate-group event and
				// adds the warning once; setting it back to the source value sends the cancel
				// event.
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)e;
				FeatureAction featureAction = (FeatureAction)((FeatureActionPropertyChange)e).getSource();
				if (featureAction.getSourceFeatureMember() != null && 
						GroupType.hasDMS100GroupFeature(featureAction.getSourceFeatureMember().getStation())) {
					if (!e.getNewValue().
							equals(featureAction.getSourceFeatureMember().getPropertyValue("SIP_SUBDOMAIN"))) {
						propertyMember.getFeatureMember().propertyChange(generateGroupDeactivateEvent(fapc.getFeatureAction(),e));
						FeatureActionMsg msg = new FeatureActionMsg("WARNING_DEACTIVATE_GROUP");
						if (!propertyMember.getFeatureMember().getAction().getFeatureActionMessages().contains(msg)) {
							propertyMember.getFeatureMember().getAction().add(msg);
						}
					} else {
						propertyMember.getFeatureMember().propertyChange(generateCancelGroupDeactivateEvent(fapc.getFeatureAction(),e));						
					}
				
				}
				
				
			}
		}
	}

	/**
	 * Returns null for actions that are not feature actions, or when the lookup throws; the error
	 * is logged, not rethrown.
	 */
	protected SwitchSummary lookupA2Summary(Action action) {
		SwitchSummary a2Summary = null;
		if (action instanceof FeatureAction) {
			FeatureAction fa = (FeatureAction) action;
			try {
				a2Summary = OPIManager.getInstance().
						getAssociatedA2SummaryByPkSwitch(fa.getStationAction().getPkSwitch());
			} catch (Exception e) {
				Log.error(e, "Error looking up SessionServer Summary for switch: " + fa.getStationAction().getPkSwitch());
			}
		} 
		return a2Summary;
	}
	

	/**
	 * Support interaction with OPI/SessionServer  
	 */
	public void processSpecific(FeatureAction featureAction) 
			throws ProvisioningException, RemoteException {
		// Does nothing without an associated session server and acts only on activate or modify. A
		// failed server lookup is logged and treated as no server.
		SwitchSummary a2Summary = null;		
		
		String sipURI = featureAction.getProperty("SIP_URI").getValue();			
		try {
			a2Summary = OPIManager.getInstance().
					getAssociatedA2SummaryByPkSwitch(
							featureAction.getStationAction().getPkSwitch());
		} catch (Exception e) {
			Log.error(e, "Error looking up SessionServer Summary for switch: " 
					+ featureAction.getStationAction().getPkSwitch());
		}
		
		// if no session server exists, just return.
		if (a2Summary == null) {
			return;
		}
        
		// for activate or modify, add/change DNs
		if (featureAction.isActivate() || featureAction.isModify()) {	
			// if issuing a provisioning error (exception), we need to rollback.
			FeatureMember mem = featureAction.getFeatureMember().findFeatureMember("SIP_DATA");
			// actionType 0 means activate and 1 means modify; rollback uses it to choose between
			// deleting the line and resending the original settings.
			int actionType = 0;
			if (featureAction.isModify()) {
                actionType = 1;
            }

			// Null and empty entries of the parsed extended DN list are dropped; a parse failure
			// is logged and leaves the list empty.
			ArrayList<String> dnList = new ArrayList<String>();
			String xmlDNs = featureAction.getFeatureMember().getPropertyValue(EXTENDED_DATA);
			String[] dns = null;
			try {
				dns = CallListUtils.getCallListEntryDNvalues(xmlDNs);
			} catch (Exception e) {
				Log.error(e, "SIP Data couldn't retrieve extended DNs list");
			}
			if (dns != null) {
				for(String dn : dns){
					if (dn != null && dn.length() > 0) {
						dnList.add(dn);
					}
				}							
			}

			// The station's own DN is added last only when the member has a DN and no MDN; two
			// extended DNs plus a unique DN give a three-element array with the station DN at
			// index 2.
			boolean uniqueDN = isUniqueDN(featureAction.getFeatureMember());

			// call to A2 and set the user's DNs; the station DN is added if unique.
			int extendedDataSize = dnList.size();
			if (uniqueDN) {
				extendedDataSize += 1;
			}
			UserDNDO[] exDataArray = new UserDNDO[extendedDataSize];
			int i;
			for(i=0; i<dnList.size();i++){
				exDataArray[i] = new UserDNDO(dnList.get(i));
			}
			if (uniqueDN) {
				// After the loop, i equals dnList.size(), which is the spare last slot reserved
				// above.
				exDataArray[i] = 
					new UserDNDO(featureAction.getTargetFeatureMember().getDirectoryNumber());
			}

			try {
				// An empty array removes the user's numbers on the server; otherwise the array
				// replaces them, keyed by the SIP URI.
				if (!uniqueDN && exDataArray.length == 0) {
					// no DNs left, remove the user's directory numbers
			        OPIServiceManager.getUserAdminService(a2Summary).
			        removeUserDirectoryNumber(new UserNaturalKeyDO(sipURI));
				} else {
					OPIServiceManager.getUserAdminService(a2Summary).
					setUserDirectoryNumber(new UserNaturalKeyDO(sipURI), exDataArray);
				}
			} catch (ProvisioningException pe) {
				// The rollback message is stored before rethrowing; for a modify, the fault text
				// also gets the localized CHANGES_UNDONE text.
				rollback(mem, actionType);
				String appendMessage = "";
				if (featureAction.isModify()) {
					appendMessage = ResourceManager.getString(this, "CHANGES_UNDONE");
				}
				pe.setFaultString(pe.getFaultString() + appendMessage);
				throw pe;
			} catch (RemoteException re) {
				rollback(mem, actionType);
				throw re;
			}
		}
	}

	/**
	 * Fills rollBackMessage: for activation, the line feature's delete command (null when there is
	 * no line feature); for modify, the modify command built from the action's original member.
	 */
	private void rollback(FeatureMember featureMember, int actionType) {
		if (actionType == 0) {
			// when we activate, if an error occurs, 
			// we need to deactivate the line here.
			rollBackMessage = getStationDeactivateCommand(featureMember);
		} else {
			rollBackMessage = getModifyMessage(featureMember.getAction().getOriginalFeatureMember());
		}
	}

	// check if has a DN and if not an MDN.
	private boolean isUniqueDN(FeatureMember fm) {
		// MDN is tested first, so a member with both an MDN and a DN does not count as unique.
		if (fm.findFeatureMember("MDN") != null) {
			return false;
		}
		if (fm.findFeatureMember("DN") != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Validate that the extended DNs list is valid and does not have duplicate entries
	 * @param instance
	 * @throws RuleViolationException
	 */
	public void validateExtendedDNs(FeatureMember instance) throws RuleViolationException {
		// Only a value starting with "<?xml" is parsed; any other value leaves the list empty,
		// which passes every check below. Entries with blank DNs are removed before the duplicate
		// check.
		Collection<CallListEntry> callList = new ArrayList<CallListEntry>();
		String dnToValidateValue = instance.getPropertyValue(EXTENDED_DATA);
        if (dnToValidateValue.startsWith("<?xml")) {
            callList = CallListUtils.generateCallListFromXML(dnToValidateValue, 0);
            Iterator<CallListEntry> iterator = callList.iterator();
            while (iterator.hasNext()) {
            	CallListEntry callListEntry = iterator.next();
            	if(StringUtils.isBlank(callListEntry.dn)){
            		iterator.remove();
            	}
            }
        }
		//check dup:
		Set<String> set = new HashSet<String>();
		// Each DN the set already holds is recorded, so a DN that appears three times is listed
		// twice. With DNs [100, 200, 100], the set has size 2, which is less than 3, and
		// VLD_A2_NAME_CONFLICT reports [100].
		ArrayList<String> duplicatDNs = new ArrayList<String>();
        for (CallListEntry callListEntry : callList) {
			if (!set.add(callListEntry.dn)) {
				duplicatDNs .add(callListEntry.dn);
			}
		}
		if (set.size() < callList.size()) {
			// There are duplicate entries in the set
			FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT",
					new String[] { "SIP_DATA.EXTENDED_DNs", "duplicated DN ", duplicatDNs.toString() });
			throw new RuleViolationException(msg);
		}

		// A missing context value means not yet validated; once both checks below pass, later
		// calls skip them until propertyChange resets the marker.
		Boolean isExtendedDNsValidated = false;
		Object contextValue = instance.getFromContextMap(EXTENDED_DNs_VALIDATED);        
		if (contextValue != null) {
			isExtendedDNsValidated = (Boolean)contextValue; 
		}
			
		if (!isExtendedDNsValidated) {
    
	        // check if DN's are valid using CRP.
			CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
			if (crp != null && !instance.getStation().isTemplate()) {
				
				Iterator<String> iter = set.iterator();
				while (iter.hasNext()) {
					String dn = iter.next();
					// With a profile DN map, each DN must be one of its values; without a map, any
					// non-empty DN fails. Templates and stations without a profile skip this loop.
					if ((crp.getDnMap() != null && !crp.getDnMap().containsValue(dn)) || (crp.getDnMap() == null && StringUtil.isNotEmpty(dn))) {
						throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE",new String[] {EXTENDED_DATA, dn, crp.getResourceProfileName()});   
					}
				}
			}
	        
	        // validate on the server that DNs are not already in use.
	        AdminService adminService = AdminManager.getAdminManager().getService();
			// If the admin service is missing or the query throws, the method logs and returns
			// without setting the marker, so the checks run again on the next validate.
			if (adminService != null) {
				ArrayList<String> listofDNsInUse = null;
				try {
					listofDNsInUse = adminService.checkIfDNsActiveForCRP(
							null, instance.getPkSwitch(), null, new ArrayList<String>(set), Integer.valueOf(instance.getStationSID()));
				} catch (PersisterException e) {
					Log.error(e, "Error querying database for station "+ instance.getStationSID() + " in SIP_DATA.validateExtendedDNs");
					return;		
				}
				
				if (listofDNsInUse != null && listofDNsInUse.size() > 0) {
					FeatureActionMsg msg = new FeatureActionMsg("VLD_A2_NAME_CONFLICT",
						    new String[] { "SIP_DATA.EXTENDED_DNs", "DNs in use ", listofDNsInUse.toString()});
					throw new RuleViolationException(msg);
				}
			} else {
				Log.error("Error getting AdminServiceImpl from StrataClient  for SIP_DATA.validateExtendedDNs");
				return;
			}    
			// Set only after both the profile and in-use checks passed.
			instance.putInContextMap(EXTENDED_DNs_VALIDATED, true);
		}
	}
	
	/**
	 * Only for a modify that is not an activation: true when any property other than the extended
	 * DNs differs from the original member's value, compared exactly.
	 */
	public boolean hasOssgateDataChanged(FeatureMember fm) {
		
		if (fm.isBeingActivated()) {
			return false;
		}
		
		if (!fm.isBeingModified()) {
			return false;
		}
		
		Collection<FeaturePropertyMember> properties = fm.getProperties();
		Iterator<FeaturePropertyMember> iter = properties.iterator();
		
		while (iter.hasNext()) {
			
			FeaturePropertyMember fpm = (FeaturePropertyMember)iter.next();
			if (fpm.getName().equals(EXTENDED_DATA)) {
				continue;
			}

			String origValue = fm.getAction().getOriginalFeatureMember().getPropertyValue(fpm.getName());
			String currentValue = fm.getPropertyValue(fpm.getName());
			if (!origValue.equals(currentValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares extended DN lists. On activation, any DN counts as a change. On modify, different
	 * lengths are a change, and equal lengths are a change only if some current DN has no equal in
	 * the original; [2,1] against [1,2] is no change, and so is [1,1] against [1,2]. Parse errors
	 * are logged and reported as no change.
	 */
	public boolean hasA2DataChanged(FeatureMember fm) {
		if (!(fm.isBeingActivated() || fm.isBeingModified())) {
			return false;
		}
		// check size of current and original dns.
		String [] currentDns;
		try {
			FeatureMember currentFM = fm;
			String extDataXml = currentFM.getPropertyValue(EXTENDED_DATA);
			currentDns = CallListUtils.getCallListEntryDNvalues(extDataXml);
		} catch (Exception e) {
			Log.error("Could not access extended data list for current FM.");
			return false;			
		}
		if (fm.isBeingActivated()) {
			// when activating, any extended DN is a change.
			if (currentDns.length > 0) {
				return true;
			}
			return false;	
		}
		String [] origDns;
		try {
			FeatureMember origFM = fm.getAction().getOriginalFeatureMember();
			String origExtDataXml = origFM.getPropertyValue(EXTENDED_DATA);
			origDns = CallListUtils.getCallListEntryDNvalues(origExtDataXml);
		} catch (Exception e) {
			Log.error("Could not access extended data list for original F.");
			return false;
		}
		if (origDns.length == currentDns.length) {
			for (int i=0;i < currentDns.length;i++) {
				int j=0;
				boolean matched = false;
				while (j < origDns.length && !matched) {				
					if (currentDns[i].equals(origDns[j++])) {
						matched = true;
						break;
					}
				}
				if (!matched) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}
	
    /**
     * Compares against the action's source member. Two nulls count as unchanged, null against a
     * value counts as changed, and two strings must be equal to count as unchanged.
     */
    private boolean didItChange(FeatureMember instance, String promptName) {
    	
		String s1 = getOriginalValue(instance, promptName);
        String s2 = getNewValue(instance, promptName);
        
        if (s1 != null && s2 == null) {
			return true;
		}
        if (s1 == null && s2 != null) {
			return true;
		}
        if (s1 == null && s2 == null) {
			return false;
		}
        return !s1.equals(s2);
	}

    private String getOriginalValue(FeatureMember instance, String promptName) {
   	   	return instance.getAction().getSourceFeatureMember().getPropertyValue(promptName);
   }

   private String getNewValue(FeatureMember instance, String promptName) {
	    return instance.getPropertyValue(promptName);
   }
	
   /**
    * Both events take the feature action as source and carry the subdomain event's old and new
    * values under group-feature property names.
    */
   private PropertyChangeEvent generateGroupDeactivateEvent(FeatureAction source,PropertyChangeEvent e) {   	
		return new PropertyChangeEvent(source,"DMS100.DMS100GROUPFEATURE.DEACTIVATE_GROUP_FEATURE",e.getOldValue(),e.getNewValue());
	}
	
   private PropertyChangeEvent generateCancelGroupDeactivateEvent(FeatureAction source,PropertyChangeEvent e) {   	
		return new PropertyChangeEvent(source,"DMS100.DMS100GROUPFEATURE.CANCEL_DEACTIVATE_GROUP_FEATURE",e.getOldValue(),e.getNewValue());
	}
   
   /**
    * When a modify changes SIP_SUBDOMAIN, every group feature on the station is made to depend on
    * this member.
    */
   public void establishActionDependencies(FeatureMember instance){
	   super.establishActionDependencies(instance);
	   if(instance.isBeingModified() && instance.getAction().isChangingProperty("SIP_SUBDOMAIN")){
		   List<FeatureMember> features = instance.getStation().getFeatureMembersOnStation();
		   for(int i=0 ; i < features.size() ; i ++){
			   if(GroupType.allDMS100GroupFeatureCodes.contains(features.get(i).getFeatureCode())){
				   features.get(i).setDependsOn(instance);
			   }
		   }
	   }
   }
}
