/*
 * A serializable summary of one customer. Its fields are package-private and filled in from
 * outside this class. Customer switches and user access roles are fetched lazily and cached in the
 * object: an internal connection takes an immutable snapshot from the in-process AdminManager,
 * otherwise the call goes through the AdminManager service. Failed or empty fetches are logged and
 * not cached, so a later call tries again.
 */
package strata.common.bo;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;

import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;

public class CustomerSummary implements Serializable
{
	static final long serialVersionUID = -5072547742178666358L;

    String custName;
    String bnmCustomerName;
    Integer pkCustomer;
    Integer serviceProviderID;
    String serviceProviderName;
	CentrexCustomerParameters centrexCustomerParameters;
    BOCollection directoryProperties;
    /**
     * Cache of CustomerSwitch by switch PK. Hashtable synchronizes each get and put, but the
     * check-then-fetch sequence is guarded only by synchGetCustomerSwitch.
     */
    private Hashtable customerSwitchMap =
        new Hashtable(1);
	/**
	 * Stays null until getCustomerRoles gets a non-null result; a null result means the next call
	 * fetches again.
	 */
	BOCollection userAccessRoles;
	Integer voiceMailSwitchID;
    String comments;
    boolean isCustomerResourceProfilesEnabled = false; 

    BOCollection featurePackagePOs;

    public String getName()
    {
        return this.custName;
    }
    
    public String getBNMCustomerName()
    {
        return this.bnmCustomerName;
    }
    
    public Integer getPkCustomer()
    {
        return this.pkCustomer;
    }
    
    public Integer getServiceProviderID() {
      return this.serviceProviderID;
    }

    public String getServiceProviderName() {
        return this.serviceProviderName;
     }

     public String getComments() {
        return this.comments;
     }

    public String toString()
    {
		return ("CustomerSummary: " + custName + "("+pkCustomer+")");
    }

	public CentrexCustomerParameters getCentrexCustomerParameters() {
		return centrexCustomerParameters;
	}

	public BOCollection getDirectoryProperties()
	{
		return directoryProperties;
	}

    /**
     * Locks this object, so concurrent remote lookups run one at a time. A second caller for the
     * same switch then finds the first caller's cached entry instead of fetching again.
     */
    private synchronized CustomerSwitch synchGetCustomerSwitch(Integer pkSwitch)
    {
        return unsynchGetCustomerSwitch(pkSwitch);
    }
    
    /**
     * A cache hit returns at once. On a miss the switch comes from a snapshot of the live admin
     * customer when connected internally, or from the service otherwise. A RemoteException is
     * logged and leaves the result null.
     */
    private CustomerSwitch unsynchGetCustomerSwitch(Integer pkSwitch)
    {
        CustomerSwitch customerSwitch =
            (CustomerSwitch)this.customerSwitchMap.get(pkSwitch);
        
        if (customerSwitch != null)
        {
            return customerSwitch;
        }
        
		if(StrataClient.isConnectedInternal())
		{
			customerSwitch = 
				(CustomerSwitch)
				AdminManager.getAdminManager().
				getCustomer(this.pkCustomer).
                getCustomerSwitch(pkSwitch).
				immutableSnapshot();
		}
		else
		{
			try
			{
				customerSwitch = 
					AdminManager.getAdminManager().getService().
					getCustomerSwitch(this.pkCustomer, pkSwitch);
			}
			catch (RemoteException e)
			{
				Log.error(e);
			}
		}

		try
		{
			// Null results are not stored, so a failed remote fetch is retried on the next call
			// for that switch PK.
			if (customerSwitch != null)
			{
				this.customerSwitchMap.put(pkSwitch, customerSwitch);
			}
		}
		catch (Exception e)
		{
			Log.error(e);
		}
        
        return customerSwitch;
    }

    public CustomerSwitch getCustomerSwitch(Integer pkSwitch)
    {
		// An internal connection takes the unsynchronized path. A remote connection goes through
		// the synchronized wrapper so that cache misses do not run in parallel.
		if (StrataClient.isConnectedInternal())
		{
			return unsynchGetCustomerSwitch(pkSwitch);
		}
		else
		{
			return synchGetCustomerSwitch(pkSwitch);
		}
    }

	/**
	 * The whole method holds this object's lock, so the roles are fetched once and shared. An
	 * exception is logged and leaves the field null, which makes the next call retry.
	 */
	public synchronized BOCollection getCustomerRoles()
	{
		if (userAccessRoles != null)	// user roles cached
		{
			return userAccessRoles;
		}

		if(StrataClient.isConnectedInternal())
		{
			userAccessRoles = 
				AdminManager.getAdminManager().
				getCustomer(pkCustomer).
				getUserAccessRoles().immutableSnapshot();
		}
		else
		{
			try
			{
				userAccessRoles = 
					AdminManager.getAdminManager().
					getService().
					getCustomerRoles(pkCustomer);
			}
			catch (Exception e)
			{
				Log.error(e);
			}
		}

		return userAccessRoles;
	}

	public Integer getVoiceMailSwitchID()
	{
		return voiceMailSwitchID;
	}

	public  BOCollection getFeaturePackagePOs()
	{
		 return this.featurePackagePOs;
	}

	public boolean isCustomerResourceProfilesEnabled()
	{
		// Returns the flag stored in this summary.
		return this.isCustomerResourceProfilesEnabled;
	}

	public boolean isFeaturePackagesEnabled()
	{
		// Delegates to the centrex parameters and throws NullPointerException if they were never
		// set.
		return getCentrexCustomerParameters().isFeaturePackagesEnabled();
	}
}
