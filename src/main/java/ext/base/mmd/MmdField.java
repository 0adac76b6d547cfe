/*
 * Mutable record of one field's metadata that links a POJO member, its database column and its GUI
 * display and input settings, all kept in public fields that are read and written directly. The
 * constructor and clear() reset every field to its default, using -1 as the unset marker for
 * ordinal position, grid size, alignment and rounding mode. MmdModel.setField and addField fill in
 * ordinalPosition and tableColumnName when the field is placed in a model, and clone makes a
 * shallow copy.
 */
package ext.base.mmd;

import java.io.Serializable;
import java.util.Map;

/**
 * MMDのフィールド情報です。
 *
 **/
public class MmdField implements Serializable, Cloneable
{
    private static final long serialVersionUID = 3021236507182281135L;

    /** フィールド名（PoJoのクラスメンバーの名前）。 */
    public String fieldName;

    /** PoJoのフィールド型*/
    public String javaClassTypeName;

    /** PoJoのフィールド型*/
    public Class javaClassType;

    /**
     *　表示書式。
     * 型がjava.lang.Number系の場合は、java.lang.NumberFormat系書式。
     * 型がjava.util.Date系の場合は、java.text.SimpleDateFormat系書式。
     * それ以外は未定義。
     */
    public String formatPattern;

    /** テーブル名。 */
    public String tableName;

    /** カラム名。 */
    public String columnName;

    /** テーブル・カラム名。これはMmdModel::setField(), MmdModel::addField()メソッドで自動設定します。 */
    public String tableColumnName;

    /** DBフィールドのSQLデータ型(java.sql.Types)。 */
    public int sqlType;

    /** フィールドのbyte数。 */
    public int dataSize;

    /** 小数点位置。不明な場合は-1で表示。 */
    public int decimalPosition;

    /** 数値をあるまとまりで表示するための移動桁数。 */
    public int shift;

    /** DBフィールド順位。 */
    public int ordinalPosition;

    /** フィールドにnull値が使用可能か調べる(0:DBはnull値を100%許さない、1:DBはnull値を許す、2:不明)。 */
    public short nullable;

    /** 格子レイアウトを使用する場合の列数指定値（グリッドの列数を指定）。 */
    public int columnCount;

    /** 格子レイアウトを使用する場合の行数指定値（グリッドの行数を指定）。 */
    public int rowCount;

    /**
     * 水平方向そろえ設定値。
     * */
    public int horizonalAlignment;

    /**
     * 垂直方向そろえ設定値。
     * */
    public int verticalAlignment;

    /**
     * GUI表示用PoJoのフィールド型。<br>
     * */
    public String displayJavaClassTypeName;

    /**
     * GUI表示用PoJoのフィールド型。<br>
     * */
    public Class displayJavaClassType;

    /** フィールド表示名。 */
    public String displayName;

    /** フィールド（列）ワードコード。 */
    public String wordCode;

    /** 項目のデフォルト値。 */
    public String defaultValue;

    /** 注釈。 */
    public String note;

    /**
     *　表示書式。
     * 型がjava.lang.Number系の場合は、java.lang.NumberFormat系書式。
     * 型がjava.util.Date系の場合は、java.text.SimpleDateFormat系書式。
     * それ以外は未定義。
     */
    public String formatPatternWork;

    /** 定数値をディスプレイ名にマップするMap。 */
    public Map valueMap;

    /**
     * 端数丸めタイプ（BigDecimalの丸めモード）。<br>
     * */
    public int roundingMode;

    /** DBデータをGUIに表示するためのコンバータークラス名。ない場合はnull。 */
    public String datasourceConverterClassName;

    /** GUIデータをDBに書き戻すためのコンバータークラス名。ない場合はnull。 */
    public String renderingConverterClassName;

    /** エクスポートに使用する名前。 */
    public String nameForExport;

    /** HTML入力タイプ(textなど)。 */
    public String inputType;

    /** 読み取り専用か。 */
    public boolean readonly;

    /** 必須入力項目か。 */
    public boolean required;

    /** 入力パターン。 */
    public String inputPattern;

    /** 半角/全角の判別。 */
    public boolean isFullWidth;

    /** プレースホルダ。 */
    public String placeholder;

    /** 入力エラー時等に表示するヘルプメッセージ。 */
    public String inputDescription;

    /** アイコン名。 */
    public String iconName;

    /** 送信対象外か。 */
    public boolean submitDisabled;

    /** オートコンプリートの設定。 */
    public String autocomplete;

    /** 何文字/何バイト残りあるかの表示をするか。 */
    public boolean characterCounter;

    /** 有効無効の設定。 */
    public boolean enabled;

    /**
     * インスタンスを構築します。
     *
     **/
    public MmdField()
    {
        // Construction delegates to clear() so a new object and a reused one start from the same
        // defaults.
        clear();
    }

    /** クリヤします。 */
    public void clear()
    {
        this.fieldName = null;
        this.javaClassTypeName = null;
        this.javaClassType = null;
        this.formatPattern = null;
        this.tableName = null;
        this.columnName = null;
        // This is a derived value that MmdModel.setField recomputes from the model's tableName and
        // this columnName.
        this.tableColumnName = null;
        this.sqlType = 0;
        this.dataSize = 0;
        this.decimalPosition = -1;
        this.shift = 0;
        // -1 marks a field that has not been placed yet. MmdModel.setField stores the field at
        // index ordinalPosition - 1, so a positive value is needed before that call; addField
        // assigns one.
        this.ordinalPosition = -1;
        this.nullable = 1;
        // -1 marks the grid size and both alignments as not set.
        this.columnCount = -1;
        this.rowCount = -1;
        this.horizonalAlignment = -1;
        this.verticalAlignment = -1;
        this.displayJavaClassTypeName = null;
        this.displayJavaClassType = null;
        this.displayName = null;
        this.wordCode = null;
        this.defaultValue = null;
        this.note = null;
        this.formatPatternWork = null;
        // The map reference is dropped, not emptied, so a clone that shares the map is not
        // affected.
        this.valueMap = null;
        // -1 means no rounding mode has been chosen, since BigDecimal's rounding constants are all
        // non-negative.
        this.roundingMode = -1;
        this.datasourceConverterClassName = null;
        this.renderingConverterClassName = null;
        this.nameForExport = null;
        this.inputType = null;
        this.readonly = false;
        this.required = false;
        this.inputPattern = null;
        this.isFullWidth = false;
        this.placeholder = null;
        this.inputDescription = null;
        this.iconName = null;
        this.submitDisabled = false;
        this.autocomplete = null;
        this.characterCounter = false;
        // enabled is the only boolean that defaults to true; every other flag starts false.
        this.enabled = true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies field by field, so the clone shares valueMap and the Class
        // references with this object.
        return super.clone();
    }
}
