/*
 * Builds a new H2 in-memory database from schema.sql for each call and points Consiafi's static
 * settings at it, with a new temporary home folder.
 */
package br.com.seltatia.cliente;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

/** A fresh in-memory database with the shipped schema.sql, set as Consiafi's settings. */
public class Banco {

	private static int numero;

	public static Properties novo() throws Exception {
		// The counter gives every call its own database name; DB_CLOSE_DELAY=-1 keeps the database
		// alive after this setup connection closes.
		String url = "jdbc:h2:mem:consiafi" + (++numero) + ";DB_CLOSE_DELAY=-1";
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement st = c.createStatement();
				InputStream in = Banco.class.getClassLoader().getResourceAsStream("schema.sql")) {
			// Removes -- comments, splits on semicolons and skips blank pieces, such as the one
			// after the last statement.
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--[^\n]*", "").split(";"))
				if (!sql.isBlank())
					st.execute(sql);
		}
		Properties config = new Properties();
		config.setProperty("url", url);
		config.setProperty("usuario", "sa");
		config.setProperty("senha", "");
		config.setProperty("home", java.nio.file.Files.createTempDirectory("consiafi").toString());
		Consiafi.configure(config);
		return config;
	}

}
