/*
 * Describes one change to a subscriber service, built only through static factories. Each factory
 * fixes a numeric action type: 0 activate, 1 modify, 2 deactivate, 3 keep. It always carries a
 * package ID, service code and link. Depending on the factory it may also carry a customer key,
 * summary, old link or name hint. A subscriber SID and free-form properties can be attached later.
 * log writes one debug line for types 0 to 2.
 */
package strata.subscriber;

import java.io.Serializable;
import java.util.HashMap;

import strata.common.bo.ConfigurationActionConstants;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;

public final class ServiceAction implements Serializable, ConfigurationActionConstants
{
  /**
   * 0 activate, 1 modify, 2 deactivate, 3 keep, as set by the factories below.
   */
  private int actionType;
  private Integer pkCustomer;
  private Integer packageID;
  private String serviceCode;
  private String link;
  private String oldLink;
  private String summary;
  private String subscriberNameHint;
  private HashMap properties = new HashMap();
  private Integer subscriberSid;

  private ServiceAction(int actionType, Integer packageID, String serviceCode, String link)
  {
    //action in result of which subscriberService was changed in some way:
    //modify subscriber service configuration or activate or deactivate service
    this.actionType = actionType;
    this.packageID = packageID;
    this.serviceCode = serviceCode;
    this.link = link;
  }
  
  /**
   * Used only for modify, which also records the link being replaced.
   */
  private ServiceAction(int actionType, Integer packageID, String serviceCode, String oldLink, String link)
  {
    this.actionType = actionType;
    this.packageID = packageID;
    this.serviceCode = serviceCode;
    this.link = link;
    this.oldLink = oldLink;
  }

  public static ServiceAction createActivate(Integer pkCustomer, Integer packageID,
      String serviceCode, String link, String summary)
  {
      ServiceAction action = new ServiceAction(0, packageID, serviceCode, link);
      action.pkCustomer = pkCustomer;
      action.summary = summary;
      return action;
  }

  /**
   * Same as the five-argument form, but also stores the subscriber name hint.
   */
  public static ServiceAction createActivate(Integer pkCustomer, Integer packageID,
      String serviceCode, String link, String summary, String subscriberNameHint)
  {
      ServiceAction action = new ServiceAction(0, packageID, serviceCode, link);
      action.pkCustomer = pkCustomer;
      action.summary = summary;
      action.subscriberNameHint = subscriberNameHint;
      return action;
  }

  public static ServiceAction createModify(Integer pkCustomer, Integer packageID,
      String serviceCode, String oldLink, String link, String summary)
  {
      ServiceAction action = new ServiceAction(1, packageID, serviceCode, oldLink, link);
      action.pkCustomer = pkCustomer;
      action.summary = summary;
      return action;
  }

  /**
   * Builds the action through the six-argument createModify, then adds the hint.
   */
  public static ServiceAction createModify(Integer pkCustomer, Integer packageID,
      String serviceCode, String oldLink, String link, String summary, String hint)
  {
      ServiceAction action = createModify(pkCustomer, packageID, serviceCode, oldLink, link, summary);
      action.subscriberNameHint = hint;
      return action;
  }

  /**
   * No customer key or summary is set, so getPkCustomer and getSummary return null.
   */
  public static ServiceAction createDeactivate(Integer packageID, String serviceCode, String link)
  {
      ServiceAction action = new ServiceAction(2, packageID, serviceCode, link);
      return action;
  }  

  /**
   * pkCustomer and summary are accepted but not stored. Only the package ID, service code and link
   * are kept.
   */
  public static ServiceAction createKeep(Integer pkCustomer, Integer packageID,
      String serviceCode, String link, String summary)
  {
      ServiceAction action =new ServiceAction(3, packageID, serviceCode, link);
      return action;
  }
  
  
  public int getActionType()
  {
    return actionType;
  }

  public Integer getPackageID()
  {
    return packageID;
  }

  public String getServiceCode()
  {
    return serviceCode;
  }
  
  public Integer getPkCustomer()
  {
    return pkCustomer;
  }

  public String getSubscriberNameHint()
  {
      return subscriberNameHint;
  }

  public void setSubscriberNameHint(String hint)
  {
      this.subscriberNameHint = hint;
  }

  public Integer getSubscriberSid()
  {
      return subscriberSid;
  }

  /**
   * No factory sets the SID, so it stays null until this setter is called.
   */
  public void setSubscriberSid(Integer subscriberSid)
  {
      this.subscriberSid = subscriberSid;
  }

  public String getSummary()
  {
      return summary;
  }

  public String getLink()
  {
      return link;
  }

  public String getOldLink()
  {
      return oldLink;
  }

  /**
   * If the map is null, a new one is created before the put.
   */
  public void addProperty(Object key, Object value)
  {
      if (properties == null)
        properties = new HashMap();
      properties.put(key, value);
  }

  public Object getProperty(Object key)
  {
      if (properties == null)
        return null;
      return properties.get(key);
  }

  /**
   * Type 3 and any other value log nothing. For activation the customer name is looked up through
   * AdminManager only when pkCustomer is non-null, and is otherwise empty. The modify line does
   * not include oldLink.
   */
  public void log()
  {
      switch (getActionType())
      {
          case 0:
          {
              String customerName = "";
              if (this.pkCustomer != null)
                customerName = AdminManager.getAdminManager().getCustomerSummary(this.pkCustomer).getName();
              Log.debug("ACTIVATION: Customer="+customerName+"("+pkCustomer+") subscriberNameHint="+subscriberNameHint+" packageID="+ packageID+" serviceCode="+serviceCode+" link="+link);
              break;
          }
          case 1:
          {
              Log.debug("MODIFY: packageID="+ packageID+" serviceCode="+serviceCode+" link="+link);
              break;
          }
          case 2:
          {
              Log.debug("DEACTIVATE: packageID="+ packageID+" serviceCode="+serviceCode+" link="+link);
              break;
          }
      }
  }
}
