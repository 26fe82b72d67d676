/*
 * Reads the first sheet of an uploaded spreadsheet and turns each data row into one fixed-width
 * line of a text file, then reports the outcome in the servlet response. doPost stores the request
 * parameters in fields, sets up two number formats, opens the connection and calls geraArquivo.
 * geraArquivo calls gera to build the file, then prints a result block chosen from the error state
 * sysErro and the flag isFormata that gera sets. gera writes a header line, one line per
 * spreadsheet row and a trailer holding the row count. Every literal text and most numeric widths
 * come from str and num, which decode static tables that the static initializer fills once and
 * then cache each result.
 */
package br.com.seltatia.cliente.BT;

import br.com.seltatia.cliente.Consiafi;
import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dhatim.fastexcel.reader.Cell;
import org.dhatim.fastexcel.reader.CellType;
import org.dhatim.fastexcel.reader.ReadableWorkbook;
import org.dhatim.fastexcel.reader.Row;

public class ConsiafiGeraNL extends ConsiafiGerencial {

	private static final Logger logger = LogManager.getLogger(ConsiafiGeraNL.class);

	private String data_emissao;
	private String data_valorizacao;
	private String gestora;
	private String gestao;
	private String credor;
	private String ge_benef;
	private String titulo;
	private String data_vencimento;
	private String observacao;
	private String nomeXLS;
	private int numero;
	private double taxa;

	/**
	 * Set in doPost to true when the credor parameter is empty; gera then reads the credor from
	 * each spreadsheet row instead of the single request value.
	 */
	boolean isCredor = false;

	/**
	 * The rate formatter; doPost fixes it to four decimal places with no grouping, so with a
	 * maximum-integer-digit limit large enough a rate of 1.5 prints as 1, the locale's decimal
	 * separator, then 5000.
	 */
	private NumberFormat taxaFormat = NumberFormat.getInstance(new Locale(str(-13125, 17621), str(-13149, -16122)));
	/**
	 * The money formatter; doPost fixes it to two decimal places with no grouping, so with a large
	 * enough integer limit 1234.5 prints as 1234, the separator, then 50.
	 */
	private NumberFormat valorFormat = NumberFormat.getInstance(new Locale(str(-13171, 29402), str(-13123, -19377)));

	/**
	 * STRINGS holds the encoded texts and STRING_CACHE the decoded ones at the same index; NUMBERS
	 * and NUMBER_CACHE pair up the same way for integers read through num.
	 */
	private static final String[] STRINGS;
	private static final String[] STRING_CACHE;
	private static final long[] NUMBERS;
	private static final Integer[] NUMBER_CACHE;

	static {
		// Builds both tables once, at class load, before str or num can run.
		try {
			// encoded string table: two segments of length-prefixed chunks
			String[] table = new String[85];
			int count = 0;
			// Each segment is a run of chunks: every character read just after a chunk gives the
			// length of the next chunk, while the first chunk's length and the XOR key depend on
			// the segment.
			for (int segment = 0; segment < 2; segment++) {
				String data = "";
				int length = data.length();
				int chunkLength = segment == 0 ? 2 : 3;
				int key = segment == 0 ? 114 : 87;
				int pos = -1;
				do {
					pos++;
					char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
					int k = 0;
					do {
						int mix;
						switch (k % 7) {
							case 0: mix = 29; break;
							case 1: mix = 88; break;
							case 2: mix = 57; break;
							case 3: mix = 34; break;
							case 4: mix = 102; break;
							case 5: mix = 80; break;
							default: mix = 31; break;
						}
						// Each character is XORed with the segment key combined with a mix value
						// that repeats every seven positions.
						chars[k] = (char) (chars[k] ^ (key ^ mix));
						k++;
					} while (k < chars.length);
					table[count++] = new String(chars).intern();
					pos += chunkLength;
					if (pos < length) {
						chunkLength = data.charAt(pos);
					}
				} while (pos < length);
			}
			STRINGS = table;
			STRING_CACHE = new String[85];

			// encoded numeric table: two segments of 8-byte big-endian values
			long mask = 1935330946248198278L;
			long[] numbers = new long[19];
			int n = 0;
			for (int segment = 0; segment < 2; segment++) {
				String data = "";
				int length = data.length();
				int pos = 0;
				do {
					byte[] bytes = data.substring(pos, pos + 8).getBytes("");
					pos += 8;
					// Assembles eight bytes, most significant first, into a long that is then
					// XORed with the fixed mask.
					long value = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
							| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
							| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
							| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
					numbers[n++] = value ^ mask;
				} while (pos < length);
			}
			NUMBERS = numbers;
			NUMBER_CACHE = new Integer[19];
		}
		catch (Throwable t) {
			// sneakyThrow rethrows any Throwable, checked or not, without wrapping; because this
			// is a static initializer, the JVM reports a non-Error failure to the code loading the
			// class as ExceptionInInitializerError.
			throw sneakyThrow(t);
		}
	}

	@Override
	public void doPost(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {

		// Called before any parameter is read.
		start(request, response);

		data_emissao			= getParameter(str(-13163, -32650));
		data_valorizacao	= getParameter(str(-13183, 9707));
		numero						= getIntegerParameter(str(-13138, 6392));
		gestora						= getParameter(str(-13144, 17434));
		gestao						= getParameter(str(-13129, 1829));
		credor						= getParameter(str(-13146, -28169));
		// An empty credor switches gera to per-row credors; if the parameter is absent, the
		// isEmpty call fails before the try block below, so errorMessage is not reached.
		isCredor					= credor.isEmpty();
		ge_benef					= getParameter(str(-13179, 15686));
		titulo						= getParameter(str(-13182, -3882));
		data_vencimento		= getParameter(str(-13098, 1418));
		// Parsed outside the try block, so a non-numeric rate throws NumberFormatException out of
		// doPost before any connection is opened.
		taxa							= Double.valueOf(getParameter(str(-13154, -32110)).replace("", ""));
		observacao				= Util.tiraEspaco(getParameter(str(-13127, 13844)));

		nomeXLS						= getParameter(str(-13177, 30308));
		// Upper-cased because it is used as the output file name in gera.
		nomeID						= getParameter(str(-13124, 17140)).toUpperCase();

		taxaFormat.setGroupingUsed(false);
		taxaFormat.setMaximumIntegerDigits(num(23859, 6440998357305218734L));
		taxaFormat.setMinimumFractionDigits(4);
		taxaFormat.setMaximumFractionDigits(4);
		valorFormat.setGroupingUsed(false);
		valorFormat.setMaximumIntegerDigits(num(3330, 3080875379510478470L));
		valorFormat.setMinimumFractionDigits(2);
		valorFormat.setMaximumFractionDigits(2);

		// Start time; geraArquivo turns it into the elapsed-time text shown on success.
		time = Util.today();

		// Any exception from opening the connection or building the file goes to errorMessage, and
		// the finally block closes the connection in every case.
		try {
			openConnection();

			geraArquivo();

		}
		catch (Exception e) {
			errorMessage(e);
		}
		finally {
			closeConnection();
		}
	}

	@Override
	public void doGet(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
		// GET requests run the same processing as POST.
		doPost(request, response);
	}


	private void geraArquivo()
		throws Exception {

		logger.info(String.format(str(-13128, 15669)));
		logger.info(String.format(str(-13131, -6335)));
		logger.info(String.format(str(-13100, 29602)));

		// gera sets sysErro, sysMessage and isFormata, which the rest of this method reads.
		gera();

		timeString = Util.getElapTime(time);

		// When sysErro equals the value from num or the run was cancelled, the method stops after
		// the log lines and prints nothing to the response.
		if (sysErro == num(28293, 7928019238594569494L) || isCancela()) {
			return;
		}
		out.println(str(-13137, -13401));
		out.println(str(-13134, -12284));
		out.println(str(-13135, 7330) + clientServer + str(-13091, 23267));
		out.println(str(-13103, 19927) + clientServer + str(-13142, -20651));
		out.println(str(-13132, -14844));
		out.println(str(-13153, -11227));
		out.println(str(-13140, 5155));
		out.println(str(-13147, 4400));
		out.println(str(-13109, -16899));
		out.println(str(-13095, 26426) + jobCabecalho + str(-13168, 19763));
		out.println(str(-13126, 16793));
		out.println(str(-13160, 14308));
		// sysErro of 0 selects the success block with the elapsed time; any other value selects
		// the block that shows sysMessage.
		if (sysErro == 0) {
			out.println(str(-13122, -12637));
			out.println(str(-13180, 15369));
			out.println(str(-13169, 26190));
			out.println(str(-13111, -17100));
			out.println(str(-13092, -3547) + timeString + str(-13139, 11572));
			out.println(str(-13136, -23286));
			out.println(str(-13181, 16946));
			out.println(str(-13175, -25535));
			out.println(str(-13167, 26280));
		}
		else {
			out.println(str(-13099, -7458));
			out.println(str(-13165, 29324));
			out.println(str(-13166, 16976));
			out.println(str(-13170, 4355));
			out.println(str(-13156, 4901) + sysMessage + str(-13151, -3706));
			out.println(str(-13096, 139));
			out.println(str(-13104, -15889));
			out.println(str(-13161, 12320));
			out.println(str(-13101, 30549));
		}
		out.println(str(-13099, -7458));
		// isFormata is true only when gera reached its end without a cancellation, so this line
		// tells a finished file from an unfinished one.
		out.println(str(-13152, -24830) + (isFormata ? str(-13173, -9564) : str(-13102, -31132)));
		out.println(str(-13170, 4355));
		out.println(str(-13097, 26911));
		out.println(str(-13143, -18045));
		out.println(str(-13121, 10203));
	}
	private void gera()
		throws Exception {

		File file;
		BufferedWriter outFile = null;

		String lin;
		// Reset first so that an early return or exception leaves the run marked as unfinished.
		isFormata = false;
		int qtdLin = 0;

		try {
			// Both names are checked before any path is built, and the IOException reaches
			// doPost's catch.
			checkFileName(nomeXLS);
			checkFileName(nomeID);
			file = new File(consiafiHome + str(-13184, 13971) + nomeXLS);
			// A missing input sets sysErro to 1 and returns before the output file is created; the
			// return skips the isFormata update at the end.
			if (!file.exists()) {
				sysErro = 1;
				sysMessage = str(-13174, 859) + file.getName() + str(-13164, 12859);
				return;
			}
			// FileWriter replaces any existing file with the same name; the header is written
			// before the spreadsheet is opened, so a read failure leaves a partial file.
			outFile = new BufferedWriter(new FileWriter(new File(consiafiHome + str(-13112, 6832), nomeID)));

			// Header line: a fixed prefix, the emission date, anoBase, gestora and clientCpf,
			// right-padded to a fixed width.
			lin = Util.padR(str(-13159, 1798) + data_emissao + str(-13093, 1989) + anoBase + gestora + clientCpf, num(16648, 711947651035351704L));
			outFile.write(lin);
			outFile.write(lineSeparator);

			String newDate, newDtVal;
			Object header;

			Vector<String> headerName = new Vector<>();
			Hashtable<Object, Object> headValue = new Hashtable<>();

			ReadableWorkbook wb = null;
			FileInputStream xls = null;
			try {
				try {
					wb = new ReadableWorkbook(xls = new FileInputStream(consiafiHome + str(-13178, -19729) + nomeXLS));
					// Rows are streamed from the first sheet one at a time rather than loaded all
					// at once.
					Iterator<Row> rows = wb.getFirstSheet().openStream().iterator();
					while (rows.hasNext()) {
						// Cancellation is checked once per row; breaking here still writes the
						// trailer with the rows counted so far.
						if (isCancela()) {
							break;
						}
						Row r = rows.next();
						// a row without a first cell ends the data
						if (r.getCell(0) == null) {
							break;
						}

						// a data row takes every column of the header: a cell it lacks counts as empty
						for (int cn = 0; (r.getRowNum() == 1 ? r.getCellCount() : headerName.size()) > cn; cn++) {
							Cell cell = r.getOptionalCell(cn).orElse(null);
							if (r.getRowNum() == 1) {
								headerName.addElement(cell.getRawValue().trim());
							}
							else if (cell == null || cell.getType() == CellType.EMPTY) {
								// One specific header gets a fixed default when its cell is empty;
								// every other empty cell stores an empty string.
								header = headerName.get(cn).toString();
								headValue.put(headerName.get(cn),
									header.equals(str(-13141, -18927)) ? str(-13162, 7574) : "");
							}
							else {
								// headValue is reused across rows, but every header key is
								// overwritten on each pass, so no value carries over from an
								// earlier row.
								headValue.put(headerName.get(cn), cell.getRawValue());
							}
						}

						// the first row only holds the column names
						if (r.getRowNum() == 1) {
							continue;
						}

						if (isCredor) {
							// Only when the request gave no credor; the value then changes row by
							// row.
							credor = headValue.get(str(-13110, -25978)).toString();
						}

						// A date such as 15032024 becomes 15, then the upper-cased mesShort entry
						// at month 03 minus one, then the rest from the num offset; a month
						// outside 01 to 12 throws ArrayIndexOutOfBoundsException and a non-numeric
						// one NumberFormatException, and the catch below wraps either.
						newDate = "" + (data_emissao.isEmpty() ? str(-13130, -12363) : (data_emissao.substring(0, 2) + mesShort[Integer.valueOf(data_emissao.substring(2, 4)) - 1].toUpperCase()
								+ data_emissao.substring(num(3648, 8497182826857825751L))));
						newDtVal = newDate
								+ (data_valorizacao.isEmpty() ? str(-13176, -18324) : (data_valorizacao.substring(0, 2) + mesShort[Integer.valueOf(data_valorizacao.substring(2, 4)) - 1].toUpperCase()
										+ data_valorizacao.substring(num(3648, 8497182826857825751L))));
						// Field order of a data line: the two dates, anoBase, a fixed text, the
						// sequence number, gestora, gestao, the padded credor, ge_benef and
						// titulo, the due date, the rate, observacao, then a block of spreadsheet
						// columns, with the money column formatted to two decimals, and filler
						// from Util.replicate.
						lin = newDtVal
								+ anoBase + str(-13157, 1922) + (numero == 0 ? str(-13094, 21099) : Util.strZero(numero++, num(3648, 8497182826857825751L)))
								+ gestora + gestao
								+ Util.padR(credor, num(29127, 5329985944494307933L)) + Util.padR(ge_benef, 5) + Util.padR(titulo, num(30962, 8950361597471191915L))
								+ (data_vencimento.isEmpty() ? str(-13176, -18324) : (data_vencimento.substring(0, 2) + mesShort[Integer.valueOf(data_vencimento.substring(2, 4)) - 1].toUpperCase()
										+ data_vencimento.substring(num(3648, 8497182826857825751L))))
								+ Util.padL(taxaFormat.format(taxa).replace("", ""), num(22292, 2566341844707564689L))
								+ Util.padR(observacao, num(29663, 7791050515559905351L))
								+ Util.padR(headValue.get(str(-13145, -4711)) + Util.padR(headValue.get(str(-13148, 4691)).toString(), num(31667, 7182486623281246255L))
										+ Util.padR(headValue.get(str(-13089, 22219)).toString(), num(13724, 70252382932123144L)) + Util.padR(headValue.get(str(-13150, -31223)).toString(), num(4818, 1671163228248512841L))
										+ Util.padR(headValue.get(str(-13105, -22146)).toString(), num(28293, 7928019238594569494L)) + Util.padR(headValue.get(str(-13090, -7003)).toString(), num(8800, 1162283592175856113L))
										+ Util.padR(headValue.get(str(-13172, -17573)).toString(), num(25641, 5536112511157137335L))
										+ Util.padL(valorFormat.format(Double.valueOf(headValue.get(str(-13133, 4235)).toString().replace("", ""))).replace("", ""), num(2720, 2077687506266325302L)), num(10017, 7771138056598891710L))
								+ Util.replicate(num(29926, 7464684331785289588L));
						outFile.write(lin);
						outFile.write(lineSeparator);
						// Counts written data lines only; the header row and the header line are
						// not counted.
						qtdLin++;

						// Every num-th data line pauses briefly through Util.wait.
						if ((qtdLin % num(3648, 8497182826857825751L)) == 0) {
							Util.wait(0.001);
						}
					}

					// Trailer: the data-line count zero-padded, then right-padded to the line
					// width.
					outFile.write(Util.padR(""
							+ Util.strZero(qtdLin, num(18962, 1126613939877986709L)),
						num(11906, 4092236367719605527L)));
					outFile.write(lineSeparator);
				}
				catch (Exception e) {
					// Joins the values last stored for each header, in column order, so the error
					// shows the row that was being processed.
					String msg = "";
					for (int i = 0; i < headerName.size(); i++) {
						msg = msg + (msg.isEmpty() ? "" : "") + headValue.get(headerName.get(i));
					}
					// Wraps the cause with the spreadsheet name and those row values; doPost's
					// catch passes it to errorMessage.
					throw new JCException(e
							+ Consiafi.lineSeparator + str(-13155, 25102) + nomeXLS
							+ Consiafi.lineSeparator + str(-13158, -9648) + msg, e);
				}
			}
			finally {
				// The workbook is closed before its input stream; the outer finally closes the
				// output file even when reading failed.
				if (wb != null) wb.close();
				if (xls != null) xls.close();
			}
		}
		finally {
			if (outFile != null) outFile.close();
		}

		// A cancelled run leaves isFormata false even though the file and trailer were written.
		if (!isCancela()) {
			isFormata = true;
		}
	}

	/**
	 * Rejects null, empty, "." and "..", and any name containing a slash, backslash or NUL
	 * character, so each name stays a single path component.
	 */
	private static void checkFileName(String name)
		throws IOException {
		if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")
				|| name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0) {
			throw new IOException("Nome de arquivo inválido: " + name);
		}
	}

	/**
	 * Returns the decoded text at an index taken from the low 16 bits of id XOR 0xffffcc9b; for
	 * example, id -13125 is 0xCCBB in those bits, giving index 0x20, which is 32. The first call
	 * decodes and caches the text, and later calls return the cached string.
	 */
	private static String str(int id, int seed) {
		int index = (id ^ 0xffffcc9b) & 0xffff;
		if (STRING_CACHE[index] == null) {
			char[] chars = STRINGS[index].toCharArray();
			int key;
			// The low byte of the first encoded character picks a table key from 0 to 255, and
			// each table value occurs once.
			switch (chars[0] & 0xff) {
				case 0: key = 102; break;
				case 1: key = 237; break;
				case 2: key = 70; break;
				case 3: key = 241; break;
				case 4: key = 106; break;
				case 5: key = 198; break;
				case 6: key = 92; break;
				case 7: key = 139; break;
				case 8: key = 171; break;
				case 9: key = 197; break;
				case 10: key = 8; break;
				case 11: key = 136; break;
				case 12: key = 151; break;
				case 13: key = 162; break;
				case 14: key = 187; break;
				case 15: key = 44; break;
				case 16: key = 59; break;
				case 17: key = 190; break;
				case 18: key = 164; break;
				case 19: key = 128; break;
				case 20: key = 227; break;
				case 21: key = 181; break;
				case 22: key = 225; break;
				case 23: key = 132; break;
				case 24: key = 109; break;
				case 25: key = 222; break;
				case 26: key = 61; break;
				case 27: key = 163; break;
				case 28: key = 31; break;
				case 29: key = 125; break;
				case 30: key = 108; break;
				case 31: key = 95; break;
				case 32: key = 217; break;
				case 33: key = 23; break;
				case 34: key = 216; break;
				case 35: key = 49; break;
				case 36: key = 119; break;
				case 37: key = 6; break;
				case 38: key = 172; break;
				case 39: key = 174; break;
				case 40: key = 224; break;
				case 41: key = 40; break;
				case 42: key = 193; break;
				case 43: key = 86; break;
				case 44: key = 169; break;
				case 45: key = 199; break;
				case 46: key = 165; break;
				case 47: key = 168; break;
				case 48: key = 54; break;
				case 49: key = 111; break;
				case 50: key = 21; break;
				case 51: key = 7; break;
				case 52: key = 175; break;
				case 53: key = 113; break;
				case 54: key = 192; break;
				case 55: key = 234; break;
				case 56: key = 28; break;
				case 57: key = 231; break;
				case 58: key = 35; break;
				case 59: key = 121; break;
				case 60: key = 90; break;
				case 61: key = 138; break;
				case 62: key = 147; break;
				case 63: key = 130; break;
				case 64: key = 68; break;
				case 65: key = 82; break;
				case 66: key = 45; break;
				case 67: key = 117; break;
				case 68: key = 5; break;
				case 69: key = 51; break;
				case 70: key = 255; break;
				case 71: key = 0; break;
				case 72: key = 25; break;
				case 73: key = 230; break;
				case 74: key = 43; break;
				case 75: key = 14; break;
				case 76: key = 127; break;
				case 77: key = 184; break;
				case 78: key = 98; break;
				case 79: key = 179; break;
				case 80: key = 242; break;
				case 81: key = 123; break;
				case 82: key = 103; break;
				case 83: key = 107; break;
				case 84: key = 238; break;
				case 85: key = 134; break;
				case 86: key = 52; break;
				case 87: key = 73; break;
				case 88: key = 189; break;
				case 89: key = 85; break;
				case 90: key = 4; break;
				case 91: key = 141; break;
				case 92: key = 57; break;
				case 93: key = 204; break;
				case 94: key = 116; break;
				case 95: key = 64; break;
				case 96: key = 37; break;
				case 97: key = 156; break;
				case 98: key = 87; break;
				case 99: key = 19; break;
				case 100: key = 214; break;
				case 101: key = 152; break;
				case 102: key = 251; break;
				case 103: key = 148; break;
				case 104: key = 144; break;
				case 105: key = 83; break;
				case 106: key = 71; break;
				case 107: key = 9; break;
				case 108: key = 80; break;
				case 109: key = 161; break;
				case 110: key = 13; break;
				case 111: key = 191; break;
				case 112: key = 205; break;
				case 113: key = 97; break;
				case 114: key = 212; break;
				case 115: key = 67; break;
				case 116: key = 208; break;
				case 117: key = 105; break;
				case 118: key = 219; break;
				case 119: key = 27; break;
				case 120: key = 39; break;
				case 121: key = 55; break;
				case 122: key = 38; break;
				case 123: key = 149; break;
				case 124: key = 10; break;
				case 125: key = 11; break;
				case 126: key = 137; break;
				case 127: key = 196; break;
				case 128: key = 24; break;
				case 129: key = 203; break;
				case 130: key = 114; break;
				case 131: key = 223; break;
				case 132: key = 118; break;
				case 133: key = 221; break;
				case 134: key = 79; break;
				case 135: key = 53; break;
				case 136: key = 126; break;
				case 137: key = 112; break;
				case 138: key = 110; break;
				case 139: key = 41; break;
				case 140: key = 129; break;
				case 141: key = 58; break;
				case 142: key = 65; break;
				case 143: key = 16; break;
				case 144: key = 232; break;
				case 145: key = 250; break;
				case 146: key = 158; break;
				case 147: key = 244; break;
				case 148: key = 122; break;
				case 149: key = 48; break;
				case 150: key = 150; break;
				case 151: key = 30; break;
				case 152: key = 188; break;
				case 153: key = 246; break;
				case 154: key = 46; break;
				case 155: key = 170; break;
				case 156: key = 104; break;
				case 157: key = 155; break;
				case 158: key = 76; break;
				case 159: key = 33; break;
				case 160: key = 115; break;
				case 161: key = 1; break;
				case 162: key = 233; break;
				case 163: key = 160; break;
				case 164: key = 253; break;
				case 165: key = 88; break;
				case 166: key = 18; break;
				case 167: key = 201; break;
				case 168: key = 74; break;
				case 169: key = 194; break;
				case 170: key = 209; break;
				case 171: key = 159; break;
				case 172: key = 145; break;
				case 173: key = 186; break;
				case 174: key = 91; break;
				case 175: key = 178; break;
				case 176: key = 66; break;
				case 177: key = 124; break;
				case 178: key = 166; break;
				case 179: key = 135; break;
				case 180: key = 32; break;
				case 181: key = 36; break;
				case 182: key = 96; break;
				case 183: key = 220; break;
				case 184: key = 81; break;
				case 185: key = 84; break;
				case 186: key = 20; break;
				case 187: key = 228; break;
				case 188: key = 215; break;
				case 189: key = 207; break;
				case 190: key = 12; break;
				case 191: key = 211; break;
				case 192: key = 218; break;
				case 193: key = 176; break;
				case 194: key = 243; break;
				case 195: key = 249; break;
				case 196: key = 62; break;
				case 197: key = 167; break;
				case 198: key = 131; break;
				case 199: key = 15; break;
				case 200: key = 252; break;
				case 201: key = 240; break;
				case 202: key = 89; break;
				case 203: key = 140; break;
				case 204: key = 202; break;
				case 205: key = 77; break;
				case 206: key = 247; break;
				case 207: key = 17; break;
				case 208: key = 101; break;
				case 209: key = 69; break;
				case 210: key = 60; break;
				case 211: key = 72; break;
				case 212: key = 34; break;
				case 213: key = 29; break;
				case 214: key = 173; break;
				case 215: key = 22; break;
				case 216: key = 75; break;
				case 217: key = 195; break;
				case 218: key = 93; break;
				case 219: key = 153; break;
				case 220: key = 200; break;
				case 221: key = 143; break;
				case 222: key = 50; break;
				case 223: key = 235; break;
				case 224: key = 100; break;
				case 225: key = 254; break;
				case 226: key = 63; break;
				case 227: key = 213; break;
				case 228: key = 47; break;
				case 229: key = 226; break;
				case 230: key = 182; break;
				case 231: key = 56; break;
				case 232: key = 229; break;
				case 233: key = 26; break;
				case 234: key = 42; break;
				case 235: key = 154; break;
				case 236: key = 99; break;
				case 237: key = 183; break;
				case 238: key = 157; break;
				case 239: key = 210; break;
				case 240: key = 78; break;
				case 241: key = 185; break;
				case 242: key = 248; break;
				case 243: key = 120; break;
				case 244: key = 180; break;
				case 245: key = 177; break;
				case 246: key = 142; break;
				case 247: key = 3; break;
				case 248: key = 245; break;
				case 249: key = 146; break;
				case 250: key = 133; break;
				case 251: key = 239; break;
				case 252: key = 2; break;
				case 253: key = 94; break;
				case 254: key = 206; break;
				default: key = 236; break;
			}
			// Two running keys start from the seed's low byte and its second byte, each reduced by
			// the table key modulo 256; for seed 17621, which is 0x44D5, and a table key of 102,
			// they start at 111 and 222.
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even positions use one key and odd positions the other; after each character the key
			// is rotated right by 3 within 8 bits and XORed with the decoded character, so each
			// output character depends on the ones before it.
			for (int k = 0; k < chars.length; k++) {
				if (k % 2 == 0) {
					chars[k] = (char) (chars[k] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
				}
				else {
					chars[k] = (char) (chars[k] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
				}
			}
			STRING_CACHE[index] = new String(chars).intern();
		}
		return STRING_CACHE[index];
	}

	/**
	 * Returns the integer at an index made from id XOR the seed's low 15 bits XOR 0xb95; the
	 * stored long is XORed with the full seed and cut to int on the first call, and cached for
	 * later calls.
	 */
	private static int num(int id, long seed) {
		int index = id ^ (int) (seed & 0x7fffL) ^ 0xb95;
		if (NUMBER_CACHE[index] == null) {
			NUMBER_CACHE[index] = (int) (NUMBERS[index] ^ seed);
		}
		return NUMBER_CACHE[index];
	}

	/**
	 * Casting to the generic type T is erased at compile time, so the original Throwable is thrown
	 * unchanged while callers need not declare it; the RuntimeException return type lets callers
	 * write throw sneakyThrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
