/*
 * Form helpers of the Swing screens: the text of the browse buttons beside code fields, and
 * setLocation, which places one labelled row of a form on the grid of an SwgArrangementHint (see
 * HswgComponentFactory) at the row position ly.
 */
package ext.scf6.swg;

import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.scf4.swg.HswgComponentFactory;

import javax.swing.JComponent;

public final class JswgComponentUtil {

	/** 参照ボタンの文字 */
	public static final String browsButtonText = "...";

	private JswgComponentUtil() {
	}

	/**
	 * ラベルと部品を1行に配置します(部品の幅は component2Width、0以下は推奨の幅)。
	 */
	public static void setLocation(JComponent container, String labelName, JComponent component2, int component2Width,
			SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
		HswgComponentFactory.setLocation(container, labelName, component2, component2Width, arrangementHint, ly);
	}
}
