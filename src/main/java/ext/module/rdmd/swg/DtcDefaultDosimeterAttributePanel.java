/*
 * Lays out the edit form for one dosimeter of this type as two fixed columns, right-aligned
 * captions on the left and input components on the right, with each row 22 pixels below the
 * previous one. The input components are not declared here, so they come from the superclass.
 * Validation only requires the dosimeter code to be filled in. Copying values between the form and
 * an RdmdDosimeter is left entirely to the superclass.
 */
package ext.module.rdmd.swg;

import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.model.RdmdDosimeter;

import java.util.List;

import javax.swing.JLabel;

/**
 * ＤＴＣデフォルト　属性パネルクラスです。
 */
class DtcDefaultDosimeterAttributePanel extends RdmdDosimeterAttributePanel {

    private static final long serialVersionUID = 3057194792414468923L;

    /**
     * コンストラクタ。
     *
     * @throws Exception 例外
     */
    public DtcDefaultDosimeterAttributePanel() throws Exception {
        // The layout is built during construction, so every inherited component must already exist
        // by the time this constructor body runs.
        setComponent();
    }

    /**
     * コンポーネントを配置します。
     *
     * @throws Exception 例外
     */
    protected void setComponent() throws Exception {
        // Caption column spans x 0 to 140, and the input column starts at 148 (0 + 140 + 8). Each
        // row advances by rowHeight + rowGap = 22, so rows fall at y 16, 38, 60, and so on.
        int rowHeight = 20;
        int rowGap = 2;
        int c1x = 0;
        int c1w = 140;
        int c2x = c1x + c1w + 8;
        int lY = 16;
        SwgUtil.setLocation(this, new JLabel(RdexWords.getInstance().線量計コード, JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, codeField, c2x, lY, 120, rowHeight);

        lY += rowHeight + rowGap;
        // Second row, at y = 16 + 22 = 38; the mode combo is wider (200) than the numeric fields.
        SwgUtil.setLocation(this, new JLabel("モード", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, modeCombo, c2x, lY, 200, rowHeight);

        lY += rowHeight + rowGap;
        // The four coefficient rows and the two limit rows all use an 80-pixel field, from y 60
        // through y 148.
        SwgUtil.setLocation(this, new JLabel("補正係数１", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, coefficient01Field, c2x, lY, 80, rowHeight);

        lY += rowHeight + rowGap;
        SwgUtil.setLocation(this, new JLabel("補正係数２", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, coefficient02Field, c2x, lY, 80, rowHeight);

        lY += rowHeight + rowGap;
        SwgUtil.setLocation(this, new JLabel("補正係数３", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, coefficient03Field, c2x, lY, 80, rowHeight);

        lY += rowHeight + rowGap;
        SwgUtil.setLocation(this, new JLabel("補正係数４", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, coefficient04Field, c2x, lY, 80, rowHeight);

        lY += rowHeight + rowGap;
        SwgUtil.setLocation(this, new JLabel("測定限界値１", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, limit01Field, c2x, lY, 80, rowHeight);

        lY += rowHeight + rowGap;
        SwgUtil.setLocation(this, new JLabel("測定限界値２", JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, limit02Field, c2x, lY, 80, rowHeight);

        lY += rowHeight + rowGap;
        // The note is the eighth row, at y = 16 + 7 × 22 = 170, and gets the widest field (400)
        // for free text.
        SwgUtil.setLocation(this, new JLabel(BcWords.getInstance().note, JLabel.RIGHT), c1x, lY, c1w, rowHeight);
        SwgUtil.setLocation(this, noteField, c2x, lY, 400, rowHeight);
    }

    /**
     * 入力されたテキストをチェックします。
     *
     * @param msgList メッセージリスト
     */
    @Override
    public void getCheckMessage(List msgList) {

        // 線量計コード
        BcDataCheckUtil.textNotNullable(codeField.getText(), RdexWords.getInstance().線量計コード, msgList);
    }

    /**
     * テーブルオブジェクトより値を取得します。
     *
     * @param dosimeter DOSIMETERオブジェクト
     * @throws Exception 例外
     */
    @Override
    public void setData(RdmdDosimeter dosimeter) throws Exception {
        // Nothing is added to the superclass mapping, so this layout reads no extra values from
        // the dosimeter.
        super.setData(dosimeter);

    }

    /**
     * テーブルオブジェクトに値を設定します。
     *
     * @param dosimeter DOSIMETERオブジェクト
     * @throws Exception 例外
     */
    @Override
    public void getData(RdmdDosimeter dosimeter) throws Exception {
        // Writing back is also left wholly to the superclass, in the same way as setData.
        super.getData(dosimeter);
    }

}
