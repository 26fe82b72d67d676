/*
 * Serves a report request over HTTP by reading a result table through the inherited connection,
 * writing its rows as JSON to a file under consiafiHome plus clientIPMask, and printing a status
 * page through out. doPost derives the file name, opens the connection and runs SICGRAVAFavorito
 * or SICGRAVA. Both run setup, montaChave and montaColuna and call formata only when all three
 * succeed. formata picks the table stream, then either builds a grouped array through imagem and
 * guardaChave or streams one JSON object per row. Every literal text and some integers come from
 * caches that decrypt and decryptInt fill lazily.
 */
package br.com.seltatia.cliente.report;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.util.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsiafiSICGRAVAjson extends ConsiafiGerencial {

	private static final Logger logger = LogManager.getLogger(ConsiafiSICGRAVAjson.class);

	/**
	 * Opened by formata on the report file and closed in its finally block.
	 */
	private BufferedWriter output = null;
	private String chave, nome, valor;
	private double value;
	private short total, zero;
	private boolean isZero;
	private Gson gson = new GsonBuilder().create();
	/**
	 * Collects the rows imagem keeps; formata serializes the whole array in one write.
	 */
	private JsonArray array = new JsonArray();
	private JsonObject object = null;

	/**
	 * Only timeEnd and timeElapse are assigned here; formata's local timeStart shadows this field.
	 */
	long timeStart;
	long timeEnd;
	long timeElapse;

	/**
	 * encryptedStrings holds the 91 entries built by the static block, and decryptedStrings is a
	 * cache of the same size that decrypt fills on first use; the two number arrays do the same
	 * for decryptInt with three slots.
	 */
	private static final String[] encryptedStrings;
	private static final String[] decryptedStrings;
	private static final long[] encodedNumbers;
	private static final Integer[] decodedNumbers;

	// mascara aplicada aos textos empacotados, por posicao do caractere
	private static final int[] MASK = { 35, 8, 85, 99, 21, 115, 93 };

	// chave de decifragem escolhida pelo primeiro caractere do texto cifrado
	private static final int[] KEY_TABLE = {
			9, 208, 106, 175, 122, 139, 112, 241, 156, 183, 246, 70, 11, 83, 128, 218,
			111, 4, 155, 33, 182, 97, 190, 164, 35, 57, 75, 64, 227, 142, 144, 38,
			148, 28, 140, 169, 102, 200, 134, 225, 163, 197, 29, 238, 81, 94, 235, 242,
			82, 250, 151, 108, 25, 10, 110, 207, 136, 98, 126, 114, 109, 41, 19, 105,
			202, 51, 59, 248, 228, 247, 88, 124, 193, 198, 43, 6, 23, 100, 85, 89,
			172, 176, 224, 150, 52, 174, 12, 60, 47, 223, 46, 65, 84, 107, 74, 87,
			113, 116, 69, 27, 77, 80, 42, 146, 187, 203, 121, 165, 58, 78, 72, 230,
			234, 131, 237, 236, 1, 48, 213, 244, 154, 49, 253, 222, 157, 141, 252, 210,
			211, 17, 216, 91, 135, 103, 168, 243, 226, 127, 20, 101, 184, 24, 217, 55,
			201, 161, 171, 199, 104, 145, 21, 189, 7, 0, 71, 192, 219, 233, 99, 15,
			90, 45, 44, 125, 2, 178, 95, 32, 231, 245, 8, 40, 13, 66, 195, 251,
			186, 232, 204, 147, 179, 54, 152, 239, 62, 133, 220, 185, 254, 249, 167, 158,
			5, 3, 34, 67, 50, 209, 79, 118, 255, 215, 119, 36, 149, 63, 96, 173,
			16, 177, 129, 180, 132, 117, 206, 166, 92, 240, 160, 123, 26, 39, 214, 130,
			68, 53, 73, 229, 159, 162, 138, 31, 18, 205, 76, 191, 22, 170, 61, 143,
			212, 14, 30, 181, 37, 120, 194, 86, 153, 137, 188, 93, 196, 221, 56, 115 };

	static {
		try {
			// Both packed segments fill this one array through the shared count, so the second
			// loop's entries follow the first's.
			String[] strings = new String[91];
			int count = 0;
			String packed = "";
			int length = packed.length();
			// The first chunk has a fixed length; after each chunk, the character at pos gives the
			// next chunk's length, and the pos++ at the top of the loop steps past it.
			int chunk = 6;
			int pos = -1;
			do {
				pos++;
				// Segments are unmasked with different keys, 115 here and 89 in the second loop.
				strings[count++] = unmask(packed.substring(pos, pos + chunk), 115);
				pos += chunk;
				if (pos < length) chunk = packed.charAt(pos);
			} while (pos < length);

			packed = "";
			length = packed.length();
			chunk = 7;
			pos = -1;
			do {
				pos++;
				strings[count++] = unmask(packed.substring(pos, pos + chunk), 89);
				pos += chunk;
				if (pos < length) chunk = packed.charAt(pos);
			} while (pos < length);

			encryptedStrings = strings;
			decryptedStrings = new String[91];

			long mask = 8514951540689134352L;
			long[] numbers = new long[3];
			int numberCount = 0;
			String packedNumbers = "";
			int numbersLength = packedNumbers.length();
			int offset = 0;
			do {
				// Every 8 characters become one long; the loop reads from offset 0 before any
				// length check.
				byte[] bytes = packedNumbers.substring(offset, offset + 8).getBytes("");
				offset += 8;
				// Assembles the bytes big-endian, with bytes[0] as the highest; & 0xffL stops sign
				// extension, and the result is XORed with mask.
				numbers[numberCount++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ mask;
			} while (offset < numbersLength);
			encodedNumbers = numbers;
			decodedNumbers = new Integer[3];
		} catch (UnsupportedEncodingException e) {
			// Wrapping the checked exception makes loading the class fail instead of leaving the
			// tables unset.
			throw new ExceptionInInitializerError(e);
		}
	}

	public ConsiafiSICGRAVAjson() {
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		start(request, response);
		// Uses nomeID when it is non-empty and jobCabecalho otherwise, removes spaces, then passes
		// the result through Util.nomeXML.
		arquivoID = Util.tiraEspaco(Util.empty(nomeID) ? jobCabecalho : nomeID);
		arquivoID = Util.nomeXML(arquivoID);
		try {
			arquivoID = getTempLocalName(arquivoID, decrypt(25979, 3115));
			// Errors are reported through errorMessage rather than thrown, and the finally block
			// closes the connection on every path.
			openConnection();
			if (isFavorito) SICGRAVAFavorito();
			else SICGRAVA();
		} catch (Exception e) {
			errorMessage(e);
		} finally {
			closeConnection();
		}
	}

	@Override
	public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		// GET is handled exactly like POST.
		doPost(request, response);		
	}


	private void SICGRAVAFavorito() throws Exception{
		// The favourite path first loads the stored report named by nomeID.
		recuperaRelatorio(nomeID);
		// The && chain stops at the first step returning false, so formata runs only after all
		// three succeed.
		if (setup() 	&&
		montaChave() 	&&
		montaColuna()) formata();

		// On this error code, and on cancellation, nothing is printed; otherwise sysErro 0 prints
		// the success page with arquivoID, and any other value prints the error page with
		// sysMessage, clientServer and jobCabecalho.
		if (sysErro == decryptInt(30857, 2094671713971190790L)) return;

		if (isCancela()) return;

		if (sysErro == 0) {
			out.println(decrypt(25909, 15258));
			out.println(decrypt(25981, -17902) + arquivoID + "");
			out.println(decrypt(25962, 17884));
			out.println(decrypt(25945, 32002));
			out.println(decrypt(25889, 18703));
			return;
		}
		out.println(decrypt(25956, -14804));
		out.println(decrypt(25951, 27507));
		out.println(decrypt(25929, 20578));
		out.println(decrypt(25910, -23510));
		out.println(decrypt(25944, -9436));
		out.println(decrypt(25911, -9557));
		out.println(decrypt(25953, 15873) + clientServer + decrypt(25924, 26734));
		out.println(decrypt(25899, 10017) + clientServer + decrypt(25925, -17749));
		out.println(decrypt(25905, -31168));
		out.println(decrypt(25894, -3827));
		out.println(decrypt(25964, -3649));
		out.println(decrypt(25930, -29578));
		out.println(decrypt(25931, -19330));
		out.println(decrypt(25888, 31992) + jobCabecalho + decrypt(25898, 3553));
		out.println(decrypt(25932, 129));
		out.println(decrypt(25935, -19737));
		out.println(decrypt(25897, -10027));
		out.println(decrypt(25938, -25432));
		out.println(decrypt(25948, 23809));
		out.println(decrypt(25908, 14511));
		out.println(decrypt(25943, 32680));
		out.println(decrypt(25975, 13382));
		out.println(decrypt(25938, -25432));
		out.println(decrypt(25927, 22635));
		out.println(decrypt(25914, -8) + sysMessage + decrypt(25895, 8059));
		out.println(decrypt(25938, -25432));
		out.println(decrypt(25948, 23809));
		out.println(decrypt(25960, 13805));
		out.println(decrypt(25892, -3494));
		out.println(decrypt(25972, -17350));
		out.println(decrypt(25938, -25432));
		out.println(decrypt(25933, -17965));
		out.println(decrypt(25940, 31950));
		out.println(decrypt(25915, -2128));
	}

	/**
	 * Same flow as SICGRAVAFavorito, without loading a stored report and with different page text.
	 */
	private void SICGRAVA() throws Exception{
		if (setup()		&&
		montaChave()  	&&
		montaColuna()) formata();


		if (sysErro == decryptInt(30857, 2094671713971190790L)) return;

		if (isCancela()) return;

		if (sysErro == 0) {
			out.println(decrypt(25956, -14804));
			out.println(decrypt(25963, 10759) + arquivoID + "");
			out.println(decrypt(25900, -2131));
			out.println(decrypt(25982, 24977));
			out.println(decrypt(25910, -23510));
			return;
		}

		out.println(decrypt(25956, -14804));
		out.println(decrypt(25961, 27289));
		out.println(decrypt(25977, -19916));
		out.println(decrypt(25910, -23510));
		out.println(decrypt(25954, 15265));
		out.println(decrypt(25920, 22009));
		out.println(decrypt(25955, 28365) + clientServer + decrypt(25980, 7336));
		out.println(decrypt(25937, 23690) + clientServer + decrypt(25973, -6506));
		out.println(decrypt(25891, -9605));
		out.println(decrypt(25952, -28858));
		out.println(decrypt(25907, -32732));
		out.println(decrypt(25969, 26735));
		out.println(decrypt(25948, 23809));
		out.println(decrypt(25904, 12269) + jobCabecalho + decrypt(25968, 15990));
		out.println(decrypt(25938, -25432));
		out.println(decrypt(25950, 5241));
		out.println(decrypt(25958, 14610) + sysMessage + decrypt(25942, 8997));
		out.println(decrypt(25921, 23655));
		out.println(decrypt(25939, 10477));
		out.println(decrypt(25949, -6254));
		out.println(decrypt(25923, 12810));
		out.println(decrypt(25947, -21401));
		out.println(decrypt(25976, 27769));
		out.println(decrypt(25926, 6992));

	}

	public void formata() throws Exception{

		// Chooses one of three sources: the large table nameTda ordered by order, a favourite
		// table chosen by jobModulo and filtered by nomeID, or nameRda.
		if (jobRelatorio.startsWith(decrypt(25928, 2013))) {
			this.fileRda = getLargeTableStream(nameTda,order);
		}
		else {
			if (isFavorito) {
				if (jobModulo.equals(decrypt(25946, 21094))) 			this.fileRda = getTableStream(decrypt(25901, 9716),decrypt(25967, -23533));
				else if (jobModulo.equals(decrypt(25970, -22481))) 	this.fileRda = getTableStream(decrypt(25903, -11514),decrypt(25890, -15780));
				this.fileRda.where(decrypt(25896, -18318) + nomeID + "");
			}
			else this.fileRda = getTableStream(nameRda,decrypt(25890, -15780));
		}

		// An empty or unconnected stream sets sysErro to 1 and returns before any file is opened.
		if (fileRda.eof || fileRda.connected == false) {
			sysErro=1;
			sysMessage=decrypt(25936, 19016);
			fileRda.close();
			return ;
		}

		// The false flag truncates any existing file of the same name.
		output = new BufferedWriter(
				new OutputStreamWriter(
						new FileOutputStream
						(consiafiHome + "" + clientIPMask + "" + arquivoID + decrypt(25978, -31865), false), StandardCharsets.UTF_8));
		try {


		dfs = new DecimalFormatSymbols();
		// Values are written with exactly two fraction digits; the streaming branch formats each
		// double and parses the text back.
		dfs.setDecimalSeparator((char)decryptInt(17479, 2907233462919889099L));
		doubleFormat = new DecimalFormat(decrypt(25957, 18501));
		doubleFormat.setDecimalFormatSymbols(dfs);
		doubleFormat.setMinimumFractionDigits(2);
		doubleFormat.setMaximumFractionDigits(2);
		alinhaEsquerda();

		// Grouped branch: with isContabiliza, the last key slot is replaced and detalheCount
		// becomes 1, so imagem reads chaveCount key levels plus one detail column from the row.
		if (jobRelatorio.startsWith(decrypt(25966, 26477))) {
			detalheCount=0;
			if (isContabiliza) {
				chaveCount--;
				vChave.set(chaveCount, decrypt(25974, 28661));
				detalheCount=1;
			}

			imagem();
			File file = new File(consiafiHome + "" + clientIPMask);
			if (!file.exists()) file.mkdirs();
			output.write(gson.toJson(array));
			output.close();
		}
		else {
			logger.info(decrypt(25959, 32626));
			long timeStart  = Calendar.getInstance().getTimeInMillis();
			JsonObject object = new JsonObject();

			output.write("");
			while(!fileRda.eof) {
				object = new JsonObject();
				int doubleCol=0;
				// Columns are 1-based, hence column+1; the last two columns are never read.
				// Numeric columns count against colunaCount, so only the first colunaCount of them
				// are added, and other columns are added only when their name is in vChave.
				for(int column=0;column<fileRda.columnCount-2;column++) {
					chave = fileRda.getColumnName(column+1);
					if (fileRda.getColumnType(column+1).equals("")) {
						if (doubleCol++<colunaCount) object.addProperty(getTabelaNome(fileRda.getColumnName(column+1)),Double.valueOf(doubleFormat.format(fileRda.getDouble(column+1))));
					}
					else if (vChave.contains(chave)) object.addProperty(getTabelaNome(fileRda.getColumnName(column+1)),fileRda.getObject(column+1).toString());
				}
				// One object per row, with lineSeparator only between rows, so no separator
				// follows the last row; a cancel stops after the current row is written.
				output.write(object.toString());

				if (isCancela()) break;
				fileRda.next();
				if (!fileRda.eof) {
					output.write("");
					output.write(lineSeparator);
				}
			}
			output.write("");

			timeEnd  = Calendar.getInstance().getTimeInMillis();
			timeElapse = timeEnd - timeStart;
			logger.info(decrypt(25906, -22327));
			logger.info(decrypt(25912, -15002) + Util.getTimeString(timeElapse) + "");

		}
		} finally {
			output.close();
		}

		// Reached only when formata finishes without an exception.
		fileRda.close();

	}

	@Override
	public void guardaChave() throws Exception{

		// Uses the inherited start field as the level index. At the first level whose key differs
		// from vGuarda, that level and every deeper one are reloaded and the method returns. For
		// example, with stored A,B,C and row A,X,Y, level 1 differs, so levels 1 and 2 become X,Y.
		// Rows with an empty key at a level skip that level.
		for(start=0;start < chaveCount;start++) {
			String chaveAtual = fileRda.getString(decrypt(25902, -20284)+(start+1));
			String nomeAtual =  fileRda.getString(decrypt(25922, -10729)+(start+1)).trim();
			if (Util.empty(chaveAtual)) continue;
			if (!chaveAtual.equals(vGuarda.get(start).toString())) {
				// mudou a chave neste nivel: recarrega este e todos os niveis seguintes
				for(int nivel=start;nivel < chaveCount;nivel++) {
					String chaveNivel = fileRda.getString(decrypt(25893, 26640)+(nivel+1));
					String nomeNivel = fileRda.getString(decrypt(25941, 6588)+(nivel+1)).trim();
					vGuarda.set(nivel,chaveNivel);
					vNome.set(nivel,nomeNivel);
				}
				return;
			}
			vGuarda.set(start,chaveAtual);
			vNome.set(start,nomeAtual);
		}

	}

	private void imagem() throws Exception{
		// Runs until end of stream or cancel; guardaChave must run first so vGuarda and vNome
		// match the current row.
		while(!fileRda.eof && !isCancela()) {
			guardaChave();
			total = fileRda.getShort(decrypt(25934, 11938));
			// linhas com esses totalizadores nao entram na imagem
			if (total == 0 || total == 1 || total == decryptInt(23191, 2757560320692198938L)) {
				fileRda.next();
				continue;
			}
			zero =  fileRda.getShort(decrypt(25983, 32620));
			object = new JsonObject();

			// Key levels take values from vGuarda, plus a prefixed description from vNome when
			// chave is in descricoes and has a table. The detail column comes from the row, as an
			// int for one column type and as trimmed text otherwise.
			for(int i=0;i<(chaveCount+detalheCount);i++) {
				chave = vChave.get(i).toString();
				tabela = getTabelaTabela(chave);
				nome   = getTabelaNome(chave);

				if (i < chaveCount) {
					valor = vGuarda.get(i).toString().trim();
					object.addProperty(nome, valor);
					if (descricoes.contains(chave)) { 
						if (!Util.empty(tabela)) {
							valor =  vNome.get(i) .toString().trim();
							object.addProperty(decrypt(25971, -18874) + nome,valor);			    		  
						}
					}
				}
				else if (fileRda.getColumnType(chave).equals("")) { 
					valor =  Integer.toString(fileRda.getInt(chave));				
					object.addProperty(nome,valor);				
				}				
				else {
					valor =  fileRda.getString(chave).trim(); 
					object.addProperty(nome, valor);
				}
			}

			isZero = true;
			// Value columns are numbered valueCol+1+colunaOffset; with colunaOffset 2, the first
			// is suffix 3. Each is titled by vTitulo, and any non-zero value clears isZero.
			for(int valueCol = 0; valueCol < colunaCount; valueCol++) {
				value = fileRda.getDouble(decrypt(25965, 20537)+(valueCol+1+colunaOffset));
				if (value != 0) isZero = false;
				object.addProperty(vTitulo.get(valueCol).toString(),value);
			}
			// linhas zeradas so entram quando o registro pede
			if (!isZero || zero == 1) array.add(gson.toJsonTree(object));
			// Rows that are all zero are kept only when the row's zero field is 1.
			fileRda.next();
		}
	}

	/**
	 * XORs each character with key and with MASK cycling every 7 positions. The do-while touches
	 * index 0 before checking, so an empty part throws.
	 */
	private static String unmask(String part, int key) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			chars[index] ^= key ^ MASK[index % 7];
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static String decrypt(int id, int seed) {
		// Maps id to a slot: 25979 is 0x657B, and 0x657B ^ 0x6562 is 0x19, slot 25. The result
		// must fall within the 91 slots.
		int index = (id ^ 0x6562) & 0xffff;
		if (decryptedStrings[index] == null) {
			char[] chars = encryptedStrings[index].toCharArray();
			// The low byte of the first character picks a base key from KEY_TABLE. The even and
			// odd keys are the seed's low and high bytes minus that key, wrapped into 0..255.
			int key = KEY_TABLE[chars[0] & 0xff];
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0) evenKey += 256;
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0) oddKey += 256;
			for (int j = 0; j < chars.length; j++) {
				if (j % 2 == 0) {
					chars[j] = (char) (chars[j] ^ evenKey);
					// Rotates the key right by 3 within 8 bits and mixes in the decoded character,
					// so each character depends on those before it.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
				} else {
					chars[j] = (char) (chars[j] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
				}
			}
			// Cached, so later calls with the same slot skip the work.
			decryptedStrings[index] = new String(chars).intern();
		}
		return decryptedStrings[index];
	}

	private static int decryptInt(int id, long seed) {
		// The slot mixes id, the low 15 bits of seed and 0x448d, and must be 0, 1 or 2. The value
		// is the stored long XOR seed, narrowed to int and cached.
		int index = id ^ (int) (seed & 0x7fffL) ^ 0x448d;
		if (decodedNumbers[index] == null) {
			decodedNumbers[index] = (int) (encodedNumbers[index] ^ seed);
		}
		return decodedNumbers[index];
	}
}
