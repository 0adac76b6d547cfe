/*
 * Remote-invocable operations that each read an EstlConversionCondition from the request and open
 * data-source sessions for its profiles through XdtsSessionFactoryManager. g3Update upgrades
 * profile1's schema across a version range through an inner KscfDatasourceUpdater subclass.
 * g3ToAnother creates the schema on profile2 and copies rows from profile1. g2Convert runs two G2
 * converters from profile1 into profile2 and then records a schema-version row. The copy and
 * conversion methods resolve a logger from the request's "lhId" handle and pass it, with the open
 * sessions, to a protected _L2 step, so session setup and the work itself can be changed
 * separately.
 */
package ext.module.estl.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.easy.updater.EsupDatasourceUpdater;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.estl.model.EstlConversionCondition;
import ext.module.g2converter.DoseTermG2Converter;
import ext.module.g2converter.EasyG2Converter;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.server.XdtsServerUtil;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;
import ext.scf8.dao.KscfDatasourceUpdater;

/**
 * 汎用 RmoServer
 * 
 */

public class EstlGeneralRMO extends RmiAbstractRMO {

    /**
     * profile1 のスキーマを startVersion から endVersion まで更新する
     * 
     * @param rmoArg
     * @throws Exception
     */
    public void g3Update(RmiRmoArgument rmoArg) throws Exception {
	EstlConversionCondition conversionCondition = (EstlConversionCondition) rmoArg.getRequest().getData();
	BcLogUtil.debug("conversionCondition.startVersion=" + conversionCondition.startVersion);
	BcLogUtil.debug("conversionCondition.endVersion=" + conversionCondition.endVersion);
	String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
	ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

	// Every session comes from a factory built for one of the condition's profiles, and
	// createSession receives this RMO.
	DtsSessionFactory dtsSessionFactoryWk1 = XdtsSessionFactoryManager.getInstance().createSessionFactory(conversionCondition.profile1);
	DtsSession dtsSession1 = dtsSessionFactoryWk1.createSession(this);
	// CONNECTOIONのタイムアウトをキャンセルする
	dtsSession1.getConnection().lendinglTimeoutDisabled();
	// Auto-commit is turned on for the session being upgraded; update_L3 still calls commit after
	// each upgrade step.
	dtsSession1.getConnection().setAutoCommit(true);
	dtsSession1.getSqlContext();

	// The updater is a non-static inner class, so it is created through this RMO instance.
	// setCondition hands it the session and the startVersion..endVersion range before taskProcess
	// runs; if the client never set them, both versions are still the -1 from clear.
	InnnerDatasourceUpdater dtasourceUpdater = new InnnerDatasourceUpdater();
	dtasourceUpdater.setCondition(dtsSession1, conversionCondition.startVersion, conversionCondition.endVersion);

	dtasourceUpdater.taskProcess();
    }

    /**
     * profile1 の行を profile2 にコピーする
     * 
     * @param rmoArg
     * @throws Exception
     */
    public void g3ToAnother(RmiRmoArgument rmoArg) throws Exception {
	EstlConversionCondition conversionCondition = (EstlConversionCondition) rmoArg.getRequest().getData();
	String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
	// Unlike g3Update, this method keeps the logger and passes it down to the copy step.
	ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);

	DtsSessionFactory dtsSessionFactoryWk1 = XdtsSessionFactoryManager.getInstance().createSessionFactory(conversionCondition.profile1);
	DtsSession dtsSession1 = dtsSessionFactoryWk1.createSession(this);
	try {
	    // CONNECTOIONのタイムアウトをキャンセルする
	    dtsSession1.getConnection().lendinglTimeoutDisabled();

	    // The target session is opened only after the source session's timeout is disabled. It
	    // gets auto-commit, so writes to profile2 commit without an explicit commit call.
	    DtsSessionFactory dtsSessionFactoryWk2 = XdtsSessionFactoryManager.getInstance().createSessionFactory(conversionCondition.profile2);
	    DtsSession dtsSession2 = dtsSessionFactoryWk2.createSession(this);
	    try {
		// CONNECTOIONのタイムアウトをキャンセルする
		dtsSession2.getConnection().lendinglTimeoutDisabled();
		dtsSession2.getConnection().setAutoCommit(true);
		g3ToAnother_L2(dtsSession1, dtsSession2, conversionCondition, logger);
	    } catch (Exception ex) {
		dtsSession2.desturuct();
		throw ex;
	    }
	} catch (Exception ex) {
	    dtsSession1.desturuct();
	    throw ex;
	}
    }

    protected void g3ToAnother_L2(DtsSession dtsSession1, DtsSession dtsSession2, EstlConversionCondition conversionCondition, BcLogger logger) throws Exception {
	dtsSession1.getSqlContext();
	dtsSession2.getSqlContext();

	// The target schema is created before any row is copied, so copyRows finds its tables in
	// profile2.
	EsupSchemaCreator schemaCreator = new EsupSchemaCreator();
	schemaCreator.createSchema(dtsSession2);

	//// PROCESS
	XdtsProcessCondition processCondition = new XdtsProcessCondition();
	processCondition.errorFilePath = System.getProperty("estl.errorFilePath", "C:/temp/error.txt");
	// AUTO commit mode matches the auto-commit that g3ToAnother turned on for the target
	// connection.
	processCondition.commitMode = XdtsConstants.CommitMode.AUTO;
	// The object list is built from the source session, so the set of copied objects follows
	// profile1's schema.
	processCondition.schemaObjectList = XdtsServerUtil.getInstance().createSchemaObjectList(dtsSession1, logger);

	XdtsServerUtil.getInstance().copyRows(processCondition, dtsSession1, dtsSession2, logger);

    }

    /**
     * G2-G3
     * 
     * @param rmoArg
     */
    public void g2Convert(RmiRmoArgument rmoArg) throws Exception {
	BcLogUtil.debug("g2Convert:#1");
	EstlConversionCondition conversionCondition = (EstlConversionCondition) rmoArg.getRequest().getData();
	String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
	ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
	DtsSessionFactory dtsSessionFactoryWk1 = XdtsSessionFactoryManager.getInstance().createSessionFactory(conversionCondition.profile1);
	DtsSession dtsSessionG2 = dtsSessionFactoryWk1.createSession(this);
	try {
	    dtsSessionG2.getConnection().lendinglTimeoutDisabled();
	    DtsSessionFactory dtsSessionFactoryWk2 = XdtsSessionFactoryManager.getInstance().createSessionFactory(conversionCondition.profile2);
	    DtsSession dtsSessionG3 = dtsSessionFactoryWk2.createSession(this);

	    try {
		// CONNECTOIONのタイムアウトをキャンセルする
		dtsSessionG3.getConnection().lendinglTimeoutDisabled();

		dtsSessionG3.getConnection().setAutoCommit(true);
		g2Convert_L2(dtsSessionG2, dtsSessionG3, conversionCondition, logger);
	    } catch (Exception ex) {
		// A failure in the conversion destructs the G3 session, closes its factory's connections
		// and rethrows. The rethrow lands in the outer catch, which then tears down the G2 side as
		// well. For example, an exception inside EasyG2Converter releases both factories before it
		// reaches the caller.
		dtsSessionG3.desturuct();
		dtsSessionFactoryWk2.getConnectionManager().closeAllConnection();
		throw ex;
	    }
	} catch (Exception ex) {
	    dtsSessionG2.desturuct();
	    dtsSessionFactoryWk1.getConnectionManager().closeAllConnection();
	    throw ex;
	}
    }

    protected void g2Convert_L2(DtsSession dtsSessionG2, DtsSession dtsSessionG3, EstlConversionCondition conversionCondition, BcLogger logger) throws Exception {
	// Sequence exclusivity is switched off on the shared OrmSequenceDAO singleton before any
	// converter writes, and nothing here switches it back.
	OrmSequenceDAO.getInstance().setExclusive(false);

	ScfSchemaVersion schemaVersion = new ScfSchemaVersion();
	// The version row uses the fixed id 152, and its start timestamp is taken before either
	// converter runs.
	schemaVersion.versionId = 152;
	schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();

	{
	    EasyG2Converter g2Converter = new EasyG2Converter();
	    g2Converter.setLogger(logger);
	    g2Converter.doConvert(dtsSessionG2, dtsSessionG3, conversionCondition);
	}

	{
	    // DoseTermG2Converter runs only after EasyG2Converter has returned, with the same
	    // sessions, condition and logger.
	    DoseTermG2Converter doseTermG2Converter = new DoseTermG2Converter();
	    doseTermG2Converter.setLogger(logger);
	    doseTermG2Converter.doConvert(dtsSessionG2, dtsSessionG3, conversionCondition);
	}

	// The end timestamp and the version row are written only when both converters finish, so an
	// exception from either leaves no version row in profile2.
	schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
	ScfSchemaVersionDAO.getInstance().putEntity(dtsSessionG3, schemaVersion);
	// conpareNumber runs last, against the G3 session, after the converted rows and the version
	// row are in place.
	OrmSequenceDAO.getInstance().conpareNumber(dtsSessionG3, true);
    }

    class InnnerDatasourceUpdater extends KscfDatasourceUpdater {
	/**
	 * Each InnnerDatasourceUpdater owns its own EsupDatasourceUpdater, which performs the actual
	 * version steps.
	 */
	EsupDatasourceUpdater datasourceUpdater = new EsupDatasourceUpdater();

	public InnnerDatasourceUpdater() throws Exception {
	    super();
	}

	/**
	 * Per-range upgrade step: EsupDatasourceUpdater upgrades dtsSession from ver1 to ver2, and the
	 * session is committed right after. If a later step throws, the earlier steps stay committed.
	 */
	@Override
	protected void update_L3(int ver1, int ver2) throws Exception {
	    datasourceUpdater.versionUpgrade(dtsSession, ver1, ver2);
	    dtsSession.commit();
	}
    }

}
