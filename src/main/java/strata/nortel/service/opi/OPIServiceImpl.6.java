package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.LicenseKeyCodeDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.rsrcmgmt.DomainResourceDO;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIF;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyDO;
import com.nortelnetworks.ws.rsrcmgmt.ResourceDO;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserDO;
import com.nortelnetworks.ws.user.UserSearchAdminIF;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.admin.ServiceResource;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.Customer;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.A2BindingData;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;

/**
 * Provisioning web-service facade for a switch. Every ProvisioningException from the switch is
 * rethrown as a RemoteException that carries only getMessage1(), so the original exception is not
 * attached.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

	@Override
	public URL getProvClientURL(Integer pkSwitch) {
        URL url = null;
        SwitchConnectionBO conn = getOPISwitchConn(getA2Summary(pkSwitch));
        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");
        
        // No URL is built for a missing host or for a host of "LOOPBACK" in any case, so callers
        // get null.
        if ( StringUtil.isEmpty(host) || host.equalsIgnoreCase("LOOPBACK") ) {
        	return url;
        }
        
        try {
            url = new URL(protocol + "://" + host + ":" + port + "/prov");
        } catch (MalformedURLException murle) {
            Log.error("Couldn't build URL for pkSwitch=" + pkSwitch, murle);
        }

        return url;
    }

    @Override
    public URL getPersonalAgentURL(Integer pkSwitch, Integer pkCustomer, Integer domainSID) {
        // Returns null when the SOPI connection, its protocol, or the domain's paAddress or
        // matching port is missing.
        URL url = null;
        SwitchConnectionBO conn = getSOPISwitchConn(getA2Summary(pkSwitch));
        if ( conn == null ) {
        	return url;
        }
        Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
        A2Domain domain = cust.getDomain(domainSID);
        String protocol = conn.getPropertyValue("protocol");
        if (StringUtil.isEmpty(protocol)) {
        	return url;
        }
        String host = domain.getPropertyValue("paAddress");
        String port = "";
        // The match is exact and case-sensitive, so any other protocol value, "HTTPS" included,
        // reads paHttpPort.
        if (protocol.equals("https")) {
        	port = domain.getPropertyValue("paHttpsPort");
        } else {
        	port = domain.getPropertyValue("paHttpPort");
        }
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(port)) {
        	return url;
        }
      
        try {
        	String suffixUrl = "";
            SwitchSummary switchSummary  = getA2Summary(pkSwitch);
            if(A2SwitchType.isVersion21_0OrLater(switchSummary)) {
            	suffixUrl = "pa-portal-ui";
            } else {
            	suffixUrl = "pa/portal";
            }
            url = new URL(protocol + "://" + host + ":" + port + "/" + suffixUrl);
        } catch (MalformedURLException murle) {
            Log.error("Couldn't build URL for pkSwitch=" + pkSwitch
                    + ", pkCustomer=" + pkCustomer + ", domainSID="
                    + domainSID, murle);
        }

        return url;
    }
    
    /**
     * Gives the list of users configured under a domain 
     */
    @Override
    public String[] getUsersByDomain(Integer pkSwitch, String domainName ) throws RemoteException {
    	ArrayList<String> userList = new ArrayList<String>();
        SwitchSummary a2Summary  = getA2Summary(pkSwitch);
        UserSearchAdminIF service = OPIServiceManager.getUserSearchAdminService(a2Summary);
        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
        domainDO.setName(domainName);
        StartStopDO startStopDO = new StartStopDO();
        // Only the range 0 to 10 is requested, so the result is that one page and not necessarily
        // every user in the domain.
        startStopDO.setStart(0);
        startStopDO.setStop(10);
        try {
        	UserDO[] userDOList = service.getUsersByDomain(domainDO, startStopDO);
        	// A null or empty reply gives an empty array, never null.
        	if ( userDOList != null && userDOList.length > 0) {
        	    for(UserDO userDO : userDOList) {
        	        userList.add(userDO.getName());
        	    }
        	}
        } catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }

    	return userList.toArray(new String[userList.size()]);
    }
    
    /**
     * Gives the count of number of users configured under a domain
     */
    @Override
    public int getUserCountInDomain(Integer pkSwitch, String domainName ) throws RemoteException {
    	int usersCount = 0;
    	ArrayList<UserDO> userslist = new ArrayList<UserDO>();
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
    	UserAdminIF service = OPIServiceManager.getUserAdminService(a2Summary);
    	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
    	domainDO.setName(domainName);
    	try {
    		usersCount =  service.getUserCountInDomain(domainDO);
    	}  catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    	return usersCount;
    }
    
    /**
     * Gives the service resources of the service assigned to the domain    
     */
	@Override
	public Map<String, ServiceResource> getServiceResources(Integer pkSwitch, String domain) throws RemoteException {
    	ServiceResource serviceResource = null;
    	LicenseKeyDO[] licenseKeyDOs = null;
    	DomainResourceDO[] domainResourceDOs = null;
    	Map<String, ServiceResource> serviceResourceMap = new HashMap<String, ServiceResource>();
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO();
        domainNaturalKeyDO.setName(domain);
        SystemServiceIdentifierDO[] sysDOS = null;
        
        // Any failure while reading the domain's services returns null instead of an empty map, so
        // callers must check for null.
        try {
        	sysDOS = OPIManager.getDomainServices(a2Summary.getPkSwitch(), domain);
        } catch(Exception e) {
        	return null;
        }
        
        HashMap<String, A2BindingData> bindingData = new HashMap<String, A2BindingData>();
		try {
			bindingData = OPIManager.getInstance().getA2BindingData(pkSwitch);
			LicenseKeyAdminIF licenseService = OPIServiceManager.getLicenseKeyAdminService(a2Summary);
			licenseKeyDOs = licenseService.getAllLicenseKeys();
			domainResourceDOs = licenseService.getDomainResources(domainNaturalKeyDO);
		} catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
		
        // This must run before the loop so the license-only keys are present and a dual-mode entry
        // is dropped when mobextn is absent.
        manageMiscellaneousServices(bindingData, a2Summary, sysDOS);
		
        if(!bindingData.isEmpty()) {
        	Iterator iter = bindingData.keySet().iterator();
            while(iter.hasNext()) {
            	String serviceName = (String)iter.next();
            	A2BindingData a2bd = bindingData.get(serviceName);
            	// An entry is reported only when its binding is a managed resource and either the
            	// domain has the service or the key is one of the miscellaneous license keys.
            	if (a2bd.isManagedResourceService() && (isDomainService(a2bd.getServiceName(), sysDOS) || isManagedMiscellaneousService(a2bd.getLicenseKeyName(), sysDOS))) {
            		serviceResource = new ServiceResource();
            		// A null reply counts as no domain resources, so only the license key data
            		// fills the entry.
            		if(domainResourceDOs == null) {
            			domainResourceDOs = new DomainResourceDO[0];
            		}
            		// The first domain resource with the same license key wins. Its assigned count
            		// feeds both assignedResources and assign.
            		for (DomainResourceDO domainResourceDO : domainResourceDOs) {
            			String licenseKeyCode = domainResourceDO.getKeyCodeName().getName();
            			if (!licenseKeyCode.equals(a2bd.getLicenseKeyName())) 
            				continue;
            			serviceResource.setServiceName(a2bd.getServiceName());
                		serviceResource.setAssignedResources(domainResourceDO.getAssignedCount());
                		serviceResource.setCurrentResources(domainResourceDO.getTrackedUsage());   
                		serviceResource.setAssign(domainResourceDO.getAssignedCount());
            			break;
            		}
            		for (LicenseKeyDO licenseKeyDO : licenseKeyDOs) {
            			String licenseKeyCode = licenseKeyDO.getName();
            			if (!licenseKeyCode.equals(a2bd.getLicenseKeyName())) 
            				continue;
            			serviceResource.setResourceName(licenseKeyDO.getKeyCodeDisplayName());
            			serviceResource.setSystemResources(licenseKeyDO.getKeyCodeLimit());
                		// This overwrites the service name set from the binding with the map key.
                		// For the miscellaneous keys the two are the same.
                		serviceResource.setServiceName(serviceName);
                		// For example, a limit of 100 with a system usage of 40 leaves 60. This
                		// goes negative when usage exceeds the limit.
                		serviceResource.setSystemRemainingResources(licenseKeyDO.getKeyCodeLimit()-licenseKeyDO.getTrackedSystemUsage());
            			break;
            		}
            		// Only entries matched to a license key get a resource name, so a
            		// domain-resource match alone is dropped. The map is keyed by license key
            		// name, not by service name.
            		if ( !StringUtil.isEmpty(serviceResource.getResourceName()))
            		serviceResourceMap.put(a2bd.getLicenseKeyName(), serviceResource);
            	}		
                
            }
        
            
        }
		return serviceResourceMap;
    }
    
	@Override
	public Map<String, ServiceResource> getServiceResourcesForTemplate(Integer pkSwitch, A2Domain domain) throws RemoteException {
    	LicenseKeyDO[] licenseKeyDOs = null;
    	DomainResourceDO[] domainResourceDOs = null;
    	Map<String, ServiceResource> serviceResourceMap = new HashMap<String, ServiceResource>();
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO();
        domainNaturalKeyDO.setName(domain.getName());
        SystemServiceIdentifierDO[] sysDOS = null;
        SystemServiceIdentifierDO service = null;
        // The template variant takes the domain services from the stored domain config rather than
        // from the switch. With no children, sysDOS stays null and only the four fixed
        // miscellaneous keys qualify.
        Config assigned = (Config) domain.getConfig().getChildPropertyContainer("DomainServices");
        if ( assigned != null ) {
        	List<Config> children = assigned.getChildPropertyContainers();
    		if (children != null && children.size() > 0) {
    			sysDOS = new SystemServiceIdentifierDO[children.size()];
    			int j = 0;
    			for (Config cfg : children) {
    				service = new SystemServiceIdentifierDO();
    				service.setService(new ServiceNaturalKeyDO(cfg.getPropertyValue("name")));
    				service.setVendor(new VendorNaturalKeyDO(cfg.getPropertyValue("vendor")));
    				sysDOS[j++] = service;
    			}
    		}
        }
        
        HashMap<String, A2BindingData> bindingData = new HashMap<String, A2BindingData>();
		try {
			bindingData = OPIManager.getInstance().getA2BindingData(pkSwitch);
			LicenseKeyAdminIF licenseService = OPIServiceManager.getLicenseKeyAdminService(a2Summary);
			licenseKeyDOs = licenseService.getAllLicenseKeys();
		} catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
		
		manageMiscellaneousServices(bindingData, a2Summary, sysDOS);
		
        if(!bindingData.isEmpty()) {
        	Iterator iter = bindingData.keySet().iterator();
            while(iter.hasNext()) {
            	String serviceName = (String)iter.next();
            	A2BindingData a2bd = bindingData.get(serviceName);
            	
            	// This uses the same filter as getServiceResources, but no domain resources are
            	// read. Assign comes from the stored config below.
            	if (a2bd.isManagedResourceService() && (isDomainService(a2bd.getServiceName(), sysDOS) || isManagedMiscellaneousService(a2bd.getLicenseKeyName(), sysDOS))) {
            		ServiceResource serviceResource = null;
            		for (LicenseKeyDO licenseKeyDO : licenseKeyDOs) {
            			String licenseKeyCode = licenseKeyDO.getName();
            			if (!licenseKeyCode.equals(a2bd.getLicenseKeyName())) 
            				continue;
            			serviceResource = new ServiceResource();
            			serviceResource.setServiceName(a2bd.getServiceName());
            			serviceResource.setResourceName(licenseKeyDO.getKeyCodeDisplayName());
            			serviceResource.setSystemResources(licenseKeyDO.getKeyCodeLimit());
                		serviceResource.setSystemRemainingResources(licenseKeyDO.getKeyCodeLimit()-licenseKeyDO.getTrackedSystemUsage());
            			break;
            		}
            		if (serviceResource != null)
            		serviceResourceMap.put(a2bd.getLicenseKeyName(), serviceResource);
            	}		
            }
        }
        
        // Assign is copied from the stored "DomainSerResources" entries whose licenseKeyName is in
        // the map; other entries are ignored. A non-numeric "assign" value makes parseInt throw
        // NumberFormatException.
        if ( serviceResourceMap != null && serviceResourceMap.size() > 0 ) {
        	Config serviceResources = (Config) domain.getConfig().getChildPropertyContainer("DomainSerResources");
        	if ( serviceResources != null ) {
            	List<Config> children = serviceResources.getChildPropertyContainers();
        		if(children != null && children.size() > 0) {
        			for ( Config resource : children ) {
        				if (serviceResourceMap.containsKey(resource.getPropertyValue("licenseKeyName")))
        					serviceResourceMap.get(resource.getPropertyValue("licenseKeyName")).setAssign(Integer.parseInt(resource.getPropertyValue("assign")));
        			}
        		}
        	}
        }
    
		return serviceResourceMap;
    }

    /**
     * Matches on service name only; the vendor is ignored. A null array means no services.
     */
    private boolean isDomainService(String serviceName, SystemServiceIdentifierDO[] domainServices) {
    	if ( domainServices == null  )
    		return false;
    	for ( SystemServiceIdentifierDO service : domainServices ) {
    		if (service.getService().getName().equals(serviceName) )
    			return true;
    	}
    	return false;
    }

    private static String SUBSCRIBER_REF_LIMIT_KEY = "SubscriberRefLimitKey";
	private static String SIP_PBX_BURST_MODE_CALLS_KEY = "SipPbxBurstModeCallsComboKey";
	private static String SIP_PBX_MAX_SIP_CALLS_KEY = "SipPbxMaxSimCallsComboKey";
	private static String SIP_PBX_AFU_CALLS_KEY = "SippbxAFUCallsComboKey";
	
	private static String DUAL_MODE_CELLULAR_VOIP_KEY = "DualModeCellularVOIPComboKey";
    
    private static final String STATION_ID_QUERY = "SELECT station_sid, station_version "
			+ " FROM in_station WHERE directory_number=?";

	/**
	 * The four fixed keys always count. The dual-mode key counts only when the domain has mobextn.
	 */
	private boolean isManagedMiscellaneousService(String licenseKeyName, SystemServiceIdentifierDO[] domainServices) {
    	boolean flag = false;
    	if ( licenseKeyName.equals(SUBSCRIBER_REF_LIMIT_KEY) || licenseKeyName.equals(SIP_PBX_BURST_MODE_CALLS_KEY) || 
    	licenseKeyName.equals(SIP_PBX_MAX_SIP_CALLS_KEY) ||licenseKeyName.equals(SIP_PBX_AFU_CALLS_KEY)) {
    		return true;
    	} 
    	if ( licenseKeyName.equals(DUAL_MODE_CELLULAR_VOIP_KEY) && isDomainService("mobextn", domainServices )){
    		return true;
    	}
    	return flag;
    }
    
    /**
     * Adds binding entries for the license keys that are managed without a bound service;
     * the dual mode key is only kept when the domain has the mobextn service.
     */
    private void manageMiscellaneousServices(HashMap<String, A2BindingData> bindingData, SwitchSummary _a2Summary, SystemServiceIdentifierDO[] ssiDOs) {
    	boolean isMobExtnAssigned = false;
    	ArrayList<String> miscServices = new ArrayList<String> ();
    	miscServices.add(SUBSCRIBER_REF_LIMIT_KEY);
    	miscServices.add(SIP_PBX_BURST_MODE_CALLS_KEY);
    	miscServices.add(SIP_PBX_MAX_SIP_CALLS_KEY);
    	miscServices.add(SIP_PBX_AFU_CALLS_KEY);
    	
    	if (ssiDOs != null) {
    		for (SystemServiceIdentifierDO ssido : ssiDOs) {
    			if(ssido.getService().getName().equals("mobextn")) {
    				isMobExtnAssigned = true;
    				break;
    			}
    		}
    	}
    	
    	if (isMobExtnAssigned) {
    		miscServices.add(DUAL_MODE_CELLULAR_VOIP_KEY);
    	} else {
    		// The passed map is changed in place, so a switch binding for the dual-mode key is not
    		// reported without mobextn.
    		bindingData.remove(DUAL_MODE_CELLULAR_VOIP_KEY);
    	}
    	
    	// Each entry replaces any binding already stored under the same key. The license key
    	// serves as both service name and key name.
    	for (String key : miscServices) {
    		A2BindingData a2bd = new A2BindingData();
    		a2bd.setServiceName(key);
    		a2bd.setLicenseKeyName(key);
    		a2bd.setManagedResourceService(true);
    		a2bd.setSwitchID(_a2Summary.getSwitchId());
    		a2bd.setPkSwitch(_a2Summary.getPkSwitch());
    		bindingData.put(key, a2bd);
    	}
    	
    }
    
    @Override
    public void setDomainResources(Integer pkSwitch, String domain, Map<String, Integer> newServiceResources) throws RemoteException {
    	
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
    	DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO();
        domainNaturalKeyDO.setName(domain);
    	
    	LicenseKeyAdminIF service = OPIServiceManager.getLicenseKeyAdminService(a2Summary);
    	// All keys go to the switch in one call. Array order follows the map's key iteration
    	// order.
    	ResourceDO[] resourceDOs = new ResourceDO[newServiceResources.size()];
    	ResourceDO resourceDO = null;
    	LicenseKeyCodeDO licenseKeyCodeDO = null;
    	try {
    		int i = 0;
    		for ( String licenseKeyCode : newServiceResources.keySet() ) {
    			licenseKeyCodeDO = new LicenseKeyCodeDO();
        		licenseKeyCodeDO.setName(licenseKeyCode);
            	resourceDO= new ResourceDO();
            	resourceDO.setKeyCodeName(licenseKeyCodeDO);
            	resourceDO.setAssignedCount(newServiceResources.get(licenseKeyCode).intValue());
            	resourceDOs[i++] = resourceDO;
        	}
    		service.setDomainResources(domainNaturalKeyDO, resourceDOs);
    	}  catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    }


   
}
