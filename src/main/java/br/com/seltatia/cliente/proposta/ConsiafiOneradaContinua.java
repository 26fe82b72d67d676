/*
 * Servlet handler that loads one proposal row into a temporary table and returns its fields as
 * text lines. doGet forwards to doPost. doPost reads the request parameters into fields, opens a
 * connection and runs continua. continua builds the temporary copy, inserts a row from the
 * request's key/value vectors when the copy is empty, checks the manager and the profile, and then
 * calls recuperaProgramacao to fill campos, valores and nomes. doPost prints those on success, or
 * an error page otherwise. Every literal comes from decode, and the value returned by
 * JCException.V() chooses between branches in each method.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.Consiafi;
import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Per-request state lives in instance fields. doPost fills them from the request, continua and
 * recuperaProgramacao write to them, and doPost reads them back once the connection is closed.
 */
public class ConsiafiOneradaContinua extends Consiafi {

	private static final Logger logger = LogManager.getLogger(ConsiafiOneradaContinua.class);
	/**
	 * data and hora are the request's date and time, bound into the filter when origem is set.
	 * situacao is set only in recuperaSituacao, and dataAtual and horaAtual are set by
	 * recuperaProgramacao or recuperaSituacao; doPost echoes all three on success.
	 */
	String data, hora, situacao, dataAtual, horaAtual;
	/**
	 * isExiste records whether the temporary copy already held rows, and isGestor whether
	 * clientCpf appears in the manager string. doPost prints them only when a guard is present.
	 */
	boolean isExiste, isGestor = false;
	String proposta;
	/**
	 * The three output accumulators start out null and are reset to empty only in
	 * recuperaProgramacao, so an early return from continua leaves them null, and string
	 * concatenation then prints "null".
	 */
	String campos, valores, nomes;
	/**
	 * This pattern formats every numeric column in recuperaProgramacao and the limit value in
	 * recuperaLimite.
	 */
	DecimalFormat doubleFormat = new DecimalFormat(decode(10295, -5509));
	Vector fields = new Vector();
	Vector values = new Vector();

	/**
	 * encoded holds the 90 packed table entries, and cache holds their decoded forms under the
	 * same index; decode fills cache lazily.
	 */
	private static final String[] encoded;
	private static final String[] cache;
	static {
		// Fills encoded by splitting packed text into chunks. The first chunk's length is set by
		// chunkSize, and after each chunk the next character gives the following chunk's length.
		// Each character is XORed with xorKey ^ mask, where mask cycles with position mod 7; for
		// example, position 9 uses mask 46, which gives 50 ^ 46 = 28 in the first pass.
		String[] s = new String[90];
		int idx = 0;
		String str = "";
		int strLen = str.length(), counter = -1, chunkSize = 16;
		int xorKey = 50;
		boolean second = false;
		while (true) {
			counter++;
			char[] chunk = str.substring(counter, counter + chunkSize).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0: mask = 13; break;
				case 1: mask = 111; break;
				case 2: mask = 46; break;
				case 3: mask = 102; break;
				case 4: mask = 37; break;
				case 5: mask = 104; break;
				default: mask = 53; break;
				}
				chunk[pos] = (char) (chunk[pos] ^ (xorKey ^ mask));
				pos++;
			} while (pos < chunk.length);
			// Each chunk becomes one interned entry, and idx only ever grows.
			s[idx++] = new String(chunk).intern();
			counter += chunkSize;
			// The top-of-loop counter++ steps past this length character before the next substring
			// is taken.
			if (counter < strLen) {
				chunkSize = str.charAt(counter);
				continue;
			}
			// The loop makes at most two passes; the end of the second pass's text finishes it.
			if (second) {
				break;
			}
			// second part: first chunk of 8, other xor key
			str = "";
			// idx is not reset, so the second pass's entries follow the first pass's entries in
			// the same 90-slot array.
			strLen = str.length();
			chunkSize = 8;
			counter = -1;
			xorKey = 117;
			second = true;
		}
		encoded = s;
		cache = new String[90];
		// The two low 32-bit words XOR to 0xad547d59 ^ 0xad547d50 = 9, and doPost compares sysErro
		// against (int) key, which keeps only those low bits, so the code it tests for is 9.
		key = (0x50972507ad547d59L ^ 0x18dd5672ad547d50L);
	}

	// error code that ends the request without any output
	private static final long key;

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		// Each method fetches the guard again rather than sharing one value. A non-null guard
		// enables the extra output lines and the group and proposal-number steps in continua.
		String guard = JCException.V();

		// start gets the request and response before any getParameter call or any use of out.
		start(req, res);
		tabela = getParameter(decode(10336, 21463));
		origem = getParameter(decode(10300, -21227));
		data = getParameter(decode(10299, 736));
		hora = getParameter(decode(10344, 24949));
		// vCadChave and vCadValor are later walked index by index in parallel, so position j of
		// one pairs with position j of the other.
		vCadChave = getVectorParameter(getParameter(decode(10304, -10982)));
		vCadCampo = getVectorParameter(getParameter(decode(10282, 16243)));
		vCadValor = getVectorParameter(getParameter(decode(10311, -17529)));
		// closeConnection runs in finally even when continua throws. Exceptions go to errorMessage
		// rather than propagating, so a response is still written.
		try {
			openConnection();
			continua();

		} catch (Exception ex) {
			errorMessage(ex);
		} finally {
			closeConnection();
		}
		// With a guard, this error code ends the request before anything is printed.
		if ((guard != null) && (sysErro == (int) ConsiafiOneradaContinua.key)) {
			return;
		}
		// On success with a guard, the method returns after the success block. Without a guard it
		// falls through, so the log lines and the error page are printed as well.
		if (sysErro == 0) {
			out.println(decode(10356, -32280));
			out.println(decode(10280, -7551) + this.campos + "");
			out.println(decode(10327, -1836) + this.valores + "");
			out.println(decode(10362, -26646) + this.nomes + "");
			if (guard != null) {
				out.println(decode(10312, 31081) + (this.isExiste ? decode(10289, -16507) : decode(10346, -28828)) + "");
			}
			out.println(decode(10287, 11558) + this.situacao + "");
			out.println(decode(10342, 11712) + this.dataAtual + "");
			out.println(decode(10332, -30985) + this.horaAtual + "");
			if (guard != null) {
				out.println(decode(10358, -3087) + (this.isGestor ? decode(10367, -1667) : decode(10351, -29645)) + "");
			}
			out.println(decode(10301, -28869));
			out.println(decode(10292, 27782));
			out.println(decode(10317, -6951));
			if (guard != null) {
				return;
			}
		}
		// This point is reached whenever sysErro is nonzero (and is not the silent code), and also
		// after a guardless success.
		logger.info(decode(10284, -21417));
		logger.info(decode(10314, 7074) + this.sysErro + decode(10354, 9416) + this.sysMessage);
		logger.info(decode(10340, -6522));

		// The error page is built from table strings, with clientServer, jobCabecalho and
		// sysMessage spliced between fixed pieces.
		out.println(decode(10316, 14501));
		out.println(decode(10324, 22919));
		out.println(decode(10361, -6239) + this.clientServer + decode(10321, -29666));
		out.println(decode(10313, -3810) + this.clientServer + decode(10331, -30222));
		out.println(decode(10308, -12951));
		out.println(decode(10326, 20471));
		out.println(decode(10293, -6918));
		out.println(decode(10341, -1935));
		out.println(decode(10337, 22798));
		out.println(decode(10357, 5657));
		out.println(decode(10329, -15556));
		out.println(decode(10291, -21358));
		out.println(decode(10309, 29037));
		out.println(decode(10338, -11641) + this.jobCabecalho + decode(10325, -19936));
		out.println(decode(10320, 7591));
		out.println(decode(10319, 7221));
		out.println(decode(10315, -15832) + this.sysMessage + decode(10307, 20995));
		out.println(decode(10335, -26540));
		out.println(decode(10286, 15973));
		out.println(decode(10352, 14696));
		out.println(decode(10359, 13192));
		out.println(decode(10296, -2770));
		out.println(decode(10343, 27306));
		out.println(decode(10294, 17483));
	}

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		// GET requests take exactly the POST path.
		doPost(req, res);
	}

	/**
	 * Builds the temporary copy of the proposal row and validates it. finalizaTemp runs in the
	 * finally block on every exit, so the early returns below that already call it run it twice.
	 */
	private void continua()
			throws Exception {

		String guard = JCException.V();

		// Nothing in continua assigns origem, so the later origem.isEmpty() checks agree with this
		// value.
		boolean origemVazia = this.origem.isEmpty();
		if (guard != null) {
			// With a guard and an empty origem, failing the group check returns before any table
			// work, which leaves the three output strings null.
			if (origemVazia && !verificaGrupoGestora()) {
				return;
			}
			// The proposal number is fetched only with a guard, and in that case this.proposta
			// must be non-null because the code below calls isEmpty on it.
			this.proposta = recuperaNumeroProposta();
		}

		try {
			if (guard == null) {
				if (origemVazia) {
					geraChaveProposta(this.tabela);
				}
				geraIndiceProposta(this.tabela);
			} else {
				inicializaTemp(this.tabela);
				// A new key is generated when either origem or the recovered proposal number is
				// empty; otherwise the index of the existing proposal is used.
				if (this.origem.isEmpty() || this.proposta.isEmpty()) {
					geraChaveProposta(this.tabela);
				} else {
					geraIndiceProposta(this.tabela);
				}
			}

			this.indiceProposta = (this.indiceProposta + decode(10363, 25519));
			// The array stays empty when the filter has no placeholders, so appendFrom gets no
			// bound values in that case.
			Object[] valores = {}; // data e hora, que vao como parametros
			if ((guard != null) && (this.origem.isEmpty())) this.filtro = (this.indiceProposta + decode(10366, -17498));
			else {
				// The two ? placeholders are bound in order from valores: first the date as
				// returned by Util.invertData, then hora.
				this.filtro = (this.indiceProposta + decode(10334, 19329) + dbInvertData(decode(10353, -24991)) + decode(10350, -9680) + "?" + decode(10349, -13454) + "?" + decode(10348, 26636));
				valores = new Object[] { Util.invertData(this.data), this.hora };
			}

			// appendFrom receives the temp name, the source table, the filter and the bound
			// values. getTable then loads tempName into tempFile, which every later step reads.
			this.appendFrom(tempName, this.tabela, this.filtro, valores);
			this.tempFile = getTable(tempName);
			// The manager string is looked up from one column of tempFile's current row.
			String gestor = recuperaGestorFinanceiro(this.tempFile.getString(decode(10355, 2638)));

			if (guard == null) {
				// without a guard the row is written with no end condition
				int j = Util.empty(gestor) ? 1 : 0;
				while (true) {
					this.tempFile.updateObject(this.vCadChave.get(j).toString(), this.vCadValor.get(j));
					j++;
					if (j >= this.vCadChave.size()) {
						this.tempFile.insertRow();
						this.tempFile.moveToCurrentRow();
						completa(tempName);
						contrato(tempName);
					}
				}
			}

			// An empty manager string sets error code 1 with its message and returns.
			if (Util.empty(gestor)) {
				this.sysErro = 1;
				this.sysMessage = decode(10310, 25735);
				finalizaTemp();
				return;
			}
			// contains is a substring test, so clientCpf matches anywhere inside the manager
			// string.
			if (gestor.contains(this.clientCpf)) {
				this.isGestor = true;
			}

			// When the copy is empty, a new row is written from the request pairs. For example,
			// with vCadChave = [a, K, b], where K equals the decoded name, vCadValor[1] is
			// replaced by proposta before the write. That change stays in vCadValor, and
			// recuperaProgramacao reads it later.
			if (this.tempFile.rowCount > 0) {
				this.isExiste = true;
			} else {
				int j = 0;
				this.tempFile.moveToInsertRow();
				while (j < this.vCadChave.size()) {
					if (this.vCadChave.get(j).equals(decode(10275, -19257))) this.vCadValor.set(j, this.proposta);
					this.tempFile.updateObject(this.vCadChave.get(j).toString(), this.vCadValor.get(j));
					j++;
				}
				// The row is inserted and the cursor returns to the current row before completa
				// and contrato run against tempName.
				this.tempFile.insertRow();
				this.tempFile.moveToCurrentRow();
				completa(tempName);
				contrato(tempName);
				this.isExiste = (false);
			}

			this.perfilProposta = perfilProposta(tempName);
			// A non-empty profile that matches no rows in tempName is rejected with error code 1.
			if ((!(Util.empty(this.perfilProposta))) && (count(tempName, this.perfilProposta) == 0)) {
				this.sysErro = 1;
				this.sysMessage = decode(10298, -8449);
				finalizaTemp();
				return;
			}
			// Short-circuit evaluation means criticaProposta runs only when origem is empty.
			// recuperaProgramacao runs if origem is set or if that check returns true.
			if ((!this.origem.isEmpty()) || (criticaProposta())) recuperaProgramacao();
		} finally {
			finalizaTemp();
		}
	}

	/**
	 * Walks tempFile's columns and appends each column's name to campos and its rendered value to
	 * valores, plus name text to nomes for selected columns.
	 */
	private void recuperaProgramacao()
			throws Exception {

		String guard = JCException.V();

		// i is 0-based and the column accessors are 1-based, hence the i + 1 calls.
		int i = 0;
		this.campos = "";
		this.valores = "";
		this.nomes = "";

		if (guard == null) {
			// without a guard the column loop has no exit condition
			while (true) {
				String columnName = this.tempFile.getColumnName(i + 1);
				this.campos += columnName + "";
				if (Util.vFind(this.vCadChave, columnName) != 0) {
					this.doubleFormat.format(this.tempFile.getDouble(i + 1));
				}
				this.tempFile.getString(i + 1).trim();
				this.nomes = this.valores + columnName + "";
				this.nomes += "";
				i++;
				if (i >= this.tempFile.columnCount - 2) {
					this.dataAtual = (this.tempFile.getString(decode(10353, -24991)));
				}
			}
		}

		// The last two columns are skipped; with columnCount 10, columns 1 to 8 are processed.
		while ((i < this.tempFile.columnCount - 2)) {
			String columnName = this.tempFile.getColumnName(i + 1);
			this.campos += columnName + "";
			int j = Util.vFind(this.vCadChave, columnName);
			String value;

			// Util.vFind returns -1 when the column is not in vCadChave. Columns in the request
			// list take the request value, except one column that reads another temp column.
			// Numeric columns go through doubleFormat, and for a new row, columns with one prefix
			// take a fixed numeric column instead. All other columns are trimmed strings.
			if (j > -1) {
				if (columnName.equals(decode(10302, -32703))) value = this.tempFile.getString(decode(10275, -19257));
				else value = this.vCadValor.get(j).toString();
			} else if (this.tempFile.getColumnType(columnName).equals("")) value = (!this.isExiste) && (columnName.startsWith(decode(10328, -28339))) ? this.doubleFormat.format(this.tempFile.getDouble(decode(10339, -27934))) : this.doubleFormat.format(this.tempFile.getDouble(i + 1));
			else {
				value = this.tempFile.getString(i + 1).trim();
				// One column gets a default when it is empty, and tiraEspaco is then applied to
				// every string value.
				if (columnName.equals(decode(10323, -15849)) && Util.empty(value)) value = decode(10288, -27002);
				value = Util.tiraEspaco(value);
			}
			this.valores += value + "";
			// nomeCampo is added only for request-key columns and for two specifically named
			// columns.
			if ((j > -1) || (columnName.equals(decode(10305, -4717))) || (columnName.equals(decode(10283, 5023)))) {
				this.nomes += nomeCampo(this.tempFile, columnName, value);
			}

			this.nomes += "";
			i++;
		}
		// The current date and time are read from the row after the column walk finishes.
		this.dataAtual = (this.tempFile.getString(decode(10353, -24991)));
		this.horaAtual = (this.tempFile.getString(decode(10303, -28763)));
	}

	/**
	 * Appends a limit entry to the accumulators. Called before recuperaProgramacao, += on a null
	 * field yields a string starting with "null".
	 */
	public void recuperaLimite()
			throws Exception {

		this.campos += decode(10274, -292);
		this.valores += this.doubleFormat.format(geraValorLimite()) + "";
		this.nomes += "";
	}

	public void recuperaSituacao()
			throws Exception {

			String guard = JCException.V();

		// Without a guard, or when the copy has no rows, a fixed status is used and dataAtual and
		// horaAtual are left unchanged.
		if ((guard == null) || 
				(this.tempFile.rowCount <= 0)) {
			this.situacao = decode(10306, 10094);
		} else {
		// The five columns are tested in order, and the first empty one picks the status. For
		// example, a non-empty first column and an empty second one give the second result, and if
		// none is empty the last value applies.
		this.situacao = (this.tempFile.getString(decode(10365, 15578)).equals("") ? decode(10345, -20335) : 
        this.tempFile.getString(decode(10347, 32103)).equals("") ? decode(10330, 23551) : 
        this.tempFile.getString(decode(10281, -31333)).equals("") ? decode(10318, -2106) : 
        this.tempFile.getString(decode(10297, 23617)).equals("") ? decode(10360, -27237) : 
        this.tempFile.getString(decode(10285, 28011)).equals("") ? decode(10322, -16730) : decode(10333, 27481));

		this.dataAtual = (this.tempFile.getString(decode(10290, -1971)));
		this.horaAtual = (this.tempFile.getString(decode(10364, -9597)));
		}
	}

	// decodes and caches the string table entry with the given id
	private static String decode(int escapeKey, int j) { escapeKey = (escapeKey ^ 0x287B) & 0xFFFF;
		// The id is XORed with 0x287B and masked to 16 bits to give the index; for example, 10336
		// ^ 10363 = 27 and 10363 ^ 10363 = 0. Once an index is cached, j no longer matters for it.
		if (cache[escapeKey] == null) {
			char[] values = encoded[escapeKey].toCharArray();
			// The low byte of the first packed character selects a substitute byte through the
			// switch, and 255 takes the default.
			int key = values[0] & 0xFF;
			j &= 0xFFFF;
			switch (key) {
				case 0: key = 172; break;
				case 1: key = 184; break;
				case 2: key = 93; break;
				case 3: key = 179; break;
				case 4: key = 218; break;
				case 5: key = 244; break;
				case 6: key = 54; break;
				case 7: key = 225; break;
				case 8: key = 25; break;
				case 9: key = 188; break;
				case 10: key = 82; break;
				case 11: key = 84; break;
				case 12: key = 85; break;
				case 13: key = 31; break;
				case 14: key = 177; break;
				case 15: key = 7; break;
				case 16: key = 91; break;
				case 17: key = 44; break;
				case 18: key = 115; break;
				case 19: key = 239; break;
				case 20: key = 158; break;
				case 21: key = 126; break;
				case 22: key = 33; break;
				case 23: key = 167; break;
				case 24: key = 212; break;
				case 25: key = 230; break;
				case 26: key = 247; break;
				case 27: key = 6; break;
				case 28: key = 77; break;
				case 29: key = 171; break;
				case 30: key = 231; break;
				case 31: key = 29; break;
				case 32: key = 56; break;
				case 33: key = 20; break;
				case 34: key = 78; break;
				case 35: key = 86; break;
				case 36: key = 15; break;
				case 37: key = 1; break;
				case 38: key = 101; break;
				case 39: key = 118; break;
				case 40: key = 210; break;
				case 41: key = 58; break;
				case 42: key = 137; break;
				case 43: key = 66; break;
				case 44: key = 106; break;
				case 45: key = 36; break;
				case 46: key = 245; break;
				case 47: key = 209; break;
				case 48: key = 104; break;
				case 49: key = 19; break;
				case 50: key = 246; break;
				case 51: key = 131; break;
				case 52: key = 110; break;
				case 53: key = 146; break;
				case 54: key = 30; break;
				case 55: key = 48; break;
				case 56: key = 201; break;
				case 57: key = 136; break;
				case 58: key = 121; break;
				case 59: key = 154; break;
				case 60: key = 143; break;
				case 61: key = 61; break;
				case 62: key = 124; break;
				case 63: key = 191; break;
				case 64: key = 9; break;
				case 65: key = 237; break;
				case 66: key = 144; break;
				case 67: key = 74; break;
				case 68: key = 10; break;
				case 69: key = 43; break;
				case 70: key = 4; break;
				case 71: key = 116; break;
				case 72: key = 142; break;
				case 73: key = 151; break;
				case 74: key = 198; break;
				case 75: key = 59; break;
				case 76: key = 113; break;
				case 77: key = 133; break;
				case 78: key = 63; break;
				case 79: key = 65; break;
				case 80: key = 23; break;
				case 81: key = 251; break;
				case 82: key = 242; break;
				case 83: key = 147; break;
				case 84: key = 234; break;
				case 85: key = 194; break;
				case 86: key = 17; break;
				case 87: key = 53; break;
				case 88: key = 49; break;
				case 89: key = 34; break;
				case 90: key = 21; break;
				case 91: key = 214; break;
				case 92: key = 100; break;
				case 93: key = 215; break;
				case 94: key = 162; break;
				case 95: key = 206; break;
				case 96: key = 70; break;
				case 97: key = 193; break;
				case 98: key = 174; break;
				case 99: key = 47; break;
				case 100: key = 98; break;
				case 101: key = 92; break;
				case 102: key = 197; break;
				case 103: key = 190; break;
				case 104: key = 236; break;
				case 105: key = 105; break;
				case 106: key = 79; break;
				case 107: key = 169; break;
				case 108: key = 187; break;
				case 109: key = 83; break;
				case 110: key = 166; break;
				case 111: key = 223; break;
				case 112: key = 226; break;
				case 113: key = 182; break;
				case 114: key = 12; break;
				case 115: key = 111; break;
				case 116: key = 41; break;
				case 117: key = 88; break;
				case 118: key = 159; break;
				case 119: key = 11; break;
				case 120: key = 75; break;
				case 121: key = 52; break;
				case 122: key = 216; break;
				case 123: key = 178; break;
				case 124: key = 95; break;
				case 125: key = 50; break;
				case 126: key = 35; break;
				case 127: key = 157; break;
				case 128: key = 97; break;
				case 129: key = 186; break;
				case 130: key = 221; break;
				case 131: key = 28; break;
				case 132: key = 42; break;
				case 133: key = 207; break;
				case 134: key = 168; break;
				case 135: key = 22; break;
				case 136: key = 149; break;
				case 137: key = 0; break;
				case 138: key = 241; break;
				case 139: key = 240; break;
				case 140: key = 132; break;
				case 141: key = 235; break;
				case 142: key = 114; break;
				case 143: key = 130; break;
				case 144: key = 119; break;
				case 145: key = 176; break;
				case 146: key = 211; break;
				case 147: key = 5; break;
				case 148: key = 165; break;
				case 149: key = 192; break;
				case 150: key = 127; break;
				case 151: key = 255; break;
				case 152: key = 253; break;
				case 153: key = 103; break;
				case 154: key = 14; break;
				case 155: key = 46; break;
				case 156: key = 57; break;
				case 157: key = 173; break;
				case 158: key = 204; break;
				case 159: key = 69; break;
				case 160: key = 224; break;
				case 161: key = 238; break;
				case 162: key = 123; break;
				case 163: key = 152; break;
				case 164: key = 250; break;
				case 165: key = 138; break;
				case 166: key = 40; break;
				case 167: key = 145; break;
				case 168: key = 252; break;
				case 169: key = 68; break;
				case 170: key = 153; break;
				case 171: key = 189; break;
				case 172: key = 203; break;
				case 173: key = 135; break;
				case 174: key = 200; break;
				case 175: key = 60; break;
				case 176: key = 109; break;
				case 177: key = 248; break;
				case 178: key = 108; break;
				case 179: key = 141; break;
				case 180: key = 139; break;
				case 181: key = 134; break;
				case 182: key = 160; break;
				case 183: key = 205; break;
				case 184: key = 76; break;
				case 185: key = 37; break;
				case 186: key = 163; break;
				case 187: key = 27; break;
				case 188: key = 175; break;
				case 189: key = 222; break;
				case 190: key = 202; break;
				case 191: key = 195; break;
				case 192: key = 67; break;
				case 193: key = 220; break;
				case 194: key = 161; break;
				case 195: key = 140; break;
				case 196: key = 122; break;
				case 197: key = 90; break;
				case 198: key = 3; break;
				case 199: key = 170; break;
				case 200: key = 102; break;
				case 201: key = 112; break;
				case 202: key = 199; break;
				case 203: key = 71; break;
				case 204: key = 164; break;
				case 205: key = 45; break;
				case 206: key = 128; break;
				case 207: key = 233; break;
				case 208: key = 13; break;
				case 209: key = 81; break;
				case 210: key = 120; break;
				case 211: key = 96; break;
				case 212: key = 156; break;
				case 213: key = 129; break;
				case 214: key = 185; break;
				case 215: key = 183; break;
				case 216: key = 196; break;
				case 217: key = 155; break;
				case 218: key = 208; break;
				case 219: key = 125; break;
				case 220: key = 18; break;
				case 221: key = 39; break;
				case 222: key = 150; break;
				case 223: key = 8; break;
				case 224: key = 64; break;
				case 225: key = 243; break;
				case 226: key = 94; break;
				case 227: key = 249; break;
				case 228: key = 181; break;
				case 229: key = 219; break;
				case 230: key = 229; break;
				case 231: key = 62; break;
				case 232: key = 80; break;
				case 233: key = 213; break;
				case 234: key = 32; break;
				case 235: key = 72; break;
				case 236: key = 24; break;
				case 237: key = 87; break;
				case 238: key = 26; break;
				case 239: key = 38; break;
				case 240: key = 73; break;
				case 241: key = 2; break;
				case 242: key = 232; break;
				case 243: key = 254; break;
				case 244: key = 228; break;
				case 245: key = 117; break;
				case 246: key = 16; break;
				case 247: key = 99; break;
				case 248: key = 55; break;
				case 249: key = 217; break;
				case 250: key = 148; break;
				case 251: key = 51; break;
				case 252: key = 227; break;
				case 253: key = 180; break;
				case 254: key = 89; break;
				default: key = 107; 
			}
			// Both lane keys subtract the substitute byte mod 256. For example, j = -5509 masks to
			// 0xEA7B, so with substitute 100 the even key is 123 - 100 = 23 and the odd key is 234
			// - 100 = 134.
			int mask = key;
			key = (j & 0xFF) - mask;
			if (key < 0)
				key += 256;
			j = (j >>> 8) - mask;
			if (j < 0)
				j += 256;
			// Even positions use key and odd positions use j. After each XOR, that lane's key
			// rotates right by 3 within 8 bits (11 becomes 97) and absorbs the decoded character,
			// so each character depends on the ones before it in its lane.
			for (int i = 0; i < values.length; ++i) {
				if ((i % 2) == 0) {
					values[i] = (char)(values[i] ^ key);
					// rotate right
					key = (key >>> 3 | key << (8-3)) & 0xFF;
					key ^= values[i];
					key &= 0xFF;
				} else {
					values[i] = (char)(values[i] ^ j);
					// rotate right
					j = (j >>> 3 | j << (8-3)) & 0xFF;
					j ^= values[i];
					j &= 0xFF;
				}
			}
			// The decoded string is interned and stored so later calls return the same instance.
			cache[escapeKey] = new String(values).intern();
		}
		return cache[escapeKey];
	}

}
