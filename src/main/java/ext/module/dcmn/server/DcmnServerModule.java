/*
 * Server module of the document module, loaded by name by EasyServerModule. The module keeps no
 * state of its own: templates are served by DcmnDocumentTemplateRMO and the report RMOs, and the
 * folder of the template file resources is made when the first content is stored.
 */
package ext.module.dcmn.server;

import ext.scf.server.ScfAbstractServerModule;

/**
 * 文書 サーバモジュール
 */
public class DcmnServerModule extends ScfAbstractServerModule
{
	public DcmnServerModule()
	{
	}
}
