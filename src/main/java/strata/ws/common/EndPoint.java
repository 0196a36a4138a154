/*
 * Serializable value that pairs an endpoint code with a type string and can serve as a key in
 * sorted or hashed collections; type plays no part in comparison.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * An endpoint (OE) code and its type. Two endpoints are equal when their codes are, and they sort
 * by code.
 */
public class EndPoint implements Serializable, Comparable<EndPoint> {

	private String endpoint;
	private String type;

	public EndPoint() {
	}

	public EndPoint(String endpoint, String type) {
		this.endpoint = endpoint;
		this.type = type;
	}

	public String getEndpoint() {
		return endpoint;
	}
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public int compareTo(EndPoint other) {
		// A null code sorts before any non-null code and ties with another null. For example, null
		// vs "A" gives -1, "A" vs null gives 1, and "A" vs "B" gives a negative value. other
		// itself must not be null.
		if (endpoint == null) {
			return other.endpoint == null ? 0 : -1;
		}
		return other.endpoint == null ? 1 : endpoint.compareTo(other.endpoint);
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof EndPoint))
			return false;
		EndPoint other = (EndPoint) obj;
		return endpoint == null ? other.endpoint == null : endpoint.equals(other.endpoint);
	}

	public int hashCode() {
		// The hash agrees with equals: a null code hashes to 0, otherwise the code's own string
		// hash is used.
		return endpoint == null ? 0 : endpoint.hashCode();
	}

	public String toString() {
		// Returns the code itself, which may be null.
		return endpoint;
	}
}
