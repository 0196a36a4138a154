package strata.sa.featurePackage;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.bo.BOCollection;
import strata.common.service.log.Log;

/**
 * Tree node that builds its own children from its user object: the FolderedSystems root has
 * folders as children, and each folder has its properties.
 */
public class FolderedTreeNode  extends DefaultMutableTreeNode
{
	private boolean useParentVisibility = true;

	public FolderedTreeNode(Object obj)
	{
		this(obj, true);
	}//FolderedTreeNode

	/**
	 * @see #FolderedTreeNode(java.lang.Object, boolean, boolean)
	 */
	public FolderedTreeNode(Object obj, boolean allowsChildren)
	{
		// Passes true for both flags whatever allowsChildren holds.
		this(obj, true, true);
	}//FolderedTreeNode

	/**
	 * @param obj everything in Jtree is defined as an Object.  This can be 
	 * anything from an Int to another class.
	 * @param allowsChildren boolean 
	 * @param useParentVisibility boolean
	 */
	public FolderedTreeNode(Object obj, boolean allowsChildren, boolean useParentVisibility)
	{
		super(obj, allowsChildren);
		// Children are built on construction, so creating the root builds the whole tree.
		getChildren();
	}//FolderedTreeNode

	/**
	 * The FolderedSystems root is never a leaf; other nodes are leaves when
	 * they have no children.
	 * @return boolean 
	 */
	public boolean isLeaf()
	{
		if( getUserObject() instanceof FolderedSystems)
			return false;
		else
			return (getChildCount() == 0);
	}//isLeaf

	public boolean isTemplateUI()
	{
		if(getUserObject() instanceof FolderedSystems ||
				getUserObject() instanceof FolderedMember) return true;
		return false;
	}//isTemplateUI

	/**
	 * When we need to refresh the node, remove its children and go get new ones
	 */
	public void refreshNode()
	{
		removeAllChildren();
		// Children are removed first so the rebuild does not add a second copy of each.
		getChildren();
	}//refreshNode

	/**
	 * Builds the child nodes: a folder node for each non-empty folder under the
	 * FolderedSystems root, and a property node for each property in a folder.
	 */
	protected void getChildren()
	{
		try
		{
			if(getUserObject() instanceof FolderedSystems)
			{
				FolderedSystems folderedSystemObject = (FolderedSystems) getUserObject();
				List<String> folderedSystems = folderedSystemObject.getFolderedSystems();
				// Sorts the FolderedSystems list in place, so later getFolderedSystems calls see
				// the sorted order. A null list throws here; the error is logged and the root
				// stays without children.
				Collections.sort(folderedSystems);
				Iterator<String> iter = folderedSystems.iterator();
				
				while(iter.hasNext())
				{
					String folderedSystemName = (String)iter.next();
					FolderedMember folderedMember = new FolderedMember();
					// Each folder name has a list in valueMap, built by setFolderedTemplateGroups
					// from this same folder list.
					folderedMember.setMemberProperties(folderedSystemObject.getPropertiesForSelectedSystem(folderedSystemName));
					folderedMember.setName(folderedSystemName);
					// Folders with no properties are not shown.
					if(!folderedMember.getMemberProperties().isEmpty())
					{
						FolderedTreeNode tnode = new FolderedTreeNode(folderedMember, true, useParentVisibility);
						add(tnode);
					}//if
				}//while
			}//if
			else if(getUserObject() instanceof FolderedMember)
			{
				FolderedMember folderedMember = (FolderedMember)getUserObject();
				BOCollection vmSystems = folderedMember.getMemberProperties(); 
				Iterator iter =vmSystems.iterator();
				while(iter.hasNext())
				{
					VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)iter.next();
					// A property user object matches neither branch, so this node gets no children
					// and is a leaf.
					FolderedTreeNode tnode = new FolderedTreeNode(prop, true, useParentVisibility);
					add(tnode);
				}//while, iter
			}//if
		}catch (Exception e)
		{
			// Building stops at the first exception; children added up to that point remain.
			Log.error(e,"C3CE00215-Exception while processing child node info.");
		}//catch
	}//getChildren



}//FolderedTreeNode
