/*
 * Base wizard step that puts a centered title and a read-only, line-wrapping explanation area in
 * the north panel, attaches the center panel, and lets subclasses add ok, cancel, previous and
 * next buttons to the south panel. setDtcGuiRootPanel must be called before any button setter,
 * because the setters read fonts and button sizing from the stored root panel. Clicks reach
 * actionPerformed2, which hands them to the per-button action methods that subclasses override.
 * Only cancel has a default action: it requests the standby panel while holding pa.mon.
 */
package ext.module.rdmd.guest;

import ext.base.util.BcWords;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgWizerdStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DtcGuiAbstractWizerdPanel extends SwgBorderPanel implements SwgWizerdStep {

	protected JLabel titleLabel = new JLabel("",SwingConstants.CENTER);

	protected SwgTextArea explanationTextArea = new SwgTextArea();
	protected JScrollPane explanationScrollPane = new JScrollPane();
	protected int charWidth = 32;
	protected int margin = 40;

	protected int buttonHeight = 64;

	protected SwgButton okButton = new SwgButton();
	protected SwgButton cancelButton = new SwgButton();
	protected SwgButton previousButton = new SwgButton();
	protected SwgButton nextButton = new SwgButton();

	/**
	 * Root panel supplying fonts, button sizing, the shared monitor mon and setNextPanel; it stays
	 * null until setDtcGuiRootPanel runs.
	 */
	protected DtcGuiRootPanel pa;


	/**
	 * <p>
	 * 生成します。
	 */
	public DtcGuiAbstractWizerdPanel() throws Exception {
	}

	/**
	 * The root panel is stored first because every later step reads its fonts. The 48-pixel height
	 * fixes the title row, while the width of 10 does not matter because BorderLayout stretches a
	 * NORTH component across the full width.
	 */
	public void setDtcGuiRootPanel(DtcGuiRootPanel pa) throws Exception {
		this.pa = pa;
		titleLabel.setFont(pa.titleFont);
		titleLabel.setPreferredSize(new Dimension(10, 48));
		northPanel.setLayout(new BorderLayout());
		northPanel.add(titleLabel,BorderLayout.NORTH);

		explanationTextArea.setEditable(false);
		explanationTextArea.setLineWrap(true);
		explanationTextArea.setForeground(new Color(0,64,128));
		explanationTextArea.setFont(pa.explanationFont);
		explanationScrollPane.setBorder(new EmptyBorder(new Insets(8,8,8,8)));
		explanationScrollPane.getViewport().add(explanationTextArea);
		northPanel.add(explanationScrollPane,BorderLayout.CENTER);

		// centerPanel is attached here, so subclasses fill centerPanel after calling super.
		add(centerPanel,BorderLayout.CENTER);
	}

	/**
	 * The superclass handler runs first, then the source is compared by identity with the four
	 * buttons. Sources that match none fall through, so subclasses can handle their own buttons
	 * after calling super.
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if(ev.getSource() == okButton) {
			okButtonAction();
		}
		else if(ev.getSource() == cancelButton) {
			cancelButtonAction();
		}
		else if(ev.getSource() == previousButton) {
			previousButtonAction();
		}
		else if(ev.getSource() == nextButton) {
			nextButtonAction();
		}
	}

	public void setOkButton(String label) {
		if(label != null) {
			okButton.setText(label);
		}
		else {
			// A null label falls back to the ok word from BcWords.
			okButton.setText(BcWords.getInstance().ok);
		}
		// Removing before adding keeps exactly one registration of the shared actionListener, so
		// calling setOkButton twice still runs okButtonAction once per click. Re-adding the button
		// to southPanel also leaves a single copy, because AWT detaches a component from its old
		// parent first.
		okButton.removeActionListener(actionListener);
		okButton.addActionListener(actionListener);
		okButton.setFont(pa.defaultFont);
		pa.setButtonSize(okButton);
		southPanel.add(okButton);
	}

	protected void okButtonAction() {
	}

	public void setCancelButton(String label) {
		if(label != null) {
			cancelButton.setText(label);
		}
		else {
			cancelButton.setText(BcWords.getInstance().cancel);
		}
		cancelButton.removeActionListener(actionListener);
		cancelButton.addActionListener(actionListener);
		cancelButton.setFont(pa.defaultFont);
		pa.setButtonSize(cancelButton);
		southPanel.add(cancelButton);
	}

	/**
	 * The standby request is made under pa.mon so it cannot interleave with other code that locks
	 * the same monitor.
	 */
	protected void cancelButtonAction() {
		synchronized(pa.mon) {
			pa.setNextPanel(DtcGuiStandbyPanel.class.getName(),true);
		}
	}

	public void setPreviousButton(String label) {
		if(label != null) {
			previousButton.setText(label);
		}
		else {
			previousButton.setText(BcWords.getInstance().previous);
		}
		previousButton.removeActionListener(actionListener);
		previousButton.addActionListener(actionListener);
		previousButton.setFont(pa.defaultFont);
		pa.setButtonSize(previousButton);
		southPanel.add(previousButton);
	}

	protected void previousButtonAction() {
	}

	public void setNextButton(String label) {
		if(label != null) {
			nextButton.setText(label);
		}
		else {
			nextButton.setText(BcWords.getInstance().next);
		}
		nextButton.removeActionListener(actionListener);
		nextButton.addActionListener(actionListener);
		nextButton.setFont(pa.defaultFont);
		pa.setButtonSize(nextButton);
		southPanel.add(nextButton);
	}

	protected void nextButtonAction() {
	}

	public void setTitle(String str) {
		titleLabel.setText(str);
	}

	public void setExplanation(String str) {
		explanationTextArea.setText(str);
	}

	/**
	 * Passes this step to pa.setListenersx before display; subclasses that override preShow call
	 * super.
	 */
	public void preShow() throws Exception {
		pa.setListenersx(this);
	}

	public void shown() throws Exception {
	}

	protected void shownd() throws Exception {
	}

	public void exit() throws Exception {
	}
}
