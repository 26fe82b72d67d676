/*
 * Handles a web request that creates or updates one user record for the logged-in client, then
 * writes an HTML result page. doPost copies request values into instance fields, opens a
 * connection, runs salva and closes the connection in a finally block. salva validates the fields,
 * checks the client's user limit, writes the user row through setDownFields and, depending on
 * jobModulo, may replace that user's rows in a rule table. Failures travel back through sysErro
 * and sysMessage, which doPost reads to choose what to print. Literal texts and some numeric
 * limits come from decodeStr and decodeNum, which decrypt tables built once in the static
 * initializer.
 */
package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsiafiSalvaUsuario  extends ConsiafiGerencial {
	/**
	 * Per-request state is kept in instance fields: doPost fills the text fields, and salva opens
	 * and closes the table fields.
	 */
	String 			cpf;
	String 			nome;
	String 			email;
	String 			gestora;
	String 			cargo;
	JCResultSet 	admin;
	JCResultSet 	usuario;
	JCResultSet 	acesso;
	JCResultSet 	perfil;
	JCResultSet 	permissao;
	/**
	 * Once isAdmin is set to true it is never set back to false in this class.
	 */
	boolean 		isRevoga = false;
	boolean 		isAdmin = false;
	/**
	 * The email pattern is compiled once for each instance and reused for every email part that
	 * salva checks.
	 */
	Pattern 		emailPattern = Pattern.compile(decodeStr(1602, -5925));
	
	private static final Logger logger = LogManager.getLogger(ConsiafiSalvaUsuario.class);

	private static String[] strings;
	private static String[] strings2;
	private static long[] longs;
	private static Integer[] ints2;
	/**
	 * Holds 256 entries, so any value masked with 0xff is a valid index; decodeStr uses it to
	 * offset its two running keys.
	 */
	private static final int[] masks = {
		255, 94, 234, 180, 212, 241, 93, 221, 126, 227,
		235, 232, 42, 84, 132, 222, 239, 49, 58, 247,
		161, 85, 10, 4, 47, 167, 141, 243, 36, 11,
		87, 166, 195, 96, 65, 174, 67, 104, 38, 208,
		145, 138, 66, 179, 32, 82, 35, 68, 135, 144,
		209, 103, 1, 25, 51, 240, 171, 23, 83, 124,
		244, 170, 20, 192, 106, 197, 146, 134, 193, 242,
		109, 149, 211, 196, 74, 176, 73, 186, 89, 163,
		251, 181, 162, 33, 22, 8, 131, 101, 107, 157,
		214, 88, 225, 63, 105, 204, 218, 168, 147, 113,
		90, 155, 206, 17, 111, 55, 156, 43, 26, 61,
		133, 27, 250, 137, 220, 230, 203, 178, 237, 165,
		245, 199, 172, 28, 140, 164, 202, 190, 19, 13,
		143, 136, 254, 78, 253, 207, 75, 177, 16, 30,
		216, 173, 79, 44, 41, 236, 228, 59, 39, 62,
		150, 114, 29, 34, 158, 152, 160, 189, 238, 154,
		121, 115, 14, 86, 92, 224, 5, 64, 9, 201,
		56, 125, 6, 108, 54, 169, 194, 223, 229, 231,
		50, 18, 102, 184, 128, 112, 119, 233, 219, 21,
		210, 24, 12, 159, 153, 123, 3, 76, 80, 205,
		72, 215, 52, 97, 81, 217, 117, 69, 110, 15,
		91, 116, 31, 122, 252, 70, 142, 60, 100, 129,
		246, 2, 151, 120, 57, 77, 185, 130, 71, 187,
		98, 40, 183, 249, 7, 226, 99, 45, 0, 188,
		148, 46, 191, 127, 198, 95, 200, 175, 213, 139,
		48, 53, 182, 37, 118, 248 };

	static {
		// Fills both encrypted tables and their empty caches. An encoding failure here is wrapped
		// in ExceptionInInitializerError, so the class fails to load.
		try {
			// tabela de textos cifrados, lida em dois trechos
			String[] table = new String[101];
			int count = 0;
			// The second call starts writing where the first stopped, because it receives the
			// count the first call returned.
			count = readStrings("", 3, 71, table, count);
			count = readStrings("", 33, 116, table, count);
			strings = table;
			strings2 = new String[101];

			// tabela de numeros cifrados, lida em dois trechos
			long[] values = new long[4];
			int index = 0;
			index = readLongs("", values, index);
			index = readLongs("", values, index);
			longs = values;
			// Each cache has the same length as its source table, so an index that is valid for
			// one is valid for the other.
			ints2 = new Integer[4];
		} catch (UnsupportedEncodingException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public void doPost (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		start (request, response);
		cpf		 		= nomeID;
		nome			= getParameter(decodeStr(1542, 17125));
		email			= getParameter(decodeStr(1615, -11492));
		gestora 		= getParameter(decodeStr(1571, -10889));
		cargo			= getParameter(decodeStr(1560, -14721));
		isRevoga		= getBooleanParameter(decodeStr(1623, -17159));
		
		// Any exception from opening the connection or from salva goes to errorMessage, and the
		// finally block still closes the connection.
		try {
			openConnection();
			salva(); 
		} catch (Exception e) { errorMessage(e); } finally { closeConnection(); }
		
		// If sysErro equals one specific decoded code, the request ends here and no page is
		// written. Every other value, including 0, goes on to print the page.
		if (sysErro == decodeNum(8448, 7715191432222458154L)) {
			return;
		}
		
		out.println(decodeStr(1617, -21488));
		out.println(decodeStr(1589, -17083));
		out.println(decodeStr(1569, -8176) + clientServer + decodeStr(1550, 22264));
		out.println(decodeStr(1597, 15310) + clientServer + decodeStr(1537, 24870));
		out.println(decodeStr(1549, -6453));
		out.println(decodeStr(1562, -13376));
		out.println(decodeStr(1652, -16936));
		out.println(decodeStr(1594, -10439));
		out.println(decodeStr(1559, -25558));
		out.println(decodeStr(1655, -26698));
		out.println(decodeStr(1593, 14963));
			
		// A nonzero sysErro means a failure was recorded; it is logged, and the message is passed
		// through htmlEscape so its text cannot break the page markup.
		if (sysErro != 0) {
			logger.info( decodeStr( 1608, -31031 ) );
			logger.info( decodeStr( 1565, 29397 ) + sysErro + decodeStr( 1613, 6427 ) + sysMessage );
			
			logger.info( decodeStr( 1622, -8679 ) );
			
			out.println(decodeStr(1553, -32391));
			out.println(decodeStr(1605, -8498));
			out.println(decodeStr(1629, -3094) +  jobCabecalho + decodeStr(1568, -10340));
			
			out.println(decodeStr(1590, -21572));
        	out.println(decodeStr(1588, 28302));
	        out.println(decodeStr(1584, 12926) + htmlEscape(sysMessage) + decodeStr(1592, -28592) );
	        out.println(decodeStr(1555, 1139));
	        out.println(decodeStr(1600, 28234));
	        out.println(decodeStr(1653, 1398));
	        out.println(decodeStr(1558, 29800));
		} else {
			out.println(decodeStr(1572, 11253));
			out.println(decodeStr(1567, -28889));
			out.println(decodeStr(1626, -27394)+jobCabecalho+decodeStr(1619, 1900));
			
			out.println(decodeStr(1576, 7967));
			out.println(decodeStr(1606, -32078));
			out.println(decodeStr(1536, 28299));
				
			// This extra line is printed only when the revoke flag was sent as true.
			if (isRevoga) {
				out.println(decodeStr(1544, 10087));
			}
			
			out.println(decodeStr(1595, 8650));
			out.println(decodeStr(1566, 6209));
			out.println(decodeStr(1618, -29631));
		} 		

		out.println(decodeStr(1574, 21039));
		out.println(decodeStr(1541, -29298));
		out.println(decodeStr(1599, -24315));
	}

	@Override
	public void doGet (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	private void salva() throws Exception {
		// trata o CPF
		if ((cpf.trim().length() != decodeNum(15436, 5862529486252792932L)) || (cpf.equals(decodeStr(1627, 20793)) && !clientIsSuporte)) {
			sysErro = 1;
			sysMessage = decodeStr(1604, 23414);
			return;
		}
		
		if (Util.empty(nome)) {
			sysErro = 1;
			sysMessage = decodeStr(1570, 16481);
			return;
		}
		
		// trata usuarios
		if (Util.empty(email)) {
			sysErro = 1;
			sysMessage = decodeStr(1654, 17017);
			return;
		}
		
		// Gestora is required only for one specific client acronym.
		if (clientSigla.equals(decodeStr(1557, 6705)) && Util.empty(gestora)) {
			sysErro = 1;
			sysMessage = decodeStr(1628, -5378);
			return;
		}
		
		String[] emails = email.split("");
		for (int i=0; i < emails.length ; i++ ) {
			// Because find is used, a part passes if the pattern matches anywhere inside it; the
			// first part that fails is quoted in the message.
			if (!emailPattern.matcher(emails[i].trim()).find()) {
				sysErro = 1;
				sysMessage = decodeStr(1625, 12331)+emails[i].trim()+decodeStr(1573, 1275);
				return;
			}
		}
		
    	admin		= getTable(decodeStr(1609, 26765), decodeStr(1578, -1253)+clientCpf+"", true);
		usuario  	= getTable(decodeStr(1540, 7410), decodeStr(1582, -17248)+clientCpf+"", true);
		
		// When this lookup finds a row linking the edited CPF to the client's CPF, the user-limit
		// check below is skipped.
		boolean existeEmail = find(decodeStr(1545, 25596), decodeStr(1631, 11717), cpf+decodeStr(1577, 28500)+clientCpf);
		
		// verifica o limite de usuarios do ambiente
		if (!existeEmail) {
			int numMaxUsuarios = 0;
			
			if (admin.rowCount > 0) {
				// The stored limit is decrypted with Util.decript and then parsed, so a value that
				// is not numeric raises NumberFormatException, which doPost catches.
				numMaxUsuarios = Integer.valueOf(Util.decript((admin.getString(decodeStr(1603, 16931)))));
			}
			
			// Example: with a limit of 5 and 5 rows in usuario, 6 > 5 rejects a new user. If admin
			// had no rows, the limit stays 0, so 1 > 0 rejects every new user.
			if (!find(decodeStr(1545, 25596), decodeStr(1556, -4733)+cpf+"") && (usuario.getRowCount()+1) > numMaxUsuarios) {
				sysErro = 1;
				sysMessage = decodeStr(1561, 20988) + numMaxUsuarios + decodeStr(1579, -25015)+cpfFormat.valueToString(clientCpf);
				return;
			}
		}
		
		admin.close();
		// admin is reloaded, this time filtered by the edited CPF; any row marks that user as an
		// administrator.
		admin	 = getTable(decodeStr(1610, -6882), decodeStr(1556, -4733)+cpf+"", true);
		if (admin.rowCount > 0) {
			isAdmin=true;
		}

		acesso		= getTable(decodeStr(1591, -5195), true);
		perfil		= getTable(decodeStr(1538, -26447), true);
		permissao	= getTable(decodeStr(1575, 26268), true);
		
		// where narrows usuario to the edited CPF; zero rows selects the insert path.
		usuario.where(decodeStr(1556, -4733)+cpf+"");
		if (usuario.rowCount == 0) {
			// setDownFields must run between moveToInsertRow and insertRow so it fills the new
			// row; in the update branch it fills the current row before updateRow.
			usuario.moveToInsertRow();
			setDownFields();
			usuario.insertRow();
			usuario.moveToCurrentRow();
		} else {
			setDownFields();
			usuario.updateRow();
		}
		
		if (usuario.rowCount > 0) {
			String formatCPF = Util.mascara(cpf);
			
			// For non-admins in this module, the user's old acesso rows are deleted and then one
			// row is inserted per vCampo entry. vSinal and vFiltro are read at the same index, so
			// they need at least as many entries as vCampo.
			if(jobModulo.equals(decodeStr(1621, -28513)) && !isAdmin) {
				acesso.delete(decodeStr(1616, 17549)+formatCPF+"");
				int posicao =0;
				while (posicao < vCampo.size()) {
					try {
						acesso.moveToInsertRow();
						acesso.updateObject(decodeStr(1543, 31940), formatCPF); 
						// The sequence number is posicao+1 at width 2, so the first rule gets 1,
						// not 0.
						acesso.updateObject(decodeStr(1564, -3343), Util.strZero(posicao+1, 2));
						acesso.updateObject(decodeStr(1620, -26571), vCampo.get(posicao));
						acesso.updateObject(decodeStr(1598, 24635), vSinal.get(posicao)); 
						// Math.min keeps the substring end within the text; for example, with a
						// limit of 50, a 30-character filter is stored whole and an 80-character
						// one keeps its first 50.
						acesso.updateObject(decodeStr(1554, -17360), vFiltro.get(posicao).toString().substring(0, Math.min(vFiltro.get(posicao).toString().length(), decodeNum(14617, 7726271774628141360L))));
						acesso.insertRow();
					} catch (Exception e) { throw e; }
					posicao++;
				} 
			}
			
			// Same delete-then-insert pattern for perfil, with its own column names and no isAdmin
			// check.
			if(jobModulo.equals(decodeStr(1614, 31878))) {
				perfil.delete(decodeStr(1611, 24356)+formatCPF+"");
				int posicao =0;
				while (posicao < vCampo.size()) {
					try {
						perfil.moveToInsertRow();
						perfil.updateObject(decodeStr(1543, 31940), formatCPF); 
						perfil.updateObject(decodeStr(1552, -5421), Util.strZero(posicao+1, 2));
						perfil.updateObject(decodeStr(1563, -12857), vCampo.get(posicao));
						perfil.updateObject(decodeStr(1551, 10698), vSinal.get(posicao)); 
						perfil.updateObject(decodeStr(1624, 27904), vFiltro.get(posicao).toString().substring(0, Math.min(vFiltro.get(posicao).toString().length(), decodeNum(27368, 8177971753056373443L))));
						perfil.insertRow();
					} catch (Exception e) { throw e; }
					posicao++;
				} 
			} 
			
			// permissao uses the same column names and delete filter as perfil.
			if(jobModulo.equals(decodeStr(1548, 31648))) {
				permissao.delete(decodeStr(1611, 24356)+formatCPF+"");
				int posicao =0;
				while (posicao < vCampo.size()) {
					try {
						permissao.moveToInsertRow();
						permissao.updateObject(decodeStr(1543, 31940), formatCPF); 
						permissao.updateObject(decodeStr(1552, -5421), Util.strZero(posicao+1, 2));
						permissao.updateObject(decodeStr(1563, -12857), vCampo.get(posicao));
						permissao.updateObject(decodeStr(1551, 10698), vSinal.get(posicao)); 
						permissao.updateObject(decodeStr(1624, 27904), vFiltro.get(posicao).toString().substring(0, Math.min(vFiltro.get(posicao).toString().length(), decodeNum(27368, 8177971753056373443L))));
						permissao.insertRow();
					} catch (Exception e) { throw e; }
					posicao++;
				} 
			}
		}
		
		permissao.close();
		perfil.close();
		acesso.close();
		usuario.close();
		admin.close();
	}

	public void setDownFields() throws Exception {
		usuario.updateString(decodeStr(1539, -25965), cpf);
		usuario.updateString(decodeStr(1581, -29541), Util.tiraEspaco(nome));
		usuario.updateString(decodeStr(1583, 25882), gestora);
		usuario.updateString(decodeStr(1612, 23905), email);
		usuario.updateString(decodeStr(1649, -268), Util.tiraEspaco(cargo));
		// This column is set only on a new row or when revoking; a plain update leaves the stored
		// value unchanged.
		if (usuario.inserted || isRevoga) {
			usuario.updateString(decodeStr(1546, 30577), Util.mascara(decodeStr(1596, 22646)));
		}
		usuario.updateString(decodeStr(1610, -6882), clientCpf);
		usuario.updateString(decodeStr(1547, 32046), Util.DtoC(Util.today()));
		usuario.updateString(decodeStr(1587, -25101), "");
		
		// grava a expressao de filtro conforme o modulo
		String strExpFiltro = montaExpFiltroCliente(vCampo, vSinal, vFiltro);
		// Each of three module values sends the filter expression to its own column, truncated to
		// the same limit; the first is skipped for administrators.
		if(jobModulo.equals(decodeStr(1601, -5689)) && !isAdmin) {
			usuario.updateString(decodeStr(1585, -32604), strExpFiltro.substring(0, Math.min(strExpFiltro.length(), decodeNum(27368, 8177971753056373443L))));
		}
		
		if (jobModulo.equals(decodeStr(1607, -825))) {
			usuario.updateString(decodeStr(1580, -26928), strExpFiltro.substring(0, Math.min(strExpFiltro.length(), decodeNum(27368, 8177971753056373443L))));
		} 
		
		if (jobModulo.equals(decodeStr(1630, -5678))) {
			usuario.updateString(decodeStr(1586, 30564), strExpFiltro.substring(0, Math.min(strExpFiltro.length(), decodeNum(27368, 8177971753056373443L))));
		} 
	}

	// le os textos de um trecho: cada bloco vem precedido do seu tamanho
	private static int readStrings(String data, int chunkLength, int key, String[] table, int count) {
		// Each block is chunkLength characters long, and the single character after it gives the
		// length of the next block.
		int length = data.length();
		int pos = -1;
		do {
			// pos starts at -1, so this step gives 0 on the first pass; on later passes it skips
			// the length character.
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				// Each character is XORed with the call's key combined with a mask that depends on
				// its position in the block.
				chars[n] = (char) (chars[n] ^ (key ^ chunkMask(n)));
				n++;
			} while (n < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				chunkLength = data.charAt(pos);
			}
		} while (pos < length);
		return count;
	}

	/**
	 * The masks repeat with period 7; for example, position 9 gives 9 % 7 = 2, so it returns 119.
	 */
	private static int chunkMask(int position) {
		switch (position % 7) {
		case 0:
			return 86;
		case 1:
			return 124;
		case 2:
			return 119;
		case 3:
			return 12;
		case 4:
			return 111;
		case 5:
			return 123;
		default:
			return 37;
		}
	}

	// le os numeros de um trecho, 8 bytes big-endian por valor
	private static int readLongs(String data, long[] values, int index) throws UnsupportedEncodingException {
		int length = data.length();
		int pos = 0;
		do {
			// Each value takes 8 characters, which are converted to 8 bytes.
			byte[] bytes = data.substring(pos, pos + 8).getBytes("");
			pos += 8;
			// Big-endian: bytes[0] becomes the top byte, so 1 followed by seven zeros gives 1L <<
			// 56; masking with 0xffL keeps negative bytes from spreading sign bits.
			long value = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
					| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
					| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
					| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
			// Each assembled value is XORed with one fixed constant before it is stored.
			values[index++] = value ^ 738045266892808559L;
		} while (pos < length);
		return index;
	}

	/**
	 * Decrypts table entry k on first use and caches the result in strings2, so repeated ids
	 * return the same interned string.
	 */
	private static String decodeStr(int id, int v) {
		int k = (id ^ 0x615) & 0xffff;
		
		if (strings2[k] == null) {
			char[] chars = strings[k].toCharArray();
			// The low byte of the first encrypted character selects the masks entry that offsets
			// both keys.
			int n1 = chars[0] & 0xff;
			
			int binKey = masks[n1];
			// Example: if v's low byte is 10 and binKey is 20, the result is -10, and adding 256
			// makes it 246.
			int lowerBinKey = (v & 0xff) - binKey;
			if (lowerBinKey < 0) lowerBinKey += 256;
			int upperBinKey = ((v & 0xffff) >>> 8) - binKey;
			if (upperBinKey < 0) upperBinKey += 256;
			
			// Even positions use the key from v's low byte and odd positions use the key from its
			// high byte. Each key is then rotated right by 3 within 8 bits and XORed with the
			// decrypted character, so 1 becomes 32 before that XOR.
			for (int i=0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ lowerBinKey);
					lowerBinKey = (((lowerBinKey >>> 3) | (lowerBinKey << 5)) ^ chars[i]) & 0xff;
				}
				else {
					chars[i] = (char) (chars[i] ^ upperBinKey);
					upperBinKey = (((upperBinKey >>> 3) | (upperBinKey << 5)) ^ chars[i]) & 0xff;
				}
			}
			strings2[k] = new String(chars).intern();
		}
		
		return strings2[k];
	}
	
	private static int decodeNum(int id, long v) {
		// The index mixes id, the low 15 bits of v and a constant; it must land within the
		// four-entry tables.
		int k = id ^ (int) (v & 0x7fffL) ^ 0x6029;
		
		if (ints2[k] == null) {
			// The stored long is XORed with v and cut to int, and the result is cached in ints2.
			ints2[k] = (int) (longs[k] ^ v);
		}
		
		return ints2[k];
	}
}
