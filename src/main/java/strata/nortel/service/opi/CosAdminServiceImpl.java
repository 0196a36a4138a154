/*
 * Forwards class-of-service requests to the switch's CosAdminIF obtained from OPIServiceManager
 * and catches nothing, so ProvisioningException and RemoteException reach the caller unchanged.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.cos.CosAdminIF;
import com.nortelnetworks.ws.cos.CosDO;
import com.nortelnetworks.ws.cos.UserCosDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.translation.CosAdminTranslator;
import strata.nortel.service.opi.vo.CosDomainData;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class CosAdminServiceImpl extends BaseWebServiceImpl implements CosAdminService {

	public CosAdminServiceImpl() {
		super();
	}

	/**
	 * Only this method resolves the switch itself through getA2Summary; the String key is
	 * converted to the remote type by CosAdminTranslator before the call, and the returned CosDO
	 * array is converted back after it.
	 */
	public CosDomainData[] getAllDomainCos( Integer pkSw, String prmDNKeyVo )
			throws RemoteException, ProvisioningException
	{
		CosDO[] cosDOs = null;
		CosDomainData[] cosDomainDatas = null;
		
		SwitchSummary a2Summary = getA2Summary(pkSw);
		CosAdminIF svc = OPIServiceManager.getCosAdminService(a2Summary);
		
		cosDOs = svc.getAllDomainCos(CosAdminTranslator.toASClassType(prmDNKeyVo));
		cosDomainDatas = CosAdminTranslator.fromASClassType(cosDOs);

		return cosDomainDatas;
	}

	/**
	 * The user name is wrapped in a UserNaturalKeyDO, and the remote UserCosDO is returned as is,
	 * with no translation.
	 */
	public UserCosDO getCosForUser( SwitchSummary sw, String userName)
			throws RemoteException, ProvisioningException
	{
		UserCosDO userCosDO = null;

		CosAdminIF svc = OPIServiceManager.getCosAdminService(sw);

		UserNaturalKeyDO paramUserNaturalKeyDO = new UserNaturalKeyDO(userName);
		userCosDO = svc.getCosForUser(paramUserNaturalKeyDO);
		
		return userCosDO;
	}

	public void setCosForUser( SwitchSummary sw,
			UserNaturalKeyDO paramUserNaturalKeyDO, UserCosDO paramUserCosDO)
			throws RemoteException, ProvisioningException 
	{	
		CosAdminIF svc = OPIServiceManager.getCosAdminService(sw);

		svc.setCosForUser(paramUserNaturalKeyDO, paramUserCosDO);
	}

	/**
	 * The version object comes back untranslated, exactly as the remote interface returns it.
	 */
	public WSVersionDO getWSVersion(SwitchSummary sw) 
			throws RemoteException, ProvisioningException 
	{
		WSVersionDO wsVersionDO = null;
		
		CosAdminIF svc = OPIServiceManager.getCosAdminService(sw);
		wsVersionDO = svc.getWSVersion();

		return wsVersionDO;
	}
}
