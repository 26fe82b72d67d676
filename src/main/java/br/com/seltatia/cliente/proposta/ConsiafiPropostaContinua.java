/*
 * Looks up the rows of a requested table that match a generated index, or builds one row from the
 * request's key and value lists when none match, and answers with their columns, values and names.
 * doPost reads the parameters and calls continua, which fills a temporary table, runs its checks
 * and lets recuperaProposta build the campos, valores and nomes strings. doPost then writes those
 * strings and the isExiste and isFechada flags, or logs the error and writes an error response.
 * Every text comes from the string table through decode, which decodes each entry once and caches
 * it.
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

public class ConsiafiPropostaContinua extends Consiafi {
	@Override
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		start(request, response);
		tabela = getParameter(decode(-4628, -22497));
		origem = getParameter(decode(-4646, -11241));
		// The three lists are used by position in continua, so vCadValor must have at least as
		// many entries as vCadChave.
		vCadChave = getVectorParameter(getParameter(decode(-4662, 5878)));
		vCadCampo = getVectorParameter(getParameter(decode(-4639, 27789)));
		vCadValor = getVectorParameter(getParameter(decode(-4624, -32210)));
		// closeConnection runs even when continua throws, and the exception goes to errorMessage
		// instead of leaving the servlet.
		try {
			openConnection();
			continua();
		} catch (Exception e) {
			errorMessage(e);
		} finally {
			closeConnection();
		}
		// silentStatus is 0x29BA120600000009 after the XOR, so the cast gives 9: a sysErro of 9
		// ends the request with nothing written here.
		if (sysErro == (int) silentStatus)
			return;
		if (sysErro == 0) {
			out.println(decode(-4642, 14550));
			out.println(decode(-4619, -17422) + campos + "");
			out.println(decode(-4641, 6822) + valores + "");
			out.println(decode(-4651, -27909) + nomes + "");
			out.println(decode(-4609, 10318)
					+ (isExiste ? decode(-4625, -4681) : decode(-4634, -28214)));
			out.println(decode(-4666, -20888)
					+ (isFechada ? decode(-4659, -18221) : decode(-4615, 1032)));
			out.println(decode(-4654, -16550));
			out.println(decode(-4632, 3511));
			out.println(decode(-4610, -25219));
		} else {
			// Any status other than 0 or 9 is logged, and the response embeds clientServer,
			// jobCabecalho and sysMessage.
			logger.info(decode(-4622, -28537));
			logger.info(decode(-4657, -20511) + sysErro + decode(-4656, -22067)
					+ sysMessage);
			logger.info(decode(-4621, -28987));
			out.println(decode(-4643, -5856));
			out.println(decode(-4650, -28));
			out.println(decode(-4613, -12798) + clientServer
					+ decode(-4658, 15518));
			out.println(decode(-4638, -8815) + clientServer
					+ decode(-4618, 28074));
			out.println(decode(-4660, 29831));
			out.println(decode(-4635, -32227));
			out.println(decode(-4612, -20236));
			out.println(decode(-4653, -19534));
			out.println(decode(-4633, -72));
			out.println(decode(-4672, 4852));
			out.println(decode(-4627, -17981));
			out.println(decode(-4620, 22906));
			out.println(decode(-4669, 3882));
			out.println(decode(-4645, -14252) + jobCabecalho
					+ decode(-4644, -13584));
			out.println(decode(-4647, -21007));
			out.println(decode(-4617, -23120));
			out.println(decode(-4631, -10496) + sysMessage
					+ decode(-4648, -26703));
			out.println(decode(-4636, 7461));
			out.println(decode(-4623, 26222));
			out.println(decode(-4665, 7091));
			out.println(decode(-4668, 29365));
			out.println(decode(-4616, -5174));
			out.println(decode(-4649, -13221));
			out.println(decode(-4629, 26990));
		}
	}

	@Override
	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// GET requests take the same path as POST.
		doPost(request, response);
	}

	private void continua() throws Exception {
		if (origem.isEmpty() && verificaGrupoGestora() == false)
			return;
		try {
			inicializaTemp(tabela);
			// The origin chooses which method prepares indiceProposta, which appendFrom then uses
			// to copy rows of tabela into tempName.
			if (origem.equals(""))
				geraIndiceProposta(tabela);
			else
				geraChaveProposta(tabela);
			appendFrom(tempName, tabela, indiceProposta);
			tempFile = getTable(tempName);
			// Any copied row means the record exists; otherwise exactly one row is inserted from
			// the request lists.
			int i = tempFile.rowCount;
			if (i > 0)
				isExiste = true;
			else {
				tempFile.moveToInsertRow();
				i = 0;
				while (i < vCadChave.size()) {
					Object keyVetor = vCadChave.get(i);
					// Key i names the column and value i fills it; the one key equal to a fixed
					// table text is always stored blank.
					if (keyVetor.equals(decode(-4667, -17870)))
						vCadValor.set(i, "");
					tempFile.updateObject(vCadChave.get(i).toString(), vCadValor
							.get(i));
					i++;
				}
				tempFile.insertRow();
				tempFile.moveToCurrentRow();
				completa(tempName);
				contrato(tempName);
				isExiste = false;
			}
			perfilProposta = perfilProposta(tempName);
			// A non-empty profile that matches no row in the temporary table fails with status 1
			// and skips recuperaProposta.
			if (!Util.empty(perfilProposta) && (count(tempName, perfilProposta) == 0)) {
				sysErro = 1;
				sysMessage = decode(-4626, -17197);
				finalizaTemp();
				return;
			}
			// A failed criticaProposta stops the request only when an origin was given; without
			// one the row is still read back.
			if (criticaProposta() == false && origem.isEmpty() == false)
				return;
			recuperaProposta();
		} finally {
			finalizaTemp();
		}
	}

	private void recuperaProposta() throws Exception {
		campos = "";
		valores = "";
		nomes = "";
		int i = 0;
		while (true) {
			// The last two columns are never read: with columnCount 5, i runs 0 to 2 and reads
			// columns 1 to 3.
			if (i >= (tempFile.columnCount - 2))
				return;
			String columnName = tempFile.getColumnName(i + 1);
			campos += columnName + "";
			int index = Util.vFind(vCadChave, columnName);
			// An empty type string marks a numeric column, formatted with doubleFormat; for a new
			// row, columns with a fixed name prefix show one fixed column's number instead. Other
			// columns are read as trimmed text.
			String value = tempFile.getColumnType(columnName);
			if (value.equals(""))
				if (!isExiste && columnName.startsWith(decode(-4630, 14162)))
					value = doubleFormat.format(tempFile.getDouble(decode(-4611, 26519)));
				else
					value = doubleFormat.format(tempFile.getDouble(i + 1));
			else
				value = Util.tiraEspaco(tempFile.getString(i + 1).trim());
			valores += value + "";
			// Only columns named in the request keys, plus one fixed column, add a name through
			// nomeCampo.
			if ((index > -1) || (columnName.equals(decode(-4652, 11814))))
				nomes += nomeCampo(tempFile, columnName, value);
			if ((columnName.equals(decode(-4640, 2796)))) {
				JCResultSet table = null;
				try {
					table = getTable(decode(-4637, 32248));
					table.seek(decode(-4637, 32248), value);
					// The linked record counts as closed when the looked-up field is non-empty;
					// the lookup table is closed in finally even if seek throws.
					isFechada = !Util.empty(table.getString(decode(-4671, 16091)));
					if (isFechada)
						nomes += decode(-4670, 10607);
					else
						nomes += decode(-4614, 24031);
				} finally {
					if (table != null)
						table.close();
				}
			}
			nomes += "";
			i++;
		}
	}

	/**
	 * Reset by recuperaProposta and written by doPost only on status 0.
	 */
	String campos;
	String valores;
	String nomes;
	/**
	 * Set by continua: true when matching rows were copied before any insert.
	 */
	boolean isExiste;
	/**
	 * Only recuperaProposta changes it, and only when the linked column is present.
	 */
	boolean isFechada = false;
	DecimalFormat doubleFormat = new DecimalFormat(decode(-4655, -21060));
	private static final Logger logger = LogManager.getLogger(ConsiafiPropostaContinua.class);
	private static final String[] encoded;
	private static final String[] cache = new String[61];
	private static final long silentStatus = 0x5b502ee42be890f3L ^ 0x72ea3ce22be890faL;

	// Start value of the per-string key, chosen by the first character of the encoded string
	private static final int[] SHIFTS = { 151, 51, 16, 123, 236, 250, 96, 195, 59, 73,
			107, 159, 180, 175, 98, 85, 75, 169, 2, 140,
			152, 84, 155, 79, 124, 66, 243, 205, 158, 41,
			18, 134, 128, 141, 232, 171, 160, 200, 142, 206,
			108, 6, 69, 131, 146, 211, 7, 204, 178, 132,
			9, 221, 241, 231, 46, 170, 135, 246, 150, 113,
			89, 189, 35, 197, 20, 68, 13, 12, 109, 251,
			81, 54, 27, 91, 187, 5, 67, 65, 102, 29,
			106, 78, 230, 121, 179, 209, 30, 154, 196, 52,
			0, 181, 15, 234, 253, 33, 11, 217, 118, 110,
			213, 215, 10, 244, 156, 60, 199, 174, 157, 71,
			53, 191, 166, 184, 201, 222, 212, 248, 103, 165,
			82, 76, 225, 49, 167, 38, 115, 23, 26, 177,
			42, 143, 48, 92, 208, 147, 229, 31, 74, 218,
			40, 138, 223, 190, 239, 32, 36, 45, 50, 193,
			162, 114, 207, 226, 47, 188, 233, 28, 203, 99,
			227, 1, 14, 105, 70, 72, 83, 21, 145, 80,
			39, 125, 228, 153, 87, 8, 24, 93, 37, 161,
			164, 249, 101, 112, 97, 133, 129, 252, 173, 163,
			4, 149, 44, 172, 100, 61, 111, 88, 43, 119,
			126, 139, 186, 235, 127, 182, 86, 148, 90, 19,
			192, 58, 130, 122, 216, 3, 194, 57, 34, 214,
			144, 183, 176, 224, 117, 198, 168, 245, 104, 116,
			56, 22, 237, 137, 240, 77, 136, 62, 220, 120,
			55, 219, 210, 247, 254, 242, 25, 63, 238, 185,
			17, 202, 94, 95, 64, 255 };

	// Unpacks the length-prefixed string table; each part is masked with its own key
	static {
		String[] decoded = new String[61];
		int count = 0;
		int[] masks = { 75, 1, 31, 55, 9, 102, 59 };
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 30;
		int xorKey = 73;
		boolean lastPart = false;
		int index = -1;
		while (true) {
			index++;
			// Each segment of segmentLength chars is XORed with xorKey mixed with a mask picked by
			// position mod 7.
			char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (xorKey ^ masks[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after a segment gives the next segment's length; when the packed string
			// runs out, a second one is read once with length 4 and key 57, and then the loop
			// ends.
			if ((index += segmentLength) < packedLength) {
				segmentLength = packed.charAt(index);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = packed.length();
			segmentLength = 4;
			xorKey = 57;
			lastPart = true;
			index = -1;
		}
		encoded = decoded;
	}

	// Decodes an entry of the string table on first use and caches it
	private static String decode(final int literal, final int keyToken) {
		// The index is the literal XORed with a fixed mask and cut to 16 bits: -4628 is
		// 0xFFFFEDEC, which gives 0x1A, entry 26.
		int token = (literal ^ 0xFFFFEDF6) & 0xFFFF;
		if (cache[token] == null) {
			char[] data = encoded[token].toCharArray();
			// The first char picks a start shift; the low and high bytes of keyToken, each minus
			// that shift mod 256, key the even and odd positions.
			int ks = SHIFTS[data[0] & 0xFF];
			int k = (keyToken & 0xFF) - ks;
			if (k < 0)
				k += 256;
			int m = ((keyToken & 0xFFFF) >>> 8) - ks;
			if (m < 0)
				m += 256;
			for (int i = 0; i < data.length; i++)
				switch (i % 2) {
				case 0:
					data[i] ^= k;
					// Each key is rotated right by 3 bits within a byte and mixed with the char
					// just decoded, so every char depends on the earlier chars of its parity.
					k = (k >>> 3 | k << 5) & 0xFF;
					k = (k ^ data[i]) & 0xFF;
					break;
				default:
					data[i] ^= m;
					m = (m >>> 3 | m << 5) & 0xFF;
					m = (m ^ data[i]) & 0xFF;
				}
			// Once cached, later calls with the same literal return this same String without
			// decoding again.
			cache[token] = new String(data).intern();
		}
		return cache[token];
	}
}
