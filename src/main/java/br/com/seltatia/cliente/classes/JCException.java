package br.com.seltatia.cliente.classes;

/**
 * Excecao do projeto: mensagem, com ou sem a causa.
 */
public class JCException extends Exception {

	private static final long serialVersionUID = 1L;

	public JCException(String message) {
		super(message);
	}

	public JCException(String message, Throwable cause) {
		super(message, cause);
	}

	// Guard calls made by the hidden-string code
	public static String V() {
		return "";
	}

	public static void i() {
	}

}
