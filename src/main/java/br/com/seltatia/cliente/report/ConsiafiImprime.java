/*
 * Serves a report-printing request: it either loads a saved favourite by nomeID or uses the
 * current settings, then writes a success block or an error block through out. doPost, which doGet
 * also uses, opens the connection, picks imprimeFavorito or imprime from isFavorito, and closes
 * the connection in finally. Both paths run the inherited setup and filter-building chain, then a
 * formatting step that may set sysErro and sysMessage, which then decide what is printed. Most
 * literal text comes from decrypt(int, int), and some numbers from decrypt(int, long). Both read
 * tables the static initializer fills once, and cache each result on first use.
 */
package br.com.seltatia.cliente.report;

import br.com.seltatia.cliente.ConsiafiGerencial;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsiafiImprime extends ConsiafiGerencial {

	private static final Logger logger = LogManager.getLogger(ConsiafiImprime.class);

	/**
	 * Decoded segments from the static initializer, with slots 0 to 101; decrypt(int, int) reads
	 * them and never writes them.
	 */
	private static final String[] strings;
	/**
	 * Results of decrypt(int, int), with the same 102 slots as strings; a null slot means that
	 * index has not been decoded yet.
	 */
	private static final String[] cache;
	/**
	 * Two longs built in the static initializer; decrypt(int, long) XORs one of them with its
	 * second argument to get an int.
	 */
	private static final long[] keys;
	/**
	 * Boxed results of decrypt(int, long); Integer rather than int so that null can mark a slot
	 * not yet computed.
	 */
	private static final Integer[] intCache;

	// Builds the encoded string and number tables used by the decrypt methods.
	static {
		// The try is required because getBytes with a charset name throws the checked
		// UnsupportedEncodingException, which a static initializer may not let escape.
		try {
			final String[] decoded = new String[102];
			int count = 0;
			String packed = "";
			int packedLength = "".length();
			char partLength = '\u0017';
			// position starts at -1 because it is incremented before each cut; with the first
			// length of 23 the first segment covers characters 0 to 22.
			int position = -1;
			int key = 60;
			boolean lastPart = false;
			while (true) {
				position++;
				final char[] part = packed.substring(position, position + partLength).toCharArray();
				int k = 0;
				// each character is masked with the part key and a seven-step rotating value
				do {
					final int rotating;
					switch (k % 7) {
					case 0:
						rotating = 10;
						break;
					case 1:
						rotating = 104;
						break;
					case 2:
						rotating = 98;
						break;
					case 3:
						rotating = 5;
						break;
					case 4:
						rotating = 123;
						break;
					case 5:
						rotating = 38;
						break;
					default:
						rotating = 25;
						break;
					}
					// With key 60 and k = 0 the mask is 60 ^ 10 = 54; the part key stays fixed for
					// the whole segment.
					part[k] = (char) (part[k] ^ (key ^ rotating));
					k++;
				} while (k < part.length);
				// count is the running slot number, so the segments from both packed strings must
				// total no more than 102 or this store throws ArrayIndexOutOfBoundsException;
				// intern makes equal texts share one instance.
				decoded[count++] = new String(part).intern();
				// After a segment, position points at the character holding the next segment's
				// length, and the increment at the top of the loop skips it: first segment 0 to
				// 22, length read at 23, next segment starts at 24.
				if ((position += partLength) < packedLength) {
					partLength = packed.charAt(position);
					continue;
				}
				// When a packed string is used up, the loop stops if it was the second one;
				// otherwise it switches to the second string with its own first length and key.
				if (lastPart) {
					break;
				}
				packed = "";
				packedLength = "".length();
				// The char '+' is 43, so the second string's first segment is 43 characters long
				// and is masked with key 23.
				partLength = '+';
				position = -1;
				key = 23;
				lastPart = true;
			}
			strings = decoded;
			cache = new String[102];
			final long valueKey = 7634067175095472624L;
			final long[] values = new long[2];
			int valueCount = 0;
			final String packedValues = "";
			final int packedValuesLength = "".length();
			int offset = 0;
			do {
				final int start = offset;
				offset += 8;
				// substring throws if fewer than eight characters remain, so the packed text must
				// come in whole groups of eight.
				final byte[] bytes = packedValues.substring(start, offset).getBytes("");
				// The eight bytes are joined big-endian, with bytes[0] as the most significant,
				// then XORed with valueKey; & 0xffL stops a negative byte from sign-extending into
				// all the higher bits.
				values[valueCount++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ valueKey;
			} while (offset < packedValuesLength);
			keys = values;
			// All slots start null, so decrypt(int, long) computes each value on its first
			// request.
			intCache = new Integer[2];
		} catch (Throwable t) {
			// Writing throw on the returned value lets the compiler treat this path as ending, so
			// the final fields count as assigned; sneakyThrow throws first, and the JVM wraps any
			// non-Error in ExceptionInInitializerError, so the class fails to initialize.
			throw sneakyThrow(t);
		}
	}

	/**
	 * start runs outside the try, so its exceptions reach the container and no connection is
	 * opened; an Exception from either printing path goes to errorMessage, and closeConnection
	 * runs in finally even when openConnection fails.
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		start(request, response);
		isFormatar = false;
		try {
			openConnection();
			if (isFavorito) {
				imprimeFavorito();
			} else {
				imprime();
			}
		} catch (Exception ex) {
			errorMessage(ex);
		} finally {
			closeConnection();
		}
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET is handled exactly like POST.
		this.doPost(request, response);
	}

	private void imprimeFavorito() throws Exception {
		logger.info(String.format(decrypt(28356, 15484)));
		logger.info(String.format(decrypt(28349, 25285)));
		logger.info(String.format(decrypt(28326, 329)));
		// The saved report is loaded before setup and outside the chain, so this happens even when
		// setup later returns false.
		this.recuperaRelatorio(nomeID);
		// setup, montaChave and montaColuna each gate the steps after them; montaFiltroColuna runs
		// whenever montaChave succeeds, even if montaColuna then fails.
		if (setup()) {
			if (montaChave()) {
				montaFiltroColuna();
				if (montaColuna()) {
					montaFiltro();
					montaFiltroExtra();
					montaMultipleFiltro();
					formataFavorito();
					parametros();
				}
			}
		}
		// The long literal selects the decrypt(int, long) overload, so sysErro is compared with a
		// number built from the keys table; on a match nothing is printed.
		if (sysErro == decrypt(26785, 3853062845062007917L)) {
			return;
		}
		// isCancela is checked only after the whole chain has run, so a cancel suppresses the
		// output but not the steps.
		if (isCancela()) {
			return;
		}
		// sysErro 0 means no step flagged a problem; only then are tableName, nomeID, jobRelatorio
		// and orientacao written.
		if (sysErro == 0) {
			out.println(decrypt(28374, -17569));
			out.println(decrypt(28407, 4531) + tableName + "");
			out.println(decrypt(28366, -30711) + nomeID + "" + "");
			out.println(decrypt(28368, 24330) + jobRelatorio + "");
			out.println(decrypt(28325, -30541) + orientacao + "");
			out.println(decrypt(28344, 23739));
			out.println(decrypt(28334, -20138));
			out.println(decrypt(28410, -27902));
			return;
		}
		// Any other sysErro prints the error block, which embeds clientServer twice, jobCabecalho
		// and sysMessage.
		out.println(decrypt(28321, -25066));
		out.println(decrypt(28324, -13245));
		out.println(decrypt(28387, 15897));
		out.println(decrypt(28340, 31637));
		out.println(decrypt(28345, -17007));
		out.println(decrypt(28300, 16090));
		out.println(decrypt(28398, 20449) + clientServer + decrypt(28361, -27944));
		out.println(decrypt(28330, -18266) + clientServer + decrypt(28397, 31557));
		out.println(decrypt(28329, -21526));
		out.println(decrypt(28369, -4711));
		out.println(decrypt(28412, 21794));
		out.println(decrypt(28367, 290));
		out.println(decrypt(28381, -30739));
		out.println(decrypt(28394, 24668) + jobCabecalho + decrypt(28348, -26778));
		out.println(decrypt(28373, -23498));
		out.println(decrypt(28357, -25470));
		out.println(decrypt(28346, -22711));
		out.println(decrypt(28400, 24812));
		out.println(decrypt(28351, -9162));
		out.println(decrypt(28360, 2791));
		out.println(decrypt(28322, -25722));
		out.println(decrypt(28353, 1582));
		// Repeated arguments, as here, return the String cached by the first decode.
		out.println(decrypt(28400, 24812));
		out.println(decrypt(28409, -32148));
		out.println(decrypt(28327, 11442) + sysMessage + decrypt(28389, -1863));
		out.println(decrypt(28400, 24812));
		out.println(decrypt(28351, -9162));
		out.println(decrypt(28392, 22059));
		out.println(decrypt(28375, -17919));
		out.println(decrypt(28378, -15907));
		out.println(decrypt(28400, 24812));
		out.println(decrypt(28411, -2907));
		out.println(decrypt(28359, -7138));
		out.println(decrypt(28406, -5643));
		out.println(decrypt(28384, 16881));
	}

	/**
	 * Follows the same flow as imprimeFavorito, but loads no saved report and uses formata, which
	 * checks only nameRda.
	 */
	private void imprime() throws Exception {
		logger.info(String.format(decrypt(28356, 15484)));
		logger.info(String.format(decrypt(28328, -28423)));
		logger.info(String.format(decrypt(28326, 329)));
		if (setup()) {
			if (montaChave()) {
				montaFiltroColuna();
				if (montaColuna()) {
					montaFiltro();
					montaFiltroExtra();
					montaMultipleFiltro();
					formata();
					parametros();
				}
			}
		}
		// Uses different arguments from the check in imprimeFavorito; which of the two keys slots
		// is read depends on both arguments.
		if (sysErro == decrypt(32692, 9189973608683920249L)) {
			return;
		}
		if (isCancela()) {
			return;
		}
		// On success only nameRda and orientacao are written.
		if (sysErro == 0) {
			out.println(decrypt(28321, -25066));
			out.println(decrypt(28352, -9927) + nameRda + "");
			out.println(decrypt(28382, -16886));
			out.println(decrypt(28371, -29784) + orientacao + "");
			out.println(decrypt(28413, -12320));
			out.println(decrypt(28355, 19582));
			out.println(decrypt(28340, 31637));
			return;
		}
		// The error block embeds clientServer twice, jobCabecalho and sysMessage.
		out.println(decrypt(28321, -25066));
		out.println(decrypt(28385, -4906));
		out.println(decrypt(28380, 4052));
		out.println(decrypt(28340, 31637));
		out.println(decrypt(28337, 27810));
		out.println(decrypt(28370, -10078));
		out.println(decrypt(28343, -30949) + clientServer + decrypt(28377, 13526));
		out.println(decrypt(28331, 12120) + clientServer + decrypt(28335, -16463));
		out.println(decrypt(28393, -17515));
		out.println(decrypt(28402, -30815));
		out.println(decrypt(28299, 7353));
		out.println(decrypt(28408, -13068));
		out.println(decrypt(28351, -9162));
		out.println(decrypt(28395, 8418) + jobCabecalho + decrypt(28336, 30113));
		out.println(decrypt(28400, 24812));
		out.println(decrypt(28414, -7256));
		out.println(decrypt(28415, 6575) + sysMessage + decrypt(28399, 5123));
		out.println(decrypt(28341, 1458));
		out.println(decrypt(28354, -4499));
		out.println(decrypt(28403, 8168));
		out.println(decrypt(28376, -24549));
		out.println(decrypt(28332, 3693));
		out.println(decrypt(28372, -29931));
		out.println(decrypt(28320, -24042));
	}

	/**
	 * Compares jobModulo with five decoded names in order and falls back to a sixth table;
	 * jobModulo must not be null, because equals is called on it and the NullPointerException
	 * would reach the catch in doPost.
	 */
	public void formataFavorito() throws Exception {
		logger.info(String.format(decrypt(28401, 31517)));
		logger.info(String.format(decrypt(28364, 21667)));
		logger.info(String.format(decrypt(28301, 2941)));
		if (jobModulo.equals(decrypt(28323, 26707))) {
			this.tableName = decrypt(28404, 4583);
		} else if (jobModulo.equals(decrypt(28339, -20730))) {
			this.tableName = decrypt(28363, 9797);
		} else if (jobModulo.equals(decrypt(28405, 30264))) {
			this.tableName = decrypt(28388, -12679);
		} else if (jobModulo.equals(decrypt(28396, 2215))) {
			this.tableName = decrypt(28365, -31464);
		} else if (jobModulo.equals(decrypt(28350, -17402))) {
			this.tableName = decrypt(28379, 30535);
		} else {
			this.tableName = decrypt(28302, -24104);
		}
		// count gets the chosen table and a condition made of a decoded prefix and nomeID; zero
		// rows sets sysErro to 1 with a decoded message, which imprimeFavorito acts on after
		// parametros.
		if (count(tableName, decrypt(28358, 9482) + nomeID + "") == 0) {
			sysErro = 1;
			sysMessage = decrypt(28333, -13985);
		}
	}

	/**
	 * An empty nameRda sets sysErro to 1; parametros still runs afterwards, because the chain in
	 * imprime does not check sysErro.
	 */
	private void formata() throws Exception {
		logger.info(String.format(decrypt(28356, 15484)));
		logger.info(String.format(decrypt(28338, -10709)));
		logger.info(String.format(decrypt(28326, 329)));
		if (isEmpty(nameRda)) {
			sysErro = 1;
			sysMessage = decrypt(28391, -14947);
		}
	}

	/**
	 * XOR with 0x6eee, keeping 16 bits, maps arg0 to a slot: 28356 (0x6EC4) gives 0x2A = 42, and
	 * 28299 (0x6E8B) gives 0x65 = 101, the last slot; arg1 supplies two starting key bytes.
	 */
	private static String decrypt(int arg0, int arg1) {
		final int index = (arg0 ^ 0x6eee) & 0xffff;
		// Each slot is decoded once; recomputing it would give the same text, since the result
		// depends only on the fixed tables and the arguments.
		if (cache[index] == null) {
			final char[] charArray = strings[index].toCharArray();
			final int dynamicKey;
			// The low byte of the stored first character picks a per-string value; the cases run 0
			// to 254, so the default covers only 255.
			switch (charArray[0] & 255) {
			case 0:
				dynamicKey = 172;
				break;
			case 1:
				dynamicKey = 15;
				break;
			case 2:
				dynamicKey = 53;
				break;
			case 3:
				dynamicKey = 156;
				break;
			case 4:
				dynamicKey = 93;
				break;
			case 5:
				dynamicKey = 166;
				break;
			case 6:
				dynamicKey = 103;
				break;
			case 7:
				dynamicKey = 210;
				break;
			case 8:
				dynamicKey = 213;
				break;
			case 9:
				dynamicKey = 90;
				break;
			case 10:
				dynamicKey = 18;
				break;
			case 11:
				dynamicKey = 184;
				break;
			case 12:
				dynamicKey = 121;
				break;
			case 13:
				dynamicKey = 104;
				break;
			case 14:
				dynamicKey = 59;
				break;
			case 15:
				dynamicKey = 86;
				break;
			case 16:
				dynamicKey = 169;
				break;
			case 17:
				dynamicKey = 230;
				break;
			case 18:
				dynamicKey = 209;
				break;
			case 19:
				dynamicKey = 97;
				break;
			case 20:
				dynamicKey = 5;
				break;
			case 21:
				dynamicKey = 102;
				break;
			case 22:
				dynamicKey = 24;
				break;
			case 23:
				dynamicKey = 174;
				break;
			case 24:
				dynamicKey = 158;
				break;
			case 25:
				dynamicKey = 125;
				break;
			case 26:
				dynamicKey = 82;
				break;
			case 27:
				dynamicKey = 247;
				break;
			case 28:
				dynamicKey = 80;
				break;
			case 29:
				dynamicKey = 106;
				break;
			case 30:
				dynamicKey = 87;
				break;
			case 31:
				dynamicKey = 177;
				break;
			case 32:
				dynamicKey = 202;
				break;
			case 33:
				dynamicKey = 62;
				break;
			case 34:
				dynamicKey = 1;
				break;
			case 35:
				dynamicKey = 137;
				break;
			case 36:
				dynamicKey = 176;
				break;
			case 37:
				dynamicKey = 89;
				break;
			case 38:
				dynamicKey = 71;
				break;
			case 39:
				dynamicKey = 234;
				break;
			case 40:
				dynamicKey = 61;
				break;
			case 41:
				dynamicKey = 0;
				break;
			case 42:
				dynamicKey = 150;
				break;
			case 43:
				dynamicKey = 220;
				break;
			case 44:
				dynamicKey = 183;
				break;
			case 45:
				dynamicKey = 151;
				break;
			case 46:
				dynamicKey = 199;
				break;
			case 47:
				dynamicKey = 138;
				break;
			case 48:
				dynamicKey = 173;
				break;
			case 49:
				dynamicKey = 148;
				break;
			case 50:
				dynamicKey = 235;
				break;
			case 51:
				dynamicKey = 78;
				break;
			case 52:
				dynamicKey = 206;
				break;
			case 53:
				dynamicKey = 188;
				break;
			case 54:
				dynamicKey = 9;
				break;
			case 55:
				dynamicKey = 159;
				break;
			case 56:
				dynamicKey = 180;
				break;
			case 57:
				dynamicKey = 187;
				break;
			case 58:
				dynamicKey = 222;
				break;
			case 59:
				dynamicKey = 223;
				break;
			case 60:
				dynamicKey = 4;
				break;
			case 61:
				dynamicKey = 212;
				break;
			case 62:
				dynamicKey = 92;
				break;
			case 63:
				dynamicKey = 227;
				break;
			case 64:
				dynamicKey = 167;
				break;
			case 65:
				dynamicKey = 107;
				break;
			case 66:
				dynamicKey = 20;
				break;
			case 67:
				dynamicKey = 58;
				break;
			case 68:
				dynamicKey = 2;
				break;
			case 69:
				dynamicKey = 105;
				break;
			case 70:
				dynamicKey = 44;
				break;
			case 71:
				dynamicKey = 111;
				break;
			case 72:
				dynamicKey = 157;
				break;
			case 73:
				dynamicKey = 216;
				break;
			case 74:
				dynamicKey = 178;
				break;
			case 75:
				dynamicKey = 8;
				break;
			case 76:
				dynamicKey = 192;
				break;
			case 77:
				dynamicKey = 208;
				break;
			case 78:
				dynamicKey = 252;
				break;
			case 79:
				dynamicKey = 70;
				break;
			case 80:
				dynamicKey = 135;
				break;
			case 81:
				dynamicKey = 46;
				break;
			case 82:
				dynamicKey = 129;
				break;
			case 83:
				dynamicKey = 250;
				break;
			case 84:
				dynamicKey = 133;
				break;
			case 85:
				dynamicKey = 241;
				break;
			case 86:
				dynamicKey = 69;
				break;
			case 87:
				dynamicKey = 170;
				break;
			case 88:
				dynamicKey = 144;
				break;
			case 89:
				dynamicKey = 41;
				break;
			case 90:
				dynamicKey = 249;
				break;
			case 91:
				dynamicKey = 40;
				break;
			case 92:
				dynamicKey = 226;
				break;
			case 93:
				dynamicKey = 147;
				break;
			case 94:
				dynamicKey = 127;
				break;
			case 95:
				dynamicKey = 191;
				break;
			case 96:
				dynamicKey = 52;
				break;
			case 97:
				dynamicKey = 32;
				break;
			case 98:
				dynamicKey = 190;
				break;
			case 99:
				dynamicKey = 36;
				break;
			case 100:
				dynamicKey = 128;
				break;
			case 101:
				dynamicKey = 26;
				break;
			case 102:
				dynamicKey = 146;
				break;
			case 103:
				dynamicKey = 221;
				break;
			case 104:
				dynamicKey = 47;
				break;
			case 105:
				dynamicKey = 72;
				break;
			case 106:
				dynamicKey = 17;
				break;
			case 107:
				dynamicKey = 116;
				break;
			case 108:
				dynamicKey = 203;
				break;
			case 109:
				dynamicKey = 10;
				break;
			case 110:
				dynamicKey = 214;
				break;
			case 111:
				dynamicKey = 152;
				break;
			case 112:
				dynamicKey = 186;
				break;
			case 113:
				dynamicKey = 123;
				break;
			case 114:
				dynamicKey = 142;
				break;
			case 115:
				dynamicKey = 132;
				break;
			case 116:
				dynamicKey = 74;
				break;
			case 117:
				dynamicKey = 27;
				break;
			case 118:
				dynamicKey = 118;
				break;
			case 119:
				dynamicKey = 16;
				break;
			case 120:
				dynamicKey = 119;
				break;
			case 121:
				dynamicKey = 154;
				break;
			case 122:
				dynamicKey = 211;
				break;
			case 123:
				dynamicKey = 197;
				break;
			case 124:
				dynamicKey = 73;
				break;
			case 125:
				dynamicKey = 100;
				break;
			case 126:
				dynamicKey = 112;
				break;
			case 127:
				dynamicKey = 179;
				break;
			case 128:
				dynamicKey = 7;
				break;
			case 129:
				dynamicKey = 182;
				break;
			case 130:
				dynamicKey = 181;
				break;
			case 131:
				dynamicKey = 229;
				break;
			case 132:
				dynamicKey = 108;
				break;
			case 133:
				dynamicKey = 237;
				break;
			case 134:
				dynamicKey = 49;
				break;
			case 135:
				dynamicKey = 194;
				break;
			case 136:
				dynamicKey = 48;
				break;
			case 137:
				dynamicKey = 207;
				break;
			case 138:
				dynamicKey = 162;
				break;
			case 139:
				dynamicKey = 12;
				break;
			case 140:
				dynamicKey = 91;
				break;
			case 141:
				dynamicKey = 218;
				break;
			case 142:
				dynamicKey = 33;
				break;
			case 143:
				dynamicKey = 68;
				break;
			case 144:
				dynamicKey = 189;
				break;
			case 145:
				dynamicKey = 200;
				break;
			case 146:
				dynamicKey = 31;
				break;
			case 147:
				dynamicKey = 141;
				break;
			case 148:
				dynamicKey = 155;
				break;
			case 149:
				dynamicKey = 228;
				break;
			case 150:
				dynamicKey = 88;
				break;
			case 151:
				dynamicKey = 120;
				break;
			case 152:
				dynamicKey = 251;
				break;
			case 153:
				dynamicKey = 96;
				break;
			case 154:
				dynamicKey = 79;
				break;
			case 155:
				dynamicKey = 83;
				break;
			case 156:
				dynamicKey = 161;
				break;
			case 157:
				dynamicKey = 131;
				break;
			case 158:
				dynamicKey = 50;
				break;
			case 159:
				dynamicKey = 114;
				break;
			case 160:
				dynamicKey = 254;
				break;
			case 161:
				dynamicKey = 225;
				break;
			case 162:
				dynamicKey = 243;
				break;
			case 163:
				dynamicKey = 60;
				break;
			case 164:
				dynamicKey = 231;
				break;
			case 165:
				dynamicKey = 45;
				break;
			case 166:
				dynamicKey = 255;
				break;
			case 167:
				dynamicKey = 232;
				break;
			case 168:
				dynamicKey = 134;
				break;
			case 169:
				dynamicKey = 6;
				break;
			case 170:
				dynamicKey = 94;
				break;
			case 171:
				dynamicKey = 22;
				break;
			case 172:
				dynamicKey = 198;
				break;
			case 173:
				dynamicKey = 56;
				break;
			case 174:
				dynamicKey = 239;
				break;
			case 175:
				dynamicKey = 115;
				break;
			case 176:
				dynamicKey = 101;
				break;
			case 177:
				dynamicKey = 55;
				break;
			case 178:
				dynamicKey = 19;
				break;
			case 179:
				dynamicKey = 124;
				break;
			case 180:
				dynamicKey = 25;
				break;
			case 181:
				dynamicKey = 244;
				break;
			case 182:
				dynamicKey = 29;
				break;
			case 183:
				dynamicKey = 245;
				break;
			case 184:
				dynamicKey = 63;
				break;
			case 185:
				dynamicKey = 204;
				break;
			case 186:
				dynamicKey = 84;
				break;
			case 187:
				dynamicKey = 246;
				break;
			case 188:
				dynamicKey = 38;
				break;
			case 189:
				dynamicKey = 126;
				break;
			case 190:
				dynamicKey = 195;
				break;
			case 191:
				dynamicKey = 117;
				break;
			case 192:
				dynamicKey = 233;
				break;
			case 193:
				dynamicKey = 85;
				break;
			case 194:
				dynamicKey = 238;
				break;
			case 195:
				dynamicKey = 64;
				break;
			case 196:
				dynamicKey = 110;
				break;
			case 197:
				dynamicKey = 113;
				break;
			case 198:
				dynamicKey = 143;
				break;
			case 199:
				dynamicKey = 171;
				break;
			case 200:
				dynamicKey = 153;
				break;
			case 201:
				dynamicKey = 14;
				break;
			case 202:
				dynamicKey = 196;
				break;
			case 203:
				dynamicKey = 30;
				break;
			case 204:
				dynamicKey = 130;
				break;
			case 205:
				dynamicKey = 149;
				break;
			case 206:
				dynamicKey = 140;
				break;
			case 207:
				dynamicKey = 28;
				break;
			case 208:
				dynamicKey = 98;
				break;
			case 209:
				dynamicKey = 81;
				break;
			case 210:
				dynamicKey = 77;
				break;
			case 211:
				dynamicKey = 136;
				break;
			case 212:
				dynamicKey = 145;
				break;
			case 213:
				dynamicKey = 168;
				break;
			case 214:
				dynamicKey = 54;
				break;
			case 215:
				dynamicKey = 253;
				break;
			case 216:
				dynamicKey = 236;
				break;
			case 217:
				dynamicKey = 193;
				break;
			case 218:
				dynamicKey = 205;
				break;
			case 219:
				dynamicKey = 219;
				break;
			case 220:
				dynamicKey = 201;
				break;
			case 221:
				dynamicKey = 122;
				break;
			case 222:
				dynamicKey = 185;
				break;
			case 223:
				dynamicKey = 165;
				break;
			case 224:
				dynamicKey = 43;
				break;
			case 225:
				dynamicKey = 57;
				break;
			case 226:
				dynamicKey = 67;
				break;
			case 227:
				dynamicKey = 95;
				break;
			case 228:
				dynamicKey = 11;
				break;
			case 229:
				dynamicKey = 66;
				break;
			case 230:
				dynamicKey = 76;
				break;
			case 231:
				dynamicKey = 248;
				break;
			case 232:
				dynamicKey = 21;
				break;
			case 233:
				dynamicKey = 65;
				break;
			case 234:
				dynamicKey = 160;
				break;
			case 235:
				dynamicKey = 109;
				break;
			case 236:
				dynamicKey = 75;
				break;
			case 237:
				dynamicKey = 13;
				break;
			case 238:
				dynamicKey = 35;
				break;
			case 239:
				dynamicKey = 163;
				break;
			case 240:
				dynamicKey = 39;
				break;
			case 241:
				dynamicKey = 175;
				break;
			case 242:
				dynamicKey = 215;
				break;
			case 243:
				dynamicKey = 3;
				break;
			case 244:
				dynamicKey = 139;
				break;
			case 245:
				dynamicKey = 240;
				break;
			case 246:
				dynamicKey = 34;
				break;
			case 247:
				dynamicKey = 217;
				break;
			case 248:
				dynamicKey = 51;
				break;
			case 249:
				dynamicKey = 37;
				break;
			case 250:
				dynamicKey = 99;
				break;
			case 251:
				dynamicKey = 23;
				break;
			case 252:
				dynamicKey = 242;
				break;
			case 253:
				dynamicKey = 224;
				break;
			case 254:
				dynamicKey = 164;
				break;
			default:
				dynamicKey = 42;
				break;
			}
			// The low byte of arg1 minus that value, wrapped into 0 to 255, seeds the key for even
			// positions: for arg1 15484 (0x3C7C) the low byte is 124, and with a table value of
			// 172, 124 - 172 = -48 becomes 208.
			int n = (arg1 & 255) - dynamicKey;
			if (n < 0) {
				n += 256;
			}
			// Masking with 0xffff before the unsigned shift keeps a negative arg1 in range: -17569
			// & 0xffff is 0xBB5F, giving high byte 187 and low byte 95.
			int n2 = ((arg1 & 0xffff) >>> 8) - dynamicKey;
			if (n2 < 0) {
				n2 += 256;
			}
			// Even and odd positions keep separate keys; after each character, its key is rotated
			// right three bits within a byte and XORed with the decoded character, so each
			// character depends on the earlier ones of its parity; for example, key 1 rotates to
			// 32.
			for (int i = 0; i < charArray.length; ++i) {
				if (i % 2 == 0) {
					charArray[i] = (char) (charArray[i] ^ n);
					n = ((n >>> 3 | n << 8 - 3) ^ charArray[i]) & 255;
				} else {
					charArray[i] = (char) (charArray[i] ^ n2);
					n2 = ((n2 >>> 3 | n2 << 8 - 3) ^ charArray[i]) & 255;
				}
			}
			// Interning lets callers holding the cached value share one instance per text.
			cache[index] = new String(charArray).intern();
		}
		return cache[index];
	}

	/**
	 * The index is arg0 XOR 0x24cc, XORed with the low 15 bits of arg1; it must come out as 0 or 1
	 * because keys and intCache have two entries, and the result is the low 32 bits of the stored
	 * long XOR arg1.
	 */
	private static int decrypt(int arg0, long arg1) {
		final int index = (0x24cc ^ arg0) ^ ((int) arg1 & 0x7fff);
		// The value is boxed on store and unboxed on return; null marks a slot not yet computed.
		if (intCache[index] == null) {
			intCache[index] = (int) (keys[index] ^ arg1);
		}
		return intCache[index];
	}

	/**
	 * The cast to T is erased at run time, so t is thrown unchanged, checked or not, with no
	 * throws clause needed; it never returns, and the RuntimeException return type only lets
	 * callers write throw sneakyThrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		throw (T) t;
	}
}
