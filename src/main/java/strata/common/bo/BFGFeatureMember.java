/*
 * Holds one feature's property values on a switch as a list of BFGFeaturePropertyMember objects
 * and exposes them through the PropertyContainer interface. The (pkSwitch, featureCode)
 * constructor looks the feature up through SwitchManager and seeds an empty member for each of its
 * property definitions. setPropertyValue and setPropertyValues then fill members by name, or
 * create missing ones through addProperty. addProperty links each new member back to this
 * container and keeps the list sorted. Adding or removing a member marks the container modified,
 * while updating an existing member only calls that member's setValue.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.StringUtil;

public class BFGFeatureMember extends BO implements PropertyContainer
{
   static final long serialVersionUID = 7285331990306757032L;
   
   public Integer pkSwitch;
   public String featureCode;
   public Integer brcsFeatureGroupSID;
   public BOCollection featurePropertyMembers = new BOCollection();

   public BFGFeatureMember()
   {
      // No members are seeded here, since pkSwitch and featureCode are not yet known.
      this(new BFGFeatureMemberBOKey());
   }

   public BFGFeatureMember(BFGFeatureMemberBOKey boKey)
   {
      this.setBOKey(boKey);
   }

   public BFGFeatureMember(Integer pkSwitch, String featureCode)
   {
      this();
      this.pkSwitch = pkSwitch;
      this.featureCode = featureCode;
      // Must run after the two assignments above, because seeding looks the feature up by pkSwitch
      // and featureCode.
      this.addFeaturePropertyMembers();
   }

   public BFGFeatureMemberBOKey getKey()
   {
      return (BFGFeatureMemberBOKey) this.getBOKey();
   }

   public strata.pswitch.Feature getFeature()
   {
      // Resolved through SwitchManager on every call; the feature is not cached.
      return SwitchManager.getSwitchManager().getFeature(this.pkSwitch, this.featureCode);
   }

   //-----------------------------------------------------------------

   public void setFeatureCode(String code)
   {
      this.featureCode = code;
   }

   public String getFeatureCode()
   {
      return this.featureCode;
   }

   //-----------------------------------------------------------------

   public void setBRCSFeatureGroupSID(Integer brcsFeatureGroupSID)
   {
      this.brcsFeatureGroupSID = brcsFeatureGroupSID;
   }

   public Integer getBRCSFeatureGroupSID()
   {
      return this.brcsFeatureGroupSID;
   }

   //-----------------------------------------------------------------
   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("FeatureMember: " + this.featureCode + ":");

      // Each member follows on its own line, in the list's sorted order.
      Iterator i = this.getProperties().iterator();
      while (i.hasNext())
      {
         sb.append("\n" + i.next());
      }
      return sb.toString();
   }

   //-----------------------------------------------------------------

   @Override
   public String getPropertyValue(String name)
   {
      return PropertyUtil.getValue(this, name);
   }

   public boolean hasProperty(String name)
   {
      return PropertyUtil.hasProperty(this, name);
   }

   @Override
   public void addProperty(Property property)
   {
      // Only BFGFeaturePropertyMember is accepted; any other Property throws ClassCastException. A
      // member already contained is ignored. Otherwise the back-link is set before the list is
      // re-sorted, since the sort looks up each member's sequence through its parent, and only
      // then is the member flagged as modified.
      BFGFeaturePropertyMember fpm = (BFGFeaturePropertyMember) property;
      if (!this.featurePropertyMembers.contains(fpm))
      {
         this.featurePropertyMembers.add(fpm);

         // inform the property it was added to me
         fpm.setFeatureMember(this);

         Collections.sort(this.featurePropertyMembers);

         this.setIsModified(true);
      }
   }

   //-----------------------------------------------------------------

   @Override
   public void removeProperty(Property property)
   {
      // The field can only be null after setProperties(null), because it is initialized and
      // getProperties recreates it.
      if (this.featurePropertyMembers == null)
      {
         return;
      }

      BFGFeaturePropertyMember fpm = (BFGFeaturePropertyMember) property;
      // The container is marked modified even when the member was not in the list.
      this.featurePropertyMembers.remove(fpm);

      // Set the property containers "IsModified" flag. 
      this.setIsModified(true);
   }

   //-----------------------------------------------------------------
   @Override
   public void setPropertyValue(String name, String value) throws PropertyTypeException
   {
      // Looks the member up by exact name through getProperty.
      BFGFeaturePropertyMember p = (BFGFeaturePropertyMember) this.getProperty(name);
      if (p == null)
      {
         // A null or empty value creates a member through the name-only constructor; any other
         // value is passed in at construction.
         if ((value == null) || value.equals(""))
         {
            p = new BFGFeaturePropertyMember(this, name);
         }
         else
         {
            p = new BFGFeaturePropertyMember(this, name, value);
         }

         this.addProperty(p);
      }
      // Runs for both new and existing members, so a null value also reaches setValue.
      p.setValue(value);
   }

   //-----------------------------------------------------------------
   @Override
   public void setProperties(Collection properties)
   {
      // Replaces the list wholesale, and anything but a BOCollection throws ClassCastException.
      // The given members are not linked back, not re-sorted and not marked modified.
      this.featurePropertyMembers = (BOCollection) properties;
   }

   //-----------------------------------------------------------------
   @Override
   public Collection getProperties()
   {
      if (this.featurePropertyMembers == null)
      {
         this.featurePropertyMembers = new BOCollection();
      }
      return this.featurePropertyMembers;
   }

   //-----------------------------------------------------------------
   public String[] getPropertyValues()
   {
      // Only members with non-empty values are written, packed from the front, and later slots
      // stay null. For example, a=1, b="", c=3 gives {"a=1", "c=3", null}.
      String[] nameValue = new String[this.getProperties().size()];
      Iterator properties = this.getProperties().iterator();
      int count = 0;
      while (properties.hasNext())
      {
         BFGFeaturePropertyMember pMem = (BFGFeaturePropertyMember) properties.next();
         if ((pMem.getValue() != null) && !pMem.getValue().equals(""))
         {
            nameValue[count++] = pMem.getName() + "=" + pMem.getValue();
         }
      }
      return nameValue;
   }

   //-----------------------------------------------------------------
   @Override
   public Property getProperty(String name)
   {
      // Linear scan that returns the first member whose name matches exactly, or null.
      Iterator i = this.getProperties().iterator();
      while (i.hasNext())
      {
         Property p = (Property) i.next();
         if (p.getName().equals(name))
         {
            return p;
         }
      }
      return null;
   }

   //-----------------------------------------------------------------
   // + sets property values from "name=value" pairs.
   // ********************************************************************
   public void setPropertyValues(String[] props)
   {
      if (props == null)
      {
         return;
      }
      for (int i = 0; i < props.length; i++)
      {
         String[] pair = StringUtil.split(props[i], "=");
         // Entries that do not split into exactly two parts are skipped without notice.
         if (pair.length == 2)
         {
            try
            {
               // A PropertyTypeException is logged and the loop moves on to the next entry.
               this.setPropertyValue(pair[0], pair[1]);
            }
            catch (PropertyTypeException e)
            {
               // ++ log the exception.
               Log.error(e);
            }
         }
      }
   }

   //-----------------------------------------------------------------
   // + checks whether a property is required or not.
   // + propertyDef  the property.
   // + returns          boolean    always true.
   // ********************************************************************
   @Override
   public boolean propertyIsRequired(PropertyDef propertyDef)
   {
      // Every property counts as required, whatever its definition says.
      return true;
   }

   private void addFeaturePropertyMembers()
   {
      strata.pswitch.Feature feature = this.getFeature();
      // Members that already exist under a definition's name are kept, so seeding never overwrites
      // a value.
      Iterator i = feature.getFeatureProperties().iterator();
      while (i.hasNext())
      {
         PropertyDef pd = (PropertyDef) i.next();
         BFGFeaturePropertyMember bfgFPM = (BFGFeaturePropertyMember) this.getProperty(pd.getName());
         if (bfgFPM == null)
         {
            bfgFPM = new BFGFeaturePropertyMember(this, pd.getName());
            this.addProperty(bfgFPM);
         }
      }
   }

   //-----------------------------------------------------------------
   public String getSwitchTypeCode()
   {
      // The switch summary is looked up on each call, keyed by pkSwitch.
      return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchTypeCode();
   }

   // ********************************************************************
   // + Accessors
   // ********************************************************************

   public Integer getPkSwitch()
   {
      return this.pkSwitch;
   }

   public void setPkSwitch(Integer pkSwitch)
   {
      this.pkSwitch = pkSwitch;
   }
}
