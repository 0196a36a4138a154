package strata.common.service.admin;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import strata.admin.crp.CRPUtil;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerGroupBOKey;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.bo.StarCode;
import strata.common.bo.Station;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.VSCFeatureXLAAdminService;
import strata.pswitch.a2.verticalServiceCode.VSCCodeDescription;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;
import strata.ws.common.CustomerResourceProfileInfo;

public class AdminServiceImpl extends StrataSessionBean implements AdminService {

	// returns the star codes allowed for a subscriber
	@Override
    public VerticalServiceCode[] getStarCodes (Integer subscriberSID) throws Exception {

		/*
		 * Goal here: construct a list of allowable star codes for a subscriber.
		 * The list is built from the domains of the subscriber's stations, combined with the
		 * customer groups of the stations.
		 * 
		 * 1. get the domain of each SIP station. if we have vertical service codes for the domain, add them
		 * 2. check the customer group of each DMS100 station and if there are any star codes for the group, add them
		 * 3. keep only the codes allowed by the feature codes on the stations
		 *  
		 */
		ArrayList<VerticalServiceCode> array = new ArrayList<VerticalServiceCode>();
		try {
			Subscriber subscriber = getSubscriberService().findSubscriberBySubscriberSID(subscriberSID);
			if (subscriber == null){
				throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER");
			}

			Collection vservices = subscriber.getServices("VOICE");
			ArrayList<String>featureList = new ArrayList<String>();
			
			// there might be multiple vservices associated to a subscriber
			for (Iterator iterator = vservices.iterator();iterator.hasNext();) {
				SubscriberService vservice = (SubscriberService) iterator.next();
				// lookup station
				Station station = getStationAdminService().getStationBySID(NumberUtil.getInteger(vservice.getDefinitionLink()));
				Collection feats = station.getFeatureMembersOnStation();
				for (Iterator iterator2 = feats.iterator();iterator2.hasNext();) {
					FeatureMember fm = (FeatureMember) iterator2.next();
					if (!featureList.contains(fm.getFeatureCode())){
						featureList.add(fm.getFeatureCode());
					}
				}

				// check for sip based stations
				if ("A2".equals(station.getSwitchTypeCode())|| "DMS100".equals(station.getSwitchTypeCode()) && Station.isSIPStation(station.getStationModel())){
					String dname = station.getSIPDomainName();
					// get list of vertical service codes for domain associated with the station
					VerticalServiceCode[] vscArray = getVerticalServiceCodesWithDescriptions(station.getPkCustomer(), station.getPkSwitch(), dname);
					if (vscArray != null){
						for (int i=0; i < vscArray.length; i ++){
							if (array.contains(vscArray[i]) == false){
								array.add(vscArray[i]);
							}
						}
					}
				}
				// check for DMS100 stations
				if ("DMS100".equals(station.getSwitchTypeCode())){
					// check for star codes for customer group
					String customerGroup = station.getCustomerGroupName();
					if (StringUtil.isNotEmpty(customerGroup)){
						// look up customer group object and associated star codes

						CustomerGroup cg = (CustomerGroup) BO.read(CustomerGroupBOKey.class, " CUSTOMER_GROUP = " + DBUtil.q(customerGroup));
						Collection starcodes = cg.getStarCodes();
						for (Iterator iter = starcodes.iterator();iter.hasNext();) {
							StarCode stcode = (StarCode) iter.next();
							VerticalServiceCode vsc = new VerticalServiceCode();
							vsc.setSwitchType("DMS100");
							vsc.setPrefix(stcode.getCode());
							vsc.setService(stcode.getFeature());
							
							if (stcode.getDescriptions() != null){
								ArrayList<VSCCodeDescription> vscdescriptions = new ArrayList<VSCCodeDescription>();
								for (Iterator iterator2 = stcode.getDescriptions().keySet().iterator();iterator2.hasNext();) {
									String loc = (String) iterator2.next();
									String desc = (String) stcode.getDescriptions().get(loc);
									VSCCodeDescription vscdesc = new VSCCodeDescription();
									vscdesc.setLocale(loc);
									vscdesc.setDescription(desc);
									vscdescriptions.add(vscdesc);
								}
								vsc.setDescriptions(vscdescriptions.toArray(new VSCCodeDescription[0]));

								// add to list of returned codes
								if (!array.contains(vsc)){
									array.add(vsc);
								}
							}
						}


					}

				}
			}

			// reduce list of vertical service codes based on features
			Collections.sort(featureList);
			StarCodeFilter filter = new StarCodeFilter(featureList);
			for (Iterator iterator = array.iterator(); iterator.hasNext();) {
				VerticalServiceCode vsc = (VerticalServiceCode) iterator.next();
				if (!filter.isAllowed(vsc)){
					iterator.remove();
				}
			}

			return array.toArray(new VerticalServiceCode[0]);

		} catch (Exception e) {
			Log.error(e,
					"Exception during getVerticalServiceCodes()");
			throw e;
		}
	}

	// get vertical service codes for domain conigs
	@Override
    public Collection getVerticalServiceCodes(Integer pkCustomer, Integer pkSwitch, String domainName){
		Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
		Switch s = OPIManager.getInstance().getAssociatedA2ByPkSwitch(pkSwitch);  
		if (customer != null){
			Collection domains = customer.getDomains();
			if (domains != null){
				for (Iterator iterator = domains.iterator();iterator.hasNext();) {
					A2Domain dom = (A2Domain) iterator.next();
					if (dom.getPkSwitch().equals(s.getPkSwitch()) && dom.getName().equals(domainName)){
						return dom.getVerticalServiceCodes(domainName);
					}
				}
			}
		}
		return new ArrayList();
	}
	

	// get vertical service codes for domain config (and descriptions)
	@Override
    public VerticalServiceCode[] getVerticalServiceCodesWithDescriptions(Integer pkCustomer, Integer pkSwitch, String domainName){
		Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
		SwitchSummary sSummary =  OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		ArrayList<VerticalServiceCode> codeList = new ArrayList<VerticalServiceCode>();
		VerticalServiceCode[] vscArray =null;
		if (customer != null){
			Collection domains = customer.getDomains();
			if (domains != null){
				for (Iterator iterator = domains.iterator();iterator.hasNext();){
					A2Domain dom = (A2Domain) iterator.next();
					if (dom != null && dom.toString() != null && dom.toString().startsWith(domainName)){
						BOCollection subdomains = dom.getAllChildDomains();
						if (dom.getPkSwitch().equals(sSummary.getPkSwitch())){
							if (subdomains == null){
								vscArray = dom.getVSCsWithDescriptions(domainName);
								return vscArray;
							}else{							//we have got child domains now we have to get associated VSC from each child domain
								 vscArray = dom.getVSCsWithDescriptions(domainName);
								 for (int i=0; i < vscArray.length; i++){
									 codeList.add(vscArray[i]);
								 }
								 for (Iterator it = subdomains.iterator(); it.hasNext();){
										A2Domain sdom = (A2Domain)it.next();
										VerticalServiceCode[] svscArray = null;
										svscArray = sdom.getVSCsWithDescriptions(sdom.getName());
										for (int i = 0; i < svscArray.length; i++){
											codeList.add(svscArray[i]);
										}
								 }
							}
						}
					}
				}
			}
		}
		return (VerticalServiceCode[]) codeList.toArray(new VerticalServiceCode[0]);
	}

	
	@Override
    public void modifyVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code) throws APIException{
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);

		try {
			strata.common.bo.Config vscCodeCfg;
			strata.common.bo.Config vscCodeDescConfig;
			String existingName = "";
			if (servicesConfig.getChildConfigs()!= null) {
				// apply the change through the VSC feature XLA service
				final VSCFeatureXLAAdminService service = OPIManager.getVSCFeatureXLAAdminService();
				service.modifyVSCFeatureXLA(pkSwitch, domainName,code,code.getName());
				for (Iterator iterator = servicesConfig.getChildConfigs().iterator();iterator.hasNext();){
					vscCodeCfg = (strata.common.bo.Config) iterator.next();
					existingName = vscCodeCfg.getPropertyValue("name");
					if (code.getName().equals(existingName)) {
						vscCodeCfg.findConfigAttribute("prefix").setValue(code.getPrefix());
						vscCodeCfg.findConfigAttribute("service").setValue(code.getService());
						vscCodeDescConfig = vscCodeCfg.getChildConfig("DomainVSCDescriptions");
						List<strata.common.bo.Config> vscCodesDescripConfgs = vscCodeDescConfig.getChildConfigs();
						updateVSCCodeDescription(code, vscCodesDescripConfgs);					
						createNewVSCCodeDescription(code, vscCodeDescConfig);

						vscCodeCfg.setIsModified(true);
						servicesConfig.store();

						ParamSet ps = new ParamSet();
						ps.setParam("switchProperty", "config");
						ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
						EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
						break;
					}
				}
				
			}

		} catch (Exception e) {
			Log.error("Exception updating strata.common.bo.Config VerticalServiceCode: domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_MOD_VSC", e);
		} 

	}

	@Override
    public void renameVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code,String existingVSCName) throws APIException{
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);

		try {
			strata.common.bo.Config vscCodeCfg;
			strata.common.bo.Config vscCodeDescConfig;
			String existingName = "";
			if (servicesConfig.getChildConfigs()!= null) {
				// apply the change through the VSC feature XLA service
				final VSCFeatureXLAAdminService service = OPIManager.getVSCFeatureXLAAdminService();
				service.modifyVSCFeatureXLA(pkSwitch, domainName,code,existingVSCName);
				for (Iterator iterator = servicesConfig.getChildConfigs().iterator();iterator.hasNext();){
					vscCodeCfg = (strata.common.bo.Config) iterator.next();
					existingName = vscCodeCfg.getPropertyValue("name");
					if (existingVSCName.equals(existingName)) {
						vscCodeCfg.findConfigAttribute("name").setValue(code.getName());
						vscCodeCfg.findConfigAttribute("prefix").setValue(code.getPrefix());
						vscCodeCfg.findConfigAttribute("service").setValue(code.getService());
						vscCodeDescConfig = vscCodeCfg.getChildConfig("DomainVSCDescriptions");
						List<strata.common.bo.Config> vscCodesDescripConfgs = vscCodeDescConfig.getChildConfigs();
						updateVSCCodeDescription(code, vscCodesDescripConfgs);
						createNewVSCCodeDescription(code, vscCodeDescConfig);

						vscCodeCfg.setIsModified(true);
						servicesConfig.store();

						ParamSet ps = new ParamSet();
						ps.setParam("switchProperty", "config");
						ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
						EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
						break;
					}
				}
				
			}

			
		} catch (Exception e) {
			Log.error("Exception updating strata.common.bo.Config VerticalServiceCode: domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_MOD_VSC", e);
		} 

	}
	
	@Override
    public void deleteVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code) throws APIException{
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config vscCodeCfg;
		String existingName = "";
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);

		try {
			if (servicesConfig.getChildConfigs()!= null) {
				for (Iterator iterator = servicesConfig.getChildConfigs().iterator();iterator.hasNext();){
					vscCodeCfg = (strata.common.bo.Config) iterator.next();
					existingName = vscCodeCfg.getPropertyValue("name");
					if (code.getName().equals(existingName)) {
						servicesConfig.removeChild(vscCodeCfg);
						servicesConfig.store();

						// remove the code through the VSC feature XLA service
						final VSCFeatureXLAAdminService service =  OPIManager.getVSCFeatureXLAAdminService();
						service.removeVSCFeatureXLA(pkSwitch,domainName,existingName);

						ParamSet ps = new ParamSet();
						ps.setParam("switchProperty", "config");
						ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
						EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
						break;
					}
				}

			}
		} catch (Exception e) {
			Log.error("Exception deleting strata.common.bo.Config VerticalServiceCode: domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_DEL_VSC", e);
		} 

	}
	
	@Override
    public void addVerticalServiceCode(Integer pkCustomer, Integer pkSwitch, String domainName, VerticalServiceCode code)throws APIException{
		strata.common.bo.Config vscCodeConfig;
		strata.common.bo.Config descriptionsConfig = null;
		strata.common.bo.Config desConfig = null;
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		strata.common.bo.Config servicesConfig = getVSCMainConfig(a2Summary.getPkSwitch(), pkCustomer, domainName);
		
		// add the code through the VSC feature XLA service
		try{
		final VSCFeatureXLAAdminService service = OPIManager.getVSCFeatureXLAAdminService();
		service.addVSCFeatureXLA(pkSwitch, domainName,code);	
			
		vscCodeConfig = new strata.common.bo.Config("DomainVerticalServiceCode", "A2");
		vscCodeConfig.findConfigAttribute("name").setValue(code.getName());
		vscCodeConfig.findConfigAttribute("prefix").setValue(code.getPrefix());
		vscCodeConfig.findConfigAttribute("service").setValue(code.getService());
		descriptionsConfig = vscCodeConfig.getChildConfig("DomainVSCDescriptions");
		for (VSCCodeDescription vscCodeDesc: code.getDescriptions()){
			desConfig = new strata.common.bo.Config("DomainVSCDescription", "A2");
			desConfig.findConfigAttribute("locale").setValue(vscCodeDesc.getLocale());
			desConfig.findConfigAttribute("description").setValue(vscCodeDesc.getDescription());
			descriptionsConfig.addChildConfig(desConfig);	//Attach new VSC description config to Vertical service code

			
		}
		vscCodeConfig.addChildConfig(descriptionsConfig);
		servicesConfig.addChildConfig(vscCodeConfig);				//Attach new VSC config to domain main config
		servicesConfig.store();
		
		ParamSet ps = new ParamSet();
		ps.setParam("switchProperty", "config");
		ps.setParam("pkSwitch", a2Summary.getPkSwitch() + "");
		EventRegistry.getEventRegistry().fireEvent("switchChange", ps);
		
		}catch(Exception e){
			Log.error("Exception updating strata.common.bo.Config VerticalServiceCode for domain [" + domainName + "] on switch [" + pkSwitch + "] for customer [" + pkCustomer + "]", e.getMessage());
			throw WSUtilities.getAPIException("ERROR_ADD_VSC", e);
		}
	}

	private strata.common.bo.Config getVSCMainConfig(Integer pkSwitch,
			Integer pkCustomer, String domainName) {
		Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
		A2Domain a2Domain = null;
		if (customer != null){
			Collection domains = customer.getDomains();
			if (domains != null){
				for (Iterator iterator = domains.iterator();iterator.hasNext();){
					A2Domain dom = (A2Domain) iterator.next();
					if (dom.getPkSwitch().equals(pkSwitch) && dom.getName().equals(domainName)){
						a2Domain = dom;
					}
				}
			}
		}

		strata.common.bo.Config domainConfig = a2Domain.getConfig();
		strata.common.bo.Config servicesConfig = domainConfig.getChildConfig("DomainVerticalServiceCodes");
		if (servicesConfig == null) {
			servicesConfig = new strata.common.bo.Config("DomainVerticalServiceCodes", "A2");
			domainConfig.addChildConfig(servicesConfig);
		}
		return servicesConfig;
	}

	@Override
    public int createCustomerResourceProfile(CustomerResourceProfileInfo crp)
	throws APIException {
		/*
		 * If valid, store this instance of CRP. Throw any possible exceptions.
		 */
		C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crp.getPkCustomer(), crp.getPkSwitch());        
		CustomerResourceProfile boCrp = new CustomerResourceProfile (crp);
		try {
			boCrp.store();
		} catch (BOException boe) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROFILE_STORE_ERR");
		}
		
		// clear cached CRPs for this customer
		CRPUtil.fireClearCRPEvents(boCrp.getPkCustomer());
		Customer cust = AdminManager.getAdminManager().getCustomer(Integer.valueOf(crp.getPkCustomer()));

		cust.refreshResourceProfiles();

		return boCrp.getPkResourceProfile();
	}
	
	
	@Override
    public void deleteCustomerResourceProfile(int pkCustomer, int custResourceProfSID)
	throws APIException {
		
		CustomerResourceProfile crp = null;
		Customer cust = null;
		
		//Locate CRP.
		try {
			crp = AdminManager.getAdminManager().getCustomerResourceProfile(pkCustomer, custResourceProfSID);
		} catch (Exception e) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS", String.valueOf(custResourceProfSID));
		}
		
		C3CAdminSecurityValidator.checkAccessToCustomerResourceProfiles(crp.getPkCustomer(), crp.getPkSwitch()); 

		//check to see if the CRP is in use
		if (crp.isCRPAssignedToStation()) {
			throw WSUtilities.getAPIException("VLD_RESOURCE_PROFILE_ASSIGNED");
		}
		
		//We've located CRP - Now delete it
		try {
			cust = getCustomer(crp.getPkCustomer());
			if (cust == null) {
				throw WSUtilities.getAPIException("WS_CUSTOMER_NOT_FOUND", crp.getPkCustomer().toString());
			}
			CustomerResourceProfile.delete(crp.getBOKey());
			cust.deleteCustomerResourceProfileFromList(crp);
			// clear cached CRPs for this customer
			CRPUtil.fireClearCRPEvents(crp.getPkCustomer());
			cust.refreshResourceProfiles();
		} catch (BOException boe) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROFILE_DELETE_ERR");
		} catch (RemoteException e) {
			throw WSUtilities.getAPIException("WS_RESOURCE_PROFILE_DELETE_ERR");
		}
	}
	
	

	/**
	 * Get inventory object for customer resource profiles.
	 * 
	 * @return the customer's resource profiles, empty when pkCustomer is null
	 * 
	 * @throws strata.common.service.APIException
	 */
	@Override
    public BOCollection getCustomerResourceProfiles(Integer pkCustomer) throws APIException {
		BOCollection boc = null;

		if (pkCustomer == null) {
			return(new BOCollection());
		}
		
		try {
			boc = (BOCollection)EHCacheManager.getInstance().get("CRPS_for_" + pkCustomer,EHCacheManager.CRP_CACHE);

			if (boc == null) {
				boc = BO.readCollection(CustomerResourceProfile.class, " PK_CUSTOMER = " + DBUtil.q(pkCustomer));
				EHCacheManager.getInstance().put("CRPS_for_" + pkCustomer,boc,EHCacheManager.CRP_CACHE);
			}
		} catch (BOException e) {
			Log.error(e,"Error reading Customer Resource Profiles.");
			throw WSUtilities.getAPIException("WS_GENERAL_ERROR", e.getMessage());
		}
		
		return(boc);
	}

}
