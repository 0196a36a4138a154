package strata.common.bo;

/**
 * Continuation of the Service Package PO
 */
public class CustomerFeaturePackagePO extends BO implements Comparable {

	public String	externalFPPOID;
	
	
	public boolean equals(Object obj) {
		// A null obj is not an instance, so it also returns false here.
		if ( !(obj instanceof CustomerFeaturePackagePO)) return false;
		if (this == obj) return true;
		
		CustomerFeaturePackagePO otherPO = (CustomerFeaturePackagePO) obj;
		// Equality and hashCode depend only on externalFPPOID and ignore the key. Two POs with the
		// same external ID are equal even when the customers differ. The ID must be non-null
		// before either method is used.
		return this.externalFPPOID.equals(otherPO.externalFPPOID);
	}
	
	public int hashCode() {
		return this.externalFPPOID.hashCode();
	}
	
	
	/**
	 * Construct uninitialized CustomerFeaturePackagePO
	 * 
	 */
	public CustomerFeaturePackagePO() {
		this(new CustomerFeaturePackagePOBOKey());
	}
	
	/**
	 * Construct uninitialized CustomerFeaturePackagePO with BOKey
	 * 
	 * @param boKey  CustomerFeaturePackagePO business object key
	 */
	private CustomerFeaturePackagePO(CustomerFeaturePackagePOBOKey boKey) {
		this.setBOKey(boKey);
		// A newly built PO starts unmodified.
		this.setIsModified(false);
	}
		
	/**
	 * Construct CustomerFeaturePackagePO.
	 * @param	pkcust		customer pk
	 * @param	po			PO from which this new PO is based
	 */
	public CustomerFeaturePackagePO( Integer pkcust, FeaturePackagePO po ) {
		// Unboxes pkcust, so a null customer throws here. The PO SID is copied from the source
		// PO's key.
		this(new CustomerFeaturePackagePOBOKey(pkcust.intValue(), po.getKey().getSID()));
		this.externalFPPOID  = po.getExternalFPPOID();
	}

	/**
	 * Get external PO unique identifier. 
	 *
	 * @return		external PO id
	 */	
	public String getExternalFPPOID() {
		return externalFPPOID;
	}
	
	/**
	 * Set the external PO ID. All items on this PO will
	 * have the same external PO ID.  
	 *
	 * @param	ePOID	external PO ID to use
	 */
	public void setExternalFPPOID(String ePOID) {
		
		// Changing the ID changes hashCode, so do not change it while the PO is stored in a
		// hash-based collection.
		if (didItChange(this.externalFPPOID,ePOID)) {
			this.externalFPPOID = ePOID;
			this.setIsModified(true);
		}
	}

	/**
	 * Overrides comparable interface
	 * Sorts on external FP PO id
	 * @param o the other package product to compare <code>this</code> to
	 * @return	0 if equal or not a CustomerFeaturePackagePO, &lt; 0 and &gt; 0 if <code>this</code>
	 * 			&lt; o or # &gt; o, respectively
	 */
	public int compareTo(Object o) {
		
			// Anything that is not a CustomerFeaturePackagePO compares as equal.
			if ( !(o instanceof CustomerFeaturePackagePO) ) return 0;

			CustomerFeaturePackagePO otherPO = (CustomerFeaturePackagePO) o;
			
			return this.externalFPPOID.compareTo(otherPO.externalFPPOID);			
			
		}
	
	/**
	 * Get whole key for this product.
	 * @return product bokey in the correct type
	 */
	
	public CustomerFeaturePackagePOBOKey getKey() {
		return (CustomerFeaturePackagePOBOKey)getBOKey();
	}
	
	/**
	 * Returns the purchase order SID
	 * @return the purchase order SID
	 */
	public int getSID() {
		// Returns 0 when the PO was built with the no-arg constructor.
		return this.getKey().vfpPOSID;
	}	
}
