/*
 * Base of the report RMOs. A client sends the request through DcmnGeneralStub.createDocument;
 * createDocument (which a subclass overrides to read its arguments before calling it) takes the
 * session and the job's logger ("lhId"), runs process, and answers with the book. process (also
 * called by the createAsBcBook paths, which set their conditions without a request) takes the
 * session's SQL context and has createReport put the pages into a new bookFile1.
 */
package ext.module.dcmn.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import nlc.lib.doc.DcfBook;

/**
 * レポート作成RMO
 */
public abstract class DcmnAbstractReportRMO extends RmiAbstractRMO
{
	/** 要求 */
	protected RmiRmoArgument rmoArg;

	/** セッション */
	protected DtsSession dtsSession;

	/** SQLコンテキスト */
	protected SqlContext sqlContext;

	/** ロガー */
	protected ScfServerLogger logger;

	/** 作成した文書 */
	protected DcfBook bookFile1;

	public DcmnAbstractReportRMO() throws Exception
	{
	}

	/**
	 * 文書を作成し、応答に加えます。
	 */
	public void createDocument(RmiRmoArgument rmoArg) throws Exception
	{
		this.rmoArg = rmoArg;
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
		logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		dtsSession = rmoArg.getDtsSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled();

		process();

		rmoArg.getRespons().addData(bookFile1);
	}

	/**
	 * 文書を bookFile1 に作成します。
	 */
	protected void process() throws Exception
	{
		if (logger == null)
		{
			logger = ScfServerLoggerManager.getInstance().getLogger(null);
		}
		sqlContext = dtsSession.getSqlContext();
		bookFile1 = new DcfBook();
		createReport();
		logger.info("page数:" + bookFile1.getPageCount());
	}

	/**
	 * 文書のページを bookFile1 に作成します。
	 */
	public abstract void createReport() throws Exception;
}
