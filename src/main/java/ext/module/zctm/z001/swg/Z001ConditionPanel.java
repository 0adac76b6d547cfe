/*
 * Shows a modal dialog that collects report conditions and sends one report request to the server.
 * A caller passes a mode from 1 to 8 to showAsDialog, which sets the title, lays out the controls
 * for that mode and blocks until the dialog is disposed. On OK, every control is copied into a
 * Z001Condition, which is attached to an RmiRequest aimed at the RMO class chosen by mode, invoked
 * through the client agent and kept in rmiReq for showAsDialog to return. actionPerformed2 keeps
 * the input-start day list in step with its year and month, and enables the additional-input
 * controls only while their checkbox is ticked.
 */
package ext.module.zctm.z001.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.zctm.z001.common.Z001Words;
import ext.module.zctm.z001.model.Z001Condition;
import ext.module.zctm.z001.rmo.Z001Report01RMO;
import ext.module.zctm.z001.rmo.Z001Report02RMO;
import ext.module.zctm.z001.rmo.Z001Report03RMO;
import ext.module.zctm.z001.rmo.Z001Report04RMO;
import ext.module.zctm.z001.rmo.Z001Report05RMO;
import ext.module.zctm.z001.rmo.Z001Report06RMO;
import ext.module.zctm.z001.rmo.Z001Report07RMO;
import ext.module.zctm.z001.rmo.Z001Report08RMO;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import nlc.module.apcm.common.ApcmCommonWords;

/**
 * Every control is created once, when the fields are set up. The setComponent methods only decide
 * which controls get placed, so a control that is never placed keeps its default value and is
 * still read into the condition.
 */
public class Z001ConditionPanel extends SwgDecoratePanel
{
    private static final long serialVersionUID = 4086826049588566901L;

    /**
     * The top row, used by every layout: the year and month (1 to 12) that the report covers.
     */
    SwgPanel conditionPanel1 = new SwgPanel();
    SwgComboBox yearCombo = new SwgComboBox();
    SwgComboBox monthCombo = new SwgComboBox();

    SwgPanel conditionPanel2 = new SwgPanel();
    /**
     * The sort options. checkBox12 and checkBox13 are placed only by setComponent1, and checkBox14
     * only by setComponent2.
     */
    SwgCheckBox checkBox11 = new SwgCheckBox(Z001Words.getInstance().出力リスト順);
    SwgCheckBox checkBox12 = new SwgCheckBox(Z001Words.getInstance().月間線量順);
    SwgCheckBox checkBox13 = new SwgCheckBox(Z001Words.getInstance().年間線量順);
    SwgCheckBox checkBox14 = new SwgCheckBox(Z001Words.getInstance()._5年間線量順);
    SwgPanel conditionPanel3 = new SwgPanel();
    SwgCheckBox checkBox21 = new SwgCheckBox(Z001Words.getInstance().本部管理分);
    SwgCheckBox checkBox22 = new SwgCheckBox(Z001Words.getInstance().各事業所分);

    SwgPanel conditionPanel4 = new SwgPanel();
    /**
     * Ticking this checkbox enables conditionPanel5 and everything inside it.
     */
    SwgCheckBox checkBox31 = new SwgCheckBox(Z001Words.getInstance().追加分出力);
    SwgPanel conditionPanel5 = new SwgPanel();
    /**
     * These controls hold the input-start date (year, month, day) and, in monthCombo42, the month
     * that the additions are counted under.
     */
    SwgComboBox yearCombo41 = new SwgComboBox();
    SwgComboBox monthCombo41 = new SwgComboBox();
    SwgComboBox dateCombo41 = new SwgComboBox();
    SwgComboBox monthCombo42 = new SwgComboBox();

    /**
     * Set by showAsDialog. close disposes it, so close can only be used after showAsDialog has
     * run.
     */
    Window window;

    /**
     * Stored by showAsDialog and read again by okButtonAction to choose the RMO class. Values
     * outside 1 to 8 match no case in either switch.
     */
    int    mode;    //本画面の使用方法（帳票の種類）
    String title;    //本画面のタイトル
    /**
     * Assigned only in okButtonAction. If the first dialog is cancelled, showAsDialog returns
     * null.
     */
    RmiRequest rmiReq; //検索条件

    public Z001ConditionPanel() throws Exception {
        setBorderSize(10, 40, 8, 8);

        setLine();
        setOkButton(BcWords.getInstance().execute);
        setCancelButton(BcWords.getInstance().cancel);
        // 選択用のコンボボックスの年の作成
        int gap=EntpBusinessContext.getInstance().currentFiscalYear-EntpBusinessContext.getInstance().startFiscalYear+2;
        // gap counts the years from the start fiscal year through one year past the current one.
        // With start S and current S+3, gap is 5, so both year combos list S to S+4 with the
        // current year selected.
        for (int i=0; i<gap; i++) {
            yearCombo.addItem(Integer.toString(EntpBusinessContext.getInstance().startFiscalYear+i));
            yearCombo41.addItem(Integer.toString(EntpBusinessContext.getInstance().startFiscalYear+i));
        }
        yearCombo.setSelectedItem(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
        yearCombo41.setSelectedItem(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
        // 選択用のコンボボックスの月の作成
        for (int i=0; i<12; i++) {
            // The items are the strings "1" to "12". Readers subtract 1 to get the zero-based
            // month that Calendar.MONTH uses.
            monthCombo.addItem(Integer.toString(i+1));
            monthCombo41.addItem(Integer.toString(i+1));
            monthCombo42.addItem(Integer.toString(i+1));
        }
	// This call reads the selected year and month of the combos filled above, so it must come
	// after those loops. It also runs before the listeners are added.
	setDateCombo31Item();
        conditionPanel2.setBorderTitle("ソート区分");
        conditionPanel3.setBorderTitle(ApcmCommonWords.getInstance().事業所);
        // actionPerformed2 handles events from these three controls and tests the event source
        // against exactly these three.
        yearCombo41.addActionListener(this.actionListener);
        monthCombo41.addActionListener(this.actionListener);
        checkBox31.addActionListener(this.actionListener);
    }

    /**
     * Layout for mode 1. It places the year and month row, a sort box with output-list, monthly
     * and yearly order, and an office box with the head-office and per-office checkboxes.
     */
    protected void setComponent1() {
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int btnRowHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        int c1x = 4;
        int c1w = 120;
        int c2x = c1x + c1w + colGap;
        int ly = 10;
        SwgUtil.setLocation(centerPanel, conditionPanel1, 20, 10, 200, 40);
	int colX=20;
        SwgUtil.setLocation(conditionPanel1, yearCombo, colX, ly, 60, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("年"), colX+65, ly, 20, rowHeight);
        // colX+=90 is evaluated as the argument, so colX becomes 110 and the month combo starts
        // there. The following label then sits at 110+55=165, clear of the year combo (20 to 80)
        // and its label (85 to 105).
        SwgUtil.setLocation(conditionPanel1, monthCombo, colX+=90, ly, 50, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("月分"), colX+55, ly, 80, rowHeight);

        SwgUtil.setLocation(centerPanel, conditionPanel2, 20, 80, 140, 100);
        ly=20;
        // ly restarts at 20 inside each bordered panel, which leaves room for the border title.
        // Each following checkbox sits rowHeight+rowGap lower.
        SwgUtil.setLocation(conditionPanel2, checkBox11, c1x, ly, c1w, rowHeight);
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(conditionPanel2, checkBox12, c1x, ly, c1w, rowHeight);
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(conditionPanel2, checkBox13, c1x, ly, c1w, rowHeight);

        SwgUtil.setLocation(centerPanel, conditionPanel3, 200, 80, 140, 100);
        ly=20;
        SwgUtil.setLocation(conditionPanel3, checkBox21, c1x, ly, c1w, rowHeight);
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(conditionPanel3, checkBox22, c1x, ly, c1w, rowHeight);


    }
    /**
     * Layout for mode 2. It matches setComponent1, except that the sort box holds output-list
     * order and five-year order, and the month label is 60 wide instead of 80.
     */
    protected void setComponent2() {
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int btnRowHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        int c1x = 4;
        int c1w = 120;
        int c2x = c1x + c1w + colGap;
        int ly = 10;
        SwgUtil.setLocation(centerPanel, conditionPanel1, 20, 10, 200, 40);
	int colX=20;
        SwgUtil.setLocation(conditionPanel1, yearCombo, colX, ly, 60, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("年"), colX+65, ly, 20, rowHeight);
        SwgUtil.setLocation(conditionPanel1, monthCombo, colX+=90, ly, 50, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("月分"), colX+55, ly, 60, rowHeight);

        SwgUtil.setLocation(centerPanel, conditionPanel2, 20, 80, 140, 100);
         ly=20;
        SwgUtil.setLocation(conditionPanel2, checkBox11, c1x, ly, c1w, rowHeight);
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(conditionPanel2, checkBox14, c1x, ly, c1w, rowHeight);

        SwgUtil.setLocation(centerPanel, conditionPanel3, 200, 80, 140, 100);
        ly=20;
        SwgUtil.setLocation(conditionPanel3, checkBox21, c1x, ly, c1w, rowHeight);
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(conditionPanel3, checkBox22, c1x, ly, c1w, rowHeight);


    }

    /**
     * Layout for modes 3, 6 and 7: only the year and month row. Every checkbox therefore stays
     * unselected, and all condition flags are sent as false.
     */
    protected void setComponent4() {
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int btnRowHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        int c1x = 4;
        int c1w = 120;
        int c2x = c1x + c1w + colGap;
        int ly = 10;
        SwgUtil.setLocation(centerPanel, conditionPanel1, 20, 10, 200, 40);
	int colX=20;
        SwgUtil.setLocation(conditionPanel1, yearCombo, colX, ly, 60, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("年"), colX+65, ly, 20, rowHeight);
        SwgUtil.setLocation(conditionPanel1, monthCombo, colX+=90, ly, 50, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("月分"), colX+55, ly, 60, rowHeight);
    }
    /**
     * Layout for modes 4 and 5. It places the year and month row, the additional-output checkbox,
     * and conditionPanel5 with the input-start date and the month for the additions.
     */
    protected void setComponent5() {
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int btnRowHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
        int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());

        int c1x = 4;
        int c1w = 120;
        int c2x = c1x + c1w + colGap;
        int ly = 10;
        SwgUtil.setLocation(centerPanel, conditionPanel1, 20, 10, 200, 40);
	int colX=20;
        SwgUtil.setLocation(conditionPanel1, yearCombo, colX, ly, 60, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("年"), colX+65, ly, 20, rowHeight);
        SwgUtil.setLocation(conditionPanel1, monthCombo, colX+=90, ly, 50, rowHeight);
        SwgUtil.setLocation(conditionPanel1, new JLabel("月分"), colX+55, ly, 60, rowHeight);

        SwgUtil.setLocation(centerPanel, conditionPanel4, 20, 80, 200, 40);
        // ly is still 10 at this point, the same offset the combos use inside conditionPanel1.
        SwgUtil.setLocation(conditionPanel4, checkBox31, 20, ly, 120, rowHeight);

        SwgUtil.setLocation(centerPanel, conditionPanel5, 20, 120, 300, 120);
        ly=10;
        SwgUtil.setLocation(conditionPanel5, yearCombo41, 20, ly, 60, rowHeight);
        SwgUtil.setLocation(conditionPanel5, new JLabel("年"), 85, ly, 20, rowHeight);
        SwgUtil.setLocation(conditionPanel5, monthCombo41, 110, ly, 50, rowHeight);
        SwgUtil.setLocation(conditionPanel5, new JLabel("月"), 165, ly, 20, rowHeight);
        SwgUtil.setLocation(conditionPanel5, dateCombo41, 185, ly, 50, rowHeight);
        SwgUtil.setLocation(conditionPanel5, new JLabel("日 以降入力"), 240, ly, 160, rowHeight);
        // The second row of conditionPanel5 sits 40 below the first (at 50) and holds
        // monthCombo42.
        ly += 40;
        SwgUtil.setLocation(conditionPanel5, monthCombo42, 20, ly, 50, rowHeight);
        SwgUtil.setLocation(conditionPanel5, new JLabel("月追加分として"), 65, ly, 160, rowHeight);
	// conditionPanel5 starts disabled because checkBox31 starts unselected. actionPerformed2 then
	// flips the enabled state each time the checkbox changes.
	SwgUtil.setEnabledWithSubClass(conditionPanel5, false);
    }

    /**
     * Runs the inherited handling first. A change of year or month then rebuilds the day list,
     * because the number of valid days depends on both. A change of the checkbox enables or
     * disables every control inside conditionPanel5.
     */
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);

        if (ev.getSource() == yearCombo41) {
            setDateCombo31Item();
        } else  if (ev.getSource() == monthCombo41) {
            setDateCombo31Item();
       } else if (ev.getSource() == checkBox31) {
            if (checkBox31.isSelected()) {
		SwgUtil.setEnabledWithSubClass(conditionPanel5, true);
            } else {
            SwgUtil.setEnabledWithSubClass(conditionPanel5, false);
            }
        }
    }

    /**
     * Rebuilds dateCombo41 with the days 1 to N, where N is Calendar.getActualMaximum for the
     * selected year and month. For example, February gives 29 items in a leap year and 28
     * otherwise. The items are Integers, so okButtonAction reads the day back through toString.
     */
    private void setDateCombo31Item() {
        Calendar cal = BcTimeUtil.createCalendar();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, BcNumberUtil.parseInt(yearCombo41.getSelectedItem().toString(), -1));
 	// The month items are 1-based strings, so 1 is subtracted to get the zero-based Calendar.MONTH
 	// value; "2" becomes 1.
 	cal.set(Calendar.MONTH, BcNumberUtil.parseInt(monthCombo41.getSelectedItemAsString().toString(), -1) - 1);

	int dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

	dateCombo41.removeAllItems();
 	for(int i=1;i<=dayOfMonth;i++){
           dateCombo41.addItem(i);
 	}
    }

    /**
     * Builds the request in two steps. First, mode chooses the RMO class, and every case uses the
     * method name report01. Then every control is copied into one Z001Condition, whether or not it
     * was placed.
     */
    @Override
    protected void okButtonAction() throws Exception {
        ArrayList msgList = new ArrayList();
        if (msgList.size() > 0) {
            JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
            return;
        }
        rmiReq=new RmiRequest();
        switch (mode){
        case 1:
            rmiReq.setClassName(Z001Report01RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        case 2:
            rmiReq.setClassName(Z001Report02RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        case 3:
            rmiReq.setClassName(Z001Report03RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        case 4:
            rmiReq.setClassName(Z001Report04RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        case 5:
            rmiReq.setClassName(Z001Report05RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        case 6:
            rmiReq.setClassName(Z001Report06RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        case 7:
            rmiReq.setClassName(Z001Report07RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        case 8:
            rmiReq.setClassName(Z001Report08RMO.class.getName());
            rmiReq.setMethodName("report01");
        break;
        default:
        break;
    	}
        Z001Condition condition = new Z001Condition();
        condition.year = BcNumberUtil.parseInt(yearCombo.getSelectedItem().toString(), -1);
        // Months become zero-based ids: selecting "4" gives monthId 3. The same rule applies to
        // inputStartMonthId and addMonthId, while the years and the day are stored as selected.
        condition.monthId = BcNumberUtil.parseInt(monthCombo.getSelectedItem().toString(), -1)-1;
        condition.flag_出力リスト順=checkBox11.isSelected();
        condition.flag_月間線量順=checkBox12.isSelected();
        condition.flag_年間線量順=checkBox13.isSelected();
        condition.flag_5年間線量順=checkBox14.isSelected();
        condition.flag_本部分=checkBox21.isSelected();
        condition.flag_３事業所分=checkBox22.isSelected();
        condition.flag_追加=checkBox31.isSelected();
        condition.inputStartYear = BcNumberUtil.parseInt(yearCombo41.getSelectedItemAsString().toString(), -1);
        condition.inputStartMonthId = BcNumberUtil.parseInt(monthCombo41.getSelectedItem().toString(), -1)-1;
        condition.inputStartDate = BcNumberUtil.parseInt(dateCombo41.getSelectedItem().toString(), -1);
        condition.addMonthId = BcNumberUtil.parseInt(monthCombo42.getSelectedItem().toString(), -1)-1;
        // The condition is the only data attached to the request.
        rmiReq.addData(condition);

        // If invoke throws, close and the completion message are skipped and the dialog stays
        // open, with rmiReq already assigned.
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        close();
        String msg="処理が完了しました。";
        JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Closes without touching rmiReq, so showAsDialog returns whatever an earlier OK stored, or
     * null. Closing the window by its frame also ends up here.
     */
    @Override
    protected void cancelButtonAction() throws Exception {
        super.cancelButtonAction();
        close();
    }

    /**
     * Disposing the modal dialog ends the blocking setVisible call in showAsDialog, which then
     * returns rmiReq.
     */
    @Override
    public void close() {
        window.dispose();
    }

    /**
     * mode is stored before the layout runs and before setVisible, because okButtonAction reads it
     * while the dialog is showing. The dialog is modal, so setVisible blocks until close disposes
     * it, and only then is rmiReq returned.
     */
    public RmiRequest showAsDialog(int mode, Component ownerCompo) throws Exception {
	this.mode=mode;
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        // The window's default close is disabled. Instead, the listener below passes a synthetic
        // action event from cancelButton to actionPerformed1, so the frame's close button takes
        // the cancel path.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        window = dialog;
        // Modes 1 and 2 each have their own layout, modes 3, 6 and 7 share setComponent4, and
        // modes 4 and 5 share setComponent5. Mode 8 sets only the title and the size. The 300
        // height goes with the layouts that have more rows.
        switch (mode){
            case 1:
                dialog.setTitle(Z001Words.getInstance().月線量);
                setComponent1();
            SwgUtil.setCenter(window, 400, 300);
                 break;
            case 2:
                dialog.setTitle(Z001Words.getInstance().年度線量);
                setComponent2();
                SwgUtil.setCenter(window, 400, 300);
                break;
            case 3:
                dialog.setTitle(Z001Words.getInstance().個人台帳);
                    setComponent4();
                SwgUtil.setCenter(window, 400, 200);
                break;
            case 4:
                dialog.setTitle(Z001Words.getInstance().内ばく);
                setComponent5();
                SwgUtil.setCenter(window, 400, 300);
                break;
            case 5:
                dialog.setTitle(Z001Words.getInstance().教育);
                setComponent5();
                SwgUtil.setCenter(window, 400, 300);
                break;
            case 6:
                dialog.setTitle(Z001Words.getInstance().入退域実施状況集計);
                setComponent4();
                SwgUtil.setCenter(window, 400, 200);
                break;
            case 7:
                dialog.setTitle(Z001Words.getInstance().電離健診受診期限一覧);
                setComponent4();
                SwgUtil.setCenter(window, 400, 200);
                break;
            case 8:
                dialog.setTitle(Z001Words.getInstance().教育_WBC管理表_関西電力);
                SwgUtil.setCenter(window, 400, 200);
                break;
        default:
                break;
	}
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());
        dialog.setVisible(true);
        return rmiReq;
    }
}
