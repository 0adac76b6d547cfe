/*
 * Shows one interview element in a modal dialog where its code, question text, answer type and
 * default answer can be edited. showAsDialog copies the element's fields into the controls and
 * blocks until the dialog is disposed. OK writes the values back into that same element object and
 * makes showAsDialog return true. Cancel and the window's close box dispose the dialog without
 * writing anything, so it returns false. Because each call resets the result flag and builds a new
 * dialog, one instance can be reused for many elements.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuInterviewElement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Edit dialog for one MdcuInterviewElement. The edits are made in place on the element object that
 * showAsDialog receives.
 */
class MdcuInterviewElementPanel extends SwgDecoratePanel {

    private static final long serialVersionUID = 8082175615545482964L;

    /**
     * Element being edited. It is set by showAsDialog and written to only in okButtonAction.
     */
    protected MdcuInterviewElement interviewElement;

    protected SwgTextField codeField = new SwgTextField();
    protected SwgTextArea questionTextArea = new SwgTextArea();
    protected JScrollPane questionScrollPane = new JScrollPane(questionTextArea);

    protected SwgComboBox ansTypeCombo = new SwgComboBox();
    protected JPanel ansTypeBasePanel = new JPanel();
    protected CardLayout cardLayout = new CardLayout();
    protected MdcuBooleanAnserPanel booleanAnserPanel = new MdcuBooleanAnserPanel();
    protected MccTextAnserPanel textAnserPanel = new MccTextAnserPanel();

    /**
     * Result that showAsDialog returns. It is true only after a successful OK.
     */
    protected boolean resBool;

    /**
     * Dialog created by the latest showAsDialog call. close() disposes it, so close() must not run
     * before showAsDialog has set it.
     */
    protected Window window;

    public MdcuInterviewElementPanel() throws Exception {

        setBorderSize(8, 40, 8, 8);

        // card names match the combo box indexes
        ansTypeBasePanel.setLayout(cardLayout);
        ansTypeBasePanel.add("0", booleanAnserPanel);
        ansTypeBasePanel.add("1", textAnserPanel);

        ansTypeCombo.addItem("はい/いいえ");
        ansTypeCombo.addItem("テキスト");
        // Only SELECTED events switch the card, so the DESELECTED event from the previous item
        // does not cause a second switch.
        ansTypeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ev) {
                if (ev.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                cardLayout.show(ansTypeBasePanel, Integer.toString(ansTypeCombo.getSelectedIndex()));
            }
        });

        setComponent();
    }

    protected void setComponent() throws Exception {

        setOkButton(BcWords.getInstance().completion);
        setCancelButton(null);

        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        // The label column starts at x 4 and is 60 wide, so c2x is 4 + 60 + colGap. For example, a
        // colGap of 4 puts the fields at x 68.
        int c1x = 4;
        int c1w = 60;
        int c2x = c1x + c1w + colGap;
        int ly = 8;

        SwgUtil.setLocation(centerPanel, new JLabel("項目番号", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 100d, rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("質問", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, questionScrollPane, c2x, ly, 400d, 80d);
        // The question area is 80 high rather than one row high, so the next row moves down by 80
        // plus the gap.
        ly += 80 + rowGap;

        SwgUtil.setLocation(centerPanel, new JLabel("答えの形式", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, ansTypeCombo, c2x, ly, 200d, rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation(centerPanel, ansTypeBasePanel, c2x, ly, 400d, 80d);
    }

    @Override
    public void okButtonAction() throws Exception {

        ArrayList<String> msgList = new ArrayList<String>();
        // Only the question is required. An empty code is accepted.
        BcDataCheckUtil.textNotNullable(questionTextArea.getText(), "質問", msgList);
        if (msgList.size() > 0) {
            JOptionPane.showMessageDialog(
                this,
                SwgUtil.createMessageComponent(null, msgList),
                BcWords.getInstance().warning,
                JOptionPane.WARNING_MESSAGE);
            // Returning here keeps the dialog open and leaves resBool false, so the user can
            // correct the input.
            return;
        }

        // These writes go straight into the caller's element object.
        interviewElement.code = codeField.getText();
        interviewElement.question = questionTextArea.getText();
        MdcuAbstarctAnserTypePanel answerTypePanel = null;
        // Index 1 means text. Any other index, including -1 when nothing is selected, is treated
        // as yes/no.
        switch (ansTypeCombo.getSelectedIndex()) {
            case 1 :
                answerTypePanel = textAnserPanel;
                break;
            default :
                answerTypePanel = booleanAnserPanel;
                break;
        }
        interviewElement.answerType = answerTypePanel.getDataType();
        interviewElement.answerDefault = answerTypePanel.getDefaultVale();

        // resBool must be set before close(), because disposing the modal dialog lets showAsDialog
        // return and read it.
        resBool = true;
        close();
    }

    @Override
    public void cancelButtonAction() {
        close();
    }

    @Override
    public void close() {
        window.dispose();
    }

    public boolean showAsDialog(MdcuInterviewElement medicalExaminationInterviewElement, Component ownerCompo)
            throws Exception {

        this.interviewElement = medicalExaminationInterviewElement;
        // Reset on every call so that an OK from an earlier use of this panel does not leak into
        // this result.
        resBool = false;

        codeField.setText(medicalExaminationInterviewElement.code);
        questionTextArea.setText(medicalExaminationInterviewElement.question);
        MdcuAbstarctAnserTypePanel answerTypePanel = null;
        // Only the exact value "text" selects the text card. Any other answerType falls back to
        // yes/no.
        if (BcStringUtil.equals(medicalExaminationInterviewElement.answerType, "text")) {
            ansTypeCombo.setSelectedIndex(1);
            answerTypePanel = textAnserPanel;
        } else {
            ansTypeCombo.setSelectedIndex(0);
            answerTypePanel = booleanAnserPanel;
        }
        // The default value is loaded only into the panel that matches the answer type. Both
        // panels are cleared first, so the other panel holds no value from an earlier element.
        booleanAnserPanel.setDefaultVale(null);
        textAnserPanel.setDefaultVale(null);
        answerTypePanel.setDefaultVale(medicalExaminationInterviewElement.answerDefault);

        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        this.window = dialog;
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        // The close box is routed to cancelButtonAction, so closing the window behaves like Cancel
        // and resBool stays false.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                cancelButtonAction();
            }
        });
        dialog.setTitle(MdcuWords.getInstance().問診 + "要素の編集");
        SwgUtil.setCenter(dialog, 540d, 400d);
        // The dialog is modal, so this call blocks until close() disposes it, and only then is
        // resBool returned.
        dialog.setVisible(true);

        return resBool;
    }
}
