/*
 * Carries the settings for one processing run. These are the source profile and schema objects,
 * output and error paths, whether to execute a query and with which commit mode, table creation
 * options, and the target SQL context and a second profile. clear sets every field to its default
 * and is called from the constructor.
 */
package ext.module.xdts.model;

import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;
import java.util.List;

public class XdtsProcessCondition
	implements Serializable {

	private static final long serialVersionUID = -7864389752461761513L;

	public int profileId;
	public List<XdtsSchemaObject> schemaObjectList;
		
	public String destDirPath;
	public String destFilePath;
	public String errorFilePath;
	
	public boolean executeQuery;
	public XdtsConstants.CommitMode commitMode;
	public String query;
	
	public boolean createTable;
	public boolean recreateTable;
	public boolean iqnoreException;
	public int targetSqlContextId;
	public String newTableName;
	
	public XdtsProfile profile2;  

	
	
	
	public XdtsProcessCondition() {
		
		clear();
	}
	
	
	public void clear() {
		
		// -1 means no profile is selected.
		profileId = -1;
		schemaObjectList = null;
		
		destDirPath = null;
		destFilePath = null;
		errorFilePath = null;

		executeQuery = false;
		commitMode = XdtsConstants.CommitMode.NULL;
		query = null;
		
		// A fresh condition creates the table but does not recreate it.
		createTable = true;
		recreateTable = false;
		iqnoreException = false;
		// The target starts as the id of the NULL database product, not 0.
		targetSqlContextId = SqlContextFactory.DatabaseProduct.NULL.productId;
		newTableName = null;
		
		profile2 = null;
	}
}
