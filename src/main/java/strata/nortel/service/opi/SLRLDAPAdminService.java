/*
 * Declares the administration contract for SLR LDAP settings on a switch, addressed by a switch
 * summary and usually a domain name. Each of the three per-domain parts (server info, config,
 * schema) has get, set and remove operations, and the service-data methods bundle all three into
 * one SLRServiceDataInfo. Other operations manage the switch-wide default LDAP domain, query
 * server status and read the web service version. Every method may throw RemoteException or
 * APIException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.SLRLDAPConfigInfo;
import strata.nortel.service.opi.vo.SLRLDAPInfo;
import strata.nortel.service.opi.vo.SLRLDAPSchemaInfo;
import strata.nortel.service.opi.vo.SLRServiceDataInfo;

public interface SLRLDAPAdminService extends Service {

	/**
	 * Bundled counterpart of the three per-domain getters below; the set and remove variants that
	 * follow take the same switch and domain.
	 */
	public SLRServiceDataInfo getSLRServiceData(SwitchSummary a2SwitchSummary,  String domainName)
    throws RemoteException, APIException;
	
	public void setSLRServiceData(SwitchSummary a2SwitchSummary,  String domainName, SLRServiceDataInfo allSLRServiceData)
    throws RemoteException, APIException;
	
	public void removeSLRServiceData(SwitchSummary a2SwitchSummary,  String domainName)
    throws RemoteException, APIException;
	
	
	public SLRLDAPInfo getSLRLDAPInfo(SwitchSummary a2SwitchSummary,  String domainName)
    throws RemoteException, APIException;
	
	public void setSLRLDAPInfo(SwitchSummary a2SwitchSummary, String domainName, SLRLDAPInfo info)
    throws RemoteException, APIException;
	
	public void removeSLRLDAPInfo(SwitchSummary a2SwitchSummary, String domainName)
    throws RemoteException, APIException;
	
	public SLRLDAPConfigInfo getSLRLDAPConfig(SwitchSummary a2SwitchSummary, String domainName)
    throws RemoteException, APIException;
	
	public void setSLRLDAPConfig(SwitchSummary a2SwitchSummary, String domainName, SLRLDAPConfigInfo config)
    throws RemoteException, APIException;
	
	public void removeSLRLDAPConfig(SwitchSummary a2SwitchSummary, String domainName)
    throws RemoteException, APIException;

	public SLRLDAPSchemaInfo getSLRLDAPSchema(SwitchSummary a2SwitchSummary, String domainName)
    throws RemoteException, APIException;
	
	public void setSLRLDAPSchema(SwitchSummary a2SwitchSummary, String domainName, SLRLDAPSchemaInfo schema)
    throws RemoteException, APIException;
	
	public void removeSLRLDAPSchema(SwitchSummary a2SwitchSummary, String domainName)
    throws RemoteException, APIException;

	/**
	 * The default domain belongs to the whole switch, so only the setter takes a domain name, and
	 * the getter returns a plain name rather than a data object.
	 */
	public String getDefaultLDAPDomain(SwitchSummary a2SwitchSummary)
    throws RemoteException, APIException;
	
	public void setDefaultLDAPDomain(SwitchSummary a2SwitchSummary, String domainName)
    throws RemoteException, APIException;
	
	public void removeDefaultLDAPDomain(SwitchSummary a2SwitchSummary)
    throws RemoteException, APIException;
	
	/**
	 * Returns a bare boolean for the domain's LDAP server; in the implementation a provisioning
	 * failure arrives as an APIException rather than as false.
	 */
	public boolean getSLRLDAPServerStatus(SwitchSummary a2SwitchSummary, String domainName)
	throws RemoteException, APIException;
	
	/**
	 * Returns the wire-level version object as is, unlike the data getters, which return local
	 * value objects.
	 */
	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary)
	throws RemoteException, APIException;

}
