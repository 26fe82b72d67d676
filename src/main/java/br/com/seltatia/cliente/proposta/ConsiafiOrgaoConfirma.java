package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.classes.JCMember;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsiafiOrgaoConfirma  extends ConsiafiGerencial {
	private static final Logger logger = LogManager.getLogger(ConsiafiOrgaoConfirma.class);

	String			fase;
	String			grupo;
	String   		proposta;
	String   		campos = "";
	String   		valores = "";
	String			data;
	String			hora;
	String   		dataAtual;
	String   		horaAtual;
	double			acrescimo;
	double			reducao;
	double			mes;
	double			taxa;
	boolean  		isMail;
	String   		errorMessage;
	Vector			fields = new Vector();
	Vector			values = new Vector();

	private static final String[]	textos;
	private static final String[]	cacheTextos;
	/**
	 * Chave inicial da decodificação, escolhida pelo primeiro caractere do texto
	 */
	private static final int[]		tabelaChave = {
		16, 73, 98, 235, 46, 236, 176, 138, 237, 38, 96, 81, 188, 118, 109, 155,
		105, 157, 180, 103, 252, 3, 124, 251, 78, 72, 162, 53, 153, 123, 211, 126,
		6, 172, 27, 35, 185, 43, 113, 159, 136, 101, 66, 186, 158, 170, 193, 59,
		88, 1, 54, 205, 175, 62, 223, 13, 210, 21, 217, 50, 15, 203, 127, 9,
		20, 44, 86, 10, 191, 70, 240, 189, 201, 94, 52, 151, 234, 29, 99, 221,
		12, 28, 110, 208, 140, 80, 132, 2, 100, 168, 254, 194, 19, 184, 169, 76,
		226, 150, 160, 196, 34, 209, 40, 214, 178, 45, 0, 248, 182, 22, 181, 241,
		39, 116, 23, 7, 215, 137, 63, 82, 218, 31, 55, 41, 108, 71, 48, 69,
		239, 146, 230, 253, 192, 92, 243, 65, 141, 57, 187, 165, 67, 213, 102, 183,
		129, 91, 143, 216, 30, 179, 249, 238, 26, 90, 139, 246, 24, 198, 115, 47,
		79, 93, 36, 167, 220, 111, 164, 77, 134, 8, 37, 68, 197, 75, 135, 224,
		204, 49, 85, 171, 95, 161, 89, 128, 84, 206, 231, 177, 32, 61, 25, 104,
		247, 64, 173, 145, 147, 245, 14, 74, 202, 117, 144, 228, 130, 4, 5, 222,
		207, 83, 120, 232, 174, 106, 219, 87, 56, 114, 149, 107, 212, 33, 227, 156,
		18, 229, 133, 199, 154, 125, 166, 250, 242, 195, 11, 60, 190, 42, 233, 119,
		97, 255, 122, 244, 131, 142, 200, 58, 163, 152, 121, 112, 51, 17, 148, 225
	};

	/**
	 * Primeira etapa da decodificação da tabela de textos; decodifica() conclui cada
	 * texto no primeiro uso
	 */
	static {
		final int[] mascara = { 70, 59, 4, 98, 30, 39, 50 };
		String[] lidos = new String[166];
		int total = 0;
		String dados = "";
		int tamanhoDados = dados.length();
		char tamanhoBloco = 'N';
		int posicao = -1;
		int semente = 1;
		boolean segundoBloco = false;
		while (true) {
			posicao++;
			char[] letras = dados.substring(posicao, posicao + tamanhoBloco).toCharArray();
			int zz = 0;
			do {
				letras[zz] = (char) (letras[zz] ^ (semente ^ mascara[zz % 7]));
				zz++;
			} while (zz < letras.length);
			lidos[total++] = new String(letras).intern();
			posicao += tamanhoBloco;
			if (posicao < tamanhoDados) {
				tamanhoBloco = dados.charAt(posicao);
				continue;
			}
			if (segundoBloco)
				break;
			dados = "";
			tamanhoDados = dados.length();
			tamanhoBloco = '\u000b';
			posicao = -1;
			semente = 70;
			segundoBloco = true;
		}
		textos = lidos;
		cacheTextos = new String[166];
	}
	/**
	 * tela de confirmação do acordo
	 */
	public void doPost(HttpServletRequest request ,HttpServletResponse response)
	throws ServletException, IOException {
		start(request,response);
		tabela = getParameter(decodifica(19085, 20637));
		origem = getParameter(decodifica(19199, 23337));
		campo  = getParameter(decodifica(19160, -27239));
		data   = getParameter(decodifica(19186, -31830));
		hora   = getParameter(decodifica(19119, 13232));
		perInicial = getParameter(decodifica(19193, 27914));
		perFinal   = getParameter(decodifica(19101, -10435));
		acao   = getParameter(decodifica(19045, 7483));
		vCadChave    = getVectorParameter(getParameter(decodifica(19044, -16795)));
		vCadCampo    = getVectorParameter(getParameter(decodifica(19105, -2030)));
		vCadValor    = getVectorParameter(getParameter(decodifica(19131, 13902)));
		isMail   = Boolean.valueOf(configConsiafi.getProperty(decodifica(19053, 1055))).booleanValue();
		errorMessage = "";
		try {
			openConnection();
			confirma();
		} catch (Exception er){
			errorMessage(er);
		} finally {
			closeConnection();
		}
		// com o erro 9 nenhuma página é gerada
		if (sysErro == 9)
			return;
		out.println(decodifica(19055, -16835));
		out.println(decodifica(19107, -20253));
		out.println(decodifica(19142, 8050) + clientServer + decodifica(19126, -18246));
		out.println(decodifica(19136, -14328) + clientServer + decodifica(19047, 16066));
		out.println(decodifica(19152, 7254));
		out.println(decodifica(19100, 27630));
		out.println(decodifica(19173, -21790));
		out.println(decodifica(19169, -3371));
		out.println(decodifica(19090, -23085));
		out.println(decodifica(19172, -25353) + jobCabecalho + decodifica(19075, 1606));
		out.println(decodifica(19011, 1928));
		out.println(decodifica(19137, 27966));
		if (sysErro == 0) {
			out.println(decodifica(19114, -7119));
			out.println(decodifica(19065, 2416));
			out.println(decodifica(19054, -11307) + htmlEscape(campos) + "");
			out.println(decodifica(19104, -20724) + htmlEscape(valores) + "");
			out.println(decodifica(19096, 17824) + dataAtual + "");
			out.println(decodifica(19124, -19113) + horaAtual + "");
			out.println(decodifica(19162, 20072) + htmlEscape(Util.tiraEspaco(errorMessage)) + decodifica(19151, -17193));
			out.println(decodifica(19179, -32625));
			out.println(decodifica(19118, -8319));
			out.println(decodifica(19051, 10708));
			out.println(decodifica(19072, 12401));
			out.println(decodifica(19103, -26254));
			if (acao.equals(decodifica(19130, 311))) {
				out.println(decodifica(19070, -429));
			} else if (acao.equals(decodifica(19147, 13324))) {
				out.println(decodifica(19084, -1847));
			} else if (acao.equals(decodifica(19141, 28803))) {
				out.println(decodifica(19106, -30231));
			}
			out.println(decodifica(19194, 28895));
			out.println(decodifica(19158, -4782));
			out.println(decodifica(19178, 1111));
			out.println(decodifica(19183, -32147));
		} else {
			logger.info(decodifica(19010, 12816));
			logger.info(decodifica(19092, -7470) + sysErro + decodifica(19013, -27369) + sysMessage);
			logger.info(decodifica(19073, -7644));
			out.println(decodifica(19187, -5763));
			out.println(decodifica(19061, 20563));
			out.println(decodifica(19129, 12238) + htmlEscape(campo) + decodifica(19125, -7893));
			out.println(decodifica(19196, 12525));
			out.println(decodifica(19063, 29245));
			out.println(decodifica(19138, -4547));
			out.println(decodifica(19145, 20471));
			out.println(decodifica(19087, -25414) + sysMessage + decodifica(19059, 12672));
			out.println(decodifica(19181, 22589));
			out.println(decodifica(19068, -28169));
			out.println(decodifica(19164, -2061));
			out.println(decodifica(19091, 29900));
		}
		out.println(decodifica(19177, 28609));
		out.println(decodifica(19155, -30300));
		out.println(decodifica(19074, 16043));
	}
	/**
	 * Repassa a chamada para doPost
	 */
	public void doGet(HttpServletRequest request ,HttpServletResponse response)
	throws ServletException, IOException {
		doPost(request,response);
	}
	/**
	 * Confirma a proposta
	 */
	private void confirma() throws Exception {
		if (!verificaGrupoGestora())
			return;
		if (!verificaProgramacao(perInicial,perFinal))
			return;
		dataAtual = Util.DtoC(Util.today());
		horaAtual = Util.getTime();
		if (data.isEmpty()) data = dataAtual;
		if (hora.isEmpty()) hora = horaAtual;
		try {
			getConnection().setAutoCommit(false);
			if (acao.equals(decodifica(19078, 2342))) {
				fase = "";
				grupo = vCadValor.get(Util.vFind(vCadCampo,decodifica(19081, 28864))).toString();
				proposta = geraNumeroProposta(decodifica(19148, 16768),fase,grupo);
				vCadValor.set(Util.vFind(vCadCampo,decodifica(19133, 1030)),proposta);
			}
			geraIndiceProposta(tabela);
			montaProposta();
			inicializaTemp(tabela);
			insert(tempName,fields,values);
			tempFile = getTable(tempName);
			if (criticaProposta()) {
				completa(tempName);
				for (int i = 0; i < fields.size(); i++) {
					int index = Util.vFind(vCadCampo,fields.get(i).toString());
					if (index > -1) {
						campos += fields.get(i) + "";
						if (fields.get(i).equals(decodifica(19133, 1030))) {
							if (acao.equals(decodifica(19122, -6689)))
								values.set(i,"");
						}
						valores += values.get(i) + "";
					}
				}
				Util.vAdd(fields,decodifica(19112, 13966));
				Util.vAdd(values,"");
				replace(tempName,fields,values);
				replace(tempName,decodifica(19095, 6330),decodifica(19098, -27948));
				appendFrom(tabela,tempName);
				filtro = indiceProposta + decodifica(19071, -27249);
				boolean isIncluir = acao.equals(decodifica(19078, 2342));
				if (isIncluir || acao.equals(decodifica(19099, 23851))) {
					Util.vAdd(fields,decodifica(19168, -20053));
					Util.vAdd(values,"");
					replace(tempName,fields,values);
					replace(tempName,decodifica(19057, 6967),decodifica(19120, -11170));
					replace(tempName,decodifica(19139, 2240),decodifica(19176, -23942));
					isIncluir = acao.equals(decodifica(19078, 2342));
					if (isIncluir) {
						appendFrom(tabela,tempName);
						replace(decodifica(19066, -8974),decodifica(19133, 1030),proposta,
								decodifica(19093, -13954) + fase +
									decodifica(19062, 6929) + grupo + decodifica(19077, 4590));
					}
					if (acao.equals(decodifica(19099, 23851)))
						replaceFrom(tempName,tabela,decodifica(19097, -27237),decodifica(19056, 29421),filtro);
					if (acao.equals(decodifica(19099, 23851)))
						replaceFrom(tabela,tempName,filtro);
					if (acao.equals(decodifica(19099, 23851)))
						replace(tabela, decodifica(19056, 29421), decodifica(19134, -24606) + acrescimo + decodifica(19076, 28491) + reducao, filtro);
					montaProgramacao(filtro);
				}
				if (acao.equals(decodifica(19122, -6689))) {
					excluiProgramacao();
					delete(tabela,filtro);
				}
				if (find(decodifica(19188, -4303),decodifica(19109, 1825),tabela))
					replace(decodifica(19094, 3272),decodifica(19144, -2162),
						Util.DtoC(Util.today()) + decodifica(19165, -16511) + Util.getTime(),
						decodifica(19088, -14523) + tabela + "");
				else
					insert(decodifica(19094, 3272),decodifica(19157, 26251),
						tabela + decodifica(19149, -8274) + Util.DtoC(Util.today()) + decodifica(19149, -8274) + Util.getTime());
				getConnection().commit();
			} else
				isMail = false;
		} catch (Exception er){
			getConnection().rollback();
			sysErro = 1;
			sysMessage = decodifica(19132, 23149) + htmlEscape(er.getMessage()) + decodifica(19049, 5841);
			er.printStackTrace();
			return;
		} finally {
			finalizaTemp();
			getConnection().setAutoCommit(true);
		}
		if (isMail){
			String text = "";
			String assunto = "";
			try {
				inicializaTemp(decodifica(19113, 9790));
				filtro = indiceProposta + decodifica(19171, 4078);
				appendFrom(tempName,tabela,filtro);
				preencheTemp(tempName);
				tempFile = getTable(tempName);
				if (acao.equals(decodifica(19078, 2342)) || acao.equals(decodifica(19099, 23851)))
					text = decodifica(19115, -27336) + clientNome + decodifica(19190, 28342) + decodifica(19064, -14422);
				if (acao.equals(decodifica(19122, -6689)))
					text = decodifica(19121, 10003) + clientNome + decodifica(19175, 7092) + decodifica(19185, -13398);
				text += montaTextoProposta();
				assunto = decodifica(19167, 21900) + tempFile.getString(decodifica(19060, 30518)) + " " + tempFile.getString(decodifica(19163, -19318));
				sendMail(clientMail, clientNome, assunto, text);
			} catch (Exception er){
				errorMessage = decodifica(19192, 10417) + clientCpf + " " + clientNome + decodifica(19191, -6412) + er.getMessage();
				logErrorMessage(new JCException(errorMessage,er));
			}finally {
				finalizaTemp();
			}
		}
	}
	/**
	 *  Monta proposta
	 */
	private void montaProposta() throws Exception {
		JCMember	dEstrutura;
		Vector		estrutura;
		int		 	index;
		estrutura = getEstrutura(tabela);
		fields.removeAllElements();
		values.removeAllElements();
		for (int i = 0;i < estrutura.size();i++){
			dEstrutura = new JCMember(estrutura.get(i));
			index = Util.vFind(vCadCampo,dEstrutura.campo);
			if (index > -1) {
				fields.addElement(dEstrutura.campo);
				if (dEstrutura.tipo.equals("")) {
					values.addElement(vCadValor.get(index));
					if (dEstrutura.campo.equals(decodifica(19146, -31534))) acrescimo = Double.valueOf(vCadValor.get(index).toString());
					if (dEstrutura.campo.equals(decodifica(19079, 25378))) reducao = Double.valueOf(vCadValor.get(index).toString());
					if (dEstrutura.campo.equals(decodifica(19153, 32503))) mes = Double.valueOf(vCadValor.get(index).toString());
					if (dEstrutura.campo.equals(decodifica(19102, -17811))) taxa = Double.valueOf(vCadValor.get(index).toString());
				} else 
					values.addElement(Util.tiraEspaco(vCadValor.get(index).toString()));
			}
		}
		fields.addElement(decodifica(19197, 9752));
		values.addElement(dataAtual);
		fields.addElement(decodifica(19082, 6390));
		values.addElement(horaAtual);
		fields.addElement(decodifica(19123, -11726));
		values.addElement(clientCpf);
		fields.addElement(decodifica(19058, 11141));
		values.addElement(clientNome);
		fields.addElement(decodifica(19189, 27246));
		values.addElement(dataAtual);
		fields.addElement(decodifica(19116, -5287));
		values.addElement(horaAtual);
		fields.addElement(decodifica(19080, -774));
		values.addElement(clientCpf);
		fields.addElement(decodifica(19182, 26660));
		values.addElement(clientNome);
		fields.addElement(decodifica(19067, -17334));
		values.addElement(dataAtual);
		fields.addElement(decodifica(19170, 7483));
		values.addElement(horaAtual);
		fields.addElement(decodifica(19050, -5766));
		values.addElement(clientCpf);
		fields.addElement(decodifica(19040, -804));
		values.addElement(clientNome);
		fields.addElement(decodifica(19111, -6456));
		values.addElement("");
		fields.addElement(decodifica(19150, 20941));
		values.addElement("");
		fields.addElement(decodifica(19043, -16802));
		values.addElement(decodifica(19009, -26308));
		fields.addElement(decodifica(19195, -24191));
		values.addElement(decodifica(19008, 19413));
		fields.addElement(decodifica(19069, 11060));
		if (acao.equals(decodifica(19078, 2342)))
			values.addElement(decodifica(19128, -12136));
		if (acao.equals(decodifica(19099, 23851)))
			values.addElement(decodifica(19108, 30776));
		if (acao.equals(decodifica(19122, -6689)))
			values.addElement(decodifica(19127, -21221));
		fields.addElement(decodifica(19184, 13418));
		values.addElement(perInicial);
		fields.addElement(decodifica(19110, -11545));
		values.addElement(perFinal);
		fields.addElement(decodifica(19117, 24568));
		values.addElement(anoBase);
		fields.addElement(decodifica(19086, 5660));
		values.addElement(String.valueOf(proximoExercicio(perInicial,perFinal,mes,taxa)));
		fields.addElement(decodifica(19012, -6720));
		values.addElement(dataAtual);
		fields.addElement(decodifica(19143, -21837));
		values.addElement(horaAtual);
		fields.addElement(decodifica(19140, -11299));
		values.addElement(clientCpf);
		fields.addElement(decodifica(19166, 11789));
		values.addElement(clientNome);
	}
	/**
	 * Monta texto da proposta
	 */
	private String montaTextoProposta() throws Exception {
		MaskFormatter formato = new MaskFormatter();
		formato.setValueContainsLiteralCharacters(false);
		DecimalFormat	formatValue = new DecimalFormat(decodifica(19046, 14187));
		String text = decodifica(19161, 11351) + tempFile.getString(decodifica(19089, 4929)) + decodifica(19154, -13562);
		formato.setMask(decodifica(19041, 16746));
		text += decodifica(19042, 18376) + formato.valueToString(tempFile.getString(decodifica(19159, -9608))) + " " + tempFile.getString(decodifica(19180, -20983));
		formato.setMask(decodifica(19083, 18657));
		text += decodifica(19156, -1130) + formato.valueToString(tempFile.getString(decodifica(19198, 31363))) + " " + tempFile.getString(decodifica(19052, 31985));
		text += decodifica(19048, -16737) + formatValue.format(tempFile.getDouble(decodifica(19135, 13702)) - tempFile.getDouble(decodifica(19174, -21214)));
		return text;
	}
	/**
	 * Decodifica, no primeiro uso, o texto indicado e guarda o resultado
	 */
	private static String decodifica(int id, int chave) {
		int posicao = (id ^ 0x4ae1) & 0xffff;
		if (cacheTextos[posicao] == null) {
			char[] letras = textos[posicao].toCharArray();
			int inicio = tabelaChave[letras[0] & 0xff];
			int par = (chave & 0xff) - inicio;
			if (par < 0)
				par += 256;
			int impar = ((chave & 0xffff) >>> 8) - inicio;
			if (impar < 0)
				impar += 256;
			for (int zz = 0; zz < letras.length; zz++) {
				if (zz % 2 == 0) {
					letras[zz] = (char) (letras[zz] ^ par);
					par = ((par >>> 3 | par << 5) ^ letras[zz]) & 0xff;
				} else {
					letras[zz] = (char) (letras[zz] ^ impar);
					impar = ((impar >>> 3 | impar << 5) ^ letras[zz]) & 0xff;
				}
			}
			cacheTextos[posicao] = new String(letras).intern();
		}
		return cacheTextos[posicao];
	}
}
