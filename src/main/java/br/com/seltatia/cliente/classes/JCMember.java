package br.com.seltatia.cliente.classes;

/**
 * Descricao de uma coluna, como JCConnection.getEstrutura a escreve:
 * campo;tipo;tamanho;decimal. O tipo e vazio para as colunas numericas.
 */
public class JCMember {

	public static final String SEPARADOR = ";";

	public String campo;
	public String tipo;
	public int tamanho;
	public int decimal;

	public JCMember(Object estrutura) {
		String[] partes = String.valueOf(estrutura).split(SEPARADOR, -1);
		campo = partes[0];
		tipo = partes.length > 1 ? partes[1] : "";
		tamanho = partes.length > 2 && !partes[2].isEmpty() ? Integer.parseInt(partes[2]) : 0;
		decimal = partes.length > 3 && !partes[3].isEmpty() ? Integer.parseInt(partes[3]) : 0;
	}

}
