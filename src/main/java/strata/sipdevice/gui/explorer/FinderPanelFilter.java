/*
 * Holds two optional Integer filters for a finder panel, a customer key and a service-provider
 * key, where null means unset. The no-argument constructor leaves both null, and the other
 * constructor sets only the customer key.
 */
package strata.sipdevice.gui.explorer;

public class FinderPanelFilter
{
    private Integer servProvFilter;
    private Integer pkCustFilter;

    public FinderPanelFilter()
    {
        this(null);
    }

    public FinderPanelFilter(Integer pkCustFilter)
    {
        setPkCustFilter(pkCustFilter);
    }

    public Integer getPkCustFilter()
    {
        return pkCustFilter;
    }


    public void setPkCustFilter(Integer pkCustFilter)
    {
        this.pkCustFilter = pkCustFilter;
    }

    public Integer getServProvFilter()
    {
        return servProvFilter;
    }


    public void setServProvFilter(Integer servProvID)
    {
        this.servProvFilter = servProvID;
    }
}
