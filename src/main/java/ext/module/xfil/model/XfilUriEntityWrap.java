/*
 * A file record together with the URI it is shown and opened by, as the explorer view hands it to
 * its click handler.
 */
package ext.module.xfil.model;

import java.io.Serializable;
import java.net.URI;

public class XfilUriEntityWrap
	implements Serializable {

	private static final long serialVersionUID = -2779305317766478103L;

	public URI uri;
	public XfilUriEntity uriEntity;

	public XfilUriEntityWrap() {
	}

	public XfilUriEntityWrap(URI uri, XfilUriEntity uriEntity) {
		this.uri = uri;
		this.uriEntity = uriEntity;
	}

	@Override
	public String toString() {
		return String.valueOf(uri);
	}
}
