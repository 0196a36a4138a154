package strata.pswitch.ewsd;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.AbstractStationParser;
import strata.pswitch.CollectorFileNameContainer;
import strata.pswitch.Feature;
import strata.pswitch.FeatureProperty;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.PropertyType;
import strata.util.StringUtil;

/**
 * Provides useful features for parsing the data in the object file collected
 * from the EWSD.
 * 
 * 
 */
public abstract class EWSDAbstractStnParser extends AbstractStationParser
{

   /**
    * Key and Value are separated by this string in the parsed object file.
    */
   protected static final String NAME_VAL_SEPARATOR = "=";
   /**
    * Encapsulates the parsed Object File.
    */
   protected Map nameValueMap;
   /**
    * Values for repeated keys, one Set per key. getSetFromRepeatedKeyMap stores TreeSets here, so
    * the values come out sorted and duplicates collapse to one.
    */
   protected Map repeatedKeyMap;
   /**
    * The Station created out of the data parsed with this parser
    */
   private Station station;
   protected PropertyType oeType;
   /**
    * parse() sets this to false and only reset() sets it back, so a second parse without reset()
    * throws ParserNotReadyException.
    */
   private boolean parserReady = true;
   /**
    * setCFValues() rewrites this and addCFProperties() reads it, so both must run on the same
    * feature in that order.
    */
   String currentFeatureCode;
   /**
    * Cleared after each feature member is added, so a forwarding DN does not carry over to the
    * next feature.
    */
   String callFwdDN;

   /**
    * Constructor
    * 
    * @param synchSwitchSummary The Switch Summary
    * 
    */
   public EWSDAbstractStnParser(SwitchSummary synchSwitchSummary)
   {
      super(synchSwitchSummary);
   }

   /**
    * Prepare The Features to be added to the Station. Since this is different
    * for each kind of Station it has to be prepared in the Concrete
    * Implementation.
    * 
    * @throws ParserException
    */
   public abstract void prepareFeatures() throws ParserException;

   /**
    * Get the Raw OE Code from the parsed file. Since this is different for each
    * kind of Station it has to be prepared in the Concrete Implementation.
    * 
    * @return String oe
    * @throws ParserException
    */
   protected abstract String getOECode() throws ParserException;

   /**
    * Get the Station Type Code from the parsed file. Since this is different
    * for each kind of Station it has to be prepared in the Concrete
    * Implementation.
    * 
    * @return String Station Type Code
    */
   protected abstract String getStationTypeCode();

   /**
    * Get the Primary DN parsed from the file.
    * 
    * @return The Primary DN.
    * @throws ParserException
    */
   protected abstract FeatureMember getPrimaryParsedDN() throws ParserException;

   /**
    * Order matters: the OE and the station are linked both ways and the model is set before the
    * customer check, and prepareFeatures() runs only once the station has its OE, model and
    * customer.
    */
   public void createParsedStation() throws ParserException
   {
      String oeCode = getOECode();
      String formattedOE = null;

      // A formatting failure is only logged, so formattedOE stays null and getOE is still called
      // with null.
      try
      {
         oeType = PropertyTypeManager.getType(6, "OE_TYPE");
         formattedOE = oeType.formatValue(oeCode, synchSwitchSummary
               .getPkSwitch());
      } catch (Exception e)
      {
         Log.error(e);
      }
      String dn = getPrimaryParsedDN().getProperty("DN").getValue();
      Integer pkCustomer = getPKCustomerForDN(dn);
      OE oe = getOE("EWSD", synchSwitchSummary
            .getPkSwitch(), formattedOE, null, pkCustomer, null);
      oe.setStation(getStation());
      getStation().setOE(oe);
      getStation().setStationModelCode(getStationTypeCode(), false);
      // This check comes after the OE is attached, so the station already has its OE when the
      // exception is thrown.
      if (pkCustomer == null)
      {
         throw new ParserException("Error getting Customer for DN:" + dn);
      }
      getStation().pkCustomer = pkCustomer;

      prepareFeatures();
   }

   protected void processCATCODFeature(Key key) throws ParserException
   {
      // An absent or empty CATCOD adds no feature.
      if (getStringFromMap("CATCOD") == null
            || getStringFromMap("CATCOD").equals(""))
      {
         return;
      } else
      {
         FeatureMember featureMember = createFeatureMember(key, "CATCODE");
         if (featureMember == null)
         {
            Log.info("CATCODE Feature could not be obtained.");
            return;
         }
         createProperty(featureMember, "CODE", getStringFromMap("CATCOD"));
      }
   }

   /**
    * Gets the abstract Station.
    * 
    * @return Station
    */
   protected Station getStation()
   {
      // Built lazily on first use. reset() clears it, so the next parse builds a new station.
      if (station == null)
         station = createBaseStation();
      return station;
   }

   protected void processFeatures(Key key, String CF)
   {
      // The set is never null. An empty set means the key was not repeated, and the single value
      // in nameValueMap is used instead.
      Set s = getSetFromRepeatedKeyMap(CF);
      if (s.size() != 0)
      {
         Iterator i = s.iterator();

         while (i.hasNext())
         {
            // This is a field because setCFValues() may trim it, e.g. "CFDA-5551234" becomes code
            // "CFDA" with callFwdDN "5551234".
            currentFeatureCode = (String) i.next();

            if (isCFFeature(currentFeatureCode))
            {
               setCFValues(currentFeatureCode);
            }
            // A UCRFR value from the repeated set is stored as feature ACR.
            if (currentFeatureCode.equals("UCRFR"))
            {
            	currentFeatureCode = "ACR";
            }
            
            FeatureMember featureMember = createFeatureMember(key,
                  currentFeatureCode);
            if (featureMember == null)
            {
               Log.info("Feature [" + currentFeatureCode
                     + "] could not be added to the Station.");
               // Skips only this value; the remaining repeated features are still processed.
               continue;
            } else
            {
               addCFProperties(featureMember);
               callFwdDN = null;
            }
         }
      } else
      {
         currentFeatureCode = getStringFromMap(CF);
         if (currentFeatureCode == null)
         {
            return;
         } else
         {
            if (isCFFeature(currentFeatureCode))
            {
               setCFValues(currentFeatureCode);
            }
            FeatureMember featureMember = createFeatureMember(key,
                  currentFeatureCode);
            if (featureMember == null)
            {
               Log.info("Feature [" + currentFeatureCode
                     + "] could not be added to the Station.");
               return;
            } else
            {
               addCFProperties(featureMember);
               callFwdDN = null;
            }
         }
      }
   }

   /**
    * Add the recorded COS prompts to the specified feature member object. it has
    * the following rules: 1.) If there are any repeated COS prompts in the
    * source then all these must belong to the same feature, that is the
    * featureMember passed in. Only the unique ones are retrieved and then added
    * as a Repeated feature prompt "&" separated. 2.) If there is only one COS
    * then it will be set as a Simple Property of the passed featureMember
    * object.
    * 
    * @param featureMember to which properties are to be added.
    */
   protected void addCOSPrompts(FeatureMember featureMember)
   {
      Set s = getSetFromRepeatedKeyMap("COS");
      if (s.size() > 0)
      {
         // Values are joined in TreeSet order, e.g. a set {"5","12"} gives "12&5" because strings
         // sort character by character.
         StringBuffer bcdnVal = new StringBuffer(50);

         for (Iterator i = s.iterator(); i.hasNext();)
         {
            String val = (String) i.next();
            bcdnVal.append(val);
            if (i.hasNext())
            {
               bcdnVal.append("&");
            }
         }
         createProperty(featureMember, "COS", bcdnVal.toString());
      } else
      {
         String bcdn = getStringFromMap("COS");
         if (bcdn != null && !bcdn.equals(""))
         {
            createProperty(featureMember, "COS", bcdn);
         }
      }
   }

   /**
    * Add the recorded BCDN prompts to the specified feature member object.
    * Repeated BCDN prompts are added as a single property with the values "&"
    * separated. A single BCDN is set as a Simple Property of the passed
    * featureMember object.
    * 
    * @param featureMember to which properties are to be added.
    */
   protected void addBCDNPrompts(FeatureMember featureMember)
   {
      Set s = getSetFromRepeatedKeyMap("BCDN");
      if (s.size() > 0)
      {
         // Same joining as for COS, e.g. {"7","3"} gives "3&7".
         StringBuffer bcdnVal = new StringBuffer(50);

         for (Iterator i = s.iterator(); i.hasNext();)
         {
            String val = (String) i.next();
            bcdnVal.append(val);
            if (i.hasNext())
            {
               bcdnVal.append("&");
            }
         }
         createProperty(featureMember, "BCDN", bcdnVal
               .toString());
      } else
      {
         String bcdn = getStringFromMap("BCDN");
         if (bcdn != null && !bcdn.equals(""))
         {
            createProperty(featureMember, "BCDN", bcdn);
         }
      }
   }

   /**
    * Returns null for an absent key. nameValueMap must already be set by prepareNameValueMap(),
    * because reset() leaves it null.
    */
   protected String getStringFromMap(Object key)
   {
      String value = (String) nameValueMap.get(key);
      return value;
   }

   /**
    * The empty TreeSet is stored before it is returned, so callers can add to the result and later
    * calls see the same set. repeatedKeyMap must be non-null.
    */
   protected Set getSetFromRepeatedKeyMap(Object key)
   {
      Set valSet = (Set) repeatedKeyMap.get(key);
      if (valSet == null)
      {
         valSet = new TreeSet();
         repeatedKeyMap.put(key, valSet);
      }
      return valSet;
   }

   /**
    * Create a Property from the fPropCode and also add it to the FeastureMember.
    * 
    * @param featureMember
    * @param fPropCode
    */
   protected void addPrompt(FeatureMember featureMember, String fPropCode)
   {
      String promptVal = getStringFromMap(fPropCode);
      if (promptVal != null && !promptVal.equals(""))
      {
         createProperty(featureMember, fPropCode, promptVal);
      }
   }

   /**
    * Create a Property from the fPropCode and also add it to the FeastureMember.
    * 
    * @param featureMember object
    * @param fPropInParser Code in the parser.
    * @param fPropInDB Code in the Database.
    */
   protected void addPrompt(FeatureMember featureMember, String fPropInParser,
         String fPropInDB)
   {
      String promptVal = getStringFromMap(fPropInParser);
      if (promptVal != null && !promptVal.equals(""))
      {
         createProperty(featureMember, fPropInDB, promptVal);
      }
   }

   /**
    * Add the properties related to a given Station Feature.
    * 
    * @param featureMember
    * @param featureCode
    */
   protected void processFeature(FeatureMember featureMember, String featureCode)
   {
      // Only feature properties whose name is also a key in nameValueMap with a non-empty value
      // become properties.
      Feature feat = SwitchManager.getSwitchManager().getFeature(
            featureMember.getPkSwitch(), featureCode);
      for (Iterator i = feat.getFeatureProperties().iterator(); i.hasNext();)
      {
         FeatureProperty fProp = (FeatureProperty) i.next();
         String promptName = fProp.getName();
         String promptVal = getStringFromMap(promptName);
         if (promptVal != null && !promptVal.equals(""))
         {
            createProperty(featureMember, promptName, promptVal);
         }
      }
   }

   /**
    * Convenience Method that prints out the NameValueMap.
    */
   public void dumpMap()
   {
      for (Iterator i = nameValueMap.keySet().iterator(), j = nameValueMap
            .values().iterator(); i.hasNext();)
      {
         printDebugString(i.next().toString(), j.next().toString());
      }
   }

   /**
    * Convenience Method for creating a Key for a new Feature to be added to
    * this parser's Station.
    * 
    * @param keyNumber
    * @return Key
    */
   protected Key createKey(int keyNumber)
   {
      return createKey(keyNumber, getStation());
   }

   /**
    * Preparation of the NameValueMap from the input steam. It has to be
    * implemented by the Concrete class.
    * 
    * @param fin
    */
   protected abstract void prepareNameValueMap(InputStream fin)
         throws ParserException;

   /**
    * Preparation of the from the secondary files Since each of the secondary
    * files have a different way of storing the data there is no good way to do
    * this gerericaly. Handling of the secondary has to be overridden by the
    * Concrete Class.
    * 
    * @param relatedFileNames
    */
   protected abstract void processSecondaryFiles(Collection relatedFileNames)
         throws ParserException;

   /**
    * @see strata.pswitch.StationParser#reset()
    */
   public void reset()
   {
      // Clearing before nulling also empties the maps for any holder of an old reference.
      if (nameValueMap != null)
      {
         nameValueMap.clear();
         nameValueMap = null;
      }
      if (repeatedKeyMap != null)
      {
         repeatedKeyMap.clear();
         repeatedKeyMap = null;
      }
      station = null;
      parserReady = true;
   }

   /**
    * @see strata.pswitch.StationParser#parse(Object)
    */
   public Object parse(Object fileContainer) throws ParserNotReadyException,
         ParserException
   {

      // Object param must be an instance of CollectorFileNameContainer

      if (!(fileContainer instanceof CollectorFileNameContainer))
      {
         throw new ParserException(
               "Argument for the parsing must be  an instance of "
                     + " CollectorFileNameContainer");
      }

      // The type, readiness and primary-file checks all run before parserReady becomes false, so a
      // failure here does not lock the parser. Any failure after it needs reset().
      if (!parserReady)
         throw new ParserNotReadyException(
               "Parser is not ready. reset()  needs to be invoked first");

      CollectorFileNameContainer container = (CollectorFileNameContainer) fileContainer;

      // check Primary FileName

      if (container.getPrimaryFileName() == null)

         throw new ParserException(
               "The Primary file to be parsed is not specified.");

      parserReady = false;

      try
      {
         prepareNameValueMap(new FileInputStream(container.getPrimaryFileName()));
      } catch (FileNotFoundException exp)
      {
         throw new ParserException("File ["
               + container.getPrimaryFileName() + " not found.");
      }

      // Secondary files are processed after the primary map is built, and the station is created
      // only after both.
      processSecondaryFiles(container.getRelatedFileNames());

      createParsedStation();

      return getStation();

   }

   /**
    * Add a feature for each of the recorded COSDAT values. A single COSDAT is
    * merged with any repeated ones first. If a COSDAT has the format
    * Feature '-' DN, the DN is added as a property of that feature (HOTDN,
    * SERDN or SHAREDN).
    * 
    * @param key to which the features are to be added.
    */
   public void processCOSDATFeature(Key key)
   {
      // A single COSDAT value is folded into the repeated set, so both cases share one loop and
      // duplicates collapse. The merge stays in the set afterwards.
      String cosDat = getStringFromMap("COSDAT");
      if (cosDat != null)
      {
         getSetFromRepeatedKeyMap("COSDAT").add(cosDat);
         cosDat = null;
      }
      Set set = getSetFromRepeatedKeyMap("COSDAT");
      for (Iterator i = set.iterator(); i.hasNext();)
      {
         cosDat = (String) i.next();
         if (cosDat != null && !cosDat.equals(""))
         {
            FeatureMember featureMember = null;
            if (cosDat.indexOf("-") != -1)
            {
               // featData[1] is the DN, e.g. "HOTLINE-5551234" gives feature HOTLINE with HOTDN
               // 5551234. A prefix other than the four listed leaves featureMember null.
               String[] featData = cosDat.split("-");
               if (featData[0].equals("HOTLINE"))
               {
                  featureMember = createFeatureMember(key, featData[0]);
                  createProperty(featureMember, "HOTDN",
                        featData[1]);
               } else if (featData[0].equals("SERCOMP"))
               {
                  featureMember = createFeatureMember(key, featData[0]);
                  createProperty(featureMember, "SERDN",
                        featData[1]);
               } else if (featData[0].equals("SHSPD8")
                     || featData[0].equals("SHSPD30"))
               {
                  featureMember = createFeatureMember(key, featData[0]);
                  createProperty(featureMember, "SHAREDN",
                        featData[1]);
               }
            } else
            {
               featureMember = createFeatureMember(key, cosDat);
            }
            if (featureMember == null)
            {
               Log.info("COSDAT Feature <" + cosDat
                     + "> Could not be added for Station.");
               // Stops at the first COSDAT that cannot be added; later values in the set are not
               // processed.
               return;
            }
         }
      }

   }

   protected void processInactiveFeature(Key key)
   {
      String status = getStringFromMap("STATUS");

      if (status != null && status.equals("INACT"))
      {
         FeatureMember featureMember = createFeatureMember(key,
               "INACTIVE");
         if (featureMember == null)
         {
            Log.info("INACTIVE Feature could not be added to the Station.");
            return;
         } else
         {
            processFeature(featureMember, "INACTIVE");
         }
      }
   }

   /**
    * Same merge as COSDAT. DENORG and DENTERM are renamed to DENYORIG and DENYTERM before the
    * feature is created.
    */
   public void processTRARSTRFeature(Key key)
   {
      String trarstr = getStringFromMap("TRARSTR");
      if (trarstr != null)
      {
         getSetFromRepeatedKeyMap("TRARSTR").add(trarstr);
         trarstr = null;
      }
      Set set = getSetFromRepeatedKeyMap("TRARSTR");
      for (Iterator i = set.iterator(); i.hasNext();)
      {
         trarstr = (String) i.next();
         if (trarstr != null && !trarstr.equals(""))
         {
            FeatureMember featureMember = null;
            if (trarstr.equals("DENORG"))
               trarstr = "DENYORIG";
            else if (trarstr.equals("DENTERM"))
               trarstr = "DENYTERM";
            featureMember = createFeatureMember(key, trarstr);
            if (featureMember == null)
            {
               Log.info("TRARSTR Feature <" + trarstr
                     + "> Could not be added for Station.");
               // Stops at the first TRARSTR that cannot be added; the rest of the set is skipped.
               return;
            }
         }
      }

   }

   /**
    * Determines whether or not the input string is a Call Forwarding feature
    * 
    * @param cfFeatureString The feature
    * @return
    */
   boolean isCFFeature(String cfFeatureString)
   {

      // This is a prefix match, so codes that carry a DN suffix such as "CFV-5551234" also count.
      if (cfFeatureString.startsWith("CFDA")
            || cfFeatureString.startsWith("CFBL")
            || cfFeatureString.startsWith("CFV")
            || cfFeatureString.startsWith("CFPF")
            || cfFeatureString.startsWith("ACTCFBL")
            || cfFeatureString.startsWith("ACTCFDA")
            || cfFeatureString.startsWith("ACTCFV"))
      {
         return true;
      }
      return false;
   }

   /**
    * This method assumes that the cfFeatureString
    * parameter is a CF feature. sets the feature code and the 
    * call forward DN.
    * 
    * @param cfFeatureString
    */
   void setCFValues(String cfFeatureString)
   {
      // Without a '-', neither currentFeatureCode nor callFwdDN changes.
      if (cfFeatureString.indexOf("-") != -1)
      {
         String[] arr = StringUtil.split(cfFeatureString, "-");
         currentFeatureCode = arr[0];
         callFwdDN = arr[1];
      }
   }

   /**
    * adds any call forward properties
    * 
    * @param fm
    */
   void addCFProperties(FeatureMember fm)
   {
      if (callFwdDN != null)
      {
         createProperty(fm, "FWD_TO_DN", callFwdDN);
      }
      // Only CFDA also gets CFRC, and its value is read from the map even when it is null.
      if (currentFeatureCode
            .equals("CFDA"))
      {
         createProperty(fm, "CFRC", getStringFromMap("CFRC"));
      }
   }

}
