/*
 * Serves a page listing the favourites stored for the current module as HTML table rows. doPost
 * opens the connection, runs seleciona and always closes the connection, and doGet routes to the
 * same path. seleciona picks a query by jobModulo, groups consecutive result rows by their module
 * column into one favourite, and prints one table row per group. Every literal it emits or
 * compares comes from decode, which reads the packed strings built once by the static initializer
 * and caches each result after its first use.
 */
package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsiafiSelecionaFavorito extends Consiafi{
  // Seed per leading character of an encoded string
  private static final int[] SEED_TABLE = {
    146, 112, 215, 74, 49, 161, 209, 187, 228, 191, 80, 63, 27, 251, 225, 236,
    67, 25, 46, 76, 214, 218, 208, 93, 229, 73, 59, 164, 199, 1, 70, 66,
    47, 248, 142, 168, 6, 109, 91, 165, 127, 8, 140, 19, 81, 175, 143, 155,
    233, 124, 171, 110, 154, 144, 197, 15, 156, 172, 173, 23, 83, 158, 210, 56,
    65, 253, 32, 105, 152, 186, 138, 16, 7, 250, 39, 64, 207, 205, 115, 106,
    12, 121, 193, 26, 9, 11, 17, 13, 226, 61, 166, 220, 162, 244, 137, 148,
    122, 85, 114, 246, 77, 170, 232, 133, 3, 29, 206, 180, 75, 130, 151, 82,
    213, 196, 4, 227, 222, 231, 117, 201, 20, 68, 37, 30, 33, 71, 129, 60,
    118, 24, 28, 40, 141, 245, 62, 45, 216, 139, 198, 126, 103, 159, 243, 169,
    43, 51, 223, 132, 104, 254, 238, 150, 53, 157, 131, 160, 87, 58, 255, 200,
    221, 149, 135, 89, 84, 113, 52, 212, 202, 78, 57, 240, 195, 176, 230, 98,
    48, 234, 190, 204, 100, 145, 174, 153, 79, 235, 44, 2, 88, 54, 211, 95,
    101, 21, 102, 249, 247, 134, 92, 241, 189, 22, 10, 185, 203, 72, 50, 42,
    192, 36, 111, 179, 41, 120, 119, 224, 188, 86, 219, 99, 38, 242, 90, 97,
    123, 183, 177, 217, 96, 178, 34, 55, 18, 107, 147, 163, 116, 35, 31, 194,
    239, 181, 182, 69, 167, 14, 125, 128, 237, 94, 108, 184, 252, 0, 5, 136
  };

  // Strings are kept encoded and decoded on first use
  private static final String[] PACKED_STRINGS;
  /**
   * Holds decoded results by index, so each packed string is decoded at most once. It has the same
   * 96 slots as PACKED_STRINGS.
   */
  private static final String[] STRING_CACHE;

  static {
    // Splits the packed text into chunks, each chunk's length given by the char that follows the
    // previous chunk. Each chunk is XOR-unmasked and stored in order, so a string's index depends
    // on its position in the packed text.
    String[] strings = new String[96];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The length of the first chunk is fixed here, because no length char comes before it.
    char chunkLength = '\u001e';
    int pos = -1;
    int key = 75;
    boolean firstBlock = true;
    while(true){
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, and each is combined
        // with the current block key.
        switch(j % 7){
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 15;
            break;
          case 2:
            mask = 202;
            break;
          case 3:
            mask = 112;
            break;
          case 4:
            mask = 213;
            break;
          case 5:
            mask = 99;
            break;
          default:
            mask = 141;
            break;
        }
        chars[j] = (char)(chars[j] ^ (key ^ mask));
        j++;
      } while(j < chars.length);
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      // If text remains, the char at pos is the next chunk's length, and the loop skips past it
      // through the pos++ at the top.
      if(pos < packedLength){
        chunkLength = packed.charAt(pos);
        continue;
      }
      // There are exactly two blocks. After the first is used up, the second is loaded with its
      // own first chunk length and key, and the loop ends once the second is used up.
      if(!firstBlock){
        break;
      }
      firstBlock = false;
      packed = "";
      packedLength = packed.length();
      chunkLength = ',';
      pos = -1;
      key = 202;
    }
    PACKED_STRINGS = strings;
    STRING_CACHE = new String[96];
  }

  /**
   * Any exception from opening the connection or from seleciona is reported through errorMessage
   * instead of being thrown. The finally block closes the connection on both paths.
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
    this.start(request,response);
    try{
      openConnection();
      seleciona();
    }
    catch(Exception e){
      errorMessage(e);
    }
    finally {
      closeConnection();
    }
  }

  /**
   * GET requests get exactly the same handling as POST.
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
    doPost(request,response);
  }

  /**
   * Three module values choose their own query, and every other module falls back to the last one.
   */
  private void seleciona()throws Exception{
    String sql = "";
    if(jobModulo.equals(decode(27390, -10972))){
      sql = decode(27383, -3416);
    }else
    if(jobModulo.equals(decode(27271, 4429))){
      sql = decode(27359, -28424);
    }else
    if(jobModulo.equals(decode(27279, 15093))){
      sql = decode(27336, -1103);
    }
    else
    {
      sql = decode(27338, 14151);
    }
    JCResultSet dados = getTable(sql,true);

    // If the query could not connect, nothing is printed, not even the page header.
    if(!dados.connected){
      return;
    }

    // Prints the fixed page header, putting jobCabecalho and clientServer into the markup.
    out.println(decode(27354, -25152));
    out.println(decode(27373, 7329) + jobCabecalho + decode(27289, 24200));
    out.println(decode(27382, 31723));
    out.println(decode(27385, -21185) + clientServer + decode(27347, 22428));
    out.println(decode(27267, 22174) + clientServer + decode(27339, -19622));
    out.println(decode(27284, -6811));
    out.println(decode(27278, 13782));
    out.println(decode(27351, 5153));
    out.println(decode(27342, 4459));
    out.println(decode(27288, -5971));
    out.println(decode(27378, -5525));
    out.println(decode(27270, -16473));
    out.println(decode(27352, -12950));
    out.println(decode(27331, -12968));
    out.println(decode(27386, 18197));
    out.println(decode(27345, 581));
    out.println(decode(27285, 13267));
    out.println(decode(27286, 20657));
    out.println(decode(27350, -25933));
    out.println(decode(27340, 1275));
    out.println(decode(27355, 25791));
    out.println(decode(27283, 5480));
    out.println(decode(27290, -19318));
    out.println(decode(27378, -5525));
    out.println(decode(27266, -32768));
    out.println(decode(27363, -27193));
    out.println(decode(27274, 25589));
    out.println(decode(27277, -9196));
    out.println(decode(27372, -29628));
    out.println(decode(27381, 6218));
    out.println(decode(27333, 14291));

    // The first and third module values tested above get a column-header block whose second line
    // differs from the other modules and which has one extra line, matching the extra detail cell
    // printed per row.
    if(jobModulo.equals(decode(27390, -10972)) || jobModulo.equals(decode(27279, 15093))){
      out.println(decode(27291, -30248));
      out.println(decode(27375, -1804));
      out.println(decode(27269, 22243));
      out.println(decode(27364, 16151));
      out.println(decode(27367, 21282));
      out.println(decode(27292, -16445));
      out.println(decode(27384, 30687));
      out.println(decode(27328, -30939));
      out.println(decode(27387, -16691));
    }
    else
    {
      out.println(decode(27291, -30248));
      out.println(decode(27388, 9204));
      out.println(decode(27269, 22243));
      out.println(decode(27364, 16151));
      out.println(decode(27367, 21282));
      out.println(decode(27292, -16445));
      out.println(decode(27384, 30687));
      out.println(decode(27328, -30939));
    }
    out.println(decode(27269, 22243));

    String bgColor ="";
    // Counts the favourites printed so far. Its parity sets the row colour.
    double nOcorr = 0;

    while(!dados.eof){

      String modulo = dados.getObject(decode(27294, 17427)).toString();

      String marca = "";
      String aplicacao = "";
      String tabelas = "";
      String detalhe = "";
      // These inherited vectors collect the field, operator and filter triples for one favourite
      // only, so they are cleared before each group.
      vCampo.removeAllElements();
      vSinal.removeAllElements();
      vFiltro.removeAllElements();

      // Consume every row belonging to the same favourite
      while((!dados.eof) && (dados.getObject(decode(27294, 17427)).toString().equals(modulo))){

          // Rows belonging to one favourite must be adjacent in the result set. If they were not,
          // the same favourite would be printed more than once.
          String tipo = dados.getString(decode(27362, 14340));

          if(tipo.equals(decode(27344, 26025))){
              aplicacao = dados.getString(decode(27268, 16567)).trim();
          }
          // A filter triple is added only when its field value is not empty, which keeps the three
          // vectors the same length.
          if(tipo.equals(decode(27264, -24901)) && !Util.empty(dados.getString(decode(27275, -32458)))){
              vCampo.addElement(dados.getString(decode(27275, -32458)).trim());
              vSinal.addElement(dados.getString(decode(27374, -13184)).trim());
              vFiltro.addElement(dados.getString(decode(27356, -21595)).trim());
          }
          if(tipo.equals(decode(27293, 12366)) && !Util.empty(dados.getString(decode(27358, 10166)))){
              // The separator goes only between table names, not before the first one. Each name
              // is resolved through getTabelaNome.
              tabelas = tabelas + (Util.empty(tabelas) ? "" : decode(27349, 13081))
                      + getTabelaNome(dados.getString(decode(27358, 10166)).trim());
          }
          if(tipo.equals(decode(27280, -4496)) && !Util.empty(dados.getString(decode(27330, 24854)))){
              // Detail text builds up across the rows of a group, and each entry ends with a
              // space.
              detalhe = detalhe + decode(27287, 10251) + dados.getString(decode(27380, -15332))
                      + decode(27353, 23942) + dados.getString(decode(27295, -23536)).trim() + " ";
          }
          if(tipo.equals(decode(27389, 18801))){
              // If a group has several such rows, the last one wins.
              marca = dados.getString(decode(27337, -11750));
          }

          dados.next();
      }
      // Empty application, filter, table and detail values are replaced by fixed placeholder text,
      // so no cell is printed blank.
      String campoModulo = aplicacao;
      if(Util.empty(campoModulo)){
          campoModulo = decode(27370, -19770);
      }
      String favorito = montaExpFiltroCliente(vCampo,vSinal,vFiltro);
      if(Util.empty(favorito)){
          favorito = decode(27329, 29051);
      }
      if(Util.empty(tabelas)){
          tabelas = decode(27334, -22434);
      }
      if(Util.empty(detalhe)){
          detalhe = decode(27391, -24032);
      }

      nOcorr = nOcorr + 1;

      // Rows alternate colour. The first favourite has nOcorr 1, which is odd, so it gets the
      // second colour.
      if ((nOcorr % 2) == 0) {
          bgColor = decode(27282, -18056);
      } else {
          bgColor = decode(27341, 20850);
      }

      out.println(decode(27361, 16400)+bgColor+decode(27273, 13786));
      out.println(decode(27332, -31670)+bgColor+decode(27273, 13786));
      // An empty marca selects a different suffix for the module cell than a present one.
      if(marca.equals("")){
        out.println(decode(27379, 12268)+modulo+decode(27368, -25229));
      }
      else
      {
        out.println(decode(27379, 12268)+modulo+decode(27273, 13786));
      }
      out.println(decode(27371, 5204));
      out.println(decode(27276, -26798)+bgColor+decode(27273, 13786));
      out.println(decode(27369, -8655)+modulo.trim()+decode(27365, -3052));
      out.println(decode(27371, 5204));

      out.println(decode(27366, -8543)+campoModulo+decode(27376, -5193));
      out.println(decode(27366, -8543)+favorito+decode(27376, -5193));
      out.println(decode(27366, -8543)+tabelas+decode(27376, -5193));
      // The detail cell is printed only for the same two modules that got the extra column header.
      if(jobModulo.equals(decode(27390, -10972)) || jobModulo.equals(decode(27279, 15093))){
        out.println(decode(27366, -8543)+detalhe+decode(27376, -5193));
      }
      out.println(decode(27269, 22243));

    }
    // The result set is closed before the footer is written, and the footer's variant follows the
    // same two-module rule.
    dados.close();
    out.println(decode(27265, -2269));
    if(jobModulo.equals(decode(27390, -10972)) || jobModulo.equals(decode(27279, 15093))){
      out.println(decode(27346, 26526));
    }
    else
    {
      out.println(decode(27281, -32734));
    }
    out.println(decode(27360, 10830));
    out.println(decode(27377, 9949));
    out.println(decode(27371, 5204));
    out.println(decode(27269, 22243));
    out.println(decode(27343, -24971));
    out.println(decode(27348, -19825));
    out.println(decode(27335, -6534));
    out.println(decode(27272, 7330));
    out.println(decode(27357, -30652));
  }

  /**
   * Decodes one packed string on first request and caches it. The id selects the slot and the key
   * drives the XOR streams.
   */
  private static String decode(int id, int key){
    // The id is XORed with a constant to get the slot, which must fall within the 96-entry arrays.
    int index = (id ^ 0x6acb) & 0xffff;
    if(STRING_CACHE[index] == null){
      char[] chars = PACKED_STRINGS[index].toCharArray();
      // The seed comes from the still-encoded first char, read before any char is changed.
      int seed = SEED_TABLE[chars[0] & 0xff];
      // The low byte of key starts the even-position stream and the high byte starts the odd one,
      // each minus the seed and wrapped into 0..255. For example, key 581 (0x0245) gives 69 and 2
      // before the seed is taken off.
      int evenKey = (key & 0xff) - seed;
      if(evenKey < 0){
        evenKey += 256;
      }
      int oddKey = ((key & 0xffff) >>> 8) - seed;
      if(oddKey < 0){
        oddKey += 256;
      }
      for(int i = 0; i < chars.length; i++){
        if(i % 2 == 0){
          chars[i] = (char)(chars[i] ^ evenKey);
          // Each stream is rotated right by 3 within 8 bits and then XORed with the char just
          // decoded. Every later char therefore depends on all earlier decoded chars at the same
          // parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }else{
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets the decoded text share the pooled instance, which is then kept in the
      // cache.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }
}
