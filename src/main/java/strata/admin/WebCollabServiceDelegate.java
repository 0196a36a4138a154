/*
 * Moves screen-sharing settings between A2 domain Config trees and the remote web collaboration
 * admin service obtained from OPIManager. A "ScreenSharingService" config holds five string
 * properties plus a "WebCollaborationProxyNames" child, which has one "WebCollaborationProxyName"
 * child per proxy name. processWebCollaborationAdminService pushes a domain's config to the
 * service as a set, modify or remove, and then reloads the stored data from the service into the
 * affected domains. servicesConfig is static and shared by every instance and static method: the
 * constructor and saveScreenSharingConfigToA2 overwrite it, and updateConfig and getDomainData
 * read whichever config was stored last.
 */
package strata.admin;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.WebCollabAdminService;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;

public class WebCollabServiceDelegate implements Serializable {

	static final long serialVersionUID = -5736089567116690740L;
	/**
	 * Static, so creating a second delegate or saving another domain replaces the config seen by
	 * all existing instances.
	 */
	private static Config servicesConfig;
	private Integer pkSwitch;
	
	public WebCollabServiceDelegate (Config serviceConfig) {
		servicesConfig = serviceConfig;
	}
	
	/**
	 * Reads the service's data for the domain into its ScreenSharingService config and stores the
	 * domain. The child config is created even when the service returns nothing, but store runs
	 * only when data came back. Any exception is logged and swallowed, so callers never see a
	 * failure.
	 */
	public final static void loadDomainWebCollabServerDataFromA2 (SwitchSummary a2SwitchSummary, A2Domain a2Domain){             
		try{
			OPIManager opiMgr = OPIManager.getInstance();         
			WebCollabAdminService webCollabService = opiMgr.getWebCollabAdminService();  
			String domainName = a2Domain.getName();
			WebCollaborationData wbDO = webCollabService.getWebCollabDomainData(a2SwitchSummary, domainName); 
			Config srvCfgInDomain = a2Domain.getConfig().getChildConfig("ScreenSharingService");
			if(srvCfgInDomain == null){
				srvCfgInDomain = new Config("ScreenSharingService","A2");	  
				a2Domain.getConfig().addChildConfig(srvCfgInDomain);  
			}
			if(wbDO != null){
				Log.info("Imported Screensharing Type: ScreenSharingService");
				srvCfgInDomain.setPropertyValue("collabUrl", wbDO.getCollabUrl());
				srvCfgInDomain.setPropertyValue("serverUrl", wbDO.getServerUrl());
				srvCfgInDomain.setPropertyValue("adminName", wbDO.getAdminName());
				srvCfgInDomain.setPropertyValue("adminPassword", wbDO.getAdminPassword());
				srvCfgInDomain.setPropertyValue("conferenceExtnPrefix", wbDO.getConferenceExtnPrefix());
				// Replaces, rather than merges, the proxy name children with the fetched list.
				setCollabProxyNames(srvCfgInDomain, wbDO);
				a2Domain.store();
			}
		}
		catch(Exception e){
			Log.error(e, "Error retrieving data from A2 with Screensharing Domain Data.");
		}
	}
	
	/**
	 * Writes the new values into the shared config object itself and returns it, or returns null
	 * when none is set; proxy names are not touched. A PropertyTypeException is logged and skips
	 * the remaining properties, so the returned config may be partly updated.
	 */
	public Config updateConfig(WebCollaborationData newScreenSharingData) {
		Config webCollabConf = null;			
		webCollabConf = servicesConfig;
		try {			
			if (servicesConfig != null) {
					webCollabConf.setPropertyValue("collabUrl", newScreenSharingData.getCollabUrl());
					webCollabConf.setPropertyValue("serverUrl",newScreenSharingData.getServerUrl());
					webCollabConf.setPropertyValue("adminName", newScreenSharingData.getAdminName());
					webCollabConf.setPropertyValue("adminPassword", newScreenSharingData.getAdminPassword());
					webCollabConf.setPropertyValue("conferenceExtnPrefix", newScreenSharingData.getConferenceExtnPrefix());
				} 
		} catch (PropertyTypeException e) {
			Log.error(e);
		}
		return webCollabConf;
	}
    
	/**
	 * Does nothing unless the "webcollab" service is assigned. A sub-domain with no config gets a
	 * new one marked for delete, so the save below removes the remote data. A top-level domain
	 * with no config passes null, and the save then does nothing.
	 */
	public static final void processWebCollaborationAdminService (A2Domain workingDomain, SwitchSummary a2Summary) throws RemoteException, APIException{
		if(!ServiceUtils.isServiceAssigned(workingDomain, "webcollab")) return; 		// nothing to do if the service is not assigned to the domain
    	Config webCollabConfServiceConfig = workingDomain.getConfig().searchForConfig("ScreenSharingService");
    	if((webCollabConfServiceConfig == null) && workingDomain.isSubDomain()){
			webCollabConfServiceConfig = new Config("ScreenSharingService","A2");
			workingDomain.getConfig().addChildConfig(webCollabConfServiceConfig);
			webCollabConfServiceConfig.setIsMarkedForDelete(true);
    	}
       	
    	try{ 
			WebCollabServiceDelegate.saveScreenSharingConfigToA2(a2Summary.getPkSwitch(), workingDomain.getName(), webCollabConfServiceConfig);	      
		}
		catch (APIException e){
			throw e;
		}
		
    	// Every child domain is reloaded from the service, and the domain itself only when it is a
    	// sub-domain.
    	BOCollection listOfDomainsAffectedByInheritance = workingDomain.getAllChildDomains();
		if(workingDomain.isSubDomain())
			listOfDomainsAffectedByInheritance.add(workingDomain);
		Iterator<A2Domain> currentDomainIterator = listOfDomainsAffectedByInheritance.iterator();   
		while(currentDomainIterator.hasNext()) 
			WebCollabServiceDelegate.loadDomainWebCollabServerDataFromA2(a2Summary, currentDomainIterator.next()); 
		
	}
	
	/**
	 * Builds the data object from the shared config, with serverUrl first as in
	 * saveScreenSharingConfigToA2. The proxy array is null when there is no proxy names child.
	 */
	public WebCollaborationData getDomainData(){
		Config proxyNamesCfg = servicesConfig.getChildConfig("WebCollaborationProxyNames");
		String[] proxyNameStrArr = null;
		if(proxyNamesCfg != null){
			List<Config> cfgs = proxyNamesCfg.getChildConfigs();
			proxyNameStrArr = WebCollabServiceDelegate.getWebCollabProxyNamesFromCfgList(cfgs);
		}
		return new WebCollaborationData(servicesConfig.getPropertyValue("serverUrl"),servicesConfig.getPropertyValue("collabUrl"), servicesConfig.getPropertyValue("adminName"),servicesConfig.getPropertyValue("adminPassword"),servicesConfig.getPropertyValue("conferenceExtnPrefix"),proxyNameStrArr);
	}

	/**
	 * The argument first replaces the shared servicesConfig, and null means nothing is sent. An
	 * unmarked config is validated, and a non-empty message is thrown as an APIException carrying
	 * that message code before any remote call. Otherwise it is sent as a modify when persistent
	 * and as a set when not. A config marked for delete is removed remotely and then unmarked.
	 */
	public static void saveScreenSharingConfigToA2(Integer pkSwitch, String domainName, Config webCollabConfServiceConfig) throws APIException, RemoteException{ 
	      OPIManager opiMgr = OPIManager.getInstance();         
	      WebCollabAdminService  webCollabService = opiMgr.getWebCollabAdminService();
	      servicesConfig = webCollabConfServiceConfig;
	      if(servicesConfig != null){
	    	  if(!servicesConfig.isMarkedForDelete()){
	    		  	Config proxyNamesCfg = servicesConfig.getChildConfig("WebCollaborationProxyNames");
	    		  	String[] proxyNamesArr = null;
	    		  	if(proxyNamesCfg != null){
		    		  	List<Config> cfgs = proxyNamesCfg.getChildConfigs();
				        proxyNamesArr = WebCollabServiceDelegate.getWebCollabProxyNamesFromCfgList(cfgs);
		    		  
	    		  	}
	    		  	WebCollaborationData wbPanelDO = new WebCollaborationData(servicesConfig.getPropertyValue("serverUrl"),servicesConfig.getPropertyValue("collabUrl"),servicesConfig.getPropertyValue("adminName"), servicesConfig.getPropertyValue("adminPassword"), servicesConfig.getPropertyValue("conferenceExtnPrefix"), proxyNamesArr);
	    		  	String validationMsg = wbPanelDO.validate();
	    			if (!StringUtils.isEmpty(validationMsg)) {
	    				APIException e = new APIException();
	    				e.setMsgCode(validationMsg);
	    				throw e;
	    			}
	    		  	if (servicesConfig.isPersistent()) { 					      	  
	    		  		webCollabService.modifyWebCollabDomainData(OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch), domainName, wbPanelDO);
	    		  	}
	    		  	else{							      	  
	    		  		webCollabService.setWebCollabDomainData(OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch), domainName, wbPanelDO);
	    		  	}
	    	  }
	    	  else {	    		 
	    		  webCollabService.removeWebCollabDomainData(OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch), domainName); 
		    	  servicesConfig.setIsMarkedForDelete(false);
	    	  }
	      }
	}

    /**
     * Returns null when the domain has no ScreenSharingService config, otherwise whatever
     * WebCollaborationData.validate reports for the stored values.
     */
    public static String isValidDomainData (A2Domain a2DomainToCheck) {
    	String invalidDataFieldsMessage = null;
    	
    	Config webCollabDomainServiceConfig = a2DomainToCheck.getConfig().searchForConfig("ScreenSharingService");
		if(webCollabDomainServiceConfig != null){
			
			String[] proxyNamesArr = null;
			
			Config proxyNamesCfg = webCollabDomainServiceConfig.getChildConfig("WebCollaborationProxyNames");
			if(proxyNamesCfg != null){
				List<Config> cfgs = proxyNamesCfg.getChildConfigs();
				proxyNamesArr = WebCollabServiceDelegate.getWebCollabProxyNamesFromCfgList(cfgs);
			}
			
			WebCollaborationData webCollborationData = new WebCollaborationData();
			
			webCollborationData.setAdminName(webCollabDomainServiceConfig.getPropertyValue("adminName"));
			webCollborationData.setAdminPassword(webCollabDomainServiceConfig.getPropertyValue("adminPassword"));
			webCollborationData.setCollabUrl(webCollabDomainServiceConfig.getPropertyValue("collabUrl"));
			webCollborationData.setConferenceExtnPrefix(webCollabDomainServiceConfig.getPropertyValue("conferenceExtnPrefix"));
			webCollborationData.setServerUrl(webCollabDomainServiceConfig.getPropertyValue("serverUrl"));
			webCollborationData.setCollaborationProxyNames(proxyNamesArr);
			
			invalidDataFieldsMessage = webCollborationData.validate();		
		}
		
		return invalidDataFieldsMessage;
	}
    
    /**
     * Makes sure the proxy names container exists, removes its existing name children and adds one
     * child per name. A null array leaves the container empty. A PropertyTypeException is logged
     * and rethrown, so the remaining names are not added.
     */
    private static void setCollabProxyNames(Config webCollabServiceConfig, WebCollaborationData webCollabData) throws PropertyTypeException {
    	Config proxyNamesCfg = webCollabServiceConfig.getChildConfig("WebCollaborationProxyNames");
    	if(proxyNamesCfg == null){
    		proxyNamesCfg = new Config("WebCollaborationProxyNames", "A2");
    		webCollabServiceConfig.addChildConfig(proxyNamesCfg);
    	}
    	proxyNamesCfg.removeChild("WebCollaborationProxyName");    

    	if(webCollabData.getCollaborationProxyNames() != null)
	    	for (int i = 0; i < webCollabData.getCollaborationProxyNames().length; i++) {
	       		Config cfgTemp = new Config("WebCollaborationProxyName", "A2");
	    		try {
	    			cfgTemp.setPropertyValue("webCollaborationProxyName", webCollabData.getCollaborationProxyNames()[i]);
	    		} catch (PropertyTypeException e) {
	    			Log.error("Error getting videoCollaborationProxyName " + e);
	    			throw e;
	    		} 	
	    		// Inserting at index i keeps the children in the same order as the array.
	    		webCollabServiceConfig.getChildConfig("WebCollaborationProxyNames").addChildConfig(i,cfgTemp);
	    	}
    }
    
    /**
     * Produces one entry per config, in list order, so an empty list gives an empty array.
     */
    public static String[] getWebCollabProxyNamesFromCfgList (List<Config> cfgs){
    	String[] retVal = new String[cfgs.size()];
    	for(int i = 0; i < cfgs.size(); i++)
    		retVal[i] = cfgs.get(i).getPropertyValue("webCollaborationProxyName");
    	return retVal;
    }
}
