/*
 * Checks a request's parameter map and copies the accepted values into public fields. The
 * constructor only stores the map, so verificaParametros must run before the getters return
 * checked data; it throws IllegalArgumentException at the first rule that fails, and any fields it
 * set before that point stay set. The action value decides which later groups of checks run. Every
 * key name, regular expression, action code and message is produced by texto. texto decodes one
 * entry of a static table the first time it is asked for and caches the result. descompactaTextos
 * fills that table once at class load using descompactaBloco and chavePosicao, and texto gets a
 * seed for each entry from sementeTexto.
 */
package br.com.seltatia.cliente.rest;

import br.com.seltatia.cliente.util.Util;

import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PathVariables {
    /**
     * Shared by all instances and used only for the three messages logged when verificaParametros
     * starts.
     */
    private static final Logger logger = LogManager.getLogger(PathVariables.class);

    /**
     * Filled from the first value of its key once the pattern matches, after Util.tiraPontuacao
     * has processed it.
     */
    public String clientID;

    /**
     * Stored exactly as received, while acao, moduloID and formato are upper-cased.
     */
    public String nomeID;

    /**
     * Starts as an empty string rather than null, so the getModuloID().equals calls in
     * verificaParametros still work when the action skips reading the module.
     */
    public String moduloID = "";

    /**
     * Filled only when the action needs it, again passed through Util.tiraPontuacao.
     */
    public String exercicio;

    /**
     * Upper-cased on read; every later branch in verificaParametros compares this value with
     * decoded action codes.
     */
    public String acao;

    /**
     * The year bounds stay strings; they are parsed to int only for the order check.
     */
    public String anoinicial;

    public String anofinal;

    /**
     * The month bounds are read only for one module code, and only inside the branch for one
     * action.
     */
    public String mesinicial;

    public String mesfinal;

    /**
     * The period bounds are kept as received and converted by Util.CtoD only to compare their
     * order.
     */
    public String perinicial;

    public String perfinal;

    /**
     * Holds the whole upper-cased colour string after each of its characters has been checked one
     * by one.
     */
    public String cores;

    public String formato;

    /**
     * Defaults to true, and one formatting option sets it to false; the other three flags default
     * to false and options set them to true.
     */
    public boolean planilha = true;

    public boolean borda = false;

    public boolean wrap = false;

    public boolean wrapall = false;

    /**
     * The same map the constructor received; verificaParametros reads it but never changes it.
     */
    public Map<String, String[]> parametros = null;


    /**
     * Does no checking; the map reference is kept as given and is read only when
     * verificaParametros runs.
     */
    public PathVariables(Map<String, String[]> parameterMap) {
        parametros = parameterMap;
    }

    // ---------

    // Textos cifrados, descompactados na carga da classe e decifrados sob demanda
    private static final String[] TEXTOS_CIFRADOS = descompactaTextos();
    /**
     * Cache with one slot per table entry. It is filled lazily by texto, and a slot stays null
     * until its entry is first requested.
     */
    private static final String[] TEXTOS = new String[100];

    /**
     * Static fields initialise in the order they are written, so both arrays above must come
     * first; texto reads them while these constants are being built.
     */
    public static final String FORMATO_URL_FORMATAR = texto(30559, 29001);
    public static final String FORMATO_URL_RECUPERAR = texto(30466, -31068);
    public static final String FORMATO_URL_SELECIONAR = texto(30494, -28816);
    public static final String FORMATO_URL_ATUALIZAR = texto(30475, 7134);
    public static final String FORMATO_URL_CANCELAR = texto(30485, 28433);

    /**
     * Each pattern is compiled once when the class loads, and all instances share it.
     */
    public static final Pattern PATTERN_CLIENT_ID = Pattern.compile(texto(30562, 10520));
    public static final Pattern PATTERN_NOME_ID = Pattern.compile(texto(30567, 4816));
    public static final Pattern PATTERN_MODULO_ID = Pattern.compile(texto(30587, 11992));
    public static final Pattern PATTERN_EXERCICIO = Pattern.compile(texto(30565, 2419));
    public static final Pattern PATTERN_ACAO = Pattern.compile(texto(30526, 27355));
    public static final Pattern PATTERN_ANO_INICIAL = Pattern.compile(texto(30585, -19396));
    /**
     * Uses the same arguments as the start-year pattern, so both year bounds are checked against
     * one expression taken from the same cache slot.
     */
    public static final Pattern PATTERN_ANO_FINAL = Pattern.compile(texto(30585, -19396));
    public static final Pattern PATTERN_MES_INICIAL = Pattern.compile(texto(30504, -25312));
    public static final Pattern PATTERN_MES_FINAL = Pattern.compile(texto(30519, -973));
    public static final Pattern PATTERN_DATA_INICIAL = Pattern.compile(texto(30478, 2557));
    public static final Pattern PATTERN_DATA_FINAL = Pattern.compile(texto(30507, -6570));
    public static final Pattern PATTERN_FORMATO = Pattern.compile(texto(30586, -22997));
    public static final Pattern PATTERN_FORMATO_SELECIONAR = Pattern.compile(texto(30557, -23999));
    public static final Pattern PATTERN_COLOR = Pattern.compile(texto(30468, -5964));
    public static final Pattern PATTERN_OPCOES = Pattern.compile(texto(30522, 21986));

    // ---------

    public void verificaParametros() throws Exception {
        // The id is mapped to a table slot by texto; for example 30525 XOR 0x773d gives slot 0.
        logger.info(String.format(texto(30525, 29521)));
        logger.info(String.format(texto(30568, 6863)));
        logger.info(String.format(texto(30571, 14950)));
        {
            // The client key is checked first and is required for every action.
            if (!parametros.containsKey(texto(30581, -10533)))
                throw new IllegalArgumentException(texto(30556, -3226));

            // Only the first value in the array is checked and used; any further values for the
            // same key are ignored.
            if (PATTERN_CLIENT_ID.matcher(parametros.get(texto(30577, 937))[0]).matches())
                clientID = Util.tiraPontuacao(parametros.get(texto(30577, 937))[0]);
            else
                throw new IllegalArgumentException(texto(30512, -191));

            // ---------

            if (!parametros.containsKey(texto(30465, -17351)))
                throw new IllegalArgumentException(texto(30579, 31930));
            // The action is upper-cased after matching, so the comparisons below are made against
            // upper-case codes.
            if (PATTERN_ACAO.matcher(parametros.get(texto(30493, -26699))[0]).matches())
                acao = parametros.get(texto(30493, -26699))[0].toUpperCase();
            else throw new IllegalArgumentException(texto(30490, 29641) + PATTERN_ACAO);

            // ---------

            // Verifica codigo do modulo
            if (!getAcao().equals(texto(30505, 5675))) {

                // The module is required for every action except the one excluded above.
                if (!parametros.containsKey(texto(30591, 27058)))
                    throw new IllegalArgumentException(texto(30481, 25415));

                if (PATTERN_MODULO_ID.matcher(parametros.get(texto(30564, -14334))[0]).matches())
                    moduloID = parametros.get(texto(30564, -14334))[0].toUpperCase();
                else
                    throw new IllegalArgumentException(texto(30575, 24316) + PATTERN_MODULO_ID);
            }

            // ---------

            // Verifica o exercicio
            if (!getAcao().equals(texto(30583, 6460))) {
                // The exercise is required for every action except one, which is also one of the
                // two actions excused from the identifier below.
                if (!parametros.containsKey(texto(30491, -17697)))
                    throw new IllegalArgumentException(texto(30480, -18636));

                if (PATTERN_EXERCICIO.matcher(parametros.get(texto(30572, 11332))[0]).matches())
                    exercicio = Util.tiraPontuacao(parametros.get(texto(30572, 11332))[0]);
                else
                    throw new IllegalArgumentException(texto(30514, 22953));
            }

            // ---------

            // Verifica o identificador
            if (!getAcao().equals(texto(30499, -14759)) && !getAcao().equals(texto(30583, 6460))) {

                // The identifier is skipped for two actions and required for all the others.
                if (!parametros.containsKey(texto(30523, 11267)))
                    throw new IllegalArgumentException(texto(30574, 5524));

                if (PATTERN_NOME_ID.matcher(parametros.get(texto(30488, 93))[0]).matches())
                    nomeID = parametros.get(texto(30488, 93))[0];
                else
                    throw new IllegalArgumentException(texto(30469, -30510));
            }

            // ---------

            if (getAcao().equals(texto(30566, 29400))) {

                // Verifica o intervalo de anos; um limite exige o outro
                if (parametros.containsKey(texto(30584, -13234)) || parametros.containsKey(texto(30502, -25755))) {
                    // Each bound is checked against its pattern, and then the other bound's key is
                    // required, so a range can never be given half.
                    if (parametros.containsKey(texto(30479, 3379))) {
                        if (PATTERN_ANO_INICIAL.matcher(parametros.get(texto(30479, 3379))[0]).matches())
                            anoinicial = parametros.get(texto(30479, 3379))[0];
                        else
                            throw new IllegalArgumentException(texto(30477, -31439) + PATTERN_ANO_INICIAL);

                        // Presence of the start year requires the end-year key as well.
                        if (!parametros.containsKey(texto(30474, -9989)))
                            throw new IllegalArgumentException(texto(30464, -32668));
                    }

                    // The end-year block mirrors the start-year block and also requires the start
                    // key.
                    if (parametros.containsKey(texto(30474, -9989))) {
                        if (PATTERN_ANO_FINAL.matcher(parametros.get(texto(30474, -9989))[0]).matches())
                            anofinal = parametros.get(texto(30474, -9989))[0];
                        else
                            throw new IllegalArgumentException(texto(30516, 9333) + PATTERN_ANO_FINAL);

                        // Presence of the end year requires the start-year key as well.
                        if (!parametros.containsKey(texto(30479, 3379)))
                            throw new IllegalArgumentException(texto(30589, -26020));
                    }

                    // Verifica se ano final é maior ou igual ao inicial
                    int ano_ini = Integer.valueOf(anoinicial);
                    // Both years are parsed to int, so the order check is numeric; equal years are
                    // accepted.
                    int ano_fin = Integer.valueOf(anofinal);
                    if (ano_ini > ano_fin)
                        throw new IllegalArgumentException(texto(30517, 10191));
                }

                // ---------

                // Verifica o intervalo de meses; um limite exige o outro
                if (getModuloID().equals(texto(30501, -1497))) {
                    // The month range applies only when the module equals this decoded code.
                    if (parametros.containsKey(texto(30521, 25599)) || parametros.containsKey(texto(30510, -15366))) {
                        // The same two-way rule as the years: either month bound requires the
                        // other, and each must match its pattern.
                        if (parametros.containsKey(texto(30508, 948))) {
                            if (PATTERN_MES_INICIAL.matcher(parametros.get(texto(30508, 948))[0]).matches())
                                mesinicial = parametros.get(texto(30508, 948))[0];
                            else
                                throw new IllegalArgumentException(texto(30473, -6444) + PATTERN_MES_INICIAL);

                            // Presence of the start month requires the end-month key.
                            if (!parametros.containsKey(texto(30520, -23186)))
                                throw new IllegalArgumentException(texto(30513, 1036));
                        }

                        if (parametros.containsKey(texto(30520, -23186))) {
                            if (PATTERN_MES_FINAL.matcher(parametros.get(texto(30520, -23186))[0]).matches())
                                mesfinal = parametros.get(texto(30520, -23186))[0];
                            else
                                throw new IllegalArgumentException(texto(30570, -23434) + PATTERN_MES_FINAL);

                            // Presence of the end month requires the start-month key.
                            if (!parametros.containsKey(texto(30508, 948)))
                                throw new IllegalArgumentException(texto(30580, -17129));
                        }

                        // Verifica se mês final é maior ou igual ao inicial
                        int mes_ini = Integer.valueOf(mesinicial);
                        // Months are compared as numbers; a start equal to the end passes.
                        int mes_fin = Integer.valueOf(mesfinal);
                        if (mes_ini > mes_fin)
                            throw new IllegalArgumentException(texto(30511, -15200));
                    }
                }

                // ---------

                // Verifica o periodo; um limite exige o outro
                if (getModuloID().equals(texto(30515, -31837))) {
                    // The period range is checked for a different module code than the month
                    // range.
                    if (parametros.containsKey(texto(30496, -17699)) || parametros.containsKey(texto(30527, -20673))) {
                        if (parametros.containsKey(texto(30582, -2016))) {
                            if (PATTERN_DATA_INICIAL.matcher(parametros.get(texto(30582, -2016))[0]).matches())
                                perinicial = parametros.get(texto(30582, -2016))[0];
                            else
                                throw new IllegalArgumentException(texto(30590, 16171) + PATTERN_DATA_INICIAL);

                            // Presence of the start date requires the end-date key.
                            if (!parametros.containsKey(texto(30472, -7429)))
                                throw new IllegalArgumentException(texto(30561, 6924));
                        }

                        if (parametros.containsKey(texto(30472, -7429))) {
                            if (PATTERN_DATA_FINAL.matcher(parametros.get(texto(30472, -7429))[0]).matches())
                                perfinal = parametros.get(texto(30472, -7429))[0];
                            else
                                throw new IllegalArgumentException(texto(30484, 11785) + PATTERN_DATA_FINAL);

                            // Presence of the end date requires the start-date key.
                            if (!parametros.containsKey(texto(30582, -2016)))
                                throw new IllegalArgumentException(texto(30492, 3148));
                        }

                        // The two date strings are converted by Util.CtoD only for the comparison
                        // below; the fields keep the original text.
                        Date d1 = Util.CtoD(perinicial);
                        Date d2 = Util.CtoD(perfinal);

                        // Date.after is strict, so a period that starts and ends on the same day
                        // is accepted.
                        if (d1.after(d2))
                            throw new IllegalArgumentException(texto(30467, -16070));
                    }
                }
            }

            // ---------

            // Verifica formato que deve ser gerado e se possui opcoes
            if (getAcao().equals(texto(30470, 4658))) {
                // Under this action the format key is required and must match PATTERN_FORMATO.
                if (!parametros.containsKey(texto(30588, -17578)))
                    throw new IllegalArgumentException(texto(30500, -31707));

                // The format is upper-cased after matching, so the two equals checks below compare
                // upper-case values.
                if (PATTERN_FORMATO.matcher(parametros.get(texto(30498, -280))[0]).matches()) {
                    formato = parametros.get(texto(30498, -280))[0].toUpperCase();

                    // Formatting options are read only for this one format, and the option key is
                    // optional.
                    if (formato.equals(texto(30471, -11229))) {
                        if (parametros.containsKey(texto(30558, 15829))) {
                            // split("") breaks the upper-cased value into single characters, so
                            // "ab" becomes {"A", "B"} and each letter is treated as one option.
                            String[] aux = parametros.get(texto(30497, -8947))[0].toUpperCase().split("");

                            if (aux.length > 0) {
                                // Each character is compared with the four decoded option codes in
                                // turn; continue skips the rest once one matches.
                                for (String opcao : aux) {
                                    if (opcao.trim().equals(texto(30569, -4358))) {
                                        // This option switches planilha off, the only flag that
                                        // starts as true.
                                        planilha = false;
                                        continue;
                                    }
                                    if (opcao.trim().equals(texto(30509, -25039))) {
                                        borda = true;
                                        continue;
                                    }
                                    if (opcao.trim().equals(texto(30573, 6369))) {
                                        wrap = true;
                                        continue;
                                    }
                                    // If a character matches none of the four codes, the loop
                                    // throws, and the message includes the PATTERN_OPCOES text.
                                    if (opcao.trim().equals(texto(30487, 3518))) {
                                        wrapall = true;
                                        continue;
                                    }
                                    else
                                        throw new IllegalArgumentException(texto(30560, -31557) + PATTERN_OPCOES + texto(30482, -30335));
                                }
                            }
                        }
                    }

                    // Colour codes are read only for this other format, and the colour key is
                    // optional.
                    if (formato.equals(texto(30578, -15433))) {
                        if (parametros.containsKey(texto(30506, -18421))) {
                            cores = parametros.get(texto(30489, -1858))[0].toUpperCase();

                            // As with the options, the colour string is split into single
                            // characters, and each one must match PATTERN_COLOR.
                            String[] aux = cores.split("");

                            if (aux.length > 0) {
                                for (String cor : aux) {
                                    // Each character is trimmed before matching; the first one
                                    // that fails ends validation with an exception.
                                    if (PATTERN_COLOR.matcher(cor.trim()).matches()) {
                                        continue;
                                    }
                                    else
                                        throw new IllegalArgumentException(texto(30576, 10026) + PATTERN_COLOR + texto(30518, 3532));
                                }
                            }
                        }
                    }
                } else throw new IllegalArgumentException(texto(30524, 29959) + PATTERN_FORMATO);
            }

            // ---------

            // Verifica se deve baixar o relatorio em outro formato
            if (getAcao().equals(texto(30495, -21867))) {
                // Under this action the module already read must equal one of two decoded codes.
                if (!getModuloID().equals(texto(30563, -16259)) && !getModuloID().equals(texto(30486, -6682)))
                    throw new IllegalArgumentException(texto(30476, -30169));

                if (!parametros.containsKey(texto(30498, -280)))
                    throw new IllegalArgumentException(texto(30503, -32126));

                // This action accepts formats from PATTERN_FORMATO_SELECIONAR, not
                // PATTERN_FORMATO, and reads no options or colours.
                if (PATTERN_FORMATO_SELECIONAR.matcher(parametros.get(texto(30498, -280))[0]).matches()) {
                    formato = parametros.get(texto(30498, -280))[0].toUpperCase();
                } else
                    throw new IllegalArgumentException(texto(30483, -22572) + PATTERN_FORMATO_SELECIONAR);
            }
        }
    }

    /**
     * The getters return the fields as they are; before verificaParametros runs, they hold only
     * the initial values.
     */
    public String getClientID() {
        return clientID;
    }

    public String getNomeID() {
        return nomeID;
    }

    /**
     * Never null unless the public field is reassigned, because it starts as an empty string.
     */
    public String getModuloID() {
        return moduloID;
    }

    public String getExercicio() {
        return exercicio;
    }

    public String getAcao() {
        return acao;
    }

    public String getAnoinicial() {
        return anoinicial;
    }

    public String getAnofinal() {
        return anofinal;
    }

    public String getMesinicial() {
        return mesinicial;
    }

    public String getMesfinal() {
        return mesfinal;
    }

    public String getPerinicial() {
        return perinicial;
    }

    public String getPerfinal() {
        return perfinal;
    }

    public String getCores() {
        return cores;
    }

    public String getFormato() {
        return formato;
    }

    public boolean isPlanilha() {
        return planilha;
    }

    public boolean isBorda() {
        return borda;
    }

    public boolean isWrap() {
        return wrap;
    }

    public boolean isWrapall() {
        return wrapall;
    }

    /**
     * Returns the map reference the constructor stored, not a copy.
     */
    public Map<String, String[]> getParametros() {
        return parametros;
    }

    // ---------

    private static String[] descompactaTextos() {
        // The table has 100 slots; the two blocks fill consecutive slots starting at 0.
        String[] textos = new String[100];
        // The first block starts at slot 0 and returns how many slots it used; the second block
        // starts at that count, so the entries follow each other without gaps.
        int total = descompactaBloco(textos, 0, "", 'D', 27);
        descompactaBloco(textos, total, "", '\u00f2', 124);
        return textos;
    }

    // Cada texto do bloco vem precedido do seu tamanho, exceto o primeiro, cujo tamanho e informado a parte
    private static int descompactaBloco(String[] destino, int total, String bloco, int primeiroTamanho, int semente) {
        // The first piece's length comes from the argument; every later length is read from the
        // block itself.
        int tamanho = primeiroTamanho;
        int pos = 0;
        while (true) {
            // Copies one piece out of the block to decode it in place.
            char[] cs = bloco.substring(pos, pos + tamanho).toCharArray();
            int j = 0;
            do {
                // Each character is XORed with the block seed combined with a key that repeats
                // every 7 positions; position 9, for example, uses chavePosicao(2).
                cs[j] = (char) (cs[j] ^ (semente ^ chavePosicao(j % 7)));
                j++;
            } while (j < cs.length);
            // The decoded piece goes into the next free slot, and total advances so that the count
            // returned is one past the last slot used.
            destino[total++] = new String(cs).intern();

            pos += tamanho;
            // Stops once the read position reaches the end of the block, and returns the running
            // total to the caller.
            if (pos >= bloco.length())
                return total;
            // The character that follows each piece holds the next piece's length, so one piece
            // can be up to 65535 characters long.
            tamanho = bloco.charAt(pos);
            pos++;
        }
    }

    /**
     * Returns a fixed key for each position from 0 to 6; the caller passes j % 7, and the default
     * branch serves position 6.
     */
    private static int chavePosicao(int posicao) {
        switch (posicao) {
            case 0: return 83;
            case 1: return 39;
            case 2: return 90;
            case 3: return 31;
            case 4: return 103;
            case 5: return 63;
            default: return 122;
        }
    }

    // Decifra o texto de indice derivado de 'id' usando 'chave' e guarda o resultado
    private static String texto(int id, int chave) {
        // Only the low 16 bits are kept. For ids from 0x7700 to 0x777F the high byte cancels
        // against 0x773d, leaving a slot from 0 to 127; for example 30568 becomes 85.
        int indice = (id ^ 0x773d) & 0xffff;
        // Each slot is decoded at most once; later calls with the same id return the cached,
        // interned string.
        if (TEXTOS[indice] == null) {
            char[] cs = TEXTOS_CIFRADOS[indice].toCharArray();
            // The seed comes from the low byte of the entry's first character while it is still
            // encoded, so sementeTexto always receives a value from 0 to 255.
            int semente = sementeTexto(cs[0] & 0xff);
            // The low byte of chave minus the seed, wrapped into 0–255. With chave 29001 (0x7149)
            // and a seed of 100: 73 − 100 + 256 = 229.
            int chavePar = (chave & 0xff) - semente;
            if (chavePar < 0) {
                chavePar += 256;
            }
            // The high byte of the low 16 bits minus the seed. Masking first handles negative
            // keys: −31068 & 0xffff = 34468 = 0x86A4, which gives 134 here and 164 for the even
            // key.
            int chaveImpar = ((chave & 0xffff) >>> 8) - semente;
            if (chaveImpar < 0) {
                chaveImpar += 256;
            }
            for (int j = 0; j < cs.length; j++) {
                // Even positions use chavePar and odd positions use chaveImpar, so the two halves
                // of the text are decoded with separate keys.
                if (j % 2 == 0) {
                    cs[j] = (char) (cs[j] ^ chavePar);
                    // Rotates the 8-bit key right by 3 and XORs it with the character just
                    // decoded, so each key depends on the text before it. For example, 73
                    // (01001001) rotates to 41 (00101001).
                    chavePar = ((chavePar >>> 3 | chavePar << 5) ^ cs[j]) & 0xff;
                } else {
                    cs[j] = (char) (cs[j] ^ chaveImpar);
                    chaveImpar = ((chaveImpar >>> 3 | chaveImpar << 5) ^ cs[j]) & 0xff;
                }
            }
            // Interning makes every caller receive the same String instance for a given slot.
            TEXTOS[indice] = new String(cs).intern();
        }
        return TEXTOS[indice];
    }

    /**
     * A fixed lookup from a byte value to a seed. Callers pass values from 0 to 255 because they
     * mask with 0xff, and the default branch serves 255.
     */
    private static int sementeTexto(int primeiro) {
        switch (primeiro) {
            case 0: return 152;
            case 1: return 158;
            case 2: return 196;
            case 3: return 68;
            case 4: return 0;
            case 5: return 190;
            case 6: return 123;
            case 7: return 38;
            case 8: return 198;
            case 9: return 24;
            case 10: return 207;
            case 11: return 164;
            case 12: return 81;
            case 13: return 84;
            case 14: return 250;
            case 15: return 46;
            case 16: return 71;
            case 17: return 186;
            case 18: return 34;
            case 19: return 6;
            case 20: return 105;
            case 21: return 120;
            case 22: return 47;
            case 23: return 161;
            case 24: return 236;
            case 25: return 113;
            case 26: return 219;
            case 27: return 19;
            case 28: return 69;
            case 29: return 230;
            case 30: return 237;
            case 31: return 72;
            case 32: return 42;
            case 33: return 208;
            case 34: return 222;
            case 35: return 165;
            case 36: return 29;
            case 37: return 227;
            case 38: return 88;
            case 39: return 239;
            case 40: return 244;
            case 41: return 80;
            case 42: return 226;
            case 43: return 216;
            case 44: return 204;
            case 45: return 248;
            case 46: return 65;
            case 47: return 93;
            case 48: return 7;
            case 49: return 101;
            case 50: return 251;
            case 51: return 99;
            case 52: return 195;
            case 53: return 214;
            case 54: return 108;
            case 55: return 128;
            case 56: return 212;
            case 57: return 44;
            case 58: return 144;
            case 59: return 139;
            case 60: return 160;
            case 61: return 67;
            case 62: return 66;
            case 63: return 125;
            case 64: return 217;
            case 65: return 206;
            case 66: return 200;
            case 67: return 211;
            case 68: return 170;
            case 69: return 104;
            case 70: return 179;
            case 71: return 225;
            case 72: return 119;
            case 73: return 135;
            case 74: return 26;
            case 75: return 197;
            case 76: return 35;
            case 77: return 234;
            case 78: return 175;
            case 79: return 8;
            case 80: return 10;
            case 81: return 209;
            case 82: return 50;
            case 83: return 76;
            case 84: return 169;
            case 85: return 213;
            case 86: return 240;
            case 87: return 36;
            case 88: return 2;
            case 89: return 27;
            case 90: return 182;
            case 91: return 20;
            case 92: return 52;
            case 93: return 30;
            case 94: return 129;
            case 95: return 115;
            case 96: return 82;
            case 97: return 255;
            case 98: return 233;
            case 99: return 194;
            case 100: return 246;
            case 101: return 154;
            case 102: return 185;
            case 103: return 12;
            case 104: return 145;
            case 105: return 22;
            case 106: return 231;
            case 107: return 62;
            case 108: return 126;
            case 109: return 85;
            case 110: return 116;
            case 111: return 63;
            case 112: return 171;
            case 113: return 235;
            case 114: return 136;
            case 115: return 162;
            case 116: return 181;
            case 117: return 201;
            case 118: return 33;
            case 119: return 37;
            case 120: return 142;
            case 121: return 40;
            case 122: return 90;
            case 123: return 249;
            case 124: return 247;
            case 125: return 59;
            case 126: return 159;
            case 127: return 140;
            case 128: return 57;
            case 129: return 167;
            case 130: return 241;
            case 131: return 223;
            case 132: return 64;
            case 133: return 1;
            case 134: return 229;
            case 135: return 180;
            case 136: return 131;
            case 137: return 245;
            case 138: return 39;
            case 139: return 109;
            case 140: return 141;
            case 141: return 77;
            case 142: return 48;
            case 143: return 56;
            case 144: return 114;
            case 145: return 31;
            case 146: return 178;
            case 147: return 95;
            case 148: return 86;
            case 149: return 55;
            case 150: return 18;
            case 151: return 21;
            case 152: return 189;
            case 153: return 173;
            case 154: return 15;
            case 155: return 147;
            case 156: return 205;
            case 157: return 41;
            case 158: return 78;
            case 159: return 127;
            case 160: return 163;
            case 161: return 25;
            case 162: return 238;
            case 163: return 122;
            case 164: return 98;
            case 165: return 49;
            case 166: return 203;
            case 167: return 153;
            case 168: return 91;
            case 169: return 215;
            case 170: return 53;
            case 171: return 137;
            case 172: return 138;
            case 173: return 174;
            case 174: return 14;
            case 175: return 253;
            case 176: return 17;
            case 177: return 11;
            case 178: return 133;
            case 179: return 121;
            case 180: return 134;
            case 181: return 192;
            case 182: return 51;
            case 183: return 4;
            case 184: return 73;
            case 185: return 97;
            case 186: return 28;
            case 187: return 242;
            case 188: return 96;
            case 189: return 94;
            case 190: return 13;
            case 191: return 220;
            case 192: return 45;
            case 193: return 146;
            case 194: return 199;
            case 195: return 155;
            case 196: return 74;
            case 197: return 156;
            case 198: return 58;
            case 199: return 148;
            case 200: return 60;
            case 201: return 149;
            case 202: return 228;
            case 203: return 70;
            case 204: return 54;
            case 205: return 157;
            case 206: return 106;
            case 207: return 188;
            case 208: return 172;
            case 209: return 79;
            case 210: return 112;
            case 211: return 224;
            case 212: return 187;
            case 213: return 202;
            case 214: return 184;
            case 215: return 117;
            case 216: return 3;
            case 217: return 32;
            case 218: return 176;
            case 219: return 232;
            case 220: return 183;
            case 221: return 89;
            case 222: return 191;
            case 223: return 254;
            case 224: return 130;
            case 225: return 61;
            case 226: return 151;
            case 227: return 177;
            case 228: return 252;
            case 229: return 5;
            case 230: return 87;
            case 231: return 132;
            case 232: return 100;
            case 233: return 124;
            case 234: return 218;
            case 235: return 221;
            case 236: return 193;
            case 237: return 9;
            case 238: return 143;
            case 239: return 111;
            case 240: return 107;
            case 241: return 102;
            case 242: return 103;
            case 243: return 168;
            case 244: return 23;
            case 245: return 75;
            case 246: return 16;
            case 247: return 150;
            case 248: return 92;
            case 249: return 43;
            case 250: return 243;
            case 251: return 210;
            case 252: return 83;
            case 253: return 166;
            case 254: return 110;
            default: return 118;
        }
    }
}
