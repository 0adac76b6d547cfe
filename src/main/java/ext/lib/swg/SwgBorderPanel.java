/*
 * Panel laid out with a BorderLayout whose five places each hold a SwgPanel from the start:
 * northPanel, southPanel, westPanel, eastPanel and centerPanel. Subclasses fill those panels
 * rather than this one. The four edge panels start with a gap-free FlowLayout, so an empty edge
 * takes no room; setBorderSize fixes the height of the north and south panels and the width of
 * the west and east panels, which is what a subclass needs before placing children there by
 * absolute position (SwgUtil.setLocation). centerPanel starts with a BorderLayout.
 */
package ext.lib.swg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

public class SwgBorderPanel extends SwgPanel {

	private static final long serialVersionUID = -6386950447712393911L;

	public SwgPanel northPanel = new SwgPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

	public SwgPanel southPanel = new SwgPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

	public SwgPanel westPanel = new SwgPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

	public SwgPanel eastPanel = new SwgPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

	public SwgPanel centerPanel = new SwgPanel(new BorderLayout());

	public SwgBorderPanel() {
		super(new BorderLayout());
		super.add(northPanel, BorderLayout.NORTH);
		super.add(southPanel, BorderLayout.SOUTH);
		super.add(westPanel, BorderLayout.WEST);
		super.add(eastPanel, BorderLayout.EAST);
		super.add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * 周囲のパネルのサイズを設定します。（北と南は高さ、西と東は幅）
	 */
	public void setBorderSize(int north, int south, int west, int east) {
		northPanel.setPreferredSize(new Dimension(0, north));
		southPanel.setPreferredSize(new Dimension(0, south));
		westPanel.setPreferredSize(new Dimension(west, 0));
		eastPanel.setPreferredSize(new Dimension(east, 0));
		revalidate();
	}
}
