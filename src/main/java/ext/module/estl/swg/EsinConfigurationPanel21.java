/*
 * License-agreement step. setParent shows an explanation, loads the agreement text into a
 * read-only area and builds an agree/disagree radio pair beneath it. The pair starts on disagree
 * with Next disabled, and actionPerformed2 enables Next whenever agree becomes the selection.
 */
package ext.module.estl.swg;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgRadioButton;
import ext.lib.swg.SwgTextArea;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;

import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;

/**
 * ライセンス契約書
 * 
 * 
 */
public class EsinConfigurationPanel21 extends EsinAbstracConfigurationPanel {
    SwgTextArea licenseAgreementTextArea = new SwgTextArea();
    ButtonGroup buttonGroup = new ButtonGroup();

    SwgRadioButton agreeButton = new SwgRadioButton("同意する");
    SwgRadioButton disagreeButton = new SwgRadioButton("同意しない");
    SwgPanel radioButtonPanel = new SwgPanel();

    public EsinConfigurationPanel21() throws Exception {
    }

    @Override
    public void setParent(EsinInstallerRoot installerRoot) throws Exception {
	super.setParent(installerRoot);

	String explanation = "本ソフトウェアをインストールする前に下記の「使用許諾契約書」をお読みください。"
		+ "本契約にご同意いただけた場合にのみ、本ソフトウェアをご使用いただくことができます。"
		+ "本契約にご同意いただけない場合には、インストールを行わないください。";
	setDescription(explanation, 80);
	try {
	    // The relative resource name resolves against the package of the runtime class, so the
	    // text file must sit in a resources folder beside it; its bytes are decoded as UTF-8.
	    InputStream is = getClass().getResourceAsStream("resources/license_agreement.txt");
	    byte[] bytes = BcStreamUtil.read(is);
	    licenseAgreementTextArea.setText(new String(bytes, "UTF-8"));
	} catch (Exception ex) {
	    // A missing or unreadable file is only logged, so the text area stays empty while the rest
	    // of the panel is still built.
	    BcLogUtil.error(ex);
	}

	setLine();
	setNextButton(BcWords.getInstance().next);
	setCancelButton(BcWords.getInstance().cancel);
	setComponent();
    }

    protected void setComponent() throws Exception {
	licenseAgreementTextArea.setEditable(false);
	// centerPanel is laid out again here, so the scroll pane holding the agreement takes the
	// centre and the radio panel takes the south edge.
	centerPanel.setLayout(new BorderLayout());
	centerPanel.add(new JScrollPane(licenseAgreementTextArea), BorderLayout.CENTER);

	agreeButton.addActionListener(actionListener);
	// Both buttons share one ButtonGroup, so selecting one clears the other.
	buttonGroup.add(agreeButton);
	radioButtonPanel.add(agreeButton);

	disagreeButton.addActionListener(actionListener);
	buttonGroup.add(disagreeButton);
	radioButtonPanel.add(disagreeButton);

	centerPanel.add(radioButtonPanel, BorderLayout.SOUTH);

	// Starting on disagree with Next disabled means the user must click agree before nextStep can
	// be reached.
	disagreeButton.setSelected(true);
	nextButton.setEnabled(false);
    }

    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
	super.actionPerformed2(ev);
	if ((ev.getSource() == agreeButton || ev.getSource() == disagreeButton)) {
	    // 同意している間だけ次へ進める
	    nextButton.setEnabled(agreeButton.isSelected());
	}
    }

    @Override
    public void nextButtonAction() throws Exception {
	installerRoot.nextStep();
    }

}
