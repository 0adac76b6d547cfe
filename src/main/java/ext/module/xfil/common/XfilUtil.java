/*
 * Helpers of the file store.
 */
package ext.module.xfil.common;

import ext.base.io.BcFileUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.net.URI;

public class XfilUtil {

	/**
	 * Makes a file record from a URI: the path up to the last '/' is the folder, what follows is
	 * the name, and the extension comes from the name. For http://host/img/a.png the folder is
	 * /img, the name a.png and the extension png.
	 */
	public static XfilUriEntity toUriEntity(URI uri) throws Exception {
		XfilUriEntity uriEntity = new XfilUriEntity();
		String path = uri.getPath();
		if (path == null) {
			path = uri.getSchemeSpecificPart();
		}
		int idx = path.lastIndexOf('/');
		if (idx >= 0) {
			uriEntity.path = path.substring(0, idx);
			uriEntity.name = path.substring(idx + 1);
		} else {
			uriEntity.path = "";
			uriEntity.name = path;
		}
		uriEntity.extention = BcFileUtil.getExtention(uriEntity.name);
		return uriEntity;
	}
}
