/*
 * Supplies DMS-100 switch behavior to the generic switch-type framework. It builds the service
 * order text for changing a line's OE or station type, validates and reads station data, chooses
 * how a station's data is collected, and reports which capabilities the switch supports. The
 * command builders look at the target station's key 1 feature members and their action type codes
 * to decide which trailing fields to append. A static initializer fills chained sets of software
 * release names, so each isPre check can tell whether a generic is older than a given release with
 * a single set lookup. The capability Properties, the watched feature codes and the release sets
 * are static and shared by every instance.
 */
package strata.pswitch.dms100;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import strata.common.bo.BO;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.pswitch.Collector;
import strata.pswitch.DataIntegrityChecker;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchMessage;
import strata.util.EndPointParser;
import strata.util.Filter;
import strata.util.ModelChangeEvent;
import strata.util.PropertyUtil;
import strata.util.StringUtil;
import strata.util.Unimplemented;

public class DMSSwitchType extends SwitchTypeBO {

    static final long serialVersionUID = -8179140214155251616L;
    /**
     * Returned by getStationEditor; it is public and not final, so a change here affects every
     * instance.
     */
    public static String EDITOR = "strata.sa.DMS100StationEditorPanel";
    /**
     * Each preX set holds the release names that come before release X. The static initializer
     * fills them once, in order, and each starts as a copy of an earlier set plus the release just
     * before X.
     */
    private static Set<String> preR19Set = new HashSet<String>(25);
	private static Set<String> preR18Set = new HashSet<String>(25);
    private static Set<String> preCVM17Set = new HashSet<String>(25);
	/**
	 * Shared by all instances; getOrderProcessingParamSet returns this same object rather than a
	 * copy.
	 */
	private static Properties orderCapabilities = new Properties();
	private static Set<String> preCVM14Set = new HashSet<String>(25);	
	private static Set<String> preCVM13Set = new HashSet<String>(25);	
	private static Set<String> preCVM12Set = new HashSet<String>(25);	
	private static Set<String> preSN10Set = new HashSet<String>(25);
	private static Set<String> preSN09Set = new HashSet<String>(25);
	private static Set<String> preSN09USet = new HashSet<String>(25);
	private static Set<String> preSN08Set = new HashSet<String>(25);
	private static Set<String> preSN07Set = new HashSet<String>(25);
	private static Set<String> preICVM14Set = new HashSet<String>(25);
	private static Set<String> preICVM13Set = new HashSet<String>(25);
	private static Set<String> preICVM12Set = new HashSet<String>(25);		
	private static Set<String> preISN10Set = new HashSet<String>(25);
	private static Set<String> preISN09USet = new HashSet<String>(25);
	private static Set<String> preISN09Set = new HashSet<String>(25);
	private static Set<String> preISN08Set = new HashSet<String>(25);
	private static Set<String> preISN07Set = new HashSet<String>(25);	
	private static Set<String> preISN04Set = new HashSet<String>(3);
	/**
	 * Release names that isInternationalGeneric reports as international; this is a flat list, not
	 * a chain like the preX sets.
	 */
	private static Set<String> internationalSet = new HashSet<String>(18);
	private static final String MMP010 = "MMP010";
	private static final String MMP013 = "MMP013";
	private static final String MMP015 = "MMP015";	
	/**
	 * Created empty in the static initializer; getSwitchJobParamSet writes its one flag into it
	 * and returns it.
	 */
	static Properties switchJobCapabilities;
	
   	/**
   	 * Feature codes whose added actions featureActionAdded prints; the static initializer fills
   	 * it, so it is non-null before any instance method runs.
   	 */
   	private static Set watchedFeatures;
   	
   	/**
	 * Regular expression patterns handed to the data integrity checker
	 * of this switch type.
	 */
	private static final String[] dataPollutionPatterns = {"(?i)image dump"
		, "WARNING:.+(?i)autoapply"
		, "(?i)command disallowed during dump"
		, "System:LineProv; Command failed: The maximum number of concurrent instances of this command has been reached, please try later."
	};

    /**
     * Builds the order that moves a line from its old OE to its new one. A multi-button target
     * station gets the CKLN verb and any other station gets CLN; for example, old "A" and new "B"
     * on a single-button set give "CLN $ A B".
     */
    public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction) {

        String msg ;
        if (oeAction.getStationAction().getTargetStation().isMultiButton()) {
            msg = "CKLN $ " + oeAction.getOldOECode() + " " + oeAction.getNewOECode();
        }
        else {
            msg = "CLN $ " + oeAction.getOldOECode() + " " + oeAction.getNewOECode();
        }

        return new StringSwitchMessage(msg);
    }

    /**
     * Interning the code lets the == checks below compare contents, because the literals are
     * interned too. The code must not be null, and only IBN, RES and 1FR count as single-button.
     */
    public static boolean isSingleButtonLCC(String lineClassCode) {
        String lccInterned = lineClassCode.intern();
        if (lccInterned == "IBN" || lccInterned == "RES" || lccInterned == "1FR") {
            return true;
        }
        return false;
    }

    /**
     * Builds the CHG order that switches a line to a new line class code. A multi-button set also
     * gets key number 1 and type-specific fields after the code, while any other set gets only the
     * OE and the code.
     */
    public SwitchMessage getChangeStationTypeCommand(StationAction.StationTypeAction stationTypeAction) {

        String stationTypeCode = stationTypeAction.getNewStationTypeCode();

        StringBuffer buffer = new StringBuffer(100);
        Station station = stationTypeAction.getStationAction().getTargetStation();

        if (station.isMultiButton()) {
            buffer.append("CHG $ LINE " + station.getOE().getCode() + " 1" + " LCC " + stationTypeCode);
            // These two types take one trailing field: the M522 QUANTITY on key 1, used only when
            // that member's action type code is 3, and 0 otherwise.
            if (stationTypeCode.equals("M5316") || stationTypeCode.equals("M5216")) {
                FeatureMember m522 = station.findFeatureMember(1,"M522");
                if (m522 == null) {
                    buffer.append(" 0");
                }
                else {
                    if(m522.getAction().getActionTypeCode() == 3) {
                        buffer.append(" " + m522.getProperty("QUANTITY").getValue());
                    }
                    else {
                        buffer.append(" 0");
                    }
                }
            }
            else if(stationTypeCode.equals("M6310") || stationTypeCode.equals("M6320")) {
                buffer.append(" 0");
            }
            else if(stationTypeCode.equals("M5312") || stationTypeCode.equals("M5212")||stationTypeCode.equals("M5209") || stationTypeCode.equals("M5112")||stationTypeCode.equals("M5009")) {
                FeatureMember m536 = station.findFeatureMember(1,"M536");
				FeatureMember m518 = station.findFeatureMember(1,"M518");   
                if (m536 == null) {
                    buffer.append(" N");
                }
                else {
                    if(m536.getAction().getActionTypeCode() == 3) {
                        buffer.append(" Y");
                    }
                    else {
                        buffer.append(" N");
                    }
                }
                if (m518 == null) { 
                    buffer.append(" 0");
                }
                else {
					if(m518.getAction().getActionTypeCode() == 3) {
                        buffer.append(" " + m518.getProperty("QUANTITY").getValue());
                    }
                    else {
						buffer.append(" 0");
                    }
                }
            }
            else if(stationTypeCode.equals("PSET")) {
                buffer.append(" N");
            }
        }
        else {
            buffer.append("CHG $ LINE " + station.getOE().getCode() + " LCC " + stationTypeCode);
        }
        return new StringSwitchMessage(buffer.toString());
    }

    /**
     * Rebuilds the station's extension module list from scratch out of the key 1 feature members.
     * Clearing first keeps a repeat call from adding duplicates, and a station without key 1 ends
     * up with no modules.
     */
    public void synchronizeExtensionModules(Station station) {

        station.clearExtensionModules();

        Key key = station.findStationKey(1);
        if (key == null) {
            return;
        }

        for (Iterator i = key.getFeatureMembers().iterator(); i.hasNext();) {
            FeatureMember fm = (FeatureMember) i.next();
            if (fm.getFeatureCode().equals("M518") || fm.getFeatureCode().equals("M522")) {
                // M518 and M522 are counted by their QUANTITY property, while an M536 counts as
                // one module.
                station.addExtensionModules(fm.getFeatureCode(), PropertyUtil.getIntValue(fm, "QUANTITY"));
            }
            else if(fm.getFeatureCode().equals("M536")) {
                station.addExtensionModules(fm.getFeatureCode(), 1);
            }
        }
    }

    /**
     * A new factory is created on each call.
     */
    public SwitchCommandFactory getSwitchCommandFactory() {
        return new DMS100MapCommandFactory();
    }
	
	public String getStationEditor() {
        return EDITOR;
    }
	
	/**
	 * Only a member on key 1 is primary; every other key number gives false.
	 */
	public boolean isPrimary(FeatureMember fm) {
        boolean isPrimary = false;
        if (fm.getKeyNumber() == 1) {
            isPrimary = true;
        }
        return isPrimary;
    }
	
	public String getSystemMessageCodeSuffix() {
        return "_DMS";
    }

    public String getOELenPropertyTypeCode() {
		return "LEN_WILDCARD_DMS";
    }
	
		/**
	 * Validates whether station action consists one or more
	 * lines with at least one DN when line is being
	 * activated(current or new)
	 * @return StationActionMsg if DN is not present
	 */
	public StationActionMsg validateDNPresent(StationAction stAction)
	{
		StationActionMsg stActionMsg = null;
        // A null or deactivating action needs no DN, so it passes with null. Every other path
        // either finds a DN, DLH or MLH and returns null, or returns the VLD_1PDN_STN message.
        if(stAction == null || stAction.isDeactivate()){
        	return null;
		}
        else{
	        stActionMsg = new StationActionMsg("VLD_1PDN_STN");//It means missing PDN for DMS
			// Without a target station or set category the DN cannot be checked, so the action is
			// reported as missing one.
			if(stAction.getTargetStation() == null || stAction.getTargetStation().getSetCategory() == null){
				return stActionMsg;
			}
            // For ISDN sets, all feature actions of the action are checked, whatever key they are
            // on.
            boolean isISDN = stAction.getTargetStation().getSetCategory().equalsIgnoreCase("ISDN");
	        if(isISDN){
                for (Iterator i = stAction.getFeatureActions().iterator(); i.hasNext();) {
					FeatureAction ft = (FeatureAction) i.next();
					FeatureMember fm = ft.getTargetFeatureMember();
					if (fm.getFeatureCode().equals("DN") || fm.getFeatureCode().equals("DLH") || fm.getFeatureCode().equals("MLH")) {
                        return null;
                    }
				}
			}
            else{
                // Other sets pass when the key 1 line feature is being removed, or when key 1
                // holds a DN, DLH or MLH member.
                if (stAction.isLineFeatureBeingRemoved(1)) {
                    return null;
                }
                else if(stAction.findFeatureMember(1, "DN") != null || stAction.findFeatureMember(1, "DLH") != null  || stAction.findFeatureMember(1, "MLH") != null){
                    return null;
                }
            }
	        return stActionMsg;
	    }
	}

	public String getImageName() {
		throw new strata.util.Unimplemented();
	}
	
	/**
	 * Chooses the OE or DN by which the DMS100SACollector will collect.
	 */
	public Collector getCollector(Station station, SwitchSummary synchSwitchSummary, StatusListener statusListener) throws Exception {
        
		Collector collector = null;
		OE oe = station.getOE(); 
		HashMap parms = null;
		String stationTypeCode = station.getStationTypeCode();
		
		// An ISDNKSET station gets a new OE built from the synch summary, the station's customer
		// key and its terminal ID, replacing any OE on the station.
		if(stationTypeCode != null && station.getStationTypeCode().equals("ISDNKSET")) {
			oe = new OE(synchSwitchSummary, station.getPkCustomer(), station.getTerminalID());
		}	

		// With no OE, a station without a directory number has its OE read by code. A station with
		// a DN passes it in parms under the key "DN" and the OE stays null. On every other path
		// parms is null.
		if(oe == null) {
			if(station.getDirectoryNumber().length() == 0) {
				// quotes are doubled so the OE code stays a literal in the query
				oe = (OE)BO.read(OE.class, "code='" + String.valueOf(station.getOECode()).replace("'", "''") + "'");
			}
			else {
				parms = new HashMap();
				parms.put("DN", station.getDirectoryNumber());
			}
		}

		collector = new DMS100SACollector(synchSwitchSummary, oe, statusListener,parms);
		return collector;
    }

	/**
	 * Forwards the event unchanged to this object's own property listeners.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		firePropertyChange(event);
 	}

	/**
	 * Passes model changes on to this object's model listeners in the same way.
	 */
	public void modelChange(ModelChangeEvent event) {
		fireModelChange(event);
	}
	
	/**
	 * If featureAction is a member of the {@link #watchedFeatures}, then write what was
	 * just added to the screen.
	 */
	public void featureActionAdded(FeatureAction featureAction) {
		// The only effect is a line on standard output; the action itself is left unchanged.
		String featureCode = featureAction.getFeatureCode().intern();
	   	if (watchedFeatures.contains(featureCode)) {
	   		System.out.println("GROUP FEATURE ACTION: " + featureAction);
	   	}
	}

	/**
	 * Returns true only for text of exactly two whitespace-separated tokens whose first token
	 * contains "ISDN", so "ISDN 12" gives true. Every other input, including one with a slash,
	 * gives false.
	 */
	public boolean isTerminalID(String ID) {
		StringTokenizer tokenizer = new StringTokenizer(ID);
		
		if(tokenizer.countTokens() == 2) {
				String token1 = tokenizer.nextToken();
				String token2 = tokenizer.nextToken();
			if(token1.indexOf("ISDN") >= 0) {
				return true;
			}
			else if(token1.indexOf("/") >= 0 || token2.indexOf("/") >= 0) {
				return false;
			}
		}
		return false;
	}
	/**
	 * Sets canServord again on the shared Properties, which the static initializer already set,
	 * and returns that same object, so a change by one caller is seen by every later caller.
	 */
	public Properties getOrderProcessingParamSet() {
		orderCapabilities.setProperty("canServord", "Y");
		return orderCapabilities;
	}
	/**
	 * Follows the same pattern as the order set: canTableEdit is written into the shared static
	 * Properties on each call and that object is returned.
	 */
	public Properties getSwitchJobParamSet() {
		switchJobCapabilities.setProperty("canTableEdit", "Y");
		return switchJobCapabilities;
	}
	/**
	 * Builds a new list on each call, so a caller can change it without affecting others; it
	 * always holds the same three capability names.
	 */
	public ArrayList getSwitchConnectionCapablities() {
		ArrayList switchConnectionCapabilities = new ArrayList();
		switchConnectionCapabilities.add("canServord");
		switchConnectionCapabilities.add("canTableEdit");
		switchConnectionCapabilities.add("canXML");
		return switchConnectionCapabilities;
	}
	
	/**
	 * Leaves the whole decision of whether the text is an LTID to EndPointParser.
	 */
	public static boolean isLTID(String endPointText) {
		EndPointParser parser = new EndPointParser(endPointText);
		
		return parser.isLtid();
	}
	/**
	 * Creates a data integrity checker built from the data pollution
	 * patterns of this switch type.
	 */
	public DataIntegrityChecker getDataIntegrityChecker() {
		// A new checker is created on each call from the shared pattern array.
		return new DataIntegrityChecker(dataPollutionPatterns);
	}
	/**
	 * Returns the CUSTGRP value of the DN, MLH or DLH member on key 1,
	 * or null if there is none or it is empty.
	 */
	public String getCustomerGroupName(Station station) {
		// The lookups run in order, so a DN member wins over MLH, and MLH over DLH, when more than
		// one is on key 1.
		FeatureMember dn = station.findFeatureMember(1, "DN");
		if (dn == null) {
			dn = station.findFeatureMember(1, "MLH");
		}
        if (dn == null) {
			dn = station.findFeatureMember(1, "DLH");
		}
		if (dn == null) {
			return null;
		}
		String custGrp = dn.getPropertyValue("CUSTGRP");
		// An empty CUSTGRP is reported as null, so callers handle a single "no group" value.
		return "".equals(custGrp) ? null : custGrp;
	}
	

	static {
		// Within the domestic chain below, each preX set copies an earlier set and adds the
		// releases in between, so every name in an older set is also in each newer one. For
		// example, CVM13 is in preCVM14Set but not in preCVM13Set.
		orderCapabilities.setProperty("canServord", "Y");
		preSN07Set.add("BSC36");
		preSN07Set.add("NA004");
		preSN07Set.add("NA005");
		preSN07Set.add("NA006");
		preSN07Set.add("NA007");
		preSN07Set.add("NA008");
		preSN07Set.add("NA009");
		preSN07Set.add("NA010");
		preSN07Set.add("NA011");
		preSN07Set.add("NA012");
		preSN07Set.add("NA013");
		preSN07Set.add("NA014");
		preSN07Set.add("NA015");
		preSN07Set.add("NA016");
		preSN07Set.add("NA017");
		preSN07Set.add("SN05");
		preSN07Set.add("SN06");
	
		preSN08Set.addAll(preSN07Set);
		preSN08Set.add("SN07");

		preSN09Set.addAll(preSN08Set);
		preSN09Set.add("SN08");
		preSN09USet.addAll(preSN09Set);
		preSN09USet.add("SN09");
		
		preSN10Set.addAll(preSN09USet);
		preSN10Set.add("SN09U");
		// preCVM12Set and preCVM13Set both start from preSN10Set; preCVM13Set then also adds
		// CVM12, which preCVM12Set does not hold.
		preCVM12Set.addAll(preSN10Set);
		preCVM12Set.add("SN10");
		preCVM12Set.add("CVM11");
	
		preCVM13Set.addAll(preSN10Set);
		preCVM13Set.add("SN10");
		preCVM13Set.add("CVM11");
		preCVM13Set.add("CVM12");
		
		preCVM14Set.addAll(preCVM13Set);
		preCVM14Set.add("CVM13"); 
		
		preCVM17Set.addAll(preCVM14Set);
		preCVM17Set.add("CVM14");
		preCVM17Set.add("CVM15");
		preCVM17Set.add("CVM16");
		
		preR18Set.addAll(preCVM17Set);
		preR18Set.add("CVM17");
        // preR19Set is the widest domestic set, holding every name from BSC36 and NA004 through
        // R18.
        preR19Set.addAll(preR18Set);
        preR19Set.add("R18");

		// ISN04 Section.
		preISN04Set.add(MMP010);
		// The international chain is kept apart from the domestic one. The three MMP names are in
		// preISN04Set and in every preISN and preICVM set built after it.
		preISN04Set.add(MMP013);
		preISN04Set.add(MMP015);

		preISN07Set.add("ISN06");
		preISN07Set.add("MMP010");
		preISN07Set.add("MMP013");
		preISN07Set.add("MMP015");

		preISN08Set.addAll(preISN07Set);
		preISN08Set.add("ISN07");

		preISN09Set.addAll(preISN08Set);
		preISN09Set.add("ISN08");
		
		preISN09USet.addAll(preISN09Set);
		preISN09USet.add("ISN09");

		preISN10Set.addAll(preISN09USet);
		preISN10Set.add("ISN09U");

		preICVM12Set.addAll(preISN10Set);
		preICVM12Set.add("ISN10");
		preICVM12Set.add("ICVM11");

		preICVM13Set.addAll(preICVM12Set);
		preICVM13Set.add("ICVM12");

		preICVM14Set.addAll(preICVM13Set);
		preICVM14Set.add("ICVM13");

		internationalSet.add("ISN06");
		internationalSet.add("ISN07");
		internationalSet.add("ISN08");
		internationalSet.add("ISN09");
		internationalSet.add("ISN09U");
		internationalSet.add("ISN09FF");
		internationalSet.add("ISN10");
		internationalSet.add(MMP010);
		internationalSet.add(MMP013);
		internationalSet.add(MMP015);
		internationalSet.add("ICVM11");
		internationalSet.add("ICVM12");
		internationalSet.add("ICVM13");
		internationalSet.add("ICVM14");
		internationalSet.add("ICVM15");
		internationalSet.add("ICVM16");
		internationalSet.add("ICVM17");	
		internationalSet.add("IR18");	
		internationalSet.add("IR19");	
		internationalSet.add("IR20");	
		
		//Initialize job capabilities
		switchJobCapabilities = new Properties();
		
		// A raw set of plain feature codes; featureActionAdded compares codes against it by
		// equals.
		watchedFeatures = new HashSet();
		watchedFeatures.addAll(Arrays.asList(new String[] { "CPU", "DLH", "DN", "DNH", "MDN", "MLH"}));
		
	}

	/**
	 * The lookup is exact and case-sensitive. Null and any name missing from the set, including
	 * newer or unknown releases, give false; for example "SN06" is pre-SN07 but "SN07" is not.
	 */
	public static boolean isPreSN07(String generic) {
		if(generic == null) {
			return false;
		} else if(preSN07Set.contains(generic)) {
		    return true;
		}
		return false;
	}

	public static boolean isPreSN08(String generic) {
		if(generic == null) {
			return false;
		} else if(preSN08Set.contains(generic)) {
		    return true;
		}
		return false;
	}
	
	
	public static boolean isPreSN09(String generic) {
		if(generic == null) {
			return false;
		} else if(preSN09Set.contains(generic)) {
		    return true;
		}
		return false;
	}
	
    /**
     * "SN09" is pre-SN09U, while SN09U itself first appears in preSN10Set.
     */
    public static boolean isPreSN09U(String generic) {
        if(generic == null) {
            return false;
        } else if(preSN09USet.contains(generic)) {
            return true;
        }
        return false;
    }
	
    public static boolean isPreSN10(String generic) {
        if(generic == null) {
            return false;
        } else if(preSN10Set.contains(generic)) {
            return true;
        }
        return false;
    }

	/**
	 * Only the three MMP names count as before ISN04.
	 */
	public static boolean isPreISN04(String generic) {
		if(generic == null) {
			return false;
		}
		else if (preISN04Set.contains(generic)) {
			return true;
		}
		return false;
	}
	
	public static boolean isPreISN07(String generic) {
		if(generic == null) {
			return false;
		} else if(preISN07Set.contains(generic)) {
		    return true;
		}
		return false;
	}

	public static boolean isPreISN08(String generic) {
		if(generic == null) {
			return false;
		} else if(preISN08Set.contains(generic)) {
		    return true;
		}
		return false;
	}
	
	
	public static boolean isPreISN09(String generic) {
		if(generic == null) {
			return false;
		} else if(preISN09Set.contains(generic)) {
		    return true;
		}
		return false;
	}
		
	public static boolean isPreISN09U(String generic) {
		if(generic == null) {
			return false;
		} else if(preISN09USet.contains(generic)) {
		    return true;
		}
		return false;
	}

	public static boolean isPreISN10(String generic) {
		if(generic == null) {
			return false;
		} else if(preISN10Set.contains(generic)) {
		    return true;
		}
		return false;
	}

	/**
	 * Membership here does not depend on the preX sets; IR20 and ISN09FF are international but
	 * appear in no preX set.
	 */
	public static boolean isInternationalGeneric(String generic) {
		if(generic == null) {
			return false;
		} else if(internationalSet.contains(generic)) {
		    return true;
		}
		return false;
	}
	
	/**
	 * "CVM11" and "SN10" count as before CVM12 but "CVM12" does not; isPreCVM13 does include it.
	 */
	public static boolean isPreCVM12(String generic) {
		if(generic == null) {
			return false;
		} else if(preCVM12Set.contains(generic)) {
		    return true;
		}
		return false;
	}

	public static boolean isPreICVM12(String generic) {
		if(generic == null) {
			return false;
		} else if(preICVM12Set.contains(generic)) {
		    return true;
		}
		return false;
	}
		
	public static boolean isPreCVM13(String generic) {
		if(generic == null) {
			return false;
		} else if(preCVM13Set.contains(generic)) {
		    return true;
		}
		return false;
	}
	
	public static boolean isPreICVM13(String generic) {
		if(generic == null) {
			return false;
		} else if(preICVM13Set.contains(generic)) {
		    return true;
		}
		return false;
	}

	public static boolean isPreCVM14(String generic) {
		if(generic == null) {
			return false;
		} else if(preCVM14Set.contains(generic)) {
		    return true;
		}
		return false;
	}	
	
	/**
	 * Every domestic name up to and including CVM17 counts, so "CVM17" gives true and "R18" gives
	 * false; isPreR19 adds R18.
	 */
	public static boolean isPreR18(String generic) {
		if(generic == null) {
			return false;
		} else if(preR18Set.contains(generic)) {
		    return true;
		}
		return false;
	}
    
    public static boolean isPreR19( String generic ){
        if( generic == null ){
            return false;
        }
        else if( preR19Set.contains(generic)){
            return true;
        }
        return false;
    }

    /**
     * Gives true for CVM14, CVM15, CVM16 and every older domestic name, and false for CVM17.
     */
    public static boolean isPreCVM17(String generic) {
		if(generic == null) {
			return false;
		} else if(preCVM17Set.contains(generic)) {
		    return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the generic is older than ICVM14.
	 */
	public static boolean isPreICVM14(String generic) {
		if(generic == null) {
			return false;
		} else if(preICVM14Set.contains(generic)) {
		    return true;
		}
		return false;		
	}
	
	  /**
	   * Returns the SIP_DATA feature member
	  */
	  public FeatureMember getSIPFeature(Station st){
	      // Searches by feature code alone, with no key number, unlike the key 1 lookups elsewhere
	      // in this class.
	      return st.findFeatureMember("SIP_DATA");
	  }
	  /**
	   * Returns the domain of the SIP URI, or an empty string if there is no SIP_DATA feature
	  */
	  public String getSIPDomainName(Station st){
	      // The domain comes from StringUtil.getDomain applied to the SIP_URI property; a station
	      // without SIP_DATA gives "" rather than null.
	      FeatureMember ft = st.findFeatureMember("SIP_DATA");
	      if (ft != null ) {
	          String sipURI = ft.getPropertyValue("SIP_URI");
	          return StringUtil.getDomain(sipURI);
	      }
	      else
	          return "";
	  }
	  
	  public Filter getActivatableFeatureFilter() {
	  	
		// A new BySwitchVersionFilter is built on each call, so callers share no filter object.
		Filter filter=new BySwitchVersionFilter();
		return filter;
	}

	
}
