package strata.admin.finder.endPoint;

import java.util.Vector;

import strata.admin.resourcePool.NewResourcePanel;
import strata.common.bo.BOCollection;
import strata.common.bo.OE;
import strata.common.gui.JTreeComboBox;
import strata.common.gui.ServProvCustNode;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

/**
 * Import panel of the end point explorer (EndPointExplorerPanel.CreateAction): the resource
 * pool's NewResourcePanel (switch and owner choice, import table), whose rows are end points:
 * code, type and line card code. Each row becomes an OE on the chosen switch, owned by the chosen
 * customer or service provider.
 */
public class ImportEndPointPanel extends NewResourcePanel {

	protected EndPointExplorerPanel parentPanel;

	public class Adapter extends NewResourcePanel.Adapter {

		public Adapter(ImportEndPointPanel iep) {
			super(iep);
		}
	}

	public ImportEndPointPanel(
		UpdateInterface objToNotify,
		String prmBoName,
		Integer pkCustomer,
		Integer pkSwitch,
		Integer pkServProv,
		String[] prmDataNames,
		String[] prmDataPropTypeNames,
		BOCollection prmDataVector,
		int[] prmDataWidths) {
		super(objToNotify, prmBoName, pkCustomer, pkSwitch, pkServProv, prmDataNames,
			prmDataPropTypeNames, prmDataVector, prmDataWidths);
	}

	/**
	 * Each call replaces currentAdapter with a new Adapter.
	 */
	public Adapter getAdapter(ImportEndPointPanel iep) {
		Adapter adapter = new Adapter(iep);
		currentAdapter = adapter;
		return adapter;
	}

	/**
	 * The explorer that opened this panel (it is also the panel notified when the end points are stored).
	 */
	public void setParentPanel(EndPointExplorerPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	/**
	 * Builds one OE a row of the import table on the chosen switch and owner.
	 */
	protected boolean buildNewBOs() {
		Integer pkSw = NumberUtil.getInteger(cboSwitch.getKeyValue());
		ServProvCustNode node = null;
		JTreeComboBox.ListEntry listEntry = (JTreeComboBox.ListEntry) cboOwner.getSelectedItem();
		if (listEntry != null) {
			node = (ServProvCustNode) listEntry.getObject();
		}
		if (data == null) {
			data = new BOCollection();
		}
		for (int i = 0; i < importTable.getRowCount(); i++) {
			Vector row = importTable.getRowData(i);
			String code = row.size() > 0 && row.get(0) != null ? row.get(0).toString().trim() : "";
			if (StringUtil.isEmpty(code)) {
				continue;
			}
			OE oe = new OE(null, pkSw, null, code);
			if (row.size() > 1 && row.get(1) != null && StringUtil.isNotEmpty(row.get(1).toString())) {
				oe.setType(row.get(1).toString());
			}
			if (row.size() > 2 && row.get(2) != null && StringUtil.isNotEmpty(row.get(2).toString())) {
				oe.setLineCardCode(row.get(2).toString());
			}
			if (node != null) {
				oe.setPkCustomer(node.getPkCustomer());
				oe.setPkServiceProvider(node.getPkservProv());
			}
			data.add(oe);
		}
		return true;
	}
}
