/*
 * Keeps the faults raised and not yet cleared as standing conditions, logs each raised fault, and
 * passes it to RMIAgent while that agent is flagged as running. A lazily built single instance
 * holds the list and an agent map. The list is guarded by its own lock and the agent map by the
 * instance lock. Only RMIAgent is put in the map, so starting or stopping any other name does
 * nothing.
 */
package strata.common.service.fault;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import strata.common.service.log.Log;

/**
 * Server side of fault management: keeps the standing conditions (faults raised and not yet
 * cleared), logs each fault, and hands it to the fault agents that are running.
 */
public class ServerFaultManager {

	private static ServerFaultManager instance;

	private final List standingConditions = new ArrayList();

	/** Agent name to running flag. */
	private final Map agents = new LinkedHashMap();

	private ServerFaultManager() {
		agents.put(RMIAgent.NAME, Boolean.TRUE);
	}

	public static synchronized ServerFaultManager getInstance() {
		if (instance == null) {
			instance = new ServerFaultManager();
		}
		return instance;
	}

	public void generateStandingCondition(FaultMessage faultMessage) {
		if (faultMessage == null) {
			return;
		}
		synchronized (standingConditions) {
			// A fault equal to one already standing is not added again, but it is still logged and
			// passed to the agent below.
			if (!standingConditions.contains(faultMessage)) {
				standingConditions.add(faultMessage);
			}
		}
		Log.fault(faultMessage);
		if (isAgentActive(RMIAgent.NAME)) {
			RMIAgent.faultGenerated(faultMessage);
		}
	}

	public void clearStandingCondition(FaultMessage faultMessage) {
		synchronized (standingConditions) {
			standingConditions.remove(faultMessage);
		}
	}

	public void clearStandingConditions(Collection clearFaults) {
		synchronized (standingConditions) {
			standingConditions.removeAll(clearFaults);
		}
	}

	public void clearStandingConditions() {
		synchronized (standingConditions) {
			standingConditions.clear();
		}
	}

	public List getStandingConditions() {
		synchronized (standingConditions) {
			// Callers get a copy, so they can iterate it without holding the lock while faults are
			// raised or cleared.
			return new ArrayList(standingConditions);
		}
	}

	public synchronized List getActiveAgents() {
		return getAgents(true);
	}

	public synchronized List getInactiveAgents() {
		return getAgents(false);
	}

	/**
	 * Called only from synchronized methods, so it reads the agent map under the instance lock.
	 */
	private List getAgents(boolean active) {
		List list = new ArrayList();
		for (Iterator i = agents.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			if (((Boolean) entry.getValue()).booleanValue() == active) {
				list.add(entry.getKey());
			}
		}
		return list;
	}

	private synchronized boolean isAgentActive(String agent) {
		return Boolean.TRUE.equals(agents.get(agent));
	}

	public synchronized void startAgent(String agent) {
		// Unknown names are ignored, so the map only ever holds the names put in the constructor.
		if (agents.containsKey(agent)) {
			agents.put(agent, Boolean.TRUE);
		}
	}

	public synchronized void stopAgent(String agent) {
		if (agents.containsKey(agent)) {
			agents.put(agent, Boolean.FALSE);
		}
	}

	public List getConnectedClientsInfo() {
		List list = new ArrayList();
		for (Iterator i = getActiveAgents().iterator(); i.hasNext();) {
			list.addAll(getConnectedClientsInfo((String) i.next()));
		}
		return list;
	}

	public List getConnectedClientsInfo(String agent) {
		if (RMIAgent.NAME.equals(agent)) {
			return RMIAgent.getConnectedClientsInfo();
		}
		return Collections.EMPTY_LIST;
	}
}
