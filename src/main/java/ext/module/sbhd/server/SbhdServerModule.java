/*
 * Declares the server module class; all of its behavior is inherited from ScfAbstractServerModule.
 */
package ext.module.sbhd.server;

import ext.scf.server.ScfAbstractServerModule;

public class SbhdServerModule extends ScfAbstractServerModule {
}
