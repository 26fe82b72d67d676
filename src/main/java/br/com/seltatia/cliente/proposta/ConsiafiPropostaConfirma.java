/*
 * Confirms a proposal as one servlet request. doPost reads the table name, origin, field, action
 * and three list parameters (keys, field names, values). It then opens a connection, runs confirma
 * and always closes the connection before writing an HTML page. confirma runs in one manual
 * transaction: for an insert it creates a proposal number, montaProposta builds the parallel
 * fields/values vectors, and the row goes into a temporary table and is checked. Only then is the
 * real table appended to, replaced or deleted from by action, and a per-table timestamp recorded.
 * All literal text comes from decrypt, which decodes entries of a static table on first use and
 * caches them.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.Consiafi;
import br.com.seltatia.cliente.classes.JCMember;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Per-request state lives in instance fields, so confirma and montaProposta talk through fase,
 * grupo, proposta, campos, valores, fields and values rather than through return values.
 */
public class ConsiafiPropostaConfirma extends Consiafi {

	private static final Logger logger = LogManager.getLogger(ConsiafiPropostaConfirma.class);
	
	/**
	 * fase, grupo and proposta are set only on the insert path of confirma; the proposal number is
	 * built from the first two.
	 */
	String fase;
	String grupo;
	String proposta;

	/**
	 * campos and valores are grown with += by confirma and printed, escaped, in the success page
	 * of doPost; nothing in this class resets them.
	 */
	String campos = "";
	String valores = "";
	/**
	 * fields and values are parallel vectors: the name at position i goes with the value at
	 * position i, and insert on the temporary table depends on that alignment.
	 */
	Vector fields = new Vector();
	Vector values = new Vector();

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// start runs before any getParameter call, and the three list parameters are split by
		// getVectorParameter into vCadChave, vCadCampo and vCadValor, which later code indexes in
		// step.
		start(request, response);
		tabela = getParameter(decrypt(16737, 21656));
		origem = getParameter(decrypt(16738, 15014));
		campo = getParameter(decrypt(16707, -27598));
		acao = getParameter(decrypt(16700, 28723));
		vCadChave = getVectorParameter(getParameter(decrypt(16644, -8320)));
		vCadCampo = getVectorParameter(getParameter(decrypt(16739, -2466)));
		vCadValor = getVectorParameter(getParameter(decrypt(16757, -25687)));
		
		try {
			// closeConnection sits in finally, so it runs even when confirma or openConnection
			// throws; errorMessage handles exceptions that escape confirma, while confirma itself
			// reports its own failures through sysErro and sysMessage.
			openConnection();
			confirma();
		} catch (Exception ex) {
			errorMessage(ex);
		} finally {
			closeConnection();
		}
		// ESTE CODIGO DE ERRO ENCERRA SEM ESCREVER A RESPOSTA
		if (sysErro == (int) silentStatus)
			return;
		out.println(decrypt(16726, -25536));
		out.println(decrypt(16667, 5250));			
		out.println(decrypt(16710, -23278) + clientServer + decrypt(16744, 28361));
		out.println(decrypt(16722, -6601) + clientServer + decrypt(16752, -23412));
		out.println(decrypt(16762, 17799));
		out.println(decrypt(16725, 1111));
		out.println(decrypt(16706, 20297));
		out.println(decrypt(16760, -4537));
		out.println(decrypt(16721, 32460));
		out.println(decrypt(16749, -14520) + jobCabecalho + decrypt(16665, -29920));
		out.println(decrypt(16723, -10349));
		out.println(decrypt(16763, -24433));
		// sysErro of 0 means confirma finished without setting an error; confirma's catch sets it
		// to 1, which leads to the else branch.
		if (sysErro == 0) {
			out.println(decrypt(16742, 966));
			out.println(decrypt(16664, -29726) + htmlEscape(campos) + "");
			out.println(decrypt(16720, -29414) + htmlEscape(valores) + "");
			out.println(decrypt(16724, 8372));
			out.println(decrypt(16647, 3929));
			out.println(decrypt(16649, 4063));
			out.println(decrypt(16728, 20917));			
			out.println(decrypt(16767, 20054));
			out.println(decrypt(16743, 635));			
			out.println(decrypt(16755, 21442));			
			// These three lookups use the same ids as the insert, assume and delete tests in
			// confirma, so the extra line printed mirrors the branch confirma took; any other
			// action prints none of them.
			if (acao.equals(decrypt(16740, -208)))
				out.println(decrypt(16640, 20704));
			else if (acao.equals(decrypt(16761, -5217)))
				out.println(decrypt(16709, 4355));
			else if (acao.equals(decrypt(16642, 22766)))
				out.println(decrypt(16747, -811));
			out.println(decrypt(16653, 8466));
			out.println(decrypt(16648, 8313));
			out.println(decrypt(16716, 29370));
			out.println(decrypt(16702, -915));
		} else {
			// TOCA PARA O LOG
			logger.info(decrypt(16754, -16795));
			// The error is written to the log as well as to the page, with sysErro and sysMessage
			// joined between two decoded pieces.
			logger.info(decrypt(16670, 10066) + sysErro + decrypt(16659, 14487) + sysMessage);			
			logger.info(decrypt(16733, 9665));
			out.println(decrypt(16713, 13525));
			out.println(decrypt(16708, 18630));
			// campo and sysMessage go through htmlEscape before being placed in the page, as
			// campos and valores do in the success branch.
			out.println(decrypt(16735, -20664) + htmlEscape(campo) + decrypt(16766, 23002));
			out.println(decrypt(16759, -23561));
			out.println(decrypt(16704, 15073));
			out.println(decrypt(16655, -13050));
			out.println(decrypt(16669, -12606));
			out.println(decrypt(16671, -10073) + htmlEscape(sysMessage) + decrypt(16727, 24885));
			out.println(decrypt(16657, -5027));
			out.println(decrypt(16654, -24512));
			out.println(decrypt(16736, -830));
			out.println(decrypt(16668, -77));
		}
		// These closing lines are printed on both the success and error paths.
		out.println(decrypt(16652, -23588));
		out.println(decrypt(16666, 23644));
		out.println(decrypt(16715, -13672));
	}


	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET requests get exactly the same handling as POST.
		doPost(request, response);
	}


	/**
	 * Runs the whole confirmation; when verificaGrupoGestora returns false it leaves before the
	 * try, so no transaction is opened and finalizaTemp is not called.
	 */
	private void confirma() throws Exception {
		if (!verificaGrupoGestora())
			return;
			
		try {
			// DESLIGA O COMMIT AUTOMATICO
			getConnection().setAutoCommit(false);
			
			boolean insere = acao.equals(decrypt(16740, -208));				
			if (insere) {
				// fase and grupo are read by finding a field name in vCadCampo and taking the
				// value at the same position in vCadValor; if vFind finds nothing, get throws and
				// the catch rolls back.
				int x = Util.vFind(vCadCampo, decrypt(16758, -8348));
				fase = vCadValor.get(x).toString();
				
				x = Util.vFind(vCadCampo, decrypt(16753, 6684));				
				grupo = vCadValor.get(x).toString();
				
				// The new proposal number is written back into vCadValor at its field's position
				// so that montaProposta picks it up like any other request value.
				proposta = geraNumeroProposta(decrypt(16764, 20136), fase, grupo);
				x = Util.vFind(vCadCampo, decrypt(16731, 23780));
				vCadValor.set(x, proposta);
			}
			// indiceProposta, used later by replaceFrom and delete, is read after this call and
			// montaProposta.
			geraIndiceProposta(tabela);
			montaProposta();			
	
			int i = 0;
			// Prints each field and then each value to standard output, numbered from 1, with a
			// blank line between the two lists.
			for (Iterator e = fields.iterator(); e.hasNext(); System.out.println((++i) + " " + e.next().toString()));
			i = 0;
			System.out.println();
			for (Iterator e = values.iterator(); e.hasNext(); System.out.println((++i) + " " + e.next().toString()));
			// The built row is first placed in a temporary table named by tempName; the real table
			// is changed only after criticaProposta accepts it.
			inicializaTemp(tabela);
			insert(tempName, fields, values);
			tempFile = getTable(tempName);

			// When criticaProposta returns false nothing is committed or rolled back here, and
			// finally still runs finalizaTemp and restores auto-commit.
			if (criticaProposta()) {
				completa(tempName);
				int index;
				String fname;
				// Only fields the request itself listed in vCadCampo go into campos and valores,
				// so fixed fields added by montaProposta appear only if the request named them
				// too.
				for (int i1 = 0; i1 < fields.size(); i1++)
				{
					fname = fields.get(i1).toString();
					index = Util.vFind(vCadCampo, fname);
					if (index > -1) {
						campos += fields.get(i1) + "";
						// For the delete action one specific field's value is blanked in the
						// values vector itself before being added to valores.
						if (fields.get(i1).equals(decrypt(16646, -1570)))
							if (acao.equals(decrypt(16642, 22766)))
							values.set(i1, "");
						valores += values.get(i1) + "";
					}
				}
				boolean assume = acao.equals(decrypt(16761, -5217));
				// Insert and assume both get the same two replace calls on the temporary table
				// before its row is copied out.
				if (insere || assume) {
					replace(tempName, decrypt(16703, 18528), decrypt(16651, -19848));
					replace(tempName, decrypt(16734, 27188), decrypt(16712, -15880));
				}

				if (insere) {
					// For an insert the temporary row is appended to the real table, then another
					// table's field is set to the new proposal number, using a condition built
					// from fase and grupo.
					appendFrom(tabela, tempName);
					replace(decrypt(16750, 4627), decrypt(16646, -1570), proposta, decrypt(16656, 11504) + fase + decrypt(16748, -25357) + grupo + decrypt(16650, -16867));
				}
				if (assume)
					replaceFrom(tabela, tempName, indiceProposta);
				boolean elimina = acao.equals(decrypt(16642, 22766));
				if (elimina)
					delete(tabela, indiceProposta);
				// A row keyed by the table name holds the last change time: it is updated with
				// today's date and time when found, otherwise inserted with the table name, date
				// and time.
				if (find(decrypt(16662, 16147), decrypt(16746, -25756), tabela))
					replace(decrypt(16711, -2061), decrypt(16730, -377), Util.DtoC(Util.today()) + decrypt(16756, 16288) + Util.getTime(), decrypt(16714, 31675) + tabela + "");
				else
					insert(decrypt(16711, -2061), decrypt(16729, -21115), tabela + decrypt(16660, 11062) + Util.DtoC(Util.today()) + decrypt(16660, 11062) + Util.getTime());
				// FINALIZA TRANSACAO EXPLICITAMENTE
				getConnection().commit();
			}
		} catch (Exception ex) {
			// Any failure in the steps above undoes them; the message stored for the page is the
			// exception message, or its toString when the message is null, uppercased between two
			// decoded pieces.
			getConnection().rollback();
			sysErro = 1;
			sysMessage = decrypt(16732, -17685) + (ex.getMessage() == null ? ex.toString() : ex.getMessage()).toUpperCase() + decrypt(16751, 21763);
			ex.printStackTrace();
		}
		finally{
			// The temporary table is released and auto-commit restored whether the transaction
			// committed, failed, or was rejected by criticaProposta.
			finalizaTemp();
			// RESTAURA O AUTO COMMIT
			getConnection().setAutoCommit(true);
		}				
	}


	/**
	 * Fills fields and values from the table layout; both vectors are cleared first, so calling
	 * this again replaces rather than extends the row.
	 */
	private void montaProposta() throws Exception {
		Vector estrutura = getEstrutura(tabela);
		JCMember member = null;
		fields.removeAllElements();
		values.removeAllElements();
		int i = 0;

		int index;
		// Walks the table structure in its own order, not the request's, and keeps a column only
		// if the request sent it, taking the value at the matching position of vCadValor.
		for (; i < estrutura.size(); i++) {
			member = new JCMember(estrutura.get(i));
			index = Util.vFind(vCadCampo, member.campo);
			if (index > -1) {
				fields.addElement(member.campo);
				// An empty tipo keeps the value as sent; any other tipo passes its string through
				// Util.tiraEspaco.
				if (member.tipo.equals(""))
					values.addElement(vCadValor.get(index));
				else
					values.addElement(Util.tiraEspaco(vCadValor.get(index).toString()));
			}
		}

		// The fixed columns below are added in name/value pairs, keeping both vectors the same
		// length.
		fields.addElement(decrypt(16663, -21612));
		values.addElement(decrypt(16658, 147));
		fields.addElement(decrypt(16705, -12479));
		// This column gets one value chosen by action, or an empty string when none of the three
		// matches; these ids differ from those confirma uses, and if two of the looked-up strings
		// were equal, two values would be added and the vectors would fall out of step.
		boolean assume = acao.equals(decrypt(16765, -3105));
		if (assume)
			values.addElement(decrypt(16745, 48));
		boolean tranferir = acao.equals(decrypt(16643, 14164));
		if (tranferir)
			values.addElement(decrypt(16719, 22606));
		boolean elimina = acao.equals(decrypt(16641, 29628));
		if (elimina)
			values.addElement(decrypt(16645, -26314));
		if (!assume && !tranferir && !elimina)
			values.addElement("");
		fields.addElement(decrypt(16718, -26918));
		// The remaining pairs record the base year, today's date, the current time and the
		// client's identifier and name from inherited state.
		values.addElement(anoBase);
		fields.addElement(decrypt(16701, -32455));
		values.addElement(Util.DtoC(Util.today()));
		fields.addElement(decrypt(16741, 11239));
		values.addElement(Util.getTime());		
		fields.addElement(decrypt(16717, -32590));
		values.addElement(clientCpf);
		fields.addElement(decrypt(16661, 19869));
		values.addElement(clientNome);
	}

	// decodifica sob demanda a string da tabela e guarda o resultado
	private static String decrypt(int id, int mix) {
		int index = (id ^ 0x415d) & 0xffff;
		if (decoded[index] != null) {
			return decoded[index];
		}		
		char[] chars = strings[index].toCharArray();
		int shift;
		// The low byte of the first stored character picks a shift from this 256-way switch; the
		// default covers the case 255 left out of the cases.
		switch (chars[0] & 255) {
		case 0:
			shift = 172;
			break;
		case 1:
			shift = 14;
			break;
		case 2:
			shift = 213;
			break;
		case 3:
			shift = 144;
			break;
		case 4:
			shift = 164;
			break;
		case 5:
			shift = 177;
			break;
		case 6:
			shift = 170;
			break;
		case 7:
			shift = 61;
			break;
		case 8:
			shift = 81;
			break;
		case 9:
			shift = 239;
			break;
		case 10:
			shift = 255;
			break;
		case 11:
			shift = 181;
			break;
		case 12:
			shift = 124;
			break;
		case 13:
			shift = 206;
			break;
		case 14:
			shift = 140;
			break;
		case 15:
			shift = 241;
			break;
		case 16:
			shift = 201;
			break;
		case 17:
			shift = 127;
			break;
		case 18:
			shift = 146;
			break;
		case 19:
			shift = 194;
			break;
		case 20:
			shift = 103;
			break;
		case 21:
			shift = 234;
			break;
		case 22:
			shift = 152;
			break;
		case 23:
			shift = 204;
			break;
		case 24:
			shift = 6;
			break;
		case 25:
			shift = 250;
			break;
		case 26:
			shift = 88;
			break;
		case 27:
			shift = 185;
			break;
		case 28:
			shift = 21;
			break;
		case 29:
			shift = 137;
			break;
		case 30:
			shift = 209;
			break;
		case 31:
			shift = 74;
			break;
		case 32:
			shift = 37;
			break;
		case 33:
			shift = 166;
			break;
		case 34:
			shift = 105;
			break;
		case 35:
			shift = 123;
			break;
		case 36:
			shift = 72;
			break;
		case 37:
			shift = 225;
			break;
		case 38:
			shift = 236;
			break;
		case 39:
			shift = 238;
			break;
		case 40:
			shift = 193;
			break;
		case 41:
			shift = 0;
			break;
		case 42:
			shift = 66;
			break;
		case 43:
			shift = 196;
			break;
		case 44:
			shift = 202;
			break;
		case 45:
			shift = 38;
			break;
		case 46:
			shift = 65;
			break;
		case 47:
			shift = 102;
			break;
		case 48:
			shift = 151;
			break;
		case 49:
			shift = 223;
			break;
		case 50:
			shift = 184;
			break;
		case 51:
			shift = 136;
			break;
		case 52:
			shift = 56;
			break;
		case 53:
			shift = 126;
			break;
		case 54:
			shift = 161;
			break;
		case 55:
			shift = 41;
			break;
		case 56:
			shift = 156;
			break;
		case 57:
			shift = 242;
			break;
		case 58:
			shift = 183;
			break;
		case 59:
			shift = 187;
			break;
		case 60:
			shift = 4;
			break;
		case 61:
			shift = 5;
			break;
		case 62:
			shift = 51;
			break;
		case 63:
			shift = 84;
			break;
		case 64:
			shift = 135;
			break;
		case 65:
			shift = 79;
			break;
		case 66:
			shift = 248;
			break;
		case 67:
			shift = 188;
			break;
		case 68:
			shift = 195;
			break;
		case 69:
			shift = 212;
			break;
		case 70:
			shift = 221;
			break;
		case 71:
			shift = 7;
			break;
		case 72:
			shift = 199;
			break;
		case 73:
			shift = 83;
			break;
		case 74:
			shift = 49;
			break;
		case 75:
			shift = 26;
			break;
		case 76:
			shift = 155;
			break;
		case 77:
			shift = 246;
			break;
		case 78:
			shift = 63;
			break;
		case 79:
			shift = 190;
			break;
		case 80:
			shift = 130;
			break;
		case 81:
			shift = 87;
			break;
		case 82:
			shift = 59;
			break;
		case 83:
			shift = 77;
			break;
		case 84:
			shift = 159;
			break;
		case 85:
			shift = 62;
			break;
		case 86:
			shift = 114;
			break;
		case 87:
			shift = 173;
			break;
		case 88:
			shift = 8;
			break;
		case 89:
			shift = 158;
			break;
		case 90:
			shift = 148;
			break;
		case 91:
			shift = 217;
			break;
		case 92:
			shift = 96;
			break;
		case 93:
			shift = 12;
			break;
		case 94:
			shift = 25;
			break;
		case 95:
			shift = 48;
			break;
		case 96:
			shift = 138;
			break;
		case 97:
			shift = 145;
			break;
		case 98:
			shift = 175;
			break;
		case 99:
			shift = 205;
			break;
		case 100:
			shift = 18;
			break;
		case 101:
			shift = 43;
			break;
		case 102:
			shift = 169;
			break;
		case 103:
			shift = 200;
			break;
		case 104:
			shift = 143;
			break;
		case 105:
			shift = 108;
			break;
		case 106:
			shift = 120;
			break;
		case 107:
			shift = 70;
			break;
		case 108:
			shift = 218;
			break;
		case 109:
			shift = 117;
			break;
		case 110:
			shift = 31;
			break;
		case 111:
			shift = 54;
			break;
		case 112:
			shift = 109;
			break;
		case 113:
			shift = 227;
			break;
		case 114:
			shift = 119;
			break;
		case 115:
			shift = 80;
			break;
		case 116:
			shift = 93;
			break;
		case 117:
			shift = 115;
			break;
		case 118:
			shift = 230;
			break;
		case 119:
			shift = 168;
			break;
		case 120:
			shift = 82;
			break;
		case 121:
			shift = 186;
			break;
		case 122:
			shift = 150;
			break;
		case 123:
			shift = 203;
			break;
		case 124:
			shift = 139;
			break;
		case 125:
			shift = 178;
			break;
		case 126:
			shift = 92;
			break;
		case 127:
			shift = 121;
			break;
		case 128:
			shift = 29;
			break;
		case 129:
			shift = 11;
			break;
		case 130:
			shift = 98;
			break;
		case 131:
			shift = 58;
			break;
		case 132:
			shift = 53;
			break;
		case 133:
			shift = 89;
			break;
		case 134:
			shift = 42;
			break;
		case 135:
			shift = 10;
			break;
		case 136:
			shift = 176;
			break;
		case 137:
			shift = 17;
			break;
		case 138:
			shift = 191;
			break;
		case 139:
			shift = 219;
			break;
		case 140:
			shift = 111;
			break;
		case 141:
			shift = 171;
			break;
		case 142:
			shift = 110;
			break;
		case 143:
			shift = 78;
			break;
		case 144:
			shift = 189;
			break;
		case 145:
			shift = 162;
			break;
		case 146:
			shift = 71;
			break;
		case 147:
			shift = 52;
			break;
		case 148:
			shift = 231;
			break;
		case 149:
			shift = 132;
			break;
		case 150:
			shift = 24;
			break;
		case 151:
			shift = 207;
			break;
		case 152:
			shift = 35;
			break;
		case 153:
			shift = 222;
			break;
		case 154:
			shift = 224;
			break;
		case 155:
			shift = 107;
			break;
		case 156:
			shift = 249;
			break;
		case 157:
			shift = 229;
			break;
		case 158:
			shift = 116;
			break;
		case 159:
			shift = 94;
			break;
		case 160:
			shift = 243;
			break;
		case 161:
			shift = 91;
			break;
		case 162:
			shift = 23;
			break;
		case 163:
			shift = 67;
			break;
		case 164:
			shift = 197;
			break;
		case 165:
			shift = 228;
			break;
		case 166:
			shift = 153;
			break;
		case 167:
			shift = 154;
			break;
		case 168:
			shift = 73;
			break;
		case 169:
			shift = 180;
			break;
		case 170:
			shift = 60;
			break;
		case 171:
			shift = 125;
			break;
		case 172:
			shift = 157;
			break;
		case 173:
			shift = 22;
			break;
		case 174:
			shift = 46;
			break;
		case 175:
			shift = 215;
			break;
		case 176:
			shift = 36;
			break;
		case 177:
			shift = 68;
			break;
		case 178:
			shift = 131;
			break;
		case 179:
			shift = 134;
			break;
		case 180:
			shift = 69;
			break;
		case 181:
			shift = 99;
			break;
		case 182:
			shift = 32;
			break;
		case 183:
			shift = 208;
			break;
		case 184:
			shift = 149;
			break;
		case 185:
			shift = 142;
			break;
		case 186:
			shift = 75;
			break;
		case 187:
			shift = 106;
			break;
		case 188:
			shift = 253;
			break;
		case 189:
			shift = 100;
			break;
		case 190:
			shift = 226;
			break;
		case 191:
			shift = 104;
			break;
		case 192:
			shift = 113;
			break;
		case 193:
			shift = 182;
			break;
		case 194:
			shift = 86;
			break;
		case 195:
			shift = 28;
			break;
		case 196:
			shift = 40;
			break;
		case 197:
			shift = 20;
			break;
		case 198:
			shift = 112;
			break;
		case 199:
			shift = 85;
			break;
		case 200:
			shift = 90;
			break;
		case 201:
			shift = 57;
			break;
		case 202:
			shift = 3;
			break;
		case 203:
			shift = 233;
			break;
		case 204:
			shift = 174;
			break;
		case 205:
			shift = 235;
			break;
		case 206:
			shift = 30;
			break;
		case 207:
			shift = 147;
			break;
		case 208:
			shift = 214;
			break;
		case 209:
			shift = 240;
			break;
		case 210:
			shift = 118;
			break;
		case 211:
			shift = 165;
			break;
		case 212:
			shift = 141;
			break;
		case 213:
			shift = 251;
			break;
		case 214:
			shift = 192;
			break;
		case 215:
			shift = 44;
			break;
		case 216:
			shift = 95;
			break;
		case 217:
			shift = 160;
			break;
		case 218:
			shift = 122;
			break;
		case 219:
			shift = 15;
			break;
		case 220:
			shift = 198;
			break;
		case 221:
			shift = 237;
			break;
		case 222:
			shift = 101;
			break;
		case 223:
			shift = 128;
			break;
		case 224:
			shift = 167;
			break;
		case 225:
			shift = 16;
			break;
		case 226:
			shift = 2;
			break;
		case 227:
			shift = 245;
			break;
		case 228:
			shift = 163;
			break;
		case 229:
			shift = 39;
			break;
		case 230:
			shift = 220;
			break;
		case 231:
			shift = 216;
			break;
		case 232:
			shift = 45;
			break;
		case 233:
			shift = 244;
			break;
		case 234:
			shift = 55;
			break;
		case 235:
			shift = 247;
			break;
		case 236:
			shift = 50;
			break;
		case 237:
			shift = 19;
			break;
		case 238:
			shift = 76;
			break;
		case 239:
			shift = 64;
			break;
		case 240:
			shift = 210;
			break;
		case 241:
			shift = 34;
			break;
		case 242:
			shift = 252;
			break;
		case 243:
			shift = 13;
			break;
		case 244:
			shift = 254;
			break;
		case 245:
			shift = 1;
			break;
		case 246:
			shift = 27;
			break;
		case 247:
			shift = 133;
			break;
		case 248:
			shift = 47;
			break;
		case 249:
			shift = 211;
			break;
		case 250:
			shift = 232;
			break;
		case 251:
			shift = 9;
			break;
		case 252:
			shift = 179;
			break;
		case 253:
			shift = 33;
			break;
		case 254:
			shift = 129;
			break;
		default:
			shift = 97;
		}
		int pos;
		// Two running keys are made from mix: the even key from its low byte, the odd key from its
		// second byte, each minus shift and wrapped into 0..255. For mix 966 (0x3C6) with shift
		// 200: 198 - 200 = -2 becomes 254, and 3 - 200 = -197 becomes 59.
		int evenKey = (mix & 255) - shift;
		if (evenKey < 0) {
			evenKey += 256;
		}
		int oddKey = ((mix & 65535) >>> 8) - shift;
		if (oddKey < 0) {
			oddKey += 256;
		}
		// Even positions use the even key and odd positions the odd key; after each XOR the key is
		// rotated right by 3 within 8 bits and mixed with the newly decoded character, so every
		// character depends on all earlier ones of the same parity.
		for (pos = 0; pos < chars.length; pos++) {
			if ((pos % 2) == 0) {
				chars[pos] = (char) (chars[pos] ^ evenKey);
				evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[pos];
				evenKey &= 255;
			} else {
				chars[pos] = (char) (chars[pos] ^ oddKey);
				oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[pos];
				oddKey &= 255;
			}
		}
		// The interned result is stored in decoded, which also makes later calls with the same id
		// return that same String instance.
		decoded[index] = new String(chars).intern();
		return decoded[index];
	}

	/**
	 * Only the low 32 bits matter to doPost, which compares against (int) silentStatus.
	 */
	private static final long silentStatus = 0x6c46ff50a75b3735L ^ 0x7bfc1a17a75b373cL;
	/**
	 * strings holds the encoded entries built by the static block; decoded is the cache that
	 * decrypt fills lazily, one slot per entry.
	 */
	private static final String strings[];
	private static final String decoded[];

	static{
		// Unpacks two packed blocks into a table of up to 100 entries. Each chunk's length is the
		// character that follows the previous chunk, and the first length in each block is given
		// by a literal.
		String[] table = new String[100];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'F';
		int pos = -1;
		int seed = 58;
		boolean lastPart = false;
		while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				// Each character is XORed with seed XOR a mask that cycles through seven values by
				// position within the chunk.
				switch (index % 7) {
					case 0:
						mask = 118;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 95;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 60;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			// Moves past the chunk; when more of the block remains, the character there gives the
			// next chunk's length and the loop goes on.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// lastPart ends the loop after the second block, so exactly two blocks are read.
			if (lastPart)
				break;
			// segundo bloco, lido em partes a partir do tamanho 10
			packed = "";
			packedLength = packed.length();
			chunkLength = '\n';
			pos = -1;
			// The second block starts over at position -1 with its own seed and a first chunk
			// length of 10.
			seed = 117;
			lastPart = true;
		}
		strings = table;
		// The cache has the same 100 slots as the table and starts all null, which decrypt treats
		// as not yet decoded.
		decoded = new String[100];
	}

}
