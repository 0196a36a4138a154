/*
 * Builds C15 provisioning request documents that add or delete one line option for a feature
 * member, and validates the member before that. getSwitchMessageObject routes by action type code
 * to the activate, modify or delete builders. Each builder picks the MADN form when the member's
 * key also holds a MADN member, and the plain station form otherwise. Feature codes that are not
 * LineOption values get an empty Object instead of a document. The validation side requires every
 * property to be non-empty, runs the shared rules, and checks the DN's inventory, its owner and
 * any conflicting uses.
 */
package strata.pswitch.c15.feature;

import java.util.Iterator;

import request.cs1500.nortel.com.AddOptionType;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.DeleteOptionType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.LineOption;
import request.cs1500.nortel.com.MADNAddOptionType;
import request.cs1500.nortel.com.MADNDeleteOptionType;
import request.cs1500.nortel.com.MADNEquipmentLocType;
import request.cs1500.nortel.com.MADNLineOption;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.Feature;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.c15.C15;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class SimpleFeature extends Feature {

  public static String CMD_SEPARATOR = ";";
  public static String FAIL_MESSAGE = "Fail the command: ";
  

  public SimpleFeature() {
  }

  /**
   * A document is built only when the feature code parses as a LineOption value; any other code
   * yields a bare Object with no content.
   */
  protected Object getActivateMessage(FeatureMember instance) {
    if (isLineOption(instance.getFeatureCode())) {
      return getActivateLineOptionMessage(instance);
    }
    return new Object();
  }

  /**
   * Modify sends the same add-option request as activate, so re-sending an option the switch
   * already has is expected here.
   */
  protected Object getModifyMessage(FeatureMember instance) {
    return getActivateMessage(instance);
  }

  /**
   * Mirrors getActivateMessage, building a delete-option document for line options and a bare
   * Object for any other code.
   */
  protected Object getDeleteMessage(FeatureMember instance) {
    if (isLineOption(instance.getFeatureCode())) {
      return getDeleteLineOptionMessage(instance);
    }
    return new Object();
  }

  @Override
  public Object getSwitchMessageObject(FeatureMember instance, int actionType) {
    switch (actionType) {
    // Action type codes map as 0 activate, 1 modify, 2 delete; any other code falls through to the
    // null string message.
    case 0:
      return getActivateMessage(instance);
    case 1:
      return getModifyMessage(instance);
    case 2:
      /* handle removing SL when deactivating a station */
      if (instance.getKeyNumber() == 0 || !isStationDeactivate(instance)) {

        // Reached for key 0, or for any key when the station is not being deactivated; key 2
        // during a station deactivate skips this and gets the null message.
        return getDeleteMessage(instance);

      }
    }
    // Returned both for unknown action codes and for deletes skipped because the station is being
    // deactivated.
    return StringSwitchMessage.getNullStringSwitchMessage();
  }

  @Override
  public boolean propertyIsRequired(PropertyDef propertyDef,
      FeatureMember instance) {
    // Every property counts as required, whatever its definition says.
    return true;
  }

  @Override
  public void checkRequiredProperties(FeatureMember instance)
      throws RuleViolationException {
    int actionType;
    try {
      actionType = instance.getAction().getActionTypeCode();
    } catch (NullPointerException npe) {
      // A missing action (NullPointerException anywhere in the lookup) is treated as code 3, which
      // skips the check just as delete (2) does.
      actionType = 3;
    }
    if (actionType != 2 && actionType != 3) {
      Iterator iter = instance.getProperties().iterator();
      while (iter.hasNext()) {
        Property p = (Property) iter.next();
        // Only exact empty-string values fail; the first one found stops the loop with VLD_REQPRP
        // naming that property and the feature code.
        if (p.valueEquals("")) {
          FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
              new String[] { p.getName(), instance.getFeatureCode() });

          throw new RuleViolationException(msg);
        }
      }
    }
  }

  @Override
  public String getDirectoryNumber(FeatureMember instance) {
    // Returns the raw DN property value, or null when the member has no DN property.
    Property dnProperty = instance.getProperty("DN");
    if (dnProperty != null) {
      return dnProperty.getValue();
    } else {
      return null;
    }
  }

  /**
   * Maps the station's OE through the C15 switch type's OE code; a missing C15 switch type or
   * station would throw NullPointerException here.
   */
  public String getC15OE(FeatureMember fm) {
    return SwitchTypeManager.getSwitchType("C15").getOECode(
        fm.getStation().getOE());
  }


  /**
   * Determines if the station associated with the feature member's action is
   * being deactivated
   * 
   * @param fm
   * 
   * @return true if Action associated with the station is Deactivate
   */
  public boolean isStationDeactivate(FeatureMember fm) {
    // Needs a non-null action and station action; a null at either step throws
    // NullPointerException.
    return fm.getAction().getStationAction().isDeactivate();
  }

  @Override
  public void executeCommonRules(FeatureMember instance)
      throws RuleViolationException {
    // The four rules run in this order, and an exception from one stops the later ones.
    if (isSupported() && !instance.getOrder().isSwitchSynchOrder()) {
      PropertyTypeManager.getRule(new Integer(4), "OPT_OPT_RULE").execute(
          instance);
      PropertyTypeManager.getRule(new Integer(4), "LCC_COMPATIBLES").execute(
          instance);
      PropertyTypeManager.getRule(new Integer(4), "DN_DEL_KEY_ONE").execute(
          instance);
      PropertyTypeManager.getRule(new Integer(4), "FEATURE_LIMIT_RULE").execute(
          instance);
    } else {
      // The else branch is also reached by supported features on switch-synch orders, but the
      // third condition is then false, so only unsupported features on other orders can be
      // rejected, and only if the station is not deactivating and the action is not keep.
      if (!instance.getAction().getStationAction().isDeactivate()
          && !instance.getAction().isKeep()
          && !instance.getOrder().isSwitchSynchOrder()) {
        throwRuleViolation("VLD_UNSUPPORTED_FEAT",
            new String[] { instance.getFeatureCode() });
      }
    }
  }

  @Override
  public void establishActionDependencies(FeatureMember instance) {

  }

  private Object getDeleteLineOptionMessage(FeatureMember instance) {
    // A MADN member anywhere on the member's key selects the MADN delete form.
    if ((instance.findFeatureMember("MADN")) != null) {
      return getMADNDeleteLineOptionMessage(instance);
    }
    return getStationDeleteLineOptionMessage(instance);
  }

  private Object getStationDeleteLineOptionMessage(FeatureMember instance) {
    // Each call starts a fresh document and adds exactly one station provisioning request carrying
    // the delete.
    CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
    CS1500Type c15 = c15Doc.getCS1500();
    
    StationProvisioningRequestType stType = 
          c15.addNewStationProvisioningRequest();  
    
    DeleteOptionType delOption = stType.addNewDeleteStationOption();
    delOption.setDirectoryNumber(C15.getFormattedDN(instance));
    // This path is reached only after isLineOption confirmed the code parses as a LineOption.
    delOption.addLineOption(LineOption.Enum.forString(instance.getFeatureCode()));
    
    return c15Doc;
  }

  private Object getMADNDeleteLineOptionMessage(FeatureMember instance) {
    CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
    CS1500Type c15 = c15Doc.getCS1500();
    
    StationProvisioningRequestType stType = 
          c15.addNewStationProvisioningRequest();
    
    MADNDeleteOptionType madnDelOption = stType.addNewDeleteMADNStationOption();
    madnDelOption.setDirectoryNumber(C15.getFormattedDN(instance));
    
    String[] parts = instance.getStation().getOECode().split(" ");
    String gateway = parts[0];
    String gatewayLine = parts[1];
    
    MADNEquipmentLocType stnloc = madnDelOption.addNewStationLocation();
    GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
    locType.setGatewayNum(NumberUtil.getInt(gateway));
    locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
    
    madnDelOption.addLineOption(MADNLineOption.Enum.forString(instance.getFeatureCode()));
    
    return c15Doc;
  }

  private Object getActivateLineOptionMessage(FeatureMember instance) {
    if ((instance.findFeatureMember("MADN")) != null) {
      return getMADNActivateLineOptionMessage(instance);
    }
    return getStationActivateLineOptionMessage(instance);
  }

  private Object getStationActivateLineOptionMessage(FeatureMember instance) {
    CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
    CS1500Type c15 = c15Doc.getCS1500();
    
    StationProvisioningRequestType stType = 
          c15.addNewStationProvisioningRequest();
    
    // Same layout as the delete builder, but with an add-station option.
    AddOptionType addOption = stType.addNewAddStationOption();
    addOption.setDirectoryNumber(C15.getFormattedDN(instance));
    addOption.addLineOption(LineOption.Enum.forString(instance.getFeatureCode()));
    
    return c15Doc;
  }

  private Object getMADNActivateLineOptionMessage(FeatureMember instance) {
    CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
    CS1500Type c15 = c15Doc.getCS1500();
    
    StationProvisioningRequestType stType = 
          c15.addNewStationProvisioningRequest();
    
    MADNAddOptionType madnAddOption = stType.addNewAddMADNStationOption();
    madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));
    
    // Same "gateway line" split as the MADN delete builder, with the same failure when the space
    // is absent.
    String[] parts = instance.getStation().getOECode().split(" ");
    String gateway = parts[0];
    String gatewayLine = parts[1];
    
    MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
    GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
    locType.setGatewayNum(NumberUtil.getInt(gateway));
    locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
    
    madnAddOption.addLineOption(MADNLineOption.Enum.forString(instance.getFeatureCode()));
    
    return c15Doc;
  }

  private boolean isLineOption(String featureCode) {
    // A code is a line option exactly when the LineOption enum recognises it.
    return LineOption.Enum.forString(featureCode) != null;
  }

  /**
   * Returns early for no order, switch-synch orders, an empty DN or a member being deactivated;
   * otherwise enforces inventory, customer ownership and conflict-free use.
   */
  protected void validateDN(FeatureMember fm) throws RuleViolationException {

    Order order = fm.getOrder();

    if (order == null) {
      return;
    }
    if (order.isSwitchSynchOrder()) {
      return;
    }

    String dnString = fm.getPropertyValue("DN");
    // Get rid of leading 0
    if (WSUtilities.displayLeadingZero()) {
      if (WSUtilities.hasLeadingZeroes(dnString))
        dnString = WSUtilities.stripLeadingZeroFromDN(dnString);
    }

    // The emptiness check comes after stripping, so it sees the stripped DN.
    if (dnString.length() == 0) {
      return;
    }

    if (fm.isBeingDeactivated()) {
      return;
    }

    // Get the DN status.
    DNStatus status = order.getDNStatus(dnString, fm.getPkSwitch());
    if (!status.isInInventory()) {
      Log.error("Uninventoried DN provisioned on a feature member.");
      // Logged before throwing so the error is recorded even if the violation is handled upstream.
      throwRuleViolation("VLD_DN_NOT_FOUND", new String[] { dnString });
    }

    // The DN must belong to the member's own customer, otherwise VLD_NO_OWN.
    assertTrue(status.getPKCustomer().equals(fm.getPkCustomer()),
        "VLD_NO_OWN", new String[] { dnString });

    // Interned so the == comparisons below against literals and other interned codes compare text.
    String featureCode = fm.getFeatureCode().intern();

    /*
     * A MADN member on the same key takes precedence as the feature code
     */
    Iterator iter = fm.getParentKey().getFeatureMembers().iterator();
    while (iter.hasNext()) {
      FeatureMember currentFM = (FeatureMember) iter.next();

      String currentFeatureCode = currentFM.getFeatureCode().intern();
      // The first MADN member on the parent key replaces the member's own code for all comparisons
      // below.
      if (currentFeatureCode == "MADN") {
        featureCode = currentFeatureCode;
        break;
      }

    }

    // Station UID and key number identify usages sitting on this member's own key.
    Integer stationUID = fm.getStation().getUID();
    int keyNumber = fm.getKeyNumber();
    Iterator usageIter = status.getUsages().iterator();
    while (usageIter.hasNext()) {
      DNUsage usage = (DNUsage) usageIter.next();
      String usageFeatureCode = usage.getFeatureCode().intern();

      // On the same station and key, a usage is skipped when codes match, or for a DN/MADN pair
      // when activating, e.g. activating DN on key 1 where MADN already uses key 1.
      if ((stationUID.equals(usage.getStationUID())
          && keyNumber == usage.getKeyNumber()
          && (featureCode == usageFeatureCode))
          || (stationUID.equals(usage.getStationUID())
              && keyNumber == usage.getKeyNumber()
              && featureCode == "DN" && fm.getAction().isActivate() && usageFeatureCode == "MADN")
          || (stationUID.equals(usage.getStationUID())
              && keyNumber == usage.getKeyNumber()
              && featureCode == "MADN"
              && fm.getAction().isActivate() && usageFeatureCode == "DN")) {

        /*
         * It's common for features to reference the DN utilized by the feature
         * at the same key on the same station. This is not considered a
         * conflict.
         */

        continue;
      }

      // A different feature code, or a DN feature, is a conflict.
      boolean conflict = featureCode != usageFeatureCode
          || (featureCode == "DN");

      // A usage that reaches here conflicts when its code differs or the code is DN. Two non-DN
      // members sharing the same code are allowed. Persistent usages report their station, key and
      // feature, and usages from this order report the DN.
      if (usage.isPersistent()) {

        assertFalse(conflict, "VLD_DN_CONFLICT", new String[] {
            String.valueOf(usage.getStationUID()),
            String.valueOf(usage.getKeyNumber()), usageFeatureCode });
      } else {
        assertFalse(conflict, "VLD_DN_IN_ORDER", new String[] { dnString });
      }
    }
  }

}
