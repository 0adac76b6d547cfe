/*
 * Server module of the file store (xfil). The xfil_uri_entity table lives in the system database
 * the hosting module sets up; this module gives its columns their headers for the file list.
 */
package ext.module.xfil.server;

import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

public class XfilServerModule extends ScfAbstractServerModule {

	public XfilServerModule() {
		super();
	}

	@Override
	public void start() throws Exception {
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.id", 8, "<html><center>ID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.path_", 30, "<html><center>フォルダ</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.name_", 20, "<html><center>ファイル名</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.extention", 6, "<html><center>拡張子</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.short_01", 6, "<html><center>状態</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.subject", 20, "<html><center>件名</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.body", 30, "<html><center>本文</center></html>");
	}
}
