/*
 * Holds one service a subscriber has, identified by property package SID and service code, along
 * with a summary, a definition link, a primary flag and a last-visit time. The setters for
 * subscriber SID, summary, definition link and primary compare the old and new values with
 * didItChange and flag the object modified only on a real change. The matching
 * SubscriberServiceDef comes either from the constructor or from a lazy PropertyTypeManager
 * lookup. Name, description, serviceable object and verify order are all delegated to that
 * definition. The service's own SID lives in a SubscriberServiceBOKey.
 */
package strata.subscriber.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import strata.common.bo.BO;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.subscriber.ServiceOrder;
import strata.util.IndentedStringBuffer;

/**
 * With XmlAccessType.NONE, only annotated members are bound, and in this class that is only
 * summary.
 */
@XmlAccessorType( XmlAccessType.NONE )
public class SubscriberService extends BO implements Cloneable
{
  static final long serialVersionUID = 4568361363520757165L;

  public Integer subscriberSID;
  /**
   * Nillable, so a null summary is written as an explicit nil element rather than being left out.
   */
  @XmlElement( nillable = true )
  public String  summary;
  public String  defLink;
  public Integer propTypePkgSID;
  public String  code;

  /**
   * Cached definition; getServiceDef fills it on first use if no constructor set it.
   */
  private SubscriberServiceDef sbsSvcDef;
  public Long lastVisitTimestamp;
  public boolean primary;

  public SubscriberService()
  {setBOKey(new SubscriberServiceBOKey());}

  /**
   * Looks up the definition by package SID and code, then takes both values back from the
   * definition.
   */
  public SubscriberService(Integer propPkgSID, String code)
  {this(PropertyTypeManager.getSubscriberServiceDef(propPkgSID,code));}

  /**
   * Calls this() first so the BO key exists before the code and package SID are copied from the
   * definition.
   */
  public SubscriberService(SubscriberServiceDef sbsSvcDef)
  {
    this();
    this.sbsSvcDef = sbsSvcDef;
    code = sbsSvcDef.getServiceCode();
    propTypePkgSID = sbsSvcDef.getPropertyPkgSID();
  }

  public SubscriberServiceBOKey getKey()
  {return((SubscriberServiceBOKey)getBOKey());}

  public Integer getSubscriberSID()
  {
    return(subscriberSID);
  }

  public void setSubscriberSID(Integer subsSID)
  {
    if (didItChange(subscriberSID, subsSID))
    {
      subscriberSID = subsSID;
      setIsModified(true);
    }
  }

  public Integer getSID()
  {return(getKey().subsServiceSID);}

  public String getSummary()
  {
    return(summary);
  }

  public String getCode()
  {return(code);}
  /**
   * Unlike setSummary and setDefLink, this setter and setPropTypePkgSID do not flag the object as
   * modified.
   */
  public void setCode(String code)
  {
     this.code = code;
  }
  public Integer getPropTypePkgSID()
  {return(propTypePkgSID);}
  public void setPropTypePkgSID(Integer propTypePkgSID)
  {this.propTypePkgSID = propTypePkgSID;}
  public String getDefinitionLink()
  {return(defLink);}
  public void setDefLink(String defLink)
  {
    if(didItChange(this.defLink,defLink))
    {
      this.defLink = defLink;
      setIsModified(true);
    }
  }
  public void setSummary(String summary)
  {
    if(didItChange(this.summary,summary))
    {
      this.summary = summary;
      setIsModified(true);
    }
  }
  /**
   * Looks up the definition at most once while the result is non-null. Later changes through
   * setCode or setPropTypePkgSID do not replace a cached definition.
   */
  public SubscriberServiceDef getServiceDef()
  {
    if (sbsSvcDef != null)
     return(sbsSvcDef);
    sbsSvcDef = PropertyTypeManager.getSubscriberServiceDef(propTypePkgSID,code);
    return(sbsSvcDef);
  }
  public String getName()
  {
    return(getServiceDef().getName());
  }
  public String getDescription()
  {
    return(getServiceDef().getDescription());
  }
  public Object getServiceableObject()
  {
    return(getServiceDef().getServiceableObject(getDefinitionLink()));
  }
  public ServiceOrder getVerifyOrder()
  {
    return(getServiceDef().getVerifyOrder(this));
  }

  /**
   * Needs a non-null package SID, code and definition link on this object, because the package SID
   * is unboxed and equals is called on the other two.
   */
  public boolean matches(int packageID, String code, String definitionLink)
  {
    return (getPropTypePkgSID().intValue() == packageID
        && getCode().equals(code)
        && getDefinitionLink().equals(definitionLink));
  }

  /**
   * For example, a voice service prints a line like "Service [code=VOICE, pkgid=3,
   * definition_link=...]".
   */
  public void appendStructure(IndentedStringBuffer buffer)
  {buffer.append("Service [code=").append(getCode()).append(", pkgid=").
  append(getPropTypePkgSID()).append(", definition_link=").
  append(getDefinitionLink()).append("]").newLine();}

  public String dumpStructure()
  {
    IndentedStringBuffer buf = new IndentedStringBuffer(50000);
    appendStructure(buf);
    return(buf.toString());
  }
  /**
   * Printing the object therefore yields the one-line structure dump.
   */
  public String toString()
  {return(dumpStructure());}

  public Long getLastVisitTimestamp() {
     return lastVisitTimestamp;
  }

  public void setLastVisitTimestamp(Long value) {
     lastVisitTimestamp = value;
  }

  public boolean isPrimary()
  {
    return primary;
  }

  public void setPrimary(boolean primary)
  {
    // The modified flag is set before the field is assigned, and only when the value actually
    // changes.
    if(didItChange(this.primary, primary))
    {
       setIsModified(true);
       this.primary = primary;
    }
  }

}
