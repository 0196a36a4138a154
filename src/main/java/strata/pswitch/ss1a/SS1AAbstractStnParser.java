package strata.pswitch.ss1a;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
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
 * This is the base class for each Station model parser.  Each of the station
 * model parsers must extend this class.
 *
 * This provides the base methods required to all the parsers
 * for converting a set of Station, FeatureMember and Property
 * business objects from an input command stream.
 *
 */
public abstract class SS1AAbstractStnParser extends AbstractStationParser {

  /**
   * Separator between a name and its value; not referenced by the line parser below.
   */
  protected final static String NAME_VAL_SEPARATOR="=";
  /**
   * Station that is being parsed.
   */
  private Station station;

  /**
   * Property type used to format the OE code.
   */
  protected PropertyType oeType;

  /**
   * Given that the command string is converted into a map during
   * parsing, Map  holds the list of the names-values that have been
   * parsed from the input.
   */
  protected Map nameValueMap;

  /**
   * This is another map of NameValueMap which will hold repeated-key value pair
   */
  protected Map repeatedKeyMap;

  /**
   * Parser requires initialization before parsing. This flag indicates
   * whether the parser is ready to parse station.
   */
  private boolean parserReady=true;

  /**
   * Shared with setCFValues and addCFProperties: holds the feature code being processed, with any
   * "-DN" suffix removed for Call Forward codes.
   */
  String currentFeatureCode;
  /**
   * Forward-to DN split off a Call Forward code; cleared after each feature is added so it does
   * not carry over to the next one.
   */
  String callFwdDN;


  /**
   * Creates an instance of the generic Station Model parser
   * for command line definitions.
   */
  public SS1AAbstractStnParser(SwitchSummary synchSwitchSummary) {
    super(synchSwitchSummary);
  }

  /**
   * This method must be overriden in the concrete part to the
   * parser to prepare the list of features from the parsed data.
   */
  public abstract void prepareFeatures() throws ParserException;


  /**
   * Each of the concrete parsers must return the OE Code
   */
  protected abstract String getOECode() throws ParserException;

  /**
   * Each of the concrete parsers must return the Station Model Code
   */
  protected abstract String getStationTypeCode();

  /**
   * Each of the concrete parsers must return the primary FeatureMember
   */
  protected abstract FeatureMember getPrimaryParsedDN() throws ParserException;

  /**
   * Parses the a given Station model record and populates the
   * Station model with its OE and features/properties.
   */
  public void createParsedStation() throws ParserException {

    // Get basic station info for Station
    String oeCode=getOECode();

    // Stays null if formatting fails; the OE is then still created with a null code.
    String formattedOE=null;
    try{
      oeType = PropertyTypeManager.getType(6,
                                           "OE_TYPE");
      formattedOE=oeType.formatValue(oeCode,
                                     synchSwitchSummary.getPkSwitch());
    }catch(Exception e){
      // A formatting failure is only logged so that parsing carries on.
      Log.error(e);
    }
    // The primary FeatureMember must carry a DN property; its value picks the customer.
    String dn =getPrimaryParsedDN().getProperty("DN").getValue();

    Integer pkCustomer =getPKCustomerForDN(dn);

    // Without a customer the OE cannot be created, so the whole station is rejected.
    if(pkCustomer == null) {
      throw new ParserException("Error getting Customer for DN:"+dn);
    }
    OE oe = getOE("SS1A",
                  synchSwitchSummary.getPkSwitch(),
                  formattedOE,
                  null,
                  pkCustomer, null);
    // Links OE and station both ways before prepareFeatures runs, so that features are built
    // against a station that already has its OE and model code.
    oe.setStation(getStation());
    getStation().setOE(oe);
    getStation().setStationModelCode(getStationTypeCode(),
                                     false);
    getStation().pkCustomer=pkCustomer;

    prepareFeatures();

  }

  /**
   * Processes Category Code of the Customer. Creates a
   * FeatureMember and adds it to the set
   *
   * @param key Key to work with
   */
  protected void processCATCODFeature(Key key)
          throws ParserException {
    // An empty CATCOD counts as absent, so no CATCODE feature is created.
    if ( getStringFromMap("CATCOD") != null && !getStringFromMap("CATCOD").equals("")) {
      FeatureMember featureMember =createFeatureMember(key,
                                                                "CATCODE");
      if (featureMember == null) {
        Log.info("CATCODE Feature could not be obtained.");
        return;
      }

      // Only the CODE property is added
      createProperty(featureMember,
                    "CODE",
                    getStringFromMap("CATCOD"));
    }

  }

  /**
   * Getter for the Station and if Station has not
   * yet been created, creates one.
   */
  protected Station getStation() {
    // Created lazily and kept until reset(), so every call during one parse returns the same
    // Station.
    if (station == null)
      station = createBaseStation();
    return station;
  }

  /**
   * Utility method which iterates through a set
   * of feature codes and add each of the features
   * to the station.
   * Note : Property may be populated for the feature.
   *
   * @param key FeatureMember Key to associate the features
   * with.
   * @param mapKey key of the feature codes in the maps
   */
  protected void processFeatures(Key key,String mapKey) {

    // Iterate through each Feature within the list
    Set s= getSetFromRepeatedKeyMap(mapKey);
    // Repeated values take precedence. getSetFromRepeatedKeyMap always returns a set, so an empty
    // set means the key only has a single value, or none, in nameValueMap.
    if ( s.size()!=0 ){
      for( Iterator i=s.iterator();i.hasNext();){
        // TreeSet iteration visits codes in sorted order, and duplicates were already collapsed.
        currentFeatureCode= (String)i.next();

        // Must run before the UCRFR check and createFeatureMember, because it rewrites
        // currentFeatureCode. For example, "CFDA-5551234" becomes code "CFDA" with callFwdDN
        // "5551234".
        if (isCFFeature(currentFeatureCode)) { // Is it one of the Call Forward features?
          setCFValues(currentFeatureCode);
        }

        if(currentFeatureCode.equals("UCRFR")) //Change UCRFR to ACR.
          currentFeatureCode="ACR";
        FeatureMember fm=createFeatureMember(key,currentFeatureCode);
         if (fm == null) {
                  Log.info("Feature [" + currentFeatureCode +"] could not be added to the Station.");
                  continue;
        }
        addCFProperties(fm); // Do We have CF props?
        callFwdDN = null;
      }

    }else{
      // A null value means the key was never parsed, and nothing is added.
      currentFeatureCode=getStringFromMap(mapKey);
      if ( currentFeatureCode==null ) return;  // nothing to process

      if (isCFFeature(currentFeatureCode)) { // Is it one of the Call Forward features?
        setCFValues(currentFeatureCode);
      }

      FeatureMember fm=createFeatureMember(key,currentFeatureCode);

      if (fm == null) {
                  Log.info("Feature [" + currentFeatureCode +"] could not be added to the Station.");
                  return;
     }
      addCFProperties(fm); // Do We have CF props?
      callFwdDN = null;
    }
  }

  /**
   * Processes the COS prompts and sets value
   * property for the feature
   *
   * @param featureMember Feature to process the COS into.
   **/
  protected void addCOSPrompts(FeatureMember featureMember){
    //Get values for  COS prompt....

    Set s= getSetFromRepeatedKeyMap("COS");
    if ( s.size() > 0 ){
      // Repeated values are joined with "&" in sorted order. For example, {"3","1"} gives "1&3".
      StringBuffer bcdnVal=new StringBuffer(50);
      Iterator i=s.iterator();
      for( ;i.hasNext(); ){
        String val= (String)i.next();
        bcdnVal.append(val);
        if ( i.hasNext() ) bcdnVal.append("&");
      }
      createProperty(featureMember,
                    "COS",
                    bcdnVal.toString());
    }else{
      // Used only when there are no repeated values; an empty string adds nothing.
      String bcdn=getStringFromMap("COS");
      if(bcdn!=null && !bcdn.equals("")){
         createProperty(featureMember,
                      "COS",
                      bcdn);
      }
    }
  }


  /**
   * Processes the BCDN prompts and sets value
   * property for the feature
   *
   * @param featureMember Feature to process the BCDN into.
   **/
  protected void addBCDNPrompts(FeatureMember featureMember){
    //Get values for  BCDN prompt....

    Set s= getSetFromRepeatedKeyMap("BCDN");
    if ( s.size() > 0 ){
      StringBuffer bcdnVal=new StringBuffer(50);
      Iterator i=s.iterator();
      for( ;i.hasNext(); ){
        String val= (String)i.next();
        bcdnVal.append(val);
        if ( i.hasNext() ) bcdnVal.append("&");
      }
      createProperty(featureMember,
                    "BCDN",
                    bcdnVal.toString());
    }else{
      String bcdn=getStringFromMap("BCDN");
      if(bcdn!=null && !bcdn.equals("")){
         createProperty(featureMember,
                      "BCDN",
                      bcdn);
      }
    }
  }


  /**
   * Throws ClassCastException for "featureList", which holds an ArrayList rather than a String.
   */
  protected String getStringFromMap(Object key){
    String value=(String)nameValueMap.get(key);
    return value;
  }

  /**
   * Get the Set  for the repeated key from the repeated Key Map.
   * If the value is not  found in the Map,
   * a new Set is created and added to the Map.
   */
  protected Set getSetFromRepeatedKeyMap(Object key){
    // Side effect: a missing key gets an empty TreeSet stored under it, so later callers share and
    // fill the same set.
    Set valSet = (Set)repeatedKeyMap.get(key);
    if(valSet==null){
      valSet=new TreeSet();
      repeatedKeyMap.put(key,valSet);
    }
    return valSet;
  }

  /**
   * Appends prompt values from the current
   * name and value map if not empty or null
   *
   * @param fPropCode property code
   */
  protected void addPrompt(FeatureMember featureMember,
                           String fPropCode){

    // Null and empty values are both skipped, so no empty property is created.
    String promptVal = getStringFromMap(fPropCode);
    if (promptVal != null ) {
      if (!promptVal.equals("")) {
        createProperty(featureMember,
                      fPropCode,
                      promptVal);
      }
    }
  }


  /**
   * This is an overloaded version of addPrompt. This method would be called
   * when the property is named differently in the parser code and in DB.
   */

  protected void addPrompt(FeatureMember featureMember,
                           String fPropInParser,
                           String fPropInDB){

    // Reads the value under the parser's name but stores the property under the DB name.
    String promptVal = getStringFromMap(fPropInParser);
    if (promptVal != null ) {
      if (!promptVal.equals("")) {
        createProperty(featureMember,
                      fPropInDB,
                      promptVal);
      }
    }
  }



  /**
   * Adds the properties of the feature into the FeatureMember.
   *
   * @param featureMember FeatureMember to add the properties to
   * @param featureCode code of the feature
   */
  protected void processFeature(FeatureMember featureMember,
                                String featureCode){

      // Only prompts declared for this feature on this switch are copied from the map; other map
      // entries are ignored.
      Feature feat = SwitchManager.getSwitchManager().
          getFeature(featureMember.getPkSwitch(), featureCode);

      for (Iterator i = feat.getFeatureProperties().iterator(); i.hasNext(); ) {
        FeatureProperty fProp = (FeatureProperty) i.next();
        String promptName=fProp.getName();
        String promptVal= getStringFromMap(promptName);
        if(promptVal!=null && !promptVal.equals("")){
          createProperty(featureMember,
                        promptName,
                        promptVal);
        }
      }
  }

  /**
   * Debugging utility which writes the name value pair within the
   * nameValueMap to standard IO
   */
  public void dumpMap(){
    // Both iterators walk the same HashMap with no change in between, so the keys and values stay
    // paired.
    Iterator i=nameValueMap.keySet().iterator();
    Iterator j=nameValueMap.values().iterator();
    while ( i.hasNext() ) {
       printDebugString(i.next().toString() ,j.next().toString());
    }
  }



  /**
   * Creates a key for the currently created station with the given priority.
   * <p/>
   * This would return the key for the Station.
   *
   * @param keyNumber priority for the key (higher the priority earlier it is sorted )
   */
  protected Key createKey(int keyNumber) {
    return createKey(keyNumber,
                      getStation());
  }


  /**
   * Creates a Name-Value intermediate map for a given input (has
   * to be a string).
   * Note : Data once put in a Map cannot be retrieved in the same
   * order of insertion.
   */


protected void prepareNameValueMap(InputStream inStream) throws ParserException {
    // New maps on every call, so values from an earlier input never leak into this one.
    nameValueMap = new HashMap();
    repeatedKeyMap = new HashMap();
    InputStreamReader instreamReader = null;
    BufferedReader bufferedReader = null;

    try {
      instreamReader =
          new InputStreamReader(inStream);
      bufferedReader = new BufferedReader(instreamReader);
      String line = null;
      while ((line = bufferedReader.readLine()) != null) {
        // Skips blank lines and lines starting with " PF". Also skips any line containing "#",
        // "START OF JOB" or "END" anywhere, including inside data.
        if (!line.equals("") && !line.startsWith(" PF") && line.indexOf("#") <=
            -1
            && line.indexOf("START OF JOB") <= -1 && line.indexOf("END") <= -1) {
          // The whitespace tokens on this line are read by fixed position: DN is tokens 5+6, LEN
          // is the text after "=" in token 7 plus tokens 8 and 9, and LCC is token 10. Fewer than
          // 11 tokens throws ArrayIndexOutOfBoundsException.
          if (line.indexOf("LEN=") > -1) {
            // Line has DN information.....
            String[] s = line.split("\\s+");
            String dn = s[5] + s[6];
            String len = s[7].split("=")[1] + s[8] + s[9];

            String lcc = s[10];
            nameValueMap.put("DN", dn);
            nameValueMap.put("LEN", len);
            nameValueMap.put("LCC", lcc);
          }

          // A line indented by ten spaces lists features. Tokens from all such lines build up in
          // one ArrayList under "featureList".
          if (line.startsWith("          ")) { // line has list of features.....

            ArrayList val;
            if (nameValueMap.containsKey("featureList")) {
              val = (ArrayList) nameValueMap.get("featureList");

            } else {
              val = new ArrayList();
            }
            String[] parts = line.split("\\s+");
            for (int i = 0; i < parts.length; i++) {

              val.add(parts[i].trim());
            }
            nameValueMap.put("featureList", val);

          }
        }
      }
      for (Iterator i = nameValueMap.keySet().iterator(); i.hasNext(); ) {
        String key = (String) i.next();
        System.out.println("Key is <" + key + ">");
        if (key.equals("featureList")) {
          ArrayList vals = (ArrayList) nameValueMap.get(key);
          for (Iterator i2 = vals.iterator(); i2.hasNext(); ) {
            String val = (String) i2.next();
            System.out.println("Val is <" + val + ">");
          }
        } else {
          String val = (String) nameValueMap.get(key);
          System.out.println("Val is <" + val + ">");
        }
      }

    }
    catch (IOException exp) {
      // IO failures are logged and rethrown as ParserException so that callers deal with a single
      // exception type.
      Log.error(exp);
      throw new ParserException("Failure Parsing Name-Value Map");
    }
    finally {
      // Close failures are swallowed so that they do not hide the parse result or an earlier
      // exception.
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }
        if (instreamReader != null) {
          instreamReader.close();
        }
      }
      catch (Exception e) {
        System.out.println(e);
      }
    }
  }

  /**
   * Clears the parsed data and prepares this parser for a new station.
   * This is useful, when parser is used to obtain more
   * Stations etc.
   */
  @Override
  public void reset() {
    if (nameValueMap != null) {
      nameValueMap.clear();
      nameValueMap = null;
    }
    if (repeatedKeyMap != null) {
      repeatedKeyMap.clear();
      repeatedKeyMap = null;
    }
    station = null;
    // The only place that re-arms the parser after parse() has cleared the flag.
    parserReady = true;
  }


  /**
   * Parses the given input and creates a Station. The input may be
   * a Stream, Url, String etc. or it could be a more complex data
   * type. It is the responsibility of the parser implementation to
   * parse the input into a Station object.
   *
   * @param fileContainer file for parsing. this instance corresponds to CollectorFileNameContainer which has information about a parser.
   * @return Objected parsed.
   */
  @Override
  public Object parse(Object fileContainer)
          throws ParserNotReadyException,
          ParserException {

    //Verify the argument to ensure that it is suitable for parsing
    if (!(fileContainer instanceof CollectorFileNameContainer)) {
      throw new ParserException("Argument for the parsing must be  an " +
                                "instance of  CollectorFileNameContainer");
    }

    //Verify whether parser is ready to parse the input.
    if (!parserReady) {
      throw new ParserNotReadyException("Parser is not ready. reset() "
                                        + " needs to be invoked first");
    }

    CollectorFileNameContainer container = (CollectorFileNameContainer)
                                           fileContainer;
    //Verify that Primary file is available for processing
    if (container.getPrimaryFileName() == null) {
      throw new ParserException("The Primary file to be parsed is not " +
                                "specified.");
    }

    //Now parsing can begin......other files are not needed for this parser.
    parserReady = false;

    //Read the primary file
    try {
      // The stream is closed by prepareNameValueMap, including on failure.
      prepareNameValueMap(new FileInputStream(container.getPrimaryFileName()));
    }
    catch (FileNotFoundException exp) {
      throw new ParserException("File [" + container.getPrimaryFileName()
                                + " not found.");
    }

    //Now go and stitch the station...
    createParsedStation();

    //reset() should be invoked to use the parser once again.
    return getStation();
  }




  public void processCOSDATFeature(Key key) {
    // process COS Dats features (HOTLINE-Y etc)
     // These need to be placed in the repeated key map.
        String cosDat = getStringFromMap("COSDAT");
        if ( cosDat != null ) {
          // A single COSDAT value is merged into the repeated set so the loop below handles both
          // cases the same way.
          getSetFromRepeatedKeyMap("COSDAT").add(cosDat);
          cosDat = null; // blank so we dont add on again
        }

    Set set = getSetFromRepeatedKeyMap("COSDAT");
     for (Iterator i = set.iterator(); i.hasNext(); ) {
         cosDat = (String) i.next();
         if (cosDat != null && !cosDat.equals("")) {
             FeatureMember featureMember = null;
             // A "CODE-DN" value becomes a feature plus a DN property. For example,
             // "HOTLINE-5551234" gives feature HOTLINE with HOTDN 5551234. A hyphenated value with
             // any other prefix leaves featureMember null.
             if (cosDat.indexOf("-") != -1) {
                 String[] featData = cosDat.split("-");
                 if (featData[0].equals("HOTLINE")) {
                     featureMember = createFeatureMember(key,
                             featData[0]);
                     createProperty(featureMember, "HOTDN", featData[1]);
                 } else if (featData[0].equals("SERCOMP")) {

                     featureMember = createFeatureMember(key,
                             featData[0]);
                     createProperty(featureMember, "SERDN", featData[1]);

                 }
                 else if ( featData[0].equals("SHSPD8")
                           || featData[0].equals("SHSPD30")) {

                     featureMember = createFeatureMember(key,
                             featData[0]);
                     createProperty(featureMember, "SHAREDN", featData[1]);

                 }
             }else { // just add the cosdat value
               featureMember = createFeatureMember(key,
                       cosDat);
             }
             // The first feature that cannot be created stops processing of all remaining COSDAT
             // values.
             if (featureMember == null) {
                 Log.info("COSDAT Feature <" +cosDat +"> Could not be added for Station.");
                 return;
             }

         }
     }
 }


  protected void processInactiveFeature(Key key  ) {
    // process inactive station feature
    String status = getStringFromMap("STATUS");
    if ( status!= null ) {
      // Only the exact value "INACT" adds the INACTIVE feature.
      if ( status.equals("INACT") ) {
        FeatureMember featureMember =createFeatureMember(key,
                                                                  "INACTIVE");
        if (featureMember == null) {
          Log.info("INACTIVE Feature could not be added to the Station.");
          return;
        }
        processFeature(featureMember,
                                      "INACTIVE" );
      }
    }

 }

  public void processTRARSTRFeature(Key key) {
    // process TRARSTR features (DENORG etc)
     // These need to be placed in the repeated key map.
        String trarstr = getStringFromMap("TRARSTR");
        if ( trarstr != null ) {
          // A single TRARSTR value is merged into the repeated set so the loop below handles both
          // cases the same way.
          getSetFromRepeatedKeyMap("TRARSTR").add(trarstr);
          trarstr = null; // blank so we dont add on again
        }

    Set set = getSetFromRepeatedKeyMap("TRARSTR");
     for (Iterator i = set.iterator(); i.hasNext(); ) {
         trarstr = (String) i.next();
         if (trarstr != null && !trarstr.equals("")) {
             FeatureMember featureMember = null;
             // Parsed codes are renamed to the feature codes used for the station: DENORG becomes
             // DENYORIG and DENTERM becomes DENYTERM.
             if ( trarstr.equals("DENORG") ) trarstr="DENYORIG" ;
             else if ( trarstr.equals("DENTERM") )  trarstr="DENYTERM" ;

             featureMember = createFeatureMember(key,
                     trarstr);

             // The first feature that cannot be created stops processing of the remaining TRARSTR
             // values.
             if (featureMember == null) {
                 Log.info("TRARSTR Feature <" +trarstr +"> Could not be added for Station.");
                 return;
             }

         }
     }

  }


/**
 * Is this a Call Forward feature being passed in?
 * We do this by checking the string
 * @param cfFeatureString feature code as parsed.
 * @return boolean
 */
boolean isCFFeature(String cfFeatureString){
  // Prefix match, so numbered or suffixed forms such as "CFDA1" or "CFBL-5551234" also count.
  if ( cfFeatureString.startsWith("CFDA")
       || cfFeatureString.startsWith("CFBL")
       || cfFeatureString.startsWith("CFV")
       || cfFeatureString.startsWith("CFPF")
       || cfFeatureString.startsWith("ACTCFBL")
       || cfFeatureString.startsWith("ACTCFDA")
       || cfFeatureString.startsWith("ACTCFV")) {
    return true;
  }else{
    return false;
  }
}
/**
 * Parse the codes into the feature codes and FWD DN values.
 * Also sets global values callFwdDN and currentFeatureCode;
 * @param cfFeatureString String
 */
void setCFValues(String cfFeatureString){
  // Without a hyphen, both currentFeatureCode and callFwdDN are left as they are.
  if (cfFeatureString.indexOf("-") != -1) {
    String[] arr = StringUtil.split(cfFeatureString, "-");
    currentFeatureCode = arr[0];
    callFwdDN  = arr[1];
  }
}

void addCFProperties(FeatureMember fm) {
  // Add the fwd dn
  if(callFwdDN!=null) createProperty(fm, "FWD_TO_DN", callFwdDN);

  // Get Value for CFxx
  if ( currentFeatureCode.equals("CFDA") ) {
    createProperty(fm,"CFRC", getStringFromMap("CFRC") );
  }

}
}
