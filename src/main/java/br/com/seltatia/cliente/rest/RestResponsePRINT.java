/*
 * Serves a stored report for printing. print reads the path values, resolves a job module and a
 * table from the module id, and runs the inherited setup and filter stages. If no blocking error
 * code was raised, jasperViewerReport fills a Jasper report from the table rows and streams it as
 * PDF or DOCX. print sets pathVariables, nomeID, jobModulo and tableName, which formata and
 * jasperViewerReport read later, so print must run first. Literal text and two integers come from
 * static caches that decrypt and decryptInt fill lazily.
 */
package br.com.seltatia.cliente.rest;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestResponsePRINT extends ConsiafiGerencial {

	static private final Logger logger = LogManager.getLogger(RestResponsePRINT.class);

	/**
	 * Kept from print so that formata and jasperViewerReport can read the module id and output
	 * format later; it is null until print runs.
	 */
	private PathVariables pathVariables;

	/**
	 * Logs three fixed messages, then passes the servlet request and response to the inherited
	 * start before any print call.
	 */
	public RestResponsePRINT(HttpServletRequest request, HttpServletResponse response) throws Exception {

		logger.info(String.format(decrypt(-11029, 11936)));

		logger.info(String.format(decrypt(-11030, 4591)));

		logger.info(String.format(decrypt(-11049, -19135)));

		this.start(request, response);

	}

	public void print(PathVariables pathVariables) throws Exception {

		this.pathVariables = pathVariables;

		this.nomeID = pathVariables.getNomeID();
		this.acaoID = pathVariables.getAcao();

		this.isFavorito = true;

		try {
			this.openConnection();

			// Each recognised module id picks a job module; an id matching none leaves jobModulo
			// at whatever value it already held, and recuperaRelatorio then uses that value.
			String moduloID = pathVariables.getModuloID();
			if (moduloID.equals(decrypt(-11034, -17855))) {
				jobModulo = decrypt(-11067, -31672);
			} else if (moduloID.equals(decrypt(-11038, -22666))) {
				jobModulo = decrypt(-11032, -4959);
			} else if (moduloID.equals(decrypt(-11014, 32703))) {
				jobModulo = decrypt(-11040, 12330);
			} else if (moduloID.equals(decrypt(-11054, 17297))) {
				jobModulo = decrypt(-11018, 10815);
			} else if (moduloID.equals(decrypt(-11060, -230))) {
				jobModulo = decrypt(-11066, -30326);
			} else if (moduloID.equals(decrypt(-11035, 18096))) {
				jobModulo = decrypt(-11061, -22774);
			}
			recuperaRelatorio(jobModulo, this.nomeID);
			// Each stage runs only if the one before it returned true, so formata, which resolves
			// tableName, runs only when setup, montaChave and montaColuna all succeed.
			if (setup()) {
				if (montaChave()) {
					montaFiltroColuna();
					if (montaColuna()) {
						montaFiltro();
						montaFiltroExtra();
						montaMultipleFiltro();
						formata();
					}
				}
			}
			// A positive code below the decoded threshold aborts with sysMessage, and code 2 gets
			// extra text appended first; zero, or a code at or above the threshold, lets the
			// report be generated.
			if (this.sysErro > 0) {
				if (this.sysErro < decryptInt(23466, 821339113829737214L)) {
					if (this.sysErro == 2)
						this.sysMessage += decrypt(-11037, -4515);
					throw new JCException(this.sysMessage);
				}
			}
			jasperViewerReport();

		} catch (Exception e) {
			throw new JCException(e.getMessage(), e);
		} finally {
			this.closeConnection();
		}
	}

	public void formata() throws Exception {

		// Same kind of module-to-value mapping as in print; an id not listed leaves tableName
		// unchanged.
		String moduloID = pathVariables.getModuloID();
		if (moduloID.equals(decrypt(-11009, -28443))) {
			this.tableName = decrypt(-11072, -30531);
		} else if (moduloID.equals(decrypt(-11071, 26230))) {
			this.tableName = decrypt(-11039, 2879);
		} else if (moduloID.equals(decrypt(-11010, -15228))) {
			this.tableName = decrypt(-11050, 30653);
		} else if (moduloID.equals(decrypt(-11031, -17920))) {
			this.tableName = decrypt(-11026, -123);
		} else if (moduloID.equals(decrypt(-11025, -18934))) {
			this.tableName = decrypt(-11068, 6700);
		}

		// A nonzero count of rows matching the nomeID condition means there is data and no error
		// is set; a zero count sets sysErro and sysMessage, which print checks after this stage.
		if (this.count(tableName, decrypt(-11020, -27210) + this.nomeID + "") != 0) {
			return;
		}
		this.sysErro = (byte) decryptInt(4306, 4129616721703299463L);
		this.sysMessage = decrypt(-11036, -23302);
	}

	public void jasperViewerReport() throws Exception {

		logger.info(String.format(decrypt(-11057, -26074)));
		logger.info(String.format(decrypt(-11051, 2271)));
		logger.info(String.format(decrypt(-11052, 11858)));

		this.geraParametros();
		try {
			openConnection();

			// Reads the rows of the table chosen by formata, filtered by nomeID, so this depends
			// on print having reached formata.
			final JCResultSet jcrs = getTable(tableName, decrypt(-11011, 2065) + nomeID + "",
					decrypt(-11015, -25929));

			logger.info(decrypt(-11022, -11472));
			Map<String, Object> map = new HashMap<String, Object>();
			// Copies each named parameter from parametros into the report map. For one particular
			// name, an empty value is replaced by a fixed default. Every entry is logged.
			for (int i = 0; i < param.length; i++) {
				if (param[i].equals(decrypt(-11027, -14207)))
					map.put(param[i], Util.empty((this.parametros.get(param[i]))) ? decrypt(-11028, 10620)
							: (this.parametros.get(param[i])));
				else
					map.put(param[i], this.parametros.get(param[i]));
				logger.info(param[i] + decrypt(-11065, -15194) + map.get(param[i]));

			}
			// The Locale is put after the loop, so it replaces any parameter stored under the same
			// key.
			map.put(decrypt(-11013, 282), new Locale(decrypt(-11069, 12256), decrypt(-11012, 1178)));
			JasperPrint jp = getJasperReportPrint(jcrs, map);

			// exibe saida para PDF
			if (pathVariables.getFormato().equals(decrypt(-11016, 32001))) {
				logger.info(decrypt(-11019, -6433));
				JRPdfExporter jrPdfExporter = new JRPdfExporter();
				jrPdfExporter.setExporterInput(new SimpleExporterInput(jp));
				res.setContentType(decrypt(-11023, -26015));
				res.setHeader(decrypt(-11059, 22071),
						decrypt(-11017, -11784) + nomeID + decrypt(-11064, -8869));
				jrPdfExporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
				jrPdfExporter.exportReport();
			}
			// gera DOCX em arquivo e envia o arquivo na resposta
			if (pathVariables.getFormato().equals(decrypt(-11033, -17724))) {
				logger.info(decrypt(-11021, -5556));
				JRDocxExporter jrDocxExporter = new JRDocxExporter();
				jrDocxExporter.setExporterInput(new SimpleExporterInput(jp));

				// The path is a plain concatenation of home directory, client IP mask, nomeID and
				// suffix, so two requests with the same values write the same file.
				File report = new File(consiafiHome + "" + clientIPMask + "" + nomeID + decrypt(-11024, -3865));
				jrDocxExporter.setExporterOutput(new SimpleOutputStreamExporterOutput(report));
				jrDocxExporter.exportReport();

				// Discards any headers and buffered content set earlier, so only the DOCX headers
				// and bytes reach the client.
				res.reset();
				res.resetBuffer();

				res.setContentType(decrypt(-11058, 5668));
				res.setHeader(decrypt(-11062, 14484),
						decrypt(-11070, -30091) + nomeID + decrypt(-11063, 105));
				// The length is taken from the written file, so it matches the bytes copied below.
				res.setContentLength((int) report.length());
				try (FileInputStream input = new FileInputStream(report)) {
					IOUtils.copy(input, out);
				}

				out.flush();
				out.close();
				res.flushBuffer();
			}
		} catch (Exception e) {
			// Every failure, including a failed export or copy, leaves this method as an
			// IOException carrying the original cause.
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * encryptedStrings holds the 53 parts produced by the static block; decryptedStrings starts
	 * empty and decrypt fills one slot per index on first use.
	 */
	private static final String[] encryptedStrings;
	private static final String[] decryptedStrings;
	private static final long[] encryptedInts;
	private static final Integer[] decryptedInts;

	// seed for the string decryption, indexed by the low byte of the first char
	private static final int[] SEED_TABLE = {
			232, 187, 90, 233, 237, 199, 40, 178, 116, 49,
			194, 1, 26, 219, 33, 15, 82, 195, 117, 14,
			47, 46, 122, 141, 98, 166, 204, 198, 190, 247,
			129, 112, 157, 20, 214, 227, 16, 48, 78, 36,
			218, 163, 134, 107, 152, 139, 211, 5, 253, 81,
			131, 23, 12, 75, 100, 213, 151, 188, 109, 216,
			10, 21, 127, 83, 183, 246, 244, 25, 169, 176,
			71, 252, 220, 106, 57, 175, 68, 115, 67, 241,
			133, 234, 86, 13, 193, 142, 91, 250, 228, 72,
			210, 149, 37, 103, 61, 180, 143, 254, 11, 84,
			77, 42, 230, 158, 226, 114, 73, 185, 238, 76,
			4, 35, 140, 24, 242, 70, 87, 236, 7, 217,
			95, 126, 168, 97, 147, 8, 189, 105, 145, 17,
			251, 93, 60, 130, 110, 41, 179, 231, 165, 89,
			192, 65, 150, 206, 173, 172, 245, 0, 96, 177,
			44, 85, 201, 2, 19, 30, 207, 9, 208, 184,
			66, 69, 200, 225, 202, 223, 156, 203, 58, 55,
			52, 22, 53, 45, 221, 239, 240, 80, 224, 144,
			101, 249, 164, 59, 64, 174, 31, 181, 243, 196,
			27, 125, 120, 104, 182, 167, 113, 124, 63, 121,
			28, 170, 43, 215, 39, 128, 135, 118, 3, 136,
			54, 162, 197, 138, 74, 132, 222, 159, 88, 171,
			186, 191, 51, 123, 154, 248, 146, 6, 29, 56,
			34, 161, 111, 148, 32, 235, 92, 153, 99, 229,
			160, 212, 155, 137, 102, 255, 79, 94, 209, 18,
			205, 50, 119, 38, 108, 62 };

	static {
		try {
			// Walks data as length-prefixed parts: partLength gives the first part's length, and
			// the character right after each part gives the next length. Each character is XORed
			// with seed ^ mask, where the mask is picked by index % 7.
			String[] strings = new String[53];
			int count = 0;
			String data = "";
			int dataLength = data.length();
			char partLength = '\t';
			int pos = -1;
			int seed = 123;
			boolean secondPart = false;
			while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + partLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 48;
						break;
					case 1:
						mask = 41;
						break;
					case 2:
						mask = 97;
						break;
					case 3:
						mask = 13;
						break;
					case 4:
						mask = 33;
						break;
					case 5:
						mask = 29;
						break;
					default:
						mask = 2;
						break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ mask));
					index++;
				} while (index < chars.length);
				strings[count++] = new String(chars).intern();
				if ((pos += partLength) < dataLength) {
					partLength = data.charAt(pos);
					continue;
				}
				// The loop ends only after the last part of the second block; after the first
				// block it restarts with new data, length and seed.
				if (secondPart) {
					break;
				}
				// second block of encrypted strings uses another seed
				secondPart = true;
				data = "";
				dataLength = data.length();
				partLength = '\u0014';
				pos = -1;
				seed = 73;
			}
			encryptedStrings = strings;
			decryptedStrings = new String[53];

			// Each group of 8 characters becomes 8 bytes packed big-endian into a long and XORed
			// with this mask, filling the two slots of values.
			long mask = 9018273702809044571L;
			long[] values = new long[2];
			int valueIndex = 0;
			String intData = "";
			int intDataLength = intData.length();
			int offset = 0;
			do {
				int start = offset;
				offset += 8;
				byte[] bs = intData.substring(start, offset).getBytes("");
				values[valueIndex++] = ((bs[0] & 0xffL) << 56 | (bs[1] & 0xffL) << 48 | (bs[2] & 0xffL) << 40
						| (bs[3] & 0xffL) << 32 | (bs[4] & 0xffL) << 24 | (bs[5] & 0xffL) << 16
						| (bs[6] & 0xffL) << 8 | bs[7] & 0xffL) ^ mask;
			} while (offset < intDataLength);
			encryptedInts = values;
			decryptedInts = new Integer[2];
		} catch (Throwable throwable) {
			// rethrow never returns, so the block always ends abruptly here and the static final
			// fields need no assignment on this path.
			throw rethrow(throwable);
		}
	}

	private static String decrypt(int id, int key) {
		// The index is the low 16 bits of id XOR a constant; for example, id -11029 is 0xFFFFD4EB,
		// and XOR 0xFFFFD4E6 gives index 13.
		int index = (id ^ 0xffffd4e6) & 0xffff;
		if (decryptedStrings[index] == null) {
			char[] cs = encryptedStrings[index].toCharArray();
			// Both rolling keys start from a byte of key minus the table seed, wrapped into
			// 0..255; for key 11936 (0x2EA0), evenKey starts from 160 and oddKey from 46.
			int seed = SEED_TABLE[cs[0] & 0xff];
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0)
				oddKey += 256;
			// Even and odd positions use separate keys. After each character is restored, its key
			// is rotated right by 3 within 8 bits and XORed with that character, so the characters
			// must be processed in order.
			for (int k = 0; k < cs.length; k++) {
				if (k % 2 == 0) {
					cs[k] = (char) (cs[k] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[k]) & 0xff;
				} else {
					cs[k] = (char) (cs[k] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[k]) & 0xff;
				}
			}
			decryptedStrings[index] = new String(cs).intern();
		}
		return decryptedStrings[index];
	}

	private static int decryptInt(int id, long key) {
		// The index mixes id, the low 15 bits of key and a constant; the result is the stored long
		// XOR key cut to an int and cached on first use.
		int index = id ^ (int) (key & 0x7fffL) ^ 0x7954;
		if (decryptedInts[index] == null)
			decryptedInts[index] = (int) (encryptedInts[index] ^ key);
		return decryptedInts[index];
	}

	/**
	 * The unchecked cast to T lets any Throwable, checked or not, propagate without being
	 * declared, and the RuntimeException return type lets callers write throw rethrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
