/*
 * Drives Dbr1StandIn directly, with an empty input and a byte buffer as its output, and parses
 * what it writes with Dbr1Constants. The reader built with false is read by parseWithoutNSpace,
 * the one built with true by parseWithoutNColon. A dose call adds to a dosimeter's sums, and read
 * then writes that dosimeter's telegram.
 */
package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import ext.module.rdmd.dbr1.common.Dbr1Constants;
import ext.module.rdmd.dbr1.model.Dbr1Data;

/**
 * The DBR-1 stand-in's telegrams read by Dbr1Constants' parsers (MdDbr1cSession, which hands them
 * over, is not in the build yet). The DBR-1 sends plain text without check byte, so there is no NAK.
 */
class Dbr1StandInTest {

	@Test
	void readingsCarryTheDosimetersSums() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The empty input gives the reader nothing to consume, so only the read calls below write
		// to out.
		Dbr1StandIn reader = new Dbr1StandIn(new ByteArrayInputStream(new byte[0]), out, false);
		reader.dose("83701312", 3, 2);
		reader.read("83701312");
		Dbr1Data first = new Dbr1Data();
		Dbr1Constants.parseWithoutNSpace(out.toByteArray(), first);
		assertEquals("83701312", first.serialNo);
		assertEquals("3", first.deep);
		assertEquals("μSv", first.deepUnit);
		assertEquals("2", first.shallow);

		// Doses add to the earlier ones. Deep becomes 3 + 14000 = 14003 μSv, reported as "14.00"
		// mSv. Shallow becomes 2 + 150 = 152 and stays in μSv.
		reader.dose("83701312", 14000, 150);
		// Clears the first telegram so the second parse sees only the new one.
		out.reset();
		reader.read("83701312");
		Dbr1Data second = new Dbr1Data();
		Dbr1Constants.parseWithoutNSpace(out.toByteArray(), second);
		assertEquals("14.00", second.deep);
		assertEquals("mSv", second.deepUnit);
		assertEquals("152", second.shallow);

		ByteArrayOutputStream colonOut = new ByteArrayOutputStream();
		Dbr1StandIn colonReader = new Dbr1StandIn(new ByteArrayInputStream(new byte[0]), colonOut, true);
		colonReader.dose("83701313", 5, 7);
		colonReader.read("83701313");
		Dbr1Data colon = new Dbr1Data();
		Dbr1Constants.parseWithoutNColon(colonOut.toByteArray(), colon);
		assertEquals("83701313", colon.serialNo);
		assertEquals("5", colon.deep);
		assertEquals("7", colon.shallow);
		assertEquals("μSv", colon.shallowUnit);
	}
}
