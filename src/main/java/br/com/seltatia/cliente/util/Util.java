package br.com.seltatia.cliente.util;

import br.com.seltatia.cliente.Consiafi;
import br.com.seltatia.cliente.classes.JCEncryption128;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.text.MaskFormatter;

import org.apache.commons.io.FileUtils;

public class Util {

    private static JCEncryption128 encryption;

    private static String key;

    // Keys applied by position when reading the packed string table
    private static final int[] CHUNK_KEYS = {35, 81, 71, 49, 100, 107, 36};

    // Start values for decoding a string entry, indexed by its first character
    private static final int[] SHIFT_TABLE = {
        124, 217, 25, 5, 192, 211, 87, 58, 7, 11,
        116, 167, 208, 98, 147, 16, 101, 63, 26, 21,
        161, 17, 151, 251, 214, 47, 170, 72, 135, 67,
        154, 134, 56, 186, 23, 77, 132, 149, 182, 191,
        152, 73, 235, 103, 91, 234, 37, 145, 225, 221,
        3, 113, 29, 93, 228, 125, 159, 35, 57, 196,
        248, 231, 105, 74, 62, 104, 126, 187, 155, 133,
        44, 55, 142, 48, 245, 230, 241, 82, 215, 39,
        65, 117, 102, 240, 114, 169, 99, 32, 121, 19,
        80, 119, 206, 174, 199, 24, 51, 166, 197, 12,
        69, 61, 144, 203, 40, 81, 68, 18, 110, 224,
        97, 92, 109, 84, 255, 150, 54, 223, 30, 216,
        180, 52, 8, 28, 173, 76, 236, 183, 140, 53,
        70, 36, 123, 71, 171, 177, 1, 42, 2, 95,
        156, 201, 27, 210, 79, 246, 239, 66, 143, 243,
        141, 237, 120, 46, 178, 242, 158, 190, 179, 168,
        244, 128, 226, 189, 218, 64, 22, 232, 33, 249,
        212, 164, 181, 9, 184, 96, 107, 198, 247, 112,
        60, 49, 14, 138, 78, 175, 88, 220, 188, 229,
        94, 195, 131, 252, 108, 129, 153, 238, 100, 118,
        200, 130, 222, 15, 0, 193, 75, 148, 31, 227,
        185, 204, 163, 34, 85, 146, 250, 4, 20, 106,
        137, 45, 213, 205, 90, 38, 41, 83, 157, 254,
        207, 176, 253, 59, 172, 219, 86, 162, 209, 43,
        13, 139, 194, 122, 89, 10, 111, 160, 233, 6,
        127, 202, 136, 50, 115, 165
    };

    private static final long MILLIS_PER_SECOND = 1000L;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    private static final long[] encodedNumbers;
    private static final Integer[] decodedNumbers;

    static {
        try {
            String[] strings = new String[84];
            int count = readStrings(strings, 0, "", '\t', 58);
            readStrings(strings, count, "", '\u0007', 3);
            encodedStrings = strings;
            decodedStrings = new String[84];
            long[] numbers = new long[62];
            count = readNumbers(numbers, 0, "");
            readNumbers(numbers, count, "");
            encodedNumbers = numbers;
            decodedNumbers = new Integer[62];
            encryption = new JCEncryption128(decodeString(-21787, -29434));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Divide a string pelo separador e junta novamente as partes.
     * @param url string a ser tratada
     * @return String com as partes unidas
     */
    public static String backSlash(String url){

        String[] vt;
        vt=url.split(decodeString(-21857, 21816));

        String retorno=vt[0];

        for(int i=1;i<vt.length;i++){
            retorno+="" + vt[i];
        }

        return retorno;        
    }

    /**
     * Criptografa uma string
     * @param st string a ser criptografada
     * @return string criptografada
     */
    public static String cript(String st) {
        String retorno="";
        if(st!=null){
            st = st.trim();

            int contAspas = 0;
            int contApostrofo = 0;
            for (int i = st.length() - 1; i > -1; i--) {
                int cp = st.codePointAt(i);

                if (cp == decodeNumber(3107, 3312095859386011193L)) {
                    contAspas++;
                    retorno += String.valueOf(Character.toChars(contAspas));
                } else if (cp == decodeNumber(3492, 7318304252532903859L)) {
                    contApostrofo++;
                    retorno += String.valueOf(Character.toChars(contApostrofo + decodeNumber(23485, 3837595640901900698L)));
                }else if (cp >= decodeNumber(2360, 8345446712339745549L)) {
                    retorno += String.valueOf(Character.toChars(cp - decodeNumber(2474, 3393277380483533748L)));
                } else {
                    retorno+= String.valueOf(Character.toChars(cp + decodeNumber(31000, 1056433930118478650L)));
                }
                
            }
        }

        return retorno;
    }

    public static String decript(String st) {

        String retorno="";

        if(st!=null){
            st = st.trim();

            for (int i = st.length() - 1; i > -1; i--) {
                int c = st.codePointAt(i);
                if (c <= decodeNumber(10268, 2534770472264296985L)) {
                    retorno += " ";
                } else if (c <= decodeNumber(14888, 6393478588882745346L)) {
                    retorno += "" ;
                } else if (c >= decodeNumber(6706, 3945856225464735801L)) {
                    retorno += String.valueOf(Character.toChars(c - decodeNumber(31000, 1056433930118478650L)));
                } else {
                    retorno += String.valueOf(Character.toChars(c + decodeNumber(31000, 1056433930118478650L)));
                }
                
            }
        }

        return retorno;
    }

    public static String encrypt(String st) {
        return encryption.encrypt(st);
    }

    public static String decrypt(String st) {
        return encryption.decrypt(st);
    }

    public static boolean empty(String param) {
        if (param.trim().length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean empty(Object param) {
        int tamanho = param.toString().trim().length();
        return tamanho == 0;

    }

    public static String formatText(String string, int maxChars) {
        String linha = "";
        while (true) {
            int i = 1;
            String frase;
            do {
                frase = string.substring(0, Math.min(string.length(), i));
                i++;
            } while (!frase.endsWith(Consiafi.lineSeparator) && i <= maxChars);
            linha += frase + (frase.endsWith(Consiafi.lineSeparator) ? "" : Consiafi.lineSeparator);
            // stop once the remaining text has been consumed
            if (string.length() < i) {
                break;
            }
            string = string.substring(i - 1);
        }
        return linha.trim();
    }

    /**
     * Gera uma máscara numérica de quatro dígitos a partir dos códigos Unicode
     * dos caracteres do texto.
     *
     * @param objeto String para passar para máscara
     * @return máscara gerada, ou "" se o texto for nulo ou vazio
     */
    public static String mascara(String objeto) {
        String retorno = "";
        if (objeto != null) {
            String strObj = objeto;
            if (!empty(strObj)) {
                strObj = strObj.toUpperCase();
                // Gerando a Mascara Returno
                for (int i = 0; i < strObj.length(); i++) {
                    retorno = String.valueOf(strObj.codePointAt(i)) + retorno;
                }

                // Gerando a Primeira Soma (o trecho de 4 digitos continua no inicio da mascara quando ela acaba)
                int soma1 = 0;
                for (int i = 0; i < strObj.length(); i++) {
                    soma1 += Integer.parseInt((retorno + retorno).substring(i, i + 4));
                    retorno = retorno.substring(2) + retorno.substring(0, 2);
                }
                retorno = strZero(soma1, 4).substring(0, 4);
                return retorno;
            } else {
                retorno = "";
            }
        }

        return retorno;
    }

    /**
     * Retorna uma formato de mascara MaskFormatter
     *
     * @return mascara para CNPJ
     */
    public static MaskFormatter maskCnpj() {
        MaskFormatter formatt = null;
        try {
            formatt = new MaskFormatter(decodeString(-21886, 2208));
            formatt.setValueContainsLiteralCharacters(false);
            formatt.setCommitsOnValidEdit(true);
        } catch (Exception e) {
        }
        return formatt;
    }

    /**
     * Retorna uma formato de mascara MaskFormatter
     *
     * @return mascara para CPF
     */
    public static MaskFormatter maskCpf() {
        MaskFormatter formatt = null;
        try {
            formatt = new MaskFormatter(decodeString(-21852, 10627));
            formatt.setValueContainsLiteralCharacters(false);
            formatt.setCommitsOnValidEdit(true);
        } catch (Exception e) {
        }
        return formatt;

    }

    /**
     * Retorna uma formato de mascara MaskFormatter
     *
     * @return mascara para data
     */
    public static MaskFormatter maskDate() {
        MaskFormatter formatt = null;
        try {
            formatt = new MaskFormatter(decodeString(-21865, 3074));
            formatt.setPlaceholderCharacter((char) decodeNumber(9177, 7684787642643505641L));
            formatt.setValueContainsLiteralCharacters(true);
            formatt.setCommitsOnValidEdit(true);
        } catch (Exception e) {
        }
        return formatt;
    }

    /**
     * Retorna uma formato de mascara MaskFormatter
     *
     * @return mascara para processo
     */
    public static MaskFormatter maskProcess() {
        MaskFormatter formatt = null;
        try {
            formatt = new MaskFormatter(decodeString(-21842, 13897));
            formatt.setValueContainsLiteralCharacters(false);
            formatt.setCommitsOnValidEdit(true);
        } catch (Exception e) {
        }
        return formatt;

    }

    /**
     * Keeps only the characters of the text that fall in one of three
     * code point ranges.
     *
     * @param texto Text to normalize
     * @return String in nomeXML format
     */
    public static String nomeXML(String texto) {
        String textoRet = "";
        for (int i = 0; i < texto.length(); i++) {
            String caracter = texto.substring(i, i + 1);
            int c = texto.codePointAt(i);
            if (c >= decodeNumber(8871, 8531786644116627604L) && c <= decodeNumber(2826, 429214340144810253L)
                    || c >= decodeNumber(9031, 4294942668499837284L) && c <= decodeNumber(29773, 2484159451699623543L)
                    || c >= decodeNumber(25454, 7519951079925162364L) && c <= decodeNumber(4050, 5272353547544350166L)) {
                textoRet += caracter;
            } else {
                textoRet += "";
            }
        }

        return textoRet;

    }

    /**
     * Make a print of an expression conteined in a String via System.out.println
     *
     * @param string Expression to be printted as String.
     */
    public static void out(String string) { 
        System.out.println(string);
    }

    /**
     * Get the password as a string from a character array.
     *
     * @param password Password as a character array.
     * @return String copy of the password.
     */
    public static String getPassword(char[] password) {
        String retorno="";
        for (int i=0;i<password.length;i++){
            retorno+=String.valueOf(password[i]);
        }
        return retorno;
    }

    /**
     * Fills an string to left with the default fill character.
     *
     * @param str Source string to be filled to left
     * @param len Length final of the string
     *
     * @return String with final lenght filled on left, or cut to len.
     */
    public static String padL(String str, int len) {

        char[] vetor = new char[len];

        Arrays.fill(vetor, (char) decodeNumber(3107, 3312095859386011193L));

        str = str.length() < len ? new String(vetor, 0, vetor.length - str.length()) + str : str.substring(0, len);
        return str;

    }

    /**
     * Fills an string to left with <b>char</b> ch.<br>
     * Example of use:<br>
     * <br>
     * String nome = "Pedro";<br>
     * <br>
     * padL(nome,10,'*')<br>
     * => "*****Pedro"<br>
     *
     * @param str String to be filled with <b>ch</b> to left till length len.
     * @param len Length to be filled with <b>ch</b> on left of string str.
     * @param ch Char used to fill the string <b>str</b> until <b>len</b>.
     *
     * @return A <b>String</b> filled with char <b>ch</b> on left until
     * <b>len</b>
     */
    public static String padL(String str, int len, char ch) {

        char[] vetor = new char[len];
        Arrays.fill(vetor, ch);

        str = str.length() < len ? new String(vetor, 0, vetor.length - str.length()) + str : str.substring(0, len);
        return str;
    }

    /**
     * Fills an string to right with the default fill character.
     *
     * @param str String to be fill to right.
     * @param len Length to fill string str.
     * @return String filled to <b>len</b>, or cut to <b>len</b>.
     */
    public static String padR(String str, int len) {

        char[] vetor = new char[len];
        Arrays.fill(vetor, (char) decodeNumber(3107, 3312095859386011193L));

        str = str.length() < len ? str + new String(vetor, 0, vetor.length - str.length()) : str.substring(0, len);
        return str;
    }

    /**
     * Fills an string to right with <b>char</b> ch.<br>
     * Example:<br>
     * String nome = "Pedro";<br>
     * padR(nome,10,'*')=><br>
     * "Pedro*****".
     *
     * @param str String to be filled with <b>ch</b> to right.
     * @param len Length to be filled with <b>ch</b> to right.
     * @param ch Char used to fill the string <b>str</b> to rigth until
     * <b>len</b>.
     *
     * @return String filled to <b>len</b>, or cut to <b>len</b>.
     */
    public static String padR(String str, int len, char ch) {

        char[] vetor = new char[len];
        Arrays.fill(vetor, ch);

        str = str.length() < len ? str + new String(vetor, 0, vetor.length - str.length()) : str.substring(0, len);
        return str;

    }

    /**
     * Generates a string of <b>len</b> default fill characters.
     *
     * @param len Length in chars.
     * @return String filled with the default fill character.
     */
    public static String replicate(int len) {
        char[] vetor = new char[len];
        Arrays.fill(vetor, (char) decodeNumber(3107, 3312095859386011193L));
        return new String(vetor);

    }

    /**
     * Generates a string filled whit character ch.
     *
     * @param ch Character used to fill string.
     * @param len Length (in chars) to fill string.
     * @return String filled with character ch from 0 to len.
     */
    public static String replicate(char ch, int len) {

        char[] vetor = new char[len];
        Arrays.fill(vetor, ch);
        return new String(vetor);

    }

    /**
     * Splits the <b>string</b> in substrings divided by the char <b>chr</b>
     * delimitator.
     *
     * @param string Strings of subStrings to be splitted.
     * @param chr Char delimitator used to divide <b>string</b>.
     *
     * @return Array of strings obtained splitting the <b>string</b> by the
     * char <b>chr</b>.
     */
    public static String[] split(String string, char chr) {
       
        Vector v1 = new Vector();
        while (true) {
            int b1 = string.indexOf(chr);
            if (b1 < 0) {
                v1.addElement(string);
                break;
            }
            v1.addElement(string.substring(0, b1));
            string = string.substring(b1 + 1);
        }
        String[] retorno = new String[v1.size()];
        
        for (int i = 0; i < v1.size(); i++) {
            retorno[i] = v1.get(i).toString();
        }
        
        return retorno;
    }

    /**
     * Splits the <b>string</b> in substrings divided by the <b>String</b>
     * <b>split</b> delimitator.
     *
     * @param string Strings of subStrings to be splitted.
     * @param split String delimitator used to divide <b>string</b>.
     *
     * @return Array of strings obtained splitting the <b>string</b> by the
     * <b>String</b> <b>split</b>.
     */
    public static String[] split(String string, String split) {
        Vector v1 = new Vector();
        while (true) {
            int b1 = string.indexOf(split);
            if (b1 < 0) {
                v1.addElement(string);
                break;
            }
            v1.addElement(string.substring(0, b1));
            string = string.substring(b1 + split.length());
        }
        String retorno[] = new String[v1.size()];
        for (int i = 0; i < v1.size(); i++) {
            retorno[i] = v1.get(i).toString();
        }

        return retorno;
    }

    /**
     * Get the numerical value in base 10 of <b>x</b> and returns the value as a
     * string filled with zeros from left to final length of <b>len</b>.
     *
     * @param x Source numerical value to return the result
     * @param len Length final of the string.
     * @return String filled with zeros to left till length len.
     */
    public static String strZero(int x, int len) {

        String str = String.valueOf(x);
        char[] vetor = new char[len];
        for (int i = 0; i < vetor.length; i++) {
            vetor[i] = (char) decodeNumber(25454, 7519951079925162364L);
        }
        str = str.length() < len ? new String(vetor, 0, vetor.length - str.length()) + x : str;
        return str;
    }

    /**
     * Returns a <b>String</b> with zeros to left filling until int len.
     *
     * @param x String to be filled.
     * @param len Length final of the string.
     * @return String with x and zeros to left until <b>len</b> if the
     * length of x is minor than <b>len</b>.
     */
    public static String strZero(String x, int len) {
        x = x.trim();
        char[] vetor = new char[len];
        for (int i = 0; i < vetor.length; i++) {
            vetor[i] = (char) decodeNumber(13008, 1633399634798375121L);
        }
        return x.length() < len ? new String(vetor, 0, vetor.length - x.length()) + x : x;
    }

    /**
     * Normalizes a <b>string</b>: removes and replaces characters and limits
     * its length.
     *
     * @param string String source to be normalized.
     *
     * @return Normalized string, or the source string if it is empty.
     */
    public static String tiraEspaco(String string) {

        if (Util.empty(string)) {
            return string;
        }
        String str2 = string;

        str2 = str2.replaceAll(decodeString(-21773, 29569), "");
        str2 = str2.replaceAll(decodeString(-21887, 22764), "");
        str2 = str2.trim().toUpperCase();
        str2 = str2.replaceAll(decodeString(-21848, -4482), " ");
        str2 = str2.replaceAll("", "");
        str2 = str2.replace("", "");
        str2 = str2.replaceAll("", "");
        str2 = str2.replace("", "");
        str2 = str2.replaceAll("", "");
        str2 = str2.replace("", "");
        str2 = str2.replace(decodeString(-21835, -29080), decodeString(-21833, 19890));
        str2 = str2.replace(decodeString(-21884, -415), decodeString(-21831, -921));
        str2 = str2.replace(decodeString(-21872, -11668), decodeString(-21831, -921));
        str2 = str2.replace(decodeString(-21875, 20201), decodeString(-21828, -17248));
        str2 = str2.replace(decodeString(-21778, 1978), decodeString(-21858, -19061));
        str2 = str2.replace(decodeString(-21832, -31456), decodeString(-21838, -860));
        str2 = str2.replace(decodeString(-21863, -23208), decodeString(-21838, -860));
        str2 = str2.replace(decodeString(-21782, -23990), decodeString(-21837, -27761));
        str2 = str2.replace(decodeString(-21791, 16642), "");
        str2 = str2.replace(decodeString(-21867, -1120), "");
        str2 = str2.replace(decodeString(-21883, 17824), "");
        str2 = str2.replace(decodeString(-21871, 26305), "");
        str2 = str2.replace(decodeString(-21785, -16666), "");
        str2 = str2.replace(decodeString(-21789, 8655), "");
        str2 = str2.replace(decodeString(-21780, 11829), "");
        str2 = str2.replace(decodeString(-21885, 25077), "");
        str2 = str2.replace(decodeString(-21861, -9020), "");
        str2 = str2.replace(decodeString(-21834, -28007), "");
        str2 = str2.replace(decodeString(-21878, -1862), "");
        str2 = str2.replace(decodeString(-21888, 1661), "");
        str2 = str2.replace(decodeString(-21790, 9393), "");
        str2 = str2.replace(decodeString(-21869, -3548), "");
        str2 = str2.replace(decodeString(-21877, -25881), "");
        str2 = str2.replace(decodeString(-21786, -19098), "");
        str2 = str2.replace(decodeString(-21843, 20052), "");
        str2 = str2.replace((char) decodeNumber(12364, 1435052873608491585L), (char) decodeNumber(7843, 5670924676181023875L));
        str2 = str2.replace((char) decodeNumber(7082, 4876477889871632823L), (char) decodeNumber(10149, 1023629829998929318L));
        str2 = str2.replace((char) decodeNumber(26750, 5692755368740956744L), (char) decodeNumber(10149, 1023629829998929318L));
        str2 = str2.replace((char) decodeNumber(14631, 4167440348168977195L), (char) decodeNumber(10149, 1023629829998929318L));
        str2 = str2.replace((char) decodeNumber(21094, 3091037559804104771L), (char) decodeNumber(10149, 1023629829998929318L));
        str2 = str2.replace((char) decodeNumber(10089, 4351402038316393793L), (char) decodeNumber(15028, 7274664704213481605L));
        str2 = str2.replace((char) decodeNumber(5289, 2298350639071385249L), (char) decodeNumber(9631, 3589413533785876388L));
        str2 = str2.replace((char) decodeNumber(496, 1106895096627282912L), (char) decodeNumber(9368, 3773378825779078796L));
        str2 = str2.replace((char) decodeNumber(31407, 2434517750331750579L), (char) decodeNumber(3991, 4274578900227476899L));
        str2 = str2.replace((char) decodeNumber(28342, 6450638019231755421L), (char) decodeNumber(8002, 1115160428317465968L));
        str2 = str2.replace((char) decodeNumber(18717, 8191500796410039071L), (char) decodeNumber(8002, 1115160428317465968L));
        str2 = str2.replace((char) decodeNumber(6460, 4029958714700618522L), (char) decodeNumber(8002, 1115160428317465968L));
        str2 = str2.replace((char) decodeNumber(27615, 37566721169238518L), (char) decodeNumber(12386, 5693678481955058301L));
        str2 = str2.replace((char) decodeNumber(5534, 2896861858338002836L), (char) decodeNumber(13912, 3403585062401537112L));
        str2 = str2.replaceAll(decodeString(-21829, 7740), "");

        String str1 = str2.substring(0, Math.min(str2.length(), decodeNumber(3050, 3158054476056447447L)));
        return str1;

    }

    public static String tiraPontuacao(String str) {
        str = str.toUpperCase();
        return str.replaceAll(decodeString(-21854, 15355), "");
    }

    /**
     * Converts a <b>String</b> to a Java Date instance using the default date
     * format.
     * 
     * @param string Date as String.
     * @return Java Date instance, or null if the string cannot be parsed.
     */
    public static Date CtoD(String string) {
        SimpleDateFormat formatoData = new SimpleDateFormat(decodeString(-21881, 8030));
        formatoData.setLenient(false);
        Date date = null;

        if (Util.empty(string)) {
            string = decodeString(-21860, -6822);
        }
        if (!string.contains("")) {
            string = string.substring(0, 2) + "" + string.substring(2, 4) + "" + string.substring(4);
        }
        try {
            date = formatoData.parse(string);
        } catch (Exception ex) {
        }
        return date;
    }

    /**
     * Converts a date <b>String</b> and a time <b>String</b> to a Java Date
     * instance.
     *
     * @param strDate String of Date to be converted
     * @param strTime String of time to be converted
     * @return Java Date instance, or null if the strings cannot be parsed.
     */
    public static Date CtoD(String strDate, String strTime) {
        SimpleDateFormat formatoData = new SimpleDateFormat(decodeString(-21774, -6533));
        formatoData.setLenient(false);
        Date date = null;
        if (Util.empty(strDate)) {
            strDate = decodeString(-21864, -7514);
        }
        if (Util.empty(strTime)) {
            strTime = decodeString(-21880, 972);
        }
        if (!strDate.contains("")) {
            strDate = strDate.substring(0, 2) + "" + strDate.substring(2, 4) + "" + strDate.substring(4);
        }
        if (!strTime.contains("")) {
            strTime = strTime.substring(0, 2) + "" + strTime.substring(2, 4) + "" + strTime.substring(4);
        }

        try {
            date = formatoData.parse(strDate + " " + strTime);
        } catch (Exception ex) {
        }
        return date;
    }

    /**
     * Converts a java Date instance in String with the default date format.
     * 
     * @param date Instance of java Date to be converted in String.
     * @return String referenced of Java Date param <b>date</b>.
     */
    public static String DtoC(Date date) {
        SimpleDateFormat formatoData = new SimpleDateFormat(decodeString(-21881, 8030));
        String retorno = replicate(decodeNumber(3358, 3462877036102471431L));
        try {
            retorno = formatoData.format(date);
        } catch (Exception e) {
        }
        return retorno;
    }

    /**
     * Converts a java Date instance in String with format mentioned in
     * <b>format</b> parameter
     *
     * @param date Instance of java Date to be converted in String.
     * @param format String the format of <b>date</b> to convert to.
     * @return String in format mentioned in <b>format</b> referenced of Java
     * Date param
     */
    public static String DtoC(Date date, String format) {
        SimpleDateFormat formatoData = new SimpleDateFormat(format);
        String retorno = Util.replicate(decodeNumber(4422, 8965242219942007665L));
        try {
            retorno = formatoData.format(date);
        } catch (Exception e) {
        }
        return retorno;
    }

    /**
     * Converts a java Date instance in String with format mentioned in
     * <b>formatDate</b> and time in format mentioned in <b>formatTime</b>
     *
     * @param date Date in java Date instance to convert in String.
     * @param formatDate Format to apply to Date in date parameter.
     * @param formatTime Format to apply to Time in date parameter.
     * @return String in format "formatDate formatTime" referenced of Java Date
     * param <b>date</b>.
     */
    public static String DtoC(Date date, String formatDate, String formatTime) {
        SimpleDateFormat formatoData = new SimpleDateFormat(formatDate + " " + formatTime);
        String retorno = Util.replicate(decodeNumber(4422, 8965242219942007665L));
        try {
            retorno = formatoData.format(date);
        } catch (Exception e) {
        }
        return retorno;
    }

    /**
     * Converts a java Date instance <b>date</b> in a String with year, month
     * and day in this order.
     *
     * @param date Instance of java Date to be converted in String.
     * @return String referenced of Java Date param <b>date</b>.
     */
    public static String DtoS(Date date) {
        SimpleDateFormat formatoData = new SimpleDateFormat(decodeString(-21881, 8030));

        String retorno = Util.replicate(decodeNumber(4422, 8965242219942007665L));
        try {
            retorno = formatoData.format(date);
            retorno = retorno.substring(decodeNumber(5186, 5659404463469581923L)) + retorno.substring(3, 5) + retorno.substring(0, 2);

        } catch (Exception e) {
        }
        return retorno;
    }

    public static Date StoD(String stringDate) {

        SimpleDateFormat formatoData = new SimpleDateFormat(decodeString(-21866, -23334));
        Date date = null;
        try {
            date = formatoData.parse(stringDate.substring(decodeNumber(5186, 5659404463469581923L)) + ""
                    + stringDate.substring(4, decodeNumber(5186, 5659404463469581923L)) + ""
                    + stringDate.substring(0, 4));

        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Retorna a data atual do sistema como uma string
     *
     * @return Date in <b>String</b> format for current date.
     */
    public static String getDate() {
        return DtoC(today());
    }

    /**
     * Retorna a data de um instante em milissegundos como uma string.
     * 
     * @param timeInMillis A point of time in milliseconds.
     *
     * @return Date in <b>String</b> format for the moment of time.
     */
    public static String getDate(long timeInMillis) {
        Calendar dtStart = Calendar.getInstance();
        dtStart.setTimeInMillis(timeInMillis);

        return DtoC(dtStart.getTime());
    }

    /**
     * Gets the time elapsed since <b>time</b> until now
     * @param time Starting time
     * @return elapsed time as string
     */
    public static String getElapTime(Date time){
        Calendar dtTime=Calendar.getInstance();
        dtTime.setTime(time);
        long timeInMillis=dtTime.getTimeInMillis();
        dtTime.setTime(today());
        long timeNow=dtTime.getTimeInMillis();
        dtTime.set(0, 0, 0, 0, 0, 0);
        dtTime.setTimeInMillis(dtTime.getTimeInMillis()+(timeNow-timeInMillis));
        String retorno=strZero(dtTime.get(decodeNumber(21230, 6403202498306609398L)),2)+""+
            strZero(dtTime.get(decodeNumber(5274, 8930997168136312483L)),2)+""+
            strZero(dtTime.get(decodeNumber(23136, 9046479334045063262L)),2);

        return retorno;
    }
    
    /**
     * Gets the time elapsed between two dates
     * @param time1 starting date
     * @param time2 ending date
     * @return elapsed time as string
     */
    public static String getElapTime(Date time1, Date time2){
        Calendar dtTime=Calendar.getInstance();
        dtTime.setTime(time1);
        long timeInMillis=dtTime.getTimeInMillis();
        dtTime.setTime(time2);
        long timeNow=dtTime.getTimeInMillis();
        dtTime.set(0, 0, 0, 0, 0, 0);
        dtTime.setTimeInMillis(dtTime.getTimeInMillis()+(timeNow-timeInMillis));
        String retorno=strZero(dtTime.get(decodeNumber(21230, 6403202498306609398L)),2)+""+
            strZero(dtTime.get(decodeNumber(5274, 8930997168136312483L)),2)+""+
            strZero(dtTime.get(decodeNumber(23136, 9046479334045063262L)),2);

        return retorno;                
    }

    /**
     * Gets the current time as string.
     * 
     * @return String with the current time
     */
    public static String getTime() {

        Calendar dtStart = Calendar.getInstance();
        String retorno = strZero(dtStart.get(decodeNumber(21230, 6403202498306609398L)), 2) + ""
                + strZero(dtStart.get(decodeNumber(5274, 8930997168136312483L)), 2)
                + "" + strZero(dtStart.get(decodeNumber(23136, 9046479334045063262L)), 2);
        
        return retorno;
    }

    /**
     * Gets the time as string from a milliseconds value.
     * 
     * @param timeInMillis Time in milli-seconds.
     * @return String with the time of the milli-seconds value.
     */
    public static String getTime(long timeInMillis) {
        Calendar dtStart = Calendar.getInstance();
        dtStart.setTimeInMillis(timeInMillis);
        String retorno = Util.strZero(dtStart.get(decodeNumber(4276, 6502441612320756386L)), 2) + ""
                + Util.strZero(dtStart.get(decodeNumber(23388, 4354799723626731855L)), 2)
                + "" + Util.strZero(dtStart.get(decodeNumber(14831, 2246381951581027302L)), 2);
        return retorno;
    }

    /**
     * Gets the current time in UTC Miliseconds
     *
     * @return timeInMilliseconds fot new Calendar instance.
     */
    public static long getTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * Splits a duration in milli-seconds into three parts and formats them.
     * 
     * @param timeInMillis Time in milli-seconds to convert.
     * @return String formated with the three parts of the time.
     */
    public static String getTimeString(long timeInMillis) {
        int [] itime = new int[3];
        if (timeInMillis == 0) {
            itime[0] = 0;
            itime[1] = 0;
            itime[2] = 0;
        } else {
            int segundos = (int) (timeInMillis / MILLIS_PER_SECOND);
            itime[0] = segundos / decodeNumber(18632, 6002535278188530423L);
            int resto = segundos % decodeNumber(5877, 5460184925805860068L);
            itime[1] = resto / decodeNumber(11487, 6432989598632013554L);
            itime[2] = resto % decodeNumber(5546, 6740733336886957970L);
        }
        
        return Util.strZero(itime[0],2)+""+Util.strZero(itime[1],2)+
                ""+Util.strZero(itime[2],2);
    }
    
    /**
     * Inverts the order of the day, month and year parts of a date string.
     *
     * @param string Date as string.
     * @return String with the parts of the date inverted.
     */
    public static String invertData(String string) {
        string = (string == null ? "" : string);
        if (!empty(string)) {

            if (string.contains("") || string.contains("")) {
                string = string.substring(decodeNumber(5186, 5659404463469581923L)) + string.substring(3, 5) + string.substring(0, 2);
            } else {
                string = string.substring(4) + string.substring(2, 4) + string.substring(0, 2);
            }
        }
        return string;
    }

    /**
     * Inverts the order of the day, month and year parts of a date string,
     * joining them with <b>splitter</b>.
     *
     * @param string Date as string.
     * @param splitter Separator placed between the inverted parts
     * @return String with the parts of the date inverted.
     */
    public static String invertData(String string, String splitter) {
        string = (string == null ? "" : string);
        if (!empty(string)) {

            if (string.contains("") || string.contains("")) {
                string = string.substring(decodeNumber(3284, 4489842141658894042L)) + splitter + string.substring(3, 5) + splitter + string.substring(0, 2);
            } else {
                string = string.substring(4) + splitter + string.substring(2, 4) + splitter + string.substring(0, 2);
            }
        }
        return string;
    }

    /**
     * Reverses the order of the parts of a date string.
     *
     * @param strDate Date as string.
     * @return String with the parts of the date reversed.
     */
    public static String reverseData(String strDate) {
        strDate = (strDate == null ? "" : strDate);
        if (!empty(strDate)) {

            if (strDate.contains("") || strDate.contains("")) {
                strDate = strDate.substring(decodeNumber(14941, 1073728147514259528L)) + ""
                        + strDate.substring(5, decodeNumber(1881, 7905363295183914335L)) + ""
                        + strDate.substring(0, 4);
            } else {
                strDate = strDate.substring(decodeNumber(5186, 5659404463469581923L)) + ""
                        + strDate.substring(4, decodeNumber(5186, 5659404463469581923L)) + ""
                        + strDate.substring(0, 4);
            }
        }
        return strDate;
    }

    /**
     * Builds an ordering expression for the current syntax in
     * Consiafi.conSintaxe.
     *
     * @param strDate First value inserted in the expression
     * @param separator Second value inserted in the expression
     * @return expression built, or "" if the syntax is not recognized.
     */
    public static String orderData(String strDate, String separator) {
        String dataOrdenada = "";
        if (decodeString(-21876, 25884).contains(Consiafi.conSintaxe)) {
            dataOrdenada = decodeString(-21788, -32420) + strDate + decodeString(-21850, -27406) + separator
                    + decodeString(-21825, -32120) + strDate + decodeString(-21844, -31049) + separator
                    + decodeString(-21851, -20382) + strDate + decodeString(-21836, -31293) + separator;
            return dataOrdenada;
        }
        if (decodeString(-21779, 2808).contains(Consiafi.conSintaxe)) {
            dataOrdenada = decodeString(-21862, -26083) + strDate + decodeString(-21777, -22520) + separator
                    + decodeString(-21851, -20382) + strDate + decodeString(-21847, 17899) + separator
                    + decodeString(-21851, -20382) + strDate + decodeString(-21870, 28771) + separator;
            return dataOrdenada;
        }
        if (decodeString(-21830, 23037).contains(Consiafi.conSintaxe)) {
            dataOrdenada = decodeString(-21781, 31906) + strDate + decodeString(-21839, -18163) + separator
                    + decodeString(-21792, -253) + strDate + decodeString(-21874, 22022) + separator
                    + decodeString(-21841, -1554) + strDate + decodeString(-21826, -12129) + separator;
        }
        return dataOrdenada;
    }

    /**
     *  Retorna um objeto Date para a data atual do sistema
     * @return Instância da data atual do sistema.
     */
    public static Date today() {
        Calendar dtStart = Calendar.getInstance();
        return dtStart.getTime();
    }

    /**
     * Retorna o valor do Dia atual do Sistema referente ao calendário
     * @return String Number String by current day
     */
    public static String todayDay() {
        Calendar dtStart = Calendar.getInstance();
        return strZero(dtStart.get(Calendar.DAY_OF_MONTH), 2);
    }

    /**
     * Retorna o valor do mês atual do Sistema referente ao calendário
     * @return Number String of month of current date of system
     */
    public static String todayMonth() {
        Calendar dtStart = Calendar.getInstance();
        return strZero(dtStart.get(Calendar.MONTH) + 1, 2);
    }

    /**
     * Retorna o valor do Ano Atual do Sistema referente ao calendário
     * @return Number String of year of current date of system
     */
    public static String todayYear() {
        Calendar dtStart = Calendar.getInstance();
        return strZero(dtStart.get(Calendar.YEAR), 4);
    }

    /**
     * Adds the split elements to vector
     *
     * @param vect Vector to fill
     * @param line line to split into the vector
     */
    public static void vAdd(Vector vect, String line) {
        vect.removeAllElements();
        String[] vlinhas = split(line, decodeString(-21853, 20351));
        for (String vlinha : vlinhas) {
            vect.addElement(vlinha);
        }
    }

    /**
     * Retorna se a String <b>vstring</b> está contida em algum elemento do
     * Vector <b>vect</b>
     *
     * @param vect entrada do Vector para ser comparada com a String
     * @param vstring entrada da String para ser comparada com o Vector
     * @return resultado da comparação entre o Vector e a String
     */
    public static boolean vContains(Vector vect, String vstring) {
        return vect.stream().anyMatch((vec) -> (vec.toString().contains(vstring)));
    }

    /**
     * Retorna se algum elemento do Vector <b>vect</b> tem na posição
     * <b>col</b> um valor igual à String <b>vstring</b>
     *
     * @param vect Vector de Vectors a ser pesquisado
     * @param col posição do elemento do Vector para ser comparada com a String
     * @param vstring entrada da String para ser comparada com uma posição do
     * Vector
     * @return resultado da comparação entre o elemento da posição <b>col</b> do
     * Vector e a String <b>vstring</b>
     */
    public static boolean vContains(Vector vect, int col, String vstring) {
        return vect.stream().anyMatch((vec) -> (((Vector) vec).get(col).equals(vstring)));        
    }

    /**
     * Retorna a posição da String <b>vstring</b> no Vector <b>vect</b>
     *
     * @param vect entrada do Vector para ser comparada com a String
     * @param vstring entrada da String para ser comparada com o Vector
     * @return posição do primeiro elemento igual a <b>vstring</b>, ou -1
     */
    public static int vFind(Vector vect, String vstring) {
        for (int x = 0; x < vect.size(); x++) {
            if (vect.get(x).toString().equals(vstring)) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Retorna a posição da String <b>vstring</b> no Vector <b>vect</b>
     * segundo o elemento da posição <b>col</b>
     *
     * @param vect entrada do Vector para ser comparada com a String
     * @param col posição do elemento do Vector para ser comparada com a String
     * @param vstring entrada da String para ser comparada com o Vector
     * @return posição do primeiro elemento cuja posição <b>col</b> é igual a
     * <b>vstring</b>, ou -1
     */
    public static int vFind(Vector vect, int col, String vstring) {
        for (int x = 0; x < vect.size(); x++) {
            if (((Vector) vect.get(x)).get(col).equals(vstring)) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Retorna se algum elemento do Vector <b>vect</b> está contido na String
     * <b>vstring</b>
     */
    public static boolean vInStr(Vector vect, String vstring) {

        return vect.stream().anyMatch((vec) -> (vstring.contains(vec.toString())));
    }

    /**
     * Sort the vector content in ascendant order
     *
     * @param vect Vector to be sorted in ascendent order.
     * @return Vector <b>vect</b> sorted in ascendent order.
     */
    public static Vector vSortAsc(Vector vect) {

        if (vect.size() > 1) {
            Collator sysPt = Collator.getInstance();
            for (int i = 0; i < vect.size(); i++) {
                for (int j = i + 1; j < vect.size(); j++) {
                    if ((sysPt.compare(vect.get(i).toString(), vect.get(j).toString()) > 0)) {
                        Object saux = vect.get(i);
                        vect.set(i, vect.get(j));
                        vect.set(j, saux);
                    }
                }

            }
        }
        return vect;
    }

    /**
     * Sort the vector content in descendant order
     *
     * @param vect Vector to be sorted in descendant order.
     * @return Vector <b>vect</b> sorted in descendant order.
     */
    public static Vector vSortDesc(Vector vect) {

        if (vect.size() > 1) {
            Collator sysPt = Collator.getInstance();
            for (int i = 0; i < vect.size(); i++) {
                for (int j = i + 1; j < vect.size(); j++) {
                    if ((sysPt.compare(vect.get(i).toString(), vect.get(j).toString()) < 0)) {
                        Object saux = vect.get(i);
                        vect.set(i, vect.get(j));
                        vect.set(j, saux);
                    }
                }

            }
        }
        return vect;
    }

    /**
     * Sorts a vector of rows by a key built from the columns named in
     * <b>vOrdem</b>
     *
     * @param vect Vector to be sorted.
     * @param vOrdem Vector with the column names of the rows of <b>vect</b>.
     *
     * @return Vector <b>vect</b> sorted in ascendant order.
     */
    public static Vector vSortDataVector(Vector vect, Vector vOrdem) {

        if (vect.size() > 1) {
            Collator sysPt = Collator.getInstance();
            for (int i = 0; i < vect.size(); i++) {
                for (int j = i + 1; j < vect.size(); j++) {
                    Vector vletra = (Vector) vect.get(i);
                    String valor1 = padR(vletra.get(vOrdem.indexOf(decodeString(-21859, 227))).toString(),
                                    decodeNumber(28893, 4557238366928286449L))
                            + vletra.get(vOrdem.indexOf(decodeString(-21855, -20110))).toString()
                            + vletra.get(vOrdem.indexOf(decodeString(-21868, 19360))).toString()
                            + vletra.get(vOrdem.indexOf(decodeString(-21879, 27305))).toString()
                            + vletra.get(vOrdem.indexOf(decodeString(-21776, 16780))).toString()
                            + padR(vletra.get(vOrdem.indexOf(decodeString(-21873, 7294))).toString(),
                                    decodeNumber(24487, 928714800661994907L))
                            + DtoS(CtoD(vletra.get(vOrdem.indexOf(decodeString(-21840, -27000))).toString()))
                            + padR(vletra.get(vOrdem.indexOf(decodeString(-21845, 8959))).toString(),
                                    decodeNumber(4422, 8965242219942007665L));
                    Vector vletra2 = (Vector) vect.get(j);
                    String valor2 = padR(vletra2.get(vOrdem.indexOf(decodeString(-21783, -14037))).toString(),
                                    decodeNumber(12181, 4228684774064516506L))
                            + vletra2.get(vOrdem.indexOf(decodeString(-21827, 10859))).toString()
                            + vletra2.get(vOrdem.indexOf(decodeString(-21849, -24972))).toString()
                            + vletra2.get(vOrdem.indexOf(decodeString(-21775, -19642))).toString()
                            + vletra2.get(vOrdem.indexOf(decodeString(-21846, 6038))).toString()
                            + padR(vletra2.get(vOrdem.indexOf(decodeString(-21882, 2223))).toString(),
                                    decodeNumber(898, 1032798534720504217L))
                            + DtoS(CtoD(vletra2.get(vOrdem.indexOf(decodeString(-21856, -683))).toString()))
                            + padR(vletra2.get(vOrdem.indexOf(decodeString(-21784, -22653))).toString(),
                                    decodeNumber(4422, 8965242219942007665L));

                    if ((sysPt.compare(valor1, valor2) > 0)) {
                        Object saux = vect.get(i);
                        vect.set(i, vect.get(j));
                        vect.set(j, saux);
                    }
                }

            }
        }

        return vect;
    }

    /**
     * Retorna se o primeiro campo de algum elemento do Vector <b>vect</b> é
     * igual à String <b>vstring</b>
     *
     * @param vect entrada do Vector para ser comparada com a String
     * @param vstring entrada da String para ser comparada com o Vector
     * @return resultado da busca
     */
    public static boolean vStructContains(Vector vect, String vstring) {
        for (int i = 0; i < vect.size(); i++) {
            if (vect.get(i).toString().split("")[0].equals(vstring)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Retorna a posição do primeiro elemento do Vector <b>vect</b> cujo
     * primeiro campo é igual à String <b>vstring</b>
     *
     * @param vect entrada do Vector para ser comparada com a String
     * @param vstring entrada da String para ser comparada com o Vector
     * @return posição encontrada, ou -1
     */
    public static int vStructFind(Vector vect, String vstring) {
        for (int i = 0; i < vect.size(); i++) {
            if (vect.get(i).toString().split("")[0].equals(vstring)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Retorna se a String <b>vstring</b>, ou alguma de suas partes, é igual ao
     * primeiro campo de algum elemento do Vector <b>vect</b>
     *
     * @param vect entrada do Vector para ser comparada com a String
     * @param vstring entrada da String para ser comparada com o Vector
     * @return resultado da busca
     */
    public static boolean vStructInStr(Vector vect, String vstring) {

        String results[] = null;
        boolean existe = false;
        for (int i = 0; i < vect.size(); i++) {
            String[] campos = vect.get(i).toString().split("");
            existe = vstring.equals(campos[0]);
            if (existe) {
                return true;
            }
            existe = vstring.contains("");
            if (existe) {
                results = Util.split(vstring, (char) decodeNumber(25805, 3159913537167730409L));

                for (int j = 0; j < results.length; j++) {
                    if (results[j].contains("")) {
                        results[j] = results[j].substring(results[j].lastIndexOf("") + 1);
                    }
                    existe = results[j].equals(campos[0]);
                    if (existe) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Realiza a cópia de conteúdo de um arquivo File ou diretório <b>src</b>
     * para um arquivo ou diretório <b>dst</b>
     * @param src Diretório origem com os arquivos a serem copiados
     * @param dst Diretório destino para a cópia dos arquivos
     * @throws Exception Lançamento de Exception. 
     */
    public static void copia(File src, File dst) throws Exception {

        try {
            if (src.isFile()) {
                FileUtils.copyFile(src, dst);
            } else {
                FileUtils.copyDirectory(src, dst);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Copia o arquivo de origem <b>arqOrig</b> para o arquivo destino
     * <b>arqDest</b>.
     *
     * @param arqOrig Arquivo String de origem a ser copiado.
     * @param arqDest Arquivo String de destino a receber o conteúdo de
     * <b>arqOrig</b>.
     *
     * @throws java.lang.Exception Lançamento de Exception. 
     */
    public static void copia(String arqOrig, String arqDest) throws Exception {
        try (FileInputStream in = new FileInputStream(arqOrig);
                FileOutputStream out = new FileOutputStream(arqDest)) {
            FileChannel inC = in.getChannel();
            FileChannel outC = out.getChannel();
            inC.transferTo(0, inC.size(), outC);
        }
    }

    /**
     * Verifica se a String <b>str</b> é de somente dígitos
     *
     * @param str String a ser verificada
     * @return <b>true</b> se String é numérica ou false.
     */
    public static boolean isDigit(String str) {
        boolean ok = true;
        for (char c : str.toCharArray()) {
            ok = Character.isDigit(c) ? ok : false;
        }
        return ok;
    }

    /**
     * Realiza uma espera referente ao parâmetro segundos
     *
     * @param segundos Tempo em segundos a aguardar.
     */
    public static void wait(double segundos) {

        long milli = (long) Math.ceil(segundos * MILLIS_PER_SECOND);
        try {
            Thread.sleep(milli);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

    }

    /**
     * @param aKey the key to set
     */
    public static void setKey(String aKey) {
        key = aKey;
    }

    /**
     * @return the key
     */
    public static String getKey() {
        return key;
    }

    // guard call made by the hidden-string code
    public static String e() {
        return key;
    }

    // Reads packed strings: the first entry has the given length, each further
    // entry is preceded by a character holding its length.
    private static int readStrings(String[] target, int count, String data, int firstLength, int mask) {
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = data.substring(position, position + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (mask ^ CHUNK_KEYS[j % 7]));
                j++;
            } while (j < chars.length);
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return count;
            }
            length = data.charAt(position);
            position++;
        }
    }

    // Reads packed numbers stored as blocks of eight bytes.
    private static int readNumbers(long[] target, int count, String data) throws UnsupportedEncodingException {
        int position = 0;
        do {
            byte[] bytes = data.substring(position, position + 8).getBytes("");
            position += 8;
            long value = 0L;
            for (int k = 0; k < 8; k++) {
                value = value << 8 | bytes[k] & 0xffL;
            }
            target[count++] = value ^ 1907020134958929196L;
        } while (position < data.length());
        return count;
    }

    // Decodes and caches an entry of the string table.
    private static String decodeString(int id, int seed) {
        int index = (id ^ 0xffffaaa1) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift = SHIFT_TABLE[chars[0] & 0xff];
            int even = (seed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((seed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Decodes and caches an entry of the number table.
    private static int decodeNumber(int id, long seed) {
        int index = id ^ (int) (seed & 0x7fffL) ^ 0x4211;
        if (decodedNumbers[index] == null) {
            decodedNumbers[index] = (int) (encodedNumbers[index] ^ seed);
        }
        return decodedNumbers[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
