package strata.sa.bulkedit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import strata.common.bo.StationAction;
import strata.common.bo.StationModel;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.ss5e.SS5ESwitchType;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Applies the chosen station model to the selected station actions. If some actions carry a
 * different set category, it routes through a conflict step.
 */
public class ChangeStationModel extends BulkEditStep 
{
   private StationModel stModel;
   private List stActionsToDo;
   
   public ChangeStationModel(Wizard wizard)
   {
      super(wizard);
   }
   
   public Step next()
   {
      //Set the stModel for any stActions that (1) do not have set category specified
      //or (2) have a set category equal to stModel's set category.
      List stActions = getStationActions();
      // Keeps actions with no set category or with the model's set category. stModel must be set
      // before this runs.
      stActionsToDo = new ArrayList();
      for (int i=0; i<stActions.size(); i++)
      {
         StationAction stAction = (StationAction)stActions.get(i);
         String setCat = stAction.getSetCategory();
         if (setCat==null || stModel.getSetCategory().equals(setCat))
         {
            stActionsToDo.add(stAction);
         }
      }
      //If number of station actions equals the input # of station actions, then
      //there are no station conflicts.  Otherwise, go to the conflict step.
      if (stActionsToDo.size()<stActions.size())
      {
         ChangeStationModelConflict cSMC = new ChangeStationModelConflict(getBulkEditWizard());
         cSMC.setStationModel(stModel);
         cSMC.setStationActions(stActionsToDo);
         cSMC.setTotalStations(stActions.size());
         return cSMC;
      }
      else //no station actions conflict with the set category of the station model
      {
         return completeOperation();
      }
   }
   
   public Step back()
   {
	   return getFirstStep();
   }
   
   public Step finish()
   {
      return completeOperation();
   }
   
   public void setStationModel(StationModel model)
   {
      stModel=model;
   }
   
   public StationModel getStationModel()
   {
      return stModel;
   }
   
   private Step completeOperation()
   {
      //If stActionsToDo is null, next() has not built the list yet,
      //so build it here.
      if (stActionsToDo == null) 
      {
         //Set the stModel for any stActions that (1) do not have set category specified
         //or (2) have a set category equal to stModel's set category.
         List stActions = getStationActions();
         stActionsToDo = new ArrayList();
         for (int i=0; i<stActions.size(); i++)
         {
            StationAction stAction = (StationAction)stActions.get(i);
            String setCat = stAction.getSetCategory();
            if (setCat==null || stModel.getSetCategory().equals(setCat))
            {
               stActionsToDo.add(stAction);
            }
         }
      }
      
      //At this point, stActionsToDo should contain all the station actions for which
      //to apply this stModel.
      for (int i=0; i< stActionsToDo.size(); i++)
      {
         StationAction stAction = (StationAction)stActionsToDo.get(i);
         stAction.setStationModelCode(stModel.getCode());
      }
      
      return getFunctionComplete();
   }
   
   public Collection getStationModels()
   {
      String setCat = BulkEditUtil.determineSetCategory(getStationActions());
      Integer serviceProviderID = BulkEditUtil.determineServiceProviderID(getStationActions());
      
      // Only 5ESS with an ANALOG or ISDN set category gets the narrowed lists. Any other set
      // category falls through to the general list. A known service provider selects the
      // provider-specific overload.
      if (setCat != null && getSwitchTypeCode().equals("5ESS"))
      {
         //If set category specified and switch type is 5ESS
         SS5ESwitchType ss5eSwitchType = (SS5ESwitchType)SwitchTypeManager.getSwitchType("5ESS"); 
         if (setCat.equals("ANALOG"))
         {
            return serviceProviderID!= null ? 
                ss5eSwitchType.getANALOGStationModels(serviceProviderID, setCat) : ss5eSwitchType.getANALOGStationModels();
         }
         else if (setCat.equals("ISDN"))
         {
            return serviceProviderID!= null ? 
                ss5eSwitchType.getISDNStationModels(serviceProviderID, setCat) : ss5eSwitchType.getISDNStationModels();
         }
      }
      
      return serviceProviderID!= null ? 
                SwitchTypeManager.getStationModels(getSwitchTypeCode(), serviceProviderID) : SwitchTypeManager.getStationModels(getSwitchTypeCode());
   }
   
   public void refresh()
   {
      // Both fields are cleared so the next pass rebuilds the list for the new model.
      stModel=null;
      stActionsToDo=null;
   }
}
