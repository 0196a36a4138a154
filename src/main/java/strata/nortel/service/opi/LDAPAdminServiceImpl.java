/*
 * Adapts the LDAP administration calls of a switch's provisioning web service to this program's
 * value objects. Every method follows one path: it gets the LDAPAdminIF stub for the given switch
 * from OPIServiceManager, wraps the domain or report name in a natural-key object, translates any
 * input value object into a web-service data object, makes one remote call and translates the
 * result back. Where a method catches ProvisioningException, ProvisioningExceptionTranslator turns
 * it into APIException, while RemoteException passes through unchanged. setLdapSchema also works
 * with the sync filter service, and setLdapTimeBlock adjusts its input according to the switch
 * version.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.ldap.LDAPAdminIF;
import com.nortelnetworks.ws.ldap.LDAPInfoDO;
import com.nortelnetworks.ws.ldap.LDAPQueryDO;
import com.nortelnetworks.ws.ldap.LDAPQuerySearchDO;
import com.nortelnetworks.ws.ldap.LDAPReportBasicDO;
import com.nortelnetworks.ws.ldap.LDAPReportDO;
import com.nortelnetworks.ws.ldap.LDAPReportNKDO;
import com.nortelnetworks.ws.ldap.LDAPSchemaDO;
import com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO;
import com.nortelnetworks.ws.ldap.LdapTimeBlockDO;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.LDAPInfoTranslator;
import strata.nortel.service.opi.translation.LDAPQueryDOTranslator;
import strata.nortel.service.opi.translation.LDAPQuerySearchInfoTranslator;
import strata.nortel.service.opi.translation.LDAPReportBasicTranslator;
import strata.nortel.service.opi.translation.LDAPReportInfoTranslator;
import strata.nortel.service.opi.translation.LDAPSchemaTranslator;
import strata.nortel.service.opi.translation.LDAPTimeBlockTranslator;
import strata.nortel.service.opi.translation.LDAPUserDefaultsTranslator;
import strata.nortel.service.opi.vo.LDAPInfoVO;
import strata.nortel.service.opi.vo.LDAPQueryInfo;
import strata.nortel.service.opi.vo.LDAPQuerySearchInfo;
import strata.nortel.service.opi.vo.LDAPReportBasic;
import strata.nortel.service.opi.vo.LDAPReportInfo;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.nortel.service.opi.vo.LDAPSyncFilterCriteriaInfo;
import strata.nortel.service.opi.vo.LDAPTimeBlockInfo;
import strata.nortel.service.opi.vo.LDAPUserDefaultsInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.A2SwitchType;

/**
 * The class has no fields of its own, and each call asks OPIServiceManager for the stub of the
 * switch passed in, so one instance can serve calls for different switches.
 */
public class LDAPAdminServiceImpl extends BaseWebServiceImpl implements LDAPAdminService {

    @Override
    public void setLdapInfo(SwitchSummary a2SwitchSummary,String domainName, LDAPInfoVO ldapInfo)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        // The value object is translated before the remote call, so if translation throws, the
        // method stops before anything is sent to the switch.
        LDAPInfoDO ldapAdminDO = LDAPInfoTranslator.toA2ClassType(ldapInfo);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
            service.setLdapInfo(domain,ldapAdminDO);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public LDAPInfoVO getLdapInfo(SwitchSummary a2SwitchSummary,String domainName)throws java.rmi.RemoteException, APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        LDAPInfoDO ldapAdminDO=null;
        try{
            // If the call throws, it is rethrown as APIException before the translator at the end
            // is reached, so the translator only sees what the switch returned.
            ldapAdminDO = service.getLdapInfo(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
        // Unlike the other translators in this class, the info translator also receives the switch
        // summary along with the data object.
        return LDAPInfoTranslator.fromA2ClassType(ldapAdminDO, a2SwitchSummary);
    }

    @Override
    public void removeLdapInfo(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException, APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
            // Removal sends only the domain key. No value object is involved.
            service.removeLdapInfo(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public void setLdapSchema(SwitchSummary a2SwitchSummary,String domainName, LDAPSchemaInfo ldapSchema)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        // The filter service comes from OPIManager rather than OPIServiceManager. It is this
        // program's LDAPSyncFilterCriteriaAdminService, whose implementation returns null when the
        // switch reports no criteria for the domain.
        LDAPSyncFilterCriteriaAdminService filterService=OPIManager.getSyncLDAPFilterAdminService();
        LDAPSchemaDO ldapSchemaDO = LDAPSchemaTranslator.toA2ClassType(ldapSchema);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try {
            // The current filter is read first and held in a local so that the same object can be
            // written back after the schema call. A null filter skips both the removal and the
            // re-apply.
            LDAPSyncFilterCriteriaInfo filter=filterService.getLdapSyncFilterCriteria(a2SwitchSummary,domainName);
            // The filter is removed before the schema is written and re-applied after it, even
            // when setLdapSchema throws.
            if(filter!=null)
                filterService.removeLdapSyncFilterCriteria(a2SwitchSummary,domainName);
            try {
                service.setLdapSchema(domain, ldapSchemaDO);
            } finally {
                // If setLdapSchema throws and the re-apply in this finally block also throws, the
                // exception from the re-apply is the one that leaves the method.
                if (filter!=null)
                    filterService.setLDAPSyncFilterCriteria(a2SwitchSummary,domainName,filter);
            }
        }catch (ProvisioningException e) {
            // A ProvisioningException from setLdapSchema reaches this translation only after the
            // finally block has restored the filter.
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public LDAPSchemaInfo getLdapSchema(SwitchSummary a2SwitchSummary,String domainName)throws java.rmi.RemoteException, APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        LDAPSchemaDO ldapSchemaDO = null;
        try{
            ldapSchemaDO = service.getLdapSchema(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
        return LDAPSchemaTranslator.fromA2ClassType(ldapSchemaDO);
    }

    @Override
    public void removeLdapSchema(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException, APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
            service.removeLdapSchema(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public void setLdapUserDefaults(SwitchSummary a2SwitchSummary,String domainName, LDAPUserDefaultsInfo ldapUserDefaults)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        LDAPUserDefaultsDO ldapUserDefaultsDO = LDAPUserDefaultsTranslator.toA2ClassType(ldapUserDefaults);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
            service.setLdapUserDefaults(domain,ldapUserDefaultsDO);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public LDAPUserDefaultsInfo getLdapUserDefaults(SwitchSummary a2SwitchSummary,String domainName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        LDAPUserDefaultsDO ldapUserDefaultsDO=null;
        try{
            ldapUserDefaultsDO = service.getLdapUserDefaults(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
        return LDAPUserDefaultsTranslator.fromA2ClassType(ldapUserDefaultsDO);
    }

    @Override
    public void removeLdapUserDefaults(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
            service.removeLdapUserDefaults(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public void setLdapTimeBlock(SwitchSummary a2SwitchSummary,String domainName, LDAPTimeBlockInfo timeBlock)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        // The time block is translated first because the version check below edits the translated
        // data object, not the caller's value object.
        LdapTimeBlockDO ldapTimeBlockDO = LDAPTimeBlockTranslator.toA2ClassType(timeBlock);
        // On switches for which isVersion18_0_20_0OrLater is false, a start hour of "0" is raised
        // to "1" before sending. For example, a start hour of "0" is sent as "1" and "5" is sent
        // unchanged, while on later switches "0" is kept. Only the start hour is changed, and the
        // test is an exact string match, so a value written as "00" is not matched.
        if (!A2SwitchType.isVersion18_0_20_0OrLater(a2SwitchSummary)){
            if (ldapTimeBlockDO.getStartTimeHour().equals("0")){
                ldapTimeBlockDO.setStartTimeHour("1");
            }
        }

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
            service.setLdapTimeBlock(domain,ldapTimeBlockDO);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public LDAPTimeBlockInfo getLdapTimeBlock(SwitchSummary a2SwitchSummary,String domainName)throws java.rmi.RemoteException, APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        LdapTimeBlockDO ldapTimeBlockDO=null;
        try{
            ldapTimeBlockDO = service.getLdapTimeBlock(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
        return LDAPTimeBlockTranslator.fromA2ClassType(ldapTimeBlockDO);
    }

    @Override
    public void removeLdapTimeBlock(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
            service.removeLdapTimeBlock(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public void startLdapSyncNow(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
           // Nothing is returned, so a caller learns of a failure only through the translated
           // APIException or a RemoteException.
           service.startLdapSyncNow(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public void startLdapSyncSimulation(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        try{
           // Same shape as startLdapSyncNow, with the simulation call on the switch.
           service.startLdapSyncSimulation(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public LDAPQuerySearchInfo[] queryLDAPData(SwitchSummary a2SwitchSummary, String domainName, LDAPQueryInfo ldapQuery)throws java.rmi.RemoteException, APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        // The query value object is translated before the call, so the switch only receives the
        // data-object form.
        LDAPQueryDO ldapQueryDO= LDAPQueryDOTranslator.toA2ClassType(ldapQuery);
        LDAPQuerySearchDO[] searchResponseDOList = null;
        try{
           searchResponseDOList = service.queryLDAPData(domain, ldapQueryDO);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }

        // The result array has the same length and order as the array the switch returned, and
        // each element is converted one by one.
        LDAPQuerySearchInfo[]  searchResponseVOList =  new LDAPQuerySearchInfo[searchResponseDOList.length];
        for(int i=0;i< searchResponseDOList.length; i++){
            searchResponseVOList[i] = LDAPQuerySearchInfoTranslator.fromA2ClassType(searchResponseDOList[i]);
         }
        return searchResponseVOList;
    }

    @Override
    public String getLdapInfoInheritedParentID(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
         DomainNaturalKeyDO inheritedParentID=null;
         try{
            inheritedParentID = service.getLdapInfoInheritedParentID(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
        // Only the name held in the returned domain key is passed back, not the key object.
        return inheritedParentID.getName();
    }

    @Override
    public LDAPReportBasic[] getLdapReportNames(SwitchSummary a2SwitchSummary, String domainName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        LDAPReportBasicDO [] reportBasicDOList=null;
        try{
           reportBasicDOList = service.getLdapReportNames(domain);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }

        // If the switch returns a null array, this method returns null rather than an empty array.
        // An empty array from the switch gives an empty array.
        LDAPReportBasic[] reportVOList=null;
        if( reportBasicDOList != null ){
            reportVOList = new LDAPReportBasic[ reportBasicDOList.length];
            for( int i=0; i< reportBasicDOList.length; i++){
                reportVOList[i] = LDAPReportBasicTranslator.fromA2ClassType( reportBasicDOList[i]);
                }
        }
        return reportVOList;
    }

    @Override
    public LDAPReportInfo getLdapReport(SwitchSummary a2SwitchSummary, String reportName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        // Reports are addressed by name alone. The natural key carries only the report name and no
        // domain, so the switch summary chooses the switch and the name chooses the report.
        LDAPReportNKDO reportDO = new LDAPReportNKDO();
        reportDO.setName(reportName);
        LDAPReportDO aLDAPReporDO = null;
        try{
           aLDAPReporDO = service.getLdapReport(reportDO);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
        LDAPReportInfo anLDAPReportInfo = LDAPReportInfoTranslator.fromA2ClassType(aLDAPReporDO);
        return anLDAPReportInfo;
    }

    @Override
    public void deleteLdapReport(SwitchSummary a2SwitchSummary, String reportName)throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        // Like getLdapReport, deletion is keyed by report name only, with no domain.
        LDAPReportNKDO reportDO = new LDAPReportNKDO();
        reportDO.setName(reportName);
        try{
           service.deleteLdapReport(reportDO);
        }catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
    }

    @Override
    public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws java.rmi.RemoteException,APIException{
        LDAPAdminIF service = OPIServiceManager.getLDAPAdminService(a2SwitchSummary);
        // The switch's version data object is returned as received, with no translation to a value
        // object and no ProvisioningException handling in this method.
        WSVersionDO versionInfo = service.getWSVersion();
        return versionInfo;
    }
}
