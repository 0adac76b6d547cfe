/*
 * A loadable table pane whose column model can be set from outside, by writing the inherited
 * tableColumnModel field directly.
 */
package ext.scf6.fx;

import ext.base.table.BcTableColumnModel;
import ext.scf4.fx.HfxLoadableTablePane;

public class Y_JfxOptionTablePane extends HfxLoadableTablePane {
	public Y_JfxOptionTablePane() throws Exception {
	}

	public void setTableColumnModel(BcTableColumnModel tableColumnModel) {
		this.tableColumnModel = tableColumnModel;
	}

}
