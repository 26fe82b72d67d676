package br.com.seltatia.cliente.classes;

import br.com.seltatia.cliente.Consiafi;
import br.com.seltatia.cliente.util.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JCResultSet
{
  private static final Logger logger;
  public    String          file;
  public    String          fileAS;
  public    JCConnection    connection;
  public    Statement       statement;
  public    ResultSet       resultset;
  public    ResultSetMetaData metadata;
  public    String          sqlquery        = "";
  public    String          sqlstring       = "";
  public    String          sqlwhere        = "";
  public    String          sqlorder        = "";
  public    Object[]        sqlvalues       = {};
  private   PreparedStatement prepared;
  public    int             numRows         = 0;
  public    boolean         connected;
  public    boolean         inserted;
  public    boolean         eof;
  public    boolean         bof;
  public    int             rowCount;
  public    int             columnCount;
  public    Hashtable       columnType;
  public    Hashtable       columnLength;
  public    Hashtable       columnDecimal;
  public    Vector          columnStruct;
  public    int             resultrows;
  
  public JCResultSet()
  {}
  
  public JCResultSet( JCConnection connection, String file, String aliasname, String sqlwhere, String sqlorder ) throws Exception
  {
    this.sqlwhere = sqlwhere;
    this.sqlorder = sqlorder;
    this.connect ( connection, file, aliasname );
    this.open();
  }
  
  public JCResultSet( JCConnection connection, String file, String aliasname, String sqlorder, int numRows ) throws Exception
  {
    this.sqlorder = sqlorder;
    this.numRows  = numRows;
    this.connect ( connection, file, aliasname );
    this.statement.setMaxRows ( this.numRows );
    this.open();
  }
  
  public JCResultSet( JCConnection connection, String file, String aliasname, String sqlwhere, String sqlorder, int numRows ) throws Exception
  {
    this.sqlwhere = sqlwhere;
    this.sqlorder = sqlorder;
    this.numRows  = numRows;
    this.connect ( connection, file, aliasname );
    this.statement.setMaxRows ( this.numRows );
    this.open();
  }
  
  private void open() throws Exception
  {
    Consiafi.stackTrace();
    logger.info ( decodeString ( 26974, 3830 ) + file );
    
    this.execute();
  }
  
  public void clear() throws Exception
  {
    String sqlstring = decodeString ( 26983, 26222 ) + file;
    this.executeUpdate ( sqlstring );
    
    this.execute();
  }
  
  public void connect( JCConnection connection, String file, String fileAS ) throws Exception
  {
    this.file     = file;
    this.fileAS   = fileAS;
    this.connection = connection;
    this.statement  = this.connection.createResultStatement ( decodeInt ( 16232, 9158287312707218607L ), decodeInt ( 9801, 3843025273714013583L ) );
    this.sqlstring  = decodeString ( 27003, -24374 ) + this.fields() + decodeString ( 26966, -12016 ) + file + decodeString ( 26989, -14946 ) + fileAS;
    if ( connection.sintaxe.equals ( decodeString ( 26960, -6989 ) ) )
      this.sqlstring = this.sqlstring.replace ( decodeString ( 26995, -26298 ), " " );
  }
  
  public void execute() throws Exception
  {
    try
    {
      this.sqlquery = this.sqlstring;
      this.sqlquery = this.sqlquery + ( Util.empty ( this.sqlwhere  ) ? "" : decodeString ( 26991, -18166 ) ) + this.sqlwhere;
      this.sqlquery = this.sqlquery + ( Util.empty ( this.sqlorder  ) ? "" : decodeString ( 26987, -10428 ) ) + this.sqlorder;
      
      this.executeQuery();
      
      this.connected = true;
    }
    catch ( Exception e )
    {
      this.connected = false;
      throw new JCException ( this.sqlquery + Consiafi.lineSeparator + e.getMessage(), e );
    }
  }
  
  public JCResultSet executeQuery() throws Exception
  {
    boolean clear = flagClear();
    if ( this.sqlvalues.length == 0 )
      this.resultset = this.statement.executeQuery  ( this.sqlquery );
    else
    {
      // the values of the where clause go as parameters, on a cursor of the same kind as the statement's
      if ( this.prepared != null )
        this.prepared.close();
      this.prepared = this.connection.connection.prepareStatement ( this.sqlquery, this.statement.getResultSetType(), this.statement.getResultSetConcurrency() );
      this.prepared.setMaxRows ( this.statement.getMaxRows() );
      for ( int i = 0; i < this.sqlvalues.length; ++i )
        this.prepared.setObject ( i + 1, this.sqlvalues[ i ] );
      this.resultset = this.prepared.executeQuery();
    }
    this.metadata  = this.resultset.getMetaData();
    this.columnCount = this.metadata.getColumnCount();
    this.resultset.last();
    this.rowCount  = this.resultset.getRow();
    this.resultset.first();
    
    this.eof = (this.rowCount == 0);
    
    this.bof = (this.rowCount == 0);
    
    logger.info ( decodeString ( 26998, 12492 ) + this.sqlquery );
    logger.info ( decodeString ( 26980, -19485 ) + this.file + decodeString ( 26963, -29874 ) + this.rowCount + "" + decodeString ( 26968, -30705 ) + this.columnCount + "" + decodeString ( 26999, 22826 ) + this.eof + "" + decodeString ( 26965, 27718 ) + this.bof + "" );
    
    if ( Util.e() != null )
      setFlag ( !clear );
    return this;
  }
  
  public void executeUpdate(String sqlstring) throws Exception
  {
    Statement statement = null;
    try
    {
      statement = this.connection.createStatement();
      this.resultrows = statement.executeUpdate(sqlstring);
      Consiafi.stackTrace();
      logger.info ( decodeString ( 26972, 32613 ) + sqlstring );
      logger.info ( decodeString ( 27001, -25566 ) + this.resultrows );
    }
    catch ( Exception e )
    {
      throw new JCException ( sqlstring + Consiafi.lineSeparator + e.getMessage(), e );
    }
    finally
    {
      try
      {
        if ( statement != null )
          statement.close();
      }
      catch ( Exception e2 )
      {
        throw new JCException ( e2.getMessage(), e2 );
      }
    }
  }
  
  public String fields() throws Exception
  {
    String fields = "";
    this.columnType     = new Hashtable();
    this.columnLength   = new Hashtable();
    this.columnDecimal  = new Hashtable();
    this.columnStruct   = this.connection.getEstrutura ( this.file );
    for ( int i = 0; i < this.columnStruct.size(); ++i )
    {
      JCMember member = new JCMember ( this.columnStruct.get ( i ) );
      fields = fields + ( Util.empty ( fields ) ? "" : decodeString ( 26994, 18912 ) ) + member.campo;
      this.columnType.put    ( member.campo, member.tipo    );
      this.columnLength.put  ( member.campo, member.tamanho );
      this.columnDecimal.put ( member.campo, member.decimal );
    }
    fields = fields + decodeString ( 26986, -8233 );
    return fields;
  }
  
  public Vector getEstrutura() throws Exception
  {
    Vector estrutura = new Vector();
    for ( int r = 0; r < this.columnCount; ++r )
    {
      String field  = this.metadata.getColumnName     ( r + 1 ).toUpperCase();
      String type   = this.metadata.getColumnTypeName ( r + 1 ).toUpperCase();
      // columns contained in this list are left out of the structure
      if ( decodeString ( 27000, -3252 ).contains ( field ) )
        continue;
      String fields = field + "";
      if ( type.startsWith ( decodeString ( 26973, 23601 ) ) || type.startsWith ( decodeString ( 26967, 11134 ) ) || type.startsWith ( decodeString ( 26988, 32615 ) ) || type.startsWith ( decodeString ( 26962, -30478 ) ) || type.contains ( decodeString ( 26977, 4174 ) ) )
        fields = fields + "";
      if ( type.startsWith ( decodeString ( 27007, 5208 ) ) || type.startsWith ( decodeString ( 26982, 30536 ) ) || type.startsWith ( decodeString ( 26990, 888 ) ) || type.startsWith ( decodeString ( 26996, 4381 ) ) )
        fields = fields + decodeString ( 27002, -14428 );
      else
        fields = fields + "" + Util.strZero ( this.metadata.getColumnDisplaySize ( r + 1 ), 3 );
      estrutura.addElement ( fields + "" + this.metadata.getScale ( r + 1 ) );
    }
    return estrutura;
  }
  
  public Class getColumnClass(int index)
  {
    try
    {
      return Class.forName ( this.metadata.getColumnClassName(index) );
    }
    catch ( Exception ex )
    {
      return Object.class;
    }
  }
  
  public String getColumnClassName(int index)
  {
    try
    {
      return this.metadata.getColumnClassName(index);
    }
    catch ( Exception ex )
    {
      return "";
    }
  }
  
  public int getColumnCount()
  {
    return this.columnCount;
  }
  
  public int getColumnIndex(String columnName)
  {
    try
    {
      for ( int i = 0; i < this.columnCount; ++i )
      {
        if ( this.getColumnName ( i + 1 ).equals ( columnName ) )
          return i + 1;
      }
      return -1;
    }
    catch ( Exception e )
    {
      return -1;
    }
  }
  
  public String getColumnName(int index)
  {
    try
    {
      return this.metadata.getColumnName(index).toUpperCase();
    }
    catch ( Exception ex )
    {
      return "";
    }
  }
  
  public String getColumnName(String columnName)
  {
    try
    {
      int column = this.getColumnIndex ( columnName );
      return this.metadata.getColumnName (column).toUpperCase();
    }
    catch ( Exception ex )
    {
      return "";
    }
  }
  
  public String getColumnType(int columnIndex)
  {
    try
    {
      return this.columnType.get ( this.getColumnName ( columnIndex ) ).toString();
    }
    catch ( Exception ex )
    {
      return "";
    }
  }
  
  public String getColumnType(String columnName)
  {
    try
    {
      return this.columnType.get ( columnName ).toString();
    }
    catch ( Exception ex )
    {
      return "";
    }
  }
  
  public int getColumnLength(int columnIndex)
  {
    try
    {
      return Integer.valueOf ( this.columnLength.get ( this.getColumnName ( columnIndex ) ).toString() );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public int getColumnLength(String columnName)
  {
    try
    {
      return Integer.valueOf ( this.columnLength.get ( columnName ).toString() );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public int getColumnDecimal(int columnIndex)
  {
    try
    {
      return Integer.valueOf ( this.columnDecimal.get ( this.getColumnName ( columnIndex ) ).toString() );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public int getColumnDecimal(String columnName)
  {
    try
    {
      return Integer.valueOf ( this.columnDecimal.get ( columnName ).toString() );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public Vector getColumnStruct()
  {
    return this.columnStruct;
  }
  
  public JCConnection getConnection()
  {
    return this.connection;
  }
  
  public ResultSetMetaData getMetaData()
  {
    return this.metadata;
  }
  
  public int getRowCount()
  {
    return this.rowCount;
  }
  
  public ResultSet getResultSet()
  {
    this.beforeFirst();
    return this.resultset;
  }
  
  public String getTableName()
  {
    return this.file;
  }
  
  public void orderby( String sqlorder ) throws Exception
  {
    this.sqlorder = sqlorder;
    this.execute();
  }
  
  public void seek() throws Exception
  {
    this.where ( "" );
  }
  
  public void seek( String columns, String values ) throws Exception
  {
    String   sqlwhere = "";
    Vector   sqlvalues = new Vector();
    String[] columnList = Util.split ( columns, decodeString ( 26971, -9466 ) );
    String[] valueList  = Util.split ( values , decodeString ( 26985, 30292 ) );
    
    for ( int i = 0; i < columnList.length; ++i )
    {
      String column = columnList[ i ];
      String value  = valueList [ i ];
      sqlwhere = sqlwhere + ( Util.empty ( sqlwhere ) ? "" : decodeString ( 26984, 23279 ) );
      if ( value.length() < this.getColumnLength ( column ) )
        sqlwhere = sqlwhere + column + decodeString ( 26978, -18817 ) + "?" + decodeString ( 26979, 51 );
      else
        sqlwhere = sqlwhere + column + decodeString ( 27006, -8823 ) + "?" + "";
      sqlvalues.addElement ( value );
    }
    
    this.where ( sqlwhere, sqlvalues.toArray() );
  }
  
  public void seek( Vector columns, Vector values ) throws Exception
  {
    String sqlwhere = "";
    Vector sqlvalues = new Vector();
    for ( int i = 0; i < columns.size(); ++i )
    {
      String column = columns.get ( i ).toString();
      String value  = values .get ( i ).toString();
      sqlwhere = sqlwhere + ( Util.empty ( sqlwhere ) ? "" : decodeString ( 26992, -26000 ) );
      if ( value.length() < this.getColumnLength ( column ) )
        sqlwhere = sqlwhere + column + decodeString ( 26997, 10896 ) + "?" + decodeString ( 26976, 1691 );
      else
        sqlwhere = sqlwhere + column + decodeString ( 26993, 19003 ) + "?" + "";
      sqlvalues.addElement ( value );
    }
    
    this.where ( sqlwhere, sqlvalues.toArray() );
  }
  
  // sqlvalues: the values of the ? in sqlwhere
  public void where( String sqlwhere, Object... sqlvalues ) throws Exception
  {
    this.sqlwhere = sqlwhere;
    this.sqlvalues = sqlvalues;
    this.execute();
  }
  
  public boolean absolute( int row )
  {
    try
    {
      if ( row <= 0 )
        return false;
      return this.resultset.absolute ( row );
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public void afterLast()
  {
    try
    {
      this.resultset.afterLast();
      this.eof       = true;
      this.bof       = false;
    }
    catch ( Exception ex )
    {}
  }
  
  public void beforeFirst()
  {
    try
    {
      this.resultset.beforeFirst();
      this.eof       = false;
      this.bof       = true;
    }
    catch ( Exception ex )
    {}
  }
  
  public void close()
  {
    boolean failed = false;
    try
    {
      try
      {
        if ( this.resultset != null )
        {
          this.resultset.close ( );
          this.resultset = null;
        }
        if ( this.statement != null )
        {
          this.statement.close ( );
          this.statement = null;
        }
        if ( this.prepared != null )
        {
          this.prepared.close ( );
          this.prepared = null;
        }
        this.connected    = false;
      }
      catch ( Exception e )
      {
        logger.error ( e.getMessage(), e );
        failed = true;
      }
    }
    finally
    {
      if ( !failed )
      {
        Consiafi.stackTrace();
        logger.info ( decodeString ( 27004, -21351 ) + this.file + decodeString ( 26963, -29874 ) + this.rowCount + ""  + decodeString ( 26968, -30705 ) + this.columnCount + "" );
      }
    }
    if ( failed )
    {
      Consiafi.stackTrace();
      logger.info ( decodeString ( 26969, 7772 ) + this.file + decodeString ( 26981, -18873 ) + this.rowCount + ""  + decodeString ( 26970, -2718 ) + this.columnCount + "" );
    }
  }
  
  public void delete( String coluna ) throws Exception
  {
    String sqlstring = decodeString ( 26964, -14239 ) + this.file + decodeString ( 27005, 28392 ) + coluna;
    this.executeUpdate ( sqlstring );
    
    this.execute();
  }
  
  public void deleteRow() throws Exception
  {
    int row = this.resultset.getRow();
    this.resultset.deleteRow();
    this.execute();
    this.absolute ( Math.min ( row, this.rowCount ) );
  }
  
  public int findColumn( String colunalabel )
  {
    try
    {
      return this.resultset.findColumn(colunalabel);
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public boolean first()
  {
    try
    {
      return this.resultset.first();
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public double getDouble( int columnIndex )
  {
    try
    {
      return this.resultset.getDouble ( columnIndex );
    }
    catch ( Exception ex )
    {
      return 0.0;
    }
  }
  
  public double getDouble( String columnName )
  {
    try
    {
      return this.resultset.getDouble ( columnName );
    }
    catch ( Exception ex )
    {
      return 0.0;
    }
  }
  
  public double getFloat( int columnIndex )
  {
    try
    {
      return this.resultset.getDouble ( columnIndex );
    }
    catch ( Exception ex )
    {
      return 0.0;
    }
  }
  
  public double getFloat( String columnName )
  {
    try
    {
      return this.resultset.getDouble ( columnName );
    }
    catch ( Exception ex )
    {
      return 0.0;
    }
  }
  
  public int getInt( int columnIndex )
  {
    try
    {
      return this.resultset.getInt ( columnIndex );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public int getInt(String columnName)
  {
    try
    {
      return this.resultset.getInt ( columnName );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public long getLong( int columnIndex )
  {
    try
    {
      return this.resultset.getLong ( columnIndex );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public long getLong( String columnName )
  {
    try
    {
      return this.resultset.getLong ( columnName );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  // a null value reads as 0.0 when the column has no known type, otherwise as an empty string
  public Object getObject( int columnIndex )
  {
    try
    {
      Object object = this.resultset.getObject(columnIndex);
      if ( object == null )
        return this.getColumnType ( columnIndex ).equals ( "" ) ? 0.0 : "";
      return object;
    }
    catch ( Exception ex )
    {
      return null;
    }
  }
  
  public Object getObject( String columnName )
  {
    try
    {
      Object object = this.resultset.getObject(columnName);
      if ( object == null )
        return this.getColumnType ( columnName ).equals ( "" ) ? 0.0 : "";
      return object;
    }
    catch ( Exception ex )
    {
      return null;
    }
  }
  
  public int getRow()
  {
    try
    {
      return this.resultset.getRow();
    }
    catch ( Exception e )
    {
      return 0;
    }
  }
  
  public short getShort( int columnIndex )
  {
    try
    {
      return this.resultset.getShort ( columnIndex );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public short getShort( String columnName )
  {
    try
    {
      return this.resultset.getShort ( columnName );
    }
    catch ( Exception ex )
    {
      return 0;
    }
  }
  
  public void insertRow() throws Exception
  {
    this.resultset.insertRow();
    ++this.rowCount;
  }
  
  public boolean isAfterLast()
  {
    try
    {
      return this.resultset.isAfterLast();
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public boolean isBeforeFirst()
  {
    try
    {
      return this.resultset.isBeforeFirst();
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public boolean isFirst()
  {
    try
    {
      return this.resultset.isFirst();
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public boolean isLast()
  {
    try
    {
      return this.resultset.isLast();
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public boolean last()
  {
    try
    {
      return this.resultset.last();
    }
    catch ( Exception ex )
    {
      return false;
    }
  }
  
  public void moveToCurrentRow() throws Exception
  {
    if ( this.rowCount == 1 || this.connection.sintaxe.equals ( decodeString ( 26975, 17475 ) ) )
      this.execute();
    this.resultset.moveToCurrentRow();
    this.absolute ( this.rowCount );
    this.inserted = false;
  }
  
  public void moveToInsertRow() throws Exception
  {
    this.resultset.moveToInsertRow();
    this.inserted = true;
  }
  
  public boolean next()
  {
    try
    {
      boolean next = this.resultset.next();
      if ( next )
      {
        this.eof = false;
        return true;
      }
      this.eof = true;
      return false;
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public boolean previous()
  {
    try
    {
      boolean previous = this.resultset.previous();
      if ( previous )
      {
        this.bof = false;
        return true;
      }
      this.bof = true;
      return false;
    }
    catch ( Exception e )
    {
      return false;
    }
  }
  
  public void refreshRow() throws Exception
  {
    this.resultset.refreshRow();
  }
  
  public void updateDouble( int columnIndex, double value ) throws Exception
  {
    this.resultset.updateDouble ( columnIndex, value );
  }
  
  public void updateDouble( String columnName, double value ) throws Exception
  {
    this.resultset.updateDouble ( columnName, value );
  }
  
  public void updateShort( int columnIndex, short value ) throws Exception
  {
    this.resultset.updateDouble ( columnIndex, value );
  }
  
  public void updateShort( String columnName, short value ) throws Exception
  {
    this.resultset.updateDouble ( columnName, value );
  }
  
  public void updateShort( int columnIndex, int value ) throws Exception
  {
    this.resultset.updateDouble ( columnIndex, (short) value );
  }
  
  public void updateShort( String columnName, int value ) throws Exception
  {
    this.resultset.updateDouble ( columnName, (short) value );
  }
  
  public void updateString( int columnIndex, String value ) throws Exception
  {
    this.resultset.updateString ( columnIndex, value );
  }
  
  public void updateString( String columnName, String value ) throws Exception
  {
    this.resultset.updateString ( columnName , value );
  }
  
  public void updateObject( int columnIndex, Object value ) throws Exception
  {
    this.resultset.updateObject ( columnIndex, value );
  }
  
  public void updateObject( String columnName, Object value ) throws Exception
  {
    this.resultset.updateObject ( columnName , value );
  }
  
  public void updateRow() throws Exception
  {
    if ( this.rowCount <= 0 )
      return;
    this.resultset.updateRow();
  }

  public String getString( int columnIndex )
  {
    try
    {
      Object object = this.resultset.getObject(columnIndex);
      return ( ( object == null ) ? "" : object.toString() );
    }
    catch ( Exception ex )
    {
      return "";
    }
  }
  
  public String getString( String columnName )
  {
    try
    {
      Object object = this.resultset.getObject(columnName);
      return ( ( object == null ) ? "" : object.toString() );
    }
    catch ( Exception ex )
    {
      return "";
    }
  }
  

  private static boolean flag = false;
  private static final String[] encodedStrings;
  private static final String[] stringCache;
  private static final long[] keys;
  private static final Integer[] intCache;

  // decodes the encoded string table and the integer keys
  static {
    try {
  final String[] strings = new String[47];
  int stringIndex = 0;
  String encoded = "";
  int encodedLength = encoded.length();
  char partLength = '\u0002';
  int position = -1;
  setFlag(false);
  int xorKey = 31;
  boolean lastBlock = false;
	while (true) {
	  position++;
	  char[] chars = encoded.substring(position, position + partLength).toCharArray();
	  int index = 0;
	  do {
	    int mask;
	    switch (index % 7) {
	    case 0:
	      mask = 108;
	      break;
	    case 1:
	      mask = 41;
	      break;
	    case 2:
	      mask = 100;
	      break;
	    case 3:
	      mask = 41;
	      break;
	    case 4:
	      mask = 104;
	      break;
	    case 5:
	      mask = 23;
	      break;
	    default:
	      mask = 63;
	      break;
	    }
	    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
	    index++;
	  } while (index < chars.length);
	  strings[stringIndex++] = new String(chars).intern();
	  position += partLength;
	  if (position < encodedLength) {
	    partLength = encoded.charAt(position);
	    continue;
	  }
	  if (lastBlock) break;
	  // second block of encoded strings, decoded with another key
	  lastBlock = true;
	  encoded = "";
	  encodedLength = encoded.length();
	  partLength = '\t';
	  position = -1;
	  xorKey = 1;
	}
  encodedStrings = strings;
  stringCache = new String[47];
  final long[] longKeys = new long[2];
  int longKeyIndex = 0;
  final long longKey = 46612970124410216L;
  String invisibleString = "";
  int invisibleStringLength = invisibleString.length();
  int invisibleStringLengthIndex = 0;
	while (true) {
	  int startIndex = invisibleStringLengthIndex;
	  invisibleStringLengthIndex += 8;
	  byte[] bytes = invisibleString.substring(startIndex, invisibleStringLengthIndex).getBytes("");
	  int longKeyInc = longKeyIndex++;
	  longKeys[longKeyInc] = (
	    ( ( (bytes[0] & (long) (255 )) << 56 ) |
	      ( (bytes[1] & (long) (255 )) << 48 ) |
	      ( (bytes[2] & (long) (255 )) << 40 ) |
	      ( (bytes[3] & (long) (255 )) << 32 ) |
 	      ( (bytes[4] & (long) (255 )) << 24 ) |
	      ( (bytes[5] & (long) (255 )) << 16 ) |
	      ( (bytes[6] & (long) (255 )) << 8  ) |
	      ( (bytes[7] & (long) (255 )) )
	    )
	    ) ^ longKey;

	  if (invisibleStringLengthIndex >= invisibleStringLength) break;
	}
	keys = longKeys;
	intCache = new Integer[2];
  logger = LogManager.getLogger(JCResultSet.class);
    } catch (Throwable keyed_violations) {
      throw sneakyThrow(keyed_violations);
    }
  }
  
public static void setFlag(boolean var)
{
flag = var;
}
public static boolean flagSet()
{
return flag;
}

// guard calls made by the hidden-string code
public static boolean U()
{
return flagSet();
}
public static boolean r()
{
return flagClear();
}

public static boolean flagClear()
{
  boolean flagSet = flagSet();
  if (!flagSet) {
    return true;
  }
  return false;
}

// decodes one entry of the encoded string table and caches it
private static String decodeString(int key1, int key2) {
  int intKey = (key1 ^ 0x697e) & 0xFFFF;
  if (stringCache[intKey] == null) {
    char[] chars = encodedStrings[intKey].toCharArray();
    int seed;
    switch (chars[0] & 0xFF) {
    case 0:
      seed = 81;
      break;
    case 1:
      seed = 135;
      break;
    case 2:
      seed = 65;
      break;
    case 3:
      seed = 127;
      break;
    case 4:
      seed = 236;
      break;
    case 5:
      seed = 222;
      break;
    case 6:
      seed = 4;
      break;
    case 7:
      seed = 169;
      break;
    case 8:
      seed = 226;
      break;
    case 9:
      seed = 230;
      break;
    case 10:
      seed = 144;
      break;
    case 11:
      seed = 202;
      break;
    case 12:
      seed = 74;
      break;
    case 13:
      seed = 98;
      break;
    case 14:
      seed = 244;
      break;
    case 15:
      seed = 197;
      break;
    case 16:
      seed = 136;
      break;
    case 17:
      seed = 21;
      break;
    case 18:
      seed = 72;
      break;
    case 19:
      seed = 138;
      break;
    case 20:
      seed = 176;
      break;
    case 21:
      seed = 141;
      break;
    case 22:
      seed = 1;
      break;
    case 23:
      seed = 147;
      break;
    case 24:
      seed = 194;
      break;
    case 25:
      seed = 200;
      break;
    case 26:
      seed = 114;
      break;
    case 27:
      seed = 129;
      break;
    case 28:
      seed = 152;
      break;
    case 29:
      seed = 181;
      break;
    case 30:
      seed = 246;
      break;
    case 31:
      seed = 37;
      break;
    case 32:
      seed = 67;
      break;
    case 33:
      seed = 108;
      break;
    case 34:
      seed = 92;
      break;
    case 35:
      seed = 243;
      break;
    case 36:
      seed = 91;
      break;
    case 37:
      seed = 117;
      break;
    case 38:
      seed = 49;
      break;
    case 39:
      seed = 205;
      break;
    case 40:
      seed = 234;
      break;
    case 41:
      seed = 166;
      break;
    case 42:
      seed = 229;
      break;
    case 43:
      seed = 19;
      break;
    case 44:
      seed = 64;
      break;
    case 45:
      seed = 137;
      break;
    case 46:
      seed = 52;
      break;
    case 47:
      seed = 170;
      break;
    case 48:
      seed = 102;
      break;
    case 49:
      seed = 110;
      break;
    case 50:
      seed = 128;
      break;
    case 51:
      seed = 145;
      break;
    case 52:
      seed = 151;
      break;
    case 53:
      seed = 73;
      break;
    case 54:
      seed = 212;
      break;
    case 55:
      seed = 96;
      break;
    case 56:
      seed = 186;
      break;
    case 57:
      seed = 207;
      break;
    case 58:
      seed = 42;
      break;
    case 59:
      seed = 215;
      break;
    case 60:
      seed = 2;
      break;
    case 61:
      seed = 69;
      break;
    case 62:
      seed = 25;
      break;
    case 63:
      seed = 179;
      break;
    case 64:
      seed = 231;
      break;
    case 65:
      seed = 107;
      break;
    case 66:
      seed = 122;
      break;
    case 67:
      seed = 188;
      break;
    case 68:
      seed = 71;
      break;
    case 69:
      seed = 5;
      break;
    case 70:
      seed = 203;
      break;
    case 71:
      seed = 241;
      break;
    case 72:
      seed = 251;
      break;
    case 73:
      seed = 178;
      break;
    case 74:
      seed = 105;
      break;
    case 75:
      seed = 253;
      break;
    case 76:
      seed = 11;
      break;
    case 77:
      seed = 154;
      break;
    case 78:
      seed = 113;
      break;
    case 79:
      seed = 70;
      break;
    case 80:
      seed = 99;
      break;
    case 81:
      seed = 213;
      break;
    case 82:
      seed = 95;
      break;
    case 83:
      seed = 44;
      break;
    case 84:
      seed = 87;
      break;
    case 85:
      seed = 206;
      break;
    case 86:
      seed = 250;
      break;
    case 87:
      seed = 79;
      break;
    case 88:
      seed = 41;
      break;
    case 89:
      seed = 63;
      break;
    case 90:
      seed = 239;
      break;
    case 91:
      seed = 201;
      break;
    case 92:
      seed = 192;
      break;
    case 93:
      seed = 124;
      break;
    case 94:
      seed = 104;
      break;
    case 95:
      seed = 146;
      break;
    case 96:
      seed = 119;
      break;
    case 97:
      seed = 161;
      break;
    case 98:
      seed = 133;
      break;
    case 99:
      seed = 36;
      break;
    case 100:
      seed = 134;
      break;
    case 101:
      seed = 216;
      break;
    case 102:
      seed = 237;
      break;
    case 103:
      seed = 82;
      break;
    case 104:
      seed = 0;
      break;
    case 105:
      seed = 121;
      break;
    case 106:
      seed = 22;
      break;
    case 107:
      seed = 106;
      break;
    case 108:
      seed = 165;
      break;
    case 109:
      seed = 211;
      break;
    case 110:
      seed = 83;
      break;
    case 111:
      seed = 245;
      break;
    case 112:
      seed = 238;
      break;
    case 113:
      seed = 172;
      break;
    case 114:
      seed = 16;
      break;
    case 115:
      seed = 58;
      break;
    case 116:
      seed = 153;
      break;
    case 117:
      seed = 85;
      break;
    case 118:
      seed = 32;
      break;
    case 119:
      seed = 90;
      break;
    case 120:
      seed = 33;
      break;
    case 121:
      seed = 20;
      break;
    case 122:
      seed = 111;
      break;
    case 123:
      seed = 103;
      break;
    case 124:
      seed = 8;
      break;
    case 125:
      seed = 29;
      break;
    case 126:
      seed = 164;
      break;
    case 127:
      seed = 31;
      break;
    case 128:
      seed = 174;
      break;
    case 129:
      seed = 125;
      break;
    case 130:
      seed = 132;
      break;
    case 131:
      seed = 43;
      break;
    case 132:
      seed = 190;
      break;
    case 133:
      seed = 184;
      break;
    case 134:
      seed = 84;
      break;
    case 135:
      seed = 191;
      break;
    case 136:
      seed = 28;
      break;
    case 137:
      seed = 23;
      break;
    case 138:
      seed = 160;
      break;
    case 139:
      seed = 34;
      break;
    case 140:
      seed = 214;
      break;
    case 141:
      seed = 232;
      break;
    case 142:
      seed = 76;
      break;
    case 143:
      seed = 139;
      break;
    case 144:
      seed = 171;
      break;
    case 145:
      seed = 55;
      break;
    case 146:
      seed = 61;
      break;
    case 147:
      seed = 140;
      break;
    case 148:
      seed = 208;
      break;
    case 149:
      seed = 198;
      break;
    case 150:
      seed = 204;
      break;
    case 151:
      seed = 177;
      break;
    case 152:
      seed = 66;
      break;
    case 153:
      seed = 210;
      break;
    case 154:
      seed = 94;
      break;
    case 155:
      seed = 157;
      break;
    case 156:
      seed = 88;
      break;
    case 157:
      seed = 13;
      break;
    case 158:
      seed = 242;
      break;
    case 159:
      seed = 225;
      break;
    case 160:
      seed = 75;
      break;
    case 161:
      seed = 126;
      break;
    case 162:
      seed = 123;
      break;
    case 163:
      seed = 195;
      break;
    case 164:
      seed = 50;
      break;
    case 165:
      seed = 7;
      break;
    case 166:
      seed = 116;
      break;
    case 167:
      seed = 193;
      break;
    case 168:
      seed = 130;
      break;
    case 169:
      seed = 167;
      break;
    case 170:
      seed = 115;
      break;
    case 171:
      seed = 248;
      break;
    case 172:
      seed = 101;
      break;
    case 173:
      seed = 217;
      break;
    case 174:
      seed = 17;
      break;
    case 175:
      seed = 60;
      break;
    case 176:
      seed = 223;
      break;
    case 177:
      seed = 254;
      break;
    case 178:
      seed = 51;
      break;
    case 179:
      seed = 131;
      break;
    case 180:
      seed = 249;
      break;
    case 181:
      seed = 9;
      break;
    case 182:
      seed = 163;
      break;
    case 183:
      seed = 142;
      break;
    case 184:
      seed = 68;
      break;
    case 185:
      seed = 221;
      break;
    case 186:
      seed = 40;
      break;
    case 187:
      seed = 3;
      break;
    case 188:
      seed = 59;
      break;
    case 189:
      seed = 247;
      break;
    case 190:
      seed = 38;
      break;
    case 191:
      seed = 235;
      break;
    case 192:
      seed = 143;
      break;
    case 193:
      seed = 112;
      break;
    case 194:
      seed = 93;
      break;
    case 195:
      seed = 57;
      break;
    case 196:
      seed = 46;
      break;
    case 197:
      seed = 168;
      break;
    case 198:
      seed = 180;
      break;
    case 199:
      seed = 175;
      break;
    case 200:
      seed = 150;
      break;
    case 201:
      seed = 80;
      break;
    case 202:
      seed = 35;
      break;
    case 203:
      seed = 224;
      break;
    case 204:
      seed = 173;
      break;
    case 205:
      seed = 45;
      break;
    case 206:
      seed = 240;
      break;
    case 207:
      seed = 78;
      break;
    case 208:
      seed = 15;
      break;
    case 209:
      seed = 227;
      break;
    case 210:
      seed = 56;
      break;
    case 211:
      seed = 209;
      break;
    case 212:
      seed = 228;
      break;
    case 213:
      seed = 189;
      break;
    case 214:
      seed = 183;
      break;
    case 215:
      seed = 24;
      break;
    case 216:
      seed = 252;
      break;
    case 217:
      seed = 187;
      break;
    case 218:
      seed = 233;
      break;
    case 219:
      seed = 53;
      break;
    case 220:
      seed = 6;
      break;
    case 221:
      seed = 12;
      break;
    case 222:
      seed = 30;
      break;
    case 223:
      seed = 27;
      break;
    case 224:
      seed = 47;
      break;
    case 225:
      seed = 155;
      break;
    case 226:
      seed = 18;
      break;
    case 227:
      seed = 39;
      break;
    case 228:
      seed = 14;
      break;
    case 229:
      seed = 26;
      break;
    case 230:
      seed = 62;
      break;
    case 231:
      seed = 48;
      break;
    case 232:
      seed = 185;
      break;
    case 233:
      seed = 159;
      break;
    case 234:
      seed = 158;
      break;
    case 235:
      seed = 109;
      break;
    case 236:
      seed = 196;
      break;
    case 237:
      seed = 218;
      break;
    case 238:
      seed = 255;
      break;
    case 239:
      seed = 156;
      break;
    case 240:
      seed = 86;
      break;
    case 241:
      seed = 149;
      break;
    case 242:
      seed = 120;
      break;
    case 243:
      seed = 97;
      break;
    case 244:
      seed = 118;
      break;
    case 245:
      seed = 148;
      break;
    case 246:
      seed = 219;
      break;
    case 247:
      seed = 182;
      break;
    case 248:
      seed = 220;
      break;
    case 249:
      seed = 162;
      break;
    case 250:
      seed = 199;
      break;
    case 251:
      seed = 89;
      break;
    case 252:
      seed = 100;
      break;
    case 253:
      seed = 77;
      break;
    case 254:
      seed = 10;
      break;
    default:
      seed = 54;
    }
    final int baseKey = seed;
    int evenKey = (key2 & 255) - baseKey;
    if (evenKey < 0) {
      evenKey += 256;
    }

    int oddKey = ((key2 & 65535) >>> 8) - baseKey;
    if (oddKey < 0) {
      oddKey += 256;
    }

    for (int index = 0; index < chars.length; ++index) {
      if (index % 2 == 0) {
        chars[index] = (char) (chars[index] ^ evenKey);
        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
      } else {
        chars[index] = (char) (chars[index] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
      }
    }

    stringCache[intKey] = (new String(chars)).intern();
  }

  return stringCache[intKey];
}
// decodes one of the integer keys and caches it
private static int decodeInt(int key1, long key2) {
  int mapIndex = key1 ^ (int) (key2 & 32767L) ^ 21446;
  if (intCache[mapIndex] == null) {
    intCache[mapIndex] = (int) (keys[mapIndex] ^ key2);
  }

  return intCache[mapIndex];
}
    @SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
    throw (T) throwable;
}
}
