package strata.sa.bulkedit.ss5e;

import java.util.ArrayList;
import java.util.List;

import strata.sa.bulkedit.BulkEditStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Deactivate5EFeatureBFG is a step that can be used to indicate that
 * the user needs to manually deactivate a feature and to remove custom
 * dial tone treatment that were applied to a station as a part of
 * a Bulk BRCS Feature Group Change.
 */

public class Deactivate5EFeatureBFG extends BulkEditStep{
  
  private List appliedStations;
  
  /**
   * Creates a new instance of Deactivate5EFeatureBFG
   *
   * @param wizard A wizard object
   */
  public Deactivate5EFeatureBFG(Wizard wizard) {
    super(wizard);
  }
  
  /**
   * Only moves forward: back and finish return null.
   */
  public Step next() {
    return getFunctionComplete();
  }

  public Step back() {
    return null;
  }

  public Step finish() {
    return null;
  }
  
  public void setAppliedStations(List stActions) {
    this.appliedStations = stActions;
  }
  
  /**
   * Never returns null, so callers can take the size directly.
   */
  public List getAppliedStations() {
    if(appliedStations != null) 
      return appliedStations;
    else
      return new ArrayList();
  }
  
  /**
   * After a refresh the station count reads as zero.
   */
  public void refresh() {
    appliedStations = null;
  }
}
