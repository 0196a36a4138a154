package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Base of the domain-level data objects: known by its name.
 */
@SuppressWarnings("serial")
public class DomainData implements Serializable {

	private String name;

	public DomainData() {
	}

	public DomainData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Subclasses narrow this to refuse equality with other kinds of domain data.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof DomainData;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof DomainData))
			return false;
		DomainData other = (DomainData) o;
		if (!other.canEqual(this))
			return false;
		return Arrays.deepEquals(new Object[] { name }, new Object[] { other.name });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		return "DomainData(" + "name=" + name + ")";
	}
}
