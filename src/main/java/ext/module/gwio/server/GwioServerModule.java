/*
 * Declares the gwio server module, with all behaviour inherited from ScfAbstractServerModule.
 */
package ext.module.gwio.server;

import ext.scf.server.ScfAbstractServerModule;

public class GwioServerModule extends ScfAbstractServerModule {

}
