/*
 * Handles one of three posted actions on a proposal record, chosen by the acao value: one
 * generates a new proposal number and appends the row to tabela, one merges the posted row over
 * the existing rows, and one deletes them. doPost reads the request into inherited and local
 * fields, runs confirma inside a connection it always closes, and then prints a success or error
 * page depending on sysErro and sysMessage. confirma performs every database write in one
 * transaction, with montaProposta building the parallel fields and values vectors that pass
 * through a temporary table into tabela. After a commit it may mail the client a text built by
 * montaTextoProposta from the reloaded row. Every literal comes from decode, which lazily decodes
 * entries of a string table unpacked once by the static initializer.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.classes.JCMember;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Per-request state lives in instance fields: doPost assigns them, then confirma, montaProposta
 * and montaTextoProposta read them, so within one request the methods must run in that order.
 */
public class ConsiafiExpansaoConfirma extends ConsiafiGerencial {
	/**
	 * Used only on the error branch of doPost, to record sysErro and sysMessage.
	 */
	private static final Logger logger = LogManager.getLogger(ConsiafiExpansaoConfirma.class);

  /**
   * fase, grupo and proposta are set only under the first action; grupo comes from the posted
   * values, proposta is the number geraNumeroProposta returns, and fase is always empty there.
   */
  String fase;
  String grupo;
  String proposta;
  /**
   * Set by montaProposta from one posted column after being reset to empty. confirma compares it
   * to decide whether rows are deleted after a merge.
   */
  String motivo;

  /**
   * Text that confirma builds from the written columns the form also posted; it is printed on the
   * success page.
   */
  String campos = "";
  String valores = "";
  String data;
  String hora;
  /**
   * Current date and time, taken once per confirma call. They are the defaults for data and hora
   * and the stamps montaProposta writes.
   */
  String dataAtual;
  String horaAtual;
  /**
   * Posted numbers parsed by montaProposta with Double.valueOf. acrescimo and reducao are written
   * back by the merge step, and mes and taxa feed proximoExercicio.
   */
  double acrescimo;
  double reducao;
  double mes;
  double taxa;
  boolean isMail;
  /**
   * Only the mail step sets it. Because the success page prints it, a failed mail shows up on an
   * otherwise successful page.
   */
  String errorMessage;
  /**
   * Parallel vectors: entry i of values belongs to the column named at entry i of fields, so every
   * add to one must be matched by an add to the other.
   */
  Vector fields = new Vector();
  Vector values = new Vector();


  /**
   * Reads the request, runs confirma, then prints the page. start is called before any parameter
   * is read or output is written.
   */
  @Override
  public void doPost(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {

    start(request,response);
    tabela  = getParameter(decode(8787, -20987));
    origem  = getParameter(decode(8953, 27451));
    campo   = getParameter(decode(8810, 7127));
    data    = getParameter(decode(8935, -1428));
    hora    = getParameter(decode(8947, 20675));
    perInicial = getParameter(decode(8732, -3234));
    perFinal   = getParameter(decode(8794, -1503));
    acao       = getParameter(decode(8726, -4116));
    // confirma and montaProposta find a name's position in vCadCampo and read vCadValor at that
    // same position, so the two lists must be posted in the same order.
    vCadChave = getVectorParameter(getParameter(decode(8831, 8054)));
    vCadCampo = getVectorParameter(getParameter(decode(8747, -32750)));
    vCadValor = getVectorParameter(getParameter(decode(8711, 19197)));
    // Boolean.valueOf yields false when the property is missing, which disables mailing.
    isMail = Boolean.valueOf(configConsiafi.getProperty(decode(8769, 20116))).booleanValue();
    errorMessage = "";

    try {
      openConnection();

      confirma();
    }
    catch (Exception e) {
      // confirma catches the exceptions from its own transaction and mail steps. What reaches here
      // comes from openConnection or from confirma's steps outside those try blocks.
      errorMessage(e);
    }
    finally {
      closeConnection();
    }

    // A sysErro of 9 makes doPost return before anything is printed.
    if (sysErro == 9) {
      return;
    }

    // Page header, with clientServer and jobCabecalho spliced between fixed pieces.
    out.println(decode(8759, -17685));
    out.println(decode(8936, -6276));
    out.println(decode(8719, -26482) + clientServer + decode(8717, -4024));
    out.println(decode(8942, -2406) + clientServer + decode(8737, -26099));
    out.println(decode(8745, 29293));
    out.println(decode(8806, 32018));
    out.println(decode(8754, 23318));
    out.println(decode(8777, 2721));
    out.println(decode(8950, -7867));
    out.println(decode(8945, -18422) + jobCabecalho + decode(8733, 16356));
    out.println(decode(8930, 13653));
    out.println(decode(8803, 17569));
    // sysErro 0 selects the success section; confirma sets it to 1 when its transaction fails.
    if (sysErro == 0) {
      out.println(decode(8816, -21240));
      out.println(decode(8951, -10331));
      // Posted text is passed through htmlEscape before it is written into the page.
      out.println(decode(8958, 6889) + htmlEscape(campos) + "");
      out.println(decode(8757, 30990) + htmlEscape(valores) + "");
      out.println(decode(8928, 17619) + dataAtual + "");
      out.println(decode(8765, 29823) + horaAtual + "");
      // errorMessage is non-empty only when mailing failed after the commit.
      out.println(decode(8807, 21763) + Util.tiraEspaco(errorMessage) + decode(8946, 32243));
      out.println(decode(8783, -6271));
      out.println(decode(8822, -3956));
      out.println(decode(8932, -28722));
      out.println(decode(8781, -26667));
      out.println(decode(8768, -10874));
      // One extra line is printed for each of the three actions; an acao matching none of them
      // adds nothing.
      if (acao.equals(decode(8741, 1503))) {
        out.println(decode(8755, -22138));
      }
      else if (acao.equals(decode(8730, -32098))) {
        out.println(decode(8795, -17440));
      }
      else if (acao.equals(decode(8959, 9323))) {
        out.println(decode(8705, -25689));
      }
      out.println(decode(8723, 8943));
      out.println(decode(8776, -32320));
      out.println(decode(8750, 575));
      out.println(decode(8792, -17247));
    }
    else {
      // Error branch: sysErro and sysMessage go to the log, and the escaped field name and message
      // go to the page.
      logger.info(decode(8812, 6103));
      logger.info(decode(8725, 25541) + sysErro + decode(8710, 548)
          + sysMessage);
      logger.info(decode(8940, 7145));
      out.println(decode(8924, 2201));
      out.println(decode(8941, -13677));
      out.println(decode(8715, 1242) + htmlEscape(campo) + decode(8927, -11561));
      out.println(decode(8954, 32566));
      out.println(decode(8785, -6577));
      out.println(decode(8818, -17847));
      out.println(decode(8796, -32114));
      out.println(decode(8743, -28236) + htmlEscape(sysMessage) + decode(8799, -7212));
      out.println(decode(8751, -28171));
      out.println(decode(8789, -13926));
      out.println(decode(8739, -24025));
      out.println(decode(8788, 22309));
    }
    // The footer is printed on both branches.
    out.println(decode(8767, 5394));
    out.println(decode(8955, 8628));
    out.println(decode(8728, -28505));
  }

  /**
   * GET requests take the same path as POST.
   */
  @Override
  public void doGet(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    doPost(request,response);
  }

  /**
   * Does anything only when verificaGrupoGestora and verificaProgramacao both return true;
   * otherwise it returns without touching the database or sysErro. All writes form one
   * transaction. It is committed only after every step succeeds and rolled back with sysErro 1 on
   * any exception, and auto-commit is restored in finally either way.
   */
  private void confirma() throws Exception {
    if (verificaGrupoGestora()) {
      if (verificaProgramacao(perInicial,perFinal)) {
        dataAtual = Util.DtoC(Util.today());
        horaAtual = Util.getTime();
        // Empty posted data and hora fall back to the current date and time.
        if (data.isEmpty()) {
          data = dataAtual;
        }
        if (hora.isEmpty()) {
          hora = horaAtual;
        }

        try {
          // Auto-commit is turned off so that the writes to tabela and the other tables below
          // commit or roll back together.
          getConnection().setAutoCommit(false);

          // First action only: grupo is read from the posted values and a new number is generated
          // for it. That number is written back into vCadValor, so montaProposta picks it up like
          // any posted column.
          if (acao.equals(decode(8741, 1503))) {
            fase = "";

            grupo    = vCadValor.get(Util.vFind(vCadCampo,decode(8771, -31317))).toString();
            proposta = geraNumeroProposta(decode(8724, -26525),fase,grupo);
            vCadValor.set(Util.vFind(vCadCampo,decode(8819, 19917)),proposta);
          }
          // geraIndiceProposta must run before filtro is built from indiceProposta. inicializaTemp
          // must run before insert writes the built row into tempName, and tempFile is reloaded
          // from it so criticaProposta sees the stored row.
          geraIndiceProposta(tabela);
          montaProposta();
          inicializaTemp(tabela);
          insert(tempName,fields,values);
          tempFile = getTable(tempName);
          // A proposal rejected by criticaProposta skips every write to tabela and the commit, and
          // turns off the mail.
          if (criticaProposta()) {
            completa(tempName);
            // For the success page, collects each written column that the form also posted, with
            // its value; columns that montaProposta added itself give -1 from vFind and are
            // skipped. Under the third action one column is blanked in values as well, so the
            // later replace writes it empty.
            for (int i=0;i<fields.size();i++) {
              int found = Util.vFind(vCadCampo,fields.get(i).toString());

              if (found > -1) {
                campos += fields.get(i) + "";
                if (fields.get(i).equals(decode(8808, -25321))) {
                  if (acao.equals(decode(8959, 9323))) {
                    values.set(i ,"");
                  }
                }
                valores += values.get(i) + "";
              }
            }

            // One more column with an empty value is added and the whole row is rewritten into the
            // temp table before it is appended to tabela. Util.vAdd is applied to both vectors so
            // they stay aligned.
            Util.vAdd(fields,decode(8821, 4568));
            Util.vAdd(values,"");
            replace(tempName,fields,values);
            replace(tempName,decode(8793, -24559),decode(8801, 21040));
            appendFrom(tabela,tempName);
            // filtro selects this proposal's rows by indiceProposta and is reused by every later
            // step, including montaProgramacao and the delete.
            filtro = indiceProposta + decode(8786, 25472);

            // First and second actions: another empty column and two fixed replacements prepare
            // the temp row for a second use below.
            if (acao.equals(decode(8741, 1503)) || acao.equals(decode(8730, -32098))) {
              Util.vAdd(fields,decode(8748, -29242));
              Util.vAdd(values,"");
              replace(tempName,fields,values);
              replace(tempName,decode(8957, 29485),decode(8773, 3723));
              replace(tempName,decode(8716, -31949),decode(8713, 6437));
            }

            // The first action appends the prepared temp row to tabela a second time. It then sets
            // a column in another table to proposta, filtered by the fase and grupo read earlier.
            if (acao.equals(decode(8741, 1503))) {
              appendFrom(tabela,tempName);
              replace(decode(8709, 11094), decode(8808, -25321),proposta,
                      decode(8778, -6697) + fase + decode(8749, 3807) + grupo
                                          + decode(8742, 2493));
            }

            // The second action merges: one column is copied from tabela into the temp row, the
            // temp row is copied over the rows matching filtro, and one column is then set to text
            // joining acrescimo and reducao. When motivo equals a fixed value, rows selected by
            // indiceProposta plus another condition are deleted.
            if (acao.equals(decode(8730, -32098))) {
              replaceFrom(tempName,tabela,decode(8779, 2303),decode(8735, -10296),filtro);
              replaceFrom(tabela,tempName,filtro);
              replace(tabela,decode(8735, -10296),decode(8825, 9193) + acrescimo + decode(8746, -21196) + reducao,filtro);
              if (motivo.equals(decode(8814, 10862))) {
                delete(tabela,indiceProposta + decode(8931, 28464));
              }
            }

            // montaProgramacao runs for the first two actions with the same filtro, after the rows
            // have been written.
            if (acao.equals(decode(8741, 1503)) || acao.equals(decode(8730, -32098))) {
              montaProgramacao(filtro);
            }

            // The third action runs excluiProgramacao before the rows matching filtro are deleted
            // from tabela.
            if (acao.equals(decode(8959, 9323))) {
              excluiProgramacao();
              delete(tabela,filtro);
            }

            // Keeps one row per tabela in a second table. If that row exists, its stamp column is
            // set to today's date and time; otherwise a row is inserted holding tabela, the date
            // and the time joined by the same separator.
            if (find(decode(8720, 5096),
                     decode(8912, -9012),tabela))
              replace(decode(8937, -9951),
                      decode(8952, -14894),Util.DtoC(Util.today())
                                           + decode(8731, 14773) + Util.getTime(),
                      decode(8817, -841) + tabela + "");
            else
              insert(decode(8937, -9951),
                     decode(8770, -13963),tabela + decode(8944, -13819)
                           + Util.DtoC(Util.today())
                           + decode(8944, -13819) + Util.getTime());

            // The commit is reached only after every write above has succeeded.
            getConnection().commit();
          }
          else {
            isMail = false;
          }
        }
        catch (Exception e) {
          // Any failure rolls back every write of this request, stores the message for the error
          // page and returns before mailing. The finally block still runs finalizaTemp and
          // restores auto-commit.
          getConnection().rollback();
          sysErro = 1;
          sysMessage = decode(8780, 14108) + e.getMessage() + decode(8712, -3989);
          e.printStackTrace();
          return;
        }
        finally {
          finalizaTemp();
          getConnection().setAutoCommit(true);
        }

        // Mailing runs after the commit and outside the transaction, so a failure here cannot undo
        // the saved proposal; it only fills errorMessage and is logged.
        if (isMail) {
          String mensagem = "";
          String assunto  = "";
          try {
            // The proposal is reloaded from tabela through filtro into a fresh temp table, so the
            // mail describes the committed row rather than the posted values.
            inicializaTemp(decode(8744, 20630));
            filtro = indiceProposta + decode(8798, 27651);
            appendFrom(tempName,tabela,filtro);
            preencheTemp(tempName);
            tempFile = getTable(tempName);
            // The first and second actions share one message opening and the third has another;
            // with any other acao the body holds only the proposal text.
            if (acao.equals(decode(8741, 1503)) || acao.equals(decode(8730, -32098))) {
              mensagem = decode(8722, 2541) + clientNome + decode(8782, -8357) + decode(8826, 20782);
            }
            if (acao.equals(decode(8959, 9323))) {
              mensagem = decode(8738, 9295) + clientNome + decode(8823, 17162) + decode(8774, 8991);
            }
            mensagem += montaTextoProposta();
            // The subject joins a fixed prefix and two columns of the reloaded row, separated by a
            // space.
            assunto = decode(8813, 3826) + tempFile.getString(decode(8922, -4895))
                    + " " + tempFile.getString(decode(8761, 30150));
            sendMail(clientMail,clientNome,assunto,mensagem);
          }
          catch (Exception e) {
            errorMessage = decode(8827, 17347) + clientCpf + " " + clientNome
                         + decode(8824, -11264) + e.getMessage();
            logErrorMessage(new JCException(errorMessage,e));
          }
          finally {
            finalizaTemp();
          }
        }
      }
    }
  }

  /**
   * Rebuilds fields and values from scratch. For each column of tabela's structure that the form
   * posted, it adds the posted value, then it appends fixed columns stamped with the current date,
   * time, clientCpf and clientNome, along with the period bounds and a computed value.
   */
  private void montaProposta() throws Exception {
    Vector estrutura = getEstrutura(tabela);
    JCMember member = null;
    motivo = "";

    // Clearing first is needed because confirma's Util.vAdd calls extend these shared vectors
    // after each build.
    fields.removeAllElements();
    values.removeAllElements();
    for (int i=0;i<estrutura.size();i++) {
      member  = new JCMember(estrutura.get(i));
      int idx = Util.vFind(vCadCampo,member.campo);

      // An idx of -1 means the form did not post this column, so it is left out.
      if (idx > -1) {
        fields.addElement(member.campo);
        // An empty tipo keeps the posted value unchanged, and four such columns are also parsed as
        // doubles. Double.valueOf throws NumberFormatException on non-numeric text, which
        // confirma's catch turns into a rollback with sysErro 1.
        if (member.tipo.equals("")) {
          values.addElement(vCadValor.get(idx));

          if (member.campo.equals(decode(8830, -10944))) {
            acrescimo = Double.valueOf(vCadValor.get(idx).toString());
          }
          if (member.campo.equals(decode(8772, -32100))) {
            reducao = Double.valueOf(vCadValor.get(idx).toString());
          }
          if (member.campo.equals(decode(8718, 27393))) {
            mes = Double.valueOf(vCadValor.get(idx).toString());
          }
          if (member.campo.equals(decode(8921, -2815))) {
            taxa = Double.valueOf(vCadValor.get(idx).toString());
          }
        }
        else {
          // Values of other types pass through Util.tiraEspaco before being stored. One of these
          // columns also supplies motivo.
          values.addElement(Util.tiraEspaco(vCadValor.get(idx).toString()));
          if (member.campo.equals(decode(8706, -3105))) {
            motivo = vCadValor.get(idx).toString();
          }
        }
      }
    }

    // Four groups of four columns, three here and one at the end, each record dataAtual,
    // horaAtual, clientCpf and clientNome.
    fields.addElement(decode(8797, -18227));
    values.addElement(dataAtual);
    fields.addElement(decode(8791, 20661));
    values.addElement(horaAtual);
    fields.addElement(decode(8811, 21590));
    values.addElement(clientCpf);
    fields.addElement(decode(8809, -30508));
    values.addElement(clientNome);

    fields.addElement(decode(8800, -19480));
    values.addElement(dataAtual);
    fields.addElement(decode(8929, -22448));
    values.addElement(horaAtual);
    fields.addElement(decode(8948, -12838));
    values.addElement(clientCpf);
    fields.addElement(decode(8820, 3582));
    values.addElement(clientNome);

    fields.addElement(decode(8802, 7569));
    values.addElement(dataAtual);
    fields.addElement(decode(8729, -7224));
    values.addElement(horaAtual);
    fields.addElement(decode(8734, -7146));
    values.addElement(clientCpf);
    fields.addElement(decode(8943, 10080));
    values.addElement(clientNome);

    fields.addElement(decode(8775, 1677));
    values.addElement("");

    fields.addElement(decode(8939, 19932));
    if (motivo.equals(decode(8804, -18224))) {
      values.addElement("");
    }
    else {
      values.addElement("");
    }

    // The same motivo value that triggers the delete in confirma selects the first text for this
    // column.
    fields.addElement(decode(8949, -121));
    if (motivo.equals(decode(8814, 10862))) {
      values.addElement(decode(8756, 21289));
    }
    else {
      values.addElement(decode(8764, -11116));
    }

    // This column's value depends on acao compared against three literals. Each field added here
    // needs exactly one value to keep the vectors aligned.
    fields.addElement(decode(8752, 8576));
    if (acao.equals(decode(8933, 14777))) {
      values.addElement(decode(8762, 22861));
    }
    if (acao.equals(decode(8721, 30885))) {
      values.addElement(decode(8753, -29283));
    }
    if (acao.equals(decode(8790, -24036))) {
      values.addElement(decode(8784, 120));
    }

    // The period bounds and anoBase are copied as given. The last of these columns stores
    // proximoExercicio's numeric result, computed from perInicial, perFinal, mes and taxa, as text
    // through string concatenation.
    fields.addElement(decode(8708, 19362));
    values.addElement(perInicial);
    fields.addElement(decode(8707, 15045));
    values.addElement(perFinal);
    fields.addElement(decode(8805, 1700));
    values.addElement(anoBase);
    fields.addElement(decode(8925, 26216));
    values.addElement(proximoExercicio(perInicial,perFinal,mes,taxa) + "");

    fields.addElement(decode(8829, 7903));
    values.addElement(dataAtual);
    fields.addElement(decode(8934, 4555));
    values.addElement(horaAtual);
    fields.addElement(decode(8760, -13924));
    values.addElement(clientCpf);
    fields.addElement(decode(8727, 32268));
    values.addElement(clientNome);
  }

  /**
   * Builds the proposal part of the mail body from tempFile, so it must run after confirma has
   * reloaded tempFile from the mail temp table.
   */
  private String montaTextoProposta() throws Exception {
    MaskFormatter    cpfCnpj = new MaskFormatter();
    // With setValueContainsLiteralCharacters(false), valueToString reads the stored string as bare
    // characters and inserts the mask's literals between them. A value that does not fit the mask
    // makes valueToString throw ParseException, which ends the mail step through its catch.
    cpfCnpj.setValueContainsLiteralCharacters(false);
    DecimalFormat    valorFormat = new DecimalFormat(decode(8828, 22016));

    String texto = decode(8766, 24553) + tempFile.getString(decode(8808, -25321)) 
                 + decode(8714, -31023);
    
    // The mask is set separately before each of the two document numbers, since each uses its own
    // mask.
    cpfCnpj.setMask(decode(8938, 27017));
    texto += decode(8923, -4265) + cpfCnpj.valueToString(tempFile.getString(decode(8926, -14186))) 
          +" "+ tempFile.getString(decode(8956, 10039));
    
    cpfCnpj.setMask(decode(8815, -14261));
    texto += decode(8920, 13175) + cpfCnpj.valueToString(tempFile.getString(decode(8763, -467))) 
          +" "+ tempFile.getString(decode(8736, 12460));
    
    // The printed amount is the difference of two numeric columns formatted with valorFormat; for
    // example, 1500.0 minus 250.0 formats 1250.0.
    texto += decode(8704, 15511) 
          +  valorFormat.format(tempFile.getDouble(decode(8758, 18649)) 
          -               tempFile.getDouble(decode(8740, 17986)));
    return texto;
  }


/**
 * encoded holds the table unpacked once by the static block; decoded caches each entry after its
 * first decode call.
 */
private static final String[] encoded;
private static final String[] decoded;

// Unpacks the encrypted string table: two packed runs of chunks, each chunk
// length read from the character that precedes it.
static {
    String[] strings = new String[169];
    int count = 0;
    String packed = "";
    int length = packed.length();
    // The first run starts with a chunk of 3 characters and key 58. After that, each chunk's
    // length is the value of the character just before it.
    int chunk = 3;
    int key = 58;
    int pos = 0;
    boolean last = false;
    while (true) {
        char[] chars = packed.substring(pos, pos + chunk).toCharArray();
        int j = 0;
        do {
            int salt;
            // Each character is XORed with key ^ salt, where salt cycles through seven values by
            // position; at position 3 with key 58 the mask is 58 ^ 100 = 94.
            switch (j % 7) {
            case 0: salt = 70; break;
            case 1: salt = 52; break;
            case 2: salt = 63; break;
            case 3: salt = 100; break;
            case 4: salt = 6; break;
            case 5: salt = 53; break;
            default: salt = 28; break;
            }
            chars[j] ^= key ^ salt;
            j++;
        } while (j < chars.length);
        // Strings fill the array in unpacking order, so an entry's index is its position across
        // both runs.
        strings[count++] = new String(chars).intern();
        pos += chunk;
        if (pos < length) {
            chunk = packed.charAt(pos);
            pos++;
            continue;
        }
        // When the first run is used up, the second is unpacked starting with a chunk of 8 and key
        // 54; the loop ends once the second run is used up.
        if (last) {
            break;
        }
        last = true;
        packed = "";
        length = packed.length();
        chunk = 8;
        key = 54;
        pos = 0;
    }
    encoded = strings;
    // decoded starts with every entry null and is filled lazily by decode.
    decoded = new String[169];
}

    // Decrypts and caches one entry of the string table.
    private static String decode(int key, int k2)
    {
        // The first argument selects the table entry: XOR with 0x2278 maps it to an index, e.g.
        // 8787 ^ 0x2278 = 43.
        key = (key ^ 0x2278) & 0xFFFF;
        if (decoded[key] == null)
        {
            char[] chars = encoded[key].toCharArray();
                int k1;
    // The low byte of the entry's first character picks a seed from this table.
    switch(chars[0] & 0xFF)
    {
                case 0: k1 = 114; break;
                case 1: k1 = 154; break;
                case 2: k1 = 47; break;
                case 3: k1 = 231; break;
                case 4: k1 = 222; break;
                case 5: k1 = 141; break;
                case 6: k1 = 87; break;
                case 7: k1 = 125; break;
                case 8: k1 = 194; break;
                case 9: k1 = 166; break;
                case 10: k1 = 135; break;
                case 11: k1 = 238; break;
                case 12: k1 = 237; break;
                case 13: k1 = 28; break;
                case 14: k1 = 140; break;
                case 15: k1 = 9; break;
                case 16: k1 = 92; break;
                case 17: k1 = 174; break;
                case 18: k1 = 58; break;
                case 19: k1 = 169; break;
                case 20: k1 = 104; break;
                case 21: k1 = 81; break;
                case 22: k1 = 54; break;
                case 23: k1 = 208; break;
                case 24: k1 = 148; break;
                case 25: k1 = 250; break;
                case 26: k1 = 49; break;
                case 27: k1 = 36; break;
                case 28: k1 = 158; break;
                case 29: k1 = 121; break;
                case 30: k1 = 179; break;
                case 31: k1 = 105; break;
                case 32: k1 = 96; break;
                case 33: k1 = 183; break;
                case 34: k1 = 218; break;
                case 35: k1 = 178; break;
                case 36: k1 = 97; break;
                case 37: k1 = 99; break;
                case 38: k1 = 34; break;
                case 39: k1 = 205; break;
                case 40: k1 = 107; break;
                case 41: k1 = 189; break;
                case 42: k1 = 6; break;
                case 43: k1 = 146; break;
                case 44: k1 = 124; break;
                case 45: k1 = 180; break;
                case 46: k1 = 247; break;
                case 47: k1 = 78; break;
                case 48: k1 = 103; break;
                case 49: k1 = 68; break;
                case 50: k1 = 31; break;
                case 51: k1 = 90; break;
                case 52: k1 = 203; break;
                case 53: k1 = 225; break;
                case 54: k1 = 229; break;
                case 55: k1 = 233; break;
                case 56: k1 = 254; break;
                case 57: k1 = 160; break;
                case 58: k1 = 100; break;
                case 59: k1 = 198; break;
                case 60: k1 = 65; break;
                case 61: k1 = 196; break;
                case 62: k1 = 129; break;
                case 63: k1 = 221; break;
                case 64: k1 = 113; break;
                case 65: k1 = 46; break;
                case 66: k1 = 235; break;
                case 67: k1 = 26; break;
                case 68: k1 = 220; break;
                case 69: k1 = 197; break;
                case 70: k1 = 219; break;
                case 71: k1 = 14; break;
                case 72: k1 = 21; break;
                case 73: k1 = 188; break;
                case 74: k1 = 157; break;
                case 75: k1 = 10; break;
                case 76: k1 = 80; break;
                case 77: k1 = 33; break;
                case 78: k1 = 70; break;
                case 79: k1 = 187; break;
                case 80: k1 = 240; break;
                case 81: k1 = 204; break;
                case 82: k1 = 106; break;
                case 83: k1 = 108; break;
                case 84: k1 = 63; break;
                case 85: k1 = 116; break;
                case 86: k1 = 88; break;
                case 87: k1 = 12; break;
                case 88: k1 = 172; break;
                case 89: k1 = 52; break;
                case 90: k1 = 176; break;
                case 91: k1 = 64; break;
                case 92: k1 = 232; break;
                case 93: k1 = 137; break;
                case 94: k1 = 18; break;
                case 95: k1 = 145; break;
                case 96: k1 = 149; break;
                case 97: k1 = 161; break;
                case 98: k1 = 134; break;
                case 99: k1 = 126; break;
                case 100: k1 = 165; break;
                case 101: k1 = 210; break;
                case 102: k1 = 251; break;
                case 103: k1 = 242; break;
                case 104: k1 = 185; break;
                case 105: k1 = 55; break;
                case 106: k1 = 48; break;
                case 107: k1 = 122; break;
                case 108: k1 = 190; break;
                case 109: k1 = 216; break;
                case 110: k1 = 182; break;
                case 111: k1 = 164; break;
                case 112: k1 = 147; break;
                case 113: k1 = 40; break;
                case 114: k1 = 29; break;
                case 115: k1 = 230; break;
                case 116: k1 = 89; break;
                case 117: k1 = 184; break;
                case 118: k1 = 207; break;
                case 119: k1 = 144; break;
                case 120: k1 = 248; break;
                case 121: k1 = 199; break;
                case 122: k1 = 94; break;
                case 123: k1 = 38; break;
                case 124: k1 = 139; break;
                case 125: k1 = 156; break;
                case 126: k1 = 53; break;
                case 127: k1 = 150; break;
                case 128: k1 = 57; break;
                case 129: k1 = 75; break;
                case 130: k1 = 132; break;
                case 131: k1 = 42; break;
                case 132: k1 = 118; break;
                case 133: k1 = 206; break;
                case 134: k1 = 110; break;
                case 135: k1 = 17; break;
                case 136: k1 = 255; break;
                case 137: k1 = 120; break;
                case 138: k1 = 66; break;
                case 139: k1 = 252; break;
                case 140: k1 = 136; break;
                case 141: k1 = 11; break;
                case 142: k1 = 249; break;
                case 143: k1 = 84; break;
                case 144: k1 = 142; break;
                case 145: k1 = 213; break;
                case 146: k1 = 112; break;
                case 147: k1 = 82; break;
                case 148: k1 = 162; break;
                case 149: k1 = 130; break;
                case 150: k1 = 138; break;
                case 151: k1 = 117; break;
                case 152: k1 = 73; break;
                case 153: k1 = 27; break;
                case 154: k1 = 241; break;
                case 155: k1 = 239; break;
                case 156: k1 = 228; break;
                case 157: k1 = 115; break;
                case 158: k1 = 236; break;
                case 159: k1 = 195; break;
                case 160: k1 = 5; break;
                case 161: k1 = 215; break;
                case 162: k1 = 171; break;
                case 163: k1 = 152; break;
                case 164: k1 = 217; break;
                case 165: k1 = 0; break;
                case 166: k1 = 131; break;
                case 167: k1 = 209; break;
                case 168: k1 = 191; break;
                case 169: k1 = 133; break;
                case 170: k1 = 200; break;
                case 171: k1 = 128; break;
                case 172: k1 = 177; break;
                case 173: k1 = 83; break;
                case 174: k1 = 224; break;
                case 175: k1 = 123; break;
                case 176: k1 = 151; break;
                case 177: k1 = 25; break;
                case 178: k1 = 246; break;
                case 179: k1 = 37; break;
                case 180: k1 = 173; break;
                case 181: k1 = 71; break;
                case 182: k1 = 153; break;
                case 183: k1 = 93; break;
                case 184: k1 = 30; break;
                case 185: k1 = 212; break;
                case 186: k1 = 211; break;
                case 187: k1 = 23; break;
                case 188: k1 = 44; break;
                case 189: k1 = 50; break;
                case 190: k1 = 41; break;
                case 191: k1 = 1; break;
                case 192: k1 = 127; break;
                case 193: k1 = 175; break;
                case 194: k1 = 163; break;
                case 195: k1 = 32; break;
                case 196: k1 = 245; break;
                case 197: k1 = 85; break;
                case 198: k1 = 20; break;
                case 199: k1 = 119; break;
                case 200: k1 = 95; break;
                case 201: k1 = 143; break;
                case 202: k1 = 201; break;
                case 203: k1 = 234; break;
                case 204: k1 = 101; break;
                case 205: k1 = 86; break;
                case 206: k1 = 3; break;
                case 207: k1 = 102; break;
                case 208: k1 = 253; break;
                case 209: k1 = 56; break;
                case 210: k1 = 62; break;
                case 211: k1 = 91; break;
                case 212: k1 = 193; break;
                case 213: k1 = 167; break;
                case 214: k1 = 79; break;
                case 215: k1 = 13; break;
                case 216: k1 = 170; break;
                case 217: k1 = 8; break;
                case 218: k1 = 76; break;
                case 219: k1 = 19; break;
                case 220: k1 = 15; break;
                case 221: k1 = 39; break;
                case 222: k1 = 181; break;
                case 223: k1 = 111; break;
                case 224: k1 = 4; break;
                case 225: k1 = 69; break;
                case 226: k1 = 227; break;
                case 227: k1 = 51; break;
                case 228: k1 = 59; break;
                case 229: k1 = 72; break;
                case 230: k1 = 192; break;
                case 231: k1 = 16; break;
                case 232: k1 = 186; break;
                case 233: k1 = 67; break;
                case 234: k1 = 2; break;
                case 235: k1 = 109; break;
                case 236: k1 = 223; break;
                case 237: k1 = 243; break;
                case 238: k1 = 98; break;
                case 239: k1 = 43; break;
                case 240: k1 = 159; break;
                case 241: k1 = 24; break;
                case 242: k1 = 35; break;
                case 243: k1 = 226; break;
                case 244: k1 = 60; break;
                case 245: k1 = 7; break;
                case 246: k1 = 168; break;
                case 247: k1 = 22; break;
                case 248: k1 = 214; break;
                case 249: k1 = 77; break;
                case 250: k1 = 74; break;
                case 251: k1 = 202; break;
                case 252: k1 = 244; break;
                case 253: k1 = 155; break;
                case 254: k1 = 61; break;
                default: k1 = 45;
                }
            // The second argument supplies two byte keys, its low byte and its next byte, each
            // reduced by the seed modulo 256. For k2 = -20987, which is 0xAE05 in 16 bits, and
            // seed 114: k1 = 5 - 114 + 256 = 147 and k2 = 174 - 114 = 60.
            int seed = k1;
            k1 = (k2 & 0x000000FF) - seed;
            if (k1 < 0) k1 += 256;
            k2 = ((k2 & 0x0000FFFF) >>> 8) - seed;
            if (k2 < 0) k2 += 256;
            // Even positions use k1 and odd positions k2. After each character, its key is rotated
            // right by 3 bits within a byte and XORed with the decoded character, so each key
            // depends on the text already decoded and an entry must be decoded from its first
            // character onward.
            for (int i = 0; i < chars.length; i++)
            {
                switch (i % 2) {
                case 0:
                    chars[i] ^= k1;
                    k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xFF;
                    break;
                default:
                    chars[i] ^= k2;
                    k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xFF;
                }
            }
            // The result is interned and cached by index alone, so later calls with the same first
            // argument return it whatever their second argument.
            decoded[key] = new String(chars).intern();
        }
        return decoded[key];
    }


}
