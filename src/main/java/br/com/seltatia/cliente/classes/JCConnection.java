/*
 * Opens one JDBC connection at construction and wraps statement creation, transaction control and
 * closing around it. getEstrutura reads the driver's column metadata and turns each column into
 * the semicolon string that JCMember parses.
 */
package br.com.seltatia.cliente.classes;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * Conexao JDBC com o banco de dados; sintaxe nomeia o dialeto SQL.
 */
public class JCConnection {

	public String sintaxe;
	public Connection connection;
	public String jdbcDriver = "";
	public String dataSource;
	public String userID;
	public String passWord;

	public JCConnection(String url, String usuario, String senha, String sintaxe) throws JCException {
		this.sintaxe = sintaxe == null ? "" : sintaxe;
		dataSource = url;
		userID = usuario;
		passWord = senha;
		try {
			connection = DriverManager.getConnection(url, usuario, senha);
			jdbcDriver = DriverManager.getDriver(url).getClass().getName();
		} catch (Exception e) {
			// Any failure in connecting or in finding the driver becomes a JCException whose
			// message starts with the URL on its own line.
			throw new JCException(url + System.lineSeparator() + e.getMessage(), e);
		}
	}

	public Statement createStatement() throws Exception {
		return connection.createStatement();
	}

	public Statement createResultStatement(int type, int concurrency) throws Exception {
		return connection.createStatement(type, concurrency);
	}

	/**
	 * Estrutura da tabela: um JCMember (campo;tipo;tamanho;decimal) por coluna, na ordem da tabela.
	 */
	public Vector getEstrutura(String tabela) throws Exception {
		Vector estrutura = new Vector();
		DatabaseMetaData meta = connection.getMetaData();
		// Tries the name as given, then upper case, then lower case, because databases store
		// unquoted identifiers in different cases; the first spelling that yields columns wins.
		for (String nome : new String[] { tabela, tabela.toUpperCase(), tabela.toLowerCase() }) {
			try (ResultSet rs = meta.getColumns(connection.getCatalog(), null, nome, null)) {
				while (rs.next()) {
					// Example: a VARCHAR(40) column named nome becomes NOME;C;40;0, and getInt
					// gives 0 where DECIMAL_DIGITS is SQL NULL.
					estrutura.addElement(rs.getString("COLUMN_NAME").toUpperCase() + JCMember.SEPARADOR
							+ tipo(rs.getInt("DATA_TYPE")) + JCMember.SEPARADOR + rs.getInt("COLUMN_SIZE")
							+ JCMember.SEPARADOR + rs.getInt("DECIMAL_DIGITS"));
				}
			}
			if (!estrutura.isEmpty())
				break;
		}
		// No columns under any spelling is reported with just the table name.
		if (estrutura.isEmpty())
			throw new JCException(tabela);
		return estrutura;
	}

	/**
	 * Text types map to C, date and time types to D, and boolean types to L; numbers and every
	 * other type give an empty code.
	 */
	private static String tipo(int dataType) {
		switch (dataType) {
		case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.CLOB:
			return "C";
		case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
			return "D";
		case Types.BOOLEAN: case Types.BIT:
			return "L";
		default:
			return "";
		}
	}

	public void setAutoCommit(boolean autoCommit) throws Exception {
		connection.setAutoCommit(autoCommit);
	}

	public void commit() throws Exception {
		connection.commit();
	}

	public void rollback() throws Exception {
		connection.rollback();
	}

	public void close() throws Exception {
		// Skips a null or already closed connection, so close may be called more than once.
		if (connection != null && !connection.isClosed())
			connection.close();
	}

}
