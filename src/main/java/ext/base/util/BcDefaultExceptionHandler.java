/*
 * Default exception handler that writes the throwable to the error log through BcLogUtil and
 * ignores the source object.
 */
package ext.base.util;

import ext.base.log.BcLogUtil;

/**
 * 例外をエラーログに出力する既定の例外ハンドラです.
 *
 */
public class BcDefaultExceptionHandler implements BcExceptionHandler {

    /**
     * 例外をエラーログに出力します.
     *
     */
    @Override
    public void handleException(final Throwable cause, final Object src) {
        BcLogUtil.error(cause);

    }

}
