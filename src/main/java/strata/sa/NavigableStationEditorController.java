/*
 * Controller that steps through a list of StationAction objects, passing list handling and the
 * current position to NavigableComponentController and per-station work to the current
 * StationEditorPanel. Each action gets a default state that picks the opening editor tab from its
 * action type and how complete its data is. When the order changes, the list is rebuilt from the
 * order's station actions at the same index, and saved states are dropped. Change checks, undo,
 * save, child removal and business-object keys all act on the currently navigated panel or action
 * only.
 */
package strata.sa;

import java.rmi.server.ObjID;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import strata.c3c.gui.FrameworkAdapter;
import strata.common.bo.BOKey;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.util.BOActivatable;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.common.gui.navigableEditor.NavigatorState;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;
import strata.util.State;

/**
 * A controller that navigates a list of StationActions, each edited
 * in a StationEditorPanel.
 *
 *
 */
public class NavigableStationEditorController extends NavigableComponentController implements Nonserializing, BOActivatable
{
    /**
     * Starts with navigation off, no station actions and start index 0.
     */
    public NavigableStationEditorController()
    {
       this(false, null);
    }

    public NavigableStationEditorController(boolean navigationEnabled, List stationActions)
    {
        this(navigationEnabled, stationActions, 0);       
    }

    
    public NavigableStationEditorController(boolean navigationEnabled, List stationActions, int startIndex)
    {
        super(navigationEnabled, stationActions, startIndex);       
    }

    
    /**
     * The navigation list and state map must be in place before initEditor runs, because the
     * editor is initialised from them.
     */
    public void setStationActions(boolean navigationEnabled, List stationActions, int startIndex, Map states)
    {
        setNavigationList(navigationEnabled, stationActions, startIndex, states);
        
        initEditor();
    }
    
    
    /**
     * @return StationEditorPanel
     */
    public StationEditorPanel getCurrentStationEditorPanel()
    {
        return (StationEditorPanel)(getCurrentNavigatedComponent());
    }
    

    protected StationAction getCurrentStationAction()
    {
        return (StationAction)(getCurrentNavigatedObject());
    }

    
    /**
     * Captures a state object from whichever panel is current at the time of the call.
     */
    public State getState()
    {
        StationEditorPanelState state = new StationEditorPanelState(getCurrentStationEditorPanel());
        return state;
    }


    /**
     * Restoring is left to the state object itself through enter.
     */
    public void setState(State state)
    {
        state.enter();
    }


    /**
     * Deactivations always open tab 0, even if virtual. Virtual modifications open tab 1. Any
     * other action opens tab 1 only when it has a non-empty OE code, a non-empty station
     * description and a non-null switch key; otherwise it opens tab 0.
     */
    public NavigatorState getDefaultState(Object navObject)
    {
        final StationAction stnAction = (StationAction)navObject;
        
        int tabToSelect = 0;
        
        if(stnAction.isDeactivate())
        {
            tabToSelect = 0;
        }
        else if (stnAction.isVirtual() && stnAction.isModify())
        {
            tabToSelect = 1;
        }
        else if (stnAction.getOECode()!=null       && !stnAction.getOECode().equals("") && 
                 stnAction.getStationDescription() != null && !stnAction.getStationDescription().equals("") &&  
                 stnAction.getPkSwitch() != null )
        {
            tabToSelect = 1;
        }
        StationEditorPanelState state = new StationEditorPanelState(tabToSelect);
        
        return state;
    }


    
    
    
    public void modelChanged(Object object)
    {
        if(object != null)
        {
           Order order = (Order)object;
           // The panel is taken before the list is replaced, so the panel notified is the one
           // current when the call began.
           StationEditorPanel currStationEditorPanel = getCurrentStationEditorPanel();
           // Saved editor states are cleared and a fresh empty map is passed in, so no earlier
           // state is restored. Navigation is switched on and the current index is kept. A null
           // object leaves everything unchanged.
           getEditorStateMap().clear();
           setNavigationList(true, order.getStationActions(), getCurrentIndex(), new TreeMap());
           
           currStationEditorPanel.modelChanged(order);
        }
    }
    

    
    
    public boolean isChanged()
    {
        // While closing with changes ignored, this reports no changes without asking the panel.
        if (isIgnoreChangesWhileClosing())
            return false;
        
        final StationEditorPanel currentStationEditorPanel = getCurrentStationEditorPanel();
        return currentStationEditorPanel.isChanged();
    }

    public void undoChanges()
    {
        final StationEditorPanel currentStationEditorPanel = getCurrentStationEditorPanel();
        currentStationEditorPanel.undoChanges();
    }


    public String getChangedItemString()
    {
        StationEditorPanel currentStationEditorPanel = (StationEditorPanel)(getCurrentNavigatedComponent());
        return currentStationEditorPanel.getChangedItemString();
    }    

    
    /**
     * Asks only when the current panel has changes. Yes saves them; No leaves them in the panel
     * without undoing them.
     */
    public void computeChanges()
    {
        if ( isChanged() )
        {
            int retval = JOptionPane.showConfirmDialog(this, ResourceManager.getString("strata.c3c.gui.saveChangesDialog.message"), ResourceManager.getString("strata.c3c.gui.saveChangesDialog.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(retval == JOptionPane.YES_OPTION)
            {   
                getCurrentStationEditorPanel().saveChanges();
            }
        }
    }

    
    public void saveChanges()
    {
        getCurrentStationEditorPanel().saveChanges();
    }




    /**
     * The key belongs to the station action currently navigated, so it changes as the user moves
     * through the list.
     */
    public ObjID getBOKeyID()
    {
        return getCurrentStationAction().getBOKey().getKeyID();
    }
    
    
    public BOKey getBOKey()
    {
        return getCurrentStationAction().getBOKey();
    }
    
    
    
    /**
     * Only the current panel is told about the removed child.
     */
    public void childRemoved(FrameworkAdapter childAdapter)
    {
        getCurrentStationEditorPanel().childRemoved(childAdapter);        
    }
    
    
}
