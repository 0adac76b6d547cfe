/*
 * Edits the guest-mode settings for the dosimeter use-end (return) screen as one tab of
 * DtcGuestUIPropertyPanel. It follows the same pattern as the use-start panel: setComponent lays
 * out fixed-position rows, and loadData and storeData move values between the widgets and paths
 * under guestUi/dosimeterUseEnd in the Document from Dtc.getInstance().getDoseTermProperties().
 * Three check boxes hold visibility flags stored as "true"/"false", and the commit box is stored
 * as a mode string.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.core.BcStringUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.rdwk.common.RdwkWords;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import nlc.module.rdex.common.RdexWords2;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 線量計使用終了(返却)画面パネル
 */
class DtcGuestUIProperty60Panel
    extends SwgPanel
    implements EscDataControl
{
    SwgTextField titleField = new SwgTextField();
    SwgTextField explanationField = new SwgTextField();
    /**
     * Stored as "true"/"false" at doseSummary/visible.
     */
    JCheckBox doseSummaryVisibleCheckBox = new JCheckBox();
    JCheckBox areaVisibleCheckBox = new JCheckBox();
    JCheckBox purposeVisibleCheckBox = new JCheckBox();
    /**
     * Encoded as mode "commitImmediately" when selected and an empty mode when cleared, rather
     * than as a boolean.
     */
    JCheckBox commitImmediatelyCheckBox = new JCheckBox();

    /**
     * コンストラクタ
     * @throws Exception
     */
    public DtcGuestUIProperty60Panel()
            throws Exception
    {
        // Only builds the layout. Widget values stay at their initial state until loadData runs,
        // which the parent does right after construction.
        setComponent();
    }

    /**
     * GUI部品の配置
     * @throws Exception
     */
    void setComponent()
            throws Exception
    {
        // A single row height suffices because every row holds a text field or a check box, unlike
        // the use-start panel's browse rows.
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        int c1x = 8;
        int c1w = 160;
        // Uses the same column positions as the use-start panel, so labels line up across tabs.
        int c2x = c1x + c1w + colGap;

        int ly = 16;
        SwgUtil.setLocation(this,
                new JLabel("タイトル", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, titleField, c2x, ly, 340, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel("説明", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, explanationField, c2x, ly, 400, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().積算線量)+"表示", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this,
                doseSummaryVisibleCheckBox, c2x, ly, 400, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel(EntpWords.getInstance().区域+"表示", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this,
                areaVisibleCheckBox, c2x, ly, 400, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel(RdwkWords.getInstance().作業内容+"表示", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this,
                purposeVisibleCheckBox, c2x, ly, 400, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel("直ちに確定", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, commitImmediatelyCheckBox, c2x, ly, 120, rowHeight);
        ly += rowHeight+rowGap;
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getTitle()
     */
    public String getTitle() {
        return "線量計使用終了（返却）";
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getCheckMessage(java.util.List)
     */
    public void getCheckMessage(List msgList) {
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#storeData()
     */
    public void storeData() throws Exception {
        Document domDoc = Dtc.getInstance().getDoseTermProperties();
        Node rootNode = domDoc.getDocumentElement();
        // Writes each widget to its fixed path. loadData must read exactly these paths for values
        // to round-trip.
        BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseEnd/title", titleField.getText());
        BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseEnd/explanation", explanationField.getText());
        // String.valueOf yields "true" or "false", which Boolean.parseBoolean in loadData turns
        // back into the same state.
        BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseEnd/doseSummary/visible", String.valueOf(doseSummaryVisibleCheckBox.isSelected()));
        BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseEnd/area/visible", String.valueOf(areaVisibleCheckBox.isSelected()));
        BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseEnd/purpose/visible", String.valueOf(purposeVisibleCheckBox.isSelected()));
        // A cleared box writes an empty mode, replacing whatever mode text was stored before.
        if (commitImmediatelyCheckBox.isSelected()) {
            BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseEnd/mode", "commitImmediately");
        } else {
            BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseEnd/mode", "");
        }
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#loadData()
     */
    public void loadData() throws Exception {
        // Reads each path with "" as the fallback argument and pushes the result into its widget,
        // in the same order as storeData.
        Document domDoc = Dtc.getInstance().getDoseTermProperties();
        Node rootNode = domDoc.getDocumentElement();
        String propVal = null;
        propVal = BcXmlUtil.getTextValue(rootNode,
                "guestUi/dosimeterUseEnd/title", "");
        titleField.setText(propVal);
        propVal = BcXmlUtil.getTextValue(rootNode,
                "guestUi/dosimeterUseEnd/explanation", "");
        explanationField.setText(propVal);
        propVal = BcXmlUtil.getTextValue(rootNode,
                "guestUi/dosimeterUseEnd/doseSummary/visible", "");
        // Only "true" (any case) checks the box; empty or other text unchecks it.
        doseSummaryVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));
        propVal = BcXmlUtil.getTextValue(rootNode,
                "guestUi/dosimeterUseEnd/area/visible", "");
        areaVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));
        propVal = BcXmlUtil.getTextValue(rootNode,
                "guestUi/dosimeterUseEnd/purpose/visible", "");
        purposeVisibleCheckBox.setSelected(Boolean.parseBoolean(propVal));
        propVal = BcXmlUtil.getTextValue(rootNode,
                "guestUi/dosimeterUseEnd/mode", "");
        // A case-sensitive comparison, so only the exact string "commitImmediately" selects the
        // box.
        commitImmediatelyCheckBox.setSelected(propVal.equals("commitImmediately"));
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getComponent()
     */
    public Component getComponent()
    {
        // Returns this panel so the parent can add it directly as a tab.
        return this;
    }
}
