/*
 * Confirms a change to rows of a table named by a request parameter, inside one database
 * transaction, and then writes an HTML result page. doPost loads the request parameters into
 * inherited fields, opens a connection, runs confirma and always closes the connection, then
 * prints a success or an error page depending on sysErro. confirma builds parallel column and
 * value vectors through montaProposta and stages them in a temporary table. If criticaProposta
 * accepts them, it applies one of three actions to the target table, records a timestamp and
 * commits, and may then email the client using montaTextoProposta. Every text literal comes from
 * decodeString and a few integers come from decodeInt; both read tables that the static
 * initializer fills once.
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

public class ConsiafiRestosConfirma extends ConsiafiGerencial {
    
	/**
	 * Assigned at the end of the static initializer, so it exists only after the text and number
	 * tables have been built.
	 */
	private static final Logger logger;
    String fase;
    String grupo;
    String proposta;
    String motivo;
    /**
     * campos and valores start empty and are only appended to by confirma; doPost prints them on
     * the success page.
     */
    String campos = "";
    String valores = "";
    String data;
    String hora;
    String dataAtual;
    String horaAtual;
    /**
     * acrescimo and reducao are parsed from the request in montaProposta and used in confirma's
     * update for the row-replacing action; mes and taxa are parsed there too.
     */
    double acrescimo;
    double reducao;
    double mes;
    double taxa;
    /**
     * Read from configuration in doPost; confirma clears it when validation fails, so no mail is
     * sent for rejected data.
     */
    boolean isMail;
    String errorMessage;
    /**
     * fields and values are parallel: the entry at index i of values belongs to the column named
     * at index i of fields, and every add keeps both the same length.
     */
    Vector fields = new Vector();
    Vector values = new Vector();
    /**
     * strings holds 164 raw entries built at class load; stringCache holds each final text, filled
     * lazily by decodeString at the same index.
     */
    private static final String[] strings;
    private static final String[] stringCache;
    /**
     * ints holds three packed numbers and intCache their lazily computed results, both indexed by
     * decodeInt.
     */
    private static final long[] ints;
    private static final Integer[] intCache;

    // Unpacks the encoded string and number tables used by decodeString and decodeInt
    static {
        try {
            // 164 slots, the same size as stringCache, so every decoded entry has a cache slot.
            String[] decoded = new String[164];
            int count = 0;
            String data = "";
            int length = data.length();
            // The first chunk has a fixed length of 9; the length of each later chunk is read from
            // the character just after the previous chunk.
            int chunkLength = 9;
            int position = -1;
            int key = 61;
            boolean secondBlock = false;
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int k = 0;
                do {
                    int mask;
                    // The mask cycles with the character position modulo 7, so for example
                    // position 8 uses case 1; each character is XORed with key XOR mask.
                    switch (k % 7) {
                        case 0: mask = 91; break;
                        case 1: mask = 22; break;
                        case 2: mask = 94; break;
                        case 3: mask = 112; break;
                        case 4: mask = 100; break;
                        case 5: mask = 90; break;
                        default: mask = 61; break;
                    }
                    chars[k] = (char) (chars[k] ^ (key ^ mask));
                    k++;
                } while (k < chars.length);
                decoded[count++] = new String(chars).intern();
                // Moves position past the chunk onto its length character; the position++ at the
                // top of the loop then steps over that character to the next chunk's first one.
                position += chunkLength;
                if (position < length) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                // After the first block ends, a second block is read with its own starting chunk
                // length and key, and its entries continue filling decoded from the current count;
                // the loop stops after that second block.
                if (secondBlock) {
                    break;
                }
                secondBlock = true;
                data = "";
                length = data.length();
                chunkLength = 6;
                position = -1;
                key = 127;
            }
            strings = decoded;
            stringCache = new String[164];

            long intKey = 3211537232794263533L;
            long[] longs = new long[3];
            int n = 0;
            String intData = "";
            int intLength = intData.length();
            int offset = 0;
            // Each 8-character slice becomes 8 bytes, packed big-endian into one long (byte 0 in
            // the top 8 bits), then XORed with intKey; three slices fill the three slots.
            do {
                int start = offset;
                offset += 8;
                byte[] bytes = intData.substring(start, offset).getBytes("");
                longs[n++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
                        | (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
                        | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
                        | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ intKey;
            } while (offset < intLength);
            ints = longs;
            intCache = new Integer[3];
            logger = LogManager.getLogger(ConsiafiRestosConfirma.class);
        }
        catch (Throwable throwable) {
            // Passes any Throwable on unchanged, including checked ones, so class initialisation
            // fails and the class cannot be used.
            throw rethrow(throwable);
        }
    }

    /**
     * Reads all inputs into inherited fields, runs the confirmation with the connection open, then
     * renders the page.
     */
    @Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws 
		ServletException, 
		IOException {
	    	
		// Runs before any parameter is read or anything is printed to out.
		start(request, response);
    	
        tabela              = getParameter(decodeString(-21706, -23457));
        origem              = getParameter(decodeString(-21755, 3610));
        campo               = getParameter(decodeString(-21716, -31827));
        data                = getParameter(decodeString(-21541, 591));
        hora                = getParameter(decodeString(-21668, -7024));
        perInicial          = getParameter(decodeString(-21567, 12568));
        perFinal            = getParameter(decodeString(-21679, -31458));
        acao                = getParameter(decodeString(-21546, 10253));
        // The three vectors come from three separate parameters; vCadCampo and vCadValor are
        // matched by index, so the value for the column at position i of vCadCampo is at position
        // i of vCadValor.
        vCadChave           = getVectorParameter(getParameter(decodeString(-21720, -12894)));
        vCadCampo           = getVectorParameter(getParameter(decodeString(-21552, 28712)));
        vCadValor           = getVectorParameter(getParameter(decodeString(-21715, 10110)));
		// Boolean.valueOf gives false for a missing property or any text other than "true" in any
		// letter case, so mail is off unless the setting is given.
		isMail           = Boolean.valueOf(configConsiafi.getProperty(decodeString(-21738, -17165)));      
        // Reset for each request; confirma sets it only when sending mail fails, and the success
        // page shows it.
        errorMessage        = "";
        
        // closeConnection is in finally so the connection is released even when confirma throws;
        // failures that confirma catches itself only set sysErro and sysMessage.
        try {
            openConnection();
            confirma();
        } catch(Exception ex) {
            errorMessage(ex);
        } finally {
            closeConnection();
        }

        // no page is written for this error code
        if(sysErro == decodeInt(23341, 3923176859091656414L)) {
            return;
        }

        out.println(decodeString(-21740, 17492));
        out.println(decodeString(-21530, -26393));
        out.println(decodeString(-21557, 4654) + clientServer + decodeString(-21556, 31026));
        out.println(decodeString(-21644, 29012) + clientServer + decodeString(-21674, -7551));
        out.println(decodeString(-21754, -18389));
        out.println(decodeString(-21675, 4267));
        out.println(decodeString(-21670, 16679));
        out.println(decodeString(-21718, 8753));
        out.println(decodeString(-21543, -15182));
        out.println(decodeString(-21682, 8110) + jobCabecalho + decodeString(-21677, -5918));
        out.println(decodeString(-21660, -28580));
        out.println(decodeString(-21548, 14758));
        // Zero means confirma finished without a caught failure, including when validation
        // rejected the data.
        if(sysErro == 0) {
            out.println(decodeString(-21532, 16270));
            out.println(decodeString(-21685, -31968));
            // Both values go through htmlEscape because they contain request data.
            out.println(decodeString(-21695, -28464) + htmlEscape(campos) + "");
            out.println(decodeString(-21744, 16026) + htmlEscape(valores) + "");
            out.println(decodeString(-21687, 1317) + dataAtual + "");
            out.println(decodeString(-21680, -31300) + horaAtual + "");
            out.println(decodeString(-21661, -14515) + Util.tiraEspaco(errorMessage) + decodeString(-21638, -10153));
            out.println(decodeString(-21564, 12853));
            out.println(decodeString(-21697, 12416));
            out.println(decodeString(-21672, 31087));
            out.println(decodeString(-21691, 19751));
            out.println(decodeString(-21657, -12124));
            // At most one extra line is printed, chosen by acao; if acao matches none of the three
            // values, none is printed.
            if(acao.equals(decodeString(-21760, 27377))) {
                out.println(decodeString(-21544, -3289));
            } else
            if(acao.equals(decodeString(-21748, -19384))) {
                out.println(decodeString(-21647, 16271));
            } else
            if(acao.equals(decodeString(-21731, -16040))) {
                out.println(decodeString(-21698, -8987));
            }
            out.println(decodeString(-21683, -4710));
            out.println(decodeString(-21641, -10912));
            out.println(decodeString(-21747, -17201));
            out.println(decodeString(-21531, 153));
        } else {
            logger.info(decodeString(-21726, 3463));
            logger.info(decodeString(-21735, 11181) + sysErro + decodeString(-21727, -1022) + sysMessage);
            logger.info(decodeString(-21753, -18781));
            out.println(decodeString(-21743, -39));
            out.println(decodeString(-21558, 25814));
            out.println(decodeString(-21560, 21676) + htmlEscape(campo) + decodeString(-21545, -21716));
            out.println(decodeString(-21540, 14508));
            out.println(decodeString(-21750, -13052));
            out.println(decodeString(-21709, 29136));
            out.println(decodeString(-21714, -15416));
            out.println(decodeString(-21665, -18591) + htmlEscape(sysMessage) + decodeString(-21539, 20931));
            out.println(decodeString(-21699, 31174));
            out.println(decodeString(-21708, -31956));
            out.println(decodeString(-21667, -27440));
            out.println(decodeString(-21756, -26389));
        }
        // These closing lines are printed after both branches.
        out.println(decodeString(-21701, 1548));
        out.println(decodeString(-21650, -23349));
        out.println(decodeString(-21561, -398));
    }

    @Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws 
  		ServletException, 
  		IOException {
    	
    	// GET requests follow exactly the same path as POST.
    	doPost(request, response);
    }
    
    /**
     * Runs the whole confirmation as one transaction, and afterwards sends the optional mail
     * outside it. A caught failure sets sysErro to 1 and a message for doPost, rolls back and
     * skips the mail.
     */
    private void confirma()
        throws Exception {
        // When this check fails, the method returns before any timestamp is set or any database
        // write is made.
        if(!verificaGrupoGestora()) return;
        
        dataAtual = Util.DtoC(Util.today());
        horaAtual = Util.getTime();
        
        // An empty date or time from the request falls back to the current one taken just above.
        if(data.isEmpty()) data = dataAtual;
		if(hora.isEmpty()) hora = horaAtual;
		
        try {
            // Auto-commit is turned off so that every write below is committed or rolled back
            // together.
            getConnection().setAutoCommit(false);
           
            // For this action a new number is generated from the group value found in the request,
            // and it is written back into vCadValor. This must happen before montaProposta, which
            // copies vCadValor into the value vector.
            if (acao.equals(decodeString(-21702, 3315))) {
                fase = "";
                grupo = vCadValor.get(Util.vFind(vCadCampo, decodeString(-21694, 11478))).toString();				
                proposta = geraNumeroProposta(decodeString(-21746, 12639), fase, grupo);
                vCadValor.set(Util.vFind(vCadCampo, decodeString(-21562, 27174)), proposta);
            }
            
            // Order matters: the index comes first, then the vectors are built, then the temporary
            // table is created with one row from them, and that row is loaded into tempFile for
            // criticaProposta.
            geraIndiceProposta(tabela);
            montaProposta();
            inicializaTemp(tabela);
            insert(tempName, fields, values);
            tempFile = getTable(tempName);
            
            // When validation fails nothing is written to tabela and no commit is made here;
            // isMail is cleared instead.
            if(criticaProposta()) {
                completa(tempName);
                // Only columns that came from the request (found in vCadCampo) are listed in
                // campos and valores, so the audit columns added by montaProposta are left out.
                // Names and values are joined with no separator, so fields A and B give "AB".
                for(int i = 0; i < fields.size(); i++) {
                    int j = Util.vFind(vCadCampo, fields.get(i).toString());
                    if(j > -1) {
                        campos = campos + fields.get(i) + "";
                        if((fields.get(i)).equals(decodeString(-21651, -3254)) && acao.equals(decodeString(-21729, 29681)))
                            values.set(i, "");
                        valores = valores + values.get(i) + "";
                    }
                }
                // Adds one more column with an empty value, rewrites the temporary row from the
                // vectors, sets one column directly, then copies the temporary rows into tabela.
                Util.vAdd(fields, decodeString(-21554, 2152));Util.vAdd(values, "");				
                replace(tempName, fields, values);
                replace(tempName, decodeString(-21690, -23789), decodeString(-21737, 24956));appendFrom(tabela, tempName);				
                
                // The filter is the index built by geraIndiceProposta plus a fixed suffix; the
                // later replace and delete calls on tabela use it.
                filtro = indiceProposta + decodeString(-21707, 29167);
                
		        // For the new-number and row-replacing actions, two more columns are set. The
		        // second value joins slices of one database column, five single characters and
		        // then two 2-character slices, with fixed separators between them.
		        if(acao.equals(decodeString(-21702, 3315)) || acao.equals(decodeString(-21637, -7365))) {
		        	Util.vAdd(fields, decodeString(-21752, -8337));
		        	Util.vAdd(values, "");
		        	replace(tempName, fields, values);
		        	
		        	Util.vAdd(fields, decodeString(-21758, -19757));
		        	Util.vAdd(values, dbSubstr(decodeString(-21659, 29203),1,1) + decodeString(-21639, -7210) + dbSubstr(decodeString(-21659, 29203),2,1) + decodeString(-21724, 26740) + dbSubstr(decodeString(-21659, 29203),3,1) + decodeString(-21724, 26740) + dbSubstr(decodeString(-21659, 29203),4,1) + decodeString(-21724, 26740) + dbSubstr(decodeString(-21659, 29203),5,1) + decodeString(-21724, 26740) + dbSubstr(decodeString(-21659, 29203),decodeInt(1421, 485631999569887357L),2) + decodeString(-21724, 26740) + dbSubstr(decodeString(-21659, 29203),decodeInt(7320, 9188827742191294826L),2));
		        	replace(tempName, fields, values);
		        	
		        	replace(tempName, decodeString(-21759, -16338), decodeString(-21671, 5502));
		        	replace(tempName, decodeString(-21565, 31412), decodeString(-21741, 24904));
        		}
                
                // The new-number action copies the temporary rows into tabela again and stores the
                // new number in another table, in rows selected by a condition built from fase and
                // grupo.
                if(acao.equals(decodeString(-21702, 3315))) {
                	appendFrom(tabela, tempName);
                	replace(decodeString(-21686, -20712), decodeString(-21651, -3254), proposta, decodeString(-21648, 23634) + fase + decodeString(-21635, 18662) + grupo + decodeString(-21550, 21245));
                }
                // The row-replacing action first copies two columns from tabela into the temporary
                // rows, then replaces the matching rows of tabela with the temporary ones, then
                // sets one column from acrescimo and reducao.
                if(acao.equals(decodeString(-21637, -7365))) {
                	replaceFrom(tempName, tabela, decodeString(-21645, 23068),decodeString(-21751, 5287),filtro);
                	
                	replaceFrom(tabela, tempName, filtro);
                	replace(tabela, decodeString(-21751, 5287),decodeString(-21646, -25516) + acrescimo + decodeString(-21642, 24317) + reducao, filtro);
                }
                if(acao.equals(decodeString(-21729, 29681))) delete(tabela, filtro);
                
                
                // Keeps one timestamp row per table name: if a row for tabela exists its date and
                // time are updated, otherwise a row is inserted.
                if(find(decodeString(-21652, 13464), decodeString(-21654, -23081), tabela))
                    replace(decodeString(-21568, 27089), decodeString(-21663, -25085),Util.DtoC(Util.today()) + decodeString(-21724, 26740) + Util.getTime(), decodeString(-21566, -23707) + tabela + "");
                else insert(decodeString(-21568, 27089), decodeString(-21719, 23774), tabela + decodeString(-21724, 26740) + Util.DtoC(Util.today()) + decodeString(-21724, 26740) + Util.getTime());
                
                
                // Committed only after every write above has succeeded.
                getConnection().commit();			
            } else {
            	isMail = false;
            }
                
        } catch(Exception ex) {
            // Any exception from the block undoes all writes; sysErro 1 makes doPost print the
            // error page, and the return skips the mail step.
            getConnection().rollback();
            sysErro = 1;                    
            sysMessage = decodeString(-21549, -7483) + ex.getMessage() + decodeString(-21696, 9884);
            ex.printStackTrace();            
            return;
        } finally {
            // Runs on success, on failure and on the early return, so the temporary table is
            // always finalised and auto-commit is turned back on for the connection.
            finalizaTemp();
            getConnection().setAutoCommit(true);
        }
        
        // Mail runs after the commit, so a failure here does not undo the confirmed data. It is
        // logged and kept in errorMessage, and doPost still prints the success page.
        if(isMail) {
	        try {
	        	inicializaTemp(decodeString(-21673, 8365));
	        	// Uses a different suffix than the filter used for the writes, and copies the
	        	// matching rows of tabela into a new temporary table that is loaded into tempFile
	        	// for montaTextoProposta.
	        	filtro = indiceProposta + decodeString(-21653, -22394);
				
	        	appendFrom(tempName, tabela, filtro);
				preencheTemp(tempName);
				tempFile = getTable(tempName);
				String texto = "";
				String assunto = "";
				
				// The opening text depends on acao; for a value matching none of these it stays
				// empty and only the proposal text is sent.
				if(acao.equals(decodeString(-21702, 3315)) || acao.equals(decodeString(-21637, -7365)))
					texto = decodeString(-21757, -10469) + clientNome + decodeString(-21721, -20840) + decodeString(-21739, -28307);
				if(acao.equals(decodeString(-21729, 29681)))
					texto = decodeString(-21542, 8137) + clientNome + decodeString(-21710, 14957) + decodeString(-21745, 27455);
				texto += montaTextoProposta();
				
				assunto 	= decodeString(-21723, -2890) + tempFile.getString(decodeString(-21678, -32029)) + " "
						+ tempFile.getString(decodeString(-21693, 22882));
				
				sendMail(clientMail, clientNome, assunto, texto);				
	        } catch(Exception ex) {
				errorMessage = decodeString(-21732, -21708) + clientCpf + " " + clientNome + decodeString(-21551, -14490) + ex.getMessage();
		        logErrorMessage(new JCException(errorMessage, ex));
			} finally {
				finalizaTemp();
			}
        }        
    }

    /**
     * Rebuilds fields and values from the table structure and the request vectors, then appends
     * audit columns. Both vectors are cleared first, so any earlier content is dropped.
     */
    private void montaProposta()
        throws Exception {
        int k;
        Vector result = getEstrutura(tabela);
        JCMember member = null;
        motivo = "";
        fields.removeAllElements();
        values.removeAllElements();
        for(int i = 0; i < result.size(); i++) {
        	member = new JCMember(result.get(i));
        	// A column is used only when its name is present in vCadCampo; otherwise it is
        	// skipped.
        	k = Util.vFind(vCadCampo, member.campo);
        	
        	if (k > -1) {
        		fields.addElement(member.campo);
        		// An empty tipo means the value is copied as it stands, and four specific columns
        		// are also parsed as doubles. A value that is not a number throws
        		// NumberFormatException, which confirma's catch turns into a rollback.
        		if(member.tipo.equals("")) {
        			values.addElement(vCadValor.get(k));
        			
        			if(member.campo.equals(decodeString(-21634, -6110))) acrescimo = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
        			if(member.campo.equals(decodeString(-21633, -28789))) reducao  = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
        			if(member.campo.equals(decodeString(-21734, 16488)))   mes  = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
        			if(member.campo.equals(decodeString(-21712, 19312)))   taxa  = Double.valueOf(vCadValor.get(k).toString()).doubleValue();
        		} else {
        			// Other types are passed through Util.tiraEspaco before they are stored, and
        			// one column's raw value is also kept in motivo.
        			values.addElement(Util.tiraEspaco(vCadValor.get(k).toString()));
        			if(member.campo.equals(decodeString(-21655, 21856)))
        				motivo = vCadValor.get(k).toString();
        		}
        	}
        }
        // Fixed columns follow: three groups of current date, current time, client CPF and client
        // name, then two empty values and one constant.
        fields.addElement(decodeString(-21555, -15105));
		values.addElement(dataAtual);
		fields.addElement(decodeString(-21689, -31014));
		values.addElement(horaAtual);
		fields.addElement(decodeString(-21733, 20670));
		values.addElement(clientCpf);
		fields.addElement(decodeString(-21529, -24177));
		values.addElement(clientNome);
		fields.addElement(decodeString(-21656, 2499));
		values.addElement(dataAtual);
		fields.addElement(decodeString(-21649, 9471));
		values.addElement(horaAtual);
		fields.addElement(decodeString(-21717, -32529));
		values.addElement(clientCpf);
		fields.addElement(decodeString(-21681, 8813));
		values.addElement(clientNome);
		fields.addElement(decodeString(-21703, 15466));
		values.addElement(dataAtual);
		fields.addElement(decodeString(-21664, 28631));
		values.addElement(horaAtual);
		fields.addElement(decodeString(-21728, -19931));
		values.addElement(clientCpf);
		fields.addElement(decodeString(-21730, 21594));
		values.addElement(clientNome);
		fields.addElement(decodeString(-21669, -10723));
		values.addElement("");
		fields.addElement(decodeString(-21636, 30055));
		values.addElement("");
		fields.addElement(decodeString(-21711, -11712));
		values.addElement(decodeString(-21559, -4758));
		// When acao matches one of the three compared values, exactly one of these lines adds the
		// value for this column, which keeps the two vectors the same length.
		fields.addElement(decodeString(-21688, -3723));
		if(acao.equals(decodeString(-21702, 3315))) values.addElement(decodeString(-21705, 5583));
		if(acao.equals(decodeString(-21637, -7365))) values.addElement(decodeString(-21640, -9625));
		if(acao.equals(decodeString(-21729, 29681))) values.addElement(decodeString(-21736, -29878));

        fields.addElement(decodeString(-21749, 11609));
		values.addElement(anoBase);

		fields.addElement(decodeString(-21725, 25172));
		values.addElement(dataAtual);
		fields.addElement(decodeString(-21538, 32219));
		values.addElement(horaAtual);
		fields.addElement(decodeString(-21713, 11823));
		values.addElement(clientCpf);
		fields.addElement(decodeString(-21658, -9927));
		values.addElement(clientNome);
    }
    
    /**
     * Builds the mail body from the row loaded into tempFile, which confirma must have read before
     * calling this method.
     */
    private String montaTextoProposta() throws Exception {
		MaskFormatter maskData = new MaskFormatter();
		DecimalFormat nf = new DecimalFormat(decodeString(-21742, -870));

		String texto = decodeString(-21666, 25697) + tempFile.getString(decodeString(-21651, -3254)) + decodeString(-21547, -31439);
		
		// With literal characters turned off, the stored value holds only the raw characters and
		// valueToString inserts the mask's literals between them.
		maskData.setValueContainsLiteralCharacters(false);
		maskData.setMask(decodeString(-21662, 14134));
		texto += decodeString(-21537, -8510) + maskData.valueToString(tempFile.getString(decodeString(-21684, -27676))) + " " + tempFile.getString(decodeString(-21676, 9757));
		
		maskData.setMask(decodeString(-21700, 2872));
		texto += decodeString(-21563, -32506) + maskData.valueToString(tempFile.getString(decodeString(-21722, -14626))) + " " + tempFile.getString(decodeString(-21692, -7540));
		
		// Shows the difference of two numeric columns, formatted by the DecimalFormat pattern
		// created above.
		texto += decodeString(-21553, -13730) + nf.format(tempFile.getDouble(decodeString(-21704, 6414)) - tempFile.getDouble(decodeString(-21643, -9431)));
		
		return texto;
	}

    /**
     * Returns the final text for an entry, computed once and then served from stringCache.
     * Example: key -21706 is 0xFFFFAB36; XOR with 0xFFFFAB44 gives 0x72, and masking with 0xffff
     * gives index 114.
     */
    private static String decodeString(int key, int seed) {
        int index = (key ^ 0xffffab44) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int m;
            // The low byte of the entry's first character picks m from a fixed 256-case table;
            // every byte value 0–255 has a case.
            switch(chars[0] & 255) {
                case 0: m = 0; break; case 1: m = 37; break; case 2: m = 248; break; case 3:
                m = 20; break; case 4: m = 195; break; case 5: m = 81; break; case 6:
                m = 168; break; case 7: m = 229; break; case 8: m = 90; break; case 9:
                m = 178; break; case 10: m = 202; break; case 11: m = 131; break;
                case 12: m = 145; break; case 13: m = 225; break; case 14: m = 160; break;
                case 15: m = 135; break; case 16: m = 231; break; case 17: m = 223; break;
                case 18: m = 228; break; case 19: m = 34; break; case 20: m = 255; break;
                case 21: m = 240; break; case 22: m = 1; break; case 23: m = 119; break;
                case 24: m = 40; break; case 25: m = 100; break; case 26: m = 181; break;
                case 27: m = 242; break; case 28: m = 184; break; case 29: m = 144; break;
                case 30: m = 192; break; case 31: m = 98; break; case 32: m = 249; break;
                case 33: m = 47; break; case 34: m = 151; break; case 35: m = 140; break;
                case 36: m = 104; break; case 37: m = 164; break; case 38: m = 71; break;
                case 39: m = 96; break; case 40: m = 150; break; case 41: m = 95; break;
                case 42: m = 93; break; case 43: m = 61; break; case 44: m = 194; break;
                case 45: m = 237; break; case 46: m = 53; break; case 47: m = 197; break;
                case 48: m = 121; break; case 49: m = 188; break; case 50: m = 25; break;
                case 51: m = 156; break; case 52: m = 235; break; case 53: m = 83; break;
                case 54: m = 158; break; case 55: m = 125; break; case 56: m = 45; break;
                case 57: m = 39; break; case 58: m = 127; break; case 59: m = 219; break;
                case 60: m = 120; break; case 61: m = 52; break; case 62: m = 148; break;
                case 63: m = 70; break; case 64: m = 92; break; case 65: m = 209; break;
                case 66: m = 193; break; case 67: m = 77; break; case 68: m = 36; break;
                case 69: m = 74; break; case 70: m = 3; break; case 71: m = 75; break;
                case 72: m = 107; break; case 73: m = 64; break; case 74: m = 173; break;
                case 75: m = 76; break; case 76: m = 208; break; case 77: m = 24; break;
                case 78: m = 2; break; case 79: m = 87; break; case 80: m = 88; break;
                case 81: m = 252; break; case 82: m = 206; break; case 83: m = 130; break;
                case 84: m = 35; break; case 85: m = 73; break; case 86: m = 123; break;
                case 87: m = 17; break; case 88: m = 171; break; case 89: m = 13; break;
                case 90: m = 157; break; case 91: m = 30; break; case 92: m = 199; break;
                case 93: m = 230; break; case 94: m = 203; break; case 95: m = 32; break;
                case 96: m = 170; break; case 97: m = 205; break; case 98: m = 65; break;
                case 99: m = 159; break; case 100: m = 163; break; case 101: m = 82; break;
                case 102: m = 41; break; case 103: m = 109; break; case 104: m = 147; break;
                case 105: m = 29; break; case 106: m = 185; break; case 107: m = 190; break;
                case 108: m = 21; break; case 109: m = 241; break; case 110: m = 23; break;
                case 111: m = 174; break; case 112: m = 79; break; case 113: m = 22; break;
                case 114: m = 91; break; case 115: m = 169; break; case 116: m = 239; break;
                case 117: m = 232; break; case 118: m = 66; break; case 119: m = 196; break;
                case 120: m = 86; break; case 121: m = 162; break; case 122: m = 165; break;
                case 123: m = 43; break; case 124: m = 245; break; case 125: m = 106; break;
                case 126: m = 227; break; case 127: m = 49; break; case 128: m = 175; break;
                case 129: m = 139; break; case 130: m = 118; break; case 131: m = 69; break;
                case 132: m = 154; break; case 133: m = 180; break; case 134: m = 216; break;
                case 135: m = 153; break; case 136: m = 238; break; case 137: m = 42; break;
                case 138: m = 115; break; case 139: m = 67; break; case 140: m = 57; break;
                case 141: m = 38; break; case 142: m = 84; break; case 143: m = 19; break;
                case 144: m = 161; break; case 145: m = 141; break; case 146: m = 189; break;
                case 147: m = 12; break; case 148: m = 50; break; case 149: m = 7; break;
                case 150: m = 33; break; case 151: m = 46; break; case 152: m = 8; break;
                case 153: m = 15; break; case 154: m = 186; break; case 155: m = 200; break;
                case 156: m = 59; break; case 157: m = 112; break; case 158: m = 191; break; case 159: m = 68; break; case 160: m = 101; break; case 161: m = 27; break; case 162: m = 224; break; case 163: m = 114; break; case 164: m = 89; break;
                case 165: m = 167; break; case 166: m = 244; break; case 167: m = 254; break; case 168: m = 18; break; case 169: m = 250; break; case 170: m = 129; break; case 171: m = 155; break; case 172: m = 9; break; case 173: m = 111; break; case 174: m = 138; break;
                case 175: m = 26; break; case 176: m = 133; break; case 177: m = 182; break; case 178: m = 166; break; case 179: m = 80; break; case 180: m = 132; break;
                case 181: m = 63; break; case 182: m = 97; break; case 183: m = 102; break; case 184: m = 134; break; case 185: m = 146; break; case 186: m = 236; break; case 187: m = 28; break; case 188: m = 122; break; case 189: m = 149; break; case 190: m = 247; break;
                case 191: m = 117; break; case 192: m = 212; break; case 193: m = 222; break; case 194: m = 214; break; case 195: m = 183; break; case 196: m = 179; break;
                case 197: m = 218; break; case 198: m = 176; break; case 199: m = 108; break; case 200: m = 58; break; case 201: m = 105; break; case 202: m = 253; break;
                case 203: m = 31; break; case 204: m = 55; break; case 205: m = 4; break; case 206: m = 44; break; case 207: m = 207; break; case 208: m = 217; break;
                case 209: m = 243; break; case 210: m = 198; break; case 211: m = 124; break; case 212: m = 215; break; case 213: m = 56; break; case 214: m = 221; break;
                case 215: m = 226; break; case 216: m = 54; break; case 217: m = 110; break; case 218: m = 201; break; case 219: m = 85; break;
                case 220: m = 14; break; case 221: m = 62; break; case 222: m = 204; break; case 223: m = 137; break; case 224: m = 246; break;
                case 225: m = 72; break; case 226: m = 6; break; case 227: m = 94; break; case 228: m = 136; break; case 229: m = 103; break; case 230: m = 116; break; case 231: m = 16; break; case 232: m = 128; break; case 233: m = 5; break; case 234: m = 177; break; case 235: m = 113; break; case 236: m = 143; break; case 237: m = 211; break;
                case 238: m = 152; break; case 239: m = 142; break; case 240: m = 220; break; case 241: m = 172; break; case 242: m = 60; break; case 243: m = 233; break; case 244: m = 99; break; case 245: m = 213; break; case 246: m = 10; break;
                case 247: m = 251; break; case 248: m = 210; break; case 249: m = 78; break; case 250: m = 187; break; case 251: m = 48; break; case 252: m = 11; break;
                case 253: m = 51; break; case 254: m = 126; break; default: m = 234; break;
            }
            // The starting values are the low and high bytes of the seed's low 16 bits, each minus
            // m, wrapped into 0–255. For example a low byte of 10 with m of 30 gives -20, then
            // 236.
            int p1 = (seed & 0xff) - m;
            if(p1 < 0) p1 += 256;
            int p2 = ((seed & 0xffff) >>> 8) - m;
            if(p2 < 0) p2 += 256;
            
            // Characters at even positions use p1 and those at odd positions use p2. After each
            // character, its running value is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so each result depends on all earlier characters at the same
            // parity.
            for(int i = 0; i < chars.length; i++)
                if(i % 2 == 0) {
                    chars[i] ^= p1;
                    p1 = ((p1 >>> 3 | p1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] ^= p2;
                    p2 = ((p2 >>> 3 | p2 << 5) ^ chars[i]) & 0xff;
                }
            // Stored interned, so later calls with the same key return the same instance without
            // decoding again, whatever seed they pass.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * The index is key XOR the seed's low 15 bits XOR 0x5f2, and it must fall within the
     * three-entry table. The cast keeps only the low 32 bits of ints[index] XOR seed, and that
     * result is cached.
     */
    private static int decodeInt(int key, long seed) {
        int index = key ^ (int) (seed & 0x7fffL) ^ 0x5f2;
        if (intCache[index] == null) {
            intCache[index] = (int) (ints[index] ^ seed);
        }
        return intCache[index];
    }

    /**
     * Erasure turns the cast into a no-op, so a checked Throwable is thrown without being
     * declared. The method never returns, and its return type only lets callers write throw
     * rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
