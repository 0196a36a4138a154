/*
 * Implements the service-node operations by delegating each call to the switch's remote
 * SvcNodeAdminIF. Every method resolves the switch summary from the primary key and obtains the
 * interface for that switch. It converts between the local SvcNode value object and the remote key
 * and data objects with an SvcNodeMapper, then makes one remote call. ProvisioningException is
 * turned into APIException through the shared translator, except in the domain-to-nodes lookup.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.SvcNodeMapper;
import strata.nortel.service.opi.vo.SvcNode;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class SvcNodeAdminServiceImpl extends BaseWebServiceImpl implements SvcNodeAdminService {
	
	/**
	 * Converts between SvcNode values, plain names and the remote key and data objects; every
	 * method uses it, and it is fixed at construction.
	 */
	private SvcNodeMapper mapper;
	
	/**
	 * Uses the shared mapper instance by default; the second constructor accepts any mapper in its
	 * place.
	 */
	public SvcNodeAdminServiceImpl(){
		mapper = SvcNodeMapper.INSTANCE;
	}
	
	public SvcNodeAdminServiceImpl(SvcNodeMapper mapper){
		this.mapper = mapper;
	}
	
	public SvcNode getSvcNode(String nodeName , Integer pkSwitch) throws APIException, RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
        SvcNodeAdminIF svcNodeService = OPIServiceManager.getSvcNodeAdminService(a2Summary);
        SvcNodeNaturalKeyDO node = new SvcNodeNaturalKeyDO(nodeName);
        SvcNode svcNode = new SvcNode();
        
        try {
        	// The remote node is fetched by its name key and converted into the returned SvcNode.
        	svcNode = mapper.mapToSvcNode(svcNodeService.getSvcNode(node));
        }catch(ProvisioningException e){
        	throw ProvisioningExceptionTranslator.getAPIException(e);
        }
		return svcNode;
	}
	
	public List<String> getAllDomainsUsingSvcNode(String nodeName , Integer pkSwitch) throws APIException, RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SvcNodeAdminIF svcNodeService = OPIServiceManager.getSvcNodeAdminService(a2Summary);
		List<String> outputDomains = new ArrayList<String>();
		try {
			SvcNodeNaturalKeyDO node = new SvcNodeNaturalKeyDO(nodeName);
			DomainNaturalKeyDO[] domains = svcNodeService.getAllDomainsUsingSvcNode(node);
			// Only each domain's name is kept, in the order the switch returns them.
			for(DomainNaturalKeyDO domain : domains) {
				outputDomains.add(domain.getName());
			}
		} catch(ProvisioningException e){
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		return outputDomains;
	}
	
	public List<SvcNode> getAllSvcNodes(Integer pkSwitch) throws APIException, RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SvcNodeAdminIF svcNodeService = OPIServiceManager.getSvcNodeAdminService(a2Summary);
		List<SvcNode> svcNodesList = new ArrayList<SvcNode>();
		SvcNodeDO[] svcNodes = null;
		
		try{
			svcNodes = svcNodeService.getAllSvcNodes();
			for(SvcNodeDO node : svcNodes){
				svcNodesList.add(mapper.mapToSvcNode(node));
			}
		}catch(ProvisioningException e){
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		return svcNodesList;
	}
	
	public void addSvcNode(SvcNode svcNode, Integer pkSwitch)
			throws APIException, RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SvcNodeAdminIF svcNodeService = OPIServiceManager.getSvcNodeAdminService(a2Summary);
		
		try {
           // The value object is converted to the remote data form before it is added; nothing is
           // returned, so success shows only as the absence of an exception.
           svcNodeService.addSvcNode(mapper.mapToSvcNodeDO(svcNode));
         
        } catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }
	}
	
	public void assignDomainsToSvcNode(String nodeName , String[] domains , Integer pkSwitch)
			throws APIException, RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		List<String> domainNames = new ArrayList<String>();
		// A null domains array is treated as an empty list, so the mapper is given an empty list
		// instead of null.
		if(domains != null){
			domainNames = Arrays.asList(domains);
		}
		SvcNodeAdminIF svcNodeService = OPIServiceManager.getSvcNodeAdminService(a2Summary);
		
		try {
			SvcNodeNaturalKeyDO nodeDO = mapper.mapToSvcNodeNaturalKeyDO(nodeName);
			// The mapper yields a list of domain keys, which is copied into the array form the
			// remote interface takes; for domains {"a","b"} a two-element array is sent.
			DomainNaturalKeyDO[] domainsDO = mapper.mapToDomainNaturalKeyDOs(domainNames).stream().toArray(DomainNaturalKeyDO[]::new);
			svcNodeService.assignDomainsToSvcNode(nodeDO,domainsDO);
		}catch(ProvisioningException e){
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
	}
	
	public void removeSvcNode(String nodeName, Integer pkSwitch)
			throws APIException, RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SvcNodeAdminIF svcNodeService = OPIServiceManager.getSvcNodeAdminService(a2Summary);
		
		try {
			svcNodeService.removeSvcNode(mapper.mapToSvcNodeNaturalKeyDO(nodeName));
		}catch(ProvisioningException e){
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
	}
	
	public void modifySvcNode(String nodeName, SvcNode svcNode , Integer pkSwitch)
			throws APIException, RemoteException {
		
		SwitchSummary asSummary = getA2Summary(pkSwitch);
		SvcNodeAdminIF svcNodeService = OPIServiceManager.getSvcNodeAdminService(asSummary);
		try {
			// The node name selects which existing node changes, and the SvcNode supplies the new
			// values; both are converted before the single remote call.
			SvcNodeNaturalKeyDO nodeNaturalKeyDO = mapper.mapToSvcNodeNaturalKeyDO(nodeName);
			SvcNodeDO nodeDO = mapper.mapToSvcNodeDO(svcNode);
			svcNodeService.modifySvcNode(nodeNaturalKeyDO, nodeDO);
		}catch(ProvisioningException e){
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
	}
	
	public List<SvcNode> getAllSvcNodesAssignedToDomain(Integer pkSwitch, String domainName) throws RemoteException {
		SwitchSummary switchSummary = getA2Summary(pkSwitch);
		SvcNodeAdminIF svcNodeAdminIF = OPIServiceManager.getSvcNodeAdminService(switchSummary);
		SvcNodeNaturalKeyDO[] nodeDOs = null;
		final List<SvcNode> nodes = new ArrayList<SvcNode>();
		try{
			nodeDOs = svcNodeAdminIF.getSvcNodeAssignedToDomain(new DomainNaturalKeyDO(domainName));
			// A null reply leaves the list empty; otherwise each returned key is mapped to a
			// SvcNode that the mapper builds from the key alone.
			if(nodeDOs != null){
				Arrays.asList(nodeDOs).stream().forEach(node -> nodes.add(mapper.mapSvcNodeNaturalKeyDOToSvcNode(node)));
			}
		}catch(ProvisioningException e){
			// This method declares only RemoteException, so a provisioning failure is rethrown as
			// one built from the exception's first message.
			throw new RemoteException(e.getMessage1());
		}
		return nodes;
	}

}
