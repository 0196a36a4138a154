package strata.common.bo;

import strata.util.PropertyTypeException;

/**
 * Strata Core CustomerFeaturePackage
 */

public class CustomerFeaturePackage extends ModelBO implements Comparable {
	
	static final long serialVersionUID = 1932352309310420575L;
	
	public Integer packageLimit;
	public Integer packageCount;

	public String packageName;
	public String packageCategory;
	
	
	/**
	 * Construct CustomerFeaturePackage
	 */
	public CustomerFeaturePackage() {
		this(new CustomerFeaturePackageBOKey());
	}
	
	/**
	 * Construct CustomerFeaturePackage
	 *
	 * @param boKey CustomerFeaturePackage business object key
	 */	
	public CustomerFeaturePackage(CustomerFeaturePackageBOKey boKey) {
		setBOKey(boKey);
		setIsModified(false);
	}
	
	/**
	 * Construct Customer Feature Package with bokey and empty name and category
	 *
	 * @param packageSID Feature Package SID
	 * @param custSID Customer SID
	 */	
	public CustomerFeaturePackage(Integer packageSID, Integer custSID) {
		// Passes empty strings rather than null so that getName stays non-null for compareTo.
		this(packageSID, custSID, "", "");
	}
	
	/**
	 * Construct Customer Feature Package with bokey
	 *
	 * @param packageSID Feature Package SID
	 * @param CustSID Customer SID
	 * @param packageName package name
	 * @param packageCategory package category
	 */	
	public CustomerFeaturePackage(Integer packageSID, Integer CustSID, String packageName, String packageCategory) {
		this(new CustomerFeaturePackageBOKey(packageSID, CustSID));
		this.packageName = packageName;
		this.packageCategory = packageCategory;
	}
			

	
	/**
	 * Get the CustomerFeaturePackage key for this instance
	 * @return	Feature Package key
	 */
	
	public CustomerFeaturePackageBOKey getKey() {
		return (CustomerFeaturePackageBOKey) getBOKey();
	}
	
	
	/**
	 * Get the feature package SID
	 * @return	Feature package SID
	 */
	
	public Integer getPkgSID() {
		return this.getKey().getPkgSID();
	}



	

	/**
	 * Return whether this Customer Feature Package is limited
	 * @return	Customer Feature Package limitation
	 */
	public boolean isLimited() {
		if (packageLimit != null) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Sets the package Limit
	 * @param newLimit	the new package limit in type of Integer
	 */
	public void setPackageLimit(Integer newLimit) throws PropertyTypeException {
		// Validation only runs when the limit actually changes. A null limit means unlimited and
		// skips both checks.
		if (didItChange(this.packageLimit, newLimit)) {
			if ((this.packageCount != null) && (newLimit != null)) {
				// Rejects a limit below the current count. For example, with a count of 5, a limit
				// of 4 throws and a limit of 5 is accepted. This reads the raw field, so a null
				// count skips the check.
				if (newLimit.intValue() < this.packageCount.intValue()) {
					throw new PropertyTypeException(new SystemMessage("FT_PKG_LIMIT_TOO_LOW"), newLimit.toString());
				}
			}

			if (newLimit != null) {
				// Negative limits are always rejected.
				if (newLimit.intValue() < 0) {
					throw new PropertyTypeException(new SystemMessage("FT_PKG_LIMIT_TOO_LOW"), newLimit.toString());				
				}
			}

			this.packageLimit = newLimit;
			setIsModified(true);
		}
	}
	
	/**
	 * Gets the package limit
	 * @return the package limit in type of Integer
	 */
	public Integer getPackageLimit() {
		return packageLimit;
	}
	
	/**
	 * Gets the package assigned count
	 * @return the package assigned count in type of Integer
	 */
	public Integer getPackageCount() {
		// Replaces a null count with 0 without marking the object modified. After this call,
		// setPackageLimit's count check applies.
		if(packageCount == null) { packageCount = new Integer(0); }
		return packageCount;
	}
	
	
	/**
	 * Sets the package Assigned Count
	 * @param newCount	the new package assigned count in type of Integer
	 */
	public void setPackageCount(Integer newCount) {
		if (didItChange(this.packageCount, newCount)) {
			this.packageCount = newCount;
			setIsModified(true);
		}
	}

	public String getName() {
		return this.packageName;
	}
	
	
	public String getCategory() {
		return this.packageCategory;
	}
		
	/**
	 * Increments the package assign count
	 * 
	 */
	public void incrementPackageCount() {
		// Treats a null count as 0, so the first increment yields 1. The limit is not consulted.
		int curCount = ((this.packageCount != null) ? this.packageCount.intValue() : 0);
		setPackageCount(new Integer(curCount+1));			
	}	
	
	/**
	 * Decrements the package assign count.
	 * Decrementing a package count to less than 0 is
	 * no-Op.
	 * 
	 */
	public void decrementPackageCount() {
		int curCount = ((this.packageCount != null) ? this.packageCount.intValue() : 0);
		// A zero or null count is left unchanged. This guard also ensures packageCount is non-null
		// on the next line.
		if (curCount > 0) {
			setPackageCount(new Integer(this.packageCount.intValue()-1));
		}
	}	
	
	public int compareTo(Object o) {
		// A null argument makes this object sort after it. Other types make this object sort
		// first. Names must be non-null.
		if (o == null) {
			// Null object has higher priority.
			return 1;
		} else if ( !(o instanceof CustomerFeaturePackage) ) {
			// Wrong type, lower priority
			return -1;
		} else {
			CustomerFeaturePackage cfp = (CustomerFeaturePackage)o;
			// Sort by package name alphabetically
			return (getName().compareTo(cfp.getName()));
		}
	}
		
}
