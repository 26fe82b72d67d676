/*
 * Handles a request for one proposal: it reads the table name, origin, date, hour and three
 * parallel key/field/value lists, then loads or creates the proposal row in a temporary table and
 * reports it. `doPost` calls `start`, then reads the parameters, opens the connection and runs
 * `continua`, which builds the filter, copies matching rows into the temporary table and either
 * marks the record as existing or inserts a new row from the request. `recuperaProgramacao` then
 * walks the temporary row's columns and fills the shared `campos`, `valores` and `nomes` strings,
 * plus `dataAtual` and `horaAtual`. Back in `doPost`, `sysErro` decides whether those fields are
 * printed, nothing is written (code 9) or an error page is produced. Every literal comes from
 * `decode`, which unpacks a static string table built once when the class loads.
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
 * Inherits the request, connection, temporary-table and output helpers from `Consiafi` and keeps
 * its per-request results in instance fields that `doPost` reads after `continua` returns.
 */
public class ConsiafiExpansaoContinua extends Consiafi
{
    /**
     * Used only on the error branch of `doPost`, to record `sysErro` and `sysMessage` before the
     * error page is written.
     */
    private static final Logger logger = LogManager.getLogger(ConsiafiExpansaoContinua.class);

    /**
     * `data` and `hora` come from the request and are bound into the filter only when `origem` is
     * non-empty, while `situacao`, `dataAtual` and `horaAtual` are filled from the temporary row
     * and printed by `doPost`.
     */
    String data, hora, situacao, dataAtual, horaAtual;
    /**
     * The `= false` initialiser applies only to `isGestor`; `isExiste` starts false by Java
     * default, and `continua` sets it to true when the filter finds a row and to false after a new
     * row is inserted.
     */
    boolean isExiste, isGestor = false;
    /**
     * `campos`, `valores` and `nomes` start as null and are reset and then appended to by
     * `recuperaProgramacao`; `proposta` holds the number returned by `recuperaNumeroProposta`.
     */
    String proposta, campos, valores, nomes;

    /**
     * Single formatter, built from a table pattern, shared by every numeric value written into
     * `valores`, both in `recuperaProgramacao` and `recuperaLimite`.
     */
    DecimalFormat doubleFormat = new DecimalFormat(decode(-13854, 23966));

    Vector fields = new Vector();
    Vector values = new Vector();

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // `start` runs before any `getParameter` call and before anything is written to `out`, so
        // request reading and output both come after it.
        start(request, response);

        // `tabela` names the source table; `continua` passes it to `inicializaTemp`, the key/index
        // generators and `appendFrom`.
        tabela = getParameter(decode(-13886, 11712));
        JCException.i();
        // Whether `origem` is empty selects the path through `continua`: the group check, how the
        // key is generated, the filter form and whether `criticaProposta` is consulted.
        origem  = getParameter(decode(-13936, -8614));
        data    = getParameter(decode(-13864, -16887));
        hora    = getParameter(decode(-13922, 8025));

        // The three lists are read as parallel vectors: in `continua` and `recuperaProgramacao`
        // the position of a key in `vCadChave` is used to read its value from `vCadValor`, so both
        // lists must have the same order and length.
        vCadChave = getVectorParameter(getParameter(decode(-13948, 32108)));
        vCadCampo = getVectorParameter(getParameter(decode(-13951, 21419)));
        vCadValor = getVectorParameter(getParameter(decode(-13888, -19915)));

        try
        {
            // The connection is opened right before `continua` and closed in `finally`, so it is
            // released both after normal completion and after an exception.
            openConnection();

            continua();
        }
        catch (Exception e)
        {
            // Any exception from `openConnection` or `continua` goes to `errorMessage`; the branch
            // taken below depends only on `sysErro` and `sysMessage` after that.
            errorMessage(e);
        } finally
        {
            closeConnection();
        }

        // error code 9 ends the request without writing anything
        if ( sysErro == 9 )
        {
            return;
        }

        // On success, the values gathered by `continua` are printed line by line in a fixed order,
        // with `isExiste` and `isGestor` each written as one of two literals, followed by three
        // closing lines.
        if ( sysErro == 0 )
        {
            out.println(decode(-13843, 28666));
            out.println(decode(-13945, -18414) + campos + "");
            out.println(decode(-13952, -21050) + valores + "");
            out.println(decode(-13869, 3470) + nomes + "");
            out.println(decode(-13832, 10456) + ((isExiste) ?  decode(-13872, 4308) : decode(-13846, 20046)));
            out.println(decode(-13926, 24936) + situacao + "");
            out.println(decode(-13876, -20215) + dataAtual + "");
            out.println(decode(-13837, -29275) + horaAtual + "");
            out.println(decode(-13947, -10088) + (isGestor ? decode(-13921, -2255) : decode(-13825, 22850)));
            out.println(decode(-13932, -11958));
            out.println(decode(-13933, -28832));
            out.println(decode(-13883, -30841));
        }
        else
        {
            // On any non-zero code other than 9, the code and message are logged between two
            // marker lines, and an error page is then written that embeds `clientServer` twice,
            // `jobCabecalho` once and `sysMessage` once.
            logger.info(decode(-13831, 16568));
            logger.info(decode(-13880, -6558) + sysErro + decode(-13853, 28173) + sysMessage);
            logger.info(decode(-13887, -6247));
            out.println(decode(-13842, 29359));

            out.println(decode(-13946, 16020));
            // `clientServer` is concatenated between fixed fragments here and on the next line, so
            // both references in the page point to the same server value.
            out.println(decode(-13859, 24600) + clientServer + decode(-13882, 2676));
            out.println(decode(-13923, 16213) + clientServer + decode(-13861, -21702));
            out.println(decode(-13850, -30059));
            out.println(decode(-13935, -18114));
            out.println(decode(-13826, 24598));
            out.println(decode(-13943, -4183));
            out.println(decode(-13841, -5067));
            out.println(decode(-13838, -3067));
            out.println(decode(-13924, 3060));
            out.println(decode(-13927, 6403));
            out.println(decode(-13855, 4332));
            // `jobCabecalho` is inserted into the page header and `sysMessage`, a few lines below,
            // into its body.
            out.println(decode(-13863, 1704) + jobCabecalho + decode(-13856, -14339));
            out.println(decode(-13885, -5417));
            out.println(decode(-13858, -12095));
            out.println(decode(-13844, 18041) + sysMessage + decode(-13867, 1602));
            out.println(decode(-13848, -7246));
            out.println(decode(-13928, 17695));
            out.println(decode(-13830, 12786));
            out.println(decode(-13949, -29035));
            out.println(decode(-13866, 7162));
            out.println(decode(-13874, 5242));

            out.println(decode(-13929, -19251));
        }

    } // end of doPost method


    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // GET requests are passed straight to `doPost`, so both HTTP methods read the same
        // parameters and produce the same output.
        doPost(request, response);
    } // end of doGet method


    /**
     * Builds the proposal's temporary table and sets the fields `doPost` prints. It writes
     * `sysErro = 1` with a message on two business checks and leaves other errors to propagate as
     * exceptions to `doPost`.
     */
    private void continua() throws Exception
    {
        JCException.i();

        // With no origin the caller must pass `verificaGrupoGestora`; otherwise the method returns
        // before the temporary table is created and before any output field is set.
        if ( origem.isEmpty() && !verificaGrupoGestora() )
        {
            return;
        }

        // The proposal number is fetched before the temporary table exists because it decides,
        // together with `origem`, which key routine runs below.
        proposta = recuperaNumeroProposta();

        // The `finally` clause calls `finalizaTemp` on every exit, including exceptions thrown by
        // `appendFrom` or the cursor calls.
        try
        {
            // `inicializaTemp` must run before the key routines and `appendFrom`, which work on
            // the temporary table it prepares for `tabela`.
            inicializaTemp(tabela);

            // A fresh key is generated when either the origin or the proposal number is missing;
            // only when both are present is the index of the existing proposal used.
            if ( origem.isEmpty() || proposta.isEmpty() )
            {
                geraChaveProposta(tabela);
            }
            else
            {
                geraIndiceProposta(tabela);
            }

            // A fixed suffix is appended to `indiceProposta` here so that the filter fragments
            // concatenated below follow it directly.
            indiceProposta += decode(-13860, -2186);

            // This local `valores` holds the query parameters and shadows the `valores` field,
            // which `recuperaProgramacao` fills later with the column values.
            Object[] valores = {}; // data e hora, que vao como parametros
            if ( origem.isEmpty() || origem.equals("") )
            {
                // Without an origin the filter is the index plus a fixed fragment and takes no
                // bound parameters, so the empty `valores` array is passed on.
                filtro = indiceProposta + decode(-13871, 10376);
            }
            else
            {
                // With an origin the filter has two `?` placeholders, bound in array order: first
                // `Util.invertData(data)`, then `hora`. The date column is named through
                // `dbInvertData`, and the same column literal is read back into `dataAtual` in
                // `recuperaSituacao`.
                filtro = indiceProposta + decode(-13857, -8348) + dbInvertData(decode(-13851, -13003)) + decode(-13829, -13731) + "?" + decode(-13845, 28605) + "?" + decode(-13870, 21525);
                valores = new Object[] { Util.invertData(data), hora };
            }

            // The filter and its parameters go to `appendFrom` for `tempName`, and `tempFile` is
            // then read back from that table, so every later read in this class sees only the
            // filtered or newly inserted rows.
            appendFrom(tempName, tabela, filtro, valores);
            tempFile = getTable(tempName);

            // The financial manager is looked up from one column of `tempFile` as it stands right
            // after `getTable`, before any new row is inserted.
            String gestor = recuperaGestorFinanceiro(tempFile.getString(decode(-13934, 7449)));

            // A missing manager is a business error: code 1 with a fixed message, and the
            // temporary table is finalized before returning.
            if ( Util.empty(gestor) )
            {
                sysErro = 1;
                sysMessage = decode(-13879, -23818);

                finalizaTemp();
                return;
            }
            else if ( gestor.contains(clientCpf) )
            {
                isGestor = true;
            }

            // Any row returned by the filter counts as an existing record, and its stored values
            // are reported instead of the request values.
            if ( tempFile.rowCount > 0 )
            {
                isExiste = true;
            }
            else
            {
                // No match, so a row is built from the request: each key in `vCadChave` is written
                // with the value at the same position in `vCadValor`.
                tempFile.moveToInsertRow();
                for (int x = 0; x < vCadChave.size(); x++)
                {
                    // One specific key has its request value cleared in the vector itself before
                    // it is written, so `recuperaProgramacao` later sees the cleared value too
                    // when it looks that key up.
                    if (vCadChave.get(x).equals(decode(-13873, -24263)))
                    {
                        vCadValor.set(x, "");
                    }
                    tempFile.updateObject(vCadChave.get(x).toString(), vCadValor.get(x));
                }

                // The row is inserted and the cursor is moved back to the current row, so the
                // following reads on `tempFile` run against the normal row position.
                tempFile.insertRow();
                tempFile.moveToCurrentRow();

                // `completa` and then `contrato` run on the temporary table only after the new row
                // exists, since they operate on `tempName`.
                completa(tempName);
                contrato(tempName);

                isExiste = false;
            }

            // If a profile is returned but no row in the temporary table matches it, the proposal
            // is rejected with code 1 and nothing is reported.
            perfilProposta = perfilProposta(tempName);

            if ( !Util.empty(perfilProposta) && count(tempName, perfilProposta) == 0 )
            {
                sysErro = 1;
                sysMessage = decode(-13878, -23283);

                finalizaTemp();
                return;
            }

            // `recuperaProgramacao` always runs when an origin is given, and in that case the `||`
            // short-circuit skips `criticaProposta`; without an origin it runs only if
            // `criticaProposta` returns true.
            if ( !origem.isEmpty() || criticaProposta() )
            {
                recuperaProgramacao();
            }
        }
        finally
        {
            finalizaTemp();
        }

    }



    /**
     * Walks the temporary row column by column and appends each column name to `campos`, its value
     * to `valores` and, for selected columns, its display name to `nomes`, all in the same column
     * order. It needs `tempFile` positioned on the row to report and must run before
     * `recuperaLimite`, which appends to the same strings.
     */
    private void recuperaProgramacao() throws Exception
    {
        // The chained assignment resets all three accumulators, so values from an earlier call are
        // not carried into this one.
        campos = valores = nomes = "";

        // The last two columns are left out and columns are read 1-based; with `columnCount` equal
        // to 10, `x` runs from 0 to 7 and columns 1 to 8 are reported.
        for (int x = 0; x < tempFile.columnCount-2; x++)
        {
            String field    = tempFile.getColumnName(x+1);
            campos += field + "";

            // `Util.vFind` gives the column's position in the request keys, and a result of -1 is
            // treated as "not sent by the request".
            int idx = Util.vFind(vCadChave, field);

            String valor;
            if (idx > -1)
            {
                // For a request key the request value is reported, except for one field, which
                // takes its value from the column whose request value `continua` cleared, so the
                // stored value is reported instead.
                valor = (field.equals(decode(-13836, -18442))) ? tempFile.getString(decode(-13873, -24263)) : vCadValor.get(idx).toString();
            }
            else if (tempFile.getColumnType(field).equals(""))
            {
                valor = (!isExiste && field.startsWith(decode(-13835, 1067))) ? doubleFormat.format(tempFile.getDouble(decode(-13834, -29492))) : doubleFormat.format(tempFile.getDouble(x+1));
            }
            else
            {
                // Other columns are trimmed, and one field gets a default literal when empty,
                // before `Util.tiraEspaco` is applied to the final value.
                valor = tempFile.getString(x+1).trim();
                if (field.equals(decode(-13849, -3580)) && Util.empty(valor))
                {
                    valor = decode(-13828, -31818);
                }
                valor = Util.tiraEspaco(valor);
            }

            valores += valor + "";

            // A display name from `nomeCampo` is added only for request keys and two specific
            // fields; any other column contributes nothing to `nomes`.
            nomes += (idx > -1 || field.equals(decode(-13877, 15512)) || field.equals(decode(-13881, 22915))) ? nomeCampo(tempFile, field, valor) : "";
            nomes += "";
        }

        // The current date and hour are taken from named columns of the same row after the loop,
        // so they follow whatever row `tempFile` is positioned on.
        dataAtual = tempFile.getString(decode(-13884, -1614));
        horaAtual = tempFile.getString(decode(-13847, -15804));
    }


    /**
     * Adds one more field, the value from `geraValorLimite` formatted like the other numbers.
     * Because it uses `+=`, `recuperaProgramacao` must have set `campos`, `valores` and `nomes`
     * first; on a null field Java string concatenation would start the text with "null".
     */
    public void recuperaLimite() throws Exception
    {
        campos += decode(-13925, -23570);


        valores += doubleFormat.format(geraValorLimite()) + "";

        nomes += "";
    }

    /**
     * Sets `situacao` from the first row of `tempFile`. Each column in a fixed list is compared
     * with a literal in turn, the first match chooses that column's label, and a last label is
     * used when none match.
     */
    public void recuperaSituacao() throws Exception
    {
        if (tempFile.rowCount > 0)
        {
            situacao = (tempFile.getString(decode(-13852, 759)).equals(""))
                     ? decode(-13862, 19427)
                     : (tempFile.getString(decode(-13931, -23408)).equals(""))
                       ? decode(-13930, -6330)
                       : (tempFile.getString(decode(-13865, 7912)).equals(""))
                         ? decode(-13950, -15712)
                         : (tempFile.getString(decode(-13875, 22354)).equals(""))
                           ? decode(-13840, 21128)
                           : (tempFile.getString(decode(-13944, -5147)).equals(""))
                             ? decode(-13868, 6696)
                             : decode(-13839, 14270);

            // The date and hour are refreshed only when a row exists; with no rows they keep any
            // earlier value and only `situacao` is set to its own label.
            dataAtual = tempFile.getString(decode(-13851, -13003));
            horaAtual = tempFile.getString(decode(-13833, 26557));
        }
        else
        {
            situacao = decode(-13827, -9791);
        }
    }

    /**
     * `encodedStrings` is filled once by the static initializer, and `decodedStrings` caches each
     * entry the first time `decode` asks for it, with both tables sized at 90 entries.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings = new String[90];

    // unpacks the string table: each chunk is prefixed by its length and xored with a rotating key
    static
    {
        // Each unpacked chunk fills the next slot of this 90-entry array, so the two segments
        // together must yield at most 90 chunks.
        final String[] allStrings = new String[90];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        // The first chunk's length and the key base `start` are set here; every later chunk length
        // is read from the character that follows the previous chunk.
        int chunk = 4;
        int pos = -1;
        int start = 22;
        boolean second = false;

        // On each pass `pos` is moved past the length character, the chunk is copied and XORed,
        // and `pos` jumps to the next length character. For example, with `chunk` 4 and `pos` 0,
        // characters 0 to 3 are taken and the next length is read at position 4.
        while (true)
        {
            pos++;
            char[] key = encoded.substring(pos, pos + chunk).toCharArray();
            // Each character is XORed with `start` combined with one of seven constants, chosen by
            // its position in the chunk modulo 7, so positions 0 and 7 use the same constant.
            for (int i = 0; i < key.length; i++)
            {
                switch (i % 7)
                {
                    case 0:
                        key[i] ^= start ^ 'f';
                        break;
                    case 1:
                        key[i] ^= start ^ 'y';
                        break;
                    case 2:
                        key[i] ^= start ^ 'G';
                        break;
                    case 3:
                        key[i] ^= start ^ '@';
                        break;
                    case 4:
                        key[i] ^= start ^ 'x';
                        break;
                    case 5:
                        key[i] ^= start ^ '\\';
                        break;
                    default:
                        key[i] ^= start ^ 'V';
                        break;
                }
            }
            // Interned so that every decoded use of the same table text shares one `String`
            // instance.
            allStrings[index++] = new String(key).intern();

            pos += chunk;
            if (pos < length)
            {
                chunk = encoded.charAt(pos);
                continue;
            }

            // Two segments are processed, and `second` makes the loop end after the second one
            // runs out of chunks.
            if (second)
            {
                break;
            }

            // The second segment restarts with its own first-chunk length (6) and key base (85),
            // and `pos` is reset to -1 so that the pre-increment lands on 0.
            encoded = "";
            length = encoded.length();
            chunk = 6;
            pos = -1;
            start = 85;
            second = true;
        }

        // The table is published through the final field only after both segments are unpacked.
        encodedStrings = allStrings;
    }

    /**
     * Returns table text for an id, decoding it only on first use. The index is the low 16 bits of
     * `id` XOR a mask; for example, -13886 is 0xFFFFC9C2, XOR 0xFFFFC9D0 gives 0x12, which is
     * entry 18. The result must lie between 0 and 89 to fit both tables. `caller` supplies the two
     * per-call key bytes.
     */
    private static String decode(int id, int caller)
    {
        int idx = (id ^ 0xffffc9d0) & 0xffff;
        if (decodedStrings[idx] == null)
        {
            // The first character selects the seed below but is itself decoded as part of the
            // output, since the loop starts at position 0.
            char[] chrs = encodedStrings[idx].toCharArray();

            int seed;
            // The low byte of the first character is mapped through a fixed substitution; cases 0
            // to 254 are listed, and the default covers the remaining value, 255.
            switch ((int) chrs[0] & 0xff)
            {
                case 0:
                    seed = 74;
                    break;
                case 1:
                    seed = 248;
                    break;
                case 2:
                    seed = 76;
                    break;
                case 3:
                    seed = 181;
                    break;
                case 4:
                    seed = 228;
                    break;
                case 5:
                    seed = 247;
                    break;
                case 6:
                    seed = 203;
                    break;
                case 7:
                    seed = 159;
                    break;
                case 8:
                    seed = 63;
                    break;
                case 9:
                    seed = 202;
                    break;
                case 10:
                    seed = 251;
                    break;
                case 11:
                    seed = 187;
                    break;
                case 12:
                    seed = 191;
                    break;
                case 13:
                    seed = 2;
                    break;
                case 14:
                    seed = 215;
                    break;
                case 15:
                    seed = 131;
                    break;
                case 16:
                    seed = 19;
                    break;
                case 17:
                    seed = 96;
                    break;
                case 18:
                    seed = 121;
                    break;
                case 19:
                    seed = 158;
                    break;
                case 20:
                    seed = 253;
                    break;
                case 21:
                    seed = 140;
                    break;
                case 22:
                    seed = 238;
                    break;
                case 23:
                    seed = 78;
                    break;
                case 24:
                    seed = 13;
                    break;
                case 25:
                    seed = 10;
                    break;
                case 26:
                    seed = 207;
                    break;
                case 27:
                    seed = 245;
                    break;
                case 28:
                    seed = 243;
                    break;
                case 29:
                    seed = 146;
                    break;
                case 30:
                    seed = 22;
                    break;
                case 31:
                    seed = 49;
                    break;
                case 32:
                    seed = 178;
                    break;
                case 33:
                    seed = 12;
                    break;
                case 34:
                    seed = 183;
                    break;
                case 35:
                    seed = 118;
                    break;
                case 36:
                    seed = 149;
                    break;
                case 37:
                    seed = 89;
                    break;
                case 38:
                    seed = 164;
                    break;
                case 39:
                    seed = 177;
                    break;
                case 40:
                    seed = 125;
                    break;
                case 41:
                    seed = 194;
                    break;
                case 42:
                    seed = 62;
                    break;
                case 43:
                    seed = 83;
                    break;
                case 44:
                    seed = 224;
                    break;
                case 45:
                    seed = 246;
                    break;
                case 46:
                    seed = 124;
                    break;
                case 47:
                    seed = 206;
                    break;
                case 48:
                    seed = 200;
                    break;
                case 49:
                    seed = 102;
                    break;
                case 50:
                    seed = 134;
                    break;
                case 51:
                    seed = 227;
                    break;
                case 52:
                    seed = 188;
                    break;
                case 53:
                    seed = 212;
                    break;
                case 54:
                    seed = 234;
                    break;
                case 55:
                    seed = 174;
                    break;
                case 56:
                    seed = 93;
                    break;
                case 57:
                    seed = 61;
                    break;
                case 58:
                    seed = 116;
                    break;
                case 59:
                    seed = 171;
                    break;
                case 60:
                    seed = 39;
                    break;
                case 61:
                    seed = 100;
                    break;
                case 62:
                    seed = 186;
                    break;
                case 63:
                    seed = 166;
                    break;
                case 64:
                    seed = 23;
                    break;
                case 65:
                    seed = 97;
                    break;
                case 66:
                    seed = 81;
                    break;
                case 67:
                    seed = 235;
                    break;
                case 68:
                    seed = 9;
                    break;
                case 69:
                    seed = 28;
                    break;
                case 70:
                    seed = 66;
                    break;
                case 71:
                    seed = 42;
                    break;
                case 72:
                    seed = 73;
                    break;
                case 73:
                    seed = 156;
                    break;
                case 74:
                    seed = 129;
                    break;
                case 75:
                    seed = 182;
                    break;
                case 76:
                    seed = 57;
                    break;
                case 77:
                    seed = 153;
                    break;
                case 78:
                    seed = 154;
                    break;
                case 79:
                    seed = 225;
                    break;
                case 80:
                    seed = 254;
                    break;
                case 81:
                    seed = 38;
                    break;
                case 82:
                    seed = 196;
                    break;
                case 83:
                    seed = 30;
                    break;
                case 84:
                    seed = 218;
                    break;
                case 85:
                    seed = 101;
                    break;
                case 86:
                    seed = 240;
                    break;
                case 87:
                    seed = 60;
                    break;
                case 88:
                    seed = 150;
                    break;
                case 89:
                    seed = 47;
                    break;
                case 90:
                    seed = 252;
                    break;
                case 91:
                    seed = 25;
                    break;
                case 92:
                    seed = 151;
                    break;
                case 93:
                    seed = 7;
                    break;
                case 94:
                    seed = 95;
                    break;
                case 95:
                    seed = 192;
                    break;
                case 96:
                    seed = 133;
                    break;
                case 97:
                    seed = 67;
                    break;
                case 98:
                    seed = 170;
                    break;
                case 99:
                    seed = 168;
                    break;
                case 100:
                    seed = 68;
                    break;
                case 101:
                    seed = 193;
                    break;
                case 102:
                    seed = 175;
                    break;
                case 103:
                    seed = 199;
                    break;
                case 104:
                    seed = 255;
                    break;
                case 105:
                    seed = 69;
                    break;
                case 106:
                    seed = 230;
                    break;
                case 107:
                    seed = 152;
                    break;
                case 108:
                    seed = 138;
                    break;
                case 109:
                    seed = 147;
                    break;
                case 110:
                    seed = 113;
                    break;
                case 111:
                    seed = 45;
                    break;
                case 112:
                    seed = 65;
                    break;
                case 113:
                    seed = 75;
                    break;
                case 114:
                    seed = 242;
                    break;
                case 115:
                    seed = 135;
                    break;
                case 116:
                    seed = 189;
                    break;
                case 117:
                    seed = 180;
                    break;
                case 118:
                    seed = 14;
                    break;
                case 119:
                    seed = 132;
                    break;
                case 120:
                    seed = 173;
                    break;
                case 121:
                    seed = 143;
                    break;
                case 122:
                    seed = 105;
                    break;
                case 123:
                    seed = 130;
                    break;
                case 124:
                    seed = 115;
                    break;
                case 125:
                    seed = 220;
                    break;
                case 126:
                    seed = 103;
                    break;
                case 127:
                    seed = 0;
                    break;
                case 128:
                    seed = 137;
                    break;
                case 129:
                    seed = 56;
                    break;
                case 130:
                    seed = 222;
                    break;
                case 131:
                    seed = 241;
                    break;
                case 132:
                    seed = 190;
                    break;
                case 133:
                    seed = 127;
                    break;
                case 134:
                    seed = 107;
                    break;
                case 135:
                    seed = 51;
                    break;
                case 136:
                    seed = 53;
                    break;
                case 137:
                    seed = 229;
                    break;
                case 138:
                    seed = 179;
                    break;
                case 139:
                    seed = 5;
                    break;
                case 140:
                    seed = 117;
                    break;
                case 141:
                    seed = 226;
                    break;
                case 142:
                    seed = 201;
                    break;
                case 143:
                    seed = 249;
                    break;
                case 144:
                    seed = 223;
                    break;
                case 145:
                    seed = 34;
                    break;
                case 146:
                    seed = 122;
                    break;
                case 147:
                    seed = 161;
                    break;
                case 148:
                    seed = 142;
                    break;
                case 149:
                    seed = 37;
                    break;
                case 150:
                    seed = 64;
                    break;
                case 151:
                    seed = 160;
                    break;
                case 152:
                    seed = 32;
                    break;
                case 153:
                    seed = 70;
                    break;
                case 154:
                    seed = 214;
                    break;
                case 155:
                    seed = 1;
                    break;
                case 156:
                    seed = 6;
                    break;
                case 157:
                    seed = 119;
                    break;
                case 158:
                    seed = 16;
                    break;
                case 159:
                    seed = 106;
                    break;
                case 160:
                    seed = 232;
                    break;
                case 161:
                    seed = 92;
                    break;
                case 162:
                    seed = 77;
                    break;
                case 163:
                    seed = 72;
                    break;
                case 164:
                    seed = 11;
                    break;
                case 165:
                    seed = 87;
                    break;
                case 166:
                    seed = 237;
                    break;
                case 167:
                    seed = 198;
                    break;
                case 168:
                    seed = 43;
                    break;
                case 169:
                    seed = 239;
                    break;
                case 170:
                    seed = 88;
                    break;
                case 171:
                    seed = 204;
                    break;
                case 172:
                    seed = 94;
                    break;
                case 173:
                    seed = 185;
                    break;
                case 174:
                    seed = 209;
                    break;
                case 175:
                    seed = 41;
                    break;
                case 176:
                    seed = 165;
                    break;
                case 177:
                    seed = 48;
                    break;
                case 178:
                    seed = 17;
                    break;
                case 179:
                    seed = 44;
                    break;
                case 180:
                    seed = 205;
                    break;
                case 181:
                    seed = 231;
                    break;
                case 182:
                    seed = 52;
                    break;
                case 183:
                    seed = 163;
                    break;
                case 184:
                    seed = 29;
                    break;
                case 185:
                    seed = 110;
                    break;
                case 186:
                    seed = 36;
                    break;
                case 187:
                    seed = 112;
                    break;
                case 188:
                    seed = 114;
                    break;
                case 189:
                    seed = 109;
                    break;
                case 190:
                    seed = 18;
                    break;
                case 191:
                    seed = 3;
                    break;
                case 192:
                    seed = 126;
                    break;
                case 193:
                    seed = 145;
                    break;
                case 194:
                    seed = 123;
                    break;
                case 195:
                    seed = 50;
                    break;
                case 196:
                    seed = 162;
                    break;
                case 197:
                    seed = 46;
                    break;
                case 198:
                    seed = 40;
                    break;
                case 199:
                    seed = 8;
                    break;
                case 200:
                    seed = 71;
                    break;
                case 201:
                    seed = 86;
                    break;
                case 202:
                    seed = 197;
                    break;
                case 203:
                    seed = 90;
                    break;
                case 204:
                    seed = 216;
                    break;
                case 205:
                    seed = 217;
                    break;
                case 206:
                    seed = 108;
                    break;
                case 207:
                    seed = 26;
                    break;
                case 208:
                    seed = 33;
                    break;
                case 209:
                    seed = 250;
                    break;
                case 210:
                    seed = 172;
                    break;
                case 211:
                    seed = 141;
                    break;
                case 212:
                    seed = 167;
                    break;
                case 213:
                    seed = 136;
                    break;
                case 214:
                    seed = 120;
                    break;
                case 215:
                    seed = 55;
                    break;
                case 216:
                    seed = 111;
                    break;
                case 217:
                    seed = 244;
                    break;
                case 218:
                    seed = 54;
                    break;
                case 219:
                    seed = 24;
                    break;
                case 220:
                    seed = 98;
                    break;
                case 221:
                    seed = 139;
                    break;
                case 222:
                    seed = 79;
                    break;
                case 223:
                    seed = 21;
                    break;
                case 224:
                    seed = 82;
                    break;
                case 225:
                    seed = 20;
                    break;
                case 226:
                    seed = 213;
                    break;
                case 227:
                    seed = 59;
                    break;
                case 228:
                    seed = 85;
                    break;
                case 229:
                    seed = 236;
                    break;
                case 230:
                    seed = 4;
                    break;
                case 231:
                    seed = 15;
                    break;
                case 232:
                    seed = 91;
                    break;
                case 233:
                    seed = 35;
                    break;
                case 234:
                    seed = 221;
                    break;
                case 235:
                    seed = 157;
                    break;
                case 236:
                    seed = 144;
                    break;
                case 237:
                    seed = 99;
                    break;
                case 238:
                    seed = 195;
                    break;
                case 239:
                    seed = 148;
                    break;
                case 240:
                    seed = 184;
                    break;
                case 241:
                    seed = 169;
                    break;
                case 242:
                    seed = 84;
                    break;
                case 243:
                    seed = 80;
                    break;
                case 244:
                    seed = 104;
                    break;
                case 245:
                    seed = 31;
                    break;
                case 246:
                    seed = 155;
                    break;
                case 247:
                    seed = 176;
                    break;
                case 248:
                    seed = 27;
                    break;
                case 249:
                    seed = 219;
                    break;
                case 250:
                    seed = 211;
                    break;
                case 251:
                    seed = 210;
                    break;
                case 252:
                    seed = 58;
                    break;
                case 253:
                    seed = 233;
                    break;
                case 254:
                    seed = 208;
                    break;
                default:
                    seed = 128;
            }

            // `k2` keeps the table seed so it can be subtracted from both bytes of `caller`.
            int k2 = seed;

            // `k1` is the low byte of `caller` minus `k2`, wrapped into 0 to 255. For `caller`
            // 23966 (0x5D9E) the low byte is 158, so with a `k2` of 100, `k1` would be 58.
            seed = caller & 0xff;
            int k1 = seed - k2;
            if (k1 < 0)
            {
                k1 += 256;
            }

            // `k3` is the second byte of `caller` minus `k2`, wrapped the same way. For 0x5D9E
            // that byte is 93, so with a `k2` of 100 it gives -7, plus 256, which is 249.
            seed = (caller & 0xffff) >>> 8;
            int k3 = seed - k2;
            if (k3 < 0)
            {
                k3 += 256;
            }

            // Even positions are XORed with `k1` and odd positions with `k3`. After each use the
            // key is rotated left by 5 bits within 8 bits and XORed with the character just
            // produced, so each output character changes the key for the next one at the same
            // parity.
            for (int i = 0; i < chrs.length; i++)
            {
                if (i % 2 == 0)
                {
                    chrs[i] ^= k1;
                    k1 = (k1 << 5 | k1 >>> 3);
                    k1 = (k1 ^ (int) chrs[i]) & 0xff;
                }
                else
                {
                    chrs[i] ^= k3;
                    k3 = (k3 << 5 | k3 >>> 3);
                    k3 = (k3 ^ (int) chrs[i]) & 0xff;
                }
            }

            // The result is stored in the cache before returning, so later calls with the same id
            // skip the work, whatever `caller` they pass.
            decodedStrings[idx] = new String(chrs).intern();
        }

        return decodedStrings[idx];
    }

}
