/*
 * Finds the print services of Java's print service API (the CUPS queues on Linux): the default
 * one, the names of all, or one by name.
 */
package ext.lib.print;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * 印刷のユーティリティ
 */
public class DcfPrintUtil {

	/**
	 * 既定のプリントサービス、無ければ null。
	 */
	public static PrintService getDefaultPrintService() {
		return PrintServiceLookup.lookupDefaultPrintService();
	}

	/**
	 * 全プリントサービスの名前。
	 */
	public static List<String> getPrintServiceNameList() {
		List<String> list = new ArrayList<>();
		for (PrintService printService : PrintServiceLookup.lookupPrintServices(null, null)) {
			list.add(printService.getName());
		}
		return list;
	}

	/**
	 * 名前でプリントサービスを探します。無ければ null。
	 */
	public static PrintService lookupPrintService(String printServiceName) {
		for (PrintService printService : PrintServiceLookup.lookupPrintServices(null, null)) {
			if (printService.getName().equals(printServiceName)) {
				return printService;
			}
		}
		return null;
	}
}
