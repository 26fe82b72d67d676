/*
 * Handles one servlet request that takes the marked items from a request parameter, updates rows
 * in a table chosen by jobModulo, and then deletes the marked items from a second table or empties
 * it. doGet hands over to doPost, which calls start, reads the parameter into the vMarcado field,
 * opens a connection, runs marca and closes the connection in a finally block. marca works on
 * shared instance state (vMarcado, jobModulo, anoBase) and builds one "?" placeholder per marked
 * item, so the placeholder text and the bound values line up. Every literal, from parameter and
 * table names to the output lines, comes from decode, which turns an index and key pair into a
 * cached string from the static table.
 */
package br.com.seltatia.cliente;

import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Relies on Consiafi for start, getParameter, getVectorParameter, the connection and table helpers
 * (replace, delete, truncate) and the fields jobModulo, anoBase, sysErro and out, none of which
 * are declared here.
 */
public class ConsiafiMarcaFavorito extends Consiafi {
	
	/**
	 * Set again on every doPost before marca runs, and marca reads it for both the placeholder
	 * count and the bound values. It lives on the servlet instance, not on the request.
	 */
	Vector vMarcado = new Vector(); //Vetor para receber autogeridos marcados para processamento
	
	//método post para chamar a classe
	@Override 
	@SuppressWarnings("null")
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// start runs first; the later getParameter and out calls take no request argument, so they
		// work from whatever start has prepared.
		start(request, response);

		// The parameter name is a decoded literal, and getVectorParameter turns the raw value into
		// the Vector that marca reads.
		String marcados = getParameter(decode(-25841, 12653));
		vMarcado = getVectorParameter(marcados);
		
		// Any exception from opening the connection or from marca goes to errorMessage instead of
		// propagating, and closeConnection runs either way, so the check after this block always
		// runs.
		try {
			openConnection();

			marca(); //Chama metodo marca
			
		} catch (Exception ex) {
			errorMessage(ex);
		} finally {
			closeConnection();
		}
		//com este codigo de erro nao retorna nenhuma mensagem
		if (this.sysErro == (int) SYS_ERRO_CODE) {
			return;
		}

		// Reached whenever sysErro differs from the int value of SYS_ERRO_CODE, whether or not
		// marca threw; the three decoded lines are written to out in this order.
		out.println(decode(-25836, 32519));
		out.println(decode(-25837, -26533));
		out.println(decode(-25827, 9960));
	}

	
	//metodo get, chama o metodo post
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET and POST share one path, so the parameter is read and processed the same way for
		// both.
		doPost(request, response);
	}

	/**
	 * Works in stages on the open connection: an update of a first table picked from jobModulo,
	 * updates narrowed to the marked items, then a delete of those items from a second table
	 * picked the same way, or a truncate if none are marked. jobModulo must be non-null, since
	 * every branch calls equals on it; a NullPointerException here reaches errorMessage through
	 * the catch in doPost.
	 */
	private void marca() throws Exception {

		String tabela;

		//selecionar a tabela que ira atualizar os dados dependendo do jobModulo
		if (this.jobModulo.equals(decode(-25810, 19815))) {
			tabela = decode(-25846, -4811);
		} else if (this.jobModulo.equals(decode(-25842, -29250))) {
			tabela = decode(-25830, -25721);
		} else if (this.jobModulo.equals(decode(-25848, 27886))) {
			tabela = decode(-25856, -1604);
		} else if (this.jobModulo.equals(decode(-25813, -30510))) {
			tabela = decode(-25832, -3684);
		} else if (this.jobModulo.equals(decode(-25844, -30693))) {
			tabela = decode(-25855, -24227);
		} else {
			// Fallback for any jobModulo not matched above, so tabela is always assigned before
			// the first replace.
			tabela = decode(-25853, 7626);
		}
		
		//lista dos autogeridos marcados: um ? por autogerido, que vai como parametro
		String auto_geridos = "";
		// Snapshot of the marked items used as bound values; it has vMarcado.size() entries, one
		// for each "?" the loop below appends.
		Object[] marcados = vMarcado.toArray();
		
		
		//percorre o vetor dos autogeridos marcados e coloca os parametros numa variavel string
		for (int i = 0; i < vMarcado.size(); i++) {
			// Adds the decoded separator only before the second and later "?". Example: three
			// marked items give "?", then "?"+sep+"?", then "?"+sep+"?"+sep+"?", which is three
			// placeholders for three values; zero items leave the string empty. The empty ""
			// pieces add nothing.
			auto_geridos = auto_geridos + (!Util.empty(auto_geridos) ? decode(-25826, -7708) : "") + "" + "?" + "";
		}

		// These two jobModulo values take a value that joins anoBase four times with decoded
		// pieces, and every other module takes the shorter form with anoBase twice. Neither call
		// passes bound values, so this step runs the same whether or not anything is marked.
		if(this.jobModulo.equals(decode(-25852, 9788)) || this.jobModulo.equals(decode(-25851, 22392))){
			replace(tabela, decode(-25850, 24326), anoBase + decode(-25835, -9650) + anoBase + decode(-25849, 32765) + decode(-25809, 15680) + anoBase + decode(-25849, 32765) + decode(-25834, 30836) + anoBase, decode(-25847, -28455));				
		}else
			//da um replace para marcar os autogeridos selecionados
			replace(tabela, decode(-25819, 5450), anoBase + decode(-25849, 32765) + anoBase + decode(-25820, -982), decode(-25815, 6243));	
		
		//da um replace para marcar os jobs novos selecionados
		if (!Util.empty(auto_geridos)) {
			// With items marked, each of these two calls adds a decoded prefix followed by the
			// placeholder list and passes marcados as its values. The non-empty check keeps a
			// prefix with no placeholders from ever being built.
			replace(tabela, decode(-25812, -11709), "", decode(-25840, 29228) + auto_geridos + "", marcados);
			replace(tabela, decode(-25828, 12410), "", decode(-25833, 28183) + auto_geridos + "", marcados);
		} else {
			// Nothing marked: the three-argument form with an empty string is used, and no values
			// are passed.
			replace(tabela, decode(-25816, 21162), "");
			replace(tabela, decode(-25818, 4596), "");
		}

		//da um replace para marcar os jobs novos selecionados + proximos selecionados
		if (!Util.empty(auto_geridos)) {
			// Runs after the two calls above on the same table. Its second argument is the same
			// decoded literal used in the empty branch, so that target is handled in both cases,
			// with the placeholder list only when items are marked.
			replace(tabela, decode(-25816, 21162), "", decode(-25843, -23757) + auto_geridos + "", marcados);
		}
		
		//seleciona a tabela dos jobs anteriores dependendo do jobModulo
		if (this.jobModulo.equals(decode(-25814, 11081))) {
			tabela = decode(-25839, -15740);
		} else if (this.jobModulo.equals(decode(-25829, -2159))) {
			tabela = decode(-25845, 17432);
		} else if (this.jobModulo.equals(decode(-25851, 22392))) {
			tabela = decode(-25838, -8081);
		} else if (this.jobModulo.equals(decode(-25811, -15327))) {
			tabela = decode(-25831, 31524);
		} else if (this.jobModulo.equals(decode(-25825, -22575))) {
			tabela = decode(-25817, 18632);
		} else {
			// Fallback for any jobModulo not matched in this second chain, so tabela is always
			// reassigned before the delete or truncate.
			tabela = decode(-25854, -13853);
		}
		
		//deleta conforme a lista dos autogeridos marcados
		if (!Util.empty(auto_geridos)) {
			// Uses the same prefix literal as the second replace above, with the same placeholder
			// list and marcados array, so each "?" again gets exactly one marked value. An empty
			// selection takes the truncate path instead of a delete with no placeholders.
			delete(tabela, decode(-25833, 28183) + auto_geridos + "", marcados);
		} else {
			//sem autogeridos marcados, limpa a tabela toda
			truncate(tabela); 
		}
	}

	// Decode fields for this class.

	private static final java.lang.String[] ENCODED;

	/**
	 * Cache that runs parallel to ENCODED: slot i stays null until decode first resolves index i,
	 * and then it holds the interned result, so later calls skip the decoding work.
	 */
	private static final java.lang.String[] DECODED = new java.lang.String[44];

	// Unpacks the string table: each chunk is XOR-scrambled and the char after a chunk holds the next chunk's length
	static {
		// Fills the 44 slots in two passes over packed data, each pass with its own starting chunk
		// length and key. count advances once per chunk, and the loop exits only when the second
		// pass runs past the end of its data.
		java.lang.String[] strings = new java.lang.String[44];
		int count = 0;
		java.lang.String data = "";
		int length = 6;
		int key = 15;
		int pos = -1;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				int mask;
				// Seven fixed masks cycle by position, and each is XORed with the pass key before
				// use, so the same char decodes differently in the two passes (key 15 first, then
				// 119).
				switch (j % 7) {
				case 0:
					mask = 0x54;
					break;
				case 1:
					mask = 0x44;
					break;
				case 2:
					mask = 0x1d;
					break;
				case 3:
					mask = 0x76;
					break;
				case 4:
					mask = 0x78;
					break;
				case 5:
					mask = 0x7c;
					break;
				default:
					mask = 0x60;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			} while (++j < chars.length);
			// Interning lets equal decoded strings share one instance.
			strings[count++] = new java.lang.String(chars).intern();
			pos += length;
			if (pos < data.length()) {
				// The length char is read by its numeric value; pos stays on it, and the pos++ at
				// the loop top steps past it to the start of the next chunk.
				length = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Switches to the second pass; pos goes back to -1 so that the increment at the loop
			// top starts reading at index 0.
			data = "";
			length = 7;
			key = 119;
			pos = -1;
			secondPart = true;
		}
		ENCODED = strings;
	}

	/**
	 * Decodes a slot of ENCODED on first use with a rolling two-byte XOR seeded from i2, and
	 * caches the result by slot. The cache is keyed by slot alone, so a later call with the same i
	 * returns the first result whatever i2 it passes. Every index that repeats in this file is
	 * paired with the same key each time.
	 */
	private static java.lang.String decode(int i, int i2) {

		// Only the low 16 bits survive the mask. Example: -25841 is 0xFFFF9B0F, and XOR with
		// 0xFFFF9B0C gives slot 3. The calls here land in slots 12 to 35; a slot outside 0 to 43
		// would throw ArrayIndexOutOfBoundsException.
		i = ((i ^ 0xffff9b0c) & 0xffff);
		java.lang.String out = DECODED[i];
		if (out == null) {

			char[] chars = ENCODED[i].toCharArray();
			int dictionary;
			// The low byte of the still-encoded first char selects the dictionary byte. Cases
			// cover 0 to 254, and only 255 reaches the default.
			switch (((char) chars[0] & 0xff)) {

			case 0:
				dictionary = 0xa0;
				break;
			case 1:
				dictionary = 0x49;
				break;
			case 2:
				dictionary = 0x31;
				break;
			case 3:
				dictionary = 0xc0;
				break;
			case 4:
				dictionary = 0x8b;
				break;
			case 5:
				dictionary = 0x92;
				break;
			case 6:
				dictionary = 0xa6;
				break;
			case 7:
				dictionary = 0xc;
				break;
			case 8:
				dictionary = 0x94;
				break;
			case 9:
				dictionary = 0xf4;
				break;
			case 10:
				dictionary = 0xc9;
				break;
			case 11:
				dictionary = 0xb9;
				break;
			case 12:
				dictionary = 0xfa;
				break;
			case 13:
				dictionary = 0xdc;
				break;
			case 14:
				dictionary = 0x64;
				break;
			case 15:
				dictionary = 0xc6;
				break;
			case 16:
				dictionary = 0xa5;
				break;
			case 17:
				dictionary = 0x72;
				break;
			case 18:
				dictionary = 0x79;
				break;
			case 19:
				dictionary = 0x6c;
				break;
			case 20:
				dictionary = 0xe4;
				break;
			case 21:
				dictionary = 0x14;
				break;
			case 22:
				dictionary = 0x36;
				break;
			case 23:
				dictionary = 0xd5;
				break;
			case 24:
				dictionary = 0x12;
				break;
			case 25:
				dictionary = 0x99;
				break;
			case 26:
				dictionary = 0xe7;
				break;
			case 27:
				dictionary = 0x86;
				break;
			case 28:
				dictionary = 0xa2;
				break;
			case 29:
				dictionary = 0xaa;
				break;
			case 30:
				dictionary = 0xa8;
				break;
			case 31:
				dictionary = 0x7f;
				break;
			case 32:
				dictionary = 0xec;
				break;
			case 33:
				dictionary = 0x9c;
				break;
			case 34:
				dictionary = 0x7b;
				break;
			case 35:
				dictionary = 0x8a;
				break;
			case 36:
				dictionary = 0xba;
				break;
			case 37:
				dictionary = 0xa4;
				break;
			case 38:
				dictionary = 0xc5;
				break;
			case 39:
				dictionary = 0x3c;
				break;
			case 40:
				dictionary = 0x50;
				break;
			case 41:
				dictionary = 0x77;
				break;
			case 42:
				dictionary = 0xef;
				break;
			case 43:
				dictionary = 0x57;
				break;
			case 44:
				dictionary = 0xe3;
				break;
			case 45:
				dictionary = 0x2d;
				break;
			case 46:
				dictionary = 0x1c;
				break;
			case 47:
				dictionary = 0xf1;
				break;
			case 48:
				dictionary = 0x1f;
				break;
			case 49:
				dictionary = 0xf9;
				break;
			case 50:
				dictionary = 0x47;
				break;
			case 51:
				dictionary = 0x16;
				break;
			case 52:
				dictionary = 0x3a;
				break;
			case 53:
				dictionary = 0x65;
				break;
			case 54:
				dictionary = 0xf8;
				break;
			case 55:
				dictionary = 0x74;
				break;
			case 56:
				dictionary = 0x52;
				break;
			case 57:
				dictionary = 0x5c;
				break;
			case 58:
				dictionary = 0xf2;
				break;
			case 59:
				dictionary = 0xa;
				break;
			case 60:
				dictionary = 0x82;
				break;
			case 61:
				dictionary = 0xb8;
				break;
			case 62:
				dictionary = 0xaf;
				break;
			case 63:
				dictionary = 0x4b;
				break;
			case 64:
				dictionary = 0xd3;
				break;
			case 65:
				dictionary = 0xcf;
				break;
			case 66:
				dictionary = 0x10;
				break;
			case 67:
				dictionary = 0x70;
				break;
			case 68:
				dictionary = 0xb3;
				break;
			case 69:
				dictionary = 0xa7;
				break;
			case 70:
				dictionary = 0x51;
				break;
			case 71:
				dictionary = 0xbf;
				break;
			case 72:
				dictionary = 0x58;
				break;
			case 73:
				dictionary = 0x4e;
				break;
			case 74:
				dictionary = 0xb1;
				break;
			case 75:
				dictionary = 0xce;
				break;
			case 76:
				dictionary = 0x43;
				break;
			case 77:
				dictionary = 0x83;
				break;
			case 78:
				dictionary = 0xdd;
				break;
			case 79:
				dictionary = 0x21;
				break;
			case 80:
				dictionary = 0x29;
				break;
			case 81:
				dictionary = 0xf0;
				break;
			case 82:
				dictionary = 0xb0;
				break;
			case 83:
				dictionary = 0x60;
				break;
			case 84:
				dictionary = 0x7c;
				break;
			case 85:
				dictionary = 0x5f;
				break;
			case 86:
				dictionary = 0xe;
				break;
			case 87:
				dictionary = 0xe6;
				break;
			case 88:
				dictionary = 0x54;
				break;
			case 89:
				dictionary = 0x67;
				break;
			case 90:
				dictionary = 0x48;
				break;
			case 91:
				dictionary = 0x30;
				break;
			case 92:
				dictionary = 0xe0;
				break;
			case 93:
				dictionary = 0x13;
				break;
			case 94:
				dictionary = 0xc4;
				break;
			case 95:
				dictionary = 0x0;
				break;
			case 96:
				dictionary = 0xfb;
				break;
			case 97:
				dictionary = 0x5e;
				break;
			case 98:
				dictionary = 0xbb;
				break;
			case 99:
				dictionary = 0x9e;
				break;
			case 100:
				dictionary = 0x8c;
				break;
			case 101:
				dictionary = 0x90;
				break;
			case 102:
				dictionary = 0xca;
				break;
			case 103:
				dictionary = 0xd1;
				break;
			case 104:
				dictionary = 0xbe;
				break;
			case 105:
				dictionary = 0xd4;
				break;
			case 106:
				dictionary = 0x7a;
				break;
			case 107:
				dictionary = 0xf7;
				break;
			case 108:
				dictionary = 0x33;
				break;
			case 109:
				dictionary = 0x2f;
				break;
			case 110:
				dictionary = 0x73;
				break;
			case 111:
				dictionary = 0x5b;
				break;
			case 112:
				dictionary = 0xae;
				break;
			case 113:
				dictionary = 0x3d;
				break;
			case 114:
				dictionary = 0xc2;
				break;
			case 115:
				dictionary = 0x88;
				break;
			case 116:
				dictionary = 0x4f;
				break;
			case 117:
				dictionary = 0x8f;
				break;
			case 118:
				dictionary = 0xbc;
				break;
			case 119:
				dictionary = 0x53;
				break;
			case 120:
				dictionary = 0xcc;
				break;
			case 121:
				dictionary = 0xa3;
				break;
			case 122:
				dictionary = 0xd8;
				break;
			case 123:
				dictionary = 0xeb;
				break;
			case 124:
				dictionary = 0xa1;
				break;
			case 125:
				dictionary = 0x25;
				break;
			case 126:
				dictionary = 0x8d;
				break;
			case 127:
				dictionary = 0x59;
				break;
			case 128:
				dictionary = 0x63;
				break;
			case 129:
				dictionary = 0xad;
				break;
			case 130:
				dictionary = 0xed;
				break;
			case 131:
				dictionary = 0x8;
				break;
			case 132:
				dictionary = 0x2a;
				break;
			case 133:
				dictionary = 0x5;
				break;
			case 134:
				dictionary = 0xd6;
				break;
			case 135:
				dictionary = 0x39;
				break;
			case 136:
				dictionary = 0x7d;
				break;
			case 137:
				dictionary = 0xbd;
				break;
			case 138:
				dictionary = 0xfc;
				break;
			case 139:
				dictionary = 0xb6;
				break;
			case 140:
				dictionary = 0x84;
				break;
			case 141:
				dictionary = 0x1d;
				break;
			case 142:
				dictionary = 0x4a;
				break;
			case 143:
				dictionary = 0x37;
				break;
			case 144:
				dictionary = 0x62;
				break;
			case 145:
				dictionary = 0xd0;
				break;
			case 146:
				dictionary = 0x5a;
				break;
			case 147:
				dictionary = 0xb7;
				break;
			case 148:
				dictionary = 0xe9;
				break;
			case 149:
				dictionary = 0x5d;
				break;
			case 150:
				dictionary = 0xea;
				break;
			case 151:
				dictionary = 0xc8;
				break;
			case 152:
				dictionary = 0x4;
				break;
			case 153:
				dictionary = 0xb5;
				break;
			case 154:
				dictionary = 0x2b;
				break;
			case 155:
				dictionary = 0x35;
				break;
			case 156:
				dictionary = 0x1a;
				break;
			case 157:
				dictionary = 0x95;
				break;
			case 158:
				dictionary = 0xc3;
				break;
			case 159:
				dictionary = 0xff;
				break;
			case 160:
				dictionary = 0x98;
				break;
			case 161:
				dictionary = 0xf6;
				break;
			case 162:
				dictionary = 0xac;
				break;
			case 163:
				dictionary = 0xcb;
				break;
			case 164:
				dictionary = 0x42;
				break;
			case 165:
				dictionary = 0xf;
				break;
			case 166:
				dictionary = 0x2;
				break;
			case 167:
				dictionary = 0x2c;
				break;
			case 168:
				dictionary = 0x56;
				break;
			case 169:
				dictionary = 0x20;
				break;
			case 170:
				dictionary = 0x23;
				break;
			case 171:
				dictionary = 0x1;
				break;
			case 172:
				dictionary = 0x32;
				break;
			case 173:
				dictionary = 0x34;
				break;
			case 174:
				dictionary = 0x6a;
				break;
			case 175:
				dictionary = 0x1b;
				break;
			case 176:
				dictionary = 0x76;
				break;
			case 177:
				dictionary = 0x9f;
				break;
			case 178:
				dictionary = 0x18;
				break;
			case 179:
				dictionary = 0xdf;
				break;
			case 180:
				dictionary = 0xda;
				break;
			case 181:
				dictionary = 0x3;
				break;
			case 182:
				dictionary = 0x69;
				break;
			case 183:
				dictionary = 0x6b;
				break;
			case 184:
				dictionary = 0x81;
				break;
			case 185:
				dictionary = 0x9a;
				break;
			case 186:
				dictionary = 0x87;
				break;
			case 187:
				dictionary = 0x93;
				break;
			case 188:
				dictionary = 0x3f;
				break;
			case 189:
				dictionary = 0x68;
				break;
			case 190:
				dictionary = 0xb2;
				break;
			case 191:
				dictionary = 0x28;
				break;
			case 192:
				dictionary = 0xd;
				break;
			case 193:
				dictionary = 0xe8;
				break;
			case 194:
				dictionary = 0xcd;
				break;
			case 195:
				dictionary = 0x9b;
				break;
			case 196:
				dictionary = 0x96;
				break;
			case 197:
				dictionary = 0x6d;
				break;
			case 198:
				dictionary = 0x6f;
				break;
			case 199:
				dictionary = 0xfd;
				break;
			case 200:
				dictionary = 0x91;
				break;
			case 201:
				dictionary = 0x44;
				break;
			case 202:
				dictionary = 0x11;
				break;
			case 203:
				dictionary = 0x97;
				break;
			case 204:
				dictionary = 0x17;
				break;
			case 205:
				dictionary = 0x4d;
				break;
			case 206:
				dictionary = 0xf3;
				break;
			case 207:
				dictionary = 0xa9;
				break;
			case 208:
				dictionary = 0xdb;
				break;
			case 209:
				dictionary = 0xb4;
				break;
			case 210:
				dictionary = 0x7;
				break;
			case 211:
				dictionary = 0x66;
				break;
			case 212:
				dictionary = 0xde;
				break;
			case 213:
				dictionary = 0x22;
				break;
			case 214:
				dictionary = 0x46;
				break;
			case 215:
				dictionary = 0x78;
				break;
			case 216:
				dictionary = 0x27;
				break;
			case 217:
				dictionary = 0x38;
				break;
			case 218:
				dictionary = 0xfe;
				break;
			case 219:
				dictionary = 0x55;
				break;
			case 220:
				dictionary = 0x85;
				break;
			case 221:
				dictionary = 0x26;
				break;
			case 222:
				dictionary = 0xe2;
				break;
			case 223:
				dictionary = 0xe1;
				break;
			case 224:
				dictionary = 0x3b;
				break;
			case 225:
				dictionary = 0x19;
				break;
			case 226:
				dictionary = 0x7e;
				break;
			case 227:
				dictionary = 0x40;
				break;
			case 228:
				dictionary = 0x71;
				break;
			case 229:
				dictionary = 0x6e;
				break;
			case 230:
				dictionary = 0x4c;
				break;
			case 231:
				dictionary = 0xd2;
				break;
			case 232:
				dictionary = 0x24;
				break;
			case 233:
				dictionary = 0x9;
				break;
			case 234:
				dictionary = 0x41;
				break;
			case 235:
				dictionary = 0x75;
				break;
			case 236:
				dictionary = 0x9d;
				break;
			case 237:
				dictionary = 0xe5;
				break;
			case 238:
				dictionary = 0xb;
				break;
			case 239:
				dictionary = 0x2e;
				break;
			case 240:
				dictionary = 0x45;
				break;
			case 241:
				dictionary = 0xc1;
				break;
			case 242:
				dictionary = 0x15;
				break;
			case 243:
				dictionary = 0x61;
				break;
			case 244:
				dictionary = 0x8e;
				break;
			case 245:
				dictionary = 0x89;
				break;
			case 246:
				dictionary = 0x1e;
				break;
			case 247:
				dictionary = 0xee;
				break;
			case 248:
				dictionary = 0xf5;
				break;
			case 249:
				dictionary = 0x6;
				break;
			case 250:
				dictionary = 0xd7;
				break;
			case 251:
				dictionary = 0x80;
				break;
			case 252:
				dictionary = 0xc7;
				break;
			case 253:
				dictionary = 0xd9;
				break;
			case 254:
				dictionary = 0xab;
				break;
			default:
				dictionary = 0x3e;
			}
			// Each seed is one byte of i2 minus the dictionary byte, wrapped into 0 to 255.
			// Example with i2 = 12653 (0x316D) and a dictionary byte of 0xa0 (160): part1 = 109 -
			// 160 = -51, which becomes 205. The mask also handles negative keys, so -26533 becomes
			// 0x985B.
			int part1 = ((i2 & 0xff) - dictionary);
			if (part1 < 0) {

				part1 += 0x100;
			}
			// The high byte of the masked key gives the second seed; for 12653 that byte is 0x31
			// (49), so 49 - 160 = -111, which becomes 145 in the same example.
			int part2 = (((i2 & 0xffff) >>> 8) - dictionary);
			if (part2 < 0) {

				part2 += 0x100;
			}
			// Even positions use part1 and odd positions use part2. After each char the seed is
			// rotated right by 3 within 8 bits and XORed with the char just decoded, so every
			// output depends on all earlier chars at the same parity. Example: 205 rotates to 185
			// before that XOR.
			for (int i1 = 0; i1 < chars.length; ++i1) {

				if ((i1 % 2) == 0) {

					chars[i1] = (char) ((int) chars[i1] ^ part1);
					part1 = ((((part1 >>> 3) | (part1 << 5)) ^ (int) chars[i1]) & 0xff);
				} else {

					chars[i1] = (char) ((int) chars[i1] ^ part2);
					part2 = ((((part2 >>> 3) | (part2 << 5)) ^ (int) chars[i1]) & 0xff);
				}
			}
			// Stored in the slot so that the next call with this index returns at once.
			out = new java.lang.String(chars).intern();
			DECODED[i] = out;
		}
		return out;
	}

	/**
	 * Only its low 32 bits matter, because doPost compares sysErro with it after an (int) cast.
	 */
	private static final long SYS_ERRO_CODE = 0xc1ac589bb97684cfl ^ 0x30c5081b97684c6l;
}
