package strata.sa.bulkedit.ss5e;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.StationAction;
import strata.sa.bulkedit.DeactivateFeature;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Deactivate5EFeature is a 5ESS specific Wizard that can be used to deactivate
 * a feature and to remove custom dial tone treatment.
 */
public class Deactivate5EFeature extends DeactivateFeature{
  
  /**
   * Stations where the base deactivation ran, each kept once.
   */
  private List appliedStations = new ArrayList();
  private boolean bfgPresent = false; 
  private boolean clusterPresent = false;
  
  /**
   * Creates a new instance of Deactivate5EFeature
   * 
   * @param wizard The wizard object
   */
  public Deactivate5EFeature(Wizard wizard) {
    super(wizard);    
  }  
  
  /**
   * The BRCS group check takes precedence over the cluster check. A matching feature only raises its
   * flag, and a feature matching neither runs the base operate once.
   */
  protected void operate(StationAction stAction, int keyNumber,
                         FeatureMemberWrapper ftMember){
    BRCSFeatureGroup bfg = stAction.getBRCSFeatureGroup();
    ClusterFeatureGroup cluster = stAction.getClusterFeatureGroup();
    if(bfg != null && bfg.contains(ftMember.getFeatureCode())) {
      //If bfg is present for the station, then it will be 
      //operated by a different wizardLeg
      bfgPresent = true;
    }
    else if(cluster != null && cluster.contains(ftMember.getFeatureCode())) {
      clusterPresent = true;
    }
    else {
      super.operate(stAction, keyNumber, ftMember);
      if(!appliedStations.contains(stAction))
        appliedStations.add(stAction);
    }
  }
  
  public Step next() {
    // The base step is always run for its effect. A BRCS group takes precedence over a cluster,
    // and the follow-up step receives this same station list.
    Step completeStep = super.next();
    if(!bfgPresent && !clusterPresent)
      return completeStep;
    if(bfgPresent) {
      Deactivate5EFeatureBFG dFtBFG = new Deactivate5EFeatureBFG(getWizard());
      dFtBFG.setAppliedStations(appliedStations);
      return dFtBFG;
    }
    else {
      Deactivate5EFeatureCluster dFtCluster = new Deactivate5EFeatureCluster(getWizard());
      dFtCluster.setAppliedStations(appliedStations);
      return dFtCluster;
    }
  }  
  
  public Step finish() {
    Step completeStep = super.finish();
    if(!bfgPresent && !clusterPresent)
      return completeStep;
    if(bfgPresent) {
      Deactivate5EFeatureBFG dFtBFG = new Deactivate5EFeatureBFG(getWizard());
      dFtBFG.setAppliedStations(appliedStations);
      return dFtBFG;
    }
    else {
      Deactivate5EFeatureCluster dFtCluster = new Deactivate5EFeatureCluster(getWizard());
      dFtCluster.setAppliedStations(appliedStations);
      return dFtCluster;
    }
  }
  
  /**
   * Starts a new list rather than clearing it, so a follow-up step keeps the list it was given.
   */
  public void refresh() {
    bfgPresent = false;
    clusterPresent = false;
    appliedStations = new ArrayList();
  }
}
