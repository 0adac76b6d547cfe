/*
 * Label-and-code control for a dosimeter number. It sets the label text, sizes the code field to
 * about four characters wide while keeping its preferred height, and shrinks the name field to
 * zero size so that only the code shows.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdWords;
import ext.scf4.swg.HswgLabelCodeNameControl;

import java.awt.Dimension;

/**
 * 線量計番号
 */
public class RdmdZp144DosimeterNumberControl extends HswgLabelCodeNameControl {

	private static final long serialVersionUID = 7101166864928561921L;

	public RdmdZp144DosimeterNumberControl() throws Exception {
		super();
		setLabelName(BcStringUtil.marge2(RdmdWords.getInstance().線量計番号));

		int fieldWidth = SwgUtil.getTextFieldWidth(getFont(), 4);
		codeField.setPreferredSize(new Dimension(fieldWidth, (int) codeField.getPreferredSize().getHeight()));
		// A zero preferred size hides the name part in the layout without removing the component
		// from the parent control.
		nameField.setPreferredSize(new Dimension(0, 0));
	}
}
