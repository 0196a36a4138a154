/*
 * Implements the emergency-call-server domain operations. Each method looks up a fresh ECSAdminIF
 * from OPIServiceManager using the supplied switch summary and wraps the domain name in a
 * DomainNaturalKeyDO. Values cross between local and remote types through two mappers. Those
 * mappers are the shared INSTANCE singletons unless they are injected through the second
 * constructor. No remote stub is kept between calls.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.e911.ECSAdminIF;
import com.nortelnetworks.ws.e911.ECSDomainDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.translation.ECSDomainDataMapper;
import strata.nortel.service.opi.translation.PoolRouteMapper;
import strata.nortel.service.opi.vo.ECSDomainData;
import strata.nortel.service.opi.vo.PoolRoute;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class ECSAdminServiceImpl extends BaseWebServiceImpl implements ECSAdminService{
	private ECSDomainDataMapper ecsDomainDataMapper;
	private PoolRouteMapper poolRouteMapper;

	public ECSAdminServiceImpl(){
		ecsDomainDataMapper=ECSDomainDataMapper.INSTANCE;
	    poolRouteMapper=PoolRouteMapper.INSTANCE;
	}
	
	/**
	 * Lets callers supply their own mappers in place of the singletons.
	 */
	public ECSAdminServiceImpl(ECSDomainDataMapper ecsDomainDataMapper,PoolRouteMapper poolRouteMapper){
		this.ecsDomainDataMapper=ecsDomainDataMapper;
		this.poolRouteMapper=poolRouteMapper;
	}

	@Override
	public List<PoolRoute> getAllPoolRoutes(SwitchSummary a2Summary,String domainName) throws RemoteException {
		ECSAdminIF ecsAdminIF=OPIServiceManager.getECSAdminService(a2Summary);
		PooledRouteNaturalKeyDO[] poolRouteDOs=null;
		List<PoolRoute> poolRoutes=new ArrayList<PoolRoute>();
		poolRouteDOs=ecsAdminIF.getAllPooledRoutes(new DomainNaturalKeyDO(domainName));
		// A null array from the remote side yields an empty list, never null. Routes keep their
		// remote order, so three DOs produce three PoolRoute entries in the same sequence.
		if(poolRouteDOs!=null){
			Arrays.asList(poolRouteDOs).stream().forEach(pool->poolRoutes.add(poolRouteMapper.mapToPoolRoute(pool)));
		}
		return poolRoutes;	
	}

	@Override
	public ECSDomainData getECSDomainData(SwitchSummary a2Summary,
			String domainName) throws RemoteException {
		ECSAdminIF ecsAdminIF=OPIServiceManager.getECSAdminService(a2Summary);
		ECSDomainDO domainData=ecsAdminIF.getECSDomainData(new DomainNaturalKeyDO(domainName));
		return ecsDomainDataMapper.mapToECSDomainData(domainData);
	}

	@Override
	public void setECSDomainData(SwitchSummary a2Summary,
			ECSDomainData ecsDomainData, String domainName)throws RemoteException {
		ECSAdminIF ecsAdminIF=OPIServiceManager.getECSAdminService(a2Summary);
		// The local domain data is mapped to the remote DO before the call, and the domain key is
		// sent alongside it.
		ecsAdminIF.setECSDomainData(new DomainNaturalKeyDO(domainName), ecsDomainDataMapper.mapToECSDomainDO(ecsDomainData));
		
	}

	@Override
	public void removeECSDomainData(SwitchSummary a2Summary,
			String domainName)throws RemoteException {
		ECSAdminIF ecsAdminIF=OPIServiceManager.getECSAdminService(a2Summary);
		// Removes the ECS data attached to the named domain.
		ecsAdminIF.removeECSDataFromDomain(new DomainNaturalKeyDO(domainName));
		
	}
   	
}
