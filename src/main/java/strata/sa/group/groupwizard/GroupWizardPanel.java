package strata.sa.group.groupwizard;

import java.util.List;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.JWizardContainer;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderComponents;
import strata.sa.FinderPanelFilter;
import strata.sa.StationBrowserParent;
import strata.sa.StationEditor;
import strata.sa.order.OrderEditor;
import strata.util.wizard.Step;

/** This wrapper panel is the holder of the work panels.  It holds a single JWizard object, and together these fulfill the GUI
 * part of the GroupWizard feature.
 */
public class GroupWizardPanel extends FrameworkPanel implements JWizardContainer, StationBrowserParent, DataDialogListener
{
	/**
	 * The wizard definition that supplies the steps and the group action this panel reads from.
	 */
	private GroupWizard groupWizard;
	private JWizard jwizard;
	
	public GroupWizardPanel(GroupWizard groupWizard )
	{
		this.groupWizard = groupWizard;
		// The wizard is given this panel as its container; init() adds it to the layout.
		jwizard = new JWizard(this);
	}

	/**
	 *  The GroupWizardPanel only ever has a single panel: the JWizard which in turn
	 *  manages many other panels. When the JWizard changes panels, the GroupWizardPanel
	 *  remains unchanged.
	 */
	public void init()
	{
		// The wizard is added before the first step's panel is displayed, and the buttons are
		// registered only after that.
		add(jwizard, "Center");
		Step firstStep = groupWizard.getFirstStep();
		jwizard.displayPanel(jwizard.createPanel(firstStep));
		registerComponents();
	}
	
    /** Registers the wizard buttons.
     */
    private void registerComponents()
    {
		register("btnBack", jwizard.getBackButton());
		register("btnNext", jwizard.getNextButton());
		register("btnFinish", jwizard.getFinishButton());
		register("btnCancel", jwizard.getCancelButton());
    }

	public void cancelWizard()
	{
		getProxy().setClosed(true);
	}
	
	/**
	 * Each call wraps this panel in a new adapter and makes it the proxy, so cancelWizard closes
	 * the adapter from the latest call.
	 */
	public void setVisible(boolean visible)
	{
		FrameworkAdapter adapter = new GroupWizardPanelAdapter(this);
		setProxy(adapter);
		Framework.getViewManager().add(adapter, 2);
		adapter.setSize(750, 420);
		adapter.setMaximizable(false);
		adapter.setIconifiable(false);
		// 'true' makes the status bar static
		showStaticStatusBar(true);
		
		// updateUI is only called when the adapter's proxy is an InternalSessionFrameProxy.
		if(adapter.getProxy() instanceof InternalSessionFrameProxy)
			((InternalSessionFrameProxy)adapter.getProxy()).updateUI();
	}

	class GroupWizardPanelAdapter extends FrameworkAdapter
	{
		public GroupWizardPanelAdapter(GroupWizardPanel bewp)
		{
			super();
			setComponent(bewp);			
		}
	}
	
	/**
	 *  Implementation of the StationBrowserParent interface.  
	 *  These method provide browser titles and bits of 
	 *  functionality that are parent dependent.
	 */
	public DataDialogListener getDataDialogListener() {
		return this;
	}

	public String getStnBrowserInsertBtnTooltip() {
		return "Insert Selected Station(s)";
	}

	public String getStnBrowserTitle() {
		return ResourceManager.getString(this, "title");
	}

	/**
	 * The station finder is limited to the order's customer and the target group's switch and
	 * resource profile, as of the order's processing date.
	 */
	public FinderPanelFilter getFinderPanelFilter()
	{
		FinderPanelFilter filter = new FinderPanelFilter();
		filter.setPkCustFilter(getOrder().getPkCustomer());
		GroupAction grpAction = groupWizard.getGroupAction();
		filter.setPkSwitchFilter(new Integer(grpAction.getTargetGroup().getPKSwitch()));
		filter.setPkCustResourceProfileFilter(grpAction.getTargetGroup().getPkCustomerResourceProfile());	
		filter.setLookupDate(getOrder().getProcessingDate());
		return filter;
	}
	
	public Order getOrder() {
		return groupWizard.getGroupAction().getOrder();
	}

	/**
	 * Destroys this panel and closes the wizard.
	 */
	public void destroy() {
		super.destroy();
		jwizard.closeWizard();
	}

	/** Opens a station editor for a single station action, or an order editor
	 * for the order of several station actions.
	 */
	public void setDataForGroupWizardPanel(Object data) {
		// Data must be a List of StationAction. One entry opens a station editor. With several,
		// the order editor opens for the first entry's order. An empty list, or a null order,
		// opens nothing.
		Order order = null;
		List stationActions = (List) data;
		if(stationActions.size() == 1) {
			StationAction stationAction = (StationAction) stationActions.get(0);
			StationEditor ste = new StationEditor(stationAction, false );
			Framework.getViewManager().add(ste, 3);
			return;
		} else if(stationActions.size() > 1) {
			StationAction stationAction = (StationAction) stationActions.get(0);
			order = stationAction.getOrder();
		}
		if(order != null) {
			OrderEditor oe = new OrderEditor(order );
			Framework.getViewManager().add(oe, 3);
		}
		
	}

	/** Passes the selected order components to the current select stations step.
	 */
		public void setData(Object data) throws DataSetterException {
			// The current wizard panel must be a SelectStationsPanel, or the cast throws
			// ClassCastException.
			SelectStationsPanel stnPnl = (SelectStationsPanel) jwizard.getCurrentWizardPanel();
			SelectStationsStep selectStationsStep = stnPnl.getSelectStationsStep();
			OrderComponents orderComponents = (OrderComponents) data;
			selectStationsStep.addComponents(orderComponents);
		}
	
}
