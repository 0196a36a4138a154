/*
 * Builds a six-column table model that pairs each customer resource profile with an accessible
 * flag and a modified flag for one user. Passing a collection to the constructor or to
 * setResourceProfiles wraps each profile in an AccessibleCRP, in iteration order, and marks it
 * accessible when the profile reports the user as assigned. getValueAt reads rows from that
 * wrapped list. setValueAt changes the flag of an edited row in column 5 and marks it modified, so
 * callers can find changed rows through getAccessibleResourceProfiles. The user must be set before
 * profiles are loaded, because loading asks each profile about that user's key.
 */
package strata.admin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.User;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.resource.ResourceManager;

/**
 * Table Model for Customer Resource Profiles which the Customer has access
 * to (Whether the Customer Resource Profile is accessible by a user
 * or not is depicted with a checkbox)
 * 
 */
public class CustomerResourceProfilesAccessibleTableModel extends SgAbstractTableModel {

	/**
	 * Row wrapper that holds a profile, whether the user can reach it, and whether the row has
	 * been edited since loading.
	 */
	public class AccessibleCRP {
		private CustomerResourceProfile crp;
		private Boolean isaccessible;
		/**
		 * Stays null until setIsModified is called; loading always sets it to false, so isModified
		 * can unbox it for loaded rows.
		 */
		private Boolean ismodified;
		public AccessibleCRP(CustomerResourceProfile crp, Boolean isaccessible) {
			super();
			this.crp = crp;
			this.isaccessible = isaccessible;
		}
		public void setIsAccessible(boolean isaccessible) {
			this.isaccessible = isaccessible;
		}
		public void setIsModified(Boolean isModified) {
			this.ismodified = isModified;
		}
		public boolean isAccessible() {
			return (isaccessible);
		}
		public boolean isModified() {
			return ismodified;
		}
		public CustomerResourceProfile getCustomerResourceProfile() {
			return crp;
		}
	}
	
	/**
	 * Keeps the raw collection for the row count and the getter, while accesibleCrpList holds the
	 * wrappers in the same order.
	 */
	private Collection<CustomerResourceProfile> resourceProfiles;
	private Collection<AccessibleCRP> accesibleCrpList;
	private User user;
	
	/**
	 * Constructor
	 */
	public CustomerResourceProfilesAccessibleTableModel()
	{
		super();
		
		columnTypes = new Object [] {
										CustomerResourceProfile.class,
										String.class, 
										String.class,
										String.class,
										String.class,
										Boolean.class
									};
		columnNames = new Object [] {
										ResourceManager.getString(this, "boCrp"),
										ResourceManager.getString(this, "resourceProfileName"),
										ResourceManager.getString(this, "switchName"),
										ResourceManager.getString(this, "domain"),  
										ResourceManager.getString(this, "custGroup"),
										ResourceManager.getString(this, "accessible")
									};
	}
	
	public CustomerResourceProfilesAccessibleTableModel(Collection<CustomerResourceProfile> custResourceProfiles, User user) {
		this();
		this.resourceProfiles = custResourceProfiles;
		this.user = user;
		// The user is assigned first because loading checks each profile against user.getPkUser().
		this.accesibleCrpList = loadAccessibleResourceProfiles(custResourceProfiles);
	}

	public int getRowCount()
	{
		// Counts from the raw collection, which matches the wrapper list length because loading
		// adds exactly one wrapper per profile.
		if (resourceProfiles == null)
			return 0;
		return resourceProfiles.size();
	}
	
	public Object getValueAt(int row, int col) 
	{
		AccessibleCRP crp = null;
		java.util.List<AccessibleCRP> l;
		// The cast holds because loading returns an ArrayList; row indexes follow the source
		// collection's iteration order.
		l = (java.util.List<AccessibleCRP>)accesibleCrpList;
		crp = l.get(row);
		
		// Column 0 returns the wrapper itself, so the table can pass it back as the node to
		// setValueAt.
		if (col == 0)
			return (crp);
		else if (col == 1)
			return (crp.getCustomerResourceProfile().getResourceProfileName());
		else if (col == 2)
			return (crp.getCustomerResourceProfile().getSwitchID());			
		else if (col == 3)
			return (crp.getCustomerResourceProfile().getDomain());						
		else if (col == 4)				
			return (crp.getCustomerResourceProfile().getCustGroup());
		else if (col == 5)
			return (crp.isAccessible() ? Boolean.TRUE : Boolean.FALSE);				

		return (null);
	}
	
	/**
	 * Updates the accessible flag of the given row node when the accessible
	 * column is edited, and marks the node as modified.
	 * 
	 * @param val
	 *            the new accessible value
	 * @param node
	 *            the AccessibleCRP row being edited
	 * @param col
	 *            the edited column
	 */
	public void setValueAt(Object val, Object node, int col) 
	{
		if (col == 5 ) {
			AccessibleCRP accessibleCRP = (AccessibleCRP) node;
			// AccessibleCRP does not override equals, so only wrapper instances from the current
			// list are updated, and nodes from a list replaced by setResourceProfiles are ignored.
			if (accesibleCrpList.contains(accessibleCRP)) {
				if ((Boolean) val)
					accessibleCRP.setIsAccessible(true);
				else 
					accessibleCRP.setIsAccessible(false);
				// Marks the row modified even when the value is unchanged, for example when an
				// already ticked box is ticked again.
				accessibleCRP.setIsModified(true);
		    }
		}
	}
	
	//Set the Customer Resource Profile collection to the table model
	public void setResourceProfiles(Collection<CustomerResourceProfile> resourceProfiles)
	{
		this.resourceProfiles = resourceProfiles;
		// Rebuilding resets every modified flag to false and checks assignment against the current
		// user.
		accesibleCrpList = loadAccessibleResourceProfiles(resourceProfiles); 
	}
	
	// Set the user to which this table model belongs to
	public void setUser(User user)
	{
		this.user = user;
	}
	
	public Collection<CustomerResourceProfile> getResourceProfiles()
	{
		return resourceProfiles;
	}
	
	public Collection<AccessibleCRP> getAccessibleResourceProfiles()
	{
		return accesibleCrpList;
	}
	
	/**
	 * loadAccessibleResourceProfiles
	 */	
	private Collection loadAccessibleResourceProfiles(Collection<CustomerResourceProfile> custResourceProfiles)
	{
		List<AccessibleCRP> accessibleCRPs = new ArrayList<AccessibleCRP>();
		
		if(custResourceProfiles != null) 
		{
			Iterator iterator = custResourceProfiles.iterator();
			while(iterator.hasNext())
			{
				CustomerResourceProfile customerResourceProfile = (CustomerResourceProfile)iterator.next();
				// A profile whose isUserAssigned returns true for the user's key becomes an
				// accessible row; any other profile becomes a row that is not accessible, and both
				// start unmodified.
				if (customerResourceProfile.isUserAssigned(user.getPkUser())) {
					AccessibleCRP accessibleCRP = new AccessibleCRP(customerResourceProfile, true);
					accessibleCRP.setIsModified(false);
					accessibleCRPs.add(accessibleCRP);
					continue;
				}							
				AccessibleCRP accessibleCRP = new AccessibleCRP(customerResourceProfile, false);
				accessibleCRP.setIsModified(false);
				accessibleCRPs.add(accessibleCRP);
			}
		}
		
		return accessibleCRPs;
	}	
}
