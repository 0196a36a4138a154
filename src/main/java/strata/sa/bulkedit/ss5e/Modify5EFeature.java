/*
 * Performs the bulk feature modification for 5ESS stations, but diverts to a follow-up step when a
 * station's BRCS feature group or cluster feature group holds the feature code. operate records
 * those findings in two flags and collects the stations it did modify. next and finish then pass
 * that list to a BFG step or a cluster step, or else return the base class's step. refresh resets
 * this shared state between runs.
 */
package strata.sa.bulkedit.ss5e;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.StationAction;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.sa.bulkedit.ModifyFeature;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Updates the properties for a member or group of members to which the parameters included within a single feature member of a feature reference have been
 * assigned.
 * 
 */
public class Modify5EFeature extends ModifyFeature
{
	/**
	 * Holds the stations the base operation ran on, each only once. The list object itself is
	 * passed to the follow-up step, so refresh assigns a new list instead of clearing this one.
	 */
	private List appliedStations = new ArrayList();
	private boolean bfgPresent = false;
	private boolean clusterPresent = false;
	
	public Modify5EFeature(Wizard _wizard)
	{
		
		super(_wizard);
	}
	

	/**
	 * @Override to use a BFG wizard when necessary.
	 */
	protected void operate(StationAction stAction, int keyNumber, FeatureMemberWrapper ftMember)
	{
		BRCSFeatureGroup bfg = stAction.getBRCSFeatureGroup();
		ClusterFeatureGroup cluster = stAction.getClusterFeatureGroup();
		// Once set, either flag stays true until refresh, so every later call returns early
		// without modifying.
		if (bfg != null && bfg.contains(ftMember.getFeatureCode()))
			bfgPresent = true;
		if (cluster != null && cluster.contains(ftMember.getFeatureCode()))
			clusterPresent = true;
		
		if (bfgPresent || clusterPresent)
		{
			return;
		}
		super.operate(stAction, keyNumber, ftMember);
		if (!appliedStations.contains(stAction))
			appliedStations.add(stAction);
			
	}

	public Step next() {
		// The base next() always runs, but its step is used only when neither flag is set. When
		// both flags are set, the BFG step wins. finish makes the same choice.
		Step completeStep = super.next();
		if (bfgPresent || clusterPresent)
		{
			if (bfgPresent)
			{
				Modify5EFeatureBFG mFtBFG = new Modify5EFeatureBFG(getWizard());
				mFtBFG.setAppliedStations(appliedStations);
				return mFtBFG;
			}
			else
			{
				Modify5EFeatureCluster mFtCluster = new Modify5EFeatureCluster(getWizard());
				mFtCluster.setAppliedStations(appliedStations);
				return mFtCluster;
			}
		}
		else
		{
			return completeStep;
		}
	}
	
	
	public Step finish() {
		Step completeStep = super.finish();
		if (bfgPresent || clusterPresent)
		{
			if (bfgPresent)
			{
				Modify5EFeatureBFG mFtBFG = new Modify5EFeatureBFG(getWizard());
				mFtBFG.setAppliedStations(appliedStations);
				return mFtBFG;
			}
			else
			{
				Modify5EFeatureCluster mFtCluster = new Modify5EFeatureCluster(getWizard());
				mFtCluster.setAppliedStations(appliedStations);
				return mFtCluster;
			}
		}
		else
		{
			return completeStep;
		}
	}

	@Override
	public void refresh()
	{
	  bfgPresent = false;
	  clusterPresent = false;
	  appliedStations = new ArrayList();
	}


  
  
}
