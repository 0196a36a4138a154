package strata.nortel.gui;

import strata.c3c.gui.GUIAdapter;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The gateway controller list of a switch, as the network screens open it: the GWCListPanel over
 * the controllers read for the switch.
 */
public class GWCPropertySheet extends GWCListPanel
{
	public GWCPropertySheet(RowDataStore rdStore, Integer pkSwitch)
	{
		super(rdStore);
		this.pkSwitch = pkSwitch;
	}

	public Adapter getAdapter()
	{
		return new Adapter(this);
	}

	public class Adapter extends GUIAdapter
	{
		public Adapter(GWCPropertySheet sheet)
		{
			super(sheet);
		}
	}
}
