/*
 * Provisions a SIP user's video service on the A2 switch through the OPI admin interfaces.
 * Activate and modify both make sure the service is assigned to the user, then set the user's
 * system service profile and preferred video codec. Deactivate only removes the service from the
 * user. Each step reads its values from the FeatureAction's properties and acts on the user named
 * by the SIP URI.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.videodata.CodecNaturalKeyDO;
import com.nortelnetworks.ws.videodata.UserVideoDO;
import com.nortelnetworks.ws.videodata.VideoDataAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * Sip Simple Feature Implementation of processSpecific
 *
 */
public class VIDEO extends SIPSimpleFeature {
    
    static final long serialVersionUID = -8799763835340736225L;            
  
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
      String sipURI = getURI(featureAction);
      // The A2 service key is the lower-cased feature code; for example, a feature code of "VIDEO"
      // gives the service "video".
      String featureCode = featureAction.getFeatureCode().toLowerCase();
      SwitchSummary a2Summary = lookupA2Summary(featureAction);
      VideoServiceProfileAdminIF profileService;
      UserServiceAdminIF userService;
      // Without an A2 switch summary no OPI service can be obtained, so the action ends here and
      // nothing is provisioned.
      if(a2Summary == null){return;}
      
      profileService = OPIServiceManager.getVideoServiceProfileAdminService(a2Summary);
      userService    = OPIServiceManager.getUserServiceAdminService(a2Summary);
      
      if(featureAction.isActivate() || featureAction.isModify()) {          
          //Ensure that VIDEO service is active
          if(!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
           // Builds the service identifier from the service code and the "nortel" vendor key, the
           // same pair the deactivate branch removes.
           SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
           ssido.setService(new ServiceNaturalKeyDO(featureCode));
           ssido.setVendor(new VendorNaturalKeyDO("nortel"));
           userService.addServicesForUser(
             new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido}
           );           
          }
          
          // The profile is set on every activate and modify, after the service has been assigned,
          // from the SERVICE_PROFILE property.
          profileService.setSystemProfileForUser(
              new UserNaturalKeyDO(sipURI), 
              new SystemSPNaturalKeyDO(featureAction.getProperty("SERVICE_PROFILE").getValue())
          );

          VideoDataAdminIF videoAdminService = OPIServiceManager.getVideoDataAdminService(a2Summary);
          UserNaturalKeyDO userKey = new UserNaturalKeyDO(sipURI);
          // Reads the user's current video data so the write below changes only the preferred
          // codec; a null result starts from an empty UserVideoDO instead.
          UserVideoDO userVideoDO = videoAdminService.getUserVideoData(userKey);
          if (userVideoDO == null)
          {
              userVideoDO = new UserVideoDO();
          }
          CodecNaturalKeyDO preferredCodec = new CodecNaturalKeyDO();
          preferredCodec.setName(featureAction.getProperty("PREFERRED_CODEC").getValue());
          userVideoDO.setPreferredCodec(preferredCodec);
          videoAdminService.setUserVideoData(userKey, userVideoDO);
      } 
      else if(featureAction.isDeactivate()) {
          SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
          ssido.setService(new ServiceNaturalKeyDO(featureCode));
          ssido.setVendor(new VendorNaturalKeyDO("nortel"));
          userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});          
      } 
    } //END processSpecific
}
