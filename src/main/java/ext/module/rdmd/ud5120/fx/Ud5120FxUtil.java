/*
 * Builds the column model for a reading table: fifteen read-only columns in a fixed order. Each
 * column pairs a BcTableColumn with an MmdField that carries the Java value type, a columnCount
 * value and a header label. The labels come from the Ud5120Words and Ud716Words singletons and
 * pass through EtcHtmlUtil.connectBrTagCenter. The class keeps no state, so the static method can
 * be called any number of times and returns a new model on each call.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.module.rdmd.ud5120.common.Ud5120Words;
import ext.module.rdmd.ud716.common.Ud716Words;

import java.sql.Timestamp;

public class Ud5120FxUtil {
	public Ud5120FxUtil() throws Exception {
	}

	/**
	 * 	読取用のカラムモデルを作成する。
	 */
	public static BcTableColumnModel createReadingColumnModel() throws Exception {
		// Every block below follows the same steps: create the column with the next free index,
		// describe it with a new MmdField, turn off editing, then add the column to the model.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// The index is the model's column count before the add, so columns are numbered in block
		// order. This first column gets 0, the date-time column gets 1 and the final A_B column
		// gets 14. Moving or inserting a block shifts the index of every column after it.
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().読取ID);
		tableColumn.setMmdField(mmdField);
		// isEditable is set to false on every column, so the whole table only displays values.
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// The Timestamp column has the largest columnCount in the model, 20, against 4 to 8 for
		// every other column.
		mmdField.javaClassType = Timestamp.class;
		mmdField.columnCount = 20;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().読取日時);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().読取連番);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().リーダ番号);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// The dosimeter-number column holds a String, unlike the Integer ID, sequence and
		// reader-number columns before it.
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().線量計番号);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().線量);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// Each unit column comes straight after its value column: the dose value is an Integer and
		// its unit is a String with columnCount 4. The BG dose pair that follows repeats the same
		// pattern.
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 4;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().線量単位);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().BG線量);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 4;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud5120Words.getInstance().BG線量単位);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// This column and the four after it are typed Number instead of Integer, so any Number
		// subclass, fractional values included, fits.
		mmdField.javaClassType = Number.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().素子別換算係数);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Number.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().出力補正係数);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Number.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().ホトマル高圧V);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Number.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().ヒータ温度C);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Number.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().感度補正係数);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// A_B is the last column and is typed String.
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 8;
		mmdField.displayName = EtcHtmlUtil.connectBrTagCenter(Ud716Words.getInstance().A_B);
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		// All fifteen columns are in place, with indices 0 to 14.
		return tableColumnModel;
	}
}
