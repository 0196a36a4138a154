/*
 * Binds to the BLF service profile admin web service of one switch when constructed and keeps that
 * stub for every later call. It reads and sets a user's system profile by translating between the
 * BLFUserServiceProfile value object and the remote natural-key objects through the shared
 * BLFServiceProfileMapper instance.
 */
package strata.nortel.service.opi;

import com.genband.ws.blf.BLFServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;

import strata.nortel.service.opi.translation.BLFServiceProfileMapper;
import strata.nortel.service.opi.vo.BLFUserServiceProfile;

public class BLFServiceProfileUserServiceImpl extends OPIBaseService
		implements BLFServiceProfileUserService {

	private BLFServiceProfileMapper blfServiceProfileMapper = BLFServiceProfileMapper.INSTANCE;
	private BLFServiceProfileAdminIF service;
	
	private final static String LOCATOR = "com.genband.ws.blf.BLFServiceProfileAdminIFServiceLocator";
	private final static String SERVICE_NAME = "BLFSPAdminService";
	
	/**
	 * The stub is looked up once here by locator class and service name, so each instance serves
	 * only the switch it was built for.
	 */
	public BLFServiceProfileUserServiceImpl(Integer switchId) {
		service = (BLFServiceProfileAdminIF)
                	getService(switchId, LOCATOR, SERVICE_NAME);
	}

	public BLFUserServiceProfile getSystemProfileForUser(String userNameDomain)
			throws RemoteException {
		SystemSPNaturalKeyDO systemSPNaturalKeyDO  = service.getSystemProfileForUser(new UserNaturalKeyDO(userNameDomain));
		return blfServiceProfileMapper.mapToBLFSPServiceProfile(systemSPNaturalKeyDO);
	}

	public void setSystemProfileForUser(
			BLFUserServiceProfile bLFUserServiceProfile)
			throws RemoteException {
		try {
			// The user key and the profile key are both derived from the same value object by the
			// mapper.
			service.setSystemProfileForUser(
					blfServiceProfileMapper.mapToBLFUserNaturalKeyDO(bLFUserServiceProfile),
					blfServiceProfileMapper.mapToSystemSpNaturalKeyDo(bLFUserServiceProfile)
			);
		} catch (ProvisioningException e) {
			// Only getMessage1() is kept when a ProvisioningException is turned into a
			// RemoteException.
			throw new RemoteException(e.getMessage1());
		}
	}
}
