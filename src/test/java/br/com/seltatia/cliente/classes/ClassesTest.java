/*
 * Tests the JDBC connection wrapper, its table-structure lookup, a symmetric string cipher and the
 * Log4j appender switches. Every connection test opens its own connection through the same helper,
 * against the database configuration returned by Banco.novo().
 */
package br.com.seltatia.cliente.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.seltatia.cliente.Banco;
import br.com.seltatia.cliente.logging.LogHandler;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.Test;

public class ClassesTest {

	/**
	 * Takes only the "url" property from the configuration and passes user "sa" with empty strings
	 * for the other two arguments.
	 */
	private static JCConnection conexao() throws Exception {
		Properties config = Banco.novo();
		return new JCConnection(config.getProperty("url"), "sa", "", "");
	}

	@Test
	public void estruturaDescreveCadaColunaDaTabela() throws Exception {
		JCConnection con = conexao();
		Vector estrutura = con.getEstrutura("proposta");
		// The table "proposta" must describe exactly seven columns. Entries 0, 1, 4 and 6 are each
		// wrapped in a JCMember to read its fields.
		assertEquals(7, estrutura.size());
		JCMember numero = new JCMember(estrutura.get(0));
		JCMember fase = new JCMember(estrutura.get(1));
		JCMember valor = new JCMember(estrutura.get(4));
		JCMember data = new JCMember(estrutura.get(6));
		assertEquals("NUMERO", numero.campo);
		assertEquals("", numero.tipo);
		assertEquals("C", fase.tipo);
		assertEquals(10, fase.tamanho);
		assertEquals(2, valor.decimal);
		assertEquals("D", data.tipo);
		// An unknown table must raise JCException rather than return an empty structure.
		assertThrows(JCException.class, () -> con.getEstrutura("NAO_EXISTE"));
	}

	@Test
	public void comandosRodamNaConexaoEDesfazemSemCommit() throws Exception {
		JCConnection con = conexao();
		// With auto-commit off, the rollback discards the insert.
		con.setAutoCommit(false);
		con.createStatement().executeUpdate("INSERT INTO LIMITE VALUES ('2026', 'G1', 10)");
		con.rollback();
		// A scroll-insensitive result set is needed so last() can be called. last() returning
		// false proves LIMITE has no rows.
		Statement st = con.createResultStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = st.executeQuery("SELECT * FROM LIMITE");
		assertFalse(rs.last());
		assertEquals("org.h2.Driver", con.jdbcDriver);
		// With IFEXISTS=TRUE, H2 refuses to create the missing database, and the constructor must
		// report that as JCException.
		assertThrows(JCException.class, () -> new JCConnection("jdbc:h2:mem:x;IFEXISTS=TRUE", "sa", "", ""));
	}

	@Test
	public void cifraVoltaAoTextoSoComAMesmaChave() {
		JCEncryption128 cifra = new JCEncryption128("chave");
		String cifrado = cifra.encrypt("jdbc:mariadb://banco");
		assertNotEquals("jdbc:mariadb://banco", cifrado);
		assertEquals("jdbc:mariadb://banco", cifra.decrypt(cifrado));
		// Decrypting with a different key must fail with IllegalArgumentException instead of
		// returning wrong text.
		assertThrows(IllegalArgumentException.class, () -> new JCEncryption128("outra").decrypt(cifrado));
	}

	@Test
	public void logHandlerLigaEDesligaConsoleEArquivo() {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		LogHandler.setConsoleAppenderSend(false);
		LogHandler.setFileAppenderSend(false);
		// With both switches off, the root logger must have no appenders left.
		assertTrue(context.getConfiguration().getRootLogger().getAppenders().isEmpty());
		LogHandler.setConsoleAppenderSend(true);
		assertTrue(context.getConfiguration().getRootLogger().getAppenders().containsKey(LogHandler.CONSOLE));
		assertFalse(context.getConfiguration().getRootLogger().getAppenders().containsKey(LogHandler.FILE));
		// Turns the file appender back on, so both outputs are active once the test ends.
		LogHandler.setFileAppenderSend(true);
	}

}
