/*
 * Combo box of the commit modes of a statement run (every constant of CommitMode except NULL, by
 * description). It converts between the selected position and the constant.
 */
package ext.module.xdts.fx;

import ext.base.core.BcLangUtil;
import ext.lib.fx.control.FxComboBox;
import ext.module.xdts.common.XdtsConstants.CommitMode;

public class XdtsCommitModeComboBox extends FxComboBox<String> {

	public XdtsCommitModeComboBox() throws Exception {
		for (CommitMode commitMode : CommitMode.values()) {
			if (CommitMode.NULL.equals(commitMode) == false) {
				getItems().add(commitMode.description);
			}
		}
	}

	/** The selected mode; NULL when nothing is selected. */
	public CommitMode getCommitMode() {
		// NULL is the first constant and not listed, so a position maps to ordinal position + 1.
		int index = getSelectionModel().getSelectedIndex();
		return BcLangUtil.getByOrdinal(CommitMode.class, index + 1);
	}

	public void setCommitMode(CommitMode commitMode) {
		getSelectionModel().select(commitMode.ordinal() - 1);
	}
}
