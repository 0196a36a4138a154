/*
 * Answers hunt group queries against the remote HuntGroupAdminIF. Each method resolves pkSwitch
 * with the inherited getA2Summary, then looks up the interface from OPIServiceManager. Domain and
 * group names are wrapped in natural-key objects. The methods differ in failure handling. Listing
 * groups turns a ProvisioningException into an APIException. The two alpha-tag lookups catch
 * provisioning and remote failures, log them at debug level and return an empty string. The
 * profile lookup lets RemoteException propagate.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.HuntTranslator;
import strata.nortel.service.opi.vo.HuntGroup;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class HuntGroupAdminServiceImpl extends BaseWebServiceImpl implements HuntGroupAdminService{

	@Override
	public List<HuntGroup> getAllHuntGroupsByDomain(Integer pkSwitch,String domainName)throws RemoteException, APIException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain=new DomainNaturalKeyDO();
		domain.setName(domainName);
		HuntGroupAdminIF huntService=OPIServiceManager.getHuntGroupAdminService(a2Summary);
    	try {
			HuntGroupDO[] groups=huntService.getAllHuntGroupsByDomain(domain);
			// A null array from the switch returns null rather than an empty list, so callers must
			// handle both null and empty.
			if(groups==null){return null;}
			List<HuntGroup> retval=new ArrayList<HuntGroup>();
			for(HuntGroupDO group:groups){
				// Each remote group is converted by HuntTranslator, and the remote order is kept.
				retval.add(HuntTranslator.toAPIGroup(group));
			}
			return retval;
		} catch (ProvisioningException pe) {
    		throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
				
	}
	
	@Override
	public String getAlphaTagForHuntAlias(Integer pkSwitch,String domainName,String groupName,HuntAliasNaturalKeyDO huntAliasDO){
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain=new DomainNaturalKeyDO(domainName);
		GroupNaturalKeyDO group=new GroupNaturalKeyDO(groupName);
		HuntGroupAdminIF huntGroupService = OPIServiceManager.getHuntGroupAdminService(a2Summary);
		try{
			AlphaTagNaturalKeyDO alphaTag = huntGroupService.getAlphaTagForHuntAlias(domain, group, huntAliasDO);
			// A missing tag and a failed call both end as an empty string, so callers cannot tell
			// them apart.
			if(alphaTag==null){
				return "";
			}else{
				return alphaTag.getName();
			}
		}catch(ProvisioningException e){
			// Failures are only logged at debug level, and the method then falls through to the
			// empty-string return below.
			Log.debug("Provisioning Exception for gettingAlphaTagForHuntAlias");	
		}catch(RemoteException e){
			Log.debug("Remote Exception for gettingAlphaTagForHuntAlias");	
		}
		
		return "";
	}
	

	@Override
	public String getAlphaTagForHuntDN(Integer pkSwitch,String domainName,String groupName,HuntDNNaturalKeyDO huntDNDO){
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain=new DomainNaturalKeyDO(domainName);
		GroupNaturalKeyDO group=new GroupNaturalKeyDO(groupName);
		HuntGroupAdminIF huntGroupService = OPIServiceManager.getHuntGroupAdminService(a2Summary);
		try{
			// Same lookup and fallback as the alias variant, keyed by a hunt DN instead of an
			// alias.
			AlphaTagNaturalKeyDO alphaTag = huntGroupService.getAlphaTagForHuntDN(domain, group, huntDNDO);
			if(alphaTag==null){
				return "";
			}else{
				return alphaTag.getName();
			}
		}catch(ProvisioningException e){
			Log.debug("Provisioning Exception for gettingAlphaTagForHuntDN");	
		}catch(RemoteException e){
			Log.debug("Remote Exception for gettingAlphaTagForHuntDN");	
		}
		
		return "";
	}	

	@Override
	public String getProfileForHuntGroup(Integer pkSwitch,String domainName,String groupName)throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain=new DomainNaturalKeyDO(domainName);
		// The group name is wrapped in a CPUGroupNaturalKeyDO for this call rather than the
		// GroupNaturalKeyDO used by the alpha-tag lookups.
		CPUGroupNaturalKeyDO group=new CPUGroupNaturalKeyDO(groupName);
		HuntGroupAdminIF huntGroupService = OPIServiceManager.getHuntGroupAdminService(a2Summary);
		SystemSPNaturalKeyDO profile =huntGroupService.getProfileForHuntGroup(domain, group);
		// A null profile key becomes an empty string, so the method never returns null.
		return profile != null ? profile.getName() : "";
	}


}
