package strata.sa.bulkedit;

import java.util.List;

import strata.common.bo.StationAction;
import strata.common.bo.StationModel;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Step for when some selected stations conflict with the station model's set category. Only the
 * non-conflicting ones receive the model.
 */
public class ChangeStationModelConflict extends BulkEditStep 
{
   //The station model to apply
   private StationModel stModel;
   
   //The stations that do not conflict with the station model
   private List stActionShortList;
   
   //The total number of stations selected before filtering conflicts
   private int totalStCount;
   
   public ChangeStationModelConflict(Wizard wizard)
   {
      super(wizard);
   }
   
    /**
     * There is no later step, so Next does the same as Finish.
     */
    public Step next() {
        return finish();
    }

   public Step back()
   {
      // Going back is handled by the panel's stored previous panel instead.
      return null;
   }
   
   public Step finish()
   {
      //At this point, stActionShortList should contain all the station actions for which
      //to apply this stModel.
      for (int i=0; i< stActionShortList.size(); i++)
      {
         StationAction stAction = (StationAction)stActionShortList.get(i);
         stAction.setStationModelCode(stModel.getCode());
      }
      
      return getFunctionComplete();
   }
   
   public void setStationModel(StationModel model)
   {
      stModel=model;
   }
   
   public StationModel getStationModel()
   {
      return stModel;
   }
   
   public void setStationActions(List stActions)
   {
      stActionShortList = stActions;
   }
   
   public List getStationActions()
   {
      return stActionShortList;
   }
   
   public void setTotalStations(int totalStations)
   {
      totalStCount = totalStations;
   }
   
   public int getTotalStations()
   {
      return totalStCount;
   }
}
