/*
 * Shows one editor at a time for the objects in a navigation list, with first, previous, next and
 * last buttons to move through that list. For each object it creates the editor class the object
 * names through reflection, keeps one instance per class name, puts it in the editor deck, then
 * gives it the object and enters a per-object State kept in a weak map. Each navigation step
 * commits the current editor, saves its state under the current object, moves the index, then
 * binds the editor to the new object. init must run before setNavigationList or any navigation
 * call, because it builds the panels and buttons those calls use. destroy detaches the listener
 * and releases the editors, states and buttons.
 */
package strata.common.gui.navigableEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.EditorEnabled;
import strata.common.service.log.Log;
import strata.util.GCHelper;
import strata.util.State;
import strata.util.Stateful;
import strata.util.UpdateModelListener;
import strata.util.UpdateModelSource;

abstract public class NavigableComponentController extends FrameworkPanel 
  implements UpdateModelSource, UpdateModelListener, GCHelper, Stateful{
  /**
   * Editors keyed by class name, so objects naming the same editor class share one instance.
   */
  protected Map nameToComponentMap = new HashMap();
  /**
   * The editor most recently returned by addNavigationComponent; getCurrentNavigatedComponent
   * returns this.
   */
  protected Component currentShowingComponent;
  protected JPanel editorDeckPanel;
  protected JPanel navigationPanel;
  /**
   * Saved State per navigated object, created lazily; as a WeakHashMap, an entry goes away once
   * its object key is no longer reachable elsewhere.
   */
  protected Map editorStateMap;
  protected List navigationList;
  /**
   * Position of currentNavigatedObject in navigationList; the constructors and setNavigationList
   * store it without a range check.
   */
  private int currentIndex = 0;
  protected Object currentNavigatedObject;
  private JButton btnPrevious;
  private JButton btnNext;
  private JButton btnFirst;
  private JButton btnLast;
  private boolean ignoreChangesWhileClosing = false;
  /**
   * Only one listener is held; addUpdateModelListener replaces it, and setOperatingObject hands it
   * to each editor as it is shown.
   */
  protected UpdateModelListener uml;
  private boolean navigationPanelVisible;
  private NavigationActionListener navigationLsnr;
  private JPanel pnlMain;
  private JPanel pnlNavigationControls;
  /**
   * Proxy title captured at the end of init; setProxyTitle appends its argument to it.
   */
  private String basicEditorTitle;
  
  public NavigableComponentController(boolean navigationPanelVisible){
    super();
    this.navigationPanelVisible = navigationPanelVisible;
  }
  
  public NavigableComponentController(boolean navigationPanelVisible,List navigationList){
    this(navigationPanelVisible);
    this.navigationList = navigationList;
  }
  
  /**
   * An out-of-range startIndex is not caught here; it fails later at navigationList.get.
   */
  public NavigableComponentController(boolean navigationPanelVisible,List navigationList, int startIndex){
    this(navigationPanelVisible, navigationList);
    currentIndex = startIndex;
  }
  
  /**
   * Both panels use BorderLayout: the editor deck fills the center and the navigation bar sits at
   * the bottom, with four buttons that share one listener.
   */
  public void init(){
    super.init();
    pnlMain = new JPanel(new BorderLayout());
    editorDeckPanel = new JPanel(new BorderLayout());
    navigationPanel = new JPanel(new BorderLayout());
    GridLayout gl = new GridLayout(1, 4);
    pnlNavigationControls = new JPanel(gl);
    navigationLsnr = new NavigationActionListener();
    btnNext = new JButton();
    btnNext.addActionListener(navigationLsnr);
    btnPrevious = new JButton();
    btnPrevious.addActionListener(navigationLsnr);
    btnFirst = new JButton();
    btnFirst.addActionListener(navigationLsnr);
    btnLast = new JButton();
    btnLast.addActionListener(navigationLsnr);
    pnlNavigationControls.add(btnFirst);
    pnlNavigationControls.add(btnPrevious);
    pnlNavigationControls.add(btnNext);
    pnlNavigationControls.add(btnLast);
    pnlNavigationControls.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    navigationPanel.add(pnlNavigationControls, BorderLayout.WEST);
    navigationPanel.setBorder(BorderFactory.createEtchedBorder());
    pnlMain.add(editorDeckPanel, BorderLayout.CENTER);
    pnlMain.add(navigationPanel, BorderLayout.SOUTH);
    this.add(pnlMain, BorderLayout.CENTER);
    registerActions();
    
    // Read after super.init, so the proxy has to be set by then.
    basicEditorTitle = this.getProxy().getTitle();
  }
  
  /**
   * For example, a basic title of "Editor" and a suffix of " 2/5" gives "Editor 2/5".
   */
  public void setProxyTitle(String title){
    //clear the title first, then set the basic title with the given suffix
    this.getProxy().setTitle("");
    this.getProxy().setTitle(basicEditorTitle + title);
  }
  
  /**
   * Each button is passed to register under its field name, then its text is cleared and its size
   * fixed at 25 by 20 pixels.
   */
  protected void registerActions(){
    register("btnFirst", btnFirst);
    register("btnPrevious", btnPrevious);
    register("btnNext", btnNext);
    register("btnLast",btnLast);
    btnFirst.setText("");
    btnLast.setText("");
    btnPrevious.setText("");
    btnNext.setText("");

    btnFirst.setMaximumSize(new Dimension(25, 20));
    btnLast.setMaximumSize(new Dimension(25, 20));
    btnPrevious.setMaximumSize(new Dimension(25, 20));
    btnNext.setMaximumSize(new Dimension(25, 20));

    btnFirst.setPreferredSize(new Dimension(25, 20));
    btnLast.setPreferredSize(new Dimension(25, 20));
    btnPrevious.setPreferredSize(new Dimension(25, 20));
    btnNext.setPreferredSize(new Dimension(25, 20));
  }
  
  /**
   * Requires init to have run, since the visibility call below touches the navigation panel and
   * the buttons.
   */
  public void setNavigationList(boolean visible,List navigationList, int startIndex, Map objectStateMap){
    if(navigationList == null){
      throw new IllegalStateException("Navigation List should never"
        + "be null");
    }
    this.navigationList = navigationList;
    // Not checked against the list size.
    this.currentIndex = startIndex;
    setNavigationActionsVisible(visible);
    //copy the contents of the args map
    setEditorStateMapContents(objectStateMap);
  }
  
 /**
  * This method should be implemented by subclasses
  * if they want to define a specific behavior whenever
  * this wrapper is given a new object. The method implementation
  * has to define its own semantics similar to the following:
  * <ol>
  *   <li>Instantiate the editor class specified in the BO defn.</li>
  *   <li>Add the editor to some container.</li>
  *   <li>Invoke <code>setEditingObjectForEditor</code> if necessary.</li>
  * </ol>
  */
  protected void initEditor(){
    // By default this only binds the object at currentIndex; it fails if the list is unset or the
    // index is out of range.
    setCurrentNavigatedObject(currentIndex);    
  }
/**
 * Set the object on which the editor has to operate.
 */
  protected void setCurrentNavigatedObject(int index){
    // Throws IndexOutOfBoundsException for an index outside the list, before any editor changes.
    currentNavigatedObject = navigationList.get(index);
    setOperatingObject(currentNavigatedObject);
    setEditingObjectForEditor();    
  }
  
  public Object getCurrentNavigatedObject(){
    return currentNavigatedObject;
  }
  
  /**
   * The object must implement EditorEnabled, or the cast throws ClassCastException. Creation
   * errors are logged and then turned into an IllegalStateException.
   */
  protected void setOperatingObject(Object object) {
    EditorEnabled editableObject = (EditorEnabled)object; 
    String editorClassName = editableObject.getEditorClassName();
    Component component = null;
    
    try{
      component = addNavigationComponent(editorClassName);
    }catch(Exception exp){
      exp.printStackTrace();
      Log.error(exp);
    }
    if(component == null){
      throw new IllegalStateException("No editor could be created for " + editorClassName);
    }
    // uml may still be null at this point if no listener has been added yet.
    if(component instanceof UpdateModelSource){
      ((UpdateModelSource)component).addUpdateModelListener(uml);
    }
    // The deck holds one editor at a time, so the previous one is removed before the new one is
    // added.
    editorDeckPanel.removeAll();
    editorDeckPanel.add(component, BorderLayout.CENTER);
    editorDeckPanel.revalidate();
  }
  
  /**
   *  Set the object on which the editor has to operate.
   */
  public void setEditingObjectForEditor(){
    NavigableComponent navigableComponent = (NavigableComponent)getCurrentNavigatedComponent();
    navigableComponent.setParentWrapper(this);
    navigableComponent.setEditorObject(getCurrentNavigatedObject());
    State state =
      (State)getEditorStateMap().get(getCurrentNavigatedObject());
    if(state == null){
      // When no state was saved for this object, the subclass default is used and stored, so the
      // next visit finds it.
      state = getDefaultState(getCurrentNavigatedObject());
      //make sure that a new state gets inserted if the user didn't
      //add one and we had to create one.
      getEditorStateMap().put(getCurrentNavigatedObject(), state);
    }
    if(state instanceof NavigatorState){
      ((NavigatorState)state).setNavigableComponent(navigableComponent);
    }
    state.enter();
  }

  
  /**
   * Example with three items: index 0 disables first and previous and enables next and last; index
   * 1 enables all four; index 2 enables first and previous only. With one item, index 0 disables
   * all four. An index of -1 against a non-empty list matches no branch and leaves the buttons
   * unchanged.
   */
  protected void setNavigationActionStates(){
    if(currentIndex == 0){
      //we're at the start of the list
      btnNext.setEnabled(navigationList.size()>1);
      btnLast.setEnabled(navigationList.size()>1);
      btnFirst.setEnabled(false);
      btnPrevious.setEnabled(false);
    }else if(currentIndex == navigationList.size()-1){
      //the other extreme boundary
      btnFirst.setEnabled(navigationList.size()>1);
      btnPrevious.setEnabled(navigationList.size()>1);
      btnLast.setEnabled(false);
      btnNext.setEnabled(false);
    }else if(currentIndex >0 && navigationList.size() >0){
      btnFirst.setEnabled(true);
      btnPrevious.setEnabled(true);
      btnLast.setEnabled(true);
      btnNext.setEnabled(true);
    }
  }
  
  public void setNavigationActionsVisible(boolean navigationPanelVisible){
    this.navigationPanelVisible = navigationPanelVisible;
    navigationPanel.setVisible(navigationPanelVisible);
    setNavigationActionStates();
  }
  
  /**
   * Removal is matched by identity (==) against the edited object. Any other event recomputes the
   * index with indexOf, which uses equals, because the list may have shifted: if the object sat at
   * 3 and an earlier item was removed, the index becomes 2.
   */
  public void navigationListUpdated(NavigatorEvent event){
    if(event.getType() == NavigatorEvent.OBJECT_REMOVED
        && event.getNavigatedObject() == currentNavigatedObject){
      //if the object that's currently being editied goes away, it means
      //its time to close down the current editor that operates on this
      //object.
      setIgnoreChangesWhileClosing(true);
      // Without a proxy, only the ignore flag is set and the editor stays open.
      if(getProxy() != null){
        getProxy().setClosed(true);
      }

    }else{
      currentIndex = navigationList.indexOf(currentNavigatedObject);
      setNavigationActionStates();
    }
  }
  
  public boolean isNavigationActionsVisible(){
    return navigationPanelVisible;
  }
  
  /**
   * A cached editor is returned as is, with no new init. A missing class is logged and rethrown.
   * Other creation failures are only logged and return null, which leaves currentShowingComponent
   * unchanged.
   */
  public Component addNavigationComponent(String componentClass) throws ClassNotFoundException{
    if(nameToComponentMap.containsKey(componentClass)){
      Component comp = (Component)nameToComponentMap.get(componentClass);
      currentShowingComponent = comp;
      return comp;
    }
    Component component = null;
    try{
      component = (Component)Class.forName(componentClass).newInstance();
      currentShowingComponent = component;
      nameToComponentMap.put(componentClass, component);
    }catch(ClassNotFoundException exp){
      Log.error(exp);
      throw exp;
    }catch(Exception exp){
      Log.error(exp);
    }
    // A new FrameworkPanel editor shares this controller's proxy, is initialized once, and is made
    // view-only if this controller is view-only.
    if(component instanceof FrameworkPanel){
      ((FrameworkPanel)component).setProxy(getProxy());
      ((FrameworkPanel)component).init();
      if(this.isViewOnly()){
        ((FrameworkPanel)component).setViewOnly();
      }
    }
    return component;
  }
  
  public Component getCurrentNavigatedComponent(){
    return currentShowingComponent;
  }
  
  public int getCurrentIndex(){
    return currentIndex;
  }

  /**
   * At index 0 the index stays put, but the same object is still rebound. The return value tells
   * whether the index moved, and the buttons are updated before the object loads.
   */
  public boolean recedeIndex(){
    boolean receded = false;
    if(currentIndex > 0){
      currentIndex--;
      receded = true;
    }
    setNavigationActionStates();
    setCurrentNavigatedObject(currentIndex);
    return receded;
  }
  
  /**
   * Example: with three items at index 2, the index stays 2, the method returns false, and item 2
   * is rebound.
   */
  public boolean advanceIndex(){
    boolean advanced = false;
    if(currentIndex < navigationList.size()-1){
      currentIndex++;
      advanced = true;
    }
    setNavigationActionStates();
    setCurrentNavigatedObject(currentIndex);
    return advanced;
  }
  public void moveIndexToLast(){
    // An empty list gives -1, and the get call then throws.
    currentIndex = navigationList.size()-1;
    setCurrentNavigatedObject(currentIndex);
    setNavigationActionStates();
  }
  public void moveIndexToFirst(){
    currentIndex = 0;
    setCurrentNavigatedObject(currentIndex);
    setNavigationActionStates();
  }
  
  /**
   * destroy nulls this map, so a later call starts again with an empty one.
   */
  protected Map getEditorStateMap(){
    if(editorStateMap == null){
      editorStateMap = new WeakHashMap();
    }
    return editorStateMap;
  }
  
  /**
   * Entries for the same object key overwrite existing states; other entries are kept.
   */
  public void setEditorStateMapContents(Map map){
    if(map == null){
      return;
    }
    getEditorStateMap().putAll(map);
  }
  
  public void destroy(){
    super.destroy();
    // The listener is detached from each cached editor, and the iterator's remove empties the
    // cache as it goes.
    Iterator editorMapIter = nameToComponentMap.values().iterator();
    while(editorMapIter.hasNext()){
      Component comp = (Component)editorMapIter.next();
      if(comp instanceof UpdateModelSource){
        ((UpdateModelSource)comp).removeUpdateModelListener(uml);
      }
      editorMapIter.remove();
      comp = null;
    }
    if(editorStateMap != null){
      editorStateMap.clear();
    }
    editorStateMap = null;
    btnFirst.removeActionListener(navigationLsnr);
    btnLast.removeActionListener(navigationLsnr);
    btnNext.removeActionListener(navigationLsnr);
    btnPrevious.removeActionListener(navigationLsnr);
    btnFirst = null;
    btnLast = null;
    btnNext = null;
    btnPrevious = null;
    uml = null;
    editorDeckPanel = null;
    navigationLsnr = null;
    nameToComponentMap.clear();
    nameToComponentMap = null;
    currentShowingComponent = null;
    currentNavigatedObject = null;
    pnlNavigationControls = null;
    pnlMain = null;
    // From here on, the buttons, the caches and the proxy are null, so the panel no longer refers
    // to editors, objects or its proxy.
    this.setProxy(null);
    
  }

  public void setIgnoreChangesWhileClosing(boolean ignoreChanges) {
    this.ignoreChangesWhileClosing = ignoreChanges;
  }

  public boolean isIgnoreChangesWhileClosing() {
    return this.ignoreChangesWhileClosing;
  }
  
  /**
   * Editors already shown keep whatever listener they were given; only editors shown after this
   * call receive the new one.
   */
  public void addUpdateModelListener(UpdateModelListener uml){
    this.uml = uml ;
  }

  /**
   * The field is cleared first, but the argument is what gets removed from each cached editor.
   */
  public void removeUpdateModelListener(UpdateModelListener uml) {
    // remove the listeners from each of the components
    this.uml = null;
    Iterator i = nameToComponentMap.values().iterator();
    while(i.hasNext()){
      Component component = (Component)i.next();
      if(component instanceof UpdateModelSource){
        ((UpdateModelSource)component).removeUpdateModelListener(uml) ;
      }
    }
  }

  public void modelChanged(Object obj) {
  }

  protected void computeChanges(){
    getCurrentNavigatedComponent();
  }
  
  /**
   * Order matters: edits are committed and the state is saved under the object being left, before
   * the index moves. At the last item the index does not move, but the commit, save and rebind
   * still happen.
   */
  public void performNextAction(){
    if(getCurrentNavigatedComponent() instanceof NavigableComponent){
      ((NavigableComponent)getCurrentNavigatedComponent()).commitChanges();
    }
    preserveState();
    computeChanges();
    advanceIndex();
    setEditingObjectForEditor();
    pack();
  }
  
  /**
   * Same sequence as the next action, moving back one item; at index 0 the current item is
   * reloaded.
   */
  public void performPreviousAction(){
    if(getCurrentNavigatedComponent() instanceof NavigableComponent){
      ((NavigableComponent)getCurrentNavigatedComponent()).commitChanges();
    }
    preserveState();
    computeChanges();
    recedeIndex();
    setEditingObjectForEditor();
    pack();
  }
  
  /**
   * Same sequence, jumping to index 0.
   */
  public void performFirstAction(){
    if(getCurrentNavigatedComponent() instanceof NavigableComponent){
      ((NavigableComponent)getCurrentNavigatedComponent()).commitChanges();
    }
    preserveState();
    computeChanges();
    moveIndexToFirst();
    setEditingObjectForEditor();
    pack();    
  }
  
  /**
   * Same sequence, jumping to the last index.
   */
  public void performLastAction(){
    if(getCurrentNavigatedComponent() instanceof NavigableComponent){
      ((NavigableComponent)getCurrentNavigatedComponent()).commitChanges();
    }
    preserveState();
    computeChanges();
    moveIndexToLast();
    setEditingObjectForEditor();
    pack();
  }
  
  protected void preserveState(){
    // Keyed by the object being left, so this must run before the index changes.
    getEditorStateMap().put(getCurrentNavigatedObject(), getState());
  }
  
  public abstract void setState(State newState);
  
  /**
   * Supplies the snapshot that preserveState stores under the current object.
   */
  public abstract State getState();
  
  /**
   * Called when an object has no saved state; its result is stored in the state map.
   */
  public abstract NavigatorState getDefaultState(Object navigatedObject);
  
  private class NavigationActionListener implements ActionListener{
    /**
     * Dispatches by the identity of the event source; events from any other source do nothing.
     */
    public void actionPerformed(ActionEvent ev){
      if(ev.getSource() == btnFirst){
        performFirstAction();
      }else if(ev.getSource() == btnLast){
        performLastAction();
      }else if(ev.getSource() == btnPrevious){
        performPreviousAction();
      }else if(ev.getSource() == btnNext){
        performNextAction();
      }
    }
  }
  
  public int indexOf(Object o){
    // Uses the list's equals matching and returns -1 when the object is absent.
    return navigationList.indexOf(o);
  }
  
  /**
   * Objects not in the list are ignored. The index is updated only after the object is bound, and
   * the button states are not refreshed here.
   */
  public void setCurrentNavigatedObject(Object o){
    int indx = indexOf(o);
    if(indx < 0){
      return;
    }
    setCurrentNavigatedObject(indx);
    currentIndex = indx;
  }
  
}
