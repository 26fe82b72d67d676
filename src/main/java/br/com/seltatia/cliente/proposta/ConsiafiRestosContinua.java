/*
 * Serves a proposal lookup: it reads a table, an origin, a date, a time and parallel key/value
 * lists from the request, copies the matching rows into a temporary table and inserts a new row
 * from the request values when none match. It then checks the group list and profile and builds
 * three running strings of column names, values and display names. doPost owns the connection and
 * the output, and continua and its helpers fill the fields that doPost prints. The sysErro and
 * sysMessage fields inherited from Consiafi choose the result: the success lines, a logged error
 * page, or no output when the code is 9. Text literals come from decode, which fills a cache built
 * once in the static block.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.Consiafi;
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
 * Extends Consiafi, whose inherited state (tabela, origem, the vCad vectors, tempFile, sysErro,
 * out) carries each request from doPost through continua to the output.
 */
public class ConsiafiRestosContinua extends Consiafi
{                                                       
  /**
   * Written to only on the error branch of doPost, one line before and after the code and message.
   */
  private static final Logger logger = LogManager.getLogger(ConsiafiRestosContinua.class);

  
  // Interface
  String data, hora; 
  /**
   * The response fields printed by doPost; only recuperaSituacao assigns situacao, while dataAtual
   * and horaAtual are set by recuperaProgramacao or recuperaSituacao.
   */
  String situacao, dataAtual, horaAtual;  
  /**
   * True when the filtered rows already held the proposal before any insert; recuperaProgramacao
   * also reads it to pick which column feeds some numeric values.
   */
  boolean isExiste;
  /**
   * Becomes true through a substring match of clientCpf inside the group list in continua.
   */
  boolean isGestor = false;

  // Global
  String proposta, campos, valores, nomes;
  /**
   * Pattern used for every numeric value placed in valores, both in recuperaProgramacao and
   * recuperaLimite.
   */
  DecimalFormat doubleFormat = new DecimalFormat(decode(-26880, 28677));
  Vector fields = new Vector(), values = new Vector();
  
  /**
   * Handles the request end to end: read parameters, run continua with an open connection, then
   * write the response chosen by sysErro.
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    start(request, response);

    tabela = getParameter(decode(-26809, 27998));
    origem = getParameter(decode(-26760, 5257));
    data   = getParameter(decode(-26854, 412));
    hora   = getParameter(decode(-26784, 21125));
    
    // Chaves a serem gravadas
    vCadChave = getVectorParameter(getParameter(decode(-26861, -3958)));
    vCadCampo = getVectorParameter(getParameter(decode(-26793, -20405)));
    vCadValor = getVectorParameter(getParameter(decode(-26878, -20125)));    

    // Any exception from opening the connection or from continua goes to errorMessage, and
    // closeConnection sits in finally so it runs after early returns and failures alike.
    try 
    { 
      openConnection();
      continua();
    } 
    catch(Exception ex) { errorMessage(ex); } 
    finally { closeConnection(); }

    if (sysErro == 9) return; // Código 9: nada é escrito na resposta

    // Success output: the three built strings, then isExiste and isGestor each mapped to one of
    // two decoded texts, then situacao and the current date and time.
    if (sysErro == 0)
    {
      out.println(decode(-26856, 9325));
      out.println(decode(-26769,11419) + campos + "");
      out.println(decode(-26779,-10807) + valores + ""); 
      out.println(decode(-26758,1104) + nomes + "");
      out.println(decode(-26773,14963) + (isExiste?decode(-26858,30991):decode(-26778,20593)));
      out.println(decode(-26857,-12966) + situacao + "");
      out.println(decode(-26768,18168) + dataAtual + "");
      out.println(decode(-26796,6137) + horaAtual + "");
      out.println(decode(-26853,-744) + (isGestor?decode(-26785,30892):decode(-26860,-5309)));
      out.println(decode(-26876,24881));
      out.println(decode(-26800,-31991));
      out.println(decode(-26813,-22096));
    } 
    else
    {
      // Error output: the code and message go to the log, then a page is written that embeds
      // clientServer, jobCabecalho and sysMessage.
      logger.info(decode(-26855,-28917)); logger.info(decode(-26757,-509) + sysErro + decode(-26859,10751) + sysMessage); logger.info(decode(-26852,-391));
      out.println(decode(-26756,-7530));
      out.println(decode(-26851,22656));
      out.println(decode(-26816,1212) + clientServer + decode(-26797,16004));
      out.println(decode(-26879,-25627) + clientServer + decode(-26764,-19151));
      out.println(decode(-26812,-29561));
      out.println(decode(-26849,-27424));
      out.println(decode(-26767,7171));
      out.println(decode(-26814,-16750));
      out.println(decode(-26815,31773));
      out.println(decode(-26862,-32336));
      out.println(decode(-26795,-17311));
      out.println(decode(-26802,-3281));
      out.println(decode(-26792,-19556));
      out.println(decode(-26870,-23918) + jobCabecalho + decode(-26782,30041));
      out.println(decode(-26771,3270));
      out.println(decode(-26850,14021));
      out.println(decode(-26869,14937) + sysMessage + decode(-26759,-26886));
      out.println(decode(-26791,30238));
      out.println(decode(-26774,7720));
      out.println(decode(-26798,22617));
      out.println(decode(-26789,4983));
      out.println(decode(-26877,-28288));
      out.println(decode(-26777,31276));
      out.println(decode(-26808,-29176));
    }
  }

  /**
   * GET requests take the same path as POST.
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException { doPost(request, response); }

  /**
   * Builds the response fields for one proposal; it stops early on a failed group check, an empty
   * manager list or a profile with no matching rows, setting sysErro to 1 in the last two cases.
   */
  private void continua() throws Exception
  {
    // Without an origin the caller must pass verificaGrupoGestora; on failure it returns with
    // sysErro and sysMessage as that call left them.
    if(origem.isEmpty())
      if(!verificaGrupoGestora()) return;
      
    proposta = recuperaNumeroProposta();
    
    try
    {
      // The temporary table is set up before any key is built, and the finally block below tears
      // it down on every exit from this block.
      inicializaTemp(tabela);

      // With an origin and a recovered proposal number the index is built from that proposal;
      // otherwise a new key is generated.
      if(!origem.isEmpty() && !this.proposta.isEmpty()) geraIndiceProposta(tabela);
      else geraChaveProposta(tabela);
    
      indiceProposta += decode(-26772,22935); 
    
      // Default filter with no bind parameters.
      filtro = indiceProposta + decode(-26754,-4012); 
      // This local shadows the String field valores; it holds the bind values for the placeholders
      // in filtro.
      Object[] valores = {}; // data e hora, que vao como parametros

      // With an origin, the filter gains two placeholders bound in order to Util.invertData(data)
      // and then hora, so the array order must match the placeholder order.
      if(!origem.isEmpty() && !origem.equals("")) { filtro = indiceProposta + decode(-26775,30255) + dbInvertData(decode(-26873,-20084)) + decode(-26780,10175) + "?" + decode(-26763,29847) + "?" + decode(-26864,-22214); valores = new Object[] { Util.invertData(data), hora }; }

      // Copies the rows of tabela that pass filtro into the temporary table, then tempFile reads
      // them.
      appendFrom(tempName, tabela, filtro, valores);
      tempFile = getTable(tempName);

      // The raw group list from the temp row is passed through recuperaGestorFinanceiro before
      // use.
      String grupoList = tempFile.getString(decode(-26788,-31255));
      grupoList = recuperaGestorFinanceiro(grupoList);
    
      if(Util.empty(grupoList))
      {
        sysErro = 1;
        sysMessage = decode(-26753,18787);
        finalizaTemp(); 
        return;
      }    
    
      // Usuário é gestor quando o CPF consta da lista
      if(grupoList.contains(clientCpf)) isGestor = true;
      
      // Se a proposta não existe, insere o registro
      if(tempFile.rowCount > 0) isExiste = true;
      else 
      {
        // Inserts the request's keys as a new row: for keys [A, B] with values [1, 2] the row gets
        // A=1 and B=2, except that one key has its value replaced in vCadValor before the write.
        tempFile.moveToInsertRow();
     
        for(int i = 0; i < vCadChave.size(); i++)
        {
          if(vCadChave.get(i).equals(decode(-26766,13119))) vCadValor.set(i, "");
          tempFile.updateObject(vCadChave.get(i).toString(), vCadValor.get(i));
        }
        tempFile.insertRow();
        tempFile.moveToCurrentRow();    
   
        // After the insert, completa and contrato run on the temporary table, and isExiste stays
        // false so recuperaProgramacao takes its new-row branch.
        completa(tempName);
        contrato(tempName);
     
        isExiste = false;
      }

      // Verifica o perfil da proposta
      perfilProposta = perfilProposta(tempName);
    
      // A non-empty profile whose count in the temp table is zero ends the request with error 1.
      if(!Util.empty(perfilProposta) && count(tempName,perfilProposta) == 0) 
      {     
        sysErro = 1; sysMessage = decode(-26786,26738);
        finalizaTemp();
        return;
      }

      if(origem.isEmpty()) // Sem origem, a proposta passa pela crítica
      {
        // Without an origin the proposal must pass criticaProposta before its data is read; with
        // an origin it is read directly.
        if(criticaProposta()) recuperaProgramacao();
      }
      else recuperaProgramacao();
    }
    finally
    {
      finalizaTemp();
    }
  } 

  /**
   * Rebuilds campos, valores and nomes from the current row of tempFile, one entry per column,
   * preferring request values for columns named in vCadChave.
   */
  private void recuperaProgramacao() throws Exception
  { 
    campos = ""; valores = ""; nomes = "";  
    
    // The last two columns are left out: with 10 columns, i runs 0 to 7 and reads JDBC columns 1
    // to 8.
    for(int i = 0; i < tempFile.columnCount - 2; i++) // Ignora as duas últimas colunas
    {
      String columnName = tempFile.getColumnName(i+1); // Colunas iniciam em 1 para JDBC
      campos += columnName + "";

      String valor;
      // Position of this column in the request keys, or -1 when the request did not send it.
      int found = Util.vFind(vCadChave, columnName);
      // One key column is read back from the stored row instead of the request value, so any value
      // set for it by the insert is what is shown.
      if(found > -1) valor = columnName.equals(decode(-26787,-15221))?tempFile.getString(decode(-26787,-15221)):vCadValor.get(found).toString();
      else
      {
        // One column type takes the numeric branch, formatted with doubleFormat; every other type
        // is read as text.
        String tipoDado = tempFile.getColumnType(columnName);
        if (tipoDado.equals("")) 
        {
          // For a newly inserted row, columns with a given prefix show the value of one fixed
          // column instead of their own.
          if (!isExiste && columnName.startsWith(decode(-26801,-12549))) valor = doubleFormat.format(tempFile.getDouble(decode(-26783,20508)));
          else valor = doubleFormat.format(tempFile.getDouble(i+1));
        }
        else
        {
          // Text is trimmed, gets a default for one column when blank, and then passes through
          // Util.tiraEspaco.
          String texto = tempFile.getString(i+1).trim();
          if (columnName.equals(decode(-26811,9277)) && Util.empty(texto)) texto = decode(-26806,-14997);
          valor = Util.tiraEspaco(texto);
        }
      }
      valores += valor + "";
            
      // Display names are built only for request keys and two fixed columns; every other column
      // adds only the separator, keeping nomes aligned with campos.
      if(found > -1 || columnName.equals(decode(-26810,-3499)) || columnName.equals(decode(-26799,3296))) nomes += nomeCampo(tempFile, columnName, valor);

      nomes += "";
    }
            
    // Read after the loop from the same current row.
    dataAtual = tempFile.getString(decode(-26803,-30174)); horaAtual = tempFile.getString(decode(-26794,26994));
  }
  
  /**
   * Appends one more field whose value is geraValorLimite formatted with doubleFormat; it has to
   * run after recuperaProgramacao, because that method resets the three strings.
   */
  public void recuperaLimite() throws Exception
  {
    campos += decode(-26755,-30215); 
    valores += doubleFormat.format(geraValorLimite()) + ""; nomes += "";
  }

  /**
   * Sets situacao from the first row of tempFile, or a fixed value when the table has no rows.
   */
  public void recuperaSituacao() throws Exception
  {    
    if(tempFile.rowCount > 0) 
    {
      // The checks run in order and the first of five columns that matches decides situacao; a row
      // where none match gets a sixth value.
      if(tempFile.getString(decode(-26765,16208)).equals("")) situacao = decode(-26761,17221);
      else if(tempFile.getString(decode(-26790,231)).equals("")) situacao = decode(-26762,18800);
      else if(tempFile.getString(decode(-26807,-28412)).equals("")) situacao = decode(-26804,3539);
      else if(tempFile.getString(decode(-26781,16992)).equals("")) situacao = decode(-26874,9185);
      else if(tempFile.getString(decode(-26770,3950)).equals("")) situacao = decode(-26776,19463);
      else situacao = decode(-26863,9606);
      
      dataAtual = tempFile.getString(decode(-26803,-30174));
      horaAtual = tempFile.getString(decode(-26875,-4623));
    }
    else situacao = decode(-26805,11313);
  }

  /**
   * Returns the text for a key, decoding it on first use and serving the cached copy afterwards.
   */
  private static String decode(int key, int seed) {
     // Key -26880 is 0xFFFF9700; XOR with 0xFFFF9752 leaves 0x52, so slot 82.
     int slot = (key ^ 0xffff9752) & 0xffff;
     if (decoded[slot] == null) {
         char[] data = encoded[slot].toCharArray();
         // The low byte of the first stored char selects a byte from this table, and any value
         // above 254 falls to the default.
         int mask = switch (data[0] & 0xff) {
             case 0 -> 47;
             case 1 -> 168;
             case 2 -> 45;
             case 3 -> 184;
             case 4 -> 24;
             case 5 -> 240;
             case 6 -> 228;
             case 7 -> 232;
             case 8 -> 37;
             case 9 -> 103;
             case 10 -> 86;
             case 11 -> 96;
             case 12 -> 63;
             case 13 -> 144;
             case 14 -> 126;
             case 15 -> 49;
             case 16 -> 30;
             case 17 -> 64;
             case 18 -> 73;
             case 19 -> 158;
             case 20 -> 142;
             case 21 -> 253;
             case 22 -> 211;
             case 23 -> 215;
             case 24 -> 83;
             case 25 -> 52;
             case 26 -> 182;
             case 27 -> 170;
             case 28 -> 216;
             case 29 -> 199;
             case 30 -> 110;
             case 31 -> 46;
             case 32 -> 116;
             case 33 -> 59;
             case 34 -> 200;
             case 35 -> 11;
             case 36 -> 204;
             case 37 -> 225;
             case 38 -> 224;
             case 39 -> 123;
             case 40 -> 136;
             case 41 -> 208;
             case 42 -> 62;
             case 43 -> 230;
             case 44 -> 21;
             case 45 -> 198;
             case 46 -> 112;
             case 47 -> 78;
             case 48 -> 205;
             case 49 -> 163;
             case 50 -> 237;
             case 51 -> 7;
             case 52 -> 15;
             case 53 -> 154;
             case 54 -> 150;
             case 55 -> 203;
             case 56 -> 252;
             case 57 -> 72;
             case 58 -> 23;
             case 59 -> 202;
             case 60 -> 218;
             case 61 -> 209;
             case 62 -> 113;
             case 63 -> 102;
             case 64 -> 76;
             case 65 -> 33;
             case 66 -> 164;
             case 67 -> 1;
             case 68 -> 66;
             case 69 -> 125;
             case 70 -> 44;
             case 71 -> 104;
             case 72 -> 159;
             case 73 -> 192;
             case 74 -> 81;
             case 75 -> 177;
             case 76 -> 250;
             case 77 -> 34;
             case 78 -> 8;
             case 79 -> 217;
             case 80 -> 155;
             case 81 -> 219;
             case 82 -> 134;
             case 83 -> 244;
             case 84 -> 187;
             case 85 -> 79;
             case 86 -> 176;
             case 87 -> 169;
             case 88 -> 3;
             case 89 -> 105;
             case 90 -> 183;
             case 91 -> 29;
             case 92 -> 17;
             case 93 -> 93;
             case 94 -> 166;
             case 95 -> 115;
             case 96 -> 2;
             case 97 -> 227;
             case 98 -> 162;
             case 99 -> 137;
             case 100 -> 16;
             case 101 -> 191;
             case 102 -> 35;
             case 103 -> 18;
             case 104 -> 238;
             case 105 -> 171;
             case 106 -> 235;
             case 107 -> 5;
             case 108 -> 241;
             case 109 -> 74;
             case 110 -> 185;
             case 111 -> 214;
             case 112 -> 43;
             case 113 -> 210;
             case 114 -> 181;
             case 115 -> 100;
             case 116 -> 222;
             case 117 -> 128;
             case 118 -> 55;
             case 119 -> 231;
             case 120 -> 223;
             case 121 -> 20;
             case 122 -> 255;
             case 123 -> 0;
             case 124 -> 67;
             case 125 -> 19;
             case 126 -> 51;
             case 127 -> 114;
             case 128 -> 143;
             case 129 -> 138;
             case 130 -> 84;
             case 131 -> 121;
             case 132 -> 10;
             case 133 -> 27;
             case 134 -> 39;
             case 135 -> 69;
             case 136 -> 82;
             case 137 -> 13;
             case 138 -> 188;
             case 139 -> 22;
             case 140 -> 179;
             case 141 -> 40;
             case 142 -> 130;
             case 143 -> 92;
             case 144 -> 124;
             case 145 -> 161;
             case 146 -> 94;
             case 147 -> 12;
             case 148 -> 135;
             case 149 -> 229;
             case 150 -> 197;
             case 151 -> 248;
             case 152 -> 88;
             case 153 -> 99;
             case 154 -> 61;
             case 155 -> 132;
             case 156 -> 245;
             case 157 -> 190;
             case 158 -> 65;
             case 159 -> 196;
             case 160 -> 147;
             case 161 -> 109;
             case 162 -> 226;
             case 163 -> 32;
             case 164 -> 106;
             case 165 -> 212;
             case 166 -> 118;
             case 167 -> 71;
             case 168 -> 251;
             case 169 -> 120;
             case 170 -> 38;
             case 171 -> 246;
             case 172 -> 180;
             case 173 -> 108;
             case 174 -> 26;
             case 175 -> 36;
             case 176 -> 6;
             case 177 -> 56;
             case 178 -> 149;
             case 179 -> 101;
             case 180 -> 14;
             case 181 -> 254;
             case 182 -> 57;
             case 183 -> 80;
             case 184 -> 97;
             case 185 -> 175;
             case 186 -> 9;
             case 187 -> 127;
             case 188 -> 194;
             case 189 -> 174;
             case 190 -> 173;
             case 191 -> 107;
             case 192 -> 119;
             case 193 -> 156;
             case 194 -> 160;
             case 195 -> 95;
             case 196 -> 87;
             case 197 -> 131;
             case 198 -> 25;
             case 199 -> 234;
             case 200 -> 221;
             case 201 -> 206;
             case 202 -> 75;
             case 203 -> 178;
             case 204 -> 48;
             case 205 -> 53;
             case 206 -> 28;
             case 207 -> 146;
             case 208 -> 207;
             case 209 -> 243;
             case 210 -> 50;
             case 211 -> 139;
             case 212 -> 236;
             case 213 -> 42;
             case 214 -> 247;
             case 215 -> 193;
             case 216 -> 89;
             case 217 -> 141;
             case 218 -> 70;
             case 219 -> 111;
             case 220 -> 133;
             case 221 -> 91;
             case 222 -> 239;
             case 223 -> 41;
             case 224 -> 189;
             case 225 -> 117;
             case 226 -> 213;
             case 227 -> 195;
             case 228 -> 172;
             case 229 -> 148;
             case 230 -> 145;
             case 231 -> 31;
             case 232 -> 4;
             case 233 -> 77;
             case 234 -> 60;
             case 235 -> 233;
             case 236 -> 249;
             case 237 -> 90;
             case 238 -> 68;
             case 239 -> 152;
             case 240 -> 122;
             case 241 -> 58;
             case 242 -> 98;
             case 243 -> 54;
             case 244 -> 220;
             case 245 -> 165;
             case 246 -> 140;
             case 247 -> 157;
             case 248 -> 151;
             case 249 -> 153;
             case 250 -> 85;
             case 251 -> 201;
             case 252 -> 167;
             case 253 -> 186;
             case 254 -> 129;
             default -> 242;
         };
         // Each seed byte minus the table byte, wrapped into 0 to 255: seed 28677 (0x7005) with a
         // table byte of 47 gives evenMask 5-47+256=214 and oddMask 112-47=65.
         int evenMask = (seed & 0xff) - mask;
         if (evenMask < 0) {
             evenMask = evenMask + 256;
         }
         int oddMask = ((seed & 0xffff) >>> 8) - mask;
         if (oddMask < 0) {
             oddMask = oddMask + 256;
         }
         // Even and odd positions use separate masks, so the two byte halves of the seed act
         // independently.
         for (int i = 0; i < data.length; i++) {
             char c = data[i];
             if (i % 2 == 0) {
                 data[i] = (char) (c ^ evenMask);
                 // The next mask mixes a 3-bit rotation of the current one with the char just
                 // produced, so chars must be processed in order and each result depends on all
                 // earlier chars of the same parity.
                 evenMask = ((evenMask >>> 3 | evenMask << 5) ^ data[i]) & 0xff;
             } else {
                 data[i] = (char) (c ^ oddMask);
                 oddMask = ((oddMask >>> 3 | oddMask << 5) ^ data[i]) & 0xff;
             }
         }
         // Stored interned in the cache, so later calls for the same slot skip the work.
         decoded[slot] = new String(data).intern();
     }
     return decoded[slot];
  }

  /**
   * Stored texts indexed by the slot that decode computes.
   */
  private static final String[] encoded;

  /**
   * Lazy cache parallel to encoded, with the same 90 slots.
   */
  private static final String[] decoded;

  static {
    // Splits two packed blocks into 90 stored texts, reading each chunk's length from the char
    // before it.
    String[] strings = new String[90];
    int count = 0;
    // Dois blocos de textos mascarados, cada um precedido pelo seu tamanho
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is given here directly, 't' being 116.
    int chunkLength = 't';
    int position = -1;
    int mask = 125;
    boolean lastBlock = false;
    while (true) {
        position++;
        // position is advanced before each read, which skips the length char and makes the first
        // chunk start at index 0.
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int j = 0;
        do {
            int salt;
            switch (j % 7) {
                case 0: salt = 64; break;
                case 1: salt = 64; break;
                case 2: salt = 51; break;
                case 3: salt = 81; break;
                case 4: salt = 28; break;
                case 5: salt = 5; break;
                default: salt = 118; break;
            }
            // Each char is XORed with mask ^ salt, where the salt cycles every 7 chars; with mask
            // 125 the first two positions use 125^64=61.
            chars[j] = (char) (chars[j] ^ (mask ^ salt));
            j++;
        } while (j < chars.length);
        strings[count++] = new String(chars).intern();
        position += chunkLength;
        // If data remains, the char at position gives the next chunk's length.
        if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
        }
        if (lastBlock) {
            break;
        }
        // Switches to the second block with its own first length, '6' being 54, and mask 104, and
        // marks it as the last so the loop ends after it.
        packed = "";
        packedLength = "".length();
        chunkLength = '6';
        position = -1;
        mask = 104;
        lastBlock = true;
    }
    encoded = strings;
    decoded = new String[90];
  }
}
