/*
 * Runs a predefined management report as a servlet on top of ConsiafiGerencial. start reads
 * request parameters into parallel filter vectors, flags and period bounds, then stores per-IP
 * attributes in the servlet context. setup checks the password and base year, loads header lines
 * and the last extraction date, and picks temporary file names. guardaChave saves the current
 * row's key fields into vGuarda, and eval later rebuilds a key from the row and compares it with
 * those saved parts. Most literal texts come from decode, which rebuilds them lazily from arrays
 * filled once by the static initializer.
 */
package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsiafiPreDefinido extends ConsiafiGerencial {

  /**
   * Set in start from request parameters through Boolean.valueOf, so a missing parameter leaves
   * the flag false.
   */
  public boolean isGestao;
  public boolean isRegional;
  public boolean isGestora;
  public boolean isSHomologa;
  public boolean isNHomologa;
  /**
   * Recomputed by montaFiltroExtra for the two matching jobs, before its isDetLista check, so it
   * is updated even when no extra filters are built.
   */
  public boolean isFiltroCredor;

  public String orderTda;
  /**
   * Raw parameter strings set in start, kept as received without parsing.
   */
  public String sGestao;
  public String sGestora;
  public String sRegional;
  public String xGestao;
  public String xGestora;
  public String xRegional;

  // Textos codificados e cache dos ja decodificados
  private static final String[] encoded;
  /**
   * Cache parallel to encoded: a slot stays null until decode first fills it, and later calls
   * return the stored instance.
   */
  private static final String[] decoded;
  /**
   * Masked values that decodeInt combines with the caller's key to produce the final int.
   */
  private static final long[] longKeys;
  /**
   * Boxed results of decodeInt, one per longKeys slot, filled on first use.
   */
  private static final Integer[] intCache;

  // Chave inicial conforme o primeiro caractere do texto codificado
  private static final int[] TABELA = {
    110, 52, 71, 252, 68, 15, 26, 30, 40, 243,
    104, 91, 218, 235, 112, 149, 39, 45, 99, 135,
    125, 123, 131, 62, 41, 89, 55, 254, 206, 161,
    54, 20, 105, 79, 92, 178, 61, 58, 171, 226,
    244, 139, 122, 28, 155, 199, 126, 221, 46, 109,
    23, 253, 95, 151, 10, 210, 87, 67, 147, 141,
    168, 175, 164, 229, 245, 32, 25, 128, 234, 80,
    193, 184, 47, 185, 127, 133, 3, 77, 255, 217,
    7, 251, 205, 197, 246, 182, 129, 201, 190, 198,
    119, 191, 211, 179, 49, 156, 2, 248, 177, 219,
    239, 108, 56, 223, 224, 120, 138, 94, 186, 163,
    132, 137, 195, 204, 59, 88, 116, 78, 165, 192,
    134, 247, 53, 69, 33, 145, 143, 0, 237, 227,
    9, 150, 11, 202, 48, 73, 103, 63, 74, 35,
    214, 173, 113, 111, 216, 107, 4, 200, 169, 100,
    148, 97, 84, 241, 233, 166, 196, 38, 51, 142,
    5, 136, 57, 140, 194, 154, 90, 34, 146, 215,
    19, 183, 96, 6, 121, 242, 236, 1, 228, 207,
    43, 203, 189, 27, 75, 24, 93, 231, 12, 18,
    172, 118, 22, 42, 98, 220, 13, 157, 85, 249,
    250, 66, 17, 44, 72, 188, 106, 64, 152, 14,
    208, 70, 102, 29, 50, 225, 144, 153, 115, 162,
    60, 86, 81, 159, 16, 180, 8, 222, 37, 82,
    114, 174, 213, 21, 65, 181, 31, 238, 76, 232,
    130, 212, 176, 36, 209, 187, 230, 158, 83, 167,
    240, 124, 170, 117, 160, 101
  };

  static {
    // Any failure here is rethrown unchecked, so class initialization fails instead of leaving the
    // arrays unset.
    try {
      // Separa os textos: cada bloco traz o tamanho e o texto mascarado
      int[] mascara = { 119, 45, 110, 81, 19, 12, 6 };
      // Holds 98 slots, the same size as the decoded cache, so one index addresses both arrays.
      String[] strings = new String[98];
      int count = 0;
      String blob = "";
      int blobLength = ""
          .length();
      // Each stored chunk is followed by one character holding the next chunk's length, and only
      // the first length comes from this initial value.
      char chunkLength = '\t';
      // Starts at -1 because the loop increments first; after each chunk pos sits on the length
      // character, and the increment skips it.
      int pos = -1;
      int key = 88;
      boolean segundoBloco = false;
      while (true) {
        pos++;
        char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
        int j = 0;
        do {
          // Each character is XORed with the block key combined with mascara[j % 7].
          chars[j] = (char) (chars[j] ^ (key ^ mascara[j % 7]));
          j++;
        } while (j < chars.length);
        // Interning makes equal texts share one String instance.
        strings[count++] = new String(chars).intern();
        // Moves past the chunk; if data remains, the character found there becomes the next chunk
        // length.
        if ((pos += chunkLength) < blobLength) {
          chunkLength = blob.charAt(pos);
          continue;
        }
        if (segundoBloco)
          break;
        // Starts the second block with its own first length and key, and segundoBloco limits the
        // loop to two passes.
        blob = "";
        blobLength = ""
            .length();
        chunkLength = '\n';
        pos = -1;
        key = 17;
        segundoBloco = true;
      }
      encoded = strings;
      decoded = new String[98];

      // Chaves dos valores inteiros
      long mascaraLong = 1539362730795054607L;
      long[] keys = new long[2];
      int index = 0;
      String keyBlob = "";
      int keyBlobLength = ""
          .length();
      int offset = 0;
      do {
        int inicio = offset;
        offset += 8;
        byte[] bytes = keyBlob.substring(inicio, offset).getBytes("");
        // Byte 0 becomes the most significant byte and byte 7 the least, and & 0xffL stops sign
        // extension of negative bytes.
        keys[index++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
            | (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
            | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
            | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ mascaraLong;
      } while (offset < keyBlobLength);
      longKeys = keys;
      // Sized like keys, so decodeInt indexes both arrays with the same value.
      intCache = new Integer[2];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes three replaceFrom calls on nameRda, each with a last argument built from nameRda plus a
   * decoded suffix, so setup must have set nameRda first.
   */
  public void cabecalho() throws Exception {
    replaceFrom(nameRda, decode(-9740, 1339), decode(-9839, 7289), decode(-9735, 31562), nameRda + decode(-9756, -26398));
    replaceFrom(nameRda, decode(-9760, -8248), decode(-9743, 3638), decode(-9729, 30461), nameRda + decode(-9754, -2235));
    replaceFrom(nameRda, decode(-9831, -20890), decode(-9854, 32225), decode(-9742, 9865), nameRda + decode(-9769, -17347));
  }

  /**
   * Builds a key from the current fileTda row and compares it with the concatenation of vGuarda.
   * Parts are joined without a separator, so the saved parts "ab"+"c" equal a rebuilt "a"+"bc". A
   * true result means the row belongs to the same group as the last row saved by guardaChave.
   */
  @Override
  public boolean eval() throws Exception {
    String chave   = "";
    String valores = "";

    for (int i = 0; i < chaveCount; i++) {
      // Chave
      String nomeCampo = vChave.get(i).toString();
      String campo = fileTda.getString(nomeCampo).trim();

      // Trunca o(s) Campo(s) da Chave
      if (nomeCampo.equals(decode(-9741, 3561)) || nomeCampo.equals(decode(-9849, 13957)) || nomeCampo.startsWith(decode(-9733, 21315)))
        chave += (Util.empty(campo)) ? " " : campo.substring(0, decodeInt(11506, 6617658780418563069L));
      else if (nomeCampo.equals(decode(-9840, -11976)) && !this.isFonte)
        chave += (Util.empty(campo)) ? " " : campo.substring(0, 4);
      else
        chave += campo;

      // vGuarda needs at least chaveCount entries, which guardaChave fills.
      valores += vGuarda.get(i).toString();
    }

    // Retorna valores
    return chave.equals(valores);
  }

  /**
   * Copies the current row's columns into fileCampos, then saves each key field, cut as needed,
   * into vGuarda for eval to compare against.
   */
  @Override
  public void guardaChave() throws Exception {
    // Limpa o Hash
    fileCampos.clear();

    // Guarda todos os Campos conforme o TDA
    for (int i = 0; i < fileTda.getColumnCount() - 2; i++) {
        // Traz o Campo [Chave] do TDA
        fileCampos.put(fileTda.getColumnName(i + 1), fileTda.getObject(i + 1));
    }

    // vGuarda.set needs vGuarda already sized to chaveCount, because set does not grow a Vector.
    for (int i = 0; i < chaveCount; i++) {
      String nomeCampo = vChave.get(i).toString();
      String campo     = fileTda.getString(nomeCampo).trim();

      // Trunca o(s) Campo(s) da Chave
      if (nomeCampo.equals(decode(-9731, -8968)) || nomeCampo.equals(decode(-9739, -11212)) || nomeCampo.startsWith(decode(-9833, 30588))) {
        // An empty field is saved as a single space, matching the space eval adds for an empty
        // field, so empty keys compare equal.
        if (Util.empty(campo))
          vGuarda.set(i, " ");
        else
          vGuarda.set(i, campo.substring(0, decodeInt(24372, 5445668893176834106L)));
      }
      else if (nomeCampo.equals(decode(-9757, -27898)) && !this.isFonte) {
        // This field is cut to 4 characters only when isFonte is false.
        if (!Util.empty(campo))
          vGuarda.set(i, campo.substring(0, 4));
        else
          vGuarda.set(i, " ");
      }
      else
        vGuarda.set(i, campo);
    }
  }

  /**
   * filtro gets the filter text, and expFiltro gets a client-side expression with line separators
   * turned into spaces so it fits on one line.
   */
  @Override
  public void montaFiltro() throws Exception {
    // Prepara os Filtro(s)
    filtro = montaFiltro(vCampo, vSinal, vFiltro);

    // Cria a Expressao (Cliente)
    expFiltro = montaExpFiltroCliente(vCampo, vSinal, vFiltro).replace(lineSeparator, " ").trim();
  }

  /**
   * Only two jobRelatorio values get past the first check. It then builds five filter strings,
   * filtroOB, LO, LC, LF and LP. Each takes the vCampo entries that pass its test, gives the field
   * name a prefix, and copies the sign and value at the same index.
   */
  @Override
  public void montaFiltroExtra() throws Exception {
    // Variaveis
    Vector filtroCampos = new Vector();
    Vector filtroSinais = new Vector();
    Vector filtroValores = new Vector();

    // Verifica Job(s)
    if (!jobRelatorio.equals(decode(-9832, 7220)) && !jobRelatorio.equals(decode(-9749, -10670)))
      return;

    // Por Default: Total Geral
    isFiltroCredor = false;

    // Pode(m) ser Filtro(s) de Credor
    for (int i = 0; i < vCampo.size(); i++) {
      // String.contains does a substring test, so a field name that appears anywhere inside the
      // decoded text sets the flag.
      if (decode(-9827, 4043).contains(vCampo.get(i).toString()))
        isFiltroCredor = true;
    }

    // Sem Detalhamento da Lista nao ha Filtro(s) Extra(s)
    if (!this.isDetLista)
      return;

    // Cria a Estrutura
    Vector estrutura = getEstrutura(decode(-9737, 28971));
    estrutura.addElement(decode(-9781, 32537));

    // Percorre o(s) Filtro(s)
    for (int i = 0; i < vCampo.size(); i++) {
      String campo = vCampo.get(i).toString();

      // The OB and LO passes keep only fields that are not in the decoded text and do exist in the
      // structure.
      if (!decode(-9776, -14562).contains("" + campo + "") && Util.vStructFind(estrutura, campo) > -1) {
        // Adiciona o(s) Filtro(s)
        filtroCampos.addElement(decode(-9828, 32367) + campo);
        filtroSinais.addElement(vSinal.get(i));
        filtroValores.addElement(vFiltro.get(i));
      }
    }

    // Monta o Filtro (OB)
    filtroOB = montaFiltro(filtroCampos, filtroSinais, filtroValores).replace(decode(-9850, -26466), decode(-9786, 14599));

    // Limpa
    filtroCampos.removeAllElements();
    filtroSinais.removeAllElements();
    filtroValores.removeAllElements();

    // Percorre o(s) Filtro(s)
    for (int i = 0; i < vCampo.size(); i++) {
      String campo = vCampo.get(i).toString();

      if (!decode(-9748, -26003).contains("" + campo + "") && Util.vStructFind(estrutura, campo) > -1) {
        // Adiciona o(s) Filtro(s)
        filtroCampos.addElement(decode(-9732, 12515) + campo);
        filtroSinais.addElement(vSinal.get(i));
        filtroValores.addElement(vFiltro.get(i));
      }
    }

    // Monta o Filtro (LO)
    filtroLO = montaFiltro(filtroCampos, filtroSinais, filtroValores).replace(decode(-9782, -30145), decode(-9847, -8685));

    // Limpa
    filtroCampos.removeAllElements();
    filtroSinais.removeAllElements();
    filtroValores.removeAllElements();

    // Percorre o(s) Filtro(s)
    for (int i = 0; i < vCampo.size(); i++) {
      String campo = vCampo.get(i).toString();

      // The LC, LF and LP passes select only by the decoded text, with no structure check.
      if (decode(-9853, -24764).contains("" + campo + "")) {
        // Adiciona o(s) Filtro(s)
        filtroCampos.addElement(decode(-9746, 7099) + campo);
        filtroSinais.addElement(vSinal.get(i));
        filtroValores.addElement(vFiltro.get(i));
      }
    }

    // Monta o Filtro (LC)
    filtroLC = montaFiltro(filtroCampos, filtroSinais, filtroValores);

    // Limpa
    filtroCampos.removeAllElements();
    filtroSinais.removeAllElements();
    filtroValores.removeAllElements();

    // Percorre o(s) Filtro(s)
    for (int i = 0; i < vCampo.size(); i++) {
      String campo = vCampo.get(i).toString();

      if (decode(-9730, -14260).contains("" + campo + "")) {
        // Adiciona o(s) Filtro(s)
        filtroCampos.addElement(decode(-9768, -11767) + campo);
        filtroSinais.addElement(vSinal.get(i));
        filtroValores.addElement(vFiltro.get(i));
      }
    }

    // Monta o Filtro (LF)
    filtroLF = montaFiltro(filtroCampos, filtroSinais, filtroValores);

    // Limpa
    filtroCampos.removeAllElements();
    filtroSinais.removeAllElements();
    filtroValores.removeAllElements();

    // Percorre o(s) Filtro(s)
    for (int i = 0; i < vCampo.size(); i++) {
      String campo = vCampo.get(i).toString();

      // Uses the same decode arguments as the LF pass, so both select the same fields and differ
      // only in the added prefix.
      if (decode(-9730, -14260).contains("" + campo + "")) {
        filtroCampos.addElement(decode(-9761, 5132) + campo);
        filtroSinais.addElement(vSinal.get(i));
        filtroValores.addElement(vFiltro.get(i));
      }
    }

    // Monta o Filtro (LP)
    filtroLP = montaFiltro(filtroCampos, filtroSinais, filtroValores);
  }

  /**
   * Validates the configuration table, loads the header lines and the extraction date, and assigns
   * temporary file names. It returns false on a validation error or when the third table is not
   * connected.
   */
  @Override
  public boolean setup() throws Exception {
    JCResultSet tabela = getTable(decode(-9814, -11997));

    // Confere Senha
    tabela.absolute(1);
    // The expected base year is read from row 1 of the first table.
    short anoBaseDB = tabela.getShort(decode(-9784, -10011));

    // Senha Invalida
    if (tabela.getShort(decode(-9755, -7628)) == 1 && !clientSenha.equals(sysSenha)) {
      this.sysErro = 1;
      sysMessage = decode(-9830, -21709);
    }

    // Integer.parseInt throws NumberFormatException for a non-numeric anoBase, and that exception
    // propagates out of setup.
    if (Integer.parseInt(this.anoBase) != anoBaseDB) {
      this.sysErro = 1;
      sysMessage = decode(-9848, -10132) + anoBaseDB + decode(-9778, 2131);
    }

    // Fecha
    tabela.close();

    // Prepara as Quebras
    tabela = getTable(decode(-9753, 32386));
    tabela.seek(decode(-9852, 6149), clientAdmin);

    // With no row for clientAdmin, the system name and description are used as the header lines.
    if (tabela.rowCount != 0) {
      cabLinha1 = Util.decript(tabela.getString(decode(-9826, -28646)));
      cabLinha2 = Util.decript(tabela.getString(decode(-9829, 27359)));
    } else {
      cabLinha1 = sysNome;
      cabLinha2 = sysDesc;
    }

    // Fecha
    tabela.close();

    // The error result is returned only after the header table is closed and cabLinha1 and
    // cabLinha2 are set.
    if (this.sysErro != 0)
      return false;

    tabela = getTable(decode(-9738, 22620));

    // Verifica Status
    if (!tabela.connected)
      return false;

    // Ultima Extracao
    if (jobModulo.equals(decode(-9834, 27159)))
      tabela.seek(decode(-9734, 29151), decode(-9791, -26953));
    else
      tabela.seek(decode(-9765, -16869), decode(-9763, -6403));

    // Atribui Valores
    dataExtracao = tabela.getString(decode(-9764, -7732));
    horaExtracao = tabela.getString(decode(-9773, -28488));

    // Fecha
    tabela.close();

    // Obtem Nomes Temporario(s)
    nameTda  = getTempFileName(decode(-9813, -27614));
    nameRda  = getTempFileName(decode(-9744, -23567));
    nameTmp  = getTempFileName(decode(-9779, -31711));
    nameRef  = getTempFileName(decode(-9758, -24956));
    nameEmp  = getTempFileName(decode(-9788, 27919));
    namePag  = getTempFileName(decode(-9835, -26736));

    // Retorna (Sucesso)
    return true;
  }

  /**
   * super.start runs first so the base fields used below, such as clientIP, are ready.
   */
  @Override
  public void start(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    try {
      super.start(request, response);

      // Variaveis
      tipo = getParameter(decode(-9790, 8391));
      nome = getParameter(decode(-9842, 23452));
      nomeID = getParameter(decode(-9762, 12122));

      // Variaveis (Extra) - Filtro
      vCampo  = getVectorParameter(getParameter(decode(-9775, 809)));
      vSinal  = getVectorParameter(getParameter(decode(-9841, -10609)));
      vFiltro = getVectorParameter(getParameter(decode(-9785, 297)));

      // Grupos Administrativos
      sGestao   = getParameter(decode(-9752, -9304));
      sRegional = getParameter(decode(-9774, 26179));
      sGestora  = getParameter(decode(-9780, 9470));

      // Variaveis (Extra)
      isGestao   = Boolean.valueOf(getParameter(decode(-9777, 20443)));
      isRegional = Boolean.valueOf(getParameter(decode(-9792, 5330)));
      isGestora  = Boolean.valueOf(getParameter(decode(-9771, -5540)));

      // Montagem do(s) Vector(es)
      vChave   = getVectorParameter(getParameter(decode(-9844, -12762)));

      // Variaveis (Extra)
      anoInicial   = getIntegerParameter(decode(-9855, 26781));
      anoFinal     = getIntegerParameter(decode(-9836, 8239));
      perInicial   = getParameter(decode(-9772, 7163));
      perFinal     = getParameter(decode(-9770, 23434));
      mesInicial   = getIntegerParameter(decode(-9837, 16628));
      mesFinal     = getIntegerParameter(decode(-9843, 8641));
      isFonte      = Boolean.valueOf(getParameter(decode(-9787, -21661)));
      isAlfa       = Boolean.valueOf(getParameter(decode(-9789, 2922)));
      isOrigem     = Boolean.valueOf(getParameter(decode(-9751, -21930)));
      isGasto      = Boolean.valueOf(getParameter(decode(-9747, -30569)));
      isZeros      = Boolean.valueOf(getParameter(decode(-9767, 13615)));
      isDetDesc    = Boolean.valueOf(getParameter(decode(-9856, 13120)));
      isDetLista   = getBooleanParameter(decode(-9846, 16411));
      isSHomologa  = Boolean.valueOf(getParameter(decode(-9838, 15370)));
      isNHomologa  = Boolean.valueOf(getParameter(decode(-9745, 18234)));
      isFormata    = Boolean.valueOf(getParameter(decode(-9750, -9857)));

      // Retira a Pontuacao do(s) Filtro(s)
      for (int i = 0; i < vCampo.size(); i++)
        if (decode(-9783, -15939).contains(vCampo.get(i).toString()) || vCampo.get(i).toString().startsWith(decode(-9759, 16389)))
          vFiltro.set(i, Util.tiraPontuacao(vFiltro.get(i).toString()));

      // Variaveis (Extra) - Recursos Diversos
      ServletContext gerencia = request.getSession().getServletContext();

      // Identificador do Usuario Administrador
      gerencia.setAttribute(clientIP + decode(-9766, 22894), decode(-9736, -13586));
      gerencia.setAttribute(clientIP + decode(-9825, 13852), decode(-9851, -17924));
      gerencia.setAttribute(clientIP + decode(-9845, -20919), decode(-9851, -17924));
    } catch (Throwable t) {
      // Checked exceptions leave start unchecked, including types not declared in its throws
      // clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * The index is (n ^ 0xffffd9ca) & 0xffff, so n = -9740 gives 0x3E, slot 62. On a miss it
   * rebuilds the text from encoded and caches it.
   */
  private static String decode(int n, int chave) {
    int index = (n ^ 0xffffd9ca) & 0xffff;
    if (decoded[index] == null) {
      char[] data = encoded[index].toCharArray();
      // The starting offset is the TABELA entry picked by the low byte of the first character.
      int base = TABELA[data[0] & 0xff];
      // The low byte of chave seeds even positions and the second byte seeds odd positions, each
      // minus base and kept in 0..255.
      int par = (chave & 0xff) - base;
      if (par < 0)
        par += 256;
      int impar = ((chave & 0xffff) >>> 8) - base;
      if (impar < 0)
        impar += 256;
      // After each character its key is rotated right by 3 bits within 8 bits and XORed with the
      // output, so characters must be processed in order.
      for (int j = 0; j < data.length; j++) {
        if (j % 2 == 0) {
          data[j] = (char) (data[j] ^ par);
          par = ((par >>> 3 | par << 5) ^ data[j]) & 0xff;
        } else {
          data[j] = (char) (data[j] ^ impar);
          impar = ((impar >>> 3 | impar << 5) ^ data[j]) & 0xff;
        }
      }
      decoded[index] = new String(data).intern();
    }
    return decoded[index];
  }

  /**
   * The index is n ^ (key & 0x7fff) ^ 0x770e, and the result is longKeys[index] ^ key cut to int,
   * cached per index.
   */
  private static int decodeInt(int n, long key) {
    int index = n ^ (int) (key & 0x7fffL) ^ 0x770e;
    if (intCache[index] == null)
      intCache[index] = (int) (longKeys[index] ^ key);
    return intCache[index];
  }

  // Relanca a excecao sem exigir declaracao
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type parameter is erased, so the original throwable is thrown as it is. The
    // RuntimeException return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
