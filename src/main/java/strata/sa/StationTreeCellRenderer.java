/*
 * Renders each station editor tree row as a label whose icon and colour depend on the node's user
 * object: a station, a key, a feature action, a property folder or a property member. Each call
 * first resets the text, foreground and underline flags, then picks icons from the node type and
 * its processing state, and finally sets the text, using HTML italic or bold underlining when the
 * feature belongs to a group. The same component instance is returned for every row, so all
 * per-row state is recomputed or cleared on each call.
 */
package strata.sa;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.FeaturePropertyFolder;
import strata.util.Util;

//------------------------------------------------------------------------------
/**
 * The cell renderer renders the tree node values for the station editor.
 *
 */
public class StationTreeCellRenderer extends DefaultTreeCellRenderer  
{
   /**
    * Set while rendering a feature action row and cleared to null before returning, so no icon
    * carries over to the next row.
    */
   Icon statusIcon; // Processing status icon
   Icon actionIcon; // feature action type icon
   
   /** Indicates if a feature needs to be rendered differently */
   private boolean italicUnderline = false;
   
   /** Indicates if a feature needs to be rendered differently */
   private boolean boldUnderline = false;   
   
   /**
    * Used as the lookup key for the icon resource names below.
    */
   private static final Class thisClass = StationTreeCellRenderer.class;
   /**
    * Appended after the node text so the label runs well past the text itself.
    */
   private static final String realBig = "                                                                                                                                                           ";
   public static Icon keyIcon = Util.getIcon(ResourceManager.getString(thisClass, "keyIcon"));
   public static Icon preferredKeyIcon = Util.getIcon(ResourceManager.getString(thisClass, "preferredKeyIcon"));
   public static Icon propertyIcon = Util.getIcon(ResourceManager.getString(thisClass, "propertyIcon"));
   public static Icon unreadyIcon = Util.getIcon(ResourceManager.getString(thisClass, "unready_icon"));
   public static Icon readyIcon = Util.getIcon(ResourceManager.getString(thisClass, "ready_icon"));
   public static Icon processedIcon = Util.getIcon(ResourceManager.getString(thisClass, "processed_icon"));
   public static Icon activateIcon = Util.getIcon(ResourceManager.getString(thisClass, "activate_icon"));
   public static Icon deactivateIcon = Util.getIcon(ResourceManager.getString(thisClass, "deactivate_icon"));
   public static Icon keepIcon = Util.getIcon(ResourceManager.getString(thisClass, "keep_icon"));
   public static Icon modifyIcon = Util.getIcon(ResourceManager.getString(thisClass, "modify_icon"));
   public static Icon placeHolderIcon = Util.getIcon("transparent_16x16.gif");
   public static Icon propFolOpenIcon = Util.getIcon("folderOpen_16x16.gif");
   public static Icon propFolIcon = Util.getIcon("folder_16x16.gif");
   /**
    * Compares the system look-and-feel class name with the Motif one; when true, selected property
    * members keep the default foreground instead of being turned white.
    */
   boolean isMotif = UIManager.getSystemLookAndFeelClassName().intern() == "com.sun.java.swing.plaf.motif.MotifLookAndFeel".intern();
   public static Icon configGroupIcon = Util.getIcon(ResourceManager.getString(thisClass, "config_group_icon"));

   public Component getTreeCellRendererComponent(
		    JTree tree,
		    Object value,
		    boolean sel,
		    boolean expanded,
		    boolean leaf,
		    int row,
		    boolean hasFocus)
	 {
		
	 	//--------------------------------------------------
	 	String stringValue = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
	 	
	 	// The component is shared across rows, so the text, colours and flags set for the previous
	 	// row are reset here before this row is styled.
	 	setEnabled(tree.isEnabled());
	 	setText("");
	 	setBackgroundNonSelectionColor(UIManager.getColor("JLabel.color"));
	 	if (sel)
	 	{
	 		setForeground(getTextSelectionColor());
	 	}
	 	else
	 	{
	 		setForeground(getTextNonSelectionColor());
	 	}
	 	// Both flags are recomputed only for feature actions; resetting them keeps underlining
	 	// from leaking onto later rows.
	 	italicUnderline = false;
	 	boldUnderline = false;
		//--------------------------------------------------	 	
	 	
	 	if (value instanceof DefaultMutableTreeNode)
	 	{
	 		Object obj = ((DefaultMutableTreeNode)value).getUserObject();
	 		if (obj instanceof StationAction)
			{
	 			// Station rows show only their text.
	 			setIcon(null);
			}
	 		else if (obj instanceof KeyAction)
			{
				String textForIcon = "";
				int keyNum = ((KeyAction)obj).getTargetKey().getNumber();
				KeyAction keyAction = (KeyAction)obj;
				// The plain key icon is the default and stays in use when the station model lookup
				// fails, because the exception is only logged.
				Icon keyIconToUse = keyIcon;
				try
				{
					String modelCode = keyAction.getStationAction().getStationModelCode();
					String switchTypeCode = keyAction.getStationAction().getSwitchTypeCode();
					strata.common.bo.StationModel stm = SwitchTypeManager.getStationModel(switchTypeCode, modelCode);
					int maxPreferredKey = stm.getPreferredKeyMax();
					// Keys numbered up to the model's preferred maximum get the preferred icon;
					// with a maximum of 4, key 3 gets it and key 5 keeps the plain icon.
					if (keyNum <= maxPreferredKey && preferredKeyIcon != null)
					{
						keyIconToUse = preferredKeyIcon;
					}//if (keyNum <= maxPreferredKey && preferredKeyIcon != null)					
				}
				catch (Exception e)
				{
					Log.error(e, "Exception trying to figure out preferred Keys");
				}
			 
				
				// For the three listed switch types key 0 is labelled "Set"; every other key, and
				// key 0 on other switch types, shows its number.
				if (keyAction != null && keyAction.getTargetKey()!= null && keyAction.getTargetKey().getParentStation() != null &&
						(
								keyAction.getTargetKey().getParentStation().switchTypeCode.equals("5ESS") ||
								keyAction.getTargetKey().getParentStation().switchTypeCode.equals("VOCAL") ||
								keyAction.getTargetKey().getParentStation().switchTypeCode.equals("EWSD")
						)
					)
				{
					if (keyNum == 0) // key 0 is the set key
					{
						textForIcon = "Set";
					}
					else 
					{
						textForIcon = "" + keyNum;
					}
				}
				else
				{
					textForIcon = "" + keyNum;
				}
				
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
				
				// A ready key draws its label over the key icon; an unready one also adds the
				// unready icon and turns the text red unless the row is selected.
				if (isKeyReady(keyAction)) 
				{
					setIcon(new MultiImage(textForIcon , (ImageIcon) keyIconToUse));
				}
				else 
				{
					if (sel) setForeground(getTextSelectionColor());
					else setForeground(Color.red);
					setIcon(new MultiImage(textForIcon , (ImageIcon) keyIconToUse,(ImageIcon)unreadyIcon));
				}
	            }
	            else if (obj instanceof FeatureAction)
	    		{
	        FeatureAction fa = ((FeatureAction)obj);
	        // Membership in a current or previous group picks italic underlining; cluster
	        // membership picks bold, and italic wins when both hold.
	        if ((fa.belongsToBFG()) || (fa.belongsToPreviousBFG())) {italicUnderline = true;}
	        if (fa.belongsToCluster() || fa.belongsToPreviousCluster()) {boldUnderline = true;}
		 	   switch (((FeatureAction) obj).getProcessingState())
		 	   {
		 	      case 0: // ready
		 	          // A ready property action (type 3) gets the transparent placeholder instead
		 	          // of the ready icon.
		 	          if (((FeatureAction) obj).actionTypeCode != 3)
		 	          {
		 	          	statusIcon = readyIcon;
		 	          }
		 	          else
		 	          {
		 	          	statusIcon = placeHolderIcon;
		 	          }
				 	      break;
		 	      case 2: // unready
		 	          statusIcon = unreadyIcon;
		 	          if (sel) setForeground(getTextSelectionColor());
				 	      else setForeground(Color.red); 
				 	      break;
		 	      case 3: // processed
		 	          statusIcon = processedIcon;
		 	          break;
		 	      default:
		 	          statusIcon = placeHolderIcon;
		 	   } // end STATUS switch
		 	   
		 	   switch (((FeatureAction) obj).actionTypeCode)
		 	   {
		 	      case 0: // activate
		 	          actionIcon = activateIcon;
		 	          break;
		 	      case 1: // modify
		 	          actionIcon = modifyIcon;
		 	          break;
		 	      case 2: // deactivate
		 	          actionIcon = deactivateIcon;
		 	          break;
		 	    	  case 3: // properties
		 	    		  actionIcon = propertyIcon;
		 	          break;
		 	    	  // A configuration group always shows the placeholder status, overriding the
		 	    	  // state chosen above, and uses black text, or white when selected.
		 	    	  case 4: // configuration group
		 	    		  actionIcon = configGroupIcon;
		 	    		  statusIcon = placeHolderIcon;
		 	  	 	      if (sel) setForeground(Color.white);
					 	      else setForeground(Color.black); 
		 	    		  break;
		 	      default:
		 	          actionIcon = placeHolderIcon;
		 	   } // end ACTION switch
		 	   // Combines the status icon and the action icon into a single icon, status first.
		 	   setIcon(new MultiImage(new ImageIcon[] {(ImageIcon)statusIcon,(ImageIcon)actionIcon} ));
		    }
	 		else if (obj instanceof FeaturePropertyFolder)
			{
	 			if (expanded) setIcon(propFolOpenIcon);
	 			else setIcon(propFolIcon);
			}
	 		else if (obj instanceof FeaturePropertyMember)
			{
	 			if (sel)
	 			{
	 				if (!isMotif)
	 					    setForeground(Color.white);
	 			}
	 			else
	 			{
		 	      setForeground(Color.blue); 				
	 			}
	 			setIcon(new MultiImage(new ImageIcon[] {(ImageIcon)placeHolderIcon,(ImageIcon)propertyIcon} ));
			}
	    	
			}
	 	// The HTML forms add three non-breaking spaces after the padding.
	 	if (italicUnderline) 
	 	{
	 		setText("<HTML><I><U>" + stringValue + realBig + "&nbsp&nbsp&nbsp</U></I></HTML>");
	 	}
	 	else if (boldUnderline)
	 	{
	 		setText("<HTML><U><B>" + stringValue + realBig + "&nbsp&nbsp&nbsp</B></U></HTML>");
	 	}
	 	else
	 	{
	 		setText(stringValue + realBig);
	 	}
	 	
	 	// The inherited selected flag tells the default painting whether to draw the selection
	 	// background.
	 	selected = sel;
		
		// Clean up
		statusIcon = null;
		actionIcon = null;
		
	   return this;
	 }
  /** Check to see if key is fully Ready.  
	  NOTE:   a key with any processed feature action counts as READY */    
	private boolean isKeyReady(KeyAction keyAction)
	{
		// Stops at the first decisive action, so order matters: [ready, processed] is ready, but
		// [unready, processed] is not, because the unready action is seen first. A key with no
		// feature actions counts as ready.
		Iterator i = keyAction.getFeatureActions().iterator();
		while (i.hasNext())
		{
			FeatureAction featureAction = (FeatureAction)i.next();
			if (featureAction.isProcessed())
				return true;
			if (!featureAction.isReady())
				return false;
		}
		return true;
	}  
} // end class
