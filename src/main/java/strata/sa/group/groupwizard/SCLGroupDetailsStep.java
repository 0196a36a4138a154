package strata.sa.group.groupwizard;

import java.util.List;

import strata.common.bo.StationAction;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

public class SCLGroupDetailsStep extends GroupWizardStep
{

    /**
     * Construct a new step, given a wizard.
     *
     * @param wizard the wizard
     */
    public SCLGroupDetailsStep(Wizard wizard)
    {
        super( wizard );
    }

    /**
     * Finishes the operation; there is no further step.
     *
     * @return <code>strata.util.wizard.Step</code>
     */
    public Step next() throws WizardException
    {
        // There is no further step; Next completes the operation.
        return finish();
    }

   /**
    * Activates SCL on the list controller (if needed) and SCU on the other
    * stations, and returns FunctionCompleteStep.
    *
    * @return FunctionCompleteStep.
    */
   public Step finish()
   {
      if(needsPilot)
      {
         // Activate SCL on the list controller
         String[] sclprops = new String[2];
         // Without GNFC, the second slot of sclprops stays null.
         sclprops[0] = "LISTTYPE="+listType;

         if(isGNFCEnabled)
            sclprops[1] = "SCLGNUMBER="+sclgNumber;

         try
         {
             // With GNFC the group stores the group number; otherwise it stores the controller's
             // OE code as CONTLEN. On an exception, activation stops and the error step is shown.
             if(isGNFCEnabled)
                 getTargetGroup().setPropertyValue("SCLGNUMBER",sclgNumber);
             else
                 getTargetGroup().setPropertyValue("CONTLEN",selectedStationAction.getOECode());
         }
         catch(Exception pte)
         {
             System.out.println ("Exception: SCLGroupDetails: ");
             pte.printStackTrace();
             return new ErrorOccurredStep(getWizard());
         }
         // SCL goes on key 1 of the controller, and its feature member is then registered with the
         // group's action.
         selectedStationAction.activate(1, "SCL", sclprops);
         getTargetGroup().getAction().activate(selectedStationAction.findFeatureMember("SCL"));
      }

      // stnActions starts null, so setStationActions() must be called before finish().
      for(int i=0; i < stnActions.size(); i++)
      {
         StationAction stAction = (StationAction)stnActions.get( i );
         // When a controller is needed it is skipped here; every other station gets SCU.
         if(!needsPilot || ( needsPilot && !stAction.equals(selectedStationAction)))
         {
             String[] props = new String[2];

             if(isGNFCEnabled)
             {
                props[0] = "SCLGNUMBER="+getTargetGroup().getPropertyValue("SCLGNUMBER");
                props[1] = "SCU_TDN=" + scuTdn;
             }
             else
             {
                 // Without a pilot, CONTLEN comes from the group's existing CONTLEN property.
                 if(needsPilot )
                     props[0] = "CONTLEN="+selectedStationAction.getOECode();
                else
                    props[0] = "CONTLEN=" + getTargetGroup().getPropertyValue("CONTLEN");
                props[1] = "SCU_TDN=" + scuTdn;
             }
             stAction.activate(1, "SCU", props );
             getTargetGroup().getAction().activate(stAction.findFeatureMember("SCU"));
         }
      }
      return getFunctionComplete();
   }


   public void setLEN(String grpNum)
   {
      len = grpNum;
   }


   public String getLEN()
   {
      return len;
   }


   public void setStationActions(List stnActions)
   {
      this.stnActions = stnActions;
   }


   public List getStationActions()
   {
      return stnActions;
   }


   public void setListType(String value)
   {
     listType = value;
   }

   public void setScuTdn(String value)
   {
     scuTdn = value;
   }

   public void setSclgNumber(String value)
   {
     sclgNumber = value;
   }

   public void setSelectedStationAction(StationAction action)
   {
      selectedStationAction = action;
   }

   public void setNeedsPilot(boolean value)
   {
     needsPilot = value;
   }

   public boolean getNeedsPilot()
   {
     return needsPilot;
   }


   public void setGNFCEnabled(boolean value)
   {
     isGNFCEnabled = value;
   }

   public boolean getGNFCEnabled()
   {
     return isGNFCEnabled;
   }

   private String len;
   private String listType;
   private String scuTdn;
   private String sclgNumber;
   // List of station actions.
   private List stnActions = null;
   private StationAction selectedStationAction;
   private boolean needsPilot;
   private boolean isGNFCEnabled;
}
