/*
 * Provisions the voicemail service for a SIP user through the OPI admin services, and checks and
 * copies its feature members. processSpecific resolves the user's SIP URI and switch summary, then
 * fetches three admin services for that switch. On activate or modify it adds the "voicemail"
 * service, sets a system service profile when the service is being activated, and assigns a
 * voicemail server. On deactivate it removes the same service. checkRequiredProperties rejects an
 * empty property other than voiceMail and voiceMailServer, and station copy keeps voiceMail only
 * when it holds a macro.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.vm.UserVoicemailDO;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.VMServerNaturalKeyDO;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyType;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * The abstraction of the DMS100 VOICEMAIL feature for SIP users, provisioned
 * through the OPI APIs. All properties other than voiceMail and
 * voiceMailServer must have values other than the string "".
 */
public class VOICEMAIL_SIP extends SIPSimpleFeature {

  @Override
  public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
    try {
      // A macro value in voiceMail survives the copy; any other value is reset to its default. A
      // PropertyTypeException is only logged, so the copy goes on.
      String val = copiedMember.getProperty( "voiceMail" ).getValue();
      if (!PropertyType.isMacro( val )) {
        copiedMember.setToDefaultValue("voiceMail");
      }
    } catch (PropertyTypeException e) {
      Log.error(e);
    }
  }

  @Override
  public void processSpecific(FeatureAction featureAction)
    throws ProvisioningException, RemoteException {
    String sipURI = lookupSIPURI( featureAction );

    // With no switch summary there is nothing to provision against, so the method returns without
    // calling any service or raising an error.
    SwitchSummary a2Summary = lookupA2Summary (featureAction);
    if (a2Summary == null) {
        return;
    }

    VoiceMailServiceProfileAdminIF profileService = null;
    UserVoicemailServerAdminIF voicemailServerService = OPIServiceManager.getUserVoicemailServerAdminService(a2Summary);
    profileService = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

    // Modify runs the same steps as activate: the service is added again and the server is
    // assigned again.
    if (featureAction.isActivate() || featureAction.isModify()) {
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO("voicemail"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
                                     new SystemServiceIdentifierDO[] {ssido});

      // assign the specified system service profile to the user
      if (isActivatingService(featureAction)) {
        // The profile key is the SP property value, and it is sent only when isActivatingService
        // returns true for this action.
        profileService.setSystemProfileForUser(
            new UserNaturalKeyDO(sipURI),
            new SystemSPNaturalKeyDO( featureAction.getProperty( "SP" ).getValue() ) );
      }
      // assign the specified Voicemail Server to the user
      UserVoicemailDO usrvmdo = new UserVoicemailDO();
      // The server name comes from voiceMailServer, which checkRequiredProperties lets through
      // when empty.
      usrvmdo.setVoiceMailServer(
          new VMServerNaturalKeyDO(
            featureAction.getProperty( "voiceMailServer" ).getValue() ) );
      voicemailServerService.setUsersVoicemailServer(
          new UserNaturalKeyDO( sipURI ), usrvmdo );

    } else if (featureAction.isDeactivate())  {
      // remove the Voicemail Service from the user
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      // Removal names the service by the same "voicemail" and "nortel" pair used when adding it.
      ssido.setService(new ServiceNaturalKeyDO("voicemail"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(
          new UserNaturalKeyDO( sipURI ),
          new SystemServiceIdentifierDO[] {ssido});

    }
  }

  @Override
  public void checkRequiredProperties( FeatureMember instance )
      throws RuleViolationException {
    int actionType;
		try {
			// If getAction() returns null, the NullPointerException is caught and action type 3 is
			// used, so the full property check runs.
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3; // no action set: fall back to action type 3
		}
		// action type 2 needs no required properties
		if(actionType==2){
			return;
		}
    // The first property that is not exempt and has the value "" stops the check. For example, an
    // empty SP throws VLD_REQPRP with SP's abbreviation and this member's feature code.
    Iterator it = instance.getProperties().iterator();
    while( it.hasNext() ) {
      Property p = (Property) it.next();
      if( p.getName().equals("voiceMail") || p.getName().equals("voiceMailServer") ) {
        continue;
      } else if( p.valueEquals( "" ) ) {  // is value empty?
        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
            new String[] {p.getPropertyDef().getAbbreviation(),
                          instance.getFeatureCode()});
        throw new RuleViolationException( msg );
      }
    }
  }

	/**
	 * Skips validation of <code>instance</code> when it is being kept.
	 * @param instance The FeatureMember being validated.
	 */
	@Override
	public void validate(strata.common.bo.FeatureMember instance) throws RuleViolationException {
		// A member being kept skips all inherited validation.
		if (instance.isBeingKept()) {
			return;
		}
		super.validate(instance);
	}
}
