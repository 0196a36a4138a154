/*
 * Describes one kind of subscriber service, keyed by property package SID and service code, and
 * holds a Java class name plus name and description maps indexed by locale string. getName and
 * getDescription start from the given locale, or from the JVM default locale, and step through
 * DBUtil's locale chain until they find a non-empty entry. Sorting compares the names in the
 * default locale. Verify orders and serviceable objects are supplied by subclasses such as
 * VoiceServiceDef; in this base class both calls throw Unimplemented.
 */
package strata.subscriber.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.bo.BO;
import strata.common.db.DBUtil;
import strata.subscriber.ServiceOrder;
import strata.util.StringUtil;
import strata.util.Unimplemented;

public  class SubscriberServiceDef extends BO implements Cloneable, Comparable
{
  static final long serialVersionUID = 4007865854681845566L;

  public String javaClass;
  /**
   * Raw maps from a locale string to a localized text.
   */
  public HashMap descriptions, names;

  public SubscriberServiceDef()
  {
    descriptions = new HashMap();
    names = new HashMap();
    setBOKey(new SubscriberServiceDefBOKey());
  }

  public SubscriberServiceDefBOKey getKey()
  {return((SubscriberServiceDefBOKey)getBOKey());}

  public String getServiceCode()
  {
    return(getKey().code);
  }

  public Integer getPropertyPkgSID()
  {
    return(getKey().propTypePkgSID);
  }

  public String getJavaClass()
  {
    return(javaClass);
  }

  public void setJavaClass(String javaClass)
  {
    this.javaClass = javaClass;
  }

  public String getName()
  {
    return(getName(Locale.getDefault().toString()));
  }
  /**
   * Tries the exact locale first. While the entry is empty, it moves to the locale string DBUtil
   * gives as the next one and stops at the first non-empty hit. When DBUtil reports no next
   * locale, whatever was last found is returned, and that can be null if the key was absent.
   */
  public String getName(String localeString)
  {
    String retval ="";
    if (names == null)
      return("");
     retval =  (String) names.get(localeString);
     if (StringUtil.isEmpty(retval)) {
       do {
         if (!DBUtil.isNextLocale(localeString))
           return(retval);
         localeString = DBUtil.getNextLocaleString(localeString);
         retval = (String) names.get(localeString);
         if (!StringUtil.isEmpty(retval))
           return(retval);
       }
       while (StringUtil.isEmpty(retval));
     }
    return(retval);
  }

  public String getDescription()
  {
    return(getDescription(Locale.getDefault().toString()));
  }
  /**
   * Uses the same locale fallback as getName(String), applied to the descriptions map.
   */
  public String getDescription(String localeString)
  {
    String retval ="";
    if (descriptions == null)
      return("");
     retval =  (String) descriptions.get(localeString);
     if (StringUtil.isEmpty(retval)) {
       do {
         if (!DBUtil.isNextLocale(localeString))
           return(retval);
         localeString = DBUtil.getNextLocaleString(localeString);
         retval = (String) descriptions.get(localeString);
         if (!StringUtil.isEmpty(retval))
           return(retval);
       }
       while (StringUtil.isEmpty(retval));
     }
    return(retval);
  }

  public ServiceOrder getVerifyOrder(SubscriberService svc)
  {throw new Unimplemented();}

  public Object getServiceableObject(String link)
  {throw new Unimplemented();}

  /**
   * Any object that is not a SubscriberServiceDef compares as equal. Definitions are otherwise
   * ordered by their default-locale names, using case-sensitive String ordering.
   */
  public int compareTo(Object o)
  {
    if (!(o instanceof SubscriberServiceDef))
      return(0);
    SubscriberServiceDef ssd = (SubscriberServiceDef)o;
    return(getName().compareTo(ssd.getName()));
  }

}
