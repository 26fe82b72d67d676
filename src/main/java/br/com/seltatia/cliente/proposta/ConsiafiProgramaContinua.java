/*
 * Serves one HTTP request that finds or creates a proposal row in a temporary table and writes its
 * columns back to the client as text lines. doPost reads request parameters into fields, opens a
 * connection, runs continua, and closes the connection in a finally block before choosing output
 * by sysErro. continua copies matching rows from the source table into the temporary table,
 * inserts a row built from the posted key/value vectors when none matched, checks the managing
 * party and profile, and may call recuperaProgramacao. recuperaProgramacao fills the campos,
 * valores and nomes strings that doPost prints. Every literal comes from decifra, which decodes
 * one entry of a static table filled by the class initializer and caches it.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsiafiProgramaContinua extends ConsiafiGerencial 
{
	private static final Logger logger = LogManager.getLogger (ConsiafiProgramaContinua.class);

	/**
	 * data and hora come straight from the request and are bound as query parameters in continua;
	 * situacao, dataAtual and horaAtual are filled by recuperaProgramacao or recuperaSituacao and
	 * printed by doPost.
	 */
	String 
	  data
	, hora
	, situacao
	, dataAtual
	, horaAtual;
	
	/**
	 * isExiste records whether the temporary table already held a row, and decides a formatting
	 * branch in recuperaProgramacao; isGestor becomes true when the client CPF occurs in the
	 * managing-party text.
	 */
	boolean 
	  isExiste
	, isGestor = false;

	/**
	 * campos, valores and nomes are rebuilt by recuperaProgramacao and extended by recuperaLimite;
	 * inside continua a local array also named valores hides this field.
	 */
	String
	  proposta
	, campos
	, valores
	, nomes;

	/**
	 * Pattern comes from the decoded table; every numeric column written into valores goes through
	 * this formatter.
	 */
	DecimalFormat doubleFormat = new DecimalFormat (decifra(-21977,25646));
	
	Vector fields = new Vector ();
	Vector values = new Vector ();
	
	/**
	 * vCadChave and vCadValor are read as parallel vectors: entry i of vCadChave names a column
	 * and entry i of vCadValor holds its value, so vCadValor must be at least as long as
	 * vCadChave.
	 */
	public void doPost (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		start (request,response);

		tabela    = getParameter 
		  (decifra(-21892,-25089)
		  );
		origem    = getParameter 
		  (decifra(-21907,-6546)
		  );
		data      = getParameter 
		  (decifra(-21972,-30255)
		  );
		hora      = getParameter 
		  (decifra(-21900,-6288)
		  );
		vCadChave = getVectorParameter (getParameter 
		  (decifra(-21973,25874)
		  ));
		vCadCampo = getVectorParameter (getParameter 
		  (decifra(-21954,-21841)
		  ));
		vCadValor = getVectorParameter (getParameter 
		  (decifra(-21920,30982)
		  ));

		// The finally block closes the connection whether continua returns normally, returns early
		// or throws.
		try
		{
			openConnection ();

			continua ();
		}
		catch (Exception e)
		{
			errorMessage (e);
		}
		finally
		{
			closeConnection ();
		}

		// sysErro 9 ends the request here, so neither the result lines nor the error lines are
		// written.
		if (sysErro == 9)
			return;

		if (sysErro == 0) 
		{
			// Result lines are written in a fixed order (field names, values, display names,
			// existence flag, status, date, time, manager flag) followed by three closing lines.
			out.println (decifra(-21936,11187)
			);
			out.println (decifra(-21899,2195)
			    + campos 
			    + ""
			  );
			out.println (decifra(-21953,22965)
			    + valores 
			    + ""
			  );
			out.println (decifra(-21930,-14281)
			    + nomes 
			    + ""
			  );
			// Each flag is printed as one of two decoded literals rather than as Java true/false
			// text.
			out.println (decifra(-21940,19730)
			    + (isExiste ? decifra(-21976,-6196)
			              : decifra(-21952,19309))
			  );
			out.println (decifra(-21928,20376)
			    + situacao 
			    + ""
			  );
			out.println (decifra(-21894,-29628)
			    + dataAtual 
			    + ""
			  );
			out.println (decifra(-21914,23617)
			    + horaAtual 
			    + ""
			  );
			out.println (decifra(-21938,-5320)
			    + (isGestor ? decifra(-21895,-16324)
			                : decifra(-21929,-30192))
			  );
			out.println (decifra(-21926,7213)
			  );
			out.println (decifra(-21902,-18690)
			  );
			out.println (decifra(-21981,15578)
			  );
		}
		else
		{
			// Any nonzero code other than 9 is logged with its message before the error output is
			// written.
			logger.info (decifra(-21957,17020)
			    );
			logger.info (decifra(-21975,-29816)
			    + sysErro 
			    + decifra(-21905,18818)
			    + sysMessage 
			  );
			logger.info (decifra(-21901,32539)
			  );
			
			// The error output embeds clientServer twice, then jobCabecalho and sysMessage,
			// between fixed decoded lines.
			out.println (decifra(-21951,-2477)
			  );
			out.println (decifra(-21911,-28331)
			  );
			out.println (decifra(-21917,-9406)
			    + clientServer 
			    + decifra(-21970,32569)
			  );
			out.println (decifra(-21969,-6578)
			    + clientServer 
			    + decifra(-21956,-7370)
			  );
			out.println (decifra(-21903,-32758)
			  );
			out.println (decifra(-21913,-1202)
			  );
			out.println (decifra(-21931,78)
			  );
			out.println (decifra(-21924,27207)
			  );
			out.println (decifra(-21947,-17088)
			  );
			out.println (decifra(-21949,-17963)
			  );
			out.println (decifra(-21910,21208)
			  );
			out.println (decifra(-21912,-13253)
			  );
			out.println (decifra(-21919,3567)
			  );
			out.println (decifra(-21958,-3736)
			    + jobCabecalho 
			    + decifra(-21946,-29042)
			  );
			out.println (decifra(-21984,-3915)
			  );
			out.println (decifra(-21942,-15673)
			  );
			out.println (decifra(-21950,-8850)
			    + sysMessage 
			    + decifra(-21934,9282)
			  );
			out.println (decifra(-21932,-29963)
			  );
			out.println (decifra(-21923,-253)
			  );
			out.println (decifra(-21974,-7479)
			  );
			out.println (decifra(-21898,7291)
			  );
			out.println (decifra(-21897,11861)
			  );
			out.println (decifra(-21891,-17311)
			  );

			out.println (decifra(-21939,4969)
			  );
		}
	}

	/**
	 * GET requests take the same path as POST.
	 */
	public void doGet (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doPost (request,response);
	}

	/**
	 * Runs with an open connection; sets sysErro to 1 with a message on a missing managing party
	 * or a failed profile count, otherwise leaves it unchanged.
	 */
	private void continua () throws Exception
	{
		// Without origem the caller must pass verificaGrupoGestora, otherwise nothing is loaded
		// and the result strings keep their current values.
		if (origem.isEmpty () && !verificaGrupoGestora ()) return;

		proposta = recuperaNumeroProposta();

		try
		{
			// Prepares the temporary table for tabela; the matching finalizaTemp runs in the
			// finally block on every exit from the try.
			inicializaTemp (tabela);

			// Example: origem given and proposta non-empty selects geraIndiceProposta; an empty
			// origem or an empty proposta selects geraChaveProposta.
			if (origem.isEmpty () || proposta.isEmpty ())
			   geraChaveProposta (tabela);
			else
			   geraIndiceProposta (tabela);

			indiceProposta += decifra(-21983,-10473);

			// Holds the bind values for appendFrom; it stays empty when origem is empty, because
			// that filter has no placeholders.
			Object[] valores = {}; // data e hora, que vao como parametros
			if (origem.isEmpty () || origem.equals(""))
			   filtro = indiceProposta + decifra(-21943,1518);
			else {
			   // The filter carries exactly two ? marks, filled in order by the two elements of
			   // the array built just below: the inverted date, then the time.
			   filtro = indiceProposta +
					    decifra(-21909,11406) +
			            dbInvertData(decifra(-21959,7007)) +
					    decifra(-21918,-23926) +
	                    "?" + 
					    decifra(-21971,10902) +
	                    "?" +
					    decifra(-21921,-19942);
			   valores = new Object[] { Util.invertData (data), hora };
			}

			// Copies rows from tabela into tempName using filtro with the bind values, and
			// getTable then opens the temporary table as tempFile.
			appendFrom (tempName,tabela,filtro,valores);						

			tempFile = getTable (tempName);

			String gestoraFinanceira = recuperaGestorFinanceiro (tempFile.getString(decifra(-21916,26860)));
			// A missing managing party sets error code 1 and stops before any row is inserted, so
			// doPost writes the error output.
			if (Util.empty (gestoraFinanceira))
			{
				sysErro = 1;
				sysMessage = decifra(-21980,23864);
				finalizaTemp ();
				return;
			}

			// Substring test: if the returned text is "111;222" and clientCpf is "222", contains
			// is true; any occurrence of clientCpf inside the text counts.
			boolean isGestora = gestoraFinanceira.contains (clientCpf);

			if (isGestora)
				isGestor = true;

			// A matched row is reused as is; with no match a new row is built from the posted
			// vectors.
			if (tempFile.rowCount > 0)
			   isExiste = true;
			else
			{
			   // Insert-row sequence: fill the staging row, commit it with insertRow, then move
			   // the cursor back to the current row.
			   tempFile.moveToInsertRow ();

			   for (int i = 0; i < vCadChave.size();i++)
			   {
				   // One key, named by a decoded literal, has its posted value replaced before
				   // insertion; the change also persists in vCadValor for recuperaProgramacao.
				   if (vCadChave.get(i).equals(decifra(-21893,-24685)))
					  vCadValor.set   (i,"");
				   tempFile.updateObject (vCadChave.get(i).toString(),
									      vCadValor.get(i)
									    );
			   }

			   tempFile.insertRow ();
			   tempFile.moveToCurrentRow ();

			   // completa and contrato run only for a freshly inserted row, after it is committed
			   // to the temporary table.
			   completa (tempName);
			   contrato (tempName);

			   isExiste = false;
			}

			perfilProposta = perfilProposta (tempName);
			// An empty profile skips the check; a non-empty profile that count finds zero rows for
			// ends with error code 1.
			if (!Util.empty (perfilProposta) && count (tempName,perfilProposta)==0)
			{
				sysErro = 1;
				sysMessage = decifra(-21896,11775);
				finalizaTemp ();
				return;
			}

			// With origem present the result strings are always built; without it criticaProposta
			// must return true first.
			if (!origem.isEmpty () || criticaProposta())
				recuperaProgramacao ();
		}
		finally
		{
			finalizaTemp ();
		}
	}

	/**
	 * Builds three strings in step, one piece per column: the name into campos, the value into
	 * valores and, for posted or one chosen column, the display name into nomes.
	 */
	private void recuperaProgramacao () throws Exception
	{
		campos   = "";
		valores  = "";
		nomes    = "";

		// Columns are 1-based and the last two are skipped: with columnCount 10, i runs 0 to 7 and
		// reads columns 1 to 8.
		for (int i = 0; i < tempFile.columnCount-2; i++)
		{
			String columnName = tempFile.getColumnName(i+1);

			campos += columnName + "";

			// vFind yields -1 when the column was not posted; a posted column takes its value from
			// vCadValor at the same index.
			int index = Util.vFind (vCadChave,columnName); 

			String valor;
			if (index > -1)
			{
				// One posted column is still read from the table row, so its stored value wins
				// over the request value.
				if (columnName.equals(decifra(-21915,8012)))
				   valor = tempFile.getString (decifra(-21915,8012));
				else
				   valor = vCadValor.get(index).toString();
			}
			else
			{
				// The type test chooses between numeric formatting with doubleFormat and a trimmed
				// text value passed through Util.tiraEspaco.
				String columnType = tempFile.getColumnType (columnName);
				if (columnType.equals(""))
				{
					// For a new row, numeric columns whose names start with a decoded prefix all
					// take their number from one fixed column instead of their own.
					if (!isExiste && columnName.startsWith(decifra(-21979,-27860)))
					   valor = doubleFormat.format(tempFile.getDouble  (decifra(-21982,7566)));
					else
					   valor = doubleFormat.format(tempFile.getDouble  (i+1));
				}
				else
					valor = Util.tiraEspaco(tempFile.getString  (i+1).trim());
			}

			valores += valor + "";
			if (index > -1 || columnName.equals(decifra(-21935,9426)))
			{
				nomes += nomeCampo (tempFile,columnName,valor);
			}
			nomes += "";
		}

		// Read after the loop from the same current row of tempFile.
		dataAtual = tempFile.getString (decifra(-21927,13871));
		horaAtual = tempFile.getString (decifra(-21922,5546));
	}

	/**
	 * Appends one extra field with the formatted limit; campos, valores and nomes must already be
	 * set, since Java string concatenation onto a null field yields text starting with "null".
	 */
	public void recuperaLimite () throws Exception
	{
		campos  += decifra(-21925,-2970);
		valores += doubleFormat.format(geraValorLimite()) + "";
		nomes   += "";
	}

	public void recuperaSituacao () throws Exception
	{
		// Five columns are tested in order and the first one found empty picks the status; if all
		// are filled a sixth value is used.
		if (tempFile.rowCount > 0) 
		{
			if (tempFile.getString (decifra(-21890,-16653)).equals(""))
			   situacao = decifra(-21944,-21021);
			else
			if (tempFile.getString (decifra(-21945,-22252)).equals(""))
			   situacao = decifra(-21908,-4377);
			else
			if (tempFile.getString (decifra(-21904,-3434)).equals(""))
			   situacao = decifra(-21937,4969);
			else
			if (tempFile.getString (decifra(-21889,13144)).equals(""))
			   situacao = decifra(-21941,13057);
			else
			if (tempFile.getString (decifra(-21960,17921)).equals(""))
			   situacao = decifra(-21948,-25174);
			else
				situacao = decifra(-21978,-32636);

			dataAtual = tempFile.getString (decifra(-21927,13871));
			horaAtual = tempFile.getString (decifra(-21906,-17978));

			return ;
		}

		// With no row in the temporary table the status gets its own value and dataAtual and
		// horaAtual are left untouched.
		situacao = decifra(-21933,1525);
	}
	
	/**
	 * cadeias holds the 87 table entries produced by the static initializer, and cache holds each
	 * entry once decifra has decoded it; indexes run 0 to 86.
	 */
	static private String[] cadeias
	  = new String[87];
	
	static private String[] cache
	  = new String[87];

	// Fills the encoded string table read by decifra
	static
	{
		// The data is read as length-prefixed records: the char at pos gives the record length and
		// the following chars are the record.
		String  dados        = "";
		int     tamanho      = dados.length();
		char    resto        = '<';
		int     chave        = 81;
		int     pos          = -1;
		int     k            = 0;
		boolean segundaParte = false;

		while (true)
		{
			// pos is moved past the length char before the substring, so the record starts right
			// after it.
			pos++;
			char[] vetor = dados.substring(pos,pos+resto).toCharArray();

			int f = 0;
			do
			{
				int mascara;
				// The mask cycles every seven chars; for example at f = 9, 9 % 7 = 2 gives mascara
				// 39, and with chave 81 the char is XORed with 81 ^ 39 = 118.
				switch (f % 7)
				{
					case 0:	mascara = 117; break;
					case 1:	mascara = 33; break;
					case 2:	mascara = 39; break;
					case 3:	mascara = 56; break;
					case 4:	mascara = 67; break;
					case 5:	mascara = 96; break;
					default:	mascara = 39; break;
				}
				vetor[f] = (char)(vetor[f] ^ (chave ^ mascara));
				f++;
			}
			while (f < vetor.length);

			cadeias[k++] = new String(vetor).intern();

			// pos now points at the next length char; when it passes the end, the first part
			// switches to the second data block with its own length and key, and the second part
			// ends the loop.
			if ((pos += resto) < tamanho)
			{
				resto = dados.charAt(pos);
			}
			else
			if (!segundaParte)
			{
				dados        = "";
				tamanho      = dados.length();
				resto        = '\u0012';
				chave        = 76;
				pos          = -1;
				segundaParte = true;
			}
			else
				break;
		}
	}

	// Decodes the table entry selected by posicao with the given key, caching the result
	private static String decifra(int posicao, int chave)
	{
		// Maps the argument to a table index: for -21977 the low 16 bits are 0xAA27, and 0xAA27 ^
		// 0xAA6A = 0x4D, so entry 77 is read.
		int i = (posicao ^ 0xffffaa6a) & 0xFFFF;
		// Each entry is decoded at most once per null cache slot; later calls with the same index
		// return the stored string whatever key they pass.
		if (cache[i] == null)
		{
			char[] vetor = cadeias[i].toCharArray();
			int chave1;
			{
				// The low byte of the first stored char selects chave1 through a 256-way
				// substitution, with the default branch covering 255.
				int m = (int)vetor[0] & 0xFF;
				switch(m)
				{
					case    0:	chave1 = 114; break;
					case    1:	chave1 = 11; break;
					case    2:	chave1 = 239; break;
					case    3:	chave1 = 35; break;
					case    4:	chave1 = 179; break;
					case    5:	chave1 = 94; break;
					case    6:	chave1 = 141; break;
					case    7:	chave1 = 6; break;
					case    8:	chave1 = 202; break;
					case    9:	chave1 = 208; break;
					case   10:	chave1 = 240; break;
					case   11:	chave1 = 199; break;
					case   12:	chave1 = 0; break;
					case   13:	chave1 = 183; break;
					case   14:	chave1 = 178; break;
					case   15:	chave1 = 89; break;
					case   16:	chave1 = 111; break;
					case   17:	chave1 = 185; break;
					case   18:	chave1 = 197; break;
					case   19:	chave1 = 23; break;
					case   20:	chave1 = 139; break;
					case   21:	chave1 = 64; break;
					case   22:	chave1 = 255; break;
					case   23:	chave1 = 102; break;
					case   24:	chave1 = 113; break;
					case   25:	chave1 = 176; break;
					case   26:	chave1 = 207; break;
					case   27:	chave1 = 63; break;
					case   28:	chave1 = 109; break;
					case   29:	chave1 = 68; break;
					case   30:	chave1 = 77; break;
					case   31:	chave1 = 187; break;
					case   32:	chave1 = 39; break;
					case   33:	chave1 = 36; break;
					case   34:	chave1 = 51; break;
					case   35:	chave1 = 15; break;
					case   36:	chave1 = 30; break;
					case   37:	chave1 = 26; break;
					case   38:	chave1 = 134; break;
					case   39:	chave1 = 124; break;
					case   40:	chave1 = 153; break;
					case   41:	chave1 = 45; break;
					case   42:	chave1 = 37; break;
					case   43:	chave1 = 218; break;
					case   44:	chave1 = 231; break;
					case   45:	chave1 = 84; break;
					case   46:	chave1 = 90; break;
					case   47:	chave1 = 132; break;
					case   48:	chave1 = 246; break;
					case   49:	chave1 = 72; break;
					case   50:	chave1 = 116; break;
					case   51:	chave1 = 230; break;
					case   52:	chave1 = 236; break;
					case   53:	chave1 = 83; break;
					case   54:	chave1 = 82; break;
					case   55:	chave1 = 175; break;
					case   56:	chave1 = 53; break;
					case   57:	chave1 = 12; break;
					case   58:	chave1 = 27; break;
					case   59:	chave1 = 192; break;
					case   60:	chave1 = 130; break;
					case   61:	chave1 = 172; break;
					case   62:	chave1 = 216; break;
					case   63:	chave1 = 54; break;
					case   64:	chave1 = 81; break;
					case   65:	chave1 = 142; break;
					case   66:	chave1 = 110; break;
					case   67:	chave1 = 249; break;
					case   68:	chave1 = 70; break;
					case   69:	chave1 = 133; break;
					case   70:	chave1 = 3; break;
					case   71:	chave1 = 71; break;
					case   72:	chave1 = 155; break;
					case   73:	chave1 = 173; break;
					case   74:	chave1 = 22; break;
					case   75:	chave1 = 7; break;
					case   76:	chave1 = 154; break;
					case   77:	chave1 = 171; break;
					case   78:	chave1 = 41; break;
					case   79:	chave1 = 215; break;
					case   80:	chave1 = 253; break;
					case   81:	chave1 = 223; break;
					case   82:	chave1 = 13; break;
					case   83:	chave1 = 225; break;
					case   84:	chave1 = 62; break;
					case   85:	chave1 = 93; break;
					case   86:	chave1 = 52; break;
					case   87:	chave1 = 8; break;
					case   88:	chave1 = 221; break;
					case   89:	chave1 = 220; break;
					case   90:	chave1 = 88; break;
					case   91:	chave1 = 250; break;
					case   92:	chave1 = 200; break;
					case   93:	chave1 = 158; break;
					case   94:	chave1 = 98; break;
					case   95:	chave1 = 66; break;
					case   96:	chave1 = 123; break;
					case   97:	chave1 = 58; break;
					case   98:	chave1 = 46; break;
					case   99:	chave1 = 203; break;
					case  100:	chave1 = 92; break;
					case  101:	chave1 = 138; break;
					case  102:	chave1 = 210; break;
					case  103:	chave1 = 237; break;
					case  104:	chave1 = 32; break;
					case  105:	chave1 = 86; break;
					case  106:	chave1 = 24; break;
					case  107:	chave1 = 50; break;
					case  108:	chave1 = 56; break;
					case  109:	chave1 = 105; break;
					case  110:	chave1 = 213; break;
					case  111:	chave1 = 119; break;
					case  112:	chave1 = 61; break;
					case  113:	chave1 = 168; break;
					case  114:	chave1 = 180; break;
					case  115:	chave1 = 112; break;
					case  116:	chave1 = 206; break;
					case  117:	chave1 = 254; break;
					case  118:	chave1 = 76; break;
					case  119:	chave1 = 55; break;
					case  120:	chave1 = 69; break;
					case  121:	chave1 = 149; break;
					case  122:	chave1 = 129; break;
					case  123:	chave1 = 161; break;
					case  124:	chave1 = 40; break;
					case  125:	chave1 = 126; break;
					case  126:	chave1 = 217; break;
					case  127:	chave1 = 146; break;
					case  128:	chave1 = 135; break;
					case  129:	chave1 = 188; break;
					case  130:	chave1 = 29; break;
					case  131:	chave1 = 147; break;
					case  132:	chave1 = 169; break;
					case  133:	chave1 = 115; break;
					case  134:	chave1 = 214; break;
					case  135:	chave1 = 156; break;
					case  136:	chave1 = 107; break;
					case  137:	chave1 = 73; break;
					case  138:	chave1 = 143; break;
					case  139:	chave1 = 226; break;
					case  140:	chave1 = 245; break;
					case  141:	chave1 = 160; break;
					case  142:	chave1 = 157; break;
					case  143:	chave1 = 48; break;
					case  144:	chave1 = 10; break;
					case  145:	chave1 = 145; break;
					case  146:	chave1 = 108; break;
					case  147:	chave1 = 162; break;
					case  148:	chave1 = 20; break;
					case  149:	chave1 = 232; break;
					case  150:	chave1 = 28; break;
					case  151:	chave1 = 104; break;
					case  152:	chave1 = 95; break;
					case  153:	chave1 = 201; break;
					case  154:	chave1 = 222; break;
					case  155:	chave1 = 195; break;
					case  156:	chave1 = 140; break;
					case  157:	chave1 = 33; break;
					case  158:	chave1 = 244; break;
					case  159:	chave1 = 96; break;
					case  160:	chave1 = 205; break;
					case  161:	chave1 = 120; break;
					case  162:	chave1 = 229; break;
					case  163:	chave1 = 38; break;
					case  164:	chave1 = 151; break;
					case  165:	chave1 = 186; break;
					case  166:	chave1 = 166; break;
					case  167:	chave1 = 228; break;
					case  168:	chave1 = 31; break;
					case  169:	chave1 = 47; break;
					case  170:	chave1 = 152; break;
					case  171:	chave1 = 198; break;
					case  172:	chave1 = 219; break;
					case  173:	chave1 = 170; break;
					case  174:	chave1 = 127; break;
					case  175:	chave1 = 251; break;
					case  176:	chave1 = 65; break;
					case  177:	chave1 = 211; break;
					case  178:	chave1 = 67; break;
					case  179:	chave1 = 191; break;
					case  180:	chave1 = 80; break;
					case  181:	chave1 = 25; break;
					case  182:	chave1 = 196; break;
					case  183:	chave1 = 241; break;
					case  184:	chave1 = 16; break;
					case  185:	chave1 = 248; break;
					case  186:	chave1 = 128; break;
					case  187:	chave1 = 103; break;
					case  188:	chave1 = 238; break;
					case  189:	chave1 = 252; break;
					case  190:	chave1 = 137; break;
					case  191:	chave1 = 131; break;
					case  192:	chave1 = 43; break;
					case  193:	chave1 = 42; break;
					case  194:	chave1 = 193; break;
					case  195:	chave1 = 97; break;
					case  196:	chave1 = 121; break;
					case  197:	chave1 = 78; break;
					case  198:	chave1 = 85; break;
					case  199:	chave1 = 247; break;
					case  200:	chave1 = 194; break;
					case  201:	chave1 = 75; break;
					case  202:	chave1 = 227; break;
					case  203:	chave1 = 181; break;
					case  204:	chave1 = 21; break;
					case  205:	chave1 = 101; break;
					case  206:	chave1 = 2; break;
					case  207:	chave1 = 224; break;
					case  208:	chave1 = 49; break;
					case  209:	chave1 = 144; break;
					case  210:	chave1 = 233; break;
					case  211:	chave1 = 242; break;
					case  212:	chave1 = 165; break;
					case  213:	chave1 = 243; break;
					case  214:	chave1 = 4; break;
					case  215:	chave1 = 177; break;
					case  216:	chave1 = 159; break;
					case  217:	chave1 = 209; break;
					case  218:	chave1 = 57; break;
					case  219:	chave1 = 182; break;
					case  220:	chave1 = 34; break;
					case  221:	chave1 = 91; break;
					case  222:	chave1 = 19; break;
					case  223:	chave1 = 189; break;
					case  224:	chave1 = 74; break;
					case  225:	chave1 = 235; break;
					case  226:	chave1 = 44; break;
					case  227:	chave1 = 212; break;
					case  228:	chave1 = 18; break;
					case  229:	chave1 = 117; break;
					case  230:	chave1 = 204; break;
					case  231:	chave1 = 125; break;
					case  232:	chave1 = 163; break;
					case  233:	chave1 = 136; break;
					case  234:	chave1 = 59; break;
					case  235:	chave1 = 164; break;
					case  236:	chave1 = 106; break;
					case  237:	chave1 = 5; break;
					case  238:	chave1 = 9; break;
					case  239:	chave1 = 100; break;
					case  240:	chave1 = 17; break;
					case  241:	chave1 = 99; break;
					case  242:	chave1 = 79; break;
					case  243:	chave1 = 234; break;
					case  244:	chave1 = 150; break;
					case  245:	chave1 = 60; break;
					case  246:	chave1 = 174; break;
					case  247:	chave1 = 190; break;
					case  248:	chave1 = 148; break;
					case  249:	chave1 = 14; break;
					case  250:	chave1 = 87; break;
					case  251:	chave1 = 1; break;
					case  252:	chave1 = 167; break;
					case  253:	chave1 = 118; break;
					case  254:	chave1 = 122; break;
					default:	chave1 = 184; break;
				}
			}
			// chave2 starts as the key's low byte minus chave1 modulo 256, and chave3 as the next
			// byte minus chave1; for chave 25646 (0x642E) and chave1 114, chave2 = 46 - 114 + 256
			// = 188.
			int chave2 = (chave & 0x00FF) - chave1;
			if (chave2 < 0) chave2 += 256;
			int c = (chave & 0xFFFF);
			int chave3 = (c >>> 8) - chave1;
			if (chave3 < 0) chave3 += 256;
			// Even positions use chave2 and odd ones chave3; after each char its key is rotated
			// right by 3 within 8 bits and XORed with the decoded char, so decoding must run from
			// index 0 in order. Example: 188 rotates to 23 | 128 = 151.
			for (int f = 0; f < vetor.length; f++)
			{
				if (f % 2 == 0)
				{
					vetor[f] = (char)(vetor[f] ^ chave2);
					int g = chave2;
					chave2 = ((g >>> 3) | (g << 5)) & 0xFF;
					chave2 = (chave2 ^ (int)vetor[f]) & 0xFF;
				}
				else
				{
					vetor[f] = (char)(vetor[f] ^ chave3);
					int g = chave3;
					chave3 = ((g >>> 3) | (g << 5)) & 0xFF;
					chave3 = (chave3 ^ (int)vetor[f]) & 0xFF;
				}
			}
			// The decoded string is interned and stored so the next call with this index skips
			// decoding.
			cache[i] = new String(vetor).intern();
		}
		return cache[i];
	}

}
