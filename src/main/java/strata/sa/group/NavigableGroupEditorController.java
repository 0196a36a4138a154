/*
 * Navigates a list of group actions and hands editing operations to whichever GroupEditorPanel is
 * currently shown. Change checks, saving, BO key lookups and child removal all go to the current
 * component, so that component must be a GroupEditorPanel. The state hooks do nothing: getState
 * and getDefaultState return states with empty enter and exit, and setState ignores its argument.
 * On a model change, the order goes to the current panel, saved editor states are cleared, and
 * navigation is rebuilt from the order's station actions.
 */
package strata.sa.group;

import java.rmi.server.ObjID;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import strata.c3c.gui.FrameworkAdapter;
import strata.common.bo.BOKey;
import strata.common.bo.Order;
import strata.common.bo.util.BOActivatable;
import strata.common.gui.navigableEditor.NavigableComponentController;
import strata.common.gui.navigableEditor.NavigatorState;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;
import strata.util.State;

public class NavigableGroupEditorController extends NavigableComponentController implements Nonserializing, BOActivatable {

  
  public NavigableGroupEditorController() {
    // The no-argument form disables navigation and passes no list, starting at index 0 through the
    // constructor chain.
    this(false,null);
  }
  
  public NavigableGroupEditorController(boolean navigationEnabled, List groupActions) {
    this(navigationEnabled,groupActions,0);
  }
  
  public NavigableGroupEditorController(boolean navigationEnabled, List groupActions, int startIndex) {
    super(navigationEnabled,groupActions,startIndex);
  }
   
   public void setGroupActions(boolean visible, List groupActions, int startIndex) {
    // The navigation list is replaced first, and the editor is then initialised against it.
    setNavigationList(visible, groupActions, startIndex,null);
    initEditor();
   }
   
   @Override
   public State getState() {
    return new State() {
      @Override
      public void enter() { }
      @Override
      public void exit() { }
    };
   }
   
    @Override
    public void setState(State state) { }
    
    @Override
   public NavigatorState getDefaultState(Object navObject) {
    return new NavigatorState() {
      @Override
      public void enter() { }
      @Override
      public void exit() { }
    };
   }
   
   public GroupEditorPanel getCurrentGroupEditorPanel() {
    return (GroupEditorPanel)getCurrentNavigatedComponent();
   }
   
   public boolean isChanged() {
    // While closing with changes ignored, this reports no change, which also suppresses the save
    // prompt in computeChanges.
    if(isIgnoreChangesWhileClosing())
      return false;
    GroupEditorPanel currentGroupEditorPanel = (GroupEditorPanel)getCurrentNavigatedComponent();
    return currentGroupEditorPanel.isChanged();
   }
   
  public String getChangedItemString() {
    GroupEditorPanel currentGroupEditorPanel = (GroupEditorPanel)getCurrentNavigatedComponent();
    return currentGroupEditorPanel.getChangedItemString();
  }
  
  public void computeChanges() {
    // The prompt appears only when there are changes, and only a Yes answer saves; No leaves the
    // edits in the panel untouched.
    if(isChanged()) {
      //Prompt user for action
      int retval = JOptionPane.showConfirmDialog(this,
                  ResourceManager.getString("strata.c3c.gui.saveChangesDialog.message"),
                  ResourceManager.getString("strata.c3c.gui.saveChangesDialog.title"),
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.WARNING_MESSAGE);       

      if(retval == JOptionPane.YES_OPTION)
        ((GroupEditorPanel)getCurrentNavigatedComponent()).saveChanges();
      
    }

  }
  
  public void saveChanges() {
    GroupEditorPanel currentGroupEditorPanel = (GroupEditorPanel)getCurrentNavigatedComponent();
    currentGroupEditorPanel.saveChanges();
  }
  
  //
  // Implementation of BOActivatable
  //
  
  public ObjID getBOKeyID() {
    // Both key getters read the current panel's group action, so the key returned changes as
    // navigation moves between actions.
    return getCurrentGroupEditorPanel().getGroupAction().getKey().getKeyID();
  }
  
  public BOKey getBOKey() {
    return getCurrentGroupEditorPanel().getGroupAction().getBOKey();
  }
  
   @Override
   public void modelChanged(Object object) {
    Order order = (Order)object;
    GroupEditorPanel currGroupEditorPanel = getCurrentGroupEditorPanel();
    currGroupEditorPanel.modelChanged(order);
    // Saved editor states are cleared before the list is rebuilt with navigation enabled, keeping
    // the current index and passing a fresh empty map.
    getEditorStateMap().clear();
    setNavigationList(true, order.getStationActions(), getCurrentIndex(), new TreeMap());
   }
   
   public void childRemoved(FrameworkAdapter childAdapter) {
    getCurrentGroupEditorPanel().childRemoved(childAdapter);
   }
}
