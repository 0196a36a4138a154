/*
 * Draws each node of the advanced query tree as a label: the node's own text with a localized AND,
 * OR or NOT prefix in front, so the tree reads like a boolean query. Colors come from UIManager's
 * table colors and switch with selection. Which prefix a node gets depends on its user object type
 * and operation code. For features, custom properties, prompts and plain strings it also depends
 * on the neighbouring node, so it relies on the child order that AdvancedQueryTreeNode builds.
 */
package strata.sa.advancedquery;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import strata.c3c.gui.I18NManager;

public class AdvancedQueryTreeCellRenderer  extends DefaultTreeCellRenderer {
 /**
  * Class token used as the lookup key for the three localized operator labels below, which are
  * read once at class load.
  */
 private static final Class thisClass = AdvancedQueryTreeCellRenderer.class;
 private static final String andLabel = I18NManager.getString (thisClass,"andLabel");
 private static final String orLabel  = I18NManager.getString (thisClass,"orLabel");
 private static final String notLabel = I18NManager.getString (thisClass,"notLabel");
 

	// operation codes: 1 = AND, 2 = OR, 3 = AND NOT, 4 = OR NOT
	public Component getTreeCellRendererComponent(
			JTree tree, 
			Object value, 
			boolean sel, 
			boolean expanded, 
			boolean leaf, 
			int row, 
			boolean hasFocus
	)
	{
        // JTree turns the value into text through its toString, so for these nodes the prefix
        // below goes in front of AdvancedQueryTreeNode.toString.
        String stringValue = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);	
		String prefix = "";
		
        setEnabled (tree.isEnabled ());
        // Text is cleared first and set only once, at the end, after the prefix is known.
        setText ("");  

		// Colors are reset on every call because this one renderer instance paints every row.
		this.setTextSelectionColor    (Color.white);
		this.setTextNonSelectionColor (Color.black);
		
		// Backgrounds are taken from UIManager's table color keys rather than the tree ones.
		this.setBackgroundSelectionColor (UIManager.getColor ("Table.selectionBackground"));
        this.setBackgroundNonSelectionColor (UIManager.getColor ("Table.textBackground"));		
				
        if (sel) {
            setForeground (this.getTextSelectionColor());  
            setBackground (this.getBackgroundSelectionColor());
        } 
        else {
            setForeground (this.getTextNonSelectionColor());       
            setBackground (this.getBackgroundNonSelectionColor());
        }
        
		// Nodes of any other class get no prefix.
		if (value instanceof AdvancedQueryTreeNode)
		{
            AdvancedQueryTreeNode node = (AdvancedQueryTreeNode)value;
            
			Object obj = node.getUserObject();
			
			// These group types always get a plain AND prefix, whatever their position among
			// siblings.
			if ( obj instanceof ConfigGroupAttribute							||
			     obj instanceof BFGAttribute									||
				 obj instanceof ClusterAttribute								||
			     obj instanceof MLHGAttribute									|| 
				 obj instanceof StationModelAttribute							||
				 obj instanceof StationTypeAttribute							|| 
				 obj instanceof LTClassAttribute								|| 
			         obj instanceof SIPDeviceFirmwareAttribute   ) {
				prefix = andLabel + " ";  
			}
			else if (obj instanceof SIPDeviceTemplatesAttribute) {
			    SIPDeviceTemplatesAttribute sdta = (SIPDeviceTemplatesAttribute) obj;
			    
			    // SIP device templates, models and vendors map their operation code straight to a
			    // prefix; e.g. code 4 gives OR NOT, and any code outside 1 to 4 falls back to AND.
			    switch (sdta.getOperationCode()){
				    case 1:
				        prefix = andLabel + " "; 
				        break;
				    case 3:
				        prefix = andLabel + " " + notLabel + " "; 
				        break;
				    case 2:
				        prefix = orLabel + " "; 
				        break;
				    case 4:
				        prefix = orLabel + " " + notLabel + " "; 
				        break;
				    default:
				        prefix = andLabel + " ";
			    }
			}else if (obj instanceof SIPDeviceModelAttribute) {	
				SIPDeviceModelAttribute sdma = (SIPDeviceModelAttribute)obj;
				
				switch (sdma.getOperationCode()){
				    case 1:
				        prefix = andLabel + " ";
				        break;
				    case 3: 
				        prefix = andLabel + " " + notLabel + " "; 
				        break;
				    case 2:
				        prefix = orLabel + " ";
				        break;
				    case 4:
				        prefix = orLabel + " " + notLabel + " "; 
				        break;
				    default:
				        prefix = andLabel + " ";
				}
			}else if (obj instanceof SIPDeviceVendorAttribute) {
                		SIPDeviceVendorAttribute sdva = (SIPDeviceVendorAttribute)obj;
                
                	switch (sdva.getOperationCode()){
				    case 1:
				        prefix = andLabel + " ";
				        break;
				    case 3: 
				        prefix = andLabel + " " + notLabel + " "; 
				        break;
				    case 2:
				        prefix = orLabel + " ";
				        break;
				    case 4:
				        prefix = orLabel + " " + notLabel + " "; 
				        break;
				    default:
				        prefix = andLabel + " ";
				}
			}
			else if (obj instanceof FeatureAttribute)
			{
				FeatureAttribute fa = (FeatureAttribute)obj;
				
				// Features pick the prefix form by their previous sibling: a feature that follows
				// another feature gets the full combined prefix, e.g. code 3 gives AND NOT.
				DefaultMutableTreeNode prevSib = node.getPreviousSibling();
				
				if (  prevSib != null && 
					  prevSib.getUserObject() instanceof FeatureAttribute
				   ) 
				{				
					if ( fa.getOperationCode() == 1 ) 
						prefix = andLabel + " ";
					else if (fa.getOperationCode() == 2)
						prefix = orLabel + " ";
					else if (fa.getOperationCode() == 3)
						prefix = andLabel + " " + notLabel + " "; 
					else if (fa.getOperationCode() == 4)
						prefix = orLabel + " " + notLabel + " "; 
				}
				else
				{
					// The first feature of a run gets only NOT for codes 3 and 4, and AND or OR
					// for codes 1 and 2; in both branches any other code leaves the text without a
					// prefix.
					if (fa.getOperationCode() == 3)
						prefix = notLabel + " ";
					else if (fa.getOperationCode() == 4)
						prefix = notLabel + " ";
					else if (fa.getOperationCode() == 1)
						prefix = andLabel + " ";
					else if (fa.getOperationCode() == 2)
						prefix = orLabel + " ";
				}
			}
			else if (obj instanceof PromptAttribute) // all prompts are AND
			{
				// The first prompt under a feature has no previous sibling and gets no prefix;
				// every later prompt gets AND.
				if (node.getPreviousSibling() != null)
					prefix = andLabel + " ";
			}
            else if (obj instanceof CustomPropertyAttribute) 
            {
                CustomPropertyAttribute cpa = (CustomPropertyAttribute)obj;
                // Custom properties use the same two forms as features, keyed on whether the
                // previous sibling is also a custom property.
                DefaultMutableTreeNode prevSib = node.getPreviousSibling();
                
                if (  prevSib != null && 
                      prevSib.getUserObject() instanceof CustomPropertyAttribute
                   ) 
                {               
                    if ( cpa.getOperationCode() == 1 ) 
                        prefix = andLabel + " ";
                    else if (cpa.getOperationCode() == 2)
                        prefix = orLabel + " ";
                    else if (cpa.getOperationCode() == 3)
                        prefix = andLabel + " " + notLabel + " "; 
                    else if (cpa.getOperationCode() == 4)
                        prefix = orLabel + " " + notLabel + " "; 
                }
                else
                {
                    if (cpa.getOperationCode() == 3)
                        prefix = notLabel + " ";
                    else if (cpa.getOperationCode() == 4)
                        prefix = notLabel + " ";
                    else if (cpa.getOperationCode() == 1)
                        prefix = andLabel + " ";
                    else if (cpa.getOperationCode() == 2)
                        prefix = orLabel + " ";
                }
            }
			else if (obj instanceof String)
			{
				
				// getPreviousNode walks back in preorder, so for the first value under a group it
				// returns the parent, whose user object is an attribute, and the value gets no
				// prefix. For a later value it returns the prior value, which has no children, so
				// the value gets OR; e.g. values a, b, c show as a, OR b, OR c.
				if (node.getPreviousNode().getUserObject() instanceof String) 
				{
					prefix = orLabel + " ";
				}	
			}
		}
 
		// The prefix stays empty unless a branch above set it, so unmatched nodes show only their
		// own text.
		setText(prefix + stringValue);
		
		// DefaultTreeCellRenderer reads this field when painting to decide whether to fill the
		// selection background.
		selected = sel;
		
		return this;
	}
}
