/*
 * Builds column descriptions (MmdField) for query results and registers per-column display
 * settings. The createTableColumnList overloads derive table-column names and take the registry
 * map and word manager from a session factory. They then call createMmdFieldList, which fills each
 * field from ResultSetMetaData, overlays any settings registered under the lowercased table-column
 * name, and resolves a display name through the word manager. The addColumnNameAndModel overloads
 * fill in defaults and end in addMmd, which writes into that same map and word manager of the main
 * session factory. Registrations must therefore happen before the queries that should pick them
 * up.
 */
package ext.scf3.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.regex.BcRegexUtil;
import ext.base.table.BcTableColumn;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.sql.SqlUtil;
import ext.libx.etc.util.EtcHtmlUtil;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * メタデータ用ユーティリティクラス。<BR>
 * メタデータ用ユーティリティクラスです。<BR>
 *
 */
public final class ScfMmdServerUtil{
	
	private ScfMmdServerUtil(){
	}
	/**
	 * Fills name, type and size data from JDBC metadata at a 1-based column index. The decimal
	 * position is taken from the scale only when the mapped Java class is not floating point, and
	 * alignment is derived from the class only when the field's value is not already positive.
	 */
	public static void setMmdField(ResultSetMetaData rsmd,int columnIndex,MmdField mmdField)throws Exception{
		mmdField.tableName=rsmd.getTableName(columnIndex);
		mmdField.columnName=rsmd.getColumnName(columnIndex);
		mmdField.tableColumnName=MmdUtil.createTableColumnName(mmdField.tableName,mmdField.columnName);
		mmdField.sqlType=rsmd.getColumnType(columnIndex);
		mmdField.dataSize=rsmd.getPrecision(columnIndex);
		mmdField.javaClassType=MmdUtil.toJavaType(mmdField.sqlType);
		mmdField.javaClassTypeName=mmdField.javaClassType.getName();
		if (!BcNumberUtil.isFloatingaPointClass(mmdField.javaClassType)){
			MmdUtil.setDecimalPosition(mmdField,rsmd.getScale(columnIndex));
		}
		if (mmdField.horizonalAlignment<=0)mmdField.horizonalAlignment=MmdUtil.getHorizonalAlignment(mmdField.javaClassType);
	}

	/**
	 * Picks the display name in three steps and stops at the first non-empty one: the word for
	 * wordCode, then the word for tableColumnName, then a provisional header from MmdUtil. It
	 * first resets formatPatternWork to formatPattern, so callers that set both to the same value
	 * keep them equal.
	 */
	public static void setMmdDisplayName(MmdField mmdField,DtsWordManager wordManager,Locale locale)throws Exception{
		mmdField.formatPatternWork=mmdField.formatPattern;
		if (!BcStringUtil.isEmpty(mmdField.wordCode))mmdField.displayName=getWord(wordManager,mmdField.wordCode,locale);
		if (!BcStringUtil.isEmpty(mmdField.displayName))return ;
		if (!BcStringUtil.isEmpty(mmdField.tableColumnName))mmdField.displayName=getWord(wordManager,mmdField.tableColumnName,locale);
		if (!BcStringUtil.isEmpty(mmdField.displayName))return ;
		mmdField.displayName=MmdUtil.getProvisionalHeaderValue(mmdField);
	}
	/**
	 * Looks up the whole code in the locale's language first. When nothing is found, it splits the
	 * code on dots, looks up each part, keeps the raw part where no word exists, and joins the
	 * parts through EtcHtmlUtil.connectBrTagCenter. For a two-part code where only the first part
	 * has a word, the list passed on is that word followed by the raw second part. An empty code
	 * returns null.
	 */
	public static String getWord(DtsWordManager wordManager,String wordCode,Locale locale)throws Exception{
		if (BcStringUtil.isEmpty(wordCode))return null;
		String wordValue=wordManager.getWord(wordCode,locale.getLanguage());
		if (!BcStringUtil.isEmpty(wordValue))return wordValue;
		List<String> wordList=new ArrayList<String>();
		// The dot is escaped with BcRegexUtil before splitting, so the split happens only on a
		// literal dot.
		String elemnts[]=BcStringUtil.split(wordCode,BcRegexUtil.escapEncode(BcStringUtil.DOT_STR).toString());
		for (int i=0;i<elemnts.length;i++){
			String elemnt=elemnts[i];
			wordValue=wordManager.getWord(elemnt,locale.getLanguage());
			if (BcStringUtil.isEmpty(wordValue)){
				wordList.add(elemnt);
			}else{
				wordList.add(wordValue);
			}
		}
		return EtcHtmlUtil.connectBrTagCenter(wordList);
	}
    
	/**
	 * MmdFieldのListを取得します。
	 * @param rsmd ResultSetMetaData
	 * @param columnNameList ColumnNameList
	 * @param mmdFieldMap MmdFieldMap
	 * @param wordManager WordManager
	 * @param locale Locale
	 * @return MmdField List
	 * @throws Exception 例外
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<MmdField> createMmdFieldList(ResultSetMetaData rsmd,List<String> columnNameList,Map<String,MmdField> mmdFieldMap,DtsWordManager wordManager,Locale locale)throws Exception{
		//あtable.*?でたずねられるときがある
		//あtable.colum だと、後ろから
		String asteriskTable=null;
		// A single requested name ending in ".*" marks a table wildcard: " Emp.* " is trimmed,
		// loses its last two characters and becomes "emp". The value serves only to switch off the
		// positional name override below, because one wildcard name cannot be matched to several
		// result columns.
		if (columnNameList!=null&&columnNameList.size()==1){
			String tmpStr=columnNameList.get(0);
			tmpStr=tmpStr.trim();
			if (tmpStr.endsWith(".*")){
				asteriskTable=tmpStr.substring(0,tmpStr.length()-2);
				asteriskTable=asteriskTable.toLowerCase();
			}
		}
		List<MmdField> mmdFieldList=new ArrayList<MmdField>();

		// Columns are processed in result order, so the returned list lines up one-to-one with
		// JDBC column indexes 1 through getColumnCount().
		for (int i=0;i <rsmd.getColumnCount();i++){
			int columnIndex=i+1;
			MmdField mmdField1=new MmdField();
			setMmdField(rsmd,columnIndex, mmdField1);

			//列名。*?に対しては、内容からではわからないため、別の方法で取得する
			if (BcStringUtil.isEmpty(asteriskTable)&&columnNameList!=null&&columnNameList.size()==rsmd.getColumnCount()){
				// Requested names replace the metadata-derived tableColumnName only when there is
				// no wildcard and exactly one name per result column. Three names for three
				// columns map by position; two names for three columns leave every metadata name
				// in place. An empty entry also keeps the metadata name.
				String tableColumnName2=BcCollectionUtil.getElement(columnNameList,i);
				if (!BcStringUtil.isEmpty(tableColumnName2)){
					// The requested text goes through SqlUtil.choiceAlias and is then lowercased
					// with default-locale rules. This keeps the key in the lowercased form that
					// addMmd stores.
					tableColumnName2=SqlUtil.choiceAlias(tableColumnName2);
					//tableColumnNameは小文字で統一
					tableColumnName2=tableColumnName2.toLowerCase();
					mmdField1.tableColumnName=tableColumnName2;
				}
			}
			MmdField mmdField2=null;
			// Registered settings are looked up by the final tableColumnName; a null map or a
			// missing entry keeps the values derived from metadata.
			if (mmdFieldMap!=null)mmdField2=mmdFieldMap.get(mmdField1.tableColumnName);
			if (mmdField2!=null){
				// The registered template replaces alignment and decimal position unconditionally,
				// even when it holds -1, the default of the addColumnNameAndModel overloads. Both
				// formatPattern and formatPatternWork take the template's formatPatternWork, so
				// the reset in setMmdDisplayName keeps that value.
				mmdField1.displayJavaClassType=mmdField2.displayJavaClassType;
				mmdField1.shift=mmdField2.shift;
				mmdField1.decimalPosition=mmdField2.decimalPosition;
				mmdField1.formatPattern=mmdField2.formatPatternWork;
				mmdField1.formatPatternWork=mmdField2.formatPatternWork;
				//columnCountは-1が多い
				if (mmdField2.columnCount>0)mmdField1.columnCount=mmdField2.columnCount;
				mmdField1.valueMap=mmdField2.valueMap;
				mmdField1.horizonalAlignment=mmdField2.horizonalAlignment;

				mmdField1.datasourceConverterClassName=mmdField2.datasourceConverterClassName;
				mmdField1.renderingConverterClassName=mmdField2.renderingConverterClassName;
			}

			// A display name is resolved only when a word manager is given and the field has none
			// yet; without a word manager the name stays as it is.
			if (BcStringUtil.isEmpty(mmdField1.displayName)&&wordManager!=null){
				setMmdDisplayName(mmdField1,wordManager,locale);
			}
			mmdFieldList.add(mmdField1);
		}
		return mmdFieldList;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<BcTableColumn> createTableColumnList(ResultSetMetaData rsmd,List<String> columnNameList,Map<String,MmdField> mmdFieldMap,DtsWordManager wordManager,Locale locale)throws Exception{
		// Wraps each field in a BcTableColumn in the same order, so table column i matches result
		// column i+1.
		List<MmdField> mmdFieldList=createMmdFieldList(rsmd,columnNameList,mmdFieldMap,wordManager,locale);
		List<BcTableColumn> tableColumnList=new ArrayList<BcTableColumn>();
		for (int i=0;i <mmdFieldList.size();i++){
			MmdField mmdField=mmdFieldList.get(i);
			BcTableColumn tableColumn=new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			tableColumnList.add(tableColumn);
		}
		return tableColumnList;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,ResultSetMetaData rsmd,List<String> columnNameList,Locale locale)throws Exception{
		// Uses the registry map and word manager held by the session's own factory.
		return createTableColumnList(rsmd,columnNameList,dtsSession.getSessionFactory().mmdFieldMap,dtsSession.getSessionFactory().wordManager,locale);
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,ResultSetMetaData rsmd,List<String> columnNameList)throws Exception{
		// Defaults the locale to the session's locale.
		return createTableColumnList(dtsSession,rsmd,columnNameList,dtsSession.getLocale());
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,ResultSetMetaData rsmd)throws Exception{
		List<String> columnNameList=new ArrayList<String>();
		for (int i=0;i <rsmd.getColumnCount();i++){
			int idx=i+1;
			String tableColumnName=MmdUtil.createTableColumnName(rsmd.getTableName(idx),rsmd.getColumnName(idx));
			columnNameList.add(tableColumnName);
		}
		return createTableColumnList(dtsSession,rsmd,columnNameList,dtsSession.getLocale());
	}

	/**
	 * MmdFieldを追加します。
	 * @param tableColumnName tableColumnName
	 * @param displayJavaClassType DisplayJavaClassType
	 * @param formatPatternWork FormatPatternWork
	 * @param shift  シフト量
	 * @param decimalPosition DecimalPosition
	 * @param columnCount ColumnCount
	 * @param displayValue DisplayValue 
	 * @param cellValueMap CellValueMap 
	 * @param horizonalAlignment HorizonalAlignment
	 * @param mmdFieldMap MmdFieldMap
	 * @param wordManager WordManager
	 * @param locale Locale
	 * @return MmdField 
	 * @throws Exception 例外
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static MmdField addMmd(String tableColumnName,Class displayJavaClassType,String formatPatternWork,int shift,int decimalPosition,int columnCount,String displayValue,Map cellValueMap,int horizonalAlignment,Map<String,MmdField> mmdFieldMap,DtsWordManager wordManager,Locale locale)throws Exception{
		// Builds the field through MmdUtil and stores it under the name lowercased with
		// default-locale rules, the form that createMmdFieldList looks up. The display text is
		// stored as a word under the same key and the locale's language, so setMmdDisplayName
		// finds it as a whole-code match on tableColumnName. Registering the same name again
		// replaces the earlier field and word.
		MmdField mmdField=MmdUtil.createMmdField(tableColumnName,displayJavaClassType,formatPatternWork,shift,decimalPosition,columnCount,cellValueMap,horizonalAlignment);
		String tableColumnName2=tableColumnName.toLowerCase();
		mmdFieldMap.put(tableColumnName2,mmdField);
		wordManager.putWord(tableColumnName2,locale.getLanguage(),displayValue);
		return mmdField;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static MmdField addColumnNameAndModel(String tableColumnName,Class displayJavaClassType,String formatPatternWork,int shift,int decimalPosition,int columnCount,String displayValue,Map cellValueMap,int horizonalAlignment)throws Exception{
		// Every overload ends here. It writes into the shared map and word manager of the main
		// session factory and uses the language of the JVM default locale.
		DtsSessionFactory dtsSessionFactory=DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
		Map<String,MmdField> mmdFieldMap=dtsSessionFactory.mmdFieldMap;
		DtsWordManager wordManager=dtsSessionFactory.wordManager;
		//locale be Default
		MmdField mmdField=addMmd(tableColumnName,displayJavaClassType,formatPatternWork,shift,decimalPosition,columnCount,displayValue,cellValueMap,horizonalAlignment,mmdFieldMap,wordManager,Locale.getDefault());
		return mmdField;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static MmdField addColumnNameAndModel(String tableColumnName,Class displayJavaClassType,String formatPatternWork,int shift,int decimalPosition,int columnCount,String displayValue,Map cellValueMap)throws Exception{
		// Fills alignment with -1 before delegating.
		return addColumnNameAndModel(tableColumnName,displayJavaClassType,formatPatternWork,shift,decimalPosition,columnCount,displayValue,cellValueMap,-1);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,Class displayJavaClassType,String formatPatternWork,int columnCount,String displayValue,int horizonalAlignment)throws Exception{
		// Decimal position -1 and shift 0 are the defaults these short overloads pass on.
		int decimalPosition=-1;
		return addColumnNameAndModel(tableColumnName,displayJavaClassType,formatPatternWork,0,decimalPosition,columnCount,displayValue,null,horizonalAlignment);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,Class displayJavaClassType,String formatPatternWork,int columnCount,String displayValue)throws Exception{
		int decimalPosition=-1;
		return addColumnNameAndModel(tableColumnName,displayJavaClassType,formatPatternWork,0,decimalPosition,columnCount,displayValue,null);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,String formatPatternWork,int columnCount,String displayValue,int horizonalAlignment)throws Exception{
		return addColumnNameAndModel(tableColumnName,(Class)null,formatPatternWork,columnCount,displayValue,horizonalAlignment);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,String formatPatternWork,String displayValue,int horizonalAlignment)throws Exception{
		// Calls without a display class or column count use null and -1.
		Class displayJavaClassType=null;
		int columnCount=-1;
		return addColumnNameAndModel(tableColumnName,displayJavaClassType,formatPatternWork,columnCount,displayValue,horizonalAlignment);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,Class displayJavaClassType,int shift,int decimalPosition,int columnCount,String displayValue)throws Exception{
		return addColumnNameAndModel(tableColumnName,displayJavaClassType,(String)null,shift,decimalPosition,columnCount,displayValue,null);
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static MmdField addColumnNameAndModel(String tableColumnName,Class displayJavaClassType,int columnCount,String displayValue,Map cellValueMap,int horizonalAlignment)throws Exception{
		int decimalPosition=-1;
		return addColumnNameAndModel(tableColumnName,displayJavaClassType,(String)null,0,decimalPosition,columnCount,displayValue,cellValueMap,horizonalAlignment);
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static MmdField addColumnNameAndModel(String tableColumnName,int columnCount,String displayValue,Map cellValueMap,int horizonalAlignment)throws Exception{
		int decimalPosition=-1;
		return addColumnNameAndModel(tableColumnName,(Class)null,(String)null,0,decimalPosition,columnCount,displayValue,cellValueMap,horizonalAlignment);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static MmdField addColumnNameAndModel(String tableColumnName,int columnCount,String displayValue,Map cellValueMap)throws Exception{
		int horizonalAlignment=-1;
		return addColumnNameAndModel(tableColumnName,columnCount,displayValue,cellValueMap,horizonalAlignment);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,Class displayJavaClassType,int columnCount,String displayValue,int horizonalAlignment)throws Exception{
		int decimalPosition=-1;
		return addColumnNameAndModel(tableColumnName,displayJavaClassType,(String)null,0,decimalPosition,columnCount,displayValue,null,horizonalAlignment);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,int columnCount,String displayValue,int horizonalAlignment)throws Exception{
		return addColumnNameAndModel(tableColumnName,"",columnCount,displayValue,horizonalAlignment);
	}

	public static MmdField addColumnNameAndModel(String tableColumnName,int columnCount,String displayValue)throws Exception{
		int horizonalAlignment=-1;
		return addColumnNameAndModel(tableColumnName,columnCount,displayValue,horizonalAlignment);
	}

	public static MmdField addColumnNameAndModel(String tableColumnName,int shift,int decimalPosition,int columnCount,String displayValue)throws Exception{
		// Number is the display class whenever a shift or decimal position is given without a
		// class.
		return addColumnNameAndModel(tableColumnName,Number.class,shift,decimalPosition,columnCount,displayValue);
	}

	public static MmdField addColumnNameAndModel(String tableColumnName,int decimalPosition,int columnCount,String displayValue)throws Exception{
		return addColumnNameAndModel(tableColumnName,0,decimalPosition,columnCount,displayValue);
	}
	public static MmdField addColumnNameAndModel(String tableColumnName,String displayValue)throws Exception{
		// Reaches the main-factory overload with column count -1, alignment -1, no display class,
		// shift 0, decimal position -1 and no value map.
		return addColumnNameAndModel(tableColumnName,-1,displayValue);
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<String> createTableColumnNameList(ResultSetMetaData rsmd,CharSequence subTableName)throws Exception
	{
		// Builds one table-column name per result column. A non-empty subTableName replaces the
		// metadata table name for every column, so all columns are keyed under that one table
		// name.
		List<String> columnNameList=new ArrayList<String>();
		for (int i=0;i <rsmd.getColumnCount();i++){
			int colIdx=i+1;
			if (BcStringUtil.isEmpty(subTableName)){
				String tableColumnName=MmdUtil.createTableColumnName(rsmd.getTableName(colIdx),rsmd.getColumnName(colIdx));
				columnNameList.add(tableColumnName);
			}else{
				String tableColumnName=MmdUtil.createTableColumnName(subTableName,rsmd.getColumnName(colIdx));
				columnNameList.add(tableColumnName);
			}
		}
		return columnNameList;
	}
}
