package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.CPUAgentStatus;
import strata.nortel.service.opi.vo.CPUGroup;

/**
 * Every method takes the switch key and declares both RemoteException and APIException; most name
 * a group within a given domain.
 */
public interface CPUGroupAdminService extends Service{

	/**
	 * The group and agent are addressed by name within the domain.
	 */
	public void addAgentToCPUGroup(Integer pkSwitch, String domain, String cpuGroupName, String agentName) throws RemoteException, APIException;

    /**
     * Add a CPUGroup.
     *
     * @param pkSwitch
     * @param cpuGroup the CPUGroup to be added
     * 	<pre>
     *      NOTE: The following are required:
     *            1. CPUGroup.managedDn is required for NODN
     *      </pre>
     * @throws RemoteException
     * @throws APIException
     */
	public void addCPUGroup(Integer pkSwitch, String domain, CPUGroup cpuGroup) throws RemoteException, APIException;

    /**
     * Admin assignment has a matching removeAdminFromCPUGroup, as agents have
     * removeAgentFromCPUGroup.
     */
    public void assignAdminToCPUGroup(Integer pkSwitch, String domain, String cpuGroup, String admin) throws RemoteException, APIException;
    
    public String[] getAdminsForCPUGroup(Integer pkSwitch, String domain, String cpuGroup) throws RemoteException, APIException;
    
    public String[] getAgentsForCPUGroup(Integer pkSwitch, String domain, String cpuGroup) throws RemoteException, APIException;
    
    /**
     * Names only; getAllCPUGroupsByDomain returns the full group objects.
     */
    public String[] getAllCPUGroupNamesByDomain(Integer pkSwitch, String domain) throws RemoteException, APIException;
    
    public CPUGroup[] getAllCPUGroupsByDomain(Integer pkSwitch, String domainName) throws RemoteException, APIException;


    /**
     * Looks a group up by name; getCPUGroupByDN looks it up by its number instead.
     */
    public CPUGroup getCPUGroup(Integer pkSwitch, String domain, String cpuGroupName) throws RemoteException, APIException;   
    public CPUGroup getCPUGroupByDN(Integer pkSwitch, String domain, String cpuGroupNumber) throws RemoteException, APIException;  
    
    /**
     * Retrieve the CPUGroups associated with a cpuAdmin.
     *
     * @param pkSwitch
     * @param adminName the adminName for which the associated CPUGroups will be returned
     * @return an array of CPUGroup objects
     * @throws RemoteException
     * @throws APIException
     */
    public CPUGroup[] getCPUGroupsByAdmin(Integer pkSwitch, String adminName) throws RemoteException, APIException;
    
    /**
     * Retrieve the CPUGroups associated with an cpuAgent.
     *
     * @param pkSwitch
     * @param agentName the agentName for which the associated CPUGroups will be returned
     * @return an array of CPUGroup objects
     * @throws RemoteException
     * @throws APIException
     */
    public CPUGroup[] getCPUGroupsByAgent(Integer pkSwitch, String agentName) throws RemoteException, APIException;
    
    /**
     * Pairs with setProfileForGroup; the profile is passed and returned as a plain name.
     */
    public String getProfileForGroup(Integer pkSwitch, String domain, String cpuGroupName) throws RemoteException, APIException;

    /**
     * Modify a configured CPUGroup.
     *
     * @param pkSwitch
     * @param cpuGroup the CPUGroup to be modified
     * 	<pre>
     *      NOTE: The following are required:
     *            1. CPUGroup.managedDn is required for NODN
     *      </pre>
     * @throws RemoteException
     * @throws APIException
     */
	public void modifyCPUGroup(Integer pkSwitch, String domain, String oldCpuGroup, CPUGroup cpuGroup) throws RemoteException, APIException;
	
    public void removeAdminFromCPUGroup(Integer pkSwitch, String domain, String cpuGroup, String admin) throws RemoteException, APIException;

    public void removeAgentFromCPUGroup(Integer pkSwitch, String domain, String cpuGroup, String agent) throws RemoteException, APIException;
	
	/**
	 * The group is identified by name within the domain, as in the other single-group calls.
	 */
	public void removeCPUGroup(Integer pkSwitch, String domain, String cpuGroup) throws RemoteException, APIException;
	
    /**
     * profileName is a plain string, the same form getProfileForGroup returns.
     */
    public void setProfileForGroup(Integer pkSwitch, String domain, String cpuGroup, String profileName) throws RemoteException, APIException;
    
    /**
     * Get cpu agent status for a CPU group.
     *
     * @param pkSwitch
     * @param domain the domain where the CPU group exists.
     * @param cpuGroupName to retrieve the agent status
     * @return an array of CPUAgentStatus objects
     * @throws RemoteException
     * @throws APIException
     */
	public CPUAgentStatus[] getCPUAgentStatusByGroup(Integer pkSwitch, String domain, String cpuGroupName) throws RemoteException, APIException;

}
