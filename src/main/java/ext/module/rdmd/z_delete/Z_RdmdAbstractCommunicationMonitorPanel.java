/*
 * Base panel for a communication monitor, with an On Line/Off Line button bar that opens and
 * closes the RdmdSession and a vertical split whose bottom is a read-only information log.
 * Subclasses put their own view in the top of the split. setSession must be called before the
 * buttons are used, and setOnlineStatus keeps the two buttons in opposite enabled states.
 */
package ext.module.rdmd.z_delete;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextArea;
import ext.module.rdmd.session.RdmdSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class Z_RdmdAbstractCommunicationMonitorPanel extends SwgPanel {
	private static final long serialVersionUID = -2088894780360445403L;

	protected RdmdSession session;

	protected JPanel northPanel = new JPanel();
	protected JPanel centerPanel = new JPanel();

	protected SwgControlPanel controlPanel = new SwgControlPanel();

	protected JSplitPane splitPane = new JSplitPane();

	protected SwgPanel infoPanel = new SwgPanel();
	protected SwgTextArea infoTextArea = new SwgTextArea();

	protected SwgButton onLineButton = new SwgButton();
	protected SwgButton offLineButton = new SwgButton();
	protected SwgButton clearButton = new SwgButton();

	public Z_RdmdAbstractCommunicationMonitorPanel() throws Exception {

		this.infoPanel.setBorderTitle("information");

		setLayout(new BorderLayout());

		int rowHeight = 20;
		int rowGap = 2;
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + 8;
		int c2w = 320;
		int lY = 16;

		add(this.northPanel, BorderLayout.NORTH);

		this.centerPanel.setLayout(new BorderLayout());
		add(this.centerPanel, BorderLayout.CENTER);

		// setControlPanel runs inside this constructor, so an override in a subclass runs before
		// that subclass's own field initializers.
		setControlPanel();
		// Under BorderLayout the south component keeps only its preferred height of 40, and its
		// width follows the panel.
		this.controlPanel.setPreferredSize(new Dimension(10, 40));
		this.centerPanel.add(this.controlPanel, BorderLayout.SOUTH);

		this.infoTextArea.setEditable(false);

		this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		this.infoPanel.setLayout(new BorderLayout());
		this.infoPanel.add(new JScrollPane(this.infoTextArea), BorderLayout.CENTER);
		this.splitPane.add(this.infoPanel, JSplitPane.BOTTOM);

		this.splitPane.setDividerSize(2);
		// The top pane is left empty here; subclasses add to it after this constructor has
		// returned.
		this.splitPane.setDividerLocation(280);
		this.centerPanel.add(this.splitPane, BorderLayout.CENTER);
	}

	public void setSession(RdmdSession session) throws Exception {
		this.session = session;
	}

	protected void setControlPanel() {
		int buttonWidth = 120;
		int buttonHeight = 28;

		// Only the two line buttons go on the bar. The starting state, with On Line enabled and
		// Off Line disabled, matches setOnlineStatus(false).
		this.onLineButton.setText("On Line");
		this.onLineButton.addActionListener(this.actionListener);
		this.onLineButton.setEnabled(true);
		this.onLineButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		this.controlPanel.add(this.onLineButton, -1);

		this.offLineButton.setText("Off Line");
		this.offLineButton.addActionListener(this.actionListener);
		this.offLineButton.setEnabled(false);
		this.offLineButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		this.controlPanel.add(this.offLineButton, -1);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Failures from opening or closing, including a null session when setSession was never
		// called, are logged and shown in an error dialog instead of being passed on.
		if (ev.getSource() == this.onLineButton) {
			try {
				this.session.open();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(),
						BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		} else if (ev.getSource() == this.offLineButton) {
			try {
				this.session.close();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(),
						BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
		} else if (ev.getSource() == this.clearButton) {
			clearInformation();
		}
	}

	public void setOnlineStatus(boolean isOnline) {
		this.onLineButton.setEnabled(!isOnline);
		this.offLineButton.setEnabled(isOnline);
	}

	public void addInformation(String text) {
		// Each text is appended as its own line, so callers pass it without a trailing newline.
		this.infoTextArea.append(text + "\n");
	}

	public void clearInformation() {
		this.infoTextArea.setText("");
	}
}
