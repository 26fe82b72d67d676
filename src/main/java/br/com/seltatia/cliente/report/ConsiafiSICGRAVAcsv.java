/*
 * Builds a delimited text export of a report's rows into a file under the client's home folder,
 * then prints a success or error listing to the response. doPost prepares the file id, opens the
 * connection and runs one of two flows; both call setup, montaChave and montaColuna, and run
 * formata only when all three succeed. formata picks the table stream, then writes either a row
 * image through imagem, with guardaChave carrying key values from row to row, or a streamed header
 * plus one line per row. Working values live in fields, so later steps read what earlier ones set.
 * Literal text and numbers come from decodeString and decodeInt, which fill caches from tables
 * built once in the static block.
 */
package br.com.seltatia.cliente.report;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Relies on inherited state such as fileRda, vChave, vTitulo, vGuarda, vNome, chaveCount,
 * colunaCount, sysErro and out, set by the setup steps run before formata.
 */
public class ConsiafiSICGRAVAcsv extends ConsiafiGerencial {

    private static final Logger logger = LogManager.getLogger(ConsiafiSICGRAVAcsv.class);

    /**
     * Writer for the image path only; formata opens it before imagem and closes it in a finally
     * block.
     */
    private BufferedWriter output = null;
    /**
     * Scratch fields reused by every loop: chave is the current column or key name, valor its
     * text, and linha the output line being built.
     */
    private String chave, valor, linha;
    private double value = 0.00;
    /**
     * total and zero are read from each row in imagem: total decides whether the row is skipped,
     * and zero == 1 forces a row to be written even when all its values are zero.
     */
    private short total, zero;
    private boolean isZero;
    /**
     * Full path of the output file, set in formata before either write path runs.
     */
    public String arquivoPath;
    /**
     * timeEnd and timeElapse are set only by the streaming branch of formata to log how long the
     * export took.
     */
    long timeStart, timeEnd, timeElapse;

    /**
     * Filled once by the static block; the decoded arrays are caches of the same size, where a
     * null slot means that entry has not been decoded yet.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    private static final long[] encodedInts;
    private static final Integer[] decodedInts;

    static {
        // Each block is read as chunks: the first chunk's length is the initial size, and every
        // later chunk is preceded by a char holding its own length.
        try {
            // Two blocks of masked strings; each chunk is preceded by its length
            String[] strings = new String[91];
            // Next free slot in strings, shared by both blocks so the second block continues after
            // the first.
            int count = 0;
            String data = "";
            int length = data.length();
            char size = '\u001e';
            int key = 111;
            // Starts at -1 because the loop pre-increments, which also steps over each length char
            // before the chunk it counts.
            int pos = -1;
            boolean last = false;
            while (true) {
                pos++;
                // Each chunk is unmasked with the current block's key and stored in order.
                strings[count++] = unmask(data.substring(pos, pos + size), key);
                pos += size;
                // If data remains, the char at pos gives the next chunk's length; the next pass
                // steps past it with pos++.
                if (pos < length) {
                    size = data.charAt(pos);
                    continue;
                }
                // The second time a block runs out, both blocks are done.
                if (last) {
                    break;
                }
                // Switches to the second block, which has its own starting size and key, and
                // restarts the position.
                last = true;
                data = "";
                length = data.length();
                size = '*';
                key = 25;
                pos = -1;
            }
            encodedStrings = strings;
            decodedStrings = new String[91];

            // Two blocks of masked 8-byte values
            long mask = 7256143676567480376L;
            // Holds the numbers from both blocks in the order read; decodeInt indexes into it.
            long[] longs = new long[6];
            int n = 0;
            String bytesData = "";
            int bytesLength = bytesData.length();
            int offset = 0;
            boolean lastBytes = false;
            while (true) {
                // Each number takes 8 consecutive chars of the block, turned into 8 bytes.
                byte[] bytes = bytesData.substring(offset, offset + 8).getBytes("");
                offset += 8;
                long number = 0;
                for (int b = 0; b < 8; b++) {
                    // Packs the bytes big-endian: the first byte ends up highest; for bytes 1 then
                    // 2, two steps give 0x0102.
                    number = number << 8 | (bytes[b] & 0xffL);
                }
                // Each packed value is XORed with the fixed mask before it is stored.
                longs[n++] = number ^ mask;
                if (offset < bytesLength) {
                    continue;
                }
                if (lastBytes) {
                    break;
                }
                lastBytes = true;
                bytesData = "";
                bytesLength = bytesData.length();
                offset = 0;
            }
            encodedInts = longs;
            decodedInts = new Integer[6];
        } catch (UnsupportedEncodingException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        start(request, response);
        // The file id is nomeID, or jobCabecalho when nomeID is empty, then passed through
        // Util.tiraEspaco and Util.nomeXML.
        arquivoID = (Util.empty(nomeID) ? jobCabecalho : nomeID);
        arquivoID = Util.tiraEspaco(arquivoID);
        arquivoID = Util.nomeXML(arquivoID);

        try {
            // The temp local name replaces arquivoID, and formata builds arquivoPath and both
            // flows print results from that value.
            arquivoID = getTempLocalName(arquivoID, decodeString(-7540, 1284));
            // Opened inside the try so that the finally block closes it whether the flow finishes,
            // fails or throws.
            openConnection();

            // Saved (favorite) reports take a flow that first loads the stored report definition.
            if (isFavorito) {
                SICGRAVAFavorito();
            } else {
                SICGRAVA();
            }

        } catch (Exception e) {
            // Any exception from opening, setup or writing is handed to errorMessage instead of
            // being rethrown.
            errorMessage(e);
        } finally {
            closeConnection();
        }
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET requests run exactly the same export as POST.
        doPost(request, response);
    }

    /**
     * Same flow as SICGRAVA, but first loads the saved report named by nomeID, and formata then
     * reads rows filtered by that id.
     */
    private void SICGRAVAFavorito() throws Exception {

        recuperaRelatorio(nomeID);

        // Short-circuits: montaChave runs only if setup succeeded and montaColuna only if both
        // did; formata runs only when all three return true.
        if (setup() && montaChave() && montaColuna()) {
            formata();
        }
        // When sysErro equals the decoded number, nothing is printed at all; that number is also
        // one of the total values imagem skips.
        if (sysErro != decodeInt(26875, 6355237292938222719L)) {
            // A cancelled job prints nothing either.
            if (!isCancela()) {
                // sysErro 0 prints the short success listing that includes arquivoID; any other
                // value prints the longer error listing built from clientServer, jobCabecalho and
                // sysMessage.
                if (sysErro == 0) {
                    out.println(decodeString(-7541, -11027));
                    out.println(decodeString(-7484, 1940) + arquivoID + "");
                    out.println(decodeString(-7528, 22881));
                    out.println(decodeString(-7520, -30686));
                    out.println(decodeString(-7495, -7220));
                } else {
                    out.println(decodeString(-7541, -11027));
                    out.println(decodeString(-7508, 26794));
                    out.println(decodeString(-7460, -1192));
                    out.println(decodeString(-7495, -7220));
                    out.println(decodeString(-7505, -12781));
                    out.println(decodeString(-7462, 30910));
                    out.println(decodeString(-7463, 28141) + clientServer + decodeString(-7549, 6254));
                    out.println(decodeString(-7457, -4375) + clientServer + decodeString(-7489, 29215));
                    out.println(decodeString(-7518, -13201));
                    out.println(decodeString(-7501, -1681));
                    out.println(decodeString(-7467, -2803));
                    out.println(decodeString(-7539, 28608));
                    out.println(decodeString(-7538, -27685));
                    out.println(decodeString(-7506, -17397) + jobCabecalho + decodeString(-7548, -24451));
                    out.println(decodeString(-7513, -8789));
                    out.println(decodeString(-7521, 16606));
                    out.println(decodeString(-7492, -28250));
                    out.println(decodeString(-7513, -8789));
                    out.println(decodeString(-7538, -27685));
                    out.println(decodeString(-7498, -3));
                    out.println(decodeString(-7535, 12398));
                    out.println(decodeString(-7536, -24139));
                    out.println(decodeString(-7513, -8789));
                    out.println(decodeString(-7515, 7363));
                    out.println(decodeString(-7550, 28216) + sysMessage + decodeString(-7499, -31593));
                    out.println(decodeString(-7513, -8789));
                    out.println(decodeString(-7538, -27685));
                    out.println(decodeString(-7527, -3548));
                    out.println(decodeString(-7509, -4486));
                    out.println(decodeString(-7493, -31416));
                    out.println(decodeString(-7513, -8789));
                    out.println(decodeString(-7477, -5957));
                    out.println(decodeString(-7494, 9427));
                    out.println(decodeString(-7468, 5880));
                }
            }
        }
    }

    /**
     * Export flow for reports that are not favorites; the result and error listings match the
     * favorite flow but use their own decoded lines.
     */
    private void SICGRAVA() throws Exception {

        // As in the favorite flow, formata runs only after all three setup steps return true.
        if (setup() && montaChave() && montaColuna()) {
            formata();
        }
        // A sysErro equal to the decoded number suppresses all output, as does cancellation below.
        if (sysErro != decodeInt(19138, 8993274744438226497L)) {
            if (!isCancela()) {
                if (sysErro == 0) {
                    out.println(decodeString(-7523, -22942));
                    out.println(decodeString(-7533, -6606) + arquivoID + "");
                    out.println(decodeString(-7480, -12489));
                    out.println(decodeString(-7532, 1803));
                    out.println(decodeString(-7551, 25767));
                } else {
                    out.println(decodeString(-7541, -11027));
                    out.println(decodeString(-7534, -21704));
                    out.println(decodeString(-7504, 16438));
                    out.println(decodeString(-7495, -7220));
                    out.println(decodeString(-7472, 30834));
                    out.println(decodeString(-7543, -30339));
                    out.println(decodeString(-7547, -7251) + clientServer + decodeString(-7544, 30908));
                    out.println(decodeString(-7483, 14613) + clientServer + decodeString(-7491, -30788));
                    out.println(decodeString(-7519, 283));
                    out.println(decodeString(-7466, -5701));
                    out.println(decodeString(-7459, -16117));
                    out.println(decodeString(-7502, -25717));
                    out.println(decodeString(-7514, -1960));
                    out.println(decodeString(-7530, 8577) + jobCabecalho + decodeString(-7496, -17261));
                    out.println(decodeString(-7522, -10980));
                    out.println(decodeString(-7511, 19473));
                    out.println(decodeString(-7529, 32294) + sysMessage + decodeString(-7526, -14827));
                    out.println(decodeString(-7475, -6152));
                    out.println(decodeString(-7507, -11728));
                    out.println(decodeString(-7542, 21212));
                    out.println(decodeString(-7512, -2499));
                    out.println(decodeString(-7473, 20213));
                    out.println(decodeString(-7524, 13016));
                    out.println(decodeString(-7517, 5604));
                }
            }
        }
    }

    /**
     * Opens the row stream for the report, then writes the file either as a key-carrying image or
     * as a streamed table, and closes the stream on every path.
     */
    public void formata() throws Exception {

        // Reports whose name starts with the decoded prefix read the large table named by nameTda
        // in the given order.
        if (jobRelatorio.startsWith(decodeString(-7503, -4268))) {
            fileRda = getLargeTableStream(nameTda, order);
        } else if (isFavorito) {
            // For favorites, the module decides which table and second argument are used, and the
            // where clause then limits rows to nomeID.
            if (jobModulo.equals(decodeString(-7458, -27402))) {
                fileRda = getTableStream(decodeString(-7469, 9295), decodeString(-7497, -13060));
            } else if (jobModulo.equals(decodeString(-7510, -1067))) {
                fileRda = getTableStream(decodeString(-7531, -11836), decodeString(-7525, 13534));
            }
            fileRda.where(decodeString(-7464, 7076) + nomeID + "");
        } else {
            fileRda = getTableStream(nameRda, decodeString(-7525, 13534));
        }

        // An empty or disconnected stream sets sysErro to 1 with a message and writes no file, so
        // the flows print their error listing.
        if (fileRda.eof || !fileRda.connected) {
            sysErro = 1;
            sysMessage = decodeString(-7471, -4228);
        } else {
            // Path is consiafiHome, then clientIPMask, then arquivoID, then a decoded suffix; the
            // folder made below is the same prefix.
            arquivoPath = consiafiHome + "" + clientIPMask + "" + arquivoID + decodeString(-7476, -12204);
            doubleFormat = new DecimalFormat(decodeString(-7545, -1446));
            // Forces at least two decimals on every formatted value in both write paths.
            doubleFormat.setMinimumFractionDigits(2);
            alinhaEsquerda();

            // Image path: rows are written through imagem, using carried key values and skipping
            // rows by total and zero.
            if (jobRelatorio.startsWith(decodeString(-7516, 8712))) {
                detalheCount = 0;
                // With isContabiliza the last key becomes a detail column: for chaveCount 4 the
                // loops in imagem use keys 0..2 as carried keys and read entry 3, renamed to the
                // decoded name, straight from each row.
                if (isContabiliza) {
                    chaveCount --;
                    vChave.set(chaveCount, decodeString(-7461, -23792));
                    detalheCount = 1;
                }

                // Creates the client folder when it is missing so the FileOutputStream below can
                // open the file.
                File file = new File(consiafiHome + "" + clientIPMask);
                if (file.exists() == false) {
                    file.mkdirs();
                }

                // Opened without append, so any earlier file at arquivoPath is replaced.
                output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(arquivoPath), StandardCharsets.UTF_8));
                try {
                    // The finally block closes the writer even if imagem throws or returns early
                    // on cancel.
                    imagem();
                } finally {
                    output.close();
                }
            } else {
                // Streaming path: one header line, then one line per row straight from the
                // stream's columns.
                logger.info(decodeString(-7552, 11604));

                /** Stream Baixa **/
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                String titulo = "";
                int y = 0;
                // Walks columns 1 to columnCount-2, so the last two columns are never written; for
                // columnCount 10 that is columns 1 to 8.
                for (int x = 0; x < fileRda.columnCount - 2; x++) {
                    chave = fileRda.getColumnName(x + 1);

                    // Columns passing the type test take the next title from vTitulo, at most
                    // colunaCount of them; any other column is included only if its name is in
                    // vChave, titled by getTabelaNome.
                    if (fileRda.getColumnType(x + 1).equals("")) {
                        if (y < colunaCount) {
                            titulo = titulo + (titulo.isEmpty() ? "" : "") + vTitulo.get(y++);
                        }
                    } else if (vChave.contains(chave)) {
                        titulo = titulo + (titulo.isEmpty() ? "" : "") + getTabelaNome(chave);
                    }

                }
                try {
                    // The file is opened in append mode, and try-with-resources closes the writer
                    // before the outer finally closes the stream.
                    try (BufferedWriter buffer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(arquivoPath), true), StandardCharsets.UTF_8))) {
                        buffer.write(titulo);
                        buffer.newLine();

                        // Each row applies the same column rules as the header, so values line up
                        // with titles.
                        while (!fileRda.eof) {
                            linha = "";
                            y = 0;
                            for (int x = 0; x < fileRda.columnCount - 2; x++) {
                                chave = fileRda.getColumnName(x + 1);

                                if (fileRda.getColumnType(x + 1).equals("")) {
                                    // y counts every column that passes the type test, so only the
                                    // first colunaCount such columns are written, as in the
                                    // header.
                                    if (y++ < colunaCount) {
                                        linha = linha + (Util.empty(linha) ? "" : "") + doubleFormat.format(fileRda.getDouble(x + 1));
                                    }
                                } else if (vChave.contains(chave)) {
                                    // Key text is trimmed and has the decoded character replaced
                                    // by another decoded character before it is joined.
                                    linha = linha + (Util.empty(linha) ? "" : "") + fileRda.getString(x + 1).trim()
                                            .replace((char) decodeInt(20785, 1912776710052177335L), (char) decodeInt(14856, 4890292534706802314L));
                                }

                            }
                            buffer.write(linha);
                            buffer.newLine();
                            // Advances the stream; the loop ends when fileRda.eof becomes true.
                            fileRda.next();
                        }
                    }
                } finally {
                    fileRda.close();
                }

                // Timing
                timeEnd = Calendar.getInstance().getTimeInMillis();
                // Elapsed time counts from just before the header was built to after the stream
                // was closed.
                timeElapse = (timeEnd - timeInMillis);
                logger.info(decodeString(-7481, 8844));
                logger.info(decodeString(-7500, -10195) + Util.getTimeString(timeElapse) + "");
                /** Stream End **/
            }
        }
        // Runs after both branches and after the empty-stream case, so the stream is also closed
        // when no file was written.
        fileRda.close();
    }

    @Override
    public void guardaChave() throws Exception {
        // start is an inherited field used as the loop index and stays at the index where the loop
        // stopped.
        for (start = 0; start < chaveCount; start++) {
            String value1 = fileRda.getString(decodeString(-7474, -21008) + (start + 1));
            String value2 = fileRda.getString(decodeString(-7470, -12537) + (start + 1)).trim()
                    .replace((char) decodeInt(4841, 4283952551787144814L), (char) decodeInt(992, 8829840967880193893L));

            // The first non-empty key that differs from its stored value starts a group change;
            // for chaveCount 3 and a change at index 1, indices 1 and 2 are reloaded and index 0
            // keeps its value.
            if (!Util.empty(value1) && !value1.equals(vGuarda.get(start).toString())) {
                // A key changed: this key and all following ones are reloaded
                for (int x = start; x < chaveCount; x++) {
                    // The reload reads a different pair of columns from those compared above, and
                    // does so for every remaining key, empty or not.
                    String guarda = fileRda.getString(decodeString(-7546, 17439) + (x + 1));
                    String nome = fileRda.getString(decodeString(-7537, 17716) + (x + 1)).trim()
                            .replace((char) decodeInt(4841, 4283952551787144814L), (char) decodeInt(992, 8829840967880193893L));
                    vGuarda.set(x, guarda);
                    vNome.set(x, nome);
                }
                // Returning here skips the remaining checks, since every later key has just been
                // set.
                return;
            }

            // An empty key value leaves the stored value, so the row reuses the last one seen for
            // that key.
            if (!Util.empty(value1)) {
                vGuarda.set(start, value1);
                vNome.set(start, value2);
            }
        }
    }

    /**
     * Writes a header line, then one line per kept row, using carried keys first, then detail
     * columns, then colunaCount numeric values.
     */
    private void imagem() throws Exception {

        linha = "";

        // Header covers keys plus any detail column; keys that are in descricoes and have a table
        // get a second, decoded-prefixed title so the header matches the extra name column written
        // per row.
        for (int x = 0; x < chaveCount + detalheCount; x++) {
            chave = vChave.get(x).toString();
            tabela = getTabelaTabela(chave);
            valor = getTabelaNome(chave);

            this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + valor;
            if (x < chaveCount && descricoes.contains(chave) && !Util.empty(tabela)) {
                this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + decodeString(-7479, 12536) + valor;
            }
        }

        // One title per value column, taken from vTitulo in order.
        for (int x = 0; x < colunaCount; x++) {
            this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + vTitulo.get(x).toString();
        }

        output.write(linha);
        output.newLine();

        while (!fileRda.eof) {
            // On cancel the method stops at once; the writer is still closed by formata's finally
            // block.
            if (isCancela()) {
                return;
            }

            // Must run before the key values are used below, so vGuarda and vNome hold this row's
            // keys.
            guardaChave();
            this.total = fileRda.getShort(decodeString(-7490, 26245));
            // Rows whose total is 0, 1 or the decoded sentinel are skipped with no output; the
            // stream still advances so the loop keeps going.
            if (this.total == 0 || this.total == 1 || this.total == decodeInt(26875, 6355237292938222719L)) {
                this.fileRda.next();
                continue;
            }
            this.zero = fileRda.getShort(decodeString(-7478, -27613));
            this.linha = "";

            for (int x = 0; x < chaveCount + detalheCount; x++) {
                chave = vChave.get(x).toString();
                tabela = getTabelaTabela(chave);

                // Key positions use the carried values from guardaChave, plus the carried name
                // when the header gave that key a description column.
                if (x < chaveCount) {
                    valor = vGuarda.get(x).toString().trim()
                            .replace((char) decodeInt(4841, 4283952551787144814L), (char) decodeInt(992, 8829840967880193893L));
                    this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + valor;
                    if (descricoes.contains(chave) && !Util.empty(tabela)) {
                        valor = vNome.get(x).toString().trim()
                                .replace((char) decodeInt(4841, 4283952551787144814L), (char) decodeInt(992, 8829840967880193893L));
                        this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + valor;
                    }
                } else {
                    // Detail columns are read from the row by name; numeric ones are formatted
                    // like the value columns, others are trimmed and have the decoded character
                    // replaced.
                    boolean isDouble = this.fileRda.getColumnType(chave).equals("");
                    if (isDouble) {
                        valor = Double.toString(fileRda.getDouble(chave));
                        this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + doubleFormat.format(Double.parseDouble(valor));
                    } else {
                        valor = this.fileRda.getString(chave).trim()
                                .replace((char) decodeInt(4841, 4283952551787144814L), (char) decodeInt(992, 8829840967880193893L));
                        this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + valor;
                    }
                }
            }

            // Starts true and becomes false once any value column is non-zero.
            this.isZero = true;
            for (int x = 0; x < colunaCount; x++) {
                // Value columns are named by a decoded prefix plus x + 1 + colunaOffset; with
                // colunaOffset 2, x = 0 reads the column ending in 3.
                this.value = fileRda.getDouble(decodeString(-7465, -26104) + (x + 1 + colunaOffset));
                if (this.value != 0) {
                    this.isZero = false;
                }
                this.linha = this.linha + (Util.empty(this.linha) ? "" : "") + doubleFormat.format(this.value);
            }
            /* -- Corta registros que possuem todas as colunas zeradas. -- */
            if (!this.isZero || this.zero == 1) {
                output.write(this.linha);
                output.newLine();
            }
            this.fileRda.next();
        }
    }

    /**
     * XORs each char with the block key combined with a 7-step cycle from chunkKey; for key 111 at
     * x = 8 the cycle gives 122 and the char is XORed with 21.
     */
    private static String unmask(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            // The same XOR restores the chars, since applying it twice gives the input back.
            chars[x] = (char) (chars[x] ^ (key ^ chunkKey(x % 7)));
        }
        return new String(chars).intern();
    }

    /**
     * Fixed per-position values for unmask; position is always 0 to 6 there, and 6 falls to the
     * default.
     */
    private static int chunkKey(int position) {
        switch (position) {
            case 0: return 30;
            case 1: return 122;
            case 2: return 79;
            case 3: return 107;
            case 4: return 30;
            case 5: return 85;
            default: return 73;
        }
    }

    /** Decodes (once) the masked string with the given id. */
    private static String decodeString(int id, int seed) {
        // The id is turned into a slot in the cache; for id -7540 the XOR leaves 17 in the low 16
        // bits.
        int index = (id ^ 0xffffe29d) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first encoded char selects a key from stringKey's table.
            int key = stringKey(chars[0] & 0xff);
            // Starting keys for even and odd positions come from the seed's low and high bytes
            // minus that key, wrapped back into 0 to 255; for seed 1284 those bytes are 4 and 5.
            int even = (seed & 0xff) - key;
            if (even < 0) {
                even += 256;
            }
            int odd = ((seed & 0xffff) >>> 8) - key;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions use separate running keys, each updated from the char it has
            // just decoded, so chars are decoded in order.
            for (int x = 0; x < chars.length; x++) {
                if (x % 2 == 0) {
                    chars[x] = (char) (chars[x] ^ even);
                    // The next key is this key rotated right by 3 within 8 bits and XORed with the
                    // decoded char.
                    even = ((even >>> 3 | even << 5) ^ chars[x]) & 0xff;
                } else {
                    chars[x] = (char) (chars[x] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[x]) & 0xff;
                }
            }
            // Cached so each string is decoded once; later calls with the same id return the
            // stored string.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /** Decodes (once) the masked number with the given id. */
    private static int decodeInt(int id, long seed) {
        // The slot comes from the id, the low 15 bits of the seed and a fixed constant, so the id
        // and seed must match the pair used at each call.
        int index = id ^ (int) (seed & 0x7fffL) ^ 0x3487;
        if (decodedInts[index] == null) {
            // The stored long XORed with the full seed gives the value, truncated to int and
            // cached for later calls.
            decodedInts[index] = (int) (encodedInts[index] ^ seed);
        }
        return decodedInts[index];
    }

    /**
     * Lookup table used by decodeString for the first char's low byte; inputs 0 to 254 have their
     * own case and 255 falls to the default.
     */
    private static int stringKey(int first) {
        switch (first) {
            case 0: return 180;
            case 1: return 108;
            case 2: return 156;
            case 3: return 209;
            case 4: return 37;
            case 5: return 66;
            case 6: return 170;
            case 7: return 174;
            case 8: return 28;
            case 9: return 56;
            case 10: return 193;
            case 11: return 184;
            case 12: return 43;
            case 13: return 21;
            case 14: return 127;
            case 15: return 157;
            case 16: return 246;
            case 17: return 183;
            case 18: return 13;
            case 19: return 167;
            case 20: return 69;
            case 21: return 244;
            case 22: return 146;
            case 23: return 120;
            case 24: return 10;
            case 25: return 38;
            case 26: return 39;
            case 27: return 165;
            case 28: return 59;
            case 29: return 236;
            case 30: return 125;
            case 31: return 135;
            case 32: return 70;
            case 33: return 238;
            case 34: return 84;
            case 35: return 178;
            case 36: return 85;
            case 37: return 242;
            case 38: return 0;
            case 39: return 42;
            case 40: return 95;
            case 41: return 227;
            case 42: return 237;
            case 43: return 230;
            case 44: return 255;
            case 45: return 134;
            case 46: return 35;
            case 47: return 207;
            case 48: return 12;
            case 49: return 234;
            case 50: return 23;
            case 51: return 196;
            case 52: return 107;
            case 53: return 1;
            case 54: return 17;
            case 55: return 128;
            case 56: return 143;
            case 57: return 192;
            case 58: return 103;
            case 59: return 247;
            case 60: return 216;
            case 61: return 58;
            case 62: return 45;
            case 63: return 2;
            case 64: return 139;
            case 65: return 30;
            case 66: return 200;
            case 67: return 154;
            case 68: return 44;
            case 69: return 33;
            case 70: return 123;
            case 71: return 29;
            case 72: return 240;
            case 73: return 32;
            case 74: return 155;
            case 75: return 166;
            case 76: return 205;
            case 77: return 61;
            case 78: return 49;
            case 79: return 18;
            case 80: return 63;
            case 81: return 249;
            case 82: return 117;
            case 83: return 191;
            case 84: return 235;
            case 85: return 218;
            case 86: return 71;
            case 87: return 68;
            case 88: return 55;
            case 89: return 86;
            case 90: return 136;
            case 91: return 175;
            case 92: return 19;
            case 93: return 197;
            case 94: return 250;
            case 95: return 138;
            case 96: return 36;
            case 97: return 47;
            case 98: return 204;
            case 99: return 177;
            case 100: return 248;
            case 101: return 91;
            case 102: return 124;
            case 103: return 201;
            case 104: return 190;
            case 105: return 75;
            case 106: return 151;
            case 107: return 26;
            case 108: return 217;
            case 109: return 206;
            case 110: return 92;
            case 111: return 228;
            case 112: return 189;
            case 113: return 231;
            case 114: return 111;
            case 115: return 171;
            case 116: return 40;
            case 117: return 57;
            case 118: return 46;
            case 119: return 50;
            case 120: return 150;
            case 121: return 181;
            case 122: return 233;
            case 123: return 172;
            case 124: return 67;
            case 125: return 78;
            case 126: return 60;
            case 127: return 141;
            case 128: return 252;
            case 129: return 253;
            case 130: return 41;
            case 131: return 202;
            case 132: return 11;
            case 133: return 101;
            case 134: return 82;
            case 135: return 142;
            case 136: return 79;
            case 137: return 185;
            case 138: return 210;
            case 139: return 53;
            case 140: return 220;
            case 141: return 81;
            case 142: return 25;
            case 143: return 188;
            case 144: return 126;
            case 145: return 226;
            case 146: return 110;
            case 147: return 199;
            case 148: return 72;
            case 149: return 27;
            case 150: return 3;
            case 151: return 24;
            case 152: return 113;
            case 153: return 8;
            case 154: return 176;
            case 155: return 239;
            case 156: return 102;
            case 157: return 119;
            case 158: return 224;
            case 159: return 74;
            case 160: return 169;
            case 161: return 99;
            case 162: return 219;
            case 163: return 109;
            case 164: return 94;
            case 165: return 90;
            case 166: return 254;
            case 167: return 64;
            case 168: return 130;
            case 169: return 159;
            case 170: return 98;
            case 171: return 152;
            case 172: return 104;
            case 173: return 148;
            case 174: return 131;
            case 175: return 83;
            case 176: return 243;
            case 177: return 89;
            case 178: return 5;
            case 179: return 140;
            case 180: return 161;
            case 181: return 137;
            case 182: return 65;
            case 183: return 80;
            case 184: return 211;
            case 185: return 6;
            case 186: return 153;
            case 187: return 162;
            case 188: return 194;
            case 189: return 241;
            case 190: return 145;
            case 191: return 222;
            case 192: return 52;
            case 193: return 51;
            case 194: return 129;
            case 195: return 31;
            case 196: return 212;
            case 197: return 122;
            case 198: return 147;
            case 199: return 22;
            case 200: return 9;
            case 201: return 203;
            case 202: return 62;
            case 203: return 4;
            case 204: return 182;
            case 205: return 118;
            case 206: return 187;
            case 207: return 164;
            case 208: return 54;
            case 209: return 186;
            case 210: return 208;
            case 211: return 144;
            case 212: return 225;
            case 213: return 114;
            case 214: return 223;
            case 215: return 251;
            case 216: return 215;
            case 217: return 214;
            case 218: return 34;
            case 219: return 168;
            case 220: return 73;
            case 221: return 213;
            case 222: return 7;
            case 223: return 160;
            case 224: return 93;
            case 225: return 88;
            case 226: return 96;
            case 227: return 97;
            case 228: return 179;
            case 229: return 87;
            case 230: return 100;
            case 231: return 133;
            case 232: return 232;
            case 233: return 163;
            case 234: return 48;
            case 235: return 132;
            case 236: return 20;
            case 237: return 121;
            case 238: return 106;
            case 239: return 198;
            case 240: return 229;
            case 241: return 173;
            case 242: return 16;
            case 243: return 116;
            case 244: return 15;
            case 245: return 158;
            case 246: return 14;
            case 247: return 112;
            case 248: return 221;
            case 249: return 105;
            case 250: return 115;
            case 251: return 149;
            case 252: return 77;
            case 253: return 245;
            case 254: return 195;
            default: return 76;
        }
    }
}
