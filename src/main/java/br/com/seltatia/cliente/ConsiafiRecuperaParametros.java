package br.com.seltatia.cliente;

import br.com.seltatia.cliente.util.Util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsiafiRecuperaParametros extends Consiafi {

	
	String directory;
	String gestora;
	String sigla;
	String versao;
	String moeda;
	String mac;
	String favoritos;
	String grava;
	String apaga;
	String dias;
	String mail;
	String regra;
	String pdf;
	String inicio;
	String fim;
	String dadosDSN;
	String dadosDSU;
	String dadosDSP;
	String sintaxe;
	String driver;
	String host;
	String port;
	String secure;
	String engineMYSQL;
	String engineMARIA;
	String characterMYSQL;
	String characterMARIA;

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		start(request, response);
		
		try {
			parametros();
		} catch (Exception e) {
			errorMessage(e);
			return;
		}

		if (sysErro == (int) key) {
			return;
		}

		out.println(decode(20937, -17441));

		if (userDir != null) {
			out.println(decode(20874, -11964) + (directory.startsWith(userDir) ? directory : directory + decode(20981, -22862) + userDir + "") + "");
		} else {
			out.println(decode(20870, -11945) + directory + "");
		}
		
		out.println(decode(20972, 25513) + userHome + "");
		out.println(decode(20988, 342) + gestora + "");
		out.println(decode(20980, -30443) + sigla + "");
		out.println(decode(20956, -17919) + versao + "");
		out.println(decode(20946, 2206) + moeda + "");
		out.println(decode(20984, 16124) + favoritos + "");
		
		if (clientIsSuporte) {
			out.println(decode(20991, 2449) + mac + "");
		}
		
		out.println(decode(20939, -128) + grava);
		out.println(decode(20975, -2258) + apaga);
		out.println(decode(20872, 17504) + dias);
		out.println(decode(20961, -14591) + mail);
		out.println(decode(20929, -1618) + regra);
		out.println(decode(20989, 406) + pdf);
		out.println(decode(20963, 32273) + secure);
		out.println(decode(20934, 17366) + inicio);
		out.println(decode(20958, -22674) + fim);
		out.println(decode(20951, -11818) + dadosDSN + "");
		out.println(decode(20978, -4684) + dadosDSU + "");
		out.println(decode(20945, -8559) + dadosDSP + "");
		out.println(decode(20942, -10316) + sintaxe);
		out.println(decode(20931, -11391) + driver + "");
		out.println(decode(20964, -23791) + host + "");
		out.println(decode(20865, -684) + port + "");
		out.println(decode(20941, 8055) + engineMYSQL + "");
		out.println(decode(20940, -19906) + engineMARIA + "");
		out.println(decode(20930, 25061) + characterMYSQL + "");
		out.println(decode(20955, -31086) + characterMARIA + "");

		
		out.println(decode(20866, 19135));
		out.println(decode(20954, -32194));
		out.println(decode(20928, -12437));
	}// doPost

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request,response);
	}
	
	

	private void parametros()throws Exception {
		gestora = configConsiafi.getProperty(decode(20970, 7950) + anoBase);
		gestora = gestora == null ? "" : gestora;
		
		sigla = configConsiafi.getProperty(decode(20938, 32019));
		sigla = sigla == null ? "" : sigla.toUpperCase();
		
		versao = configConsiafi.getProperty(decode(20877, 8607));
		versao = versao == null ? "" : versao;
		
		moeda = configConsiafi.getProperty(decode(20875, -6485));
		moeda = moeda == null ? "" : moeda;
		
		grava = configConsiafi.getProperty(decode(20966, 7810));
		grava = grava == null ? decode(20967, -229) : grava;
		
		apaga = configConsiafi.getProperty(decode(20935, 14832));
		apaga = apaga == null ? decode(20873, 12528) : apaga;
		
		dias = configConsiafi.getProperty(decode(20969, -10337));
		dias = dias == null ? decode(20936, -11571) : dias;
				
		favoritos = configConsiafi.getProperty(decode(20974, -9598));
		favoritos = favoritos == null ? "" : Util.backSlash(favoritos) ;
		
		mail = configConsiafi.getProperty(decode(20932, 16248));
		mail = mail == null ? "" : mail;
		
		regra =  configConsiafi.getProperty(decode(20943, -21132));
		regra = regra == null ? decode(20985, -12436) : regra;
		
		pdf = configConsiafi.getProperty(decode(20962, -21896));
		pdf = pdf == null ? decode(20968, -4060) : pdf;
		
		inicio = configConsiafi.getProperty(decode(20876, -2656));
		inicio = inicio == null ? "" : inicio;
		
		fim = configConsiafi.getProperty(decode(20983, -26431));
		fim = fim == null ? decode(20979, 16703) : fim;
		
		secure = configConsiafi.getProperty(decode(20982, 32431));
		secure = secure == null ? decode(20985, -12436) : secure;
		
		clientIsSecure = Boolean.valueOf(secure);
		
		try {
			if (clientIsSecure) {
				dadosDSN = Util.decrypt(configConsiafi.getProperty(decode(20953, -2421)));
				dadosDSU = Util.decrypt(configConsiafi.getProperty(decode(20867, -1761)));
				dadosDSP = Util.decrypt(configConsiafi.getProperty(decode(20957, -1149)));
			} else {
				dadosDSN = configConsiafi.getProperty(decode(20987, -17205));
				dadosDSU = configConsiafi.getProperty(decode(20976, -3475));
				dadosDSP = configConsiafi.getProperty(decode(20864, -10350));
			}
				
		} catch (Exception e) {
		}
		
		sintaxe = configConsiafi.getProperty(decode(20933, 9581));
		sintaxe = sintaxe == null ? decode(20990, 9541) : sintaxe;
		
		driver = configConsiafi.getProperty(decode(20868, 18281) + sintaxe +decode(20879, 12090));
		driver = driver == null ? "" : driver;
		
		host =  configConsiafi.getProperty(decode(20960, -28514) + sintaxe +decode(20949, 22465));
		host = host == null ? "" : host;
		
		port =  configConsiafi.getProperty(decode(20960, -28514) + sintaxe +decode(20971, 5684));
		port = port == null ? "" : port;
		
		sintaxe = sintaxe.equals(decode(20947, 14481))?"":sintaxe;
		sintaxe = sintaxe.equals(decode(20986, -4756))?"":sintaxe;
		sintaxe = sintaxe.equals(decode(20965, -9302))?"":sintaxe;
		sintaxe = sintaxe.equals(decode(20948, 20340))?"":sintaxe;
		sintaxe = sintaxe.equals(decode(20869, -26681))?"":sintaxe;
		
		
		engineMYSQL = configConsiafi.getProperty(decode(20878, -22169));
		engineMYSQL = engineMYSQL == null ? decode(20950, -10278) : engineMYSQL;
		
		engineMARIA = configConsiafi.getProperty(decode(20959, -3813));
		engineMARIA = engineMARIA == null ? decode(20952, 11907) : engineMARIA;
		
		characterMYSQL = configConsiafi.getProperty(decode(20973, -1165));
		characterMYSQL = characterMYSQL == null ? decode(20871, 27267) : characterMYSQL;
		
		characterMARIA = configConsiafi.getProperty(decode(20944, -30513));
		characterMARIA = characterMARIA == null ? decode(20977, -17710) : characterMARIA;
		
		
		
		
		directory = Util.backSlash(getContextPath());
		mac	      = getMACLocal();
	}// parametros
	
	
	private static final String[] strings;
	private static final String[] cache;
	private static final long key;
	
	// Unpacks the scrambled string table in two passes (chunk lengths are stored inline)
	static {
		String[] decoded = new String[80];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = ',';
		int offset = -1;
		int base = 79;
		boolean secondPass = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 106;
					break;
				case 5:
					mask = 110;
					break;
				default:
					mask = 122;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (base ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPass) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000e';
			offset = -1;
			base = 28;
			secondPass = true;
		}
		strings = decoded;
		cache = new String[80];
		key = 0xacddfb61fe77440cL ^ 0x1e59e101fe774405L;
	}

	// Decodes and caches an entry of the string table
	private static String decode(int id, int seed) {
		int index = (id ^ 0x51c3) & 0xFFFF;
		if (cache[index] == null) {
			char[] chars = strings[index].toCharArray();
			int shift;
			switch (chars[0] & 255) {
			case 0:
				shift = 12;
				break;
			case 1:
				shift = 130;
				break;
			case 2:
				shift = 158;
				break;
			case 3:
				shift = 208;
				break;
			case 4:
				shift = 170;
				break;
			case 5:
				shift = 9;
				break;
			case 6:
				shift = 116;
				break;
			case 7:
				shift = 115;
				break;
			case 8:
				shift = 25;
				break;
			case 9:
				shift = 169;
				break;
			case 10:
				shift = 148;
				break;
			case 11:
				shift = 66;
				break;
			case 12:
				shift = 156;
				break;
			case 13:
				shift = 61;
				break;
			case 14:
				shift = 138;
				break;
			case 15:
				shift = 114;
				break;
			case 16:
				shift = 111;
				break;
			case 17:
				shift = 79;
				break;
			case 18:
				shift = 95;
				break;
			case 19:
				shift = 42;
				break;
			case 20:
				shift = 240;
				break;
			case 21:
				shift = 94;
				break;
			case 22:
				shift = 213;
				break;
			case 23:
				shift = 199;
				break;
			case 24:
				shift = 235;
				break;
			case 25:
				shift = 71;
				break;
			case 26:
				shift = 150;
				break;
			case 27:
				shift = 27;
				break;
			case 28:
				shift = 65;
				break;
			case 29:
				shift = 223;
				break;
			case 30:
				shift = 135;
				break;
			case 31:
				shift = 125;
				break;
			case 32:
				shift = 53;
				break;
			case 33:
				shift = 1;
				break;
			case 34:
				shift = 244;
				break;
			case 35:
				shift = 249;
				break;
			case 36:
				shift = 38;
				break;
			case 37:
				shift = 241;
				break;
			case 38:
				shift = 90;
				break;
			case 39:
				shift = 121;
				break;
			case 40:
				shift = 44;
				break;
			case 41:
				shift = 8;
				break;
			case 42:
				shift = 242;
				break;
			case 43:
				shift = 82;
				break;
			case 44:
				shift = 72;
				break;
			case 45:
				shift = 165;
				break;
			case 46:
				shift = 212;
				break;
			case 47:
				shift = 89;
				break;
			case 48:
				shift = 76;
				break;
			case 49:
				shift = 226;
				break;
			case 50:
				shift = 126;
				break;
			case 51:
				shift = 196;
				break;
			case 52:
				shift = 31;
				break;
			case 53:
				shift = 231;
				break;
			case 54:
				shift = 129;
				break;
			case 55:
				shift = 203;
				break;
			case 56:
				shift = 58;
				break;
			case 57:
				shift = 222;
				break;
			case 58:
				shift = 183;
				break;
			case 59:
				shift = 62;
				break;
			case 60:
				shift = 252;
				break;
			case 61:
				shift = 238;
				break;
			case 62:
				shift = 224;
				break;
			case 63:
				shift = 168;
				break;
			case 64:
				shift = 193;
				break;
			case 65:
				shift = 120;
				break;
			case 66:
				shift = 233;
				break;
			case 67:
				shift = 159;
				break;
			case 68:
				shift = 201;
				break;
			case 69:
				shift = 102;
				break;
			case 70:
				shift = 101;
				break;
			case 71:
				shift = 50;
				break;
			case 72:
				shift = 175;
				break;
			case 73:
				shift = 54;
				break;
			case 74:
				shift = 189;
				break;
			case 75:
				shift = 149;
				break;
			case 76:
				shift = 26;
				break;
			case 77:
				shift = 69;
				break;
			case 78:
				shift = 78;
				break;
			case 79:
				shift = 136;
				break;
			case 80:
				shift = 84;
				break;
			case 81:
				shift = 255;
				break;
			case 82:
				shift = 3;
				break;
			case 83:
				shift = 23;
				break;
			case 84:
				shift = 15;
				break;
			case 85:
				shift = 73;
				break;
			case 86:
				shift = 250;
				break;
			case 87:
				shift = 46;
				break;
			case 88:
				shift = 109;
				break;
			case 89:
				shift = 7;
				break;
			case 90:
				shift = 60;
				break;
			case 91:
				shift = 16;
				break;
			case 92:
				shift = 107;
				break;
			case 93:
				shift = 187;
				break;
			case 94:
				shift = 96;
				break;
			case 95:
				shift = 215;
				break;
			case 96:
				shift = 207;
				break;
			case 97:
				shift = 87;
				break;
			case 98:
				shift = 117;
				break;
			case 99:
				shift = 4;
				break;
			case 100:
				shift = 185;
				break;
			case 101:
				shift = 30;
				break;
			case 102:
				shift = 18;
				break;
			case 103:
				shift = 6;
				break;
			case 104:
				shift = 49;
				break;
			case 105:
				shift = 63;
				break;
			case 106:
				shift = 152;
				break;
			case 107:
				shift = 37;
				break;
			case 108:
				shift = 77;
				break;
			case 109:
				shift = 246;
				break;
			case 110:
				shift = 237;
				break;
			case 111:
				shift = 161;
				break;
			case 112:
				shift = 17;
				break;
			case 113:
				shift = 216;
				break;
			case 114:
				shift = 128;
				break;
			case 115:
				shift = 153;
				break;
			case 116:
				shift = 133;
				break;
			case 117:
				shift = 202;
				break;
			case 118:
				shift = 191;
				break;
			case 119:
				shift = 29;
				break;
			case 120:
				shift = 13;
				break;
			case 121:
				shift = 122;
				break;
			case 122:
				shift = 20;
				break;
			case 123:
				shift = 210;
				break;
			case 124:
				shift = 219;
				break;
			case 125:
				shift = 2;
				break;
			case 126:
				shift = 188;
				break;
			case 127:
				shift = 243;
				break;
			case 128:
				shift = 56;
				break;
			case 129:
				shift = 14;
				break;
			case 130:
				shift = 100;
				break;
			case 131:
				shift = 144;
				break;
			case 132:
				shift = 204;
				break;
			case 133:
				shift = 151;
				break;
			case 134:
				shift = 39;
				break;
			case 135:
				shift = 36;
				break;
			case 136:
				shift = 162;
				break;
			case 137:
				shift = 0;
				break;
			case 138:
				shift = 98;
				break;
			case 139:
				shift = 177;
				break;
			case 140:
				shift = 174;
				break;
			case 141:
				shift = 186;
				break;
			case 142:
				shift = 140;
				break;
			case 143:
				shift = 80;
				break;
			case 144:
				shift = 104;
				break;
			case 145:
				shift = 81;
				break;
			case 146:
				shift = 220;
				break;
			case 147:
				shift = 119;
				break;
			case 148:
				shift = 110;
				break;
			case 149:
				shift = 245;
				break;
			case 150:
				shift = 176;
				break;
			case 151:
				shift = 32;
				break;
			case 152:
				shift = 236;
				break;
			case 153:
				shift = 112;
				break;
			case 154:
				shift = 205;
				break;
			case 155:
				shift = 184;
				break;
			case 156:
				shift = 228;
				break;
			case 157:
				shift = 19;
				break;
			case 158:
				shift = 253;
				break;
			case 159:
				shift = 190;
				break;
			case 160:
				shift = 5;
				break;
			case 161:
				shift = 134;
				break;
			case 162:
				shift = 239;
				break;
			case 163:
				shift = 254;
				break;
			case 164:
				shift = 179;
				break;
			case 165:
				shift = 225;
				break;
			case 166:
				shift = 154;
				break;
			case 167:
				shift = 70;
				break;
			case 168:
				shift = 180;
				break;
			case 169:
				shift = 167;
				break;
			case 170:
				shift = 86;
				break;
			case 171:
				shift = 163;
				break;
			case 172:
				shift = 68;
				break;
			case 173:
				shift = 192;
				break;
			case 174:
				shift = 33;
				break;
			case 175:
				shift = 182;
				break;
			case 176:
				shift = 247;
				break;
			case 177:
				shift = 118;
				break;
			case 178:
				shift = 123;
				break;
			case 179:
				shift = 106;
				break;
			case 180:
				shift = 74;
				break;
			case 181:
				shift = 181;
				break;
			case 182:
				shift = 166;
				break;
			case 183:
				shift = 52;
				break;
			case 184:
				shift = 51;
				break;
			case 185:
				shift = 131;
				break;
			case 186:
				shift = 173;
				break;
			case 187:
				shift = 230;
				break;
			case 188:
				shift = 164;
				break;
			case 189:
				shift = 99;
				break;
			case 190:
				shift = 214;
				break;
			case 191:
				shift = 24;
				break;
			case 192:
				shift = 229;
				break;
			case 193:
				shift = 57;
				break;
			case 194:
				shift = 143;
				break;
			case 195:
				shift = 28;
				break;
			case 196:
				shift = 137;
				break;
			case 197:
				shift = 195;
				break;
			case 198:
				shift = 211;
				break;
			case 199:
				shift = 10;
				break;
			case 200:
				shift = 64;
				break;
			case 201:
				shift = 48;
				break;
			case 202:
				shift = 47;
				break;
			case 203:
				shift = 124;
				break;
			case 204:
				shift = 93;
				break;
			case 205:
				shift = 217;
				break;
			case 206:
				shift = 40;
				break;
			case 207:
				shift = 145;
				break;
			case 208:
				shift = 227;
				break;
			case 209:
				shift = 194;
				break;
			case 210:
				shift = 209;
				break;
			case 211:
				shift = 157;
				break;
			case 212:
				shift = 41;
				break;
			case 213:
				shift = 234;
				break;
			case 214:
				shift = 105;
				break;
			case 215:
				shift = 127;
				break;
			case 216:
				shift = 198;
				break;
			case 217:
				shift = 160;
				break;
			case 218:
				shift = 21;
				break;
			case 219:
				shift = 91;
				break;
			case 220:
				shift = 132;
				break;
			case 221:
				shift = 67;
				break;
			case 222:
				shift = 11;
				break;
			case 223:
				shift = 221;
				break;
			case 224:
				shift = 248;
				break;
			case 225:
				shift = 206;
				break;
			case 226:
				shift = 34;
				break;
			case 227:
				shift = 200;
				break;
			case 228:
				shift = 155;
				break;
			case 229:
				shift = 139;
				break;
			case 230:
				shift = 197;
				break;
			case 231:
				shift = 59;
				break;
			case 232:
				shift = 83;
				break;
			case 233:
				shift = 251;
				break;
			case 234:
				shift = 232;
				break;
			case 235:
				shift = 35;
				break;
			case 236:
				shift = 146;
				break;
			case 237:
				shift = 45;
				break;
			case 238:
				shift = 103;
				break;
			case 239:
				shift = 147;
				break;
			case 240:
				shift = 171;
				break;
			case 241:
				shift = 218;
				break;
			case 242:
				shift = 97;
				break;
			case 243:
				shift = 178;
				break;
			case 244:
				shift = 113;
				break;
			case 245:
				shift = 88;
				break;
			case 246:
				shift = 22;
				break;
			case 247:
				shift = 55;
				break;
			case 248:
				shift = 108;
				break;
			case 249:
				shift = 172;
				break;
			case 250:
				shift = 75;
				break;
			case 251:
				shift = 92;
				break;
			case 252:
				shift = 43;
				break;
			case 253:
				shift = 141;
				break;
			case 254:
				shift = 142;
				break;
			default:
				shift = 85;
				break;
			}
			int evenKey = (seed & 255) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 65535) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
				}
			}
			cache[index] = new String(chars).intern();
		}
		return cache[index];
	}

}// CLASS
