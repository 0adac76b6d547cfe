/*
 * A unit combo box that is either loaded from the unit table's name column and left editable, or
 * fixed to the choices mg, g and kg and made read-only.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgComboBox2;

// 単位選択コンボボックス
public class SbabUnitComboBox extends SwgComboBox2 {

	private static final long serialVersionUID = 5991377984832613984L;

	public SbabUnitComboBox(boolean useUnitTable) throws Exception {
		super();
		if (useUnitTable) {
			this.setTableModel(SbabGeneralStub.getInstance().getUnitTable(),
					"sbab_unit.name", false, null);
			this.setEditable(true);
		} else {
			this.addItem("mg");
			this.addItem("g");
			this.addItem("kg");
			this.setEditable(false);
		}
	}

}
