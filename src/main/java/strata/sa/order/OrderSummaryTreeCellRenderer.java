/*
 * Renders each row of the order summary tree with the text the tree produces for the node and an
 * icon chosen by the type of the node's user object. The icons are loaded once into static fields
 * when the class is initialized. One renderer component is reused for every row, so each call
 * first resets text, icon and colours and then sets them for the current node. For feature change
 * rows the icon depends on the feature action's type code; it is held in an instance field only
 * until the method returns.
 */
package strata.sa.order;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwapActionLink;
import strata.common.service.resource.ResourceManager;
import strata.sa.FeatureChangeAttribute;
import strata.sa.SimpleStationAttribute;
import strata.sa.SwapChangeAttribute;
import strata.util.Util;

public class OrderSummaryTreeCellRenderer extends DefaultTreeCellRenderer {

  private Icon actionIcon; // set per rendered feature node, reset afterwards
  private final static Class thisClass = OrderSummaryTreeCellRenderer.class;

  private static Icon stationIcon =
      Util.getIcon(
          ResourceManager.getString(thisClass, "stationIcon"));

  private static Icon swapIcon =
      Util.getIcon(
          ResourceManager.getString(thisClass, "swapIcon"));
  
  private static Icon propertyIcon =
      Util.getIcon(
          ResourceManager.getString(thisClass, "propertyIcon"));
  
  private static Icon activateIcon =
      Util.getIcon(
          ResourceManager.getString(thisClass, "activate_icon"));
  
  private static Icon deactivateIcon =
      Util.getIcon(
          ResourceManager.getString(thisClass, "deactivate_icon"));
  
  private static Icon keepIcon =
      Util.getIcon(
          ResourceManager.getString(thisClass, "keep_icon"));
  
  private static Icon modifyIcon =
      Util.getIcon(
          ResourceManager.getString(thisClass, "modify_icon"));
  
  /**
   * Loaded by file name rather than by resource key, and used for any feature action type code
   * that has no icon of its own.
   */
  private static Icon placeHolderIcon =
      Util.getIcon(
          "transparent_16x16.gif");

  private static Icon configGroupIcon =
	  Util.getIcon(
		  ResourceManager.getString(thisClass, "config_group_icon"));
  
  public OrderSummaryTreeCellRenderer() {
  }

  public Component getTreeCellRendererComponent(
                      JTree tree,
                      Object value,
                      boolean sel,
                      boolean expanded,
                      boolean leaf,
                      int row,
                      boolean hasFocus) {

    // For a standard JTree this returns the node's toString, so the label comes from
    // OrderSummaryTreeNode.toString when the tree holds those nodes.
    String stringValue = tree.convertValueToText(value, sel,
                        expanded, leaf, row, hasFocus);

    
    setEnabled(tree.isEnabled());
    // The same component paints every row, so text and icon left from the previous row are cleared
    // before this one is set.
    setText("");
    setIcon(null);
    
    // Colours are set again on every call, and the backgrounds come from the look and feel's table
    // keys, so a tree row is coloured like a selected or unselected table row.
    setTextSelectionColor(Color.white);
    setTextNonSelectionColor(Color.black);
    setBackgroundSelectionColor(
       UIManager.getColor("Table.selectionBackground"));
    setBackgroundNonSelectionColor(
       UIManager.getColor("Table.textBackground"));
    

    if (sel) {
      setForeground(getTextSelectionColor());
      setBackground(getBackgroundSelectionColor());
    }
    else {
      setForeground(getTextNonSelectionColor());
      setBackground(getBackgroundNonSelectionColor());
    }

    // Values that are not DefaultMutableTreeNode get text only and no icon. The instanceof tests
    // run in order and the first match wins, so an Order user object stays without an icon.
    if (value instanceof DefaultMutableTreeNode) {
      Object obj = ((DefaultMutableTreeNode)value).getUserObject();

      if (obj instanceof Order) {
        setIcon(null);
      }
      else if (obj instanceof StationAction) {
       setIcon(stationIcon);
      }
      else if (obj instanceof SwapChangeAttribute)  {
       setIcon(swapIcon);
      }
      else if (obj instanceof SimpleStationAttribute) {
        setIcon(propertyIcon);
      }  else if (obj instanceof SwapActionLink) {
          setIcon(stationIcon);
      } else if (obj instanceof FeatureChangeAttribute) {
          FeatureChangeAttribute fca = (FeatureChangeAttribute)obj;
          // The feature action must be non-null, because its actionTypeCode field is read
          // directly.
          FeatureAction fa = fca.getFeatureAction();

          // icon chosen by the feature action type code
          switch (fa.actionTypeCode) {
          	case 0: {
          		actionIcon = activateIcon;
          		break;
          	}
          	
          	case 1: {
          		actionIcon = modifyIcon;
          		break;
          	}
          	
          	case 2: {
          		actionIcon = deactivateIcon;
          		break;
          	}
          	
          	case 3: {
          		actionIcon = keepIcon;
          		break;
          	}
          	
          	case 4: {
          		actionIcon = configGroupIcon;
          		
          		if (sel) {
          			setForeground(Color.white);
          		} else {
          			setForeground(Color.black);
          		}
          		
          		break;
          	}

          	// Any code outside 0 to 4, negative codes included, falls back to the placeholder
          	// icon.
          	default: {
          		actionIcon = placeHolderIcon;
          		break;
          	}
          }

          setIcon(actionIcon);
      } else if (obj instanceof FeaturePropertyMember) {
      	  setIcon(propertyIcon);
      } 
      
    }
    
    setText(stringValue);
    // DefaultTreeCellRenderer reads this protected field when it paints, to decide whether to fill
    // the selection background, so it must match the current row.
    this.selected  = sel;
    // Clears the feature icon held for this call so that it never carries over to the next row.
    actionIcon = null;
    return this;
  }
}
