package strata.sa.group.groupwizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.PropertyTypeException;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * MDNPropertiesStep takes the constructor for the next step and gathers all of the
 * information needed for group creation which the MDNKeyAssignmentStep will take on
 * as the next step.
 */

public class MDNPropertiesStep extends GroupWizardStep
{

   /**
    * Constructs a new MDNPropertiesStep step.
    *
    * @param wizard The wizard for which this is a step.
    */
   public MDNPropertiesStep( Wizard wizard )
   {
      super( wizard );
   }

   /**
    * Returns the next step and sets the properties of the
    * next step to be that of this step.
    * @return MDNKeyAssignmentStep.
    */
   public Step next()
   {
      // The next step takes a copy of the list, so removing the existing DN action does not change
      // this step's own list.
      MDNKeyAssignmentStep nextStep = new MDNKeyAssignmentStep( getWizard() );

      // Copy the array. If the existing DN station action is in the list,
      // remove that entry from the copy.
      ArrayList stActionList = new ArrayList(stActions);
      Iterator iter = stActionList.iterator();
      while(iter.hasNext())
      {
         StationAction stAction = (StationAction)iter.next();
         // Matched by identity, and only the first occurrence is removed.
         if(stAction == existDNStAction)
         {
            iter.remove();
            break;
         }
      }
      nextStep.setStationActions(stActionList);

      nextStep.setPrimaryStation(priStAction);
      nextStep.setExistDNStation(existDNStAction);
      nextStep.setDNFeatureMember(dnFtMember);
      nextStep.setMDNFeatureMember(mdnFtMember);
      nextStep.setKeyNumber(keyNumExistDN);
      nextStep.setNewDNUsed(newDNUsed);

      return nextStep;
   }

   /**
    * There is no previous step.
    * @return null.
    */
   public Step back()
   {
      // This is the first step of its sequence, so Back has nowhere to go.
      return null;
   }

   /**
    * If the wizard is in 'New Group' operation and the size of the stationActions
    * is less than or equal to one, then activate the DN and the MDN with prompts,
    * and return FunctionCompleteStep. If neither constrain is met, return
    * ErrorOccurredStep().
    *
    * @return FunctionCompleteStep, or ErrorOccurredStep.
    */
   public Step finish()
   {
      // Finish only succeeds for a new group with at most one station action; every other case
      // yields ErrorOccurredStep.
      if( isNewGroup() && getStationActions().size() <= 1 )
      {
         //activate the DN and the MDN
         try
         {
            // Requires dnFtMember, existDNStAction and keyNumExistDN to be set beforehand;
            // keyNumExistDN.intValue() needs a non-null key number.
            getTargetGroup().setPropertyValue("DN", dnFtMember.getPropertyValue("DN"));
            // PRIMARY is forced to Y only when the existing DN station action is the very same
            // object chosen as primary.
            if (existDNStAction == priStAction)
               mdnFtMember.setPropertyValue("PRIMARY", "Y");
            existDNStAction.activate( keyNumExistDN.intValue(), "MDN", getPrompts(mdnFtMember));
         }
         catch(PropertyTypeException pte)
         {
            // A property error before activate() skips the activation and ends in the error step.
            Log.error(pte);
            return new ErrorOccurredStep(getWizard());
         }
         return getFunctionComplete();
      }
      return new ErrorOccurredStep(getWizard());
   }

   /**
    * Returns a list  of station actions.
    *
    * @returns List list of station actions.
    */
   public List getStationActions()
   {
      return stActions;
   }

   /**
    * Sets stActions as the station action list.
    *
    * @param stActions is the station action list.
    */

   public void setStationActions(List stActions)
   {
      this.stActions = stActions;
   }

   /**
    * Returns the selected primary <code>StationAction</code>.
    *
    * @returns priStAction Selected Primary.
    */

   public StationAction getPrimaryStation()
   {
      return priStAction;
   }

   /**
    * Sets the selectedPrimary to priStAction.
    *
    * @param priStAction Selected Primary.
    */

   public void setPrimaryStation(StationAction priStAction)
   {
      this.priStAction = priStAction;
   }

   /**
    * Sets dnFtMember to the the new dn feature member.
    *
    * @param dnFtMember the new dn feature member.
    */

   public void setDNFeatureMember(FeatureMember dnFtMember)
   {
      this.dnFtMember = dnFtMember;
   }

   /**
    * Sets mdnFtMember to the new mdn feature member.
    *
    * @param mdnFtMember the new mdn feature member.
    */

   public void setMDNFeatureMember(FeatureMember mdnFtMember)
   {
      this.mdnFtMember = mdnFtMember;
   }

   /**
    * Sets the station action for existing dn to be stAction.
    *
    * @param stAction The station action for the existing dn.
    */

   public void setExistDNStation(StationAction stAction)
   {
      this.existDNStAction = stAction;
   }

   /**
    * Sets the key number for the existing dn.
    *
    * @param keyNumDB The key number for the existing dn.
    */

   public void setKeyNumber(Integer keyNumDB)
   {
      this.keyNumExistDN = keyNumDB;
   }

   /**
    * Sets NewDNUsed to newDNUsed.
    *
    * @param newDNUsed Whether or not the 'Optionally create' check box is checked.
    */

   public void setNewDNUsed(boolean newDNUsed)
   {
      this.newDNUsed = newDNUsed;
   }

   /**
    * Returns newDNUsed.
    *
    * @return newDNUsed Whether or not the 'Optionally create' check box is checked.
    */

   public boolean isNewDNUsed()
   {
      return newDNUsed;
   }

   private StationAction priStAction;
   private StationAction existDNStAction;
   private FeatureMember dnFtMember;
   private FeatureMember mdnFtMember;
   private Integer keyNumExistDN;
   private boolean newDNUsed = false;
   // List of station actions.
   private List stActions = new ArrayList();
}
