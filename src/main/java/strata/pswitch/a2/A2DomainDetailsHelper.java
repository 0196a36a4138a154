package strata.pswitch.a2;

import java.rmi.RemoteException;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainDO;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * Reads domains from the AS through the domain admin port of an A2 switch's connection.
 */
public class A2DomainDetailsHelper {

	/**
	 * The domain as the AS holds it.
	 */
	public static DomainDO getDomain(SwitchSummary a2Summary, String connectionType, String domainName) throws RemoteException {
		return getDomainService(a2Summary, connectionType).getDomain(new DomainNaturalKeyDO(domainName));
	}

	/**
	 * The direct sub-domains of the domain, each read in full; an empty array when it has none.
	 */
	public static DomainDO[] getChildrenDomains(SwitchSummary a2Summary, String connectionType, String domainName) throws RemoteException {
		DomainAdminIF service = getDomainService(a2Summary, connectionType);
		DomainNaturalKeyDO[] names = service.getAllChildrenDomainNames(new DomainNaturalKeyDO(domainName));
		if (names == null) {
			return new DomainDO[0];
		}
		DomainDO[] domains = new DomainDO[names.length];
		for (int i = 0; i < names.length; i++) {
			domains[i] = service.getDomain(names[i]);
		}
		return domains;
	}

	private static DomainAdminIF getDomainService(SwitchSummary a2Summary, String connectionType) throws RemoteException {
		if (A2SwitchConnectionUtils.getIPAddress(a2Summary, connectionType) == null) {
			throw new RemoteException("No " + connectionType + " connection for switch " + (a2Summary == null ? null : a2Summary.getSwitchId()));
		}
		return OPIServiceManager.getDomainAdminService(a2Summary);
	}
}
