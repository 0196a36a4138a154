package strata.sa.bulkedit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.util.Property;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Applies the chosen feature's prompt values to matching keys on every selected station.
 */
public class ModifyFeature extends FeatureOperation {
  
  public ModifyFeature(Wizard wizard) {
    super(wizard);
  }

  protected void operate(StationAction stAction, int keyNumber, FeatureMemberWrapper ftMember) {
    stAction.modify(keyNumber, 
                    ftMember.getFeatureCode(),
                    BulkEditUtil.getPrompts(ftMember));
  } // end of operate


  public Collection getFeatureList() {
    // stations to modify on this feature need to have the "modify"
    // operation allowed on them and the feature needs to have prompts.
    Collection featsModAllowed = BulkEditUtil.getFeaturesOnStations(getStationActions(), "MODIFY");
    Collection featsToReturn = BulkEditUtil.getFeaturesOnStationsWithPrompts(getStationActions());
    featsToReturn.retainAll(featsModAllowed);
    return featsToReturn;
  } // end of getFeatureList

  
  /**
   * Returns null when no feature member has been chosen. Validation is suspended on each station
   * while its keys are changed, then re-enabled and run once per station.
   */
  protected Step completeOperation() {
    if(getFtMember() == null)
      return null;
    
    List promptsBeingModified = getPromptsBeingModified();    
    
    List stActions = getStationActions();
    for(int i = 0; i < stActions.size(); i++) {
      StationAction stAction = (StationAction)stActions.get(i);
      stAction.setSuspendValidation(true);
      // The "wherever" option covers every key holding the feature. Otherwise only the chosen key
      // numbers are used.
      if(getWherever()) {
        // this complicated looking loop finds all features on this
        // station and checks to see if they have one of the prompts
        // being modified.  Those which do will be modified
        Iterator iter = stAction.findKeys(getFtMember().getFeatureCode()).iterator();
        while(iter.hasNext()) {
          Key key = (Key)iter.next();
          FeatureMember fm = stAction.findFeatureMember(key.keyNumber, getFtMember().getFeatureCode());
          // see if this set of prompts contains any of our prompts
          Iterator j = promptsBeingModified.iterator();
          while(j.hasNext()) {
            String prompt = (String)j.next();
            Property prop = fm.getProperty(prompt);
            if(prop == null)
              continue;
            // if we're here, then we found one that matches, so do stuff
            operate(stAction, key.getNumber(), getFtMember());
          } // end of going over prompts being modded
        } // end of going over each feature
      }
      else { // not the ALL option
        Iterator iter = getKeysToOperate().iterator();
        while(iter.hasNext()) {
          Integer key = (Integer)iter.next();
          FeatureMember fm = stAction.findFeatureMember(key.intValue(), getFtMember().getFeatureCode());
          // A chosen key may not carry this feature on this station; such keys are skipped.
          if(fm == null)
            continue;
          // see if this set of prompts contains any of our prompts
          Iterator j = promptsBeingModified.iterator();
          while(j.hasNext()) {
            String prompt = (String)j.next();
            Property prop = fm.getProperty(prompt);
            if(prop == null)
              continue;
            // if we're here, then we found one that matches, so do stuff
            operate(stAction, key, getFtMember());
          } // end of going over prompts being modded
        } // end of going over each feature/key
      } // end of not doing ALL stuff
      // turn validation back on
      stAction.setSuspendValidation(false);
      // and validate everything
      stAction.validate();
    } // end of going over all stations
    return getFunctionComplete();
  } // end of completeOperation


  // uses the BulkEditUtil.getPrompts() method.  That method returns a
  // list of NAME=VALUE strings.  This method uses those to get a list
  // of strings of only the prompt names
  private List getPromptsBeingModified() {
    String[] nvPrompts = BulkEditUtil.getPrompts(getFtMember());
    ArrayList prompts = new ArrayList();
    for(int j = 0; j < nvPrompts.length; j++) {
      String nvPair = nvPrompts[j];
      // Keeps the text before the first "=", so "VOLUME=5" gives "VOLUME". A string with no "="
      // makes indexOf return -1, and substring then throws.
      String prompt = nvPair.substring(0, nvPair.indexOf("="));
      prompts.add(prompt);
    } // end of making list of prompts
    
    return prompts;
  } // end of getPromptsBeingModified
  
} // end of ModifyFeature
