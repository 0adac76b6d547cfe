/*
 * Provides create or update, delete, single fetch and listing for item master records. Every
 * method first reads an item class id from the request and maps it through
 * RdwkConstants.toItemTableName, so one set of methods serves several item tables. Request data is
 * read in a fixed order, class id first. put, delete and get go through RdwkItemDAO on the
 * session's DtsSession and add their result to the response. itemList instead builds a query for
 * ScfSqlUtil.generalList.
 */
package ext.module.rdwk.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.dao.RdwkItemDAO;
import ext.module.rdwk.model.RdwkItem;
import ext.scf3.rmo.ScfSqlUtil;

public class RdwkMasterTableRMO extends RmiAbstractRMO
{

    public static final String METHOD_itemList = "itemList"; 

    /**  put record
     * @throws Exception
     */
    public void putItem(RmiRmoArgument rmoArg) throws Exception
    {
    	int itemClassId = rmoArg.getRequest().getDataAsInteger();

    	// The record must follow the class id in the request; the cast throws ClassCastException
    	// if the next data is not an RdwkItem.
    	RdwkItem item = (RdwkItem)rmoArg.getRequest().getData();

        DtsSession dtsSession = rmoArg.getDtsSession( this );

        // Both the timestamp check and the write below use this table name. The check runs before
        // the write, so it compares against the stored row.
        String tableName = RdwkConstants.toItemTableName(itemClassId);

        //楽観ロック
        EasyExclusiveDAO.getInstance().checkTimestamp(dtsSession, tableName, item);

        // insert or update
        RdwkItemDAO.getInstance().putItem(dtsSession, item, tableName);

        //return detail
        rmoArg.getRespons().addData(item);

    }

    /** delete record
     * @param rmoArg
     * @throws Exception
     */
    public void deleteItem(RmiRmoArgument rmoArg) throws Exception
    {

    	int itemClassId = rmoArg.getRequest().getDataAsInteger();

        // Read after the class id, so the caller must send the two values in that order; getItem
        // relies on the same order.
        int itemId = rmoArg.getRequest().getDataAsInteger();

        DtsSession dtsSession = rmoArg.getDtsSession( this );

        String tableName = RdwkConstants.toItemTableName(itemClassId);

        // count comes straight from the DAO and is returned to the caller as the response data.
        int count = RdwkItemDAO.getInstance().deleteItem( dtsSession, itemId, tableName);

        //return number
        rmoArg.getRespons().addData(count);

    }

    /** get item detail
     * @param rmoArg
     * @throws Exception
     */
    public void getItem(RmiRmoArgument rmoArg) throws Exception
    {
    	int itemClassId = rmoArg.getRequest().getDataAsInteger();

        int itemId = rmoArg.getRequest().getDataAsInteger();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        String tableName = RdwkConstants.toItemTableName(itemClassId);

        RdwkItem item = RdwkItemDAO.getInstance().getItem(dtsSession, itemId, tableName);

        rmoArg.getRespons().addData(item);
    }

    /** get item list
     * @param rmoArg
     * @throws Exception
     */
    public void itemList(RmiRmoArgument rmoArg) throws Exception
    {
    	int itemClassId = rmoArg.getRequest().getDataAsInteger();
        String tableName = RdwkConstants.toItemTableName(itemClassId);
        SqlSelectQuery queryStatement = new SqlSelectQuery();

        // Only id, enterprise, code and names are listed, unlike the generic table list, which
        // also returns the sy_ and flag columns.
        queryStatement.addSelectColumn( tableName+".id" );
        queryStatement.addSelectColumn( tableName+".enterprise_id" );
        queryStatement.addSelectColumn( tableName+".code" );
        queryStatement.addSelectColumn( tableName+".name" );
        queryStatement.addSelectColumn( tableName+".name_short" );

        queryStatement.setFromClause( tableName);

        // Rows are grouped by enterprise, then sorted by code within each enterprise.
        queryStatement.getOrderByList().add( tableName+".enterprise_id" );
        queryStatement.getOrderByList().add( tableName + ".code" );

        rmoArg.getDtsSession( this );

        ScfSqlUtil.generalList(rmoArg, queryStatement);

    }

}
