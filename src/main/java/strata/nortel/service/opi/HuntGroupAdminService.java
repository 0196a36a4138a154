/*
 * Interface for read-only hunt group queries on a switch chosen by its primary key. It lists a
 * domain's groups and fetches alpha tags and a group's profile name. The alpha-tag methods declare
 * no checked exceptions.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.HuntGroup;

public interface HuntGroupAdminService extends Service {

	List<HuntGroup> getAllHuntGroupsByDomain(Integer pkSwitch,String domainName) throws RemoteException, APIException;

	/**
	 * The implementation returns an empty string both when no tag exists and when the lookup
	 * fails.
	 */
	String getAlphaTagForHuntAlias(Integer pkSwitch, String domainName, String groupName, HuntAliasNaturalKeyDO huntAliasDO);

	String getAlphaTagForHuntDN(Integer pkSwitch, String domainName, String groupName, HuntDNNaturalKeyDO huntDNDO);

	String getProfileForHuntGroup(Integer pkSwitch,String domainName,String groupName) throws RemoteException;
	

}
