/*
 * Base parser that turns one CS1000 station file into a Station. parse checks its argument and the
 * ready flag, passes the primary file's stream to the subclass's parseFile, then calls
 * createParsedStation. createParsedStation builds the station with its OE, model code and
 * customer, then lets the subclass attach features through prepareFeatures. The helpers below read
 * parsed values from nameValueMap, whose values are lists whose first element is taken as the
 * value. Only one parse runs per reset: parse clears the ready flag and only reset sets it again,
 * also dropping both maps and the cached station.
 */
package strata.pswitch.cs1000.dataSync;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

public abstract class CS1KAbstractStnParser extends AbstractStationParser {

	/**
	 * Features whose data line carries extra positional values, mapped to property names in order:
	 * for ADL the third element becomes LENGTH and the fourth DN, for SCR the third becomes DN.
	 */
	private static HashMap promptList = new HashMap();
	protected static final String NAME_VAL_SEPARATOR = "=";
	
	static {
		promptList.put("SCR", new String[] { "DN"});
		promptList.put("ADL", new String[] { "LENGTH" ,"DN"});
		promptList.put("CFW", new String[] { "LENGTH", "DN" });

	}

	private Station station;
	protected PropertyType oeType;

	/**
	 * Values are cast to ArrayList or Collection by the getters, so each key must map to a list of
	 * strings.
	 */
	protected Map nameValueMap;
	protected Map repeatedKeyMap;
	/**
	 * Starts true, is cleared by parse before reading the file and is set again only by reset, so
	 * a failed parse also needs a reset before retrying.
	 */
	private boolean parserReady = true;

	public CS1KAbstractStnParser(SwitchSummary synchSwitchSummary) {
		super(synchSwitchSummary);
	}

	public abstract  void prepareFeatures() throws ParserException;
	protected abstract String getOECode() throws ParserException ;
	protected abstract String getStationModelCode() throws ParserException ;
	protected abstract FeatureMember getPrimaryParsedDN() throws ParserException;

	
	/**
	 * The order matters: the OE is built before features are prepared, so prepareFeatures sees a
	 * station that already has its OE, model code and customer.
	 */
	public void createParsedStation() throws ParserException { 
		
		String oeCode= getOECode();
		String formattedOE = oeCode;
		
		// If the OE type lookup or formatting fails, the error is only logged and the raw OE code
		// is used as the formatted value.
		try{
		   oeType = PropertyTypeManager.getType(13, "CS1000_OE_TYPE");
		   formattedOE = oeType.formatValue(oeCode, synchSwitchSummary.getPkSwitch());
		}catch(Exception e) {
			Log.error(e);
		}
		String dn = getPrimaryParsedDN().getProperty("DN").getValue();
		Integer pkCustomer = getPKCustomerForDN(dn);
		// A DN with no resolvable customer stops the parse, because the OE lookup below needs the
		// customer key.
		if (pkCustomer == null) {
			throw new ParserException("Error getting Customer for DN:" + dn);			
		}
		
		// The OE and station are linked in both directions before the model code and customer are
		// set.
		OE oe = getOE("CS1000", synchSwitchSummary.getPkSwitch(), formattedOE, null, pkCustomer,	null);
		oe.setStation(getStation());
		getStation().setOE(oe);
		getStation().setStationModelCode(getStationModelCode(), false);
		getStation().pkCustomer = pkCustomer;
		prepareFeatures();
	}

	/**
	 * Created lazily on first use, and recreated after reset clears the field, so every parse
	 * fills a fresh station.
	 */
	protected Station getStation() {
		if (station == null) {
			station = createBaseStation();
		}
		return station;
	}

	/*
	 * Array will have length of at least 2 - the feature code is the second
	 * element. Other elements may follow depending on type of feature
	 */

	protected void processFeatures(Key key, String[] parts) {
		// parts[0] is not read here, only the feature code and any values after it.
		if (parts.length < 2) {
			Log.error("Not enough data in line to process a Feature");
			return;
		}

		String featureCode = parts[1];
		if (featureCode == null) {
			return;
		} else {
			// get and add a copy of the Feature to the FeatureMember
			FeatureMember featureMember = createFeatureMember(key, featureCode);
			if (featureMember == null) {
				Log.info("Feature [" + featureCode
						+ "] could not be added to the Station.");
				return;
			}
			// process special cases
			if (promptList.containsKey(featureCode)) {
				// Worked example: parts {"x", "ADL", "16", "*4000"} gives LENGTH "16" and DN
				// "4000" once the leading asterisk is stripped.
				String names[] = (String[]) promptList.get(featureCode);

				for (int i = 0; i < names.length; i++) {
					// A shorter line just leaves the later properties unset instead of failing, so
					// {"x", "ADL", "16"} sets only LENGTH.
					if (parts.length <= (2 + i)) {
						continue;
					}
					// The trimmed, unstarred value is written back into the caller's array before
					// it is used.
					if (parts[2 + i].trim().startsWith("*")) {
						parts[2 + i] = parts[2 + i].trim().substring(1);
					}

					createProperty(featureMember, names[i], parts[2 + i].trim());
				}
			}
		}
	}

	/**
	 * Returns the first value stored for the key, or "" when the key is absent or its list is
	 * empty, so callers can test for "" instead of null.
	 */
	protected String getStringFromMap(Object key) {
		ArrayList s = (ArrayList) nameValueMap.get(key);
		if (s == null || s.size() < 1) {
			return "";
		} else {
			return (String) s.get(0);
		}
	}

	/**
	 * A missing key yields a new empty list that is not stored in the map, so adding to it does
	 * not change nameValueMap.
	 */
	protected Collection getListFromMap(Object key) {
		Collection valSet = (Collection) nameValueMap.get(key);
		if (valSet == null)
			valSet = new ArrayList();

		return valSet;
	}

	/**
	 * Copies a parsed value into a property of the same name, skipping empty values so no blank
	 * properties are created.
	 */
	protected void addPrompt(FeatureMember featureMember, String fPropCode) {
		String promptVal = getStringFromMap(fPropCode);
		if (promptVal == null || promptVal.equals(""))
			return;

		createProperty(featureMember, fPropCode, promptVal);
	}

	/**
	 * Same as above, but the value is read under the parser's name and stored under the database
	 * property name.
	 */
	protected void addPrompt(FeatureMember featureMember, String fPropInParser,
			String fPropInDB) {
		String promptVal = getStringFromMap(fPropInParser);
		if (promptVal == null || promptVal.equals("")) {
			return;

		}
		createProperty(featureMember, fPropInDB, promptVal);
	}

	/**
	 * Walks every property the switch defines for this feature and copies in any parsed value
	 * stored under the same name, skipping empty ones.
	 */
	protected void processFeature(FeatureMember featureMember,
			String featureCode) {
		Feature feat = SwitchManager.getSwitchManager().getFeature(
				featureMember.getPkSwitch(), featureCode);

		Iterator i = feat.getFeatureProperties().iterator();
		while (i.hasNext()) {
			FeatureProperty fProp = (FeatureProperty) i.next();
			String promptName = fProp.getName();
			String promptVal = getStringFromMap(promptName);

			if (promptVal == null || promptVal.equals(""))
				continue;

			createProperty(featureMember, promptName, promptVal);
		}
	}

	/**
	 * Pairs each key with its value by stepping the key and value views of the map together.
	 */
	public void dumpMap() {
		Iterator i = nameValueMap.keySet().iterator();
		Iterator j = nameValueMap.values().iterator();
		while (i.hasNext()) {
			printDebugString(i.next().toString(), j.next().toString());
		}
	}

	protected Key createKey(int keyNumber) {
		return createKey(keyNumber, getStation());
	}

	/**
	 * Must be called between parses; it empties and drops both maps and the station and makes the
	 * parser ready again.
	 */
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
		parserReady = true;
	}

	protected abstract void parseFile(InputStream inputStream) throws ParserException;

	/**
	 * Throws ParserException for a wrong argument type, a missing primary file name or a file that
	 * cannot be opened, and ParserNotReadyException if reset was not called since the last parse.
	 */
	public Object parse(Object fileContainer) throws ParserNotReadyException,
			ParserException {
		if (!(fileContainer instanceof CollectorFileNameContainer)) {
			throw new ParserException(
					"Argument for the parsing must be  an instance of  CollectorFileNameContainer");
		}

		if (!parserReady) {
			throw new ParserNotReadyException(
					"Parser is not ready. reset()  needs to be invoked first");
		}

		CollectorFileNameContainer container = (CollectorFileNameContainer) fileContainer;

		if (container.getPrimaryFileName() == null) {
			throw new ParserException(
					"The Primary file to be parsed is not specified.");
		}

		// The flag is cleared before reading, so it stays cleared even when parsing or station
		// creation throws.
		parserReady = false;
		try {
			parseFile(new FileInputStream(container.getPrimaryFileName()));
		} catch (FileNotFoundException exp) {
			throw new ParserException("File [" + container.getPrimaryFileName()
					+ " not found.");
		}

		createParsedStation();
		return getStation();

	}

}
