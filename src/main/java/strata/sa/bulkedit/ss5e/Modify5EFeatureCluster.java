/*
 * Follow-up step for features found in a cluster feature group. It holds the stations already
 * modified and goes straight to the function-complete step, with no back or finish.
 */
package strata.sa.bulkedit.ss5e;

import java.util.ArrayList;
import java.util.List;

import strata.sa.bulkedit.BulkEditStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class Modify5EFeatureCluster extends BulkEditStep {

  private List appliedStations;
  
  public Modify5EFeatureCluster(Wizard wizard) {
    super(wizard);
  }

  public Step next()
  {
	  return getFunctionComplete();
  }
  
  public Step back()
  {   
    return null;
  }
  
  public Step finish()
  {   
    return null;
  }
  
  public void setAppliedStations(List stActions)
  {
	  appliedStations = stActions;
  }
  
  public List getAppliedStations()
  {
	  // A list that was never set or was refreshed reads as empty, so callers can take its size
	  // without a null check.
	  if (appliedStations != null)
		  return appliedStations;
	  else
		  return new ArrayList();
  }

  @Override
  public void refresh() {
	  appliedStations = null;
  }


}
