/*
 * Static helpers that map between Java classes and java.sql.Types codes, read and write entity
 * fields by reflection using MmdField metadata, and build MmdField and MmdModel descriptions from
 * an object's public non-final fields. The display side turns a value into text using the field's
 * settings: an Integer or Short can be shown as a date or time, a Number is shifted, rescaled,
 * rounded and formatted, text is passed through the shared HTML converter, and anything else goes
 * through BcObjectConvertor with the work pattern.
 */
package ext.base.mmd;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcHtmlConverter;
import ext.base.util.BcObjectConvertor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"unchecked","rawtypes"})
public final class MmdUtil {
	// The private constructor keeps the class from being instantiated, since every member is
	// static.
	private MmdUtil() {
		super();
	}
	// Marks a decimal position as unset: numberToSting only rescales when the position is 0 or
	// more, and setDecimalPosition overwrites only values at or below this one.
	public static final int DECIMAL_POSITION_DEFAULT = -1;
	// Used as the date part when an int or short holding only a time is turned into a Calendar in
	// intergerToDateTime and shortToTime.
	static final int dummyDate = 20000101; // ダミー日付(yyyymmdd)
	// One instance is shared by every toSting call that converts a CharSequence value.
	protected static BcHtmlConverter htmlConverter = new BcHtmlConverter();
	/**
	* javaClass型からjava.sql.Typesへの変換
	* 型が見つからない場合、JAVA_OBJECT
	*/

	public static int toJdbcType(Class clazz) {
		// A null class maps to Types.NULL instead of throwing.
		if (clazz == null) {
			return java.sql.Types.NULL;
		}

		// Matching uses exact equals, so a subclass of any listed type, such as a custom Number,
		// falls through to JAVA_OBJECT.
		if (clazz.equals(Byte.class) || clazz.equals(byte.class)) {
			return java.sql.Types.TINYINT;
		}

		else if (clazz.equals(Short.class) || clazz.equals(short.class)) {
			return java.sql.Types.SMALLINT;
		}

		else if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
			return java.sql.Types.INTEGER;
		}

		else if (clazz.equals(Long.class) || clazz.equals(long.class)) {
			return java.sql.Types.BIGINT;
		}

		else if (clazz.equals(Float.class) || clazz.equals(float.class)) {
			return java.sql.Types.FLOAT;
		}

		else if (clazz.equals(Double.class) || clazz.equals(double.class)) {
			return java.sql.Types.DOUBLE;
		}

		else if (clazz.equals(BigDecimal.class)) {
			return java.sql.Types.NUMERIC;
		}

		else if (clazz.equals(Character.class) || clazz.equals(char.class)) {
			return java.sql.Types.CHAR;
		}

		else if (clazz.equals(String.class)) {
			return java.sql.Types.VARCHAR;
		}

		else if (clazz.equals(java.util.Date.class)) {
			// java.util.Date maps to DATE and Calendar to TIMESTAMP, so a time of day held in a
			// java.util.Date is lost when the type code is used.
			return java.sql.Types.DATE;
		}

		else if (clazz.equals(java.util.Calendar.class)) {
			return java.sql.Types.TIMESTAMP;
		}

		else if (clazz.equals(java.sql.Date.class)) {
			return java.sql.Types.DATE;
		}

		else if (clazz.equals(java.sql.Time.class)) {
			return java.sql.Types.TIME;
		}

		else if (clazz.equals(java.sql.Timestamp.class)) {
			return java.sql.Types.TIMESTAMP;
		}

		else if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
			return java.sql.Types.BOOLEAN;
		}

		else if (clazz.equals(byte[].class)) {
			return java.sql.Types.BINARY;
		}

		else if (clazz.equals(java.sql.Blob.class)) {
			return java.sql.Types.BLOB;
		}

		else if (clazz.equals(java.sql.Clob.class)) {
			return java.sql.Types.CLOB;
		}

		else if (clazz.equals(java.sql.Array.class)) {
			return java.sql.Types.ARRAY;
		}

		else if (clazz.equals(java.sql.Struct.class)) {
			return java.sql.Types.STRUCT;
		}

		else if (clazz.equals(java.sql.Ref.class)) {
			return java.sql.Types.REF;
		}

		return java.sql.Types.JAVA_OBJECT;
	}

	/**
	* java.sql.Types から java
	*/

	public static Class toJavaType(int jdbcType) throws Exception {
		// This mapping does not reverse toJdbcType exactly: Float maps to FLOAT, but FLOAT comes
		// back as Double; CLOB comes back as String and BLOB as byte[].
		switch (jdbcType) {
		case java.sql.Types.ARRAY:
			return java.sql.Array.class;
		case java.sql.Types.BIT:
		case java.sql.Types.BOOLEAN:
			return Boolean.class;
		case java.sql.Types.SMALLINT:
			return Short.class;
		case java.sql.Types.TINYINT:
			return Byte.class;
		case java.sql.Types.INTEGER:
			return Integer.class;
		case java.sql.Types.BIGINT:
			return Long.class;
		case java.sql.Types.REAL:
			return Float.class;
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			return Double.class;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			return BigDecimal.class;
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CLOB:
		case java.sql.Types.NCHAR:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.LONGNVARCHAR:
			return String.class;
		case java.sql.Types.DATE:
			return java.sql.Date.class;
		case java.sql.Types.TIME:
			return java.sql.Time.class;
		case java.sql.Types.TIMESTAMP:
			return java.sql.Timestamp.class;
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.BLOB:
			return byte[].class;
		case java.sql.Types.OTHER:
		case java.sql.Types.JAVA_OBJECT:
			return Object.class;
		// NULL yields a null class, so callers must check for null before using the result.
		case java.sql.Types.NULL:
			return null;
		case java.sql.Types.REF:
			return java.sql.Ref.class;
		case java.sql.Types.STRUCT:
			return java.sql.Struct.class;
		default:
			// Any code not listed, such as a vendor-specific one, is an error and not a fallback
			// to Object.
			throw new Exception("not suport jdbcType=" + jdbcType);
		}
	}

	// These select how getValue and setValue reach a member. Both methods fix the mode to AM_both,
	// so only their case 3 branch runs.
	public static final int AM_field = 1;
	public static final int AM_method = 2;
	public static final int AM_both = 3;

	public static Object getValue(MmdField mmdField, Object entity) throws Exception {
		Object value = null;
		int accessMode = AM_both;
		switch (accessMode) {
		case 1:
			value = BcReflectUtil.getFieldValue(mmdField.fieldName, entity);
			break; // フィールド優先
		case 2:
			value = BcReflectUtil.invokeMethod(mmdField.fieldName, entity);
			break; // メソッド優先
		case 3: {
			try {
				// The field is read directly first. Only an IllegalAccessException falls back to
				// the getter whose name BcReflectUtil.toGetterMethod builds, and any other
				// exception is rethrown to the caller.
				value = BcReflectUtil.getFieldValue(mmdField.fieldName, entity);
			}
			
			catch (IllegalAccessException ex) {
				String methodName = BcReflectUtil.toGetterMethod(mmdField.fieldName);
				value = BcReflectUtil.invokeMethod(methodName, entity);
			}
			
			catch (Exception ex) {
				throw ex;
			}
			
		}
		break;
		}
		return value;
	}

	public static void setValue(MmdField mmdField, Object entity, Object value) throws Exception {
		int accessMode = AM_both;
		switch (accessMode) {
		case 1:
			BcReflectUtil.setFieldValue(mmdField.fieldName, entity, value);
			break; // フィールド優先
		case 2:
			invokeSetterMethod(BcReflectUtil.toGetterMethod(mmdField.fieldName), mmdField.javaClassType, entity, value);
			break; // メソッド優先
		case 3: {
			try {
				// The field is written directly. An IllegalAccessException is logged and rethrown,
				// so the caller learns that the entity kept its old value.
				BcReflectUtil.setFieldValue(mmdField.fieldName, entity, value);
			}
			
			catch (IllegalAccessException ex) {
				BcLogUtil.error(ex);
				throw ex;
			}
			
			catch (Exception ex) {
				throw ex;
			}
			
		}
		break;
		}
	}

	// JavaBeansメソッド（setter）を実行
	public static void invokeSetterMethod(String methodName, Class parameterType, Object entity, Object value)
			throws Exception {
		Class clazz = entity.getClass();
		Class[] parameterTypes = {parameterType};
		// getDeclaredMethod searches only the entity's own class and needs an exact parameter type
		// match, so an inherited setter, or a setter declared with a primitive when parameterType
		// is the wrapper, raises NoSuchMethodException.
		Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
		// method 実行
		Object[] parameters = {value};
		method.invoke(entity, parameters);
		return;
	}

	/**
	* テーブル列名文字列を生成。
	* 例：TABLE1.FIELD1 → 小文字で返す
	*/

	public static String createTableColumnName(CharSequence tableName, CharSequence columnName) {
		// For ("TABLE1", "FIELD1") the result is "table1.field1". With only a column it is
		// "field1", with only a table it is "table1" with no dot, and with both empty it is "".
		StringBuilder sb = new StringBuilder();
		if (!BcStringUtil.isEmpty(tableName)) {
			sb.append(tableName);
		}

		if (!BcStringUtil.isEmpty(columnName)) {
			if (!BcStringUtil.isEmpty(tableName)) {
				sb.append('.');
			}

			sb.append(columnName);
		}

		return sb.toString().toLowerCase();
	}
	/* 関連（MmdField持っています） */
	// 数値型は右よせ(4)、論理型は中央そろえ(0)、他は左よせ(2)
	// とりあえず、とりたてて考慮はなし。もう少し向上すべき
	public static int getHorizonalAlignment(Class javaClassType) {
		if (javaClassType == null) {
			return 2;
		}

		// The checks use wrapper classes, so primitive types such as int.class or boolean.class
		// are not assignable and fall through to 2.
		if (Number.class.isAssignableFrom(javaClassType)) {
			return 4;
		}

		if (Boolean.class.isAssignableFrom(javaClassType)) {
			return 0;
		}

		return 2;
	}

	// フィールド情報からセルを揃え方を求める
	public static int getHorizonalAlignment(MmdField mmdField) {
		// フィールド指定があれば、その設定値を使う
		if (mmdField.horizonalAlignment >= 0) {
			// The order of precedence is an explicit alignment of 0 or more, then the display
			// class, then the field's own Java class.
			return mmdField.horizonalAlignment;
		}

		// 表示のclass型を使う
		if (mmdField.displayJavaClassType != null) {
			return getHorizonalAlignment(mmdField.displayJavaClassType);
		}

		// フィールドのjavaClassTypeを使う
		return getHorizonalAlignment(mmdField.javaClassType);
	}

	public static String getProvisionalHeaderValue(MmdField mmdField) {
		// Returns the first non-empty name in this order, or "" when all are empty, so a header
		// cell is never null.
		if (!BcStringUtil.isEmpty(mmdField.displayName)) {
			return mmdField.displayName;
		}

		if (!BcStringUtil.isEmpty(mmdField.fieldName)) {
			return mmdField.fieldName;
		}

		if (!BcStringUtil.isEmpty(mmdField.columnName)) {
			return mmdField.columnName;
		}

		if (!BcStringUtil.isEmpty(mmdField.tableColumnName)) {
			return mmdField.tableColumnName;
		}

		if (!BcStringUtil.isEmpty(mmdField.wordCode)) {
			return mmdField.wordCode;
		}

		return "";
	}

	public static List<String> toColumnNameList(MmdModel mmdModel) throws Exception {
		List<String> columnNameList = new ArrayList<String>();
		// One entry per field in model order, including null names, so list indexes line up with
		// getField indexes.
		for (int i = 0; i < mmdModel.getFieldCount(); i++) {
			MmdField mmdField = mmdModel.getField(i);
			columnNameList.add(mmdField.columnName);
		}

		return columnNameList;
	}

	public static List<String> toTableColumnNameList(MmdModel mmdModel) throws Exception {
		List<String> tableColumnNameList = new ArrayList<String>();
		for (int i = 0; i < mmdModel.getFieldCount(); i++) {
			MmdField mmdField = mmdModel.getField(i);
			tableColumnNameList.add(mmdField.tableColumnName);
		}

		return tableColumnNameList;
	}

	// Object値を文字列化する
	// Object値の型が数値の場合はさらに「小数位置」「フォーマット」を処理内にておこなったものを戻す。
	public static String toSting(Object value, MmdField mmdField) throws Exception {
		// With no field metadata the value is only stringified, and no date, shift or format
		// handling is applied.
		if (mmdField == null) {
			return BcStringUtil.toString(value);
		}
		if (value == null) {
			return null;
		}

		Class valueClass = value.getClass();
		String resValue = null;
		// 特殊な展開
		if (mmdField.displayJavaClassType != null) {
			// Interger形式をTime/Dateとして表示する。
			if (Integer.class.isAssignableFrom(valueClass)) {
				// The cast unboxes the Integer, which is safe because the type was checked just
				// above.
				resValue = intergerToDateTime((int)value, mmdField);
			}

			// Shotr形式をTime形式として表示する。
			else if (Short.class.isAssignableFrom(valueClass)) {
				resValue = shortToTime((short)value, mmdField);
			}
		}
		if (resValue != null) {
			return resValue;
		}

		// 数値
		if (Number.class.isAssignableFrom(valueClass)) {
			Number number = (Number)value;
			resValue = numberToSting(number, mmdField);
		}

		// その他
		else if (CharSequence.class.isAssignableFrom(valueClass)) {
			// Character data is routed through the HTML converter's plain-text conversion and not
			// through toString alone.
			resValue = htmlConverter.toPlain(value.toString(), false).toString();
		}

		else {
			if (mmdField != null) {
				// Non-numeric, non-text values such as dates are converted with the field's work
				// pattern and the default locale.
				resValue = (String)BcObjectConvertor.objectConvert(value, String.class, mmdField.formatPatternWork,
						Locale.getDefault());
			}

			else {
				resValue = value.toString();
			}
			;
		}

		return resValue;
	}

	// 数値型を、フィールドフォーマット情報をもとに変換する。
	public static String numberToSting(Number number, MmdField mmdField) throws Exception {
		BigDecimal bigDec = null;
		// Other Number types go through their decimal string, so a Double such as 0.1 keeps the
		// value "0.1" and does not pick up binary expansion digits.
		if (BigDecimal.class.isAssignableFrom(number.getClass())) {
			bigDec = (BigDecimal)number;
		}

		else {
			bigDec = new BigDecimal(number.toString());
		}
		;

		// シフト処理
		if (mmdField.shift > 0) {
			bigDec = bigDec.movePointLeft(mmdField.shift);
		}

		else if (mmdField.shift < 0) {
			bigDec = bigDec.movePointRight(-mmdField.shift);
		}

		// 小数位置セット
		if (mmdField.decimalPosition >= 0) {
			RoundingMode roundingMode = RoundingMode.HALF_UP;
			if (mmdField.roundingMode >= 0) {
				// The int is read as the legacy BigDecimal.ROUND_* code that
				// RoundingMode.valueOf(int) accepts. A value outside that range throws
				// IllegalArgumentException, and a negative value keeps HALF_UP.
				roundingMode = RoundingMode.valueOf(mmdField.roundingMode);
			}

			// Continuing the example, 123.45 at position 1 with HALF_UP becomes 123.5, and with
			// the pattern "#,##0.0" it prints "123.5".
			bigDec = bigDec.setScale(mmdField.decimalPosition, roundingMode);
		}

		String resValue = null;
		// フォーマットを設定しない場合
		if (BcStringUtil.isEmpty(mmdField.formatPattern)) {
			resValue = bigDec.toString();
		}

		// フォーマットを設定する場合
		else {
			Format format = new DecimalFormat(mmdField.formatPattern);
			// A non-zero scale is formatted as a double, so very long fractions can lose
			// precision. A zero scale uses longValue, which silently wraps values beyond the long
			// range.
			if (bigDec.scale() != 0) {
				resValue = format.format(bigDec.doubleValue());
			}

			else {
				resValue = format.format(bigDec.longValue());
			}
			;
		}

		return resValue;
	}

	public static String intergerToDateTime(int value, MmdField mmdField) throws Exception {
		String resValue = null;

		// 時刻変換の場合
		if (Time.class.isAssignableFrom(mmdField.displayJavaClassType)) {
			Calendar calendar = BcTimeUtil.toCalendar(dummyDate, value);
			resValue = BcTimeUtil.toString(calendar, mmdField.formatPatternWork);
		}

		// 日付変換の場合
		else if (Date.class.isAssignableFrom(mmdField.displayJavaClassType)) {
			// 99999999 の場合
			if (value == 99999999) {
				if (BcStringUtil.equals(mmdField.formatPatternWork, "yyyy/MM/dd")) {
					resValue = "9999/99/99";
				}

				else {
					resValue = Integer.toString(value);
				}
			}

			// それ以外
			else {
				Calendar calendar = BcTimeUtil.toCalendar(value);
				resValue = BcTimeUtil.toString(calendar, mmdField.formatPatternWork);
			}
		}

		// Stays null when the display class is neither Time nor Date, which tells toSting to use
		// numeric formatting.
		return resValue;
	}

	public static String shortToTime(short value, MmdField mmdField) throws Exception {
		String resValue = null;
		// 時刻変換の場合
		if (Time.class.isAssignableFrom(mmdField.displayJavaClassType)) {
			Calendar calendar = BcTimeUtil.toCalendar(dummyDate, value);
			resValue = BcTimeUtil.toString(calendar, mmdField.formatPatternWork);
		}

		return resValue;
	}

	public static void setDecimalPosition(MmdField mmdField, int decimalPosition) throws Exception {
		// Only an unset position of -1 or less is replaced. For example, a field already at 2
		// keeps 2 when this is called with 0.
		if (mmdField.decimalPosition <= MmdUtil.DECIMAL_POSITION_DEFAULT) {
			mmdField.decimalPosition = decimalPosition; // デフォルト値は -1
		}
	}

	// フィールドからMmdField生成
	public static MmdField createMmdField(java.lang.reflect.Field field) throws Exception {
		MmdField mmdField = new MmdField();
		// Only name, type and JDBC code are filled in. The column name, table column name and
		// display settings stay at the MmdField defaults.
		mmdField.fieldName = field.getName();
		mmdField.javaClassType = field.getType();
		mmdField.javaClassTypeName = mmdField.javaClassType.getName();
		mmdField.sqlType = toJdbcType(field.getType());
		mmdField.note = null;
		return mmdField;
	}

	// カラム名からMmdField生成
	public static MmdField createMmdField(String tableColumnName, Class displayClass, String formatPattern, int shift,
			int decimalPosition, int columnCount, Map valueMap, int horizonalAlignment) throws Exception {
		MmdField mmdField = new MmdField();
		// tableColumnName must not be null, because toLowerCase is called on it directly. It is
		// lower-cased to match the names createTableColumnName builds.
		mmdField.tableColumnName = tableColumnName.toLowerCase();
		mmdField.displayJavaClassType = displayClass;
		mmdField.shift = shift;
		setDecimalPosition(mmdField, decimalPosition);
		mmdField.formatPattern = formatPattern;
		// The pattern is stored twice. formatPattern drives numberToSting, while formatPatternWork
		// is what the date, time and object conversions read.
		mmdField.formatPatternWork = formatPattern;
		mmdField.columnCount = columnCount;
		mmdField.valueMap = valueMap;
		// A negative alignment leaves the MmdField default, so getHorizonalAlignment(MmdField)
		// then derives it from the display or Java class.
		if (horizonalAlignment >= 0) {
			mmdField.horizonalAlignment = horizonalAlignment;
		}

		return mmdField;
	}

	// クラスの宣言フィールドのうち、public で final 以外のものだけを抽出
	public static List<Field> createFieldList(Class clazz) throws Exception {
		// getDeclaredFields excludes inherited fields. The filter below checks only public and
		// final, so public static non-final fields are also kept.
		Field[] fields = clazz.getDeclaredFields();
		List<Field> fieldList = new ArrayList<Field>();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			BcLogUtil.debug("field.getName()=" + field.getName());
			if (!Modifier.isPublic(field.getModifiers())) {
				continue;
			}

			else if (Modifier.isFinal(field.getModifiers())) {
				continue;
			}

			else {
			}
			;
			fieldList.add(field);
		}

		return fieldList;
	}

	// エンティティの public かつ final 以外のフィールドから MmdModel を生成
	public static MmdModel createMmdModel(Object entity) throws Exception {
		Class entityClass = entity.getClass();
		MmdModel mmdModel = new MmdModel();
		mmdModel.javaClassName = entityClass.getName();
		// Field order follows getDeclaredFields, which the JDK does not guarantee to be in
		// declaration order.
		List<java.lang.reflect.Field> fieldList = createFieldList(entityClass);
		for (int i = 0; i < fieldList.size(); i++) {
			java.lang.reflect.Field field = fieldList.get(i);
			MmdField mmdField = createMmdField(field);
			mmdModel.addField(mmdField);
		}

		return mmdModel;
	}

	// 複製したモデルのカラム名・キー名をすべて小文字にする。
	public static MmdModel toLower(MmdModel mmdModel) throws Exception {
		// The lower-casing below is applied to the objects reached through the clone's field list
		// and indexMap.
		MmdModel lowerModel = (MmdModel)mmdModel.clone();
		// フィールド
		for (int i = 0; i < lowerModel.getFieldCount(); i++) {
			MmdField mmdField = lowerModel.getField(i);
			mmdField.columnName = BcStringUtil.toLowerCase(mmdField.columnName);
			mmdField.tableColumnName = BcStringUtil.toLowerCase(mmdField.tableColumnName);
		}

		// インデックス
		for (Iterator iterator = lowerModel.indexMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry mapEntry = (Map.Entry)iterator.next();
			// Every indexMap value must be an MmdKey, otherwise the cast throws
			// ClassCastException. Only the key's name is changed, and the map's own keys are left
			// as they were.
			MmdKey mmdKey = (MmdKey)mapEntry.getValue();
			mmdKey.name = BcStringUtil.toLowerCase(mmdKey.name);
		}

		return lowerModel;
	}

	// MmdIndexElement のカラム名を抽出。
	public static List<String> toColumnNameList(Collection<MmdIndexElement> indexElementCollection) throws Exception {
		List<String> columnNameList = new ArrayList<String>();
		// Names are collected in the collection's iteration order, and null column names are kept.
		for (MmdIndexElement indexElement : indexElementCollection) {
			columnNameList.add(indexElement.columnName);
		}

		return columnNameList;
	}

	/* 関連（MmdField持っています）ここまで */
	// 列情報の文字列を生成する。
	public static StringBuilder createInfo(MmdField mmdField) throws Exception {
		StringBuilder sb = new StringBuilder();
		// A null field yields a message and not an exception, so the result can go straight into a
		// log.
		if (mmdField == null) {
			sb.append("mmdField is null.");
			return sb;
		}

		sb.append("columnName=" + mmdField.columnName);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("tableColumnName=" + mmdField.tableColumnName);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("jdbcType=" + mmdField.sqlType);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("dataSize=" + mmdField.dataSize);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("decimalPosition=" + mmdField.decimalPosition);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("ordinalPosition=" + mmdField.ordinalPosition);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("javaClassTypeName=" + mmdField.javaClassTypeName);
		sb.append(BcStringUtil.lineSeparator);
		// The label says displayCharCount but the value printed is columnCount. The lines are
		// joined by BcStringUtil.lineSeparator, with none after the last entry.
		sb.append("displayCharCount=" + mmdField.columnCount);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("horizonalAlignment=" + mmdField.horizonalAlignment);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("verticalAlignment=" + mmdField.verticalAlignment);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("formatPattern=" + mmdField.formatPattern);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("displayName=" + mmdField.displayName);
		return sb;
	}
}
