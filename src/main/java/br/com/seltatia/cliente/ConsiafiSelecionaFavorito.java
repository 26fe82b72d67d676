/*
 * Serves one request, by GET or POST, by listing saved entries from a table picked by the current
 * module and writing them as text lines to `out`. `seleciona` walks the result set in groups of
 * consecutive rows that share a key. From each group's typed rows it builds a filter expression, a
 * joined table list and a condition string, then prints one output block per group with
 * alternating row classes. Every literal comes from `decode`, which unscrambles strings from a
 * table that the static initializer fills and caches each one after first use.
 */
package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Relies on the inherited members `jobModulo`, `out`, `clientServer`, `jobCabecalho` and the
 * vectors `vCampo`, `vSinal` and `vFiltro`, which the rest of the class uses as shared per-request
 * state.
 */
public class ConsiafiSelecionaFavorito extends Consiafi
{		
						
	/**
	 * Does the whole request: `start` runs first and outside the try, so a failure there is not
	 * passed to `errorMessage`.
	 */
	public void doPost(HttpServletRequest request,
	                    HttpServletResponse response)
	                    throws ServletException, IOException
	{ 
		start(request, response);
			
		try
		{
			// The connection is opened before `seleciona` because `getTable` is called inside it.
			openConnection();		
			
			seleciona();  		
			
		}catch (Exception ex)
		{
			// Any exception from opening the connection or from building the listing arrives here,
			// including those rethrown from the inner loops of `seleciona`.
			errorMessage(ex);
		}finally
		{
			// Runs on success and on failure alike, so the connection opened above is closed even
			// when `seleciona` throws part way through its output.
			closeConnection();
		}	
	}	

	public void doGet(HttpServletRequest request,
	                   HttpServletResponse response)
	                   throws ServletException, IOException
	{
		// GET gets exactly the same handling as POST.
		doPost(request, response); 
	}
	
	/**
	 * Builds the listing in four steps: choose a table by module, print a header, print one block
	 * per group of rows, then print a footer. All output is skipped when the result set reports it
	 * is not connected.
	 */
	private void seleciona() throws Exception
	{
		JCResultSet rs;
		// Counts printed groups rather than rows. It only feeds the even/odd test that picks the
		// row class.
		double rowCount;
		String value,tabela, tabelas, condicoes, 
				 prefixoWhere, exp, rowClass;
		String tipo;
    
		rowCount = 0;   		

		// The module chain compares `jobModulo` against five decoded names in turn, and any other
		// module falls through to the last `getTable` call. Each branch passes `true` as the
		// second argument.
		if (this.jobModulo.equals( decode(-1156,1574)))		
		{
			rs = getTable(decode(-1191,-19429), true);	
		}
		else
		{
			if ( this.jobModulo.equals(decode(-1278,-3377)) )
			{
				rs = getTable(decode(-1267,30047), true);
			}
			else
			{
				if (this.jobModulo.equals(decode(-1262,-660)))
				{
					rs = getTable( decode(-1264,-28327), true);
				}
				else
				{
					if (this.jobModulo.equals(decode(-1253,-24011)))
					{
						rs = getTable( decode(-1165,15293), true);
					}
					else
					{
						if (this.jobModulo.equals(decode(-1235,-31440))  )
						{
							rs = getTable(decode(-1259,15936), true); 
						}
						else
						{
							rs = getTable(decode(-1182,25354), true); 
						}
					}
					
				}
				
			}
			
		}
		
		
		// When `connected` is false nothing at all is written, and `rs` is not closed here either.
		if ( rs.connected )
		{
			
			this.out.println(decode(-1189,-9984));
			// The header line embeds `jobCabecalho` between two decoded fragments, and the next
			// two lines embed `clientServer` the same way.
			this.out.println(decode(-1218,31608) + jobCabecalho + decode(-1227,-12528) );
			this.out.println(decode(-1198,740));
			this.out.println(decode(-1199,-12644) + clientServer + decode(-1277,-31616) );
			this.out.println(decode(-1154,8771) + clientServer + decode(-1171,-27900) );
			this.out.println(decode(-1195,18221));
			this.out.println(decode(-1200,-24054));
			this.out.println(decode(-1242,-17201));
			this.out.println(decode(-1187,4490));
			this.out.println(decode(-1155,29115));
			this.out.println(decode(-1233,-16187));
			this.out.println(decode(-1184,17854));
			this.out.println(decode(-1194,-32173));
			this.out.println(decode(-1273,17489));
			this.out.println(decode(-1265,-7150));
			this.out.println(decode(-1220,8334));
			this.out.println(decode(-1257,-24257));
			this.out.println(decode(-1250,-24190));
			this.out.println(decode(-1179,-23105));
			this.out.println(decode(-1234,-27751));
			this.out.println(decode(-1254,17104));
			this.out.println(decode(-1258,-17168));
			this.out.println(decode(-1243,-29973));
			this.out.println(decode(-1166,8282));
			this.out.println(decode(-1279,-22439));
			this.out.println(decode(-1251,-21442));
			this.out.println(decode(-1252,-2655));
			this.out.println(decode(-1215,6776));
			this.out.println(decode(-1162,6111));
			this.out.println(decode(-1260,-28039));
			this.out.println(decode(-1256,-23104));
			
			// Four module names share one column layout. The same four-way test is repeated at the
			// per-group output and at the footer, so a module added to one of them must be added
			// to all three to keep header, rows and footer consistent.
			if ( (this.jobModulo.equals(decode(-1228,3437)))|| 		
			     (  this.jobModulo.equals(decode(-1205,31783)) )||			     
			     (  this.jobModulo.equals(decode(-1221,18131)) )||
			     (  this.jobModulo.equals(decode(-1197,7231)) )  )
			{
				
				this.out.println(decode(-1217,-16529));
				this.out.println(decode(-1223,5957));
				this.out.println(decode(-1202,-29301));
				this.out.println(decode(-1180,17704));
				this.out.println(decode(-1268,29385));
				this.out.println(decode(-1170,21261));
				this.out.println(decode(-1247,24970));
				this.out.println(decode(-1181,4104));
				this.out.println(decode(-1266,-2776));	
				this.out.println(decode(-1226,13169));
				
			}
			else
			{
				this.out.println(decode(-1177,-7963));
				this.out.println(decode(-1231,-18554));

				// The output line at index -1226 is printed here, at the end of the other branch,
				// after each group and in the footer.
				this.out.println(decode(-1226,13169));
				this.out.println(decode(-1201,-29553));
				this.out.println(decode(-1208,10924));
				this.out.println(decode(-1206,2312));
				this.out.println(decode(-1210,-21124));
				this.out.println(decode(-1237,23389));
				this.out.println(decode(-1226,13169));
			}
			
			// The outer loop produces one printed block per group. The inner `while (true)`
			// advances `rs` through the group's rows, so this `eof` test sees wherever the inner
			// loop stopped.
			while ( !rs.eof )
			{
			 // Captures the group key from the first row of the group. It is compared against
			 // later rows and printed in the block.
			 value = rs.getObject(decode(-1207,-18287)).toString();
			 // Every accumulator is reset per group, and the three inherited vectors are emptied
			 // too. Without this, the previous group's filters and tables would leak into
			 // `montaExpFiltroCliente` and the output.
			 tabela = "";
			 prefixoWhere = "";
			 exp = "";
			 tabelas = "";
			 condicoes = "";
			 vCampo.removeAllElements();
			 vSinal.removeAllElements();
			 vFiltro.removeAllElements();

			 try
			 {
				
				// reads all consecutive rows that belong to the current entry
				while ( true )
				{

					try
					{						
			
						// The exit is checked before any column is read, so reaching the end
						// inside a group ends the group without reading past the last row.
						if ( rs.eof )
						{
							break;
						}else
						{							
							// A row whose column read at this index no longer matches `value`
							// starts the next group. That row is left unconsumed for the outer
							// loop.
							if ( !rs.getObject(decode(-1168,-20934)).toString().equals(value) )
							{							
								break;
							}
						}
							
					}catch(Exception e)
					{
						// Rethrows unchanged, so the exception reaches the catch in `doPost`.
						throw e;
					}	
					
		     // Each row carries a type code, and only the five decoded type values below change
		     // the group's state. Rows with any other type are skipped by the `rs.next()` at the
		     // end.
		     tipo = rs.getString(decode(-1185,9720)); 

					// This test sits outside the else-chain below. When several rows have this
					// type, the last one's trimmed value wins.
					if ( tipo.equals(decode(-1161,-25837)) )
					{
						prefixoWhere = rs.getString(decode(-1167,-28892)).trim(); 
						 
					}			                 							
											              	
	              if ( tipo.equals(decode(-1193,-8631)) )
	              {
									// A filter triple (field, sign, filter) is added only when the
									// guard column is non-empty. All three vectors then grow
									// together, which keeps their indexes aligned for
									// `montaExpFiltroCliente`.
									if ( !Util.empty(rs.getString(decode(-1186,-5275))) ) 
									{
										vCampo.addElement(rs.getString(decode(-1219,21159)).trim()); 	
										vSinal.addElement(rs.getString(decode(-1213,-11040)).trim()); 
										vFiltro.addElement(rs.getString(decode(-1269,21747)).trim());
									}						                        		              	
	              }
	              else
	              {
	              	if ( tipo.equals(decode(-1230,-20787)) )
	              	{
			                    
	              		if ( !Util.empty(rs.getString(decode(-1153,-5936))) ) 
									{
										// The separator is inserted only once `tabelas` is
										// non-empty. For example, names A then B give "A", then A
										// + separator + B, with no leading separator.
										tabelas = tabelas + (!Util.empty(tabelas)?decode(-1232,23174):"") + getTabelaNome(rs.getString(decode(-1216,-12894)).trim()); 
									}
	              	}
	              	else
	              	{
	              		if ( tipo.equals(decode(-1163,-25410)) )
								{
									if ( !Util.empty(rs.getString(decode(-1236,-3747))) )
									{
										// Each matching row appends a prefix, the untrimmed
										// column, a middle fragment, the trimmed column and a
										// suffix. Nothing checks whether `condicoes` is already
										// non-empty, so pieces simply follow one another.
										condicoes = condicoes + decode(-1263,-20039) + rs.getString(decode(-1169,24208)) + 
																	decode(-1211,31333)	+
																	rs.getString(decode(-1212,-9033)).trim() +
																	decode(-1188,24185);
									}
								}
								else
								{
									if ( tipo.equals(decode(-1157,17261)) )
									{
										// Keeps the last such row's value untrimmed. It only
										// matters later as empty versus non-empty, which chooses
										// the output line for `value`.
										tabela = rs.getString(decode(-1249,3224)); 
									}
								}
	              	}
	              	
	              } 
	              	
	              // Advances to the next row of the group. It is the only place in the loop where
	              // `rs` moves forward.
	              rs.next();                							                							
				}
	
			 }catch(Exception e)
			 {
			 	throw e; 
			 }  
			 
				// Each of the four accumulated strings gets a decoded default when it ends up
				// empty, so the output lines never carry a blank value.
				if ( Util.empty(prefixoWhere) )
				{
					prefixoWhere = decode(-1176,-18874);
				}
				
				// Turns the aligned field, sign and filter vectors gathered for this group into
				// one expression.
				exp = montaExpFiltroCliente(vCampo, vSinal, vFiltro);
		  	
		    if ( Util.empty(exp) )
		    {
		    	exp = decode(-1203,3651);
		    }
		    
		    if ( Util.empty(tabelas) )
		    {
		    	tabelas = decode(-1255,27438);
		    }
		    
		    if ( Util.empty(condicoes) )
		    {
		    	condicoes = decode(-1173,-28896);
		    }

				// The first group makes the count 1, which is odd and takes the class at index
				// -1159. The second makes it 2, even, and takes index -1276. Classes then
				// alternate by group.
				rowCount++;
				
				if ( (rowCount % 2) == 0 )
				{
					rowClass = decode(-1276,-4598);
				}
				else
				{
					rowClass = decode(-1159,-19577);
				}
				
				this.out.println(decode(-1174,-31711) + rowClass + decode(-1239,-30328) );
				this.out.println(decode(-1183,15345) + rowClass + decode(-1196,14988));
				
				// `tabela` can only be non-empty if a row of the matching type was seen. That
				// choice decides which of two prefix and suffix pairs wraps `value` here.
				if ( !tabela.equals("") )
				{
					this.out.println(decode(-1274,-9671) + value + decode(-1196,14988));
				}
				else
				{
					this.out.println(decode(-1271,-12300)+value + decode(-1225,18986));
				}
				
				this.out.println(decode(-1229,21631));
				this.out.println(decode(-1190,32717) + rowClass + decode(-1196,14988));
				// Unlike the line above, this one prints `value.trim()`.
				this.out.println(decode(-1275,-13652) + value.trim() + decode(-1214,-1095));				
				
				this.out.println(decode(-1270,-32162));
				

				// For the four shared-layout modules, four lines are printed (where prefix,
				// expression, tables and conditions). Other modules get three lines, whose second
				// and third both use the prefix at index -1244, and `condicoes` is not printed for
				// them.
				if ( ( this.jobModulo.equals(decode(-1228,3437)) )||
				( this.jobModulo.equals(decode(-1205,31783)) )||
				( this.jobModulo.equals(decode(-1221,18131)) )||
				( this.jobModulo.equals(decode(-1197,7231)) ) )
				{
					this.out.println(decode(-1175,-7525) + prefixoWhere + decode(-1164,-5915));
					this.out.println(decode(-1272,-18510) + exp + decode(-1261,13943)); 
					this.out.println(decode(-1209,-31791) + tabelas + decode(-1261,13943));
					this.out.println(decode(-1158,26300) + condicoes + decode(-1261,13943));					
				}
				else
				{
					this.out.println(decode(-1222,22178) + prefixoWhere + decode(-1261,13943));
					this.out.println(decode(-1244,-20513) + exp + decode(-1261,13943));
					this.out.println(decode(-1244,-20513) + tabelas + decode(-1261,13943));						
				}	
							
				this.out.println(decode(-1226,13169));				
			}
							
			// Closed only after the outer loop ends on `eof`. An exception thrown earlier skips
			// this close and leaves cleanup to `closeConnection` in `doPost`.
			rs.close();
			this.out.println(decode(-1192,7607));

			// The footer branches on the same four modules as the header and rows, so each layout
			// gets its matching closing line.
			if ( ( this.jobModulo.equals(decode(-1228,3437)) )||
			     (  this.jobModulo.equals(decode(-1205,31783)) )||
			     (  this.jobModulo.equals(decode(-1221,18131)) )||
			     (  this.jobModulo.equals(decode(-1197,7231)) )  )
			{
				this.out.println(decode(-1280,7163));
			}
			else
			{
				this.out.println(decode(-1178,-32558));				
			}
						
			this.out.println(decode(-1204,-9083));
			this.out.println(decode(-1238,727));
			this.out.println(decode(-1270,-32162));
			
			this.out.println(decode(-1226,13169));
			this.out.println(decode(-1172,6825));
			this.out.println(decode(-1241,27337));
			this.out.println(decode(-1240,-25798));
			this.out.println(decode(-1224,-5958));
			this.out.println(decode(-1160,5860));

		}
	}
	/**
	 * Holds one scrambled string per index, filled once by the static initializer.
	 */
	private static final String[] encrypted;
	/**
	 * A lazy cache of decoded strings with the same size as `encrypted`. A null slot means that
	 * index has not been decoded yet.
	 */
	private static final String[] tokens;
	/**
	 * Returns the string for index `i`, scrambled with key `k`. The first call for an index
	 * decodes it and stores it in `tokens`. Later calls return the cached string and ignore `k`,
	 * so each index must always be called with the same key.
	 */
	private static String decode(int i, int k) {
	  // Maps the negative argument to a table index. For example, -1156 is 0xFFFFFB7C, XOR
	  // 0xFFFFFB5D gives 0x21, so the index is 33. Likewise, -1191 gives 4.
	  i = (i ^ 0xFFFFFB5D) & 0xFFFF;
	  if (tokens[i] == null) {
	    String token;
	    int j, key1, key2, key3;
	    token = encrypted[i];
	    char[] chars = token.toCharArray();
	    // The low byte of the scrambled string's first char picks `key1` from a fixed 256-way
	    // table, and the default branch covers 0xFF. An empty stored string would fail here at
	    // `chars[0]`.
	    switch (chars[0] & 0xFF) {
	      default: key1 = 0xD3; break;
	      case 0x00: key1 = 0x99; break;
	      case 0x01: key1 = 0xE3; break;
	      case 0x02: key1 = 0xBA; break;
	      case 0x03: key1 = 0xB1; break;
	      case 0x04: key1 = 0xE8; break;
	      case 0x05: key1 = 0x79; break;
	      case 0x06: key1 = 0x09; break;
	      case 0x07: key1 = 0x5C; break;
	      case 0x08: key1 = 0x66; break;
	      case 0x09: key1 = 0xDC; break;
	      case 0x0A: key1 = 0x38; break;
	      case 0x0B: key1 = 0x58; break;
	      case 0x0C: key1 = 0x77; break;
	      case 0x0D: key1 = 0x7F; break;
	      case 0x0E: key1 = 0x71; break;
	      case 0x0F: key1 = 0xDB; break;
	      case 0x10: key1 = 0xE0; break;
	      case 0x11: key1 = 0x9C; break;
	      case 0x12: key1 = 0xC4; break;
	      case 0x13: key1 = 0x0A; break;
	      case 0x14: key1 = 0x98; break;
	      case 0x15: key1 = 0x73; break;
	      case 0x16: key1 = 0x27; break;
	      case 0x17: key1 = 0xBC; break;
	      case 0x18: key1 = 0x5B; break;
	      case 0x19: key1 = 0x6C; break;
	      case 0x1A: key1 = 0xD9; break;
	      case 0x1B: key1 = 0x31; break;
	      case 0x1C: key1 = 0xFE; break;
	      case 0x1D: key1 = 0xAF; break;
	      case 0x1E: key1 = 0xDE; break;
	      case 0x1F: key1 = 0x46; break;
	      case 0x20: key1 = 0x02; break;
	      case 0x21: key1 = 0xD8; break;
	      case 0x22: key1 = 0x0F; break;
	      case 0x23: key1 = 0x82; break;
	      case 0x24: key1 = 0xA7; break;
	      case 0x25: key1 = 0x93; break;
	      case 0x26: key1 = 0xDA; break;
	      case 0x27: key1 = 0xFC; break;
	      case 0x28: key1 = 0x6D; break;
	      case 0x29: key1 = 0x23; break;
	      case 0x2A: key1 = 0x62; break;
	      case 0x2B: key1 = 0x08; break;
	      case 0x2C: key1 = 0x3F; break;
	      case 0x2D: key1 = 0x63; break;
	      case 0x2E: key1 = 0x97; break;
	      case 0x2F: key1 = 0x5A; break;
	      case 0x30: key1 = 0x67; break;
	      case 0x31: key1 = 0x88; break;
	      case 0x32: key1 = 0x4B; break;
	      case 0x33: key1 = 0xF7; break;
	      case 0x34: key1 = 0x74; break;
	      case 0x35: key1 = 0x8B; break;
	      case 0x36: key1 = 0x1E; break;
	      case 0x37: key1 = 0xF4; break;
	      case 0x38: key1 = 0x7E; break;
	      case 0x39: key1 = 0xEF; break;
	      case 0x3A: key1 = 0xD1; break;
	      case 0x3B: key1 = 0xB9; break;
	      case 0x3C: key1 = 0xA0; break;
	      case 0x3D: key1 = 0x5E; break;
	      case 0x3E: key1 = 0x8D; break;
	      case 0x3F: key1 = 0x72; break;
	      case 0x40: key1 = 0xC9; break;
	      case 0x41: key1 = 0x7D; break;
	      case 0x42: key1 = 0xBB; break;
	      case 0x43: key1 = 0x26; break;
	      case 0x44: key1 = 0xC0; break;
	      case 0x45: key1 = 0x3E; break;
	      case 0x46: key1 = 0x21; break;
	      case 0x47: key1 = 0xDD; break;
	      case 0x48: key1 = 0xE9; break;
	      case 0x49: key1 = 0x85; break;
	      case 0x4A: key1 = 0x29; break;
	      case 0x4B: key1 = 0x1F; break;
	      case 0x4C: key1 = 0x01; break;
	      case 0x4D: key1 = 0xA2; break;
	      case 0x4E: key1 = 0x2E; break;
	      case 0x4F: key1 = 0xC1; break;
	      case 0x50: key1 = 0x65; break;
	      case 0x51: key1 = 0xF5; break;
	      case 0x52: key1 = 0xD2; break;
	      case 0x53: key1 = 0x68; break;
	      case 0x54: key1 = 0x15; break;
	      case 0x55: key1 = 0x39; break;
	      case 0x56: key1 = 0xCE; break;
	      case 0x57: key1 = 0xB4; break;
	      case 0x58: key1 = 0x1A; break;
	      case 0x59: key1 = 0x20; break;
	      case 0x5A: key1 = 0xD7; break;
	      case 0x5B: key1 = 0xC5; break;
	      case 0x5C: key1 = 0x24; break;
	      case 0x5D: key1 = 0xB2; break;
	      case 0x5E: key1 = 0x2B; break;
	      case 0x5F: key1 = 0x81; break;
	      case 0x60: key1 = 0x9F; break;
	      case 0x61: key1 = 0x87; break;
	      case 0x62: key1 = 0xCF; break;
	      case 0x63: key1 = 0xA3; break;
	      case 0x64: key1 = 0xFF; break;
	      case 0x65: key1 = 0x7C; break;
	      case 0x66: key1 = 0x18; break;
	      case 0x67: key1 = 0x0D; break;
	      case 0x68: key1 = 0x19; break;
	      case 0x69: key1 = 0xFD; break;
	      case 0x6A: key1 = 0x22; break;
	      case 0x6B: key1 = 0xA8; break;
	      case 0x6C: key1 = 0x80; break;
	      case 0x6D: key1 = 0xE6; break;
	      case 0x6E: key1 = 0x9D; break;
	      case 0x6F: key1 = 0x33; break;
	      case 0x70: key1 = 0xEC; break;
	      case 0x71: key1 = 0x92; break;
	      case 0x72: key1 = 0xE7; break;
	      case 0x73: key1 = 0x9A; break;
	      case 0x74: key1 = 0x35; break;
	      case 0x75: key1 = 0xF1; break;
	      case 0x76: key1 = 0x89; break;
	      case 0x77: key1 = 0x2F; break;
	      case 0x78: key1 = 0x0E; break;
	      case 0x79: key1 = 0x34; break;
	      case 0x7A: key1 = 0xF8; break;
	      case 0x7B: key1 = 0x00; break;
	      case 0x7C: key1 = 0x95; break;
	      case 0x7D: key1 = 0x10; break;
	      case 0x7E: key1 = 0x3C; break;
	      case 0x7F: key1 = 0x8A; break;
	      case 0x80: key1 = 0x5D; break;
	      case 0x81: key1 = 0x05; break;
	      case 0x82: key1 = 0x6B; break;
	      case 0x83: key1 = 0xE1; break;
	      case 0x84: key1 = 0xA6; break;
	      case 0x85: key1 = 0x3D; break;
	      case 0x86: key1 = 0xC8; break;
	      case 0x87: key1 = 0x55; break;
	      case 0x88: key1 = 0x3B; break;
	      case 0x89: key1 = 0x52; break;
	      case 0x8A: key1 = 0x61; break;
	      case 0x8B: key1 = 0x96; break;
	      case 0x8C: key1 = 0xF2; break;
	      case 0x8D: key1 = 0x49; break;
	      case 0x8E: key1 = 0x9E; break;
	      case 0x8F: key1 = 0xAC; break;
	      case 0x90: key1 = 0xD4; break;
	      case 0x91: key1 = 0xE4; break;
	      case 0x92: key1 = 0xB6; break;
	      case 0x93: key1 = 0xEE; break;
	      case 0x94: key1 = 0xC7; break;
	      case 0x95: key1 = 0x45; break;
	      case 0x96: key1 = 0x37; break;
	      case 0x97: key1 = 0x90; break;
	      case 0x98: key1 = 0x5F; break;
	      case 0x99: key1 = 0x2D; break;
	      case 0x9A: key1 = 0x4E; break;
	      case 0x9B: key1 = 0xCC; break;
	      case 0x9C: key1 = 0xC2; break;
	      case 0x9D: key1 = 0x16; break;
	      case 0x9E: key1 = 0x59; break;
	      case 0x9F: key1 = 0x28; break;
	      case 0xA0: key1 = 0x56; break;
	      case 0xA1: key1 = 0x8E; break;
	      case 0xA2: key1 = 0xE2; break;
	      case 0xA3: key1 = 0xC6; break;
	      case 0xA4: key1 = 0x53; break;
	      case 0xA5: key1 = 0xC3; break;
	      case 0xA6: key1 = 0x1C; break;
	      case 0xA7: key1 = 0x13; break;
	      case 0xA8: key1 = 0x41; break;
	      case 0xA9: key1 = 0xA5; break;
	      case 0xAA: key1 = 0xF6; break;
	      case 0xAB: key1 = 0xFA; break;
	      case 0xAC: key1 = 0xAE; break;
	      case 0xAD: key1 = 0xAD; break;
	      case 0xAE: key1 = 0x7B; break;
	      case 0xAF: key1 = 0x2A; break;
	      case 0xB0: key1 = 0xEB; break;
	      case 0xB1: key1 = 0x8C; break;
	      case 0xB2: key1 = 0x6F; break;
	      case 0xB3: key1 = 0x47; break;
	      case 0xB4: key1 = 0x03; break;
	      case 0xB5: key1 = 0xAA; break;
	      case 0xB6: key1 = 0x94; break;
	      case 0xB7: key1 = 0x60; break;
	      case 0xB8: key1 = 0xEA; break;
	      case 0xB9: key1 = 0xA1; break;
	      case 0xBA: key1 = 0x6E; break;
	      case 0xBB: key1 = 0x32; break;
	      case 0xBC: key1 = 0x3A; break;
	      case 0xBD: key1 = 0x1B; break;
	      case 0xBE: key1 = 0x8F; break;
	      case 0xBF: key1 = 0x70; break;
	      case 0xC0: key1 = 0xBD; break;
	      case 0xC1: key1 = 0xDF; break;
	      case 0xC2: key1 = 0x7A; break;
	      case 0xC3: key1 = 0x84; break;
	      case 0xC4: key1 = 0x78; break;
	      case 0xC5: key1 = 0x14; break;
	      case 0xC6: key1 = 0xAB; break;
	      case 0xC7: key1 = 0x51; break;
	      case 0xC8: key1 = 0xB7; break;
	      case 0xC9: key1 = 0x50; break;
	      case 0xCA: key1 = 0x83; break;
	      case 0xCB: key1 = 0x64; break;
	      case 0xCC: key1 = 0x9B; break;
	      case 0xCD: key1 = 0x40; break;
	      case 0xCE: key1 = 0xF9; break;
	      case 0xCF: key1 = 0x04; break;
	      case 0xD0: key1 = 0xBE; break;
	      case 0xD1: key1 = 0xCD; break;
	      case 0xD2: key1 = 0x2C; break;
	      case 0xD3: key1 = 0x4C; break;
	      case 0xD4: key1 = 0x0B; break;
	      case 0xD5: key1 = 0x91; break;
	      case 0xD6: key1 = 0xA9; break;
	      case 0xD7: key1 = 0xD0; break;
	      case 0xD8: key1 = 0xFB; break;
	      case 0xD9: key1 = 0xA4; break;
	      case 0xDA: key1 = 0x76; break;
	      case 0xDB: key1 = 0x57; break;
	      case 0xDC: key1 = 0xB8; break;
	      case 0xDD: key1 = 0x36; break;
	      case 0xDE: key1 = 0x4F; break;
	      case 0xDF: key1 = 0x30; break;
	      case 0xE0: key1 = 0xB5; break;
	      case 0xE1: key1 = 0x06; break;
	      case 0xE2: key1 = 0xE5; break;
	      case 0xE3: key1 = 0x48; break;
	      case 0xE4: key1 = 0x17; break;
	      case 0xE5: key1 = 0x0C; break;
	      case 0xE6: key1 = 0x11; break;
	      case 0xE7: key1 = 0xF0; break;
	      case 0xE8: key1 = 0x07; break;
	      case 0xE9: key1 = 0x42; break;
	      case 0xEA: key1 = 0x75; break;
	      case 0xEB: key1 = 0x6A; break;
	      case 0xEC: key1 = 0x1D; break;
	      case 0xED: key1 = 0x44; break;
	      case 0xEE: key1 = 0xD6; break;
	      case 0xEF: key1 = 0x4D; break;
	      case 0xF0: key1 = 0x25; break;
	      case 0xF1: key1 = 0x54; break;
	      case 0xF2: key1 = 0x12; break;
	      case 0xF3: key1 = 0xED; break;
	      case 0xF4: key1 = 0x86; break;
	      case 0xF5: key1 = 0xB0; break;
	      case 0xF6: key1 = 0xBF; break;
	      case 0xF7: key1 = 0xF3; break;
	      case 0xF8: key1 = 0xB3; break;
	      case 0xF9: key1 = 0xCA; break;
	      case 0xFA: key1 = 0xD5; break;
	      case 0xFB: key1 = 0x43; break;
	      case 0xFC: key1 = 0x4A; break;
	      case 0xFD: key1 = 0x69; break;
	      case 0xFE: key1 = 0xCB; break;
	    }
	    // Splits the low 16 bits of `k` into two bytes. For k = 1574 (0x0626), value1 is 0x26 and
	    // value2 is 0x06. The masks make negative keys work the same way.
	    int value1 = k & 0xFF, value2 = (k & 0xFFFF) >>> 8;
	    key2 = value1 - key1;
	    // Subtraction modulo 256 keeps each key in 0..255. For example, 0x06 - 0x10 = -10, which
	    // becomes 246.
	    if (key2 < 0) key2 += 0x100;
	    key3 = value2 - key1;
	    if (key3 < 0) key3 += 0x100;
	    // Even and odd positions use two separate key streams. After each char is XORed, its key
	    // is rotated right by three bits within a byte and mixed with the just-decoded char. Each
	    // output char therefore depends on all earlier chars at the same parity.
	    for (j=0; j<chars.length; j++) {
	      if ((j % 2) == 0) {
	        chars[j] ^= key2;
	        key2 = (key2 >>> 0x03) | (key2 << 0x05);
	        key2 = (key2 ^ chars[j]) & 0xFF;
	      } else {
	        chars[j] ^= key3;
	        key3 = (key3 >>> 0x03) | (key3 << 0x05);
	        key3 = (key3 ^ chars[j]) & 0xFF;
	      }
	    }
	    // Interning means repeated decodes of one index, and equal strings, share one instance.
	    // Later calls at this index skip the whole block.
	    tokens[i] = new String(chars).intern();
	  }
	  return tokens[i];
	}
	static {
		// splits the two packed blobs into length-prefixed chunks and unscrambles each chunk
		String[] buffer = new String[0x007D];
	  // The decoder keeps a write position in `buffer`, the current packed blob, its length, the
	  // current chunk length, a read cursor one before the next chunk, the blob's XOR key and
	  // which blob is being read.
	  int bufferIndex = 0;
	  String value = "";
	  int length = value.length();
	  // Only the first chunk of each blob has its length set here. Every later length is read from
	  // the char that follows the previous chunk.
	  char chunkLength = '\u0015';
	  int position = -1;
	  int key = 0x1B;
	  boolean secondBlob = false;
	  while (true) {
	    position++;
	    // The cursor first moves past the length char, or from -1 to 0 for the first chunk, and
	    // then takes exactly `chunkLength` chars.
	    char[] chars = value.substring(position, position + chunkLength).toCharArray();
	    int j = 0;
	    do {
	      int mask;
	      // The mask cycles through seven values by position within the chunk. Each char is XORed
	      // with the blob key combined with that mask.
	      switch (j % 7) {
	        case 0: mask = 0x28; break;
	        case 1: mask = 0x26; break;
	        case 2: mask = 0x53; break;
	        case 3: mask = 0x17; break;
	        case 4: mask = 0x43; break;
	        case 5: mask = 0x13; break;
	        default: mask = 0x62; break;
	      }
	      chars[j] ^= (key ^ mask);
	      j++;
	    } while (j < chars.length);
	    // Chunks are stored in read order, so the first blob's chunks take the lowest indexes and
	    // the second blob's chunks follow.
	    buffer[bufferIndex++] = new String(chars).intern();
	    position += chunkLength;
	    // If chars remain, the char right after this chunk gives the next chunk's length.
	    // Otherwise the blob is finished.
	    if (position < length) {
	      chunkLength = value.charAt(position);
	      continue;
	    }
	    // The loop ends only after the second blob has been used up.
	    if (secondBlob) {
	      break;
	    }
	    // Resets the cursor, blob, length and key for the second blob, which starts with a first
	    // chunk of 0x14 chars and uses key 0x46.
	    value = "";
	    length = "".length();
	    chunkLength = '\u0014';
	    position = -1;
	    key = 0x46;
	    secondBlob = true;
		}
	  encrypted = buffer;
	  // Both tables have 0x7D (125) slots, which must cover every index that `decode` computes.
	  tokens = new String[0x007D];
	}
}
