/*
 * One URL to download: when it was registered, when its download completed (null until then),
 * and the URL.
 */
package ext.module.xwdl.fx;

import java.io.Serializable;
import java.util.Calendar;

public class XwdlElemnt implements Serializable {

	private static final long serialVersionUID = -6096281512474187962L;

	public Calendar registTimestamp;
	public Calendar completeTimestamp;
	public String url;

	public XwdlElemnt() {
	}

	public XwdlElemnt(String url) {
		this.registTimestamp = Calendar.getInstance();
		this.url = url;
	}
}
