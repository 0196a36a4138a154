package strata.common.gui.userFolder;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.rmi.server.ObjID;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.ProperCustomerEvaluate;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserFolder;
import strata.common.bo.UserFolderBOKey;
import strata.common.gui.Display;
import strata.common.gui.DnDSgTree;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.dnd.DragSourceAdapter;
import strata.common.gui.dnd.tree.DnDTreeCellRenderer;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.userFolder.UserFolderManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.UserFolderPropertySheet;
import strata.util.GCHelper;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

/**
 * A tree of user folders that supports create, edit, delete, cut and paste, and drag and drop
 * moves. Each change is stored through BO and then announced with a folder-change event.
 */
public class UserFolderTree extends DnDSgTree implements GCHelper
{
	// -------------------------------------------------
	// member variables - privates
	// -------------------------------------------------
	private DragSourceAdapter dndAdapter;
	private UserFolder folder;
	private UserFolderNode cutNode= null;
	private boolean movingFolders;
	private boolean dragging;
	private boolean treeCellEditing;
	private UserFolderCellEditor stationTreeCellEditor;
	private int lastSelectedFolderSID = -1;
	public UserFolderParent parent = null;
	public FrameworkPanel parentPanel = null;

	// -------------------------------------------------
	// member variables - actions
	// -------------------------------------------------
	private AbstractAction newFolderAction;
	private AbstractAction editFolderAction;
	private AbstractAction deleteFolderAction;
	private AbstractAction cutFolderAction;
	private AbstractAction pasteFolderAction;
	private AbstractAction userFolderAssignAction;

	private List toolBarActionList = null;
	private List popupMenuActionList = null;

	// -------------------------------------------------
	// member variables - listeners
	// -------------------------------------------------
	private MyTreeSelectionListener treeSelectionListener;
	private FolderDeleteKeyListener folderDeleteKeyListener;

	// -------------------------------------------------
	// custom cell renderer
	// -------------------------------------------------
	private DnDTreeCellRenderer myRenderer;

	// -------------------------------------------------
	// remote event handling
	// -------------------------------------------------
	private ObjID folderChangedEventID;
	private ObjID objectMovedEventID;

	// -------------------------------------------------
	// constructor
	// -------------------------------------------------
	public UserFolderTree() 
	{
		// The user is refreshed first because registerForUpdates reads the customer from the
		// current identity.
		StrataClient.refreshUser();
	}

	public UserFolderTree(UserFolderParent Parent)
	{
		// initialize 
		this();
		parent = Parent;

		if (Parent instanceof FrameworkPanel)
		{
			parentPanel = (FrameworkPanel) Parent;
		}

		// register for events
		registerForUpdates();

		createFolderActions();

		dndAdapter= new DragSourceAdapter(this)
		{
			public void dragExit(DragSourceEvent ev)
			{
				super.dragExit(ev);
				// Dragging is cleared when the drag leaves or ends, so the selection listener
				// resumes.
				UserFolderTree.this.setDragging(false);
			}

			public void dragDropEnd(DragSourceDropEvent e)
			{
				super.dragDropEnd(e);
				UserFolderTree.this.setDragging(false);
			}

		};
		setDragSourceAdapter(dndAdapter);

		super.setRootVisible(false);
		stationTreeCellEditor = new UserFolderCellEditor();
		super.setCellEditor(stationTreeCellEditor);
		treeSelectionListener = new MyTreeSelectionListener();
		this.addTreeSelectionListener(treeSelectionListener);
		folderDeleteKeyListener = new FolderDeleteKeyListener();
		this.addKeyListener(folderDeleteKeyListener);
		// Single selection is required because every action works on the last component of the one
		// selected path.
		this.getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);


		// CUSTOM CELL RENDERER
		myRenderer = new DnDTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean selected, boolean expanded, boolean leaf,
					int row,boolean hasFocus)
			{
				Component comp = super.getTreeCellRendererComponent(tree,value,selected,
						expanded,leaf,row,hasFocus);

				if (value instanceof UserFolderNode)				
				{
					UserFolderNode node = (UserFolderNode) value;
					if (node.isEnabled())
					{
						comp.setEnabled(true);
					}
					else
					{
						// Disabled nodes mark the pending cut. They are drawn greyed with the
						// closed folder icon.
						this.setDisabledIcon(UIManager.getIcon("Tree.closedIcon"));
						comp.setEnabled(false);
					}
				}
				return comp;
			}
		};

		// Leaves use the open folder icon, so folders without children still look like folders.
		myRenderer.setLeafIcon(UIManager.getIcon("Tree.openIcon"));
		super.setCellRenderer(myRenderer);
		super.setRootVisible(false);
		// We need to set the editable flag to true, otherwise
		// we'll end up with an uneditable tree. Disable all UI
		// manipulation of the tree to ensure that nothing happens.
		super.setEditable(true);
		setFolderButtonsActive(false);
	}

	/**
	 * createFolderActions Create all of the actions that can be invoked
	 *                     against a folder. 
	 */
	private void createFolderActions()
	{
		// Create our actions
		newFolderAction = new NewFolderAction();
		editFolderAction = new EditFolderAction();
		deleteFolderAction = new DeleteFolderAction();
		cutFolderAction = new CutFolderAction();
		pasteFolderAction = new PasteFolderAction();
		userFolderAssignAction= new UserFolderAssignAction();

		// Register the actions with I18N
		register("userGroupAssign", userFolderAssignAction);
		register("newGroup", newFolderAction);
		register("editGroup", editFolderAction);
		register("deleteGroup", deleteFolderAction);
		register("cutGroup", cutFolderAction);
		register("pasteGroup", pasteFolderAction);
	}

	/**
	 * register Handle the I18N registration.
	 * @param name   The name of the resource to lookup.
	 * @param action The action that provides the I18N info.
	 */
	private void register(String name, AbstractAction action) 
	{
		I18NManager.register(this, name, action);
	}

	/**
	 *getFolderToolbarActions Expose the actions associated with the panel.
	 *                        The folder panel consists of all the buttons
	 *                        associated with the folder action (New, Edit, 
	 *                        and Delete).
	 *                        
	 * @return List  The List of all actions.
	 */
	public List getFolderToolbarActions() 
	{
		// The list is built once and the same instance is returned afterwards. destroy() clears
		// it.
		if (toolBarActionList != null) 
		{
			return toolBarActionList;
		}
		toolBarActionList = new ArrayList();
		toolBarActionList.add(newFolderAction);
		toolBarActionList.add(editFolderAction);
		toolBarActionList.add(deleteFolderAction);

		return toolBarActionList;
	}

	/**
	 * getPopupMenuFolderActions Expose the actions accociated with the
	 *                           panels Popup menu.
	 * @return List  The list of all the actions.
	 */
	public List getPopupMenuFolderActions()
	{
		if (popupMenuActionList != null)
		{
			return popupMenuActionList;
		}
		popupMenuActionList = new ArrayList();
		popupMenuActionList.add(newFolderAction);
		popupMenuActionList.add(editFolderAction);
		popupMenuActionList.add(cutFolderAction);
		popupMenuActionList.add(pasteFolderAction);
		popupMenuActionList.add(deleteFolderAction); 
		// Assign is added only for system administrators. This is decided on the first call, since
		// the list is cached.
		if (StrataClient.isSystemAdministrator())
		{
			popupMenuActionList.add(userFolderAssignAction);
		}
		return popupMenuActionList;
	}

	/**
	 *setFolderButtonsActive Set the folder buttons active/inactive
	 * 
	 * @param state  true indicates you want the buttons active,
	 *               false inactive.
	 */
	public void setFolderButtonsActive(boolean state)
	{
		if (parent == null)
		{
			return;
		}
		// When the browser is used for selection, the buttons are left exactly as they are.
		if (parent.browserUsedForSelection())
		{
			return;
		}
		
		if (!parentPanel.isViewOnly() && state == true)
		{
			newFolderAction.setEnabled(true);
			editFolderAction.setEnabled(true);
			cutFolderAction.setEnabled(true);
			// Paste is only switched on while a cut node is waiting. Otherwise its current state
			// is kept.
			if (isCutNodePresent())
			{
				pasteFolderAction.setEnabled(true);
			}

			deleteFolderAction.setEnabled(true);
			userFolderAssignAction.setEnabled(true);
		}
		else
		{
			newFolderAction.setEnabled(false);
			editFolderAction.setEnabled(false);
			deleteFolderAction.setEnabled(false);
			cutFolderAction.setEnabled(false);
			userFolderAssignAction.setEnabled(false);
			pasteFolderAction.setEnabled(false);
		}
	}

	/**
	 * setViewOnly   Set the Actions to view only.
	 */
	public void setViewOnly()
	{
		newFolderAction.setEnabled(false);
		editFolderAction.setEnabled(false);
		deleteFolderAction.setEnabled(false);
		cutFolderAction.setEnabled(false);
		pasteFolderAction.setEnabled(false);
		userFolderAssignAction.setEnabled(false);
	}


	/**
	 * Only new, edit and delete are toggled here. Cut, paste and the edit handlers check
	 * isTreeCellEditing themselves.
	 */
	public void setTreeCellEditing(boolean cellEditing)
	{
		treeCellEditing = cellEditing;
		if (cellEditing)
		{
			newFolderAction.setEnabled(false);
			editFolderAction.setEnabled(false);
			deleteFolderAction.setEnabled(false);
		}
		else
		{ 
			boolean editable = parentPanel == null || !parentPanel.isViewOnly();
			newFolderAction.setEnabled(editable);
			editFolderAction.setEnabled(editable);
			deleteFolderAction.setEnabled(editable && isSelectedFolderDeletable());
		}
	}

	/**
	 * Returns whether the selected folder lies below the top level, so it may be deleted.
	 */
	private boolean isSelectedFolderDeletable()
	{
		TreePath path = getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof UserFolderNode))
		{
			return false;
		}
		Integer parentSID = ((UserFolderNode) path.getLastPathComponent()).getParentFolderSID();
		return parentSID != null && parentSID.intValue() != 0;
	}

	public void setDragging(boolean dragging)
	{
		this.dragging = dragging;
	}

	public boolean isDragging()
	{
		return dragging;
	}

	public boolean isTreeCellEditing()
	{
		return treeCellEditing;
	}

	public void setCellEditable(boolean val)
	{
		stationTreeCellEditor.setIsCellEditable(val);
	}

	public boolean isMovingFolders()
	{
		return movingFolders;
	}

	public void setLastSelectedFolderSID(int id)
	{
		lastSelectedFolderSID = id;
	}

	public int getLastSelectedFolderSID()
	{
		return lastSelectedFolderSID;
	}

	/**
	 * destroy
	 */
	public void destroy()
	{
		super.destroy();
		dndAdapter = null;

		// Unregistering stops the event registry from calling into this tree after it is
		// destroyed.
		unregisterForUpdates();

		if (toolBarActionList != null)
		{
			toolBarActionList.clear();
			toolBarActionList = null;
		}

		if (popupMenuActionList != null)
		{
			popupMenuActionList.clear();
			popupMenuActionList = null;
		}

		newFolderAction = null;
		editFolderAction = null;
		cutFolderAction = null;
		pasteFolderAction = null;
		deleteFolderAction = null;
		userFolderAssignAction = null;
		myRenderer = null;
		stationTreeCellEditor = null;

		parent = null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTree#setModel(javax.swing.tree.TreeModel)
	 */
	public void setModel(DefaultTreeModel tm)
	{
		super.setModel(tm);

		if (tm == null)
		{
			return;
		}
	}

	/**
	 *add Handle a drop onto the folder tree: a dropped folder node is
	 *       moved under the target folder, dropped objects are moved
	 *       into the target folder.
	 * @param data    The Object part.
	 * @param e       The DropTargetDropEvent.
	 * @param chosen  The chosen DataFlavor for the drag. 
	 */
	public void add(Object data,DropTargetDropEvent e,DataFlavor chosen)
	{
		if (parent != null)
		{
			this.setDragging(false);
			Point p = e.getLocation();
			// getRowForLocation gives -1 when the drop is not over a row. The drop is then
			// accepted and nothing moves.
			final int row= this.getRowForLocation(p.x,p.y);

			if (row == -1)
			{
				e.dropComplete(true);
				return;
			}

			DefaultMutableTreeNode toNode = this.getTreeNode(row);
			// The drop is completed before the move. A folder move continues asynchronously in
			// MoveFolderThread.
			e.dropComplete(true);


			// Expanding and selecting the target row is handed to the Swing thread.
			Runnable r = new Runnable()
			{
				public void run()
				{
					TreePath destPath= UserFolderTree.this.getPathForRow(row);
					UserFolderTree.this.expandPath(destPath);
					UserFolderTree.this.makeVisible(destPath);
					UserFolderTree.this.setSelectionRow(row);
					UserFolderTree.this.setSelectionPath(destPath);
					UserFolderTree.this.scrollPathToVisible(destPath);
				}
			};
			Framework.invokeSwingSafe(r);

			// Do the actual move.
			if (data instanceof DefaultMutableTreeNode)
			{
				moveFolderNodes((DefaultMutableTreeNode) data,toNode);
			}
			else if (data instanceof String)
			{
				parent.moveObjectsToFolder((String) data,toNode);
			}
		}

	}

	/**
	 * isStartDragOk Check to make sure everything is okay for D&D.
	 * 
	 * @param  e      The DragGestureEvent that invoked this method.
	 * 
	 * @return boolean true indicates start the drag, false otherwise.
	 */
	public boolean isStartDragOk(DragGestureEvent e)
	{
		boolean returnValue= super.isStartDragOk(e);
		// The dragging flag is only set when a parent exists. It is reset by the drag source
		// adapter and by add().
		if (returnValue && parent != null)
		{
			this.setDragging(true);
		}
		return returnValue;
	}

	public void move()
	{
    }

    public boolean isCutNodePresent()
	{
		return (cutNode != null);
	}

	/**
	 * doesObjectBelongInView - Checks whether the given folder is the
	 *                          currently selected folder.
	 * @param folderSID - the folder SID of the object
	 * @return boolean - whether the folder is the last selected one
	 */
	public boolean doesObjectBelongInView(Integer folderSID)
	{
		// Only positive SIDs match. The initial -1 means no object belongs in the view until a
		// folder is selected.
		if (lastSelectedFolderSID > 0)
		{
			if ((folderSID != null) && folderSID.intValue() == lastSelectedFolderSID )
			{
				return true;
			}
		}

		return false;

	}

	/**
	 * createNewFolder Handle the creation of a new folder. 
	 *                 This is invoked from the action associated 
	 *                 with the create new folder button. It opens
	 *                 the property sheet for a new folder.
	 */
	private void createNewFolder()
	{
		if (getSelectionPath() == null || getSelectionPath().getLastPathComponent() == null)
		{
			Log.info("Cannot create User Folder without selecting a NODE");
			return;
		}

		UserFolderPropertySheet newUserFolder = new UserFolderPropertySheet (this);
		newUserFolder.setNewFolder(true);
		newUserFolder.setCurrentlyEditing(false);
		newUserFolder.init();
	}


	/**
	 * editFolder Handle the edit of a folder. Loads the selected
	 *            folder and opens its property sheet.
	 */
	private void editFolder()
	{
		if (this.isTreeCellEditing() == true)
		{
			return;
		}

		try
		{
			parentPanel.setStatusText(ResourceManager.getString(this, "editGroupMsg"));
			if (getSelectionPath().getLastPathComponent() != null)
			{
				UserFolderNode currentNode= (UserFolderNode)
				getSelectionPath().getLastPathComponent();
				if (currentNode.isRootNode())
				{
					// The root folder cannot be edited, so the editing flag is reset and nothing
					// opens.
					setTreeCellEditing(false);
					return;
				}

				try
				{
					// The loaded folder is kept in the field, and finishFolderEdit later writes
					// the edited name into it.
					folder = (UserFolder) BO.read(new UserFolderBOKey(currentNode.getFolderSID()));
				}
				catch (Exception ee)
				{
					Log.error(ee,"Error getting UserFolder Obj to edit");
					setTreeCellEditing(false);
					return;
				}
				
				UserFolderPropertySheet sheet = new UserFolderPropertySheet (this);
				sheet.setNewFolder(false);
				sheet.setCurrentlyEditing(true);
				sheet.init();
			}
		}
		catch (Exception n)
		{
			Log.error(n, "NullPointer while editing Folder name");
			setTreeCellEditing(false);
		}
		finally
		{
			parentPanel.clearStatusBar();
		}
	}

	/**
	 * cutSelectedFolder Handle the cutting of a selected folder.
	 */
	private void cutSelectedFolder()
	{
		if (this.isTreeCellEditing() == true)
		{
			return;
		}

		if (this.getSelectionPath().getLastPathComponent() != null )
		{
			UserFolderNode selectedNode= null;

			selectedNode= (UserFolderNode) this.getSelectionPath()
			.getLastPathComponent();
			if (selectedNode.isRootNode())
			{
				selectedNode= null;
				return;
			}
			if (selectedNode == cutNode)
			{
				return;
			}
			// Only one node is cut at a time. The previous one is restored to enabled before the
			// new one is marked.
			if (cutNode != null)
			{
				// uncut node (restore to enable state)
				cutNode.setEnabled(true);
				repaint();
				cutNode= null;
			}

			cutNode= selectedNode;
			// A cut node is shown disabled, and the renderer draws it with the closed folder icon.
			cutNode.setEnabled(false);
			repaint();
		}
	}

	/**
	 * pasteCutNode Handle the pasting of the cut node.
	 */
	private void pasteCutNode()
	{
		if (this.isTreeCellEditing() == true)
		{
			return;
		}
		try
		{
			if (this.getSelectionPath().getLastPathComponent() == null)
			{
				return;
			}

			UserFolderNode receiverNode= (UserFolderNode)
			this.getSelectionPath().getLastPathComponent();
			if (cutNode != null)
			{
				// If validation refuses the move, the cut node is re-enabled but kept, so it can
				// still be pasted elsewhere.
				if (!moveFolderNodes(cutNode,receiverNode))
				{
					cutNode.setEnabled(true);
					return;
				}
				// On a started move the cut is cleared at once. finished() re-enables the node
				// once the move completes.
				cutNode= null;
			}

			return;
		}
		catch (Exception exp)
		{
			Log.error(exp,"Null pointer while trying to paste Folder...");
			return;
		}
	}

	/**
	 * deleteSelectedFolder Handle the deleting of a selected folder. This 
	 *                      shows a confirmation dialog asking the user to
	 *                      confirm the deletion of the folder.
	 *                      If confirmed, the folder is deleted. If not
	 *                      then the delete action is cancelled.
	 */
	private void deleteSelectedFolder()
	{
		try
		{
			String confirmDeleteMessage = ResourceManager.getString(this, "confirmDeleteMsg");
			String optionTitle = ResourceManager.getString(this, "optionTitle");
			parentPanel.setStatusText(ResourceManager.getString(this, "deleteGroupMsg"));
			parentPanel.setWindowBusy(true);
			if (getSelectionPath().getLastPathComponent() == null)
			{
				return;
			}
			UserFolderNode currentNode= (UserFolderNode)
			getSelectionPath().getLastPathComponent();
			if (currentNode.isRootNode())
			{
				return;
			}
	
			int objectCount = getNumberOfObjectsInFolder(currentNode.getFolderSID());
			
			// Only an empty leaf folder may be deleted: no subfolders and a count of exactly zero
			// objects.
			if (!currentNode.isLeaf() || objectCount != 0)
			{
					strata.common.gui.Display.message(new SystemMessage("INV_DEL_STA_GP"));
					return;
			}
			
			ParamSet nodeDeleteSet = new ParamSet();
			nodeDeleteSet.setParam("pk_customer", currentNode.getPkCustomer().toString());

			nodeDeleteSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());

	        Integer serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer(currentNode.getPkCustomer());
			nodeDeleteSet.setParam("pk_service_provider", serviceProviderID.toString());
			int result= JOptionPane.showConfirmDialog(parentPanel,
					confirmDeleteMessage,
					optionTitle,
					JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION)
			{
				// cancelled
				return;
			}
			// The cut reference is dropped first, so a later paste cannot move a node that no
			// longer exists.
			if (currentNode == cutNode)
			{
				cutNode = null;
			}	
			try
			{
				// delete from database
				DefaultTreeModel theModel= (DefaultTreeModel) this.getModel();
				// The database delete comes first. If it throws, the tree model keeps the node.
				BO.delete(new UserFolderBOKey(currentNode.getFolderSID()));
				// delete from model
				theModel.removeNodeFromParent(currentNode);
			}
			catch (Exception ee)
			{
				Log.error(ee, "Error getting UserFolder Obj to edit");
				return;
			}
			
			// The trigger flag must be set before the event is fired, so this client's own echo is
			// ignored by TreeDataChangeEvent instead of reloading the tree.
			parent.setCurrentGUIEventTrigger(true);
			
			// fire folder change event
			fireFolderChangeEvent(nodeDeleteSet);
			return;
		}
		catch (Exception exp)
		{
			Log.error(exp);
			return;
		}
		finally
		{
			parentPanel.clearStatusBar();
			parentPanel.setWindowBusy(false);
		}
	}


	/**
	 * removeDuplicateFolder Handle the deleting of a selected folder. This 
	 *                       is invoked by logic to remove a selected
	 *                       folder that is redundant.
	 */
	public void removeDuplicateFolder()
	{
		try
		{
			
			parentPanel.setWindowBusy(true);
			if (getSelectionPath().getLastPathComponent() == null)
			{
				return;
			}
			UserFolderNode currentNode= (UserFolderNode)
			getSelectionPath().getLastPathComponent();
			if (currentNode.isRootNode())
			{
				return;
			}
	
			int objectCount = getNumberOfObjectsInFolder(currentNode.getFolderSID());
			
			if (!currentNode.isLeaf() || objectCount != 0)
			{
					strata.common.gui.Display.message(new SystemMessage("INV_DEL_STA_GP"));
					return;
			}
			try
			{
				// delete from database
				DefaultTreeModel theModel= (DefaultTreeModel) this.getModel();
				BO.delete(new UserFolderBOKey(currentNode.getFolderSID()));
				// delete from model
				theModel.removeNodeFromParent(currentNode);
			}
			catch (Exception ee)
			{
				Log.error(ee, "Error getting UserFolder Obj to edit");
				return;
			}
		    return;
		}
		catch (Exception exp)
		{
			Log.error(exp);
			return;
		}
		finally
		{
			parentPanel.clearStatusBar();
			parentPanel.setWindowBusy(false);
		}
	}

	/**
	 * Returns the number of objects in the folder, or -1 if the count fails.
	 */
	private int getNumberOfObjectsInFolder(final Integer folderSID)
	{
		try
		{
			// Foxtrot's Worker.post runs the count off the Swing thread but returns synchronously,
			// and Swing events keep being dispatched while it waits.
			Integer objCount = (Integer) Worker.post(new Task()
			{
				public Object run() throws Exception
				{
					int cnt = UserFolderManager.getManager().getNumberOfObjectsInFolder(folderSID);
					return new Integer(cnt);
				}
			});

			return objCount.intValue();		
		}
		catch (Exception exp)
		{
			Log.error(exp);
			// -1 on failure is not zero, so both delete paths refuse to delete a folder whose
			// count could not be read.
			return -1;
		}
	}

	/**
	 * fireFolderChangeEvent Fire a folderChange event.
	 * 
	 * @param nodeChangeSet  The ParamSet for the event.
	 */
	public void fireFolderChangeEvent(ParamSet nodeChangeSet)
	{
		EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", nodeChangeSet);
	}

	/**
	 * registerForUpdates Register for local and remote events
	 */
	private void registerForUpdates() 
	{
		EventRegistry registry = EventRegistry.getEventRegistry();

		// Folder Changed register event
		// this is customer specific  
		folderChangedEventID = registry.registerLocalAction("userFolder.folderChangeEvent",
															 new TreeDataChangeEvent(parent,0),
															 new ProperCustomerEvaluate(
															 ((User)StrataClient.getIdentity()).getPkCustomer()));
	}


	/**
	 * unregisterForUpdates Unregister the events that we are watching.
	 */
	private void unregisterForUpdates() 
	{
		EventRegistry registry = EventRegistry.getEventRegistry();

		try 
		{
			registry.unregisterAction("userFolder.folderChangeEvent", folderChangedEventID);
		}
		catch (Exception e)
		{
			Log.error("Error unregistering for userFolder.folderChangeEvent");
		}

		try 
		{
			registry.unregisterAction("userFolder.objectMovedEvent", objectMovedEventID);
		}
		catch (Exception e)
		{
			Log.error("Error unregistering for userFolder.objectMovedEvent.");
		}
	}

	/**
	 * moveFolderNodes Handle the moving of the folder node.
	 * @param fromNode - Child node 
	 * @param toNode - Parent node
	 * @return boolean - whether the move was started
	 */
	public boolean moveFolderNodes(DefaultMutableTreeNode fromNode, DefaultMutableTreeNode toNode)
	{
		UserFolderNode childNode= (UserFolderNode) fromNode;
		UserFolderNode parentNode= (UserFolderNode) toNode;

		if (childNode.isRootNode())
		{
			Display.message(new SystemMessage("ERR_FOLDER_ROOT"));
			return false;
		}
		if (childNode.getPkCustomer().intValue() != parentNode.getPkCustomer().intValue())
		{
			Display.message(new SystemMessage("ERR_FOLDER_CUST"));
			return false;
		}

		if (childNode == parentNode)
		{
			Display.message(new SystemMessage("ERR_FOLDER_SELF"));
			return false;
		}

		if (childNode.getParent() == parentNode)
		{
			Display.message(new SystemMessage("ERR_FOLDER_PRNT"));
			return false;
		}


		// isNodeDescendant is true when the target lies in the moved folder's subtree.
		if (childNode.isNodeDescendant(parentNode))
		{
				Display.message(new SystemMessage("ERR_FOLDER_DEST"));
				return false;
		}

		MoveFolderThread thread= new MoveFolderThread(fromNode,toNode);
		// Object loading is interrupted before the background move starts.
		parent.interruptObjectLoading();
		thread.start();

		return true;
	}

	/**
	 * MoveFolderThread Class used to move a folder thread.
	 */
	private class MoveFolderThread extends OldSwingWorker
	{
		// member variables
		UserFolderNode childNode= null;
		UserFolderNode parentNode= null;
		DefaultTreeModel treeModel= null;
		Integer childFolderID= null;
		Integer parentFolderID= null;
		RowDataStore rds= null;
		TreePath treePath = null;

		/**
		 * MoveFolderThread
		 * @param fromNode
		 * @param toNode
		 */
		public MoveFolderThread(DefaultMutableTreeNode fromNode,DefaultMutableTreeNode toNode)
		{
			childNode = (UserFolderNode) fromNode;
			parentNode = (UserFolderNode) toNode;
			childFolderID= childNode.getFolderSID();
			parentFolderID= parentNode.getFolderSID();
			movingFolders= true;
			parent.setBrowserBusy(true);
			// The current selection is kept so finished() can restore it after the node is
			// reinserted.
			treePath = UserFolderTree.this.getSelectionPath();

		}

		/**
		 * This runs in the background. A null result means the read or store failed, and
		 * finished() then leaves the tree model untouched.
		 */
		public Object construct() 
		{
			UserFolder childFolder= null;

			// OK, first step is to set the new PARENT ON THE CHILD
			// lets get the child node
			try
			{
				childFolder = (UserFolder) BO.read(new UserFolderBOKey(childFolderID));
			}
			catch (Exception ee)
			{
				Log.error(ee,"Error getting UserFolder Obj to edit");
				return null;
			}

			childFolder.setParentFolderSID(parentFolderID);
			try
			{
				childFolder.store();
			}
			catch (Exception ee)
			{
				Log.error(ee,"Exception storing UserFolder");
				return null;
			}

			// criteria for the destination folder (not used further)
			StationFindCriteria sfc = new StationFindCriteria();
			sfc.setFolderSID(parentFolderID);

			// return the stored folder back to finished...
			return childFolder;
		}

		public void finished()
		{
			try
			{
				UserFolder childFolder = (UserFolder) get();

				if (childFolder != null) 
				{
					ParamSet nodeChangeSet = new ParamSet();
					UserFolderBOKey childFolderKey = childFolder.getKey(); 

					treeModel = (DefaultTreeModel) UserFolderTree.this.getModel();
					// The node is moved in the model only after the database store succeeded. It
					// is reinserted as the first child of the new parent.
					treeModel.removeNodeFromParent(childNode);
					nodeChangeSet.setParam("pk_customer", parentNode.getPkCustomer().toString());

					nodeChangeSet.setParam("pk_service_provider", "" + AdminManager.getAdminManager().getServiceProviderOfCustomer(parentNode.getPkCustomer()));
					
					nodeChangeSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());

					childNode.setFolderSID(childFolderKey.folderSID);
					childNode.setParentFolderSID(childFolder.getParentFolderSID());
					treeModel.insertNodeInto(childNode,parentNode,0);

					// A node moved by cut and paste is still disabled from the cut, so it is
					// re-enabled here.
					if (childNode.isEnabled() == false)
					{
						childNode.setEnabled(true);
					}
					
					parent.setTreeModel(treeModel);
					
					UserFolderTree.this.expandPath(UserFolderTree.this.getSelectionPath());

					// fire event to other clients
					parent.setCurrentGUIEventTrigger(true);
					fireFolderChangeEvent(nodeChangeSet);

					// clear out the cut node ref...
					if (childNode == cutNode)
					{
						cutNode = null;
					}
		
				}
			}
			catch (Exception ex)
			{
				Log.error(ex, "Unable to complete swing worker.");
				// The store already succeeded, so a removed node goes back under its new parent.
				if (treeModel != null && childNode.getParent() == null)
				{
					treeModel.insertNodeInto(childNode,parentNode,0);
				}
			}

			// move selection
			UserFolderTree.this.setSelectionPath(treePath);

			
			parent.setBrowserBusy(false);
			movingFolders= false; 
		}
	}

	/**
	 * UserFolderCellEditor
	 */
	class UserFolderCellEditor  extends JLimitedTextField implements TreeCellEditor,
																	 ActionListener,
										                             FocusListener,
										                             GCHelper
	{
		// The only thing we REALLY need out of this is the ability to edit
		// which we can do off of the JTextField
		protected transient Vector listeners;
		boolean editableValue = false;
		boolean newFolder= false;
		boolean currentlyEditing = false;

		public UserFolderCellEditor()
		{
			super("",15,30);
			this.addActionListener(this);
			this.addFocusListener(this);
			listeners = new Vector();
		}
		
		
		public Component getTreeCellEditorComponent(JTree tree, Object value,boolean isSelected,
											         boolean expanded,boolean leaf,int row)
		{
			if (value != null)
			{
				this.setText(value.toString());
			}
			return this;
		}

		public void setIsCellEditable(boolean b)
		{
			editableValue = b;
		}

		public Object getCellEditorValue()
		{
			return this.getText();
		}

		/**
		 * The editor is editable only between a focus gain and the next selection change or
		 * finished edit.
		 */
		public boolean isCellEditable(EventObject e)
		{
			return editableValue;
		}


		public boolean shouldSelectCell(EventObject e)
		{
			return true;
		}


		public void setCurrentlyEditing(boolean val)
		{
			currentlyEditing = val;
		}

		public boolean isCurrentlyEditing()
		{
			return currentlyEditing;
		}


		public boolean stopCellEditing()
		{
			if (this.getText() == null || this.getText().equals(""))
			{
				// An empty name becomes the literal "DefaultGroupName" before listeners and
				// finishFolderEdit read the text.
				this.setText("DefaultGroupName");
			}

			fireEditingStopped();
			return true;
		}


		public void cancelCellEditing()
		{
			fireEditingCanceled();
		}


		public void addCellEditorListener(CellEditorListener l)
		{
			listeners.addElement(l);
		}


		public void removeCellEditorListener(CellEditorListener l)
		{
			listeners.removeElement(l);
		}


		protected void fireEditingCanceled() 
		{
			ChangeEvent ce = new ChangeEvent(this);
			// Listeners are notified in reverse order of registration, and the folder edit is
			// finished only after all of them have run.
			for (int i = listeners.size()-1; i>=0; --i) 
			{
				((CellEditorListener)listeners.elementAt(i)).editingCanceled(ce);
			}
			finishFolderEdit();
		}

		protected void fireEditingStopped()
		{
			// Called when the editing had stopped without being canceled
	   		ChangeEvent ce = new ChangeEvent(this);
			for (int i = listeners.size()-1; i>=0; --i)
			{
				((CellEditorListener)listeners.elementAt(i)).editingStopped(ce);
			}
			finishFolderEdit();
		}
	
		private synchronized void finishFolderEdit()
		{
			// Used to determine the new name of the folder ONLY!!!!
			if (folder == null || folder.isWritable() == false)
			{
				return;
			}

			// Editing is turned off once an edit finishes, until the next focus gain turns it back
			// on.
			editableValue = false;
			boolean isDupe = false;
			// This is captured before the new text overwrites the folder name, so a rejected
			// rename can be reverted.
			String oldFolderName = UserFolderTree.this.folder.getFolderName();
			
			if (isFolderNew() == true)
			{
				try
				{
					// The flag is cleared before storing. Enter and a later focus loss both call
					// stopCellEditing, and the second call then stores nothing.
					setFolderNew(false);
					parentPanel.setWindowBusy(true);
					UserFolderTree.this.folder.setFolderName(this.getText());
					// Worker.post rethrows an exception thrown by store(), so a BOException from
					// the persister reaches the catch below.
					Worker.post(new Task()
					{
						public Object run() throws Exception
						{
							UserFolderTree.this.folder.store();
							return null;
						}
				
					});
					UserFolderNode currentNode= null;
     
					if (UserFolderTree.this.getSelectionPath().getLastPathComponent() != null)
					{
						currentNode= (UserFolderNode) UserFolderTree.this.getSelectionPath().getLastPathComponent();
					}

   					// The flag is set before firing, so this client ignores its own folder-change
   					// echo.
   					parent.setCurrentGUIEventTrigger(true); 
	
					ParamSet nodeChangeSet = new ParamSet();
					nodeChangeSet.setParam("pk_customer", currentNode.getPkCustomer().toString());

					nodeChangeSet.setParam("pk_service_provider", "" + AdminManager.getAdminManager().getServiceProviderOfCustomer(currentNode.getPkCustomer()));
					
					nodeChangeSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());

	
					// fire the event
					fireFolderChangeEvent(nodeChangeSet);
	
				}
				catch (BOException be)
				{
					if (be.getNestedException() instanceof PersisterException)
					{
						PersisterException pe = (PersisterException) be.getNestedException();
						SQLException se = pe.getSQLException();
						// Only SQL error code 1 is reported with the UNQ_CONST message. Other
						// errors are logged and the unsaved folder is removed.
						if (se.getErrorCode() == 1)
						{
							BOCollection boc = new BOCollection();
							boc.add(this.getText());
							boc.add("folder");
							Display.message(new SystemMessage("UNQ_CONST",boc));
	
							// The parent path is taken before removeDuplicateFolder deletes the
							// selected node, so the selection can move to the parent afterwards.
							TreePath tp = UserFolderTree.this.getSelectionPath().getParentPath();
							UserFolderTree.this.removeDuplicateFolder();
							UserFolderTree.this.setTreeCellEditing(false);
							UserFolderTree.this.setSelectionPath(tp);
							return;
						}
					}
					Log.error(be, "UserFolder Store Error");
					TreePath tp = UserFolderTree.this.getSelectionPath().getParentPath();
					UserFolderTree.this.removeDuplicateFolder();
					UserFolderTree.this.setTreeCellEditing(false);
					UserFolderTree.this.setSelectionPath(tp);
				}
				catch (Exception exp)
				{
					 Log.error(exp);
					 return;
				}
				finally
				{
					setFolderNew(false);	
					UserFolderTree.this.setTreeCellEditing(false);
					parentPanel.setWindowBusy(false);
				}
			}
			else if (isCurrentlyEditing() == true)
			{
				try
				{
					setCurrentlyEditing(false);
					UserFolderTree.this.folder.setFolderName(this.getText());
					Worker.post(new Task()
					{
						public Object run() throws Exception
						{
							UserFolderTree.this.folder.store();
							return null;
						}
				
					});
					UserFolderNode currentNode= null;

					if (UserFolderTree.this.getSelectionPath().getLastPathComponent() != null)
					{
						currentNode= (UserFolderNode) UserFolderTree.this.getSelectionPath().getLastPathComponent();
					}

					parent.setCurrentGUIEventTrigger(true); 

					ParamSet nodeChangeSet = new ParamSet();
					nodeChangeSet.setParam("pk_customer", currentNode.getPkCustomer().toString());


					nodeChangeSet.setParam("pk_service_provider", "" + AdminManager.getAdminManager().getServiceProviderOfCustomer(currentNode.getPkCustomer()));
					
					nodeChangeSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());

	
					// fire the event
					fireFolderChangeEvent(nodeChangeSet);
	
				}
				catch (BOException be)
				{
					if (be.getNestedException() instanceof PersisterException)
					{
						PersisterException pe = (PersisterException) be.getNestedException();
						SQLException se = pe.getSQLException();
						if (se.getErrorCode() == 1)
						{
							BOCollection boc = new BOCollection();
							boc.add(this.getText());
							boc.add("folder");
							Display.message(new SystemMessage("UNQ_CONST",boc));
							UserFolderTree.this.setTreeCellEditing(false);
							
							if (UserFolderTree.this.getSelectionPath().getLastPathComponent() != null)
							{
								UserFolderNode currentNode= (UserFolderNode) UserFolderTree.this.getSelectionPath().getLastPathComponent();
								// The node takes back the name captured before setFolderName,
								// since the rejected name was never stored.
								currentNode.setNodeName(oldFolderName);	
							}
							return;
						}
					}
					Log.error(be, "UserFolder Store Error");
					if (UserFolderTree.this.getSelectionPath().getLastPathComponent() != null)
					{
						((UserFolderNode) UserFolderTree.this.getSelectionPath().getLastPathComponent()).setNodeName(oldFolderName);
					}
				}
				catch (Exception exp)
				{
					 Log.error(exp,"UserFolder Store Error");
					 return;
				}
				finally
				{
					parentPanel.setWindowBusy(false);
					setCurrentlyEditing(false);
					UserFolderTree.this.setTreeCellEditing(false);
				}
			}
		}

		public void actionPerformed(ActionEvent ae)
		{
			stopCellEditing();
		}

		public void focusGained(FocusEvent fe)
		{
			editableValue = true;
		}
	
		public void focusLost(FocusEvent fe)
		{
			stopCellEditing();
		}

		public void setFolderNew(boolean isNewFolder)
		{
			newFolder = isNewFolder;
		}

		public boolean isFolderNew()
		{
			return newFolder;
		}

		/**
	 	 * destroy
		 */
		public void destroy()
		{
			removeActionListener(this);
			removeFocusListener(this);
			listeners = null;
		}

	}

	/**
	 * NewFolderAction Handle the creation of a new folder. This
	 *                 opens the property sheet for a new folder.
	 */
	private class NewFolderAction extends AbstractAction
	{

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent);
		 */
		public void actionPerformed(ActionEvent e)
		{
			createNewFolder();
		}
	}


	/**
	 * EditFolderAction Handle the edit of a folder. This opens the
	 *                  property sheet of the selected folder.
	 */
	private class EditFolderAction extends AbstractAction
	{

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			editFolder();
		}
	}


	/**
	 * DeleteFolderAction Handle the deletion of the folder. This
	 *                    displays the confirmation dialog asking
	 *                    the user to confirm the deletion. 
	 */
	private class DeleteFolderAction extends AbstractAction
	{
	
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			deleteSelectedFolder();
		}
	}


	/**
	 * CutFolderAction Handle the cutting of the selected folder.
	 *                 This will eventually be pasted in another
	 *                 location.
	 */
	private class CutFolderAction extends AbstractAction
	{
	
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (isTreeCellEditing() == true)
			{
				return;
			}
			cutSelectedFolder();
		}
	}


	/**
	 * PasteFolderAction Handle the pasting of the selected folder.
	 *                   This is the second stage of the paste 
	 *                   operation.
	 */
	private class PasteFolderAction extends AbstractAction
	{
	
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (isTreeCellEditing() == true)
			{
				return;
			}
			pasteCutNode();
		}
	}

	/**
	 * UserFolderAssignAction Bring up the user folder assign dialog for
	 *                        a specific folder.
	 */
	private class UserFolderAssignAction extends AbstractAction 
	{
	
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				UserFldrAccessController c;
				if (getSelectionPath().getLastPathComponent() != null)
				{
					UserFolderNode receiverNode= (UserFolderNode) getSelectionPath().getLastPathComponent();
					
					c = new UserFldrAccessController(receiverNode);
					Framework.getViewManager().add(c, 2);
					parentPanel.getProxy().addChild(c);
				}
			}
			catch (Exception exp)
			{
				Log.error(exp);
			}
		}
	}

	/**
	 * MyTreeSelectionListener
	 */
	private class MyTreeSelectionListener implements TreeSelectionListener
	{
		/**
		 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
		 */
		public void valueChanged(TreeSelectionEvent e)
		{
			if (parent == null)
			{
				return;
			}
       	    // Selection changes during a drag, a busy window, a folder move or an inline edit must
       	    // not touch the actions or reload the object view.
       	    if (UserFolderTree.this.isDragging() || parent.isWindowBusy() ||
               	UserFolderTree.this.isMovingFolders() ||
               	UserFolderTree.this.isTreeCellEditing())
            {
              	return; 
            }

			UserFolderTree.this.setFolderButtonsActive(true);
			UserFolderTree.this.setCellEditable(false);
			if (isPathSelected(e.getPath()) == true)
			{
				// get last and enable the button as needed. Don't edit
				// the root folder.
				Object o = e.getPath().getLastPathComponent();
				if (o instanceof UserFolderNode)
				{
					UserFolderNode gn = (UserFolderNode) o;
					// A null or 0 parent SID marks a top-level folder. It can be neither deleted
					// nor cut, but it can still receive a paste and be assigned.
					if (gn.getParentFolderSID() != null && gn.getParentFolderSID().intValue() != 0)
					{
						if (parentPanel.isViewOnly() == false)
						{
							editFolderAction.setEnabled(true);
							cutFolderAction.setEnabled(true);
							userFolderAssignAction.setEnabled(true);
						}

						if (isCutNodePresent() && parentPanel.isViewOnly() == false)
						{
							pasteFolderAction.setEnabled(true);
						}

						if (parentPanel.isViewOnly() == false)
						{
							deleteFolderAction.setEnabled(true);
						}
			    	}
					else
					{
						deleteFolderAction.setEnabled(false);
						cutFolderAction.setEnabled(false);

						if (parentPanel.isViewOnly() == false)
						{
							userFolderAssignAction.setEnabled(true);
						}
						else
						{
							userFolderAssignAction.setEnabled(false);
	
						}
						if (isCutNodePresent() == false)
						{
							pasteFolderAction.setEnabled(false);
						}
						else if (parentPanel.isViewOnly() == false)
						{
							pasteFolderAction.setEnabled(true);
						}
					}

					// The SID is recorded before the objects are shown, because
					// doesObjectBelongInView compares against it.
					int grpID = gn.getFolderSID();
					setLastSelectedFolderSID(grpID);
					parent.showObjectsForNode(grpID);
				}
			}
			else
			{
				newFolderAction.setEnabled(false);
				editFolderAction.setEnabled(false);
				deleteFolderAction.setEnabled(false);
				userFolderAssignAction.setEnabled(false);
			}
		}
	}


	/**
	 * FolderDeleteKeyListener
	 */
	private class FolderDeleteKeyListener extends KeyAdapter
	{
		/**
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 */
		public void keyPressed(KeyEvent ke)
		{
			// The Delete key follows the same enablement as the delete button.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE &&
				deleteFolderAction.isEnabled() == true)
			{
				deleteSelectedFolder();
			}
		}
	}


	/**
	 * TreeDataChangeEvent - action run when a folder change event is
	 *                       received; updates the parent on the Swing thread
	 */
	private class TreeDataChangeEvent implements ActionDef
	{
		private WeakReference parentRef;
		/**
		 * 0 is for folder changes and 1 is for object moves, as dispatched in doAction.
		 */
		private int actionType = 0;

		public TreeDataChangeEvent(UserFolderParent panel , int action)
		{
			// The parent is held only weakly, so this registered action does not keep the panel
			// reachable. Once the reference is cleared, doAction does nothing.
			parentRef = new WeakReference(panel);
			actionType = action;
		}

		private UserFolderParent getUserFolderParent()
		{
			return (UserFolderParent)parentRef.get();
		}

		public void doAction(String eventName, ParamSet args)
		{
			final UserFolderParent par = getUserFolderParent();
			// Events that arrive after the parent was collected, or while its panel is disposing,
			// are dropped.
			if (par == null || (par instanceof FrameworkPanel && ((FrameworkPanel)par).isDisposing()))
			{
				return;
			}

			// A change made in this client sets the trigger flag before it fires its event, so the
			// echo of that event is swallowed here exactly once and the flag is reset. Any other
			// event is applied through the parent.
			if (getUserFolderParent().isCurrentGUIEventTrigger())
			{
				par.setCurrentGUIEventTrigger(false);
				return;
			}

			final String userFolderSID = args.getParam("userFolderSID");
			final String destSID = args.getParam("destFolderSID");

			// The parent is updated on the Swing thread, after refreshing the user, because this
			// action may be called from another thread.
			Runnable r= new Runnable()
			{
				public void run()
				{
					StrataClient.refreshUser();
					// Type 0 reloads folders and type 1 applies an object move. This class only
					// registers type 0.
					if (actionType == 0)
					{
						par.performFolderChanges();
					}
					else if (actionType == 1)
					{
						par.performObjectMovedChanges(userFolderSID, destSID);
					}
				}
			};

			Framework.invokeSwingSafe(r);

			return;
		}
	} // ENDS TreeDataChangeEvent

	// --------------------------------------------------------- //
	// Constants 
	// --------------------------------------------------------- //
	public final static String DEFAULT_USER_FOLDER_NAME = ResourceManager.getString(UserFolderTree.class, "newGroupLabel");
	
	/**
	 * @return Returns the folder being edited.
	 */
	public UserFolder getFolder()
	{
		return folder;
	}
	/**
	 * @param folder The folder to set.
	 */
	public void setFolder(UserFolder folder)
	{
		this.folder = folder;
	}
}
