/*
 * Search-condition panel for handling-equipment lists. It holds receipt-date, use-by and
 * handling-date period pickers plus a storage-area picker. The constructor places nothing; init
 * chooses the rows by menu id. The gy field carries the next free y position from setComponent1 to
 * setComponent2, so setComponent2 must run after it. getCondition copies both ends of each period
 * and the selected area id into an SbhdShevCondition.
 */
package ext.module.sbhd.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.entp.swg.XXXEntpAreaControl;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SbhdShevConditionPanel extends SwgPanel {

	private static final long serialVersionUID = -9094619219500968344L;
	SwgPeriodPanel receiptperiodPanel 		= new SwgPeriodPanel(1);	// 入荷日
	SwgPeriodPanel useValidperiodPanel 		= new SwgPeriodPanel(1);	// 使用期限
	SwgPeriodPanel handlingperiodPanel 		= new SwgPeriodPanel(1);	// 取扱日
	XXXEntpAreaControl areaControl 		= new XXXEntpAreaControl();	// 保管場所

	int gy;

	public SbhdShevConditionPanel() throws Exception {
	}

	public void init(String menuId){
		// A null menuId throws NullPointerException, and an unrecognised id leaves the panel
		// empty. sbhd2010 and sbhd2040 show three rows, while sbhd2020, 2030, 2050 and 2060 add
		// the handling-date row.
		if(menuId.equals("sbhd2010")){
			setComponent1();
		}else if(menuId.equals("sbhd2040")){
			setComponent1();
		}else if(menuId.equals("sbhd2020")){
			setComponent1();
			setComponent2();
		}else if(menuId.equals("sbhd2030")){
			setComponent1();
			setComponent2();
		}else if(menuId.equals("sbhd2050")){
			setComponent1();
			setComponent2();
		}else if(menuId.equals("sbhd2060")){
			setComponent1();
			setComponent2();
		}
	}

	/*
	 * コンポーネント
	 */
	void setComponent1(){

		int fh = SwgUtil.getTextFieldHeight(getFont(), null);
		int bh = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int v = SwgUtil.getRowGap(getFont());
		int h = SwgUtil.getColGap(getFont());

		int ix = 4;
		int ax = 140;
		int hx = ix + ax + h;
		// This local shadows the gy field; the field is updated only at the end of the method.
		int gy = fh;

		//
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().入荷日, SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, receiptperiodPanel, hx, gy, -1, fh);
		gy += fh + v;

		//
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().使用期限, SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, useValidperiodPanel, hx, gy, -1, fh);
		gy += fh + v;

		//
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().保管場所, SwingConstants.RIGHT), ix, gy, ax, bh);
		SwgUtil.setLocation(this, areaControl, hx, gy, 340, bh);
		gy += bh + v;

		//
		gy += bh + v;

		this.gy = gy;
	}

	/*
	 * コンポーネント
	 */
	void setComponent2(){

		int fh = SwgUtil.getTextFieldHeight(getFont(), null);
		int v = SwgUtil.getRowGap(getFont());
		int h = SwgUtil.getColGap(getFont());

		int ix = 4;
		int ax = 140;
		int hx = ix + ax + h;
		// Continues from the position saved by setComponent1; if that method has not run, the
		// field is still 0 and this row is placed at the top.
		int gy = this.gy;

		//
		SwgUtil.setLocation(this, new JLabel(SbhdWords.getInstance().取扱日, SwingConstants.RIGHT), ix, gy, ax, fh);
		SwgUtil.setLocation(this, handlingperiodPanel, hx, gy, -1, fh);
		gy += fh + v;

		//
		this.gy = gy;
	}

	/*
	 * データチェック
	 */
	public void getDataCheckMessage(@SuppressWarnings("rawtypes") List msgList) throws Exception{

	}


	public void getCondition(SbhdShevCondition shevCondition) throws Exception {

		// Each period yields both calendars, the start and the end field.
		shevCondition.receiptTime1 		= receiptperiodPanel.dateTimeField1.getCalendar();
		shevCondition.receiptTime2 		= receiptperiodPanel.dateTimeField2.getCalendar();

		shevCondition.useValidTime1 	= useValidperiodPanel.dateTimeField1.getCalendar();
		shevCondition.useValidTime2 	= useValidperiodPanel.dateTimeField2.getCalendar();

		// The handling dates are read even on menus where setComponent2 never placed that row, so
		// they come from a picker the user cannot see.
		shevCondition.handlingTime1 	= handlingperiodPanel.dateTimeField1.getCalendar();
		shevCondition.handlingTime2 	= handlingperiodPanel.dateTimeField2.getCalendar();

		shevCondition.areaId			= areaControl.getDataId();
	}

}
