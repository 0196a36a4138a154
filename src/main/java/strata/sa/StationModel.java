/*
 * Shows a station action as a two-column tree table and an image map. The root node holds the
 * station action, its children hold key actions, then feature actions, then required property
 * prompts; one feature and switch combination groups its prompts into folders. Cell text and
 * editability come from each node's user object. Editing a property's value sets that property,
 * while editing a key's value parses a list of feature codes, validates them and passes them to
 * the parent editor panel. updateModel swaps in a new station action and updates the existing tree
 * in place on the Swing event thread, and image map listeners are told when the region or a map
 * base name changes.
 */
package strata.sa;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerSummary;
import strata.common.bo.ExtensionModule;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.dnd.datatransfer.FeatureActionTransferable;
import strata.common.gui.dnd.table.TransferableTableModel;
import strata.common.gui.imagemap.ImageMapModel;
import strata.common.gui.imagemap.ImageMapModelEvent;
import strata.common.gui.imagemap.ImageMapModelListener;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.pswitch.Feature;
import strata.util.FeaturePropertyFolder;
import strata.util.Filter;
import strata.util.GCHelper;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class StationModel extends TreeTableModel
    implements ImageMapModel, TransferableTableModel, GCHelper {
    
    /**
     * The station action being shown; updateModel replaces it and the rest of the model reads it.
     */
    StationAction stationAction;
    /**
     * Index of the current image map region; it starts at -1 and getCurrentRegion returns it.
     */
    private int currentKey = -1;
    /**
     * Set through setX and setY, these coordinates are used only in the event that
     * setCurrentRegion fires.
     */
    private int currentX = 0;
    private int currentY = 0;
    /**
     * Listeners added through addImageMapModelListener; the model notifies them in the order they
     * were added.
     */
    private Vector mapListeners = new Vector();
    
    /**
     * this attribute sets the column number in the station tree-table where 
     * the property values are displayed; if the table columns are re-arranged, 
     * this value must be updated
     */
    private static int FeaturePropertyValueColumn = 1;
    
    /**
     * Editor panel that owns this model; it supplies the selected node, picks keys for features
     * and expands tree rows, and destroy clears it.
     */
    private StationEditorPanel parent;
    
    /**
     * Builds a model with no root node; the column names and types are still set.
     */
    public StationModel() {
        super(null);
        this.setColumnData();
    }
    
    /**
     * The station action goes into the root node before it is stored, so the root's user object
     * and stationAction start out as the same object.
     */
    public StationModel (StationEditorPanel parent, StationAction st) {
        super(new StationTreeNode(st));
        this.setColumnData();
        this.stationAction = st;
        this.parent = parent;
    }

    private void setColumnData(){
        // Column 0 is typed TreeTableModel, which marks it as the tree column; isCellEditable
        // checks for this type. Column 1 holds the value text.
        cNames = new String[] {"Name", "Value"};
       
        cTypes = new Class[] {
            TreeTableModel.class,
            java.lang.String.class
            };
    }
    
    public StationAction getStationAction() {
        return this.stationAction;
    }
    
    /**
     * Only drops the parent reference; the listeners and the station action are kept.
     */
    public void destroy() {
        this.parent = null;
    }

    void setParent(StationEditorPanel parent) {
        this.parent = parent;
    }
    
    public StationEditorPanel getParent() {
        return this.parent;
    }

    /**
     * Ignores row and col and uses the parent panel's current selection instead. Only a node whose
     * user object is a FeatureAction gives a FeatureActionTransferable; any other case, including
     * a missing parent, gives an empty StringSelection.
     */
    public Transferable getTransferable(int row, int col) {
        if (parent != null) {
            StationTreeNode node = parent.getSelectedStationTreeNode();
            // Make sure there is a valid object
            if ((node != null) && (node.getUserObject() instanceof FeatureAction)) {
                FeatureAction fa = (FeatureAction)node.getUserObject();
                return new FeatureActionTransferable(fa);
            }
        }
        // Make sure there is something to return in case of error
        return new StringSelection("");
    }
    
    public Transferable getTransferable(int[] row, int col) {
        return new StringSelection("JUNK");
    }
    
    public void remove(int row, int col) {
    }
    
    
    public Station getStation() {
        return getStationAction().getTargetStation();
    }
    
    
    /**
     * There are two modes. While the station action's processing state is below 3 and its action
     * type code is not 2, a property value is editable only if its feature is supported, the model
     * is not view-only and the member itself is editable; the tree column is always editable; and
     * a key's value column is editable only if the target station has a key with that number and
     * the model is not view-only. Outside that mode, only column 0 is editable.
     */
    public boolean isCellEditable(Object node, int column) {
        if (node == null) return false;
        if((getStationAction().getProcessingState() < 3) && getStationAction().getActionTypeCode() != 2) {
            Object obj = (Object) ((StationTreeNode) node).getUserObject();
            if((obj instanceof FeaturePropertyMember) && (column == FeaturePropertyValueColumn)) {
                FeaturePropertyMember fpm = (FeaturePropertyMember) obj;
                FeatureMember fm = fpm.getFeatureMember();
                Feature f = fm.getFeature();
                return f.isSupported() && !getViewOnly() && fpm.isEditable();
            } else if (getColumnClass(column) == TreeTableModel.class) {
                return true;
            } else if((obj instanceof KeyAction) && (column == FeaturePropertyValueColumn)) {
               // The key is looked up on the target station by its number; if the station has no
               // such key, typed feature codes are refused.
               int keyNum = ((KeyAction)obj).getTargetKey().getNumber();
               if (getStationAction().getTargetStation().findStationKey(keyNum) != null) {
                   return !getViewOnly();
               } else {
                   return false;
               }
            } else {
                return false;
            }
        } else {
            if (column == 0) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * Column 0 shows the node's label: station description, key label, feature code, folder name
     * or property name. Column 1 is blank except for a Property, which shows its current value.
     * Any exception is logged and the cell shows an empty string.
     */
    public Object getValueAt(Object obj, int column) {
        if(obj == null) return null;
        Object node = (Object) ((StationTreeNode) obj).getUserObject();
        try {
            if(node instanceof StationAction) {
                switch(column) {
                    case 0:
                        return ((StationAction) node).getStationDescription();
                    case 1:
                        return "";
                }
            } else if (node instanceof KeyAction) {
                switch(column) {
                    case 0:
                        return ((KeyAction) node).getKeyLabel();
                    case 1:
                        return "";
                }
            } else if (node instanceof FeatureAction) {
                FeatureMember fm = ((FeatureAction)node).getTargetFeatureMember();
                switch(column) {
                    case 0:
                        // A null feature code shows as an empty string, not null.
                        return fm.getFeature().getFeatureCode() != null ? fm.getFeature().getFeatureCode() : "";
                    case 1:
                        return "";
                }
            } else if (node instanceof FeaturePropertyFolder) {
                FeaturePropertyFolder fPfol = (FeaturePropertyFolder)node;
                if(column == 0) return fPfol.getFolderName();
                else return "";
            } else if (!(node instanceof Property)) {
                return "";
            } else {
                switch(column) {
                    case 0:
                        return ((Property) node).getName();
                    case 1:
                        return ((Property) node).getValue();
                }
            }
        }catch(Exception e){
            Log.error(e, "C3CE00209-Caught a Exception: " + e.getMessage());
        }
        // Reached for a column other than 0 or 1, and after an exception has been logged.
        return "";
    }
    
    /**
     * Re-entry flag for setValueAt.
     */
    private boolean settingValue = false;
    
    public void setValueAt(Object aValue, Object node, int column) {
        // Re-entry guard: a nested call made while a value is still being set returns without
        // doing anything. The finally block clears the flag on every path after it is set,
        // including the early return for a null node.
        if(settingValue) return;
        settingValue = true;
        try{
            
            // A null edit is treated as an empty string so it can be converted below.
            if(aValue == null) aValue = new String("");
            StationTreeNode obj = (StationTreeNode) node;
            if(obj == null) return;
            Object o = obj.getUserObject();
            
            // Only the value column is written; a Property edit in the tree column does nothing
            // here.
            if((o instanceof Property) && (column == FeaturePropertyValueColumn) ){
                try{
                    ((Property)o).setValue(aValue.toString());
                }catch(PropertyTypeException e){
                    // If the property rejects the value, it is cleared to an empty string, the
                    // exception's system message is shown and the station action is validated
                    // again.
                    Log.debug("C3CD00016-Caught a PropertyTypeException: " + e.getMessage());
                    // If clearing fails too, that failure is ignored so the message is still
                    // shown.
                    try{
                        ((Property)o).setValue("");
                    }catch(Exception e1){}
                    Display.message(e.getSystemMessage());
                    getStationAction().validate();
                }
            }else if((o instanceof KeyAction) && (column == FeaturePropertyValueColumn)) {
                // For a key row the typed text is a list of feature codes, not a stored value, and
                // the key node itself is not changed here.
                addFeatures((String)aValue);
            }
            
        }finally{
            settingValue = false;
        }
    }
    
    /**
     * Splits the upper-cased text on spaces and checks each code against the station action's
     * available features. The filter counts SIP-category features only when SIP features are
     * enabled, and counts VOICEMAIL only when the customer has a voice mail switch ID. For
     * example, "abc def" becomes ABC and DEF; if only ABC is available, DEF is reported as invalid
     * and ABC goes to the parent panel.
     */
    private void addFeatures(String features) {
        // Blank input does nothing and shows no message.
        if(features.trim().length() == 0) {
            return;
        }
        
        String[] featureCodes = StringUtil.split(features.toUpperCase(), " ");
        
        // Validate all the features
        List validatedFeatCodes = new ArrayList();
        List invalidFeatCodes = new ArrayList();
        for(int i=0; i < featureCodes.length; i++) {
            String featureCode = featureCodes[i];
            
            // A new filter is built for each code, and its VOICEMAIL branch fetches the customer
            // summary from the admin manager each time it runs.
            Filter featFilter = new Filter() {
                public boolean meetsCriteria(Object o) {
                    Feature feat = (Feature) o;
                    
                    if("SIP".equals(feat.getFeatureCategory()) && !getStationAction().isSIPFeaturesEnabled()) {
                        return false;
                    } else if("VOICEMAIL".equals(feat.getFeatureCode())) {
                        CustomerSummary cs = AdminManager.getAdminManager().getCustomerSummary(getStationAction().getPkCustomer());
                        return cs.getVoiceMailSwitchID() != null;
                    } else {                    
                        return true;
                    }
                }
            };
            // A code is valid when it exactly matches the feature code of any feature that passes
            // the filter.
            java.util.Iterator iter = this.getStationAction().getAvailableFeatures(featFilter, null).iterator();
            while(iter.hasNext()) {
                Feature feat = (Feature)iter.next();
                if(feat.getFeatureCode().equals(featureCode)) {
                    validatedFeatCodes.add(featureCode);
                    break;
                } 
            }
            
            // A repeated code is checked again and added again, so duplicates appear twice in
            // whichever list they end up in.
            if(validatedFeatCodes.contains(featureCode) == false) {
                invalidFeatCodes.add(featureCode);
            }
        }
        // Invalid codes other than VOICEMAIL are joined with ", " into a single INV_FEAT message.
        // An invalid VOICEMAIL instead gives a NO_VMS message built from the whole invalid list,
        // shown when the customer has no voice mail switch ID.
        if(invalidFeatCodes.size() > 0 ) {
            StringBuffer buffer = new StringBuffer(20);
            for(int i = 0; i < invalidFeatCodes.size(); i++) {
                String invalidFeatCode  = invalidFeatCodes.get(i).toString(); 
                if (!"VOICEMAIL".equalsIgnoreCase(invalidFeatCode)) {
                    // No separator is added while the buffer is empty, so a VOICEMAIL first in the
                    // list does not leave a leading comma.
                    if(i > 0 && buffer.length() > 0) buffer.append(", ");
                    buffer.append(invalidFeatCode);
                }
            }
            // This tests the list's string form, and the customer summary is fetched again to
            // decide whether NO_VMS applies.
            if (invalidFeatCodes.toString().contains("VOICEMAIL") ) {
                CustomerSummary cs = AdminManager.getAdminManager().getCustomerSummary(getStationAction().getPkCustomer());
                if (cs.getVoiceMailSwitchID() == null) {
                    Display.message(buildSystemMessage(invalidFeatCodes.toString(), "NO_VMS"));                    
                }
            }
            if (!StringUtil.isEmpty(buffer.toString())) {
                Display.message(buildSystemMessage(buffer.toString(), "INV_FEAT"));
            }
        }
        // Each valid code is paired with the key number the parent picks for it. All pairs go to
        // the parent in one call, and then each picked key is expanded in the tree.
        if(validatedFeatCodes.size() > 0) {
            int[] keyArray = new int[validatedFeatCodes.size()];
            String[] actCodes = new String[validatedFeatCodes.size()];
            
            for (int i=0; i < validatedFeatCodes.size(); i++) {
                String ftCode = (String)validatedFeatCodes.get(i);
                int keyReturned = parent.getKeyForFeature(ftCode);
                actCodes[i] = ftCode;
                keyArray[i] = keyReturned;
            }
            parent.addFeaturesToKeys(keyArray, actCodes);
            for(int i=0; i < keyArray.length; i++) {
                parent.expandKey(keyArray[i]);
            }
        }
    }
    
    public void addImageMapModelListener(ImageMapModelListener listener) {
        mapListeners.addElement(listener);
    }

    public void removeImageMapModelListener(ImageMapModelListener listener) {
        mapListeners.removeElement(listener);
    }

    /**
     * Returns the value last passed to setCurrentRegion, or -1 if it has never been called.
     */
    public int getCurrentRegion() {
        return this.currentKey;
    }

    public Object getSelectedObject() {
        return null;
    }

    /**
     * Index 0 is the station itself and returns its station model code. Index n above 0 is the nth
     * extension module in the station action's iteration order and returns that module's type
     * code; for example, index 2 with modules A and B returns B's code. An index past the last
     * module returns null.
     */
    public String getImageMapBaseName(int index) {
        if(index == 0)
        {
            return getStationAction().getStationModelCode();
        }
        else {
            Iterator iter = getStationAction().getExtensionModules().iterator();
            int i = 1;
            while(iter.hasNext()) {
                ExtensionModule extmod = (ExtensionModule)iter.next();
                if(i++ == index) {  
                    return extmod.extensionModuleTypeCode;
                }
            }
        }
        return null;
    }
    
    /**
     * Index 0 changes nothing but still notifies listeners; for any other index, the matching
     * extension module's type code is replaced. Each listener gets a change event with coordinates
     * and region -1 and a last argument of 1, where setCurrentRegion passes 0.
     */
    public void setImageMapBaseName(int index, String name)
    {
        if(index != 0)
        {
            Iterator iter = getStationAction().getExtensionModules().iterator();
            int i = 1;
            while (iter.hasNext()) {
                ExtensionModule extmod = (ExtensionModule)iter.next();
                if(i++ == index) extmod.extensionModuleTypeCode = name;
            }     
                
        }
        for(int k=0; k<mapListeners.size(); k++) {
            ImageMapModelListener l = (ImageMapModelListener)mapListeners.elementAt(k);
            l.mapChanged(new ImageMapModelEvent(this, -1, -1, -1, 1));
        }
            
                
    }
    
    /**
     * Stores the region, then notifies each listener with the last x and y given to setX and setY.
     * Call those first so the event carries the matching point.
     */
    public void setCurrentRegion(int i) {
        this.currentKey = i;
        for(int k=0; k<mapListeners.size(); k++) {
            ImageMapModelListener l = (ImageMapModelListener)mapListeners.elementAt(k);
            l.mapChanged(new ImageMapModelEvent(this, currentX, currentY, i, 0));
        }
    }
    
    public void setX(int x) {
        this.currentX = x;
    }

    public void setY(int y) {
        this.currentY = y;
    }
    
    /**
     * The station action field is replaced at once on the calling thread. The tree update runs on
     * the event dispatch thread: directly if the caller is already on it, otherwise through
     * Framework.invokeSwingSafe.
     */
    public void updateModel(StationAction st) {
        this.stationAction = st;

        // create final
        final StationAction fst = st;
        Runnable myRunnable = new Runnable() {
          public void run() {
               updateModel2(fst);
          }
        }; 
        
        if(!SwingUtilities.isEventDispatchThread()) {
            Framework.invokeSwingSafe(myRunnable);
        } else {
            myRunnable.run();
        }
    }
    
   /**
    * Updates the existing tree to match the new station action position by position instead of
    * rebuilding it. Key nodes are paired with the new key actions in order; extra old nodes are
    * removed and extra new key actions are appended. Features and prompts are then compared under
    * each matched key, and finally the parent panel expands all incomplete features.
    */
   private void updateModel2(StationAction st) {
        StationAction newAction = st;
        StationTreeNode rootnode = (StationTreeNode)this.getRoot();

        // 1. set description of model
        StationAction oldAction = (StationAction)rootnode.getUserObject();
        if( (oldAction.getStationDescription() != null) &&
                !oldAction.getStationDescription().equals(newAction.getStationDescription()) ) {
            
            rootnode.setUserObject(newAction);
            this.nodeChanged(rootnode);
        }else if( (oldAction.getStationDescription() == null) && 
                  (newAction.getStationDescription() != null) ){
            
            rootnode.setUserObject(newAction);
            this.nodeChanged(rootnode);
        }
        
        // 2. update the list of keys
        Enumeration oldKeyList = rootnode.getKids();
        java.util.Iterator newKeyList = newAction.getKeyActions().iterator();
      
        int i = 0;
        // The loop runs until both the old children and the new key actions are used up, so the
        // lists may differ in length. For example, 3 old key nodes and 5 new key actions reuse
        // positions 0 to 2 and append two new nodes.
        while((newKeyList != null && newKeyList.hasNext()) ||
               oldKeyList != null && oldKeyList.hasMoreElements()){
            StationTreeNode tmpnode = null;
            
            // process next key
            if(oldKeyList != null && oldKeyList.hasMoreElements()) { 
                tmpnode = (StationTreeNode)oldKeyList.nextElement();
            }
            KeyAction oldb = (tmpnode != null ? (KeyAction)tmpnode.getUserObject() : null);
            KeyAction newb = null;
            if(newKeyList.hasNext()) {
                newb = (KeyAction)newKeyList.next();
            }
            
            StationTreeNode newnode = null;
            // When both are present, the node at position i is reused and gets the new key action.
            if( oldb != null && newb != null){
                newnode = (StationTreeNode)rootnode.getChildAt(i);
                newnode.setUserObject(newb);
                this.nodeChanged(newnode);
               
            }else  if( newb == null && oldb != null) {   
                
                this.removeNodeFromParent(tmpnode);
                continue;
               
            }else if(newb != null && oldb == null) {
                newnode = new StationTreeNode(newb);
                insertNodeInto(newnode, rootnode, rootnode.getChildCount());
            }
            compareFeatures(newnode, newb, oldb);
            i++;
        }
       parent.expandAllIncompleteFeatures(); 
    }
   

    
   /**
    * Pairs a key node's feature children in order with the new key action's sorted feature
    * actions, reusing, removing or appending nodes as the key level does, and then moves down to
    * prompts. It only does work when the node and both key actions are present.
    */
   public void compareFeatures(StationTreeNode node, KeyAction newb, KeyAction oldb ) {
       Enumeration oldflist = node.getKids();
       java.util.Iterator newflist = newb.getFeatureActionsSorted().iterator();
       
       if((node == null) || (newb == null) || (oldb == null)) {
           return;
       }     
       
       int i = 0;
       while((oldflist != null && oldflist.hasMoreElements()) || 
             (newflist != null && newflist.hasNext())) {
        
            FeatureAction nfeat = null; 
            if(newflist.hasNext()) {
                nfeat = (FeatureAction)newflist.next();
            }
            
            StationTreeNode tmpnode = null;
            if(oldflist != null && oldflist.hasMoreElements()) {
                tmpnode = (StationTreeNode)oldflist.nextElement();
            }
                
            FeatureAction ofeat = (FeatureAction)(tmpnode != null ? tmpnode.getUserObject(): null);
            StationTreeNode newnode = null;
            
            if(nfeat != null && ofeat != null) {
                
                // The reused child is taken by position i only if that many children exist; if
                // not, newnode stays null and comparePrompts skips the pair.
                if(node.getChildCount() > i){
                    newnode = (StationTreeNode)node.getChildAt(i);
                    newnode.setUserObject(nfeat);
                    this.nodeChanged(newnode);
                }
            } else if(nfeat == null && ofeat != null) {
                this.removeNodeFromParent(tmpnode);
                
            }else if(nfeat != null && ofeat == null){
                newnode = new StationTreeNode(nfeat);
                newnode.setUserObject(nfeat);
                insertNodeInto(newnode, node, node.getChildCount());
            }

            comparePrompts(newnode, nfeat, ofeat);
            i++;
        }
    }
    
    /**
     * Rebuilds a feature node's prompt children from the new feature action's required properties,
     * reusing nodes in order. The pair of feature code DN and switch type code 5ESS goes to
     * compareFolderPrompts instead, which groups the prompts into folders.
     */
    public void comparePrompts( StationTreeNode node, FeatureAction nfeat, FeatureAction ofeat) {
        if((node == null) || (nfeat == null) || (ofeat == null)) {
            return;
        }
        if(nfeat.getFeatureCode().equals("DN") &&
           nfeat.getSwitchTypeCode().equals("5ESS")) {
            
            compareFolderPrompts(node, nfeat);
            return;
        }
        Enumeration oldPrompts = node.getKids();
        java.util.Iterator newPrompts = nfeat.getRequiredProperties().iterator();
        
        int i = 0;
        while((oldPrompts != null && oldPrompts.hasMoreElements()) || 
             (newPrompts != null && newPrompts.hasNext())) {
           
            FeaturePropertyMember nprompt = null;
            if(newPrompts != null && newPrompts.hasNext()) { 
                nprompt = (FeaturePropertyMember)newPrompts.next();
            }

            StationTreeNode tmpnode = null;
            if(oldPrompts != null && oldPrompts.hasMoreElements()) {
                tmpnode = (StationTreeNode)oldPrompts.nextElement();
            }
                
            StationTreeNode newnode = null;
            if(nprompt != null && tmpnode != null) {
                
                newnode = (StationTreeNode)node.getChildAt(i);
                newnode.setUserObject(nprompt);
                this.nodeChanged(newnode);
                
            } else if(nprompt == null && tmpnode != null) {
                // i steps back before the removal so the i++ below leaves it unchanged. Since
                // removals only happen at the tail, i stays equal to the number of kept children.
                i--;
                this.removeNodeFromParent(tmpnode);
                
            }else if(nprompt != null && tmpnode == null){ 
                newnode = new StationTreeNode(nprompt);
                newnode.setUserObject(nprompt);
                insertNodeInto(newnode, node, node.getChildCount());
            }
            i++;
        }
    }
    
    /**
     * First arranges the required properties into ungrouped members followed by one
     * FeaturePropertyFolder per folder name. These top-level entries are matched against the
     * existing children the same way as plain prompts. A member entry has any grandchildren
     * removed, while a folder entry has its own prompts updated by a second, inner pass of the
     * same kind.
     */
    private void compareFolderPrompts(StationTreeNode stn, FeatureAction nfeat) {
       
        Enumeration oldFolProps = stn.getKids();
        java.util.Iterator newPrompts1 = nfeat.getRequiredProperties().iterator();
        java.util.Iterator newPrompts = arrangeFolderPrompts(newPrompts1).iterator();
        int index = 0;
        while(
             (oldFolProps != null && oldFolProps.hasMoreElements()) ||
             (newPrompts != null && newPrompts.hasNext())) {
            Object nprompt = null;
            if(newPrompts != null && newPrompts.hasNext()) nprompt = newPrompts.next();
            StationTreeNode tmpnode = null;
            if(oldFolProps != null && oldFolProps.hasMoreElements()) {
                tmpnode = (StationTreeNode)oldFolProps.nextElement();
            }
            
            StationTreeNode newnode = null;
            if(nprompt != null && tmpnode != null) {
                newnode = (StationTreeNode)stn.getChildAt(index);
                newnode.setUserObject(nprompt);
                this.nodeChanged(newnode);
            }else if(nprompt == null && tmpnode != null) {
                index--;
                removeNodeFromParent(tmpnode);
            }else if(nprompt != null && tmpnode == null){ 
                newnode = new StationTreeNode(nprompt);
                newnode.setUserObject(nprompt);
                insertNodeInto(newnode, stn, stn.getChildCount());
            }
            index++;
            // After the new list is used up, the entry was just removed and there are no children
            // to update.
            if(nprompt == null) continue;
            if(nprompt instanceof FeaturePropertyMember) {
                // A plain member placed where a folder used to be loses that folder's prompt
                // children.
                Enumeration toRemove = newnode.getKids();
                if(toRemove == null) continue;
                while(toRemove.hasMoreElements()) {
                    removeNodeFromParent((StationTreeNode)toRemove.nextElement());
                }
                continue;
            }
            FeaturePropertyFolder fPFolder = (FeaturePropertyFolder)nprompt;
           
            // A newly appended folder node has no children yet, so the inner loop appends every
            // property in the folder.
            Enumeration oldProps = newnode.getKids();
            java.util.Iterator newProps = fPFolder.getProperties().iterator();
            int innerIdx = 0;
            while(
                 (oldProps != null && oldProps.hasMoreElements()) ||
                 (newProps != null && newProps.hasNext())) {
               
                FeaturePropertyMember newPrompt = null;
                if(newProps != null && newProps.hasNext()) newPrompt = (FeaturePropertyMember)newProps.next();

                StationTreeNode oldPromptNode = null;
                if(oldProps != null && oldProps.hasMoreElements()) {
                    oldPromptNode = (StationTreeNode)oldProps.nextElement();
                }
                StationTreeNode newPromptNode = null;
                if(newPrompt != null && oldPromptNode != null) {
                
                    newPromptNode = (StationTreeNode)newnode.getChildAt(innerIdx);
                    newPromptNode.setUserObject(newPrompt);
                    this.nodeChanged(newPromptNode);
                } else if(newPrompt == null && oldPromptNode != null) {
                    // The same step-back as in comparePrompts keeps innerIdx equal to the number
                    // of kept children.
                    innerIdx--;
                    this.removeNodeFromParent(oldPromptNode);
                }else if(newPrompt != null && oldPromptNode == null){ 
                    newPromptNode = new StationTreeNode(newPrompt);
                    newPromptNode.setUserObject(newPrompt);
                    insertNodeInto(newPromptNode, newnode, newnode.getChildCount());
                }
                innerIdx++;
            }
        }
    }
    /**
     * Groups members by their feature property's folder name. Members with no folder come first in
     * their original order, then folders in the order their names first appear, each holding its
     * members in input order. For example, A (no folder), B (folder X), C (folder Y), D (folder X)
     * become A, folder X [B, D], folder Y [C].
     */
    private java.util.List arrangeFolderPrompts(java.util.Iterator fPropMbrs) {
        java.util.ArrayList toReturn = new java.util.ArrayList();
        HashMap folderMap = new HashMap();
        java.util.ArrayList folderList = new java.util.ArrayList();
        while(fPropMbrs.hasNext()) {
            FeaturePropertyMember fPMbr = (FeaturePropertyMember)fPropMbrs.next();
            String folderName = fPMbr.getFeatureProperty().getFolderName();
            if(folderName == null) {
                toReturn.add(fPMbr);
                continue;
            }
            FeaturePropertyFolder fPFolder = (FeaturePropertyFolder)folderMap.get(folderName);
            if(fPFolder == null) {
                fPFolder = new FeaturePropertyFolder();
                fPFolder.setFolderName(folderName);
                fPFolder.add(fPMbr);
                folderMap.put(folderName, fPFolder);
                folderList.add(fPFolder);
            }else {
                fPFolder.add(fPMbr);
            }
        }
        java.util.Iterator i = folderList.iterator();
        while(i.hasNext()) {
            FeaturePropertyFolder fPFol = (FeaturePropertyFolder) i.next();
            toReturn.add(fPFol);
        }
        return toReturn;
        
    }
    /**
     * Wraps the given text as parameter "0" of a FeatureActionMsg keyed by sysMsg, such as the
     * list of invalid codes for INV_FEAT.
     */
    private FeatureActionMsg buildSystemMessage(String prm1, String sysMsg)
    {
        SystemMessageParameter smp1 = new SystemMessageParameter ("0", prm1);
        BOCollection boc = new BOCollection ();
        boc.add(smp1);
        return new FeatureActionMsg ("Invalid feature value", sysMsg, boc);
    }
}
