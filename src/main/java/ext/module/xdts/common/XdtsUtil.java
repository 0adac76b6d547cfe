/*
 * Static helpers that build the Swing table column models for profiles, column definitions, custom
 * queries, words, timers and table sizes, convert between name lists and XdtsSchemaObject lists,
 * and derive names and choices from strings. Every column model is built the same way: a fresh
 * MmdField holds the label, Java type, column count and optional alignment, is attached to a new
 * BcTableColumn, and the column is appended, so column order equals block order. Logical-name
 * lookups go through a DtsWordManager keyed by the default locale's language. getLogicalName
 * strips HTML through one shared HtmlToPlain instance, and no other state is kept between calls.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.html.util.HtmlToPlain;
import ext.lib.sql.SqlWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdField;
import ext.scf.scheduler.ScfSchedulerWords;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;

/**
 *  dts 用ユーテリティー.
 */
public final class XdtsUtil{

  /**
   * The private constructor and the final class keep this a static-only holder that cannot be
   * instantiated or subclassed.
   */
  private XdtsUtil() {
  }

  /**
   * Builds one XdtsSchemaObject per name, in list order, storing the name in name1 and giving
   * every object the same type and enabled flag; for example ["A","B"] with type 1 gives two
   * objects named A and B, both of type 1. An empty list yields an empty list.
   */
  public static List<XdtsSchemaObject> toSchemaObjectList(List<String> objectNameList,int type,boolean enabled) throws Exception{
    List<XdtsSchemaObject> schemaObjectList = new ArrayList<XdtsSchemaObject>();
    
    for(int i = 0; i < objectNameList.size() ; i ++) {
      XdtsSchemaObject schemaObject = new XdtsSchemaObject();
      schemaObject.type = type;
      schemaObject.name1 = objectNameList.get(i);
      schemaObject.enabled = enabled;
      schemaObjectList.add(schemaObject);
    }
    
    return schemaObjectList;
  }

  /**
   * Varargs form of the list overload: copies the names into a list in argument order and
   * delegates, so both forms give identical results; calling it with no names returns an empty
   * list.
   */
  public static List<XdtsSchemaObject> toSchemaObjectList(int type,boolean enabled,String... shemaObjectNames) throws Exception{
    List<String> objectNameList = new ArrayList<String>();
    
    for(int i = 0; i < shemaObjectNames.length ; i ++) {
      objectNameList.add(shemaObjectNames[i]);
    }
    
    return toSchemaObjectList(objectNameList,type,enabled);
  }

  /**
   * Five String columns for the profile table, in order profile name, product, URL, user and note;
   * the labels come from the word singletons, so they show whatever text those hold. A column's
   * position is its block's position below.
   */
  public static BcTableColumnModel createProfileTableColumnModel() throws Exception {
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    
    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = XdtsWords.getInstance().profileName;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 20;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = XdtsWords.getInstance().product;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 10;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }
    
    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().url;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 60;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }
    
    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().user;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 12;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }
    
    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().note;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 20;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    return tableColumnModel;
  }
  
  /**
   * Inverse of toSchemaObjectList: collects name1 from each object in list order and ignores type
   * and enabled; a null name1 is copied into the result as null.
   */
  public static List<String> toNameList(List<XdtsSchemaObject> schemaObjectList) throws Exception{
    List<String> nameList = new ArrayList<String>();
    
    for(int i = 0; i < schemaObjectList.size() ; i ++) {
      XdtsSchemaObject schemaObject = schemaObjectList.get(i);
      nameList.add(schemaObject.name1);
    }
    
    return nameList;
  }
  
  /**
   * Column-definition table with seven columns: ordinal position, column name, SQL type, size,
   * decimal position, nullable and logical name. Unlike the other models, these set columnName
   * rather than displayName, and only the decimal-position column also gets a displayName.
   */
  public static BcTableColumnModel createColumnDefineTableColumnModel() throws Exception {
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    
    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.columnName = SqlWords.getInstance().ordinalPosition;
      mmdField.javaClassType = Integer.class;
      mmdField.columnCount = 4;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      // Only this column is tied to a stored field through tableColumnName, using the xmmd_field
      // column-name constant.
      mmdField.tableColumnName = XmmdConstants.TableColmnName.xmmd_field__column_name.value;
      mmdField.columnName = BcWords.getInstance().columnName;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 24;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.columnName = SqlWords.getInstance().sqlType;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 16;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }
    
    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.columnName = BcWords.getInstance().size;
      mmdField.javaClassType = Integer.class;
      mmdField.columnCount = 6;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.columnName = BcWords.getInstance().decimalPosition;
      // The HTML label centres the header text and splits it over two lines, which Swing
      // label-based components do for text that starts with <html>.
      mmdField.displayName = "<html><center>小数部<br>桁数</center></html>";
      mmdField.javaClassType = Integer.class;
      mmdField.columnCount = 8;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.columnName = BcWords.getInstance().nullable;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 6;
      // Nullable values are centred; the logical-name column below is set to left alignment
      // explicitly, and the remaining columns keep the MmdField default.
      mmdField.horizonalAlignment = SwingConstants.CENTER;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.columnName = BcWords.getInstance().logicalName;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 20;
      mmdField.horizonalAlignment = SwingConstants.LEFT;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    return tableColumnModel;
  }
  
  
  /**
   * Custom-query table with four columns whose labels are fixed Japanese strings rather than word
   * lookups, so they do not follow the word resources. The code column is typed Integer, while the
   * registration date-time column is typed String, not a date type.
   */
  public static BcTableColumnModel createCustomQueryTableColumnModel() throws Exception {
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    
    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = "コード";
      mmdField.javaClassType = Integer.class;
      mmdField.columnCount = 16;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = "クエリ";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 16;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = "備考";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 20;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }
    

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = "登録日時";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 6;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    return tableColumnModel;
  }
  
  /**
   * Word table with physical name, language, logical name and note. Each column's model index is
   * set to the current column count before the column is added, so the indices run 0, 1, 2, 3 in
   * block order; the first three headers are wrapped in centred HTML.
   */
  public static BcTableColumnModel createWordTableColumnModel() throws Exception {
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    
    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = "<html><center>" + BcWords.getInstance().physicalName + "</center></html>";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 32;
      tableColumn.setMmdField(mmdField);
      tableColumn.setModelIndex(tableColumnModel.getColumnCount());
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = "<html><center>" + BcWords.getInstance().language + "</center></html>";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 4;
      // Language values are centred in their cells, in addition to the centred header.
      mmdField.horizonalAlignment = SwingConstants.CENTER;
      tableColumn.setMmdField(mmdField);
      tableColumn.setModelIndex(tableColumnModel.getColumnCount());
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = "<html><center>" + BcWords.getInstance().logicalName + "</center></html>";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 60;
      tableColumn.setMmdField(mmdField);
      tableColumn.setModelIndex(tableColumnModel.getColumnCount());
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().note;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 20;
      tableColumn.setMmdField(mmdField);
      tableColumn.setModelIndex(tableColumnModel.getColumnCount());
      
      tableColumnModel.addColumn(tableColumn);
    }

    return tableColumnModel;
  }
  
  /**
   * Timer table: timer name, start date-time, trigger and three value columns labelled with the
   * value word followed by " 1", " 2" and " 3"; all six columns are typed String.
   */
  public static BcTableColumnModel createTimerTableColumnModel() throws Exception {
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    
    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = XdtsWords.getInstance().timerName;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 16;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      // This header is two words joined by one space rather than a single word lookup.
      mmdField.displayName = BcWords.getInstance().start + " " + BcWords.getInstance().dateTime;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 17;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = ScfSchedulerWords.getInstance().trigger;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 8;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().value + " 1";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 10;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }
    
    
    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().value + " 2";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 10;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().value + " 3";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 10;
      tableColumn.setMmdField(mmdField);
      
      tableColumnModel.addColumn(tableColumn);
    }

    return tableColumnModel;
  }
  
  /**
   * Builds a generated column name from a number, for example 3 gives "column_3"; the number is
   * used as is, so 0 gives "column_0" and -1 gives "column_-1".
   */
  public static String createColumnName(int columnNum) throws Exception {
    return "column_" + columnNum;
  }

  /**
   * Turns arbitrary text into a database object name: the text first goes through
   * BcStringUtil.toLatinBasic with argument 2, and then every half-width space and every
   * full-width space becomes an underscore. Other characters are left as toLatinBasic returns
   * them.
   */
  public static String toDbObjectName(CharSequence src) throws Exception {
    StringBuilder tmpStr = BcStringUtil.toLatinBasic(src, 2);
    tmpStr = BcStringUtil.replace(tmpStr, BcStringUtil.SPACE_STR, BcStringUtil.UNDER_SCORE_STR);
    tmpStr = BcStringUtil.replace(tmpStr, BcUnicode.FULLWIDTH_SPACE_STR, BcStringUtil.UNDER_SCORE_STR);
    
    return tmpStr.toString();
  }

  /**
   * Table-size listing with table name, record count and size; every column is made non-editable,
   * so the table is display only. The size column is typed Long and right aligned, while record
   * count is typed String.
   */
  public static BcTableColumnModel createSizeTableColumnModel() throws Exception {
    BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    
    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = BcWords.getInstance().tableName;
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 40;
      tableColumn.setMmdField(mmdField);
      tableColumn.isEditable = false;
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();
  
      MmdField mmdField = new MmdField();
      mmdField.displayName = "Record Count";
      mmdField.javaClassType = String.class;
      mmdField.columnCount = 12;
      tableColumn.setMmdField(mmdField);
      tableColumn.isEditable = false;
      
      tableColumnModel.addColumn(tableColumn);
    }

    {
      BcTableColumn tableColumn = new BcTableColumn();

      MmdField mmdField = new MmdField();
      mmdField.displayName = "サイズ";
      mmdField.javaClassType = Long.class;
      mmdField.columnCount = 8;
      mmdField.horizonalAlignment = SwingConstants.RIGHT;
      tableColumn.setMmdField(mmdField);
      tableColumn.isEditable = false;
      
      tableColumnModel.addColumn(tableColumn);
    }

    return tableColumnModel;
  }
  
  /**
   * Returns the physical name, followed by one space and the logical name when the word manager
   * has a non-empty word for it in the default locale's language; for example "emp_no" with the
   * word "Employee No" gives "emp_no Employee No", and with no word it gives just "emp_no". The
   * physical name itself is the lookup key.
   */
  public static String apendLogicalName(DtsWordManager wordManager,CharSequence physicalName) {
    StringBuilder sb = new StringBuilder();
    sb.append(physicalName);
    
    String logicalName = wordManager.getWord(physicalName.toString(),Locale.getDefault().getLanguage());
    if(!BcStringUtil.isEmpty(logicalName)) {
      sb.append(" ");
      sb.append(logicalName);
    }
    
   return sb.toString();
  }
  
  
  /**
   * One HtmlToPlain shared by every getLogicalName call, so it is created once with the class
   * instead of once per lookup.
   */
  static HtmlToPlain htmlToPlain = new HtmlToPlain();

  /**
   * 論理名を取得します.
   * 単語コードで見つからない場合はテーブル名とカラム名から検索します.
   */
  public static String getLogicalName(String tableName,XmmdField xmmdField, DtsWordManager wordManager) throws Exception {
    // Without a word manager there is nothing to look up, so null is returned before xmmdField is
    // read.
    if (wordManager == null) {
      return null;
    }

    String logicalName = wordManager.getWord(xmmdField.wordCode, Locale.getDefault().getLanguage());
    if (BcStringUtil.isEmpty(logicalName)) {
      // Fallback key: when the field's word code has no word, the table-and-column name built by
      // MmdUtil.createTableColumnName is tried in the same language.
      String tableColumnName = MmdUtil.createTableColumnName(tableName, xmmdField.columnName);
      logicalName = wordManager.getWord(tableColumnName, Locale.getDefault().getLanguage());
    }
    // Logical names can hold HTML markup, so the result is converted to plain text before it is
    // returned; this step runs whichever of the two lookups produced the value.
    logicalName = htmlToPlain.toPlain(logicalName).toString();
    return logicalName;
  }  
  
  public static Object getDefaultValue(XdtsControlContext controlContext,XdtsUserSetting userSetting) throws Exception {
    return controlContext.defaultValue;
  }
  
  /**
   * Splits the context's choices on commas with no trimming, so "A,B,C" gives {"A","B","C"} and
   * "A, B" gives {"A"," B"}; String.split drops trailing empty entries, so "A,B," gives {"A","B"}.
   * When BcStringUtil.isEmpty reports the choices empty, null is returned rather than an empty
   * array.
   */
  public static String[] createChoices(XdtsControlContext controlContext) throws Exception {
    String[] choices = null;
    if(!BcStringUtil.isEmpty(controlContext.choices)) {
      choices = controlContext.choices.split(",");
    }
    return choices;
  }
}
