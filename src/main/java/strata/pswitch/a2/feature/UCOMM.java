package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.ucomm.UCAccountStatusNKDO;
import com.nortelnetworks.ws.ucomm.UCAdminIF;
import com.nortelnetworks.ws.ucomm.UCPinDO;
import com.nortelnetworks.ws.ucomm.UCUserPropertiesDO;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommUserProfileDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * UCOMM represents a feature that has a one-to-many relationship between
 * a user and its supported feature. User profile for the feature has various
 * properties such as PIN, EMAIL etc.
 */
public class UCOMM extends SIPSimpleFeature {
    
    static final long serialVersionUID = 8963843712328663899L;            
	
    /**
     * Stored as the PIN whenever UCOMM_PIN is empty, so a user activated without a PIN still gets
     * one.
     */
    public static final String DEFAULT_PIN = "1234";
    
    /**
     * Process the UCOMM feature specific operations.
     */          
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
      // The lowercased feature code is used as the A2 service name when adding or removing the
      // service.
      String sipURI = getURI(featureAction);
      String featureCode = featureAction.getFeatureCode().toLowerCase();
      SwitchSummary a2Summary = lookupA2Summary(featureAction);
      // Without an A2 switch summary nothing is provisioned and no error is raised.
      if(a2Summary == null){return;}
    /**
     * Get the UCommService Profile Admin interface    
     */
      UCommServiceProfileAdminIF profileService = OPIServiceManager.getUCommServiceProfileAdminService(a2Summary);
/**
 * Get the UCAdministration interface
 */ 
      UCAdminIF uCommMgmtService = OPIServiceManager.getUCommAdminService(a2Summary);
      UserNaturalKeyDO userKey = new UserNaturalKeyDO(sipURI);
      UserServiceAdminIF userService  = OPIServiceManager.getUserServiceAdminService(a2Summary);
      
      // Activate and modify share these steps: enable the service if needed, then set the system
      // profile from SP.
      if(featureAction.isActivate() || featureAction.isModify()) {          
          /**
           * Ensure that UCOMM service is active
           *
           */
          if(!isServiceEnabled(userService, userKey, featureCode)) {
           // The service identifier pairs the lowercased feature code with vendor "nortel";
           // deactivation builds the same pair to remove it.
           SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
           ssido.setService(new ServiceNaturalKeyDO(featureCode));
           ssido.setVendor(new VendorNaturalKeyDO("nortel"));
           /**
            * Add service for user
            */
           userService.addServicesForUser(userKey, new SystemServiceIdentifierDO[]{ssido});           
          }
          
          /**
           * Set System Profile.
           */
          profileService.setSystemProfileForUser(
              new UserNaturalKeyDO(sipURI), 
              new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue())
          );
          
          UCPinDO pinDO = null;
          //PIN
          boolean pinChanged = featureAction.isChangingProperty("UCOMM_PIN");
          String pin = featureAction.getProperty("UCOMM_PIN").getValue();
          // The PIN object is built from the raw value, then its PIN is set again, with
          // DEFAULT_PIN used in place of an empty value ("" becomes "1234").
          pinDO = new UCPinDO(pin);
          if(!StringUtil.isEmpty(pin))
              pinDO.setPin(pin);
          else
              pinDO.setPin(DEFAULT_PIN);
                    
          // Processing of properties.
          UCUserPropertiesDO userProps = null;
          //Email Address.          
          String emailId = featureAction.getProperty("UCOMM_EMAIL_ADDRESS").getValue();
          //Account Status.
          UCAccountStatusNKDO accountStatus = new UCAccountStatusNKDO(
              featureAction.getProperty("UCOMM_ACCT_STATUS").getValue());          
          //Add UCommUser
          if(featureAction.isActivate()) {    // When Activating
              // A new user gets a fresh properties object; the email is set only when non-empty,
              // while the account status is always set.
              userProps = new UCUserPropertiesDO();
              
              //If Email is Null or Blank, do not set.
              if(!StringUtil.isEmpty(emailId))
                userProps.setEmailId(emailId);   
              userProps.setAccountStatus(accountStatus);
              
              //Take the voice e-mail delivery and max message length
              //from the user's UCOMM profile.
              UCommUserProfileDO userProfileDO =  profileService.getUserProfile(userKey);
              // These values come from the user's profile, read after setSystemProfileForUser
              // above, rather than from the feature properties.
              userProps.setDeliverVoiceEmail(userProfileDO.isVmDeliveryEnabled());
              userProps.setMaxMsgLength(userProfileDO.getMaxMesgLength());              
              uCommMgmtService.addUCommUser(userKey, pinDO, userProps);
          } else if(featureAction.isModify()) { // When just Modifying
              //Modify UCommUser
              userProps = uCommMgmtService.getUCUser(userKey);
              // On modify, the stored properties are read back and the email and status are
              // overwritten, even with an empty email.
              userProps.setEmailId(emailId);
              userProps.setAccountStatus(accountStatus);
              uCommMgmtService.modifyUCUser(userKey, userProps);
              //PinChange is only allowed during modify of UC Profile.              
              if(pinDO != null && pinChanged)
                uCommMgmtService.changeUCPin(userKey, pinDO);              
          } // END else if                    
      } else if(featureAction.isDeactivate()) {
          // Deactivation only removes the service from the user; no UC user call is made here.
          SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
          ssido.setService(new ServiceNaturalKeyDO(featureCode));
          ssido.setVendor(new VendorNaturalKeyDO("nortel"));
          userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
      }

    }// end of Process Specific

    /**
     * Determines whether specified feature property is editable or not.
     *
     * @param fpm feature property of type <code>FeaturePropertyMember</code>.
     * @return <code>true</code> if feature property is editable;
     *         otherwise <code>false</code>.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
        // The property must be editable first in order to be modified.
        if(!super.isPropertyEditable(fpm))
            return false;

        // Users cannot modify the UCOMM property.
        String propCode = fpm.getFeaturePropertyCode();
        // The UCOMM property is locked even when the parent class would allow editing.
        if(propCode.equals("UCOMM"))
            return false;

        return true;
    } // end of isPropertyEditable()
    
    /**
     * Rule Execution for UCOMM
     * 
     */            
    public void  checkRequiredProperties(FeatureMember instance) throws RuleViolationException{
          Iterator i;      
          int actionType;
          try {
            // A member with no action gets type 3 and skips all checks.
            actionType = instance.getAction().getActionTypeCode();          
          } catch(NullPointerException npe) {
              // No action set
              actionType = 3;
          }
          // Action types 2 and 3 need no checks
          if(actionType == 2 || actionType == 3) {
            return;
          }    
          
          //Check PasswordsMatch
          if(!instance.getPropertyValue("UCOMM_CONFIRM_PIN").equals(instance.getPropertyValue("UCOMM_PIN"))) {
            // The confirmation must equal the PIN; the error names UCOMM_CONFIRM_PIN as the field
            // to fix.
            FeatureActionMsg msg = new FeatureActionMsg("VLD_PASSWORD",
              new String[]{ "UCOMM_CONFIRM_PIN", instance.getFeatureCode()});
               throw new RuleViolationException(msg);
            }
           
           //Check that all required fields have values
           i = instance.getProperties().iterator();
           Property p = null;            
           // Only PIN, confirm PIN and email may be empty; an empty PIN later falls back to
           // DEFAULT_PIN. The first other empty property stops the check.
           while(i.hasNext()){
            p = (Property)i.next();
            if(!p.getName().equals("UCOMM_PIN") && !p.getName().equals("UCOMM_CONFIRM_PIN") && !p.getName().equals("UCOMM_EMAIL_ADDRESS") 
                && p.valueEquals("")){
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
                throw new RuleViolationException(msg);
            }
           } 
    }//end of checkRequiredProperties()
    
}// end of class
