/*
 * Validates the query parameters of a request, held as a map from name to value arrays, and copies
 * the accepted values into public fields that the getters return. verificaParametros runs the
 * checks in a fixed order: client, module, exercise and action are always required, and the action
 * and module read earlier decide which later groups are checked. Every parameter name, error
 * message, pattern source and URL constant comes from decode(key, seed), which turns a key into a
 * slot of a string table built in the static initializer and caches each result after first use.
 * The fields are filled only by verificaParametros, so they are meaningful only after it returns
 * without throwing.
 */
package br.com.seltatia.cliente.rest;

import br.com.seltatia.cliente.util.Util;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * CLASSE QUE CARREGA E VALIDA OS PARAMETROS PASSADOS NA URL
 * 
 *
 */
public class PathVariables {
	
	/**
	 * Each of these fields stays null until verificaParametros assigns it, and the optional ones
	 * stay null when their group is skipped or the parameter is absent.
	 */
	public String clientID;		//CLIENTE
	public String nomeID;		//NOME DA ENTIDADE/ORGAO
	/**
	 * Starts as an empty string rather than null, so getModuloID never returns null even before
	 * validation runs.
	 */
	public String moduloID = "";			//MODULO DE CONSULTA
	public String exercicio;		//EXERCICIO
	public String acao;			//ACAO
	public String anoinicial;	//ANO INICIAL
	public String anofinal;		//ANO FINAL
	public String mesinicial;	//MES INICIAL
	public String mesfinal;		//MES FINAL
	public String perinicial;	//PERIODO INICIAL
	public String perfinal;		//PERIODO FINAL
	public String formato;		//FORMATO DE RETORNO
	/**
	 * The request map received by the constructor. Only the first element of each value array is
	 * ever read.
	 */
	public Map<String,String[]> parametros = null;
	
//VALORES PADRAO
	public static final String   		FORMATO_URL_FORMATAR;

	/**
	 * These constants and the patterns below have no initializer here. The static block assigns
	 * them only after both string tables exist, because each value comes from decode.
	 */
	public static final String			FORMATO_URL_RECUPERAR;

	public static final String			FORMATO_URL_ATUALIZAR;
	
	
//FORMATOS DE VALIDACAO
	public static final Pattern	PATTERN_CLIENT_ID;
	public static final Pattern	PATTERN_NOME_ID;
	public static final Pattern	PATTERN_MODULO_ID;
	public static final Pattern	PATTERN_EXERCICIO;
	public static final Pattern	PATTERN_ACAO;
	/**
	 * The two year patterns are compiled from the same decoded slot as PATTERN_EXERCICIO. The two
	 * month patterns share one slot, and so do the two period patterns.
	 */
	public static final Pattern	PATTERN_ANO_INICIAL;
	public static final Pattern	PATTERN_ANO_FINAL;
	public static final Pattern	PATTERN_MES_INICIAL;
	public static final Pattern	PATTERN_MES_FINAL;
	public static final Pattern	PATTERN_DATA_INICIAL;
	public static final Pattern	PATTERN_DATA_FINAL;
	public static final Pattern	PATTERN_FORMATO_RECUPERAR;
	
	/**
	 * CONSTRUTOR
	 * @param parametros
	 */
	public PathVariables(final Map<String,String[]> parametros){
		// Only stores the map reference. No check runs until verificaParametros is called.
		this.parametros = parametros;
	}
	
	/**
	 * VALIDA TODOS OS PARAMETROS E JOGA A CLASSE PARA ALVO DA REQUISICAO
	 * @throws Exception 
	 */
	public void verificaParametros() throws Exception{
		// Each required parameter follows the same steps: test for the key, match the first value
		// against its pattern, then store it. Testing for the key first means a missing parameter
		// raises its own message instead of failing inside get. The map must not be null.
		if(!parametros.containsKey(decode(9626,-14227))) throw new IllegalArgumentException(decode(9660,20519));
		if(!PATTERN_CLIENT_ID.matcher(parametros.get(decode(9626,-14227))[0]).matches()) throw new IllegalArgumentException(decode(9611,11136));
		// The pattern is matched against the raw value, but the stored value is the result of
		// Util.tiraPontuacao.
		clientID = Util.tiraPontuacao(parametros.get(decode(9626,-14227))[0]);
		
		if(!parametros.containsKey(decode(9656,-18072))) throw new IllegalArgumentException(decode(9644,16768));
		if(!PATTERN_MODULO_ID.matcher(parametros.get(decode(9656,-18072))[0]).matches()) throw new IllegalArgumentException(decode(9648,30296)+PATTERN_MODULO_ID);
		// Stored in upper case, so the module comparisons later in this method see the upper-cased
		// form.
		moduloID = parametros.get(decode(9656,-18072))[0].toUpperCase();
		
		if(!parametros.containsKey(decode(9603,25371))) throw new IllegalArgumentException(decode(9616,-17612));
		if(!PATTERN_EXERCICIO.matcher(parametros.get(decode(9603,25371))[0]).matches()) throw new IllegalArgumentException(decode(9610,-32032));
		exercicio = Util.tiraPontuacao(parametros.get(decode(9603,25371))[0]);
		
		//VERIFICA SE A ACAO EH VALIDA
		if(!parametros.containsKey(decode(9630,12102))) throw new IllegalArgumentException(decode(9624,-21417));
		if(!PATTERN_ACAO.matcher(parametros.get(decode(9630,12102))[0]).matches()) throw new IllegalArgumentException(decode(9631,-25809)+PATTERN_ACAO);
		// acao must be assigned before any getAcao() call below, because every later branch
		// compares against it. Moving these steps after those calls would make getAcao() return
		// null there.
		acao = parametros.get(decode(9630,12102))[0].toUpperCase();
		
		//NOME DA ENTIDADE: EXIGIDO EM TODAS AS ACOES, MENOS UMA
		if( !getAcao().equals(decode(9640,-8184)) ){
			if(!parametros.containsKey(decode(9659,-14491))) throw new IllegalArgumentException(decode(9646,20551));
			if(!PATTERN_NOME_ID.matcher(parametros.get(decode(9659,-14491))[0]).matches()) throw new IllegalArgumentException(decode(9663,-9099));
			nomeID = parametros.get(decode(9659,-14491))[0];
		}
		
		// Year, month and period ranges are checked only for this one action. For any other
		// action, those fields stay null even if the parameters are present.
		if( getAcao().equals(decode(9654,16490)) ){
			//ANOS: SE UM FOR INFORMADO, OS DOIS SAO EXIGIDOS
			if( parametros.containsKey(decode(9629,-26697)) || parametros.containsKey(decode(9628,-16666)) ){
				// If only the start year is present, the check on the next line fails before the
				// end year is read. If only the end year is present, it is validated and stored
				// first, then the missing start raises an error. The outer condition guarantees
				// the end key exists whenever this branch is skipped.
				if(parametros.containsKey(decode(9629,-26697))){
					if(!PATTERN_ANO_INICIAL.matcher(parametros.get(decode(9629,-26697))[0]).matches()) throw new IllegalArgumentException(decode(9605,21225)+PATTERN_ANO_INICIAL);
					anoinicial = parametros.get(decode(9629,-26697))[0];
					if(!parametros.containsKey(decode(9628,-16666))) throw new IllegalArgumentException(decode(9623,-3087));
				}
				if(!PATTERN_ANO_FINAL.matcher(parametros.get(decode(9628,-16666))[0]).matches()) throw new IllegalArgumentException(decode(9608,-32256)+PATTERN_ANO_FINAL);
				anofinal = parametros.get(decode(9628,-16666))[0];
				if(!parametros.containsKey(decode(9629,-26697))) throw new IllegalArgumentException(decode(9658,-23810));
				// The years are compared as integers. For example, start 2015 and end 2012 are
				// rejected, while 2012 and 2015, or two equal years, pass.
				if(Integer.valueOf(anoinicial)>Integer.valueOf(anofinal)) throw new IllegalArgumentException(decode(9617,30559));
			}
			
			//MESES: SO PARA UM DOS MODULOS
			if( getModuloID().equals(decode(9615,-14632)) && (parametros.containsKey(decode(9645,-13242))||parametros.containsKey(decode(9657,3124))) ){
				if(parametros.containsKey(decode(9645,-13242))){
					if(!PATTERN_MES_INICIAL.matcher(parametros.get(decode(9645,-13242))[0]).matches()) throw new IllegalArgumentException(decode(9620,27998)+PATTERN_MES_INICIAL);
					mesinicial = parametros.get(decode(9645,-13242))[0];
					if(!parametros.containsKey(decode(9657,3124))) throw new IllegalArgumentException(decode(9621,16274));
				}
				// The same pairing rule as for years applies: the end value is validated before
				// the missing-start check, and the start-missing error comes from the check two
				// lines below.
				if(!PATTERN_MES_FINAL.matcher(parametros.get(decode(9657,3124))[0]).matches()) throw new IllegalArgumentException(decode(9602,-21435)+PATTERN_MES_FINAL);
				mesfinal = parametros.get(decode(9657,3124))[0];
				if(!parametros.containsKey(decode(9645,-13242))) throw new IllegalArgumentException(decode(9601,25610));
				// For example, start 3 and end 11 pass, while start 11 and end 3 throw. Equal
				// months pass.
				if(Integer.valueOf(mesinicial)>Integer.valueOf(mesfinal)) throw new IllegalArgumentException(decode(9612,15911));
			}
			
			//PERIODO: SO PARA UM DOS MODULOS
			if( getModuloID().equals(decode(9614,-22977)) && (parametros.containsKey(decode(9600,32509))||parametros.containsKey(decode(9651,18206))) ){
				if(parametros.containsKey(decode(9600,32509))){
					if(!PATTERN_DATA_INICIAL.matcher(parametros.get(decode(9600,32509))[0]).matches()) throw new IllegalArgumentException(decode(9662,31915)+PATTERN_DATA_INICIAL);
					perinicial = parametros.get(decode(9600,32509))[0];
					if(!parametros.containsKey(decode(9651,18206))) throw new IllegalArgumentException(decode(9652,-22574));
				}
				if(!PATTERN_DATA_FINAL.matcher(parametros.get(decode(9651,18206))[0]).matches()) throw new IllegalArgumentException(decode(9625,20788)+PATTERN_DATA_FINAL);
				perfinal = parametros.get(decode(9651,18206))[0];
				if(!parametros.containsKey(decode(9600,32509))) throw new IllegalArgumentException(decode(9613,15580));
				// Both values go through Util.CtoD before the comparison. Only a start strictly
				// after the end is rejected, so equal periods pass.
				if(Util.CtoD(this.perinicial).after(Util.CtoD(perfinal))) throw new IllegalArgumentException(decode(9606,18816));
			}
		}
		
		//O FORMATO SO EH VALIDADO PARA UMA DAS ACOES
		if( !getAcao().equals(decode(9643,-15821)) ) return;
		if(!parametros.containsKey(decode(9653,2641))) throw new IllegalArgumentException(decode(9607,30016));
		if(!PATTERN_FORMATO_RECUPERAR.matcher(parametros.get(decode(9653,2641))[0]).matches()) throw new IllegalArgumentException(decode(9627,28097)+PATTERN_FORMATO_RECUPERAR);
		// Stored in upper case, like moduloID and acao.
		formato = parametros.get(decode(9653,2641))[0].toUpperCase();
	}
	
	public String getClientID() {
		return clientID;
	}
	public String getNomeID() {
		return nomeID;
	}
	public String getModuloID() {
		return moduloID;
	}
	public String getExercicio() {
		return exercicio;
	}
	public String getAcao() {
		return acao;
	}
	public String getAnoinicial() {
		return anoinicial;
	}
	public String getAnofinal() {
		return anofinal;
	}
	public String getMesinicial() {
		return mesinicial;
	}
	public String getMesfinal() {
		return mesfinal;
	}
	
	public String getPerinicial() {
		return perinicial;
	}

	public String getPerfinal() {
		return perfinal;
	}

	public String getFormato() {
		return formato;
	}
	/**
	 * Returns the same map reference given to the constructor, not a copy.
	 */
	public Map<String,String[]> getParametros() {
		return parametros;
	}
	
	/**
	 * Replaces the static array held in guard. The static initializer calls this once with a new
	 * two-element array.
	 */
	public static void b(String[] guard) {
		PathVariables.guard = guard;
	}

	public static String[] b() {
		return guard;
	}

	/**
	 * Written only through b(String[]) and read only through b().
	 */
	private static String[] guard;

	/**
	 * Holds the 55 table entries in the order the static loop produces them. decode reads a slot
	 * here only when that slot is not yet cached.
	 */
	private static final String[] encryptedStrings;

	/**
	 * Per-slot cache for decode. Each entry stays null until the first decode of that slot, then
	 * holds the interned result.
	 */
	private static final String[] decodedStrings;
	static {
		// stringIdx advances once per chunk, so the two blocks together must yield no more than 55
		// chunks.
		String[] strings = new String[55];
		int stringIdx = 0;
		b(new String[2]);
		String str = "";
		int len = "".length();
		// off is the length of the chunk about to be read. The first chunk of each block uses a
		// fixed length, and every later chunk takes its length from the character just before it.
		int off = '\n';
		int num = -1;
		int key = 114;
		boolean secondBlock = false;
		//CADA BLOCO TRAZ O TAMANHO DO PROXIMO TRECHO ANTES DELE
		while (true) {
			// Starting num at -1 and incrementing first puts the first chunk at index 0. On later
			// passes the increment steps past the length character read at the bottom of the loop.
			num++;
			char[] cs = str.substring(num, num + off).toCharArray();
			int k = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk, so characters
				// 0, 7, 14 and so on use the same mask.
				switch (k % 7) {
				case 0:
					mask = 197;
					break;
				case 1:
					mask = 167;
					break;
				case 2:
					mask = 254;
					break;
				case 3:
					mask = 152;
					break;
				case 4:
					mask = 211;
					break;
				case 5:
					mask = 248;
					break;
				default:
					mask = 190;
					break;
				}
				// Each character is XORed with the block key combined with the positional mask.
				// Block one uses key 114 and block two uses key 28.
				cs[k] = (char) (cs[k] ^ (key ^ mask));
				k++;
			} while (k < cs.length);
			// Chunks are stored in slot order across both blocks, so the second block continues
			// from where the first ended.
			strings[stringIdx++] = new String(cs).intern();
			// Moves past the chunk just read. If data remains, the next character gives the next
			// chunk length, and the loop increment skips that character.
			num += off;
			if (num < len) {
				off = str.charAt(num);
				continue;
			}
			// The loop ends only when the second block is exhausted. Exhausting the first block
			// resets the cursor, length, key and flag so that the second block is read next.
			if (secondBlock) {
				break;
			}
			str = "";
			len = "".length();
			off = '\t';
			num = -1;
			key = 28;
			secondBlock = true;
		}
		// Both arrays must be assigned before the decode calls below, since decode reads
		// encryptedStrings and writes decodedStrings.
		encryptedStrings = strings;
		decodedStrings = new String[55];
		// From here on, every constant is resolved by decode. Some key and seed pairs repeat, so
		// those constants share a slot and its cached result.
		FORMATO_URL_RECUPERAR = decode(9604,6070);
		FORMATO_URL_ATUALIZAR = decode(9649,-18702);
		FORMATO_URL_FORMATAR = decode(9647,-18076);
		PATTERN_CLIENT_ID = Pattern.compile(decode(9641,-3514));
		PATTERN_NOME_ID = Pattern.compile(decode(9650,31649));
		PATTERN_MODULO_ID = Pattern.compile(decode(9622,15200));
		PATTERN_EXERCICIO = Pattern.compile(decode(9609,13822));
		PATTERN_ACAO = Pattern.compile(decode(9619,28471));
		PATTERN_ANO_INICIAL = Pattern.compile(decode(9609,13822));
		PATTERN_ANO_FINAL = Pattern.compile(decode(9609,13822));
		PATTERN_MES_INICIAL = Pattern.compile(decode(9655,-2602));
		PATTERN_MES_FINAL = Pattern.compile(decode(9655,-2602));
		PATTERN_DATA_INICIAL = Pattern.compile(decode(9661,27271));
		PATTERN_DATA_FINAL = Pattern.compile(decode(9661,27271));
		PATTERN_FORMATO_RECUPERAR = Pattern.compile(decode(9618,1972));
	}

	/**
	 * Resolves a slot from key and decodes it on first use, using seed. It is also called from the
	 * static block, so it must not run before the arrays above are assigned.
	 */
	private static String decode(int key, int seed) {
		// The slot is key XOR 9629, limited to 16 bits. For example, 9629 maps to slot 0 and 9626
		// to slot 7, since their low bytes differ only in the three lowest bits. The result must
		// be below 55 or the array access throws.
		int idx = key ^ 9629;
		idx &= 0xFFFF;
		// Only the first call for a slot does any work. Later calls return the cached string, even
		// if a different seed is passed.
		if (PathVariables.decodedStrings[idx] == null) {
			char[] cs = encryptedStrings[idx].toCharArray();
			int p;

			// The low byte of the stored first character selects p from a fixed 256-entry
			// substitution. The first character is then also decoded along with the rest in the
			// loop below.
			switch (cs[0] & 255) {
			case 0:
				p = 70;
				break;
			case 1:
				p = 152;
				break;
			case 2:
				p = 140;
				break;
			case 3:
				p = 164;
				break;
			case 4:
				p = 220;
				break;
			case 5:
				p = 77;
				break;
			case 6:
				p = 4;
				break;
			case 7:
				p = 219;
				break;
			case 8:
				p = 143;
				break;
			case 9:
				p = 153;
				break;
			case 10:
				p = 60;
				break;
			case 11:
				p = 29;
				break;
			case 12:
				p = 253;
				break;
			case 13:
				p = 69;
				break;
			case 14:
				p = 55;
				break;
			case 15:
				p = 53;
				break;
			case 16:
				p = 57;
				break;
			case 17:
				p = 150;
				break;
			case 18:
				p = 92;
				break;
			case 19:
				p = 171;
				break;
			case 20:
				p = 160;
				break;
			case 21:
				p = 202;
				break;
			case 22:
				p = 166;
				break;
			case 23:
				p = 21;
				break;
			case 24:
				p = 207;
				break;
			case 25:
				p = 94;
				break;
			case 26:
				p = 208;
				break;
			case 27:
				p = 178;
				break;
			case 28:
				p = 142;
				break;
			case 29:
				p = 95;
				break;
			case 30:
				p = 151;
				break;
			case 31:
				p = 169;
				break;
			case 32:
				p = 34;
				break;
			case 33:
				p = 45;
				break;
			case 34:
				p = 116;
				break;
			case 35:
				p = 216;
				break;
			case 36:
				p = 189;
				break;
			case 37:
				p = 79;
				break;
			case 38:
				p = 111;
				break;
			case 39:
				p = 30;
				break;
			case 40:
				p = 11;
				break;
			case 41:
				p = 223;
				break;
			case 42:
				p = 206;
				break;
			case 43:
				p = 185;
				break;
			case 44:
				p = 114;
				break;
			case 45:
				p = 138;
				break;
			case 46:
				p = 214;
				break;
			case 47:
				p = 249;
				break;
			case 48:
				p = 177;
				break;
			case 49:
				p = 104;
				break;
			case 50:
				p = 254;
				break;
			case 51:
				p = 85;
				break;
			case 52:
				p = 239;
				break;
			case 53:
				p = 224;
				break;
			case 54:
				p = 162;
				break;
			case 55:
				p = 119;
				break;
			case 56:
				p = 18;
				break;
			case 57:
				p = 5;
				break;
			case 58:
				p = 141;
				break;
			case 59:
				p = 100;
				break;
			case 60:
				p = 231;
				break;
			case 61:
				p = 9;
				break;
			case 62:
				p = 165;
				break;
			case 63:
				p = 227;
				break;
			case 64:
				p = 115;
				break;
			case 65:
				p = 101;
				break;
			case 66:
				p = 88;
				break;
			case 67:
				p = 109;
				break;
			case 68:
				p = 170;
				break;
			case 69:
				p = 211;
				break;
			case 70:
				p = 196;
				break;
			case 71:
				p = 237;
				break;
			case 72:
				p = 123;
				break;
			case 73:
				p = 230;
				break;
			case 74:
				p = 213;
				break;
			case 75:
				p = 25;
				break;
			case 76:
				p = 38;
				break;
			case 77:
				p = 120;
				break;
			case 78:
				p = 97;
				break;
			case 79:
				p = 186;
				break;
			case 80:
				p = 35;
				break;
			case 81:
				p = 131;
				break;
			case 82:
				p = 172;
				break;
			case 83:
				p = 106;
				break;
			case 84:
				p = 105;
				break;
			case 85:
				p = 126;
				break;
			case 86:
				p = 187;
				break;
			case 87:
				p = 36;
				break;
			case 88:
				p = 87;
				break;
			case 89:
				p = 145;
				break;
			case 90:
				p = 89;
				break;
			case 91:
				p = 212;
				break;
			case 92:
				p = 124;
				break;
			case 93:
				p = 65;
				break;
			case 94:
				p = 210;
				break;
			case 95:
				p = 135;
				break;
			case 96:
				p = 204;
				break;
			case 97:
				p = 68;
				break;
			case 98:
				p = 176;
				break;
			case 99:
				p = 17;
				break;
			case 100:
				p = 122;
				break;
			case 101:
				p = 182;
				break;
			case 102:
				p = 46;
				break;
			case 103:
				p = 128;
				break;
			case 104:
				p = 225;
				break;
			case 105:
				p = 130;
				break;
			case 106:
				p = 198;
				break;
			case 107:
				p = 26;
				break;
			case 108:
				p = 51;
				break;
			case 109:
				p = 134;
				break;
			case 110:
				p = 102;
				break;
			case 111:
				p = 199;
				break;
			case 112:
				p = 62;
				break;
			case 113:
				p = 229;
				break;
			case 114:
				p = 159;
				break;
			case 115:
				p = 39;
				break;
			case 116:
				p = 184;
				break;
			case 117:
				p = 132;
				break;
			case 118:
				p = 107;
				break;
			case 119:
				p = 228;
				break;
			case 120:
				p = 195;
				break;
			case 121:
				p = 156;
				break;
			case 122:
				p = 98;
				break;
			case 123:
				p = 52;
				break;
			case 124:
				p = 125;
				break;
			case 125:
				p = 148;
				break;
			case 126:
				p = 205;
				break;
			case 127:
				p = 59;
				break;
			case 128:
				p = 71;
				break;
			case 129:
				p = 33;
				break;
			case 130:
				p = 133;
				break;
			case 131:
				p = 112;
				break;
			case 132:
				p = 242;
				break;
			case 133:
				p = 61;
				break;
			case 134:
				p = 54;
				break;
			case 135:
				p = 121;
				break;
			case 136:
				p = 244;
				break;
			case 137:
				p = 20;
				break;
			case 138:
				p = 15;
				break;
			case 139:
				p = 10;
				break;
			case 140:
				p = 113;
				break;
			case 141:
				p = 129;
				break;
			case 142:
				p = 81;
				break;
			case 143:
				p = 31;
				break;
			case 144:
				p = 144;
				break;
			case 145:
				p = 7;
				break;
			case 146:
				p = 215;
				break;
			case 147:
				p = 37;
				break;
			case 148:
				p = 80;
				break;
			case 149:
				p = 75;
				break;
			case 150:
				p = 248;
				break;
			case 151:
				p = 74;
				break;
			case 152:
				p = 183;
				break;
			case 153:
				p = 154;
				break;
			case 154:
				p = 209;
				break;
			case 155:
				p = 64;
				break;
			case 156:
				p = 238;
				break;
			case 157:
				p = 86;
				break;
			case 158:
				p = 139;
				break;
			case 159:
				p = 19;
				break;
			case 160:
				p = 82;
				break;
			case 161:
				p = 78;
				break;
			case 162:
				p = 66;
				break;
			case 163:
				p = 241;
				break;
			case 164:
				p = 236;
				break;
			case 165:
				p = 44;
				break;
			case 166:
				p = 222;
				break;
			case 167:
				p = 136;
				break;
			case 168:
				p = 179;
				break;
			case 169:
				p = 181;
				break;
			case 170:
				p = 226;
				break;
			case 171:
				p = 93;
				break;
			case 172:
				p = 234;
				break;
			case 173:
				p = 58;
				break;
			case 174:
				p = 49;
				break;
			case 175:
				p = 48;
				break;
			case 176:
				p = 0;
				break;
			case 177:
				p = 233;
				break;
			case 178:
				p = 27;
				break;
			case 179:
				p = 157;
				break;
			case 180:
				p = 99;
				break;
			case 181:
				p = 41;
				break;
			case 182:
				p = 67;
				break;
			case 183:
				p = 108;
				break;
			case 184:
				p = 63;
				break;
			case 185:
				p = 110;
				break;
			case 186:
				p = 147;
				break;
			case 187:
				p = 200;
				break;
			case 188:
				p = 3;
				break;
			case 189:
				p = 218;
				break;
			case 190:
				p = 167;
				break;
			case 191:
				p = 201;
				break;
			case 192:
				p = 197;
				break;
			case 193:
				p = 137;
				break;
			case 194:
				p = 96;
				break;
			case 195:
				p = 217;
				break;
			case 196:
				p = 23;
				break;
			case 197:
				p = 2;
				break;
			case 198:
				p = 175;
				break;
			case 199:
				p = 32;
				break;
			case 200:
				p = 13;
				break;
			case 201:
				p = 40;
				break;
			case 202:
				p = 193;
				break;
			case 203:
				p = 247;
				break;
			case 204:
				p = 192;
				break;
			case 205:
				p = 203;
				break;
			case 206:
				p = 255;
				break;
			case 207:
				p = 173;
				break;
			case 208:
				p = 84;
				break;
			case 209:
				p = 191;
				break;
			case 210:
				p = 155;
				break;
			case 211:
				p = 190;
				break;
			case 212:
				p = 250;
				break;
			case 213:
				p = 240;
				break;
			case 214:
				p = 28;
				break;
			case 215:
				p = 174;
				break;
			case 216:
				p = 76;
				break;
			case 217:
				p = 243;
				break;
			case 218:
				p = 117;
				break;
			case 219:
				p = 127;
				break;
			case 220:
				p = 232;
				break;
			case 221:
				p = 251;
				break;
			case 222:
				p = 42;
				break;
			case 223:
				p = 47;
				break;
			case 224:
				p = 8;
				break;
			case 225:
				p = 146;
				break;
			case 226:
				p = 168;
				break;
			case 227:
				p = 252;
				break;
			case 228:
				p = 180;
				break;
			case 229:
				p = 90;
				break;
			case 230:
				p = 56;
				break;
			case 231:
				p = 158;
				break;
			case 232:
				p = 72;
				break;
			case 233:
				p = 163;
				break;
			case 234:
				p = 91;
				break;
			case 235:
				p = 24;
				break;
			case 236:
				p = 161;
				break;
			case 237:
				p = 73;
				break;
			case 238:
				p = 16;
				break;
			case 239:
				p = 50;
				break;
			case 240:
				p = 12;
				break;
			case 241:
				p = 221;
				break;
			case 242:
				p = 149;
				break;
			case 243:
				p = 118;
				break;
			case 244:
				p = 6;
				break;
			case 245:
				p = 194;
				break;
			case 246:
				p = 188;
				break;
			case 247:
				p = 43;
				break;
			case 248:
				p = 22;
				break;
			case 249:
				p = 246;
				break;
			case 250:
				p = 1;
				break;
			case 251:
				p = 83;
				break;
			case 252:
				p = 14;
				break;
			case 253:
				p = 235;
				break;
			case 254:
				p = 103;
				break;
			default:
				p = 245;
			}

			int k1 = p;

			// k5 is the low byte of seed minus k1, taken modulo 256. For seed -14227 the low byte
			// is 109, so with a k1 of 120 the result is 109 - 120 + 256 = 245.
			p = seed & 255;
			int k5 = p - k1;
			if (k5 < 0) {
				k5 += 256;
			}

			// k6 does the same with bits 8 to 15 of seed. For seed -14227 those bits are 200, so
			// with k1 of 120 the result is 80.
			p = (seed & 65535) >>> 8;
			int k6 = p - k1;
			if (k6 < 0) {
				k6 += 256;
			}

			//CHAVES ALTERNADAS PARA POSICOES PARES E IMPARES, REALIMENTADAS PELO CARACTER DECODIFICADO
			for (int l = 0; l < cs.length; l++) {
				// Even positions use k5 and odd positions use k6. After each character, its key is
				// rotated right by three bits within a byte and XORed with the decoded character,
				// so every output character depends on all earlier ones in its parity.
				p = l % 2;
				int n = l;
				char c = cs[n];
				if (p == 0) {
					cs[n] = (char) (c ^ k5);
					// Because cs[l] has just been overwritten, the feedback uses the decoded
					// character. For example, k5 = 215 rotates to 250 before the XOR, and the
					// final & 255 keeps only the low byte.
					k5 = ((k5 >>> 3 | k5 << 5) ^ cs[l]) & 255;
				} else {
					cs[n] = (char) (c ^ k6);
					k6 = ((k6 >>> 3 | k6 << 5) ^ cs[l]) & 255;
				}
			}
			// Interning means repeated constants compare equal by reference, and storing the
			// result here makes later calls for this slot skip decoding.
			PathVariables.decodedStrings[idx] = new String(cs).intern();
		}
		return PathVariables.decodedStrings[idx];
	}
}
