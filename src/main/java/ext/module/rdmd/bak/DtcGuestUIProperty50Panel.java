/*
 * Edits the guest-mode settings for the dosimeter use-start (lending) screen as one tab of
 * DtcGuestUIPropertyPanel. setComponent places label and control pairs at fixed coordinates.
 * loadData copies values from paths under guestUi/dosimeterUseStart in the Document returned by
 * Dtc.getInstance().getDoseTermProperties() into the widgets, and storeData writes them back to
 * the same paths. Both methods must agree on each path and its encoding: check boxes as
 * "true"/"false", the commit box as a mode string, and the two IDs as integers. The constructor
 * only builds the widgets, so the parent panel calls loadData right after creating this one.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscDataControl;
import ext.base.core.BcNumberUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdwk.common.RdwkWords;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 線量計使用開始（貸出）画面パネル
 */
class DtcGuestUIProperty50Panel
    extends SwgPanel
    implements EscDataControl
{
    SwgTextField titleField = new SwgTextField();
    SwgTextField explanationField = new SwgTextField();
    /**
     * Created in the constructor rather than at declaration. Its ID is stored under the
     * domainId/default path, not a path named after enterprise.
     */
    EntpEnterpriseControl enterpriseControl;
    EntpAreaControl areaControl;
    /**
     * Stored as "true"/"false" under areaId/usePreValue, so despite its map prefix it belongs to
     * the area setting.
     */
    JCheckBox mapUsePreOperationCheckBox = new JCheckBox();
    SwgTextField purposeDefaultField = new SwgTextField();
    JCheckBox purposUsePreOperationCheckBox = new JCheckBox();
    /**
     * Has no boolean in the XML: selected is stored as the mode "commitImmediately" and cleared as
     * an empty mode.
     */
    JCheckBox commitImmediatelyCheckBox = new JCheckBox();
    /**
     * Stored under the path segment spelled "omittion". loadData reads the same spelling, so both
     * must change together.
     */
    JCheckBox omissionCheckBox = new JCheckBox();

    /**
     * コンストラクタ
     * @throws Exception
     */
    public DtcGuestUIProperty50Panel()
        throws Exception
    {
        // Both controls must exist before setComponent places them. Field initialisers run before
        // this body, so the text fields and check boxes are already built.
        enterpriseControl = new EntpEnterpriseControl();
        areaControl = new EntpAreaControl();
        setComponent();
    }

    /**
     * GUI部品の配置
     */
    protected void setComponent() {
        // rowHeight is used for text-field and check-box rows. rowHeight2, the browse-button
        // height, is used only for the enterprise and area rows.
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        int c1x = 8;
        int c1w = 160;
        // The value column starts after the label column plus the gap. For example, with colGap 8
        // it is 8 + 160 + 8 = 176.
        int c2x = c1x + c1w + colGap;

        // ly is the top of the current row, and each row advances it by its own height plus
        // rowGap. For example, with rowHeight 20 and rowGap 4, the description row sits at 40.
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
                new JLabel(EntpWords.getInstance().enterprise+"デフォルト",
                           JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
        SwgUtil.setLocation(this, enterpriseControl, c2x, ly, 340, rowHeight2);
        // Advances by rowHeight2 because this row used the taller height. Adding rowHeight instead
        // would shift every row below it.
        ly += rowHeight2+rowGap;
        SwgUtil.setLocation(this,
                new JLabel(EntpWords.getInstance().区域+"デフォルト", JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
        SwgUtil.setLocation(this, areaControl, c2x, ly, 320, rowHeight2);
        ly += rowHeight2+rowGap;
        SwgUtil.setLocation(this,
                new JLabel("前回の"+EntpWords.getInstance().区域+"を採用", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this,
                mapUsePreOperationCheckBox, c2x, ly, 320, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel(RdwkWords.getInstance().作業内容+"デフォルト", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, purposeDefaultField, c2x, ly, 320, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel("前回の"+RdwkWords.getInstance().作業内容+"を採用", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this,
                purposUsePreOperationCheckBox, c2x, ly, 320, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel("直ちに確定", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, commitImmediatelyCheckBox, c2x, ly, 120, rowHeight);
        ly += rowHeight+rowGap;
        SwgUtil.setLocation(this,
                new JLabel("省略", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, omissionCheckBox, c2x, ly, 120, rowHeight);
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getTitle()
     */
    public String getTitle() {
        return "線量計使用開始（貸出）";
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getCheckMessage(java.util.List)
     */
    public void getCheckMessage(List msgList) {
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#storeData()
     */
    public void storeData()
        throws Exception
    {
        // Writes every widget's current state into the DOM, one path per widget, in the same path
        // set that loadData reads.
        Document domDoc = Dtc.getInstance().getDoseTermProperties();
        Node rootNode = domDoc.getDocumentElement();
        BcXmlUtil.setTextValue(rootNode,
            "guestUi/dosimeterUseStart/title", titleField.getText());
        BcXmlUtil.setTextValue(rootNode,
            "guestUi/dosimeterUseStart/explanation", explanationField.getText());
        BcXmlUtil.setTextValue(rootNode,
            "guestUi/dosimeterUseStart/domainId/default", enterpriseControl.getEnterpriseId());
        BcXmlUtil.setTextValue (rootNode,
            "guestUi/dosimeterUseStart/areaId/default", areaControl.getAreaId());
        BcXmlUtil.setTextValue(rootNode,
            "guestUi/dosimeterUseStart/areaId/usePreValue", String.valueOf(mapUsePreOperationCheckBox.isSelected()));
        BcXmlUtil.setTextValue(rootNode,
            "guestUi/dosimeterUseStart/purpose/default", purposeDefaultField.getText());
        BcXmlUtil.setTextValue(rootNode,
            "guestUi/dosimeterUseStart/purpose/usePreValue", String.valueOf(purposUsePreOperationCheckBox.isSelected()));
        // Maps the check box onto the mode text. Clearing the box overwrites any other mode value
        // with an empty string.
        if (commitImmediatelyCheckBox.isSelected()) {
            BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseStart/mode", "commitImmediately");
        } else {
            BcXmlUtil.setTextValue(rootNode,
                "guestUi/dosimeterUseStart/mode", "");
        }
        BcXmlUtil.setTextValue(rootNode,
            "guestUi/dosimeterUseStart/omittion", String.valueOf(omissionCheckBox.isSelected()));
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#loadData()
     */
    public void loadData()
        throws Exception
    {
        // The reverse of storeData. Each read passes a third argument that stands in for a missing
        // value: "" for text and flags, "-1" for IDs.
        Document domDoc = Dtc.getInstance().getDoseTermProperties();
        Node rootNode = domDoc.getDocumentElement();
        String propVal = null;
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/title", "");
        titleField.setText(propVal);
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/explanation", "");
        explanationField.setText(propVal);
        // Uses "-1" rather than "" so the string handed to BcNumberUtil.parseInteger stays numeric
        // whenever that argument is what comes back.
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/domainId/default", "-1");
        enterpriseControl.setDataId(BcNumberUtil.parseInteger(propVal));
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/areaId/default", "-1");
        areaControl.setDataId(BcNumberUtil.parseInteger(propVal));
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/areaId/usePreValue", "");
        // Boolean.parseBoolean returns true only for "true", ignoring case. So "", "false" or any
        // other text leaves the box unchecked.
        mapUsePreOperationCheckBox.setSelected(Boolean.parseBoolean(propVal));
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/purpose/default", "");
        purposeDefaultField.setText(propVal);
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/purpose/usePreValue", "");
        purposUsePreOperationCheckBox.setSelected(Boolean.parseBoolean(propVal));
        propVal = BcXmlUtil.getTextValue(rootNode,
                "guestUi/dosimeterUseStart/mode", "");
        // A case-sensitive exact match. Any other stored mode clears the box, and the next
        // storeData then replaces it with "".
        commitImmediatelyCheckBox.setSelected(propVal.equals("commitImmediately"));
        propVal = BcXmlUtil.getTextValue(rootNode,
            "guestUi/dosimeterUseStart/omittion", "");
        omissionCheckBox.setSelected(Boolean.parseBoolean(propVal));
    }

    /* (非 Javadoc)
     * @see ext.app.easyg2.swg.EscDataControl#getComponent()
     */
    public Component getComponent()
    {
        // Returns the panel itself, which the parent adds as the tab content.
        return this;
    }
}
