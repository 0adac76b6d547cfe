/*
 * Property editor page with five check boxes that switch the education-training menu on or off,
 * and the add and modify/delete options for lectures and attendance records. storeProperty writes
 * each box as the string "true" or "false" under its EdutConstants key. setProperty reads the same
 * keys back with Boolean.parseBoolean, so a missing value or any text other than "true" (case
 * ignored) leaves a box unchecked. The two methods therefore round-trip as long as they use the
 * same five keys.
 */
package ext.module.edut.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.edut.common.EdutConstants;
import ext.module.edut.common.EdutWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class EdutAuthorityPanel extends SwgPanel implements IswgIntPropertyEditor {
  JCheckBox menuCheckBox = new JCheckBox();
  JCheckBox lectureAddCheckBox = new JCheckBox();
  JCheckBox lectureUpdateCheckBox = new JCheckBox();
  JCheckBox attendanceAddCheckBox = new JCheckBox();
  JCheckBox attendanceUpdateCheckBox = new JCheckBox();

  public EdutAuthorityPanel() {
    setComponent();
  }

  protected void setComponent() {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    // Labels take a 180-wide right-aligned column at x 8, and check boxes start one column gap to
    // the right. Each row moves ly down by the text-field height plus the row gap. With a height
    // of 24 and a gap of 4, the rows start at 8, 36, 64, 92 and 120.
    int c1x = 8;
    int c1w = 180;
    int c2x = c1x + c1w + colGap;
    int ly = 8;
    SwgUtil.setLocation(this, new JLabel("メニュー有効", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(this, menuCheckBox, c2x, ly, 80, rowHeight);
    ly += rowHeight + rowGap;

    SwgUtil.setLocation(this, new JLabel(EdutWords.getInstance().講習会 + "の追加", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(this, lectureAddCheckBox, c2x, ly, 80, rowHeight);
    ly += rowHeight + rowGap;

    SwgUtil.setLocation(this, new JLabel(EdutWords.getInstance().講習会 + "の修正・削除", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(this, lectureUpdateCheckBox, c2x, ly, 80, rowHeight);
    ly += rowHeight + rowGap;

    SwgUtil.setLocation(this, new JLabel(EdutWords.getInstance().受講暦 + "の追加", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(this, attendanceAddCheckBox, c2x, ly, 80, rowHeight);
    ly += rowHeight + rowGap;

    SwgUtil.setLocation(this, new JLabel(EdutWords.getInstance().受講暦 + "の修正・削除", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(this, attendanceUpdateCheckBox, c2x, ly, 80, rowHeight);
  }

  @Override
  public String getTitle() {
    return EdutWords.getInstance().教育訓練管理;
  }

  /**
   * Adds nothing to msgList, so every combination of check boxes is accepted.
   */
  @Override
  public void evaluatePropertyValue(List msgList) {

  }

  @Override
  public void storeProperty(ZScfIntProperties intProps) throws Exception {
    // These keys must match the ones read in setProperty, or a stored setting would not come back
    // when the editor is reopened.
    intProps.put(EdutConstants.PMK_lectureMenu, String.valueOf(menuCheckBox.isSelected()));
    intProps.put(EdutConstants.PMK_lectureAdd, String.valueOf(lectureAddCheckBox.isSelected()));
    intProps.put(EdutConstants.PMK_lectureUpdate, String.valueOf(lectureUpdateCheckBox.isSelected()));
    intProps.put(EdutConstants.PMK_attendanceAdd, String.valueOf(attendanceAddCheckBox.isSelected()));
    intProps.put(EdutConstants.PMK_attendanceUpdate, String.valueOf(attendanceUpdateCheckBox.isSelected()));
  }

  @Override
  public void setProperty(ZScfIntProperties intProps) throws Exception {
    menuCheckBox.setSelected(Boolean.parseBoolean(intProps.get(EdutConstants.PMK_lectureMenu)));
    lectureAddCheckBox.setSelected(Boolean.parseBoolean(intProps.get(EdutConstants.PMK_lectureAdd)));
    lectureUpdateCheckBox.setSelected(Boolean.parseBoolean(intProps.get(EdutConstants.PMK_lectureUpdate)));
    attendanceAddCheckBox.setSelected(Boolean.parseBoolean(intProps.get(EdutConstants.PMK_attendanceAdd)));
    attendanceUpdateCheckBox.setSelected(Boolean.parseBoolean(intProps.get(EdutConstants.PMK_attendanceUpdate)));
  }

  @Override
  public Component getComponent() {
    return this;
  }
}
