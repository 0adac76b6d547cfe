package ext.module.adcn.server;

import ext.scf.server.ScfAbstractServerModule;

/**
 * モジュールクラス - サーバ用
 */
public class AdcnServerModule extends ScfAbstractServerModule {

}
