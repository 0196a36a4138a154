/*
 * Static helpers used by bulk-edit tests. One group builds arrays of "NAME=value" prompt strings
 * for several switch and line types. Another finds a wizard step inside a FunctionList by name and
 * configures AddFeature, ModifyFeature or DeactivateFeature steps with a FeatureMemberWrapper
 * built from prompts. That wrapper has every do-we-care flag set to true. Callers then drive each
 * returned step themselves.
 */
package strata.sa.bulkedit;

import java.util.List;
import java.util.Set;

import strata.common.service.log.Log;
import strata.util.PropertyTypeException;

/**
 * BulkEditUtilTest
 */
public class BulkEditUtilTest {

  /**
   * getSS5EAnalogDNPrompts
   */
  public static String[] getSS5EAnalogDNPrompts(String tn, String rax,
      String lcc, String ttc, String chngPty, String pic) {
    // The order of the entries is fixed by this array. A null argument becomes the text "null", so
    // tn = null yields "TN=null".
    String[] toReturn = { "TN=" + tn, "RAX=" + rax,
        "LCC=" + lcc, "TTC=" + ttc, "CHNG PTY=" + chngPty, "PIC=" + pic };

    return toReturn;
  }

  /**
   * getSS5EISDNDNPrompts
   */
  public static String[] getSS5EISDNDNPrompts(String primary, String tn,
      String termType, String maxBChl, String csv, String csvLimit,
      String cpnScrn, String display, String cktLcc, String cktRax,
      String cktSust, String caQty) {

    String[] toReturn = { "PRIMARY=" + primary,
        "TN=" + tn, "TERM TYPE=" + termType, "MAX B CHL=" + maxBChl,
        "CSV=" + csv, "CSV LIMIT=" + csvLimit, "CPNSCRN=" + cpnScrn,
        "DISPLAY=" + display, "CKT LCC=" + cktLcc, "CKT RAX=" + cktRax,
        "CKTSUST=" + cktSust, "CA QTY=" + caQty };

    return toReturn;
  }



  /**
   * getDMSDNPrompts
   */
  public static String[] getDMSDNPrompts(String dn, String custGroup,
      String subGroup, String ncos, String ringing, String lataName, String ltg) {

    String[] toReturn = { "DN=" + dn,
        "CUSTGRP=" + custGroup, "SUBGROUP=" + subGroup, "NCOS=" + ncos,
        "RINGING=" + ringing, "LATANAME=" + lataName, "LTG=" + ltg };

    return toReturn;
  }

  /**
   * getEWSDISDNDNPrompts
   */
  public static String[] getEWSDISDNDNPrompts(String primary, String dn,
      String lcc, String ct, String cat, String pic, String bcdn, String cxdn,
      String cxgrp, String frl, String chrg, String cstmgrp, String catcod) {

    String[] toReturn = { "PRIMARY=" + primary,
        "DN=" + dn, "LCC=" + lcc, "CT=" + ct, "CAT=" + cat, "PIC=" + pic,
        "BCDN=" + bcdn, "CXDN=" + cxdn, "CXGRP=" + cxgrp, "FRL=" + frl,
        "CHRG=" + chrg, "CSTMGRP=" + cstmgrp, "CATCOD=" + catcod };

    return toReturn;
  }


  /**
   * getEWSDAnalogDNPrompts
   */
  public static String[] getEWSDAnalogDNPrompts(String dn, String lcc,
      String ct, String cat, String pic, String cxdn, String cxgrp, String frl,
      String chrg, String catcod) {

    String[] toReturn = { "DN=" + dn,
        "LCC=" + lcc, "CT=" + ct, "CAT=" + cat, "PIC=" + pic, "CXDN=" + cxdn,
        "CXGRP=" + cxgrp, "FRL=" + frl, "CHRG=" + chrg, "CATCOD=" + catcod };

    return toReturn;
  }

  /**
   * getBulkEditStep
   */
  public static BulkEditStep getBulkEditStep(FunctionList fnList,
      String className) {

    // Linear scan that returns the first step whose getName equals className; it returns null when
    // nothing matches, so callers that cast the result fail only when they use it.
    List functions = fnList.getFunctionList();

    for (int i = 0; i < functions.size(); i++) {
      BulkEditStep step = (BulkEditStep) functions.get(i);

      if (step.getName().equals(className)) {

        return step;
      }
    }

    return null;
  }

  /**
   * createFeatureMemberWrapper
   */
  public static FeatureMemberWrapper createFeatureMemberWrapper(
      Integer pkSwitch, String featureCode, String[] prompts) {

    // The PropertyTypeException from setPropertyValues is logged and rethrown as an unchecked
    // IllegalArgumentException, so test code need not declare it.
    FeatureMemberWrapper ftMemWrapper = new FeatureMemberWrapper(pkSwitch,
        featureCode);

    try {
      ftMemWrapper.setPropertyValues(prompts);
    } catch (PropertyTypeException e) {
      Log.error(e);
      throw new IllegalArgumentException(e);
    }

    // Sets each entry of the do-we-care array to true, so a later BulkEditUtil.getPrompts(wrapper)
    // lists every prompt.
    Boolean[] doWeCare = ftMemWrapper.getDoWeCareList();
    for (int i = 0; i < doWeCare.length; i++) {
      doWeCare[i] = new Boolean(true);
    }
    return ftMemWrapper;
  }

  /**
   * getAddFeature
   */
  public static AddFeature getAddFeature(FunctionList fnList,
      Integer pkSwitch, String className, String featureCode, String[] prompts,
      Set keySet) {

    // Casts the step found by name; the keys come from the caller, for example the Set that
    // BulkEditUtil.formatSetOfKeys returns for "1-3", which is {1, 2, 3}.
    AddFeature addFeature = (AddFeature) getBulkEditStep(fnList, className);
    addFeature.setFeatureMember(createFeatureMemberWrapper(pkSwitch,
        featureCode, prompts));

    addFeature.setKeysToAdd(keySet);

    return addFeature;
  }

  /**
   * getModifyFeature
   */
  public static ModifyFeature getModifyFeature(FunctionList fnList,
      Integer pkSwitch, String className, String featureCode, String[] prompts) {

    ModifyFeature modifyFeature = (ModifyFeature) getBulkEditStep(fnList, className);

    modifyFeature.setFeatureMember(createFeatureMemberWrapper(pkSwitch,
        featureCode, prompts));
    return modifyFeature;
  }


  /**
   * getDeactivateFeature
   */
  public static DeactivateFeature getDeactivateFeature(FunctionList fnList,
      Integer pkSwitch, String className, String featureCode) {

    DeactivateFeature deactivateFeature = (DeactivateFeature) getBulkEditStep(
        fnList, className);

    // Deactivation passes null as the prompts, so the wrapper is built from the switch and feature
    // code alone.
    deactivateFeature.setFeatureMember(createFeatureMemberWrapper(pkSwitch,
        featureCode, null));

    return deactivateFeature;
  }

}
