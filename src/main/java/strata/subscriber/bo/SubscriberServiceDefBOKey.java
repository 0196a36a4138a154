/*
 * Composite key for a service definition: the property package SID together with the service code
 * string.
 */
package strata.subscriber.bo;

import strata.common.bo.BOKey;

public class SubscriberServiceDefBOKey extends BOKey
{
  static final long serialVersionUID = -1880845828594438398L;
  public Integer propTypePkgSID;
  public String code;

  public SubscriberServiceDefBOKey(Integer pkgSid, String code)
  {
    propTypePkgSID=pkgSid;
    this.code = code;
  }
  public SubscriberServiceDefBOKey()
  {}
}
