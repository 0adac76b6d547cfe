/*
 * Edits three UD716 settings, held as string values in integer-keyed properties: the generation
 * mode, the abdomen flag and the mode used when no use-start is registered. setProperty maps the
 * stored strings onto the combo and checkbox states, and storeProperty maps the control states
 * back to strings. The constructor fills the combo items before setComponent places the labels and
 * controls at absolute positions in panel1.
 */
package ext.module.rdmd.z_delete;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.ud716.common.Ud716Constants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

public class MdUd716SharePropertyPanel extends SwgPanel  implements IswgIntPropertyEditor {
  private static final long serialVersionUID = -3796801323211061037L;

  SwgPanel panel1 = new SwgPanel();

  /**
   * Item order is part of the stored format. Index 1 maps to "eachTime" and index 2 to "monthUnit"
   * in both storeProperty and setProperty, and any other index maps to the empty string.
   */
  JComboBox calculationModeComboBox = new JComboBox();
  JCheckBox abdomenCheckBox = new JCheckBox();
  JComboBox dosimeterUseNoPersonModeComboBox = new JComboBox();

  public MdUd716SharePropertyPanel() throws Exception {
    calculationModeComboBox.addItem("生成しない");
    calculationModeComboBox.addItem(RadWords.getInstance().外部被ばく測定データ+"毎に生成");
    calculationModeComboBox.addItem("月単位サマリとして生成");

    dosimeterUseNoPersonModeComboBox.addItem("個人");
    dosimeterUseNoPersonModeComboBox.addItem("環境");

    this.setLayout(new GridLayout());
    this.add(panel1);

    setComponent();
  }

  /**
   * Labels are right-aligned in a column at x=8 that is 200 wide. Controls start at 8+200+colGap
   * and are 200 wide. Rows begin at y=28 and each one moves down by rowHeight+rowGap.
   */
  protected void setComponent() throws Exception 
  {
    int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
    int rowGap = SwgUtil.getRowGap(this.getFont());
    int colGap = SwgUtil.getColGap(this.getFont());
    int c1x, c1w, c2x, ly;

    c1x = 8;
    c1w = 200;
    c2x = c1x + c1w + colGap;

    ly = 28;
    SwgUtil.setLocation(panel1, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ),SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(panel1, calculationModeComboBox, c2x, ly, 200.0, rowHeight);

    ly += (rowHeight + rowGap);
    SwgUtil.setLocation(panel1, new JLabel("女性の場合は"+RdexWords2.getInstance().腹部+"も生成", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(panel1, abdomenCheckBox, c2x, ly, 200.0, rowHeight);

    ly += (rowHeight + rowGap);
    SwgUtil.setLocation(panel1, new JLabel("使用開始未登録時モード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(panel1, dosimeterUseNoPersonModeComboBox, c2x, ly, 200.0, rowHeight);
  }

  public String getTitle() {
    return Ud716Constants.getDeviceName();
  }

  public void evaluatePropertyValue(List msgList) {}

  
  public void storeProperty(ZScfIntProperties intProps) throws Exception 
  {
    String  propVal = null;

    // Index 0, and -1 when nothing is selected, both store the empty string.
    switch (calculationModeComboBox.getSelectedIndex()) {
    case 1:
      propVal = "eachTime";
      break;
    case 2:
      propVal = "monthUnit";
      break;
    default:
      propVal = "";
      break;
    }
    intProps.put(Integer.valueOf(Ud716Constants.SPK_dt_ud802_evaluation_generationMode), propVal);

    // Stored as "true" or "false" and read back with Boolean.parseBoolean, so any other stored
    // text reads as unchecked.
    propVal = String.valueOf(abdomenCheckBox.isSelected());
    intProps.put(Integer.valueOf(Ud716Constants.SPK_dt_ud802_doseCalculation_generateAbdomen), propVal);

    // Maps the second item to code 21 and every other index to code 1, the same code 21 that
    // setProperty checks for.
    switch (dosimeterUseNoPersonModeComboBox.getSelectedIndex()) {
    case 1:
      propVal = Integer.toString(21);
      break;
    default:
      propVal = Integer.toString(1);
      break;
    }
    intProps.put(Integer.valueOf(RdmdConstants.SPK_dt_dosimeterUseNoPersonMode), propVal);
  }

  
  public void setProperty(ZScfIntProperties intProps) throws Exception 
  {
    String  propVal = null;

    // The empty-string default means a missing key selects index 0, the same as any unrecognized
    // value.
    propVal = intProps.get(Integer.valueOf(Ud716Constants.SPK_dt_ud802_evaluation_generationMode), "");
    if (propVal.equals("eachTime")) {
      calculationModeComboBox.setSelectedIndex(1);
    }
    else if (propVal.equals("monthUnit")) {
      calculationModeComboBox.setSelectedIndex(2);
    }
    else {
      calculationModeComboBox.setSelectedIndex(0);
    }

    propVal = intProps.get(Integer.valueOf(Ud716Constants.SPK_dt_ud802_doseCalculation_generateAbdomen));
    abdomenCheckBox.setSelected(Boolean.parseBoolean(propVal));

    // parseInt falls back to -1, so a missing or non-numeric value selects the first item. Only
    // the code 21 selects the second.
    switch (BcNumberUtil.parseInt(intProps.get(Integer.valueOf(RdmdConstants.SPK_dt_dosimeterUseNoPersonMode)), -1)) {
    case 21:
      dosimeterUseNoPersonModeComboBox.setSelectedIndex(1);
      break;
    default:
      dosimeterUseNoPersonModeComboBox.setSelectedIndex(0);
      break;
    }

  }

  public Component getComponent() {
    return this;
  }
}
