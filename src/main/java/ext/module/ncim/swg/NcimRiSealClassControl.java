/*
 * Offers a choice between sealed and unsealed as two grouped radio buttons. getSealClassId reports
 * the choice as 1 or 2, or -1 while neither is selected. Button sizes come from the panel's font
 * when it is constructed.
 */
package ext.module.ncim.swg;

import ext.lib.swg.SwgUtil;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 密封分類コントロール
 *
 */
public class NcimRiSealClassControl extends JPanel {

  ButtonGroup buttonGroup = new ButtonGroup();
  JRadioButton radioButton1 = new JRadioButton("密封");
  JRadioButton radioButton2 = new JRadioButton("非密封");

  public NcimRiSealClassControl() throws Exception {

    buttonGroup.add(radioButton1);
    buttonGroup.add(radioButton2);

    setComponent();
  }

  /**
   * Both buttons sit on row 0, starting one character width from the left. Each is eight
   * characters wide, and they are separated by the font's column gap.
   */
  protected void setComponent() throws Exception {
    // コンポーネントの配置

    int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null); // 行間

    int colGap = SwgUtil.getColGap(this.getFont());

    int lx = SwgUtil.getTextFieldWidth(this.getFont(), 1);
    int ly = 0;
    int tmpWidth = 0;

    tmpWidth = SwgUtil.getTextFieldWidth(this.getFont(), 8);
    SwgUtil.setLocation(this, radioButton1, lx, ly, tmpWidth, rowHeight);
    lx += tmpWidth;
    lx += colGap;

    tmpWidth = SwgUtil.getTextFieldWidth(this.getFont(), 8);
    SwgUtil.setLocation(this, radioButton2, lx, ly, tmpWidth, rowHeight);
    lx += tmpWidth;
    lx += colGap;
  }

  /**
   * Passes the font to the child components, but the positions set in the constructor are not
   * recalculated.
   */
  public void setFont(Font font) {
    super.setFont(font);

    Component[] components = this.getComponents();
    for (int i = 0; i < components.length; i++) {
      components[i].setFont(font);
    }
  }

  /**
   * Returns -1 until the user picks a button, since neither starts selected.
   */
  public int getSealClassId() {
    int sealClassId = -1;
    if (radioButton1.isSelected()) {
      sealClassId = 1;
    } else if (radioButton2.isSelected()) {
      sealClassId = 2;
    }
    return sealClassId;
  }
}
