/*
 * Exercises the envm data-access objects and the country lookup directly against the database the
 * sbab test server builds under a temporary root, each test opening its own session from the main
 * factory. The point test stores a measurement point carrying one dosimeter and checks that both
 * lookups, by code and by dosimeter type and code, resolve to the id that the put assigned. It
 * then stores a measurement on that point and reads it back into a fresh object. The server must
 * be started before any session is created, and it is ended once after all tests.
 */
package ext.module.envm.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.envm.model.EnvmMeasurementImpl;
import ext.module.envm.model.EnvmMeasurementPoint;
import ext.module.envm.model.EnvmMeasurementPointDosimeter;
import ext.module.iso.dao.Isom3166DAO;
import ext.module.sbab.server.SbabTestServer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The measurement point (a measurement point with its dosimeter, found by code and by dosimeter), the area dose (the
 * area dose stored for it, as RdmdDosimeterUseRMO.putDosimeterUseEndForEnv does) and the country (a
 * country name from its two letters), on the schema the sbab server creates.
 */
class EnvmIsoDaoJobsTest {

	@TempDir
	static Path root;

	/**
	 * Runs once for the class, because every test's session comes from the main session factory
	 * that the server sets up; root is static so that the temporary folder exists before this
	 * runs.
	 */
	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void envm_pointDosimeterAndMeasurement() throws Exception {
		// The session is closed by try-with-resources and nothing here commits, so every check
		// reads what the same session wrote.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			EnvmMeasurementPoint point = new EnvmMeasurementPoint();
			point.code = "MP01";
			point.name = "正門モニタリングポスト";
			EnvmMeasurementPointDosimeter pointDosimeter = new EnvmMeasurementPointDosimeter();
			pointDosimeter.dosimeterTypeId = 11;
			pointDosimeter.dosimeterCode = "ENV-0001";
			point.dosimeterList.add(pointDosimeter);
			// The put is expected to write the new id back into point.id, and the lookups below
			// compare against that field.
			EnvmMeasurementPointDAO.getInstance().putMeasurementPoint(dtsSession, point);
			assertTrue(point.id > 0);
			assertEquals(point.id, EnvmMeasurementPointDAO.getInstance().getMeasurementPointIdByCode(dtsSession, "MP01"));
			int pointId = EnvmMeasurementPointDAO.getInstance().getMeasurementPointIdByDosimeter(dtsSession, 11, "ENV-0001");
			assertEquals(point.id, pointId);

			EnvmMeasurementImpl measurement = new EnvmMeasurementImpl();
			measurement.measurementPointId = pointId;
			measurement.startTime = Calendar.getInstance();
			measurement.endTime = Calendar.getInstance();
			measurement.radoValue = 52.5;
			EnvmMeasurementDAO.getInstance().putEnvMeasurement(dtsSession, measurement);
			EnvmMeasurementImpl read = new EnvmMeasurementImpl();
			// The get fills the object passed in and returns whether a row was found, so a missing
			// row fails here before any field is compared.
			assertTrue(EnvmMeasurementDAO.getInstance().getEnvMeasurement(dtsSession, measurement.id, read));
			assertEquals(52.5, read.radoValue, 1e-9);
			assertEquals(pointId, read.measurementPointId);
		}
	}

	@Test
	void countryNameFromTwoLetters() throws Exception {
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			assertEquals("日本", Isom3166DAO.getInstance().getNameJaByTwoLetter(dtsSession, "JP"));
		}
	}
}
