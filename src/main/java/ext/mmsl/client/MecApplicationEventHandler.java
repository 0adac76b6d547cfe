/*
 * Joins the MSDS editor Mec to the launcher: named as the eventHandler of the boot file
 * (runtime/config/mec.xml), it hands the setup-start event to Mec.setupStarted (local config) and
 * the setup-finished event to Mec.setupFinisfed (validity check, frame, menu, show).
 */
package ext.mmsl.client;

import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationEventHandler;

/**
 * Mec のアプリケーションイベントハンドラ
 */
public class MecApplicationEventHandler implements AfbApplicationEventHandler
{
	public void actionPerformed(AfbApplicationEvent ev) throws Exception
	{
		switch (ev.type)
		{
		case AfbApplicationEvent.TYPE_setupStarted:
			Mec.getInstance().setupStarted();
			break;
		case AfbApplicationEvent.TYPE_setupFinished:
			Mec.getInstance().setupFinisfed();
			break;
		}
	}
}
