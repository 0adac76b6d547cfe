/*
 * Builds a property-editing panel whose labelled fields sit at fixed pixel positions, and shows it
 * inside a modal dialog. disp calls loadData, wraps this panel in a new dialog kept in the dialog
 * field, and then blocks in setVisible until that dialog is disposed. The OK and Cancel actions
 * read the same field to dispose the dialog, so they assume disp has already run. OK stores the
 * data first and closes the dialog only if storing succeeds.
 */
package ext.mmsl.client;

import ext.base.xml.BcXmlUtil;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * 一般プロパティを編集するダイアログ用のパネル。
 */
@SuppressWarnings("serial")
public class MecGeneralPropertyPanel extends SwgDecoratePanel {
    /**
     * These text fields and text areas hold the editing state. Each text area sits inside a scroll
     * pane built from it here, and only the scroll panes are placed on centerPanel.
     */
    SwgTextField fileOpenBaseDirField = new SwgTextField(); // ファイルのオープンベースディレクトリ。
    SwgTextField msdsTitleField = new SwgTextField(); // MSDSのタイトル。
    SwgTextArea msdsJisAtrIDefaultField = new SwgTextArea();
    JScrollPane msdsJisAtrIDefaultScrollPane = new JScrollPane(msdsJisAtrIDefaultField);

    SwgTextField msdsNoteTitleField = new SwgTextField();
    SwgTextArea msdsNoteField = new SwgTextArea();
    JScrollPane msdsNoteScrollPane = new JScrollPane(msdsNoteField);

    /**
     * Set by disp, and reset to null when OK or Cancel closes the dialog.
     */
    JDialog dialog;

    /**
     * constructor
     * @throws Exception
     */
    public MecGeneralPropertyPanel() throws Exception {
        setBorderSize(8, 48, 0, 0);
        this.setOkButton(BcWords.getInstance().completion);
        this.setCancelButton(BcWords.getInstance().cancel);

        this.setComponent();
    }

    /**
     * コンポーネントの設定を行います。
     */
    protected void setComponent() {
        // Each row starts rowHeight + rowGap below the previous one, but a text-area row advances
        // by its fixed height of 80 instead of rowHeight. For example, with rowHeight 24, rowGap 4
        // and colGap 4, the value column starts at x = 8 + 120 + 4 = 132, and the rows start at y
        // = 8, 36, 64, 148 and 176.
        int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
        int rowGap = SwgUtil.getRowGap(this.getFont());
        int colGap = SwgUtil.getColGap(this.getFont());

        // Labels fill the first column, right-aligned within 120 pixels, so their text ends next
        // to the value column.
        final int c1x = 8;
        final int c1w = 120; // 第1カラムの幅
        final int c2x = c1x + c1w + colGap;
        int ly = 8;

        SwgUtil.setLocation(centerPanel, new JLabel("ファイルオープンベース", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, fileOpenBaseDirField, c2x, ly, 400, rowHeight);

        ly += rowHeight + rowGap;
        SwgUtil.setLocation(centerPanel, new JLabel("MSDS タイトル", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, msdsTitleField, c2x, ly, 440, rowHeight);

        ly += rowHeight + rowGap;
        SwgUtil.setLocation(centerPanel, new JLabel("記述属性[I]デフォルト", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, msdsJisAtrIDefaultScrollPane, c2x, ly, 440, 80);

        ly += 80 + rowGap;
        SwgUtil.setLocation(centerPanel, new JLabel("MSDS 注釈タイトル", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, msdsNoteTitleField, c2x, ly, 440, rowHeight);

        ly += rowHeight + rowGap;
        SwgUtil.setLocation(centerPanel, new JLabel("MSDS 注釈", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, msdsNoteScrollPane, c2x, ly, 440, 80);
    }

    @Override
    public void okButtonAction() throws Exception {
        ArrayList msgList = new ArrayList();
        if (msgList.size() == 0) {
            try {
                // storeData runs before dispose. If it throws, the dialog stays open and the
                // exception message is shown instead.
                this.storeData();

                dialog.dispose();
                dialog = null;
            }
            catch (Exception ex) {
                BcLogUtil.debug(ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void cancelButtonAction() {
        dialog.dispose();
        dialog = null;
    }

    /**
     * データを保存します。
     * @throws Exception
     */
    void storeData() throws Exception {
        // 設定ファイル(${ROOT}config/chemi_repo_light.xml)に保存する。ファイルのオープンベースは recentDir
        Mec mec = Mec.getInstance();
        org.w3c.dom.Node rootNode = mec.configDomDoc.getDocumentElement();
        BcXmlUtil.setTextValue(rootNode, "recentDir", fileOpenBaseDirField.getText());
        BcXmlUtil.setTextValue(rootNode, "msdsTitle", msdsTitleField.getText());
        BcXmlUtil.setTextValue(rootNode, "msdsJisAtrIDefault", msdsJisAtrIDefaultField.getText());
        BcXmlUtil.setTextValue(rootNode, "msdsNoteTitle", msdsNoteTitleField.getText());
        BcXmlUtil.setTextValue(rootNode, "msdsNote", msdsNoteField.getText());
        mec.recentDir = new java.io.File(fileOpenBaseDirField.getText());
        mec.storeLocalConfig();
    }

    /**
     * データをロードします。
     */
    void loadData() {
        try {
            org.w3c.dom.Node rootNode = Mec.getInstance().configDomDoc.getDocumentElement();
            fileOpenBaseDirField.setText(BcXmlUtil.getTextValue(rootNode, "recentDir", ""));
            msdsTitleField.setText(BcXmlUtil.getTextValue(rootNode, "msdsTitle", ""));
            msdsJisAtrIDefaultField.setText(BcXmlUtil.getTextValue(rootNode, "msdsJisAtrIDefault", ""));
            msdsNoteTitleField.setText(BcXmlUtil.getTextValue(rootNode, "msdsNoteTitle", ""));
            msdsNoteField.setText(BcXmlUtil.getTextValue(rootNode, "msdsNote", ""));
        }
        catch (Exception ex) {
            BcLogUtil.debug(ex);
        }
    }

    public void disp(Component ownerCompo) {
        loadData();

        dialog = SwgUtil.createDialog(ownerCompo);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.setTitle(BcWords.getInstance().property);
        SwgUtil.setCenter(dialog, 640, 440);
        // With DO_NOTHING_ON_CLOSE and an empty windowClosing handler, the window's close control
        // leaves the dialog open. It closes only through OK or Cancel.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent ev) {
            }

            public void windowClosed(WindowEvent ev) {
            }

            public void windowClosing(WindowEvent ev) {
            }

            public void windowDeactivated(WindowEvent ev) {
            }

            public void windowDeiconified(WindowEvent ev) {
            }

            public void windowIconified(WindowEvent ev) {
            }

            public void windowOpened(WindowEvent ev) {
            }
        });

        // The dialog is modal, so this call returns only after OK or Cancel has disposed it.
        dialog.setVisible(true);
    }

}
