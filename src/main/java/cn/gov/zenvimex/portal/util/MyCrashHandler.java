/*
 * Handles uncaught exceptions by logging the thread name and throwable at error level through
 * SLF4J. It then kills its own process and exits with status 1, so nothing runs after the crash is
 * logged.
 */
package cn.gov.zenvimex.portal.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 未捕获异常记入日志文件 (log4j), 然后结束进程
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger logger = LoggerFactory.getLogger(MyCrashHandler.class);

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        logger.error("uncaught exception in " + thread.getName(), ex);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
