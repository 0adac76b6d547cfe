/*
 * A settings page that shows five medical-checkup permissions as checkboxes and moves them to and
 * from a ZScfIntProperties map through the IswgIntPropertyEditor methods. setProperty fills the
 * boxes from stored strings, and storeProperty writes their states back as "true" or "false", with
 * each box paired with its own MdcuConstants key. getComponent hands the panel itself to the
 * caller, and getTitle supplies its heading text.
 */
package ext.module.mdcu.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.common.MdcuWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class MdcuPermissionPanel extends SwgPanel
    implements IswgIntPropertyEditor {
  JCheckBox menuCheckBox = new JCheckBox();
  JCheckBox addMedicalCheckBox = new JCheckBox();
  JCheckBox updateMedicalCheckBox = new JCheckBox();
  JCheckBox eyeTestAddAtWebCheckBox = new JCheckBox();
  JCheckBox skinTestAddAtWebCheckBox = new JCheckBox();
  /**
   * コンストラクタ＜br＞
   */
  public MdcuPermissionPanel() {
    setComponent();
  }

  /**
   * 画面表示コンポーネントを設定する＜br＞
   */
  protected void setComponent() {
    int iH = SwgUtil.getTextFieldHeight(getFont(), null);
    int iRG = SwgUtil.getRowGap(getFont());
    int iCG = SwgUtil.getColGap(getFont());
    // Rows start 8 pixels in from the top-left; checkboxes begin at x2 = 8 + 180 + iCG, for
    // example 196 with a gap of 8, and every row advances by iH + iRG.
    int x1 = 8;
    int w1 = 180;
    int x2 = x1 + w1 + iCG;
    int y = 8;
    SwgUtil.setLocation(this, new JLabel("メニュー有効", 4), x1, y, w1, iH);
    SwgUtil.setLocation(this, menuCheckBox, x2, y, 80.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().健康診断結果 + "の追加", 4), x1, y, w1, iH);
    SwgUtil.setLocation(this, addMedicalCheckBox, x2, y, 80.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().健康診断結果 + "の修正・削除", 4), x1, y, w1, iH);
    SwgUtil.setLocation(this, updateMedicalCheckBox, x2, y, 80.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().眼検査結果 + "の追加（WEB）", 4), x1, y, w1, iH);
    SwgUtil.setLocation(this, eyeTestAddAtWebCheckBox, x2, y, 80.0, iH);
    y += iH + (double) iRG;
    SwgUtil.setLocation(this,
        new JLabel(MdcuWords.getInstance().皮膚検査結果 + "の追加（WEB）", 4), x1, y, w1, iH);
    SwgUtil.setLocation(this, skinTestAddAtWebCheckBox, x2, y, 80.0, iH);
  }
  /**
   * タイトルを出力する
   */
  @Override
  public String getTitle(){
    return MdcuWords.getInstance().健康診断管理;
  }
  /**
   * 属性値をテストする
   */
  @Override
  public void evaluatePropertyValue(List msgList){
  }
  /**
   * Propertyの価値を記憶する
   */
  @Override
  public void storeProperty(ZScfIntProperties props)throws Exception{
    // String.valueOf on a boolean writes exactly "true" or "false", which is the form that
    // setProperty parses back.
    props.put(MdcuConstants.PMK_MEDICAL_MENU, String.valueOf(menuCheckBox.isSelected()));
    props.put(MdcuConstants.PMK_MEDICAL_ADD, String.valueOf(addMedicalCheckBox.isSelected()));
    props.put(MdcuConstants.PMK_MEDICAL_UPDATE, String.valueOf(updateMedicalCheckBox.isSelected()));
    props.put(MdcuConstants.PMK_eyeTestAddAtWeb, String.valueOf(eyeTestAddAtWebCheckBox.isSelected()));
    props.put(MdcuConstants.PMK_skinTestAddAtWeb, String.valueOf(skinTestAddAtWebCheckBox.isSelected()));
  }
  /**
   * Property値を設定する
   */
  @Override
  public void setProperty(ZScfIntProperties props)throws Exception{
    // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing key (null)
    // or any other text leaves the box unchecked.
    menuCheckBox.setSelected(Boolean.parseBoolean(props.get(MdcuConstants.PMK_MEDICAL_MENU)));
    addMedicalCheckBox.setSelected(Boolean.parseBoolean(props.get(MdcuConstants.PMK_MEDICAL_ADD)));
    updateMedicalCheckBox.setSelected(Boolean.parseBoolean(props.get(MdcuConstants.PMK_MEDICAL_UPDATE)));
    eyeTestAddAtWebCheckBox.setSelected(Boolean.parseBoolean(props.get(MdcuConstants.PMK_eyeTestAddAtWeb)));
    skinTestAddAtWebCheckBox.setSelected(Boolean.parseBoolean(props.get(MdcuConstants.PMK_skinTestAddAtWeb)));
  }
  /**
   * コンポーネントを出力する
   */
  @Override
  public Component getComponent(){
    // The panel is its own editor component, so the caller embeds this instance directly.
    return this;
  }

}
