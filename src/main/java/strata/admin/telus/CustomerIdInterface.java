package strata.admin.telus;

/**
 * An Entity can implement this interface if it uses the CustomerIdLookupPanel.
 * Upon completion of the lookup/resolution process, the panel
 * will set the entity's customerId and customerName values.
 */
public interface CustomerIdInterface
{
  /**
   * The lookup panel sets the id first, then the name, only after a confirmed selection.
   */
  public void setCustomerId(String customerId);
  public void setCustomerName(String customerName);
}
