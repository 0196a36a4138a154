/*
 * Value object pairing an agent name with a status string, both of which may be null; equals and
 * hashCode are built from the same two fields, so equal objects hash alike.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The status of an agent in a call pick-up group.
 */
@SuppressWarnings("serial")
public class CPUAgentStatus implements Serializable {

	private String agentName;
	private String status;

	public CPUAgentStatus() {
	}

	public CPUAgentStatus(String agentName, String status) {
		this.agentName = agentName;
		this.status = status;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		CPUAgentStatus other = (CPUAgentStatus) o;
		// deepEquals treats two null fields as equal, so two objects made with the no-argument
		// constructor compare equal; the getClass test above keeps subclasses out.
		return Arrays.deepEquals(new Object[] { agentName, status }, new Object[] { other.agentName, other.status });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { agentName, status });
	}

	@Override
	public String toString() {
		return "CPUAgentStatus(" + "agentName=" + agentName + ", " + "status=" + status + ")";
	}
}
