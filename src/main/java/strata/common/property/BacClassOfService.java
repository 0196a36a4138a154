package strata.common.property;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.session.Session;
import strata.tools.I18NUtility;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

/**
 * BAC class of service profiles of a switch.
 * The ParamSet context has the following parameter:
 *    PK_SWITCH
 */
public class BacClassOfService extends BasicParamSetPropertyType {
   public static final String PARAM_PK_SWITCH = "PK_SWITCH";

   public Map
   processParamSetContext(  StrataSessionBean service, ParamSet value ) {
      // The "" entry is present in every returned list except the fallback valueMap.
      HashMap ret = new HashMap();
      Vector space = new Vector();
      space.add("");
      ret.put("",space);
      Config configs = null;
      String pkSwitch = null;
      try {
         // Get PK_SWITCH
         pkSwitch = (String) value.getParam(PARAM_PK_SWITCH);
         // A blank or missing switch returns just the "" entry, without reading any config.
         if (pkSwitch == null || pkSwitch.trim().equals("")) {
            return ret;
         }
         configs = getBacClassOfService(pkSwitch);
         // Each profile gives its localized child: en_US, it, fr and de map to EN, IT, FR and DE.
         // Any other locale gets ES.
         String locale = Session.getCurrentSession().getLocale().toString();
         List children = configs.getChildPropertyContainers();
         Config localCosProfile = null;
         String localCosProfileName = null;
         for (Iterator i = children.iterator(); i.hasNext();) {
            Config aCosProfile = (Config) i.next();
            String cosProfileSwitchName = (String) aCosProfile.getPropertyValue("name");
            if (I18NUtility.getC3CProperLocaleString(locale).equals("en_US")) {
                localCosProfile = aCosProfile.getChildConfig("COS_PROFILE_EN");
            } else if (I18NUtility.getC3CProperLocaleString(locale).equals("it")) {
                localCosProfile = aCosProfile.getChildConfig("COS_PROFILE_IT");
            } else if (I18NUtility.getC3CProperLocaleString(locale).equals("fr")) {
                localCosProfile = aCosProfile.getChildConfig("COS_PROFILE_FR");
            } else if (I18NUtility.getC3CProperLocaleString(locale).equals("de")) {
                localCosProfile = aCosProfile.getChildConfig("COS_PROFILE_DE");
            } else {
                localCosProfile = aCosProfile.getChildConfig("COS_PROFILE_ES");
            }
            // Keyed by localized display name, so when two profiles share a name the later one
            // wins. Each value is (display name, switch name), and a null name becomes "null".
            localCosProfileName = (String) localCosProfile.getPropertyValue("displayName");
            Vector v = new Vector();
            v.add(localCosProfileName + "");
            v.add(cosProfileSwitchName + "");
            ret.put(localCosProfileName, v);
         }
         
         // Sorted by display name, with "" first.
         TreeMap tm = new TreeMap();
         tm.putAll(ret);

         return (tm);
      } catch (Exception e) {
         // Any failure, including an unknown switch or a missing localized child, returns just
         // the "" entry.
         Log.error(e, "Error reading BAC COS for " + pkSwitch);
         return (ret);
      }
   }

   // uses a ParamSet context as is, otherwise an empty ParamSet
   protected Object
   calculateCommonContext( Object context ) {
      // A ParamSet context is used as the same object; anything else becomes an empty ParamSet.
      ParamSet newContext = new ParamSet();

      if ( context instanceof ParamSet ) {
         newContext = (ParamSet) context;
      }

      if ( context == null ) {
         return newContext;
      }
      return newContext;
   }

   protected SystemMessage
   buildSystemMessage( String value ) {
      return( new SystemMessage( "DATA-ERR" ) );
   }

   /**
    * Same locale-to-child mapping as processParamSetContext, but found with searchForConfig.
    */
   public static Config
   getLocalConfig(Config parentConfig) {
      String locale = Session.getCurrentSession().getLocale().toString();

      if (I18NUtility.getC3CProperLocaleString(locale).equals("en_US")) {
          return parentConfig.searchForConfig("COS_PROFILE_EN");
      } else if (I18NUtility.getC3CProperLocaleString(locale).equals("it")) {
          return parentConfig.searchForConfig("COS_PROFILE_IT");
      } else if (I18NUtility.getC3CProperLocaleString(locale).equals("fr")) {
          return parentConfig.searchForConfig("COS_PROFILE_FR");
      } else if (I18NUtility.getC3CProperLocaleString(locale).equals("de")) {
          return parentConfig.searchForConfig("COS_PROFILE_DE");
      } else {
          return parentConfig.searchForConfig("COS_PROFILE_ES");
      } 
   }
   /**
    *   Retrieve the BAC COS Profile list stored on System, then search for the correct local bac cos config element for which
    *   the name attribute matches the input parameters and return the localized config member.
    *
    *   @param   pkSwitch The PK of the switch
    *   @param   cosProfileSwitchName Name of the correct element from the System element list.
    *   @return  Config containing the local BAC Class of Service Profile Config,
    *            or null if the parameters can not map to a valid Config element.
    */

   public static Config
   getLocalConfig(String pkSwitch, String cosProfileSwitchName) {
      String  locale = Session.getCurrentSession().getLocale().toString();
      Config  ourLocalConfig = null;

      try {
         Config configs  = getBacClassOfService(pkSwitch);

         // The loop stops at the first child whose "name" attribute equals cosProfileSwitchName.
         // Children without that attribute are skipped.
         for (Iterator i = configs.getChildConfigs().iterator(); (i.hasNext() && (ourLocalConfig == null));) {
            Config aConfig = (Config)i.next();

            ConfigAttribute aConfigAttribute = aConfig.findConfigAttribute("name");
            if (aConfigAttribute != null && (aConfigAttribute.getValue()).equals(cosProfileSwitchName)) {
               ourLocalConfig = aConfig;
            }
         }

         // Handle case where no match found
         if (ourLocalConfig == null) {
            return (null);
         }

         // Same locale-to-child mapping as processParamSetContext.
         if (I18NUtility.getC3CProperLocaleString(locale).equals("en_US")) {
            return (ourLocalConfig.searchForConfig("COS_PROFILE_EN"));
         } else if (I18NUtility.getC3CProperLocaleString(locale).equals("it")) {
            return (ourLocalConfig.searchForConfig("COS_PROFILE_IT"));
         } else if (I18NUtility.getC3CProperLocaleString(locale).equals("fr")) {
            return (ourLocalConfig.searchForConfig("COS_PROFILE_FR"));
         } else if (I18NUtility.getC3CProperLocaleString(locale).equals("de")) {
            return (ourLocalConfig.searchForConfig("COS_PROFILE_DE"));
         } else {
            return (ourLocalConfig.searchForConfig("COS_PROFILE_ES"));
         }
      } catch (Exception e) {
         Log.error(e, "Unable to map system config to local config");
         return (null);
      }
   }


   public void
   validateValue(String value, Object context)
         throws PropertyTypeException {

      // An empty value or null context is accepted. Any value is also accepted when the list for
      // this context is empty or holds only "".
      if ((context == null) || (value.length() == 0))
         return;

      // check map from context
      Map valueMap = getValues(context);
      // perform default validation
      if ((valueMap != null) && valueMap.containsValue(value))
         return;
      else if ((valueMap == null) || (valueMap.size() == 0))
         return;
      else if ((valueMap.size() == 1) && valueMap.containsKey(""))
         return;

      // Otherwise the value must equal a key of the list for this context, which is a localized
      // display name.
      Iterator it = valueMap.entrySet().iterator();
      while (it.hasNext()) {
         Map.Entry pairs = (Map.Entry) it.next();
         String key = (String) pairs.getKey();

         if (key.equals(value))
            return;
      }

      throw new PropertyTypeException("Invalid Value - context[" + context
            + "]", value, buildSystemMessage(value));
   }

   public String
   formatValue(String value, Object context)
         throws PropertyTypeException {

      validateValue(value, context);

      return value;
   }

   /**
    * pkSwitch must parse as an integer. The switch's system config is read, and its COS_PROFILES
    * child is returned.
    */
   private static Config
   getBacClassOfService( String pkSwitch ) throws NoSuchBOException, RemoteException, BOException
   {
      Integer configSid =
         SwitchManager.getSwitchManager().getSwitchSummary( new Integer( pkSwitch ) ).getConfigSID();
      if ( configSid != null
           ) {
       return ((Config)Config
        .getBOService()
        .read( new ConfigBOKey( configSid ) ))
            .getChildConfig( "COS_PROFILES" );
      } else {
         // A switch without a config SID has no profiles to read.
         throw new NoSuchBOException( "configSid == null" );
      }
   }
}
