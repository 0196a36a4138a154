package strata.sa.authcode;

import java.util.Date;

//----------------------------------------------------------------------------------------------------
/**
 * Encapsulates the filter settings for authcode finder panel results.
 *
 */
public class FinderPanelFilter
{
	private Integer servProvFilter;
	private Integer pkCustFilter; 				// PK of selected customer
	private Integer pkSwitchFilter;				// PK of selected switch
	private Date lookupDate;					// Date for which auth code lookups are done
	/**
	 * Defaults to false; no constructor sets it.
	 */
	private boolean queryActiveOnly;            // Flag indicating whether to query active only

	/**
	 * Constructor
	 */
	public FinderPanelFilter()
	{
		// All three filters start null, and queryActiveOnly starts false.
		this(null,null,null);
	}
	/**
	 * Constructor.
	 * Creates a new filter settings object
	 * using the given parameters.
	 *
	 * @param pkCust
	 * @param pkSwitch
	 * @param date
   	 */
	public FinderPanelFilter(Integer pkCust,Integer pkSwitch,Date date)
	{
		// The service provider filter is not a constructor argument and stays null until
		// setServProvFilter() is called.
		setPkCustFilter(pkCust);
		setPkSwitchFilter(pkSwitch);
		setLookupDate(date);
	}
	/**
	 * Get the customer filter setting
	 *
	 * @return customer
	 */
	//----------------------------------------------------------------------------------------------------
	public Integer getPkCustFilter()
	{
		return pkCustFilter;
	}
	/**
	 * Set the customer filter setting
	 */
	//----------------------------------------------------------------------------------------------------
	public void setPkCustFilter(Integer pkCust)
	{
		pkCustFilter = pkCust;
	}
	/**
	 * Get the switch filter setting
	 *
	 * @return switch
	 */
	//----------------------------------------------------------------------------------------------------
	public Integer getPkSwitchFilter()
	{
		return pkSwitchFilter;
	}
	/**
	 * Set the switch filter setting
	 */
	//----------------------------------------------------------------------------------------------------
	public void setPkSwitchFilter(Integer pkSwitch)
	{
		pkSwitchFilter = pkSwitch;
	}
	/**
	 * Get the date filter setting.
	 *
	 * @return Date
	 */
	//----------------------------------------------------------------------------------------------------
	public Date getLookupDate()
	{
		return lookupDate;
	}
	/**
	 * Set the date filter setting
	 */
	//----------------------------------------------------------------------------------------------------
	public void setLookupDate(Date lookupDate)
	{
		// Keeps the caller's Date object itself, so later changes to it show through
		// getLookupDate().
		this.lookupDate = lookupDate;
	}
	/**
	 * Get the flag indicating whether
	 * only active auth codes should be queried.
	 */
	//----------------------------------------------------------------------------------------------------
	public boolean isQueryActiveOnly()
	{
		return queryActiveOnly;
	}
	/**
	 * Set the flag indicating whether
	 * only active auth codes should be queried.
	 */
	//----------------------------------------------------------------------------------------------------
	public void setQueryActiveOnly(boolean queryActiveOnly)
	{
		this.queryActiveOnly = queryActiveOnly;
	}
    /**
     * Get the service provider filter setting
     *
     * @return service provider ID
     */
    public Integer getServProvFilter()
    {
        return servProvFilter;
    }
    /**
     * Set the service provider filter setting
     *
     * @param servProvID
     */
    public void setServProvFilter(Integer servProvID)
    {
        servProvFilter = servProvID;
    }
}
