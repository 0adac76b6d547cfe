/*
 * Builds the column model shared by the reading tables: seventeen read-only columns added in a
 * fixed order, which the table model's column ids rely on. Each column pairs a BcTableColumn,
 * numbered by the count already in the model, with an MmdField that gives its Java type, its
 * columnCount and its centred header text.
 */
package ext.module.rdmd.ud716.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.module.rdmd.ud5120.common.Ud5120Words;
import ext.module.rdmd.ud716.common.Ud716Words;

import java.sql.Timestamp;

/**UD716-FXパッケージで共通して使う関数のクラス
 */
public class Ud716FxUtil {

	/**コンストラクタ
	 * @throws Exception
	 */
	public Ud716FxUtil() throws Exception {
	}

	/**線量読取テーブル列要素を作成して返す
	 * @return
	 * @throws Exception
	 */
	public static BcTableColumnModel createReadingColumnModel() throws Exception {
		BcTableColumnModel tableColumnumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;
		// Each column's id is taken from getColumnCount before the column is added, so ids run 0,
		// 1, 2 and on in insertion order. Inserting or moving a column shifts every later id, and
		// the switch in the reading table model must be changed to match.
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().読取ID);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Timestamp.class;
		mmdField.columnCount = 20;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().読取日時);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().読取連番);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().リーダ番号);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().スロット番号);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 6;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().線量計種別);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnumnModel.addColumn(tableColumn);
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().線量計番号);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
        tableColumnumnModel.addColumn(tableColumn);
		// Each pass adds a value column and a unit column for one element, giving ids 7 to 14 with
		// values on the odd ids; for example, i = 2 puts ELM3 at 11 and its unit at 12.
		for(int i = 0; i < 4; ++i){
			String elm = "ELM" + (i+1);
			tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = Integer.class;
			mmdField.columnCount = 8;
			mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(elm);
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
	        tableColumnumnModel.addColumn(tableColumn);
			tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
			mmdField = new MmdField();
			mmdField.javaClassType = String.class;
			mmdField.columnCount = 8;
			// The unit header is built from elm and 単位 through the two-argument form of
			// connectBrTagCenter.
			mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(elm, "単位");
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
	        tableColumnumnModel.addColumn(tableColumn);
		}
		// The two columns after the loop take ids 15 and 16, matching cases 15 and 16 in the
		// reading table model.
		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().感度補正係数);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
        tableColumnumnModel.addColumn(tableColumn);

		tableColumn  = new BcTableColumn(tableColumnumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().グローフラグ);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
        tableColumnumnModel.addColumn(tableColumn);
        // A new model is built on every call, so separate tables never share column objects.
        return tableColumnumnModel;
	}
}
