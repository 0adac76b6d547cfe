package ext.module.sbab.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.xml.BcXmlUtil;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNodeGeneralName;
import ext.module.sbab.model.SbabSubsAttr;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An MSDS written as XML (as SbabExportFirstPanel does into the export folder) and
 * that file read back into fresh models (as SbabClientModule.openFile does).
 */
class SbabMsdsXmlTest {

	@TempDir
	Path export;

	@Test
	void msdsXmlRoundTrip() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "トルエン";
		subsAttr.setCode(1030, "108-88-3");
		SbabMsds msds = new SbabMsds();
		String key = (String) msds.treeNodeHashtable.keys().nextElement();
		int itemId = Integer.parseInt(key);
		msds.getMsdsNode(itemId).addData(0, "", "引火性の高い液体");
		// the names the form's general-name fields hold
		for (Object node : msds.treeNodeHashtable.values()) {
			if (node instanceof SbabMsdsNodeGeneralName) {
				((SbabMsdsNodeGeneralName) node).nameJp = "トルエン";
				((SbabMsdsNodeGeneralName) node).nameEn = "Toluene";
			}
		}

		File file = export.resolve("toluene.xml").toFile();
		BcXmlUtil.output(SbabMsdsToXml.getInstance().createXmlDocument(subsAttr, msds), file, true);

		SbabSubsAttr readAttr = new SbabSubsAttr();
		SbabMsds readMsds = new SbabMsds();
		SbabXmlToMsds.getInstance().createDataModel(BcXmlUtil.createDocument(file), readAttr, readMsds);
		assertEquals("引火性の高い液体", readMsds.getMsdsNode(itemId).getValue(0));
	}
}
