/*
 * Handles one request against a named table: it reads the table name, a filter clause, an
 * operation code and two list parameters, then either writes one row or deletes a set of entries.
 * doPost stores the parameters in instance fields, opens a connection, runs tabela() and then
 * closes the connection. tabela() writes the row and then calls completa(), which fills further
 * columns and a timestamp column according to the table name. Every literal, parameter name and
 * numeric constant comes from decodeString or decodeInt, which read tables built once in the
 * static initializer and cache each result.
 */
package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsiafiTabela extends Consiafi
{
    /**
     * Table name from the request; tabela() passes it to getTable and delete, and it is also the
     * selector that completa() receives as tipo.
     */
    String tabela;
	/**
	 * Filter clause from the request; getTable uses it to select the row, and it starts every
	 * condition string that completa() builds.
	 */
	String clausula;
	/**
	 * Operation code; both tabela() and the output section of doPost compare it with the same
	 * decoded constants.
	 */
	String operacao;
	/**
	 * Result set opened and closed inside tabela() for the insert or update path.
	 */
	JCResultSet tempFile;
	Vector tempStruct;
	/**
	 * Positional column values; element i is written to column i+1 of the selected row.
	 */
	Vector vIndice = new Vector();
	/**
	 * Entries for the delete path; each element is passed to delete as a string, one call per
	 * element.
	 */
	Vector vMarcado = new Vector();
		
	/**
	 * The fields must be set before tabela() runs, because tabela() and completa() read them
	 * rather than taking arguments.
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		start(request, response);

		tabela = getParameter(decodeString(-24003, -31990));
		clausula = getParameter(decodeString(-24048, 29446));
		operacao = getParameter(decodeString(-24060, 28949));

		// getVectorParameter turns one request string into a Vector, so the number of columns
		// written depends on how many elements that string produces.
		vIndice = getVectorParameter(getParameter(decodeString(-24043, 4693)));
		vMarcado = getVectorParameter(getParameter(decodeString(-24059, -8374)));
			
		// closeConnection sits in finally, so it runs even when tabela() throws; errorMessage
		// receives the exception, and control then reaches the sysErro check below.
		try {
			openConnection();
		    tabela();
		} catch (Exception ex) {
			errorMessage(ex);
		} finally {
			closeConnection();
		}
		
		// If sysErro equals the decoded constant, the method returns and writes none of the lines
		// below.
		if (sysErro == decodeInt(17931, 8265249609422737543L)) return;

		// Writes a fixed sequence of decoded lines to out, with clientServer and jobCabecalho
		// inserted between decoded pieces.
		out.println(decodeString(-23950, -11505));
		out.println(decodeString(-24026, 18201));
		out.println(decodeString(-23969, 9800) + clientServer + decodeString(-23995, -26175));
		out.println(decodeString(-23959, 25298) + clientServer + decodeString(-24037, -15636));
		out.println(decodeString(-23985, 4612));
		out.println(decodeString(-23952, 29441));
		out.println(decodeString(-23960, 1796));
		out.println(decodeString(-24027, -17076));
		out.println(decodeString(-23984, -14621));
		out.println(decodeString(-24035, 16969) + jobCabecalho + decodeString(-24053, 20337));

		out.println(decodeString(-24041, -17340));
	    out.println(decodeString(-23975, 7072));
		out.println(decodeString(-23956, 23640));
	    out.println(decodeString(-23977, -8449));
		// One extra line is written only when operacao matches one of these three decoded values.
		if (operacao.equals(decodeString(-23961, -19430)) || operacao.equals(decodeString(-23998, 26363)) || operacao.equals(decodeString(-24013, 24109)))
		    out.println(decodeString(-23962, 6724));
		out.println(decodeString(-24056, 5537));

		out.println(decodeString(-23897, 25336));
	    out.println(decodeString(-23987, 1492));
		out.println(decodeString(-23983, 8428));
		// These three comparisons use the same decodeString arguments as the branches in tabela(),
		// so the line written here matches the path the operation took: insert/update on either of
		// the first two values, or delete on the third. If none matches, no line is written here.
		if (operacao.equals(decodeString(-24010, 20614)))
		    out.println(decodeString(-24063, -5593));
		else {
			if (operacao.equals(decodeString(-23948, 3557)))
				out.println(decodeString(-23900, -30769));
		    else if (operacao.equals(decodeString(-24046, 10994)))
		        out.println(decodeString(-23988, 19669));
		}
	    out.println(decodeString(-24009, 1160));
		out.println(decodeString(-24000, -16952));
		out.println(decodeString(-24018, -509));
		out.println(decodeString(-23955, 30841));
		out.println(decodeString(-23993, 17824));
		out.println(decodeString(-23904, -24655));
	}

	/**
	 * GET requests follow exactly the same path as POST.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
	
	/**
	 * Chooses the write path or the delete path from operacao. If operacao matches neither, the
	 * method does nothing.
	 */
	private void tabela() throws Exception {
		if (operacao.equals(decodeString(-24010, 20614)) || operacao.equals(decodeString(-23948, 3557))) {
			tempFile = getTable(tabela,clausula,false);
		    // If the result set reports no connection, nothing is written, but tempFile is still
		    // closed below.
		    if (tempFile.connected) {
		        // With no matching row, a new row is built. Columns 1 to vIndice.size() get the
		        // processed values; for example, a 3-element vector fills columns 1, 2 and 3 and
		        // leaves the rest as the insert row holds them.
		        if (tempFile.rowCount == 0) {
			        tempFile.moveToInsertRow();
		            for (int i = 0; i < vIndice.size(); i++)
			            tempFile.updateObject(i+1, Util.tiraEspaco(vIndice.get(i).toString()));
			        tempFile.insertRow();
			        // Moves back from the insert row before completa() runs its own updates on the
			        // same table.
			        tempFile.moveToCurrentRow();
					completa(tempFile.fileAS,tabela);
			    } else {
                    // With one or more matching rows, the same positional values overwrite the row
                    // the result set is positioned on; no move call comes before updateRow.
                    for (int i = 0; i < vIndice.size(); i++)
			            tempFile.updateObject(i+1, Util.tiraEspaco(vIndice.get(i).toString()));
			        tempFile.updateRow();
					completa(tempFile.fileAS,tabela);
		        }
			}
			// Runs whether or not the result set was connected, but only on this path; the delete
			// path never opens tempFile.
			tempFile.close();
		} else if (operacao.equals(decodeString(-24046, 10994)))
		    for (int i = 0; i < vMarcado.size(); i++)
		    	delete(tabela,vMarcado.get(i).toString());
	}
		
	/**
	 * Post-processing after a row is written. table is the fileAS name of the open result set, and
	 * tipo is the request's table name. tipo selects at most one branch of replaceFrom/replace
	 * calls, and the final timestamp replace runs in every case.
	 */
	public void completa(String table, String tipo) throws Exception {
		// vNomes and vVal are parallel lists of column names and values. They are filled only in
		// branches that call the Vector form of replace.
		Vector vNomes = new Vector();
		Vector vVal = new Vector();
				
		// Each replaceFrom call is guarded by exist with a decoded name, so the copy is skipped
		// when exist returns false. Its condition is clausula followed by decoded pieces around
		// table.
		if (tipo.equals(decodeString(-24032, -7845))) {
			if (exist(decodeString(-23982, -24869)))
		        replaceFrom(table,decodeString(-23957, 20661),decodeString(-23946, 28119),decodeString(-23938, 21126),clausula + decodeString(-24020, -2523) + table + decodeString(-24014, -25137));
		} else if (tipo.equals(decodeString(-23903, -6010))) {
		    if (exist(decodeString(-23957, 20661)))
			    replaceFrom(table,decodeString(-23957, 20661),decodeString(-23989, 27305),decodeString(-23942, -1864),clausula + decodeString(-23986, 15494) + table + decodeString(-23939, 6038));
		    if (exist(decodeString(-24058, -9459)))
			    replaceFrom(table,decodeString(-24024, 9810),decodeString(-23980, 7513),decodeString(-24015, -13307),clausula + decodeString(-23986, 15494) + table + decodeString(-23963, 4959));
		    if (exist(decodeString(-24029, 23841)))
		        replaceFrom(table,decodeString(-23972, 11100),decodeString(-23949, -8360),decodeString(-23979, 16062),clausula + decodeString(-23986, 15494) + table + decodeString(-23991, -9153));
		    // This block, and the five after it, runs a replaceFrom and then a replace with an
		    // empty value. Each replace condition mentions table twice between decoded pieces.
		    if (exist(decodeString(-24050, -9855))) {
		        replaceFrom(table,decodeString(-24028, -13418),decodeString(-23901, -14773),decodeString(-24011, 14200),clausula + decodeString(-23986, 15494) + table + decodeString(-23970, 7816));
				replace(table,decodeString(-24017, -2636),"",clausula + decodeString(-23986, 15494) + "" + table + decodeString(-24001, 27048) + table + decodeString(-23965, -4965));
		    }
		    // The next four guarded blocks use the same exist argument and the same replaceFrom
		    // source and target. They differ only in the decoded column and condition pieces, so
		    // each runs or is skipped on the same exist result.
		    if (exist(decodeString(-24028, -13418))) {
		        replaceFrom(table,decodeString(-24028, -13418),decodeString(-24038, -409),decodeString(-24034, 5135),clausula + decodeString(-23986, 15494) + table + decodeString(-23898, 20509));
				replace(table,decodeString(-23996, -23530),"",clausula + decodeString(-23986, 15494) + "" + table + decodeString(-24012, 6865) + table + decodeString(-23947, -25096));
		    }
		    if (exist(decodeString(-24028, -13418))) {
		        replaceFrom(table,decodeString(-24028, -13418),decodeString(-24062, -4668),decodeString(-24034, 5135),clausula + decodeString(-23986, 15494) + table + decodeString(-24064, 12456));
				replace(table,decodeString(-24047, -12665),"",clausula + decodeString(-23986, 15494) + "" + table + decodeString(-23999, -22298) + table + decodeString(-24004, -14331));
		    }
		    if (exist(decodeString(-24028, -13418))) {
		        replaceFrom(table,decodeString(-24028, -13418),decodeString(-23971, 23531),decodeString(-24034, 5135),clausula + decodeString(-23986, 15494) + table + decodeString(-23945, -13617));
				replace(table,decodeString(-24005, -18091),"",clausula + decodeString(-23986, 15494) + "" + table + decodeString(-24042, -19157) + table + decodeString(-23958, 21434));
		    }
		    if (exist(decodeString(-24028, -13418))) {
		        replaceFrom(table,decodeString(-24028, -13418),decodeString(-23966, -18426),decodeString(-24034, 5135),clausula + decodeString(-23986, 15494) + table + decodeString(-23953, -28310));
				replace(table,decodeString(-23951, -19838),"",clausula + decodeString(-23986, 15494) + "" + table + decodeString(-23964, 18718) + table + decodeString(-23968, -3121));
		    }
		    if (exist(decodeString(-24028, -13418))) {
		        replaceFrom(table,decodeString(-24028, -13418),decodeString(-23902, -20997),decodeString(-24034, 5135),clausula + decodeString(-23986, 15494) + table + decodeString(-24054, -31452));
				replace(table,decodeString(-24030, -12466),"",clausula + decodeString(-23986, 15494) + "" + table + decodeString(-24061, -23507) + table + decodeString(-23940, 12086));
		    }
		} else if (tipo.equals(decodeString(-24031, 6205))) {
			if (exist(decodeString(-24016, 2324)))
		        replaceFrom(table,decodeString(-23994, 455),decodeString(-23994, 455),decodeString(-23994, 455),clausula + decodeString(-23986, 15494) + table + decodeString(-24051, -5188));
		} else if (tipo.equals(decodeString(-23943, -13718))) {
			// The condition here is not built from table directly. It uses a slice that dbSubstr
			// takes from table plus a decoded suffix, with a decoded start and length.
			if (exist(decodeString(-24036, -15470)))
		        replaceFrom(table,decodeString(-24021, 9918),decodeString(-24034, 5135),decodeString(-24034, 5135),clausula + decodeString(-23986, 15494) + dbSubstr(table + decodeString(-23978, -6105), decodeInt(1291, 2646828785605858176L), decodeInt(28420, 2441139650256058763L)) + decodeString(-23937, 32227));
			if (exist(decodeString(-24044, 11468))) 
				replaceFrom(table,decodeString(-24044, 11468),decodeString(-24002, -32296),decodeString(-23997, 18800),clausula + decodeString(-23986, 15494) + table + decodeString(-24022, -12299));
			if (exist(decodeString(-24055, -16501)))
		        replaceFrom(table,decodeString(-24055, -16501),decodeString(-24049, -1275),decodeString(-24025, -6356),clausula + decodeString(-23986, 15494) + table + decodeString(-24033, -17345));
			// Builds one name/value pair. The value joins several dbSubstr slices of one decoded
			// string with decoded separators, and replace applies it under clausula alone.
			Util.vAdd(vNomes, decodeString(-24006, 22301));
			Util.vAdd(vVal,dbSubstr(decodeString(-24044, 11468), 1, 2) + decodeString(-23990, 21023) + dbSubstr(decodeString(-24044, 11468), 3, 3) + decodeString(-24057, 24807) + dbSubstr(decodeString(-24044, 11468), decodeInt(16681, 6054973135781435297L), 4) + decodeString(-24057, 24807) + dbSubstr(decodeString(-24044, 11468), decodeInt(24603, 8581761690885043857L), 4) + decodeString(-24057, 24807) + dbSubstr(decodeString(-24044, 11468), decodeInt(2447, 5044416632245575437L), 4));
			replace(table,vNomes,vVal,clausula);
		} else if (tipo.equals(decodeString(-23992, -32322))) {
			if (exist(decodeString(-24044, 11468)))
		        replaceFrom(table,decodeString(-24044, 11468),decodeString(-23997, 18800),decodeString(-23997, 18800),clausula + decodeString(-23986, 15494) + table + decodeString(-23967, 21493));
			Util.vAdd(vNomes, decodeString(-23976, 400));
			// Same pattern as the previous branch, but with a different column name and slice
			// positions, and with the same separator throughout.
			Util.vAdd(vVal,dbSubstr(decodeString(-24044, 11468), 1, 2) + decodeString(-24057, 24807) + dbSubstr(decodeString(-24044, 11468), 3, 3) + decodeString(-24057, 24807) + dbSubstr(decodeString(-24044, 11468), decodeInt(29758, 3906993716220601011L), 4) + decodeString(-24057, 24807) + dbSubstr(decodeString(-24044, 11468), decodeInt(24603, 8581761690885043857L), 4) + decodeString(-24057, 24807) + dbSubstr(decodeString(-24044, 11468), decodeInt(14204, 4326560474858086898L), 4));
			replace(table,vNomes,vVal,clausula);
		} else if (tipo.equals(decodeString(-23974, 21388))) {
			if (exist(decodeString(-24039, -28456)))
		        replaceFrom(table,decodeString(-24040, -32393),decodeString(-23899, -14226),decodeString(-24008, -23573),clausula + decodeString(-23986, 15494) + table + decodeString(-23941, -17781));
			Util.vAdd(vNomes, decodeString(-24052, -13920));
			// Seven slices of one decoded string: five of length 1, then two of length 2, joined
			// by the shared decoded separator.
			Util.vAdd(vVal,dbSubstr(decodeString(-23981, 18637), 1, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 2, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 3, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 4, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 5, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), decodeInt(29758, 3906993716220601011L), 2) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), decodeInt(25017, 2210956534941071152L), 2));
			replace(table,vNomes,vVal,clausula);
		} else if (tipo.equals(decodeString(-24040, -32393))) {
		    // This branch repeats the previous branch's value construction without its guarded
		    // replaceFrom.
		    Util.vAdd(vNomes, decodeString(-24023, -23696));
			Util.vAdd(vVal,dbSubstr(decodeString(-23981, 18637), 1, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 2, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 3, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 4, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), 5, 1) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), decodeInt(29758, 3906993716220601011L), 2) + decodeString(-24057, 24807) + dbSubstr(decodeString(-23981, 18637), decodeInt(25017, 2210956534941071152L), 2));
			replace(table,vNomes,vVal,clausula);
		} else if (tipo.equals(decodeString(-24045, 9458)))
			replaceFrom(table,decodeString(-23944, 22990),decodeString(-24007, 4041),decodeString(-24019, -8716),clausula + decodeString(-23986, 15494) + table + decodeString(-23954, 736));
			
		// Always runs, even when tipo matches no branch. It writes the current date from
		// Util.DtoC(Util.today()) and Util.getTime(), joined by the same separator, under
		// clausula.
		replace(table,decodeString(-23973, 2700),Util.DtoC(Util.today()) + decodeString(-24057, 24807) + Util.getTime(),clausula);
	}

	/**
	 * Raw decoded segments, indexed by decodeString.
	 */
	private static final String[] strings;
	/**
	 * Per-index cache of final strings, the same size as strings, filled lazily.
	 */
	private static final String[] cache;
	/**
	 * Raw long values that decodeInt combines with its seed.
	 */
	private static final long[] longs;
	/**
	 * Per-index cache of decodeInt results.
	 */
	private static final Integer[] integers;

	// Decodes the string and number tables used by decodeString and decodeInt.
	static {
		// Two passes over packed text build strings. In each segment, a length character is
		// followed by that many characters.
		try {
			String[] decoded = new String[136];
			int count = 0;
			String data = "";
			int dataLength = "".length();
			// The first segment length is fixed. Each later length is read from the character that
			// follows the previous segment.
			int segmentLength = 6;
			int pos = -1;
			int mask = 84;
			boolean secondPart = false;
			while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int j = 0;
				do {
					int key;
					switch (j % 7) {
						case 0: key = 22; break;
						case 1: key = 118; break;
						case 2: key = 113; break;
						case 3: key = 29; break;
						case 4: key = 94; break;
						case 5: key = 70; break;
						default: key = 46; break;
					}
					// Each character is XORed with mask XOR one of seven rotating keys chosen by
					// its position in the segment. For example, position 8 uses the same key as
					// position 1.
					chars[j] = (char) (chars[j] ^ (mask ^ key));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				// pos is advanced past the segment. If data remains, the next character gives the
				// following segment's length.
				if ((pos += segmentLength) < dataLength) {
					segmentLength = data.charAt(pos);
					continue;
				}
				// After the second pass, decoding stops. Otherwise the second pass starts with a
				// new first segment length and a different mask.
				if (secondPart)
					break;
				data = "";
				dataLength = "".length();
				segmentLength = ':';
				pos = -1;
				mask = 24;
				secondPart = true;
			}
			strings = decoded;
			// Left empty; decodeString fills each entry on first use.
			cache = new String[136];

			// Second table: the text is read in 8-character chunks, each packed into one long and
			// XORed with xorKey, over two passes.
			long xorKey = 7275116917169886026L;
			long[] values = new long[9];
			int valueCount = 0;
			String longData = "";
			int longDataLength = "".length();
			int offset = 0;
			boolean secondLongPart = false;
			while (true) {
				byte[] bytes = longData.substring(offset, offset + 8).getBytes("");
				offset += 8;
				// Combines the eight bytes big-endian, so bytes[0] becomes the top 8 bits. The
				// 0xffL masks stop sign extension of negative bytes.
				long packed = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
				// values holds nine slots, and each chunk from both passes takes the next one.
				values[valueCount++] = packed ^ xorKey;
				if (offset >= longDataLength) {
					if (secondLongPart)
						break;
					longData = "";
					longDataLength = "".length();
					offset = 0;
					secondLongPart = true;
				}
			}
			longs = values;
			// Filled lazily by decodeInt, the same size as longs.
			integers = new Integer[9];
		} catch (Throwable throwable) {
			// Any failure in initialization is rethrown unchanged, without being wrapped.
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable, including a checked one, be thrown without a
	 * throws clause. The RuntimeException return type only lets callers write throw rethrow(...);
	 * the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable throwable) throws T {
		throw (T) throwable;
	}

	/**
	 * Returns the string at the index derived from index. The first call per index decodes
	 * strings[idx] with seed and caches it, and later calls return the cached value without
	 * checking seed.
	 */
	private static String decodeString(int index, int seed) {
		// Only the low 16 bits of the XOR are kept; the result must fall inside the 136-entry
		// tables.
		int idx = (index ^ 0xffffa223) & 0xffff;
		if (cache[idx] == null) {
			char[] chars = strings[idx].toCharArray();
			int key;
			// The low byte of the first stored character selects a key from a 256-entry
			// permutation table. The default case covers value 255.
			switch (chars[0] & 0xff) {
				case 0: key = 230; break;
				case 1: key = 148; break;
				case 2: key = 159; break;
				case 3: key = 163; break;
				case 4: key = 199; break;
				case 5: key = 63; break;
				case 6: key = 177; break;
				case 7: key = 247; break;
				case 8: key = 107; break;
				case 9: key = 179; break;
				case 10: key = 106; break;
				case 11: key = 171; break;
				case 12: key = 162; break;
				case 13: key = 18; break;
				case 14: key = 38; break;
				case 15: key = 206; break;
				case 16: key = 139; break;
				case 17: key = 184; break;
				case 18: key = 41; break;
				case 19: key = 103; break;
				case 20: key = 252; break;
				case 21: key = 187; break;
				case 22: key = 131; break;
				case 23: key = 212; break;
				case 24: key = 97; break;
				case 25: key = 209; break;
				case 26: key = 119; break;
				case 27: key = 168; break;
				case 28: key = 74; break;
				case 29: key = 137; break;
				case 30: key = 55; break;
				case 31: key = 101; break;
				case 32: key = 195; break;
				case 33: key = 152; break;
				case 34: key = 251; break;
				case 35: key = 1; break;
				case 36: key = 142; break;
				case 37: key = 239; break;
				case 38: key = 110; break;
				case 39: key = 91; break;
				case 40: key = 149; break;
				case 41: key = 31; break;
				case 42: key = 234; break;
				case 43: key = 219; break;
				case 44: key = 211; break;
				case 45: key = 165; break;
				case 46: key = 51; break;
				case 47: key = 253; break;
				case 48: key = 54; break;
				case 49: key = 185; break;
				case 50: key = 58; break;
				case 51: key = 216; break;
				case 52: key = 229; break;
				case 53: key = 53; break;
				case 54: key = 48; break;
				case 55: key = 120; break;
				case 56: key = 23; break;
				case 57: key = 213; break;
				case 58: key = 0; break;
				case 59: key = 8; break;
				case 60: key = 45; break;
				case 61: key = 235; break;
				case 62: key = 36; break;
				case 63: key = 40; break;
				case 64: key = 202; break;
				case 65: key = 182; break;
				case 66: key = 197; break;
				case 67: key = 192; break;
				case 68: key = 169; break;
				case 69: key = 175; break;
				case 70: key = 122; break;
				case 71: key = 32; break;
				case 72: key = 140; break;
				case 73: key = 104; break;
				case 74: key = 66; break;
				case 75: key = 116; break;
				case 76: key = 194; break;
				case 77: key = 158; break;
				case 78: key = 72; break;
				case 79: key = 157; break;
				case 80: key = 6; break;
				case 81: key = 95; break;
				case 82: key = 124; break;
				case 83: key = 88; break;
				case 84: key = 46; break;
				case 85: key = 108; break;
				case 86: key = 150; break;
				case 87: key = 70; break;
				case 88: key = 203; break;
				case 89: key = 7; break;
				case 90: key = 118; break;
				case 91: key = 69; break;
				case 92: key = 190; break;
				case 93: key = 176; break;
				case 94: key = 81; break;
				case 95: key = 89; break;
				case 96: key = 43; break;
				case 97: key = 220; break;
				case 98: key = 121; break;
				case 99: key = 22; break;
				case 100: key = 222; break;
				case 101: key = 80; break;
				case 102: key = 109; break;
				case 103: key = 126; break;
				case 104: key = 93; break;
				case 105: key = 15; break;
				case 106: key = 144; break;
				case 107: key = 83; break;
				case 108: key = 130; break;
				case 109: key = 227; break;
				case 110: key = 217; break;
				case 111: key = 113; break;
				case 112: key = 180; break;
				case 113: key = 172; break;
				case 114: key = 135; break;
				case 115: key = 181; break;
				case 116: key = 201; break;
				case 117: key = 198; break;
				case 118: key = 85; break;
				case 119: key = 225; break;
				case 120: key = 245; break;
				case 121: key = 79; break;
				case 122: key = 226; break;
				case 123: key = 49; break;
				case 124: key = 193; break;
				case 125: key = 24; break;
				case 126: key = 75; break;
				case 127: key = 28; break;
				case 128: key = 71; break;
				case 129: key = 188; break;
				case 130: key = 20; break;
				case 131: key = 76; break;
				case 132: key = 129; break;
				case 133: key = 170; break;
				case 134: key = 153; break;
				case 135: key = 10; break;
				case 136: key = 178; break;
				case 137: key = 232; break;
				case 138: key = 64; break;
				case 139: key = 174; break;
				case 140: key = 42; break;
				case 141: key = 111; break;
				case 142: key = 238; break;
				case 143: key = 183; break;
				case 144: key = 210; break;
				case 145: key = 143; break;
				case 146: key = 82; break;
				case 147: key = 156; break;
				case 148: key = 136; break;
				case 149: key = 132; break;
				case 150: key = 237; break;
				case 151: key = 224; break;
				case 152: key = 16; break;
				case 153: key = 2; break;
				case 154: key = 11; break;
				case 155: key = 244; break;
				case 156: key = 233; break;
				case 157: key = 26; break;
				case 158: key = 123; break;
				case 159: key = 191; break;
				case 160: key = 47; break;
				case 161: key = 138; break;
				case 162: key = 19; break;
				case 163: key = 167; break;
				case 164: key = 254; break;
				case 165: key = 65; break;
				case 166: key = 17; break;
				case 167: key = 207; break;
				case 168: key = 5; break;
				case 169: key = 208; break;
				case 170: key = 114; break;
				case 171: key = 128; break;
				case 172: key = 112; break;
				case 173: key = 52; break;
				case 174: key = 223; break;
				case 175: key = 78; break;
				case 176: key = 243; break;
				case 177: key = 29; break;
				case 178: key = 68; break;
				case 179: key = 13; break;
				case 180: key = 218; break;
				case 181: key = 249; break;
				case 182: key = 133; break;
				case 183: key = 98; break;
				case 184: key = 145; break;
				case 185: key = 27; break;
				case 186: key = 34; break;
				case 187: key = 60; break;
				case 188: key = 12; break;
				case 189: key = 248; break;
				case 190: key = 215; break;
				case 191: key = 146; break;
				case 192: key = 3; break;
				case 193: key = 228; break;
				case 194: key = 196; break;
				case 195: key = 57; break;
				case 196: key = 61; break;
				case 197: key = 242; break;
				case 198: key = 155; break;
				case 199: key = 125; break;
				case 200: key = 164; break;
				case 201: key = 59; break;
				case 202: key = 96; break;
				case 203: key = 166; break;
				case 204: key = 160; break;
				case 205: key = 25; break;
				case 206: key = 141; break;
				case 207: key = 37; break;
				case 208: key = 9; break;
				case 209: key = 56; break;
				case 210: key = 94; break;
				case 211: key = 246; break;
				case 212: key = 67; break;
				case 213: key = 204; break;
				case 214: key = 87; break;
				case 215: key = 255; break;
				case 216: key = 240; break;
				case 217: key = 21; break;
				case 218: key = 77; break;
				case 219: key = 200; break;
				case 220: key = 44; break;
				case 221: key = 33; break;
				case 222: key = 151; break;
				case 223: key = 173; break;
				case 224: key = 147; break;
				case 225: key = 92; break;
				case 226: key = 4; break;
				case 227: key = 50; break;
				case 228: key = 186; break;
				case 229: key = 189; break;
				case 230: key = 90; break;
				case 231: key = 39; break;
				case 232: key = 154; break;
				case 233: key = 30; break;
				case 234: key = 221; break;
				case 235: key = 250; break;
				case 236: key = 214; break;
				case 237: key = 205; break;
				case 238: key = 127; break;
				case 239: key = 161; break;
				case 240: key = 102; break;
				case 241: key = 231; break;
				case 242: key = 241; break;
				case 243: key = 35; break;
				case 244: key = 117; break;
				case 245: key = 62; break;
				case 246: key = 105; break;
				case 247: key = 134; break;
				case 248: key = 14; break;
				case 249: key = 73; break;
				case 250: key = 236; break;
				case 251: key = 86; break;
				case 252: key = 99; break;
				case 253: key = 84; break;
				case 254: key = 100; break;
				default: key = 115; break;
			}
			// The even and odd keys come from the low and second bytes of seed minus the table
			// key, wrapped into 0–255. For example, 10 − 30 = −20 becomes 236.
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0)
				oddKey += 256;
			// Even and odd positions use separate key streams, and the first character is
			// transformed as well.
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					// After each character, that position's key is rotated right by 3 bits within
					// 8 bits and XORed with the decoded character. Each key therefore depends on
					// all earlier characters of its parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Interned, so equal decoded strings share one instance.
			cache[idx] = new String(chars).intern();
		}
		return cache[idx];
	}

	/**
	 * Maps index and seed to a slot, and on first use caches the low 32 bits of that slot's long
	 * XORed with seed.
	 */
	private static int decodeInt(int index, long seed) {
		// Only the low 15 bits of seed affect the slot, and the result must fall within 0–8.
		int idx = index ^ (int) (seed & 0x7fffL) ^ 0x568a;
		if (integers[idx] == null)
			integers[idx] = (int) (longs[idx] ^ seed);
		return integers[idx];
	}
}
