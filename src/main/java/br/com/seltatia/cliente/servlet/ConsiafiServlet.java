/*
 * Dispatches each GET and POST to a processing class chosen for the request and loaded by
 * reflection, then logs when that call started and ended and how long it took. doPost first copies
 * two context init parameters into static flags on Consiafi and, when the first flag is set, seeds
 * default session attributes. It then reads a selector parameter from the session items or the
 * request, turns it into a class name and runs that class's doPost. Parameter, attribute, class
 * and log texts come from a static table that unpackStrings fills once and decode reads, decoding
 * each entry on first use. destroy detaches this application's class loader from live threads and
 * deregisters its JDBC drivers.
 */
package br.com.seltatia.cliente.servlet;

import br.com.seltatia.cliente.Consiafi;
import br.com.seltatia.cliente.logging.LogHandler;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ConsiafiServlet extends HttpServlet{
	
	private final static Logger logger = Logger.getLogger(ConsiafiServlet.class);
	/**
	 * Packed entries, filled once by the static block; decode reads an entry by the index it
	 * derives from an id.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazy cache parallel to encodedStrings; a null slot means the entry has not been decoded yet.
	 */
	private static final String[] decodedStrings;
	
	static {
		// 33 slots match decode's index range: ids 24991 to 25023 XOR 0x61bf give 32 down to 0.
		String[] table = new String[33];
		// The second call starts at the index the first one returns, so together the two calls
		// fill the table without overlap.
		int index = unpackStrings(table, 0, "", 11, 79);
		unpackStrings(table, index, "", 9, 88);
		encodedStrings = table;
		decodedStrings = new String[33];
	}
	
	/**
	 * The static initializer runs before instance fields are set, so the table already exists when
	 * this pattern is decoded; DateTimeFormatter is immutable, so every request can share this
	 * one.
	 */
	DateTimeFormatter formatter = DateTimeFormatter.ofPattern(decode(24999, -11808));
	
	public ConsiafiServlet() {}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		
		//
		//Loading parametros de inicializacao
		//
		
		response.setContentType(decode(25022, 17639));
		
		Consiafi consiafi = new Consiafi(); // the handler of this request alone
		consiafi.setServletContext(request);
		
		// The init parameters write static fields, so each request overwrites the flags for all
		// requests; a missing parameter keeps the earlier value, and parseBoolean yields true only
		// for "true" in any case.
		String parm = request.getServletContext().getInitParameter(decode(25020, 23581));
		if (parm != null)
			Consiafi.isWork = Boolean.parseBoolean(parm);
			
		parm = request.getServletContext().getInitParameter(decode(24996, 7578));
		if (parm != null)
			Consiafi.isDebug = Boolean.parseBoolean(parm);
		
		// Failures from here on go to errorMessage instead of the container; exceptions from the
		// lines above still propagate out of doPost.
		try {
			
			//
			//Carregar atributos de sessao
			//
			
			LogHandler.setConsoleAppenderSend(Consiafi.isDebug); //Seta a saida de mensagens no console via log
			LogHandler.setFileAppenderSend(Consiafi.isDebug); //Seta a saida de mensagens no arquivo via log
			
			Object objSession = null;
			
			if (Consiafi.isWork) {
				HttpSession session = request.getSession();
				// A non-null first flag makes the check depend on a second attribute, so defaults
				// are seeded only when one of the two is absent. First request: both absent, so
				// the defaults are set, both flags included as Boolean.FALSE. Next request: the
				// first flag is FALSE, not null, so the second is read; it is also FALSE, not
				// null, so nothing is reset.
				objSession = session.getAttribute(decode(24991, -2430));
				
				if (objSession != null) {
					objSession = request.getSession().getAttribute(decode(25012, 31979));
				}
				
				if (objSession == null) {
					request.getSession().setAttribute(decode(25011, 9097), decode(25005, -17620));
					request.getSession().setAttribute(decode(24998, -13249), decode(25005, -17620));
					request.getSession().setAttribute(decode(25014, 9147), Consiafi.sysSenha);
					request.getSession().setAttribute(decode(25010, -23694), decode(25015, -4525));
					request.getSession().setAttribute(decode(25018, 4792), Consiafi.sysMail);
					request.getSession().setAttribute(decode(25013, -10420), Boolean.TRUE);
					request.getSession().setAttribute(decode(25004, 3392), Boolean.TRUE);
					request.getSession().setAttribute(decode(24995, 22566), Boolean.TRUE);				
					request.getSession().setAttribute(decode(25007, 28742), decode(25008, -12675));
					request.getSession().setAttribute(decode(25023, -4782), decode(25016, -16942));
					request.getSession().setAttribute(decode(24991, -2430), Boolean.FALSE);
					request.getSession().setAttribute(decode(25012, 31979), Boolean.FALSE);
				}
			}
			
			// This has to run before the branch below, which may read the selector through
			// getSessionfileItems.
			consiafi.setSessionfileItems(request);
			
			//
			//Loading webcontrols
			//
			
			String sysParameter = null;
			
			// When this session attribute is present, the selector comes from the stored session
			// items and the request parameter is ignored.
			if (request.getSession().getAttribute(decode(24992, -18914)) != null) {
				sysParameter = consiafi.getSessionfileItems(request, decode(25002, 14481)); 
			} else {
				sysParameter = request.getParameter(decode(25002, 14481));
			}
			
			//
			//Loading classe de processamento
			//
			
			String consiafiClassName = null;
			// With the work flag set the selector always goes to getClassName. Otherwise a fixed
			// name is used unless both conditions hold: the selector is null or not a substring of
			// that name, and at least one of the two session flags is absent. In that case a
			// second fixed name is used. Example: a selector found inside the fixed name always
			// reaches getClassName, whatever the session holds.
			if (Consiafi.isWork) {
				consiafiClassName = consiafi.getClassName(request, sysParameter);
			} else {
				consiafiClassName = decode(25000, -27205);
				if ((sysParameter == null || !consiafiClassName.contains(sysParameter))
						&& (request.getSession().getAttribute(decode(24991, -2430)) == null
						|| request.getSession().getAttribute(decode(25012, 31979)) == null)) {
					consiafiClassName = decode(25003, -15582);
				} else {
					consiafiClassName = consiafi.getClassName(request, sysParameter);
				}
			}
			
			// The class must be on this application's class path, have an accessible no-arg
			// constructor and extend Consiafi. Any other class throws, and the catch below reports
			// it.
			Class<?> classProc = Class.forName(consiafiClassName);
			
			// From here on the reflected instance replaces the one built above. The catch reports
			// through whichever object the variable holds when the exception is thrown.
			consiafi = (Consiafi) classProc.newInstance();
		
			logger.info("");
			logger.info(decode(25009, -13175));
			// The banner holds the selector as received, so a null selector shows up in the log as
			// the text null.
			logger.info(decode(24994, -4397) + Util.padR(decode(25019, -27028) + sysParameter + decode(25001, 32563), 50, '='));
			logger.info(decode(25009, -13175));
			
			// Only the delegated doPost is timed; class lookup and instantiation happen before
			// this point.
			LocalDateTime dateTimeInicio = LocalDateTime.now();
			
			consiafi.doPost(request, response);
			
			LocalDateTime dateTimeFinal = LocalDateTime.now();
			
			// Duration.between(start, end) is positive here because the end time is taken after
			// the call.
			Duration diff = Duration.between(dateTimeInicio, dateTimeFinal);
			
			logger.info("");
			logger.info(decode(25021, 3748) + dateTimeInicio.format(formatter));
			logger.info(decode(25017, 13700) + dateTimeFinal.format(formatter));
			// Hours are the total while minutes and seconds are the remainders. Example: 3725 s
			// gives 1, 2 and 5, each formatted with the same pattern.
			logger.info(decode(24993, 25529) + String.format(decode(24997, -16698), diff.toHours()) + "" + String.format(decode(24997, -16698), diff.toMinutesPart()) + "" + String.format(decode(24997, -16698), diff.toSecondsPart()));
			
			logger.info("");
			logger.info(decode(24994, -4397) + Util.padR(decode(25019, -27028) + sysParameter + decode(25006, -27925), 50, '='));
			logger.info("");
			
		} catch (Exception e) {
			// No rethrow: the exception stops at errorMessage, so the container treats the request
			// as completed normally.
			consiafi.errorMessage(e, e.getMessage());
			return;
		}

	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		// GET takes exactly the POST path, session seeding and dispatch included.
		doPost(request, response);
	}
	
	@Override
	public void destroy() {
		
		// getAllStackTraces gives a snapshot of the live threads; threads started later are not
		// visited.
		Set<Thread> allThreads = Thread.getAllStackTraces().keySet();
		Thread[] threadArray = allThreads.toArray(new Thread[allThreads.size()]);
		for (Thread t : threadArray) {
			// Locks each Thread object while its context loader is checked and cleared.
			synchronized (t) {
				// only the threads that still hold this application's class loader
				if (t.getContextClassLoader() == getClass().getClassLoader())
					t.setContextClassLoader(null);
				t = null;
			}
		}
		
		//Encerrando as atividades dos drivers 
		Enumeration<Driver> driverEnum = DriverManager.getDrivers();  
        // Clearing thread loaders and deregistering drivers drops references that would keep this
        // application's class loader reachable after undeploy.
        while (driverEnum.hasMoreElements()) {  
        	try {
        		// A failure to deregister one driver is swallowed, and the loop goes on to the
        		// next driver.
        		Driver driver = driverEnum.nextElement();
        		if (driver.getClass().getClassLoader() == getClass().getClassLoader()) // only this application's drivers
        			DriverManager.deregisterDriver(driver);  
    		} catch (SQLException e) {
    			
        	}
        }
		
	}
	
	// Splits the packed data into the string table; every entry after the first is prefixed by its length
	private static int unpackStrings(String[] table, int index, String data, int length, int key) {
		// Entries are read in order. The first entry's length comes from the length argument;
		// after each entry, the next char gives the following entry's length.
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				int mask;
				// Each char is XORed with key ^ mask, the mask cycling with the char's position
				// over seven values. Example: position 8 gives 8 % 7 = 1 and mask 233; with key 79
				// the char is XORed with 79 ^ 233 = 166.
				switch (j % 7) {
				case 0: mask = 239; break;
				case 1: mask = 233; break;
				case 2: mask = 11; break;
				case 3: mask = 211; break;
				case 4: mask = 145; break;
				case 5: mask = 69; break;
				default: mask = 114; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Entries are interned, so equal entries share one String instance.
			table[index++] = new String(chars).intern();
			pos += length;
			// The returned index is the next free slot, which the second unpack call continues
			// from.
			if (pos >= data.length())
				return index;
			length = data.charAt(pos);
			pos++;
		}
	}
	
	// Decodes an entry of the string table on first use and caches it
	private static String decode(int id, int key) {
		// Example: id 24999 is 0x61A7, and 0x61A7 ^ 0x61BF = 0x18, so it reads slot 24.
		int index = (id ^ 0x61bf) & 0xffff;
		// Only the first call for an id uses its key; later calls return the cached string
		// whatever key they pass. The cache is not synchronized, so two threads may both decode
		// one entry and store equal results.
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int seed;
			// The seed depends only on the low byte of the entry's first char, read before that
			// char is itself decoded at position 0.
			switch (chars[0] & 0xff) {
			case 0: seed = 171; break;
			case 1: seed = 61; break;
			case 2: seed = 161; break;
			case 3: seed = 247; break;
			case 4: seed = 141; break;
			case 5: seed = 215; break;
			case 6: seed = 229; break;
			case 7: seed = 137; break;
			case 8: seed = 60; break;
			case 9: seed = 217; break;
			case 10: seed = 122; break;
			case 11: seed = 200; break;
			case 12: seed = 220; break;
			case 13: seed = 90; break;
			case 14: seed = 103; break;
			case 15: seed = 31; break;
			case 16: seed = 12; break;
			case 17: seed = 39; break;
			case 18: seed = 95; break;
			case 19: seed = 125; break;
			case 20: seed = 225; break;
			case 21: seed = 89; break;
			case 22: seed = 59; break;
			case 23: seed = 120; break;
			case 24: seed = 232; break;
			case 25: seed = 131; break;
			case 26: seed = 81; break;
			case 27: seed = 168; break;
			case 28: seed = 104; break;
			case 29: seed = 11; break;
			case 30: seed = 224; break;
			case 31: seed = 52; break;
			case 32: seed = 2; break;
			case 33: seed = 0; break;
			case 34: seed = 211; break;
			case 35: seed = 48; break;
			case 36: seed = 128; break;
			case 37: seed = 62; break;
			case 38: seed = 208; break;
			case 39: seed = 181; break;
			case 40: seed = 79; break;
			case 41: seed = 190; break;
			case 42: seed = 149; break;
			case 43: seed = 37; break;
			case 44: seed = 252; break;
			case 45: seed = 85; break;
			case 46: seed = 102; break;
			case 47: seed = 136; break;
			case 48: seed = 155; break;
			case 49: seed = 253; break;
			case 50: seed = 16; break;
			case 51: seed = 123; break;
			case 52: seed = 233; break;
			case 53: seed = 127; break;
			case 54: seed = 49; break;
			case 55: seed = 145; break;
			case 56: seed = 169; break;
			case 57: seed = 201; break;
			case 58: seed = 218; break;
			case 59: seed = 78; break;
			case 60: seed = 196; break;
			case 61: seed = 29; break;
			case 62: seed = 221; break;
			case 63: seed = 195; break;
			case 64: seed = 148; break;
			case 65: seed = 150; break;
			case 66: seed = 134; break;
			case 67: seed = 121; break;
			case 68: seed = 113; break;
			case 69: seed = 23; break;
			case 70: seed = 243; break;
			case 71: seed = 6; break;
			case 72: seed = 219; break;
			case 73: seed = 4; break;
			case 74: seed = 97; break;
			case 75: seed = 184; break;
			case 76: seed = 183; break;
			case 77: seed = 41; break;
			case 78: seed = 163; break;
			case 79: seed = 249; break;
			case 80: seed = 21; break;
			case 81: seed = 230; break;
			case 82: seed = 143; break;
			case 83: seed = 212; break;
			case 84: seed = 144; break;
			case 85: seed = 33; break;
			case 86: seed = 115; break;
			case 87: seed = 99; break;
			case 88: seed = 112; break;
			case 89: seed = 111; break;
			case 90: seed = 185; break;
			case 91: seed = 106; break;
			case 92: seed = 44; break;
			case 93: seed = 160; break;
			case 94: seed = 203; break;
			case 95: seed = 175; break;
			case 96: seed = 47; break;
			case 97: seed = 42; break;
			case 98: seed = 255; break;
			case 99: seed = 244; break;
			case 100: seed = 77; break;
			case 101: seed = 5; break;
			case 102: seed = 126; break;
			case 103: seed = 7; break;
			case 104: seed = 30; break;
			case 105: seed = 9; break;
			case 106: seed = 170; break;
			case 107: seed = 238; break;
			case 108: seed = 93; break;
			case 109: seed = 92; break;
			case 110: seed = 174; break;
			case 111: seed = 91; break;
			case 112: seed = 205; break;
			case 113: seed = 75; break;
			case 114: seed = 3; break;
			case 115: seed = 222; break;
			case 116: seed = 129; break;
			case 117: seed = 151; break;
			case 118: seed = 100; break;
			case 119: seed = 43; break;
			case 120: seed = 165; break;
			case 121: seed = 194; break;
			case 122: seed = 101; break;
			case 123: seed = 152; break;
			case 124: seed = 237; break;
			case 125: seed = 73; break;
			case 126: seed = 72; break;
			case 127: seed = 159; break;
			case 128: seed = 18; break;
			case 129: seed = 207; break;
			case 130: seed = 13; break;
			case 131: seed = 83; break;
			case 132: seed = 15; break;
			case 133: seed = 64; break;
			case 134: seed = 55; break;
			case 135: seed = 51; break;
			case 136: seed = 248; break;
			case 137: seed = 138; break;
			case 138: seed = 96; break;
			case 139: seed = 66; break;
			case 140: seed = 206; break;
			case 141: seed = 116; break;
			case 142: seed = 236; break;
			case 143: seed = 192; break;
			case 144: seed = 241; break;
			case 145: seed = 80; break;
			case 146: seed = 210; break;
			case 147: seed = 142; break;
			case 148: seed = 32; break;
			case 149: seed = 188; break;
			case 150: seed = 53; break;
			case 151: seed = 250; break;
			case 152: seed = 240; break;
			case 153: seed = 107; break;
			case 154: seed = 24; break;
			case 155: seed = 88; break;
			case 156: seed = 197; break;
			case 157: seed = 63; break;
			case 158: seed = 84; break;
			case 159: seed = 86; break;
			case 160: seed = 71; break;
			case 161: seed = 176; break;
			case 162: seed = 239; break;
			case 163: seed = 46; break;
			case 164: seed = 209; break;
			case 165: seed = 157; break;
			case 166: seed = 135; break;
			case 167: seed = 14; break;
			case 168: seed = 10; break;
			case 169: seed = 67; break;
			case 170: seed = 164; break;
			case 171: seed = 204; break;
			case 172: seed = 167; break;
			case 173: seed = 114; break;
			case 174: seed = 110; break;
			case 175: seed = 76; break;
			case 176: seed = 234; break;
			case 177: seed = 108; break;
			case 178: seed = 162; break;
			case 179: seed = 242; break;
			case 180: seed = 27; break;
			case 181: seed = 117; break;
			case 182: seed = 246; break;
			case 183: seed = 199; break;
			case 184: seed = 118; break;
			case 185: seed = 87; break;
			case 186: seed = 109; break;
			case 187: seed = 54; break;
			case 188: seed = 45; break;
			case 189: seed = 223; break;
			case 190: seed = 158; break;
			case 191: seed = 34; break;
			case 192: seed = 35; break;
			case 193: seed = 139; break;
			case 194: seed = 177; break;
			case 195: seed = 26; break;
			case 196: seed = 130; break;
			case 197: seed = 193; break;
			case 198: seed = 180; break;
			case 199: seed = 228; break;
			case 200: seed = 187; break;
			case 201: seed = 179; break;
			case 202: seed = 186; break;
			case 203: seed = 56; break;
			case 204: seed = 226; break;
			case 205: seed = 198; break;
			case 206: seed = 154; break;
			case 207: seed = 132; break;
			case 208: seed = 74; break;
			case 209: seed = 68; break;
			case 210: seed = 147; break;
			case 211: seed = 153; break;
			case 212: seed = 36; break;
			case 213: seed = 124; break;
			case 214: seed = 173; break;
			case 215: seed = 172; break;
			case 216: seed = 38; break;
			case 217: seed = 140; break;
			case 218: seed = 227; break;
			case 219: seed = 94; break;
			case 220: seed = 119; break;
			case 221: seed = 216; break;
			case 222: seed = 166; break;
			case 223: seed = 231; break;
			case 224: seed = 213; break;
			case 225: seed = 191; break;
			case 226: seed = 58; break;
			case 227: seed = 40; break;
			case 228: seed = 156; break;
			case 229: seed = 98; break;
			case 230: seed = 189; break;
			case 231: seed = 254; break;
			case 232: seed = 146; break;
			case 233: seed = 19; break;
			case 234: seed = 17; break;
			case 235: seed = 50; break;
			case 236: seed = 214; break;
			case 237: seed = 20; break;
			case 238: seed = 69; break;
			case 239: seed = 133; break;
			case 240: seed = 25; break;
			case 241: seed = 70; break;
			case 242: seed = 251; break;
			case 243: seed = 178; break;
			case 244: seed = 235; break;
			case 245: seed = 28; break;
			case 246: seed = 1; break;
			case 247: seed = 57; break;
			case 248: seed = 182; break;
			case 249: seed = 105; break;
			case 250: seed = 202; break;
			case 251: seed = 8; break;
			case 252: seed = 82; break;
			case 253: seed = 22; break;
			case 254: seed = 65; break;
			default: seed = 245; break;
			}
			// Even positions take their starting key from the low byte of key and odd positions
			// from bits 8 to 15, each less the seed and brought back into 0 to 255. Example: key
			// -11808 is 0xD1E0 as 16 bits, which gives bytes 224 and 209 before the seed is
			// subtracted.
			int evenKey = (key & 0xff) - seed;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = ((key & 0xffff) >>> 8) - seed;
			if (oddKey < 0)
				oddKey += 256;
			for (int j = 0; j < chars.length; j++) {
				if (j % 2 == 0) {
					chars[j] = (char) (chars[j] ^ evenKey);
					// After each char, its parity's key is rotated right by 3 within eight bits
					// (0x01 becomes 0x20) and XORed with the decoded char. Each char therefore
					// depends on every earlier decoded char of the same parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
				} else {
					chars[j] = (char) (chars[j] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
	
}
