/*
 * Framework editor that hands a station action, the list it is navigated within and an optional
 * state map to a NavigableStationEditorController. It then forwards listener registration, saving,
 * undo and change checks to that controller. Constructors only store these values; init() passes
 * them on after super.init() has created the component and then drops its own references to the
 * list and map. getStationAction reports the controller's currently navigated action, so it
 * follows navigation rather than staying on the starting action.
 */
package strata.sa;

import java.util.List;
import java.util.Map;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.PropertyEditor;
import strata.common.bo.BOKey;
import strata.common.bo.StationAction;
import strata.util.UpdateModelListener;

public class StationEditor extends FrameworkAdapter  implements PropertyEditor, UpdateModelListener {
 
    private StationAction stationAction;
    private UpdateModelListener updateModelListener;
    private boolean showNavigationBtns = false; 
    private List    stationActions;
    private Map     boStateMap;

    public StationEditor() {
        super( "strata.sa.NavigableStationEditorController" );
    }

    public StationEditor(StationAction   stationAction, boolean showNavigationBtns) {
        this(stationAction,null,showNavigationBtns);
    }

    /**
     * Passing a null list makes the four-argument constructor take the list from the action's
     * order.
     */
    public StationEditor(StationAction   stationAction, UpdateModelListener uml, boolean showNavigationBtns) {
        this(stationAction,null,uml,showNavigationBtns);  
    }

    public StationEditor(StationAction stationAction, List   stActions, UpdateModelListener uml, boolean   showNavigationBtns) {
        super( "strata.sa.NavigableStationEditorController" );
        this.updateModelListener    = uml;
        this.stationAction       = stationAction;
        // With no list given, stationAction must be non-null, because its order supplies the
        // navigation list.
        if(stActions != null)
            this.stationActions = stActions;
        else
            this.stationActions      =  stationAction.getOrder().getStationActions();
        this.showNavigationBtns =showNavigationBtns;
    }

    public StationEditor(StationAction   stationAction, UpdateModelListener uml, boolean showNavigationBtns, Map boStateMap) {
          this(stationAction,uml,showNavigationBtns);  
          // The map must be set before init(), which passes it to the controller and then drops
          // it.
          this.boStateMap = boStateMap;
         }

    public StationAction getStationAction() {
        if ( getComponent() instanceof NavigableStationEditorController ) 
        {
          NavigableStationEditorController controller = (NavigableStationEditorController)getComponent();
          return (StationAction)controller.getCurrentNavigatedObject();
        }

        return stationAction;
    }

    public void modelChanged(Object obj)
    {
         // Throws ClassCastException unless the component implements UpdateModelListener.
         UpdateModelListener component = (UpdateModelListener)getComponent();
              
        component.modelChanged(obj); 
    }
    
    public void init() {
           
        super.init();
        // Without access the controller is left unconfigured and no listener is attached.
        if(!isAccessGranted() )
               return; 
        NavigableStationEditorController controller = (NavigableStationEditorController)getComponent();
        // The start index is the action's position in the list from indexOf, or -1 if the list
        // does not contain it.
        controller.setStationActions (showNavigationBtns, stationActions,stationActions.indexOf(stationAction),boStateMap);
        // After the hand-off this editor keeps no further reference to the list or map.
        stationActions = null;
        boStateMap = null;
        if(updateModelListener != null)
              addUpdateModelListener( updateModelListener );
    }

  public void addUpdateModelListener(UpdateModelListener uml) {
      NavigableStationEditorController controller =(NavigableStationEditorController)getComponent();
    controller.addUpdateModelListener(uml);
  }
 public void removeUpdateModelListener(UpdateModelListener uml) {
      NavigableStationEditorController controller =(NavigableStationEditorController)getComponent();
    controller.removeUpdateModelListener(uml);
  }


    public void saveChanges() {
        if ( getComponent() != null )
       {
          NavigableStationEditorController controller = (NavigableStationEditorController)getComponent();
          controller.saveChanges(); 
        }
        
            if(getComponent() != null && getStationAction().isTemplate() ) {
              ((StationEditorPanel)getComponent()).executeTemplateSaveAction();
            }

    }

  public String getChangedItemString() {
    // Returns an empty string when there is no component or it is not a navigable controller.
    if( getComponent() != null && getComponent() instanceof NavigableStationEditorController )
      return ((NavigableStationEditorController)getComponent()).getChangedItemString();
    else
      return "";
  }

  public boolean isChanged() {
        NavigableStationEditorController controller = (NavigableStationEditorController)getComponent();
 

        /* request focus to insure that model is updated with latest changes
         * prior to checking for modifications.
         */
        if ( controller != null )
            controller.requestFocus();

        if(controller != null)
          return controller.isChanged();

       return false;

    }

  public BOKey getBOKey()  {
    NavigableStationEditorController controller = (NavigableStationEditorController)getComponent();
    // Null until the framework has created a component.
    if (controller == null)
      return null;
    else
      return controller.getBOKey();
  }

  public int showConfirmDialog() {
    // Always -1; no dialog is shown.
    return -1;
  }

   public void undoChanges() {
          NavigableStationEditorController controller = (NavigableStationEditorController)getComponent();

        /* request focus to insure that model is updated with latest changes
         * prior to undoing them.
         */
        if ( controller != null )
            controller.requestFocus();

        if(controller != null)
          controller.undoChanges();

    }
}
