/*
 * Combo box of three choices (unspecified, present, absent) that map to status ids -1, 1 and 0.
 */
package ext.app.easyg2.swg;

import javax.swing.JComboBox;

public class EscExistenceCombo extends JComboBox {
	private static final long serialVersionUID = -4483673012495002103L;
	
	public EscExistenceCombo() {
		super.addItem("指定なし");
		super.addItem("有り");
		super.addItem("無し");
	}

	public int getSelectedStatusId() {
		switch (super.getSelectedIndex()) {
		case 1:
			return 1;
		case 2:
			return 0;
		default:
			return -1;
		}
	}

	/**
	 * Ids other than 0 and 1 select the unspecified entry, so a round trip keeps -1.
	 */
	public void setSelectedStatusId(int statusId) {
		switch (statusId) {
		case 0:
			super.setSelectedIndex(2);
			break;
		case 1:
			super.setSelectedIndex(1);
			break;

		default:
			super.setSelectedIndex(0);
			break;
		}
	}

}
