/*
 * Assembles one chg command that applies a station's BRCS feature group. It holds the header for
 * form 1v8 or 23v8, the set or remove part for the group name, and each changed feature whose
 * values differ from the group's, closed by chg!. The whole command is built in the constructor,
 * and getCommand only returns it.
 */
package strata.pswitch.ss5e;

import java.util.Iterator;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.pswitch.Feature;

public class FormBFG extends SS5EBaseForm {

	
	private StringBuffer command = new StringBuffer();
	private boolean isAnalog = true;
	private String tnType = "C";
	
   public FormBFG(StationAction action) {
   	super(action, "BRCS ft group");

		// Any set category other than ANALOG is treated as the ISDN form 23v8, whose header names
		// the TN through dsltn.tntype and dsltn.tn.
		if (action.getSetCategory().equals("ANALOG")) {
			form = "1v8";
			isAnalog = true;
		} else {
			form = "23v8";
			isAnalog = false;
		}

		command.append(this.getFirstPart("chg"));

		if (this.bfgName != null) {
			command.append(this.getSetBFGCommandPart());
		} else {
			command.append(this.getRemoveBFGCommandPart());
		}

      if (this.bfg == null) {
         command.append("chg!");
      } else {

         FeatureAction fa;
         FeatureMember fm;
         BFGFeatureMember bfgFtMem;
         Iterator i1 = action.getFeatureActions().iterator();
         while (i1.hasNext()) {
            fa = (FeatureAction)i1.next();
            // Kept features and config-group actions add nothing to the command.
            if (!fa.isKeep() && !fa.isConfigGroup()) {
               fm = fa.getTargetFeatureMember();

               bfgFtMem = this.bfg.getFeatureMember(fa.getFeatureCode());
					// Without a bfgFtMem the feature is not set here; with one,
					// it is only set when its values differ from the group's.
               if ((bfgFtMem != null) &&
                  !BRCSFeatureGroup.propertyValuesMatch(fm, bfgFtMem)) {
						Feature ft = fm.getFeature();
                  SS5EBaseForm bfo = ft.getCompletedForm(
									fm,
									fa.getActionTypeCode());
                  // Each feature form yields only its feature settings. For Form23v8 this drops
                  // the three leading header pieces (form, tntype, tn) and the text after the last
                  // comma, so each piece fits inside this one header and single chg!.
                  command.append(bfo.getBFGFeatureCommandPart());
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
		} else {
			sb.append("set=\"dsltn.tntype\"&\"");
			sb.append(this.tnType);
			sb.append("\",");
			sb.append("set=\"dsltn.tn\"&\"");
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
