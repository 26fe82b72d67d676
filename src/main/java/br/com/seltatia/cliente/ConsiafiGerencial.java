package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.classes.JCResultSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.text.MaskFormatter;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base dos relatorios gerenciais e das propostas: le a definicao do relatorio (chaves, colunas e
 * filtros) da requisicao ou de um favorito gravado, monta o filtro SQL e guarda os campos comuns.
 */
public class ConsiafiGerencial extends Consiafi {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(ConsiafiGerencial.class);

	/** Favoritos gravados: a definicao de cada relatorio, por modulo e nome. */
	public static final String FAVORITO = "FAVORITO";
	/** Atributo de sessao que pede o cancelamento do relatorio em andamento. */
	public static final String CANCELA = "cancela";

	public String nomeID = "";
	public String acaoID = "";
	public String arquivoID = "";
	public String nome = "";
	public String tipo = "";
	public String jobRelatorio = "";
	public String tableName = "";
	public String nameRda = "";
	public String nameTda = "";
	public String nameTmp = "";
	public String nameRef = "";
	public String nameEmp = "";
	public String namePag = "";
	public String order = "";
	public String where = "";
	public String expFiltro = "";
	public String filtroOB = "";
	public String filtroLO = "";
	public String filtroLC = "";
	public String filtroLF = "";
	public String filtroLP = "";
	public String sysNome = "";
	public String sysDesc = "";
	public String cabLinha1 = "";
	public String cabLinha2 = "";
	public String dataExtracao = "";
	public String horaExtracao = "";
	public String orientacao = "";
	public String descricoes = "";
	public String timeString = "";
	public Date time;

	public int start = 0;
	public int chaveCount = 0;
	public int colunaCount = 0;
	public int colunaOffset = 0;
	public int detalheCount = 0;
	public int anoInicial = 0;
	public int anoFinal = 0;
	public int mesInicial = 0;
	public int mesFinal = 0;

	public boolean isFavorito = false;
	public boolean isContabiliza = false;
	public boolean isAdiciona = false;
	public boolean isComplementa = false;
	public boolean isAlfa = false;
	public boolean isBorda = false;
	public boolean isDetDesc = false;
	public boolean isDetLista = false;
	public boolean isFonte = false;
	public boolean isFormata = false;
	public boolean isFormatar = false;
	public boolean isGasto = false;
	public boolean isOrigem = false;
	public boolean isSimula = false;
	public boolean isZeros = false;

	public Vector vChave = new Vector();
	public Vector vGuarda = new Vector();
	public Vector vNome = new Vector();
	public Vector vCodigo = new Vector();
	public Vector vTitulo = new Vector();
	public String[] colexpfiltro = new String[0];
	public String[] param = new String[0];
	public Map<String, String> parametros = new HashMap<String, String>();

	public JCResultSet fileRda;
	public JCResultSet fileTda;
	public DecimalFormat doubleFormat = new DecimalFormat("#,##0.00");
	public DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	public MaskFormatter cpfFormat;


	public ConsiafiGerencial() {
		try {
			cpfFormat = new MaskFormatter("###.###.###-##");
			cpfFormat.setValueContainsLiteralCharacters(false);
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	// -------------------------------------------------------------------------------------------
	// Definicao do relatorio
	// -------------------------------------------------------------------------------------------

	/** Le da requisicao a definicao do relatorio. */
	@Override
	public void start(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
			throws javax.servlet.ServletException, java.io.IOException {
		super.start(request, response);
		nomeID = getParameter("nomeID");
		jobModulo = getParameter("modulo");
		jobRelatorio = getParameter("relatorio");
		jobCabecalho = getParameter("cabecalho");
		isFavorito = getBooleanParameter("favorito");
		isContabiliza = getBooleanParameter("contabiliza");
		definicao(getParameter("chave"), getParameter("coluna"), getParameter("campo"), getParameter("sinal"), getParameter("filtro"));
		tabela = getParameter("tabela");
		order = getParameter("ordem");
	}

	private void definicao(String chaves, String colunas, String campos, String sinais, String filtros) {
		vChave = getVectorParameter(chaves);
		vTitulo = getVectorParameter(colunas);
		vCampo = getVectorParameter(campos);
		vSinal = getVectorParameter(sinais);
		vFiltro = getVectorParameter(filtros);
	}

	public void recuperaRelatorio(String nome) throws Exception {
		recuperaRelatorio(jobModulo, nome);
	}

	/** Carrega a definicao gravada no favorito do modulo com este nome. */
	public void recuperaRelatorio(String modulo, String nome) throws Exception {
		try (PreparedStatement ps = prepare("SELECT RELATORIO, CABECALHO, TABELA, CHAVE, COLUNA, CAMPO, SINAL, FILTRO FROM "
				+ FAVORITO + " WHERE MODULO = ? AND NOME = ?", modulo, nome); ResultSet rs = ps.executeQuery()) {
			if (!rs.next()) {
				sysErro = 1;
				sysMessage = "Favorito nao encontrado: " + nome;
				return;
			}
			jobModulo = modulo;
			jobRelatorio = rs.getString(1);
			jobCabecalho = rs.getString(2);
			tabela = rs.getString(3);
			definicao(rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8));
		}
	}

	/** Confere a definicao e grava em nameRda, tabela temporaria do cliente, as linhas da tabela que atendem ao filtro. */
	public boolean setup() throws Exception {
		if (sysErro != 0)
			return false;
		if (tabela == null || tabela.isEmpty()) {
			sysErro = 1;
			sysMessage = "Relatorio sem tabela";
			return false;
		}
		nameRda = getTempFileName("RDA");
		nameTda = getTempFileName("TDA");
		if (exist(nameRda))
			execute("DROP TABLE " + nameRda);
		execute("CREATE TABLE " + nameRda + " AS SELECT * FROM " + tabela + where(montaFiltro(vCampo, vSinal, vFiltro)));
		dataExtracao = String.format("%1$td/%1$tm/%1$tY", Calendar.getInstance());
		horaExtracao = String.format("%1$tH:%1$tM:%1$tS", Calendar.getInstance());
		return true;
	}

	/** Chaves do relatorio: cada uma com o valor guardado, o nome e o codigo da linha corrente. */
	public boolean montaChave() throws Exception {
		chaveCount = vChave.size();
		vGuarda = new Vector();
		vNome = new Vector();
		vCodigo = new Vector();
		for (int i = 0; i < chaveCount; i++) {
			vGuarda.addElement("");
			vNome.addElement(getTabelaNome(vChave.get(i).toString()));
			vCodigo.addElement("");
			if (!getTabelaTabela(vChave.get(i).toString()).isEmpty())
				descricoes += vChave.get(i) + SEPARADOR;
		}
		return true;
	}

	/** Filtros de coluna: cada filtro que cita uma coluna fica com a sua expressao. */
	public void montaFiltroColuna() throws Exception {
		colexpfiltro = new String[vTitulo.size()];
		for (int i = 0; i < vTitulo.size(); i++) {
			int k = vCampo.indexOf(vTitulo.get(i));
			colexpfiltro[i] = k < 0 ? "" : sinal(vSinal, k) + " " + vFiltro.get(k);
		}
	}

	/** Colunas de valores do relatorio; sem coluna nao ha relatorio. */
	public boolean montaColuna() throws Exception {
		colunaCount = vTitulo.size();
		if (colunaCount == 0) {
			sysErro = 1;
			sysMessage = "Relatorio sem colunas";
			return false;
		}
		return true;
	}

	public void montaFiltro() throws Exception {
		filtro = montaFiltro(vCampo, vSinal, vFiltro);
		expFiltro = montaExpFiltroCliente(vCampo, vSinal, vFiltro);
	}

	/** Condicao SQL: campo sinal 'valor' para cada filtro, unidas por AND; o valor vai entre aspas escapadas. */
	public String montaFiltro(Vector campos, Vector sinais, Vector valores) {
		StringBuilder sql = new StringBuilder();
		for (int i = 0; i < campos.size(); i++) {
			if (campos.get(i).toString().isEmpty())
				continue;
			sql.append(sql.length() == 0 ? "" : " AND ").append(campos.get(i)).append(' ')
					.append(sinal(sinais, i)).append(" '").append(valores.get(i).toString().replace("'", "''")).append('\'');
		}
		return sql.toString();
	}

	public void montaFiltroExtra() throws Exception {
	}

	public void montaMultipleFiltro() throws Exception {
	}

	/** Guarda os valores das chaves da linha corrente. */
	public void guardaChave() throws Exception {
		for (int i = 0; i < chaveCount; i++)
			vGuarda.set(i, fileRda.getString(vChave.get(i).toString()));
	}

	public String geraChave(int i) throws Exception {
		return vGuarda.get(i).toString();
	}

	public boolean eval() throws Exception {
		return true;
	}

	/** Colunas de valores depois das chaves. */
	public void alinhaEsquerda() {
		colunaOffset = chaveCount;
	}

	public boolean isCancela() {
		return req != null && Boolean.TRUE.equals(req.getSession().getAttribute(CANCELA));
	}

	public void parametros() throws Exception {
		geraParametros();
	}

	/** Parametros da requisicao para o relatorio Jasper. */
	public void geraParametros() {
		parametros = new HashMap<String, String>();
		for (Map.Entry<String, String[]> item : req.getParameterMap().entrySet())
			parametros.put(item.getKey(), item.getValue().length == 0 ? "" : item.getValue()[0]);
		param = parametros.keySet().toArray(new String[0]);
	}

	// -------------------------------------------------------------------------------------------
	// Tabelas e arquivos
	// -------------------------------------------------------------------------------------------

	public JCResultSet getTableStream(String tabela, String order) throws Exception {
		return getTable(tabela, "", order);
	}

	public JCResultSet getLargeTableStream(String tabela, String order) throws Exception {
		return getTableStream(tabela, order);
	}

	/** Nome do arquivo que o cliente recebe na sua pasta sob consiafiHome. */
	public String getTempLocalName(String nome, String extensao) {
		new File(consiafiHome + clientIPMask).mkdirs();
		return nome + "_" + System.currentTimeMillis() + extensao;
	}

	/** Le uma entrada de um arquivo zip da pasta consiafiHome. */
	public InputStream getZipFile(String zip, String entrada) throws Exception {
		try (ZipFile arquivo = new ZipFile(consiafiHome + zip); InputStream in = arquivo.getInputStream(arquivo.getEntry(entrada))) {
			return new ByteArrayInputStream(in.readAllBytes());
		}
	}

	/** Preenche o relatorio Jasper do modulo (consiafiHome/modulo.jasper, ou .jrxml compilado) com as linhas dadas. */
	public JasperPrint getJasperReportPrint(JCResultSet rs, Map<String, Object> map) throws Exception {
		File compilado = new File(consiafiHome + jobModulo + ".jasper");
		JasperReport report = compilado.exists() ? (JasperReport) JRLoader.loadObject(compilado)
				: JasperCompileManager.compileReport(consiafiHome + jobModulo + ".jrxml");
		rs.resultset.beforeFirst();
		return JasperFillManager.fillReport(report, map, new JRResultSetDataSource(rs.resultset));
	}

	/** Libera o cliente: retira o pedido de cancelamento. */
	public void liberar() {
		req.getSession().removeAttribute(CANCELA);
	}

}
