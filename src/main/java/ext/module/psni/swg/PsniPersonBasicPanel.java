/*
 * Displays a person's basic record read-only in two columns: ID, name and kana on the left;
 * birthday, sex and blood type on the right. The constructor lays out the fields and then disables
 * editing for the whole center panel. setpersonBasic then copies the record's values into the text
 * and date fields. The sex code is shown as raw text.
 */
package ext.module.psni.swg;

import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonBasic;

import javax.swing.JLabel;

public class PsniPersonBasicPanel
    extends SwgDecoratePanel {
  // PsniPersonBasic
  SwgNumberField objectIdField = new SwgNumberField(-1, 0, false, "-1");
  SwgNumberField personIdField = new SwgNumberField(-1, 0, false, "-1");
  SwgTextField nameField = new SwgTextField();
  SwgTextField nameKanaField = new SwgTextField();
  SwgDateField birthdayField = new SwgDateField();
  SwgTextField sexField = new SwgTextField();
  SwgTextField bloodTypeField = new SwgTextField();

  PsniPersonBasic personBasic;

  public PsniPersonBasicPanel() throws Exception {
    setBorderSize(8, 0, 0, 0);

    setComponant();
    // Editing is switched off after setComponant, so it covers every field that was added.
    SwgUtil.setEditable(centerPanel, false);
  }

  protected void setComponant() throws Exception {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    int c1x = 0;
    int c1w = 80;

    int c2x = c1x + c1w + colGap;
    int c2w = 60;

    // The rows start at the panel's top edge, with no blank first row.
    int ly = 0;

    // PersonId
    SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().個人ID, JLabel.RIGHT), c1x, ly, c1w,
                        rowHeight);
    SwgUtil.setLocation(centerPanel, personIdField, c2x, ly, c2w, rowHeight);
    ly += rowHeight + rowGap;

    // 氏名
    SwgUtil.setLocation(centerPanel, new JLabel(PsnPersonWords.getInstance().fullName.toString(), JLabel.RIGHT), c1x,
                        ly, c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, nameField, c2x, ly, 160.0, rowHeight);
    ly += rowHeight + rowGap;

    //  ヨミガナ
    SwgUtil.setLocation(centerPanel, new JLabel(PsnPersonWords.getInstance().fullNameKana.toString(), JLabel.RIGHT), c1x,
                        ly, c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, nameKanaField, c2x, ly, 160.0, rowHeight);

    //////// 右の列

    ly = 0;
    final int xOffset = 240;
    // 生年月日
    SwgUtil.setLocation(centerPanel, new JLabel(PsnPersonWords.getInstance().birthday.toString(), JLabel.RIGHT),
                        c1x + xOffset,
                        ly, c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, birthdayField, c2x + xOffset, ly, -1.0, rowHeight);
    ly += rowHeight + rowGap;

    // 性別
    SwgUtil.setLocation(centerPanel, new JLabel(PsnPersonWords.getInstance().sex.toString(), JLabel.RIGHT),
                        c1x + xOffset,
                        ly, c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, sexField, c2x + xOffset, ly, 40.0, rowHeight);
    ly += rowHeight + rowGap;

    // 血液型
    SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().血液型, JLabel.RIGHT), c1x + xOffset, ly, c1w,
                        rowHeight);
    SwgUtil.setLocation(centerPanel, bloodTypeField, c2x + xOffset, ly, 40.0, rowHeight);
  }

  /**
   * The argument must not be null. The panel only keeps a reference, since nothing here edits the
   * record.
   */
  public void setpersonBasic(PsniPersonBasic personBasic) throws Exception {
    this.personBasic = personBasic;

    objectIdField.setValue(personBasic.getObjectId());
    personIdField.setValue(personBasic.getDataId());

    nameField.setText(personBasic.name);
    nameKanaField.setText(personBasic.nameKana);

    birthdayField.setYyyyMMdd(personBasic.birthday);
    // The code is shown as stored, not as a label.
    sexField.setText(personBasic.sexCode);
    bloodTypeField.setText(personBasic.bloodType);
  }
}
