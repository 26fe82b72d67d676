/*
 * Runs a report query, writes its rows to a UTF-8 file as one JSON array, and prints a response
 * page. A request goes through doPost, then JUSGRAVA or JUSGRAVAFavorito, then the inherited
 * setup, montaChave and montaColuna checks, then formata. formata opens the row stream and calls
 * imagem, which calls guardaChave for every row and adds one JsonObject per kept row to the shared
 * array. Once all rows are read, that array is serialized into a single file. The inherited
 * sysErro then chooses between a short success page and a longer error page, whose text is
 * assembled from strings that decodeString decodes and caches.
 */
package br.com.seltatia.cliente.report;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.util.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Uses inherited request state and helpers such as fileRda, out, sysErro, the key vectors and the
 * column counters; the methods here only read and fill them.
 */
public class ConsiafiJUSGRAVAjson extends ConsiafiGerencial {

	/**
	 * Opened and closed inside formata for the single output file of a run.
	 */
	private BufferedWriter output = null;

	/**
	 * Per-column scratch values in imagem: the key code, its property name from getTabelaNome, and
	 * its string value.
	 */
	private String chave;
	private String nome;
	private String valor;
	/**
	 * Last numeric column read in imagem; also checked to decide whether the row is all zero.
	 */
	private double value;
	/**
	 * Row flag read from every row; rows where it is 0, 1 or the decoded constant are skipped
	 * without output.
	 */
	private short total;
	/**
	 * Row flag; a value of 1 keeps the row in the output even when every numeric column is zero.
	 */
	private short zero;
	private boolean isZero;
	private DecimalFormat doubleFormat;
	/**
	 * Built with default settings and used both to turn each row into a tree and to serialize the
	 * finished array.
	 */
	private Gson gson;
	/**
	 * Collects one object per kept row; it is created in the constructor and serialized once in
	 * formata.
	 */
	private JsonArray array;
	/**
	 * Row currently being built; it stays null until imagem reaches its first row that is not
	 * skipped.
	 */
	private JsonObject object;

	public ConsiafiJUSGRAVAjson() {
		this.gson = new GsonBuilder().create();
		this.array = new JsonArray();
		this.object = null;
	}

	@Override
	public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		// start must run first because it fills the request fields, such as nomeID and
		// jobCabecalho, that the next line reads.
		this.start( request, response );
		// The file id comes from nomeID when that is not empty, otherwise from jobCabecalho;
		// spaces are removed and the result passes through Util.nomeXML.
		this.arquivoID = Util.nomeXML( Util.tiraEspaco( !Util.empty( this.nomeID ) ? this.nomeID : this.jobCabecalho ) );

		try {
			// Done inside the try so that a failure here is reported through errorMessage like any
			// later failure.
			this.arquivoID = this.getTempLocalName( this.arquivoID, this.decodeString( 10226, 165 ) );
			// Opened before either report path, because both of them read rows through fileRda.
			this.openConnection();

			if ( this.isFavorito ) {
				this.JUSGRAVAFavorito();
			} else {
				this.JUSGRAVA();
			}
		} catch ( Exception e ) {
			// Exceptions from the whole run, including file writing in formata, are shown through
			// errorMessage instead of propagating to the container.
			this.errorMessage( e );
		} finally {
			// Runs after success, after an error and after the early returns in both report paths.
			this.closeConnection();
		}
	}

	@Override
	public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		// GET delegates to POST, so both verbs produce the same report and page.
		this.doPost( request, response );
	}

	private void JUSGRAVAFavorito() throws Exception {
		// Loads the saved report named nomeID before the setup chain runs; the plain path skips
		// this step.
		this.recuperaRelatorio( this.nomeID );

		// && short-circuits, so each check runs only if the one before it returned true, and
		// formata runs only if all three succeed. Otherwise the sysErro and sysMessage those
		// checks leave behind decide the page.
		if ( this.setup() && this.montaChave() && this.montaColuna() ) {
			this.formata();
		}

		// When sysErro equals the decoded constant or the run was cancelled, no page is printed.
		if ( this.sysErro == decodeInt( 8578, 7751884345375207638L ) || this.isCancela() ) {
			return;
		}

		// sysErro 0 prints a short page that names arquivoID; any other value prints a longer page
		// embedding clientServer, jobCabecalho and sysMessage.
		if ( this.sysErro == 0 ) {
			this.out.println( decodeString( 10178, 18648 ) );
			this.out.println( decodeString( 10204, 28706 ) + this.arquivoID + "" );
			this.out.println( decodeString( 10196, 16940 ) );
			this.out.println( decodeString( 10239, -21839 ) );
			this.out.println( decodeString( 10123, -7407 ) );
		} else {
			this.out.println( decodeString( 10178, 18648 ) );
			this.out.println( decodeString( 10181, -20681 ) );
			this.out.println( decodeString( 10189, -18396 ) );
			this.out.println( decodeString( 10123, -7407 ) );
			this.out.println( decodeString( 10182, -24751 ) );
			this.out.println( decodeString( 10224, 6177 ) );
			this.out.println( decodeString( 10116, -13159 ) + this.clientServer
					+ decodeString( 10237, -14240 ) );
			this.out.println( decodeString( 10115, 28861 ) + this.clientServer
					+ decodeString( 10134, -6827 ) );
			this.out.println( decodeString( 10236, -6812 ) );
			this.out.println( decodeString( 10220, -27363 ) );
			this.out.println( decodeString( 10114, -18480 ) );
			this.out.println( decodeString( 10186, 19846 ) );
			this.out.println( decodeString( 10206, -24606 ) );
			this.out.println( decodeString( 10213, 31250 ) + this.jobCabecalho
					+ decodeString( 10219, -29684 ) );
			this.out.println( decodeString( 10193, 31465 ) );
			this.out.println( decodeString( 10230, -2015 ) );
			this.out.println( decodeString( 10200, -14229 ) );
			this.out.println( decodeString( 10193, 31465 ) );
			this.out.println( decodeString( 10206, -24606 ) );
			this.out.println( decodeString( 10190, 4067 ) );
			this.out.println( decodeString( 10205, 29054 ) );
			this.out.println( decodeString( 10117, 2843 ) );
			this.out.println( decodeString( 10193, 31465 ) );
			this.out.println( decodeString( 10132, 11380 ) );
			this.out.println( decodeString( 10191, 3290 ) + this.sysMessage
					+ decodeString( 10222, 7994 ) );
			this.out.println( decodeString( 10193, 31465 ) );
			this.out.println( decodeString( 10206, -24606 ) );
			this.out.println( decodeString( 10179, -7146 ) );
			this.out.println( decodeString( 10229, -26639 ) );
			this.out.println( decodeString( 10122, 27889 ) );
			this.out.println( decodeString( 10193, 31465 ) );
			this.out.println( decodeString( 10119, -3307 ) );
			this.out.println( decodeString( 10192, -23952 ) );

			this.out.println( decodeString( 10188, 27241 ) );
		}
	}

	private void JUSGRAVA() throws Exception {
		// Same flow as JUSGRAVAFavorito without loading a saved report; only the page lines
		// printed differ.
		if ( this.setup() && this.montaChave() && this.montaColuna() ) {
			this.formata();
		}

		// Same silent exit as the favorite path: no page for the decoded error value or a
		// cancelled run.
		if ( this.sysErro == decodeInt( 8578, 7751884345375207638L ) || this.isCancela() ) {
			return;
		}

		if ( this.sysErro == 0 ) {
			this.out.println( decodeString( 10113, 25400 ) );
			this.out.println( decodeString( 10187, -13165 ) + this.arquivoID + "" );
			this.out.println( decodeString( 10185, -20366 ) );
			this.out.println( decodeString( 10197, 19470 ) );
			this.out.println( decodeString( 10198, -24794 ) );
		} else {
			this.out.println( decodeString( 10178, 18648 ) );
			this.out.println( decodeString( 10118, -17364 ) );
			this.out.println( decodeString( 10127, 17702 ) );
			this.out.println( decodeString( 10123, -7407 ) );
			this.out.println( decodeString( 10120, 29640 ) );
			this.out.println( decodeString( 10121, 29964 ) );
			this.out.println( decodeString( 10125, 13625 ) + this.clientServer
					+ decodeString( 10133, 22745 ) );
			this.out.println( decodeString( 10238, 3363 ) + this.clientServer
					+ decodeString( 10180, -22931 ) );
			this.out.println( decodeString( 10231, 31566 ) );
			this.out.println( decodeString( 10199, 32093 ) );
			this.out.println( decodeString( 10211, 13989 ) );
			this.out.println( decodeString( 10214, -28102 ) );
			this.out.println( decodeString( 10215, -18616 ) );
			this.out.println( decodeString( 10195, -5850 ) + this.jobCabecalho
					+ decodeString( 10227, -20011 ) );
			this.out.println( decodeString( 10225, 29256 ) );
			this.out.println( decodeString( 10194, 5549 ) );
			this.out.println( decodeString( 10235, 27944 ) + this.sysMessage
					+ decodeString( 10112, -21405 ) );
			this.out.println( decodeString( 10126, 12403 ) );
			this.out.println( decodeString( 10217, 11976 ) );
			this.out.println( decodeString( 10208, -32064 ) );
			this.out.println( decodeString( 10212, 27934 ) );
			this.out.println( decodeString( 10233, -3129 ) );
			this.out.println( decodeString( 10183, -9261 ) );

			this.out.println( decodeString( 10124, -9564 ) );
		}
	}

	private void formata() throws Exception {
		// Favorite reports read a fixed table filtered by a where clause that contains nomeID;
		// other reports read the table named by nameRda.
		if ( this.isFavorito ) {
			this.fileRda = this.getTableStream( decodeString( 10223, 27591 ), decodeString( 10210, -25797 ) );
			this.fileRda.where( decodeString( 10176, -29137 ) + this.nomeID + "" );
		} else {
			this.fileRda = this.getTableStream( this.nameRda, decodeString( 10221, 23055 ) );
		}

		// An empty result sets sysErro to 1 with a message and writes no file; the stream is still
		// closed at the end.
		if ( this.fileRda.eof ) {
			this.sysErro = 1;
			this.sysMessage = decodeString( 10202, -32350 );
		} else {
			this.alinhaEsquerda();
			this.detalheCount = 0;

			// Moves the last key slot into the detail range. Example: chaveCount 4 becomes 3,
			// detalheCount becomes 1, and slot 3 is replaced by a fixed key. imagem still visits 3
			// + 1 = 4 columns, but reads column 3 straight from the row instead of from the
			// carried key values.
			if ( this.isContabiliza ) {
				--this.chaveCount;
				this.vChave.set( this.chaveCount, decodeString( 10209, -22642 ) );
				this.detalheCount = 1;
			}

			this.doubleFormat = new DecimalFormat( decodeString( 10201, 8446 ) );
			this.doubleFormat.setMinimumFractionDigits( 2 );

			// Must finish before serialization, because it fills array row by row.
			this.imagem();

			// The output directory is consiafiHome followed by clientIPMask; it is created when
			// missing, and the result of mkdirs is not checked.
			final File file = new File( this.consiafiHome + ""
					+ this.clientIPMask );

			if ( !file.exists() ) {
				file.mkdirs();
			}

			// The whole array is serialized into one string in memory before anything is written.
			final String json = this.gson.toJson( this.array );
			// The path is the directory plus arquivoID plus a decoded suffix; false makes the
			// stream overwrite any file already there, and the text is encoded as UTF-8.
			this.output = new BufferedWriter( new OutputStreamWriter(
					new FileOutputStream( this.consiafiHome + ""
							+ this.clientIPMask + "" + this.arquivoID
							+ decodeString( 10207, -30513 ), false ),
					StandardCharsets.UTF_8 ) );
			this.output.write( json );
			// Closing flushes the buffered text, so the file is complete only after this call.
			this.output.close();
		}

		// Closed on both the empty and the non-empty branch.
		this.fileRda.close();
	}

	@Override
	public void guardaChave() throws Exception {
		// start is an inherited field reused here as the loop index, so its value changes after
		// every call.
		this.start = 0;

		while ( this.start < this.chaveCount ) {
			// Key columns are read by a decoded prefix plus a 1-based index, so slot 0 reads
			// suffix 1.
			final String data = this.fileRda.getString( decodeString( 10228, -4424 )
					+ (this.start + 1) );
			final String name = this.fileRda
					.getString( decodeString( 10203, -4397 ) + (this.start + 1) )
					.trim();

			if ( !Util.empty( data ) && !data.equals( this.vGuarda.get( this.start ).toString() ) ) {
				// once a key changes, every key after it is reloaded as well
				for ( int position = this.start; position < this.chaveCount; ++position ) {
					final String nextData = this.fileRda.getString( decodeString( 10234, 19668 )
							+ (position + 1) );
					final String nextName = this.fileRda
							.getString( decodeString( 10177, 20367 ) + (position + 1) )
							.trim();
					this.vGuarda.set( position, nextData );
					this.vNome.set( position, nextName );
				}
				return;
			}

			// Reached only when the key is unchanged or blank; a blank value leaves the previous
			// row's value in place.
			if ( !Util.empty( data ) ) {
				this.vGuarda.set( this.start, data );
				this.vNome.set( this.start, name );
			}

			++this.start;
		}
	}

	/**
	 * Walks rows until the end of the stream or a cancel. Both branches call next(), which the
	 * loop needs in order to move forward.
	 */
	private void imagem() throws Exception {
		while ( !this.fileRda.eof && !this.isCancela() ) {
			this.guardaChave();
			this.total = this.fileRda.getShort( decodeString( 10184, -19207 ) );

			if ( this.total == 0 || this.total == 1 || this.total == decodeInt( 1219, 7576304165697983894L ) ) {
				this.fileRda.next();
			} else {
				this.zero = this.fileRda.getShort( decodeString( 10232, -8654 ) );
				this.object = new JsonObject();

				// Key columns take the carried values from vGuarda. Detail columns are read from
				// the current row, as an int or as a trimmed string depending on the column type.
				for ( int column = 0; column < this.chaveCount + this.detalheCount; ++column ) {
					this.chave = this.vChave.get( column ).toString();
					// Becomes the JSON property name; a repeated name replaces the earlier value
					// in the JsonObject.
					this.nome = this.getTabelaNome( this.chave );

					if ( column < this.chaveCount ) {
						this.valor = this.vGuarda.get( column ).toString().trim();
						this.object.addProperty( this.nome, this.valor );

						// Keys listed in descricoes also get their carried name, stored under a
						// decoded prefix joined to the property name.
						if ( this.descricoes.contains( this.chave ) ) {
							this.valor = this.vNome.get( column ).toString().trim();
							this.object.addProperty( decodeString( 10218, -7646 ) + this.nome, this.valor );
						}
					} else {
						if ( this.fileRda.getColumnType( this.chave ).equals( "" ) ) {
							this.valor = Integer.toString( this.fileRda.getInt( this.chave ) );
							this.object.addProperty( this.nome, this.valor );
						} else {
							this.valor = this.fileRda.getString( this.chave ).trim();
							this.object.addProperty( this.nome, this.valor );
						}
					}
				}

				// Assumes an all-zero row until a nonzero numeric column shows otherwise.
				this.isZero = true;
				for ( int column = 0; column < this.colunaCount; ++column ) {
					// The numeric column suffix is column + 1 + colunaOffset; with colunaOffset 2,
					// column 0 reads suffix 3. The value is stored as a JSON number under the
					// title from vTitulo.
					this.value = this.fileRda.getDouble( decodeString( 10216, -21639 )
							+ (column + 1 + this.colunaOffset) );

					if ( this.value != 0.0 ) {
						this.isZero = false;
					}

					this.object.addProperty( this.vTitulo.get( column ).toString(), this.value );
				}

				// Drops all-zero rows unless the zero flag is 1; when colunaCount is 0, isZero
				// stays true and the row is kept only when the flag is 1.
				if ( !this.isZero || this.zero == 1 ) {
					this.array.add( this.gson.toJsonTree( this.object ) );
				}

				this.fileRda.next();
			}
		}
	}
	/**
	 * Decodes the string at a slot on first use and caches it, so each slot is decoded at most
	 * once. The slot is index XOR 0x27c4, limited to 16 bits; for example, index 10226 maps to
	 * slot 54.
	 */
	private static String decodeString(int index, int key) {
		int slot = (index ^ 0x27c4) & 0xFFFF;
		if (decoded[slot] == null) {
			char[] data = encoded[slot].toCharArray();
			int xorKey;
			// The low byte of the first encoded char selects the value used to derive both masks.
			switch (data[0] & 0xff) {
				case 0: xorKey = 177; break;
				case 1: xorKey = 225; break;
				case 2: xorKey = 222; break;
				case 3: xorKey = 62; break;
				case 4: xorKey = 30; break;
				case 5: xorKey = 50; break;
				case 6: xorKey = 20; break;
				case 7: xorKey = 7; break;
				case 8: xorKey = 85; break;
				case 9: xorKey = 63; break;
				case 10: xorKey = 69; break;
				case 11: xorKey = 252; break;
				case 12: xorKey = 77; break;
				case 13: xorKey = 46; break;
				case 14: xorKey = 211; break;
				case 15: xorKey = 251; break;
				case 16: xorKey = 84; break;
				case 17: xorKey = 224; break;
				case 18: xorKey = 248; break;
				case 19: xorKey = 148; break;
				case 20: xorKey = 170; break;
				case 21: xorKey = 51; break;
				case 22: xorKey = 54; break;
				case 23: xorKey = 58; break;
				case 24: xorKey = 239; break;
				case 25: xorKey = 234; break;
				case 26: xorKey = 127; break;
				case 27: xorKey = 198; break;
				case 28: xorKey = 118; break;
				case 29: xorKey = 94; break;
				case 30: xorKey = 165; break;
				case 31: xorKey = 169; break;
				case 32: xorKey = 231; break;
				case 33: xorKey = 135; break;
				case 34: xorKey = 137; break;
				case 35: xorKey = 174; break;
				case 36: xorKey = 180; break;
				case 37: xorKey = 8; break;
				case 38: xorKey = 73; break;
				case 39: xorKey = 184; break;
				case 40: xorKey = 204; break;
				case 41: xorKey = 12; break;
				case 42: xorKey = 40; break;
				case 43: xorKey = 220; break;
				case 44: xorKey = 106; break;
				case 45: xorKey = 138; break;
				case 46: xorKey = 235; break;
				case 47: xorKey = 197; break;
				case 48: xorKey = 59; break;
				case 49: xorKey = 232; break;
				case 50: xorKey = 26; break;
				case 51: xorKey = 181; break;
				case 52: xorKey = 92; break;
				case 53: xorKey = 155; break;
				case 54: xorKey = 61; break;
				case 55: xorKey = 191; break;
				case 56: xorKey = 243; break;
				case 57: xorKey = 209; break;
				case 58: xorKey = 128; break;
				case 59: xorKey = 28; break;
				case 60: xorKey = 246; break;
				case 61: xorKey = 24; break;
				case 62: xorKey = 64; break;
				case 63: xorKey = 97; break;
				case 64: xorKey = 153; break;
				case 65: xorKey = 17; break;
				case 66: xorKey = 201; break;
				case 67: xorKey = 109; break;
				case 68: xorKey = 121; break;
				case 69: xorKey = 200; break;
				case 70: xorKey = 190; break;
				case 71: xorKey = 102; break;
				case 72: xorKey = 147; break;
				case 73: xorKey = 245; break;
				case 74: xorKey = 206; break;
				case 75: xorKey = 74; break;
				case 76: xorKey = 156; break;
				case 77: xorKey = 226; break;
				case 78: xorKey = 52; break;
				case 79: xorKey = 0; break;
				case 80: xorKey = 5; break;
				case 81: xorKey = 80; break;
				case 82: xorKey = 144; break;
				case 83: xorKey = 113; break;
				case 84: xorKey = 202; break;
				case 85: xorKey = 151; break;
				case 86: xorKey = 105; break;
				case 87: xorKey = 25; break;
				case 88: xorKey = 81; break;
				case 89: xorKey = 27; break;
				case 90: xorKey = 171; break;
				case 91: xorKey = 227; break;
				case 92: xorKey = 154; break;
				case 93: xorKey = 172; break;
				case 94: xorKey = 183; break;
				case 95: xorKey = 187; break;
				case 96: xorKey = 160; break;
				case 97: xorKey = 131; break;
				case 98: xorKey = 176; break;
				case 99: xorKey = 173; break;
				case 100: xorKey = 192; break;
				case 101: xorKey = 186; break;
				case 102: xorKey = 23; break;
				case 103: xorKey = 67; break;
				case 104: xorKey = 60; break;
				case 105: xorKey = 208; break;
				case 106: xorKey = 179; break;
				case 107: xorKey = 16; break;
				case 108: xorKey = 145; break;
				case 109: xorKey = 36; break;
				case 110: xorKey = 72; break;
				case 111: xorKey = 19; break;
				case 112: xorKey = 133; break;
				case 113: xorKey = 66; break;
				case 114: xorKey = 124; break;
				case 115: xorKey = 76; break;
				case 116: xorKey = 185; break;
				case 117: xorKey = 15; break;
				case 118: xorKey = 140; break;
				case 119: xorKey = 99; break;
				case 120: xorKey = 205; break;
				case 121: xorKey = 111; break;
				case 122: xorKey = 79; break;
				case 123: xorKey = 188; break;
				case 124: xorKey = 39; break;
				case 125: xorKey = 158; break;
				case 126: xorKey = 240; break;
				case 127: xorKey = 119; break;
				case 128: xorKey = 37; break;
				case 129: xorKey = 212; break;
				case 130: xorKey = 35; break;
				case 131: xorKey = 89; break;
				case 132: xorKey = 182; break;
				case 133: xorKey = 56; break;
				case 134: xorKey = 96; break;
				case 135: xorKey = 82; break;
				case 136: xorKey = 65; break;
				case 137: xorKey = 175; break;
				case 138: xorKey = 95; break;
				case 139: xorKey = 210; break;
				case 140: xorKey = 14; break;
				case 141: xorKey = 91; break;
				case 142: xorKey = 196; break;
				case 143: xorKey = 4; break;
				case 144: xorKey = 236; break;
				case 145: xorKey = 244; break;
				case 146: xorKey = 13; break;
				case 147: xorKey = 83; break;
				case 148: xorKey = 90; break;
				case 149: xorKey = 11; break;
				case 150: xorKey = 255; break;
				case 151: xorKey = 34; break;
				case 152: xorKey = 2; break;
				case 153: xorKey = 33; break;
				case 154: xorKey = 242; break;
				case 155: xorKey = 129; break;
				case 156: xorKey = 117; break;
				case 157: xorKey = 207; break;
				case 158: xorKey = 45; break;
				case 159: xorKey = 53; break;
				case 160: xorKey = 215; break;
				case 161: xorKey = 233; break;
				case 162: xorKey = 203; break;
				case 163: xorKey = 141; break;
				case 164: xorKey = 125; break;
				case 165: xorKey = 159; break;
				case 166: xorKey = 161; break;
				case 167: xorKey = 115; break;
				case 168: xorKey = 194; break;
				case 169: xorKey = 250; break;
				case 170: xorKey = 3; break;
				case 171: xorKey = 29; break;
				case 172: xorKey = 193; break;
				case 173: xorKey = 43; break;
				case 174: xorKey = 223; break;
				case 175: xorKey = 75; break;
				case 176: xorKey = 101; break;
				case 177: xorKey = 18; break;
				case 178: xorKey = 57; break;
				case 179: xorKey = 70; break;
				case 180: xorKey = 136; break;
				case 181: xorKey = 253; break;
				case 182: xorKey = 112; break;
				case 183: xorKey = 47; break;
				case 184: xorKey = 217; break;
				case 185: xorKey = 41; break;
				case 186: xorKey = 216; break;
				case 187: xorKey = 10; break;
				case 188: xorKey = 42; break;
				case 189: xorKey = 21; break;
				case 190: xorKey = 44; break;
				case 191: xorKey = 87; break;
				case 192: xorKey = 167; break;
				case 193: xorKey = 164; break;
				case 194: xorKey = 126; break;
				case 195: xorKey = 238; break;
				case 196: xorKey = 9; break;
				case 197: xorKey = 213; break;
				case 198: xorKey = 88; break;
				case 199: xorKey = 122; break;
				case 200: xorKey = 142; break;
				case 201: xorKey = 229; break;
				case 202: xorKey = 123; break;
				case 203: xorKey = 237; break;
				case 204: xorKey = 22; break;
				case 205: xorKey = 32; break;
				case 206: xorKey = 103; break;
				case 207: xorKey = 114; break;
				case 208: xorKey = 49; break;
				case 209: xorKey = 230; break;
				case 210: xorKey = 218; break;
				case 211: xorKey = 38; break;
				case 212: xorKey = 93; break;
				case 213: xorKey = 168; break;
				case 214: xorKey = 86; break;
				case 215: xorKey = 78; break;
				case 216: xorKey = 132; break;
				case 217: xorKey = 149; break;
				case 218: xorKey = 120; break;
				case 219: xorKey = 107; break;
				case 220: xorKey = 254; break;
				case 221: xorKey = 157; break;
				case 222: xorKey = 162; break;
				case 223: xorKey = 241; break;
				case 224: xorKey = 189; break;
				case 225: xorKey = 6; break;
				case 226: xorKey = 55; break;
				case 227: xorKey = 228; break;
				case 228: xorKey = 98; break;
				case 229: xorKey = 247; break;
				case 230: xorKey = 104; break;
				case 231: xorKey = 249; break;
				case 232: xorKey = 110; break;
				case 233: xorKey = 152; break;
				case 234: xorKey = 100; break;
				case 235: xorKey = 214; break;
				case 236: xorKey = 68; break;
				case 237: xorKey = 130; break;
				case 238: xorKey = 166; break;
				case 239: xorKey = 71; break;
				case 240: xorKey = 221; break;
				case 241: xorKey = 163; break;
				case 242: xorKey = 31; break;
				case 243: xorKey = 116; break;
				case 244: xorKey = 219; break;
				case 245: xorKey = 1; break;
				case 246: xorKey = 143; break;
				case 247: xorKey = 146; break;
				case 248: xorKey = 108; break;
				case 249: xorKey = 134; break;
				case 250: xorKey = 139; break;
				case 251: xorKey = 199; break;
				case 252: xorKey = 150; break;
				case 253: xorKey = 195; break;
				case 254: xorKey = 48; break;
				default: xorKey = 178; break;
			}
			// Two rolling masks come from the key's low and high bytes minus xorKey, modulo 256.
			// Example: key 0x1234 with xorKey 0x10 gives maskA 0x24 and maskB 0x02.
			int maskA = ((key & 0xff) - xorKey) & 0xff;
			int maskB = (((key & 0xffff) >>> 8) - xorKey) & 0xff;
			int i = 0;
			// Even positions use maskA and odd positions use maskB. After each char, its mask is
			// rotated left by 5 within 8 bits and XORed with the decoded char; maskA 0x24 rotates
			// to 0x84 before that XOR.
			while (i < data.length) {
				if (i % 2 == 0)  {
					data[i] = (char) (data[i] ^ maskA);
					maskA = ((maskA << 5 | maskA >>> 3) ^ data[i++]) & 0xff;
				} else  {
					data[i] = (char) (data[i] ^ maskB);
					maskB = ((maskB << 5 | maskB >>> 3) ^ data[i++]) & 0xff;
				}
			}
			// Interned so that repeated decodes of one slot share a single String instance.
			decoded[slot] = new String(data).intern();
		}
		return decoded[slot];
	}
	/**
	 * Returns the cached int for a slot, computed as keys[slot] XOR keyMask and narrowed to int.
	 * keys and intCache have two entries each, so the slot must come out as 0 or 1.
	 */
	private static int decodeInt(int index, long keyMask) {
		int slot = (index ^ (int)(keyMask & 0x7fff) ^ 0x1154);
		if (intCache[slot] == null) {
			intCache[slot] = (int)(keys[slot] ^ keyMask);
		}
		return intCache[slot];
	}

	/**
	 * Parallel tables indexed by slot: the encoded text, the lazily filled decoded text, the long
	 * keys and the boxed int cache.
	 */
	private static final String[] encoded;
	private static final String[] decoded;
	private static final long[] keys;
	private static final Integer[] intCache;
	static {
		try {
			// Each char is XORed with seed XOR charMasks[index % 7], so the mask cycles every
			// seven chars.
			final int[] charMasks = { 107, 70, 75, 20, 17, 123, 67 };
			final String[] strings = new String[83];
			int offset = 0;
			String source = "";
			int limit = source.length();
			// The first part is read in chunks of 30 chars with seed 13; the second part starts
			// again with chunk size 45 and seed 63.
			int chunkSize = 30;
			int seed = 13;
			boolean lastPart = false;
			int position = -1;
			// chunks are stored back to back; every chunk after the first starts with its length
			while (true) {
				position++;
				char[] characters = source.substring(position, position + chunkSize).toCharArray();
				for (int index = 0; index < characters.length; index++) {
					characters[index] = (char) (characters[index] ^ (seed ^ charMasks[index % 7]));
				}
				// Every chunk fills the next entry in strings, in the order read across both
				// parts.
				strings[offset++] = new String(characters).intern();
				position += chunkSize;
				// When text remains, the char at the new position gives the next chunk's size; the
				// loop then skips past it by incrementing position.
				if (position < limit) {
					chunkSize = source.charAt(position);
					continue;
				}
				if (lastPart) {
					break;
				}
				// Switches to the second part once, and lastPart ends the loop after that part
				// runs out.
				lastPart = true;
				source = "";
				limit = source.length();
				chunkSize = 45;
				seed = 63;
				position = -1;
			}
			encoded = strings;
			decoded = new String[83];

			final long keyMask = 2675544524749536632L;
			final long[] longs = new long[2];
			offset = 0;
			source = "";
			limit = source.length();
			position = 0;
			do {
				// Each group of 8 bytes is packed big-endian into one long and XORed with keyMask.
				byte[] bytes = source.substring(position, position + 8).getBytes("");
				position += 8;
				longs[offset++] = ((((long)bytes[0] & 0xFF) << 56)
					| (((long)bytes[1] & 0xFF) << 48)
					| (((long)bytes[2] & 0xFF) << 40)
					| (((long)bytes[3] & 0xFF) << 32)
					| (((long)bytes[4] & 0xFF) << 24)
					| (((long)bytes[5] & 0xFF) << 16)
					| (((long)bytes[6] & 0xFF) << 8)
					| ((long)bytes[7] & 0xFF)) ^ keyMask;
			} while (position < limit);
			keys = longs;
			intCache = new Integer[2];
		} catch (UnsupportedEncodingException e) {
			// A missing charset makes class initialization fail instead of leaving the tables
			// unset.
			throw new ExceptionInInitializerError(e);
		}
	}
}
