package strata.pswitch.ss1a.dataSync;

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

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.pswitch.AbstractStationParser;
import strata.pswitch.CollectorFileNameContainer;
import strata.pswitch.Feature;
import strata.pswitch.FeatureProperty;
import strata.pswitch.NonCentrexStnException;
import strata.util.NumberUtil;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.PropertyType;

/**
 <b>Description:</b>
This class builds an Station object from a SS1A specific formatted string. The code depends on the SS1A specific string formatting for parsing it as an Station object.

 * 
 */

public class SS1AStationParser extends AbstractStationParser {
/**
 *	Character that separates name-value pair in the database response.
 */
    protected static final String NAME_VAL_SEPARATOR = "=";

    private Station station;
    protected PropertyType oeType;
    protected Map nameValueMap;
    protected Map featureValueMap;
    protected ArrayList simpleFeatureList;

    private boolean parserReady = true;

    /**
     * At most one section flag is true at a time. Every "#VF" header and every line containing
     * "END" clears all of them first.
     */
    boolean processingLCC=false;
    boolean processingDNFeatrs=false;
    boolean processingOEFeatrs=false;
    boolean processingLenDN=false;
    boolean processingDNVFY=false;
    boolean processingLenVFY=false;
    boolean processingLSFTRACS=false;
    boolean processingPic=false;
    /**
     * Holds the PIC token name until the next token supplies its value, which may be on the
     * following line.
     */
    String picFeature="";

    
    

    /**
        Constructor
        @param synchSwitchSummary the switch being synchronized
    */
    public SS1AStationParser(SwitchSummary synchSwitchSummary) {
	super(synchSwitchSummary);
    }//constructor


    /**
        Creates the feature members of the station from the parsed features.

        @throws ParserException
    */
    public void prepareFeatures() throws ParserException {

	//Create a new Key
	Key key = createKey(1);

	//Process simple features
	Iterator i = simpleFeatureList.iterator();
	String feature, value;
	while(i.hasNext()) {
	    feature = (String)i.next();
	    // CPU is never turned into a feature from the simple list.
	    if (feature.equals("CPU")) {
		    //ignore
		    continue;
	    }
	    else if(feature.equals("SCG") || feature.equals("GSC")) {
			// SCG and GSC take the group number that processLenVFY stored under "SCGValue"; with
			// no such line the value is null and no property is made.
			value = (String)nameValueMap.get("SCGValue");
			processFeature(key,feature,value);

	    }
	    else {
			processFeature(key, feature);
	    }
	}	   
	Iterator featureCodes = featureValueMap.keySet().iterator();
	String ftCode;
	while(featureCodes.hasNext()) {
	   ftCode = (String)featureCodes.next();
	   // An entry is skipped when its value marks the feature as off, e.g. CFBL with "0000000".
	   // RCYC is skipped whatever its value, because the last test matches RCYC alone; its ring
	   // cycle is added with CFDA1 instead.
	   value = (String)featureValueMap.get(ftCode);

	   //Look for relevant inactive features.
	   if((ftCode.equals("BLUS") && value.equals("0"))    ||
	   (ftCode.equals("CFBL") && value.equals("0000000")) ||
	   (ftCode.equals("CFDA") && value.equals("0000000")) ||
	   (ftCode.equals("CSL") && value.equals("0"))  ||
	   (ftCode.equals("DAUS") && value.equals("0"))    ||
	   (ftCode.equals("DRDT") && value.equals("0"))    ||
	   (ftCode.equals("EAN") && value.equals("0"))      ||
	   (ftCode.equals("RCYC") && value.equals("0"))    ||
	   (ftCode.equals("SER") && value.equals("0000000")
	   || ftCode.equals("RCYC"))) {
	       continue;
	   }
	   
	   else if (ftCode.equals("SCG") ||
	        ftCode.equals("GSC")) {
	        value = (String)nameValueMap.get("SCGValue");
	    }	
	   
	   processFeature(key, ftCode, value);
	}
	
    }

    /**
     * Both ERCO and CFDAT must already be in the map. Pairs not listed below fall through to "8".
     * For example, ERCO "1" with CFDAT "2" gives "6".
     */
    private String getRCYCPropValue() {
		
        String erco = (String)nameValueMap.get("ERCO");
        String cfdat = (String)nameValueMap.get("CFDAT");
		
        if(erco.equals("0")  && cfdat.equals("1")) {
			return "1";
		}
        if(erco.equals("0") && cfdat.equals("0")){
			return "2";
		}
        if(erco.equals("1") && cfdat.equals("0")) {
			return "3";
		}
        if(erco.equals("1") && cfdat.equals("1")) {
			return "4";
		}
        if(erco.equals("0") && cfdat.equals("2")) {
			return "5";
		}
		if(erco.equals("1") && cfdat.equals("2")) {
			return "6";
		}		
        if(erco.equals("0") && cfdat.equals("3")) {
			return "7";
		}
        return "8";
    }


    /**
	@return Object: String representing the endpoint designation.
	@throws ParserException
    */
    public String getOECode() throws ParserException {
	// LEN is built by processLCC; without it no station can be made.
	String oe = getStringFromMap("LEN");
	if(oe == null || oe.equals("")) {
	    throw new ParserException("Endpoint Could not be found.");
	}
	return oe;
    }


    /**
	@return the primary DN feature member
	@throws ParserException
    */
    protected FeatureMember getPrimaryParsedDN() throws ParserException {
		
		// A station with no CTX value is rejected as non-centrex before any feature member is
		// created.
		if(getStringFromMap("CTX") == null || 
		   getStringFromMap("CTX").equals("")) {
			throw new NonCentrexStnException("CXGroup is not defined. Station with " 
			  + "DN:" + getStringFromMap("DN")	+ "is not a centrex station.");			
		}
		//Create the primary feature.
		Key key = createKey(1);
		FeatureMember fmember = createFeatureMember(key, "DN");	
		// getStringFromMap("DN") returns the NPA-prefixed number, so the DN property carries the
		// full number.
		createProperty(fmember, "DN", getStringFromMap("DN"));
		
		//iterate through attribs
		addPrompt(fmember, "LCC");
		addPrompt(fmember, "CTX");
		// addPrompt fills CAT from the ACRG value, not from a CAT entry.
		addPrompt(fmember, "CAT");
		addPrompt(fmember, "AC");
		addPrompt(fmember, "AR2");
		addPrompt(fmember, "COT");
		addPrompt(fmember, "DA");
		addPrompt(fmember, "SCF");
		addPrompt(fmember, "SCR");
		addPrompt(fmember, "PIC");
		addPrompt(fmember, "PIC2");
		return fmember;		
    }

    /**
        void createParsedStation()

        Builds the Station from the parsed name-value data.
        @throws ParserException
    */
    public void createParsedStation() throws ParserException {

	//Get the OE information prepare the OE
	String oeCode = getOECode();
	String formattedOE = null;
	// preparing station OE type
	try{
	    // If getting the type or formatting fails, the error is logged and parsing stops with a
	    // ParserException.
	    oeType = PropertyTypeManager.getType(15,"OE_TYPE");

	    // Formatted OE -
	    formattedOE = oeType.formatValue(oeCode, synchSwitchSummary.getPkSwitch());// this will have embeded hyphens
	}
	catch(Exception ex) {
	    Log.error(ex);
	    throw new ParserException("Error formatting OE:" + oeCode);
	}

	// get the primary feature first
	FeatureMember primaryFeature = getPrimaryParsedDN();

	// get the property with name DN so that the DN can be obtained
	String dn = primaryFeature.getProperty("DN").getValue();
	// The customer comes from the NPA-prefixed DN; without a customer no OE is created.
	Integer pkCustomer = getPKCustomerForDN(dn);
	if(pkCustomer == null) throw new ParserException("Error getting Customer for DN:"+dn);

	OE oe = getOE("1AESS", synchSwitchSummary.getPkSwitch(),formattedOE,null,pkCustomer,null);
	oe.setStation(getStation());
	getStation().setOE(oe);
        getStation().setStationModelCode("ANALOG",false);
        getStation().pkCustomer = pkCustomer;

	//Do postprocessing of special features based on the possibility of
	//inter-feature dependencies.
	prepareFeatures();
    }


    /**
	Returns the station being built, creating it if needed.
    */
    protected Station getStation() {
		// Created lazily. createKey in getPrimaryParsedDN already triggers this, so the OE and all
		// features end up on one station.
		if(station == null) {
	    	station = createBaseStation();
		}
		return station;
    }
    
     /**

     @param String feature: Name of FeatureBO
     */
    protected void processFeature(Key key, String feature, String val) {
	
		//Convert the feature in the database to a feature as its known to rest of the application.
		if(specialFeatures.containsKey(feature)) {
	    	// Switch codes are renamed to application codes first. The property code below is then
	    	// looked up by the new name, e.g. "CFDA" becomes "CFDA1" with "FWD TO DN".
	    	feature = (String)specialFeatures.get(feature);
		}
		FeatureMember featureMember = createFeatureMember(key, feature);
	
		// Features the switch cannot create are logged and dropped; parsing goes on.
		if(featureMember == null) {
	    	Log.info("Feature [" + feature + "] could not be added to the Station.");
	    	return;
		}
		if(val != null) {
	    	String featurePropertyCode = (String)featurePropertyCodes.get(feature);
	    	createProperty(featureMember, featurePropertyCode, val);
	    	// if feature is CFDA1 add the ring cycle property derived from ERCO and CFDAT
	    	if(feature.equals("CFDA1")) {
				// CFDA1 also gets a RINGCYCLE property derived from ERCO and CFDAT. This happens
				// only when a value was given.
				createProperty(featureMember, (String)featurePropertyCodes.get("RCYC"), getRCYCPropValue());
	    	}	 
		} 
    }


    private void processFeature(Key key, String feature) {
		processFeature(key, feature, null);
    }



    /**
     @param Object key
     */
    protected String getStringFromMap(Object key) {
        String value, npa;
	value = (String)nameValueMap.get(key);
	// Only DN is prefixed: with npa "312" and a stored "5551234", this returns "3125551234". An
	// unknown switch leaves the prefix empty.
	if(key.toString().equals("DN")) {
	   //The NPA has to be prefixed.
	   Switch sw;
	   npa = "";
	   try {
               sw = SwitchManager.getSwitchManager().getSwitch(synchSwitchSummary.getPkSwitch());
               npa = sw.getPropertyValue("npa"); 
               if(npa == null || npa.equals("")) {
                   npa = "";
                   Log.error("1AESS_SYNC","NPA is undefined for switch " + synchSwitchSummary.getSwitchId());
               }
	   }
	   catch(UnknownSwitch swex){
	       Log.error("1AESS_SYNC","Switch is undefined for " + synchSwitchSummary.getSwitchId());
	   } 
	   value  =  npa + value;
	}
	return value;
    }


    /**
     @param FeatureMember featureMember
     @param String fPropCode
     */
    protected void addPrompt(FeatureMember featureMember, String fPropCode) {
	String promptVal = "";
	if(fPropCode.equals("CAT")) {
	    promptVal = getStringFromMap("ACRG");
	}
	else{
	    promptVal = getStringFromMap(fPropCode);
	}

	// Absent or empty values create no property.
	if(promptVal == null || promptVal.equals("")) return;

	createProperty(featureMember, fPropCode, promptVal);
    }

    /**
    * Creates a prompt property for a feature property that does not have a 1S-IDTS protocol
    * prompt code counterpart
    */
    protected void addPrompt(FeatureMember featureMember, String fPropInParser, String fPropInDB) {

       // in get promptVal get actual value from the name-value map that has actual prompt value from collector
       String promptVal = getStringFromMap(fPropInParser);

       if(promptVal == null || promptVal.equals("")) return; // check if the promptVal is null or ""

       createProperty(featureMember, fPropInDB, promptVal);
    } 

    /**
     @param FeatureMember featureMember
     @param String featureCode
     */
    protected void processFeature(FeatureMember featureMember, String featureCode) {

        // Copies each of the feature's properties whose name has a non-empty value in the
        // name-value map.
        Feature feat = SwitchManager.getSwitchManager().getFeature(featureMember.getPkSwitch(),featureCode);

	// get the property name and get the value for that property from the name-value map
	// and add the property with value to the featureMember.
	Iterator i = feat.getFeatureProperties().iterator();
	while(i.hasNext()) {

	    FeatureProperty fProp = (FeatureProperty)i.next();
	    String promptName = fProp.getName();

	    // in get promptVal get actual value from the name-value map that has actual prompt value from collector
	    String promptVal = getStringFromMap(promptName);

	    if(promptVal == null || promptVal.equals("")) continue; // check if the promptVal is null or ""

	    createProperty(featureMember, promptName, promptVal);
	}
    }


    /**
        void dumpMap()
    */
    public void dumpMap() {
        // Keys and values are walked in parallel. This relies on the unmodified HashMap returning
        // both in the same order.
        Iterator i= nameValueMap.keySet().iterator();
	Iterator values = nameValueMap.values().iterator();
	System.out.println("Station Attributes:");
	while(i.hasNext()) {
	    printDebugString(i.next().toString(), values.next().toString());
	}
        System.out.println("Features & Values");
	i = featureValueMap.keySet().iterator();
	values = featureValueMap.values().iterator();
	while(i.hasNext()) {
	    printDebugString(i.next().toString(), values.next().toString());
	}
	System.out.println("Miscellaneous Features");
        i = simpleFeatureList.iterator();
	while(i.hasNext()) {
            System.out.println(i.next().toString());
        }
    }


    protected Key createKey(int keyNumber) {

        return createKey(keyNumber, getStation());
        
    }

    /**
	This fills up the name, value prompt id map.
	@param InputStream inStream
	@throws ParserException
    */
    protected void prepareNameValueMap(InputStream inStream)
						   throws ParserException {
	// All three collections are rebuilt on each call, so nothing carries over from a previous
	// file.
	nameValueMap = new HashMap();
	featureValueMap = new HashMap();
	simpleFeatureList = new ArrayList();
	InputStreamReader instreamReader = null;
      BufferedReader bufferedReader = null;


	try {
	    instreamReader = new InputStreamReader(inStream);
	    bufferedReader = new BufferedReader(instreamReader);
	    String line = null;
          processingLCC=false;
          processingDNFeatrs=false;
          processingOEFeatrs=false;
          processingLenDN=false;
          processingDNVFY=false;
          processingLenVFY=false;
          processingLSFTRACS=false;
     
          // read a line and create name-value pairs and feature-value pairs based on the section of line read

          while((line=bufferedReader.readLine())!=null) {
	    // Must come before the generic "#" skip below, since every header contains "#". "#VFY-..."
	    // headers also start with "#VF" and pass through here.
	    if(line.startsWith("#VF")) {
            processingLCC=false;
            processingDNFeatrs=false;
            processingOEFeatrs=false;
            processingLenDN=false;
            processingDNVFY=false;
            processingLenVFY=false;
            processingLSFTRACS=false;
	        setCorrectProcessingFlag(line);
	        continue;
	    }
	    if(line.equals("") || line.startsWith(" PF")) continue;
	    if(line.indexOf("START OF JOB") > -1) continue;
	    if(line.indexOf("#") > -1) continue;
            // Any line containing "END" anywhere ends the current section.
            if(line.indexOf("END") > -1) {
	        processingLCC=false;
	        processingDNFeatrs=false;
	        processingOEFeatrs=false;
	        processingLenDN=false;
	        processingDNVFY=false;
	        processingLenVFY=false;
	        processingLSFTRACS=false;
                continue;
            }

            if (processingLCC) {processLCC(line); continue;}
	    if (processingDNFeatrs) {processDNFeatrs(line); continue;}
	    if (processingLenDN) {processLenDN(line); continue;}
	    if (processingOEFeatrs) {processOEFeatrs(line); continue;}
	    // The counter is bumped before the call, so whitespace-only lines, which processDNVFY
	    // ignores, still count toward the fixed line positions.
	    if (processingDNVFY) {dnVfyLineNumber++;processDNVFY(line); continue;}
	    if (processingLenVFY) {processLenVFY(line);continue;}
	    if (processingLSFTRACS) {processLSFTRACS(line); continue;}

	  } // while
          dumpMap();
  
          
	} // try
	catch(IOException exp) {
	    Log.error(exp);
	    throw new ParserException("Failure Parsing Name-Value Map");
	}
	finally {
           try {
              // Closing the BufferedReader also closes the wrapped reader and the stream passed in
              // by parse.
              if (bufferedReader != null) {
                  bufferedReader.close();
              }
              if (instreamReader != null) {
                  instreamReader.close();
              }
           }catch (Exception e) {
              System.out.println(e);
           }
        }
    } // prepareMap()

    private void setCorrectProcessingFlag(String s) {
	if(s.startsWith("#VF:DNSVY:LCC,DN")) {
	    processingLCC=true;
	}
	else if(s.startsWith("#VF:DNSVY:FEATRS,DN")) {
	    processingDNFeatrs=true;
	}

	else if(s.startsWith("#VF:DNSVY:LENDN DN")) {
	    processingLenDN=true;
	}
        else if(s.startsWith("#VF:OESVY:S")) {
            processingOEFeatrs=true;
        }
	else if(s.startsWith("#VFY-DN-30")) {
	    processingDNVFY=true;
	}
	else if(s.startsWith("#VFY-LEN-31")) {
	    processingLenVFY=true;
	}
        else if(s.startsWith("#VF:DNSVY:DN")) {
            processingLSFTRACS=true;
        }
        else {
	    processingLCC=false;
	    processingDNFeatrs=false;
	    processingLenDN=false;
            processingOEFeatrs=false;
	    processingDNVFY=false;
	    processingLenVFY=false;
	    processingLSFTRACS=false;
        }
    }
      /**
         * DN: DIRECTORY NUMBER
         * LEN: LINE EQUIPMENT NUMBER
         * LCC: LINE CLASS CODE
         * @param line
         */
    private void processLCC(String line) {
    
	    // Only lines carrying "LEN=" are used. DN joins tokens 5 and 6; LEN joins the text after
	    // "LEN=" with tokens 8 and 9, e.g. "LEN=01", "2", "34" give "01234".
	    if(line.indexOf("LEN=")>-1) {
            String dn,lcc,len;
            String[] s = line.split("\\s+");
            // index 1: PR indicator for DN
            // index 2: Time for DN
            // index 3: Date for DN
            // index 4: House identification(HN) in case of a multi-appearance DN
            // index 5: DIRECTORY NUMBER
            // index 6: PD of directory number
            // index 7: LEN=line equipment number
            // index 8: MB
            // index 9: CON identification for concentrator
            // index 10: LINE CLASS CODE
            dn = s[5]+s[6];
            len = s[7].split("=")[1]+s[8]+s[9];
            lcc = s[10];
    
            nameValueMap.put("DN",dn);
            nameValueMap.put("LEN",len);
            nameValueMap.put("LCC",lcc); 
	    }
    }

     /**
         * Features
         * Prompt Value
         * @param s
         */
    private void processDNFeatrs(String s) {
	    // Only lines indented by ten spaces hold feature tokens. For example, "PIC 0288 CWT"
	    // stores PIC=0288 and lists CWT as a simple feature.
	    if(s.startsWith("          ")) {
            s=s.trim();
            String[] parts = s.split("\\s+");
            for(int i=0;i<parts.length;i++) {
                    if(parts[i].startsWith("PIC")) {
                        picFeature = parts[i];
			processingPic=true;
                        continue;
                    }
		    if(processingPic) {
			nameValueMap.put(picFeature,parts[i]);
			processingPic=false;
		    }
		    else
			simpleFeatureList.add(parts[i].trim());
            }
	    }
    }

    /**
         * Feature
         * Feature value
         * @param s
         */
    private void processLenDN(String s) {
            s=s.trim();
	    // Lines starting with "M" and blank lines carry no data.
	    if(s.startsWith("M") || s.equals("")) {
		return;
	    }
	    String[] parts = s.split("\\s+");
	    // The tests are substring checks taken in this order, so a line matching several goes to
	    // the first. For example, a line containing both "SER" and "CF" is handled as SER.
	    if(s.startsWith("RCDN")) {
            this.featureValueMap.put(parts[0], parts[1]);
	        this.featureValueMap.put(parts[2], parts[3]);
	        return;
	    }
        else if(s.indexOf("DNCL") > -1 || s.indexOf("LENCL") > -1) {

            // The remaining tokens are joined with commas: "DNCL A B C" stores DNCL="A,B,C".
            String value=parts[1];
            for(int i=2;i<parts.length;i++) {
                value+=","+parts[i].trim();
            }
            this.nameValueMap.put(parts[0].trim(),value);
            return;
        }
        else if(s.indexOf("SER") > -1) {
            // The two value tokens are concatenated, e.g. "SER 123 4567" gives "1234567".
            this.featureValueMap.put(parts[0], parts[1]+parts[2]);
            return;
        }
        else if(s.indexOf("CF") > -1) {
            // The feature name is token 3, and every token from index 4 on is concatenated as its
            // value.
            String val="";
            for(int i=4;i<parts.length;i++)
                val+=parts[i];
            this.featureValueMap.put(parts[3], val);
            return;
        }
        else if(s.indexOf("MDN") > -1) {
            this.featureValueMap.put(parts[0], parts[1]+parts[2]);
            return;
        }
        else if(s.indexOf("CTX") > -1) {
	        this.nameValueMap.put(parts[0],parts[1]);
	        return;
	    }
	    else if(s.startsWith("0 ")) {
            return;
        }
        else if(s.indexOf("DCN") > -1) {
	        return;
        }
        else {
            // non-numeric tokens are names followed by their value
            for(int i=0;i<parts.length;i++) {
                // Each token for which NumberUtil.getInt returns -1 is a name, and the next token
                // is its value. ACRG goes to the name-value map because addPrompt reads CAT from
                // it.
                if(NumberUtil.getInt(parts[i]) == -1) {
                    if(parts[i].equals("ACRG"))
                        nameValueMap.put(parts[i], parts[++i]);
                    else
                       featureValueMap.put(parts[i], parts[++i]); 
                }
            }
            return;
        }
        
    }

     /**
         * Other possible features
         * Line Enhanced Model Code
         * @param s
         */
    private void processOEFeatrs(String s) {
	    if(s.startsWith("          ")) {
            s=s.trim();
            // DN lines inside this section are skipped.
            if(s.startsWith("DN")) return;
            String[] parts = s.split("\\s+");
            for(int i=0;i<parts.length;i++) {
                simpleFeatureList.add(parts[i].trim());
            }
	    }
    }

    /**
     * Positions counted from the last "M" line, which resets the counter to 0, so the first line
     * after it is 1.
     */
    private static final int ERCO_LINE = 4;
    private static final int BLUS_LINE = 10;
    private static final int DRDT_LINE = 17;

    private void processDNVFY(String s) {
	    s=s.trim();
            // if blank line do nothing
	    if(s.equals("")) return;

            // if 'M' that represents end of one set of lines
	    if(s.startsWith("M")) {
		dnVfyLineNumber=0;
		return;
	    }
	    String[] parts = s.split("\\s+");

	    // ERCO is token 6 from its third character on, e.g. "ab0" gives "0".
	    if(dnVfyLineNumber == ERCO_LINE) {
	        // ERC identifier -- for centrex the value should be 0
	        // PIC line description -- 2-digit number describing the PIC line ID characteristics
		    nameValueMap.put("ERCO",parts[6].substring(2));
	    }
            // the index of values of BLUS may change if there are any spaces
            // present in the actual data string
	    // look for '1' in index 0 of the string for possible BLUS feature 
	    // look for NX values in index 8 for possible DAUS feature
	    // look for the NX value into 9 for CFDAT feature
	    else if(dnVfyLineNumber == BLUS_LINE) {
            String dausValue;
            //charge ind-sum
            if(parts[0].equals("1")) {
                // A "1" in token 0 marks BLUS.
                simpleFeatureList.add("BLUS");
            }
            //multi-application DN service last selected feature
            if(parts[8].length()==1) {
                // A one-character token 8 holds the DAUS value with CFDAT next. Otherwise both sit
                // one token later.
                dausValue=parts[8];
                nameValueMap.put("CFDAT", parts[9]);
            }
            else {
                dausValue=parts[9];
                nameValueMap.put("CFDAT", parts[10]);
            }

            if(!dausValue.equals("0")) {
                simpleFeatureList.add("DAUS");
            }
	    }
	    else if(dnVfyLineNumber == DRDT_LINE) {
            // line description
            // for DRDT look for second character of 7th part of the string in this line
		    String sb=parts[7].substring(1,2);
	        // DRDT is set when the second character of token 7 is "1".
	        if(sb.equals("1")) {
                simpleFeatureList.add("DRDT");
            }
	    }

    }

    /**
     * Only an "M" line sets this to 0; neither reset() nor a new parse restarts it.
     */
    int dnVfyLineNumber=-1;


    private void processLenVFY(String s) {
            s=s.trim();
            String[] parts = s.split("\\s+");
	    if(parts.length == 3) {
		// Characters 1 to 8 of the ten-character token are read as binary: "0000001010" gives
		// "00000101", which is 5. Non-binary text leaves 0.
		if(parts[0].length()==10) {
            String speedCallGroup=parts[0].substring(1,9);
            int scgValue=0;
                try {
                    scgValue = Integer.parseInt(speedCallGroup,2);
                }
                catch(NumberFormatException nfe) {

                }
                nameValueMap.put("SCGValue",""+scgValue);
        }
    }
    else if(parts.length == 8) {
        // EAN is marked by token 3 being "1" from its third character on. CSL is marked by the
        // second character of token 4 being "1".
        if(parts[3].substring(2).equals("1")) {
            simpleFeatureList.add("EAN");
        }
        // check for 2nd character(NX) for LNPCRID
	    if(parts[4].substring(1,2).equals("1")) {
            simpleFeatureList.add("CSL");
        }

    }
        
    }
     /**
         * Manual Actions
         * Console Selectable Descriptions
         * @param s
         */
    private void processLSFTRACS(String s) {
	    // considering only 2 columns of data
	    if(s.startsWith("            ")) {
            // Only lines indented by twelve spaces are read. Tokens must come in name-value pairs.
            s=s.trim();
            String[] parts = s.split("\\s+");
            String feature,value;
            for(int i=0;i<parts.length;i++) {
                feature=parts[i];
                value=parts[++i];
                nameValueMap.put(feature,value);
            }
            return;
	    }
    }

    /**
        void reset()
    */
    public void reset() {
        if(nameValueMap != null) {
	    nameValueMap.clear();
	    nameValueMap = null;
        }
	if(featureValueMap != null) {
	   featureValueMap.clear();
	   featureValueMap = null;
	}
	// Clearing the station makes the next getStation build a new one for the next parse.
	station = null;
	parserReady = true;

    }


    /**
     @param fileContainer
     @return Object
     @throws ParserNotReadyException
     @throws ParserException
     */
    public Object parse(Object fileContainer) throws ParserNotReadyException, ParserException {

        if(!(fileContainer instanceof CollectorFileNameContainer)){
            throw new ParserException("Argument for the parsing must be " +
                " an instance of " +
                " CollectorFileNameContainer");
        }
	// One parse per reset(). parserReady is cleared before reading, so even a failed parse needs
	// reset() before retrying.
	if (parserReady == false) {
	    throw new ParserNotReadyException(
		 "Parser is not ready. reset()  needs to be invoked first");
	}

        CollectorFileNameContainer container = (CollectorFileNameContainer)fileContainer;
        if(container.getPrimaryFileName() == null) {
             throw new ParserException("The Primary file to be parsed is not specified.");

        }

	// set this as false to tell the parser the once instance of the parser is being used to provide Station
	parserReady = false;
	
        try {
            prepareNameValueMap(
                    new FileInputStream(container.getPrimaryFileName()));
        }
        catch(FileNotFoundException exp) {
            throw new ParserException("File [" + container.getPrimaryFileName() + " not found.");
        }

	// dump the Name - Value Map to verify that the map is populated properly
	dumpMap();
        //For each field in the hash map, create an id-value object and
	//add the field-value pair to the respective id-value object.
	createParsedStation();

	return getStation();
    } // parse()
    
    /** 
     *  Returns the code for the Station type that will 
     *  be created by this Parser.
     */
    
    public String getStationTypeCode(){
         return "ANALOG";
    }

    /**
     * specialFeatures maps switch codes to application codes. featurePropertyCodes is keyed by the
     * application codes and gives the property each value is stored under.
     */
    private static HashMap specialFeatures;
    private static HashMap featurePropertyCodes;



    /********* static initialization ***********/
    static {
      //Make Hashmap before Key can be constructed.
      specialFeatures = new HashMap(17);
      specialFeatures.put("CFBL", "CFBL1");
      specialFeatures.put("CFDA", "CFDA1");
      specialFeatures.put("CFV", "ESM");
      specialFeatures.put("CHD", "EAB");
      specialFeatures.put("CNM", "CNAM");
      specialFeatures.put("CPU", "CPG");
      specialFeatures.put("CWO", "ESZ");
      specialFeatures.put("CWT", "ESX");
      specialFeatures.put("DCW", "CWC");
      specialFeatures.put("DPN", "PNB");
      specialFeatures.put("DPU", "DMA");
      specialFeatures.put("ICL", "ICLID");
      specialFeatures.put("GSC", "SCG");  	    	    	    
      specialFeatures.put("SC1", "ESL");
      specialFeatures.put("SC2", "ESF");
      specialFeatures.put("TWC", "E2H");
      specialFeatures.put("UCR", "UCRD");
	
		
      //Make Hashmap before Key can be constructed.
      featurePropertyCodes = new HashMap();
      featurePropertyCodes.put("CFBL1", "FWD TO DN");
      featurePropertyCodes.put("CFDA1", "FWD TO DN");
      featurePropertyCodes.put("CNAM", "BILLOPT");
      featurePropertyCodes.put("CPG", "GRPNUM");
      featurePropertyCodes.put("ICLID", "BILLOPT");
      featurePropertyCodes.put("RCYC", "RINGCYCLE");
      featurePropertyCodes.put("SCG", "GRPNUM");        
      featurePropertyCodes.put("GSC", "GRPNUM");        
      featurePropertyCodes.put("SER", "DN");
    } // static 
} // SS1AStationParser
