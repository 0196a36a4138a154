package strata.common.bo;

import java.beans.PropertyChangeEvent;

import strata.common.service.pswitch.SwitchManager;

/**
 * Strata Common CustomerFeature
 */

public class CustomerFeature extends ModelBO {
	
	static final long serialVersionUID = 1932352309310420575L;
	
	public boolean accessible;
	public boolean telcoAccessible;
	public boolean billable;
	public Integer featureLimit;
	public Integer featureCount;
	
	
	/**
	 * Construct CustomerFeature
	 */
	public CustomerFeature() {
		this(new CustomerFeatureBOKey());
	}
	
	/**
	 * Construct CustomerFeature
	 *
	 * @param boKey CustomerFeature business object key
	 */
	
	public CustomerFeature(CustomerFeatureBOKey boKey) {
		setBOKey(boKey);
		// Clears the modified flag after the key is set, so a freshly built object starts
		// unmodified.
		setIsModified(false);
	}
	
	/**
	 * Construct Customer Feature with bokey
	 *
	 * @param swSID Switch SID of Feature
	 * @param featCode Feature Code of Feature
	 * @param custSID Customer SID of the Customer to which the Feature is accessible
	 */
	
	public CustomerFeature(Integer swSID, String featCode, Integer custSID) {
		this(new CustomerFeatureBOKey(swSID, featCode, custSID));
		// Every flag already defaults to false, so these calls fire no events and leave the object
		// unmodified.
		setAccessible(false);
		setTelcoAccessible(false);
		setBillable(false);
	}
	
	/**
	 * Construct Customer Feature with bokey holding only the feature code
	 *
	 * @param featCode Feature Code of Feature
	 */
	
	public CustomerFeature(String featCode) {
		this(new CustomerFeatureBOKey(featCode));
	}
	
	/**
	 * Get the CustomerFeature key for this instance
	 * @return	Feature key
	 */
	
	public CustomerFeatureBOKey getKey() {
		return (CustomerFeatureBOKey) getBOKey();
	}
	
	/**
	 * Get the feature code
	 * @return	Feature code
	 */
	
	public String getFeatureCode() {
		return this.getKey().getFeatureCode();
	}

	/**
	 * Set whether this Customer has access to the Feature.
	 * Granting access also grants telco access.
	 * @param val	customer accessibility
	 */
	public void setAccessible(boolean val) {
		if (accessible != val) {
			boolean bOld = accessible;
			accessible = val;
			setIsModified(true);
			PropertyChangeEvent vEvent = null;
			// Listeners match on these property names, so changing a string silently detaches
			// them.
			vEvent = new PropertyChangeEvent(this, "custFeat.custAccessible.value", new Boolean(bOld), new Boolean(val));
			firePropertyChange(vEvent);
		}
		// Keeps the rule that customer access implies telco access. setAccessible cascades only
		// with true and setTelcoAccessible only with false, so the mutual calls stop after one
		// hop.
		if(val) {setTelcoAccessible(val);}		
	}

	/**
	 * Return whether this Customer has access to the Feature
	 * @return	customer accessibility
	 */
	public boolean isAccessible() {
		return this.accessible;
	}

	/**
	 * Set whether this Customer has telco access to the Feature.
	 * Revoking telco access also revokes customer access.
	 * @param val	telco accessibility
	 */
	public void setTelcoAccessible(boolean val) {
		if (telcoAccessible != val) {
			boolean bOld = telcoAccessible;
			telcoAccessible = val;
			
			PropertyChangeEvent vEvent = null;
			vEvent = new PropertyChangeEvent(this, "custFeat.telcoAccessible.value", new Boolean(bOld), new Boolean(val));
			firePropertyChange(vEvent);
			setIsModified(true);
		}
		// Revoking telco access also revokes customer access, which keeps the same rule from the
		// other side.
		if(!val) {setAccessible(val);}
	}

	/**
	 * Return whether this Customer has telco access to the Feature
	 * @return	telco accessibility
	 */
	public boolean isTelcoAccessible() {
		return this.telcoAccessible;
	}
	
	public Integer getPkSwitch() {
		return this.getKey().getPkSwitch();
	}
	
	public String getAbbreviation() {
		try {
			// The feature is looked up on every call; nothing is cached.
			return SwitchManager.getSwitchManager().getFeature(getPkSwitch(), getFeatureCode()).getAbbreviation();
		} catch (NullPointerException npe) {
			throw npe;
		}
	}
	
	public String getDescription() {
		return SwitchManager.getSwitchManager().getFeature(getPkSwitch(), getFeatureCode()).getDescription();
	}
	
	public strata.pswitch.Feature getFeature() {
		return SwitchManager.getSwitchManager().getFeature(getPkSwitch(), getFeatureCode());
	}
	
	public void setBillable(boolean val) {
		if(billable != val) {
			boolean bOld = billable;
			billable = val;
			setIsModified(true);
			PropertyChangeEvent vEvent = null;
			vEvent = new PropertyChangeEvent(this, "custFeat.billable.value", new Boolean(bOld), new Boolean(val));
			// Listeners match on this property name.
			firePropertyChange(vEvent);
		}
	}
	
	/**
	 * Return whether this Customer Feature is billable
	 * @return	Customer Feature billability
	 */
	public boolean isBillable() {
		return this.billable;
	}
	
	/**
	 * Return whether this Customer Feature is limited
	 * @return	Customer Feature limitation
	 */
	public boolean isLimited() {
		// Any non-null limit counts as limited, including 0.
		if (featureLimit != null) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Sets the CF Limit
	 * @param newLimit	the new CF limit in type of Integer
	 */
	public void setFeatureLimit(Integer newLimit) {
		// Marks the object modified even when the value is unchanged, and fires no property change
		// event.
		featureLimit = newLimit;
		setIsModified(true);
	}
	
	/**
	 * Gets the CF limit
	 * @return the CF limit in type of Integer
	 */
	public Integer getFeatureLimit() {
		return featureLimit;
	}
	
	/**
	 * Gets the CF assigned count
	 * @return the CF assigned count in type of Integer
	 */
	public Integer getFeatureCount() {
		return featureCount;
	}
	
	
	/**
	 * Sets the CF Assigned Count
	 * @param newCount	the new CF assigned count in type of Integer
	 */
	public void setFeatureCount(Integer newCount) {
		// Marks the object modified even when the value is unchanged.
		featureCount = newCount;
		setIsModified(true);
	}

}
