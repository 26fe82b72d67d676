/*
 * Handles a GET or POST by filling a temporary table from the table named in the request, adding
 * one row built from request key/value pairs when the temporary table comes back empty, checking
 * one chosen key against a lookup table, and then writing either column names, values and status
 * flags or an error page. doPost fixes the order: start, parameter reads, openConnection, Continua
 * (which calls critica, which calls recupera when its lookup succeeds), closeConnection, then
 * output. These methods pass results through instance fields such as tempFile, the flags, campos,
 * valores and nomes, not through return values. Literal text comes from decode, which reads a
 * table built once in the static initializer and caches each entry.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.Consiafi;
import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsiafiEncerraContinua extends Consiafi {

	/**
	 * Built by recupera from the temporary table's columns and printed by doPost when sysErro is
	 * zero.
	 */
	String campos,valores,nomes;
	/**
	 * decode is static and the static initializer runs before any instance field initializer, so
	 * the string table and cache already exist when this format is created.
	 */
	DecimalFormat doubleFormat = new DecimalFormat(decode(-23881, 15511));
	/**
	 * Set by critica: fase takes the request value that matched a lookup row, and ultima takes the
	 * last digit-only value found scanning up from the end of that table.
	 */
	String fase, ultima;
	/**
	 * isExiste is set on every call to Continua; the other three flags change only in critica when
	 * its lookup finds a row.
	 */
	boolean isExiste, isFechada = false , isUltima = false,isProgramacao = false;
	
	private static final Logger logger  = LogManager.getLogger(ConsiafiEncerraContinua.class);

	// Encoded string table, its decoded cache and the status code that ends the request without output
	private static final String[] strings;
	private static final String[] cache;
	/**
	 * Made from the XOR of two long constants at class load and compared with sysErro after a cast
	 * to int.
	 */
	private static final long silentStatus;

	static {
		// Sized to 62, the same as cache; decode indexes both, so any index it computes must stay
		// below 62 or the array access throws.
		String[] table = new String[62];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Only the first chunk has this fixed length; each later chunk's length is read from the
		// character just before it (see the charAt call below).
		int chunkLength = 17;
		int position = -1;
		int key = 68;
		boolean lastPart = false;
		while (true) {
			position++;
			// position starts at -1 and is advanced before the read, so the first chunk starts at
			// 0; after a 17-character chunk position becomes 17, that character gives the next
			// length, and the next chunk starts at 18.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mix;
				switch (index % 7) {
					case 0: mix = 1; break;
					case 1: mix = 91; break;
					case 2: mix = 18; break;
					case 3: mix = 79; break;
					case 4: mix = 8; break;
					case 5: mix = 110; break;
					default: mix = 45; break;
				}
				// Each character is XORed with the pass key combined with a mix that repeats every
				// 7 positions, e.g. index 9 gives 9 % 7 = 2, mix 18, and with key 68 the XOR
				// operand 68 ^ 18 = 86.
				chars[index] = (char) (chars[index] ^ (key ^ mix));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The second pass uses chunk length 4 and key 16 and ends the loop when its data is
			// used up.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 4;
			position = -1;
			key = 16;
			lastPart = true;
		}
		strings = table;
		cache = new String[62];
		silentStatus = 0x8e1cc054f752fafdL ^ 0x4a579785f752faf4L;
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET takes the same path as POST, so both verbs read the same parameters and give the
		// same output.
		doPost(request,response);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		start(request, response);
		tabela = getParameter(decode(-23898, -5496));
		// The key vector and value vector are paired by position: Continua and recupera read the
		// value at the same index as its key, so the value vector needs at least as many entries
		// as the key vector.
		vCadChave = getVectorParameter(getParameter(decode(-23899, -29020)));
		vCadValor = getVectorParameter(getParameter(decode(-23904, -698)));
		try {
			openConnection();
			// Any exception from the work goes to errorMessage, and closeConnection runs in
			// finally whether or not Continua completes.
			Continua();
		} catch(Exception e){
			errorMessage(e);
		} finally {
			closeConnection();
		}
		// When sysErro equals the silent status, the method returns before writing anything.
		if (sysErro == (int) silentStatus) {
			return;
		}
		if (sysErro == 0) {
			out.println(decode(-23919, 2133));
			out.println(decode(-23905, 20258)+campos+"");
			out.println(decode(-23913, -29568)+valores+"");
			out.println(decode(-23878, 14976)+nomes+"");
			// isExiste is written with its own pair of words, while the three flags after it share
			// a different pair.
			out.println(decode(-23912, -19539)+(isExiste ? decode(-23935, -13452) : decode(-23900, -7569)));
			out.println(decode(-23877, -13622)+(isFechada ? decode(-23887, 9734) : decode(-23914, 1251)));	
			out.println(decode(-23933, -25582)+(isUltima ? decode(-23887, 9734) : decode(-23914, 1251)));	
			out.println(decode(-23923, 1834)+(isProgramacao ? decode(-23887, 9734) : decode(-23914, 1251)));				
			out.println(decode(-23922, 21224));
			out.println(decode(-23924, -15159));
			out.println(decode(-23911, 14937));
		} else {
			// Reached whenever sysErro is non-zero, for example the value 1 that critica sets when
			// its lookup fails; the code and message are logged, then written into the error
			// output with clientServer and jobCabecalho.
			logger.info(decode(-23915, 27644));
			logger.info(decode(-23882, -11138) + sysErro + decode(-23874, -6540) + sysMessage);
			logger.info(decode(-23901, 31723));
			out.println(decode(-23936, -24208));
			out.println(decode(-23895, 28397));
			out.println(decode(-23909, -17244)+clientServer+decode(-23925, -8296));
			out.println(decode(-23918, -19838)+clientServer+decode(-23879, 29851));				
			out.println(decode(-23890, 32642));
			out.println(decode(-23929, 29724));
			out.println(decode(-23917, 6684));
			out.println(decode(-23883, 29123));
			out.println(decode(-23921, -23103));
			out.println(decode(-23910, -26690));
			out.println(decode(-23927, -24251));
			out.println(decode(-23908, -15088));
			out.println(decode(-23902, -25695));
			out.println(decode(-23884, 11084)+jobCabecalho+decode(-23903, -16149));
			out.println(decode(-23926, -27172));
			out.println(decode(-23875, 3430));
			out.println(decode(-23897, 27239)+sysMessage+decode(-23920, 6123));
			out.println(decode(-23891, -13744));
			out.println(decode(-23928, -7713));
			out.println(decode(-23873, -25018));
			out.println(decode(-23880, 9067));
			out.println(decode(-23894, -19431));
			out.println(decode(-23876, 2182));
			out.println(decode(-23906, 30246));
		}
	}

	private void Continua() throws Exception {
		// These inherited calls must run in this order: the temporary table is set up and the
		// index built before appendFrom fills tempName, and only then is it reopened as tempFile.
		inicializaTemp(tabela);
		geraIndiceProposta(tabela);
		appendFrom(tempName, tabela, indiceProposta);
		tempFile = getTable(tempName);
		if (tempFile.rowCount > 0) { // Existe proposta
			isExiste = true;
		} else {
			// With no rows, one row is inserted whose columns are named by the request keys and
			// filled with the value at the same index.
			tempFile.moveToInsertRow();
			for (int i = 0; i < vCadChave.size(); i++) {
				tempFile.updateObject(vCadChave.get(i).toString(), vCadValor.get(i));
			}
			tempFile.insertRow();
			tempFile.moveToCurrentRow();
			isExiste = false;
		}
		// critica runs in both branches, and finalizaTemp runs after it returns, including when
		// critica returns early after a failed lookup.
		critica();
		finalizaTemp();
	}

	private void critica() throws Exception {
		// Only a key equal to one decoded column name triggers the lookup; if no key matches, the
		// flags stay as they were and recupera still runs.
		for (int i = 0; i < vCadChave.size(); i++) {
			String aux  = vCadChave.get(i).toString();
			String valor = vCadValor.get(i).toString();
			if (aux.equals(decode(-23896, 7880))) {
				// The same decoded string serves as both getTable arguments and as the column name
				// read and searched below.
				JCResultSet table = getTable(decode(-23896, 7880), decode(-23896, 7880));
				if (table.rowCount > 0) {
					// Search backwards from the last row for the last numeric value
					table.last();
					// If no row holds only digits, the scan stops at the beginning of the table
					// and ultima keeps the first row's value; for rows "10", "11", "X" from the
					// top, "X" is skipped and ultima becomes "11".
					while (!table.bof) {
						ultima = table.getString(decode(-23896, 7880));
						if (Util.isDigit(ultima)) {
							break;
						}
						table.previous();
					}
				}
				// The code uses rowCount after seek as its found test.
				table.seek(decode(-23896, 7880), valor);
				if (table.rowCount > 0) {
	        		fase = valor; //Proposta foi seeked
	        		isFechada = !Util.empty(table.getString(decode(-23886, 31316)));
	        		// With the example above, a request value of "11" makes isUltima true.
	        		isUltima = fase.equals(ultima);
	        		isProgramacao = (count(decode(-23885, -1797), decode(-23892, 22924)) > 0);
					table.close();
				} else {
					// Returning here skips recupera, so campos, valores and nomes are not rebuilt,
					// and doPost takes its error branch.
					sysErro = 1;
            		sysMessage = decode(-23934, 16512);
					table.close();
					return;
				}
			}
		}
		recupera();
	}

	private void recupera() throws Exception  {
		campos = "";
		valores = "";
		nomes = "";
		// The last two columns are left out: with columnCount 7, y runs from 0 to 4 and reads
		// columns 1 to 5.
		for (int y = 0; y < tempFile.columnCount-2; y++) {
			String impChave = tempFile.getColumnName(y+1) ;
			campos += (impChave + "");
			String impValor;
			// A value supplied in the request takes priority over what the temporary table holds;
			// vFind gives -1 when the key is absent.
			int index = Util.vFind(vCadChave,impChave) ;
			if (index > -1) {
				impValor = vCadValor.get(index).toString();
			} else if (tempFile.getColumnType(impChave).equals("")) {
				impValor = doubleFormat.format(tempFile.getDouble(y+1));
			} else {
				impValor = tempFile.getString(y+1).trim();
			}
			// For this column an empty value is replaced by today's date formatted with DtoC, but
			// only when isFechada is false.
			if (impChave.equals(decode(-23916, -27756))) {
				if (Util.empty(impValor)) {
					if (!isFechada) {
						impValor = Util.DtoC(Util.today());
					}
				}
			}
			// These two columns always take clientCpf and clientNome, overriding both the request
			// and the table.
			if (impChave.equals(decode(-23907, -18685))) impValor = clientCpf;
			if (impChave.equals(decode(-23893, -23872))) impValor = clientNome;
			valores += (impValor + "");
			nomes += (nomeCampo(tempFile, impChave, impValor));
			// For this one column nomes also gets a suffix that depends on isFechada.
			if (impChave.equals(decode(-23930, -30722))) nomes += (isFechada ? decode(-23889, 3196): decode(-23888, -17180));
			nomes += ("");
		}
	}

	// Decodes and caches an entry of the string table
	private static String decode(int id, int seed) {
		// The XOR changes only the low bits of the id, and the mask keeps 16 bits, e.g. -23881
		// gives index 13.
		int index = (id ^ 0xffffa2ba) & 0xffff;
		// Once an entry is cached it is returned for its index whatever seed later calls pass, so
		// the seed affects only the first decode.
		if (cache[index] == null) {
			char[] chars = strings[index].toCharArray();
			int mix;
			// The first encoded character selects a mix value that is subtracted from both seed
			// bytes below.
			switch (chars[0] & 0xff) {
				case 0: mix = 37; break;
				case 1: mix = 206; break;
				case 2: mix = 55; break;
				case 3: mix = 240; break;
				case 4: mix = 179; break;
				case 5: mix = 59; break;
				case 6: mix = 127; break;
				case 7: mix = 97; break;
				case 8: mix = 208; break;
				case 9: mix = 51; break;
				case 10: mix = 6; break;
				case 11: mix = 114; break;
				case 12: mix = 50; break;
				case 13: mix = 45; break;
				case 14: mix = 30; break;
				case 15: mix = 221; break;
				case 16: mix = 121; break;
				case 17: mix = 106; break;
				case 18: mix = 214; break;
				case 19: mix = 38; break;
				case 20: mix = 248; break;
				case 21: mix = 119; break;
				case 22: mix = 188; break;
				case 23: mix = 155; break;
				case 24: mix = 99; break;
				case 25: mix = 7; break;
				case 26: mix = 20; break;
				case 27: mix = 244; break;
				case 28: mix = 109; break;
				case 29: mix = 36; break;
				case 30: mix = 73; break;
				case 31: mix = 233; break;
				case 32: mix = 146; break;
				case 33: mix = 250; break;
				case 34: mix = 93; break;
				case 35: mix = 81; break;
				case 36: mix = 235; break;
				case 37: mix = 18; break;
				case 38: mix = 54; break;
				case 39: mix = 232; break;
				case 40: mix = 21; break;
				case 41: mix = 4; break;
				case 42: mix = 212; break;
				case 43: mix = 24; break;
				case 44: mix = 165; break;
				case 45: mix = 218; break;
				case 46: mix = 157; break;
				case 47: mix = 253; break;
				case 48: mix = 123; break;
				case 49: mix = 140; break;
				case 50: mix = 132; break;
				case 51: mix = 171; break;
				case 52: mix = 72; break;
				case 53: mix = 251; break;
				case 54: mix = 82; break;
				case 55: mix = 100; break;
				case 56: mix = 160; break;
				case 57: mix = 167; break;
				case 58: mix = 60; break;
				case 59: mix = 198; break;
				case 60: mix = 150; break;
				case 61: mix = 241; break;
				case 62: mix = 3; break;
				case 63: mix = 25; break;
				case 64: mix = 28; break;
				case 65: mix = 193; break;
				case 66: mix = 136; break;
				case 67: mix = 145; break;
				case 68: mix = 111; break;
				case 69: mix = 14; break;
				case 70: mix = 79; break;
				case 71: mix = 129; break;
				case 72: mix = 113; break;
				case 73: mix = 13; break;
				case 74: mix = 125; break;
				case 75: mix = 74; break;
				case 76: mix = 35; break;
				case 77: mix = 231; break;
				case 78: mix = 92; break;
				case 79: mix = 226; break;
				case 80: mix = 217; break;
				case 81: mix = 65; break;
				case 82: mix = 220; break;
				case 83: mix = 26; break;
				case 84: mix = 108; break;
				case 85: mix = 154; break;
				case 86: mix = 173; break;
				case 87: mix = 190; break;
				case 88: mix = 2; break;
				case 89: mix = 11; break;
				case 90: mix = 215; break;
				case 91: mix = 49; break;
				case 92: mix = 175; break;
				case 93: mix = 15; break;
				case 94: mix = 27; break;
				case 95: mix = 219; break;
				case 96: mix = 40; break;
				case 97: mix = 57; break;
				case 98: mix = 156; break;
				case 99: mix = 144; break;
				case 100: mix = 142; break;
				case 101: mix = 67; break;
				case 102: mix = 56; break;
				case 103: mix = 203; break;
				case 104: mix = 195; break;
				case 105: mix = 1; break;
				case 106: mix = 42; break;
				case 107: mix = 174; break;
				case 108: mix = 85; break;
				case 109: mix = 34; break;
				case 110: mix = 159; break;
				case 111: mix = 131; break;
				case 112: mix = 191; break;
				case 113: mix = 64; break;
				case 114: mix = 246; break;
				case 115: mix = 151; break;
				case 116: mix = 211; break;
				case 117: mix = 189; break;
				case 118: mix = 135; break;
				case 119: mix = 162; break;
				case 120: mix = 200; break;
				case 121: mix = 61; break;
				case 122: mix = 29; break;
				case 123: mix = 210; break;
				case 124: mix = 118; break;
				case 125: mix = 187; break;
				case 126: mix = 22; break;
				case 127: mix = 242; break;
				case 128: mix = 147; break;
				case 129: mix = 33; break;
				case 130: mix = 8; break;
				case 131: mix = 222; break;
				case 132: mix = 48; break;
				case 133: mix = 149; break;
				case 134: mix = 62; break;
				case 135: mix = 77; break;
				case 136: mix = 238; break;
				case 137: mix = 47; break;
				case 138: mix = 143; break;
				case 139: mix = 90; break;
				case 140: mix = 43; break;
				case 141: mix = 69; break;
				case 142: mix = 184; break;
				case 143: mix = 230; break;
				case 144: mix = 102; break;
				case 145: mix = 166; break;
				case 146: mix = 163; break;
				case 147: mix = 170; break;
				case 148: mix = 133; break;
				case 149: mix = 176; break;
				case 150: mix = 75; break;
				case 151: mix = 52; break;
				case 152: mix = 112; break;
				case 153: mix = 216; break;
				case 154: mix = 68; break;
				case 155: mix = 204; break;
				case 156: mix = 96; break;
				case 157: mix = 192; break;
				case 158: mix = 76; break;
				case 159: mix = 181; break;
				case 160: mix = 237; break;
				case 161: mix = 185; break;
				case 162: mix = 84; break;
				case 163: mix = 199; break;
				case 164: mix = 168; break;
				case 165: mix = 245; break;
				case 166: mix = 205; break;
				case 167: mix = 236; break;
				case 168: mix = 137; break;
				case 169: mix = 172; break;
				case 170: mix = 95; break;
				case 171: mix = 178; break;
				case 172: mix = 58; break;
				case 173: mix = 122; break;
				case 174: mix = 117; break;
				case 175: mix = 194; break;
				case 176: mix = 209; break;
				case 177: mix = 138; break;
				case 178: mix = 53; break;
				case 179: mix = 19; break;
				case 180: mix = 116; break;
				case 181: mix = 110; break;
				case 182: mix = 255; break;
				case 183: mix = 234; break;
				case 184: mix = 249; break;
				case 185: mix = 254; break;
				case 186: mix = 139; break;
				case 187: mix = 128; break;
				case 188: mix = 197; break;
				case 189: mix = 223; break;
				case 190: mix = 107; break;
				case 191: mix = 83; break;
				case 192: mix = 23; break;
				case 193: mix = 44; break;
				case 194: mix = 239; break;
				case 195: mix = 0; break;
				case 196: mix = 101; break;
				case 197: mix = 213; break;
				case 198: mix = 158; break;
				case 199: mix = 87; break;
				case 200: mix = 229; break;
				case 201: mix = 63; break;
				case 202: mix = 169; break;
				case 203: mix = 71; break;
				case 204: mix = 183; break;
				case 205: mix = 91; break;
				case 206: mix = 9; break;
				case 207: mix = 186; break;
				case 208: mix = 115; break;
				case 209: mix = 202; break;
				case 210: mix = 182; break;
				case 211: mix = 124; break;
				case 212: mix = 105; break;
				case 213: mix = 164; break;
				case 214: mix = 31; break;
				case 215: mix = 86; break;
				case 216: mix = 88; break;
				case 217: mix = 243; break;
				case 218: mix = 16; break;
				case 219: mix = 207; break;
				case 220: mix = 41; break;
				case 221: mix = 78; break;
				case 222: mix = 228; break;
				case 223: mix = 148; break;
				case 224: mix = 104; break;
				case 225: mix = 225; break;
				case 226: mix = 12; break;
				case 227: mix = 153; break;
				case 228: mix = 141; break;
				case 229: mix = 5; break;
				case 230: mix = 17; break;
				case 231: mix = 89; break;
				case 232: mix = 80; break;
				case 233: mix = 252; break;
				case 234: mix = 32; break;
				case 235: mix = 201; break;
				case 236: mix = 161; break;
				case 237: mix = 120; break;
				case 238: mix = 180; break;
				case 239: mix = 10; break;
				case 240: mix = 134; break;
				case 241: mix = 177; break;
				case 242: mix = 98; break;
				case 243: mix = 224; break;
				case 244: mix = 94; break;
				case 245: mix = 130; break;
				case 246: mix = 70; break;
				case 247: mix = 152; break;
				case 248: mix = 247; break;
				case 249: mix = 103; break;
				case 250: mix = 39; break;
				case 251: mix = 227; break;
				case 252: mix = 66; break;
				case 253: mix = 46; break;
				case 254: mix = 196; break;
				default: mix = 126; break;
			}
			// Both seed bytes are reduced modulo 256: seed 15511 splits into low byte 151 and high
			// byte 60, and a high byte of 60 with a mix of 100 gives -40, then 216.
			int low = (seed & 0xff) - mix;
			if (low < 0) {
				low += 256;
			}
			int high = ((seed & 0xffff) >>> 8) - mix;
			if (high < 0) {
				high += 256;
			}
			// Even positions use the low key and odd positions the high key, and each key is then
			// rotated right by 3 within 8 bits and XORed with the character just decoded, so every
			// character depends on all earlier ones at the same parity.
			for (int j = 0; j < chars.length; j++) {
				if (j % 2 == 0) {
					chars[j] = (char) (chars[j] ^ low);
					low = ((low >>> 3 | low << 5) ^ chars[j]) & 0xff;
				} else {
					chars[j] = (char) (chars[j] ^ high);
					high = ((high >>> 3 | high << 5) ^ chars[j]) & 0xff;
				}
			}
			// Interning means repeated decodes of one index share a single String instance.
			cache[index] = new String(chars).intern();
		}
		return cache[index];
	}
}
