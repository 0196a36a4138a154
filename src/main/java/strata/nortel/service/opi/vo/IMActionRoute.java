/*
 * Mutable value object with the same shape as CallActionRoute, compared and hashed over name,
 * active flag, condition and exception; the last two delegate to their own equals and hashCode.
 * Because equality tests the exact runtime class, an IMActionRoute and a CallActionRoute with
 * identical fields are never equal.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An instant message action route of a user: its name, whether it is active, its condition and exception.
 */
@SuppressWarnings("serial")
public class IMActionRoute implements Serializable {

	private String name;
	private boolean active;
	private Condition condition;
	private Exception exception;

	public IMActionRoute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		IMActionRoute other = (IMActionRoute) o;
		return Arrays.deepEquals(new Object[] { name, active, condition, exception }, new Object[] { other.name, other.active, other.condition, other.exception });
	}

	@Override
	public int hashCode() {
		// Keep this field list in step with equals so that routes which compare equal also hash
		// alike. Changing the condition object after the route is put in a hash set changes this
		// hash.
		return Arrays.deepHashCode(new Object[] { name, active, condition, exception });
	}

	@Override
	public String toString() {
		return "IMActionRoute(" + "name=" + name + ", " + "active=" + active + ", " + "condition=" + condition + ", " + "exception=" + exception + ")";
	}
}
