/*
 * Shows and edits three supplementary items for one person: dose history, judgement and treatment,
 * and employment date. The data arrives over RMI through getMedicalSupplement and goes back
 * through putMedicalSupplement on MdcuOverallJudgementRMO. The data-load flag ties the calls
 * together. componentShownFirst loads only while the flag is unset. loadData sets it. storeData
 * does nothing until it is set, so a panel that was never filled never sends its blank fields.
 */
package ext.module.mdcu.swg;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.model.MdcuSupplement;
import ext.module.mdcu.rmo.MdcuOverallJudgementRMO;
import ext.module.psni.swg.PsniPersonAtributePanel;
import ext.scf.client.ScfClientContainer;

import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MdcuSupplementPanel extends PsniPersonAtributePanel {

	/**
	 * 被ばく歴の有無フィールド
	 */
	SwgTextField doseHistoryField = new SwgTextField();

	/**
	 * 判定と処置フィールド
	 */
	SwgTextField judgeField = new SwgTextField();

	/**
	 * 雇入年月日フィールド
	 */
	SwgDateField employmentDateField = new SwgDateField();

	/*--------------------------------------------------------------*/
	/**
	 * コンストラクタ
	 */
	public MdcuSupplementPanel() throws Exception {
		super();

		//	アトリビュート名の設定
		setAtributeName("電離放射線健康診断個人票の補足");

		//	各コンポーネントの設定
		setComponenet();
	}

	/*--------------------------------------------------------------*/
	@Override
	public void getDataCheckMessage(List msgList) {

	}

	@Override
	public void storeData() throws Exception {
		// Also skips a person without a stored id (0 or less), because there is no record to write
		// to.
		if ((!getDataLoadFlag()) || (0 >= getPerson().personBasic.getDataId())) {
			return;
		}

		RmiRequest rmiReq;
		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("putMedicalSupplement");
		// Arguments go in this order: the person id first, then the supplement object.
		rmiReq.addData(getPerson().personBasic.getDataId()); // 個人ID

		//	個人票補足データの設定
		MdcuSupplement medicalSupplement = new MdcuSupplement();
		medicalSupplement.doseExists = doseHistoryField.getText();
		medicalSupplement.judgement = judgeField.getText();
		medicalSupplement.employmentDate = employmentDateField.getCalendar();
		rmiReq.addData(medicalSupplement); //個人票補足データ

		//	RMMIリクエストの実行		
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/*---- ComponentListner ----------------------------------------------------------------*/
	/**
	 * パネル表示時
	 */
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		//	呼び元の処理
		super.componentShownFirst(ev);

		//  データロード後など、既にパネルを表示済みの場合は処理しない
		if ((getDataLoadFlag()) || (0 >= getPerson().personBasic.getDataId())) {
			// Also returns for a person without a stored id (0 or less), which leaves the fields
			// empty and the flag unset.
			return;
		}
		this.loadData();

	}

	/*---- Others ----------------------------------------------------------------*/
	protected void loadData() throws Exception {

		//	RMMIリクエストの作成
		RmiRequest rmiReq;
		rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuOverallJudgementRMO.class.getName());
		rmiReq.setMethodName("getMedicalSupplement");
		rmiReq.addData(getPerson().personBasic.getDataId()); // 個人ID

		//	レスポンスの取得
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The response payload is cast straight to MdcuSupplement, and its three fields fill the
		// form in the same order they are stored.
		MdcuSupplement medicalSupplement = (MdcuSupplement) rmiRes.getData();

		//	個人票補足データイテムの表示
		doseHistoryField.setText(medicalSupplement.doseExists);
		judgeField.setText(medicalSupplement.judgement);
		employmentDateField.setCalendar(medicalSupplement.employmentDate);

		// Setting the flag enables storeData and stops componentShownFirst from loading again.
		setDataLoadFlag(true);

	}

	protected void setComponenet() {
		// Row height and both gaps come from the panel font, so the layout scales with font size.
		int row_h = SwgUtil.getTextFieldHeight(getFont(), null);
		int row_margin = SwgUtil.getRowGap(getFont());
		int col_margin = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 120;
		// The field column starts after the 120-wide label column plus one gap; for example, a gap
		// of 8 puts fields at x = 128.
		int c2x = c1x + c1w + col_margin;

		// Starting one row height down leaves an empty row above the first item.
		int ly = row_h; //	縦記置の初期化

		//	被ばく歴の有無
		SwgUtil.setLocation(centerPanel, new JLabel("被ばく歴の有無", SwingConstants.RIGHT), c1x, ly, c1w, row_h);
		SwgUtil.setLocation(centerPanel, doseHistoryField, c2x, ly, 400.0, row_h);
		// Each row advances by the row height plus the row gap; for example, a height of 20 and a
		// gap of 4 gives rows at 20, 44 and 68.
		ly += row_h + row_margin;

		//	判定と処置
		SwgUtil.setLocation(centerPanel, new JLabel("判定と処置", SwingConstants.RIGHT), c1x, ly, c1w, row_h);
		SwgUtil.setLocation(centerPanel, judgeField, c2x, ly, 400.0, row_h);
		ly += row_h + row_margin;

		//	雇入れ年月日
		SwgUtil.setLocation(centerPanel, new JLabel("雇入年月日", SwingConstants.RIGHT), c1x, ly, c1w, row_h);
		// The date field is given 78 wide instead of the 400 used by the text fields.
		SwgUtil.setLocation(centerPanel, employmentDateField, c2x, ly, 78.0, row_h);
	}
}
