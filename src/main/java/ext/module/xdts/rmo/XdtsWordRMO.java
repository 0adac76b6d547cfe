/*
 * Server side of a profile's logical-name dictionary (xdts_word): lists the words of a profile,
 * replaces them all with a given collection, and imports a words XML file (the form that
 * XdtsWordXmlCreator writes), where each imported word replaces the stored one of the same code
 * and language.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.dao.XdtsWordDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XdtsWordRMO extends RmiAbstractRMO {

	public XdtsWordRMO() {
		super();
	}

	public void getWordList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		List<EtcWord> wordList = XdtsWordDAO.getInstance().getListByProfileId(dtsSession, profileId);

		rmoArg.getRespons().addData(wordList);
	}

	@SuppressWarnings("unchecked")
	public void putWordCollection(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		Collection<EtcWord> wordCollection = (Collection<EtcWord>) rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsWordDAO.getInstance().deleteByProfileId(dtsSession, profileId);
		for (EtcWord word : wordCollection) {
			word.profileId = profileId;
		}
		if (!wordCollection.isEmpty()) {
			XdtsWordDAO.getInstance().putEntityCollection(dtsSession, wordCollection);
		}

		rmoArg.getRespons().addData(wordCollection.size());
	}

	public void wordXmlImport(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		File file = (File) rmoArg.getRequest().getData();

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = saxParserFactory.newSAXParser();
		XdtsWordXmlParser wordXmlParser = new XdtsWordXmlParser();
		saxParser.parse(file, wordXmlParser);

		// A word written without a value has no language, and the language is part of the key, so
		// such a word has nothing to store.
		List<EtcWord> wordList = new ArrayList<EtcWord>();
		for (EtcWord word : wordXmlParser.wordList) {
			if (word.lang == null) {
				continue;
			}
			word.profileId = profileId;
			wordList.add(word);
		}
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		if (!wordList.isEmpty()) {
			XdtsWordDAO.getInstance().putEntityCollection(dtsSession, wordList);
		}

		rmoArg.getRespons().addData(wordList.size());
	}
}
