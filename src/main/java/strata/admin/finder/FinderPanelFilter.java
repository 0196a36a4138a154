/*
 * Holds the optional criteria a finder panel uses for a lookup: customer, switch and
 * service-provider keys, a lookup date and an active-only flag, each stored and returned
 * unchanged.
 */
package strata.admin.finder;

import java.util.Date;

public class FinderPanelFilter
{
	private Integer servProvFilter;
	private Integer pkCustFilter;
	private Integer pkSwitchFilter;
	private Date lookupDate;
	private boolean queryActiveOnly;
	
	public FinderPanelFilter()
	{
		// Passing three nulls leaves every key and the date unset, and the active-only flag starts
		// false, the default for a primitive boolean.
		this(null, null, null);
	}
	
	/**
	 * The service-provider key is not a parameter here, so it stays null until setServProvFilter
	 * is called.
	 */
	public FinderPanelFilter(Integer pkCustFilter,
		Integer pkSwitchFilter, Date lookupDate)
	{
		this.setPkCustFilter(pkCustFilter);
		this.setPkSwitchFilter(pkSwitchFilter);
		this.setLookupDate(lookupDate);
	}
	
	public Integer getPkCustFilter()
	{
		return pkCustFilter;
	}

	public void setPkCustFilter(Integer pkCustFilter)
	{
		this.pkCustFilter = pkCustFilter;
	}

	public Integer getPkSwitchFilter()
	{
		return pkSwitchFilter;
	}

	public void setPkSwitchFilter(Integer pkSwitchFilter)
	{
		this.pkSwitchFilter = pkSwitchFilter;
	}

	public Date getLookupDate()
	{
		return lookupDate;
	}

	public void setLookupDate(Date lookupDate)
	{
		this.lookupDate = lookupDate;
	}

	public boolean isQueryActiveOnly()
	{
		return queryActiveOnly;
	}

	public void setQueryActiveOnly(boolean queryActiveOnly)
	{
		this.queryActiveOnly = queryActiveOnly;
	}

	public Integer getServProvFilter()
	{
		return this.servProvFilter;
	}

	public void setServProvFilter(Integer servProvID)
	{
		this.servProvFilter = servProvID;
	}
}
