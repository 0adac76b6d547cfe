/*
 * Saving the "抽出対象" flags of the summary list and 管理対象フラグ初期化:
 * through Z002GeneralStub, the client's agent calling Z002GeneralRMO on the server's RMO invoker,
 * on a "main" datasource whose schema EsupSchemaCreator made. A ticked person gets the flag
 * (summary text 3 = PT4_true, an unticked one PT4_false); clearing sets every person's flag to -1.
 */
package ext.module.zctm.z002.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.module.easy.common.EasyConstants;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Saves and clears the selection flags through Z002GeneralStub on an in-memory H2 database. The
 * test first registers a session factory under the main name, builds the schema and two persons,
 * and only then points the client container at an RmiAgent wrapping the server container's
 * invoker. Because of that order, every stub call runs the RMO in the same JVM against this
 * database. Each flag check opens its own session and reads summary text 3, so it sees what the
 * RMO committed.
 */
public class Z002GeneralStubTest {

	/**
	 * Assigned at the start of the test; flag depends on it and must not run before that
	 * assignment.
	 */
	DtsSessionFactory sessionFactory;

	int person(DtsSession dtsSession, String name) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
		return personBasic.getDataId();
	}

	/**
	 * Gives texts[3] of the person's summary as stored; each call opens a new session and always
	 * releases it in finally.
	 */
	String flag(int personId) throws Exception {
		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			return PsniPersonSummaryDAO.getInstance().getPersonSummary(dtsSession, personId).texts[3];
		} finally {
			dtsSession.desturuct();
		}
	}

	@Test
	void flagsAreSavedAndCleared() throws Exception {
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup("org.h2.Driver", "jdbc:h2:mem:z002flag;DB_CLOSE_DELAY=-1", new Properties());
		sessionFactory = new DtsSessionFactory(DtsSessionFactoryManegaer.NAME_main, connectionManager);
		// Registering the factory under NAME_main lets server-side code that asks the manager for
		// the main sessions reach this H2 database.
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
		int ticked;
		int unticked;
		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			new EsupSchemaCreator().createSchema(dtsSession);
			ticked = person(dtsSession, "抽出 一");
			unticked = person(dtsSession, "抽出 二");
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		// The agent hands each request straight to the server container's invoker, with no socket
		// in between.
		ScfClientContainer.getInstance().setAgent(new RmiAgent(ScfServerContainer.getInstance().getInvoker()));

		Map<Integer, Boolean> checkMap = new LinkedHashMap<Integer, Boolean>();
		// Key is the person id and value is the tick state; LinkedHashMap keeps the order in which
		// the rows were put.
		checkMap.put(ticked, true);
		checkMap.put(unticked, false);
		Z002GeneralStub.getInstance().putSelectionFlag(checkMap);
		// The flag is stored as the decimal text of the PT4 constant, which is why the expected
		// value passes through Integer.toString.
		assertEquals(Integer.toString(EasyConstants.PT4_true), flag(ticked));
		assertEquals(Integer.toString(EasyConstants.PT4_false), flag(unticked));

		Z002GeneralStub.getInstance().clearSelectionFlag();
		// Clearing writes "-1" for both persons, whatever their earlier flag was, true or false.
		assertEquals("-1", flag(ticked));
		assertEquals("-1", flag(unticked));
	}
}
