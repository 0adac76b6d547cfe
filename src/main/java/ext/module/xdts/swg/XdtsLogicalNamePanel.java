/*
 * Edits the logical-name word list of one profile in a decorated panel shown in its own frame.
 * setProfile loads the profile's words from XdtsWordStub into the table panel. The previous, next
 * and OK buttons are used for XML export, XML import and save. Each of these first turns the table
 * rows into a map keyed by code and language and stops after a warning if any row is incomplete or
 * duplicated. It then works on the map's values sorted by code and language.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcSortUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsWordStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XdtsLogicalNamePanel extends SwgDecoratePanel {
	XdtsLogicalNameTablePanel logicalNameTablePanel = new XdtsLogicalNameTablePanel();

	XdtsProfile profile;

	String title;
	/**
	 * This is assigned only in showAsFrame2 and close disposes it, so the panel must have been
	 * shown through showAsFrame before close is called.
	 */
	Window window;

	//	------------------------------------------------------------

	public XdtsLogicalNamePanel() throws Exception {
		setBorderSize(32, 48, 0, 0);

		setPreviousButton(XdtsWords.getInstance().exportLogicalNameXml);
		setNextButton(XdtsWords.getInstance().importLogicalNameXml);
		setOkButton(BcWords.getInstance().save);
		setCancelButton(BcWords.getInstance().close);

		BorderLayout borderLayout = new BorderLayout();
		centerPanel.setLayout(borderLayout);
		centerPanel.add(logicalNameTablePanel, BorderLayout.CENTER);
	}

	//	------------------------------------------------------------

	public void setProfile(XdtsProfile profile) throws Exception {
		this.profile = profile;
		// showAsFrame2 reads this title later, so it must be set before the frame is built;
		// profile must not be null.
		title = XdtsWords.getInstance().logicalNameTable + ":" + profile.name;
		List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(this.profile.getDataId());
		logicalNameTablePanel.setData(wordList);
	}

	//	------------------------------------------------------------

	protected BcResult toWordMap(Map<String, EtcWord> wordMap) throws Exception {
		// Checks every row and records one error per bad row without stopping, so the user sees
		// all problems at once. Rows that pass go into the caller's map, which is filled even when
		// errors are found.
		BcResult result = new BcResult();
		for (int i = 0; i < logicalNameTablePanel.tableModel.getRowCount(); i ++) {
			EtcWord word = new EtcWord();
			word.profileId = this.profile.getDataId();
			word.code = (String) logicalNameTablePanel.tableModel.getValueAt(i, 0);
			word.lang = (String) logicalNameTablePanel.tableModel.getValueAt(i, 1);
			word.value = (String) logicalNameTablePanel.tableModel.getValueAt(i, 2);
			word.note = (String) logicalNameTablePanel.tableModel.getValueAt(i, 3);

			if (BcStringUtil.isEmpty(word.code) || BcStringUtil.isEmpty(word.lang) || BcStringUtil.isEmpty(word.value)) {
				// The message says the logical name, language or phrase is unset and gives a
				// 1-based row number, so table index 0 is reported as row 1.
				result.addError(BcWords.getInstance().logicalName + "、言語、語句の何れかが設定されていません。" + "行=" + (i + 1));
				continue;
			}
			// For example, code NAME with language ja gives the key NAME-ja. A later row with the
			// same pair is reported as a duplicate, and the first row's word stays in the map.
			String key = word.code + "-" + word.lang;
			if (wordMap.containsKey(key))
				result.addError(BcWords.getInstance().logicalName + "、言語が重複してます。" + "行=" + (i + 1));
			else
				wordMap.put(key, word);
		}
		return result;
	}

	protected BcResult varidate(Map<String, EtcWord> wordMap) throws Exception {
		BcResult result = toWordMap(wordMap);
		if (result.hasError()) {
			// All collected errors appear in one warning dialog; the caller must still check the
			// returned result and stop.
			Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
		}
		return result;
	}

	protected List<EtcWord> wordCollectionToList(Collection<EtcWord> wordCollection) throws Exception {
		// Sorts by code and then language, so export, reload and save all see the same order
		// whatever the HashMap iteration order is.
		List<EtcWord> wordList = BcSortUtil.sort(wordCollection, true, new String[] { "code", "lang" });
		return wordList;
	}

	//	------------------------------------------------------------

	@Override
	protected void previousButtonAction() throws Exception {
		Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();
		BcResult result = varidate(wordMap);
		if (result.hasError())
			return;
		List<EtcWord> wordList = wordCollectionToList(wordMap.values());

		// 1: export
		XdtsLogicalNameExportPanel exportPanel = new XdtsLogicalNameExportPanel(1);
		// The dialog is built with mode 1 here and mode 2 for import. Cancelling it ends the
		// action without writing a file.
		if (! exportPanel.showAsDialog(this))
			return;

		File destFile = new File(exportPanel.filePathField.getText());
		XdtsWordXmlCreator wordXmlCreator = new XdtsWordXmlCreator();
		wordXmlCreator.createXml(wordList, destFile);
	}

	@Override
	protected void nextButtonAction() throws Exception {
		Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();
		// The current table is validated first so that its rows seed the map; imported words are
		// then merged over them.
		BcResult result = varidate(wordMap);
		if (result.hasError())
			return;

		// 2: import
		XdtsLogicalNameExportPanel exportPanel = new XdtsLogicalNameExportPanel(2);
		if (! exportPanel.showAsDialog(this))
			return;

		File targetFile = new File(exportPanel.filePathField.getText());

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// External general and parameter entities are switched off, so the parser does not fetch
		// content the XML file refers to.
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = saxParserFactory.newSAXParser();

		XdtsWordXmlParser wordXmlParser = new XdtsWordXmlParser();
		saxParser.parse(targetFile, wordXmlParser);
		BcLogUtil.debug("wordXmlParser.wordList.size()=" + wordXmlParser.wordList.size());

		for (int i = 0; i < wordXmlParser.wordList.size(); i ++) {
			EtcWord word = wordXmlParser.wordList.get(i);
			String key = word.code + "-" + word.lang;
			// An imported word replaces a table row with the same code and language, and a later
			// duplicate in the file replaces an earlier one. Words from the file are not checked
			// for empty fields.
			wordMap.put(key, word);
		}

		List<EtcWord> wordList = wordCollectionToList(wordMap.values());
		// The merged, sorted list replaces the table data, and nothing is stored until OK is
		// pressed.
		logicalNameTablePanel.setData(wordList);
	}

	@Override
	protected void okButtonAction() throws Exception {
		Map<String, EtcWord> wordMap = new HashMap<String, EtcWord>();
		BcResult result = varidate(wordMap);
		if (result.hasError())
			return;
		List<EtcWord> wordList = wordCollectionToList(wordMap.values());
		// Stores the whole validated, sorted list for the profile in one call.
		XdtsWordStub.getInstance().putWordCollection(this.profile.getDataId(), wordList);
	}

	@Override
	public void cancelButtonAction() throws Exception {
		close();
	}

	//	------------------------------------------------------------

	@Override
	public void close() {
		window.dispose();
	}

	//	------------------------------------------------------------

	protected void showAsFrame2() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		// The title-bar close goes through the listener below to close, so it ends the same way as
		// the close button.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
			}

			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					close();
				}
				catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		frame.setTitle(title);
		frame.setIconImage(AwtImageHelper.getImage("dictionary_64x64.png"));

		window = frame;

		SwgUtil.setCenter(window, 960.0, 680.0);
		window.setVisible(true);
	}

	public void showAsFrame(XdtsProfile profile) throws Exception {
		setProfile(profile);

		showAsFrame2();
	}

	//	------------------------------------------------------------

}
