/*
 * Management controller for the fault service. One instance is created when the class loads, and
 * it exposes a display name. Standing-condition, agent and connected-client operations are each
 * delegated to the ServerFaultManager singleton for the MBean interface. start runs the superclass
 * start and then obtains the manager, so it exists before the first delegated call.
 */
package strata.common.service.fault;

import java.util.List;

import strata.common.service.ServiceController;

/**
 * Service Controller for FaultManagement service
 */
public class FaultManagementServiceController extends ServiceController implements FaultManagementServiceControllerMBean {

	/**
	 * Set eagerly by the static block. After destroyInstance sets it to null, getInstance returns
	 * null and nothing in this class creates a new one.
	 */
	static private FaultManagementServiceController instance = null;
	
	static {
		instance = new FaultManagementServiceController();
	}
	
	
	static public FaultManagementServiceController getInstance() {
		return instance;
	}
	
	static public void destroyInstance() {
		instance = null;
	}
	
	
	/**
	 * Display name reported through the MBean interface.
	 */
	public String getServiceName() {
		return "Fault Management";
	}
	

	/**
	 * Loads the instance of ServerFaultManager
	 */
	public void start() {
		super.start();
		
		// The result is discarded; the call is made only so the manager is obtained during start.
		ServerFaultManager.getInstance();		
	}
	
	/**
	 * Does nothing; the superclass stop is not called.
	 */
	public void stop() {
	}
	
	public List getStandingConditions() {
		return ServerFaultManager.getInstance().getStandingConditions();
	}
	
	public void clearStandingConditions() {
		ServerFaultManager.getInstance().clearStandingConditions();
	}
	
	public List getActiveAgents() {
		return ServerFaultManager.getInstance().getActiveAgents();
	}
	
	public List getInactiveAgents() {
		return ServerFaultManager.getInstance().getInactiveAgents();
	}
		
	public void startAgent(String agent) {
		ServerFaultManager.getInstance().startAgent(agent);
	}
	
	public void stopAgent(String agent) {
		ServerFaultManager.getInstance().stopAgent(agent);
	}
	
	public List getConnectedClientsInfo() {
		return ServerFaultManager.getInstance().getConnectedClientsInfo();
	}
	
	/**
	 * Per-agent variant; the agent name is passed through unchanged.
	 */
	public List getConnectedClientsInfo(String agent) {
		return ServerFaultManager.getInstance().getConnectedClientsInfo(agent);
	}
}
