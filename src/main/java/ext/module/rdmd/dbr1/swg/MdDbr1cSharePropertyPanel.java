/*
 * Swing panel that edits two DBR-1 settings: a three-way generation mode chosen in a combo box,
 * and an abdomen flag in a check box. The constructor fills the combo, puts a titled inner panel
 * into a single-cell grid, and then places the labels and controls on that inner panel.
 * storeProperty turns the combo index into "eachTime", "monthUnit" or an empty string, and the
 * check box into "true" or "false". setProperty maps these strings back, so the item order and the
 * two strings must stay the same in both methods.
 */
package ext.module.rdmd.dbr1.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.dbr1.common.Dbr1Constants;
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

/**
 * DBR1 RADOS 共通設定
 */
public class MdDbr1cSharePropertyPanel extends SwgPanel implements IswgIntPropertyEditor {
  
  /**
   * Holds every label and control; the outer panel only hosts it.
   */
  protected SwgPanel disPanel;
  
  protected JComboBox calculationModeComboBox = new JComboBox();
  protected JCheckBox abdomenCheckBox = new JCheckBox();

  public MdDbr1cSharePropertyPanel() throws Exception{
    disPanel = new SwgPanel();
    disPanel.setBorderTitle("RADOS DBR-1 ");
    
    // The order of these three items fixes indexes 0, 1 and 2, which storeProperty and setProperty
    // map to stored values, so reordering them changes what is saved.
    calculationModeComboBox.addItem("生成しない");
    calculationModeComboBox.addItem(RadWords.getInstance().外部被ばく測定データ+"毎に生成");
    calculationModeComboBox.addItem("月単位サマリとして生成");
    
    setLayout(new GridLayout());
    add(disPanel);
    
    // Must run after the combo is filled and disPanel is added, because layout places the controls
    // onto disPanel.
    setComponent();
  }
  
  // コントロールのVisibleおよびBoundsの設定
  protected void setComponent() throws Exception{
    // Row metrics come from the panel font, so the layout scales with font size.
    int rowHeight = SwgUtil.getTextFieldHeight( getFont(), null );
    int rowGap = SwgUtil.getRowGap( getFont() );
    int colGap = SwgUtil.getColGap( getFont() );
    int c1x = 8;
    int c1w = 200;
    // The control column starts after the 200-pixel label column plus the gap; with a gap of 8 it
    // starts at x = 216.
    int c2x = c1x + c1w + colGap;
    int ly = 28;

    SwgUtil.setLocation( disPanel, new JLabel(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ), SwingConstants.RIGHT) , c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation( disPanel, calculationModeComboBox, c2x, ly, 200d, rowHeight);
    // The second row sits at 28 + rowHeight + rowGap.
    ly += rowHeight + rowGap;

    SwgUtil.setLocation( disPanel, new JLabel("女性の場合は"+RdexWords2.getInstance().腹部+"も生成", SwingConstants.RIGHT) , c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation( disPanel, abdomenCheckBox, c2x, ly, 200d, rowHeight);

  }

  /**
   * タイトルの取得
   *
   * @return タイトル ※DeviceName
   */
  @Override
  public String getTitle() {
    return Dbr1Constants.getDeviceName();
  }

  /**
   * 設定された内容が正しいかをvalidate処理します。<br>
   * 検証項目は無いため何もしません。
   * @param msgList エラーがあった場合に、エラーメッセージを返すリスト
   */
  @Override
  public void evaluatePropertyValue(List msgList) {
  }

  /**
   * 設定された内容を設定ファイルにストアします。
   *
   * @param intProps 値をセットする対象の ZScfIntProperties
   * @throws Exception 無い場合でも通常 Exception を throws する
   */
  @Override
  public void storeProperty(ZScfIntProperties intProps) throws Exception {
    String propVal = null;
    // Index 0, and -1 when nothing is selected, both fall to default and store an empty string.
    switch (calculationModeComboBox.getSelectedIndex()){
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
    intProps.put( Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, propVal );

    propVal = String.valueOf(abdomenCheckBox.isSelected());
    intProps.put( Dbr1Constants.SPK_dt_dis1_doseCalculation_generateAbdomen, propVal );
  }

  /**
   * 設定ファイルの値を設定します。
   * @param intProps 値を取得する対象の ZScfIntProperties
   * @throws Exception 無い場合でも通常 Exception を throws する
   */
  @Override
  public void setProperty(ZScfIntProperties intProps) throws Exception {
    // A missing key reads as an empty string, which selects index 0 below, as does any unknown
    // value.
    String propVal = intProps.get(Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "" );
    if ( propVal.equals("eachTime" )){
      calculationModeComboBox.setSelectedIndex(1);
    }else if ( propVal.equals("monthUnit")){
      calculationModeComboBox.setSelectedIndex(2);
    }else {
      calculationModeComboBox.setSelectedIndex(0);
    }
    
    propVal = intProps.get(Dbr1Constants.SPK_dt_dis1_doseCalculation_generateAbdomen, "" );
    // Only a case-insensitive "true" checks the box; a missing key or other text unchecks it.
    abdomenCheckBox.setSelected(Boolean.parseBoolean(propVal));
  }

  /**
   *
   * @return このパネル自身
   */
  @Override
  public Component getComponent() {
    return this;
  }

}
