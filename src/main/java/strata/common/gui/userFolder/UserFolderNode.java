package strata.common.gui.userFolder;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import strata.common.service.log.Log;
import strata.util.IndentedStringBuffer;

/**
 * Use to contain user folders for the {@link UserFolderParent}.
 */
public class UserFolderNode
		extends DefaultMutableTreeNode
		implements Comparable {

    /**
     * The root status is kept in this field, and isRoot is overridden to return it rather than
     * testing for a missing parent.
     */
    private boolean root = false;
   
    /* Additional information from the table.*/
    
    private boolean leaf = false;
    private Integer folderSID;
    private String rootedParentFolderName;
    private Integer pkCustomer;
    private Integer folderLevel;

    /* Need to hold the parent folder information.*/
    private Integer realParentFolderSID;
    private String realParentFolderName;
    
    /** Can be used by usage applications to retain e.g. the signal id.*/
    private String externalId;
    
    /* Folders are visible unless stated otherwise*/
    private boolean visible = true;
    
    /**
     * Default constructor. Creates a node without a folder name.
     */
    public UserFolderNode() {
        this(null);
    }
    
    
    /**
     * Constructor that defines only the folder name.
     *
     * @param nodeName Folder name that should be displayed on the GUI tree.
     */
    public UserFolderNode(String nodeName) {
        super(nodeName);
    }
    

    /**
     * Constructor that can be used to create the root folder required
     * per customer.
     *
     * @param root True if this is the root node else false.
     */
    public UserFolderNode(boolean root) {
        // this() leaves the name null, so only setRoot(true) gives the node a name and a SID.
        this();
        setRoot(root);
    }
    

    /**
     * Returns the children sorted by folder name.
     *
     * @return List of children
     */
    public Enumeration children() {
    	if (children != null) {
    		// Children are re-sorted on every enumeration using compareTo, and every child must be
    		// a UserFolderNode or the cast fails.
    		children.sort(Comparator.comparing(c -> (UserFolderNode) c));
    	}
   		return super.children();
    }
   
    /**
     * Adds the node and keeps the children sorted by folder name.
     */
    public void add(MutableTreeNode node) {
        super.add(node);
    	if (children != null) {
    		children.sort(Comparator.comparing(c -> (UserFolderNode) c));
    	}
    }

    public Integer getPkCustomer() {
    	return pkCustomer;
    }
 

	public Integer getFolderSID() {
		return folderSID;
	}


	public String getNodeName() { 
		// A null user object gives "", so getNodeName never returns null.
		return (null==this.getUserObject())? "" : this.getUserObject().toString();
	}
	public void setNodeName(String nodeName) {
		super.setUserObject(nodeName);
	}
    
	public void setFolderSID(Integer folderSID) {
		this.folderSID = folderSID;
	}
    

    public Integer getParentFolderSID() {
        return this.getRealParentFolderSID();
    }

    public void setParentFolderSID(Integer parentFolderSID) {
        setRealParentFolderSID(parentFolderSID);
    }

    public void setRootNode(boolean b) {
        root = b;
    }

    public boolean isRootNode() {
        // This reads the same flag that setRootNode and setRoot write.
        return isRoot();
    }

    
    /**
     * Used to compare nodes by their names.
     *
     * @return Result of comparing the node names, 0 if obj is not a UserFolderNode.
     */
    public int compareTo(Object obj) {
    	
        if(obj instanceof UserFolderNode) {
            UserFolderNode node = (UserFolderNode)obj;
            // The operands are swapped and the result negated, which gives ascending name order.
            // For example, this "a" and other "b": "b".compareTo("a") is 1, times -1 is -1, so "a"
            // sorts first. A non-node compares as equal.
            return node.getNodeName().compareTo(this.getNodeName() )*(-1);
         }
         else return 0;
    }


    /**
     * Set the visibility of this node to be either on or off.
     * @param visibleState True if to be visible
     */
    public void setEnabled(boolean visibleState) {
    	this.visible = visibleState;
    }


    /**
     * Determine is node is visible.
     * @return True if is visible
     */
    public boolean isEnabled() {
        return visible;
    }
    

    /**
     * Find the node which matches this id among this node and its descendants.
     * @return UserFolderNode reference
     */
    public UserFolderNode findFolder(Integer folderSID) {

        try {
            Enumeration nodes = preorderEnumeration();
            UserFolderNode node;
            while(nodes.hasMoreElements()) {
                node = (UserFolderNode)nodes.nextElement();
                // Nodes with a null folder SID are skipped. Any exception during the walk is logged
                // and ends the search with null.
                if(node.getFolderSID() != null && node.getFolderSID().equals(folderSID)) return node;
            }

        } catch (Exception exp) { Log.error(exp); }
        return null;
    }


    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultMutableTreeNode#toString()
     * The toString will return what is written in the nodes of the tree
     */
    public String toString() {
        return (null==getNodeName())?"":getNodeName();
    }

	public String getRootedParentFolderName() {
		return rootedParentFolderName;
	}
	public void setRootedParentFolderName(String parentFolderName) {
		this.rootedParentFolderName = parentFolderName;
	}


	public boolean isLeafFolder() {
		return leaf;
	}
	public void setLeafFolder(boolean leaf) {
		this.leaf = leaf;
	}

	/**
	 * @param parentFolderSID The parentFolderSID to set.
	 */
	public void setRealParentFolderSID(Integer parentFolderSID) {
		this.realParentFolderSID = parentFolderSID;
	}
	public Integer getRealParentFolderSID() {
		return realParentFolderSID;
	}
	public void setRealParentFolderName(String parentFolderName) {
		this.realParentFolderName = parentFolderName;
	}
	public String getRealParentFolderName() {
		return realParentFolderName;
	}


	public void setFolderLevel(Integer level) {
		this.folderLevel = level;
	}
	public Integer getFolderLevel() {
		return folderLevel;
	}

	public void setPKCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}


    /**
     * Set the root status of this node.
     * 
     * @param root To set root to true or false.
     */
    public void setRoot(boolean root) {
        this.root = root;
        if (root) {
            setNodeName("ROOT");
        	// Giving the root SID -1 lets findFolder(-1) return it.
        	folderSID = new Integer(-1);
        }
    }


    /**
     * @return True if this is the root node in the tree.
     */
    public boolean isRoot() {
        return root;
    }
    
	public String dumpStructure() {
		IndentedStringBuffer buf = new IndentedStringBuffer(100000);
		appendStructure(buf);
		return buf.toString();
	}
	
	/**
	 * Recurses depth-first, indenting one level for each generation of children.
	 */
	public void appendStructure(IndentedStringBuffer buf) {
		buf.append("User Folder [").append(getNodeName()).append("]").newLine();

		buf.indent();
		if(getChildCount()!=0)
		{
			for(int i=0;i<getChildCount();i++)
			{
				UserFolderNode child = (UserFolderNode)getChildAt(i);
				child.appendStructure(buf);
			}
		}
		buf.outdent();
	}


	public String getExternalId() {
		return externalId;
	}


	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

}
