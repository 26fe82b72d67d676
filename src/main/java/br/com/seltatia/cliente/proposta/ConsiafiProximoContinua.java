/*
 * Handles a GET or POST that reads a table, an origin, a date, a time and parallel posted key and
 * value lists, loads the matching proposal rows into a temporary table, and answers with either a
 * block of result lines or an error page. doPost drives the flow: continua and recuperaProgramacao
 * fill instance fields (campos, valores, nomes, isExiste, isGestor, dataAtual, horaAtual) and the
 * inherited sysErro and sysMessage, and doPost prints from those fields once the connection is
 * closed. When the filter matches no stored row, continua first inserts one built from the posted
 * pairs. Most literal texts come from decodeString, which rebuilds each string from a table that
 * the static initializer fills, and caches it.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.Consiafi;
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
 * Extends Consiafi; tabela, origem, the vCad lists, tempFile, tempName, filtro, indiceProposta,
 * sysErro, sysMessage and out are not declared here, so they are inherited.
 */
public class ConsiafiProximoContinua extends Consiafi {
	/**
	 * Used only in the error branch of doPost, to log the error code and message before the error
	 * page is written.
	 */
	private static final Logger logger = LogManager.getLogger(ConsiafiProximoContinua.class);
	String data;
	String hora;
	String situacao;
	String dataAtual;
	String horaAtual;
	/**
	 * True when the filter found a stored row, false when continua inserted one; doPost prints it
	 * as one of two texts, and recuperaProgramacao reads some numeric columns differently when it
	 * is false.
	 */
	boolean isExiste;
	/**
	 * Becomes true only when clientCpf occurs inside the manager text found for the current row;
	 * it is never reset to false within a request.
	 */
	boolean isGestor = false;
	String proposta;

	/**
	 * These three strings hold one segment per temp-table column, appended in the same column
	 * order; recuperaProgramacao builds them and recuperaLimite adds one more segment to each.
	 */
	String campos;
	String valores;
	String nomes;
	/**
	 * The format pattern comes from decodeString once per instance and is applied to every numeric
	 * column value and to the limit value.
	 */
	DecimalFormat doubleFormat = new DecimalFormat(decodeString(-16337, 5060));
	Vector fields = new Vector<>();
	Vector values = new Vector<>();

	/**
	 * Both verbs run here: parameters are read, the work runs inside a connection, and output is
	 * chosen by sysErro after the connection is closed.
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// getParameter takes no request argument, so start receives the request and response
		// before any parameter is read.
		start(request, response);
		tabela = getParameter(decodeString(-16299, -5290));
		origem = getParameter(decodeString(-16278, 14191));
		data = getParameter(decodeString(-16336, 32065));
		hora = getParameter(decodeString(-16294, -6599));
		// vCadChave and vCadValor are read as parallel lists, so entry i of one pairs with entry i
		// of the other in continua and recuperaProgramacao.
		vCadChave = getVectorParameter(getParameter(decodeString(-16269, -28749)));
		vCadCampo = getVectorParameter(getParameter(decodeString(-16273, 16346)));
		vCadValor = getVectorParameter(getParameter(decodeString(-16327, 3905)));
		// Exceptions from openConnection or continua are passed to errorMessage, and
		// closeConnection runs on every path before any output is written.
		try {
			openConnection();
			continua();
		} catch (Exception e) {
			errorMessage(e);
		} finally {
			closeConnection();
		}
		// status 9 produces no output at all
		if (sysErro == 9)
			return;
		// The success block prints the built strings and fields; isExiste and isGestor each choose
		// between two fixed texts, and situacao is printed as it stands since only
		// recuperaSituacao assigns it.
		if (sysErro == 0) {
			out.println(decodeString(-16263, 1885));
			out.println(decodeString(-16288, 26529) + campos + "");
			out.println(decodeString(-16267, 21396) + valores + "");
			out.println(decodeString(-16348, -32627) + nomes + "");
			out.println(decodeString(-16310, -19441) + (isExiste ? decodeString(-16328, -12439) : decodeString(-16329, 3251)));
			out.println(decodeString(-16347, 10932) + situacao + "");
			out.println(decodeString(-16301, -2059) + dataAtual + "");
			out.println(decodeString(-16266, -18708) + horaAtual + "");
			out.println(decodeString(-16319, 422) + (isGestor ? decodeString(-16260, 20346) : decodeString(-16261, -16786)));
			out.println(decodeString(-16340, -23038));
			out.println(decodeString(-16315, 27835));
			out.println(decodeString(-16282, 586));
		} else {
			// Any nonzero code other than 9 is logged together with sysMessage, then an error page
			// is written that embeds clientServer twice, jobCabecalho and sysMessage.
			logger.info(decodeString(-16311, 6743));
			logger.info(decodeString(-16322, -5000) + sysErro + decodeString(-16307, -2105) + sysMessage);
			logger.info(decodeString(-16324, -12337));
			out.println(decodeString(-16343, -8674));
			out.println(decodeString(-16314, 14814));
			out.println(decodeString(-16298, -13495) + clientServer + decodeString(-16326, 29100));
			out.println(decodeString(-16272, 20477) + clientServer + decodeString(-16306, 3120));
			out.println(decodeString(-16289, -14036));
			out.println(decodeString(-16265, -10149));
			out.println(decodeString(-16339, -5189));
			out.println(decodeString(-16271, 16413));
			out.println(decodeString(-16287, -21111));
			out.println(decodeString(-16316, 19295));
			out.println(decodeString(-16277, 27151));
			out.println(decodeString(-16284, 1980));
			out.println(decodeString(-16279, 23911));
			out.println(decodeString(-16257, -28157) + jobCabecalho + decodeString(-16290, 17871));
			out.println(decodeString(-16264, -16894));
			out.println(decodeString(-16296, -5612));
			out.println(decodeString(-16300, -8307) + sysMessage + decodeString(-16262, -8923));
			out.println(decodeString(-16293, -3830));
			out.println(decodeString(-16281, -26215));
			out.println(decodeString(-16285, -1591));
			out.println(decodeString(-16309, -1734));
			out.println(decodeString(-16344, 14243));
			out.println(decodeString(-16323, 19307));
			out.println(decodeString(-16317, -22143));
		}
	}

	/**
	 * GET is routed to doPost, so both verbs take the same path and give the same output.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * Loads the rows for the request into a temporary table, inserts a row from the posted pairs
	 * when none matched, checks the manager and the profile, and builds the output strings when
	 * allowed; any failure ends the method with sysErro set to 1.
	 */
	private void continua() throws Exception {
		// With no origin, the caller must pass verificaGrupoGestora; otherwise the method returns
		// before any temp table exists, leaving sysErro and the output fields untouched.
		if (origem.isEmpty())
			if (!verificaGrupoGestora())
				return;
		proposta = recuperaNumeroProposta();
		try {
			inicializaTemp(tabela);
			// A key is generated when there is no origin or no proposal number; only when both are
			// present is an index built from the existing proposal.
			if (origem.isEmpty() || proposta.isEmpty())
				geraChaveProposta(tabela);
			else
				geraIndiceProposta(tabela);
			// The suffix is added to indiceProposta before either filter form is built, so both
			// forms begin with the same index text.
			indiceProposta += decodeString(-16325, 25910);
			// This local array hides the String field valores, so the output field is not changed
			// here; the array only carries the values bound to the filter's placeholders.
			Object[] valores = {}; // data e hora, que vao como parametros
			// Without an origin the filter has no placeholders and the array stays empty; with
			// one, the first ? is bound to Util.invertData(data) and the second to hora, in the
			// order of the array.
			if ((origem.isEmpty()) || (origem.equals("")))
				filtro = indiceProposta + decodeString(-16341, 1406);
			else {
				filtro = indiceProposta + decodeString(-16283, 29698) + dbInvertData(decodeString(-16268, -20571)) + decodeString(-16305, -14005) +
						"?" + decodeString(-16321, 8232) + "?" + decodeString(-16331, 23258);
				valores = new Object[] { Util.invertData(data), hora };
			}
			// appendFrom receives the temp name, the source table, the filter and the bound
			// values, and tempFile is then loaded from the temp table, so the checks below read
			// the rows the filter matched.
			appendFrom(tempName, tabela, filtro, valores);
			tempFile = getTable(tempName);
			// The manager lookup uses a column of the current temp row; an empty result sets error
			// 1 and stops before any row is inserted.
			String gestor = recuperaGestorFinanceiro(tempFile.getString(decodeString(-16295, -19342)));
			if (Util.empty(gestor)) {
				sysErro = 1;
				sysMessage = decodeString(-16297, -12300);
				finalizaTemp();
				return;
			}
			// contains is a substring test, so clientCpf matches anywhere inside the manager text,
			// not only as a whole value.
			if (gestor.contains(clientCpf))
				isGestor = true;
			// A matching row means the proposal already exists; otherwise one row is inserted so
			// the steps below always have a current row to read.
			if (tempFile.rowCount > 0) {
				isExiste = true;
			} else {
				// no stored row yet: insert one built from the posted keys and values
				tempFile.moveToInsertRow();
				// Each posted key names a column and its value is taken from the same position in
				// vCadValor, so vCadValor must be at least as long as vCadChave or get(i) throws.
				// The value for one key is blanked in the posted list itself, so
				// recuperaProgramacao sees it empty too, and that same column is what it reads
				// from the temp row instead.
				for (int i = 0; i < vCadChave.size(); i++) {
					if (vCadChave.get(i).equals(decodeString(-16276, -10677)))
						vCadValor.set(i, "");
					tempFile.updateObject(vCadChave.get(i).toString(), vCadValor.get(i));
				}
				// After insertRow, moveToCurrentRow takes the cursor off the insert row so that
				// completa and contrato work on the temp table that now holds the new row.
				tempFile.insertRow();
				tempFile.moveToCurrentRow();
				completa(tempName);
				contrato(tempName);
				isExiste = false;
			}
			// A nonempty profile acts as an extra filter: if it matches no temp-table row, error 1
			// is set and no output is built.
			perfilProposta = perfilProposta(tempName);
			if (!Util.empty(perfilProposta))
				if (count(tempName, perfilProposta) == 0) {
					sysErro = 1;
					sysMessage = decodeString(-16335, 9886);
					finalizaTemp();
					return;
				}
			// With an origin the output is always built; without one it is built only when
			// criticaProposta returns true, and otherwise campos, valores and nomes keep whatever
			// they held.
			if ((!origem.isEmpty()) || (criticaProposta()))
				recuperaProgramacao();
		} finally {
			finalizaTemp();
		}
	}

	/**
	 * Walks the temp-table columns in order and appends each column's name to campos, its value to
	 * valores and a label segment to nomes, so all three stay aligned column by column.
	 */
	private void recuperaProgramacao() throws Exception {
		// Resetting first keeps a second call from adding to a previous result.
		campos = "";
		valores = "";
		nomes = "";
		// Column numbers are 1-based here and the last two columns are skipped; for example, with
		// 12 columns i runs from 0 to 9, reading columns 1 to 10.
		for (int i = 0; i < tempFile.columnCount - 2; i++) {
			String columnName = tempFile.getColumnName(i + 1);
			campos = campos + columnName + "";
			// vFind yields the key's position in vCadChave or -1, which selects the value source
			// below.
			int index = Util.vFind(vCadChave, columnName);
			String value;
			// A posted column takes its posted value, except for one column that is read from
			// another temp-row column; other columns are read from the row, formatted as numbers
			// when the type check matches and as text otherwise.
			if (index > -1)
				value = (columnName.equals(decodeString(-16258, 2250)) ? tempFile.getString(decodeString(-16276, -10677)) : vCadValor.get(index).toString());
			else if (tempFile.getColumnType(columnName).equals(""))
				value = ((!isExiste) && (columnName.startsWith(decodeString(-16330, 17609))) ? doubleFormat.format(tempFile.getDouble(decodeString(-16304, 32653))) : doubleFormat.format(tempFile.getDouble(i + 1)));
			else {
				// Text values are trimmed, one column gets a fixed default when it is empty, and
				// tiraEspaco is applied last, so the default passes through it too.
				value = tempFile.getString(i + 1).trim();
				if ((columnName.equals(decodeString(-16332, -16450))) && (Util.empty(value)))
					value = decodeString(-16334, -27788);
				value = Util.tiraEspaco(value);
			}
			valores = valores + value + "";
			// nomeCampo runs only for posted columns and two fixed columns; every other column
			// adds an empty segment, keeping the label positions aligned with the columns.
			if ((index > -1) || (columnName.equals(decodeString(-16312, -6426))) || (columnName.equals(decodeString(-16333, 15868))))
				nomes = nomes + nomeCampo(tempFile, columnName, value);
			nomes = nomes + "";
		}
		// Both values are read from the current temp row after the loop, so they describe the
		// stored or newly inserted row.
		dataAtual = tempFile.getString(decodeString(-16275, -26584));
		horaAtual = tempFile.getString(decodeString(-16259, -13033));
	}

	/**
	 * Adds one segment to each of the three strings for the computed limit; campos must already be
	 * built, since concatenating onto a null field yields the text null.
	 */
	public void recuperaLimite() throws Exception {
		campos = campos + decodeString(-16313, -30334);
		valores = valores + doubleFormat.format(geraValorLimite()) + "";
		nomes = nomes + "";
	}

	/**
	 * Sets situacao from the current temp row: with no rows it takes a fixed status and returns
	 * without reading dataAtual or horaAtual.
	 */
	public void recuperaSituacao() throws Exception {
		if (tempFile.rowCount <= 0) {
			situacao = decodeString(-16308, -8209);
			return;
		}
		// Five columns are tested in a fixed order and the first one found empty decides the
		// status, so moving a test changes the result for rows where several are empty; when none
		// is empty the last status applies.
		if (tempFile.getString(decodeString(-16292, -31191)).equals(""))
			situacao = decodeString(-16342, -18237);
		else if (tempFile.getString(decodeString(-16318, 15864)).equals(""))
			situacao = decodeString(-16291, -98);
		else if (tempFile.getString(decodeString(-16303, -13193)).equals(""))
			situacao = decodeString(-16286, -3612);
		else if (tempFile.getString(decodeString(-16274, -13607)).equals(""))
			situacao = decodeString(-16280, -8002);
		else if (tempFile.getString(decodeString(-16320, -24334)).equals(""))
			situacao = decodeString(-16338, -278);
		else
			situacao = decodeString(-16270, -5691);
		// This is the same column name passed to dbInvertData when continua builds the filter with
		// an origin.
		dataAtual = tempFile.getString(decodeString(-16268, -20571));
		horaAtual = tempFile.getString(decodeString(-16302, 2451));
	}

    /**
     * encoded holds the unpacked entries at fixed indexes; cache has the same size and keeps each
     * string decodeString has already rebuilt.
     */
    private static final String[] encoded;
    private static final String[] cache;

    static {
        // Both unpack calls write into one array of 90 slots, and the second starts at the count
        // returned by the first, so the two blocks fill one contiguous range.
        String[] unpacked = new String[90];
        int count = unpack("", 4, 58, unpacked, 0);
        unpack("", 17, 116, unpacked, count);
        encoded = unpacked;
        cache = new String[90];
    }

    // A block is a run of entries, each preceded by its length char; the first entry's length is given.
    private static int unpack(String block, int firstLength, int blockKey, String[] target, int count) {
        // Each character of an entry is XORed with blockKey combined with one of seven keys chosen
        // by its position modulo 7, so positions 0 and 7 use the same key; entries are interned
        // and stored at target[count].
        int length = firstLength;
        int pos = 0;
        while (true) {
            // The entry spans length characters starting at pos.
            char[] chars = block.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 40;
                        break;
                    case 4:
                        key = 28;
                        break;
                    case 5:
                        key = 69;
                        break;
                    default:
                        key = 27;
                        break;
                }
                // XOR with the same combined key is its own inverse, so applying it once recovers
                // the entry's characters.
                chars[i] ^= (blockKey ^ key);
            }
            target[count++] = new String(chars).intern();
            // After an entry, the next character, if any, gives the following entry's length and
            // is skipped: a first entry of length 4 ends at position 4, the character there gives
            // the next length, and that entry starts at position 5.
            pos += length;
            if (pos >= block.length())
                return count;
            length = block.charAt(pos);
            pos++;
        }
    }

    /**
     * Maps lookupKey to a table index and returns the cached string if present; otherwise rebuilds
     * it with two byte-wide masks derived from xorKey and caches it.
     */
    private static String decodeString(int lookupKey, int xorKey) {
        // The index is the low 16 bits of lookupKey XOR 0xFFFFC07C; for -16337, the low 16 bits
        // are 0xC02F, and 0xC02F XOR 0xC07C gives 0x53, which is index 83.
        int idx = (lookupKey ^ 0xFFFFC07C) & 0x0000FFFF;
        String result = cache[idx];

        // The cache is keyed by index only, so once an index is filled, later calls return that
        // string whatever xorKey they pass.
        if (result == null) {
            char[] chars = encoded[idx].toCharArray();

            // The low byte of the entry's first character selects one of 256 keys, which both
            // masks use.
            int entry = chars[0] & 0xFF;
            int key;
            switch (entry) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 185;
                    break;
                case 3:
                    key = 194;
                    break;
                case 4:
                    key = 221;
                    break;
                case 5:
                    key = 99;
                    break;
                case 6:
                    key = 93;
                    break;
                case 7:
                    key = 227;
                    break;
                case 8:
                    key = 198;
                    break;
                case 9:
                    key = 18;
                    break;
                case 10:
                    key = 196;
                    break;
                case 11:
                    key = 249;
                    break;
                case 12:
                    key = 28;
                    break;
                case 13:
                    key = 102;
                    break;
                case 14:
                    key = 208;
                    break;
                case 15:
                    key = 254;
                    break;
                case 16:
                    key = 248;
                    break;
                case 17:
                    key = 209;
                    break;
                case 18:
                    key = 77;
                    break;
                case 19:
                    key = 19;
                    break;
                case 20:
                    key = 202;
                    break;
                case 21:
                    key = 103;
                    break;
                case 22:
                    key = 14;
                    break;
                case 23:
                    key = 220;
                    break;
                case 24:
                    key = 117;
                    break;
                case 25:
                    key = 107;
                    break;
                case 26:
                    key = 151;
                    break;
                case 27:
                    key = 88;
                    break;
                case 28:
                    key = 235;
                    break;
                case 29:
                    key = 116;
                    break;
                case 30:
                    key = 164;
                    break;
                case 31:
                    key = 131;
                    break;
                case 32:
                    key = 43;
                    break;
                case 33:
                    key = 125;
                    break;
                case 34:
                    key = 48;
                    break;
                case 35:
                    key = 84;
                    break;
                case 36:
                    key = 23;
                    break;
                case 37:
                    key = 149;
                    break;
                case 38:
                    key = 228;
                    break;
                case 39:
                    key = 236;
                    break;
                case 40:
                    key = 210;
                    break;
                case 41:
                    key = 29;
                    break;
                case 42:
                    key = 187;
                    break;
                case 43:
                    key = 25;
                    break;
                case 44:
                    key = 191;
                    break;
                case 45:
                    key = 230;
                    break;
                case 46:
                    key = 222;
                    break;
                case 47:
                    key = 110;
                    break;
                case 48:
                    key = 38;
                    break;
                case 49:
                    key = 152;
                    break;
                case 50:
                    key = 168;
                    break;
                case 51:
                    key = 63;
                    break;
                case 52:
                    key = 50;
                    break;
                case 53:
                    key = 101;
                    break;
                case 54:
                    key = 98;
                    break;
                case 55:
                    key = 66;
                    break;
                case 56:
                    key = 122;
                    break;
                case 57:
                    key = 55;
                    break;
                case 58:
                    key = 73;
                    break;
                case 59:
                    key = 200;
                    break;
                case 60:
                    key = 225;
                    break;
                case 61:
                    key = 207;
                    break;
                case 62:
                    key = 169;
                    break;
                case 63:
                    key = 1;
                    break;
                case 64:
                    key = 123;
                    break;
                case 65:
                    key = 216;
                    break;
                case 66:
                    key = 44;
                    break;
                case 67:
                    key = 158;
                    break;
                case 68:
                    key = 231;
                    break;
                case 69:
                    key = 27;
                    break;
                case 70:
                    key = 83;
                    break;
                case 71:
                    key = 180;
                    break;
                case 72:
                    key = 226;
                    break;
                case 73:
                    key = 139;
                    break;
                case 74:
                    key = 247;
                    break;
                case 75:
                    key = 118;
                    break;
                case 76:
                    key = 193;
                    break;
                case 77:
                    key = 34;
                    break;
                case 78:
                    key = 111;
                    break;
                case 79:
                    key = 96;
                    break;
                case 80:
                    key = 163;
                    break;
                case 81:
                    key = 74;
                    break;
                case 82:
                    key = 132;
                    break;
                case 83:
                    key = 105;
                    break;
                case 84:
                    key = 126;
                    break;
                case 85:
                    key = 7;
                    break;
                case 86:
                    key = 8;
                    break;
                case 87:
                    key = 223;
                    break;
                case 88:
                    key = 11;
                    break;
                case 89:
                    key = 130;
                    break;
                case 90:
                    key = 129;
                    break;
                case 91:
                    key = 46;
                    break;
                case 92:
                    key = 160;
                    break;
                case 93:
                    key = 62;
                    break;
                case 94:
                    key = 183;
                    break;
                case 95:
                    key = 241;
                    break;
                case 96:
                    key = 184;
                    break;
                case 97:
                    key = 39;
                    break;
                case 98:
                    key = 69;
                    break;
                case 99:
                    key = 58;
                    break;
                case 100:
                    key = 78;
                    break;
                case 101:
                    key = 6;
                    break;
                case 102:
                    key = 53;
                    break;
                case 103:
                    key = 174;
                    break;
                case 104:
                    key = 47;
                    break;
                case 105:
                    key = 49;
                    break;
                case 106:
                    key = 150;
                    break;
                case 107:
                    key = 253;
                    break;
                case 108:
                    key = 165;
                    break;
                case 109:
                    key = 106;
                    break;
                case 110:
                    key = 201;
                    break;
                case 111:
                    key = 16;
                    break;
                case 112:
                    key = 238;
                    break;
                case 113:
                    key = 51;
                    break;
                case 114:
                    key = 82;
                    break;
                case 115:
                    key = 170;
                    break;
                case 116:
                    key = 104;
                    break;
                case 117:
                    key = 166;
                    break;
                case 118:
                    key = 70;
                    break;
                case 119:
                    key = 81;
                    break;
                case 120:
                    key = 142;
                    break;
                case 121:
                    key = 203;
                    break;
                case 122:
                    key = 136;
                    break;
                case 123:
                    key = 2;
                    break;
                case 124:
                    key = 242;
                    break;
                case 125:
                    key = 141;
                    break;
                case 126:
                    key = 61;
                    break;
                case 127:
                    key = 204;
                    break;
                case 128:
                    key = 134;
                    break;
                case 129:
                    key = 172;
                    break;
                case 130:
                    key = 190;
                    break;
                case 131:
                    key = 206;
                    break;
                case 132:
                    key = 243;
                    break;
                case 133:
                    key = 179;
                    break;
                case 134:
                    key = 4;
                    break;
                case 135:
                    key = 24;
                    break;
                case 136:
                    key = 12;
                    break;
                case 137:
                    key = 89;
                    break;
                case 138:
                    key = 199;
                    break;
                case 139:
                    key = 161;
                    break;
                case 140:
                    key = 97;
                    break;
                case 141:
                    key = 181;
                    break;
                case 142:
                    key = 127;
                    break;
                case 143:
                    key = 22;
                    break;
                case 144:
                    key = 20;
                    break;
                case 145:
                    key = 214;
                    break;
                case 146:
                    key = 197;
                    break;
                case 147:
                    key = 94;
                    break;
                case 148:
                    key = 171;
                    break;
                case 149:
                    key = 119;
                    break;
                case 150:
                    key = 9;
                    break;
                case 151:
                    key = 17;
                    break;
                case 152:
                    key = 114;
                    break;
                case 153:
                    key = 72;
                    break;
                case 154:
                    key = 232;
                    break;
                case 155:
                    key = 250;
                    break;
                case 156:
                    key = 215;
                    break;
                case 157:
                    key = 176;
                    break;
                case 158:
                    key = 91;
                    break;
                case 159:
                    key = 153;
                    break;
                case 160:
                    key = 159;
                    break;
                case 161:
                    key = 167;
                    break;
                case 162:
                    key = 36;
                    break;
                case 163:
                    key = 148;
                    break;
                case 164:
                    key = 68;
                    break;
                case 165:
                    key = 147;
                    break;
                case 166:
                    key = 173;
                    break;
                case 167:
                    key = 157;
                    break;
                case 168:
                    key = 146;
                    break;
                case 169:
                    key = 120;
                    break;
                case 170:
                    key = 246;
                    break;
                case 171:
                    key = 239;
                    break;
                case 172:
                    key = 219;
                    break;
                case 173:
                    key = 42;
                    break;
                case 174:
                    key = 13;
                    break;
                case 175:
                    key = 229;
                    break;
                case 176:
                    key = 245;
                    break;
                case 177:
                    key = 244;
                    break;
                case 178:
                    key = 137;
                    break;
                case 179:
                    key = 162;
                    break;
                case 180:
                    key = 86;
                    break;
                case 181:
                    key = 56;
                    break;
                case 182:
                    key = 182;
                    break;
                case 183:
                    key = 154;
                    break;
                case 184:
                    key = 240;
                    break;
                case 185:
                    key = 52;
                    break;
                case 186:
                    key = 32;
                    break;
                case 187:
                    key = 41;
                    break;
                case 188:
                    key = 138;
                    break;
                case 189:
                    key = 90;
                    break;
                case 190:
                    key = 140;
                    break;
                case 191:
                    key = 40;
                    break;
                case 192:
                    key = 145;
                    break;
                case 193:
                    key = 156;
                    break;
                case 194:
                    key = 26;
                    break;
                case 195:
                    key = 80;
                    break;
                case 196:
                    key = 255;
                    break;
                case 197:
                    key = 121;
                    break;
                case 198:
                    key = 143;
                    break;
                case 199:
                    key = 15;
                    break;
                case 200:
                    key = 212;
                    break;
                case 201:
                    key = 3;
                    break;
                case 202:
                    key = 251;
                    break;
                case 203:
                    key = 178;
                    break;
                case 204:
                    key = 115;
                    break;
                case 205:
                    key = 35;
                    break;
                case 206:
                    key = 37;
                    break;
                case 207:
                    key = 92;
                    break;
                case 208:
                    key = 175;
                    break;
                case 209:
                    key = 252;
                    break;
                case 210:
                    key = 218;
                    break;
                case 211:
                    key = 177;
                    break;
                case 212:
                    key = 234;
                    break;
                case 213:
                    key = 211;
                    break;
                case 214:
                    key = 85;
                    break;
                case 215:
                    key = 67;
                    break;
                case 216:
                    key = 195;
                    break;
                case 217:
                    key = 5;
                    break;
                case 218:
                    key = 189;
                    break;
                case 219:
                    key = 237;
                    break;
                case 220:
                    key = 45;
                    break;
                case 221:
                    key = 224;
                    break;
                case 222:
                    key = 155;
                    break;
                case 223:
                    key = 31;
                    break;
                case 224:
                    key = 109;
                    break;
                case 225:
                    key = 30;
                    break;
                case 226:
                    key = 133;
                    break;
                case 227:
                    key = 108;
                    break;
                case 228:
                    key = 60;
                    break;
                case 229:
                    key = 192;
                    break;
                case 230:
                    key = 95;
                    break;
                case 231:
                    key = 144;
                    break;
                case 232:
                    key = 59;
                    break;
                case 233:
                    key = 100;
                    break;
                case 234:
                    key = 135;
                    break;
                case 235:
                    key = 64;
                    break;
                case 236:
                    key = 205;
                    break;
                case 237:
                    key = 54;
                    break;
                case 238:
                    key = 0;
                    break;
                case 239:
                    key = 217;
                    break;
                case 240:
                    key = 57;
                    break;
                case 241:
                    key = 113;
                    break;
                case 242:
                    key = 65;
                    break;
                case 243:
                    key = 33;
                    break;
                case 244:
                    key = 233;
                    break;
                case 245:
                    key = 186;
                    break;
                case 246:
                    key = 21;
                    break;
                case 247:
                    key = 76;
                    break;
                case 248:
                    key = 71;
                    break;
                case 249:
                    key = 10;
                    break;
                case 250:
                    key = 75;
                    break;
                case 251:
                    key = 79;
                    break;
                case 252:
                    key = 188;
                    break;
                case 253:
                    key = 213;
                    break;
                case 254:
                    key = 128;
                    break;
                default:
                    key = 112;
                    break;
            }

            // Each mask is one byte of xorKey minus the key, wrapped into 0 to 255. For xorKey
            // 5060 (0x13C4) the low byte is 196 and the high byte is 19; with a key of 221 they
            // become 196 - 221 + 256 = 231 and 19 - 221 + 256 = 54.
            int mask0 = xorKey & 0xFF;
            int maskAdjusted = mask0 - key;
            if (maskAdjusted < 0) {
                maskAdjusted += 256;
            }

            int mask1 = xorKey & 0xFFFF;
            int mask1Shifted = mask1 >>> 8;
            int mask1Adjusted = mask1Shifted - key;
            if (mask1Adjusted < 0) {
                mask1Adjusted += 256;
            }

            // Even positions use the first mask and odd positions the second. After each
            // character, its mask is rotated left by five bits within a byte and XORed with the
            // character just produced, so each mask depends on all earlier output in its chain and
            // characters must be processed from index 0 upward.
            for (int i = 0; i < chars.length; ++i) {
                if ((i % 2) == 0) {
                    chars[i] ^= maskAdjusted;
                    int nextMask = chars[i];
                    int rotated = (maskAdjusted << 5 | maskAdjusted >>> 3);
                    maskAdjusted = (rotated ^ nextMask) & 0xFF;
                } else {
                    chars[i] ^= mask1Adjusted;
                    int nextMask = chars[i];
                    int rotated = (mask1Adjusted << 5 | mask1Adjusted >>> 3);
                    mask1Adjusted = (rotated ^ nextMask) & 0xFF;
                }
            }

            // The result is interned and stored, so each index is rebuilt at most once unless two
            // threads miss on it at the same time.
            result = new String(chars).intern();
            cache[idx] = result;
        }

        return result;
    }

}
