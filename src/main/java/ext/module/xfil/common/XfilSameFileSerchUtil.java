/*
 * Finds files that are the same among a list of file records. Files are grouped by name when the
 * condition compares names, and by size and then SHA-256 digest of their content when it compares
 * content; a group of two or more is one finding. A file that can't be read is counted as an
 * error and left out.
 */
package ext.module.xfil.common;

import ext.base.log.BcLogUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XfilSameFileSerchUtil {

	public XfilAnalysisResult doAnalyze(XfilAnalysisCondition analysisCondition, List<XfilUriEntity> uriEntityList) throws Exception {
		XfilAnalysisResult analysisResult = new XfilAnalysisResult();

		Map<String, List<XfilUriEntity>> groupMap = new LinkedHashMap<String, List<XfilUriEntity>>();
		for (XfilUriEntity uriEntity : uriEntityList) {
			StringBuilder key = new StringBuilder();
			if (analysisCondition.byName) {
				key.append(uriEntity.name).append('|');
			}
			if (analysisCondition.byContent) {
				File file = new File(uriEntity.path, uriEntity.name);
				try {
					key.append(file.length()).append('|').append(digest(file));
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					analysisResult.errorCount++;
					continue;
				}
			}
			analysisResult.checkedCount++;
			groupMap.computeIfAbsent(key.toString(), k -> new ArrayList<XfilUriEntity>()).add(uriEntity);
		}

		for (List<XfilUriEntity> group : groupMap.values()) {
			if (group.size() > 1) {
				analysisResult.sameFileGroupList.add(group);
			}
		}
		return analysisResult;
	}

	protected String digest(File file) throws Exception {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		try (InputStream is = Files.newInputStream(file.toPath())) {
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) > 0) {
				messageDigest.update(buf, 0, len);
			}
		}
		return HexFormat.of().formatHex(messageDigest.digest());
	}
}
