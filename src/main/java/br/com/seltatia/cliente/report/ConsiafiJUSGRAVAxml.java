/*
 * Builds an XML report from a report table stream, saves it in a per-client folder under
 * consiafiHome, and then prints a fixed run of lines to out: a short block naming arquivoID on
 * success, or a longer block carrying clientServer, jobCabecalho and sysMessage on error. doPost
 * prepares the request and connection and picks JUSGRAVAFavorito or JUSGRAVA. Each of these calls
 * setup, montaChave and montaColuna, and then formata, which creates the DOM, lets imagem fill it
 * row by row and writes the file. The DOM nodes, row counter and per-row flags live in instance
 * fields shared by these methods. Most literals and two integers come from the static tables
 * through decryptString and decryptInt, which cache each decoded result.
 */
package br.com.seltatia.cliente.report;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

/**
 * Keeps its working state in instance fields set during one run of formata, so the methods below
 * depend on being called in the order formata uses.
 */
public class ConsiafiJUSGRAVAxml extends ConsiafiGerencial {
 /**
  * DOM machinery created fresh in formata for each run; imagem appends into cabecalho and linhas,
  * which formata then attaches to root.
  */
 private DocumentBuilderFactory factory;
 private DocumentBuilder builder;
 private Document doc;
 private Element root;
 private Element cabecalho;
 private Element linhas;
 private Element linha;
 private Element coluna;
 /**
  * Scratch values reused for each column while imagem builds header and row elements.
  */
 private String value;
 private String chave;
 /**
  * Per-row flags read in imagem: total decides whether a row is skipped, and zero decides whether
  * an all-zero row is still written.
  */
 private short total;
 private short zero;
 private boolean isZero;
 /**
  * Number given to the next written row element; it starts at 1 and rises only for rows that are
  * kept, so nlinha - 1 is the count written.
  */
 private int nlinha;
 /**
  * Formats each value column with at least two fraction digits; the pattern itself comes from
  * decryptString.
  */
 private DecimalFormat doubleFormat;
 /**
  * encodedStrings holds the raw table and decodedStrings caches results by the same index;
  * longKeys and intCache work the same way for decryptInt.
  */
 private static final String[] encodedStrings;
 private static final String[] decodedStrings;
 private static final long[] longKeys;
 private static final Integer[] intCache;

 // builds the encoded string table and the integer key table
 static {
  try {
   String[] strings = new String[100];
   int count = 0;
   String blob = "";
   int blobLength = "".length();
   // partLength is the length of the segment now being read, key is mixed into every character's
   // mask, and pos starts at -1 because the loop adds one before each read.
   int partLength = 21;
   int key = 5;
   int pos = -1;
   while (true) {
    pos++;
    char[] cs = blob.substring(pos, pos + partLength).toCharArray();
    int k = 0;
    // Each character is XORed with key ^ mask, where mask cycles through seven constants by k % 7;
    // for example k = 8 gives 8 % 7 = 1, mask 44, and with key 5 an XOR value of 5 ^ 44 = 41.
    do {
     int mask;
     switch (k % 7) {
     case 0:
      mask = 33;
      break;
     case 1:
      mask = 44;
      break;
     case 2:
      mask = 38;
      break;
     case 3:
      mask = 61;
      break;
     case 4:
      mask = 90;
      break;
     case 5:
      mask = 103;
      break;
     default:
      mask = 30;
      break;
     }
     cs[k] = (char) (cs[k] ^ (key ^ mask));
     k++;
    } while (k < cs.length);
    // Segments are stored in the order they are read, so a segment's position in blob fixes its
    // index in encodedStrings.
    strings[count++] = new String(cs).intern();
    // After the segment is consumed, the character at pos gives the next segment's length, and the
    // pos++ at the loop head steps over that length character.
    if ((pos += partLength) < blobLength) {
     partLength = blob.charAt(pos);
    } else if (key == 5) {
     // continue with the second part of the table
     blob = "";
     blobLength = "".length();
     // The second part of the table uses its own first length and key, and when it runs out the
     // key is no longer 5, so the loop ends.
     partLength = 7;
     key = 71;
     pos = -1;
    } else {
     break;
    }
   }
   encodedStrings = strings;
   decodedStrings = new String[100];
   // Each key is eight characters packed big-endian into a long, with byte 0 in the top bits, and
   // then XORed with this seed.
   long seed = 9126178207674921037L;
   long[] keys = new long[2];
   int keyCount = 0;
   String keyBlob = "";
   int keyBlobLength = "".length();
   int keyPos = 0;
   do {
    byte[] bytes = keyBlob.substring(keyPos, keyPos + 8).getBytes("");
    keyPos += 8;
    keys[keyCount++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
      | (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
      | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
      | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ seed;
   } while (keyPos < keyBlobLength);
   longKeys = keys;
   intCache = new Integer[2];
  } catch (UnsupportedEncodingException e) {
   // An encoding failure here stops the class from loading at all, rather than leaving the tables
   // half built.
   throw new ExceptionInInitializerError(e);
  }
 }

 @Override
 public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
  start(request, response);
  // Uses nomeID as the base name and falls back to jobCabecalho when nomeID is empty; the result
  // passes through Util.tiraEspaco and Util.nomeXML before use as a name.
  arquivoID = Util.nomeXML(Util.tiraEspaco(Util.empty(nomeID) ? jobCabecalho : nomeID));
  try {
   // Replaces arquivoID with the name returned by getTempLocalName; formata later uses it both as
   // the root element name and in the output file path.
   arquivoID = getTempLocalName(arquivoID, decryptString(13770, -19750));
   openConnection();
   if (isFavorito)
    JUSGRAVAFavorito();
   else
    JUSGRAVA();
  } catch (Exception e) {
   // Any exception from the report steps is passed to errorMessage instead of leaving the servlet.
   errorMessage(e);
  } finally {
   // The connection is closed in every case, including a failed or cancelled run.
   closeConnection();
  }
 }

 @Override
 public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
  // GET requests follow exactly the same path as POST.
  doPost(request, response);
 }

 private void JUSGRAVAFavorito() throws Exception {
  // The favourite path first loads the saved report named by nomeID, so setup works on that stored
  // definition.
  recuperaRelatorio(nomeID);
  // The && chain stops at the first step that returns false, and formata runs only when all three
  // succeed.
  if (setup() && montaChave() && montaColuna())
   formata();
  // No output is printed when sysErro equals the decoded value or the user cancelled.
  if (sysErro == decryptInt(29350, 2366185401948320004L) || isCancela())
   return;
  // sysErro of 0 means success; the printed lines include arquivoID. Any other code falls through
  // to the error block, which embeds clientServer, jobCabecalho and sysMessage.
  if (sysErro == 0) {
   out.println(decryptString(13704, 13606));
   out.println(decryptString(13762, -15252) + arquivoID + "");
   out.println(decryptString(13697, -14054));
   out.println(decryptString(13764, -17033));
   out.println(decryptString(13761, -7626));
   return;
  }
  out.println(decryptString(13699, -21834));
  out.println(decryptString(13821, -634));
  out.println(decryptString(13745, 17545));
  out.println(decryptString(13712, 22941));
  out.println(decryptString(13713, 24228));
  out.println(decryptString(13771, -16693));
  out.println(decryptString(13722, 21371) + clientServer + decryptString(13780, -10744));
  out.println(decryptString(13715, 10995) + clientServer + decryptString(13710, 25382));
  out.println(decryptString(13768, 12574));
  out.println(decryptString(13785, -429));
  out.println(decryptString(13759, -14122));
  out.println(decryptString(13778, 776));
  out.println(decryptString(13781, 20287));
  out.println(decryptString(13784, 10520) + jobCabecalho + decryptString(13732, -29805));
  out.println(decryptString(13730, -30421));
  out.println(decryptString(13728, 7128));
  out.println(decryptString(13696, -8150));
  out.println(decryptString(13746, 17338));
  out.println(decryptString(13790, -6459));
  out.println(decryptString(13774, 28255));
  out.println(decryptString(13782, 31063));
  out.println(decryptString(13741, 14855));
  out.println(decryptString(13746, 17338));
  out.println(decryptString(13763, 26132));
  out.println(decryptString(13789, 25277) + sysMessage + decryptString(13753, -24871));
  out.println(decryptString(13746, 17338));
  out.println(decryptString(13790, -6459));
  out.println(decryptString(13783, -30272));
  out.println(decryptString(13747, -28479));
  out.println(decryptString(13705, 870));
  out.println(decryptString(13746, 17338));
  out.println(decryptString(13701, -15478));
  out.println(decryptString(13791, 12697));
  out.println(decryptString(13758, 24893));
 }

 /**
  * Follows the same steps as JUSGRAVAFavorito but skips recuperaRelatorio and prints its own line
  * sets for success and error.
  */
 private void JUSGRAVA() throws Exception {
  if (setup() && montaChave() && montaColuna())
   formata();
  if (sysErro == decryptInt(29350, 2366185401948320004L) || isCancela())
   return;
  if (sysErro == 0) {
   out.println(decryptString(13699, -21834));
   out.println(decryptString(13733, 20323) + arquivoID + "");
   out.println(decryptString(13766, 1007));
   out.println(decryptString(13773, 23195));
   out.println(decryptString(13712, 22941));
   return;
  }
  out.println(decryptString(13699, -21834));
  out.println(decryptString(13786, -10790));
  out.println(decryptString(13755, -25779));
  out.println(decryptString(13712, 22941));
  out.println(decryptString(13787, 2203));
  out.println(decryptString(13707, 6341));
  out.println(decryptString(13756, 14988) + clientServer + decryptString(13729, 29420));
  out.println(decryptString(13772, -12714) + clientServer + decryptString(13708, 7407));
  out.println(decryptString(13823, 26838));
  out.println(decryptString(13736, -4594));
  out.println(decryptString(13775, 27071));
  out.println(decryptString(13748, 10485));
  out.println(decryptString(13790, -6459));
  out.println(decryptString(13742, 18522) + jobCabecalho + decryptString(13737, 20008));
  out.println(decryptString(13746, 17338));
  out.println(decryptString(13769, -29933));
  out.println(decryptString(13740, -31989) + sysMessage + decryptString(13752, -16470));
  out.println(decryptString(13822, -7984));
  out.println(decryptString(13721, -20164));
  out.println(decryptString(13754, 8307));
  out.println(decryptString(13765, 13249));
  out.println(decryptString(13698, -23232));
  out.println(decryptString(13776, -7338));
  out.println(decryptString(13760, 5630));
 }

 private void formata() throws Exception {
  if (isFavorito) {
   // A favourite reads its data from a fixed table filtered by nomeID; otherwise the table named
   // by nameRda is read.
   fileRda = getTableStream(decryptString(13723, 26523), decryptString(13702, 30768));
   fileRda.where(decryptString(13788, -20827) + nomeID + "");
  } else
   fileRda = getTableStream(nameRda, decryptString(13757, -8435));
  // A stream at eof before any row means there is nothing to report, so error code 1 is set and no
  // XML file is written.
  if (fileRda.eof) {
   sysErro = 1;
   sysMessage = decryptString(13820, 6808);
  } else {
   alinhaEsquerda();
   detalheCount = 0;
   // When isContabiliza is set, the last key slot becomes a detail column read straight from the
   // row. For example, chaveCount 3 becomes 2, vChave index 2 is replaced, and detalheCount 1
   // keeps the leading column count at 3.
   if (isContabiliza) {
    vChave.set(--chaveCount, decryptString(13738, -21911));
    detalheCount = 1;
   }
   doubleFormat = new DecimalFormat(decryptString(13743, 16869));
   doubleFormat.setMinimumFractionDigits(2);
   factory = DocumentBuilderFactory.newInstance();
   builder = factory.newDocumentBuilder();
   doc = builder.newDocument();
   // The root element is named after arquivoID, so that name must be a valid XML element name.
   root = doc.createElement(arquivoID);
   linhas = doc.createElement(decryptString(13720, -19538));
   // imagem builds cabecalho and fills linhas; it must run after linhas exists and before the
   // attributes below are set.
   imagem();
   // On cancel the stream is closed and the method returns before anything is attached or written,
   // so no partial file is left.
   if (isCancela()) {
    fileRda.close();
    return;
   }
   // Records the total number of columns: leading key and detail columns plus value columns.
   cabecalho.setAttribute(decryptString(13706, 16720), String.valueOf(chaveCount + detalheCount + colunaCount));
   root.appendChild(cabecalho);
   linhas.setAttribute(decryptString(13744, -24706), String.valueOf(nlinha - 1));
   root.appendChild(linhas);
   doc.appendChild(root);
   // Output goes to a folder built from consiafiHome and clientIPMask, created with any missing
   // parents before the file is opened.
   File file = new File(consiafiHome + "" + clientIPMask);
   if (!file.exists())
    file.mkdirs();
   Transformer transformer = TransformerFactory.newInstance().newTransformer();
   FileOutputStream fileXML = new FileOutputStream(consiafiHome + "" + clientIPMask + "" + arquivoID
     + decryptString(13711, -91));
   // The output stream is closed in finally even if the transform fails; the exception still
   // propagates to doPost.
   try {
    transformer.transform(new DOMSource(doc), new StreamResult(fileXML));
    fileXML.flush();
   } finally {
    fileXML.close();
   }
  }
  // Reached both on the empty-table path and after the file is written.
  fileRda.close();
 }

 @Override
 public void guardaChave() throws Exception {
  // Uses the inherited field start as its loop index, so its value is overwritten on each call.
  for (start = 0; start < chaveCount; start++) {
   String vl = fileRda.getString(decryptString(13735, 12350) + (start + 1));
   // A non-empty value that differs from the stored one marks a break at this level. For example,
   // stored A, B, C and a row with A, X, Y match at level 0 and differ at level 1, so levels 1 and
   // 2 are reloaded.
   if (!Util.empty(vl) && !vl.equals(vGuarda.get(start).toString())) {
    // a key level changed: reload it and every level below it
    for (int pos = start; pos < chaveCount; pos++)
     vGuarda.set(pos, fileRda.getString(decryptString(13751, 20637) + (pos + 1)));
    return;
   }
   // An empty value leaves the stored value for that level unchanged, so blank key cells inherit
   // the previous row's key.
   if (!Util.empty(vl))
    vGuarda.set(start, vl);
  }
 }

 @Override
 public String geraChave(int i) throws Exception {
  // The entry in vChave for this level chooses the mask, and vGuarda holds the current value set
  // by guardaChave.
  String mask = vChave.get(i).toString();
  String val = vGuarda.get(i).toString();
  if (Util.empty(val))
   return val;
  // Appending a space makes indexOf always find one, so only the text before the first space is
  // kept; "12 ABC" becomes "12", and a value with no space stays whole.
  val = val + " ";
  val = val.substring(0, val.indexOf(" "));
  try {
   MaskFormatter format = new MaskFormatter();
   // The value is taken as raw characters without the mask's literals, and stringToValue inserts
   // them; a value that does not fit throws and falls into the catch below.
   format.setValueContainsLiteralCharacters(false);
   if (mask.equals(decryptString(13718, -15266))) {
    format.setMask(decryptString(13725, -31463));
    val = format.stringToValue(val).toString();
   } else if (mask.equals(decryptString(13734, 3765)) || mask.equals(decryptString(13731, 23695))) {
    format.setMask(decryptString(13716, 29957));
    val = format.stringToValue(val).toString();
   } else if (mask.equals(decryptString(13727, -6258)) || mask.equals(decryptString(13749, 17471))
     || mask.equals(decryptString(13726, 25275))) {
    if (val.contains("") && val.contains("") && val.contains("")) {
     format.setMask(decryptString(13779, -16109));
     val = format.stringToValue(val).toString();
    } else if (val.contains("") && val.contains("")) {
     format.setMask(decryptString(13777, 17121));
     val = format.stringToValue(val).toString();
    } else if (val.contains("")) {
     format.setMask(decryptString(13700, 24523));
     val = format.stringToValue(val).toString();
    }
   }
  } catch (Exception e) {
   // a value that does not fit the mask is kept unformatted
  }

  return val;
 }

 /**
  * Header columns are numbered from 1 in one sequence: key and detail columns first, then value
  * columns starting at chaveCount + detalheCount + 1.
  */
 private void imagem() throws Exception {
  cabecalho = doc.createElement(decryptString(13719, 1579));
  int i = 0;
  for (; i < chaveCount + detalheCount; i++) {
   coluna = doc.createElement(decryptString(13724, -11942) + (i + 1));
   coluna.appendChild(doc.createTextNode((vChave.get(i).toString())));
   cabecalho.appendChild(coluna);
  }
  i = 0;
  for (; i < colunaCount; i++) {
   coluna = doc.createElement(decryptString(13767, 16865) + (chaveCount + detalheCount + i + 1));
   // A value column's header text is its title from vTitulo, to which vCodigo and the trimmed
   // colexpfiltro entry may be appended when isAdiciona or isComplementa is set.
   value = Util.nomeXML(vTitulo.get(i).toString());
   if (isAdiciona)
    value += decryptString(13717, 22962) + vCodigo.get(i) + "";
   if (isComplementa)
    value = value
      + (Util.empty(colexpfiltro[i]) ? "" : (decryptString(13709, -15275) + colexpfiltro[i].trim() + ""));
   coluna.appendChild(doc.createTextNode(value));
   cabecalho.appendChild(coluna);
  }

  nlinha = 1;
  // Each loop pass reads one row, and every branch ends with fileRda.next() so the loop advances.
  while (!fileRda.eof) {
   if (isCancela())
    return;
   // guardaChave must run before the skip test, so that skipped rows still update the stored key
   // levels.
   guardaChave();
   total = fileRda.getShort(decryptString(13750, -18034));
   // total lines are not written to the detail
   if (total == 0 || total == 1 || total == decryptInt(26330, 2969014615527892345L)) {
    fileRda.next();
    continue;
   }

   zero = fileRda.getShort(decryptString(13714, 485));
   linha = doc.createElement(decryptString(13703, -8961) + nlinha);
   i = 0;
   // Key columns are formatted by geraChave from the stored levels; detail columns are read from
   // the row using the vChave entry as the field name.
   for (; i < chaveCount + detalheCount; i++) {
    chave = vChave.get(i).toString();
    coluna = doc.createElement(decryptString(13767, 16865) + (i + 1));
    if (i < chaveCount)
     value = geraChave(i);
    else
     value = fileRda.getString(chave);
    coluna.appendChild(doc.createTextNode(value));
    linha.appendChild(coluna);
   }

   isZero = true;
   for (i = 0; i < colunaCount; i++) {
    coluna = doc.createElement(decryptString(13767, 16865) + (chaveCount + detalheCount + i + 1));
    // Value column i reads the field whose suffix is i + 1 + colunaOffset; for example, with
    // colunaOffset 2, column 0 reads field 3 but is written as element chaveCount + detalheCount +
    // 1.
    coluna.appendChild(doc.createTextNode(doubleFormat.format(fileRda.getDouble(decryptString(13767, 16865) + (i + 1 + colunaOffset)))));
    // Zero is tested on the formatted text, so a value that rounds to the same text at two
    // decimals counts as zero.
    if (!coluna.getTextContent().equals(decryptString(13739, 30038)))
     isZero = false;
    linha.appendChild(coluna);
   }

   // all-zero lines are only kept when the line asks for it
   if (!isZero || (isZero && zero == 1)) {
    linhas.appendChild(linha);
    // nlinha rises only when a row is kept, so kept rows are numbered without gaps.
    nlinha++;
   }
   fileRda.next();
  }
 }

 /**
  * Maps the id to a table index by XOR with 0x359d, keeping the low 16 bits; 13770 is 0x35CA, and
  * 0x35CA ^ 0x359D = 0x57 = 87. It decodes that entry once and caches the result.
  */
 private static String decryptString(int id, int seed) {
  id = (id ^ 0x359d) & 0xffff;
  if (decodedStrings[id] == null) {
   char[] cs = encodedStrings[id].toCharArray();
   int key;
   // The low byte of the entry's first character selects a base key from a fixed 256-entry table.
   switch (cs[0] & 0xff) {
   case 1:
    key = 84;
    break;
   case 2:
    key = 175;
    break;
   case 3:
    key = 33;
    break;
   case 4:
    key = 152;
    break;
   case 5:
    key = 129;
    break;
   case 6:
    key = 137;
    break;
   case 7:
    key = 218;
    break;
   case 8:
    key = 0;
    break;
   case 9:
    key = 76;
    break;
   case 10:
    key = 190;
    break;
   case 11:
    key = 109;
    break;
   case 12:
    key = 187;
    break;
   case 13:
    key = 81;
    break;
   case 14:
    key = 66;
    break;
   case 15:
    key = 78;
    break;
   case 16:
    key = 197;
    break;
   case 17:
    key = 68;
    break;
   case 18:
    key = 191;
    break;
   case 19:
    key = 1;
    break;
   case 20:
    key = 11;
    break;
   case 21:
    key = 73;
    break;
   case 22:
    key = 189;
    break;
   case 23:
    key = 47;
    break;
   case 24:
    key = 234;
    break;
   case 25:
    key = 5;
    break;
   case 26:
    key = 142;
    break;
   case 27:
    key = 101;
    break;
   case 28:
    key = 3;
    break;
   case 29:
    key = 195;
    break;
   case 30:
    key = 100;
    break;
   case 31:
    key = 57;
    break;
   case 32:
    key = 108;
    break;
   case 33:
    key = 162;
    break;
   case 34:
    key = 16;
    break;
   case 35:
    key = 113;
    break;
   case 36:
    key = 54;
    break;
   case 37:
    key = 29;
    break;
   case 38:
    key = 153;
    break;
   case 39:
    key = 226;
    break;
   case 40:
    key = 126;
    break;
   case 41:
    key = 169;
    break;
   case 42:
    key = 228;
    break;
   case 43:
    key = 140;
    break;
   case 44:
    key = 58;
    break;
   case 45:
    key = 20;
    break;
   case 46:
    key = 231;
    break;
   case 47:
    key = 198;
    break;
   case 48:
    key = 201;
    break;
   case 49:
    key = 244;
    break;
   case 50:
    key = 235;
    break;
   case 51:
    key = 9;
    break;
   case 52:
    key = 49;
    break;
   case 53:
    key = 105;
    break;
   case 54:
    key = 233;
    break;
   case 55:
    key = 65;
    break;
   case 56:
    key = 139;
    break;
   case 57:
    key = 72;
    break;
   case 58:
    key = 14;
    break;
   case 59:
    key = 131;
    break;
   case 60:
    key = 242;
    break;
   case 61:
    key = 18;
    break;
   case 62:
    key = 154;
    break;
   case 63:
    key = 63;
    break;
   case 64:
    key = 96;
    break;
   case 65:
    key = 114;
    break;
   case 66:
    key = 145;
    break;
   case 67:
    key = 13;
    break;
   case 68:
    key = 87;
    break;
   case 69:
    key = 119;
    break;
   case 70:
    key = 135;
    break;
   case 71:
    key = 94;
    break;
   case 72:
    key = 200;
    break;
   case 73:
    key = 121;
    break;
   case 74:
    key = 120;
    break;
   case 75:
    key = 173;
    break;
   case 76:
    key = 182;
    break;
   case 77:
    key = 250;
    break;
   case 78:
    key = 209;
    break;
   case 79:
    key = 171;
    break;
   case 80:
    key = 186;
    break;
   case 81:
    key = 246;
    break;
   case 82:
    key = 161;
    break;
   case 83:
    key = 27;
    break;
   case 84:
    key = 159;
    break;
   case 85:
    key = 155;
    break;
   case 86:
    key = 238;
    break;
   case 87:
    key = 104;
    break;
   case 88:
    key = 217;
    break;
   case 89:
    key = 36;
    break;
   case 90:
    key = 130;
    break;
   case 91:
    key = 202;
    break;
   case 92:
    key = 127;
    break;
   case 93:
    key = 74;
    break;
   case 94:
    key = 21;
    break;
   case 95:
    key = 170;
    break;
   case 96:
    key = 183;
    break;
   case 97:
    key = 203;
    break;
   case 98:
    key = 64;
    break;
   case 99:
    key = 134;
    break;
   case 100:
    key = 211;
    break;
   case 101:
    key = 6;
    break;
   case 102:
    key = 53;
    break;
   case 103:
    key = 206;
    break;
   case 104:
    key = 221;
    break;
   case 105:
    key = 15;
    break;
   case 106:
    key = 239;
    break;
   case 107:
    key = 83;
    break;
   case 108:
    key = 192;
    break;
   case 109:
    key = 116;
    break;
   case 110:
    key = 110;
    break;
   case 111:
    key = 103;
    break;
   case 112:
    key = 10;
    break;
   case 113:
    key = 35;
    break;
   case 114:
    key = 208;
    break;
   case 115:
    key = 51;
    break;
   case 116:
    key = 24;
    break;
   case 117:
    key = 32;
    break;
   case 118:
    key = 219;
    break;
   case 119:
    key = 95;
    break;
   case 120:
    key = 205;
    break;
   case 121:
    key = 85;
    break;
   case 122:
    key = 168;
    break;
   case 123:
    key = 2;
    break;
   case 124:
    key = 75;
    break;
   case 125:
    key = 248;
    break;
   case 126:
    key = 46;
    break;
   case 127:
    key = 180;
    break;
   case 128:
    key = 144;
    break;
   case 129:
    key = 80;
    break;
   case 130:
    key = 213;
    break;
   case 131:
    key = 156;
    break;
   case 132:
    key = 30;
    break;
   case 133:
    key = 106;
    break;
   case 134:
    key = 158;
    break;
   case 135:
    key = 86;
    break;
   case 136:
    key = 111;
    break;
   case 137:
    key = 141;
    break;
   case 138:
    key = 71;
    break;
   case 139:
    key = 112;
    break;
   case 140:
    key = 133;
    break;
   case 141:
    key = 165;
    break;
   case 142:
    key = 28;
    break;
   case 143:
    key = 188;
    break;
   case 144:
    key = 254;
    break;
   case 145:
    key = 164;
    break;
   case 146:
    key = 38;
    break;
   case 147:
    key = 230;
    break;
   case 148:
    key = 124;
    break;
   case 149:
    key = 117;
    break;
   case 150:
    key = 207;
    break;
   case 151:
    key = 166;
    break;
   case 152:
    key = 174;
    break;
   case 153:
    key = 90;
    break;
   case 154:
    key = 50;
    break;
   case 155:
    key = 249;
    break;
   case 156:
    key = 93;
    break;
   case 157:
    key = 245;
    break;
   case 158:
    key = 138;
    break;
   case 159:
    key = 199;
    break;
   case 160:
    key = 26;
    break;
   case 161:
    key = 97;
    break;
   case 162:
    key = 241;
    break;
   case 163:
    key = 34;
    break;
   case 164:
    key = 215;
    break;
   case 165:
    key = 146;
    break;
   case 166:
    key = 255;
    break;
   case 167:
    key = 8;
    break;
   case 168:
    key = 55;
    break;
   case 169:
    key = 122;
    break;
   case 170:
    key = 99;
    break;
   case 171:
    key = 61;
    break;
   case 172:
    key = 17;
    break;
   case 173:
    key = 193;
    break;
   case 174:
    key = 136;
    break;
   case 175:
    key = 179;
    break;
   case 176:
    key = 44;
    break;
   case 177:
    key = 52;
    break;
   case 178:
    key = 22;
    break;
   case 179:
    key = 143;
    break;
   case 180:
    key = 67;
    break;
   case 181:
    key = 157;
    break;
   case 182:
    key = 252;
    break;
   case 183:
    key = 79;
    break;
   case 184:
    key = 23;
    break;
   case 185:
    key = 56;
    break;
   case 186:
    key = 4;
    break;
   case 187:
    key = 77;
    break;
   case 188:
    key = 177;
    break;
   case 189:
    key = 210;
    break;
   case 190:
    key = 160;
    break;
   case 191:
    key = 243;
    break;
   case 192:
    key = 150;
    break;
   case 193:
    key = 194;
    break;
   case 194:
    key = 247;
    break;
   case 195:
    key = 172;
    break;
   case 196:
    key = 37;
    break;
   case 197:
    key = 212;
    break;
   case 198:
    key = 148;
    break;
   case 199:
    key = 59;
    break;
   case 200:
    key = 39;
    break;
   case 201:
    key = 88;
    break;
   case 202:
    key = 163;
    break;
   case 203:
    key = 41;
    break;
   case 204:
    key = 229;
    break;
   case 205:
    key = 69;
    break;
   case 206:
    key = 185;
    break;
   case 207:
    key = 82;
    break;
   case 208:
    key = 253;
    break;
   case 209:
    key = 62;
    break;
   case 210:
    key = 216;
    break;
   case 211:
    key = 227;
    break;
   case 212:
    key = 147;
    break;
   case 213:
    key = 31;
    break;
   case 214:
    key = 132;
    break;
   case 215:
    key = 91;
    break;
   case 216:
    key = 184;
    break;
   case 217:
    key = 92;
    break;
   case 218:
    key = 89;
    break;
   case 219:
    key = 240;
    break;
   case 220:
    key = 232;
    break;
   case 221:
    key = 178;
    break;
   case 222:
    key = 224;
    break;
   case 223:
    key = 40;
    break;
   case 224:
    key = 43;
    break;
   case 225:
    key = 237;
    break;
   case 226:
    key = 214;
    break;
   case 227:
    key = 149;
    break;
   case 228:
    key = 123;
    break;
   case 229:
    key = 42;
    break;
   case 230:
    key = 222;
    break;
   case 231:
    key = 118;
    break;
   case 232:
    key = 223;
    break;
   case 233:
    key = 115;
    break;
   case 234:
    key = 128;
    break;
   case 235:
    key = 7;
    break;
   case 236:
    key = 19;
    break;
   case 237:
    key = 204;
    break;
   case 238:
    key = 220;
    break;
   case 239:
    key = 151;
    break;
   case 240:
    key = 236;
    break;
   case 241:
    key = 102;
    break;
   case 242:
    key = 45;
    break;
   case 243:
    key = 98;
    break;
   case 244:
    key = 176;
    break;
   case 245:
    key = 60;
    break;
   case 246:
    key = 181;
    break;
   case 247:
    key = 196;
    break;
   case 248:
    key = 12;
    break;
   case 249:
    key = 48;
    break;
   case 250:
    key = 70;
    break;
   case 251:
    key = 167;
    break;
   case 252:
    key = 251;
    break;
   case 253:
    key = 25;
    break;
   case 254:
    key = 225;
    break;
   case 0:
    key = 107;
    break;
   default:
    key = 125;
    break;
   }
   int base = key;
   // Two running keys are derived from the seed: the low byte minus base for even positions and
   // the second byte minus base for odd ones, each wrapped into 0..255.
   int evenKey = (seed & 0xff) - base;
   if (evenKey < 0)
    evenKey += 256;
   int oddKey = (seed & 0xffff) >>> 8;
   oddKey -= base;
   if (oddKey < 0)
    oddKey += 256;
   // Each decoded character feeds the next key at the same parity, mixed with the old key rotated
   // left by five bits in 8-bit space, so characters must be processed in order.
   for (int index = 0; index < cs.length; index++) {
    if (index % 2 == 0) {
     cs[index] = (char) (cs[index] ^ evenKey);
     evenKey = (cs[index] ^ (evenKey << 5 | evenKey >>> 3)) & 0xff;
    } else {
     cs[index] = (char) (cs[index] ^ oddKey);
     oddKey = (cs[index] ^ (oddKey << 5 | oddKey >>> 3)) & 0xff;
    }
   }
   // The decoded string is stored so later calls with the same id return it without decoding
   // again.
   decodedStrings[id] = new String(cs).intern();
  }
  return decodedStrings[id];
 }

 /**
  * Computes the cache index from i XOR the low 15 bits of l XOR 0x43a3, then caches longKeys at
  * that index XORed with l and narrowed to int; both arrays have two slots.
  */
 private static int decryptInt(int i, long l) {
  i ^= (int) (l & 0x7fffL) ^ 0x43a3;
  if (intCache[i] == null)
   intCache[i] = (int) (longKeys[i] ^ l);
  return intCache[i];
 }

}
