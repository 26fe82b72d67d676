/*
 * Switches the root logger's Console and File appenders on or off at run time through one shared
 * helper.
 */
package br.com.seltatia.cliente.logging;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * Liga e desliga a saida do Log4j 2 no console e no arquivo (appenders "Console" e "File" do log4j2.xml).
 */
public class LogHandler {

	public static final String CONSOLE = "Console";
	public static final String FILE = "File";

	public static void setConsoleAppenderSend(boolean send) {
		setAppenderSend(CONSOLE, send);
	}

	public static void setFileAppenderSend(boolean send) {
		setAppenderSend(FILE, send);
	}

	private static void setAppenderSend(String appender, boolean send) {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		LoggerConfig root = context.getConfiguration().getRootLogger();
		// A name absent from the loaded configuration makes the call do nothing.
		if (!context.getConfiguration().getAppenders().containsKey(appender))
			return;
		// Removing first keeps a repeated enable from attaching the appender twice; updateLoggers
		// then applies the change to the live loggers.
		root.removeAppender(appender);
		if (send)
			root.addAppender(context.getConfiguration().getAppender(appender), Level.ALL, null);
		context.updateLoggers();
	}

}
