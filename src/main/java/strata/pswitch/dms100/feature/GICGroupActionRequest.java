/*
 * Turns a GIC name and switch key into an order step: when performed, it looks up the matching
 * existing group and, if one is found, adds a modify request for that group to the same order
 * request.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.GroupBOKey;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionRequest;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminDb;

public class GICGroupActionRequest extends ActionRequest {
  private String gicName;
  private Integer pkSwitch;

  public GICGroupActionRequest(int actionType, String gicName, Integer pkSwitch) {
    super(actionType);
    this.gicName = gicName;
    this.pkSwitch = pkSwitch;
  }

  public int getActionType() {
    return this.actionType;
  }
  
  /**
   * The GIC name, not a database key, identifies this item.
   */
  public Object getItemIdentifier() {
    return gicName;
  }  

  public void performRequest(OrderComponentRequest request, OrderComponents components) 
    throws OrderException {
    StationAdminDb db = StationAdminDb.getInstance();
    // The lookup also uses the request's date; a null key means no group matches, so nothing is
    // added.
    GroupBOKey groupBOKey = db.getGICGroupBOKey(gicName, request.getDate(), pkSwitch);
    
    if (groupBOKey != null) {
      request.add(GroupActionRequest.createModify(groupBOKey));
    }
  }
  
  public static GICGroupActionRequest createModify(String gicName, Integer pkSwitch) {
    // 1 is the modify action type
    return new GICGroupActionRequest(1, gicName, pkSwitch);
  }  
}
