/*
 * Creates and caches database session factories for saved connection profiles. A factory is looked
 * up by profile name in the shared DtsSessionFactoryManegaer registry. When it is missing and
 * creation is allowed, createSessionFactory probes the database to record its product ID on the
 * profile. The words stored for the profile are then loaded, the factory is registered, and the
 * updated profile is written back through XdtsProfileDAO.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.dao.XdtsWordDAO;
import ext.module.xdts.model.XdtsProfile;

import java.util.List;

public class XdtsSessionFactoryManager {

    /**
     * Created eagerly when the class loads; the instance holds no fields.
     */
    private static XdtsSessionFactoryManager instance = new XdtsSessionFactoryManager();

    private XdtsSessionFactoryManager() {
    }

    public static XdtsSessionFactoryManager getInstance() {
        return instance;
    }

    public DtsSessionFactory createSessionFactory(XdtsProfile profile) throws Exception {
        BcLogUtil.debug("profile.url=" + profile.url + " user=" + profile.user);
        // These calls change the profile's own dtsProps, and the password entry is set only when a
        // password is present.
        profile.dtsProps.setProperty("user", profile.user);
        if (!BcStringUtil.isEmpty(profile.password)) {
            profile.dtsProps.setProperty("password", profile.password);
        }
        DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
        try {
            // Setup is used here to read the product ID, after which all connections are closed
            // while the manager itself is kept for the new factory; if setup throws, the trace is
            // printed and the exception rethrown.
            connectionManager.setup(profile.driver, profile.url, profile.dtsProps);
            profile.productId = connectionManager.getSqlContext().getDatabaseProduct().productId;
            connectionManager.closeAllConnection();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        DtsSessionFactory dtsSessionFactory = new DtsSessionFactory(profile.name, connectionManager);

        return dtsSessionFactory;
    }

    public DtsSessionFactory getSessionFactory(DtsSession dtsSession, XdtsProfile profile, boolean doCreate) throws Exception {

        DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(profile.name);
        // A registered factory is returned even when doCreate is false, and in that case the
        // profile is not saved again.
        if (dtsSessionFactory != null) {
            return dtsSessionFactory;
        }

        if (!doCreate) {
            return null;
        }

        dtsSessionFactory = createSessionFactory(profile);

        // Words are loaded only when the profile's data ID is positive.
        if (profile.getDataId() > 0) {
            List<EtcWord> wordList = XdtsWordDAO.getInstance().getListByProfileId(dtsSession, profile.getDataId());
            EtcWordUtil.setWordCollection(dtsSessionFactory.wordManager, wordList);
        }

        // Registration comes before the profile is saved, so if putEntity throws, the factory
        // stays registered.
        DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);

        XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);

        return dtsSessionFactory;
    }

    public DtsSessionFactory getSessionFactory(DtsSession dtsSession, int profileId, boolean doCreate) throws Exception {

        XdtsProfile profile = XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
        if (profile == null) {
            BcLogUtil.warning("プロファイルが存在しません。profileId=" + profileId);
            return null;
        }

        DtsSessionFactory dtsSessionFactory = getSessionFactory(dtsSession, profile, doCreate);

        return dtsSessionFactory;
    }

    public DtsSessionFactory getSessionFactory(DtsSession dtsSession, int profileId) throws Exception {

        // This overload never creates a factory and returns null when none is registered under the
        // profile's name.
        return getSessionFactory(dtsSession, profileId, false);
    }
}
