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

public class ConsiafiOneradaConfirma extends ConsiafiGerencial {

	private static final Logger logger;
	String fase;
	String grupo;
	String proposta;
	String campos = "";
	String valores = "";
	String data;
	String hora;
	String dataAtual;
	String horaAtual;
	double acrescimo;
	double reducao;
	double mes;
	double taxa;
	boolean isMail;
	String errorMessage;
	Vector fields = new Vector();
	Vector values = new Vector();
	private static final String[] encoded;
	private static final String[] decoded;

	static
	{
		String[] strings = new String[158];
		int count = 0;
		// two packed blobs; every piece after the first is preceded by a char holding its length
		String blob = "";
		int blobLength = "".length();
		char pieceLength = '\b';
		int position = -1;
		int pieceKey = 13;
		boolean secondBlob = false;
		while (true)
		{
			position++;
			char[] chars = blob.substring(position, position + pieceLength).toCharArray();
			for (int n = 0; n < chars.length; n++)
			{
				int mask;
				switch (n % 7)
				{
					case 0:
						mask = 99;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 112;
						break;
					case 5:
						mask = 84;
						break;
					default:
						mask = 9;
						break;
				}
				chars[n] = (char) (chars[n] ^ (pieceKey ^ mask));
			}
			strings[count++] = new String(chars).intern();
			if ((position += pieceLength) < blobLength)
			{
				pieceLength = blob.charAt(position);
				continue;
			}
			if (secondBlob)
				break;
			secondBlob = true;
			blob = "";
			blobLength = "".length();
			pieceLength = '\u0007';
			position = -1;
			pieceKey = 121;
		}
		encoded = strings;
		decoded = new String[158];
		logger = LogManager.getLogger(ConsiafiOneradaConfirma.class);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		start(request, response);
		tabela = getParameter(decode(2802, 27482));
		origem = getParameter(decode(2623, -8716));
		campo = getParameter(decode(2720, -19645));
		data = getParameter(decode(2804, 13869));
		hora = getParameter(decode(2747, -11193));
		perInicial = getParameter(decode(2716, 22095));
		perFinal = getParameter(decode(2752, -26313));
		acao = getParameter(decode(2726, -26085));
		vCadChave = getVectorParameter(getParameter(decode(2749, -31205)));
		vCadCampo = getVectorParameter(getParameter(decode(2780, 20200)));
		vCadValor = getVectorParameter(getParameter(decode(2702, 24648)));
		isMail = Boolean.valueOf(configConsiafi.getProperty(decode(2764, -31513))).booleanValue();
		errorMessage = "";
		try
		{
			openConnection();
			confirma();
		}
		catch (Exception e)
		{
			errorMessage(e);
		}
		finally
		{
			closeConnection();
		}
		// error code 9 writes no page at all
		if (sysErro == 9)
			return;
		out.println(decode(2733, 22368));
		out.println(decode(2735, -20916));
		out.println(decode(2599, 28363) + clientServer + decode(2597, -14049));
		out.println(decode(2613, -12316) + clientServer + decode(2788, 20182));
		out.println(decode(2742, 5817));
		out.println(decode(2731, -32563));
		out.println(decode(2810, 28878));
		out.println(decode(2750, 22243));
		out.println(decode(2719, 11078));
		out.println(decode(2717, -11174) + jobCabecalho + decode(2688, 24653));
		out.println(decode(2689, 4805));
		out.println(decode(2776, -8759));
		if (sysErro == 0)
		{
			out.println(decode(2798, 560));
			out.println(decode(2596, 19855));
			out.println(decode(2692, 3444) + htmlEscape(campos) + "");
			out.println(decode(2770, 31174) + htmlEscape(valores) + "");
			out.println(decode(2609, -27967) + dataAtual + "");
			out.println(decode(2615, 25877) + horaAtual + "");
			out.println(decode(2739, 13751) + Util.tiraEspaco(errorMessage) + decode(2737, -12751));
			out.println(decode(2760, 10045));
			out.println(decode(2725, 4571));
			out.println(decode(2622, 10147));
			out.println(decode(2598, -8264));
			out.println(decode(2611, -18271));
			if (acao.equals(decode(2771, -7243)))
				out.println(decode(2616, 3026));
			else if (acao.equals(decode(2612, -23433)))
				out.println(decode(2787, 23241));
			else if (acao.equals(decode(2621, 13163)))
				out.println(decode(2746, -15044));
			out.println(decode(2711, -24075));
			out.println(decode(2604, -8611));
			out.println(decode(2718, -25136));
			this.out.println(decode(2801, -701));
		}
		else
		{
			logger.info(decode(2761, 16644));
			logger.info(decode(2811, 20977) + sysErro + decode(2724, 6359) + sysMessage);
			logger.info(decode(2763, 30422));
			out.println(decode(2781, -12164));
			out.println(decode(2712, 20518));
			out.println(decode(2736, 29899) + htmlEscape(campo) + decode(2791, -27540));
			out.println(decode(2800, -16307));
			out.println(decode(2809, 31429));
			out.println(decode(2727, -19368));
			out.println(decode(2808, 25456));
			out.println(decode(2758, 14204) + htmlEscape(sysMessage) + decode(2759, -22089));
			out.println(decode(2701, 13858));
			out.println(decode(2799, -22417));
			out.println(decode(2620, -15568));
			this.out.println(decode(2595, -10434));
		}
		out.println(decode(2753, -3074));
		out.println(decode(2814, -18141));
		out.println(decode(2755, 4449));
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doPost(request, response);
	}

	private void confirma() throws Exception
	{
		if (!verificaGrupoGestora())
			return;
		dataAtual = Util.DtoC(Util.today());
		horaAtual = Util.getTime();
		if (data.isEmpty())
		{
			data = dataAtual;
		}
		if (hora.isEmpty())
		{
			hora = horaAtual;
		}
		try
		{
			getConnection().setAutoCommit(false);
			geraChaveProposta(tabela);
			montaProposta();
			inicializaTemp(tabela);
			insert(tempName, fields, values);
			tempFile = getTable(tempName);
			if (criticaProposta())
			{
				completa(tempName);
				// collects the names and values of the fields sent by the form
				for (int i = 0; i < fields.size(); i++)
				{
					if (Util.vFind(vCadCampo, fields.get(i).toString()) > -1)
					{
						this.campos += fields.get(i) + "";
						if (fields.get(i).equals(decode(2722, -4465)) && acao.equals(decode(2815, 4976)))
							values.set(i, "");
						this.valores += values.get(i) + "";
					}
				}
				Util.vAdd(fields, decode(2796, 30287));
				Util.vAdd(values, "");
				replace(tempName, fields, values);
				replace(tempName, decode(2738, -28789), decode(2792, -25244));
				appendFrom(tabela, tempName);
				filtro = indiceProposta + decode(2618, -23949);
				if (acao.equals(decode(2699, -5103)) || acao.equals(decode(2695, -7814)))
				{
					Util.vAdd(fields, decode(2706, 13222));
					Util.vAdd(values, "");
					replace(tempName, fields, values);
					replace(tempName, decode(2730, -13471), decode(2741, -9203));
					replace(tempName, decode(2607, 31621), decode(2794, -25736));
					if (acao.equals(decode(2771, -7243)))
						appendFrom(tabela, tempName);
					if (acao.equals(decode(2612, -23433)))
					{
						replaceFrom(tempName, tabela, decode(2765, 26658), decode(2721, 11378), filtro);
						replaceFrom(tabela, tempName, filtro);
						replace(tabela, decode(2721, 11378), decode(2617, 13474) + acrescimo + decode(2732, -26198) + reducao, filtro);
					}
				}
				if (acao.equals(decode(2621, 13163)))
					delete(tabela, filtro);
				if (find(decode(2774, 212), decode(2698, -1035), tabela))
					replace(decode(2605, 29498), decode(2714, 17156), Util.DtoC(Util.today()) + decode(2803, -22471) + Util.getTime(), decode(2806, 29425) + tabela + "");
				else
					insert(decode(2605, 29498), decode(2614, 22308), tabela + decode(2740, 19225) + Util.DtoC(Util.today()) + decode(2740, 19225) + Util.getTime());
				getConnection().commit();
			}
			else
				this.isMail = false;
		}
		catch (Exception e)
		{
			getConnection().rollback();
			sysErro = 1;
			sysMessage = decode(2608, 27031) + e.getMessage() + decode(2709, 24042);
			e.printStackTrace();
			return;
		}
		finally
		{
			finalizaTemp();
			getConnection().setAutoCommit(true);
		}
		if (!isMail)
			return;
		String texto = "";
		String titulo = "";
		try
		{
			inicializaTemp(decode(2713, 12175));
			filtro = indiceProposta + decode(2744, 30063);
			appendFrom(tempName, tabela, filtro);
			preencheTemp(tempName);
			tempFile = getTable(tempName);
			if (acao.equals(decode(2771, -7243)) || acao.equals(decode(2612, -23433)))
				texto = decode(2693, 29597) + clientNome + decode(2729, 7406) + decode(2700, -4848);
			if (acao.equals(decode(2621, 13163)))
				texto = decode(2768, -17601) + clientNome + decode(2697, -3304) + decode(2805, -18168);
			texto += montaTextoProposta();
			titulo = decode(2793, 31615) + tempFile.getString(decode(2795, 31344)) + " " + tempFile.getString(decode(2773, -25113));
			sendMail(clientMail, clientNome, titulo, texto);
		}
		catch (Exception e)
		{
			errorMessage = decode(2779, 21944) + clientCpf + " " + clientNome + decode(2756, 18278) + e.getMessage();
			logErrorMessage(new JCException(errorMessage, e));
		}
		finally
		{
			finalizaTemp();
		}
	}

	private void montaProposta() throws Exception
	{
		Vector estrutura = getEstrutura(tabela);
		JCMember member = null;
		fields.removeAllElements();
		values.removeAllElements();
		for (int i = 0; i < estrutura.size(); i++)
		{
			member = new JCMember(estrutura.get(i));
			int p = Util.vFind(vCadCampo, member.campo);
			if (p > -1)
			{
				fields.addElement(member.campo);
				if (member.tipo.equals(""))
				{
					values.addElement(vCadValor.get(p));
					if (member.campo.equals(decode(2705, 5142)))
						acrescimo = Double.valueOf(vCadValor.get(p).toString()).doubleValue();
					if (member.campo.equals(decode(2797, -10167)))
						reducao = Double.valueOf(vCadValor.get(p).toString()).doubleValue();
					if (member.campo.equals(decode(2789, -3375)))
						mes= Double.valueOf(vCadValor.get(p).toString()).doubleValue();
					if (member.campo.equals(decode(2708, -29610)))
						taxa = Double.valueOf(vCadValor.get(p).toString()).doubleValue();
				}
				else
					values.addElement(Util.tiraEspaco(vCadValor.get(p).toString()));
			}
		}
		fields.addElement(decode(2728, 25778));
		values.addElement(dataAtual);
		fields.addElement(decode(2778, -20692));
		values.addElement(horaAtual);
		fields.addElement(decode(2783, -15191));
		values.addElement(clientCpf);
		fields.addElement(decode(2748, 2556));
		values.addElement(clientNome);
		fields.addElement(decode(2782, -22362));
		values.addElement(dataAtual);
		fields.addElement(decode(2600, 522));
		values.addElement(horaAtual);
		fields.addElement(decode(2696, 24883));
		values.addElement(clientCpf);
		fields.addElement(decode(2786, 12947));
		values.addElement(clientNome);
		fields.addElement(decode(2602, 5750));
		values.addElement(dataAtual);
		fields.addElement(decode(2715, -12027));
		values.addElement(horaAtual);
		fields.addElement(decode(2766, 17752));
		values.addElement(clientCpf);
		fields.addElement(decode(2769, -25988));
		values.addElement(clientNome);
		fields.addElement(decode(2690, -20978));
		values.addElement("");
		fields.addElement(decode(2694, 18889));
		values.addElement("");
		fields.addElement(decode(2619, -18692));
		values.addElement(decode(2601, -3823));
		fields.addElement(decode(2745, -7726));
		if (acao.equals(decode(2771, -7243)))
			values.addElement(decode(2707, 14031));
		if (acao.equals(decode(2612, -23433)))
			values.addElement(decode(2757, -32075));
		if (acao.equals(decode(2621, 13163)))
			values.addElement(decode(2807, -11215));
		fields.addElement(decode(2767, 9708));
		values.addElement(perInicial);
		fields.addElement(decode(2813, 4123));
		values.addElement(perFinal);
		fields.addElement(decode(2734, -3535));
		values.addElement(anoBase);
		fields.addElement(decode(2743, -6035));
		values.addElement(proximoExercicio(perInicial, perFinal, mes, taxa) + "");
		fields.addElement(decode(2606, -32447));
		values.addElement(dataAtual);
		fields.addElement(decode(2703, 7852));
		values.addElement(horaAtual);
		fields.addElement(decode(2710, 26484));
		values.addElement(clientCpf);
		fields.addElement(decode(2594, 7225));
		values.addElement(clientNome);
	}

	private String montaTextoProposta() throws Exception
	{
		MaskFormatter formatter = new MaskFormatter();
		formatter.setValueContainsLiteralCharacters(false);
		DecimalFormat df = new DecimalFormat(decode(2691, 9046));
		String txt = decode(2775, 28361) + tempFile.getString(decode(2777, 2392)) + decode(2790, 32516);
		formatter.setMask(decode(2784, -4736));
		txt += decode(2772, 25699) + formatter.valueToString(tempFile.getString(decode(2751, -27543))) + " " + tempFile.getString(decode(2704, 31847));
		formatter.setMask(decode(2812, 10890));
		txt += decode(2785, -22118) + formatter.valueToString(tempFile.getString(decode(2610, -3643))) + " " + tempFile.getString(decode(2603, 3653));
		txt += decode(2754, -24089) + df.format(tempFile.getDouble(decode(2723, -17697)) - tempFile.getDouble(decode(2762, 15850)));
		return txt;
	}

	private static String decode(int slot, int salt)
	{
		int index = (slot ^ 0x0ABF) & 0xFFFF;

		if (decoded[index] == null)
		{
			char[] chars = ConsiafiOneradaConfirma.encoded[index].toCharArray();
			int seed;
			switch (chars[0] & 0xFF)
			{
				case 0:
					seed = 110;
					break;
				case 1:
					seed = 108;
					break;
				case 2:
					seed = 41;
					break;
				case 3:
					seed = 250;
					break;
				case 4:
					seed = 56;
					break;
				case 5:
					seed = 137;
					break;
				case 6:
					seed = 222;
					break;
				case 7:
					seed = 179;
					break;
				case 8:
					seed = 35;
					break;
				case 9:
					seed = 151;
					break;
				case 10:
					seed = 240;
					break;
				case 11:
					seed = 249;
					break;
				case 12:
					seed = 90;
					break;
				case 13:
					seed = 169;
					break;
				case 14:
					seed = 49;
					break;
				case 15:
					seed = 28;
					break;
				case 16:
					seed = 139;
					break;
				case 17:
					seed = 245;
					break;
				case 18:
					seed = 147;
					break;
				case 19:
					seed = 12;
					break;
				case 20:
					seed = 111;
					break;
				case 21:
					seed = 140;
					break;
				case 22:
					seed = 150;
					break;
				case 23:
					seed = 106;
					break;
				case 24:
					seed = 174;
					break;
				case 25:
					seed = 87;
					break;
				case 26:
					seed = 58;
					break;
				case 27:
					seed = 109;
					break;
				case 28:
					seed = 152;
					break;
				case 29:
					seed = 167;
					break;
				case 30:
					seed = 190;
					break;
				case 31:
					seed = 11;
					break;
				case 32:
					seed = 159;
					break;
				case 33:
					seed = 22;
					break;
				case 34:
					seed = 253;
					break;
				case 35:
					seed = 43;
					break;
				case 36:
					seed = 145;
					break;
				case 37:
					seed = 10;
					break;
				case 38:
					seed = 63;
					break;
				case 39:
					seed = 99;
					break;
				case 40:
					seed = 195;
					break;
				case 41:
					seed = 252;
					break;
				case 42:
					seed = 18;
					break;
				case 43:
					seed = 24;
					break;
				case 44:
					seed = 161;
					break;
				case 45:
					seed = 117;
					break;
				case 46:
					seed = 97;
					break;
				case 47:
					seed = 122;
					break;
				case 48:
					seed = 84;
					break;
				case 49:
					seed = 163;
					break;
				case 50:
					seed = 1;
					break;
				case 51:
					seed = 164;
					break;
				case 52:
					seed = 5;
					break;
				case 53:
					seed = 53;
					break;
				case 54:
					seed = 186;
					break;
				case 55:
					seed = 142;
					break;
				case 56:
					seed = 244;
					break;
				case 57:
					seed = 0;
					break;
				case 58:
					seed = 225;
					break;
				case 59:
					seed = 202;
					break;
				case 60:
					seed = 238;
					break;
				case 61:
					seed = 230;
					break;
				case 62:
					seed = 171;
					break;
				case 63:
					seed = 220;
					break;
				case 64:
					seed = 55;
					break;
				case 65:
					seed = 198;
					break;
				case 66:
					seed = 69;
					break;
				case 67:
					seed = 4;
					break;
				case 68:
					seed = 64;
					break;
				case 69:
					seed = 228;
					break;
				case 70:
					seed = 39;
					break;
				case 71:
					seed = 78;
					break;
				case 72:
					seed = 42;
					break;
				case 73:
					seed = 123;
					break;
				case 74:
					seed = 81;
					break;
				case 75:
					seed = 82;
					break;
				case 76:
					seed = 40;
					break;
				case 77:
					seed = 203;
					break;
				case 78:
					seed = 45;
					break;
				case 79:
					seed = 54;
					break;
				case 80:
					seed = 32;
					break;
				case 81:
					seed = 38;
					break;
				case 82:
					seed = 193;
					break;
				case 83:
					seed = 26;
					break;
				case 84:
					seed = 50;
					break;
				case 85:
					seed = 254;
					break;
				case 86:
					seed = 224;
					break;
				case 87:
					seed = 74;
					break;
				case 88:
					seed = 133;
					break;
				case 89:
					seed = 175;
					break;
				case 90:
					seed = 185;
					break;
				case 91:
					seed = 194;
					break;
				case 92:
					seed = 20;
					break;
				case 93:
					seed = 113;
					break;
				case 94:
					seed = 115;
					break;
				case 95:
					seed = 15;
					break;
				case 96:
					seed = 119;
					break;
				case 97:
					seed = 165;
					break;
				case 98:
					seed = 102;
					break;
				case 99:
					seed = 237;
					break;
				case 100:
					seed = 23;
					break;
				case 101:
					seed = 85;
					break;
				case 102:
					seed = 215;
					break;
				case 103:
					seed = 31;
					break;
				case 104:
					seed = 176;
					break;
				case 105:
					seed = 21;
					break;
				case 106:
					seed = 218;
					break;
				case 107:
					seed = 77;
					break;
				case 108:
					seed = 154;
					break;
				case 109:
					seed = 59;
					break;
				case 110:
					seed = 96;
					break;
				case 111:
					seed = 76;
					break;
				case 112:
					seed = 100;
					break;
				case 113:
					seed = 94;
					break;
				case 114:
					seed = 114;
					break;
				case 115:
					seed = 177;
					break;
				case 116:
					seed = 70;
					break;
				case 117:
					seed = 16;
					break;
				case 118:
					seed = 107;
					break;
				case 119:
					seed = 57;
					break;
				case 120:
					seed = 192;
					break;
				case 121:
					seed = 8;
					break;
				case 122:
					seed = 221;
					break;
				case 123:
					seed = 89;
					break;
				case 124:
					seed = 180;
					break;
				case 125:
					seed = 207;
					break;
				case 126:
					seed = 232;
					break;
				case 127:
					seed = 127;
					break;
				case 128:
					seed = 95;
					break;
				case 129:
					seed = 65;
					break;
				case 130:
					seed = 86;
					break;
				case 131:
					seed = 227;
					break;
				case 132:
					seed = 19;
					break;
				case 133:
					seed = 248;
					break;
				case 134:
					seed = 146;
					break;
				case 135:
					seed = 13;
					break;
				case 136:
					seed = 48;
					break;
				case 137:
					seed = 131;
					break;
				case 138:
					seed = 201;
					break;
				case 139:
					seed = 44;
					break;
				case 140:
					seed = 30;
					break;
				case 141:
					seed = 160;
					break;
				case 142:
					seed = 126;
					break;
				case 143:
					seed = 66;
					break;
				case 144:
					seed = 93;
					break;
				case 145:
					seed = 52;
					break;
				case 146:
					seed = 33;
					break;
				case 147:
					seed = 149;
					break;
				case 148:
					seed = 197;
					break;
				case 149:
					seed = 172;
					break;
				case 150:
					seed = 204;
					break;
				case 151:
					seed = 188;
					break;
				case 152:
					seed = 226;
					break;
				case 153:
					seed = 182;
					break;
				case 154:
					seed = 223;
					break;
				case 155:
					seed = 51;
					break;
				case 156:
					seed = 73;
					break;
				case 157:
					seed = 234;
					break;
				case 158:
					seed = 144;
					break;
				case 159:
					seed = 6;
					break;
				case 160:
					seed = 213;
					break;
				case 161:
					seed = 120;
					break;
				case 162:
					seed = 216;
					break;
				case 163:
					seed = 124;
					break;
				case 164:
					seed = 104;
					break;
				case 165:
					seed = 27;
					break;
				case 166:
					seed = 103;
					break;
				case 167:
					seed = 60;
					break;
				case 168:
					seed = 255;
					break;
				case 169:
					seed = 25;
					break;
				case 170:
					seed = 67;
					break;
				case 171:
					seed = 155;
					break;
				case 172:
					seed = 101;
					break;
				case 173:
					seed = 72;
					break;
				case 174:
					seed = 79;
					break;
				case 175:
					seed = 206;
					break;
				case 176:
					seed = 14;
					break;
				case 177:
					seed = 121;
					break;
				case 178:
					seed = 214;
					break;
				case 179:
					seed = 212;
					break;
				case 180:
					seed = 243;
					break;
				case 181:
					seed = 9;
					break;
				case 182:
					seed = 47;
					break;
				case 183:
					seed = 17;
					break;
				case 184:
					seed = 208;
					break;
				case 185:
					seed = 83;
					break;
				case 186:
					seed = 61;
					break;
				case 187:
					seed = 29;
					break;
				case 188:
					seed = 183;
					break;
				case 189:
					seed = 184;
					break;
				case 190:
					seed = 105;
					break;
				case 191:
					seed = 118;
					break;
				case 192:
					seed = 233;
					break;
				case 193:
					seed = 229;
					break;
				case 194:
					seed = 211;
					break;
				case 195:
					seed = 34;
					break;
				case 196:
					seed = 36;
					break;
				case 197:
					seed = 80;
					break;
				case 198:
					seed = 116;
					break;
				case 199:
					seed = 247;
					break;
				case 200:
					seed = 217;
					break;
				case 201:
					seed = 166;
					break;
				case 202:
					seed = 162;
					break;
				case 203:
					seed = 231;
					break;
				case 204:
					seed = 68;
					break;
				case 205:
					seed = 125;
					break;
				case 206:
					seed = 241;
					break;
				case 207:
					seed = 219;
					break;
				case 208:
					seed = 199;
					break;
				case 209:
					seed = 242;
					break;
				case 210:
					seed = 189;
					break;
				case 211:
					seed = 246;
					break;
				case 212:
					seed = 148;
					break;
				case 213:
					seed = 156;
					break;
				case 214:
					seed = 205;
					break;
				case 215:
					seed = 143;
					break;
				case 216:
					seed = 135;
					break;
				case 217:
					seed = 129;
					break;
				case 218:
					seed = 91;
					break;
				case 219:
					seed = 3;
					break;
				case 220:
					seed = 178;
					break;
				case 221:
					seed = 153;
					break;
				case 222:
					seed = 37;
					break;
				case 223:
					seed = 75;
					break;
				case 224:
					seed = 71;
					break;
				case 225:
					seed = 141;
					break;
				case 226:
					seed = 168;
					break;
				case 227:
					seed = 98;
					break;
				case 228:
					seed = 62;
					break;
				case 229:
					seed = 209;
					break;
				case 230:
					seed = 112;
					break;
				case 231:
					seed = 130;
					break;
				case 232:
					seed = 136;
					break;
				case 233:
					seed = 158;
					break;
				case 234:
					seed = 88;
					break;
				case 235:
					seed = 46;
					break;
				case 236:
					seed = 128;
					break;
				case 237:
					seed = 236;
					break;
				case 238:
					seed = 187;
					break;
				case 239:
					seed = 196;
					break;
				case 240:
					seed = 191;
					break;
				case 241:
					seed = 157;
					break;
				case 242:
					seed = 132;
					break;
				case 243:
					seed = 173;
					break;
				case 244:
					seed = 200;
					break;
				case 245:
					seed = 210;
					break;
				case 246:
					seed = 239;
					break;
				case 247:
					seed = 7;
					break;
				case 248:
					seed = 251;
					break;
				case 249:
					seed = 170;
					break;
				case 250:
					seed = 134;
					break;
				case 251:
					seed = 92;
					break;
				case 252:
					seed = 181;
					break;
				case 253:
					seed = 235;
					break;
				case 254:
					seed = 2;
					break;
				default:
					seed = 138;
					break;
			}
			int keyEven = (salt & 0xFF) - seed;
			if (keyEven < 0)
				keyEven += 256;
			int keyOdd = ((salt & 0xFFFF) >>> 8) - seed;
			if (keyOdd < 0)
				keyOdd += 256;
			for (int i = 0; i < chars.length; i++)
			{
				if (i % 2 == 0)
				{
					chars[i] = (char)(chars[i] ^ keyEven);
					keyEven = ((keyEven >>> 3) | (keyEven << 5)) ^ chars[i];
					keyEven &= 0xFF;
				}
				else
				{
					chars[i] = (char)(chars[i] ^ keyOdd);
					keyOdd = ((keyOdd >>> 3) | (keyOdd << 5)) ^ chars[i];
					keyOdd &= 0xFF;
				}
			}
			decoded[index] = new String(chars).intern();
		}
        return decoded[index];
	}
}
