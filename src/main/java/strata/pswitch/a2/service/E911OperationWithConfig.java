/*
 * Converts between A2 Config trees and the E911 value objects for enterprise ERLs, residential
 * ERLs and per-location emergency numbers. Each setter copies object fields into named properties
 * of a given Config. Each getter builds a new object from those properties plus the location and
 * domain passed in, so the property names on both sides must match. Emergency numbers are read
 * from location children that each hold an EmergencyNumbers child, and they are written by adding
 * EmergencyNumber children with nested EmergencyAliases. The class keeps no state between calls.
 */
package strata.pswitch.a2.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import strata.common.bo.Config;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;
import strata.nortel.service.opi.vo.EmergencyAlias;
import strata.nortel.service.opi.vo.EmergencyAni;
import strata.nortel.service.opi.vo.EnterpriseErl;
import strata.nortel.service.opi.vo.ResidentialErl;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class E911OperationWithConfig {
	
	// --------------------------------------------------------------------------
	// Enterprise ERL
	// --------------------------------------------------------------------------
	public void setConfigAttributesForEnterpriseErl(Config erlConfig, EnterpriseErl enterpriseErl) throws PropertyTypeException {
		// The ANI registration time is stored as its decimal string under aniRegistrationAddress,
		// so 30 becomes "30". The ANI list is not written by this method.
		erlConfig.setPropertyValue("erlType", enterpriseErl.getErlType());
		erlConfig.setPropertyValue("serviceNode", enterpriseErl.getServiceNode());
		erlConfig.setPropertyValue("profileOverride", enterpriseErl.getProfile());
		erlConfig.setPropertyValue("aniRegistrationAddress", String.valueOf(enterpriseErl.getAniRegTime()));
		erlConfig.setPropertyValue("osnSipAddress", enterpriseErl.getOsnIMSipAddr());
	}
	
	/**
	 * Builds the ERL from the Config's properties. Location and domain come from the caller, not
	 * from the Config.
	 */
	public EnterpriseErl getEnterpriseErlFromConfig( Config erlConfig, 
													  String location, 
													  String domain  ) {
		int aniRegistrationAddress = 0;
		
		Config aniConfig = erlConfig.getChildConfig("EmergencyAnis");
		
		EnterpriseErl enterpriseErl = new EnterpriseErl();
		enterpriseErl.setServiceNode(erlConfig.getPropertyValue("serviceNode"));
	    enterpriseErl.setProfile(erlConfig.getPropertyValue("profileOverride"));
		
		List<EmergencyAni> ani = new ArrayList<EmergencyAni>();
		// Without an EmergencyAnis child the ERL gets an empty list, not null. Otherwise it gets
		// one EmergencyAni per child, named from that child's name property, in child order.
		if(aniConfig!=null) {
			ani = aniConfig.getChildConfigs().stream().map(aniChildConfig->{
				EmergencyAni emergencyAni = new EmergencyAni();
				emergencyAni.setName(aniChildConfig.getPropertyValue("name"));
		    	return emergencyAni;
			}).collect(Collectors.toList());
		}
		
		enterpriseErl.setAniList(ani);
		
		// When StringUtil.isEmpty reports the stored value empty, the time stays 0. Otherwise a
		// non-numeric value makes parseInt throw NumberFormatException to the caller.
		if(!StringUtil.isEmpty(erlConfig.getPropertyValue("aniRegistrationAddress"))) {
			aniRegistrationAddress = Integer.parseInt(erlConfig.getPropertyValue("aniRegistrationAddress"));
		}
		enterpriseErl.setAniRegTime(aniRegistrationAddress);
		enterpriseErl.setOsnIMSipAddr(erlConfig.getPropertyValue("osnSipAddress"));
		enterpriseErl.setLocation(location);
		enterpriseErl.setErlType(erlConfig.getPropertyValue("erlType"));
		enterpriseErl.setDomainName(domain);
		
		return enterpriseErl;
	}
	// --------------------------------------------------------------------------
	
	public E911LocationEmergencyNumber getE911LocationEmergencyNumberFromConfig(Config emergencyNumberConfig, String locationName, String domainName) {
		 
		// The entry's name comes from the emergencyNumber property, and its aliases come from the
		// children of the EmergencyAliases child.
		E911LocationEmergencyNumber e911LocationEmergencyNumber = new E911LocationEmergencyNumber();
			
		e911LocationEmergencyNumber.setLocation(locationName);
		e911LocationEmergencyNumber.setDomain(domainName);
	    
		e911LocationEmergencyNumber.setName(emergencyNumberConfig.getPropertyValue("emergencyNumber"));
		
		Config emergencyAliasesConfig = emergencyNumberConfig.getChildConfig("EmergencyAliases");
		List<EmergencyAlias> emergencyAliasList   = new ArrayList<EmergencyAlias>();
		// A missing EmergencyAliases child yields an empty alias list.
		if(emergencyAliasesConfig!=null) {
			emergencyAliasList = emergencyAliasesConfig.getChildConfigs().stream().map(aliasChildConfig -> {
					EmergencyAlias emergencyAlias = new EmergencyAlias();
					emergencyAlias.setName(aliasChildConfig.getPropertyValue("emergencyAlias"));
					return emergencyAlias;
			}).collect(Collectors.toList());
		}
			
		// Aliases are ordered by natural String order, character by character, so "933" sorts
		// before "99". A null alias name makes this sort throw NullPointerException.
		emergencyAliasList.sort(Comparator.comparing(EmergencyAlias::getName));
		
	    e911LocationEmergencyNumber.setEmergencyAlias(emergencyAliasList);
		
		return e911LocationEmergencyNumber;
		
	}
	
	/**
	 * Keys are the location name joined directly to the emergency number, so location HQ with
	 * number 911 gives key HQ911. A null locationsConfig yields an empty map. When a key repeats,
	 * the entry built last replaces the earlier one.
	 */
	public HashMap<String, E911LocationEmergencyNumber> getE911LocationEmergencyNumbersFromLocationsConfig(Config locationsConfig, String domainName) {
		HashMap<String, E911LocationEmergencyNumber> e911LocationEmergencyNumbers = new HashMap<>();
		List<Config> locationList = locationsConfig != null ? locationsConfig.getChildConfigs() : new ArrayList<>();
		
		for(Config location : locationList) {
            // The property read is the lowercase key location.
            String locationName = location.getPropertyValue("Location".toLowerCase());
            Config emergencyNumbersConfig = location.getChildConfig("EmergencyNumbers");
            
            // A location without an EmergencyNumbers child adds nothing to the map.
            if(emergencyNumbersConfig!=null) {
            	List<Config> emergencyNumberListConfig = emergencyNumbersConfig.getChildConfigs();
            	for(Config emergencyNumberConfig : emergencyNumberListConfig) {
            		String locationEmergencyNumber = locationName + emergencyNumberConfig.getPropertyValue("emergencyNumber");
                    E911LocationEmergencyNumber e911LocationEmergencyNumber = getE911LocationEmergencyNumberFromConfig(emergencyNumberConfig, locationName, domainName);
                    e911LocationEmergencyNumbers.put(locationEmergencyNumber, e911LocationEmergencyNumber);
            	}
            }
		}
		
		return e911LocationEmergencyNumbers;
	}
	
	/**
	 * Each call creates a new EmergencyNumber config and adds it under emergencyNumbersConfig.
	 * That config gets an EmergencyAliases child holding one EmergencyAlias child per alias of the
	 * value object.
	 */
	public void updateEmergencyNumbersConfig(Config emergencyNumbersConfig, E911LocationEmergencyNumber e911LocationEmergencyNumber) throws PropertyTypeException {
		
		Config emergencyNumberConfig = new Config("EmergencyNumber", "A2");
		emergencyNumbersConfig.addChildConfig(emergencyNumberConfig);
	    emergencyNumberConfig.setPropertyValue("emergencyNumber", e911LocationEmergencyNumber.getName());
	    
	    emergencyNumberConfig.removeChild("EmergencyAliases");
	    
	    Config emergencyAliasesConfig = new Config("EmergencyAliases", "A2");
		emergencyNumberConfig.addChildConfig(emergencyAliasesConfig);
	    emergencyAliasesConfig.removeChild("EmergencyAlias");
	    
	    List<EmergencyAlias> emergencyAliasList = e911LocationEmergencyNumber.getEmergencyAlias();
	    // Aliases are written in list order. Reading them back through
	    // getE911LocationEmergencyNumberFromConfig sorts them by name.
	    for(EmergencyAlias emergencyAlias : emergencyAliasList) {
	    	Config emergencyAliasConfig = new Config("EmergencyAlias", "A2");
			emergencyAliasesConfig.addChildConfig(emergencyAliasConfig);
			emergencyAliasConfig.setPropertyValue("emergencyAlias", emergencyAlias.getName());
	    }
	}
	
	// --------------------------------------------------------------------------
	// Residential ERL
	// --------------------------------------------------------------------------
	public void setConfigAttributesForResidentialErl(Config erlConfig, ResidentialErl residentialErl) throws PropertyTypeException {
		// Only three properties are written for a residential ERL, under the same names the
		// enterprise setter uses for type, service node and profile.
		erlConfig.setPropertyValue("erlType", residentialErl.getErlType());
		erlConfig.setPropertyValue("serviceNode", residentialErl.getServiceNode());
		erlConfig.setPropertyValue("profileOverride", residentialErl.getProfile());
	}
	
	/**
	 * Reads the same three properties that setConfigAttributesForResidentialErl writes, then adds
	 * the caller's location and domain.
	 */
	public ResidentialErl getResidentialErlFromConfig( Config erlConfig, 
			  String location, 
			  String domain  ) {
		ResidentialErl residentialErl = new ResidentialErl();
		residentialErl.setServiceNode(erlConfig.getPropertyValue("serviceNode"));
	    residentialErl.setProfile(erlConfig.getPropertyValue("profileOverride"));
	    residentialErl.setLocation(location);
	    residentialErl.setErlType(erlConfig.getPropertyValue("erlType"));
	    residentialErl.setDomainName(domain);
		
		return residentialErl;
	}
	// --------------------------------------------------------------------------
}
