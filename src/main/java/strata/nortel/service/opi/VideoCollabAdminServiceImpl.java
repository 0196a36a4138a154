/*
 * Passes video collaboration domain data, user profiles, locations, groups and the web-service
 * version between callers and the A2 switch's VideoCollabAdminIF SOAP interface. Unlike the
 * switch-key services, each method receives the SwitchSummary directly and asks OPIServiceManager
 * for the interface on every call. Strings become Domain or User natural-key objects, and vo
 * objects go to and from SOAP objects through VideoCollabTranslator's overloaded convertToA2Object
 * and convertFromA2Object. A ProvisioningException is rethrown as the APIException built by
 * ProvisioningExceptionTranslator. No fields are kept, so calls are independent.
 */
package strata.nortel.service.opi;

import com.genband.ws.videocollaboration.VideoCollabAdminIF;
import com.genband.ws.videocollaboration.VideoCollabDomainDO;
import com.genband.ws.videocollaboration.VideoCollabGroupNaturalKeyDO;
import com.genband.ws.videocollaboration.VideoCollabLocationNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.VideoCollabTranslator;
import strata.nortel.service.opi.vo.VideoCollabDomainDataInfo;
import strata.nortel.service.opi.vo.VideoCollabUserProfileInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class VideoCollabAdminServiceImpl extends BaseWebServiceImpl implements VideoCollabAdminService {

	@Override
	public VideoCollabDomainDataInfo getVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain)
			throws RemoteException, APIException {
		
		VideoCollabDomainDataInfo retVal = null;
		// All domain methods key the switch's data by this DomainNaturalKeyDO, built from the
		// plain domain string.
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		try {
			VideoCollabDomainDO retDO = OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).getVideoCollabDomainData(domainDO);
			// A null reply from the switch is returned as null instead of being passed to the
			// translator.
			if (retDO != null) {
				retVal = VideoCollabTranslator.convertFromA2Object(retDO);
			}
			return retVal;			
		} catch (ProvisioningException pe) {
					throw ProvisioningExceptionTranslator.getAPIException(pe);
		}			
	}	

	@Override
	public void setVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain,
			VideoCollabDomainDataInfo vcDomainInfo) throws RemoteException, APIException {
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		try {
			// The conversion runs first, as an argument, so the switch receives the SOAP form of
			// vcDomainInfo.
			OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).setVideoCollabDomainData(domainDO,VideoCollabTranslator.convertToA2Object(vcDomainInfo));
		} catch (ProvisioningException pe) {
				throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

	@Override
	public void modifyVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain,
			VideoCollabDomainDataInfo vcDomainInfo) throws RemoteException, APIException {
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		try {
			// This differs from setVideoCollabDomainData only in the remote operation called.
			OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).modifyVideoCollabDomainData(domainDO,VideoCollabTranslator.convertToA2Object(vcDomainInfo));
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}		
	}

	@Override
	public void removeVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain) throws RemoteException, APIException {
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		try {
			// Removal sends only the domain key.
			OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).removeVideoCollabDomainData(domainDO);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}	
	
	@Override
	public void deleteUserProfile(SwitchSummary a2SwitchSummary, String userName) throws RemoteException,
			APIException {
		// The user name is wrapped as a UserNaturalKeyDO, and the remote operation invoked is
		// removeUserProfile.
		UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName);
		VideoCollabAdminIF service = OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary);
		try {
			service.removeUserProfile(usrNaturalKeyDo);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}				
	}

	@Override
	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws RemoteException, APIException {
		VideoCollabAdminIF service = OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary);
		try {
			// The version object is returned straight from the SOAP interface with no translation.
			return service.getWSVersion();
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}		
	}
	@Override
	public void setUserProfile(SwitchSummary a2SwitchSummary, String userName, VideoCollabUserProfileInfo videoCollabUserData) throws RemoteException, APIException {
		UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName);
		try {
			   OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).setUserProfile(usrNaturalKeyDo,VideoCollabTranslator.convertToA2Object(videoCollabUserData));
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}		
	}
		
	@Override
	public VideoCollabUserProfileInfo getUserProfile(SwitchSummary a2SwitchSummary, final String userName) throws RemoteException, APIException {
		// This starts null but is always assigned when no exception is thrown.
		VideoCollabUserProfileInfo retVcUserProfileInfo = null;
		UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName);
		try {
			// The remote reply is converted in one expression, so what a null reply yields is up
			// to convertFromA2Object.
			retVcUserProfileInfo = VideoCollabTranslator.convertFromA2Object((OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).getUserProfile(usrNaturalKeyDo)));
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		return retVcUserProfileInfo;		
	}	
	
	@Override
	public void modifyUserProfile(SwitchSummary a2SwitchSummary, String userName, VideoCollabUserProfileInfo videoCollabUserData)
			throws RemoteException, APIException {
		UserNaturalKeyDO usrNaturalKeyDo = new UserNaturalKeyDO(userName);
		try {
			 // The user key and the converted profile are sent together; this differs from
			 // setUserProfile only in the remote operation.
			 OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).modifyUserProfile(usrNaturalKeyDo,VideoCollabTranslator.convertToA2Object(videoCollabUserData));
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}					
	}	
	
	@Override
	public String[] getLocations(SwitchSummary a2SwitchSummary, String domain) throws RemoteException, APIException {
		String[] retVal = null;
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		try {
			VideoCollabLocationNaturalKeyDO[] retDO = OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).getLocations(domainDO);
			// A null reply gives null. Otherwise the overload of convertFromA2Object that takes
			// VideoCollabLocationNaturalKeyDO[] turns the location keys into a String array.
			if (retDO != null) {
				retVal = VideoCollabTranslator.convertFromA2Object(retDO);
			}
			return retVal;			
		} catch (ProvisioningException pe) {
					throw ProvisioningExceptionTranslator.getAPIException(pe);
		}		
	}		

	@Override
	public String[] getGroups(SwitchSummary a2SwitchSummary, String domain) throws RemoteException, APIException {
		String[] retVal = null;
		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domain);
		try {
			VideoCollabGroupNaturalKeyDO[] retDO = OPIServiceManager.getVideoCollabAdminService(a2SwitchSummary).getGroups(domainDO);
			// This follows the same pattern as getLocations, using the overload for group key
			// arrays.
			if (retDO != null) {
				retVal = VideoCollabTranslator.convertFromA2Object(retDO);
			}
			return retVal;			
		} catch (ProvisioningException pe) {
					throw ProvisioningExceptionTranslator.getAPIException(pe);
		}		
	}			
}
