/*
 * Builds the person search form on two tabs and turns its inputs into a PsniPersonCondition. Tab
 * one holds birthday and sex, person-code ranges, group filters, keywords, job type and a temp
 * selector; tab two holds authority. The constructor only creates the per-code and per-group
 * widgets; setMode must be called once to assemble the tabs and lay them out. getCondition then
 * reads every widget, building range strings through SqlConditionCreator, and getPreferredSize
 * reports the size measured while tab one was laid out.
 */
package ext.module.psni.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.sql.SqlConditionCreator;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonWords;
import ext.module.easy.swg.EasyTempSelector;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.swg.GrpmGroupControl;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.stub.PsniPropertyStub;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class PsniPersonConditionPanel
    extends SwgPanel {

  // 検索項目：タブ１名前
  SwgPeriodPanel birthdayPeriodPanel = new SwgPeriodPanel(1);
  PsniSexSelector sexSelector = new PsniSexSelector(true, BcWords.getInstance().notSpecified);
  /**
   * These two arrays are parallel to PsniConstants.personCodeClasses: index i holds the start and
   * end fields for that class. They are filled in the constructor.
   */
  SwgTextField[] personCodeStratFields = new SwgTextField[PsniConstants.personCodeClasses.length];
  SwgTextField[] personCodeEndFields = new SwgTextField[PsniConstants.personCodeClasses.length];

  /**
   * One control per group class, in the same order as GrpmConstants.groupClassIdArray and
   * PsniConstants.PRKY_groupConditonIndexs.
   */
  GrpmGroupControl[] groupControls = new GrpmGroupControl[GrpmConstants.groupClassIdArray.length];
  EasyTempSelector tempSelector = new EasyTempSelector(true);

  SwgTextField nameKeywordField = new SwgTextField();
  SwgTextField anotherKeywordField = new SwgTextField();
  PsniJobTypeControl jobTypeControl = new PsniJobTypeControl();

  SwgPanel panel1 = new SwgPanel();

  // 検索項目：タブ２登録
  PsniAuthorityControl authorityControl = new PsniAuthorityControl();
  SwgPeriodPanel entryPeriodPanel = new SwgPeriodPanel(1);
  SwgPanel panel2 = new SwgPanel();

  JTabbedPane tabbedPane = new JTabbedPane();
  SwgPanel basePanel;
  /**
   * Only a starting value; setComponent1 resizes it to fit tab one's rows.
   */
  Dimension dimension = new Dimension(500, 320);

  public PsniPersonConditionPanel() throws Exception {
    // 個人コード
    for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
      personCodeStratFields[i] = new SwgTextField();
      personCodeEndFields[i] = new SwgTextField();
    }

    for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
      groupControls[i] = new GrpmGroupControl(GrpmConstants.groupClassIdArray[i], 11);
    }
  }

  /**
   * A blank title gives a plain base panel, and any other title becomes its border title. Tab
   * contents are laid out only after the tabs are attached.
   */
  public void setMode(String title) throws Exception {
    // レイアウト
    if (BcStringUtil.isEmpty(title)) {
      basePanel = new SwgPanel();
    }
    else {
      basePanel = new SwgPanel();
      basePanel.setBorderTitle(title);
    }
    tabbedPane.add(panel1, "1");
    tabbedPane.add(panel2, "2");

    basePanel.setLayout(new BorderLayout());
    basePanel.add(tabbedPane, BorderLayout.CENTER);

    setLayout(new BorderLayout());
    add(basePanel, BorderLayout.CENTER);

    // 中身のレイアウト
    setComponent1();

    setComponent2();
  }

  protected void setComponent1() throws Exception {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int browseButtonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    int c1x = 0;
    int c1w = 120;

    int c2x = c1x + c1w + colGap;

    int ly = 12;

    // 生年月日
    SwgUtil.setLocation(panel1, new JLabel(PsnPersonWords.getInstance().birthday.toString(), JLabel.RIGHT), c1x, ly,
                        c1w, rowHeight);
    SwgUtil.setLocation(panel1, birthdayPeriodPanel, c2x, ly, -1.0, rowHeight);
    // 性別
    SwgUtil.setLocation(panel1, new JLabel(PsnPersonWords.getInstance().sex.toString(), JLabel.RIGHT), c2x + 150, ly,
                        60.0,
                        rowHeight);
    SwgUtil.setLocation(panel1, sexSelector, c2x + 220, ly, 240.0, rowHeight);
    // The row advances by the browse-button height rather than the text-field height.
    ly += browseButtonHeight + rowGap;

    // 個人コード
    for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
      int personCodeClass = PsniConstants.personCodeClasses[i];
      // Classes 1, 31 and 24 get no row, but their fields still exist and getCondition still reads
      // them.
      if (personCodeClass == 1 ||
          personCodeClass == 31 ||
          personCodeClass == 24) {
        continue;
      }
      SwgUtil.setLocation(panel1, new JLabel(PsniWords.getInstance().getPersonCodeName(personCodeClass), JLabel.RIGHT),
                          c1x, ly, c1w, rowHeight);
      // The start field spans c2x to c2x + 120, the tilde is placed at c2x + 128, and the end
      // field begins at c2x + 144.
      SwgUtil.setLocation(panel1, personCodeStratFields[i], c2x, ly, 120.0, rowHeight);
      SwgUtil.setLocation(panel1, new JLabel("～"), c2x + 128, ly, 20.0, rowHeight);
      SwgUtil.setLocation(panel1, personCodeEndFields[i], c2x + 144, ly, 120.0, rowHeight);
      ly += rowHeight + rowGap;
    }

    // 検索の一部として使うグループの種類
    for (int i = 0; i < groupControls.length; i++) {
      // Each group row is shown only when its property parses to a number above 0, with -1 passed
      // as parseInt's fallback. For example, "2" shows the row and "0" hides it. The number acts
      // only as a switch: shown rows keep the array order.
      String propValue = PsniPropertyStub.getInstance().getProperty(PsniConstants.PRKY_groupConditonIndexs[i]);
      int index = BcNumberUtil.parseInt(propValue, -1);
      if (index <= 0) {
        continue;
      }
      GrpmGroupControl groupControl = groupControls[i];
      String groupClassName = GrpmWords.getInstance().getGroupClassName(groupControl.getGroupClassId());
      SwgUtil.setLocation(panel1, new JLabel(groupClassName, JLabel.RIGHT),
                          c1x, ly, c1w, browseButtonHeight);
      SwgUtil.setLocation(panel1, groupControl, c2x, ly, 360.0, browseButtonHeight);
      ly += browseButtonHeight + rowGap;
    }

    // 氏名キーワード
    SwgUtil.setLocation(panel1, new JLabel(PsniWords.getInstance().氏名キーワード, JLabel.RIGHT), c1x, ly, c1w,
                        rowHeight);
    SwgUtil.setLocation(panel1, nameKeywordField, c2x, ly, 280.0, rowHeight);
    ly += rowHeight + rowGap;

    // その他キーワード
    SwgUtil.setLocation(panel1, new JLabel("その他キーワード", JLabel.RIGHT), c1x, ly, c1w,
                        rowHeight);
    SwgUtil.setLocation(panel1, anotherKeywordField, c2x, ly, 280.0, rowHeight);
    ly += rowHeight + rowGap;

    // 職種
    SwgUtil.setLocation(panel1, new JLabel(BsnGeneralWords.getInstance().occupation, JLabel.RIGHT), c1x, ly, c1w,
                        browseButtonHeight);
    SwgUtil.setLocation(panel1, jobTypeControl, c2x, ly, 360.0, browseButtonHeight);
    ly += browseButtonHeight + rowGap;

    SwgUtil.setLocation(panel1, new JLabel(PsniWords.getInstance().PT4_name.toString(), JLabel.RIGHT), c1x, ly, c1w,
                        browseButtonHeight);
    SwgUtil.setLocation(panel1, tempSelector, c2x, ly, 360.0, browseButtonHeight);
    ly += browseButtonHeight + rowGap;

    // 推奨サイズを設定
    dimension.setSize(540, ly + 60);
  }

  protected void setComponent2() throws Exception {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int browseButtonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    int c1x = 0;
    int c1w = 120;

    int c2x = c1x + c1w + colGap;

    // Tab two starts one row down, where tab one starts at 12.
    int ly = rowHeight;

    // 権限
    SwgUtil.setLocation(panel2, new JLabel(BcWords.getInstance().authority, JLabel.RIGHT), c1x, ly, c1w,
                        browseButtonHeight);
    SwgUtil.setLocation(panel2, authorityControl, c2x, ly, 360.0, browseButtonHeight);
    ly += browseButtonHeight + rowGap;
  }

  /**
   * 入力値の前提条件に対する検証
   * @return BcResult
   * @throws Exception
   */
  public BcResult validateInputValue() throws Exception {
    BcResult result = new BcResult();
    return result;
  }

  /**
   * コンディションに画面の入力値を入れる
   * @param personCondition PsniPersonCondition
   * @return PsniPersonCondition
   * @throws Exception
   */
  public PsniPersonCondition getCondition(PsniPersonCondition personCondition) throws Exception {
    // With null a new condition is created; otherwise the caller's object is filled in place and
    // returned.
    if (personCondition == null) {
      personCondition = new PsniPersonCondition();
    }

    // The two dates of the birthday period are turned into one date-range condition string.
    personCondition.birthday = SqlConditionCreator.getInstance().createDateRageConditon(
        birthdayPeriodPanel.dateTimeField1.getCalendar(),
        birthdayPeriodPanel.dateTimeField2.getCalendar()).toString();
    personCondition.sexCode = sexSelector.getSelectedCode();

    for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {
      // Every code class gets a range string, including the classes that have no row on screen.
      personCondition.personCodes[i] = SqlConditionCreator.getInstance().createRageConditon(
          personCodeStratFields[i].getText(), personCodeEndFields[i].getText()).toString();
    }
    for (int i = 0; i < groupControls.length; i++) {
      // Every group control is read, whether or not its row was shown.
      personCondition.groupClassIds[i] = groupControls[i].getDataId();
    }

    personCondition.nameKeyword = nameKeywordField.getText();
    personCondition.anotherKeyword = anotherKeywordField.getText();
    personCondition.jobTypeName = jobTypeControl.getDataName();
    personCondition.authorityId = authorityControl.getAuthorityId();
    personCondition.entryStartDate = BcTimeUtil.toYyyyMMdd(entryPeriodPanel.dateTimeField1.getCalendar());
    personCondition.entryEndDate = BcTimeUtil.toYyyyMMdd(entryPeriodPanel.dateTimeField2.getCalendar());

    // The temp selector's code is stored in text04.
    personCondition.text04 = tempSelector.getSelectedCode();

    return personCondition;
  }

  public PsniPersonCondition getConditiont() throws Exception {
    // Always fills a new condition.
    return getCondition(null);
  }

  @Override
  public Dimension getPreferredSize() {
    // Returns the shared Dimension instance that setComponent1 resized, not a copy.
    return dimension;
  }
}
