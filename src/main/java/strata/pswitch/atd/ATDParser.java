package strata.pswitch.atd;

import strata.common.bo.Customer;
import strata.common.bo.Station;

/**
 *  parser for an ATD station of a customer; parse does nothing.
 */

public class ATDParser {
  /**
   * Both arguments are kept as given; neither is checked for null.
   */
  private Customer customer;
  private Station station;
  
  public ATDParser( Station station, Customer customer) {
    this.station = station;
    this.customer = customer;
  }
  
  public void parse() {

  }
  
  
}
