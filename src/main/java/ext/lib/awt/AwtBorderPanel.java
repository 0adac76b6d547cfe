/*
 * AWT panel laid out with a BorderLayout whose north and south places hold their own panels from
 * the start. The constructor adds those two and then calls init(), whose default puts centerPanel
 * in the centre; a subclass overriding init() builds its own parts there and places centerPanel
 * itself. init() runs before the subclass's field initializers, so a subclass assigns the fields
 * it needs inside init(). A failure in init() is logged, because the constructor declares none.
 */
package ext.lib.awt;

import ext.base.log.BcLogUtil;

import java.awt.BorderLayout;
import java.awt.Panel;

public class AwtBorderPanel extends Panel {

	private static final long serialVersionUID = -3405925614960312734L;

	protected Panel northPanel = new Panel();

	protected Panel southPanel = new Panel();

	protected Panel centerPanel = new Panel();

	public AwtBorderPanel() {
		setLayout(new BorderLayout());
		super.add(northPanel, BorderLayout.NORTH);
		super.add(southPanel, BorderLayout.SOUTH);
		try {
			init();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * 初期化（中央パネルを配置する）
	 */
	protected void init() throws Exception {
		super.add(centerPanel, BorderLayout.CENTER);
	}
}
