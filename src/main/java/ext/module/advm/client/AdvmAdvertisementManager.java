/*
 * Shows the start-up advertisement. The advertisement source is an outside service named in the
 * boot file, <advertisement><url>...</url></advertisement>. checkBootConfig returns normally only
 * once an advertisement has been fetched and put on screen: it then locks the monitor, which the
 * task unlocks when the user closes the advertisement. With no source configured, an empty answer
 * or a failed fetch it throws, and nothing is shown.
 */
package ext.module.advm.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.lib.fx.FxPlatform;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AdvmAdvertisementManager {

	protected AdvmAdvertisementTask advertisementTask;

	public void setAdvertisementTask(AdvmAdvertisementTask advertisementTask) {
		this.advertisementTask = advertisementTask;
	}

	public AdvmAdvertisementTask getAdvertisementTask() {
		return advertisementTask;
	}

	public void checkBootConfig(final BcMonitor monitor) throws Exception {
		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		Node advertisementNode = (bootConfig == null) ? null : BcXmlUtil.getNode(bootConfig, "advertisement");
		if (advertisementNode == null) {
			throw new Exception("advertisement: no source in the boot file");
		}
		String url = BcXmlUtil.getTextValue(advertisementNode, "url", null);
		if (BcStringUtil.isEmpty(url)) {
			throw new Exception("advertisement: no url in the boot file");
		}
		BcLogUtil.debug("advertisement url=" + url);

		final String content = advertisementTask.load(new URL(url.trim()));
		if (BcStringUtil.isEmpty(content)) {
			throw new Exception("advertisement: empty answer from " + url);
		}

		monitor.lock();
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					advertisementTask.show(content, monitor);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					monitor.unLock();
				}
			}
		});
	}
}
