/*
 * Maps a schema version number to the updater class for that step and runs it on the caller's
 * session. The updaters do not commit, so committing each step is left to the caller.
 */
package ext.module.xsys.server;

import ext.lib.datasource.DtsSession;
import ext.module.xsys.server.updater.v001.XsysUpdater_v001;
import ext.module.xsys.server.updater.v002.XsysUpdater_v002;
import ext.module.xsys.server.updater.v003.XsysUpdater_v003;
import ext.module.xsys.server.updater.v004.XsysUpdater_v004;

/**
 * system schema update manager
 *
 */
public class XsysDatasourceUpdater {

    public void update(DtsSession dtsSession , int version)throws Exception{

        switch(version)
        {
        case 1:
            new XsysUpdater_v001().update( dtsSession );
            break;
        case 2:
            new XsysUpdater_v002().update( dtsSession );
            break;
        case 3:
            new XsysUpdater_v003().update( dtsSession );
            break;
        case 4:
            new XsysUpdater_v004().update( dtsSession );
            break;
        // Versions outside 1 to 4 fall through and change nothing.
        default:
            break;
        }

    }

}
