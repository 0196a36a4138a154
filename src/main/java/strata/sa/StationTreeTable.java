package strata.sa;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.tree.TreeSelectionModel;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.treetable.DnDJTreeTable;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.util.FeaturePropertyFolder;
import strata.util.GCHelper;
import strata.util.StringUtil;

//------------------------------------------------------------------------------
/**
 * <p>
 * Tree table that supports drag-drop
 * </p>
 *
 */
public class StationTreeTable extends DnDJTreeTable implements GCHelper
{
  //============================[  VARIABLES  ]
  StationEditorPanel parent = null;
  //=======================================================
  public StationTreeTable()
  {
    super(true, true);
    this.setTableHeader(null);
  } // end default contr.
  /**
   * add, getStationPkCustomer and getStation need parent; the other constructors leave it null.
   */
  public StationTreeTable(StationEditorPanel parent)
  {
  	this();
    this.parent = parent;
  } // end contr.
  public StationTreeTable(TreeTableModel treeTableModel) 
  {
    super(treeTableModel, true, true);
  } // end constructor
  public void destroy()
  {
  	// Drops the reference to the editor panel so it can be collected.
  	this.parent = null;
  } // end destroy
  /**  Override the normal call so that this object can 
   perform additional expansions of the tree */
  public void setModel(TreeTableModel treeTableModel)
  {
    super.setModel(treeTableModel);
    // A null model is passed to the base class but gets no renderers or editors.
    if (treeTableModel == null) return;
    // Renderers, editor, expansion and single selection are applied again for every new model.
    tree.setCellRenderer(new StationTreeCellRenderer() );
    this.setDefaultEditor(String.class, new FeaturePropertyEditor(this));
    this.setDefaultRenderer(Object.class, new StationTableCellRenderer(this));
    this.setDefaultKeyExpansion();
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  	
  } // end setModel override method
  /**
   * Expand the station row and the first rows below it.
   */
  public void setDefaultKeyExpansion()
  {
    // The programmatic expansions are bracketed by the ignore flag; keep the two calls paired.
    setIgnoreExpansion(true);
    // JTree ignores expandRow for rows that do not exist, so a short tree is harmless. Row 0 is
    // the station.
    if (getTree().getRowCount() >= 0) getTree().expandRow(0); // station
    if (getTree().getRowCount() >= 2) 
			{
        getTree().expandRow(1); 
        getTree().expandRow(2);
      }
    setIgnoreExpansion(false);
  }
  /** 
   * Called when data is dropped on this table.
   * Dropped feature strings or feature actions are added
   * to the matching keys of the edited station.
   */
  public void add(Object data, 
                  DropTargetDropEvent e, 
                  DataFlavor chosen)
  {
		String[] features;
		int[] keysToAdd;
		String[] featToAdd;
		String[] parts;
  	if (data == null) 
  	{
  		return;
  	}
  	
  	// Get the first element from the vector of drops
  	if (data instanceof Vector) data = ((Vector)data).firstElement();
  	
  	if (data instanceof String && !((String)data).equals(""))
  	{    	  
  		// One feature per CRLF line; only the text before the first ':' is used. Example:
  		// "CFV:x\r\nDND" adds CFV and DND.
  		features = StringUtil.split((String)data, "\r\n");
  		featToAdd = new String[features.length];
  		keysToAdd = new int[features.length];

  		for (int counter = 0; counter < features.length; counter++)
  		{
  			parts = StringUtil.split(features[counter], ":");
  			// The keysToAdd array contains the key where to 
  			// place the feature
  			keysToAdd[counter] = parent.getKeyForFeature(parts[0]);
  			featToAdd[counter] = parts[0];
  		}
  		
  		// Now add the features to the key states
  		parent.addFeaturesToKeys (keysToAdd, featToAdd);
  		
  	}//end if data is a string and not blank
  	else if (data instanceof FeatureAction)
  	{
    	FeatureAction fa = (FeatureAction)data;
    	ListSelectionModel lsm = getSelectionModel();
    	// If it drops on empty area then select nearest key
    	if (lsm.isSelectionEmpty())
    	{
    		selectRow(e.getLocation());
    	}
    	// Activate the feature on its key if it is not there yet
    	if (parent.getKeyForFeature(fa.getFeatureCode()) >= 0 &&
    			fa.getStationAction().findFeatureMember(parent.getKeyForFeature(fa.getFeatureCode()), 
    					fa.getFeatureCode())
    					== null)
    	{
    		fa.getStationAction().activate(parent.getKeyForFeature(fa.getFeatureCode()), 
									                   fa.getFeatureCode(), 
									                   fa.getFeaturePropertyValues());
  		// A move also removes the feature from its original key, after it has been activated on
  		// the new one.
  		if (e.getDropAction() == DnDConstants.ACTION_MOVE)
  		{
  			fa.getStationAction().deactivate(fa.getParentKey(), fa.getFeatureCode());
  		}
    	}
  	}
  	// Reached for every non-null drop, including ones that added nothing.
  	e.dropComplete(true);
  }
  /**
   * Creates a scroll pane from the specified table, setting the
   * background color to the label color.
   */
  public static JScrollPane createTableScrollPane(JTable table)
  {
    JScrollPane pane = JTreeTable.createTableScrollPane(table);
    pane.setBackground(UIManager.getColor("Label.background"));
    pane.getViewport().setBackground(UIManager.getColor("Label.background"));
    return pane;
  }   
  public static JPanel createPanel(JScrollPane pane)
  {
    JPanel pnl = JTreeTable.createPanel(pane);
    pnl.setBackground(UIManager.getColor("Label.background"));
    return pnl;
  }
  /** Get the Customer to which this shell (if any) is assigned.*/
  public Integer getStationPkCustomer()
  {

  	return parent.getStationPkCustomer();
  	
  }
  /** Get the Station to which this shell (if any) is associated */
  public Station getStation()
  {

  	return parent.getStationAction().getTargetStation();
  	
  			
  } 
  /**  Checks to see if a station action is acceptable */
  public boolean isDragOk(DropTargetDragEvent e)
  {
  	if (!super.isDragOk(e)) return false;

    Point p= e.getLocation();
    
    int r = this.rowAtPoint(p);
    int c = this.columnAtPoint(p);

  	//On the drop target, a station or property folder is not
  	//an acceptable drop; other nodes are.
  	TreeTableModelAdapter adapter = (TreeTableModelAdapter) this.getModel();
  	// With this fixed at -1, key, feature and property nodes accept a drop unless their key number
  	// is -1.
  	int originalKey = -1;

    // Insert-after positions target the next column or row.
    if (this.insertAfterCol) 
    {
      c++; 
    }
    if (this.insertAfterRow) 
    {
      r++; 
    }    
  	
  	Object o = (Object) adapter.nodeForRow(r);
  	// Empty areas and non-station rows accept the drop.
  	if (o == null || !(o instanceof StationTreeNode)) return true;

  	StationTreeNode stn = (StationTreeNode)o;
  	if  (stn.getUserObject() instanceof StationAction) 
  	{
  		return false;
  	}
    
  	else if (stn.getUserObject() instanceof KeyAction)
    {
  		if (((KeyAction)stn.getUserObject()).getTargetKey().getNumber() != originalKey)
  			return true;
  		else
  			return false;
    }
    else if (stn.getUserObject() instanceof FeatureAction)
    {
    	if (((FeatureAction)stn.getUserObject()).getParentKey() != originalKey)
  			return true;
  		else
  			return false;    	
    }
    else if (stn.getUserObject() instanceof FeaturePropertyFolder)
    {
    	return false;
    }
    else if (stn.getUserObject() instanceof FeaturePropertyMember)
    {
  		if (((FeaturePropertyMember)stn.getUserObject()).getFeatureMember().getKeyNumber() != originalKey)
  			return true;
  		else
  			return false;    	
    }
  	return true;
  }//end isDragOk
  protected void validateTree()
  {
  	super.validateTree();
  }
} // end class
//------------------------------------------------------------------------------
