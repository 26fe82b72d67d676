package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCConnection;
import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.classes.JCMember;
import br.com.seltatia.cliente.classes.JCResultSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base de todos os tratadores: configuracao, sessao do cliente, parametros da requisicao,
 * conexao com o banco e os comandos SQL que os tratadores usam.
 */
public class Consiafi extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(Consiafi.class);

	/** Arquivo de configuracao no classpath; o parametro de contexto "config" troca o nome. */
	public static final String CONFIG = "consiafi.properties";
	/** Atributo de sessao com os campos de um formulario multipart (setSessionfileItems). */
	public static final String FILE_ITEMS = "fileItems";
	/** Separador das listas recebidas num parametro (getVectorParameter). */
	public static final String SEPARADOR = ",";
	/** Pacotes que guardam os tratadores, na ordem de busca de getClassName. */
	public static final String[] PACOTES = { "br.com.seltatia.cliente", "br.com.seltatia.cliente.proposta",
			"br.com.seltatia.cliente.report", "br.com.seltatia.cliente.BT", "br.com.seltatia.cliente.rest" };

	/** Dicionario dos campos: nome de exibicao, tabela de descricoes e tamanho. */
	public static final String DICIONARIO = "CAMPO";
	/** Propostas: numero, fase e grupo. */
	public static final String PROPOSTA = "PROPOSTA";
	/** Valores limite de cada grupo gestor por ano. */
	public static final String LIMITE = "LIMITE";
	/** Grupos gestores: cpf do usuario, grupo e gestor financeiro. */
	public static final String GESTORA = "GESTORA";
	/** Programacao das propostas. */
	public static final String PROGRAMACAO = "PROGRAMACAO";

	public static boolean isWork = false;
	public static boolean isDebug = false;
	public static String sysSenha = "";
	public static String sysMail = "";
	public static String conSintaxe = "";
	public static String lineSeparator = System.lineSeparator();
	public static String consiafiHome = System.getProperty("java.io.tmpdir") + File.separator + "consiafi" + File.separator;
	public static Properties configConsiafi = new Properties();
	public static ServletContext servletContext;
	public static String[] mesShort = { "JAN", "FEV", "MAR", "ABR", "MAI", "JUN", "JUL", "AGO", "SET", "OUT", "NOV", "DEZ" };

	public HttpServletRequest req;
	public HttpServletResponse res;
	public PrintStream out;
	public JCConnection connection;

	public int sysErro = 0;
	public String sysMessage = "";
	public boolean sysParam = false;
	public String anoBase = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

	// Proposta
	public String acao = "";
	public String campo = "";
	public String origem = "";
	public String perInicial = "";
	public String perFinal = "";
	public String indiceProposta = "";
	public String perfilProposta = "";
	public String tempName = "";
	public JCResultSet tempFile;
	public Vector vCadCampo = new Vector();
	public Vector vCadChave = new Vector();
	public Vector vCadValor = new Vector();
	public String jobModulo = "";
	public String jobCabecalho = "";
	public String tabela = "";
	public String filtro = "";

	public Vector vCampo = new Vector();
	public Vector vSinal = new Vector();
	public Vector vFiltro = new Vector();
	public Hashtable fileCampos = new Hashtable();

	public String clientCpf = "";
	public String clientNome = "";
	public String clientMail = "";
	public String clientSenha = "";
	public String clientCargo = "";
	public String clientGestora = "";
	public String clientVersao = "";
	public String clientSigla = "";
	public String clientServer = "";
	public String clientIP = "";
	public String clientIPMask = "";
	public int clientDias = 0;
	public String clientAdmin = "";
	public boolean clientIsAdmin = false;
	public boolean clientIsApaga = false;
	public boolean clientIsGrava = false;
	public boolean clientIsGestor = false;
	public boolean clientIsGestorProposta = false;
	public boolean clientIsSuporte = false;
	public boolean clientIsSecure = false;
	public String userDir = System.getProperty("user.dir");
	public String userHome = System.getProperty("user.home");

	/** Registra no log quem chamou o comando SQL que vem a seguir. */
	public static void stackTrace() {
		if (isDebug) {
			StackTraceElement[] trace = Thread.currentThread().getStackTrace();
			if (trace.length > 3)
				logger.debug(trace[3].toString());
		}
	}

	// -------------------------------------------------------------------------------------------
	// Contexto, sessao e requisicao
	// -------------------------------------------------------------------------------------------

	/** Guarda o contexto do servlet e le a configuracao (uma vez). */
	public void setServletContext(HttpServletRequest request) throws IOException {
		if (servletContext == request.getServletContext())
			return;
		servletContext = request.getServletContext();
		String nome = servletContext.getInitParameter("config");
		try (InputStream in = Consiafi.class.getClassLoader().getResourceAsStream(nome == null ? CONFIG : nome)) {
			Properties config = new Properties();
			if (in != null)
				config.load(in);
			configure(config);
		}
	}

	/** Aplica a configuracao: banco, sintaxe e pasta dos arquivos temporarios e relatorios. */
	public static void configure(Properties config) {
		configConsiafi = config;
		conSintaxe = config.getProperty("sintaxe", "");
		String home = config.getProperty("home");
		if (home != null && !home.isEmpty())
			consiafiHome = home.endsWith(File.separator) ? home : home + File.separator;
		new File(consiafiHome).mkdirs();
	}

	/** Guarda na sessao os campos de um formulario multipart; os arquivos vao para a pasta do cliente. */
	public void setSessionfileItems(HttpServletRequest request) throws IOException, ServletException {
		String tipo = request.getContentType();
		if (tipo == null || !tipo.toLowerCase().startsWith("multipart/form-data")) {
			request.getSession().removeAttribute(FILE_ITEMS);
			return;
		}
		Map<String, String> items = new HashMap<String, String>();
		for (Part part : request.getParts()) {
			if (part.getSubmittedFileName() == null) {
				items.put(part.getName(), new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			} else if (!part.getSubmittedFileName().isEmpty()) {
				File pasta = new File(consiafiHome + ipMask(request.getRemoteAddr()));
				pasta.mkdirs();
				File arquivo = new File(pasta, new File(part.getSubmittedFileName()).getName());
				part.write(arquivo.getAbsolutePath());
				items.put(part.getName(), arquivo.getAbsolutePath());
			}
		}
		request.getSession().setAttribute(FILE_ITEMS, items);
	}

	@SuppressWarnings("unchecked")
	public String getSessionfileItems(HttpServletRequest request, String name) {
		Map<String, String> items = (Map<String, String>) request.getSession().getAttribute(FILE_ITEMS);
		return items == null ? null : items.get(name);
	}

	/** Nome completo da classe que trata o pedido: Consiafi + nome, ou o proprio nome, nos pacotes dos tratadores. */
	public String getClassName(HttpServletRequest request, String name) throws ClassNotFoundException {
		if (name != null && !name.isEmpty()) {
			for (String pacote : PACOTES) {
				for (String classe : new String[] { pacote + ".Consiafi" + name, pacote + "." + name }) {
					try {
						Class.forName(classe, false, Consiafi.class.getClassLoader());
						return classe;
					} catch (ClassNotFoundException e) {
						// procura no proximo pacote
					}
				}
			}
		}
		throw new ClassNotFoundException(name);
	}

	/** Prepara a resposta e le da sessao os dados do cliente. */
	public void start(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		req = request;
		res = response;
		out = new PrintStream(response.getOutputStream(), true, StandardCharsets.UTF_8.name());
		sysErro = 0;
		sysMessage = "";
		HttpSession session = request.getSession();
		clientCpf = sessionString(session, "clientCpf");
		clientNome = sessionString(session, "clientNome");
		clientMail = sessionString(session, "clientMail");
		clientSenha = sessionString(session, "clientSenha");
		clientCargo = sessionString(session, "clientCargo");
		clientGestora = sessionString(session, "clientGestora");
		clientVersao = sessionString(session, "clientVersao");
		clientSigla = sessionString(session, "clientSigla");
		clientDias = session.getAttribute("clientDias") == null ? 0 : Integer.parseInt(session.getAttribute("clientDias").toString());
		clientAdmin = sessionString(session, "clientAdmin");
		clientIsAdmin = Boolean.TRUE.equals(session.getAttribute("clientIsAdmin"));
		clientIsApaga = Boolean.TRUE.equals(session.getAttribute("clientIsApaga"));
		clientIsGrava = Boolean.TRUE.equals(session.getAttribute("clientIsGrava"));
		clientIsGestor = Boolean.TRUE.equals(session.getAttribute("clientIsGestor"));
		clientIsGestorProposta = Boolean.TRUE.equals(session.getAttribute("clientIsGestorProposta"));
		clientIsSuporte = Boolean.TRUE.equals(session.getAttribute("clientIsSuporte"));
		if (session.getAttribute("anoBase") != null)
			anoBase = session.getAttribute("anoBase").toString();
		clientServer = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
		clientIP = request.getRemoteAddr();
		clientIPMask = ipMask(clientIP) + File.separator;
	}

	private static String sessionString(HttpSession session, String name) {
		Object valor = session.getAttribute(name);
		return valor == null ? "" : valor.toString();
	}

	private static String ipMask(String ip) {
		return ip == null ? "" : ip.replaceAll("[^0-9A-Za-z]", "_");
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		start(request, response);
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	public String getParameter(String name) {
		String valor = req.getSession(false) == null ? null : getSessionfileItems(req, name);
		if (valor == null)
			valor = req.getParameter(name);
		return valor == null ? "" : valor.trim();
	}

	public int getIntegerParameter(String name) {
		String valor = getParameter(name);
		return valor.isEmpty() ? 0 : Integer.parseInt(valor);
	}

	public boolean getBooleanParameter(String name) {
		return Boolean.parseBoolean(getParameter(name));
	}

	/** Divide uma lista separada por SEPARADOR; os itens vazios ficam, para manter as posicoes. */
	public Vector getVectorParameter(String lista) {
		Vector vetor = new Vector();
		if (lista != null && !lista.isEmpty())
			for (String item : lista.split(SEPARADOR, -1))
				vetor.addElement(item.trim());
		return vetor;
	}

	public String getContextPath() {
		return servletContext == null ? new File("").getAbsolutePath() : servletContext.getRealPath("/");
	}

	public String getContextPath(String arquivo) {
		return new File(getContextPath(), arquivo).getPath();
	}

	public String getMACLocal() throws Exception {
		NetworkInterface rede = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
		byte[] mac = rede == null ? null : rede.getHardwareAddress();
		StringBuilder texto = new StringBuilder();
		for (int i = 0; mac != null && i < mac.length; i++)
			texto.append(String.format(i == 0 ? "%02X" : "-%02X", mac[i]));
		return texto.toString();
	}

	// -------------------------------------------------------------------------------------------
	// Mensagens de erro
	// -------------------------------------------------------------------------------------------

	public void errorMessage(Exception e) {
		errorMessage(e, e.getMessage());
	}

	/** Registra o erro e o devolve ao cliente, quando ha resposta aberta. */
	public void errorMessage(Exception e, String msg) {
		logger.error(msg, e);
		sysErro = 1;
		sysMessage = msg == null ? e.toString() : msg;
		if (out != null) {
			out.println(htmlEscape(sysMessage));
			out.flush();
		} else if (res != null && !res.isCommitted()) {
			try {
				res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, sysMessage);
			} catch (IOException io) {
				logger.error(io.getMessage(), io);
			}
		}
	}

	// -------------------------------------------------------------------------------------------
	// Banco de dados
	// -------------------------------------------------------------------------------------------

	public void openConnection() throws Exception {
		if (connection == null)
			connection = new JCConnection(configConsiafi.getProperty("url"), configConsiafi.getProperty("usuario"),
					configConsiafi.getProperty("senha"), conSintaxe);
	}

	public void closeConnection() {
		try {
			if (connection != null)
				connection.close();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		connection = null;
	}

	public JCConnection getConnection() {
		return connection;
	}

	public Vector getEstrutura(String tabela) throws Exception {
		return connection.getEstrutura(tabela);
	}

	/** Nomes das colunas da tabela, na ordem da tabela. */
	private Vector campos(String tabela) throws Exception {
		Vector campos = new Vector();
		for (Object estrutura : getEstrutura(tabela))
			campos.addElement(new JCMember(estrutura).campo);
		return campos;
	}

	/** O maior valor que a consulta devolve, mais um; 1 sem valor. */
	private String proximo(String sql, Object... valores) throws Exception {
		String maior = value(sql, valores);
		return String.valueOf((maior == null ? 0 : Integer.parseInt(maior.trim())) + 1);
	}

	public JCResultSet getTable(String tabela) throws Exception {
		return getTable(tabela, "", "");
	}

	public JCResultSet getTable(String tabela, String where) throws Exception {
		return getTable(tabela, where, "");
	}

	public JCResultSet getTable(String tabela, String where, String order) throws Exception {
		return new JCResultSet(connection, tabela, tabela, where, order);
	}

	public JCResultSet getTable(String tabela, boolean isConsulta) throws Exception {
		return getTable(tabela, "", isConsulta);
	}

	/** Com isConsulta, uma falha fica no log e volta uma tabela desconectada (connected falso). */
	public JCResultSet getTable(String tabela, String where, boolean isConsulta) throws Exception {
		try {
			return getTable(tabela, where, "");
		} catch (Exception e) {
			if (!isConsulta)
				throw e;
			logger.error(e.getMessage(), e);
			return new JCResultSet();
		}
	}

	/** Prepara o comando com os valores como parametros. */
	public PreparedStatement prepare(String sql, Object... valores) throws Exception {
		stackTrace();
		logger.info(sql);
		PreparedStatement ps = connection.connection.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			ps.setObject(i + 1, valores[i]);
		return ps;
	}

	/** Executa um comando e devolve as linhas atingidas. */
	public int execute(String sql, Object... valores) throws Exception {
		try (PreparedStatement ps = prepare(sql, valores)) {
			return ps.executeUpdate();
		}
	}

	/** Primeira coluna da primeira linha da consulta, ou null sem linhas. */
	public String value(String sql, Object... valores) throws Exception {
		try (PreparedStatement ps = prepare(sql, valores); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	protected static String where(String where) {
		return where == null || where.trim().isEmpty() ? "" : " WHERE " + where;
	}

	public void insert(String tabela, Vector fields, Vector values) throws Exception {
		StringBuilder marcas = new StringBuilder();
		for (int i = 0; i < fields.size(); i++)
			marcas.append(i == 0 ? "?" : ",?");
		execute("INSERT INTO " + tabela + " (" + String.join(",", fields) + ") VALUES (" + marcas + ")", values.toArray());
	}

	/** Campos e valores em listas separadas por SEPARADOR. */
	public void insert(String tabela, String fields, String values) throws Exception {
		insert(tabela, getVectorParameter(fields), getVectorParameter(values));
	}

	public void replace(String tabela, Vector fields, Vector values) throws Exception {
		replace(tabela, fields, values, "");
	}

	public void replace(String tabela, Vector fields, Vector values, String where) throws Exception {
		StringBuilder set = new StringBuilder();
		for (int i = 0; i < fields.size(); i++)
			set.append(i == 0 ? "" : ",").append(fields.get(i)).append(" = ?");
		execute("UPDATE " + tabela + " SET " + set + where(where), values.toArray());
	}

	public void replace(String tabela, String field, String value) throws Exception {
		replace(tabela, field, value, "");
	}

	/** Os valores seguem value, para os ? de where. */
	public void replace(String tabela, String field, String value, String where, Object... valores) throws Exception {
		Vector todos = new Vector(Arrays.asList(valores));
		todos.add(0, value);
		execute("UPDATE " + tabela + " SET " + field + " = ?" + where(where), todos.toArray());
	}

	/** Preenche field de tabela com expressao lida de origem, nas linhas de origem que atendem a where. */
	public void replaceFrom(String tabela, String origem, String field, String expressao, String where) throws Exception {
		execute("UPDATE " + tabela + " SET " + field + " = (SELECT " + expressao + " FROM " + origem + where(where) + ")");
	}

	/** Acrescenta a destino as linhas de origem, campo a campo pelos nomes de destino. */
	public void appendFrom(String destino, String origem) throws Exception {
		appendFrom(destino, origem, "");
	}

	/** valores: os dos ? de where. */
	public void appendFrom(String destino, String origem, String where, Object... valores) throws Exception {
		String lista = String.join(",", campos(destino));
		execute("INSERT INTO " + destino + " (" + lista + ") SELECT " + lista + " FROM " + origem + where(where), valores);
	}

	/** Troca as linhas de destino que atendem a where pelas de origem. */
	public void replaceFrom(String destino, String origem, String where) throws Exception {
		delete(destino, where);
		appendFrom(destino, origem, where);
	}

	public void delete(String tabela, String where, Object... valores) throws Exception {
		execute("DELETE FROM " + tabela + where(where), valores);
	}

	public void truncate(String tabela) throws Exception {
		delete(tabela, "");
	}

	public int count(String tabela, String where) throws Exception {
		return Integer.parseInt(value("SELECT COUNT(*) FROM " + tabela + where(where)));
	}

	/** Diz se a tabela nao tem linhas. */
	public boolean isEmpty(String tabela) throws Exception {
		return count(tabela, "") == 0;
	}

	public boolean find(String tabela, String where) throws Exception {
		return count(tabela, where) > 0;
	}

	public boolean find(String tabela, String field, String value) throws Exception {
		return Integer.parseInt(value("SELECT COUNT(*) FROM " + tabela + " WHERE " + field + " = ?", value)) > 0;
	}

	/** Diz se a tabela existe no banco. */
	public boolean exist(String tabela) throws Exception {
		try (Statement st = connection.createStatement()) {
			st.setMaxRows(1);
			st.executeQuery("SELECT * FROM " + tabela).close();
			return true;
		} catch (java.sql.SQLException e) {
			return false;
		}
	}

	/** Trecho de texto de um campo, na sintaxe do banco (inicio a partir de 1). */
	public String dbSubstr(String field, int inicio, int tamanho) {
		return "SUBSTRING(" + field + ", " + inicio + ", " + tamanho + ")";
	}

	/** Data de um campo como AAAAMMDD, para comparar com Util.invertData. */
	public String dbInvertData(String field) {
		return "DATE_FORMAT(" + field + ", '%Y%m%d')";
	}

	// -------------------------------------------------------------------------------------------
	// Propostas
	// -------------------------------------------------------------------------------------------

	public void logErrorMessage(JCException e) {
		logger.error(e.getMessage(), e);
	}

	/** O grupo do cliente: sem grupo gestor, a proposta e recusada. */
	public boolean verificaGrupoGestora() throws Exception {
		if (find(GESTORA, "CPF", clientCpf))
			return true;
		sysErro = 1;
		sysMessage = "Usuario sem grupo gestor";
		return false;
	}

	/** Filtro das propostas que o usuario pode ver; vazio para o gestor de todos os grupos. */
	public String perfilProposta(String tabela) throws Exception {
		String grupos = "";
		try (PreparedStatement ps = prepare("SELECT GRUPO FROM " + GESTORA + " WHERE CPF = ?", clientCpf); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				if ("*".equals(rs.getString(1)))
					return "";
				grupos += (grupos.isEmpty() ? "'" : ",'") + rs.getString(1).replace("'", "''") + "'";
			}
		}
		return "GRUPO IN (" + (grupos.isEmpty() ? "''" : grupos) + ")";
	}

	/** Gestor financeiro de um grupo. */
	public String recuperaGestorFinanceiro(String grupo) throws Exception {
		String gestor = value("SELECT GESTOR FROM " + GESTORA + " WHERE GRUPO = ?", grupo);
		return gestor == null ? "" : gestor;
	}

	/** Proximo numero de proposta da fase e grupo: o maior ja usado mais um. */
	public String geraNumeroProposta(String tabela, String fase, String grupo) throws Exception {
		return proximo("SELECT MAX(NUMERO) FROM " + tabela + " WHERE FASE = ? AND GRUPO = ?", fase, grupo);
	}

	public String recuperaNumeroProposta() {
		return getParameter("proposta");
	}

	/** Cria a tabela temporaria do cliente (tempName), vazia, com a estrutura da tabela (um nome, que vem do cliente). */
	public void inicializaTemp(String tabela) throws Exception {
		if (!tabela.matches("[\\w.]+"))
			throw new JCException("Tabela invalida");
		tempName = getTempFileName("TMP");
		finalizaTemp();
		execute("CREATE TABLE " + tempName + " AS SELECT * FROM " + tabela + " WHERE 1 = 0");
	}

	public void finalizaTemp() {
		try {
			if (tempFile != null)
				tempFile.close();
			if (!tempName.isEmpty() && exist(tempName))
				execute("DROP TABLE " + tempName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/** A proposta na tabela temporaria tem linhas. */
	public boolean criticaProposta() throws Exception {
		if (count(tempName, "") == 0) {
			sysErro = 1;
			sysMessage = "Proposta vazia";
			return false;
		}
		return true;
	}

	/** Limite do ano para o grupo do cliente. */
	public double geraValorLimite() throws Exception {
		String limite = value("SELECT SUM(VALOR) FROM " + LIMITE + " WHERE ANO = ? AND GRUPO IN (SELECT GRUPO FROM " + GESTORA + " WHERE CPF = ?)", anoBase, clientCpf);
		return limite == null ? 0 : Double.parseDouble(limite);
	}

	public void excluiProgramacao() throws Exception {
		delete(PROGRAMACAO, filtro);
	}

	/**
	 * Valor que cai no exercicio seguinte ao ano base: os meses do periodo (MM/AAAA) depois de dezembro
	 * do ano base, vezes o valor mensal, corrigido pela taxa (%).
	 */
	public double proximoExercicio(String inicio, String fim, double valor, double taxa) {
		int ano = Integer.parseInt(anoBase);
		int de = meses(inicio), ate = meses(fim);
		int meses = Math.max(0, ate - Math.max(de, (ano + 1) * 12 + 1) + 1);
		return meses * valor * (1 + taxa / 100);
	}

	private static int meses(String periodo) {
		String[] partes = periodo.trim().split("/");
		return Integer.parseInt(partes[1]) * 12 + Integer.parseInt(partes[0]);
	}

	/** Grava a mensagem na caixa de saida (consiafiHome/mail), de onde o servidor de correio a leva. */
	public void sendMail(String para, String nome, String assunto, String texto) throws Exception {
		File pasta = new File(consiafiHome + "mail");
		pasta.mkdirs();
		try (Writer mail = new OutputStreamWriter(new FileOutputStream(new File(pasta, System.nanoTime() + ".eml")), StandardCharsets.UTF_8)) {
			mail.write("From: " + sysMail + "\r\nTo: " + nome + " <" + para + ">\r\nSubject: " + assunto + "\r\n\r\n" + texto + "\r\n");
		}
	}

	/** Condicao que identifica a proposta: cada campo chave com o seu valor (de vCadCampo, ou na posicao da chave). */
	public void geraIndiceProposta(String tabela) {
		StringBuilder indice = new StringBuilder();
		for (int i = 0; i < vCadChave.size(); i++) {
			int k = vCadCampo.indexOf(vCadChave.get(i));
			Object valor = vCadValor.get(k < 0 ? i : k);
			indice.append(i == 0 ? "" : " AND ").append(vCadChave.get(i)).append(" = '")
					.append(valor.toString().trim().replace("'", "''")).append('\'');
		}
		indiceProposta = indice.toString();
	}

	/** Grava na tabela temporaria os valores recebidos para os campos do cadastro. */
	public void preencheTemp(String tempName) throws Exception {
		if (!vCadCampo.isEmpty())
			replace(tempName, vCadCampo, vCadValor);
	}

	/** Marca as linhas da tabela com o usuario e a data da alteracao, quando a tabela tem esses campos. */
	public void completa(String tabela) throws Exception {
		Vector campos = campos(tabela);
		if (campos.contains("USUARIO"))
			replace(tabela, "USUARIO", clientCpf);
		if (campos.contains("DATA"))
			execute("UPDATE " + tabela + " SET DATA = ?", new java.sql.Date(System.currentTimeMillis()));
	}

	/** O periodo (MM/AAAA) comeca antes de acabar e cai no ano base ou depois. */
	public boolean verificaProgramacao(String inicio, String fim) {
		try {
			int de = meses(inicio), ate = meses(fim);
			if (de <= ate && de > Integer.parseInt(anoBase) * 12)
				return true;
		} catch (RuntimeException e) {
			logger.error(e.getMessage(), e);
		}
		sysErro = 1;
		sysMessage = "Periodo invalido: " + inicio + " a " + fim;
		return false;
	}

	/** A programacao da proposta: as suas linhas confirmadas, copiadas para PROGRAMACAO. */
	public void montaProgramacao(String filtro) throws Exception {
		delete(PROGRAMACAO, filtro);
		appendFrom(PROGRAMACAO, tabela, filtro);
	}

	/** Texto pronto para ir numa pagina HTML: os caracteres especiais viram entidades. */
	public static String htmlEscape(String texto) {
		return texto == null ? null : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/** Texto pronto para ir entre aspas num literal JavaScript. */
	public String jsStr(String texto) {
		return texto == null ? "" : texto.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\r", "\\r").replace("\n", "\\n");
	}

	private String dicionario(String campo, String coluna, String padrao) {
		try {
			String valor = value("SELECT " + coluna + " FROM " + DICIONARIO + " WHERE CAMPO = ?", campo);
			return valor == null ? padrao : valor.trim();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return padrao;
		}
	}

	public String getTabelaNome(String campo) {
		return dicionario(campo, "NOME", campo);
	}

	public String getTabelaTabela(String campo) {
		return dicionario(campo, "TABELA", "");
	}

	public int getTabelaTamanho(String campo) {
		return Integer.parseInt(dicionario(campo, "TAMANHO", "0"));
	}

	/** Campos de uma tabela, pela sua estrutura. */
	public Vector getArquivoCampos(String tabela) throws Exception {
		Vector campos = campos(tabela);
		fileCampos.clear();
		for (Object campo : campos)
			fileCampos.put(campo, getTabelaNome(campo.toString()));
		return campos;
	}

	/** Nome de tabela temporaria proprio deste cliente. */
	public String getTempFileName(String prefixo) {
		return prefixo + "_" + clientIPMask.replaceAll("[^0-9A-Za-z]", "");
	}

	/** Nova chave: cada campo chave sem valor recebe o maior valor da tabela mais um. */
	public void geraChaveProposta(String tabela) throws Exception {
		for (int i = 0; i < vCadChave.size(); i++) {
			int k = vCadCampo.indexOf(vCadChave.get(i));
			int posicao = k < 0 ? i : k;
			if (posicao < vCadValor.size() && vCadValor.get(posicao).toString().trim().isEmpty())
				vCadValor.set(posicao, proximo("SELECT MAX(" + vCadChave.get(i) + ") FROM " + tabela));
		}
		geraIndiceProposta(tabela);
	}

	/** Numero de contrato para as linhas da tabela que ainda nao o tem: o maior das propostas mais um. */
	public void contrato(String tabela) throws Exception {
		if (campos(tabela).contains("CONTRATO"))
			execute("UPDATE " + tabela + " SET CONTRATO = ? WHERE CONTRATO IS NULL OR CONTRATO = ''",
					proximo("SELECT MAX(CONTRATO) FROM " + PROPOSTA));
	}

	/** Descricao do valor de um campo, na sua tabela de descricoes (CODIGO, NOME); vazia sem tabela. */
	public String nomeCampo(JCResultSet tabela, String campo, String valor) throws Exception {
		String descricoes = getTabelaTabela(campo);
		if (descricoes.isEmpty())
			return "";
		String nome = value("SELECT NOME FROM " + descricoes + " WHERE CODIGO = ?", valor.trim());
		return nome == null ? "" : nome.trim();
	}

	static String sinal(Vector sinais, int i) {
		String sinal = i < sinais.size() ? sinais.get(i).toString() : "";
		return sinal.matches("=|<>|<|>|<=|>=|LIKE") ? sinal : "=";
	}

	/** O filtro como o cliente o le: uma linha por condicao. */
	public String montaExpFiltroCliente(Vector campos, Vector sinais, Vector valores) {
		StringBuilder texto = new StringBuilder();
		for (int i = 0; i < campos.size(); i++) {
			if (!campos.get(i).toString().isEmpty())
				texto.append(getTabelaNome(campos.get(i).toString())).append(' ').append(sinal(sinais, i)).append(' ')
						.append(valores.get(i)).append(lineSeparator);
		}
		return texto.toString();
	}

}
