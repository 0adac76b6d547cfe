/*
 * Builds a bordered panel with an optional read-only explanation area at the top and up to four
 * control buttons (ok, cancel, previous, next) at the bottom. init creates the components and one
 * shared listener. Each setter labels a button, hooks it to that listener and places it in the
 * south panel, and clicks go to overridable button hooks that do nothing here. init must run
 * before any setter, because the buttons and the listener are created only there.
 */
package ext.lib.awt;

import ext.base.util.BcWords;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AwtDecoratePanel extends AwtBorderPanel {
    
    private static final long serialVersionUID = 2022725308631680980L;

    protected ActionListener actionListener;

    protected TextArea explanationTextArea;
    
    protected Button okButton;

    protected Button cancelButton;

    protected Button previousButton;

    protected Button nextButton;

    @Override
    protected void init() throws Exception {
	
	
	// One listener serves all four buttons; actionPerformed2 tells them apart by the event source.
	actionListener = new ActionListener()
	{
	    @Override
	    public void actionPerformed(final ActionEvent ev) {
		AwtDecoratePanel.this.actionPerformed1(ev);
	    }
	};
	
	// Zero rows and zero columns leave the size to the layout; only a vertical scrollbar is shown.
	explanationTextArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
	
	okButton = new Button();
	cancelButton = new Button();

	previousButton = new Button();
	nextButton = new Button();
	
	explanationTextArea.setEditable(false);
	// Copies the panel's background as it is when init runs; later background changes are not
	// copied.
	explanationTextArea.setBackground(super.getBackground());

	super.add(centerPanel, BorderLayout.CENTER);
	
	
    }

    protected void actionPerformed1(final ActionEvent ev) {

	// Exceptions from the button hooks are printed here and are not passed back to AWT event
	// dispatch.
	try {

	    actionPerformed2(ev);

	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }
    
    protected void actionPerformed2(final ActionEvent ev) throws Exception {

	// Sources are matched by identity, so only these four button instances trigger a hook; events
	// from any other source are ignored.
	if (ev.getSource() == okButton) {
	    okButtonAction();
	} else if (ev.getSource() == cancelButton) {
	    cancelButtonAction();
	} else if (ev.getSource() == previousButton) {
	    previousButtonAction();
	} else if (ev.getSource() == nextButton) {
	    nextButtonAction();
	}

    }
    
    // =================================================================
    // 控制鈕的操作事件
    // =================================================================

    /**
     * 設定確認鈕
     */
    public void setOkButton(final String label) {
	// A null label falls back to the BcWords default text; calling this twice registers the
	// listener twice, so one click then runs okButtonAction twice.
	if (label != null) {
	    okButton.setLabel(label);
	} else {
	    okButton.setLabel(BcWords.getInstance().ok);
	}
	okButton.addActionListener(actionListener);
	southPanel.add(okButton);
    }

    /**
     * 當按下確認鈕後的動作內容
     */
    protected void okButtonAction() {
	return;
    }

    /**
     * 設定取消鈕
     */
    public void setCancelButton(final String label) {
	if (label != null) {
	    cancelButton.setLabel(label);
	} else {
	    cancelButton.setLabel(BcWords.getInstance().cancel);
	}
	cancelButton.addActionListener(actionListener);
	southPanel.add(cancelButton);
    }

    /**
     * 當按下取消鈕後的動作內容
     */
    protected void cancelButtonAction() {
	return;
    }

    /**
     * 設定上一頁鈕
     */
    public void setPreviousButton(final String label) {

	if (label != null) {
	    previousButton.setLabel(label);
	} else {
	    previousButton.setLabel(BcWords.getInstance().previous);
	}

	previousButton.addActionListener(actionListener);
	southPanel.add(previousButton);
    }

    /**
     * 當按下上一頁鈕後的動作內容
     */
    protected void previousButtonAction() {

    }

    /**
     * 設定下一頁鈕
     */
    public void setNextButton(final String label) {

	if (label != null) {
	    nextButton.setLabel(label);
	} else {
	    nextButton.setLabel(BcWords.getInstance().next);
	}

	nextButton.addActionListener(actionListener);
	southPanel.add(nextButton);
    }

    /**
     * 當按下下一頁鈕後的動作內容
     */
    protected void nextButtonAction() {

    }

    /**
     * 設定解釋說明的區域
     */

    public void setExplanationPane(int height) {
	// A zero or negative height falls back to 64.
	if (height <= 0) {
	    height = 64;
	}

	// A CardLayout with 4-pixel gaps lets the text area fill the north panel with a small margin.
	northPanel.setLayout(new CardLayout(4, 4));
	northPanel.add(explanationTextArea, "");
	northPanel.setSize(0, height);
    }

    /**
     * 設定解釋說明的內容
     */
    public void setExplanation(String text) {
	explanationTextArea.setText(text);
    }
}
