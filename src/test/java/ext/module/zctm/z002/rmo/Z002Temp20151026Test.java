/*
 * Z002Temp20151026.doUpdate (nothing calls it; run through its entry) on a fresh easy schema:
 * every person loses its group class 2 relation and the grpm_group02 tables are emptied.
 */
package ext.module.zctm.z002.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Builds a fresh in-memory H2 database with the easy schema and stores one person whose group
 * class 2 relation points at a group row it also inserts. It then runs doUpdate and checks three
 * things: the relation rows are gone, the group table is empty, and the person summary no longer
 * refers to any group. The count helper is called once before doUpdate and twice after, so a zero
 * afterwards means rows were really removed.
 */
public class Z002Temp20151026Test {

	/**
	 * Reads the one row of SELECT COUNT(*) through the session's connection and closes the
	 * statement in finally, so a failing query does not leave it open; the table name is
	 * concatenated as given.
	 */
	static int count(DtsSession dtsSession, String table) throws Exception {
		SqlStatement st = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + table);
			rs.next();
			return rs.getInt(1);
		} finally {
			st.close();
		}
	}

	@Test
	void groupClass2IsCleared() throws Exception {
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		// DB_CLOSE_DELAY=-1 keeps this named in-memory H2 database alive for as long as the JVM
		// runs, so committed rows stay visible between statements.
		connectionManager.setup("org.h2.Driver", "jdbc:h2:mem:z002temp;DB_CLOSE_DELAY=-1", new Properties());
		DtsSession dtsSession = new DtsSessionFactory("TEST", connectionManager).createSession(this);
		try {
			new EsupSchemaCreator().createSchema(dtsSession);
			PsniPersonBasic personBasic = new PsniPersonBasic();
			personBasic.name = "所属 二郎";
			PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
			PsniPersonWrapper personWrapper = new PsniPersonWrapper(personBasic, new PsniPersonSummary());
			GrpmRelation relation = new GrpmRelation();
			// Group id 7 is the same as the sy_oid and id of the grpm_group02 row inserted below,
			// so the relation points at a group that exists.
			relation.toDataId = 7;
			personWrapper.setGroupRelation(2, relation);
			PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, personWrapper);
			SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO grpm_group02 (sy_oid, sy_noid, id) VALUES (7, -1, 7)");
			dtsSession.commit();
			// Checks that saving the wrapper wrote the class 2 relation, so the zero counts after
			// doUpdate show a deletion and not a row that was never written.
			assertEquals(1, count(dtsSession, "psni_group02_relation"));

			new Z002Temp20151026().doUpdate(dtsSession);
			dtsSession.commit();

			assertEquals(0, count(dtsSession, "psni_group02_relation"));
			assertEquals(0, count(dtsSession, "grpm_group02"));
			PsniPersonWrapper after = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personBasic.getDataId());
			// -1 in the summary integer slot for group class 2 means the person summary no longer
			// names a group.
			assertEquals(-1, after.personSummary.integers[ext.module.psni.common.PsniConstants.toIntegerValueIndex(2)]);
		} finally {
			dtsSession.desturuct();
		}
	}
}
