/*
 * A Swing form for one overall medical-checkup judgement. The constructor lays out labelled fields
 * once, setDataModel copies an MdcuOverallJudgement into them, getDataModel copies the edited
 * values back and returns the model, and getCheckMessage validates the judgement date.
 * setDataModel and getDataModel share the overallJudgement field, so an object loaded earlier is
 * updated in place rather than replaced. Each row pairs a label in the left column with its editor
 * in the right column, stacked top to bottom.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgTextAreaComboBox;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyComponentUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuOverallJudgement;

import java.util.List;

import javax.swing.JLabel;

public class MdcuOverallJudgementPanel extends SwgBorderPanel {
  /**
   * Model last passed to setDataModel; it is null until then, in which case getDataModel creates a
   * fresh one.
   */
  MdcuOverallJudgement overallJudgement;
  SwgDateField comprehensiveJudgmentDateField = new SwgDateField();
  SwgTextAreaComboBox comprehensiveJudgmentComboBox = new SwgTextAreaComboBox();
  SwgComboBox comprehensiveJudgmentDoctorComboBox = new SwgComboBox();
  SwgTextField opinionTextField = new SwgTextField();
  SwgComboBox opinionDoctorComboBox = new SwgComboBox();
  SwgTextField anotherTestField = new SwgTextField();
  SwgTextField appearanceField = new SwgTextField();
  SwgTextField conciousnessAppealField = new SwgTextField();
  SwgTextField noteField = new SwgTextField();
  EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
  /**
   * コンストラクタ＜br＞
   * @throws Exception
   */
  public MdcuOverallJudgementPanel() throws Exception {
    super();
    setBorderSize(50, 60, 0, 0);
    setComponent();
  }
  /**
   * 画面表示コンポーネントを設定する
   * @throws Exception
   */
  protected void setComponent() throws Exception {
    // Fills the judgement list and both doctor lists from the "mdcu_property" item source; the two
    // doctor combo boxes use the same key 1130, so both offer the same choices.
    EasyComponentUtil.setComboBoxItems("mdcu_property",
        1140, comprehensiveJudgmentComboBox);
    EasyComponentUtil.setComboBoxItems("mdcu_property",
        1130, comprehensiveJudgmentDoctorComboBox);
    EasyComponentUtil.setComboBoxItems("mdcu_property",
        1130, opinionDoctorComboBox);
    // Heights and gaps come from the panel's current font, so every position scales with it; the
    // browse-button height iBH is used only for the enterprise row.
    int iH = SwgUtil.getTextFieldHeight(getFont(), null);
    int iBH = SwgUtil.getBrowsButtonHeight(getFont(), null);
    int iRG = SwgUtil.getRowGap(getFont());
    int iCG = SwgUtil.getColGap(getFont());
    int x1 = 0;
    int w1 = 140;
    // Labels sit at x1 with width w1, and editors start one column gap to their right; for
    // example, with iCG = 8, x2 = 0 + 140 + 8 = 148.
    int x2 = x1 + w1 + iCG;
    int y = iH;
    // The 4 passed to each JLabel is the Swing horizontal alignment SwingConstants.RIGHT, so
    // labels sit against the editor column.
    SwgUtil.setLocation(this, new JLabel("実施" + EntpWords.getInstance().enterprise, 4),
        x1, y, w1, iBH);
    SwgUtil.setLocation(this, enterpriseControl, x2,
        y, 400.0, iBH);
    // The compound assignment narrows the double sum back to int; each row advances by its own
    // height plus the row gap, so iBH = 22 and iRG = 4 move y down by 26.
    y += iBH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().総合判定日, 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, comprehensiveJudgmentDateField, x2, y, 78.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().総合判定, 4),
        x1, y, w1, iH);
    // The judgement editor is two field heights tall, so the step after it is iH * 2 + iRG rather
    // than a single row.
    SwgUtil.setLocation(this, comprehensiveJudgmentComboBox, x2,
        y, 400.0, iH * 2);
    y += iH * 2 + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel("総合判定を行った医師", 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, comprehensiveJudgmentDoctorComboBox, x2,
        y, 200.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel("医師の意見", 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, opinionTextField, x2,
        y, 400.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel("意見を述べた医師", 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, opinionDoctorComboBox, x2,
        y, 200.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel("その他の検査", 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, anotherTestField, x2,
        y, 240.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().全身的所見, 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, appearanceField, x2,
        y, 240.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().自覚的訴え, 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, conciousnessAppealField, x2,
        y, 240.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(BcWords.getInstance().note, 4),
        x1, y, w1, iH);
    SwgUtil.setLocation(this, noteField, x2, y, 499.0, iH);
  }
  /**
   * データモデルを画面に表示する
   */
  public void setDataModel(MdcuOverallJudgement overallJudgement) throws Exception {
    // Keeps the passed object so that a later getDataModel writes into it, leaving any of its
    // other fields as they were.
    this.overallJudgement = overallJudgement;
    // The date is held as a yyyyMMdd value; getDataModel converts the field's calendar back with
    // BcTimeUtil.toYyyyMMdd.
    comprehensiveJudgmentDateField.setYyyyMMdd(overallJudgement.judgementDate);
    comprehensiveJudgmentComboBox.setSelectedItem(overallJudgement.judgement);
    comprehensiveJudgmentDoctorComboBox.setSelectedItem(overallJudgement.doctor);
    opinionTextField.setText(overallJudgement.opinion);
    opinionDoctorComboBox.setSelectedItem(overallJudgement.opinionDoctor);
    anotherTestField.setText(overallJudgement.anotherTest);
    appearanceField.setText(overallJudgement.appearance);
    conciousnessAppealField.setText(overallJudgement.consociousnessAppeal);
    noteField.setText(overallJudgement.note);
    enterpriseControl.setDataId(overallJudgement.enterpriseId);
  }
  /**
   * 画面で選択された条件を出力する
   */
  public MdcuOverallJudgement getDataModel() {
    // Without a prior setDataModel call, a new model is created here, so this method never returns
    // null.
    if (overallJudgement == null) {
      overallJudgement = new MdcuOverallJudgement();
    }
    overallJudgement.judgementDate =
        BcTimeUtil.toYyyyMMdd(comprehensiveJudgmentDateField.getCalendar());
    overallJudgement.judgement = (String) comprehensiveJudgmentComboBox.getSelectedItem();
    overallJudgement.doctor = comprehensiveJudgmentDoctorComboBox.getSelectedItemAsString();
    overallJudgement.opinion = opinionTextField.getText();
    overallJudgement.opinionDoctor = opinionDoctorComboBox.getSelectedItemAsString();
    overallJudgement.anotherTest = anotherTestField.getText();
    overallJudgement.appearance = appearanceField.getText();
    overallJudgement.consociousnessAppeal = conciousnessAppealField.getText();
    overallJudgement.note = noteField.getText();
    overallJudgement.enterpriseId=enterpriseControl.getEnterpriseId();
    return overallJudgement;
  }
  /**
   * チェックメッセージを追加する
   */
  public void getCheckMessage(List msgList) {
    // Only the judgement date is validated; any problem is appended to msgList under the 総合判定日
    // label, and the other fields are taken as entered.
    BcDataCheckUtil.checkDate(comprehensiveJudgmentDateField.getText(), false,
        MdcuWords.getInstance().総合判定日, msgList);
  }
}
