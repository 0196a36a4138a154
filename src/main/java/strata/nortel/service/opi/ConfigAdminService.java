/*
 * Declares lookups of configuration elements provisioned on a switch, each taking the
 * SwitchSummary directly rather than a pkSwitch key. Most methods return element names as String
 * arrays or as ServiceNaturalKeyInfo arrays; getCallSignalingDscpData returns an int, getWSVersion
 * returns a WSVersionDO, and getAllSIPProfiles and getAllECSs return lists. Every method declares
 * RemoteException, and all but getAllECSs also declare APIException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.ECSRoutingServer;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

public interface ConfigAdminService extends Service {

	public String[] getListOfSesms(SwitchSummary swt) throws java.rmi.RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getListOfLdapServers(SwitchSummary swt) throws java.rmi.RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getListOfDomainAliases(SwitchSummary swt) throws RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getListOfForeignDomainAliases(SwitchSummary swt) throws RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getListOfExchangeServerServers(SwitchSummary swt) throws java.rmi.RemoteException,
			APIException;

	public ServiceNaturalKeyInfo[] getSvcNodeConfigElement(SwitchSummary swt) throws RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getListOfMediaPortals(SwitchSummary swt) throws RemoteException, APIException;

	/**
	 * Unlike getVMGs, this takes one domain, passed as a ServiceNaturalKeyInfo, in addition to the
	 * switch.
	 */
	public String[] getAllVMGs(SwitchSummary swt, ServiceNaturalKeyInfo domain) throws RemoteException, APIException;
	
	public ServiceNaturalKeyInfo[] getIcscfs(SwitchSummary swt) throws RemoteException, APIException;

	/**
	 * Takes an icscf key in addition to the switch, just as getAllVMGs takes a domain.
	 */
	public ServiceNaturalKeyInfo[] getHssList(SwitchSummary swt, ServiceNaturalKeyInfo icscf) throws RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getExternalSIPProxies(SwitchSummary swt) throws java.rmi.RemoteException, APIException;

	public String[] getExternalAppMgrs(SwitchSummary swt) throws RemoteException, APIException;

	public String[] getSCIMAppMgrs(SwitchSummary swt) throws RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getECSs(SwitchSummary swt) throws RemoteException, APIException; 
	
	public int getCallSignalingDscpData(SwitchSummary swt) throws java.rmi.RemoteException, APIException;

	public String[] getAllAddressNames(SwitchSummary swt) throws RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getListOfAppMgrs(SwitchSummary swt) throws RemoteException, APIException;

	/**
	 * Also declares ParserNotReadyException and ParserException, so callers must handle parsing
	 * failures besides remote and API errors.
	 */
	public java.util.List<ServiceNaturalKeyInfo> getAllSIPProfiles(SwitchSummary swt) throws RemoteException, APIException, ParserNotReadyException, ParserException;

	public ServiceNaturalKeyInfo[] getListOfSmdiServers(SwitchSummary swt) throws RemoteException, APIException;

    public String[] getVMGs(SwitchSummary swt) throws RemoteException, APIException;
	
	public ServiceNaturalKeyInfo[] getMessagingGateways(SwitchSummary swt) throws java.rmi.RemoteException, APIException;

	public ServiceNaturalKeyInfo[] getCTISupportedElementList(SwitchSummary swt) throws java.rmi.RemoteException, APIException;
	
	public WSVersionDO getWSVersion(SwitchSummary swt) throws java.rmi.RemoteException, APIException;
	
	/**
	 * Returns ECSRoutingServer objects in a list and, unlike getECSs, declares no APIException.
	 */
	public List<ECSRoutingServer> getAllECSs(SwitchSummary swt) throws RemoteException;

}
