/*
 * Builds DRIC switch messages and decides which DRIC properties are required. The form class
 * depends on whether the station is multi-button, and DRIC properties are copied onto it; modify
 * and delete reuse the activate form.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;

/**
 * DRIC Feature
 */
public class DRIC
    extends SimpleFeature {

  static final long serialVersionUID = -7064772014448322480L;

  public SS5EBaseForm getActivateMessage(FeatureMember featureMember, int actionType) {
    SS5EBaseForm form = null;

    if (featureMember.getStation().isMultiButton()) {
      form = new Form23v8(featureMember);
    }
    else {
      form = new Form1v8(featureMember);
    }
    // Copies the member's DRIC properties onto the form, whichever form class was chosen.
    form.setDRICFeatureProperties(featureMember);

    return form;
  }

  public SS5EBaseForm getModifyMessage(FeatureMember featureMember, int actionType) {
    // Modify and delete produce the same form as activate.
    return getActivateMessage(featureMember, actionType);
  }

  public SS5EBaseForm getDeleteMessage(FeatureMember featureMember, int actionType) {
    return getActivateMessage(featureMember, actionType);
  }

  /**
   * Only DRING is required. For stations whose OE code starts with "N" or "D",
   * the property default value is set to "E".
   */
  @Override
  public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {

        // Without a station, no property is required.
        if(instance.getStation() == null) {
                return false;
        }

    // For OE codes starting with "N" or "D", every property definition passed in gets default "E",
    // not only DRING. A failure to set it is ignored.
    if (instance.getStation().getOECode().startsWith("N") ||
        instance.getStation().getOECode().startsWith("D")) {

      try {
        propertyDef.setDefaultValue("E");
      }
      catch (Exception e) {}
    }

    if (propertyDef.getName().equals("DRING")) {
      return true;
    }

    return false;
  }
}
