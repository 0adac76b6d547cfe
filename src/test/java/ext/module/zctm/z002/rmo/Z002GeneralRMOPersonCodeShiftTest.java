/*
 * 職員番号シフト・就業場所初期化: the request the menu's processing pane sends to
 * Z002GeneralRMO.personCodeShift, through the client's agent on the server's RMO invoker: every
 * person's summary texts 15..17 move one place on to 16..18 (15 becomes empty) and the group
 * class 4 relation (就業場所) is removed.
 */
package ext.module.zctm.z002.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.util.Properties;

import org.junit.jupiter.api.Test;

public class Z002GeneralRMOPersonCodeShiftTest {

	@Test
	void codesShiftAndWorkplaceIsCleared() throws Exception {
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		// The Properties object is empty, so the H2 connection is made without a user or password.
		connectionManager.setup("org.h2.Driver", "jdbc:h2:mem:z002shift;DB_CLOSE_DELAY=-1", new Properties());
		DtsSessionFactory sessionFactory = new DtsSessionFactory(DtsSessionFactoryManegaer.NAME_main, connectionManager);
		// Registering under NAME_main lets the server-side method reach this database. The same
		// factory is used afterwards to read the results back.
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
		int personId;
		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			new EsupSchemaCreator().createSchema(dtsSession);
			PsniPersonBasic personBasic = new PsniPersonBasic();
			personBasic.name = "職員 四郎";
			// The basic record is stored first, and its data id is read only after the wrapper has
			// been put.
			PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
			PsniPersonWrapper personWrapper = new PsniPersonWrapper(personBasic, new PsniPersonSummary());
			personWrapper.personSummary.texts[15] = "A001";
			personWrapper.personSummary.texts[16] = "B002";
			personWrapper.personSummary.texts[17] = "C003";
			GrpmRelation workplace = new GrpmRelation();
			// A positive toDataId makes a removed or cleared workplace relation distinguishable
			// from the stored one.
			workplace.toDataId = 3;
			personWrapper.setGroupRelation(4, workplace);
			PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, personWrapper);
			personId = personBasic.getDataId();
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		ScfClientContainer.getInstance().setAgent(new RmiAgent(ScfServerContainer.getInstance().getInvoker()));

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z002GeneralRMO.class.getName());
		rmiReq.setMethodName("personCodeShift");
		// The returned response is ignored, so only the database state is checked afterwards.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		// A fresh session reads the state the shift committed.
		dtsSession = sessionFactory.createSession(this);
		try {
			PsniPersonWrapper after = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
			assertNull(after.personSummary.texts[15]);
			assertEquals("A001", after.personSummary.texts[16]);
			assertEquals("B002", after.personSummary.texts[17]);
			assertEquals("C003", after.personSummary.texts[18]);
			GrpmRelation relation = after.getGroupRelation(4);
			// Either no relation or a toDataId of zero or less counts as the workplace being
			// removed.
			assertEquals(true, relation == null || relation.toDataId <= 0);
		} finally {
			dtsSession.desturuct();
		}
	}
}
