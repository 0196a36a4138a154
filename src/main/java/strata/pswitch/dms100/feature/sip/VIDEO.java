/*
 * Provisions the video service for a SIP user on the A2 server. Activation and modify both add the
 * "video"/"nortel" service to the user. When isActivatingService returns true, they also assign
 * the system service profile named by the SP property and set the preferred codec in the user's
 * video data. Deactivation removes only the service entry.
 */
package strata.pswitch.dms100.feature.sip;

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
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class VIDEO extends SIPSimpleFeature
{

  @Override
  public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
  {
    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
    {
      return;
    }
    VideoServiceProfileAdminIF profileService = null;
    profileService = OPIServiceManager.getVideoServiceProfileAdminService(a2Summary);
    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
    // Modify takes the same path as activation, so the "video" service is added again on every
    // modify.
    if (featureAction.isActivate() || featureAction.isModify())
    {
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO("video"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
      // The profile and codec are written only when isActivatingService returns true; otherwise
      // only the service entry is touched.
      if (isActivatingService(featureAction))
      {
        profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction
          .getProperty("SP").getValue()));
        VideoDataAdminIF videoAdminService = OPIServiceManager.getVideoDataAdminService(a2Summary);
        UserNaturalKeyDO userKey = new UserNaturalKeyDO(sipURI);
        // The user's stored video data is read first so that its other fields survive. When none
        // exists, a new record holds just the codec.
        UserVideoDO userVideoDO = videoAdminService.getUserVideoData(userKey);
        if (userVideoDO == null)
        {
          userVideoDO = new UserVideoDO();
        }
        // The codec key carries only the name taken from the preferredCodec property.
        CodecNaturalKeyDO preferredCodec = new CodecNaturalKeyDO();
        preferredCodec.setName(featureAction.getProperty("preferredCodec").getValue());
        userVideoDO.setPreferredCodec(preferredCodec);
        videoAdminService.setUserVideoData(userKey, userVideoDO);
      }
    }
    else if (featureAction.isDeactivate())
    {
      // Deactivation removes the service, but the profile and video data set on activation get no
      // call here.
      SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
      ssido.setService(new ServiceNaturalKeyDO("video"));
      ssido.setVendor(new VendorNaturalKeyDO("nortel"));
      userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
    }
  }
}
