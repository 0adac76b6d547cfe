/*
 * Holds the stored metadata of one table column: its physical SQL description, numeric rounding
 * settings, rendering layout and logical naming. The ORM persists it with the primary key
 * schemaId, tableName and columnName. The constructor calls clear, so a new instance starts with
 * the defaults set there.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *
 */
@OrmPersistenceEntity(
		columnNameConvert = true
		, primaryKeyField = "schemaId, tableName, columnName"
)
public class XmmdField extends OrmAbstractEntity  implements Serializable , Cloneable {
	
	//-----------------------------------------------------------------
	private static final long serialVersionUID = 8985818393311581378L;

	//
	public int schemaId;
	public String tableName;		// Physical Table Name
	public String columnName;		// Physical Coumn Name
	public int sqlType;				// Physical Sql Type
	public long dataSize;	// Physical Column Size
	public short nullable;	// Physical Nullable
	public int decimalDigit;		// Logical  Decimal Digit 
	public int roundingMode;		// Logical  Rounding Mode
	public int ordinalPosition;		//	Rendering Ordinal Position
	public int columnSize;			//	Rendering Column Size
	public int rowSize;				//	Rendering Row Size
	public int horizonalAlignment;	//	Rendering Horizonal Alignment
	public int verticalAlignment;	//  Rendering Vertical Alignment
	@OrmPersistenceField(
			columnName = "format_"
	)
	// *
	// * Alias : pattern
	// * Rendering Format
	public String format;	// pattern
	public String displayClass;			// Rendering DisplayClass Name
	public String datasourceConverter;
	public String renderingConverter;
	public String logicalName;		// LOGICAL Name
	public String wordCode; // LOGICAL phyisical column name --> logical column name
	public String note; // LOGICAL Note
	
	
	
	//-----------------------------------------------------------------
	/**
	 *
	 */
	public XmmdField() {
		//
		this.clear();
	}
	//-----------------------------------------------------------------
	@Override
	public void clear() {
		//
		super.clear();
		
		// 
		this.schemaId = -1;
		this.tableName = null;
		this.columnName = null;
		this.sqlType = 0;
		// -1 is the starting value for schemaId, dataSize, ordinalPosition and the size and
		// alignment fields, while the name and text fields start as null.
		this.dataSize = -1L;
		this.nullable = 1;
		this.decimalDigit = 0;
		// BigDecimal.ROUND_HALF_UP rounds ties away from zero, so with the default of zero decimal
		// digits 2.5 becomes 3 and -2.5 becomes -3.
		this.roundingMode = BigDecimal.ROUND_HALF_UP;
		this.ordinalPosition = -1;
		this.columnSize = -1;
		this.rowSize = -1;
		this.horizonalAlignment = -1;
		this.verticalAlignment = -1;
		this.format = null;
		this.displayClass = null;
		this.datasourceConverter = null;
		this.renderingConverter = null;
		this.logicalName = null;
		this.wordCode = null;
		this.note = null;
	}
	//-----------------------------------------------------------------
	@Override
	public Object clone() throws CloneNotSupportedException {
		//
		return super.clone();
	}
	//-----------------------------------------------------------------
}
