/*
 * Declares the service-node operations on a switch, each keyed by the switch's primary key. They
 * read one node, all nodes, the domains using a node or the nodes assigned to a domain, and they
 * add, modify or remove a node or assign domains to it. Only the domain-to-nodes lookup omits
 * APIException from its signature.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.SvcNode;

public interface SvcNodeAdminService extends Service{
	public SvcNode getSvcNode(String nodeName , Integer pkSwitch) throws APIException, RemoteException;

	public List<SvcNode> getAllSvcNodes(Integer pkSwitch) throws APIException, RemoteException;

	public List<String> getAllDomainsUsingSvcNode(String nodeName , Integer pkSwitch) throws APIException, RemoteException;

	public void addSvcNode(SvcNode svcNode, Integer pkSwitch) throws APIException, RemoteException;
	
	public void assignDomainsToSvcNode(String nodeName , String[] domains , Integer pkSwitch) throws APIException, RemoteException;
	
	public void removeSvcNode(String nodeName, Integer pkSwitch) throws APIException, RemoteException;
	
	public void modifySvcNode(String nodeName, SvcNode svcNode , Integer pkSwitch) throws APIException, RemoteException;
	
	public List<SvcNode> getAllSvcNodesAssignedToDomain(Integer pkSwitch, String domainName) throws RemoteException;
}
