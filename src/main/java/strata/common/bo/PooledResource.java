/*
 * Abstract BO holding switch, service provider and customer keys plus an active flag. Each setter
 * marks the object modified only when didItChange reports a difference. The _Children helpers push
 * one key value to every resource in a collection through those same setters, so only children
 * whose value actually changes are flagged.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;

/**
 * Pooled Resource
 */
public abstract class PooledResource extends BO {
	static final long serialVersionUID = -5916217896545620129L;

	public Integer pkSwitch;
	public Integer pkServProv;
	public Integer pkCust;

	/**
	 * A primitive, so it is false in a new instance until set.
	 */
	public boolean active;

	/**
	 * Returns the pkSwitch.
	 */
	public Integer getPkSwitch() {
		return this.pkSwitch;
	}

	/**
	 * Set the pkSwitch.
	 */
	public void setPkSwitch(Integer pkSwitch) {
		if (didItChange(this.pkSwitch, pkSwitch)) {
			this.pkSwitch = pkSwitch;
			setIsModified(true);
		}
	}

	/**
	 * Returns the pkServProv.
	 */
	public Integer getPkServProv() {
		return this.pkServProv;
	}

	/**
	 * Set the pkServProv.
	 */
	public void setPkServProv(Integer pkServProv) {
		if (didItChange(this.pkServProv, pkServProv)) {
			this.pkServProv = pkServProv;
			setIsModified(true);
		}
	}

	/**
	 * Returns the pkCust.
	 */
	public Integer getPkCust() {
		return this.pkCust;
	}

	/**
	 * Set the pkCust.
	 */
	public void setPkCust(Integer pkCust) {
		if (didItChange(this.pkCust, pkCust)) {
			this.pkCust = pkCust;
			setIsModified(true);
		}
	}

	/**
	 * Is active flag.
	 */
	public boolean isActive() {
		return this.active;
	}

	/**
	 * Set active flag.
	 */
	public void setActive(boolean active) {
		if (didItChange(this.active, active)) {
			this.active = active;
			setIsModified(true);
		}
	}

	/**
	 * A null collection is ignored and an empty one changes nothing. A null element makes the loop
	 * throw NullPointerException.
	 */
	public void setPkSwitch_Children(Collection<PooledResource> resources,
			Integer pkSwitch) {
		if (resources != null) {
			Iterator<PooledResource> i = resources.iterator();
			while (i.hasNext()) {
				PooledResource resource = i.next();
				resource.setPkSwitch(pkSwitch);
			}
		}
	}

	public void setPkServProv_Children(Collection<PooledResource> resources,
			Integer pkServProv) {
		if (resources != null) {
			Iterator<PooledResource> i = resources.iterator();
			while (i.hasNext()) {
				PooledResource resource = i.next();
				resource.setPkServProv(pkServProv);
			}
		}
	}

	public void setPkCust_Children(Collection<PooledResource> resources,
			Integer pkCust) {
		if (resources != null) {
			Iterator<PooledResource> i = resources.iterator();
			while (i.hasNext()) {
				PooledResource resource = i.next();
				resource.setPkCust(pkCust);
			}
		}
	}
}
