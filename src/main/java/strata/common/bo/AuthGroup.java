/*
 * Represents one authorization group on a switch, identified by switch and group name. It holds
 * its auth codes in a map sorted by code string, and a COS_LIST config that is built on first use.
 * The config lists AFCOS and MFCOS values 0 through 16. getMFCOSValues and getAFCOSValues read
 * those values back from whichever config is current, while getTotalFCOSList serves the same 34
 * values from a static list shared by every instance. Switch and customer details are not stored;
 * they are looked up on each call through SwitchManager and the AdminService client.
 */
package strata.common.bo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.util.ConfigManager;
import strata.util.PropertyTypeException;

public class AuthGroup extends BO implements ConfigManager
{
   static final long serialVersionUID = -7928866905702478545L;

   // auth codes keyed by their code string
   private TreeMap codes;
   public int codeLength;
   public Integer pkCustomer;
   public Integer pkCustGrp;
   public Config p_config;
   public Integer configSID;
   /**
    * Shared by all groups; getTotalFCOSList fills it once on its first call and returns it
    * afterwards.
    */
   private static List totalFCOSList = new ArrayList();

   public AuthGroup()
   {
      this.setBOKey(new AuthGroupBOKey());
   }

   public AuthGroupBOKey getKey()
   {
      return (AuthGroupBOKey) this.getBOKey();
   }

   @Override
   public Config getConfig()
   {
      // When no config exists, one is built here, so even reading the config of a new group marks
      // the group modified.
      if (p_config != null)
      {
         return p_config;
      }

      return createConfig();
   }

   @Override
   public Config createConfig()
   {
      // Holds 34 elements: AFCOS 0 to 16 first, then MFCOS 0 to 16.
      p_config = new Config("COS_LIST", "5ESS");
      p_config.setConfigManager(this);
      loadFCOSConfig(p_config);
      setIsModified(true);

      return p_config;
   }

   public void setConfig(Config config)
   {
      this.p_config = config;
      // Expects a non-null config; unlike createConfig, this does not mark the group modified.
      p_config.setConfigManager(this);
   }

   public String getAuthGroup()
   {
      return this.getKey().getAuthGroup();
   }

   public void setAuthGroup(String authGroup)
   {
      this.getKey().setAuthGroup(authGroup);
   }

   @Override
   public Integer getPkSwitch()
   {
      return this.getKey().getPKSwitch();
   }

   public void setPkSwitch(Integer pkSwitch)
   {
      this.getKey().setPKSwitch(pkSwitch);
   }

   @Override
   public Integer getPkCustomer()
   {
      return this.pkCustomer;
   }

   public Integer getPkCustGrp()
   {
      return this.pkCustGrp;
   }

   public void setPkCustGrp(Integer pkCustGrp)
   {
      // The field is replaced and the group marked modified only when didItChange reports a
      // difference.
      if (didItChange(this.pkCustGrp, pkCustGrp))
      {
         this.pkCustGrp = pkCustGrp;
         this.setIsModified(true);
      }
   }

   public void setPkCustomer(Integer pkCustomer)
   {
      if (didItChange(this.pkCustomer, pkCustomer))
      {
         this.pkCustomer = pkCustomer;
         this.setIsModified(true);
      }
   }

   public void add(AuthCode code)
   {
      if (codes == null)
      {
         codes = new TreeMap();
      }

      // A code whose string is already present replaces the earlier entry. The code string must be
      // non-null, since a naturally ordered TreeMap rejects null keys.
      codes.put(code.getAuthCode(), code);
   }

   public AuthCode getAuthCode(String key)
   {
      if (this.codes == null)
      {
         // Null means either that no code was ever added or that the key is absent.
         return null;
      }

      return (AuthCode) codes.get(key);
   }

   public Collection getAuthCodes()
   {
      if (codes == null)
      {
         codes = new TreeMap();
      }

      // Returns the map's live values view in ascending code-string order, so removing through it
      // removes from the group.
      return codes.values();
   }

   public AuthCode createAuthCode()
   {
      // The new code is linked to this group and its switch but is not put into the codes map;
      // call add for that.
      AuthCode ret = new AuthCode();
      ret.setAuthGroup(this);
      ret.setPKSwitch(getPkSwitch());
      ret.switchType = SwitchManager.getSwitchManager().getSwitchTypeCode(getPkSwitch());

      return ret;
   }

   public int getCodeLength()
   {
      return this.codeLength;
   }

   public void setCodeLength(int codeLength)
   {
      // Setting the same length leaves the modified flag untouched.
      if (this.codeLength != codeLength)
      {
         this.codeLength = codeLength;
         this.setIsModified(true);
      }
   }

   @Override
   public boolean isReady()
   {
      throw new UnsupportedOperationException();
   }

   @Override
   public String getDescription()
   {
      throw new UnsupportedOperationException();
   }

   public String getSwitchID()
   {
      // Both switch lookups go through SwitchManager on every call, keyed by this group's
      // pkSwitch.
      return SwitchManager.getSwitchManager().getSwitchSummary(this.getPkSwitch()).getSwitchId();
   }

   public String getSwitchTypeCode()
   {
      return SwitchManager.getSwitchManager().getSwitchSummary(this.getPkSwitch()).getSwitchTypeCode();
   }

   public String getCustomerName()
   {
      if (this.pkCustomer == null)
      {
         return null;
      }

      try
      {
         // A ServiceException or RemoteException returns null, just as a missing pkCustomer does,
         // so callers cannot tell the two cases apart.
         AdminService adServ = (AdminService) StrataClient.getService("AdminService");

         return adServ.getCustomerSummary(this.pkCustomer).getName();
      }
      catch (ServiceException se)
      {
         return null;
      }
      catch (RemoteException re)
      {
         return null;
      }
   }

   public Collection getMFCOSValues()
   {
      return getFCOSValues("MFCOS");
   }

   public Collection getAFCOSValues()
   {
      return getFCOSValues("AFCOS");
   }

   private Collection getFCOSValues(String cosType)
   {
      // Keyed by Integer, so values come back in numeric order. For example, "2" comes before
      // "10", and duplicate values collapse into one entry.
      TreeMap toReturn = new TreeMap();

      List childCfgs = getConfig().getChildPropertyContainers();

      for (int i = 0; i < childCfgs.size(); i++)
      {
         Config config = (Config) childCfgs.get(i);
         // Each child config is expected to carry an FCOS property and a numeric VALUE; a
         // non-numeric VALUE throws NumberFormatException.
         String cos = config.getPropertyValue("FCOS");

         if (cos.equals(cosType))
         {
            String value = config.getPropertyValue("VALUE");
            Integer intValue = new Integer(value);
            toReturn.put(intValue, value);
         }
      }

      return toReturn.values();
   }

   private void loadFCOSConfig(Config cfg)
   {
      try
      {
         // Seventeen elements per type, with values 0 through 16.
         for (int i = 0; i < 17; i++)
         {
            Config fCosi = cfg.addArrayElement();
            fCosi.setPropertyValues(new String[]
                  {
                     "FCOS=AFCOS",
                     "VALUE=" + i,
                  });
         }

         for (int i = 0; i < 17; i++)
         {
            Config fCosi = cfg.addArrayElement();
            fCosi.setPropertyValues(new String[]
                  {
                     "FCOS=MFCOS",
                     "VALUE=" + i,
                  });
         }
      }
      catch (PropertyTypeException e)
      {
         // Elements added before the failing one stay in the config.
         Log.error(e);
      }
   }

   /**
    * Gets the list of all AFCOS and MFCOS values.
    * @return entries of {name, FCOS type, value}
    */
   public static synchronized List getTotalFCOSList()
   {
      // Synchronized on the class, so concurrent first calls fill the list only once. Later calls
      // return the same list object, so any change a caller makes is seen by all callers.
      if (totalFCOSList.size() != 0)
      {
         return totalFCOSList;
      }

      for (int i = 0; i < 17; i++)
      {
         // Each entry is {name, type, value}; for example, i = 5 gives {"AFCOS5", "AFCOS", "5"}.
         String[] value = new String[]
            {
               "AFCOS" + i,
               "AFCOS",
               i + ""
            };

         totalFCOSList.add(value);
      }

      for (int i = 0; i < 17; i++)
      {
         String[] value = new String[]
            {
               "MFCOS" + i,
               "MFCOS",
               i + ""
            };

         totalFCOSList.add(value);
      }

      return totalFCOSList;
   }
}
