package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Natural key of a feature translation (system data entry) on the A2: its name. The system feature XLA value objects extend it.
 */
@SuppressWarnings("serial")
public class FeatureXLANaturalKey implements Serializable {

	private String name;

	public FeatureXLANaturalKey() {
	}

	public FeatureXLANaturalKey(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		FeatureXLANaturalKey other = (FeatureXLANaturalKey) o;
		return Arrays.deepEquals(new Object[] { name }, new Object[] { other.name });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		return "FeatureXLANaturalKey(" + "name=" + name + ")";
	}
}
