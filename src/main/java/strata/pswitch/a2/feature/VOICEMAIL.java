/*
 * Provisions a SIP user's voicemail on the A2 switch and applies the feature's station-side rules.
 * On activate or modify, processSpecific assigns the "voicemail" service, sets the system profile
 * and writes the user's mailbox ID and voicemail server; on deactivate it removes the service. The
 * other methods reset the mailbox ID on station copy, limit which properties users may edit and
 * check that required properties are filled for actions other than types 2 and 3.
 */
package strata.pswitch.a2.feature;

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
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyType;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 *
 *   Provisions the voicemail service of a user on A2: the system
 *   profile and the user's voicemail entry.
 *
 *   The voicemail entry has two attributes:
 *           VOICEMAIL_ID     ---> String Field
 *                                Will contain the ID of
 *                                the Mail Box.
 *           VOICEMAIL_SERVER ---> The voicemail server
 *                                the user is assigned to.
 *
 * */
public class VOICEMAIL extends SIPSimpleFeature {
    
    static final long serialVersionUID = -4189345721508926371L;
               
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
        // If VOICEMAIL_ID is not a macro, set it to the default
        try {            
            // A macro value is kept as it is on copy, while a literal mailbox ID is reset to the
            // default; a failure here is only logged and the copy goes on.
            if(!PropertyType.isMacro(copiedMember.getPropertyValue("VOICEMAIL_ID"))) {
                copiedMember.setToDefaultValue("VOICEMAIL_ID");
            }            
        }
        catch(PropertyTypeException e){
            Log.error(e);
        }
    }//end of determinePropertiesOnStnCopy()


    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        //A2 service code for voicemail
        String featureCode = "voicemail";
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        VoiceMailServiceProfileAdminIF profileService;
	UserVoicemailServerAdminIF voicemailServerService;        
        UserServiceAdminIF userService;
        
        // Without an A2 switch summary no OPI service can be reached, so nothing is provisioned.
        if(a2Summary == null){return;}
        
        profileService = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
        voicemailServerService = OPIServiceManager.getUserVoicemailServerAdminService(a2Summary);
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        
        if(featureAction.isActivate() || featureAction.isModify()) {          
           //Ensure that VOICEMAIL service is active
          if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
           SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
           ssido.setService(new ServiceNaturalKeyDO(featureCode));
           ssido.setVendor(new VendorNaturalKeyDO("nortel"));
           userService.addServicesForUser(
             new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido}
           );           
          }
          
          profileService.setSystemProfileForUser(
              new UserNaturalKeyDO(sipURI), 
              new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue())
          );
          
          // The voicemail entry is built anew from VOICEMAIL_ID and VOICEMAIL_SERVER on every
          // activate and modify and sent whole, rather than read from the switch first.
          UserVoicemailDO	usrvmdo	=	new	UserVoicemailDO();
          usrvmdo.setVoiceMail(featureAction.getProperty("VOICEMAIL_ID").getValue());
          usrvmdo.setVoiceMailServer(new VMServerNaturalKeyDO(
            featureAction.getProperty("VOICEMAIL_SERVER").getValue()
           )
          );                               
          voicemailServerService.setUsersVoicemailServer(new UserNaturalKeyDO(sipURI), usrvmdo);
      } else if(featureAction.isDeactivate()) {
          // Deactivate removes only the "voicemail" service assignment; the system profile and
          // voicemail entry are not touched here.
          SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
          ssido.setService(new ServiceNaturalKeyDO(featureCode));
          ssido.setVendor(new VendorNaturalKeyDO("nortel"));
          userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
      }                  
        
    }//end of processSpecific()


    /**
     * The superclass check is applied first, so this method can only narrow editability.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
        // The property must be editable first in order to be modified.
        if(!super.isPropertyEditable(fpm))
            return false;

        // Members without an action are always editable.
        FeatureMember fm = fpm.getFeatureMember();
        if (fm.getAction() == null)
        	return true;

        // Users cannot modify the voiceMail property.
        String propCode = fpm.getFeaturePropertyCode();
        // Once an action is set, the voiceMail property is read-only; a member with no action
        // keeps voiceMail editable because the earlier return skips this check.
        if(propCode.equals("voiceMail"))
            return false;        
           
        return true;
    }//end of isPropertyEditable()
    
    
    public void  checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        Iterator i;
        Property p;
        int actionType;        
        try {
            // A member with no action makes getAction return null, and the resulting
            // NullPointerException is mapped to action type 3, which skips the checks below.
            actionType = instance.getAction().getActionTypeCode();
        } catch(NullPointerException npe) {
            // No action set
            actionType = 3;
        }
                 
        // Action types 2 and 3 need no checks
        if(actionType == 2 || actionType == 3) {
         return;
        } else {
          i = instance.getProperties().iterator();                
          while(i.hasNext()) {
            p = (Property)i.next();            
            // Every property except voiceMail and voiceMailServer must be non-empty, and the first
            // empty one stops the loop with VLD_REQPRP naming its abbreviation and the feature
            // code. Names are matched exactly, so a blank VOICEMAIL_ID is reported.
            if(!p.getName().equals("voiceMail") && !p.getName().equals("voiceMailServer") && p.valueEquals("")){
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                  new String[]{ p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()}
                );
                throw new RuleViolationException(msg);
            }
           }           
        }               
    }//end of checkRequiredProperties()
    
}
