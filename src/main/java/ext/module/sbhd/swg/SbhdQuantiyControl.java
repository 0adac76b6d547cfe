/*
 * Edits one quantity in two linked units, plus a weighing row in which the out weight minus the
 * return weight gives the result. setData loads a header and an edit row and keeps the header,
 * whose first edit row supplies the pair of quantities that SbhdConstants uses to convert between
 * the two units. getData writes the fields back. An edit to either quantity or to the weights is
 * turned into the other quantity through setUo2, which raises isEvent so its own writes are
 * ignored, and every update locks one shared monitor. setMode chooses between unit combo boxes and
 * read-only unit text fields and rebuilds the layout.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.thread.BcMonitor;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComboBox2;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * 数量コントロールクラスです。<br>
 */
public class SbhdQuantiyControl extends SwgPanel{
	
	private static final long serialVersionUID = -8624113314912781182L;
	
	SwgNumberField quantityUoField = new SwgNumberField(-1, 2, false, "0");
	SwgComboBox2 quantityUoUnitCombo = new SwgComboBox2();
	SwgTextField quantityUoUnitField = new SwgTextField();
	SwgNumberField quantityUgField= new SwgNumberField(-1, 2, false, "0");
	SwgComboBox quantityUgUnitCombo = new SwgComboBox();
	SwgTextField quantityUgUnitField = new SwgTextField();
	SwgNumberField weight1Field = new SwgNumberField(-1, 2, true, null);
	SwgNumberField weight2Field = new SwgNumberField(-1, 2, true, null);
	SwgNumberField weight3Field = new SwgNumberField(-1, 2, true, null);
	
	private CaretListener caretListener = new CaretListener(){
		@Override
		public void caretUpdate(CaretEvent ev){
		}};
		private KeyListener keyListener = new KeyAdapter(){
			@Override
			public void keyTyped(KeyEvent ev){
				keyEvent(ev);
			}};

	private boolean isFirst;                                // 初回フラグ
	//    初回标志
	private SbhdShhd shhd;
	/**
	 * Raised while the code writes to the fields itself, so caretEvent ignores the resulting caret
	 * changes instead of converting again.
	 */
	private boolean isEvent;
	/**
	 * Lock shared by the update methods, setUo2 and setData. Java monitors are reentrant, so
	 * setUo2 can lock it again when called from an update method.
	 */
	private BcMonitor mon = new BcMonitor();
	/**
	 * Last values seen for each quantity. A new value that differs from these clears the weighing
	 * row, and setData seeds them from the loaded row.
	 */
	double preUo2;
	double preUg2;

	/**
	 * コンストラクタです。<br>
	 * 构造函数。
	 * @throws Exception
	 */
	public SbhdQuantiyControl() throws Exception{

		this.quantityUoUnitCombo.setTableModel(
				SbabGeneralStub.getInstance().getUnitTable(),
				"sbab_unit.name",
				false,
				null
				);
		this.quantityUoUnitCombo.setEditable(true);
		this.quantityUgUnitCombo.addItem("mg");
		this.quantityUgUnitCombo.addItem("g");
		this.quantityUgUnitCombo.addItem("kg");
		this.quantityUgUnitCombo.addItem("t");
		this.quantityUgUnitCombo.setEditable(false);

		quantityUoField.addCaretListener(caretListener);  
		quantityUoField.addKeyListener(keyListener);      
		quantityUgField.addCaretListener(caretListener);  
		quantityUgField.addKeyListener(keyListener);      
		weight1Field.addCaretListener(caretListener);     
		weight1Field.addKeyListener(keyListener);         
		weight2Field.addCaretListener(caretListener);     
		weight2Field.addKeyListener(keyListener);         

		// Starts in non-first mode, which also performs the initial layout through setComponent.
		setMode(false);
	}

	/**
	 * 本クラスで行うキャレットイベントです。<br>
	 * 在本类中执行的脱字符事件。
	 * @param ev ：キャレットイベント
	 */
	protected void caretEvent(CaretEvent ev) throws Exception{
		// Skips events caused by setUo2 or setData writing to the fields, which would otherwise
		// start another round of conversion.
		if(isEvent){ return ;}

		if(ev.getSource() == quantityUoField){
			updateQuantityUo(ev.getSource());
		}else if(ev.getSource() == quantityUgField){
			updateQuantityUg(ev.getSource());
		}else if(ev.getSource() == weight1Field){
			updateWeight(ev.getSource());
		}else if(ev.getSource() == weight2Field){
			updateWeight(ev.getSource());
		}

	}

	/**
	 * 本クラスで行うキーイベントです。<br>
	 * 在本类中执行的键盘事件。
	 * @param ev ：キーイベント
	 */
	protected void keyEvent(KeyEvent ev){

		switch(ev.getKeyCode()){
		}

	}

	/**
	 * 数量を０たたく
	 * 数量敲0
	 * @param sourceObj
	 * @throws Exception
	 */
	protected void updateQuantityUo(Object sourceObj) throws Exception{

		synchronized (mon) {


			double val = BcNumberUtil.parseDouble(quantityUoField.getText(), new Double(0.0));

			// The source is the first quantity field, so setUo2 leaves that text alone and
			// rewrites only the converted second quantity.
			setUo2(sourceObj, val);

			//			数量が変わったら、秤量をクリア
			//			数量变了，将称量清零
			if(preUo2 != val){
				weightNull();
			}

			preUo2 = val;
		
		}
	}

	/**
	 * 換算数量を０たたく
	 * 换算数量敲0
	 * @param sourceObj
	 * @throws Exception
	 */
	protected void updateQuantityUg(Object sourceObj) throws Exception{

		synchronized (mon) {


			double val = BcNumberUtil.parseDouble(quantityUgField.getText(), new Double(0.0));

			// Converts the typed value into the first unit using the loaded edit row's two
			// quantities, so setData must have run first to set shhd.
			double val2 = SbhdConstants.calcFromUg(shhd.getFirstShev().quantityUo, shhd.getFirstShev().quantityUg, val);

			setUo2(sourceObj, val2);

			//		数量が変わったら、秤量をクリア
			//		如果数量有变动，则秤量清零
			if(preUg2 != val){
				weightNull();
			}

			preUg2 = val;
		
		}

	}

	/**
	 * 秤量を更新
	 * 更新称量
	 * @throws Exception
	 */
	protected void updateWeight(Object sourceObj) throws Exception{

		synchronized (mon) {
			// Both weights must be present before a result is computed; otherwise the earlier
			// result is left unchanged.
			if(BcStringUtil.isEmpty(weight1Field.getText())) {
				return;
			}
			if(BcStringUtil.isEmpty(weight2Field.getText())) {
				return;
			}
			double val1 = BcNumberUtil.parseDouble(weight1Field.getText(), new Double(0.0));
			double val2 = BcNumberUtil.parseDouble(weight2Field.getText(), new Double(0.0));

			// For example, 12.50 out and 2.25 returned give 10.25, which is written with two
			// decimals.
			double val = val1 - val2;

			weight3Field.setText(BcNumberUtil.toString(val, 2));

			// The weight result is treated as a quantity in the second unit and converted into the
			// first. Because the source is a weight field, setUo2 rewrites both quantity fields.
			double val3 = SbhdConstants.calcFromUg(shhd.getFirstShev().quantityUo, shhd.getFirstShev().quantityUg, val);
			setUo2(sourceObj, val3);
		
		}

	}


	/**
	 * 秤量を初期化
	 * 初始化称量
	 */
	protected void weightNull(){

		weight1Field.setText("");
		weight2Field.setText("");
		weight3Field.setText("");

	}

	/**
	 * 換算数量、管理用数量を更新
	 * 更新换算数量、管理用数量
	 * @param sourceObj
	 * @param uo
	 * @throws Exception
	 */
	protected void setUo2(Object sourceObj, double uo)throws Exception{
		synchronized (mon) {

			// Raised before writing, so the caret changes caused by these setText calls are
			// ignored. It is cleared only at the end, so an exception from the conversion leaves
			// it raised.
			isEvent = true;
			// The field that triggered the update is not overwritten, so the text as typed stays
			// in place.
			if(sourceObj != quantityUoField){
				this.quantityUoField.setText(BcNumberUtil.toString(uo, 2));
			}
			// The second quantity is always recomputed from uo, even when the caller started from
			// the second unit. In that case the source field keeps its raw typed value.
			double ug = SbhdConstants.calcFromUo(shhd.getFirstShev().quantityUo, shhd.getFirstShev().quantityUg, uo);
			if(sourceObj != quantityUgField){
				this.quantityUgField.setText(BcNumberUtil.toString(ug, 2));
			}
			isEvent = false;
		
		}
	}

	/**
	 * 画面モードを設定します。（管理用数量エリアの活性／非活性）<br>
	 * 设置画面模式。（管理用数量区域的活性）
	 * @param isFirst 初回フラグ
	 * 初回标志
	 */
	public void setMode(boolean isFirst) throws Exception{

		this.isFirst = isFirst;

		if(isFirst){
			this.quantityUoUnitField.setEditable(true);
			this.quantityUgField.setEditable(true);
			this.quantityUgUnitField.setEditable(true);
		}else{
			this.quantityUoUnitField.setEditable(false);
			this.quantityUgField.setEditable(false);
			this.quantityUgField.setEditable(true);
			this.quantityUgUnitField.setEditable(false);
		}

		// The weight result is filled in only by updateWeight, so it stays read-only in both
		// modes.
		this.weight3Field.setEditable(false);

		// The layout depends on isFirst, so it is rebuilt every time the mode is set.
		this.setComponent();

	}

	/**
	 * データを取得します。<br>
	 * 获取数据。
	 * @param shhd 使用表ヘッダ
	 * @param shev 使用表編集部
	 * @throws Exception
	 */
	public void getData(SbhdShhd shhd, SbhdShev shev) throws Exception{

		// Units come from the combo boxes in both modes. In non-first mode the combos are not laid
		// out, but they still hold the values that setData selected.
		shhd.quantityUoUnit = (String)quantityUoUnitCombo.getSelectedItem();
		shhd.quantityUgUnit = (String)quantityUgUnitCombo.getSelectedItem();

		// The quantities are parsed without a fallback, unlike the weights below, which fall back
		// to 0.0.
		shev.quantityUo = BcNumberUtil.parseDouble(this.quantityUoField.getText());
		shev.quantityUg = BcNumberUtil.parseDouble(this.quantityUgField.getText());

		shev.weightOut = BcNumberUtil.parseDouble(this.weight1Field.getText(), new Double(0.0));
		shev.weightReturn = BcNumberUtil.parseDouble(this.weight2Field.getText(), new Double(0.0));
		shev.weightResult = BcNumberUtil.parseDouble(this.weight3Field.getText(), new Double(0.0));
	}

	/**
	 * データを設定します。<br>
	 * 设置数据。
	 * @param shhd 使用表ヘッダ
	 * @param shev 使用表編集部
	 * @throws Exception
	 */
	public void setData(SbhdShhd shhd, SbhdShev shev) throws Exception{

		synchronized (mon) {
		// メンバ変数設定
		this.shhd = shhd;

		// The writes below happen with isEvent raised, so loading neither triggers conversion nor
		// clears the weights.
		isEvent = true;
		quantityUoUnitCombo.setSelectedItem(shhd.quantityUoUnit);
		quantityUgUnitCombo.setSelectedItem(shhd.quantityUgUnit);

		quantityUgUnitField.setText(shhd.quantityUgUnit);
		quantityUgField.setText(Double.toString(shev.quantityUg));
		preUo2 = shev.quantityUo;

		quantityUoUnitField.setText(shhd.quantityUoUnit);
		quantityUoField.setText(Double.toString(shev.quantityUo));
		preUg2 = shev.quantityUg;

		// Double.toString writes text such as "0.0", so neither weight field is empty after
		// loading, and updateWeight can compute on the first weight edit.
		weight1Field.setText(Double.toString(shev.weightOut));
		weight2Field.setText(Double.toString(shev.weightReturn));
		weight3Field.setText(Double.toString(shev.weightResult));
		isEvent = false;
		}
	}

	/**
	 * コンポーネントを設定します。<br>
	 * 设置组件。
	 */
	void setComponent(){

		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int bh = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int vgap = SwgUtil.getRowGap(getFont());
		int c1x = 0;
		int ly = 0;

		// Removes the components placed earlier, so switching modes does not leave both kinds of
		// unit widget on the panel.
		this.removeAll();

		if(isFirst){

			// First-row x positions: quantity at 0, unit at 80, slash at 140, second quantity at
			// 150 and its unit at 230, with quantity fields 80 wide and unit widgets 60 wide.
			SwgUtil.setLocation(this, this.quantityUoField, c1x, ly, 80.0, h);
			SwgUtil.setLocation(this, this.quantityUoUnitCombo, c1x + 80, ly, 60.0, h);

			SwgUtil.setLocation(this, new JLabel("/", JLabel.CENTER), c1x + 140, ly, 10.0, bh);
			SwgUtil.setLocation(this, this.quantityUgField, c1x + 150, ly, 80.0, h);
			SwgUtil.setLocation(this, this.quantityUgUnitCombo, c1x + 230, ly, 60.0, h);

		}else{

			SwgUtil.setLocation(this, this.quantityUoField, c1x, ly, 80.0, h);
			SwgUtil.setLocation(this, this.quantityUoUnitField, c1x + 80, ly, 60.0, h);

			SwgUtil.setLocation(this, new JLabel("/", JLabel.CENTER), c1x + 140, ly, 10.0, bh);
			SwgUtil.setLocation(this, this.quantityUgField, c1x + 150, ly, 80.0, h);
			SwgUtil.setLocation(this, this.quantityUgUnitField, c1x + 230, ly, 60.0, h);
		}

		// The weighing row sits one field height plus the row gap lower: out weight at 0, minus
		// sign at 80, return weight at 90, equals sign at 170 and result at 180.
		ly += h + vgap;
		SwgUtil.setLocation(this, this.weight1Field, c1x, ly, 80.0, h);

		SwgUtil.setLocation(this, new JLabel("-", JLabel.CENTER), c1x + 80, ly, 10.0, bh);
		SwgUtil.setLocation(this, this.weight2Field, c1x + 90, ly, 80.0, h);

		SwgUtil.setLocation(this, new JLabel("=", JLabel.CENTER), c1x + 170, ly, 10.0, bh);
		SwgUtil.setLocation(this, this.weight3Field, c1x + 180, ly, 80.0, h);

	}

}
