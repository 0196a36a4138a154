/*
 * Assembles one chg command that moves a station onto or off a cluster feature group, then adds
 * each changed feature whose values differ from the cluster's, closed by chg!. The set category
 * picks the form and its list names. ANALOG uses 1v8 with fl.feature and delfeat.feature, and ISDN
 * and CUSTOM_ISDN use 23v8 with fl.f and delfeat.f. Any other category uses 1v11, which adds to
 * featlist.feature with lnew and removes from it with lout. The whole command is built in the
 * constructor.
 */
package strata.pswitch.ss5e;

import java.util.Iterator;

import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.pswitch.Feature;

public class FormCluster extends SS5EBaseForm {

   private StringBuffer command = new StringBuffer();
	private boolean isAnalog = true;
	private boolean isISDN = true;    
	private String tnType = "C";
	
   public FormCluster(StationAction action) {
   	super(action, "Cluster ft group");

		if (action.getSetCategory().equals("ANALOG")) {
			form = "1v8";
			isAnalog = true;
			isISDN = false;
		} else if (action.getSetCategory().equals("ISDN") ||
					action.getSetCategory().equals("CUSTOM_ISDN")) {
			form = "23v8";
			isAnalog = false;
			isISDN = true;
		} else {
			form = "1v11";
			isAnalog = false;
			isISDN = false;
		}

		command.append(this.getFirstPart("chg"));

		// Example for an analog station with TN 100, new cluster C2, previous cluster C1 and no
		// cluster features:
		// form="1v8"&"chg",tn="100",lnew="fl.feature"&"C2",lnew="delfeat.feature"&"C1",chg!.
		if (this.clusterName != null) {
			if (this.isAnalog) {
				command.append("lnew=\"fl.feature\"&\"" + clusterName + "\",");
			} else if(this.isISDN) {
				command.append("lnew=\"fl.f\"&\"" + clusterName + "\",");
			} else {
				command.append("lnew=\"featlist.feature\"&\"" + clusterName + "\",");
			}
			// if there was another cluster cg, then delete it...
			String oldCluster = 
				action.getClusterFeatureGroupName(0);
			// An old name that is null or empty means there is no previous cluster, so nothing is
			// removed.
			if (oldCluster != null && ! oldCluster.equals("")) {
				if (this.isAnalog) {
					command.append("lnew=\"delfeat.feature\"&\"" + oldCluster + "\",");
				} else if(this.isISDN) {
					command.append("lnew=\"delfeat.f\"&\"" + oldCluster + "\",");
				} else {
					command.append("lout=\"featlist.feature\"&\"" + oldCluster + "\",");
				}
			}
		} else {
			// only cluster cg removed
			String originalCluster = 
				action.getClusterFeatureGroupName(0);
			// With no new cluster name, the old cluster at index 0 is removed without a null or
			// empty check.
			if (this.isAnalog) {
				command.append("lnew=\"delfeat.feature\"&\"" + originalCluster + "\",");
			} else if (this.isISDN) {
				command.append("lnew=\"delfeat.f\"&\"" + originalCluster + "\",");
			} else {
				command.append("lout=\"featlist.feature\"&\"" + originalCluster + "\",");
			}
		} 
						
      // When the cluster object is null, no per-feature settings are added, and the command is
      // just the header and list changes.
      if (this.cluster == null) {
         command.append("chg!");
      } else {

         FeatureAction fa;
         FeatureMember fm;
         ClusterFeatureMember clusterFtMem;
         Iterator i1 = action.getFeatureActions().iterator();
         while (i1.hasNext()) {
            fa = (FeatureAction)i1.next();
            if (!fa.isKeep() && !fa.isConfigGroup()) {
               fm = fa.getTargetFeatureMember();
        	
               clusterFtMem = this.cluster.getFeatureMember(fa.getFeatureCode());
					// Without a clusterFtMem the feature is not set here; with one,
					// it is only set when its values differ from the group's.
               if ((clusterFtMem != null) && 
                  !ClusterFeatureGroup.propertyValuesMatch(fm, clusterFtMem)) {
						Feature ft = fm.getFeature();
                  SS5EBaseForm bfo = ft.getCompletedForm(
									fm,
									fa.getActionTypeCode());
                  // As with FormBFG, each feature form adds only its settings, without its own
                  // header or closing text, so they share this command's header and single chg!.
                  command.append(bfo.getClusterFeatureCommandPart());
               }
            }
         }
         command.append("chg!");
      }
   }
   
   public String getCommand() {
   	return command.toString();
   }

	/** 
	 * Gets the command here.
	 */
	protected String getFirstPart(String action) {
		StringBuffer sb = new StringBuffer();

		sb.append("form=\"");
		sb.append(this.form);
		sb.append("\"&\"");
		sb.append(action);
		sb.append("\",");
		if (this.isAnalog) {
			sb.append("tn=\"");
			sb.append(this.tn);
			sb.append("\",");
		} else if(this.isISDN) {
			sb.append("set=\"dsltn.tntype\"&\"");
			sb.append(this.tnType);
			sb.append("\",");
			sb.append("set=\"dsltn.tn\"&\"");
			sb.append(this.tn);
			sb.append("\",");
		} else {
		// Form 1v11
			sb.append("tn=\"");
			sb.append(this.tn);
			sb.append("\",");
		}

		return sb.toString();
	}

	protected String getDNCommand(String action) {
		// No command is needed because we are
		// only dealing with existing station.
		return "";
	}

}
