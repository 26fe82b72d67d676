package br.com.seltatia.cliente;

import br.com.seltatia.cliente.classes.JCResultSet;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsiafiSenha extends ConsiafiGerencial{

	private static final Logger logger = LogManager.getLogger(ConsiafiSenha.class);

	// Textos cifrados e cache dos textos ja decifrados
	private static final String[] encryptedStrings;
	private static final String[] decryptedStrings;

	// Numeros cifrados e cache dos numeros ja decifrados
	private static final long[] encryptedNumbers;
	private static final Integer[] decryptedNumbers;

	static {
		try {
			String[] strings = new String[143];
			int count = 0;

			// Primeiro bloco: o primeiro trecho tem tamanho fixo, os seguintes trazem o tamanho no caractere anterior
			String packed = "";
			int packedLength = "".length();
			int chunkLength = ',';
			int position = -1;
			while (true) {
				position++;
				strings[count++] = unscramble(packed.substring(position, position + chunkLength), 125);
				if ((position += chunkLength) >= packedLength)
					break;
				chunkLength = packed.charAt(position);
			}

			// Segundo bloco
			packed = "";
			packedLength = "".length();
			chunkLength = '\u000f';
			position = -1;
			while (true) {
				position++;
				strings[count++] = unscramble(packed.substring(position, position + chunkLength), 54);
				if ((position += chunkLength) >= packedLength)
					break;
				chunkLength = packed.charAt(position);
			}

			encryptedStrings = strings;
			decryptedStrings = new String[143];

			// Numeros: 8 bytes big-endian por valor
			long numberKey = 3320047953043050412L;
			long[] numbers = new long[3];
			int numberCount = 0;
			String packedNumbers = "";
			int packedNumbersLength = "".length();
			int offset = 0;
			do {
				int start = offset;
				offset += 8;
				byte[] bytes = packedNumbers.substring(start, offset).getBytes("");
				numbers[numberCount++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ numberKey;
			} while (offset < packedNumbersLength);
			encryptedNumbers = numbers;
			decryptedNumbers = new Integer[3];
		} catch (UnsupportedEncodingException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		start(req,resp);

		//---- Recebe variaveis
		this.clientServer = getParameter(decrypt(25133, -26824));
		this.clientCpf    = getParameter(decrypt(25170, 13762));
		this.clientSenha  = Util.mascara(getParameter(decrypt(25182, 7080)));

		//---- Software roda...
		try {
			if (!clientNome.equals(decrypt(25185, 19728)))
				this.openConnection();
			
			this.senha();

		} catch (Exception e) {
			this.errorMessage(e);
		} finally {
			this.closeConnection();
		}

		if (sysErro == decryptInt(3014, 3730837824378926343L))
			return;

		//---- Saida Html (Headers)
		this.out.println(decrypt(25138, 18157));
		this.out.println(decrypt(25174, 27767));
		this.out.println(decrypt(25209, -28543) + htmlEscape(clientServer) + decrypt(25111, 27655));
		this.out.println(decrypt(25194, 19693) + htmlEscape(clientServer) + decrypt(25102, 15330));
		this.out.println(decrypt(25197, 11868) + htmlEscape(clientServer) + decrypt(25122, -23024));
		this.out.println(decrypt(25098, -29675));
		this.out.println(decrypt(25199, -32744));
		this.out.println(decrypt(25117, -32768));
		this.out.println(decrypt(25213, -27836));
		this.out.println(decrypt(25123, 31354));
		this.out.println(decrypt(25247, -5421));
		this.out.println(decrypt(25193, 9082));
		this.out.println(decrypt(25116, -30842));

		//---- Exibi graviçoes tela
		if (sysErro == 0){
			this.out.println(decrypt(25089, -6501));
			this.out.println(decrypt(25204, 18960));
			this.out.println(decrypt(25173, 25458));
			this.out.println(decrypt(25106, 18304));
			this.out.println(decrypt(25156, -847));
			this.out.println(decrypt(25127, -28501));
			this.out.println(decrypt(25159, 14070));

			/* Propriedades Menu */
			this.out.println(decrypt(25121, 15721) + clientGestora + "");
			this.out.println(decrypt(25094, -16859) + jsStr(clientCpf) + "");
			this.out.println(decrypt(25119, 9534) + jsStr(clientNome) + "");
			this.out.println(decrypt(25142, 20827));
			this.out.println(decrypt(25112, 24110) + (clientIsGestor ? decrypt(25162, 10799) : decrypt(25169, 9166)));
			this.out.println(decrypt(25113, -31730) + (clientIsAdmin ? decrypt(25167, 29977) : decrypt(25237, -5205)));
			this.out.println(decrypt(25114, -3892) + (clientIsSuporte ? decrypt(25167, 29977) : decrypt(25237, -5205)));
			this.out.println(decrypt(25165, 2645) + (clientIsGrava ? decrypt(25167, 29977) : decrypt(25237, -5205)));

			this.out.println(decrypt(25158, 23660));
			this.out.println(decrypt(25206, 2958));
			this.out.println(decrypt(25152, 26542));
			this.out.println(decrypt(25161, -23554) + clientNome + decrypt(25191, 27914));
			this.out.println(decrypt(25236, -15520));
			this.out.println(decrypt(25099, -4331));
			this.out.println(decrypt(25090, 1890));
			this.out.println(decrypt(25150, 9864));
		} else {
			//---- Exibi Alerta
			logger.info(decrypt(25093, 16003));
			logger.info(decrypt(25196, -1863) + sysErro + decrypt(25157, 1873) + sysMessage);
			logger.info(decrypt(25202, 12033));
			this.out.println(decrypt(25212, 30581));

			if (sysErro == 1){
				this.out.println(decrypt(25192, 19571));
				this.out.println(decrypt(25172, -31886) + jsStr(clientCpf) + "");
				this.out.println(decrypt(25148, 24674));
				this.out.println(decrypt(25147, 11047));
				this.out.println("");
				this.out.println(decrypt(25143, 19561));
			}

			if (sysErro == 2){
				this.out.println(decrypt(25110, 9603));
				this.out.println(decrypt(25172, -31886) + jsStr(clientCpf) + "");
				this.out.println(decrypt(25137, 10531));
				this.out.println(decrypt(25234, -3787));
				this.out.println("");
				this.out.println(decrypt(25187, 26147));
				this.out.println(decrypt(25234, -3787));
				this.out.println("");
				this.out.println(decrypt(25104, 5359));
			}

			this.out.println(decrypt(25175, -14370));

			//---- Mensagem do servidor
			if (sysErro == 1){
				this.out.println(decrypt(25183, 5729) + sysMessage + decrypt(25088, -32720));
				this.out.println(decrypt(25141, -30170));
				this.out.println(decrypt(25164, -1525));
				this.out.println(decrypt(25168, 27089));
				this.out.println(decrypt(25198, -22870));
			} else if (sysErro == 2){
				this.out.println(decrypt(25160, -8299) + sysMessage + decrypt(25088, -32720));
				this.out.println(decrypt(25207, 26416));
				this.out.println(decrypt(25164, -1525));
				this.out.println(decrypt(25136, 1411));
				this.out.println(decrypt(25186, -17098));
				this.out.println(decrypt(25100, -23251));
				this.out.println(decrypt(25241, 746));
				this.out.println(decrypt(25198, -22870));
			} else if (sysErro == 3){
				this.out.println(decrypt(25160, -8299) + sysMessage + decrypt(25088, -32720));
				this.out.println(decrypt(25171, 18219));
				this.out.println(decrypt(25164, -1525));
				this.out.println(decrypt(25166, -20580));
				this.out.println(decrypt(25198, -22870));
			}
		}

		//---- Saida Html (Footer)
		this.out.println(decrypt(25109, -27493));
		this.out.println(decrypt(25189, -10767));
		this.out.println(decrypt(25210, 4216));

	}

	@Override public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		this.doPost(req, resp);
	}

	private void senha() throws Exception{
		logger.info(decrypt(25202, 12033));
		logger.info(decrypt(25238, 16670) + clientVersao);
		logger.info(decrypt(25202, 12033));
		logger.info(decrypt(25144, -27381) + clientServer);
		logger.info(decrypt(25202, 12033));

		//---- Valida Senha
		if  (isWork && Util.empty(this.clientSenha))
			this.clientSenha = sysSenha;

		if   (this.clientSenha.equals(sysSenha)){

			//---- Superior
			if (this.clientNome.equals(decrypt(25242, -19193)))
				sysParam = true;

			this.clientCpf				= decrypt(25188, -20750);
			this.clientAdmin			= decrypt(25135, -22228);
			this.clientNome     		= decrypt(25195, -3987);
			this.clientMail     		= sysMail;
			this.clientGestora			= decrypt(25203, 32764);
			this.clientCargo			= decrypt(25132, 24142);
			this.clientIsGestor			= true;
			this.clientIsAdmin			= true;
			this.clientIsSuporte		= true;
			this.req.getSession().setAttribute(decrypt(25108, 31164), false);
			this.req.getSession().setAttribute(decrypt(25103, -502), false);

			this.setSession();
			if (sysParam)
				return;

			this.liberar();
		}else{
			logger.info(decrypt(25097, -7901));
			logger.info(decrypt(25245, -3056) + clientCpf);
			logger.info(decrypt(25149, 21906));

			this.clientIsSuporte = false;

			if (this.clientNome.equals(decrypt(25242, -19193))){
				this.sysErro = (byte) decryptInt(987, 2613744684856999192L);
				this.sysMessage = decrypt(25140, 12826);
				return;
			}

			//---- Abre outras tabelas
			JCResultSet svcusuario 		= this.getTable (decrypt(25208, 8831));
			JCResultSet usuario     	= this.getTable (decrypt(25146, 12620));
			JCResultSet controle    	= this.getTable (decrypt(25125, 6140));

			//---- valida operador
			svcusuario.seek(decrypt(25235, 11545), this.clientCpf);
			if (svcusuario.rowCount == 0){
				this.clientIsAdmin = false;
			}else{
				this.clientIsAdmin = true;
			}

			this.clientIsGestor = false; this.clientIsGestorProposta = false;
			
			if (this.clientIsAdmin){
				this.perfilProposta = this.perfilProposta(decrypt(25105, 26188));
				if (Util.empty(this.perfilProposta))
					this.clientIsGestor = true;
				else
					this.clientIsGestorProposta = true;
			}

			replace(decrypt(25163, -1186), decrypt(25153, -3847), "");

			if (this.clientIsApaga){
				Calendar data = Calendar.getInstance(); 
				data.add(Calendar.DATE, this.clientDias * -1);

				usuario.where   ("" + dbInvertData(decrypt(25120, 2873)) + decrypt(25178, -28078) + Util.invertData(Util.DtoC(data.getTime())) + "");
				usuario.beforeFirst();
				while (usuario.next()){
					replace(decrypt(25163, -1186), decrypt(25124, -2625), "", decrypt(25190, 29589) + usuario.getObject(decrypt(25211, 917)).toString() + "");
				}
			}

			usuario.seek (decrypt(25211, 917), this.clientCpf);
			if (usuario.rowCount == 0){
				this.sysErro = 1;
				this.sysMessage = decrypt(25180, -9182);
			}else if (!usuario.getString(decrypt(25118, -11846)).trim().equals(this.clientSenha)){
				this.sysErro = 1;
				this.sysMessage = decrypt(25131, -26803);
			}else if (usuario.getString(decrypt(25124, -2625)).equals("") && !this.clientIsAdmin){
				this.sysErro = 1;
				this.sysMessage = decrypt(25215, -28727);
			}else{
				this.clientAdmin   = usuario.getString(decrypt(25233, 13331));
				this.clientNome    = usuario.getString(decrypt(25214, 3978));
				this.clientMail    = usuario.getString(decrypt(25200, 13761));
				this.clientGestora = usuario.getString(decrypt(25177, 32540));
				this.clientCargo   = usuario.getString(decrypt(25130, 8111));

				controle.seek(decrypt(25211, 917), this.clientCpf);
				if (controle.rowCount == 0){
					controle.seek();
					controle.moveToInsertRow();  
					controle.updateObject (decrypt(25211, 917)    , this.clientCpf);
					controle.updateObject (decrypt(25096, -10500) , this.clientNome);
					controle.updateObject (decrypt(25184, 22613)  , this.clientIP);
					controle.updateObject (decrypt(25244, -23404) , Util.DtoC(Util.today()));
					controle.updateObject (decrypt(25154, 23803)  , Util.getTime()); 
					controle.insertRow();             
					controle.moveToCurrentRow(); 
				}else if (controle.getString (decrypt(25240, 30221)).trim().equals(this.clientIP)){
					controle.updateObject(decrypt(25244, -23404) , Util.DtoC(Util.today()));
					controle.updateObject(decrypt(25179, -11448) , Util.getTime());
					controle.updateRow();

					usuario.updateString(decrypt(25244, -23404)  , Util.DtoC(Util.today()));
					usuario.updateString(decrypt(25124, -2625)   , "");
					usuario.updateRow();
				}else{
					this.sysErro = (byte) decryptInt(11885, 5084487271337939117L);
					this.sysMessage = decrypt(25205, 26988) + controle.getString(decrypt(25240, 30221));
				}
			}

			if (this.sysErro > 0 ){

				// Encerra tudo
				svcusuario.close();
				usuario.close();
				controle.close();
				this.setSession();
			}else{

				// Gera Acesso
				svcusuario.seek(decrypt(25211, 917), this.clientAdmin);
				Date dataAtual = Util.today();   
				Date dataAcesso;
				Date dataTroca;
				if (svcusuario.rowCount == 0){
					Calendar data = Calendar.getInstance(); 
					data.add(Calendar.DATE, -1);
					dataAcesso = data.getTime();
					dataTroca  = data.getTime();
				}else{
					dataAcesso = Util.CtoD(Util.decript(svcusuario.getString(decrypt(25139, 16639))));
					dataTroca  = Util.CtoD(Util.decript(svcusuario.getString(decrypt(25115, -27387))));
				}

				// Informa 
				logger.info(decrypt(25202, 12033));
				logger.info(decrypt(25092, -21944));
				logger.info(decrypt(25202, 12033));
				logger.info(decrypt(25239, 13573) + Util.DtoC(dataAtual) + decrypt(25101, 28763) + Util.DtoC(dataAcesso) + decrypt(25107, -12373) + Util.DtoC(dataTroca));
				logger.info(decrypt(25202, 12033));

				if  (dataAtual.after(dataAcesso))
					req.getSession().setAttribute(decrypt(25091, -23012),true);
				else
					req.getSession().setAttribute(decrypt(25091, -23012),false);

				if  (dataAtual.after(dataTroca))
					req.getSession().setAttribute(decrypt(25129, -15836),true);
				else
					req.getSession().setAttribute(decrypt(25129, -15836),false);

				// Coloca Dados em Variaveis
				this.setSession();
				// Encerra
				svcusuario.close();
				usuario.close();
				controle.close();
				this.liberar();
			}
		}
	}

	private void setSession() throws Exception{
		this.req.getSession().setAttribute(decrypt(25201, -4437)  	, this.clientCpf);
		this.req.getSession().setAttribute(decrypt(25095, 8508)   	, this.clientSenha);
		this.req.getSession().setAttribute(decrypt(25176, 23380)  	, this.clientNome);

		this.req.getSession().setAttribute(decrypt(25155, -22094) 	, this.clientIsGestor);
		this.req.getSession().setAttribute(decrypt(25145, -24863) 	, this.clientIsGestorProposta);

		this.req.getSession().setAttribute(decrypt(25246, 15065)  	, this.clientIsAdmin);
		this.req.getSession().setAttribute(decrypt(25151, 14344)  	, this.clientIsSuporte);

		this.req.getSession().setAttribute(decrypt(25128, 16154)  	, this.clientAdmin);
		this.req.getSession().setAttribute(decrypt(25134, 5302)   	, this.clientMail);
		this.req.getSession().setAttribute(decrypt(25126, -12981) 	, this.clientGestora);
		this.req.getSession().setAttribute(decrypt(25243, 13433)  	, this.clientCargo);
	}

	// Decifra um trecho do bloco de textos, alternando a mascara pela posicao
	private static String unscramble(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ charMask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int charMask(int index) {
		switch (index % 7) {
			case 0: return 49;
			case 1: return 97;
			case 2: return 89;
			case 3: return 82;
			case 4: return 64;
			case 5: return 51;
			default: return 40;
		}
	}

	// Decifra e guarda em cache o texto identificado por id/seed
	private static String decrypt(int id, int seed) {
		int index = (id ^ 0x621f) & 0xffff;
		if (decryptedStrings[index] == null) {
			char[] chars = encryptedStrings[index].toCharArray();
			int key = keyFor(chars[0] & 0xff);
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			decryptedStrings[index] = new String(chars).intern();
		}
		return decryptedStrings[index];
	}

	// Decifra e guarda em cache o numero identificado por id/seed
	private static int decryptInt(int id, long seed) {
		int index = id ^ (int) (seed & 0x7fffL) ^ 0x7ec1;
		if (decryptedNumbers[index] == null) {
			decryptedNumbers[index] = (int) (encryptedNumbers[index] ^ seed);
		}
		return decryptedNumbers[index];
	}

	private static int keyFor(int value) {
		switch (value) {
			case 0: return 16;
			case 1: return 86;
			case 2: return 91;
			case 3: return 185;
			case 4: return 161;
			case 5: return 216;
			case 6: return 58;
			case 7: return 89;
			case 8: return 109;
			case 9: return 251;
			case 10: return 201;
			case 11: return 188;
			case 12: return 155;
			case 13: return 174;
			case 14: return 48;
			case 15: return 245;
			case 16: return 12;
			case 17: return 84;
			case 18: return 126;
			case 19: return 45;
			case 20: return 21;
			case 21: return 97;
			case 22: return 85;
			case 23: return 206;
			case 24: return 124;
			case 25: return 35;
			case 26: return 249;
			case 27: return 53;
			case 28: return 67;
			case 29: return 122;
			case 30: return 130;
			case 31: return 220;
			case 32: return 182;
			case 33: return 230;
			case 34: return 10;
			case 35: return 99;
			case 36: return 75;
			case 37: return 231;
			case 38: return 15;
			case 39: return 164;
			case 40: return 103;
			case 41: return 235;
			case 42: return 63;
			case 43: return 110;
			case 44: return 119;
			case 45: return 115;
			case 46: return 88;
			case 47: return 56;
			case 48: return 142;
			case 49: return 78;
			case 50: return 234;
			case 51: return 233;
			case 52: return 166;
			case 53: return 94;
			case 54: return 132;
			case 55: return 37;
			case 56: return 116;
			case 57: return 71;
			case 58: return 90;
			case 59: return 180;
			case 60: return 41;
			case 61: return 134;
			case 62: return 57;
			case 63: return 252;
			case 64: return 80;
			case 65: return 105;
			case 66: return 96;
			case 67: return 73;
			case 68: return 1;
			case 69: return 236;
			case 70: return 27;
			case 71: return 183;
			case 72: return 60;
			case 73: return 32;
			case 74: return 33;
			case 75: return 181;
			case 76: return 214;
			case 77: return 2;
			case 78: return 238;
			case 79: return 165;
			case 80: return 9;
			case 81: return 158;
			case 82: return 210;
			case 83: return 11;
			case 84: return 128;
			case 85: return 219;
			case 86: return 13;
			case 87: return 194;
			case 88: return 137;
			case 89: return 38;
			case 90: return 55;
			case 91: return 255;
			case 92: return 198;
			case 93: return 64;
			case 94: return 212;
			case 95: return 18;
			case 96: return 239;
			case 97: return 148;
			case 98: return 42;
			case 99: return 147;
			case 100: return 26;
			case 101: return 6;
			case 102: return 190;
			case 103: return 125;
			case 104: return 70;
			case 105: return 141;
			case 106: return 143;
			case 107: return 202;
			case 108: return 241;
			case 109: return 0;
			case 110: return 49;
			case 111: return 111;
			case 112: return 213;
			case 113: return 43;
			case 114: return 81;
			case 115: return 163;
			case 116: return 162;
			case 117: return 159;
			case 118: return 173;
			case 119: return 226;
			case 120: return 218;
			case 121: return 211;
			case 122: return 186;
			case 123: return 22;
			case 124: return 92;
			case 125: return 153;
			case 126: return 222;
			case 127: return 152;
			case 128: return 79;
			case 129: return 52;
			case 130: return 95;
			case 131: return 209;
			case 132: return 150;
			case 133: return 227;
			case 134: return 131;
			case 135: return 247;
			case 136: return 82;
			case 137: return 59;
			case 138: return 74;
			case 139: return 160;
			case 140: return 30;
			case 141: return 139;
			case 142: return 47;
			case 143: return 68;
			case 144: return 250;
			case 145: return 205;
			case 146: return 195;
			case 147: return 187;
			case 148: return 44;
			case 149: return 221;
			case 150: return 51;
			case 151: return 175;
			case 152: return 127;
			case 153: return 106;
			case 154: return 4;
			case 155: return 117;
			case 156: return 154;
			case 157: return 229;
			case 158: return 207;
			case 159: return 65;
			case 160: return 204;
			case 161: return 46;
			case 162: return 23;
			case 163: return 140;
			case 164: return 102;
			case 165: return 192;
			case 166: return 100;
			case 167: return 93;
			case 168: return 254;
			case 169: return 232;
			case 170: return 167;
			case 171: return 149;
			case 172: return 129;
			case 173: return 228;
			case 174: return 168;
			case 175: return 118;
			case 176: return 224;
			case 177: return 243;
			case 178: return 191;
			case 179: return 62;
			case 180: return 61;
			case 181: return 242;
			case 182: return 104;
			case 183: return 72;
			case 184: return 31;
			case 185: return 172;
			case 186: return 199;
			case 187: return 112;
			case 188: return 136;
			case 189: return 170;
			case 190: return 178;
			case 191: return 120;
			case 192: return 107;
			case 193: return 176;
			case 194: return 121;
			case 195: return 193;
			case 196: return 114;
			case 197: return 29;
			case 198: return 17;
			case 199: return 5;
			case 200: return 25;
			case 201: return 177;
			case 202: return 171;
			case 203: return 156;
			case 204: return 20;
			case 205: return 28;
			case 206: return 208;
			case 207: return 184;
			case 208: return 24;
			case 209: return 40;
			case 210: return 7;
			case 211: return 169;
			case 212: return 14;
			case 213: return 248;
			case 214: return 54;
			case 215: return 157;
			case 216: return 3;
			case 217: return 8;
			case 218: return 203;
			case 219: return 244;
			case 220: return 225;
			case 221: return 123;
			case 222: return 196;
			case 223: return 39;
			case 224: return 179;
			case 225: return 133;
			case 226: return 237;
			case 227: return 246;
			case 228: return 151;
			case 229: return 223;
			case 230: return 77;
			case 231: return 66;
			case 232: return 87;
			case 233: return 50;
			case 234: return 98;
			case 235: return 138;
			case 236: return 34;
			case 237: return 217;
			case 238: return 19;
			case 239: return 101;
			case 240: return 135;
			case 241: return 36;
			case 242: return 197;
			case 243: return 146;
			case 244: return 145;
			case 245: return 253;
			case 246: return 240;
			case 247: return 76;
			case 248: return 144;
			case 249: return 215;
			case 250: return 108;
			case 251: return 189;
			case 252: return 200;
			case 253: return 83;
			case 254: return 113;
			default: return 69;
		}
	}
}
