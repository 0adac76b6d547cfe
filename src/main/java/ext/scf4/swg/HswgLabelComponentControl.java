/*
 * One row of a form: a right-aligned label followed by the components added with addComponent,
 * side by side. setArrangementHint sizes the label column (labelWidth) and the row (rowHeight) the
 * way the form's other rows are sized. setEnabled switches the label and every component.
 */
package ext.scf4.swg;

import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.SwingConstants;

public class HswgLabelComponentControl extends SwgPanel {

	private static final long serialVersionUID = -4127530398104461223L;

	protected SwgLabel label;

	protected SwgArrangementHint arrangementHint;

	public HswgLabelComponentControl(String labelName) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		label = new SwgLabel(labelName, SwingConstants.RIGHT);
		add(label);
	}

	public void setLabelName(String labelName) {
		label.setText(labelName);
	}

	/**
	 * 部品を追加します(ラベルの後ろに並びます)。
	 */
	public void addComponent(Component compo) {
		add(compo);
	}

	/**
	 * ラベル列の幅と行の高さを設定します。
	 */
	public void setArrangementHint(SwgArrangementHint arrangementHint) {
		this.arrangementHint = arrangementHint;
		((FlowLayout) getLayout()).setHgap(arrangementHint.columnSpace);
		label.setPreferredSize(new Dimension(arrangementHint.labelWidth, arrangementHint.rowHeight));
		int width = arrangementHint.leftMargin;
		for (Component compo : getComponents()) {
			width += compo.getPreferredSize().width + arrangementHint.columnSpace;
		}
		setPreferredSize(new Dimension(width + arrangementHint.columnSpace, arrangementHint.rowHeight + arrangementHint.rowSpace));
		revalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component compo : getComponents()) {
			compo.setEnabled(enabled);
		}
	}
}
