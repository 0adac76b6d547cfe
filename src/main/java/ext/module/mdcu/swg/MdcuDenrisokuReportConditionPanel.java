/*
 * Collects the conditions for one report in a modal dialog and sends them, with the chosen person
 * IDs, as a remote createDocument request. The conditions are a fiscal-year range, a dose
 * calculation mode and a period offset. showAsDialog must run first, because it stores title and
 * personIdList and assigns window, which close() disposes. setComponent restores the mode and
 * offset from the "mdcu_property" integer properties under keys 1210 and 1220, and executeRequest
 * writes the chosen values back under the same keys so the next dialog starts from them. OK checks
 * the years and then hands off to executeRequest.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.stub.DcmnGeneralStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuDenrisokuCondition;
import ext.module.mdcu.rmo.MdcuDenrisokuReportRMO;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * 電離放射線個人票 作成条件設定パネル
 *
 * ダイアログ表示用のコンポーネント
 */
public class MdcuDenrisokuReportConditionPanel extends SwgDecoratePanel  {

	private static final long serialVersionUID = 5812312757795216905L;

	/**
	 * Start and end of the year range; both are made editable, so the selection can be typed text,
	 * which is why okButtonAction test-parses it.
	 */
	SwgComboBox fiscalYear1Combo = new SwgComboBox();
	SwgComboBox fiscalYear2Combo = new SwgComboBox();
	SwgComboBox doseClacModeCombo = new SwgComboBox();

	/**
	 * The text is restored from key 1220 and parsed in executeRequest with 0 as the fallback.
	 */
	SwgNumberField periodOffsetField = new SwgNumberField(-1,0, true, null);

	//ダイアログ用
	String title;
	/**
	 * Set only by showAsDialog and sent as the last data item of the request.
	 */
	List<Integer> personIdList;
	/**
	 * Null until showAsDialog assigns the dialog; close() dereferences it.
	 */
	Window window;

	public MdcuDenrisokuReportConditionPanel() throws Exception {
		setBorderSize(0,40,8,8);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setLine();

		// setComponent reads properties through a stub and may throw, which makes the constructor
		// throw.
		setComponent();

	}

	/**
	 * パネルに条件項目を配置
	 */
	protected void setComponent() throws Exception {

		SwgFormLayout formLayout = new SwgFormLayout();
		centerPanel.setLayout( formLayout );

		//>>>>>年度条件
		for(int i=0; i< (EntpBusinessContext.getInstance().currentFiscalYear-EntpBusinessContext.getInstance().startFiscalYear+1) ;i++) {
			fiscalYear1Combo.addItem(""+(EntpBusinessContext.getInstance().startFiscalYear+i));
			fiscalYear2Combo.addItem(""+(EntpBusinessContext.getInstance().startFiscalYear+i));
		}
		// Both ends default to the current fiscal year, so the initial range covers a single year.
		fiscalYear1Combo.setSelectedItem(""+EntpBusinessContext.getInstance().currentFiscalYear);
		fiscalYear1Combo.setEditable(true);
			//年度２の初期セット
		fiscalYear2Combo.setSelectedItem(""+EntpBusinessContext.getInstance().currentFiscalYear);
		fiscalYear2Combo.setEditable(true);
		SwgComponentUnit controlUnit = new SwgComponentUnit(
				new SwgLabel("期間（年度）",SwingConstants.RIGHT)
				,fiscalYear1Combo, new JLabel("～"), fiscalYear2Combo );
		formLayout.componentUnitList.add(controlUnit);
		//<<<<<

		//>>>>>線量集計モード（始まり、終わりの年度に対する集計モード）
		doseClacModeCombo.addItem( MdcuWords.getInstance().総合判定日の前月末 );
		doseClacModeCombo.addItem( MdcuWords.getInstance().総合判定日の該当する期 );
		//初期値セット（最後に入力した値をセットする）
		String propValue;
		ZScfIntProperties intProps = ScfPropertyStub.getInstance().getProperties("mdcu_property");
		propValue = intProps.get(1210);
		// A missing or non-numeric saved value becomes -1 and falls to the default case.
		int denrisokuReportDoseCalcMode = BcNumberUtil.parseInt( propValue, -1);
		switch (denrisokuReportDoseCalcMode) {
		// Saved code 21 selects the second item and anything else selects the first, mirroring the
		// index-to-code mapping in executeRequest.
		case 21:
			doseClacModeCombo.setSelectedIndex(1);
			break;
		default:
			doseClacModeCombo.setSelectedIndex(0);
		}
		controlUnit = new SwgComponentUnit(
				new SwgLabel( MdcuWords.getInstance().線量集計モード ,SwingConstants.RIGHT)
				,doseClacModeCombo  );
		formLayout.componentUnitList.add(controlUnit);
		//<<<<<

		//>>>>>線量集計期間シフト
		propValue = intProps.get( 1220, "");
		periodOffsetField.setText(propValue);
		periodOffsetField.setPreferredSize( SwgUtil.getTextFieldSize(getFont(), 4) );

		controlUnit = new SwgComponentUnit(
				new SwgLabel( MdcuWords.getInstance().線量集計期間シフト ,SwingConstants.RIGHT)
				,periodOffsetField);
		formLayout.componentUnitList.add(controlUnit);
		//<<<<<



	}

	/**
	 *		ＯＫボタン
	 *
	 * @throws Exception
	 */
	@Override
	protected void okButtonAction() throws Exception {

		ArrayList msgList = new ArrayList();
		try {
			// The results are discarded; these calls only detect whether either year fails to
			// parse.
			BcNumberUtil.parseInteger((String)fiscalYear1Combo.getSelectedItem());
			BcNumberUtil.parseInteger((String)fiscalYear2Combo.getSelectedItem());
		} catch(Exception ex) {
			msgList.add("期間が数値として識別できません。");
		}
		if (msgList.size()>0) {
			JOptionPane.showMessageDialog(
					this,
					SwgUtil.createMessageComponent(null,msgList),
					BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		// A failure is logged and shown, and if it happens before executeRequest closes the
		// window, the dialog stays open for correction.
		try {
			executeRequest();
			this.close();
		} catch(Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(
					this,
					ex.getMessage(),
					BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}

	}

	/*
	 *	実行
	 */
	protected void executeRequest() throws Exception  {

		// Data items are added in this order: the condition, the replace properties, then
		// personIdList.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(MdcuDenrisokuReportRMO.class.getName());
		rmiReq.setMethodName("createDocument");

			//>>>>>条件
		MdcuDenrisokuCondition denrisokuCondition = new MdcuDenrisokuCondition();
		denrisokuCondition.fiscalYear1 = BcNumberUtil.parseInteger( (String)fiscalYear1Combo.getSelectedItem() );
		denrisokuCondition.fiscalYear2 = BcNumberUtil.parseInteger( (String)fiscalYear2Combo.getSelectedItem() );
		// Index 1 maps to 21 and every other index to 11, the codes setComponent reads back from
		// key 1210.
		switch (doseClacModeCombo.getSelectedIndex()) {
		case 1:
			denrisokuCondition.doseClacMode = 21;
			break;
		default:
			denrisokuCondition.doseClacMode = 11;
		}
		denrisokuCondition.periodOffset = BcNumberUtil.parseInt(periodOffsetField.getText(), 0);

			//セットした値はプロパティに保存
		ZScfIntProperties intProps = ScfPropertyStub.getInstance().getProperties("mdcu_property");
		// The values are saved before the request is sent, so they persist even if document
		// creation fails.
		intProps.put( 1210, denrisokuCondition.doseClacMode );
		intProps.put( 1220 , denrisokuCondition.periodOffset );
		ScfPropertyStub.getInstance().putProperties("mdcu_property", intProps);
		rmiReq.addData(denrisokuCondition);
		//<<<<<

			//>>>>>置換用物件定義
		rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
			//<<<<<

		rmiReq.addData(personIdList);

		// The window is disposed before creation starts, though this panel is still passed to
		// createDocument.
		this.close();

			//作成処理
		DcmnGeneralStub.getInstance().createDocument( rmiReq,MdcuWords.getInstance().電離放射線健康診断個人票 ,this );

	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();

		this.close();
	}

	// =====
	// ウィンドウを閉じる
	// =====
	@Override
	public void close() {

		window.dispose();
	}


	// =====
	// 条件設定ダイアログとして表示する
	// =====
	public void showAsDialog( String title,List<Integer> personIdList, Component ownerCompo ) throws Exception {

		this.title = title;
		this.personIdList = personIdList;

		// ダイアログ用意する
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this,"Center");

		dialog.setModal(true);
		dialog.setResizable(false);

		// Title-bar closing is not handled by Swing; instead it goes to actionPerformed1 as an
		// event whose source is cancelButton.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				actionPerformed1(
					new ActionEvent(
						cancelButton
						,ActionEvent.ACTION_PERFORMED

						, null
					)
				);
			}
		});
		dialog.setTitle(title+"作成の条件設定");
		// personIdList must be non-null here because its size goes into the description.
		String msg = "選択された "+personIdList.size()+" 名の個人について"
				+"「"+title+"」を作成します。条件を設定して下さい。";
		this.setDescription(msg, -1);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;
		SwgUtil.setCenter(this.window , 620, 340);
		// On a modal dialog setVisible blocks, so showAsDialog returns only after the dialog is
		// closed.
		window.setVisible(true);

	}

}
