/*
 * Exercises Consiafi with mocked servlet objects and databases from Banco. It covers handler
 * lookup, the web.xml mapping, reading the session and parameters, error output, SQL helpers with
 * bound values, proposal numbering and temporary tables, group limits, periods and the mail
 * outbox. Static helpers build a request, a response that writes into one shared buffer, and a
 * started, connected instance, and ConsiafiGerencialTest reuses them.
 */
package br.com.seltatia.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class ConsiafiTest {

	/**
	 * Every response from resposta() writes into this one buffer and each call resets it, so only
	 * the latest output is readable and tests that use it cannot run concurrently.
	 */
	static final ByteArrayOutputStream resposta = new ByteArrayOutputStream();

	/** A request with the given parameters (name, value, ...) and a session holding the client's data. */
	static HttpServletRequest pedido(HttpSession session, String... parametros) {
		// Both forms of getSession return the same session, so the code sees the client data
		// whichever form it calls; the remote address is fixed.
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(session);
		when(request.getSession(false)).thenReturn(session);
		when(request.getRemoteAddr()).thenReturn("10.0.0.7");
		// Parameters come in name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the missing value.
		for (int i = 0; i < parametros.length; i += 2)
			when(request.getParameter(parametros[i])).thenReturn(parametros[i + 1]);
		return request;
	}

	static HttpServletResponse resposta() throws Exception {
		// Clears the buffer, then returns a response whose stream appends each byte to it; isReady
		// is always true and write listeners are ignored.
		resposta.reset();
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				resposta.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		});
		return response;
	}

	/**
	 * Sets up an admin client with the given CPF and base year 2026, starts the instance and opens
	 * its connection, so Banco.novo must already have configured a database.
	 */
	static <T extends Consiafi> T iniciado(T consiafi, String cpf, String... parametros) throws Exception {
		HttpSession session = mock(HttpSession.class);
		when(session.getAttribute("clientCpf")).thenReturn(cpf);
		when(session.getAttribute("clientIsAdmin")).thenReturn(Boolean.TRUE);
		when(session.getAttribute("anoBase")).thenReturn("2026");
		consiafi.start(pedido(session, parametros), resposta());
		consiafi.openConnection();
		return consiafi;
	}

	static Vector vetor(Object... itens) {
		return new Vector(Arrays.asList(itens));
	}

	@Test
	public void getClassNameAchaOTratadorEmCadaPacote() throws Exception {
		Consiafi consiafi = new Consiafi();
		// A short name resolves to the class in whichever package holds it, and an unknown name
		// throws ClassNotFoundException.
		assertEquals("br.com.seltatia.cliente.ConsiafiMarcaFavorito", consiafi.getClassName(null, "MarcaFavorito"));
		assertEquals("br.com.seltatia.cliente.proposta.ConsiafiPropostaConfirma", consiafi.getClassName(null, "PropostaConfirma"));
		assertEquals("br.com.seltatia.cliente.report.ConsiafiSICGRAVAcsv", consiafi.getClassName(null, "SICGRAVAcsv"));
		assertEquals("br.com.seltatia.cliente.BT.ConsiafiGeraNL", consiafi.getClassName(null, "GeraNL"));
		assertEquals("br.com.seltatia.cliente.rest.RestResponseXML", consiafi.getClassName(null, "RestResponseXML"));
		assertThrows(ClassNotFoundException.class, () -> consiafi.getClassName(null, "NaoExiste"));
	}

	@Test
	public void webXmlMapeiaOServletDaFrente() throws Exception {
		// The path is relative to the working directory, so the test expects to run from the
		// project root.
		String web = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp/WEB-INF/web.xml")), StandardCharsets.UTF_8);
		java.util.regex.Matcher classe = java.util.regex.Pattern.compile("<servlet-class>(.*)</servlet-class>").matcher(web);
		assertTrue(classe.find());
		// The first servlet-class must load, without static initialisation, as an HttpServlet
		// subclass.
		assertTrue(javax.servlet.http.HttpServlet.class.isAssignableFrom(Class.forName(classe.group(1), false, getClass().getClassLoader())));
		assertTrue(web.contains("<url-pattern>/consiafi</url-pattern>"));
	}

	@Test
	public void startLeSessaoEParametros() throws Exception {
		Banco.novo();
		Consiafi consiafi = iniciado(new Consiafi(), "12345678901", "ano", " 2027 ", "lista", "a,,b", "ok", "true");
		assertEquals("12345678901", consiafi.clientCpf);
		assertTrue(consiafi.clientIsAdmin);
		assertEquals("2026", consiafi.anoBase);
		// The value " 2027 " parses to 2027, so the padding is ignored; anoBase still comes from
		// the session, not from this parameter.
		assertEquals(2027, consiafi.getIntegerParameter("ano"));
		assertEquals("", consiafi.getParameter("ausente"));
		assertTrue(consiafi.getBooleanParameter("ok"));
		// Splitting a,,b on commas keeps the empty middle item, which gives three elements.
		assertEquals(vetor("a", "", "b"), consiafi.getVectorParameter(consiafi.getParameter("lista")));
		consiafi.out.println("resposta");
		assertEquals("resposta" + System.lineSeparator(), resposta.toString(StandardCharsets.UTF_8));
	}

	@Test
	public void camposDeFormularioMultipartVemDaSessao() throws Exception {
		HttpSession session = mock(HttpSession.class);
		// A multipart field stored in the session under FILE_ITEMS wins over the same name in the
		// URL.
		when(session.getAttribute(Consiafi.FILE_ITEMS)).thenReturn(Map.of("nome", "do formulario"));
		Consiafi consiafi = new Consiafi();
		consiafi.start(pedido(session, "nome", "da url"), resposta());
		assertEquals("do formulario", consiafi.getParameter("nome"));
	}

	@Test
	public void errorMessageRespondeComOErro() throws Exception {
		Consiafi consiafi = new Consiafi();
		consiafi.start(pedido(mock(HttpSession.class)), resposta());
		consiafi.errorMessage(new Exception("falhou"));
		assertEquals(1, consiafi.sysErro);
		assertEquals("falhou" + System.lineSeparator(), resposta.toString(StandardCharsets.UTF_8));
		resposta.reset();
		consiafi.errorMessage(new NumberFormatException("For input string: \"<1.000>\""));
		// Quotes and angle brackets in the message are written as HTML entities.
		assertEquals("For input string: &quot;&lt;1.000&gt;&quot;" + System.lineSeparator(), resposta.toString(StandardCharsets.UTF_8));
	}

	@Test
	public void comandosSqlGravamComValoresComoParametros() throws Exception {
		Banco.novo();
		Consiafi c = iniciado(new Consiafi(), "1");
		assertTrue(c.isEmpty("PROPOSTA"));
		// Rows can be given as Vectors of columns and values or as comma lists, and G'2 is stored
		// with its quote.
		c.insert("PROPOSTA", vetor("NUMERO", "FASE", "GRUPO"), vetor(1, "A", "G1"));
		c.insert("PROPOSTA", "NUMERO,FASE,GRUPO", "2,A,G'2");
		assertEquals(2, c.count("PROPOSTA", "FASE = 'A'"));
		assertTrue(c.find("PROPOSTA", "GRUPO", "G'2"));
		// The value is compared as one whole string, so text holding quotes and OR matches no row.
		assertFalse(c.find("PROPOSTA", "GRUPO", "x' OR '1'='1"));
		c.replace("PROPOSTA", "CONTRATO", "C-1", "NUMERO = 1");
		c.replace("PROPOSTA", vetor("FASE", "VALOR"), vetor("B", 10), "NUMERO = 2");
		assertTrue(c.find("PROPOSTA", "CONTRATO = 'C-1' AND NUMERO = 1"));
		assertEquals(1, c.count("PROPOSTA", "FASE = 'B' AND VALOR = 10"));
		c.appendFrom("PROGRAMACAO", "PROPOSTA", "NUMERO = 2");
		assertEquals(1, c.count("PROGRAMACAO", "GRUPO = 'G''2'"));
		// The value set can be an SQL expression over the source table; here MAX(CONTRATO) gives
		// C-1.
		c.replaceFrom("PROGRAMACAO", "PROPOSTA", "CONTRATO", "MAX(CONTRATO)", "");
		assertEquals(1, c.count("PROGRAMACAO", "CONTRATO = 'C-1'"));
		c.replace("PROPOSTA", "VALOR", "20");
		// After VALOR 20 is set on every PROPOSTA row, copying with an empty condition is expected
		// to leave two PROGRAMACAO rows with VALOR 20.
		c.replaceFrom("PROGRAMACAO", "PROPOSTA", "");
		assertEquals(2, c.count("PROGRAMACAO", "VALOR = 20"));
		// Trailing arguments bind in order to the ? marks in the condition.
		c.replace("PROPOSTA", "CONTRATO", "C-2", "GRUPO IN (?,?)", "G1", "G'2");
		assertEquals(2, c.count("PROPOSTA", "CONTRATO = 'C-2'"));
		c.appendFrom("PROGRAMACAO", "PROPOSTA", "GRUPO = ?", "G'2");
		assertEquals(3, c.count("PROGRAMACAO", ""));
		c.delete("PROGRAMACAO", "GRUPO = ?", "G'2");
		assertEquals(1, c.count("PROGRAMACAO", ""));
		c.delete("PROPOSTA", "NUMERO = 1");
		assertEquals(1, c.count("PROPOSTA", ""));
		c.truncate("PROGRAMACAO");
		assertTrue(c.isEmpty("PROGRAMACAO"));
		assertTrue(c.exist("PROPOSTA"));
		assertFalse(c.exist("NAO_EXISTE"));
		c.closeConnection();
	}

	@Test
	public void propostaGanhaNumeroIndiceETabelaTemporaria() throws Exception {
		Banco.novo();
		Consiafi c = iniciado(new Consiafi(), "1", "proposta", "7");
		c.insert("PROPOSTA", "NUMERO,FASE,GRUPO", "4,A,G1");
		// The next number is the highest for that phase and group plus one: 4 gives 5 for A and
		// G1, and B with G1 has no rows, so it starts at 1.
		assertEquals("5", c.geraNumeroProposta("PROPOSTA", "A", "G1"));
		assertEquals("1", c.geraNumeroProposta("PROPOSTA", "B", "G1"));
		assertEquals("7", c.recuperaNumeroProposta());
		c.vCadChave = vetor("NUMERO", "GRUPO");
		c.vCadCampo = vetor("GRUPO", "NUMERO");
		c.vCadValor = vetor("G'1", "");
		c.geraChaveProposta("PROPOSTA");
		// Each value in the key is quoted with inner quotes doubled.
		assertEquals("NUMERO = '5' AND GRUPO = 'G''1'", c.indiceProposta);
		c.tabela = "PROPOSTA";
		c.inicializaTemp("PROPOSTA");
		assertTrue(c.exist(c.tempName));
		// The check fails while the temporary table is empty and passes once the table is filled.
		assertFalse(c.criticaProposta());
		c.appendFrom(c.tempName, "PROPOSTA", "");
		c.preencheTemp(c.tempName);
		c.completa(c.tempName);
		c.contrato(c.tempName);
		// After filling, the row is expected to carry the client CPF as USUARIO, a date and
		// contract 1.
		assertEquals(1, c.count(c.tempName, "NUMERO = 5 AND GRUPO = 'G''1' AND USUARIO = '1' AND DATA IS NOT NULL AND CONTRATO = '1'"));
		assertTrue(c.criticaProposta());
		c.finalizaTemp();
		assertFalse(c.exist(c.tempName));
	}

	@Test
	public void gruposGestoresDecidemPerfilELimite() throws Exception {
		Banco.novo();
		Consiafi c = iniciado(new Consiafi(), "1");
		// With no GESTORA rows the check fails with sysErro 1, and the profile filter matches only
		// the empty group.
		assertFalse(c.verificaGrupoGestora());
		assertEquals(1, c.sysErro);
		assertEquals("GRUPO IN ('')", c.perfilProposta("PROPOSTA"));
		c.insert("GESTORA", "CPF,GRUPO,GESTOR", "1,G1,99");
		c.insert("GESTORA", "CPF,GRUPO,GESTOR", "1,G2,98");
		c.insert("LIMITE", "ANO,GRUPO,VALOR", "2026,G1,100");
		c.insert("LIMITE", "ANO,GRUPO,VALOR", "2026,G2,50");
		c.insert("LIMITE", "ANO,GRUPO,VALOR", "2025,G2,7");
		assertTrue(c.verificaGrupoGestora());
		assertEquals("GRUPO IN ('G1','G2')", c.perfilProposta("PROPOSTA"));
		// Limits add up for the base year only: 100 + 50 = 150, and the 2025 row is ignored.
		assertEquals(150, c.geraValorLimite(), 0.001);
		assertEquals("98", c.recuperaGestorFinanceiro("G2"));
		c.insert("GESTORA", "CPF,GRUPO,GESTOR", "1,*,");
		// A * group covers every group, so the profile filter becomes empty.
		assertEquals("", c.perfilProposta("PROPOSTA"));
	}

	@Test
	public void periodoDaProgramacaoEProximoExercicio() {
		Consiafi c = new Consiafi();
		c.anoBase = "2026";
		// January to March 2027 fall after the base year, so the result is 3 months × 100 × 1.1
		// for 10% = 330; a span inside the base year gives 0.
		assertEquals(3 * 100 * 1.1, c.proximoExercicio("10/2026", "03/2027", 100, 10), 0.001);
		assertEquals(0, c.proximoExercicio("01/2026", "12/2026", 100, 10), 0.001);
		assertTrue(c.verificaProgramacao("01/2026", "12/2026"));
		// Rejected cases are a start after the end, a start before the base year, and an empty
		// start.
		assertFalse(c.verificaProgramacao("12/2026", "01/2026"));
		assertFalse(c.verificaProgramacao("12/2025", "01/2026"));
		assertFalse(c.verificaProgramacao("", "01/2026"));
		assertEquals(1, c.sysErro);
	}

	@Test
	public void sendMailDeixaAMensagemNaCaixaDeSaida() throws Exception {
		Banco.novo();
		Consiafi c = new Consiafi();
		c.sendMail("ana@x", "Ana", "Proposta 5", "confirmada");
		java.io.File[] mensagens = new java.io.File(Consiafi.consiafiHome + "mail").listFiles();
		assertEquals(1, mensagens.length);
		String texto = new String(java.nio.file.Files.readAllBytes(mensagens[0].toPath()), StandardCharsets.UTF_8);
		// The message file holds To and Subject headers, then a blank line, then the body, with
		// CRLF line endings.
		assertTrue(texto.contains("To: Ana <ana@x>\r\nSubject: Proposta 5\r\n\r\nconfirmada"));
	}

}
