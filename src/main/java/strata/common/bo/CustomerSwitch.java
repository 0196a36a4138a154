/*
 * Links one customer to one switch. It holds that pair's features, BFGs and clusters, each loaded
 * lazily from the database by a PK_CUSTOMER and PK_SWITCH clause, or built fresh by the populate
 * methods from switch and property type data. Each read of the feature collection is filtered by
 * the switch type's activatable-feature filter and replaces the stored collection. This object
 * registers as a property change listener on the features it loads or adds, and passes their
 * events on to its own listeners. copy builds a detached duplicate of the collections' keys and
 * flags.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchType;
import strata.util.Filter;

public class CustomerSwitch extends ModelBO implements PropertyChangeListener
{
  static final long serialVersionUID = -6613278521277566828L;
    /**
     * The three collections are null until first read or populated; the getters treat null as "not
     * loaded yet".
     */
    public BOCollection customerFeatures;
    public BOCollection customerBfgs;
    public BOCollection customerClusters;
    private String switchID;
    private String switchtype;
    private String hostCategoryCode;

    /**
     * Built once on first request and then returned as is, so features added or removed later are
     * not reflected in it.
     */
    private Map featureAccessMap;

    /**
     * The no-arg key leaves the customer and switch PKs null.
     */
    public CustomerSwitch()
	{
    	 setBOKey(new CustomerSwitchBOKey());
	}
    
    public CustomerSwitch(CustomerSwitchBOKey boKey)
  	{
      setBOKey(boKey);
  	}
      
    public CustomerSwitch(Integer pkCust, Integer pkSwitch)
  	{
      this(new CustomerSwitchBOKey(pkCust,pkSwitch));
  	}

    public CustomerSwitch(Integer pkCust, Integer pkSwitch, String switchID, String switchType)
	{
        this(pkCust,pkSwitch);
		this.switchID = switchID;
		this.switchtype = switchType;
	}
    
    public CustomerSwitch(Integer pkCust, Integer pkSwitch, String switchID, String switchType, String hostCategoryCode)
	{
        this(pkCust,pkSwitch);
		this.switchID = switchID;
		this.switchtype = switchType;
		this.hostCategoryCode = hostCategoryCode;
	}

  	public CustomerSwitchBOKey getKey(){
  		return (CustomerSwitchBOKey)getBOKey();
  	}
  
    public Integer getPkCustomer()
    {
        return getKey().getPkCustomer();
    }
    
    public Integer getPkSwitch()
    {
        return getKey().getPkSwitch();
    }
    
    public BOCollection getCustomerBFGs()
    {
        if (this.customerBfgs == null)
        {
            try
            {
                // The WHERE clause is built by concatenation, with each PK passed through
                // DBUtil.q.
                this.customerBfgs = 
                    BO.readCollection(CustomerBFG.class, " PK_CUSTOMER = " + 
                        DBUtil.q(getPkCustomer()) + " AND PK_SWITCH = " + 
                        DBUtil.q(getPkSwitch()));
            }
            catch (BOException e)
            {
                Log.error("Error retrieving customerBFGs for pkCustomer " + 
                    getPkCustomer() + " and pkSwitch " + getPkSwitch());
                // The empty collection is not stored, so the next call tries the read again, and
                // anything added to this returned collection is not kept.
                return new BOCollection();
            }
        }
        return this.customerBfgs;
    }
    
    public BOCollection getCustomerClusters()
    {
        if (this.customerClusters == null)
        {
            try
            {
                // Loaded and handled on error the same way as getCustomerBFGs.
                this.customerClusters = 
                    BO.readCollection(CustomerCluster.class, " PK_CUSTOMER = " + 
                        DBUtil.q(getPkCustomer()) + " AND PK_SWITCH = " + 
                        DBUtil.q(getPkSwitch()));
            }
            catch (BOException e)
            {
                Log.error("Error retrieving customerClusters for pkCustomer " + 
                    getPkCustomer() + " and pkSwitch " + getPkSwitch());
                return new BOCollection();
            }
        }
        return this.customerClusters;
    }

  public void addCustomerFeature(CustomerFeature feature)
  {
    // Adds to the stored collection that getCustomerFeatures returns. On the next call that
    // collection is filtered again, so a feature the switch type does not activate disappears from
    // it.
    getCustomerFeatures().add(feature);
    setIsModified(true);
    // Registering here makes later changes to this feature fire from the switch as well.
    feature.addPropertyChangeListener(this);
  }

  public void deleteCustomerFeature(CustomerFeature feature)
  {
  	getCustomerFeatures().remove(feature);
    setIsModified(true);
    // Unregistered so that a removed feature no longer raises events through this switch.
    feature.removePropertyChangeListener(this);
  }
  
    private void sortCustomerFeatures()
    {
    	// Sorts the stored list in place by feature code in ascending string order;
    	// customerFeatures must already be non-null.
    	Collections.sort(customerFeatures, new Comparator()	{
    		public int compare(Object obj1, Object obj2)
    		{
    			CustomerFeature feat1 = (CustomerFeature)obj1; 
    			CustomerFeature feat2 = (CustomerFeature)obj2; 
    			return feat1.getFeatureCode().compareTo(feat2.getFeatureCode());
    		}
    	});
    }

    public BOCollection getCustomerFeatures()
    {
        // On the first call it reads from the database, filters, registers this switch on each
        // remaining feature, and sorts. Later calls only filter again, which keeps the existing
        // order because the filter preserves iteration order.
        if (this.customerFeatures == null)
        {
            try
            {
                this.customerFeatures = 
                    BO.readCollection(CustomerFeature.class, " PK_CUSTOMER = " + 
                        DBUtil.q(getPkCustomer()) + " AND PK_SWITCH = " + 
                        DBUtil.q(getPkSwitch()));
                	  // Has to run after the read, because getDisplayedFeatures iterates the field
                	  // assigned just above.
                	  this.customerFeatures = getDisplayedFeatures();
					Iterator iter = this.customerFeatures.iterator();
					while (iter.hasNext())
					{
						CustomerFeature custFeat = (CustomerFeature)iter.next();
						custFeat.addPropertyChangeListener(this);
					}  					


                  sortCustomerFeatures();
            }
            catch (BOException e)
            {
                Log.error("Error retrieving customerFeaturess for pkCustomer " + 
                    getPkCustomer() + " and pkSwitch " + getPkSwitch());
                return new BOCollection();
            }
        } else
        {
        	// Each call replaces the field with a newly built, filtered collection. Callers that
        	// hold an earlier result keep the old collection object.
        	this.customerFeatures= getDisplayedFeatures();
        }
        return this.customerFeatures;
    }

    public void setCustomerFeatures(BOCollection customerFeatures)
	{
    	this.customerFeatures = customerFeatures;
    }
    
    /**
     * Looks up the switch type for this switch PK through SwitchManager, then keeps each customer
     * feature whose underlying Feature passes that type's activatable filter, in the original
     * order.
     */
    private BOCollection getDisplayedFeatures()
    {
    	BOCollection retBo = new BOCollection();
		SwitchType swType  = SwitchManager.getSwitchManager().
		getSwitchSummary(getPkSwitch()).getSwitchType();
		Filter featureFilter = swType.getActivatableFeatureFilter();
		Iterator iter = this.customerFeatures.iterator();			
		while (iter.hasNext())
		{
			CustomerFeature custFeat = (CustomerFeature)iter.next();
			strata.pswitch.Feature f = custFeat.getFeature();
			if (featureFilter.meetsCriteria(f))
			{
				retBo.add(custFeat);
			}
		}

      return retBo;
    }
    
    /**
     * The returned collection holds the switch Feature objects, not the CustomerFeature wrappers.
     */
    public BOCollection getCustomerFeatures(Filter filter)
    {
        BOCollection newList = new BOCollection();
        Iterator iter = getCustomerFeatures().iterator();
        while(iter.hasNext())
        {
            CustomerFeature cf = (CustomerFeature)iter.next();
            strata.pswitch.Feature f = cf.getFeature();
            if (filter.meetsCriteria(f))
            {
                newList.add(f);
            }
        }
        return newList;
    }	
	
    /**
     * Linear search through the displayed features by feature code. It returns null when none
     * matches, including codes the switch type filter removed.
     */
    public CustomerFeature getCustomerFeature(String featureCode)
    {
        BOCollection customerFeatures = getCustomerFeatures();
        
        Iterator iter = customerFeatures.iterator();
        
        while (iter.hasNext())
        {
            CustomerFeature cf = (CustomerFeature)iter.next();
            strata.pswitch.Feature f = cf.getFeature();
            
            if (f.getFeatureCode().equals(featureCode))
                return cf;
        }
        
        return null;
    }
    
    /**
     * Returns the Feature objects that pass the filter and that the caller may see. System
     * administrators see telco-accessible features, and everyone else sees customer-accessible
     * ones. For example, a non-admin user gets a feature with accessible true and telcoAccessible
     * false, and an admin does not.
     */
    public BOCollection getAllowedCustomerFeatures(Filter filter, User user)
	{
	    BOCollection newList = new BOCollection();
	    Iterator iter = getCustomerFeatures().iterator();
	    while (iter.hasNext())
	    {
	        CustomerFeature cf = (CustomerFeature)iter.next();
	        strata.pswitch.Feature f = cf.getFeature();
	        if (filter.meetsCriteria(f))
	        {
				boolean isSysAdmin = StrataClient.isSystemAdministrator();
	        	// A given user overrides the system-administrator check of the current client.
	        	if (user  != null)	isSysAdmin = user.isSystemAdministrator();
				if (isSysAdmin)
				{
					if (cf.isTelcoAccessible())
					{
						newList.add(f);
					}
				}
				else
				{
					if (cf.isAccessible())
					{
						newList.add(f);
					}
				}
			}
		}
		return newList;
	}
	
	
    public Map getFeatureAccessMap()
    {
    	if (this.featureAccessMap != null)
    	{
    		return this.featureAccessMap;
		}
		
		this.featureAccessMap = new HashMap();
		Iterator i = getCustomerFeatures().iterator();

		while(i.hasNext())
		{
			CustomerFeature feat = (CustomerFeature)i.next();
			// Keyed by feature code; if two features share a code, the later one in list order
			// wins.
			featureAccessMap.put(feat.getFeatureCode(), feat);
		}
		
		return this.featureAccessMap;
    }
 
	/**
	 * Replaces any loaded features with a new CustomerFeature for each feature the switch reports
	 * as supported. It does not register listeners or mark the switch modified, and it does
	 * nothing when the switch PK is null.
	 */
	public void populateFeatures()
	{
		if (getPkSwitch() == null) 
		{
			return;
		}

		this.customerFeatures = new BOCollection();

		Iterator features = SwitchManager.getSwitchManager().
			getFeatureList(getPkSwitch()).iterator();
		while(features.hasNext())
		{
			strata.pswitch.Feature feat = 
				(strata.pswitch.Feature)features.next();
			if (feat.isSupported())
			{
			CustomerFeature custFeat = new CustomerFeature(
				getPkSwitch(), feat.getFeatureCode(), getPkCustomer());
			this.customerFeatures.add(custFeat);
		}
	}
	}

  public void addCustomerBFG(CustomerBFG custBfg)
  {
    // Marks the switch modified; unlike features, BFGs get no listener registration.
    getCustomerBFGs().add(custBfg);
    setIsModified(true);
  }
	
  public void addCustomerCluster(CustomerCluster custCfg)
  {
      getCustomerClusters().add(custCfg);
      setIsModified(true);
  }

	/**
	 * Builds one CustomerBFG for each key of the BRCS_FT_GRP values for this switch, all starting
	 * not accessible. Any previously loaded BFGs are replaced. Does nothing when the switch PK is
	 * null.
	 */
	public void populateBfgs()
	{
		if (getPkSwitch() == null)
		{
			return;
		}

		this.customerBfgs = new BOCollection();

		strata.util.PropertyType pType = PropertyTypeManager.getType(5, "BRCS_FT_GRP");
		Map map = pType.getValues(getPkSwitch().toString());
		Iterator bfgIter = map.keySet().iterator();
		// The first key in the map's iteration order is skipped, so a map with three keys yields
		// two BFGs.
		if (bfgIter.hasNext())
		{
			bfgIter.next(); // skip the first key
		}
		while(bfgIter.hasNext())
		{
			String bfgSID = (String)bfgIter.next();
				// Each remaining key is parsed as an Integer; a non-numeric key throws
				// NumberFormatException.
				CustomerBFG custBfg = new CustomerBFG(getPkCustomer(), getPkSwitch(),
					new Integer(bfgSID));
	
					// New CustomerBFGs start out not accessible.
				custBfg.setAccessible(false);
				customerBfgs.add(custBfg);
			}
	}

    /**
     * Builds clusters from the CLUSTER_FT_GRP values the same way populateBfgs builds BFGs,
     * including skipping the first key.
     */
    public void populateClusters()
	{
        if (getPkSwitch() == null)
        {
            return;
        }
    
        this.customerClusters = new BOCollection();
        strata.util.PropertyType pType = PropertyTypeManager.getType(5, "CLUSTER_FT_GRP");
		Map map = pType.getValues(getPkSwitch().toString());
		Iterator clusterIter = map.keySet().iterator();
		if (clusterIter.hasNext())
		{
			clusterIter.next(); // skip the first key
		}
		while(clusterIter.hasNext())
		{
            String clusterSID = (String)clusterIter.next();
                CustomerCluster custCluster = new CustomerCluster(
                    getPkCustomer(), 
                    getPkSwitch(), 
                    new Integer(clusterSID));
	
					// New CustomerClusters start out not accessible.
				custCluster.setAccessible(false);
				customerClusters.add(custCluster);
			}
		}
	
	/**
	 * The copy's key gets only the switch PK, so its customer PK stays null. Each feature, BFG and
	 * cluster is recreated with its switch PK, its code or SID, and its flags, but not the
	 * customer PK. Because items go in through the add methods, the copy is marked modified and
	 * listens to its new features.
	 */
	public CustomerSwitch copy()
	{
		CustomerSwitch toReturn = new CustomerSwitch();
		toReturn.getKey().pkSwitch = this.getPkSwitch();
		toReturn.switchID = this.switchID;
		toReturn.switchtype = this.switchtype;
		toReturn.hostCategoryCode = this.hostCategoryCode;
		
		for(int i = 0; i < this.getCustomerFeatures().size(); i++)
		{
			CustomerFeature oldCustFeat = 
				(CustomerFeature)this.getCustomerFeatures().get(i);
			CustomerFeature newCustFeat = new CustomerFeature();
			newCustFeat.getKey().pkSwitch = oldCustFeat.getPkSwitch();
			newCustFeat.getKey().featureCode = oldCustFeat.getFeatureCode();
			// Only the billable, accessible and telcoAccessible flags carry over from each
			// feature.
			newCustFeat.billable = oldCustFeat.billable;
			newCustFeat.accessible = oldCustFeat.accessible;
			newCustFeat.telcoAccessible = oldCustFeat.telcoAccessible;
			
			toReturn.addCustomerFeature(newCustFeat);
		}
		for(int i = 0; i < this.getCustomerBFGs().size(); i++)
		{
			CustomerBFG oldCustBfg = 
				(CustomerBFG)this.getCustomerBFGs().get(i);
			CustomerBFG newCustBfg = new CustomerBFG();
			newCustBfg.getKey().pkSwitch = oldCustBfg.getPkSwitch();
			newCustBfg.getKey().setBfgSID(oldCustBfg.getBfgSID());
			newCustBfg.accessible = oldCustBfg.isAccessible();
			
			toReturn.addCustomerBFG(newCustBfg);
		}
        
        for(int i = 0; i < this.getCustomerClusters().size(); i++)
		{
            CustomerCluster oldCustCluster = 
                (CustomerCluster)this.getCustomerClusters().get(i);
            CustomerCluster newCustCluster = new CustomerCluster();
            newCustCluster.getKey().pkSwitch = oldCustCluster.getPkSwitch();
            newCustCluster.getKey().setClusterSID(oldCustCluster.getClusterSID());
            newCustCluster.accessible = oldCustCluster.isAccessible();
            
            toReturn.addCustomerCluster(newCustCluster);
        }
        
		return toReturn;
	}

   public String getSwitchID()
   {
    return this.switchID;
   }

    public void setSwitchID(String switchID)
    {
     this.switchID = switchID;
    }

    public String getSwitchTypeCode()
    {
     return this.switchtype;
    }

    public void setSwitchTypeCode(String switchtype)
    {
     this.switchtype = switchtype;
    }

	/**
	 * Sets both flags only on the displayed features; features removed by the switch type filter
	 * are left unchanged.
	 */
	public void setAllFeaturesCustomerAccessible()
	{
		Iterator i = getCustomerFeatures().iterator();

		while(i.hasNext())
		{
			CustomerFeature cf = (CustomerFeature)i.next();
			cf.setAccessible(true);
			cf.setTelcoAccessible(true);
	    }
	}

	/** 
	* @param custAccess - if true return the customer accessible feature codes.
	*					- if false return the telco accessible feature codes.
	*/
	public List getAccessibleFeatureCodes(boolean custAccess)
	{
		// Codes come out in the order of the displayed, code-sorted feature list.
		List accessibleFeatureCodes = new ArrayList();
		Iterator i = getCustomerFeatures().iterator();
		CustomerFeature cf;

		while(i.hasNext())
		{
			cf = (CustomerFeature)i.next();
			if (custAccess)
			{
				if (cf.isAccessible())
				{
					accessibleFeatureCodes.add(cf.getFeatureCode());
				}
			}
			else
			{
				if (cf.isTelcoAccessible())
				{
					accessibleFeatureCodes.add(cf.getFeatureCode());
				}
			}
	    }

		return accessibleFeatureCodes;

	}
    /**
     * Passes each event from a listened-to feature on to this switch's own listeners through
     * ModelBO's firePropertyChange.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        firePropertyChange(event);
    }

	public String getHostCategoryCode()
	{
		return hostCategoryCode;
	}

    public void setHostCategoryCode(String hostCategoryCode)
    {
        this.hostCategoryCode = hostCategoryCode;
    }
}
