/*
 * Runs a server under a temporary root and stores one address, one e-mail address and one phone
 * number for person 7 through the RMO put methods. It reads them back through the list and
 * single-item methods. It then merges person 7's contacts into person 8 and deletes person 8's
 * contacts through the DAOs in database sessions, and checks through the RMOs that the rows first
 * move and then disappear. The server is shared by all tests of the class and stopped once at the
 * end.
 */
package ext.module.adcn.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.adcn.dao.AdcnAddressDAO;
import ext.module.adcn.dao.AdcnEMailAddressDAO;
import ext.module.adcn.dao.AdcnPhoneDAO;
import ext.module.adcn.model.AdcnAddress;
import ext.module.adcn.model.AdcnEMailAddress;
import ext.module.adcn.model.AdcnPhone;
import ext.module.easy.EasyTestServer;
import ext.module.sbab.server.SbabTestServer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A person's postal address, e-mail address and phone number (stored, listed and read
 * back through the RMOs the psni contact tab calls) and the contacts (merged into another person
 * and deleted with the person, as PsniServerUtil does), on the easy server started from
 * runtime/config/sbab_server.xml.
 */
class AdcnContactJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root);
	}

	@AfterAll
	static void stopServer() {
		// Ends the server container started in startServer, once after all tests of the class.
		ScfServerContainer.getInstance().end();
	}

	static Object invoke(String className, String methodName, Object data) throws Exception {
		// Returns only the data part of the server's response, such as the object a get method
		// reads back.
		return EasyTestServer.invoke(className, methodName, data).getData();
	}

	static BcTableModel list(String className, String methodName, int personId) throws Exception {
		// Loads the response of a list method as a table model; the tests expect one row per
		// stored item of the person.
		return EasyTestServer.load(EasyTestServer.request(className, methodName, personId));
	}

	@Test
	void contactsOfAPerson() throws Exception {
		AdcnAddress address = new AdcnAddress();
		address.personId = 7;
		address.seq = 1;
		address.postalCode = "100-0001";
		address.city1 = "東京都千代田区";
		invoke(AdcnAddressRMO.class.getName(), "putAddress", address);
		BcTableModel addresses = list(AdcnAddressRMO.class.getName(), "getAddressListPersonal", 7);
		assertEquals(1, addresses.getRowCount());
		// The stored address's id comes from the adcn_address.id column of the list row and is
		// parsed from its string form before getAddress reads the single record.
		int addressId = Integer.parseInt(String.valueOf(EasyTestServer.value(addresses, 0, "adcn_address.id")));
		assertEquals("東京都千代田区", ((AdcnAddress) invoke(AdcnAddressRMO.class.getName(), "getAddress", addressId)).city1);

		AdcnEMailAddress email = new AdcnEMailAddress();
		email.personId = 7;
		email.seq = 1;
		email.address = "yamada@example.jp";
		invoke(AdcnEMailAddressRMO.class.getName(), "putEMailAddress", email);
		BcTableModel emails = list(AdcnEMailAddressRMO.class.getName(), "getEMailAddressListPersonal", 7);
		assertEquals(1, emails.getRowCount());

		AdcnPhone phone = new AdcnPhone();
		phone.personId = 7;
		phone.seq = 1;
		phone.phoneNumber = "03-1234-5678";
		invoke(AdcnPhoneRMO.class.getName(), "putPhone", phone);
		BcTableModel phones = list(AdcnPhoneRMO.class.getName(), "getPhoneListPersonal", 7);
		assertEquals(1, phones.getRowCount());
		int phoneId = Integer.parseInt(String.valueOf(EasyTestServer.value(phones, 0, "adcn_phone.id")));
		assertEquals("03-1234-5678", ((AdcnPhone) invoke(AdcnPhoneRMO.class.getName(), "getPhone", phoneId)).phoneNumber);

		// person 7 is merged into person 8, then person 8 is deleted
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			// The target person comes first and the merged one second: person 8 receives person
			// 7's rows, as the phone lists below confirm.
			AdcnAddressDAO.getInstance().margePerson(dtsSession, 8, 7);
			AdcnEMailAddressDAO.getInstance().margePerson(dtsSession, 8, 7);
			AdcnPhoneDAO.getInstance().margePerson(dtsSession, 8, 7);
			dtsSession.commit();
		}
		// After the merge, person 7 lists no phone and person 8 lists the one stored for person 7.
		assertEquals(0, list(AdcnPhoneRMO.class.getName(), "getPhoneListPersonal", 7).getRowCount());
		assertEquals(1, list(AdcnPhoneRMO.class.getName(), "getPhoneListPersonal", 8).getRowCount());
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			AdcnAddressDAO.getInstance().deletePerson(dtsSession, 8);
			AdcnEMailAddressDAO.getInstance().deletePerson(dtsSession, 8);
			AdcnPhoneDAO.getInstance().deletePerson(dtsSession, 8);
			dtsSession.commit();
		}
		// The address and e-mail were also moved to person 8 by the merge, so empty lists here
		// show that the delete removed them.
		assertEquals(0, list(AdcnAddressRMO.class.getName(), "getAddressListPersonal", 8).getRowCount());
		assertEquals(0, list(AdcnEMailAddressRMO.class.getName(), "getEMailAddressListPersonal", 8).getRowCount());
	}
}
