/*
 * Feature command for the 5ESS that keeps its action in a public field, which SS5ECommandSort
 * reads to order feature commands.
 */
package strata.pswitch.ss5e;

import strata.common.bo.Action;
import strata.common.bo.FeatureMember;

/**
  * Responsible for processing station level features for the 5ESS.
  */

public class SS5EFeatureCommand extends SS5ECommand
{ 
  //Constructor
	public SS5EFeatureCommand(SS5EBaseForm bfo, FeatureMember feature, Action action, String eventID, String eventDescription)
	{
		super(bfo, feature, action, eventID, eventDescription);
		// Stored again here so subclasses and the sorter can cast it to FeatureAction.
		this.action = action;

	}

  public Action action;
	
  public String toString()
  {
		return "SS5EFeatureCommand: " + action + ", " + commandString;
	}

}
