package ext.module.sbab.server;

import ext.scf.server.ScfAbstractServerModule;

/**
 * Server-side module
 *
 *
 */
public class SbabServerModule extends ScfAbstractServerModule {
}
