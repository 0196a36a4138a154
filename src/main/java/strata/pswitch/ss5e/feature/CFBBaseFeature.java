/*
 * Base class for the CFB forwarding features. getForm chooses the form from station traits:
 * virtual stations get Form1v11And1v22, multi-button stations get Form23v8, and all others get
 * Form1v8And1v22. For non-virtual stations the forwarding prompts are then copied in. Activate and
 * modify messages use this form, while delete uses the SimpleFeature form. Subclasses replace
 * checkRequiredProperties with their own exemption lists.
 */
package strata.pswitch.ss5e.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.pswitch.ss5e.Form1v11And1v22;
import strata.pswitch.ss5e.Form1v8And1v22;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class CFBBaseFeature extends SimpleFeature {

   static final long serialVersionUID = -7615515892066701755L;

   /**
    * Holds the form most recently built by getForm so that updateCFPrompts can write into it. It
    * is shared by all calls on this instance.
    */
   private SS5EBaseForm form;
         
	protected SS5EBaseForm getForm(final FeatureMember featureMember) {
	   if (!featureMember.getStation().isVirtual()) {
   	   if (featureMember.getStation().isMultiButton()) {
   			form = new Form23v8(featureMember);
   		} else {
   			form = new Form1v8And1v22(featureMember);
   		}
   		// Must run after form is assigned above, because updateCFPrompts writes into the field.
   		// Virtual stations get no prompts.
   		updateCFPrompts(featureMember);
	   } else {
	      form = new Form1v11And1v22(featureMember);
	   }
		return form;
	}   

	
	
   public void checkRequiredProperties(final FeatureMember instance) throws RuleViolationException{
      String featureCode = instance.getFeatureCode();
      // Once this is set, the following if throws at once, so only the first empty property is
      // reported.
      boolean violation = false;
      int actionType = 3; //default when the feature member has no action
      try{
         actionType = instance.getAction().getActionTypeCode();
      }catch(NullPointerException npe){
      }
      switch(actionType){
         case 4: //pass thru
         case 2:
            break;
         default:
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()){
               Property p = (Property) i.next();
               // TIMEOUT, SIMINTER, SIMINTRA, BSRING and CVFALERT are always exempt. FWD TO DN is
               // exempt only for /CFPFFB and /CFVFB, so for any other feature code an empty FWD TO
               // DN throws VLD_REQPRP.
               if(
                     p.getName().equalsIgnoreCase("TIMEOUT")
                  || p.getName().equalsIgnoreCase("SIMINTER")
                  || p.getName().equalsIgnoreCase("SIMINTRA")
                  || p.getName().equalsIgnoreCase("BSRING")
                  || p.getName().equalsIgnoreCase("CVFALERT")
                  || (   p.getName().equalsIgnoreCase("FWD TO DN")
                     && (featureCode.equalsIgnoreCase("/CFPFFB") || featureCode.equalsIgnoreCase("/CFVFB")))
                  )
                  continue;
               if(p.valueEquals("")){
                  violation = true;
               }
               if(violation){
                  FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",new String[]{p.getName(), featureCode});
                  throw new RuleViolationException(msg);
               }
            }
            break;
      }
   }
   
   //CFDAAFTERCW is only required on analog stations
   public boolean propertyIsRequired(PropertyDef propertyDef,FeatureMember instance){
      // When the member has a station, CFDAAFTERCW is required exactly when the station type code
      // equals ANALOG, ignoring case. With no station, or for any other property, the superclass
      // decides.
      if(propertyDef.getName().equalsIgnoreCase("CFDAAFTERCW")){
           Station station = instance.getStation();
         if(station != null){
              return instance.getStationTypeCode().equalsIgnoreCase("ANALOG");
         }
      }
      return super.propertyIsRequired(propertyDef,instance);
   }
   
   public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
      // Goes through the getForm override, so activate and modify messages carry the forwarding
      // prompts for non-virtual stations.
      return getForm(instance);
   }

   public SS5EBaseForm getModifyMessage(FeatureMember instance, int actionType) {
      return getForm(instance);
   }
   
   public SS5EBaseForm getDeleteMessage(final FeatureMember instance, final int actionType) 
   {
      // Bypasses the override above, so the delete message is the SimpleFeature form with no
      // forwarding prompts.
      return super.getForm(instance);
   }
   
////////// Private methods ///////////
   private void updateCFPrompts(FeatureMember fm){
      String fwdDN;
      // TIMEOUT and FWD TO DN are passed as strings. The remaining setters receive the whole
      // member and read their own values from it.
      fwdDN = fm.getPropertyValue("FWD TO DN");
      form.setTimeout(fm.getPropertyValue("TIMEOUT"));
      form.setFwdToDN(fwdDN);  
      form.setSimInter(fm);
      form.setSimIntra(fm);
      form.setBsRing(fm);
      form.setCfvAlert(fm);
   }

}
