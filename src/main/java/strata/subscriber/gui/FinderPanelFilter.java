/*
 * Holds the settings a finder panel filters on: customer, customer resource profile, switch and
 * service provider IDs, a lookup date and an active-only flag. The values are stored exactly as
 * given, with no validation.
 */
package strata.subscriber.gui;

import java.util.Date;

/**
 * Holds a set of filter settings.
 */
public class FinderPanelFilter
{
  
  /**
   * Defaults to false, since neither constructor sets it.
   */
  private boolean queryActiveOnly;

  /** Filter values */
  private Integer servProvFilter;

  private Integer pkCustFilter;

  private Integer pkCustResourceProfileFilter;
  
  private Integer pkSwitchFilter;

  /**
   * The Date is kept by reference, so changing the caller's Date later also changes this filter.
   */
  private Date lookupDate;

  public FinderPanelFilter()
  {
    // Leaves all four constructor-set filters null.
    this(null, null, null, null);
  }

  /**
   * Sets only four of the six settings. servProvFilter stays null and queryActiveOnly stays false
   * until their setters are called.
   */
  public FinderPanelFilter(Integer pkCustResourceProfileFilter, Integer pkCustFilter,
      Integer pkSwitchFilter, Date lookupDate)
  {
    this.setPkCustResourceProfileFilter(pkCustResourceProfileFilter);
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

  public Integer getPkCustResourceProfileFilter()
  {
    return pkCustResourceProfileFilter;
  }

  public void setPkCustResourceProfileFilter(
      Integer pkCustResourceProfileFilter)
  {
    this.pkCustResourceProfileFilter = pkCustResourceProfileFilter;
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
    return servProvFilter;
  }

  public void setServProvFilter(Integer servProvID)
  {
    this.servProvFilter = servProvID;
  }
}
