/*
 * Runs a filtered, ordered lookup on one table and writes the matching rows as a page. doPost
 * reads the request parameters into instance fields and opens a connection, then procura builds a
 * parameterised where clause from per-field criteria, orders the table and writes a header, one
 * block per row and a footer to out. Parameter names, table and column names, clause fragments and
 * markup all come from decodeString, which computes each text on first use from the table the
 * static initializer fills and keeps it for later calls. The fields must be set before procura
 * runs, and closeConnection runs after procura whether or not it fails.
 */
package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Relies on members inherited from Consiafi, such as start, getParameter, getTable, out and the
 * connection calls.
 */
public class ConsiafiProcuraTipoConta extends Consiafi{
	/**
	 * Request state written by doPost and read by procura; vCampo and vCriterio are paired by
	 * index, so entry i of one belongs to entry i of the other.
	 */
	String pesquisa, tipo;
	Vector vCampo = new Vector();
	Vector vCriterio = new Vector();
	boolean alfabetico; 
	@Override
	@SuppressWarnings("rawtypes")
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException { 
		try{
			// Called with the request and response before any parameter is read or any output is
			// written.
			start(request, response);
			tipo = getParameter( decodeString(8487,-23486));
			tipo = tipo.equals("") ? "" : tipo;
			tipo = tipo.equals("") ? "" : tipo;
			pesquisa = getParameter( decodeString(8477,30670));
			vCampo = getArquivoCampos(decodeString(8554,25790));
			// The criteria come from a single parameter's value turned into a vector, one entry
			// per field of vCampo in the same order.
			vCriterio = getVectorParameter(getParameter(decodeString(8514,-5763)));
			// Boolean.parseBoolean returns true only for "true" in any case; any other text, or
			// null, gives false and so the second ordering.
			alfabetico = Boolean.parseBoolean(getParameter(decodeString(8544,-10728)));
			try{
				// Failures while opening or querying are reported through errorMessage, and the
				// finally block closes the connection in every case; anything thrown outside that
				// goes out unwrapped through rethrow.
				openConnection();
				procura();
			}catch (Exception e) { errorMessage(e); }finally { closeConnection(); }	
		}catch(Throwable thrown){throw rethrow(thrown);}
	}
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException { 
		// GET requests take the same path as POST.
		doPost(request, response);
	}
	/**
	 * Builds the where clause and its bound values, picks the ordering, then streams the page; the
	 * table is read until eof and closed before the footer is written.
	 */
	private void procura() throws Exception { 
		JCResultSet table=getTable(decodeString(8448,-3966));
		String criterio = "";
		Vector valores = new Vector(); // os criterios, que vao como parametros
		// Needs vCriterio to have at least as many entries as vCampo, or get(i) throws. Example:
		// fields [a, b] with criteria ["x", ""] give one clause for a and valores ["x"]; b is
		// skipped because its criterion is blank after trim.
		for (int i=0; i<vCampo.size(); i++) {
			String campo = vCampo.get(i).toString();
			String valcri = vCriterio.get(i).toString().trim();
			if(!Util.empty(valcri)){
				// The joining fragment is added only when a clause already exists, so it appears
				// between clauses and never before the first one.
				criterio += (Util.empty(criterio)?"":decodeString(8536,22679));
				// The fragment pair around the "?" depends on whether pesquisa is empty; the value
				// itself is never put into the text but bound through valores, in the same order
				// as the placeholders.
				criterio = (pesquisa.equals("") ? (criterio + campo + decodeString(8546,-8052) + "?" + decodeString(8535,16926)):
					(criterio + campo + decodeString(8521,23152) + "?" + decodeString(8548,-25773)));
				valores.addElement(valcri);
			}
		}
		// When tipo is empty, a fixed condition is joined onto any criteria and the where is
		// always applied, even when no criterion was filled in.
		if (tipo.equals("")) {
			criterio += (Util.empty(criterio)?"":decodeString(8528,13338));
			criterio += decodeString(8563,14829) + decodeString(8523,17461) + decodeString(8469,29160) + decodeString(8532,9223);
			table.where(criterio, valores.toArray());
		} else if (tipo.equals("")) {
			criterio += (Util.empty(criterio)?"":decodeString(8528,13338));
			criterio += decodeString(8497,18554) + decodeString(8452,3141) + decodeString(8481,3614) + decodeString(8566,16817);
			table.where(criterio, valores.toArray());
		} else if (tipo.equals("")) {
			criterio += (Util.empty(criterio)?"":decodeString(8528,13338));
			criterio += decodeString(8567,-17327) + decodeString(8549,26692) + decodeString(8486,-7412) + decodeString(8560,-15549);
			table.where(criterio, valores.toArray());
		} else if (!Util.empty(criterio)) {
			table.where(criterio, valores.toArray());
		}
		// The ordering is set after the where and before any row is read.
		if(alfabetico){
			table.orderby(decodeString(8529,24999)); 
		}else{
			table.orderby(decodeString(8551,7026));
		}
		// Page header; jobCabecalho and clientServer are placed between fixed markup pieces.
		out.println(decodeString(8506,7035));
		out.println(decodeString(8530,31435)+jobCabecalho+decodeString(8511,25675));
		out.println(decodeString(8538,5528));
		out.println(decodeString(8504,-3589)+clientServer+decodeString(8540,19871));
		out.println(decodeString(8474,-20186)+clientServer+decodeString(8455,-28742));
		out.println(decodeString(8454,-21061)+clientServer+decodeString(8522,10211));
		out.println(decodeString(8464,7215));
		out.println(decodeString(8505,20771));
		out.println(decodeString(8465,8294));
		out.println(decodeString(8472,3424));
		out.println(decodeString(8473,8000));
		out.println(decodeString(8466,-19775));
		out.println(decodeString(8453,-21155));
		out.println(decodeString(8572,15971));
		out.println(decodeString(8460,-8464));
		out.println(decodeString(8565,23498));
		out.println(decodeString(8457,19469));
		out.println(decodeString(8553,-15517));
		out.println(decodeString(8569,16851));
		out.println(decodeString(8574,-11760));
		out.println(decodeString(8507,-900));
		out.println(decodeString(8568,23081));
		out.println(decodeString(8458,17927));
		out.println(decodeString(8503,-20062));
		out.println(decodeString(8571,11744));
		out.println(decodeString(8517,31298));
		out.println(decodeString(8573,2736));
		out.println(decodeString(8468,22035));
		out.println(decodeString(8531,10373));
		out.println(decodeString(8461,-4016));
		out.println(decodeString(8499,-32016));
		out.println(decodeString(8516,-20972));
		out.println(decodeString(8547,-5351));
		out.println(decodeString(8458,17927));
		out.println(decodeString(8561,28434));
		out.println(decodeString(8534,-9488));
		out.println(decodeString(8508,-8660));
		out.println(decodeString(8510,-28234));
		out.println(decodeString(8458,17927));
		out.println(decodeString(8561,28434));
		out.println(decodeString(8545,31479));
		out.println(decodeString(8496,-23385));
		out.println(decodeString(8557,-12043));
		out.println(decodeString(8462,31774));
		out.println(decodeString(8570,-15877));
		out.println(decodeString(8512,-23641));
		out.println(decodeString(8525,-18325));
		out.println(decodeString(8520,18006));
		out.println(decodeString(8502,-9217));
		// The row count is written before the loop, so it reflects the table as selected, not a
		// count taken while iterating.
		out.println(decodeString(8541,19756)+table.rowCount+decodeString(8558,15957));
		out.println(decodeString(8518,-16500));
		out.println(decodeString(8575,-28120));
		out.println(decodeString(8459,-16432));
		out.println(decodeString(8533,-16408));
		out.println(decodeString(8555,30003));
		out.println(decodeString(8500,-37));
		out.println(decodeString(8526,24332));
		out.println(decodeString(8562,-7895));
		out.println(decodeString(8559,20666));
		// Row counter used only to alternate the row style.
		double c = 0;
		while (!table.eof) {
			String campo = table.getObject(decodeString(8463,-26633)).toString();
			String cod = table.getObject(decodeString(8550,31316)).toString().trim();
			c = c + 1;
			// Odd rows (c = 1, 3, ...) take the second choice and even rows (c = 2, 4, ...) the
			// first, giving alternating styles starting from the second.
			String cl = ((c%2)==0?decodeString(8451,-18324):decodeString(8564,-27887));
			out.println(decodeString(8478,16550) + cl + decodeString(8509,-4360));
			out.println(decodeString(8467,-2935));  
			// The two column values, campo and cod, are placed into the markup several times per
			// row; cod is trimmed, campo is not.
			out.println(decodeString(8501,-31171)+campo+decodeString(8471,-25883)+cod+decodeString(8515,-14917));
			out.println(decodeString(8450,-27889));
			out.println(decodeString(8524,32130));    
			out.println(decodeString(8480,10231)); 
			out.println(decodeString(8527,-32673)+campo+decodeString(8475,27323)+cod+decodeString(8539,7822)+campo+decodeString(8537,21802));
			out.println(decodeString(8519,-7230));
			out.println(decodeString(8456,-11669));
			out.println(decodeString(8543,4164));
			out.println(decodeString(8556,-1490)+cod+decodeString(8552,-538)); 
			out.println(decodeString(8456,-11669));
			out.println(decodeString(8449,28151));
			// Advancing here is what lets eof become true; without it the loop would repeat the
			// same row.
			table.next();
		}
		// Closed before the footer, once every row has been written.
		table.close();
		out.println(decodeString(8476,23244));
		out.println(decodeString(8482,-28849));
		out.println(decodeString(8479,-1839)); 
		out.println(decodeString(8483,-10576));
		out.println(decodeString(8500,-37));
		out.println(decodeString(8559,20666));
		out.println(decodeString(8498,14656));
		out.println(decodeString(8513,25869));
		out.println(decodeString(8470,-11061));
		out.println(decodeString(8542,23629));
		out.println(decodeString(8484,13898));
	}
	
	/**
	 * Both arrays use the same index; encoded is filled once by the static initializer, decoded
	 * starts empty and is filled by decodeString as texts are asked for.
	 */
	private static final String[] encoded;
	private static final String[] decoded;
	
	// monta a tabela de strings cifradas (119 entradas) a partir dos dois blocos de dados
	static {
		// The 119 here must match the size of decoded, since decodeString indexes both with the
		// same slot.
		String[] strings = new String[ 119 ];
		int count = 0;
		String data = "";
		int length = data.length();
		// Starting pos at -1 lets the pos++ at the top of the loop read the first string from
		// index 0 with the initial size.
		int size = 7;
		int pos = -1;
		int key = 23;
		boolean ultimoBloco = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + size).toCharArray();
			int j = 0;
			do {
				int mask;
				// Each character is XORed with the block key combined with one of seven masks
				// chosen by its position, so position 7 uses the same mask as position 0.
				switch (j % 7) {
					case 0: mask = 110; break;
					case 1: mask = 6; break;
					case 2: mask = 32; break;
					case 3: mask = 44; break;
					case 4: mask = 15; break;
					case 5: mask = 41; break;
					default: mask = 9; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			// After a string of size n, pos points at the character that holds the next length,
			// and the next pos++ steps past it. Example: size 7 reads 0..6, pos becomes 7, size is
			// taken from index 7 and reading resumes at 8.
			pos += size;
			if (pos < length) {
				// o caractere seguinte guarda o tamanho da proxima string
				size = data.charAt(pos);
			} else if (!ultimoBloco) {
				// Switches to the second block with its own key and first size; ultimoBloco makes
				// the loop stop when this block is used up.
				data = "";
				length = data.length();
				size = 4;
				pos = -1;
				key = 18;
				ultimoBloco = true;
			} else {
				break;
			}
		}
		encoded = strings;
		decoded = new String[ 119 ];
	}	
	
	
  /**
   * Maps id to a slot, returns the cached text if present, otherwise computes it from encoded once
   * and stores it.
   */
  private static String decodeString(int id, int key) {
  		// Example: id 8448 is 0x2100, and 0x2100 XOR 0x2152 gives slot 0x52, that is 82.
  		int l=( (id) ^ 0x2152 ) & 0xFFFF;
   	   	if(decoded[l]!=null)
       		return decoded[l];

   			char[] src=encoded[l].toCharArray();
	   		// The first character of the stored entry picks, through decodeBase, an offset
	   		// subtracted from both key bytes.
	   		int k=decodeBase(src[0]);
	   		int
       				    	lm = (key & 0xff) - k,
     						rm = ((key & 0xFFFF) >>> 8)-k;
	   		// Adding 256 keeps both key bytes in 0..255 after the subtraction.
	   		if (lm < 0) lm += 256;
	   		if (rm < 0) rm += 256;
	    		
			for(int c=0; c < src.length ;  ++c ){
				// Even positions use lm and odd positions use rm, so the two keys advance
				// independently.
				if( (c % 2) == 0 )
				{
					src[c]=(char) ( src[c] ^ lm );
					// After each character its key is rotated right by three bits within eight
					// bits and XORed with the character just produced, so every result depends on
					// the characters before it.
					lm=((lm>>>3|lm<<5) ^ (int)src[c] )
					        	& 0xff;
				}
				else {
					src[c]=(char) ( src[c] ^ rm) ;
					rm = ((rm>>>3|rm<<5) ^ (int)src[c] )
							& 0xff ;
				}
   
 			}
			String z = new String( src );
	
			// Interning and caching mean each slot is computed at most once, and later calls
			// return the same String instance.
			decoded[l]=z.intern();
           	return decoded[l];
	}

	/**
	 * Fixed one-to-one lookup on the low eight bits of c, returning a value in 0..255; 255 falls
	 * to the default.
	 */
	private static int decodeBase(char c) { 
		switch(c & 0xFF){
			case 0: return 67;
			case 1: return 174;
			case 2: return 182;
			case 3: return 152;
			case 4: return 58;
			case 5: return 205;
			case 6: return 49;
			case 7: return 226;
			case 8: return 14;
			case 9: return 153;
			case 10: return 46;
			case 11: return 184;
			case 12: return 236;
			case 13: return 254;
			case 14: return 103;
			case 15: return 78;
			case 16: return 75;
			case 17: return 245;
			case 18: return 247;
			case 19: return 117;
			case 20: return 11;
			case 21: return 150;
			case 22: return 235;
			case 23: return 32;
			case 24: return 159;
			case 25: return 10;
			case 26: return 4;
			case 27: return 206;
			case 28: return 135;
			case 29: return 190;
			case 30: return 36;
			case 31: return 210;
			case 32: return 99;
			case 33: return 0;
			case 34: return 122;
			case 35: return 33;
			case 36: return 84;
			case 37: return 149;
			case 38: return 243;
			case 39: return 20;
			case 40: return 255;
			case 41: return 39;
			case 42: return 173;
			case 43: return 213;
			case 44: return 193;
			case 45: return 171;
			case 46: return 17;
			case 47: return 6;
			case 48: return 168;
			case 49: return 214;
			case 50: return 165;
			case 51: return 93;
			case 52: return 120;
			case 53: return 124;
			case 54: return 118;
			case 55: return 45;
			case 56: return 47;
			case 57: return 160;
			case 58: return 137;
			case 59: return 219;
			case 60: return 242;
			case 61: return 41;
			case 62: return 253;
			case 63: return 244;
			case 64: return 132;
			case 65: return 204;
			case 66: return 43;
			case 67: return 79;
			case 68: return 198;
			case 69: return 126;
			case 70: return 211;
			case 71: return 48;
			case 72: return 188;
			case 73: return 133;
			case 74: return 112;
			case 75: return 134;
			case 76: return 42;
			case 77: return 216;
			case 78: return 97;
			case 79: return 230;
			case 80: return 52;
			case 81: return 80;
			case 82: return 131;
			case 83: return 215;
			case 84: return 59;
			case 85: return 18;
			case 86: return 227;
			case 87: return 187;
			case 88: return 9;
			case 89: return 53;
			case 90: return 55;
			case 91: return 141;
			case 92: return 109;
			case 93: return 90;
			case 94: return 151;
			case 95: return 115;
			case 96: return 162;
			case 97: return 189;
			case 98: return 209;
			case 99: return 56;
			case 100: return 142;
			case 101: return 19;
			case 102: return 172;
			case 103: return 197;
			case 104: return 147;
			case 105: return 37;
			case 106: return 200;
			case 107: return 44;
			case 108: return 81;
			case 109: return 35;
			case 110: return 26;
			case 111: return 91;
			case 112: return 163;
			case 113: return 2;
			case 114: return 185;
			case 115: return 192;
			case 116: return 13;
			case 117: return 145;
			case 118: return 207;
			case 119: return 146;
			case 120: return 127;
			case 121: return 105;
			case 122: return 125;
			case 123: return 156;
			case 124: return 123;
			case 125: return 25;
			case 126: return 217;
			case 127: return 74;
			case 128: return 69;
			case 129: return 221;
			case 130: return 224;
			case 131: return 66;
			case 132: return 23;
			case 133: return 62;
			case 134: return 250;
			case 135: return 106;
			case 136: return 30;
			case 137: return 22;
			case 138: return 154;
			case 139: return 87;
			case 140: return 178;
			case 141: return 83;
			case 142: return 73;
			case 143: return 166;
			case 144: return 138;
			case 145: return 121;
			case 146: return 228;
			case 147: return 104;
			case 148: return 194;
			case 149: return 50;
			case 150: return 139;
			case 151: return 136;
			case 152: return 34;
			case 153: return 191;
			case 154: return 108;
			case 155: return 212;
			case 156: return 202;
			case 157: return 238;
			case 158: return 7;
			case 159: return 54;
			case 160: return 12;
			case 161: return 179;
			case 162: return 232;
			case 163: return 61;
			case 164: return 28;
			case 165: return 110;
			case 166: return 248;
			case 167: return 114;
			case 168: return 82;
			case 169: return 181;
			case 170: return 129;
			case 171: return 155;
			case 172: return 240;
			case 173: return 102;
			case 174: return 96;
			case 175: return 233;
			case 176: return 195;
			case 177: return 113;
			case 178: return 15;
			case 179: return 76;
			case 180: return 201;
			case 181: return 86;
			case 182: return 208;
			case 183: return 186;
			case 184: return 70;
			case 185: return 94;
			case 186: return 128;
			case 187: return 234;
			case 188: return 199;
			case 189: return 180;
			case 190: return 237;
			case 191: return 101;
			case 192: return 72;
			case 193: return 167;
			case 194: return 229;
			case 195: return 3;
			case 196: return 175;
			case 197: return 164;
			case 198: return 1;
			case 199: return 161;
			case 200: return 231;
			case 201: return 77;
			case 202: return 176;
			case 203: return 5;
			case 204: return 177;
			case 205: return 158;
			case 206: return 249;
			case 207: return 116;
			case 208: return 100;
			case 209: return 196;
			case 210: return 64;
			case 211: return 29;
			case 212: return 239;
			case 213: return 241;
			case 214: return 119;
			case 215: return 203;
			case 216: return 148;
			case 217: return 85;
			case 218: return 31;
			case 219: return 225;
			case 220: return 27;
			case 221: return 92;
			case 222: return 183;
			case 223: return 24;
			case 224: return 51;
			case 225: return 65;
			case 226: return 157;
			case 227: return 68;
			case 228: return 143;
			case 229: return 140;
			case 230: return 71;
			case 231: return 63;
			case 232: return 60;
			case 233: return 57;
			case 234: return 95;
			case 235: return 98;
			case 236: return 251;
			case 237: return 170;
			case 238: return 8;
			case 239: return 144;
			case 240: return 38;
			case 241: return 107;
			case 242: return 21;
			case 243: return 40;
			case 244: return 252;
			case 245: return 16;
			case 246: return 220;
			case 247: return 89;
			case 248: return 88;
			case 249: return 169;
			case 250: return 246;
			case 251: return 223;
			case 252: return 222;
			case 253: return 111;
			case 254: return 218;
			default:  return 130;
			}
		}

/**
 * The unchecked cast to U lets any Throwable, checked or not, be thrown without being declared.
 * The method never returns normally, and the RuntimeException return type only lets callers write
 * throw rethrow(t).
 */
private static <U extends Throwable> RuntimeException rethrow(Throwable thrown)
 throws U{throw (U)thrown;}


}
