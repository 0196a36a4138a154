/*
 * Holds the optional filter values for a station lookup: a service provider key, customer key,
 * customer resource profile key and switch key, a lookup date and an active-only flag. Each value
 * is read and written through plain getters and setters, with no validation.
 */
package strata.sa;

import java.util.Date;

/**
 * A utility class to hold the filter values for the station finder panel.
 *
 */
public class FinderPanelFilter
{
    private Integer servProvFilter;

    private Integer pkCustFilter;

    private Integer pkCustResourceProfileFilter;
    
    private Integer pkSwitchFilter;
    
    private Date lookupDate;
    
    private boolean queryActiveOnly;


    
    public FinderPanelFilter()
    {
        // Delegates with all four values null, so every filter starts unset.
        this(null, null, null, null);
    }

    
    /**
     * The first argument is the resource profile key, not the customer key. The service provider
     * filter and the active-only flag are not set here, so they keep null and false.
     */
    public FinderPanelFilter(Integer pkCustResourceProfileIDIn, Integer pkCustIDIn, Integer pkSwitchIn, Date lookupDateIn)
    {
        setPkCustFilter(pkCustIDIn);
        setPkSwitchFilter(pkSwitchIn);
        setLookupDate(lookupDateIn);
        setPkCustResourceProfileFilter(pkCustResourceProfileIDIn);
    }
    
    
    
    
    public Integer getPkCustFilter()
    {
        return pkCustFilter;
    }

    
    public void setPkCustFilter(Integer pkCustIDIn)
    {
        this.pkCustFilter = pkCustIDIn;
    }

    
    public Integer getPkSwitchFilter()
    {
        return pkSwitchFilter;
    }

    
    public void setPkSwitchFilter(Integer pkSwitchIn)
    {
        this.pkSwitchFilter = pkSwitchIn;
    }

    
    public Date getLookupDate()
    {
        return lookupDate;
    }

    
    public void setLookupDate(Date lookupDateIn)
    {
        this.lookupDate = lookupDateIn;
    }

    
    public boolean isQueryActiveOnly()
    {
        return queryActiveOnly;
    }

    
    public void setQueryActiveOnly(boolean queryActiveOnlyIn)
    {
        this.queryActiveOnly = queryActiveOnlyIn;
    }



    
    public Integer getServProvFilter()
    {
        return servProvFilter;
    }



    
    public void setServProvFilter(Integer servProvIDIn)
    {
        servProvFilter = servProvIDIn;
    }


    
    public Integer getPkCustResourceProfileFilter()
    {
        return pkCustResourceProfileFilter;
    }


    
    public void setPkCustResourceProfileFilter(Integer pkCustResourceProfileIn)
    {
        this.pkCustResourceProfileFilter = pkCustResourceProfileIn;
    }
    
}
