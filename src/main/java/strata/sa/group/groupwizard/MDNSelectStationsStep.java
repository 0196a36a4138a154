package strata.sa.group.groupwizard;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.util.Filter;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

public class MDNSelectStationsStep extends SelectStationsStep
{
    /**
     * Constructs an SelectStations step, given a Wizard.
     * @param wizard the wizard
     */
    public MDNSelectStationsStep( Wizard wizard )
    {
        super( wizard );
    }

   /**
    * Returns the next step. If the group has no member actions,
    * then create and return a SelectDNStep with list of station actions.
    * Otherwise, create and return an MDNKeyAssignmentStep with list of
    * station actions.
    *
    * @return SelectDNStep, or MDNKeyAssignmentStep.
    */
   public Step next() throws WizardException
   {
      // Check if a pair of analog MDN stations are being assigned to the group
      int  count = 0;
      // The check runs inside the loop, so the wizard stops as soon as a second analog station
      // with a non-blank DN is found.
      for(int i=0; i < stActions.size(); i++)
      {
         StationAction stAction = (StationAction)stActions.get( i );
         if(stAction.isAnalog())
         {
            // Actions admitted by the filter below are, if analog, known to have a DN feature
            // member, so dnFtMbr is non-null for them.
            FeatureMember dnFtMbr = stAction.findFeatureMember("DN");
            if(!dnFtMbr.getPropertyValue("DN").equals(""))
               count++;
         }
         if(count >= 2)
            throw new WizardException(new SystemMessage("MDN_2_IBN"));
      }

      // With no existing members the group still needs a DN chosen first; otherwise keys are
      // assigned directly.
      if(getGroupAction().getMemberActions().size() == 0)
      {
         SelectDNStep toReturn = new SelectDNStep(getWizard());
         toReturn.setStationActions(stActions);
         return toReturn;
      }
      else
      {
         MDNKeyAssignmentStep nextStep = new MDNKeyAssignmentStep(getWizard());
         nextStep.setStationActions(stActions);
         return nextStep;
      }
   }

   /**
    * Do nothing. There are no assert checks needed for MDN group creation
    *
    * @param stnAction is the station that is being added.
    *
    */

   protected void assertCanInsert( StationAction stnAction )
        	throws DataSetterException
   {
       // Do nothing. There are no assert checks needed for MDN
   }

   /**
    * Get a filter which returns only stations owned by the same switch and
    * customer as the group, which have a station model code and, if analog,
    * already have a dn ft mbr.
    * @return <code>Filter</code> that will filter on some station
    * characteristic.
    */
   public Filter getStationActionFilter()
   {
       // Admits only actions on the group's switch and customer with a station model code; analog
       // actions must also carry a DN feature member.
       return new Filter()
       {
           public boolean meetsCriteria(Object o)
           {
                StationAction stAction = (StationAction)o;
                // The Integer values are unboxed, so a null switch or customer on an action would
                // throw here.
                if(stAction.getPkSwitch().intValue() != getTargetGroup().getPKSwitch())
                    return false;
                if(stAction.getPkCustomer().intValue() != getTargetGroup().getPKCustomer())
                    return false;

                if(stAction.getStationModelCode() == null)
                   return false;

                if (stAction.isAnalog())
                {
                    FeatureMember dnFtMem = stAction.findFeatureMember("DN");
                    if (dnFtMem == null)
                        return false;
                }

			    int stnPKSwitch = stAction.getPkSwitch();
			    int grpPKSwitch = getGroupAction().getTargetGroup().getPKSwitch();
			    if(stnPKSwitch != grpPKSwitch)
                    return false;
                return true;
             }
        };
    }
}
