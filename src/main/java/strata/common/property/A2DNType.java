/*
 * Enumerated property type whose allowed values are a user's directory numbers. getValues resolves
 * the context to a FeatureMember, reads its DIRECTORY_NUMBERS XML, and turns each call entry with
 * a non-empty dn into a PropertyTypeEnum returned in a TreeMap. Without a usable member or DN data
 * it falls back to the inherited valueMap. validateValue checks only against valueMap, and
 * formatValue returns the value unchanged once it validates.
 */
package strata.common.property;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyTypeEnum;
import strata.pswitch.CallListUtils;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;
import strata.util.StringUtil;

public class A2DNType extends SimplePropertyType
{
  static final long serialVersionUID = 4306593995551262386L;
  
  public void validateValue(String value, Object context) throws PropertyTypeException
  {
    // An empty valueMap accepts any value; otherwise the upper-cased value must be a key.
    if(this.valueMap.size() <= 0) return;
    if (!valueMap.containsKey(value.toUpperCase())) throw new PropertyTypeException("Invalid Value",value);
  }

  public String formatValue(String value, Object context) throws PropertyTypeException
  {
    validateValue(value,context);
    return value;
  }
  
  public boolean isEnumerated() { return true; } 
  
  public Map getValues(Object context)
  {
    FeatureMember fm=null;

    if(context instanceof FeaturePropertyMember)
      {
        // A FeaturePropertyMember is reduced to its owning FeatureMember; any other context type
        // leaves fm null.
        fm=((FeaturePropertyMember)context).getFeatureMember();
      }
    if(context instanceof FeatureMember)
      {
        fm=(FeatureMember)context;
      }

    if(fm==null)return valueMap;

    String dns = fm.getPropertyValue("DIRECTORY_NUMBERS");

    // Members without DN data get the full valueMap instead of an empty list.
    if(StringUtil.isEmpty(dns))return valueMap;

    String[] userDNsList = getUserDnsList(dns);

    //build a map limited to this user's DNs
    TreeMap limited=new TreeMap();

    if(userDNsList != null)
      {
        for(int i=0;i<userDNsList.length;i++)
          {
            PropertyTypeEnum pte=new PropertyTypeEnum();
            pte.setCode(userDNsList[i]);
            pte.setDescription(userDNsList[i]);
            pte.setAbbreviation(userDNsList[i]);
            // The display sequence keeps the XML order, while the TreeMap orders keys by code
            // string. For example, DNs "200" then "100" give keys "100","200" with sequences 1 and
            // 0. A duplicate DN replaces the earlier entry.
            pte.setDisplaySequence(i);

            limited.put(pte.getCode(),pte);
          }
      }
    return limited;
  }

  /**
   *
   * Retrieve the DNs for this user
   */
   private String[] getUserDnsList(String dnsData)
 {
/*
   <?xml version="1.0" encoding="UTF-8"?>
       <Data>
       <Call dn="5551010">
        <Output index="1" flags="16777216" max="4" aorn="Line"/>
       </Call>
       </Data>
*/
   if(!StringUtil.isEmpty(dnsData))
     {
       // Entries with an empty dn are removed first, so the array sized from callList.size() has
       // no gaps.
       Collection<CallListEntry> callList = CallListUtils.generateCallListFromXML(dnsData, 0);
       Iterator<CallListEntry> iterator = callList.iterator();
       while (iterator.hasNext())
       {
    	   CallListEntry callListEntry = iterator.next(); 
           if (StringUtils.isEmpty(callListEntry.dn))
           {
        	   iterator.remove();
           }   
         }
       String[] userDNs = new String[callList.size()];
       int i = 0;
       Iterator<CallListEntry> iterator1 = callList.iterator();
       while (iterator1.hasNext())
       {
    	   CallListEntry callListEntry = iterator1.next(); 
           userDNs[i] = new String(callListEntry.dn);
           i++;
       }
       return userDNs;
     }
   // Only reached for empty data, which getValues already filters out before calling.
   return null;
 }
}
