/*
 * Picks the switch message form for the DID feature by station type. Multi-button stations get
 * Form23v8 and all others Form1v8, the same for activate, modify and delete.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;

/**
 * DID feature
 *
 */
public class DID extends SimpleFeature {

  static final long serialVersionUID = -4900361745244761627L;

  /**
   * Keeps the form built by the latest call on this instance; each call replaces it.
   */
  private SS5EBaseForm form;

  /**
   * @see strata.common.bo.Feature#getActivateMessage(FeatureMember, int)
   */
  public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
    if (instance.getStation().isMultiButton()) {
      form = new Form23v8(instance);
    } else {
      form = new Form1v8(instance);
    }
    return form;
  }

  /**
   * @see strata.common.bo.Feature#getModifyMessage(FeatureMember, int)
   */
  public SS5EBaseForm getModifyMessage(FeatureMember instance, int actionType) {
    if (instance.getStation().isMultiButton()) {
      form = new Form23v8(instance);
    } else {
      form = new Form1v8(instance);
    }
    return form;
  }

  /**
   * @see strata.common.bo.Feature#getDeleteMessage(FeatureMember, int)
   */
  public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
    if (instance.getStation().isMultiButton()) {
      form = new Form23v8(instance);
    } else {
      form = new Form1v8(instance);
    }
    return form;
  }
}
