/*
 * Acts as one server module that drives a fixed set of other modules. init loads each class listed
 * in classNames by reflection, keeps the instance in serverModuleList and calls its init. start
 * opens a session on the main session factory, loads every stored word into that factory's word
 * manager, registers a PsniPersonImport with ImptImportMainProcess, closes the session, and only
 * then starts each child module. end calls end on each child in list order. Because
 * serverModuleList is filled only by init, start and end reach no child module unless init has
 * already run.
 */
package ext.module.easy.server;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.impt.server.ImptImportMainProcess;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerModule;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf8.dao.KscfWordDAO;
import ext.scf8.model.KscfWord;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * EasyServerModule
 * 
 ***********************************************************************/
public class EasyServerModule extends ScfAbstractServerModule
{

	/**
	 * Fully qualified names; their order here sets the order of init, start and end. A name that
	 * Class.forName cannot load throws and stops init part way, after the earlier modules have
	 * already been initialised.
	 */
	String[] classNames =
		{
			"ext.module.dcmn.server.DcmnServerModule",
			"ext.module.impt.server.ImptServerModule",
			"ext.module.entp.server.EntpServerModule",
			"ext.module.grpm.server.GrpmServerModule",
			"ext.module.psni.server.PsniServerModule",
			"ext.module.adcn.server.AdcnServerModule",
			"ext.module.rdwk.server.RdwkServerModule",
			"ext.module.rdex.server.RdexServerModule",
			"ext.module.mdcu.server.MdcuServerModule",
			"ext.module.edut.server.EdutServerModule", };

	/**
	 * Stays empty until init runs, so start and end act only on modules init has already created.
	 */
	List<ScfServerModule> serverModuleList = new ArrayList();

	/***********************************************************************
	 * constructor
	 * 
	 ***********************************************************************/
	public EasyServerModule()
	{
	}

	/***********************************************************************
	 * 
	 * @see ext.scf.server.ScfServerModule#init()
	 ***********************************************************************/
	public void init() throws Exception
	{
		for (int i = 0; i < classNames.length; i++)
		{
			String className = classNames[i];
			Class clazz = Class.forName(className);
			ScfServerModule serverModule = (ScfServerModule) BcReflectUtil.getInstance(clazz);
			// The module is added before its own init is called, so if that init throws, end will
			// still call end on it.
			serverModuleList.add(serverModule);

			serverModule.init();
		}
	}

	/***********************************************************************
	 * 
	 * @see ext.scf.server.ScfServerModule#start()
	 ***********************************************************************/
	public void start() throws Exception
	{
		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();

		DtsSession dtsSession = sessionFactory.createSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled();

		try
		{
			// 空のデータベースにはスキーマを作成する(バージョンも記録される)
			if (!ScfSchemaVersionDAO.getInstance().existTable(dtsSession))
			{
				new EsupSchemaCreator().createSchema(dtsSession);
				dtsSession.commit();
			}

			// The cast throws ClassCastException if the factory's wordManager is any other
			// implementation.
			DtsWordManagerImpl wordManager = (DtsWordManagerImpl) dtsSession.getSessionFactory().wordManager;

			// Words are read from the same session whose connection was just set up, before any
			// child module starts.
			List<KscfWord> wordList = KscfWordDAO.getInstance().getWordList(dtsSession);
			BcLogUtil.debug("wordList.size()=" + wordList.size());
			for (int i = 0; i < wordList.size(); i++)
			{
				KscfWord fwWord = wordList.get(i);
				wordManager.putWord(fwWord.wordCode, fwWord.languageCode, fwWord.value);
			}

			// PsniPersonImport is added to the static ImptImportMainProcess.importModuleList, so
			// each call to start adds one more instance.
			PsniPersonImport importPerson = new PsniPersonImport();
			ImptImportMainProcess.importModuleList.add(importPerson);

		}
		catch (Exception ex)
		{
			// The exception is thrown on unchanged, and the finally block still destroys the
			// session.
			throw ex;
		}
		finally
		{
			// The session is destroyed before the child modules start, so none of them can use it.
			if (dtsSession != null)
				dtsSession.desturuct();
		}

		// Child modules start only after the word load has succeeded; if it throws, no child is
		// started.
		for (int i = 0; i < serverModuleList.size(); i++)
		{
			ScfServerModule serverModule = serverModuleList.get(i);
			serverModule.start();
		}
	}

	/***********************************************************************
	 * 
	 * @see ext.scf.server.ScfServerModule#end()
	 ***********************************************************************/
	public void end() throws Exception
	{
		// Modules are ended in the same order they were started, not in reverse.
		for (int i = 0; i < serverModuleList.size(); i++)
		{
			ScfServerModule serverModule = serverModuleList.get(i);
			serverModule.end();
		}
	}
}
