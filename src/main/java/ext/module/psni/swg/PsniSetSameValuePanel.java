/*
 * Sets the same attribute values on a batch of persons at once, shown as a modal dialog.
 * showAsDialog calls init with the person id list, wraps the panel in a dialog and blocks until it
 * is closed. Each attribute row pairs a check box with a control that holds the value.
 * executeRequest copies every flag and value into one PsniPersonSameValuCondition and sends it as
 * a remote setPersonAttribute request, together with the person list and the all-persons flag. The
 * dialog closes only after the request returns; errors are logged and shown, and the dialog is
 * left open.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.general.BsnGeneralWords;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.swg.GrpmGroupControl;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonSameValuCondition;
import ext.module.psni.rmo.PsniPersonAttributeRMO;
import ext.scf.client.ScfClientContainer;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**		複数値データの一括設定
 */
public class PsniSetSameValuePanel extends SwgDecoratePanel {
	private static final long serialVersionUID = -6740871228120846311L;

	// ----------------------------------------------------------------------------
	//		定義
	// ----------------------------------------------------------------------------
	List<Integer> personIdList;

	// ----------------------------------------------------------------------------
	//	全ての個人対象
	JCheckBox allPersonCheckBox = new JCheckBox();
	//	個人権限
	JCheckBox authorityCheckBox = new JCheckBox();
	PsniAuthorityControl authorityControl = new PsniAuthorityControl();
	//	グループ
	JCheckBox[] groupCheckBoxs;
	/**
	 * Parallel to groupCheckBoxs and to GrpmConstants.groupClassIdArray: index i in each refers to
	 * the same group class.
	 */
	GrpmGroupControl[] groupControls;
	//	職種（英訳?）
	JCheckBox jobTypeCheckBox = new JCheckBox();
	SwgTextField occupationTypeField = new SwgTextField();
	//	識別年月日１
	JCheckBox signDate1CheckBox = new JCheckBox();
	SwgDateField signDate1Field = new SwgDateField();
	SwgDateField signDate2Field = new SwgDateField();
	//	パスワード周り
	JCheckBox passwordsCheckBox = new JCheckBox();
	JCheckBox doseConfirmCheckBox = new JCheckBox();
	JCheckBox doseConfirmEnabledCheckBox = new JCheckBox();

	/**
	 * The dialog built by showAsDialog; close disposes it, so close relies on showAsDialog having
	 * run first.
	 */
	private Window window;

	// ----------------------------------------------------------------------------
	//		初期化
	// ----------------------------------------------------------------------------
	public PsniSetSameValuePanel() throws Exception {
		// Creates one check box and one group control per group class id, so the number of group
		// rows follows the length of groupClassIdArray.
		groupCheckBoxs = new JCheckBox[GrpmConstants.groupClassIdArray.length];
		groupControls = new GrpmGroupControl[GrpmConstants.groupClassIdArray.length];
		for( int i=0;i < GrpmConstants.groupClassIdArray.length;i++){
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			groupCheckBoxs[i] = new JCheckBox();
			groupControls[i] = new GrpmGroupControl(groupClassId,11);
		}
		setBorderSize(80,40,8,8);
	}
	/**	初期化
	 */
	public void init( List pPersonIdList ) throws Exception {
		// Kept by reference and passed unchanged into the request in executeRequest, together with
		// the all-persons flag.
		this.personIdList = pPersonIdList;
 		setLine( );
		super.setOkButton( BcWords.getInstance().completion );
		super.setCancelButton( BcWords.getInstance().cancel );
		super.setDescription("選択された全ての個人について指定された属性を設定します。",-1);
		setComponent( );
	}

	/**		サイズなどを設定します。
	 */
	protected void setComponent(){
		int rowHeight = SwgUtil.getTextFieldHeight( this.getFont(),null );
		// Rows that hold the authority and group controls use the browse-button height; the other
		// rows use the text field height.
		int rowHeight2 = SwgUtil.getBrowsButtonHeight( this.getFont(),null );
		int rowGap = SwgUtil.getRowGap(  this.getFont() );
		int colGap = SwgUtil.getColGap(  this.getFont() );

		int x1 = 0;
		int c1w = 160;
		int x2 = x1 + c1w + colGap;
		int c2w = 160;
		// Value controls sit 32 pixels right of the check box column, so each check box is
		// directly followed by the value it enables.
		int x3 = x2 + 32;

		//	全ての個人を対象
		int ly = rowHeight;
		SwgUtil.setLocation( this.centerPanel
			, new JLabel("全ての個人を対象",SwingConstants.RIGHT)
			, x1,ly,c1w,rowHeight);
		SwgUtil.setLocation( this.centerPanel
			, allPersonCheckBox
			, x2,ly,-1,rowHeight);

		// 	個人権限
		ly += rowHeight + rowGap;
		SwgUtil.setLocation( this.centerPanel
			, new JLabel( BcWords.getInstance().authority, SwingConstants.RIGHT )
			, x1,ly,c1w,rowHeight2);
		SwgUtil.setLocation( this.centerPanel
			, authorityCheckBox
			, x2,ly,-1,rowHeight);
		SwgUtil.setLocation( this.centerPanel
			, authorityControl
			, x3,ly,360,rowHeight2);

		//	グループ
		ly += rowHeight2 + rowGap;
		// Each group class adds one row and advances ly by rowHeight2 plus rowGap; with two group
		// classes the occupation row starts two such steps lower.
		for( int i =0;i<GrpmConstants.groupClassIdArray.length;i++){
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			SwgUtil.setLocation( this.centerPanel
				, new JLabel( GrpmWords.getInstance().getGroupClassName(groupClassId), SwingConstants.RIGHT )
				, x1,ly,c1w,rowHeight2);
			SwgUtil.setLocation( this.centerPanel
				, groupCheckBoxs[i]
				, x2,ly,-1,rowHeight);
			SwgUtil.setLocation( this.centerPanel
				, groupControls[i]
				, x3,ly,360,rowHeight2);

			ly += rowHeight2 + rowGap;
		}

		// 	職種（英訳?）
		SwgUtil.setLocation( this.centerPanel
			, new JLabel( BsnGeneralWords.getInstance().occupation, SwingConstants.RIGHT )
			, x1,ly,c1w,rowHeight);
		SwgUtil.setLocation( this.centerPanel
				, jobTypeCheckBox
				, x2,ly,-1,rowHeight);
		SwgUtil.setLocation( this.centerPanel
			, occupationTypeField
			, x3,ly,c2w,rowHeight);
		ly += rowHeight + rowGap ;


	}
	// ----------------------------------------------------------------------------
	//									抽象メソッド
	// ----------------------------------------------------------------------------
	/** OKボタンのアクション
	 */
	protected void okButtonAction( ) throws Exception {
		ArrayList msgList = new ArrayList( );

		//	日付系のチェック
		if ( signDate1CheckBox.isSelected() )
			BcDataCheckUtil.checkDate( signDate1Field.getText(), true, PsniWords.getInstance().識別年月日１, msgList );

		// If there is any validation message the panel stays open and no request is sent.
		if ( msgList.size( ) > 0 ) {
			JOptionPane.showMessageDialog( this,SwgUtil.createMessageComponent(null,msgList), BcWords.getInstance().warning
				, javax.swing.JOptionPane.WARNING_MESSAGE );
			return;
		}

		//	リクエストの実行
		try {
			// close runs only when executeRequest returns normally; a failed request leaves the
			// dialog open with its inputs.
			executeRequest();
			//	ウィンドウを閉じる
			this.close();
		} catch ( Exception ex ) {
			BcLogUtil.error( ex );
			JOptionPane.showMessageDialog( this, ex.getMessage(), BcWords.getInstance().exception
				, javax.swing.JOptionPane.ERROR_MESSAGE );
		}
	}
	/**		リクエスト実行
	 */
	protected void executeRequest( ) throws Exception {
		RmiRequest rmiReq = new RmiRequest( );
		rmiReq.setClassName( PsniPersonAttributeRMO.class.getName() );
		rmiReq.setMethodName( "setPersonAttribute" );

		PsniPersonSameValuCondition sameValuCondition = new PsniPersonSameValuCondition();

		sameValuCondition.personIdList =  	this.personIdList;
		// Each is-checked flag marks which attribute to apply; the value beside it is copied even
		// when its box is unticked.
		sameValuCondition.isAllPerson = allPersonCheckBox.isSelected();
		sameValuCondition.isAuthorityChecked = authorityCheckBox.isSelected();
		sameValuCondition.authorityId = authorityControl.getAuthorityId();

		// Fills the condition's group arrays by the same index as the controls, one entry per
		// group class id.
		for( int i = 0; i< GrpmConstants.groupClassIdArray.length;i++){
			sameValuCondition.isGroupCheckes[i] = groupCheckBoxs[i].isSelected();
			sameValuCondition.groupIds[i] = groupControls[i].getDataId();
		}
		sameValuCondition.isJobTypeChecked  =jobTypeCheckBox.isSelected();
		sameValuCondition.JobTypeName =occupationTypeField.getText();

		sameValuCondition.isSignDate1Checked =signDate1CheckBox.isSelected();
		sameValuCondition.signDate1 =signDate1Field.getCalendar();

		sameValuCondition.passwordsChecked =passwordsCheckBox.isSelected();

		sameValuCondition.isDoseCofirmChecked =doseConfirmCheckBox.isSelected();
		sameValuCondition.doseConfirmEnabled =doseConfirmEnabledCheckBox.isSelected();

		//	データの設定
		rmiReq.addData( sameValuCondition );

		//	リクエストの実行
		try {
			// The condition object is the only data item, and the call's return value is not read.
			ScfClientContainer.getInstance().getAgent().invoke( rmiReq );
		} catch ( Exception ex ) {
			throw ex;
		}
	}

	/**		キャンセルボタンのアクション
	 */
	public void cancelButtonAction() throws Exception {
		// Cancel sends nothing; it only closes the panel and its window.
		this.close();
	}

	/**		ウィンドウを閉じる．
	 */
	public void close( ) throws Exception {
		super.close( );
		// Disposing the modal dialog ends the blocking setVisible call in showAsDialog.
		window.dispose();
	}

	// ----------------------------------------------------------------------------
	//										Window化
	// ----------------------------------------------------------------------------
	public void showAsDialog( Component ownerCompo,List pPersonIdList )throws Exception{

		//	初期化 -- ウィンドウの初期化
		this.init( pPersonIdList );
		JDialog dialog = SwgUtil.createDialog( ownerCompo );
		dialog.getContentPane( ).add( this, "Center" );
		dialog.setModal( true );
		dialog.setResizable( false );
		// The close box does nothing by itself; the listener below routes it through
		// cancelButtonAction so the panel's close and the window's dispose both run.
		dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
		// ウィンドウ閉じる時のリスナ登録
		dialog.addWindowListener( new WindowAdapter( ) {
			public void windowClosing( WindowEvent ev ) {
				try {
					cancelButtonAction( );
				} catch ( Exception ex ) {
					BcLogUtil.error( ex );
				}
			}
		});
		dialog.setTitle( "個人情報属性の設定" );
		dialog.setIconImage( AwtImageHelper.getWindowIconImage() );

		// Assigned before setVisible because the dialog is modal. setVisible blocks, and close,
		// called meanwhile from the buttons or the listener, needs window in order to dispose it.
		window = dialog;
		SwgUtil.setCenter(window, 640, 420 );
		window.setVisible( true );

	}
}
