package strata.sa;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.FeaturePropertyFolder;
import strata.util.Property;

//------------------------------------------------------------------------------
public class StationTreeNode extends DefaultMutableTreeNode
{
	//---------------------------------------------------------------------------
	/**
	* Wrap a tree node around the specified user object.
	*/
	public StationTreeNode(Object obj) 
	{
	  // Children are built eagerly: each child's constructor builds its own subtree in turn, down
	  // to property leaves.
	  super(obj);
	  getChildren(); // generate child structure
	}
	//---------------------------------------------------------------------------
	/** Go get new child node information */
	public void refreshNode()
	{
		// getChildren only appends, so the children already present are removed first.
		removeAllChildren();
		getChildren();
	}
	//---------------------------------------------------------------------------
	/** Get the child nodes of this tree node. */
	public Enumeration getKids()
	{
	   if (children == null) return null;
	   // Null until a first child is added. The clone keeps the enumeration unaffected by later
	   // adds or removes.
	   return ((Vector)children.clone()).elements();
	}
  //---------------------------------------------------------------------------
  /** Text shown for each node type of the station hierarchy. */
  public String toString() 
  {
		if (getUserObject() instanceof StationAction)
     return (((StationAction)getUserObject()).getStationDescription());
    
    else if (getUserObject() instanceof KeyAction)
    {
      // Key 0 gets no text; the renderer labels its icon instead.
      if (((KeyAction)getUserObject()).getTargetKey().getNumber() != 0)
      {
      	return 
      	  ((KeyAction)getUserObject()).getTargetKey().getSecondaryKeyLabel()
          + " "
          + ((KeyAction)getUserObject()).getKeyLabel();
      }
      else
      {
        return ("");
      }
    }
    else if (getUserObject() instanceof FeatureAction)
    {
       // get the abbreviation defined for this feature type
      return (((FeatureAction)getUserObject()).getTargetFeatureMember().getFeature().getAbbreviation());
    }
    else if (getUserObject() instanceof FeaturePropertyFolder)
    {
      return ((FeaturePropertyFolder)getUserObject()).getFolderName();
    }
    else if (getUserObject() instanceof FeaturePropertyMember)
    {
    	return (((FeaturePropertyMember)getUserObject()).getAbbreviation());
    }    
    else 
    {
    	// Fallback text for user objects none of the branches above handle.
    	return (" UNKNOWN NODE TYPE ");
    }
  } 
  //---------------------------------------------------------------------------- 
  /**
   * Iterates through the BO related to UserObject and populates the tree 
   * node with the associated objects.
   */
  protected void getChildren()
  {      
    Iterator iter;
    try
    {    
      // Hierarchy built: station action, then key actions, then feature actions, then properties
      // (optionally grouped in folders).
      if (getUserObject() instanceof StationAction) 
      {
        iter = ((StationAction)getUserObject()).getKeyActions().iterator();
        if (iter != null)
        {
          while(iter.hasNext())
          {
          	KeyAction b = (KeyAction)iter.next();
          	StationTreeNode tmpnode = new StationTreeNode((KeyAction)b);
          	this.add(tmpnode);
          }
        }
      }
    	else if (getUserObject() instanceof KeyAction) 
    	{
				iter = ((KeyAction)getUserObject()).getFeatureActionsSorted().iterator();
				if (iter != null)
				{
					while(iter.hasNext())
					{
						StationTreeNode tnode = new StationTreeNode(iter.next());
						this.add(tnode);
					}
				}
    	}
      else if (getUserObject() instanceof FeatureAction) 
      {
				FeatureAction ftAction = (FeatureAction)getUserObject();

				// Only DN features on 5ESS get their properties grouped into folders.
				if (ftAction.getFeatureCode().equals("DN") && ftAction.getSwitchTypeCode().equals("5ESS"))
				{
					createPropertyFolders((FeatureAction)getUserObject());
				}
				else
				{
					// Retrieve properties for this feature
					iter = ftAction.getRequiredProperties().iterator();
					while(iter.hasNext())
					{
						Property prop = (Property)iter.next();
						StationTreeNode tnode = new StationTreeNode(prop);
						this.add(tnode);
					}
				} //end else
      }
		 
      else if (getUserObject() instanceof FeaturePropertyFolder) 
      {
				// Retrieve properties for this folder
				iter = ((FeaturePropertyFolder)getUserObject()).getProperties().iterator();
				while(iter.hasNext())
				{
					Property prop = (Property)iter.next();
					this.add(new StationTreeNode(prop));
				}
      }
      else if (getUserObject() instanceof Property) 
      {
      	// this is a leaf
      	return;
      }
      else
      {
        // Unhandled types are logged and left without children.
        Log.debug("C3CD00016-UserObj is of unhandled type: " + getUserObject().getClass().getName());
      }
    }
    catch (Exception e)
    {
      // Any failure stops population; children added before it stay on the node.
      Log.error(e, "C3CE00215-Exception while processing child node info.");
    }
  } // end getChildren()
  //--------------------------------------------------------------------------
  // Groups the properties of a 5ESS DN feature into folders by folder name.
  // Properties without a folder name get their own tree node.
	private void createPropertyFolders(FeatureAction ftAction)
	{
		// The map finds a folder by name, and the list keeps folders in first-seen order, which
		// HashMap does not.
		HashMap folderMap = new HashMap();
		FeaturePropertyFolder fPFolder;
		ArrayList folderList = new ArrayList();
		String folderName;
		
		Iterator iter = ftAction.getRequiredProperties().iterator();
		while(iter.hasNext())
		{
			FeaturePropertyMember fPMbr = (FeaturePropertyMember)iter.next();
			
			folderName = fPMbr.getFeatureProperty().getFolderName();
			// Members without a folder are added at once, so they come before all folders.
			// Example: A(none), B(f1), C(f2), D(f1) gives A, f1[B, D], f2[C].
			if (folderName == null)
			{
				// Put in a tree node
				this.add(new StationTreeNode(fPMbr));
				continue;
			}			

			fPFolder = (FeaturePropertyFolder)folderMap.get(folderName);
			
			if (fPFolder == null)
			{
				// new folder
				fPFolder = new FeaturePropertyFolder();
				fPFolder.setFolderName(folderName);
				fPFolder.add(fPMbr);
				folderMap.put(folderName, fPFolder);
				
				// Add to list of folder names
				folderList.add(fPFolder); 
			}
			else
			{
				// existing folder
				fPFolder.add(fPMbr);
			}
		}
		
		// Now that we're set, make some tree nodes
		Iterator i = folderList.iterator();
		while (i.hasNext())
		{
			this.add(new StationTreeNode(i.next()));
		} 	
	}
  //--------------------------------------------------------------------------
} // end of class
