/*
 * Record of a router and its settings: customer, SIDs, name, flow collection IP, monitored
 * interface and several detail and matrix strings. Every constructor runs initValues before
 * attaching a key, so these fields start as empty strings or zero, except exportData, which
 * initValues does not set. Each setter stores and marks the BO modified only for a value that is
 * non-null, non-empty (non-zero for Integers) and different from the current one, so a setter
 * cannot clear a field. allRequiredFieldsEntered reports the first missing required field as a
 * message code.
 */
package strata.common.bo;

import java.util.Vector;

public class Router extends BO {

	static final long serialVersionUID = -7550384852715547958L;

	public String customer;

	public Integer pkCustomer;

	public Integer elementSid;

	public Integer routerSid;

	public String name;

	public String flowCollectionIp;

	public String monitoredInterface;

	public String exportData;

	public String sourceNode;

	public String destinationNode;

	public String detailDestNode;

	public String hostMatrix;

	public String detailHostMatrix;

	public String sourceTCPUDP;

	public String destinationTCPUDP;

	public String protocol;

	public String detailInterface;

	private void initValues() {
		// Gives each listed field an empty string or zero so the getters and the equality tests in
		// the setters start from known values.
		this.customer = new String();
		this.pkCustomer = new Integer(0);
		this.elementSid = new Integer(0);
		this.routerSid = new Integer(0);
		this.name = new String();
		this.flowCollectionIp = new String();
		this.monitoredInterface = new String();
		this.sourceNode = new String();
		this.destinationNode = new String();
		this.detailDestNode = new String();
		this.hostMatrix = new String();
		this.detailHostMatrix = new String();
		this.sourceTCPUDP = new String();
		this.destinationTCPUDP = new String();
		this.protocol = new String();
		this.detailInterface = new String();
	}

	public String getCustomer() {
		return this.customer;
	}

	public void setCustomer(String str) {
		// Null, "" and an unchanged value are all ignored: setCustomer("") after setCustomer("a")
		// leaves "a", and the modified flag is set only when the value really changes.
		if (str != null && !str.equals("") && (!str.equals(this.customer))) {
			this.customer = str;
			setIsModified(true);
		}
	}

	public Integer getPkCustomer() {
		return this.pkCustomer;
	}

	public void setPkCustomer(Integer cust) {
		// The Integer setters compare by value, so 0, null and the current number are all ignored;
		// passing 5 twice marks the BO modified only the first time.
		if (cust != null && !cust.equals(new Integer(0)) && (!cust.equals(this.pkCustomer))) {
			this.pkCustomer = cust;
			setIsModified(true);
		}
	}

	public Integer getElementSid() {
		return this.elementSid;
	}

	public void setElementSid(Integer sid) {
		if (sid != null && !sid.equals(new Integer(0)) && (!sid.equals(this.elementSid))) {
			this.elementSid = sid;
			setIsModified(true);
		}
	}

	/**
	 * Reads the key, which setRouterSid writes together with the routerSid field.
	 */
	public Integer getRouterSid() {
		return getKey().getRouterSid();
	}

	/**
	 * Zero and null are ignored. The key changes with the field, as the persister keeps them.
	 */
	public void setRouterSid(Integer sid) {
		if (sid != null && !sid.equals(new Integer(0)) && (!sid.equals(this.routerSid))) {
			this.routerSid = sid;
			// Router(Integer) puts the SID in the key while this field stays 0, so a later
			// setRouterSid with that same SID still passes the test and rewrites both.
			getKey().routerSid = sid;
			setIsModified(true);
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.name))) {
			this.name = str;
			setIsModified(true);
		}
	}

	public String getFlowCollectionIp() {
		return this.flowCollectionIp;
	}

	public void setFlowCollectionIp(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.flowCollectionIp))) {
			this.flowCollectionIp = str;
			setIsModified(true);
		}
	}

	public String getMonitoredInterface() {
		return this.monitoredInterface;
	}

	public void setMonitoredInterface(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.monitoredInterface))) {
			this.monitoredInterface = str;
			setIsModified(true);
		}
	}

	public String getExportData() {
		return this.exportData;
	}

	public void setExportData(String str) {
		// exportData starts as null, so its first non-empty value always counts as a change.
		if (str != null && !str.equals("") && (!str.equals(this.exportData))) {
			this.exportData = str;
			setIsModified(true);
		}
	}

	public String getSourceNode() {
		return this.sourceNode;
	}

	public void setSourceNode(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.sourceNode))) {
			this.sourceNode = str;
			setIsModified(true);
		}
	}

	public String getDestinationNode() {
		return this.destinationNode;
	}

	public void setDestinationNode(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.destinationNode))) {
			this.destinationNode = str;
			setIsModified(true);
		}
	}

	public String getDetailDestNode() {
		return this.detailDestNode;
	}

	public void setDetailDestNode(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.detailDestNode))) {
			this.detailDestNode = str;
			setIsModified(true);
		}
	}

	public String getHostMatrix() {
		return this.hostMatrix;
	}

	public void setHostMatrix(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.hostMatrix))) {
			this.hostMatrix = str;
			setIsModified(true);
		}
	}

	public String getDetailHostMatrix() {
		return this.detailHostMatrix;
	}

	public void setDetailHostMatrix(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.detailHostMatrix))) {
			this.detailHostMatrix = str;
			setIsModified(true);
		}
	}

	public String getSourceTCPUDP() {
		return this.sourceTCPUDP;
	}

	public void setSourceTCPUDP(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.sourceTCPUDP))) {
			this.sourceTCPUDP = str;
			setIsModified(true);
		}
	}

	public String getDestinationTCPUDP() {
		return this.destinationTCPUDP;
	}

	public void setDestinationTCPUDP(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.destinationTCPUDP))) {
			this.destinationTCPUDP = str;
			setIsModified(true);
		}
	}

	public String getProtocol() {
		return this.protocol;
	}

	public void setProtocol(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.protocol))) {
			this.protocol = str;
			setIsModified(true);
		}
	}

	public String getDetailInterface() {
		return this.detailInterface;
	}

	public void setDetailInterface(String str) {
		if (str != null && !str.equals("") && (!str.equals(this.detailInterface))) {
			this.detailInterface = str;
			setIsModified(true);
		}
	}

	/**
	 * allRequiredFieldsEntered - checks required fields.
	 * 
	 * @return Vector holding a Boolean result and, on failure, the message code
	 */
	public Vector allRequiredFieldsEntered() {
		// The first element is the Boolean result; on failure it is followed by exactly one
		// message code.
		Vector results = new Vector();

		// Checks run in a fixed order (name, pkCustomer, routerSid, flowCollectionIp,
		// monitoredInterface), and only the first failure is reported. A new Router yields [false,
		// "VLD_NO_RTR_NAME"]; with name "r1" and pkCustomer still 0 it yields [false,
		// "NO_PK_CUSTOMER"].
		if (this.name == null || this.name.equals("")) {
			results.addElement(new Boolean(false));
			results.addElement("VLD_NO_RTR_NAME");
		} else if (this.pkCustomer == null || this.pkCustomer.equals(new Integer(0))) {
			results.addElement(new Boolean(false));
			results.addElement("NO_PK_CUSTOMER");
		} else if (this.routerSid == null || this.routerSid.equals("")) {
			results.addElement(new Boolean(false));
			results.addElement("NO_ROUTER_SID");
		} else if (this.flowCollectionIp == null || this.flowCollectionIp.equals("")) {
			results.addElement(new Boolean(false));
			results.addElement("VLD_NO_RTR_IP");
		} else if (this.monitoredInterface == null || this.monitoredInterface.equals("")) {
			results.addElement(new Boolean(false));
			results.addElement("VLD_NO_MTR_INTER");
		} else {
			results.addElement(new Boolean(true));
		}
		return results;
	}

	public Router() {
		// Fields are filled before the key is attached; the other constructors follow the same
		// order.
		initValues();
		setBOKey(new RouterBOKey());
	}

	public Router(RouterBOKey key) {
		initValues();
		setBOKey(key);
	}

	public Router(Integer RouterSid) {
		// The SID goes into the key only, and initValues leaves the routerSid field at 0.
		this(new RouterBOKey(RouterSid));
	}

	public RouterBOKey getKey() {
		return (RouterBOKey) getBOKey();
	}
}
