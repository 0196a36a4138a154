/*
 * Groups what is needed to reach a service endpoint as five strings: protocol, address, port, user
 * name and password. The class only stores these values and does no parsing or checking. Two
 * connections are equal only when all five strings match.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Where and how an OPI service is reached: protocol, host, port and credentials.
 */
@SuppressWarnings("serial")
public class OPIConnection implements Serializable {

	private String protocol;
	private String ipAddress;
	/**
	 * The port is kept as a string; nothing here checks that it is numeric or within a port range.
	 */
	private String port;
	private String userName;
	private String password;

	public OPIConnection() {
	}

	/**
	 * Parameters come in the order protocol, address, port, user, password. All are strings, so a
	 * swapped pair still compiles.
	 */
	public OPIConnection(String protocol, String ipAddress, String port, String userName, String password) {
		this.protocol = protocol;
		this.ipAddress = ipAddress;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		OPIConnection other = (OPIConnection) o;
		// The password is part of equality, so the same endpoint and user with a changed password
		// count as a different connection.
		return Arrays.deepEquals(new Object[] { protocol, ipAddress, port, userName, password }, new Object[] { other.protocol, other.ipAddress, other.port, other.userName, other.password });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { protocol, ipAddress, port, userName, password });
	}

	@Override
	public String toString() {
		return "OPIConnection(" + "protocol=" + protocol + ", " + "ipAddress=" + ipAddress + ", " + "port=" + port + ", " + "userName=" + userName + ", " + "password=" + password + ")";
	}
}
