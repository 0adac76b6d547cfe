/*
 * Builds the general settings tab of the dosimeter management properties: an absolute-positioned
 * form of labels, text and number fields and one checkbox, each tied to one key of a
 * ZScfIntProperties set. The constructor lays out the rows and greys out whole groups when a
 * domain property does not parse as true. setProperty copies stored values into the widgets and
 * storeProperty copies widget text back under the same keys, so the two methods must be kept in
 * step when a field is added. getComponent returns the panel itself, which the tabbed container
 * relies on when it casts tab components back to editors.
 */
package ext.module.rdmd.bak;

import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.gwio.common.GwioWords;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Implements IswgIntPropertyEditor so a parent editor can place it as a tab through getTitle and
 * getComponent and forward load, validate and store calls to it.
 */
public class DtcDosimeterGeneralPropertyPanel
        extends SwgPanel
        implements IswgIntPropertyEditor {

    // 測定者
    SwgTextField measurementByField = new SwgTextField();

    // 算定者
    SwgTextField calculationByField = new SwgTextField();

    // 線量サマリマックス値
    SwgNumberField doseSummaryMaxField = new SwgNumberField(-1, 0, false, "0");

    // ゲートウェイデータ生成
    JLabel createGatewayDataLabel = new JLabel(GwioWords.getInstance().入退データ + "生成",
            SwingConstants.RIGHT);
    /**
     * Written as the text "true" or "false" by storeProperty and read back by setProperty;
     * disabled together with its label when the domain property checked in setComponent is not
     * true.
     */
    JCheckBox createGatewayDataCheckBox = new JCheckBox();

    // 出力ディレクトリ
    SwgTextField doseSummaryExportDirField = new SwgTextField();

    // 出力ファイル名プレフィックス
    SwgTextField doseSummaryExportFileNamePrefixField = new SwgTextField();

    // 出力ファイル名シーケンス桁数
    SwgNumberField doseSummaryExportFileSeqLengthField = new SwgNumberField(4, 0, false, "0");

    // 出力ファイル名サフィックス
    SwgTextField doseSummaryExportFileNameSuffixField = new SwgTextField();

    // グローバル事業所コード
    SwgTextField globalDomainCodeField = new SwgTextField();

    // データ送信先ホストアドレス
    SwgTextField dataTransferHostAddressField = new SwgTextField();

    // データ送信先ホストポート
    SwgNumberField dataTransferHostPortField = new SwgNumberField(5, 0, false, "0");

    /**
     * 構築子
     *
     * @throws Exception
     */
    public DtcDosimeterGeneralPropertyPanel()
            throws Exception {

        setComponent();
    }

    /**
     * Places every widget at fixed coordinates through SwgUtil.setLocation, moving the row
     * position ly down by rowHeight plus rowGap per row; an advance with nothing placed leaves a
     * blank spacer row. Row height and gaps come from the panel font, while column widths stay
     * fixed in pixels.
     */
    void setComponent()
            throws Exception {

        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        int c1x = 8;  // コンポエントグループ１フィールド
        int c1w = 200;  // コンポエントグループ１フィールド
        // Fields start one label width plus a gap to the right of the labels; with colGap 8, c2x =
        // 8 + 200 + 8 = 216.
        int c2x = c1x + c1w + colGap;  // コンポエントグループ２フィールド
        // Shifts the export rows to the right so they read as children of the dose summary heading
        // placed above them.
        int xIndent = 40;

        // The first row starts one row height down, leaving a blank band at the top; with
        // rowHeight 20 and rowGap 4 the second row lands at 44.
        int ly = rowHeight;

        // 測定者
        SwgUtil.setLocation(this, new JLabel(
                RdexWords.getInstance().測定者, SwingConstants.RIGHT),
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, measurementByField,
                c2x, ly, 200.0, rowHeight);

        ly += rowHeight + rowGap;

        // 算定者
        SwgUtil.setLocation(this, new JLabel(
                RdexWords.getInstance().算定者, SwingConstants.RIGHT),
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, calculationByField,
                c2x, ly, 200.0, rowHeight);

        ly += rowHeight + rowGap;

        // Second advance with nothing placed gives a blank spacer row, so in the example above the
        // dose limit row sits at 92 instead of 68.
        ly += rowHeight + rowGap;

        // 線量サマリマックス値
        SwgUtil.setLocation(this, new JLabel(
                "積算線量許容値 (mSv)", SwingConstants.RIGHT),
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, doseSummaryMaxField,
                c2x, ly, 60.0, rowHeight);

        ly += rowHeight + rowGap;

        // ゲートウェイデータ生成
        SwgUtil.setLocation(this, createGatewayDataLabel,
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, createGatewayDataCheckBox,
                c2x, ly, 200.0, rowHeight);
        // Only the text "true", in any letter case, keeps the gateway row enabled:
        // Boolean.parseBoolean turns null (property unset) or any other text into false.
        String propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(
                10, null);
        // Advancing ly before the check does not affect it; the enable test only touches the two
        // components already placed.
        ly += rowHeight + rowGap;
        if (Boolean.parseBoolean(propVal) == false) {
            createGatewayDataLabel.setEnabled(false);
            createGatewayDataCheckBox.setEnabled(false);
        }

        // Together with the next advance this leaves two empty rows between the gateway row and
        // the dose summary group.
        ly += rowHeight + rowGap;

        ly += rowHeight + rowGap;

        // 被ばく線量サマリ
        JLabel label01 = new JLabel(
                RdexWords.getInstance().被ばく線量サマリ, SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label01,
                c1x, ly, c1w, rowHeight);

        ly += rowHeight + rowGap;

        // 出力ディレクトリ
        JLabel label02 = new JLabel("出力ディレクトリ", SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label02,
                c1x + xIndent, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, doseSummaryExportDirField,
                c2x + xIndent, ly, 360.0, rowHeight);

        ly += rowHeight + rowGap;

        // 出力ファイル名プレフィックス
        JLabel label03 = new JLabel("出力ファイル名プレフィックス", SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label03,
                c1x + xIndent, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, doseSummaryExportFileNamePrefixField,
                c2x + xIndent, ly, 120.0, rowHeight);

        ly += rowHeight + rowGap;

        // 出力ファイル名シーケンス桁数
        JLabel label04 = new JLabel("出力ファイル名シーケンス桁数", SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label04,
                c1x + xIndent, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, doseSummaryExportFileSeqLengthField,
                c2x + xIndent, ly, 120.0, rowHeight);

        ly += rowHeight + rowGap;

        // 出力ファイル名サフィックス
        JLabel label05 = new JLabel("出力ファイル名サフィックス", SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label05,
                c1x + xIndent, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, doseSummaryExportFileNameSuffixField,
                c2x + xIndent, ly, 120.0, rowHeight);

        ly += rowHeight + rowGap;

        // The whole export group, heading included, depends on this property; disabling only stops
        // user editing, and storeProperty still writes the current text of these fields.
        propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(
                RdmdConstants.SPK_dt_dosimeterUseEndCommitMenuValid, null);
        if (Boolean.parseBoolean(propVal) == false) {
            label01.setEnabled(false);
            label02.setEnabled(false);
            doseSummaryExportDirField.setEnabled(false);
            label03.setEnabled(false);
            doseSummaryExportFileNamePrefixField.setEnabled(false);
            label04.setEnabled(false);
            doseSummaryExportFileSeqLengthField.setEnabled(false);
            label05.setEnabled(false);
            doseSummaryExportFileNameSuffixField.setEnabled(false);
        }

        ly += rowHeight + rowGap;

        // グローバル事業所コード
        JLabel label11 = new JLabel("グローバル事業所コード", SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label11,
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, globalDomainCodeField,
                c2x, ly, 80.0, rowHeight);

        ly += rowHeight + rowGap;

        // データ送信先ホストアドレス
        JLabel label12 = new JLabel("データ送信先ホストアドレス", SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label12,
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, dataTransferHostAddressField,
                c2x, ly, 80.0, rowHeight);

        ly += rowHeight + rowGap;

        // データ送信先ホストポート
        JLabel label13 = new JLabel("データ送信先ホストポート", SwingConstants.RIGHT);
        SwgUtil.setLocation(this, label13,
                c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this, dataTransferHostPortField,
                c2x, ly, 80.0, rowHeight);

        // Same rule for the transfer group: an unset or non-true value disables code, address and
        // port, but their values are still loaded and stored.
        propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_measurementTransferMenu, null);
        if (Boolean.parseBoolean(propVal) == false) {
            label11.setEnabled(false);
            globalDomainCodeField.setEnabled(false);
            label12.setEnabled(false);
            dataTransferHostAddressField.setEnabled(false);
            label13.setEnabled(false);
            dataTransferHostPortField.setEnabled(false);
        }
    }

    /**
     * @return
     * @see ext.scf5.swg.IswgIntPropertyEditor#getTitle()
     */
    @Override
    public String getTitle() {
        // Used by the container as the tab label.
        return "一般";
    }

    /**
     * @param msgList
     * @see ext.scf5.swg.IswgIntPropertyEditor#evaluatePropertyValue(java.util.List)
     */
    @Override
    public void evaluatePropertyValue(List msgList) {
    }

    /**
     * @param intProps
     * @throws Exception
     * @see ext.scf5.swg.IswgIntPropertyEditor#storeProperty(ext.scf5.model.ZScfIntProperties)
     */
    @Override
    public void storeProperty(ZScfIntProperties intProps) throws Exception {
        // Writes every key on each call, whether or not its widget is enabled, so a value survives
        // a load and store round trip even while its group is greyed out. Number fields are stored
        // as their raw text, not parsed.
        String propVal = null;

        intProps.put(RdmdConstants.SPK_measurementBy, measurementByField.getText());
        intProps.put(RdmdConstants.SPK_calculationBy, calculationByField.getText());
        intProps.put(RdmdConstants.SPK_dt_doseSummaryMax, doseSummaryMaxField.getText());
        // The checkbox state becomes "true" or "false", the same strings setProperty parses back.
        propVal = String.valueOf(createGatewayDataCheckBox.isSelected());
        intProps.put(RdmdConstants.SPK_dt_createGataewayData, propVal);

        intProps.put(RdmdConstants.SPK_doseSummaryExportDirectory,
                doseSummaryExportDirField.getText());
        intProps.put(RdmdConstants.SPK_doseSummaryExportFileNamePrefix,
                doseSummaryExportFileNamePrefixField.getText());
        intProps.put(RdmdConstants.SPK_doseSummaryExportFileSequenceLength,
                doseSummaryExportFileSeqLengthField.getText());
        intProps.put(RdmdConstants.SPK_doseSummaryExportFileNameSuffix,
                doseSummaryExportFileNameSuffixField.getText());

        intProps.put(RdmdConstants.SPK_dt_globalDomainCode, globalDomainCodeField.getText());
        intProps.put(RdmdConstants.SPK_dt_dataTransferHostAddress,
                dataTransferHostAddressField.getText());
        intProps.put(RdmdConstants.SPK_dt_dataTransferHostPort, dataTransferHostPortField.getText());
    }

    /**
     * @param intProps
     * @throws Exception
     * @see ext.scf5.swg.IswgIntPropertyEditor#setProperty(ext.scf5.model.ZScfIntProperties)
     */
    @Override
    public void setProperty(ZScfIntProperties intProps) throws Exception {
        // Fallbacks apply when a key is absent: empty text for the text fields, "0" for the dose
        // limit and the sequence digits, and empty text for the port; an absent gateway flag
        // parses as false, leaving the checkbox cleared.
        String propVal = null;

        measurementByField.setText(intProps.get(RdmdConstants.SPK_measurementBy, ""));
        calculationByField.setText(intProps.get(RdmdConstants.SPK_calculationBy, ""));
        doseSummaryMaxField.setText(intProps.get(RdmdConstants.SPK_dt_doseSummaryMax, "0"));
        propVal = intProps.get(RdmdConstants.SPK_dt_createGataewayData, "");
        createGatewayDataCheckBox.setSelected(Boolean.parseBoolean(propVal));

        doseSummaryExportDirField.setText(
                intProps.get(RdmdConstants.SPK_doseSummaryExportDirectory, ""));
        doseSummaryExportFileNamePrefixField.setText(
                intProps.get(RdmdConstants.SPK_doseSummaryExportFileNamePrefix, ""));
        doseSummaryExportFileSeqLengthField.setText(
                intProps.get(RdmdConstants.SPK_doseSummaryExportFileSequenceLength, "0"));
        doseSummaryExportFileNameSuffixField.setText(
                intProps.get(RdmdConstants.SPK_doseSummaryExportFileNameSuffix, ""));

        globalDomainCodeField.setText(intProps.get(RdmdConstants.SPK_dt_globalDomainCode, ""));
        dataTransferHostAddressField.setText(
                intProps.get(RdmdConstants.SPK_dt_dataTransferHostAddress, ""));
        dataTransferHostPortField.setText(
                intProps.get(RdmdConstants.SPK_dt_dataTransferHostPort, ""));
    }

    /**
     * @return
     * @see ext.scf5.swg.IswgIntPropertyEditor#getComponent()
     */
    @Override
    public Component getComponent() {
        // Returning this makes the panel both editor and tab component, which lets
        // DtcDosimeterManagementPropertyPanel cast the tab component back to an editor.
        return this;
    }
}
