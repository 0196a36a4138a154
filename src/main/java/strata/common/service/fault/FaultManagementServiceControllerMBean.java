/*
 * Management interface for the fault service controller. It exposes the service name, standing
 * conditions and their clearing, active and inactive agents with start and stop, and
 * connected-client details overall or per agent.
 */
package strata.common.service.fault;

import java.util.List;

public interface FaultManagementServiceControllerMBean {

    public String getServiceName();

    public List getStandingConditions();

    public List getActiveAgents();

    public List getInactiveAgents();

	public void clearStandingConditions();
		
	public void stopAgent(String agent);
	
	public void startAgent(String agent);
	
	public List getConnectedClientsInfo(String agent);

	public List getConnectedClientsInfo();
}
