package strata.sa;

import java.io.Serializable;

/**
 * Contains the template descriptor and the order details
 * that can be passed on a client to server method call
 */
public class TemplateInstantiationDescriptor implements Serializable {
  /**
   * Fixed so that client and server agree on the serialized form; changing it breaks
   * deserialization between builds.
   */
  static final long serialVersionUID = 699863313400146168L;

  private Integer templateStationSID;
  private Integer pkCustomer;
  private Integer pkSwitch;
  private Integer userFolderSID;
  private int quantity;
  private String purchaseOrderPOSID;
  private String pdn;
  /**
   * Optional fields set after construction: pkCRP stays 0 and the object fields stay null unless
   * their setters are called.
   */
  private int pkCRP;

  /**
   * The constructor takes the customer, the switch,
   * the template station and the quantity
   */
  public TemplateInstantiationDescriptor(Integer pkCustomer, Integer pkSwitch, Integer templateStationSID, int quantity) {
    this.templateStationSID = templateStationSID;
    this.pkCustomer = pkCustomer;
    this.pkSwitch = pkSwitch;
    this.quantity = quantity;
  }

  public Integer getTemplateStationSID() {
    return templateStationSID;
  }

  public Integer getPkCustomer() {
    return pkCustomer;
  }

  public Integer getPkSwitch() {
    return pkSwitch;
  }

  public int getQuantity() {
    return quantity;
  }

  public void setPurchaseOrderPOSID(String purchaseOrderPOSID) {
    this.purchaseOrderPOSID = purchaseOrderPOSID;
  }

  public String getPurchaseOrderPOSID() {
    return purchaseOrderPOSID;
  }

  public String getPdn() {
    return pdn;
  }

  public void setPdn(String pdn) {
    this.pdn = pdn;
  }

  public Integer getUserFolderSID() {
    return userFolderSID;
  }

  public void setUserFolderSID(Integer userFolderSID) {
    this.userFolderSID = userFolderSID;
  }

  public int getPkCRP() {
    return pkCRP;
  }

  public void setPkCRP(int pkCRP) {
    this.pkCRP = pkCRP;
  }
}
