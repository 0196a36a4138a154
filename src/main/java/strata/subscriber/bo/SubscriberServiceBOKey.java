/*
 * Key object that carries one subscriber service's SID; it can be built empty or from a given
 * Integer.
 */
package strata.subscriber.bo;

import strata.common.bo.BOKey;

public class SubscriberServiceBOKey extends BOKey
{
  static final long serialVersionUID = -1880845828594438398L;
  public Integer    subsServiceSID;

  public SubscriberServiceBOKey(Integer sid)
  {subsServiceSID=sid;}
  public SubscriberServiceBOKey()
  {}

}
