package strata.sa;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import strata.common.bo.FeatureAction;
import strata.common.gui.navigableEditor.NavigatorState;

/**
 * Saved view of a station editor panel: selected tab, tree table row, expanded features and
 * selected feature action. enter() applies it again.
 */
public class StationEditorPanelState extends NavigatorState {
  
    // state attributes
  private int selectedTab = 0;
  private int selectedRow = ROW_SEL_UNSPECIFIED;

  /**
   * This map allows the tree table mgr to restore the previous expanded state
   * of the tree. It maps the key number of the station action to the features
   * of that station action that were expanded.
   */
  private Map  expandedKeyToFeatureMap;

  // This feature will be selected when the state is entered
  private WeakReference selFeatureActionRef;
  
  /**
   * Marks that no tree table row was saved, in which case enter() selects no row from this value.
   */
  private static final int ROW_SEL_UNSPECIFIED = -1;

  /**
   * constructs an object with the default state of the station editor:
   *    - default currently selected tab
   *    - default currently selected row in tree table (unspecified)
   */
  public StationEditorPanelState()
  {
  }

  /**
   *
   * @param selectedTab int index of the tab that was selected when this state
   * was set.
   */
  public StationEditorPanelState( int selectedTab )
  {
    this( selectedTab, ROW_SEL_UNSPECIFIED );
  }

 /**
  *
  * @param selectedTab int index of the selected tab when this state was saved
  * @param selectedRow int index of selected row in tree table when this state
  * was saved.
  */
  public StationEditorPanelState( int selectedTab, int selectedRow )
  {
    setSelectedTab( selectedTab );
    setSelectedRow( selectedRow );
  }

  /**
   *
   * @param selectedTab int index of the selected tab when this state was saved
   * @param selectedRow int index of selected row in tree table when this state
   * was saved.
   * @param expandedKeyToFeatureMap Map  this map allows the tree table mgr
   * to restore previous expanded state of the tree. It maps the key number
   * of the station action to the features of that station action that were
   * expanded. The keys of the map are keyNum Integers. The values are Sets
   * of Strings. Each set in the map identifies,
   * by name, the features of a key station action that were expanded.
   */
public StationEditorPanelState( int selectedTab, int selectedRow, Map expandedKeyToFeatureMap )
{
   setSelectedTab( selectedTab );
   setSelectedRow( selectedRow );
   setExpandedKeyToFeatureMap( expandedKeyToFeatureMap );
}

  /**
   *
   * @param stationEditorPanel StationEditorPanel this state object extracts all info
   * about the state of the station editor panel.
   */
  public StationEditorPanelState( StationEditorPanel stationEditorPanel )
  {
      super(stationEditorPanel);
      selectedTab = stationEditorPanel.getSelectedTab();
      // The expanded map is stored exactly as the panel returns it.
      expandedKeyToFeatureMap = stationEditorPanel.getMapofExpandedKeyToFeatures();
      setFeatureActionToSelect( stationEditorPanel.getSelectedFeatureAction() );
      selectedRow = stationEditorPanel.getSelectedTreeTableRow();
  }
 
  public StationEditorPanel getStationEditorPanel()
  {
    return (StationEditorPanel)getNavigableComponent();
  }

  public void setSelectedTab( int selectedTab )
  {
    this.selectedTab = selectedTab;
  }


  public void setSelectedRow( int row )
  {
    this.selectedRow = row;
  }

  public void setFeatureActionToSelect( FeatureAction featureAction )
  {
    // Held weakly, so saved state does not keep the feature action alive. Once it has been
    // collected, the getter returns null and enter() falls back to the saved row.
    if ( featureAction == null )
      this.selFeatureActionRef = null;
    else
      this.selFeatureActionRef = new WeakReference(featureAction);
  }

  /**
   * Reurns the feature action that should be selected when the state
   * is entered.
   * @return FeatureAction may return null if no feature action is selected
   * to select when the state is entered.
   */
  public FeatureAction getFeatureActionToSelect( )
  {
    if ( this.selFeatureActionRef == null )
      return null;
    return (FeatureAction)this.selFeatureActionRef.get();
  }

  /**
   * Adds a feature name to the list of expanded features for a station in the acted tree.
   * @param key_no Integer this is the key number of the sation who's feature names
   * are about to be added to the set of expanded features names.
   * @param featureCode String is added to the set (if it doesn't already exist)
   * of expanded features for the given station.
   */
   public void addToExpandedMap( Integer key_no, String featureCode )
   {
     Set set = (Set)getExpandedKeyToFeatureMap().get( key_no );
     // TreeSet keeps each feature code once and in sorted order.
     if ( set == null )
       set = new TreeSet();
     set.add( featureCode );
     getExpandedKeyToFeatureMap().put( key_no, set );
   }

  public void setExpandedKeyToFeatureMap( Map keyToFeatureMap )
  {
    this.expandedKeyToFeatureMap = keyToFeatureMap;
  }

  public Map getExpandedKeyToFeatureMap( )
  {
    // Created on demand so this never returns null; addToExpandedMap and enter() rely on that.
    if ( this.expandedKeyToFeatureMap == null )
      this.expandedKeyToFeatureMap = new HashMap();
    return this.expandedKeyToFeatureMap;
  }

  public void enter()
  {
    // Select the saved tab
      getStationEditorPanel().setSelectedTabIndex(selectedTab);

    // apply expanded tree table info, if any
    Iterator i = getExpandedKeyToFeatureMap().keySet().iterator();
    // For each station key, the panel expands that station and the named features under it.
    while ( i.hasNext() )
    {
      /* Each entry in the map applies to one station action. The key number identifies
       * the station. The set identifies, by name, the features of a key station action
       * that were expanded.
       */
      Integer        keyNum = (Integer)i.next();
      Set     featureCodes = (Set)getExpandedKeyToFeatureMap().get( keyNum );
      getStationEditorPanel().expandKeyAndFeatures( keyNum, featureCodes );
    }

    // restore the selected feature action or row, if any
    if ( getFeatureActionToSelect() != null )
    {
      // A saved feature action wins over the saved row. It is cleared after use, so a later
      // enter() falls back to the row.
      getStationEditorPanel().setFeatureActionSelected( getFeatureActionToSelect() );
            setFeatureActionToSelect( null );
    }

  else if ( selectedRow != ROW_SEL_UNSPECIFIED )
    {
        getStationEditorPanel().setSelectionInterval( selectedRow, selectedRow );
    }
    // Registers this panel with the shared FeaturePalette each time the state is entered.
    FeaturePalette.getInstance().setStationEditorPanel(getStationEditorPanel());
  }

  public void exit()
  { 

  }

}
