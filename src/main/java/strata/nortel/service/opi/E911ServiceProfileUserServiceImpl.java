/*
 * Wraps the remote E911 service-profile admin interface so that a system-level E911 profile can be
 * assigned to, read from or removed from a single user. The remote stub is looked up only by the
 * switchId constructor; the other two constructors set just the mapper. Each call converts between
 * the local value object and the remote natural-key objects through the mapper. Provisioning
 * failures reach callers as RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.nortel.service.opi.translation.E911UserServiceProfileMapper;
import strata.nortel.service.opi.vo.E911UserServiceProfile;

/**
 * This service exposes the E911ServiceProfileAdmin web methods.
 * These methods are used to apply a system level service profile
 * to a user
 *
 */
public class E911ServiceProfileUserServiceImpl extends OPIBaseService implements E911ServiceProfileUserService{
	/**
	 * Remote stub for one switch. It is assigned only in the switchId constructor.
	 */
	private E911ServiceProfileAdminIF service;
	
	private E911UserServiceProfileMapper e911Mapper;
	
	public E911ServiceProfileUserServiceImpl(){
		e911Mapper=E911UserServiceProfileMapper.INSTANCE;
	}
	
	public E911ServiceProfileUserServiceImpl(E911UserServiceProfileMapper e911Mapper){
		this.e911Mapper=e911Mapper;
	}

	public E911ServiceProfileUserServiceImpl(Integer switchId){
		e911Mapper=E911UserServiceProfileMapper.INSTANCE;
		// The locator class name and service name are passed to the inherited getService, which
		// returns the stub cast here to the E911 admin interface.
		service=(E911ServiceProfileAdminIF)getService(switchId,"com.nortelnetworks.ws.e911.E911ServiceProfileAdminIFServiceLocator","E911SPAdminService");
	}

	@Override
	public void setSystemProfileForUser(E911UserServiceProfile e911UserServiceProfile) throws RemoteException {
		try {
			// The same value object is mapped twice: once to the user key and once to the system
			// profile key. The remote call takes both.
			service.setSystemProfileForUser(e911Mapper.mapToE911UserNaturalKeyDO(e911UserServiceProfile), e911Mapper.mapToE911SystemSPNaturalKeyDO(e911UserServiceProfile));
		} catch (ProvisioningException e) {
			// Only the provisioning message text is carried into the RemoteException.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public E911UserServiceProfile getSystemProfileForUser(String userNameDomain) throws RemoteException {
        SystemSPNaturalKeyDO systemSPNaturalKeyDO = service.getSystemProfileForUser(new UserNaturalKeyDO(userNameDomain));
		// The mapper turns the returned system profile key into the local value object.
		return e911Mapper.mapToE911SPServiceProfile(systemSPNaturalKeyDO);		
	}

	@Override
	public void removeSystemProfileFromUser(String userNameDomain) throws RemoteException {
		try {
            service.removeSystemProfileFromUser(new UserNaturalKeyDO(userNameDomain));
        } catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
}
