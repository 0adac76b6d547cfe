/*
 * Menu panel whose two buttons each ask the root panel for the next panel by class name: the first
 * for DtcGuiMaterialEntryPanel, the second for DtcGuiMaterialUsePanel.
 */
package ext.module.rdmd.guest;

import ext.lib.swg.SwgPanel;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * <p>
 *
 * 化学物質のメニューパネルです。
 *
 */
public class DtcGuiChemicalMenu extends SwgPanel {

	JButton menu01Button = new JButton("物質入荷");
	JButton menu02Button = new JButton("物質使用");
	DtcGuiRootPanel pa;

	/**
	 * <p>
	 * 生成します。
	 */
	public DtcGuiChemicalMenu(DtcGuiRootPanel pa) throws Exception {
		this.pa = pa;
		// With rows fixed at 5, GridLayout derives the column count from the number of components.
		// Two buttons give one column, so each button spans the full width and one fifth of the
		// height.
		setLayout(new GridLayout(5,2,10,10));
		menu01Button.addActionListener(actionListener);
		add(menu01Button);
		menu02Button.addActionListener(actionListener);
		add(menu02Button);
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if(ev.getSource() == menu01Button) {
			pa.setNextPanel(DtcGuiMaterialEntryPanel.class.getName(),true);
		}
		else if(ev.getSource() == menu02Button) {
			pa.setNextPanel(DtcGuiMaterialUsePanel.class.getName(),true);
		}
	}
}
