/*
 * A named package of property types, with an ID and a parent ID, sized iterators over its members
 * and rules, and subscriber service definitions.
 */
package strata.util;

import java.util.Iterator;

import strata.common.bo.BOCollection;

public interface PropertyTypePkg {

   public void setID(Integer ID);
   public Integer getID();

   public void setParentID(Integer ID);
   public Integer getParentID();

   public void setName(String name);
   public String getName();
   public int size();
   public int rulesSize();
   public Iterator rulesIterator();
   public Iterator iterator();
   public BOCollection getSubscriberServiceDefs();
}
