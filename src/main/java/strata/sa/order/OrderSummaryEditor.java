/*
 * Loads the named order summary panel through the framework adapter. After init builds the
 * component, it passes the panel the order given to the constructor, or null if the no-argument
 * constructor was used.
 */
package strata.sa.order;

import strata.c3c.gui.FrameworkAdapter;
import strata.common.bo.Order;

/**
 * OrderSummaryEditor	: FrameworkAdapter wrapper for OrderSummaryEditorPanel    
 *
 */
public class OrderSummaryEditor extends FrameworkAdapter {
	
	private Order order;
	
	public OrderSummaryEditor() {
		super("strata.sa.order.OrderSummaryEditorPanel");
	}
	
	public OrderSummaryEditor(Order _order) {
		this();
		this.order = _order;
	}
	
	public void init() {
		super.init();
		// The order is handed over only if the component built by init is an
		// OrderSummaryEditorPanel.
		if (this.getComponent() != null && this.getComponent() instanceof OrderSummaryEditorPanel) {
			((OrderSummaryEditorPanel) this.getComponent()).setOrder(this.order);
		}
	}
	
}
