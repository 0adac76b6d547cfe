/*
 * Remote handlers for single person records. Each method reads its input from the request, gets a
 * DtsSession from the argument, passes the work to the person DAOs or PsniServerUtil, and adds its
 * result to the response. Saving basic data runs an exclusive timestamp check first and then
 * copies the data into the wrapper store. Deleting and margePerson are handed to PsniServerUtil.
 * Name history is read with a select built here and ordered by seq.
 */
package ext.module.psni.rmo;

import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniServerUtil;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.Collection;
import java.util.List;

public class PsniPersonRMO extends RmiAbstractRMO {

	/** 個人情報更新 */
	public static final String METHOD_putPersonBasic = "putPersonBasic";
	public static final String METHOD_putPersonWrapper = "putPersonWrapper";
	public static final String METHOD_deletePerson = "deletePerson";

	/** 個人情報取得 */
	public static final String METHOD_getPersonWrapper = "getPersonWrapper";

	/** 名寄せ */
	public static final String METHOD_margePerson = "margePerson";

	/** その他 */
	public static final String METHOD_getPersonCount = "getPersonCount";

	/** 個人基本情報更新 */
	public void putPersonBasic(RmiRmoArgument rmoArg) throws Exception {
		PsniPersonBasic personBasic = (PsniPersonBasic) rmoArg.getRequest().getData();

		// This one session object is passed to the timestamp check, the basic save and the wrapper
		// save.
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		//更新時排他検査
		EasyExclusiveDAO.getInstance().checkTimestamp(dtsSession, PsniPersonBasicDAO.getInstance().getTableName(), personBasic);

		// This runs after checkTimestamp, so the exclusive check is made against the stored row
		// before it is written over.
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);

		//Wrapperにも保存
		PsniPersonWrapper personWrapper = new PsniPersonWrapper(personBasic, new PsniPersonSummary());
		// The wrapper is built from the saved basic data plus a new, empty PsniPersonSummary.
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, personWrapper);

		// The response gets the same personBasic object that came in, as it stands after
		// putEntity.
		rmoArg.getRespons().addData(personBasic);
	}

	/** 個人情報更新 */
	public void putPersonWrapper(RmiRmoArgument rmoArg) throws Exception {
		PsniPersonWrapper personWrapper = (PsniPersonWrapper) rmoArg.getRequest().getData();

		rmoArg.getDtsSession(this);
		// Unlike putPersonBasic, no timestamp check runs before the wrapper is saved.
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(rmoArg.getDtsSession(this), personWrapper);

		rmoArg.getRespons().addData(personWrapper);
	}

	/** 個人を削除します。
	 *  削除した件数を返す。 */
	public void deletePerson(RmiRmoArgument rmoArg) throws Exception {
		// The request data is a collection of person IDs, and the lhId object names the server
		// logger that the progress lines go to.
		Collection<Integer> personIdCollection = (Collection<Integer>) rmoArg.getRequest().getData();
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

		logger.info("個人を削除中... 件数=" + personIdCollection.size());

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The connection's lending timeout is switched off with lendinglTimeoutDisabled before the
		// loop, which makes one delete call per ID.
		dtsSession.getConnection().lendinglTimeoutDisabled();
		int cnt = 0;
		// IDs are deleted one at a time in iteration order, and cnt counts the passes. With 3 IDs
		// the log reads 1/3, 2/3, 3/3 and 3 is returned. If a delete throws, the loop stops and no
		// count is returned.
		for (Integer personId : personIdCollection) {
			cnt++;
			logger.info(cnt + "/" + personIdCollection.size() + " : 個人ID=" + personId);

			PsniServerUtil.getInstance().deletePerson(dtsSession, personId);
		}

		rmoArg.getRespons().addData(cnt);
	}

	/** 個人情報取得 */
	public void getPersonWrapper(RmiRmoArgument rmoArg) throws Exception {
		// The request number is narrowed to int and used as the person ID.
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();

		PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(rmoArg.getDtsSession(this), personId);

		rmoArg.getRespons().addData(personWrapper);
	}

	/** 名前変更履歴を取得 */
	public void personNameHistory(RmiRmoArgument rmoArg) throws Exception {
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		// The query and the response use this new session from createDtsSession, while the column
		// list below is built with getDtsSession(this).
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();

		//SELECT query {
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// The order of these select columns sets the column order of the returned table.
		selectQuery.addSelectColumn("psni_name_history.seq");
		selectQuery.addSelectColumn("psni_name_history.nameD_DATE");
		selectQuery.addSelectColumn("psni_name_history.name");
		selectQuery.addSelectColumn("psni_name_history.KANA");
		selectQuery.addSelectColumn("psni_name_history.ROMAN");
		selectQuery.addSelectColumn("psni_name_history.note_");

		selectQuery.setFromClause("(psni_name_history)");

		//WHERE {
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// personId is an int, so only its digits are joined into the formula.
		whereElement.setFormula("psni_name_history.person_id = " + personId);
		selectQuery.addWhereElement(whereElement);
		//}

		selectQuery.getOrderByList().add("psni_name_history.seq");
		//}

		SqlStatement statement = ScfSqlUtil.createStatement(dtsSession);
		try {

			// The rows come back for one person, sorted by seq.
			SqlResultSet resultSet = statement.executeQuery(sqlContext.buildSelectQuery(selectQuery));

			// Column info is built by matching the result set metadata to the select column list.
			// Then setRespons writes the rows and columns into the response.
			List userColumnList = ScfMmdServerUtil.createTableColumnList(rmoArg.getDtsSession(this), resultSet.getMetaData(), selectQuery.getSelectColumnList());
			BcTableContext tableContext = new BcTableContext();
			ScfSqlUtil.setRespons(dtsSession, resultSet, userColumnList, tableContext, rmoArg);

		} catch (Exception ex) {
			// On failure the statement is closed and the same exception is thrown on.
			statement.close();
			throw ex;
		}
	}

	/** コードから個人IDを取得 */
	public void getPersonIdByCode(RmiRmoArgument rmoArg) throws Exception {
		// Two values are read from the same request: the number is the person ID class, and the
		// string is the code to look up.
		int personIdClass = rmoArg.getRequest().getDataAsNumber().intValue();
		String personCode = rmoArg.getRequest().getDataAsString();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The DAO maps the class and the code to a single person ID, which is sent back as an int.
		int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, personIdClass, personCode);

		rmoArg.getRespons().addData(personId);
	}

	/** 名寄せ */
	public void margePerson(RmiRmoArgument rmoArg) throws Exception {
		// toPersonId and fromPersonId are each read with getDataAsNumber and passed to margePerson
		// in that order, to first and then from.
		int toPersonId = rmoArg.getRequest().getDataAsNumber().intValue();
		int fromPersonId = rmoArg.getRequest().getDataAsNumber().intValue();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// Nothing is added to the response.
		PsniServerUtil.getInstance().margePerson(dtsSession, toPersonId, fromPersonId);
	}

	/** 登録されている個人データの件数を取得 */
	public void getPersonCount(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The basic DAO returns the count of registered people, which is sent back as an int.
		int cnt = PsniPersonBasicDAO.getInstance().getPersonCount(dtsSession);

		rmoArg.getRespons().addData(cnt);
	}

}
