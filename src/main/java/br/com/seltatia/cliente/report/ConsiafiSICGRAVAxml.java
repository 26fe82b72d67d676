/*
 * Builds an XML export of a report's rows and writes it to a file under consiafiHome plus
 * clientIPMask. doPost derives the output name, opens the connection and runs SICGRAVA or
 * SICGRAVAFavorito; each runs the inherited setup, montaChave and montaColuna steps, calls formata
 * when all succeed, then prints a result page to out based on sysErro. formata opens the row
 * stream, creates the DOM document and lets imagem fill the header and row elements, so imagem
 * depends on doc and linhas existing first. Literal texts and two numbers come from encoded tables
 * that text and number decode on first use.
 */
package br.com.seltatia.cliente.report;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.text.MaskFormatter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConsiafiSICGRAVAxml extends ConsiafiGerencial{

	/**
	 * XML builder state, recreated on every formata call and shared with imagem through these
	 * fields.
	 */
	private DocumentBuilderFactory factory;
	private DocumentBuilder builder;
	private Document doc;

	private Element root;
	private Element cabecalho;
	private Element linhas;
	private Element linha;
	/**
	 * Scratch element reused for every key and value cell while building the header and each row.
	 */
	private Element coluna;

	private String value;
	private String chave;

	/**
	 * Per-row total and zero flags read from the stream; isZero records whether every value cell
	 * of the current row is zero.
	 */
	private short total;
	private short zero;
	private boolean isZero;

	/**
	 * Number for the next row element; it starts at 1 and grows only when a row is appended, so
	 * nlinha - 1 is the count of appended rows.
	 */
	private int nlinha;

	private DecimalFormat doubleFormat;

	// Encoded text table and its decoded cache
	private static final String[] ENCODED_TEXTS;
	/**
	 * Decoded cache parallel to ENCODED_TEXTS; an entry stays null until text first asks for it.
	 */
	private static final String[] TEXTS;
	// Encoded number table and its decoded cache
	private static final long[] ENCODED_NUMBERS;
	/**
	 * Decoded cache parallel to ENCODED_NUMBERS, filled lazily by number.
	 */
	private static final Integer[] NUMBERS;

	// Start key of a text, chosen by its first character
	private static final int[] TEXT_SHIFTS = {
		74, 155, 127, 245, 123, 3, 246, 90, 70, 59,
		124, 122, 188, 230, 120, 236, 203, 35, 64, 213,
		96, 239, 248, 250, 141, 89, 66, 134, 47, 135,
		206, 21, 199, 218, 138, 44, 153, 33, 241, 125,
		150, 238, 88, 144, 69, 191, 233, 157, 226, 172,
		107, 247, 50, 140, 48, 211, 112, 41, 94, 97,
		108, 235, 5, 175, 53, 234, 145, 26, 129, 136,
		244, 17, 158, 95, 30, 51, 197, 67, 104, 196,
		159, 62, 73, 187, 76, 224, 214, 23, 91, 20,
		31, 184, 164, 4, 242, 13, 109, 179, 46, 222,
		229, 255, 181, 82, 185, 177, 77, 113, 225, 240,
		98, 115, 55, 12, 171, 131, 193, 11, 228, 32,
		205, 174, 34, 202, 18, 176, 80, 79, 9, 6,
		243, 106, 156, 252, 42, 180, 220, 28, 45, 221,
		162, 249, 201, 0, 132, 52, 56, 231, 105, 24,
		15, 161, 7, 39, 49, 142, 68, 204, 27, 2,
		86, 219, 83, 143, 75, 173, 195, 63, 54, 114,
		22, 210, 254, 209, 103, 148, 10, 146, 207, 192,
		119, 72, 198, 102, 118, 29, 78, 169, 152, 58,
		190, 178, 65, 167, 93, 117, 253, 71, 186, 237,
		194, 168, 57, 149, 19, 189, 232, 84, 133, 116,
		160, 130, 14, 217, 111, 215, 81, 110, 61, 60,
		1, 87, 183, 137, 121, 251, 43, 154, 200, 163,
		216, 36, 92, 37, 166, 85, 99, 38, 40, 126,
		128, 25, 100, 227, 151, 182, 212, 208, 170, 165,
		16, 147, 8, 223, 101, 139
	};

	static {
		// Any failure in this initialiser is passed to rethrow, so it surfaces unchanged and class
		// initialisation fails.
		try {
			// Splits the blobs into length-prefixed pieces and unmasks each one
			String[] pieces = new String[103];
			int count = 0;
			String blob = "";
			int blobLength = "".length();
			char pieceLength = '<';
			int offset = -1;
			int mask = 32;
			boolean last = false;
			// Each character is unmasked with the pass mask XOR one of these seven keys, cycling
			// by position.
			int[] pieceKeys = {76, 98, 28, 109, 126, 102, 17};
			while (true) {
				// Skips the length character that precedes each piece.
				offset++;
				char[] chars = blob.substring(offset, offset + pieceLength).toCharArray();
				int j = 0;
				do {
					chars[j] = (char) (chars[j] ^ (mask ^ pieceKeys[j % 7]));
					j++;
				} while (j < chars.length);
				pieces[count++] = new String(chars).intern();
				offset += pieceLength;
				// While the blob has more characters, the character right after a piece gives the
				// length of the next one.
				if (offset < blobLength) {
					pieceLength = blob.charAt(offset);
					continue;
				}
				// Two passes run; the second uses a different mask and a fixed first piece length,
				// and ends the loop once its blob is consumed.
				if (last) {
					break;
				}
				blob = "";
				blobLength = "".length();
				pieceLength = 4;
				offset = -1;
				mask = 88;
				last = true;
			}
			ENCODED_TEXTS = pieces;
			TEXTS = new String[103];

			// Reads big-endian 8-byte groups and masks them with the seed
			long seed = 9006000406560318798L;
			long[] numbers = new long[2];
			int n = 0;
			String numberBlob = "";
			int numberBlobLength = "".length();
			int pos = 0;
			do {
				int from = pos;
				pos += 8;
				byte[] bytes = numberBlob.substring(from, pos).getBytes("");
				// Packs eight bytes most significant first into one long, then XORs it with the
				// seed.
				numbers[n++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ seed;
			} while (pos < numberBlobLength);
			ENCODED_NUMBERS = numbers;
			NUMBERS = new Integer[2];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void doPost (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// start fills the inherited request fields such as nomeID, jobCabecalho and isFavorito
		// used below.
		start(request, response);
		// The file name falls back to jobCabecalho when nomeID is empty, has its spaces removed
		// and is passed through Util.nomeXML, because formata also uses it as the root element
		// name.
		arquivoID = Util.nomeXML(Util.tiraEspaco(Util.empty(nomeID) ? jobCabecalho : nomeID));
		try {
			arquivoID = getTempLocalName(arquivoID, text(10781, -1098));
			openConnection();
			// Favourites first load the stored report definition by nomeID before the common steps
			// run.
			if (isFavorito) { SICGRAVAFavorito(); }
			else { SICGRAVA(); }
		} catch(Exception erro) {
			errorMessage(erro);
		} finally {
			// Runs even after errorMessage handles a failure, so the connection is always
			// released.
			closeConnection();
		}
	}

	@Override
	public void doGet (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	// Grava Arquivo Consiafi (Favorito)
	private void SICGRAVAFavorito() throws Exception {
		// Loads the saved report named nomeID so that setup sees its definition.
		recuperaRelatorio(nomeID);
		// The && chain short-circuits: each step runs only if the previous one returned true, and
		// formata only when all three do.
		if (setup() && montaChave() && montaColuna()) { formata(); }
		// When sysErro equals the decoded constant or the job was cancelled, nothing is printed;
		// zero means success and prints the file name, any other value prints the error page with
		// sysMessage.
		if (sysErro == number(2235, 1228060007880373294L) || isCancela()) {
		} else if (sysErro == 0) {
			out.println(text(10787, 19129));
			out.println(text(10778, -21233) + arquivoID + "");
			out.println(text(10800, -30077));
			out.println(text(10842, 2979));
			out.println(text(10860, 12398));
		} else {
			out.println(text(10804, 9854));
			out.println(text(10851, 2623));
			out.println(text(10784, -20639));
			out.println(text(10867, -21147));
			out.println(text(10802, 26165));
			out.println(text(10830, -22976));
			out.println(text(10850, 4275) + clientServer + text(10786, -12811));
			out.println(text(10824, -17470) + clientServer + text(10788, -1588));
			out.println(text(10828, 4693));
			out.println(text(10797, 1634));
			out.println(text(10803, 22999));
			out.println(text(10794, -25932));
			out.println(text(10776, -1670));
			out.println(text(10837, -2973) + jobCabecalho + text(10833, -28191));
			out.println(text(10877, 14334));
			out.println(text(10875, 24671));
			out.println(text(10813, 3594));
			out.println(text(10852, 15376));
			out.println(text(10868, -13464));
			out.println(text(10822, -3195));
			out.println(text(10783, 29907));
			out.println(text(10866, 23562));
			out.println(text(10852, 15376));
			out.println(text(10818, -26812));
			out.println(text(10871, 12306) + sysMessage + text(10827, -19286));
			out.println(text(10852, 15376));
			out.println(text(10868, -13464));
			out.println(text(10806, 28871));
			out.println(text(10878, 30783));
			out.println(text(10817, -18553));
			out.println(text(10852, 15376));
			out.println(text(10791, -32543));
			out.println(text(10843, 10388));
			out.println(text(10865, -18103));
		}
	}

	// Grava Arquivo Consiafi (Gerenciais)
	private void SICGRAVA() throws Exception {
		if (setup() && montaChave() && montaColuna()) { formata(); }
		// Uses the same decoded constant as the total that imagem skips, with no output in that
		// case or on cancel.
		if (sysErro == number(21928, 4924505876312090940L) || isCancela()) {
		} else if (sysErro == 0) {
			out.println(text(10804, 9854));
			out.println(text(10862, 16233) + arquivoID + "");
			out.println(text(10789, 22290));
			out.println(text(10838, -2889));
			out.println(text(10867, -21147));
		} else {
			out.println(text(10804, 9854));
			out.println(text(10876, -6684));
			out.println(text(10864, 504));
			out.println(text(10867, -21147));
			out.println(text(10870, -25260));
			out.println(text(10807, -9624));
			out.println(text(10847, -22857) + clientServer + text(10853, -8377));
			out.println(text(10835, 2132) + clientServer + text(10859, -6577));
			out.println(text(10795, 605));
			out.println(text(10779, -11572));
			out.println(text(10873, -12844));
			out.println(text(10863, 9360));
			out.println(text(10868, -13464));
			out.println(text(10879, -18584) + jobCabecalho + text(10796, 18869));
			out.println(text(10852, 15376));
			out.println(text(10792, 19206));
			out.println(text(10834, 11178) + sysMessage + text(10872, 20374));
			out.println(text(10793, 16564));
			out.println(text(10856, -18223));
			out.println(text(10845, 13461));
			out.println(text(10839, 21424));
			out.println(text(10840, 30829));
			out.println(text(10829, 23628));
			out.println(text(10816, 7695));
		}
	}

	public void formata() throws Exception {
		if (isFavorito) {
			// For favourites the source table is chosen by jobModulo and then filtered by the
			// report name.
			if (jobModulo.equals(text(10814, 18453))) { fileRda = getTableStream(text(10809, -22190), text(10823, 15304)); }
			else if (jobModulo.equals(text(10869, 24112))) { fileRda = getTableStream(text(10849, 967), text(10790, 10587)); }
			fileRda.where(text(10832, -29909) + nomeID + "");
		}
		else { fileRda = getTableStream(nameRda, text(10790, 10587)); }

		// A stream already at eof means no rows, reported as sysErro 1 with no file written.
		if (fileRda.eof) {
			sysErro = 1;
			sysMessage = text(10815, 5471);
		} else {
			alinhaEsquerda();
			detalheCount = 0;
			// With isContabiliza the last key becomes a detail column: for example chaveCount 3
			// becomes 2, slot 2 gets a new name and detalheCount is 1, so imagem formats keys 0
			// and 1 and reads slot 2 directly.
			if (isContabiliza) {
				chaveCount--;
				vChave.set(chaveCount, text(10798, 28687));
				detalheCount++;
			}
			doubleFormat = new DecimalFormat(text(10780, -27752));
			doubleFormat.setMinimumFractionDigits(2);
			doubleFormat.setMaximumFractionDigits(2);

			factory = DocumentBuilderFactory.newInstance();
			builder = factory.newDocumentBuilder();
			doc = builder.newDocument();

			// The root element takes the file name, which is why arquivoID must be a valid XML
			// name.
			root = doc.createElement(arquivoID);
			linhas = doc.createElement(text(10799, -4665));

			imagem();
			// On cancel the stream is closed here and no file is produced.
			if (isCancela()) { fileRda.close(); return; }

			// Total header cell count: keys plus details plus value columns.
			cabecalho.setAttribute(text(10811, 26214), String.valueOf(chaveCount + detalheCount + colunaCount));
			root.appendChild(cabecalho);
			linhas.setAttribute(text(10846, 24905), String.valueOf(nlinha - 1));
			root.appendChild(linhas);
			doc.appendChild(root);

			File file = new File(consiafiHome + "" + clientIPMask);
			// Creates the per-client directory on first export.
			if (!file.exists())	{ file.mkdirs(); }
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			FileOutputStream fileXML = new FileOutputStream(consiafiHome + "" + clientIPMask + "" + arquivoID + text(10810, 16250));
			// Serialises the finished DOM straight to the file stream.
			transformer.transform(new DOMSource(doc), new StreamResult(fileXML));
			fileXML.flush();
			fileXML.close();
		}

		// Reached on the eof path and after a successful write, closing the stream in both.
		fileRda.close();
	}

	@Override
	public void guardaChave() throws Exception {
		for (start = 0; start < chaveCount; start++) {
			String sGuarda = fileRda.getString(text(10861, -23113) + (start + 1));
			if (Util.empty(sGuarda)) { continue; }
			// A chave mudou: guarda esta e todas as seguintes
			if (!sGuarda.equals(vGuarda.get(start).toString())) {
				for (int i = start; i < chaveCount; i++) {
					vGuarda.set(i, fileRda.getString(text(10785, 12135) + (i + 1)));
				}
				return;
			}
			vGuarda.set(start, sGuarda);
		}
	}

	@Override
	public String geraChave(int nchave) throws Exception {
		final String sChave = vChave.get(nchave).toString();
		final String sGuarda = vGuarda.get(nchave).toString();
		if (Util.empty(sGuarda) || sGuarda.startsWith(text(10825, 1854))) { return sGuarda; }

		// Keeps only the text before the first space; the appended space guarantees indexOf finds
		// one, so "123 ABC" and "123" both give "123".
		String s = sGuarda + " "; s = s.substring(0, s.indexOf(" "));
		try {
			MaskFormatter formatter = new MaskFormatter();
			// If the text does not fit the chosen mask, stringToValue throws and the empty catch
			// returns the first word unformatted.
			formatter.setValueContainsLiteralCharacters(false);
			if (sChave.equals(text(10874, 22296))) {
				formatter.setMask(text(10821, -4964));
				s = formatter.stringToValue(s).toString();
			} else if (sChave.equals(text(10812, 24207)) || sChave.equals(text(10808, -23235))) {
				formatter.setMask(text(10844, 4855));
				s = formatter.stringToValue(s).toString();
			} else if (sChave.startsWith(text(10848, -14177)) || sChave.equals(text(10820, -19100)) || sChave.equals(text(10801, 23609))) {
				if (s.contains("") && s.contains("") && s.contains("")) {
					formatter.setMask(text(10831, -16928));
					s = formatter.stringToValue(s).toString();
				} else if (s.contains("") && s.contains("")) {
					formatter.setMask(text(10858, 26072));
					s = formatter.stringToValue(s).toString();
				} else if (s.contains("")) {
					formatter.setMask(text(10841, 2610));
					s = formatter.stringToValue(s).toString();
				}
			}
		} catch (Exception e) {
		}
		return s;
	}

	private void imagem() throws Exception {
		// Header cells for keys and details are numbered from 1 in vChave order.
		cabecalho = doc.createElement(text(10836, -29382));
		// Chaves
		for (int i = 0; i < chaveCount + detalheCount; i++) {
			coluna = doc.createElement(text(10777, 15217) + (i + 1));
			coluna.appendChild(doc.createTextNode(vChave.get(i).toString()));
			cabecalho.appendChild(coluna);
		}
		// Colunas
		for (int i = 0; i < colunaCount; i++) {
			// Value column numbers continue after the keys: with 2 keys and 1 detail, column i = 0
			// becomes cell 4.
			coluna = doc.createElement(text(10819, 1101) + (chaveCount + detalheCount + i + 1));
			value = Util.nomeXML(vTitulo.get(i).toString());
			if (isAdiciona) {
				// isAdiciona appends the column code and isComplementa the trimmed filter
				// expression, when one exists.
				value += text(10805, -27204) + vCodigo.get(i) + "";
			}
			if (isComplementa) {
				value = value + (Util.empty(colexpfiltro[i]) ? "" : (text(10857, -31413) + colexpfiltro[i].trim() + ""));
			}
			coluna.appendChild(doc.createTextNode(value));
			cabecalho.appendChild(coluna);
		}
		// Linhas
		nlinha = 1;
		// Vejo Dados | Salvo Chave
		while (!fileRda.eof && !isCancela()) {
			// Refreshes the saved keys from this row before geraChave formats them.
			guardaChave();
			total = fileRda.getShort(text(10855, -5311));
			// Rows whose total is 0, 1 or the decoded constant are skipped without using a row
			// number.
			if (total == 0 || total == 1 || total == number(21928, 4924505876312090940L)) { fileRda.next(); continue; }
			zero = fileRda.getShort(text(10854, -8914));
			linha = doc.createElement(text(10826, -897) + nlinha);
			/** Inclui Chave Conforme gravada no inf */
			for (int i = 0; i < chaveCount + detalheCount; i++) {
				chave = vChave.get(i).toString();
				coluna = doc.createElement(text(10819, 1101) + (i + 1));
				if (i < chaveCount)	{
					value = geraChave(i);
				} else {
					// Detail slots are read directly from the stream by their key name.
					value = fileRda.getString(chave);
				}
				coluna.appendChild(doc.createTextNode(value));
				linha.appendChild(coluna);
			}
			/** Inclui Valores nas Colunas Calculadas */
			isZero = true;
			for (int i = 0; i < colunaCount; i++) {
				coluna = doc.createElement(text(10819, 1101) + (chaveCount + detalheCount + i + 1));
				// Values are read at position i + 1 + colunaOffset and stored as their
				// String.valueOf form.
				coluna.appendChild(doc.createTextNode(String.valueOf(fileRda.getDouble(text(10819, 1101) + (i + 1 + colunaOffset)))));
				// Parses the cell back to test it; -0.0 also counts as zero here.
				if (Double.valueOf(coluna.getTextContent()) != 0.0d) { isZero = false; }
				linha.appendChild(coluna);
			}
			// Linha toda zerada so entra quando zero == 1
			if (!isZero || zero == 1) { linhas.appendChild(linha); nlinha++; }
			// Advances the stream for appended and dropped rows alike.
			fileRda.next();
		}
	}

	// Decodes a text of the table with the given seed, once
	private static String text(int id, int seed) {
		// The caller's id is XORed with a constant and kept to 16 bits to select the table entry.
		int index = (id ^ 0x2a79) & 0xffff;
		if (TEXTS[index] == null) {
			char[] chars = ENCODED_TEXTS[index].toCharArray();
			// The low byte of the first encoded character picks the start shift from TEXT_SHIFTS.
			int shift = TEXT_SHIFTS[chars[0] & 0xff];
			// Both keys are taken from the seed's low and second bytes minus the shift, wrapped
			// into 0..255; for example 10 - 74 = -64 becomes 192.
			int evenKey = (seed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate keys; after each character its key is rotated
			// right by 3 within 8 bits and XORed with the decoded character, so later characters
			// depend on earlier ones.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			TEXTS[index] = new String(chars).intern();
		}
		return TEXTS[index];
	}

	// Decodes a number of the table with the given seed, once
	private static int number(int id, long seed) {
		// The index mixes id, the seed's low 15 bits and a constant; the cached value is the entry
		// XOR the full seed, cut to int.
		int index = id ^ (int) (seed & 0x7fffL) ^ 0x3c94;
		if (NUMBERS[index] == null) {
			NUMBERS[index] = (int) (ENCODED_NUMBERS[index] ^ seed);
		}
		return NUMBERS[index];
	}

	// Throws any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown as is; the return
		// type lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
