/*
 * Shows a person's basic record (ID, name, birthday, sex, blood type) in a modal dialog for
 * editing or adding. setPersonBasic keeps the caller's record as a baseline and loads a clone into
 * the widgets. On OK or cancel, storeData copies the widgets back into the clone, and the clone is
 * compared with the baseline to decide whether to save. showAsDialog must be the entry point,
 * because it sets the window that close disposes. It blocks until the dialog is disposed, then
 * returns the saved or unchanged copy, or null when the edits are discarded.
 */
package ext.module.psni.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcRomanUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.stub.PsniGeneralSutb;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class PsniPersonBasicEditPanel
    extends SwgDecoratePanel {

  protected SwgNumberField objectIdField = new SwgNumberField(-1, 0, false, "-1");
  protected SwgNumberField personIdField = new SwgNumberField(-1, 0, false, "-1");
  protected SwgDateField birthdayField = new SwgDateField();
  protected PsniSexSelector sexSelector = new PsniSexSelector(false, null);
  protected SwgComboBox bloodTypeCombo = new SwgComboBox();
  protected PsniPersonNamePanel personNamePanel = new PsniPersonNamePanel();

  /**
   * The caller's instance is never written to, so equals against it tells whether anything was
   * edited; personBasic2 is the clone that receives every edit.
   */
  protected PsniPersonBasic personBasic1; // 比較用データ
  protected PsniPersonBasic personBasic2;

  protected Window window;

  /**
   * コンストラクタ
   * @throws Exception
   */
  public PsniPersonBasicEditPanel() throws Exception {
    // The blank first entry lets the combo show a record with no blood type, and setEditable lets
    // values outside the list be typed.
    bloodTypeCombo.addItem(" ");
    bloodTypeCombo.addItem("A");
    bloodTypeCombo.addItem("B");
    bloodTypeCombo.addItem("AB");
    bloodTypeCombo.addItem("O");
    bloodTypeCombo.setEditable(true);

    setBorderSize(8, 40, 8, 8);
    setComponant();
    // Everything in the center panel is made editable first and the two ID fields are then turned
    // back to read-only, so this order must be kept.
    SwgUtil.setEditable(centerPanel, true);
    objectIdField.setEditable(false);
    personIdField.setEditable(false);

    setLine(); // 境界線

    // 標準
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().close);
  }

  /**
   * setComponant
   * @throws Exception
   */
  protected void setComponant() throws Exception {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    int c1x = 0;
    int c1w = 80;

    // The label column is 80 wide at x 0 and the field column starts one column gap later; with a
    // gap of 8, c2x = 0 + 80 + 8 = 88.
    int c2x = c1x + c1w + colGap;
    int c2w = 60;

    int ly = rowHeight;

    // PersonId
    SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().個人ID, JLabel.RIGHT), c1x, ly, c1w,
                        rowHeight);
    SwgUtil.setLocation(centerPanel, personIdField, c2x, ly, c2w, rowHeight);
    ly += rowHeight + rowGap;
    // The second gap leaves extra space above the name block.
    ly += rowGap;

    // 氏名
    SwgUtil.setLocation(centerPanel, personNamePanel, 0.0, ly, 340.0, 92.0);
    // Advances past the name panel by its current height plus four row gaps, giving the name block
    // more room below than the single-row fields get.
    ly += personNamePanel.getHeight() + rowGap * 4;

    // 生年月日
    SwgUtil.setLocation(centerPanel, new JLabel(PsnPersonWords.getInstance().birthday.toString(), JLabel.RIGHT), c1x, ly,
                        c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, birthdayField, c2x, ly, -1.0, rowHeight);
    ly += rowHeight + rowGap;

    // 性別
    SwgUtil.setLocation(centerPanel, new JLabel(PsnPersonWords.getInstance().sex.toString(), JLabel.RIGHT), c1x, ly,
                        c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, sexSelector, c2x, ly, 100.0, rowHeight);
    ly += rowHeight + rowGap;

    // 血液型
    SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().血液型, JLabel.RIGHT), c1x, ly, c1w,
                        rowHeight);
    SwgUtil.setLocation(centerPanel, bloodTypeCombo, c2x, ly, 60.0, rowHeight);
  }

  /**
   * setPersonBasic
   * @param personBasic PsniPersonBasic
   * @throws Exception
   */
  public void setPersonBasic(PsniPersonBasic personBasic) throws Exception {
    // The argument must not be null, because clone is called on it; the widgets show the clone, so
    // edits never reach the baseline.
    this.personBasic1 = personBasic;
    this.personBasic2 = (PsniPersonBasic) personBasic1.clone();

    objectIdField.setValue(personBasic2.getObjectId());
    personIdField.setValue(personBasic2.getDataId());

    birthdayField.setYyyyMMdd(personBasic2.birthday);
    sexSelector.setSelectedCode(personBasic2.sexCode);
    bloodTypeCombo.setSelectedItem(personBasic2.bloodType);
    personNamePanel.setPersonName(personBasic2.name);
    personNamePanel.setNameKana(personBasic2.nameKana);
    personNamePanel.setNameRoman(personBasic2.nameRoman);
  }

  /**
   * storeData
   * @throws Exception
   */
  protected void storeData() throws Exception {
    // intValue truncates any fraction held by the number field.
    personBasic2.setObjectId(objectIdField.getBigDecimal().intValue());
    personBasic2.setDataId(personIdField.getBigDecimal().intValue());

    // Every edited field of personBasic2 is overwritten here, so this must run before validation
    // and before the equals check.
    personBasic2.birthday = BcTimeUtil.toYyyyMMdd(birthdayField.getCalendar());
    personBasic2.sexCode = sexSelector.getSelectedCode();
    personBasic2.bloodType = bloodTypeCombo.getSelectedItemAsStringNull();
    personBasic2.name = personNamePanel.getPersonName();
    personBasic2.nameKana = personNamePanel.getNameKana();
    personBasic2.nameRoman = personNamePanel.getNameRoman();
  }

  /**
   * データチェック結果をリストに追加
   * @param msgList List
   * @throws Exception
   */
  protected void getDataCheckMessage(List msgList) throws Exception {
    // Null値
    BcDataCheckUtil.textNotNullable(personBasic2.name, PsnPersonWords.getInstance().fullName.toString(), msgList);
    // カタカナチェック
    try {
      // The conversion result is discarded and serves only as a check: if it throws, a message
      // quoting the kana is added. The empty-kana check below can add a second message for the
      // same field.
      BcRomanUtil.zenKanaToRoman(personBasic2.nameKana, 1);
    }
    catch (Exception ex) {
      msgList.add(PsnPersonWords.getInstance().fullNameKana + "' " + personBasic2.nameKana +
                  "' がフリガナとして適切ではありません。");
    }
    BcDataCheckUtil.textNotNullable(personBasic2.nameKana, PsnPersonWords.getInstance().fullNameKana.toString(),
                                    msgList);
  }

  /**
   * okButtonAction
   * @throws Exception
   */
  @Override
  protected void okButtonAction() throws Exception {
    super.okButtonAction();
    // Widget values must be in personBasic2 before they are validated and compared.
    storeData(); // 入力値格納

    // 入力チェック
    ArrayList msgList = new ArrayList();
    getDataCheckMessage(msgList);

    // Any message shows a warning and returns without saving or closing, so the dialog stays open
    // for correction.
    if (msgList.size() > 0) {
      JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning,
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    // 変更されているなら保存
    boolean isChanged = !personBasic2.equals(personBasic1);
    if (isChanged) {
      // The object the stub returns replaces the clone, and showAsDialog returns it to the caller.
      personBasic2 = PsniGeneralSutb.getInstance().putPersonBasic(personBasic2);
    }

    close();
  }

  /**
   * cancelButtonAction
   * @throws Exception
   */
  @Override
  protected void cancelButtonAction() throws Exception {
    super.cancelButtonAction();
    storeData(); // 入力値格納
    // If anything changed, Yes runs the full OK path, which can leave the dialog open when
    // validation fails. Cancel returns with the dialog still open. No falls through and discards
    // the edits.
    boolean isChanged = !personBasic2.equals(personBasic1);
    if (isChanged) {
      int answer = JOptionPane.showConfirmDialog(this, "変更がありました。保存しますか？", BcWords.getInstance().confirm,
                                                 JOptionPane.YES_NO_CANCEL_OPTION);
      if (answer == JOptionPane.YES_OPTION) {
        okButtonAction();
        return;
      }
      else if (answer == JOptionPane.CANCEL_OPTION) {
        return;
      }
    }
    // 何もせず閉じる
    personBasic2 = null;
    close();
  }

  /**
   * このクラスので開いたフレームを閉じる
   */
  @Override
  public void close() {
    // Needs personBasic1 and window to be set, which only happens inside showAsDialog; the dialog
    // registration is removed by the record's data ID.
    PsniGeneralSutb.getInstance().removePersonDialog(personBasic1.getDataId());
    window.dispose();
  }

  /**
   * Dialogで表示する
   * Dialogは閉じるとdisposeされる
   * @param ownerCompo Component
   */
  public PsniPersonBasic showAsDialog(PsniPersonBasic personBasic, Component ownerCompo) throws Exception {
    String frameTitle = null;
    // A null argument starts a blank record with an "add" title; otherwise the record's name
    // becomes the title.
    if (personBasic == null) {
      personBasic = new PsniPersonBasic();
      setPersonBasic(personBasic);
      frameTitle = PsniWords.getInstance().個人情報 + "の追加";
    }
    else {
      setPersonBasic(personBasic);
      frameTitle = personBasic.name;
    }

    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    dialog.getContentPane().add(this, BorderLayout.CENTER);

    dialog.setModal(true);
    dialog.setResizable(true);
    // The window's close box does nothing by itself; the listener sends it through the cancel
    // action so unsaved changes are still asked about.
    dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent ev) {
        actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
      }
    });
    dialog.setTitle(frameTitle);
    this.window = dialog;
    SwgUtil.setCenter(window, 600.0, 400.0);
    // Because the dialog is modal, setVisible blocks until close disposes it, so personBasic2 is
    // read only after the user has finished.
    window.setVisible(true);
    return personBasic2;
  }

}
