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

public class ConsiafiProgramaConfirma extends ConsiafiGerencial {

	private static final Logger logger = LogManager.getLogger(ConsiafiProgramaConfirma.class);

	String fase, grupo, proposta;
	String campos = "", valores = "";
	String data, hora, dataAtual, horaAtual;
	double acrescimo, reducao, mes, taxa;
	boolean isMail;
	String errorMessage;

	Vector fields = new Vector();
	Vector values = new Vector();

	// textos cifrados e a cache dos textos já decifrados
	private static final String[] cifras;
	private static final String[] cache;

	// deslocamento usado na decifragem, indexado pelo primeiro caractere do texto cifrado
	private static final int[] DESLOCAMENTOS = {
			28, 184, 81, 153, 67, 88, 15, 240, 133, 3,
			147, 134, 162, 51, 85, 37, 128, 203, 201, 145,
			91, 104, 150, 111, 196, 42, 207, 29, 168, 192,
			43, 234, 100, 205, 12, 166, 243, 97, 225, 2,
			249, 105, 209, 78, 235, 61, 193, 99, 110, 182,
			165, 159, 23, 115, 155, 148, 216, 174, 107, 117,
			6, 86, 180, 154, 113, 70, 14, 48, 32, 152,
			79, 136, 11, 232, 65, 59, 72, 227, 226, 125,
			210, 1, 10, 95, 54, 177, 60, 131, 183, 49,
			27, 77, 219, 144, 0, 118, 206, 34, 94, 112,
			63, 21, 96, 230, 126, 30, 250, 13, 55, 62,
			108, 229, 163, 57, 220, 132, 74, 129, 47, 172,
			228, 140, 124, 66, 248, 38, 186, 106, 241, 141,
			25, 8, 123, 212, 24, 31, 89, 189, 56, 223,
			161, 213, 46, 58, 197, 127, 39, 82, 151, 200,
			170, 75, 135, 20, 116, 101, 173, 52, 236, 109,
			222, 84, 4, 92, 19, 198, 164, 204, 76, 68,
			122, 9, 139, 218, 120, 17, 102, 175, 7, 185,
			171, 44, 237, 41, 50, 195, 5, 83, 239, 130,
			36, 121, 157, 217, 252, 254, 158, 215, 53, 143,
			251, 194, 45, 214, 187, 181, 160, 224, 146, 93,
			245, 221, 188, 211, 191, 87, 142, 176, 80, 33,
			73, 246, 103, 35, 247, 244, 178, 71, 238, 199,
			98, 242, 18, 22, 138, 253, 169, 137, 16, 179,
			26, 208, 167, 149, 231, 69, 90, 190, 202, 114,
			233, 255, 119, 156, 40, 64 };

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		start(request, response);
		tabela = getParameter(decifra(21671, 4702));
		origem = getParameter(decifra(21727, 26340));
		campo = getParameter(decifra(21616, 8624));
		data = getParameter(decifra(21702, 8843));
		hora = getParameter(decifra(21645, -26071));
		perInicial = getParameter(decifra(21754, 32396));
		perFinal = getParameter(decifra(21742, 32542));
		acao = getParameter(decifra(21697, 11360));
		vCadChave = getVectorParameter(getParameter(decifra(21735, -26238)));
		vCadCampo = getVectorParameter(getParameter(decifra(21570, -280)));
		vCadValor = getVectorParameter(getParameter(decifra(21684, -21337)));
		isMail = Boolean.valueOf(configConsiafi.getProperty(decifra(21757, -4230)));
		errorMessage = "";
		try {
			openConnection();
			confirma();
		} catch (Exception exception) {
			errorMessage(exception);
		} finally {
			closeConnection();
		}
		// com o código de erro 9 nenhuma resposta é gerada
		if (sysErro == 9)
			return;
		out.println(decifra(21586, -22638));
		out.println(decifra(21712, -1837));
		out.println(decifra(21743, -9635) + clientServer + decifra(21717, 1997));
		out.println(decifra(21590, -17601) + clientServer + decifra(21571, -31235));
		out.println(decifra(21730, 9284));
		out.println(decifra(21679, 22763));
		out.println(decifra(21655, 66));
		out.println(decifra(21648, 8579));
		out.println(decifra(21579, 26083));
		out.println(decifra(21705, -10359) + jobCabecalho + decifra(21672, 7590));
		out.println(decifra(21733, -27915));
		out.println(decifra(21660, -23370));
		if (sysErro == 0) {
			out.println(decifra(21715, 25805));
			out.println(decifra(21739, -29621));
			out.println(decifra(21661, 28013) + htmlEscape(campos) + "");
			out.println(decifra(21751, -18646) + htmlEscape(valores) + "");
			out.println(decifra(21668, 17054) + dataAtual + "");
			out.println(decifra(21736, 19156) + horaAtual + "");
			out.println(decifra(21647, -17349) + Util.tiraEspaco(errorMessage) + decifra(21649, -29926));
			out.println(decifra(21675, -30835));
			out.println(decifra(21592, -2732));
			out.println(decifra(21711, 21723));
			out.println(decifra(21687, -25948));
			out.println(decifra(21634, 20402));
			if (acao.equals(decifra(21716, 24470)))
				out.println(decifra(21698, 12678));
			else if (acao.equals(decifra(21714, 5052)))
				out.println(decifra(21595, 24047));
			else if (acao.equals(decifra(21663, -11685)))
				out.println(decifra(21575, -20779));
			out.println(decifra(21656, -2999));
			out.println(decifra(21695, -16602));
			out.println(decifra(21734, -6758));
			out.println(decifra(21619, 25910));
		} else {
			logger.info(decifra(21576, -25605));
			logger.info(decifra(21657, 1992) + sysErro + decifra(21682, 11530) + sysMessage);
			logger.info(decifra(21689, 32341));
			out.println(decifra(21722, 21877));
			out.println(decifra(21620, -23511));
			out.println(decifra(21707, -29482) + htmlEscape(campo) + decifra(21669, -9831));
			out.println(decifra(21706, -12990));
			out.println(decifra(21725, -11004));
			out.println(decifra(21750, 26653));
			out.println(decifra(21652, -27959));
			out.println(decifra(21667, -10689) + htmlEscape(sysMessage) + decifra(21732, -29583));
			out.println(decifra(21582, 19272));
			out.println(decifra(21580, -27261));
			out.println(decifra(21578, -10178));
			out.println(decifra(21729, 29055));
		}
		out.println(decifra(21654, 1228));
		out.println(decifra(21658, -32449));
		out.println(decifra(21740, -19251));
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	private void confirma() throws Exception {
		if (!verificaGrupoGestora())
			return;
		if (!verificaProgramacao(perInicial, perFinal))
			return;
		dataAtual = Util.DtoC(Util.today());
		horaAtual = Util.getTime();
		if (data.isEmpty())
			data = dataAtual;
		if (hora.isEmpty())
			hora = horaAtual;
		try {
			getConnection().setAutoCommit(false);
			if (acao.equals(decifra(21686, 2755))) {
				fase = "";
				int campoIndice = Util.vFind(vCadCampo, decifra(21664, -15357));
				grupo = vCadValor.get(campoIndice).toString();
				proposta = geraNumeroProposta(decifra(21597, -1758), fase, grupo);
				int indice = Util.vFind(vCadCampo, decifra(21753, -26346));
				vCadValor.set(indice, proposta);
			}
			geraIndiceProposta(tabela);
			montaProposta();
			inicializaTemp(tabela);
			insert(tempName, fields, values);
			tempFile = getTable(tempName);
			if (criticaProposta()) {
				completa(tempName);
				for (int i = 0; i < fields.size(); i++) {
					int k = Util.vFind(vCadCampo, fields.get(i).toString());
					if (k > -1) {
						campos = campos + fields.get(i) + "";
						if (fields.get(i).equals(decifra(21719, 19782)) && acao.equals(decifra(21683, 30835)))
							values.set(i, "");
						valores = valores + values.get(i) + "";
					}
				}
				Util.vAdd(fields, decifra(21700, 23736));
				Util.vAdd(values, "");
				replace(tempName, fields, values);
				replace(tempName, decifra(21728, 5984), decifra(21577, -8100));
				appendFrom(tabela, tempName);
				this.filtro = indiceProposta + decifra(21720, -26796);
				if (acao.equals(decifra(21716, 24470)) || acao.equals(decifra(21713, -2744))) {
					Util.vAdd(fields, decifra(21598, 10339));
					Util.vAdd(values, "");
					replace(tempName, fields, values);
					replace(tempName, decifra(21633, 29714), decifra(21638, 17312));
					replace(tempName, decifra(21639, 14616), decifra(21749, -99));
					if (acao.equals(decifra(21716, 24470))) {
						appendFrom(tabela, tempName);
						replace(decifra(21745, 5044), decifra(21719, 19782), proposta,
								decifra(21640, 1924) + fase + decifra(21738, 12304) + grupo + decifra(21678, 25839));
					}
					if (acao.equals(decifra(21714, 5052))) {
						replaceFrom(tempName, tabela, decifra(21589, 18440), decifra(21731, -26906), filtro);
						replaceFrom(tabela, tempName, filtro);
						replace(tabela, decifra(21731, -26906),
								decifra(21666, 7477) + acrescimo + decifra(21583, 30662) + reducao, filtro);
					}
					montaProgramacao(filtro);
				}
				if (acao.equals(decifra(21663, -11685))) {
					excluiProgramacao();
					delete(tabela, filtro);
				}
				if (find(decifra(21641, 12508), decifra(21593, 4775), tabela))
					replace(
							decifra(21692, 27625),
							decifra(21572, -27123),
							Util.DtoC(Util.today()) + decifra(21721, -25965) + Util.getTime(),
							decifra(21651, 27189)
									+ tabela + "");
				else
					insert(
							decifra(21692, 27625),
							decifra(21637, -812),
							tabela + decifra(21758, -4545) + Util.DtoC(Util.today()) + decifra(21758, -4545) + Util.getTime());
				getConnection().commit();
			} else {
				isMail = false;
			}
		} catch (Exception exception) {
			getConnection().rollback();
			sysErro = 1;
			sysMessage = decifra(21665, 14698) + exception.getMessage() + decifra(21744, 17292);
			exception.printStackTrace();
			return;
		} finally {
			finalizaTemp();
			getConnection().setAutoCommit(true);
		}
		if (isMail) {
			String oSubject = "";
			String oMessage = "";
			try {
				inicializaTemp(decifra(21646, -31380));
				filtro = indiceProposta + decifra(21756, 9849);
				appendFrom(tempName, tabela, filtro);
				preencheTemp(tempName);
				tempFile = getTable(tempName);
				if (acao.equals(decifra(21716, 24470)) || acao.equals(decifra(21714, 5052)))
					oMessage = decifra(21574, -14629) + clientNome + decifra(21573, -5206) + decifra(21591, -1483);
				if (acao.equals(decifra(21663, -11685)))
					oMessage = decifra(21694, 11417) + clientNome + decifra(21691, -481) + decifra(21585, 11778);
				oMessage = oMessage + montaTextoProposta();
				oSubject = decifra(21741, -26756) + tempFile.getString(decifra(21650, -21907))
						+ " " + tempFile.getString(decifra(21644, -2285));
				sendMail(clientMail, clientNome, oSubject, oMessage);
			} catch (Exception exception) {
				errorMessage = decifra(21680, -24449) + clientCpf + " " + clientNome + decifra(21662, -23926) + exception.getMessage();
				logErrorMessage(new JCException(errorMessage, exception));
			} finally {
				finalizaTemp();
			}
		}
	}

	private void montaProposta() throws Exception
	{
		Vector vCampo = getEstrutura(tabela);
		JCMember oMember = null;
		fields.removeAllElements();
		values.removeAllElements();
		for (int i = 0; i < vCampo.size(); i++) {
			oMember = new JCMember(vCampo.get(i));
			int k = Util.vFind(vCadCampo, oMember.campo);
			if (k > -1) {
				fields.addElement(oMember.campo);
				if (oMember.tipo.equals("")) {
					values.addElement(vCadValor.get(k));
					if (oMember.campo.equals(decifra(21596, -28835)))
						acrescimo = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
					if (oMember.campo.equals(decifra(21724, 30588)))
						reducao = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
					if (oMember.campo.equals(decifra(21737, -643)))
						mes = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
					if (oMember.campo.equals(decifra(21688, 12514)))
						taxa = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
				} else
					values.addElement(Util.tiraEspaco(vCadValor.get(k).toString()));
			}
		}
		fields.addElement(decifra(21703, -24008));
		values.addElement(dataAtual);
		fields.addElement(decifra(21587, -19366));
		values.addElement(horaAtual);
		fields.addElement(decifra(21621, 25172));
		values.addElement(clientCpf);
		fields.addElement(decifra(21701, 2521));
		values.addElement(clientNome);
		fields.addElement(decifra(21594, 31970));
		values.addElement(dataAtual);
		fields.addElement(decifra(21659, 25964));
		values.addElement(horaAtual);
		fields.addElement(decifra(21670, 11340));
		values.addElement(clientCpf);
		fields.addElement(decifra(21755, 32459));
		values.addElement(clientNome);
		fields.addElement(decifra(21618, -5813));
		values.addElement(dataAtual);
		fields.addElement(decifra(21653, -13422));
		values.addElement(horaAtual);
		fields.addElement(decifra(21718, 16715));
		values.addElement(clientCpf);
		fields.addElement(decifra(21759, 17890));
		values.addElement(clientNome);
		fields.addElement(decifra(21588, -31822));
		values.addElement("");
		fields.addElement(decifra(21726, 4336));
		values.addElement("");
		fields.addElement(decifra(21746, 18829));
		values.addElement(decifra(21673, -29279));
		fields.addElement(decifra(21685, -1935));
		values.addElement(decifra(21636, -31298));
		fields.addElement(decifra(21710, -24662));
		if (acao.equals(decifra(21716, 24470)))
			values.addElement(decifra(21617, -19093));
		if (acao.equals(decifra(21714, 5052)))
			values.addElement(decifra(21696, -16739));
		if (acao.equals(decifra(21663, -11685)))
			values.addElement(decifra(21699, 3664));
		fields.addElement(decifra(21677, -26457));
		values.addElement(perInicial);
		fields.addElement(decifra(21704, 9431));
		values.addElement(perFinal);
		fields.addElement(decifra(21690, -9237));
		values.addElement(anoBase);
		fields.addElement(decifra(21708, -8503));
		values.addElement(String.valueOf(proximoExercicio(perInicial, perFinal, mes, taxa)));
		fields.addElement(decifra(21569, -12676));
		values.addElement(dataAtual);
		fields.addElement(decifra(21635, -18329));
		values.addElement(horaAtual);
		fields.addElement(decifra(21747, -6857));
		values.addElement(clientCpf);
		fields.addElement(decifra(21681, 27831));
		values.addElement(clientNome);
	}

	private String montaTextoProposta() throws Exception {
		MaskFormatter mask = new MaskFormatter();
		mask.setValueContainsLiteralCharacters(false);
		DecimalFormat decFormatter = new DecimalFormat(decifra(21709, -3917));
		String textoProposta = decifra(21599, 20902) + tempFile.getString(decifra(21719, 19782)) + decifra(21584, -5381);
		mask.setMask(decifra(21581, 9151));
		textoProposta = textoProposta + decifra(21723, 14695) + mask.valueToString(tempFile.getString(decifra(21568, -27837))) + " " + tempFile.getString(decifra(21676, -21941));
		mask.setMask(decifra(21642, 20090));
		textoProposta = textoProposta + decifra(21693, 31984) + mask.valueToString(tempFile.getString(decifra(21632, -7779))) + " " + tempFile.getString(decifra(21643, -23376));
		textoProposta = textoProposta + decifra(21674, 31909) + decFormatter.format(tempFile.getDouble(decifra(21752, -22463)) - tempFile.getDouble(decifra(21748, 1959)));
		return textoProposta;
	}

	// carrega os textos cifrados: dois blocos de partes, cada parte precedida do seu tamanho
	static {
		String[] textos = new String[166];
		int total = 0;
		String bloco = "";
		int tamanhoBloco = bloco.length();
		char tamanhoParte = '\u0006';
		int posicao = -1;
		int chaveBloco = 57;
		boolean segundoBloco = false;
		while (true) {
			posicao++;
			char[] parte = bloco.substring(posicao, posicao + tamanhoParte).toCharArray();
			int j = 0;
			do {
				int mascara;
				switch (j % 7) {
				case 0:
					mascara = 115;
					break;
				case 1:
					mascara = 110;
					break;
				case 2:
					mascara = 57;
					break;
				case 3:
					mascara = 91;
					break;
				case 4:
					mascara = 75;
					break;
				case 5:
					mascara = 67;
					break;
				default:
					mascara = 22;
					break;
				}
				parte[j] = (char) (parte[j] ^ (chaveBloco ^ mascara));
				j++;
			} while (j < parte.length);
			textos[total++] = new String(parte).intern();
			posicao += tamanhoParte;
			if (posicao < tamanhoBloco) {
				tamanhoParte = bloco.charAt(posicao);
				continue;
			}
			if (segundoBloco)
				break;
			segundoBloco = true;
			bloco = "";
			tamanhoBloco = bloco.length();
			tamanhoParte = '\u0016';
			posicao = -1;
			chaveBloco = 9;
		}
		cifras = textos;
		cache = new String[166];
	}

	// decifra o texto de índice derivado de codigo, usando semente como chave
	private static String decifra(int codigo, int semente) {
		int indice = (codigo ^ 0x54d0) & 0xFFFF;
		if (cache[indice] == null) {
			char ac[] = cifras[indice].toCharArray();
			int deslocamento = DESLOCAMENTOS[ac[0] & 0xFF];
			int j = (semente & 0xFF) - deslocamento;
			if (j < 0)
				j += 256;
			int i1 = ((semente & 0xFFFF) >>> 8) - deslocamento;
			if (i1 < 0)
				i1 += 256;
			for (int j1 = 0; j1 < ac.length; j1++) {
				if (j1 % 2 == 0) {
					ac[j1] = (char) (ac[j1] ^ j);
					j = ((j >>> 3 | j << 5) ^ ac[j1]) & 0xFF;
				} else {
					ac[j1] = (char) (ac[j1] ^ i1);
					i1 = ((i1 >>> 3 | i1 << 5) ^ ac[j1]) & 0xFF;
				}
			}
			cache[indice] = (new String(ac)).intern();
		}
		return cache[indice];
	}
}
