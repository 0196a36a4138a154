/*
 * Declares the LDAP administration contract for a switch. Every operation except getWSVersion
 * takes a SwitchSummary together with a string switch identifier. Every operation can throw either
 * RemoteException or APIException. Most methods form set/get/remove groups for four kinds of
 * settings. The rest start a sync or a sync simulation, query data, read the inherited parent id,
 * and read or delete reports.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.LDAPInfoVO;
import strata.nortel.service.opi.vo.LDAPQueryInfo;
import strata.nortel.service.opi.vo.LDAPQuerySearchInfo;
import strata.nortel.service.opi.vo.LDAPReportBasic;
import strata.nortel.service.opi.vo.LDAPReportInfo;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.nortel.service.opi.vo.LDAPTimeBlockInfo;
import strata.nortel.service.opi.vo.LDAPUserDefaultsInfo;

public interface LDAPAdminService extends Service {
	
	/**
	 * In each set/get/remove group, the setter's argument and the getter's result share one
	 * value-object type: LDAPInfoVO, LDAPSchemaInfo, LDAPUserDefaultsInfo or LDAPTimeBlockInfo.
	 */
	public void setLdapInfo(SwitchSummary switchSummary, String switchIdentifier,  LDAPInfoVO ldapInfoVO) throws RemoteException, APIException;
	
	public LDAPInfoVO getLdapInfo(SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	public void removeLdapInfo(SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	public void setLdapSchema(SwitchSummary switchSummary,String switchIdentifier, LDAPSchemaInfo ldapSchemaInfo) throws RemoteException, APIException;
	
	public LDAPSchemaInfo getLdapSchema(SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	public void removeLdapSchema(SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	public void setLdapUserDefaults(SwitchSummary switchSummary, String switchIdentifier, LDAPUserDefaultsInfo userDefaults) throws RemoteException, APIException;
	
	public LDAPUserDefaultsInfo getLdapUserDefaults(SwitchSummary switchSummary,String switchIdentifier) throws RemoteException, APIException;
	
	public void removeLdapUserDefaults(SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	public void setLdapTimeBlock(SwitchSummary switchSummary, String switchIdentifier, LDAPTimeBlockInfo timeBlock) throws RemoteException, APIException;
 	
	public LDAPTimeBlockInfo getLdapTimeBlock(SwitchSummary switchSummary,String switchIdentifier) throws RemoteException, APIException;
	
	public void removeLdapTimeBlock(SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	/**
	 * The two sync methods take no payload and return nothing, so the only feedback they can give
	 * is a thrown exception.
	 */
	public void startLdapSyncNow (SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;

	public void startLdapSyncSimulation (SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	/**
	 * This is the only method whose result depends on a caller-built request object, an
	 * LDAPQueryInfo.
	 */
	public LDAPQuerySearchInfo[]  queryLDAPData (SwitchSummary switchSummary, String switchIdentifier, LDAPQueryInfo queryInfo) throws RemoteException, APIException;
	
	public String getLdapInfoInheritedParentID (SwitchSummary switchSummary, String switchIdentifier) throws  RemoteException, APIException;
	
	/**
	 * Report names come back as LDAPReportBasic entries. getLdapReport and deleteLdapReport take
	 * only the switch identifier and have no report selector in their signatures.
	 */
	public LDAPReportBasic[]  getLdapReportNames (SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;

	public LDAPReportInfo getLdapReport(SwitchSummary switchSummary,String switchIdentifier) throws RemoteException, APIException;
	
	public void deleteLdapReport(SwitchSummary switchSummary, String switchIdentifier) throws RemoteException, APIException;
	
	/**
	 * This is the only method without a switchIdentifier, so it is addressed by the switch summary
	 * alone.
	 */
	public WSVersionDO getWSVersion(SwitchSummary switchSummary) throws RemoteException, APIException;

}
