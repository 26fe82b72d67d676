/*
 * Builds an Excel report from a database query for one HTTP request, saves it in a per-client
 * folder and then writes a success or error reply. doPost reads the request into inherited fields
 * such as the table, where clause, order and filter, picks the file name from the report type, and
 * calls planilha. planilha runs setup and then formata, which adds the report's columns to
 * vTitulo, runs the query, builds fonts and styles, and calls imagem to lay out title rows, a
 * header row, one row per record and a totals row. The sheet, the current row and cell, and the
 * row cursor linha are shared instance fields, so these calls must run in this order. Literal
 * strings and numbers come from decodeString and decodeInt, which read tables built once in the
 * static initializer.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.util.Util;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ConsiafiPlanilha extends ConsiafiGerencial
{
	private static final Logger logger = LogManager.getLogger(ConsiafiPlanilha.class);
	/**
	 * Workbook for the current request; created in formata only when the query returns rows, and
	 * written to disk at the end of formata.
	 */
	private XSSFWorkbook wb = null;
    private XSSFSheet sheet = null;
    private XSSFDataFormat format = null;

    /**
     * Loaded only so its family name can be copied into each workbook font; no other property of
     * it is used.
     */
    private Font trueTypeFont = null;

    private XSSFFont fontNormal = null;
    private XSSFFont fontBold = null;
    private XSSFFont fontBlue = null;
    private XSSFFont fontGreen = null;
    private XSSFFont fontBoldBlue = null;

    private XSSFCellStyle styleID   = null;
    private XSSFCellStyle styleHeader   = null;
    private XSSFCellStyle styleChaveHeader   = null;
    private XSSFCellStyle styleChaveTotal   = null;
    private XSSFCellStyle styleColunaHeader   = null;
    private XSSFCellStyle styleColunaTotal   = null;
    private XSSFCellStyle styleChave    = null;
    private XSSFCellStyle styleChaveBlue    = null;
    private XSSFCellStyle styleChaveGreen    = null;
    private XSSFCellStyle styleColuna   = null;
    private XSSFCellStyle styleColunaBlue   = null;
    private XSSFCellStyle styleColunaGreen   = null;
    
    /**
     * Row and cell being written; imagem sets them and setStyleChave and setStyleColuna style
     * whichever cell is current, so those methods must run right after the cell is created.
     */
    private XSSFRow row = null;
    private XSSFCell cell = null;

    /**
     * Row cursor. Each new row after the three title rows is created at ++linha, so linha always
     * holds the index of the last row written, and the totals row merge uses it directly.
     */
    private int linha = decodeInt(27250, 6849648962258342456L);

    // Strings and numbers are kept encoded and decoded on first use.
    private static final int[] STRING_MASKS = {33, 8, 52, 16, 107, 9, 41};
    /**
     * 256-entry lookup table indexed by the low byte of an encoded string's first char, so any
     * char value gives a valid index; it yields the seed that decodeString subtracts from both key
     * bytes.
     */
    private static final int[] STRING_KEYS = {
    		76, 177, 175, 246, 18, 196, 44, 70, 135, 42, 92, 193, 40, 96, 137, 183,
    		86, 83, 201, 33, 251, 111, 131, 227, 59, 24, 140, 215, 184, 154, 20, 15,
    		88, 100, 25, 217, 128, 49, 118, 212, 75, 30, 152, 155, 207, 43, 145, 230,
    		178, 231, 170, 235, 138, 191, 73, 123, 125, 116, 147, 139, 114, 233, 179, 169,
    		91, 255, 143, 150, 28, 8, 26, 79, 180, 81, 148, 153, 222, 185, 10, 241,
    		1, 239, 62, 168, 167, 171, 85, 141, 188, 4, 58, 13, 172, 35, 89, 47,
    		163, 72, 34, 130, 27, 113, 56, 236, 158, 6, 250, 129, 19, 206, 53, 115,
    		23, 162, 124, 211, 29, 104, 77, 7, 46, 198, 161, 14, 174, 133, 228, 209,
    		254, 95, 5, 219, 186, 31, 159, 182, 110, 200, 87, 57, 214, 36, 97, 134,
    		156, 37, 160, 126, 120, 176, 195, 22, 181, 213, 149, 60, 204, 220, 69, 142,
    		173, 17, 244, 247, 203, 112, 64, 122, 237, 192, 224, 101, 117, 48, 63, 205,
    		132, 102, 190, 93, 50, 243, 107, 99, 51, 82, 144, 208, 106, 223, 245, 103,
    		151, 94, 66, 119, 16, 225, 216, 234, 253, 238, 218, 136, 240, 242, 229, 74,
    		98, 11, 84, 189, 45, 194, 52, 248, 3, 165, 187, 54, 9, 67, 109, 78,
    		39, 21, 2, 12, 71, 202, 226, 32, 166, 80, 164, 65, 252, 157, 221, 210,
    		197, 121, 249, 146, 68, 55, 0, 108, 61, 232, 105, 127, 199, 38, 41, 90
    };
    /**
     * encodedStrings and encodedInts are filled once in the static initializer. decodedStrings and
     * decodedInts start as all nulls and fill in lazily as each entry is first requested.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;
    private static final long[] encodedInts;
    private static final Integer[] decodedInts;

    /**
     * Builds both encoded tables before any instance exists. It runs only once per class load, and
     * an encoding error stops class loading with ExceptionInInitializerError.
     */
    static
    {
    	try
    	{
    		String[] strings = new String[121];
    		int count = 0;
    		// each blob holds a first string of fixed size, the others are preceded by their length
    		String[] blobs = {"", ""};
    		int[] blobKeys = {54, 23};
    		char[] firstSizes = {'\u001e', '\b'};
    		// Each string chunk is XORed with the blob's key combined with STRING_MASKS[k % 7], so
    		// the mask repeats every 7 chars. After a chunk, the char at the new position gives
    		// the size of the next chunk, and that length char is skipped by the pos++ at the top
    		// of the loop.
    		for (int b = 0; b < blobs.length; b++)
    		{
    			String blob = blobs[b];
    			int length = blob.length();
    			int size = firstSizes[b];
    			int pos = -1;
    			while (true)
    			{
    				pos++;
    				char[] chars = blob.substring(pos, pos + size).toCharArray();
    				int k = 0;
    				do
    				{
    					chars[k] = (char) (chars[k] ^ (blobKeys[b] ^ STRING_MASKS[k % 7]));
    					k++;
    				}
    				while (k < chars.length);
    				strings[count++] = new String(chars).intern();
    				pos += size;
    				if (pos >= length)
    				{
    					break;
    				}
    				size = blob.charAt(pos);
    			}
    		}
    		encodedStrings = strings;
    		decodedStrings = new String[121];

    		long seed = 6034540567381819998L;
    		long[] values = new long[11];
    		int n = 0;
    		for (String blob : new String[] {"", ""})
    		{
    			int length = blob.length();
    			int pos = 0;
    			do
    			{
    				byte[] bytes = blob.substring(pos, pos + 8).getBytes("");
    				pos += 8;
    				// The 8 chars are packed big-endian into one long: byte 0 becomes the top 8
    				// bits and byte 7 the bottom 8. Each long is then XORed with the fixed seed
    				// and kept for decodeInt.
    				long value = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
    						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
    						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
    						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
    				values[n++] = value ^ seed;
    			}
    			while (pos < length);
    		}
    		encodedInts = values;
    		decodedInts = new Integer[11];
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		throw new ExceptionInInitializerError(e);
    	}
    }

	public ConsiafiPlanilha()
	{
		super();
	}

	@Override
	public void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException
	{
		// start must run first: it fills the inherited fields read below, including vChave,
		// jobRelatorio and out.
		start(request,response);
		tabela 	= getParameter(decodeString(-26234, -32639)); 
		origem 	= getParameter(decodeString(-26203, 23300)); 
		where 	= getParameter(decodeString(-26215, 16919)); 
		order 	= getParameter(decodeString(-26119, -25089)); 
		
		// Each non-empty entry of campos becomes one filter term, paired with the key in vChave at
		// the same index and a fixed operator. vChave must therefore hold at least as many entries
		// as campos; empty entries are skipped.
		Vector campos 	= getVectorParameter(getParameter(decodeString(-26173, -5564)));

		Vector vExp 	= new Vector();
		Vector vOp 		= new Vector();
		Vector vValor 	= new Vector();
		int i 			= 0;
		while(i < campos.size())
		{
			if(!campos.get(i).toString().isEmpty())
			{
				vExp.addElement(vChave.get(i));
				vOp.addElement(decodeString(-26218, 16352));
				vValor.addElement(campos.get(i));
			}
			i++;
		}
		filtro 	= montaExpFiltroCliente(vExp,vOp,vValor);

        // Maps the report type to a file name. If no branch matches, arquivoID keeps whatever
        // value it held before, and that value is passed to getTempLocalName.
        if(jobRelatorio.equals(decodeString(-26178, -20052)))
        {
        	arquivoID = decodeString(-26186, -19858);
        }
        else if(jobRelatorio.equals(decodeString(-26123, -24336)))
        {
        	arquivoID = decodeString(-26194, -2638);
        }
        else if(jobRelatorio.equals(decodeString(-26201, 24869)))
        {
        	arquivoID = decodeString(-26164, -25079);
        }
        else if(jobRelatorio.equals(decodeString(-26114, -8968)))
        {
        	arquivoID = decodeString(-26179, -28973);
        }
        else if(jobRelatorio.equals(decodeString(-26204, 19765)))
        {
        	arquivoID = decodeString(-26132, 6772);
        }
        else if(jobRelatorio.equals(decodeString(-26159, 12714)))
        {
        	arquivoID = decodeString(-26176, 21133);
        }
        else if(jobRelatorio.equals(decodeString(-26184, -7624)))
        {
        	arquivoID = decodeString(-26142, -28118);
        }
		// A failure in any step is reported through errorMessage and does not propagate, and
		// closeConnection runs in every case, including when openConnection itself fails.
		try
        {
			arquivoID = getTempLocalName(arquivoID,decodeString(-26185, 4044));
        	openConnection();
        	planilha();
        }
        catch(Exception e)
        {
        	errorMessage(e);
        }
		finally
		{
			closeConnection();
		}
    }

	@Override
	public void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException
	{
    	doPost(request,response);
    }

    /**
     * Logs, builds the workbook through setup and formata, then replies. It returns without
     * writing anything when sysErro equals a given coded value or the job was cancelled. When
     * sysErro is 0 it writes a success reply that includes arquivoID; otherwise it writes an error
     * reply with clientServer, jobCabecalho and sysMessage inserted.
     */
    private void planilha() throws Exception
	{
    	logger.info(String.format(decodeString(-26222, 10075)));
    	logger.info(String.format(decodeString(-26225, -26225)));
    	
    	logger.info(String.format(decodeString(-26199, -16879)));
    	
        if(setup())
        {
            formata();
        }
        if(sysErro == decodeInt(16912, 6554434051778919001L))
        {
            return;
        }
        if(isCancela())
        {
            return;
        }
        if(sysErro == 0)
        {
            out.println(decodeString(-26128, -9309));
            out.println(decodeString(-26172, -5835) + arquivoID + "");
            out.println(decodeString(-26144, -23176));
            out.println(decodeString(-26136, 11872));
            out.println(decodeString(-26120, 1529));
        } else
        {
        	out.println(decodeString(-26188, 31601));
        	out.println(decodeString(-26157, -32584));
        	out.println(decodeString(-26224, -28385));
        	
            out.println(decodeString(-26183, -4230));
            out.println(decodeString(-26235, -4166));
            out.println(decodeString(-26187, 1816));
            out.println(decodeString(-26125, -15632) + clientServer + decodeString(-26196, 27519));
            out.println(decodeString(-26213, 25552) + clientServer + decodeString(-26146, 23589));
            out.println(decodeString(-26124, -28255));
            out.println(decodeString(-26232, -13444));
            out.println(decodeString(-26131, 17127));
            out.println(decodeString(-26148, 27766));
            out.println(decodeString(-26138, -4178));
            out.println(decodeString(-26210, -13030) + jobCabecalho + decodeString(-26154, 27777));
            out.println(decodeString(-26127, -7453));
            out.println(decodeString(-26139, 16362));
            out.println(decodeString(-26158, 28564) + sysMessage + decodeString(-26149, -18608));
            out.println(decodeString(-26171, 22499));
            out.println(decodeString(-26134, 31994));
            out.println(decodeString(-26143, 7775));
            out.println(decodeString(-26220, -29713));
            out.println(decodeString(-26151, 17440)); 
            out.println(decodeString(-26155, 21014));
            out.println(decodeString(-26239, 16260));
        }
	}
	
	/**
	 * Runs only when setup returns true. An empty result sets sysErro to 1 with a message, and
	 * planilha then sends the error reply; otherwise the workbook is built and saved. In both
	 * cases fileRda is closed at the end.
	 */
	public void formata() throws Exception
	{
		logger.info(String.format(decodeString(-26129, 5857)));
		
		logger.info(String.format(decodeString(-26116, 24088)));
		
		logger.info(String.format(decodeString(-26214, 11108)));
		// Must run before getTable and before colunaCount is read, because it appends this
		// report's extra columns to vTitulo.
		montaEstrutura();
		fileRda = getTable(tabela,where,order);
		if(fileRda.eof)
		{
			sysErro = 1;
			sysMessage = decodeString(-26137, 28777);
		} else
		{
		    wb = new XSSFWorkbook();
		    format = wb.createDataFormat();
		    // In simulation mode the font is read from a file under the context path; otherwise it
		    // is read from an entry inside a zip file.
		    if(isSimula)
			{
		    	try (FileInputStream fonte = new FileInputStream(getContextPath(decodeString(-26169, -19902)))) {
		    		trueTypeFont = Font.createFont(Font.TRUETYPE_FONT, fonte);
		    	}
			}
		    else
		    {
		    	trueTypeFont = Font.createFont(Font.TRUETYPE_FONT, getZipFile(decodeString(-26121, 23011), decodeString(-26181, -26876)));
			}
		    
		    fontNormal = wb.createFont();
		    fontNormal.setFontName(trueTypeFont.getFontName());
		    
		    fontBold = wb.createFont();
		    fontBold.setFontName(trueTypeFont.getFontName());
		    
		    fontBlue = wb.createFont();
		    fontBlue.setFontName(trueTypeFont.getFontName());
		    
		    fontGreen = wb.createFont();
		    fontGreen.setFontName(trueTypeFont.getFontName());
		    
		    fontBoldBlue = wb.createFont();
		    fontBoldBlue.setFontName(trueTypeFont.getFontName());

		    fontNormal.setBold(false);
		    // fontNormal takes its point size from a different coded constant than the other four
		    // fonts, which all share one.
		    fontNormal.setFontHeightInPoints((short) decodeInt(15357, 7283591827255018417L));
		    fontBold.setBold(true);
		    fontBold.setFontHeightInPoints((short) decodeInt(32667, 5429631552726304734L));
		    
		    fontBlue.setBold(false);
		    fontBlue.setFontHeightInPoints((short) decodeInt(32667, 5429631552726304734L));
		    
		    fontBlue.setColor(IndexedColors.DARK_BLUE.getIndex());
		    
		    fontGreen.setBold(false);
		    fontGreen.setFontHeightInPoints((short) decodeInt(32667, 5429631552726304734L));
		    fontGreen.setColor(IndexedColors.DARK_GREEN.getIndex());
		    
		    fontBoldBlue.setBold(true);
		    fontBoldBlue.setFontHeightInPoints((short) decodeInt(32667, 5429631552726304734L));
		    fontBoldBlue.setColor(IndexedColors.DARK_BLUE.getIndex());
		    
		    // Styles are built once per workbook and reused across cells, because POI workbooks
		    // hold a limited number of cell styles. Every style except styleID and styleHeader
		    // goes through setStyleBorder, so isBorda must already be set here.
		    styleID = wb.createCellStyle();
		    styleID.setFont(fontBoldBlue);
		    styleID.setFillForegroundColor(IndexedColors.PALE_BLUE.getIndex());
		    styleID.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		    styleID.setAlignment(HorizontalAlignment.LEFT);
		    
		    styleHeader = wb.createCellStyle();
		    styleHeader.setFont(fontNormal);
		    styleHeader.setAlignment(HorizontalAlignment.LEFT);

		    styleChaveHeader = wb.createCellStyle();
		    styleChaveHeader.setFont(fontBold);
		    styleChaveHeader.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		    styleChaveHeader.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		    styleChaveHeader.setAlignment(HorizontalAlignment.LEFT);
		    styleChaveHeader.setWrapText(true);
		    setStyleBorder(styleChaveHeader);
		    
		    styleChaveTotal = wb.createCellStyle();
		    styleChaveTotal.setFont(fontBoldBlue);
		    styleChaveTotal.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		    styleChaveTotal.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		    styleChaveTotal.setAlignment(HorizontalAlignment.LEFT);
		    styleChaveTotal.setWrapText(true);
		    setStyleBorder(styleChaveTotal);
		    
		    styleColunaHeader = wb.createCellStyle();
		    styleColunaHeader.setFont(fontBold);
		    styleColunaHeader.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		    styleColunaHeader.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		    styleColunaHeader.setAlignment(HorizontalAlignment.RIGHT);
		    setStyleBorder(styleColunaHeader);
		    
		    styleColunaTotal = wb.createCellStyle();
		    styleColunaTotal.setFont(fontBoldBlue);
		    styleColunaTotal.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		    styleColunaTotal.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		    styleColunaTotal.setAlignment(HorizontalAlignment.RIGHT);
		    styleColunaTotal.setDataFormat(format.getFormat(decodeString(-26240, 23177)));
		    setStyleBorder(styleColunaTotal);
		    
		    styleChave = wb.createCellStyle();
		    styleChave.setFont(fontNormal);
		    styleChave.setAlignment(HorizontalAlignment.LEFT);
		    setStyleBorder(styleChave);

		    styleChaveBlue = wb.createCellStyle();
		    styleChaveBlue.setFont(fontBlue);
		    styleChaveBlue.setAlignment(HorizontalAlignment.LEFT);
		    setStyleBorder(styleChaveBlue);
		    
		    styleChaveGreen = wb.createCellStyle();
		    styleChaveGreen.setFont(fontGreen);
		    styleChaveGreen.setAlignment(HorizontalAlignment.LEFT);
		    setStyleBorder(styleChaveGreen);
		    
		    styleColuna = wb.createCellStyle();
		    styleColuna.setFont(fontNormal);
		    styleColuna.setAlignment(HorizontalAlignment.RIGHT);
		    styleColuna.setDataFormat(format.getFormat(decodeString(-26200, -19793)));
		    setStyleBorder(styleColuna);

		    styleColunaBlue = wb.createCellStyle();
		    styleColunaBlue.setFont(fontBlue);
		    styleColunaBlue.setAlignment(HorizontalAlignment.RIGHT);
		    styleColunaBlue.setDataFormat(format.getFormat(decodeString(-26200, -19793)));
		    setStyleBorder(styleColunaBlue);
		    
		    styleColunaGreen = wb.createCellStyle();
		    styleColunaGreen.setFont(fontGreen);
		    styleColunaGreen.setAlignment(HorizontalAlignment.RIGHT);
		    styleColunaGreen.setDataFormat(format.getFormat(decodeString(-26200, -19793)));
		    setStyleBorder(styleColunaGreen);
		    
		    // colunaCount must be set before imagem: identificacao merges title rows up to
		    // colunaCount-1, and the data loops run up to it.
		    colunaCount = vTitulo.size();
		    imagem();
		    // Output goes to consiafiHome plus clientIPMask, and the folder is created if it is
		    // missing. The file name is arquivoID followed by a fixed suffix.
		    File cliente = new File(consiafiHome+ "" +clientIPMask);
		    if(!cliente.exists())
			{
				cliente.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(consiafiHome+ "" 
																		+clientIPMask+"" 
																		+arquivoID+decodeString(-26217, -32137));
		    wb.write(fos);
		    fos.flush();
		    fos.close();			    
		}
		fileRda.close();
	}

	/**
	 * Writes the grid: the title rows through identificacao, a header row, then one row per
	 * fileRda record until eof or cancellation, then a totals row. Column sums build up in
	 * colunaTotal while the rows are written.
	 */
	private void imagem() throws Exception
	{
		double[] colunaTotal = new double[decodeInt(14943, 6043429650659885584L)];

		identificacao();
		int i;
		row = sheet.createRow(++linha);
		for(i = 0 ; i < colunaCount; i++)
		{
			Object entidade = vTitulo.get(i);
			String coluna = entidade.toString().trim();
			String tituloColuna = getTabelaNome(coluna);
			// Clamps the declared field size between two coded bounds, then widens it to at least
			// the title length. min applies the upper bound first and max the lower bound.
			int fieldLen = Math.max(Math.max(Math.min(getTabelaTamanho(coluna),decodeInt(28561, 3293985048672835548L)),decodeInt(11549, 2119320742372005206L)),tituloColuna.length());

			cell = row.createCell(i);
			cell.setCellValue(new XSSFRichTextString(tituloColuna));		

			// In integer arithmetic (fieldLen*5+5)/5 equals fieldLen+1, so fieldLen 10 gives 55/5
			// = 11, which is then multiplied by a coded width per character. POI measures column
			// width in 1/256 of a character.
			sheet.setColumnWidth(i,(fieldLen*5+5)/5*decodeInt(31960, 8027778617537234070L));
			// The same column-type test decides the header style here, and in the loop below it
			// decides between a numeric cell and a text cell.
			if(fileRda.getColumnType(coluna).equals(""))
			{
				cell.setCellStyle(styleColunaHeader);
			}
			else
			{
				cell.setCellStyle(styleChaveHeader);
			}
			
		}
		Arrays.fill(colunaTotal ,0);
		while(!fileRda.eof)
		{
			if(isCancela())
			{
				break;
			}
			row = sheet.createRow(++linha);
			i = 0;
			while(i < colunaCount)
			{
				Object entidade = vTitulo.get(i);
				String coluna = entidade.toString().trim();
				// Overwrites the inherited tabela field with the table of the current column, so
				// after this loop tabela no longer holds the request parameter.
				tabela = getTabelaTabela(coluna);
				cell = row.createCell(i);
				String tipo = fileRda.getColumnType(coluna);
				if(tipo.equals(""))
				{
					double valor = 0;
					if(coluna.equals(decodeString(-26156, 29986)))
					{
						valor = proximoExercicio();
					}
					else
					{
						valor = fileRda.getDouble(coluna);
					}
					// Routes the value to a totals slot. One exact name goes to slot 0, and two
					// prefixes go to slots 1 and 2. For the last two prefixes, the text after the
					// first three chars is parsed as a number: if it is 4, the value goes to slot
					// 5 (+1) or slot 6 (+2). A column matching none of these is shown but not
					// summed, and a non-numeric suffix throws NumberFormatException.
					if(coluna.equals(decodeString(-26226, -22084)))
					{
						colunaTotal[0]+=valor;
					}
					else if(coluna.startsWith(decodeString(-26152, -7620)))
					{
						colunaTotal[1]+=valor;
					}
					else if(coluna.startsWith(decodeString(-26198, -21805)))
					{
						colunaTotal[2]+=valor;
					}
					else if(coluna.startsWith(decodeString(-26231, 3426)))
					{
						colunaTotal[Integer.valueOf(coluna.substring(3))+1]+=valor;
					}
					else if(coluna.startsWith(decodeString(-26117, 9168)))
					{
						colunaTotal[Integer.valueOf(coluna.substring(3))+2]+=valor;
					}
					cell.setCellValue(valor);
				}
				else
				{
					cell.setCellValue(new XSSFRichTextString(fileRda.getString(coluna).trim()));
				}
				// Styling reads fields of the current record, so it must happen before
				// fileRda.next() moves to the next record.
				if(fileRda.getColumnType(coluna).equals(""))
				{
					setStyleColuna();
				}
				else
				{
					setStyleChave();
				}
				i++;
			}
			fileRda.next();
		}

		row = sheet.createRow(++linha);
		cell = row.createCell(0);
		// When the where clause contains a given text, the label cell and every total cell are
		// left blank.
		if(where.contains(decodeString(-26133, -1845)))
		{
			cell.setCellType(CellType.BLANK);
		}
		else
		{
			cell.setCellValue(new XSSFRichTextString(decodeString(-26190, 1660)));
		}
		cell.setCellStyle(styleChaveTotal);
		int lenTotal = 0;
		// lenTotal is the number of trailing columns that receive totals, and it depends on the
		// report type.
		if(jobRelatorio.equals(decodeString(-26159, 12714)) || jobRelatorio.equals(decodeString(-26184, -7624)))
		{
			lenTotal = decodeInt(26259, 5965959223391231703L);
		}
		else
		{
			lenTotal = decodeInt(8828, 5400910397622114874L);
		}
		// The label merges across every column before the totals. With colunaCount 12 and lenTotal
		// 5, it merges columns 0..6, and columns 7..11 receive colunaTotal[0..4].
		sheet.addMergedRegion(new CellRangeAddress(linha, linha, 0, colunaCount-(lenTotal+1)));

		for(i = colunaCount-lenTotal; i < colunaCount; i++)
		{
			cell = row.createCell(i);
			
			if(where.contains(decodeString(-26230, 1803)))
			{
				cell.setCellType(CellType.BLANK);
			}
			else
			{
				// Totals are placed by position and not by column name: slot 0 goes to the first
				// of the last lenTotal columns. The column order built in montaEstrutura must
				// therefore match the slot routing above.
				cell.setCellValue(colunaTotal[i-(colunaCount-lenTotal)]);
			}
			cell.setCellStyle(styleColunaTotal);
		}
		
		System.out.println(where);
	}
	
	/**
	 * Creates the sheet, named after arquivoID, and writes three fixed title rows at indexes 0 to
	 * 2, each merged across all columns. It then adds an optional extraction date row and an
	 * optional filter row at ++linha, each only when its text is non-empty.
	 */
	public void identificacao() throws Exception
	{
		sheet = wb.createSheet(arquivoID);		
		row = sheet.createRow(0);
		cell = row.createCell(0);
		cell.setCellValue(new XSSFRichTextString(cabLinha1));		
		cell.setCellStyle(styleID);
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, colunaCount-1));
		row = sheet.createRow(1);
		cell = row.createCell(0);
		cell.setCellValue(new XSSFRichTextString(cabLinha2));		
		cell.setCellStyle(styleID);
		sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, colunaCount-1));
		row = sheet.createRow(2);
		cell = row.createCell(0);
		cell.setCellValue(new XSSFRichTextString(jobCabecalho));		
		cell.setCellStyle(styleID);
		sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, colunaCount-1));
		
		if(!dataExtracao.isEmpty())
		{
			row = sheet.createRow(++linha);
			cell = row.createCell(0);
			cell.setCellValue(new XSSFRichTextString(decodeString(-26206, -24276) + dataExtracao + decodeString(-26177, -13084) + horaExtracao + decodeString(-26147, 5572)));
			cell.setCellStyle(styleHeader);
			sheet.addMergedRegion(new CellRangeAddress(linha, linha, 0, colunaCount-1));
		}
		
		if(!filtro.isEmpty())
		{
			row = sheet.createRow(++linha);
			cell = row.createCell(0);
			cell.setCellValue(new XSSFRichTextString(decodeString(-26115, 26884) + filtro));		
			cell.setCellStyle(styleHeader);
			sheet.addMergedRegion(new CellRangeAddress(linha, linha, 0, colunaCount-1));
		}
	}
    
	
	/**
	 * Sets thin black borders on all four sides only when isBorda is true; otherwise the style is
	 * left unchanged.
	 */
	public void setStyleBorder(XSSFCellStyle style)
	{
		if(isBorda)
		{
			style.setBorderBottom(BorderStyle.THIN);
			style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			style.setBorderLeft(BorderStyle.THIN);
			style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			style.setBorderRight(BorderStyle.THIN);
			style.setRightBorderColor(IndexedColors.BLACK.getIndex());
			style.setBorderTop(BorderStyle.THIN);
			style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		}
	}
    
	/**
	 * Chooses the text cell style from a field of the current record: blue when it equals one
	 * value, green when it equals another, plain otherwise. It applies the style to the cell
	 * currently held in the cell field.
	 */
	public void setStyleChave()
	{
		if(fileRda.getString(decodeString(-26238, 17684)).equals(decodeString(-26192, 5495)))
		{
			cell.setCellStyle(styleChaveBlue);
		}
		else
		{
			if(fileRda.getString(decodeString(-26238, 17684)).equals(decodeString(-26223, 19326)))
			{
				cell.setCellStyle(styleChaveGreen);
			}
			else
			{
				cell.setCellStyle(styleChave);
			}
		}
	}
	
	/**
	 * Same three-way choice for numeric cells, using styles that carry the number format. The blue
	 * test reads its own field and value, and the green test reads the field used in
	 * setStyleChave.
	 */
	public void setStyleColuna()
	{
		if(fileRda.getString(decodeString(-26126, -22754)).equals(decodeString(-26122, -14506)))
		{
			cell.setCellStyle(styleColunaBlue);
		}
		else
		{
			if(fileRda.getString(decodeString(-26238, 17684)).equals(decodeString(-26118, 19631)))
			{
				cell.setCellStyle(styleColunaGreen);
			}
			else
			{
				cell.setCellStyle(styleColuna);
			}
		}
	}
	
	/**
	 * Builds the list of extra columns for six families of report types and adds it to vTitulo
	 * through Util.vAdd. Any other report type gets an empty string added and returns early.
	 * Columns are added in this order: the base set, optional key columns present in vChave,
	 * type-specific columns, a numbered series starting at 1, and for most types a closing column.
	 * That order fixes the column positions that the totals row depends on.
	 */
	private void montaEstrutura()
	{
		String extras = "";
		if(this.jobRelatorio.startsWith(decodeString(-26175, 26822))
				|| this.jobRelatorio.startsWith(decodeString(-26195, 31007))
				|| this.jobRelatorio.startsWith(decodeString(-26229, 3390))
				|| this.jobRelatorio.startsWith(decodeString(-26135, 31520))
				|| this.jobRelatorio.startsWith(decodeString(-26193, -28849))
				|| this.jobRelatorio.startsWith(decodeString(-26221, -18451)))
		{
			extras = decodeString(-26191, -30882);
		}
		else
		{
			Util.vAdd(vTitulo, extras);
			return;
		}
		
		if(vChave.contains(decodeString(-26227, -5281)))
		{
			extras += decodeString(-26150, 1473);
		}
		if(vChave.contains(decodeString(-26174, -28452)))
		{
			extras += decodeString(-26208, -12420);
		}
		if(vChave.contains(decodeString(-26130, 8430)))
		{
			extras += decodeString(-26197, 2345);
		}
		if(vChave.contains(decodeString(-26211, -27067)))
		{
			extras += decodeString(-26209, -19008);
		}
		if(vChave.contains(decodeString(-26170, -3369)))
		{
			extras += decodeString(-26180, 11199); 
		}
		if(vChave.contains(decodeString(-26160, -31966)))
		{
			extras += decodeString(-26212, 29182);
		}
		if(vChave.contains(decodeString(-26205, -19408)))
		{
			extras += decodeString(-26153, -30068);
		}
		// Two of the optional key columns are skipped for some report types, and one of them is
		// skipped for a third type as well.
		if(!this.jobRelatorio.startsWith(decodeString(-26159, 12714))
				&& !this.jobRelatorio.startsWith(decodeString(-26184, -7624)))
		{
			if(vChave.contains(decodeString(-26207, 16560)))
			{
				extras += decodeString(-26228, 20782);
			}
			if(!this.jobRelatorio.startsWith(decodeString(-26204, 19765)))
			{
				if(vChave.contains(decodeString(-26237, -29109)))
				{
					extras += decodeString(-26141, 23927);
				}
			}
		}
		if(this.jobRelatorio.startsWith(decodeString(-26159, 12714))
				|| this.jobRelatorio.startsWith(decodeString(-26184, -7624)))
		{
			extras += decodeString(-26145, 31174);
		}
		else if(this.jobRelatorio.startsWith(decodeString(-26123, -24336)))
		{
			extras += decodeString(-26202, 28474);
		}
		else if(this.jobRelatorio.startsWith(decodeString(-26204, 19765)))
		{
			extras += decodeString(-26236, 7628);
		}
		else
		{
			extras += decodeString(-26219, 1963);
		}
		// Appends the same piece followed by 1, 2 and so on, up to a coded count.
		int i=0;
		while(i < decodeInt(10315, 5472721841474850819L))
		{
			extras += decodeString(-26113, 28666)+ (i+1);
			i++;
		}
		if(!this.jobRelatorio.startsWith(decodeString(-26159, 12714)))
		{
			if(!this.jobRelatorio.startsWith(decodeString(-26184, -7624)))
			{
				extras += decodeString(-26233, 1809);
			}
		}
		Util.vAdd(vTitulo, extras);
	}
	
	/**
	 * Reads two text fields and two numbers from the current record. Only when both text fields
	 * are non-empty, as judged by Util.empty, does it call the inherited four-argument
	 * proximoExercicio. Otherwise it returns 0.
	 */
	private double proximoExercicio() throws Exception
	{
		double vNetCompra = 0;
		double vTotalCompra = 0;
		double valor = 0;
		String ctrNRCto = fileRda.getString(decodeString(-26140, -12395));
		String ctrDtLib = fileRda.getString(decodeString(-26216, 22197));
		vNetCompra = fileRda.getDouble(decodeString(-26189, -20121));
		vTotalCompra = fileRda.getDouble(decodeString(-26182, -28643));
		if(!Util.empty(ctrNRCto))
		{
			if(!Util.empty(ctrDtLib))
			{
				valor = proximoExercicio(ctrNRCto,ctrDtLib,vNetCompra,vTotalCompra);
			}
		}
		return valor;
	}

	/**
	 * Returns the cached string for an id and decodes it on first request. The low 16 bits of id
	 * XOR a fixed mask give the slot. The low and high bytes of key, each minus a seed taken from
	 * the first char, give two rolling keys. If the key's low byte is 10 and the seed is 20, the
	 * result is -10, wrapped to 246.
	 */
	private static String decodeString(int id, int key)
	{
		int index = (id ^ 0xffff99b4) & 0xffff;
		if(decodedStrings[index] == null)
		{
			char[] chars = encodedStrings[index].toCharArray();
			int seed = STRING_KEYS[chars[0] & 0xff];
			int even = (key & 0xff) - seed;
			if(even < 0)
			{
				even += 256;
			}
			int odd = ((key & 0xffff) >>> 8) - seed;
			if(odd < 0)
			{
				odd += 256;
			}
			// Even and odd positions use separate rolling keys. After each char, its key is
			// rotated right by 3 within 8 bits and XORed with the decoded char. A key of 1 becomes
			// 32 before that XOR.
			for(int k = 0; k < chars.length; k++)
			{
				if(k % 2 == 0)
				{
					chars[k] = (char) (chars[k] ^ even);
					even = ((even >>> 3 | even << 5) ^ chars[k]) & 0xff;
				}
				else
				{
					chars[k] = (char) (chars[k] ^ odd);
					odd = ((odd >>> 3 | odd << 5) ^ chars[k]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

	/**
	 * Returns the cached int for an id and decodes it on first request. The slot is id XOR the low
	 * 15 bits of key XOR a fixed mask, and the value is the low 32 bits of the stored long XOR
	 * key.
	 */
	private static int decodeInt(int id, long key)
	{
		int index = id ^ (int) (key & 0x7fffL) ^ 0x784c;
		if(decodedInts[index] == null)
		{
			decodedInts[index] = (int) (encodedInts[index] ^ key);
		}
		return decodedInts[index];
	}
	
}
