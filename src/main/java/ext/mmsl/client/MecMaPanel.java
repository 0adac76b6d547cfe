/*
 * Extends the MSDS editing panel with buttons that check the JIS Z7250 description attributes,
 * overwrite the file at filePath, save under a new name, and prepare a printable document. Every
 * action first calls storeDataModel, so edits made in the inherited form are copied into msds and
 * subsAttr before those models are read. Saving writes the XML built by SbabMsdsToXml, and save-as
 * hands the models to an export wizard with a default path under the application root. Printing
 * builds a DcfBook and sets up a document viewer with temporary and PDF output locations.
 */
package ext.mmsl.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgIconHelper;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.SwgxDesktopBase;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.sbab.common.SbabMsdsDocumentGenerator;
import ext.module.sbab.common.SbabMsdsToXml;
import ext.module.sbab.common.SbabUtil;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeIngredient;
import ext.module.sbab.swg.SbabExportWizerd;
import ext.module.sbab.swg.SbabMsdsPanel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import nlc.lib.doc.DcfBook;

import org.w3c.dom.Document;

public class MecMaPanel extends SbabMsdsPanel {
    /** 使用するシリアルバージョンＩＤ */
    private static final long serialVersionUID = -4011038225163455564L;

    protected JButton checkJisSpecButton = new JButton("JIS Z7250 記述属性確認");
    protected JButton storeButton = new JButton("上書き保存", new ImageIcon(SwgIconHelper.getSaveImage()));
    protected JButton storeAsNewButton = new JButton("名前を付けて保存", new ImageIcon(SwgIconHelper.getSaveImage()));
    protected JButton printButton = new JButton(BcWords.getInstance().print, new ImageIcon(AwtImageHelper.getImage_icon(
            "z_print16.gif")));
    protected JButton cancelButton = new JButton(BcWords.getInstance().cancel);

    /**
     * Target of the overwrite-save action. The new-MSDS menu creates this panel with null here.
     */
    protected String filePath;

    public MecMaPanel(String filePath) throws Exception {
        super();
        this.filePath = filePath;

        // All buttons share the inherited actionListener, so their clicks arrive in
        // actionPerformed2, where the event source picks the branch.
        checkJisSpecButton.addActionListener(this.actionListener);
        storeButton.addActionListener(this.actionListener);
        storeAsNewButton.addActionListener(this.actionListener);
        printButton.addActionListener(this.actionListener);
        cancelButton.addActionListener(this.actionListener);

        cancelButton.setText(BcWords.getInstance().cancel);
        southPanel.add(checkJisSpecButton);
        southPanel.add(storeButton);
        southPanel.add(storeAsNewButton);
        southPanel.add(printButton);
    }

    public void actionPerformed2(ActionEvent ev) throws Exception {
        // The superclass handles its own sources first. The branches below react only to the
        // buttons created in this class.
        super.actionPerformed2(ev);

        if (ev.getSource() == this.checkJisSpecButton) {
            this.storeDataModel();
            final ArrayList msgList = new ArrayList();
            // checkJIsSpec fills msgList starting from the tree root. An empty list means every
            // condition passed; otherwise all messages are shown together in one dialog.
            this.checkJIsSpec((SbabMsdsNode) this.msds.treeModel.getRoot(), msgList);
            if (msgList.size() == 0) {
                JOptionPane.showMessageDialog(this, "JIS Z7250 記述属性の条件は満たされています。", BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                final String subject = "JIS Z7250 記述属性の確認結果";
                JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), subject, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        else if (ev.getSource() == this.storeButton && this.filePath == null) {
            // 新規 MSDS はまだファイルが無いので、名前を付けて保存する
            this.storeAsNew();
        }
        else if (ev.getSource() == this.storeButton) {
            this.storeDataModel();
            Document domDoc = SbabMsdsToXml.getInstance().createXmlDocument(this.subsAttr, this.msds);
            // Writes the XML of the current subsAttr and msds to filePath, replacing that file's
            // content.
            BcXmlUtil.output(domDoc, new File(this.filePath), true);
        }
        else if (ev.getSource() == this.storeAsNewButton) {
            this.storeAsNew();
        }
        else if (ev.getSource() == this.printButton) {
            this.printMsds();
        }
        else if (ev.getSource() == this.cancelButton) {
            // This branch opens the general property dialog owned by the main desktop frame. disp
            // blocks until that modal dialog closes.
            final MecGeneralPropertyPanel generalPropertyPanel = new MecGeneralPropertyPanel();
            generalPropertyPanel.disp(SwgxDesktopBase.getInstance().getMainFrame());
        }
    }

    protected void storeAsNew() throws Exception {
        this.storeDataModel();

        // The default path comes from SbabUtil.createFilePath, using the application root
        // directory, the text msds holds under 201090 and the xml extension.
        File dir = AfbApplication.getInstance().getRootDirectry();
        String defaultPath = SbabUtil.createFilePath(dir, this.msds.getText(201090), -1, "xml");
        SbabExportWizerd exportWizerd = new SbabExportWizerd();
        exportWizerd.show(this.subsAttr, this.msds, defaultPath, this);
    }

    protected void printMsds() throws Exception {
        this.storeDataModel();

        SbabMsdsNodeIngredient msdsNodeIngredient = (SbabMsdsNodeIngredient) this.msds.getMsdsNode(202050);

        // regularTime is set to the current time before generation, so the generator reads that
        // time from subsAttr.
        this.subsAttr.regularTime = BcTimeUtil.createCalendar();

        SbabMsds firstMsdsEdition = null;

        SbabMsdsDocumentGenerator docGen = new SbabMsdsDocumentGenerator();
        Properties replaceProps = new Properties();
        // The generator gets an empty Properties set, and null is passed as the first edition.
        docGen.seReplaceProperties(replaceProps);
        // 定型文は設定ファイル(${ROOT}config/chemi_repo_light.xml)から
        org.w3c.dom.Node rootNode = Mec.getInstance().configDomDoc.getDocumentElement();
        docGen.setNote(BcXmlUtil.getTextValue(rootNode, "msdsJisAtrIDefault", ""), BcXmlUtil.getTextValue(rootNode, "msdsNoteTitle", ""),
                BcXmlUtil.getTextValue(rootNode, "msdsNote", ""));

        final DcfBook book = docGen.generateDoc(this.subsAttr, this.msds, firstMsdsEdition);

        final DcfDocumentViewer docMon = new DcfDocumentViewer();
        // The viewer gets a temp folder under the application root and a PDF path built like the
        // save-as default but with the pdf extension. It then receives the generated book.
        docMon.setTempolaryDirectry(new File(AfbApplication.getInstance().getRootDirectry() + "/temp"));
        docMon.setTitle("MSDS:" + this.msds.getText(201090));
        String filePath = SbabUtil.createFilePath(AfbApplication.getInstance().getRootDirectry(), this.msds.getText(201090), -1, "pdf");
        docMon.setOutputPdfFile(new File(filePath));
        docMon.setBookReader(book);
    }

    public void close() throws Exception {
        super.close();
    }
}
