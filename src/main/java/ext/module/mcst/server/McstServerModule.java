/*
 * Server-side module that inherits all behaviour from ScfAbstractServerModule unchanged.
 */
package ext.module.mcst.server;

import ext.scf.server.ScfAbstractServerModule;

public class McstServerModule extends ScfAbstractServerModule {

}
