/*
 * Panel with two person pickers for the people handling a piece of equipment, mapped to
 * SbhdShev.personIdList. getShev rebuilds the list from the pickers, and setShev loads the list's
 * first two entries back into them.
 */
package ext.module.sbhd.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonControl;
import ext.module.sbhd.model.SbhdShev;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SbhdShevPersonPanel extends SwgPanel {

	private static final long serialVersionUID = 3514247477016923753L;

	PsniPersonControl personControl1 = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());	// 取扱者１
	PsniPersonControl personControl2 = new PsniPersonControl(PsniGeneralSutb.getInstance().getSelectPersonDialog());	// 取扱者２

	/*
	 * 構築
	 */
	public SbhdShevPersonPanel() throws Exception {
		setComponent();
	}

	/*
	 * コンポーネント
	 */
	void setComponent() throws Exception {

		int fh = SwgUtil.getTextFieldHeight(getFont(), null);
		int bh = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int v = SwgUtil.getRowGap(getFont());
		int h = SwgUtil.getColGap(getFont());

		int ix = 0;
		// The label column width is taken from the width of a 14-character text field in the
		// panel's font.
		int ax = SwgUtil.getTextFieldSize(getFont(), 14).width;;
		int hx = ix + ax + h;
		int gy = fh;

		//
		SwgUtil.setLocation(this, new JLabel("取扱者１", SwingConstants.RIGHT), ix, gy, ax, bh);
		SwgUtil.setLocation(this, personControl1, hx, gy, 360, bh);
		gy += bh + v;

		//
		SwgUtil.setLocation(this, new JLabel("取扱者２", SwingConstants.RIGHT), ix, gy, ax, bh);
		SwgUtil.setLocation(this, personControl2, hx, gy, 360, bh);
	}

	/*
	 * (非 Javadoc) データチェック
	 */
	public void getDataCheckMessage(@SuppressWarnings("rawtypes") List msgList){
	}

	/*
	 * 取扱機器取得
	 */
	public void getShev(SbhdShev shev) throws Exception {
		// Clearing first keeps repeated calls from piling up ids. Ids of 0 or below count as no
		// selection and are skipped, so if only the second picker is set, its id becomes element 0
		// and will load into the first picker on the next setShev.
		shev.personIdList.clear();
		if(personControl1.getDataId() > 0){
			shev.personIdList.add(personControl1.getDataId());
		}
		if(personControl2.getDataId() > 0){
			shev.personIdList.add(personControl2.getDataId());
		}
	}

	/*
	 * 取扱機器セット
	 */
	@SuppressWarnings("rawtypes")
	public void setShev(SbhdShev shev) throws Exception {

		// Entries past the second are ignored, and an empty list leaves the pickers holding
		// whatever they showed before.
		if(shev.personIdList.size() > 0){
			personControl1.setDataId(shev.personIdList.get(0));
		}
		if(shev.personIdList.size() > 1){
			personControl2.setDataId(shev.personIdList.get(1));
		}
	}

}
