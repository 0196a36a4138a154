/*
 * Key object that carries a subscriber's SID; it can be built empty or from a given Integer.
 */
package strata.subscriber.bo;

import strata.common.bo.BOKey;

public class SubscriberBOKey extends BOKey
{
  public Integer subscriberSID;

  static final long serialVersionUID = -1880845828594438398L;

  public SubscriberBOKey(Integer sid)
  {subscriberSID=sid;}
  public SubscriberBOKey()
  {}

}
