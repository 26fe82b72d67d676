/*
 * Servlet that confirms, changes or cancels a proposal and answers with an HTML page. doGet hands
 * off to doPost. doPost reads the request parameters and the parallel form vectors, opens a
 * connection, runs confirma and closes the connection, then writes a success or error page
 * depending on sysErro. confirma works inside one manual transaction: it builds the field/value
 * vectors through montaProposta, stages them in a temporary table, validates them with
 * criticaProposta, applies the changes for the chosen action to the target table and commits, and
 * may then email a summary built by montaTextoProposta. Every literal string and a few integers
 * come from decodeString and decodeInt, which read tables filled once in the static initializer.
 */
package br.com.seltatia.cliente.proposta;

import br.com.seltatia.cliente.ConsiafiGerencial;
import br.com.seltatia.cliente.classes.JCException;
import br.com.seltatia.cliente.classes.JCMember;
import br.com.seltatia.cliente.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Members such as start, getParameter, out, sysErro, sysMessage, tempName and the
 * insert/replace/appendFrom helpers are not declared here, so they come from ConsiafiGerencial.
 */
public class ConsiafiProximoConfirma extends ConsiafiGerencial {

	private static final Logger logger = LogManager.getLogger(ConsiafiProximoConfirma.class);

	/**
	 * Request state shared between doPost, confirma and montaProposta and read back when the
	 * response and the email are built.
	 */
	String fase;
	String grupo;
	String proposta;
	String motivo;
	/**
	 * confirma appends to campos and valores, and the success page prints them HTML-escaped.
	 */
	String campos = "";
	String valores = "";
	String data;
	String hora;
	String dataAtual;
	String horaAtual;
	/**
	 * montaProposta parses these four from form values with Double.valueOf; confirma uses
	 * acrescimo and reducao when it updates a changed proposal.
	 */
	double acrescimo;
	double reducao;
	double mes;
	double taxa;

	/**
	 * Set from configuration in doPost. confirma sets it to false when validation fails, and then
	 * no email is sent.
	 */
	boolean isMail;

	/**
	 * doPost clears it on each call. It gets a value only when sending the email fails, and the
	 * success page prints it with its spaces trimmed.
	 */
	String errorMessage;

	/**
	 * fields and values are parallel vectors: the value at index i of values belongs to the column
	 * named at index i of fields. montaProposta clears and refills both, and confirma appends more
	 * pairs before each replace.
	 */
	Vector fields = new Vector();
	Vector values = new Vector();

	/**
	 * encryptedStrings receives the 164 entries built by the static block. decodedStrings caches
	 * each decoded entry by the same slot, so an entry is decoded only on its first request.
	 */
	private static final String[] encryptedStrings;
	private static final String[] decodedStrings;
	/**
	 * Three longs built by the static block, paired with a cache of decoded Integers indexed by
	 * slot.
	 */
	private static final long[] encryptedInts;
	private static final Integer[] decodedInts;

	/* carrega as tabelas cifradas de strings e de constantes inteiras */
	static {
		try {
			// 164 slots, the same size as decodedStrings; decodeString indexes into both.
			String[] table = new String[164];
			int count = 0;
			String data = "";
			int length = data.length();
			// partLength is a char used as a number: the length of the first part. After that,
			// each part's length is read from the character that follows the part.
			char partLength = '\\';
			int partKey = 101;
			boolean lastPart = false;
			// pos starts at -1 and is incremented at the top of the loop, so the first part starts
			// at 0. After a part, pos rests on its length character, and the next increment steps
			// past it.
			int pos = -1;
			while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + partLength).toCharArray();
				int k = 0;
				do {
					int mask;
					// Each character is XORed with partKey ^ mask, and mask repeats every seven
					// positions; for example, k = 8 gives 8 % 7 = 1 and uses the second mask
					// value.
					switch (k % 7) {
					case 0:
						mask = 45;
						break;
					case 1:
						mask = 50;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 41;
						break;
					case 4:
						mask = 33;
						break;
					case 5:
						mask = 31;
						break;
					default:
						mask = 62;
						break;
					}
					// XOR with the same value undoes itself, so applying it once more would give
					// back the stored text.
					chars[k] = (char) (chars[k] ^ (partKey ^ mask));
					k++;
				} while (k < chars.length);
				table[count++] = new String(chars).intern();
				pos += partLength;
				// While data remains, the character at pos gives the length of the next part, and
				// the loop continues with it.
				if (pos < length) {
					partLength = data.charAt(pos);
					continue;
				}
				// lastPart is set when the second block starts, so the loop stops once that block
				// runs out: exactly two blocks are read.
				if (lastPart) {
					break;
				}
				// The second block has its own starting length and partKey, and pos is reset so
				// that its first part also starts at 0.
				data = "";
				length = data.length();
				partLength = '\f';
				partKey = 94;
				pos = -1;
				lastPart = true;
			}
			encryptedStrings = table;
			decodedStrings = new String[164];

			// Each group of 8 characters is turned into bytes, packed big-endian into a long and
			// XORed with seed; decodeInt later XORs again with its own key.
			long seed = 6296474714119597637L;
			long[] longs = new long[3];
			int n = 0;
			String longData = "";
			int longLength = longData.length();
			int offset = 0;
			do {
				int start = offset;
				offset += 8;
				byte[] bytes = longData.substring(start, offset).getBytes("");
				// bytes[0] becomes the highest 8 bits and bytes[7] the lowest; masking with 0xffL
				// keeps negative bytes from spreading their sign bits.
				longs[n++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
						| (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
						| (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ seed;
			} while (offset < longLength);
			encryptedInts = longs;
			decodedInts = new Integer[3];
		} catch (UnsupportedEncodingException e) {
			// getBytes declares UnsupportedEncodingException. Wrapping it makes class
			// initialization fail instead of leaving the final tables unassigned.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Processa o formulario de confirmação da negociação
	 */
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		/* Inicializacao de parametros */
		start(req, res);

		/* recupera parametros */
		tabela = getParameter(decodeString(398, 26409));
		// Each parameter name comes from a decodeString(index, key) pair. The values go into
		// inherited fields that confirma and the response code read later.
		origem = getParameter(decodeString(474, -32364));
		campo = getParameter(decodeString(460, -10255));
		data = getParameter(decodeString(421, 26517));
		hora = getParameter(decodeString(491, 16420));
		perInicial = getParameter(decodeString(404, -25958));
		perFinal = getParameter(decodeString(439, -11495));

		acao = getParameter(decodeString(509, -31033));
		// vCadCampo holds form field names and vCadValor holds their values at matching positions.
		// montaProposta and confirma look up a name's position with Util.vFind and read or write
		// the value at that same index.
		vCadChave = getVectorParameter(getParameter(decodeString(403, 11202)));
		vCadCampo = getVectorParameter(getParameter(decodeString(473, -20008)));
		vCadValor = getVectorParameter(getParameter(decodeString(433, 23318)));

		// Boolean.valueOf returns false for null or for any text other than "true" in any letter
		// case, so email stays off unless it is configured.
		isMail = Boolean.valueOf(configConsiafi.getProperty(decodeString(387, 2004)));

		errorMessage = "";

		// confirma catches its own database failures. Anything that still escapes goes to
		// errorMessage(e), and closeConnection runs in the finally block either way.
		try {
			/* abre conexão */
			openConnection();

			confirma();
		} catch (Exception e) {
			errorMessage(e);
		} finally {
			closeConnection();
		}

		// sysErro is compared with a constant from decodeInt. On a match the method returns before
		// writing any HTML, so the response body is left to whatever has already written it.
		if (sysErro == decodeInt(25020, 1990592369142338325L)) {
			return;
		}

		/* escreve codigo HTML para resposta */
		out.println(decodeString(484, -25883));
		out.println(decodeString(419, 8404));
		out.println(decodeString(446, -5156) +
				clientServer + decodeString(452, 30347));
		out
				.println(decodeString(308, -4733) +
						clientServer + decodeString(489, -4551));
		out.println(decodeString(443, 10324));
		out.println(decodeString(475, 28418));
		out.println(decodeString(279, 26068));
		out.println(decodeString(478, 27222));
		out.println(decodeString(298, 30592));
		out.println(decodeString(424, -3961) + jobCabecalho
				+ decodeString(447, -2203));
		out.println(decodeString(399, -27595));
		out.println(decodeString(482, 26956));

		// sysErro of 0 means success. The page then shows the submitted fields and values, the
		// date and time of the confirmation and any email error.
		if (sysErro == 0) {
			out.println(decodeString(467, 13891));
			out.println(decodeString(390, 18717));
			out.println(decodeString(297, -26218) + htmlEscape(campos));
			out.println(decodeString(415, -13086) + htmlEscape(valores));
			out.println(decodeString(307, -18197) + dataAtual);
			out.println(decodeString(423, 5343) + horaAtual);
			out.println(decodeString(289, 15922) + Util.tiraEspaco(errorMessage)
					+ decodeString(502, -13129));
			out.println(decodeString(295, 20865));
			out.println(decodeString(468, 16460));
			out.println(decodeString(385, -13226));
			out.println(decodeString(432, 7636));
			out.println(decodeString(425, -6160));

			// Only one of the three action values adds an extra line; any other acao adds nothing
			// here.
			if (acao.equals(decodeString(499, -5370))) {
				out.println(decodeString(451, -2719));
			} else if (acao.equals(decodeString(412, -19231))) {
				out.println(decodeString(316, 30845));
			} else if (acao.equals(decodeString(319, 19267))) {
				out.println(decodeString(497, 10967));
			}
			out.println(decodeString(510, 26896));
			out.println(decodeString(442, -15378));
			out.println(decodeString(426, 2498));

			out.println(decodeString(498, -17914));
		} else {
			// On failure, sysErro and sysMessage are logged, and the page shows the escaped campo
			// and sysMessage.
			logger.info(decodeString(431, 29345));
			logger.info(decodeString(465, -16982) + sysErro + decodeString(416,
					20449) + sysMessage);
			logger.info(decodeString(293, 11772));

			out.println(decodeString(448, 5970));
			out.println(decodeString(300, -4460));
			out.println(decodeString(405, 9285) + htmlEscape(campo)
					+ decodeString(411, -19424));
			out.println(decodeString(310, -4669));
			out.println(decodeString(288, 25555));
			out.println(decodeString(511, 11887));
			out.println(decodeString(453, 25919));
			out.println(decodeString(290, 463) + htmlEscape(sysMessage)
					+ decodeString(400, -19106));
			out.println(decodeString(492, -10007));
			out.println(decodeString(449, -2620));
			out.println(decodeString(428, -24228));
			out.println(decodeString(471, -30151));
		}
		// Closing lines written after either branch.
		out.println(decodeString(487, 13563));
		out.println(decodeString(388, -4862));
		out.println(decodeString(445, -16801));
	}

	/**
	 * Processa o formulario de confirmação da negociação
	 */
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse response)
			throws ServletException, IOException {

		// GET requests take exactly the same path as POST.
		this.doPost(req, response);
	}

	/**
	 * Confirma a negociação
	 */
	private void confirma() throws Exception {
		String temp;

		// When the group check fails, the method returns before any timestamp is set or any table
		// is touched.
		if (!verificaGrupoGestora()) {
			return;
		}

		// The date and time are read once and reused for every audit column montaProposta fills,
		// so all of them carry the same moment.
		dataAtual = Util.DtoC(Util.today());
		horaAtual = Util.getTime();

		// A blank submitted date or time falls back to the current one.
		if (data.isEmpty()) {
			data = dataAtual;
		}
		if (hora.isEmpty()) {
			hora = horaAtual;
		}

		// With auto-commit off, the staging, copies, updates and deletes below are committed
		// together at the end or rolled back together in the catch block.
		try {
			/* inicia transação */
			getConnection().setAutoCommit(false);

			// For this action only, the group is read from the form, a new internal proposal
			// number is generated, and that number is written back into vCadValor at another
			// field's position so that montaProposta stores it.
			if (acao.equals(decodeString(499, -5370))) {
				fase = "";
				grupo = vCadValor.get(Util.vFind(vCadCampo, decodeString(504, -11024))).toString();

				// obtém o Número de Proposta Interna
				proposta = geraNumeroProposta(decodeString(495, 5781), fase, grupo);
				vCadValor.set(Util.vFind(vCadCampo, decodeString(407, -4481)), proposta);
			}

			/* atualiza a tabela de índices */
			geraIndiceProposta(tabela);

			/* monta vetores com campos e valores */
			montaProposta();

			// inicializaTemp must run before insert because insert writes to tempName;
			// montaProposta must run before it because insert takes fields and values.
			inicializaTemp(tabela);

			/* grava campos e valores na tabela temporária para verificação */
			insert(tempName, fields, values);

			/* abre tabela temporária pesquisada */
			tempFile = getTable(tempName);

			/* verifica se a proposta é válida */
			if (criticaProposta()) {
				/* registra proposta */
				completa(tempName);

				// Only fields that also appear on the form go into campos and valores. For one
				// named column under the third action, the value is blanked in values first, and
				// that blank also reaches the later replace calls.
				for (int i = 0; i < fields.size(); i++) {

					/* campo presente no formulário */
					temp = fields.get(i).toString();

					int idx = Util.vFind(vCadCampo, temp);

					if (idx > -1) {
						/* compõe código HTML de resposta com campos e valores */
						campos = campos + fields.get(i);
						if (fields.get(i).equals(decodeString(277, -22980))) {
							if (acao.equals(decodeString(319, 19267))) {
								values.set(i, "");
							}
						}
						valores = valores + values.get(i);
					}
				}

				// fields and values keep growing from here on, so each later replace(tempName,
				// fields, values) rewrites all earlier pairs as well as the new one.
				Util.vAdd(fields, decodeString(429, -26553));
				Util.vAdd(values, "");
				replace(tempName, fields, values);
				replace(tempName, decodeString(435, 26559), decodeString(440, -19729));
				// The staged row is copied from the temporary table into the target table.
				appendFrom(tabela, tempName);
				// filtro selects this proposal's rows by indiceProposta. Later steps and the email
				// query reuse it.
				filtro = indiceProposta + decodeString(441, 2204);

				// The extra columns below apply only to the first two actions.
				if (acao.equals(decodeString(499, -5370)) || acao.equals(decodeString(412, -19231))) {
					Util.vAdd(fields, decodeString(315, -24547));
					Util.vAdd(values, "");
					replace(tempName, fields, values);
					Util.vAdd(fields, decodeString(488, -3623));
					// The value is a database expression that joins pieces of one column with
					// separators: single characters at positions 1 to 5, then two 2-character
					// pieces whose start positions come from decodeInt.
					Util.vAdd(values, dbSubstr(decodeString(294, 30972), 1, 1) + decodeString(393, 31785)
							+ dbSubstr(decodeString(294, 30972), 2, 1) + decodeString(505, 2273)
							+ dbSubstr(decodeString(294, 30972), 3, 1) + decodeString(505, 2273)
							+ dbSubstr(decodeString(294, 30972), 4, 1) + decodeString(505, 2273)
							+ dbSubstr(decodeString(294, 30972), 5, 1) + decodeString(505, 2273)
							+ dbSubstr(decodeString(294, 30972), decodeInt(5945, 3574135963693409683L), 2)
							+ decodeString(505, 2273)
							+ dbSubstr(decodeString(294, 30972), decodeInt(13643, 81061948564719587L), 2));
					replace(tempName, fields, values);
					replace(tempName, decodeString(427, 2153), decodeString(457, 3602));
					replace(tempName, decodeString(438, -5065), decodeString(402, -25587));

					// For the first action, a second copy of the staged row is appended, and a
					// related table is updated for this proposal, filtered by fase and grupo.
					if (acao.equals(decodeString(499, -5370))) {
						appendFrom(tabela, tempName);
						replace(decodeString(450, 16787), decodeString(277, -22980), proposta,
								decodeString(413, -28567) + fase + decodeString(317, -5110)
										+ grupo + decodeString(464, 224));
					}
					// For the second action, a column is copied from the target table into the
					// staged row, the matching row in the target table is replaced from the staged
					// row, and a column is set to an expression holding acrescimo and reducao.
					// Both are doubles concatenated with Double.toString, so 1.5 appears as "1.5".
					if (acao.equals(decodeString(412, -19231))) {
						replaceFrom(tempName, tabela, decodeString(386, 1252),
								decodeString(470, -12982), filtro);
						replaceFrom(tabela, tempName, filtro);
						replace(tabela, decodeString(470, -12982),
								decodeString(486, -30544) + acrescimo + decodeString(500, 5021)
										+ reducao, filtro);
					}
				}

				// The third action deletes every row of the target table that matches filtro.
				if (acao.equals(decodeString(319, 19267))) {
					delete(tabela, filtro);
				}

				// Keeps one bookkeeping row per table name: an existing row gets its timestamp
				// updated, otherwise a new row is inserted. The date and time are read again here,
				// so they can differ slightly from dataAtual and horaAtual.
				if (find(decodeString(397, -9651), decodeString(506, 7398), tabela)) {
					replace(decodeString(459, -29569), decodeString(485, -1172),
							Util.DtoC(Util.today()) + decodeString(505, 2273) + Util.getTime(),
							decodeString(311, 11406) + tabela);
				} else {
					insert(decodeString(459, -29569), decodeString(493, 21679),
							tabela + decodeString(505, 2273) + Util.DtoC(Util.today())
									+ decodeString(505, 2273) + Util.getTime());
				}

				/* aplica registro */
				getConnection().commit();
			} else {
				// Validation failed: nothing is committed here and no email is sent.
				isMail = false;
			}
		} catch (Exception e) {
			/* abandona transação */
			getConnection().rollback();
			sysErro = 1;
			sysMessage = decodeString(409, -11836) + e.getMessage() + decodeString(476, -1770);
			e.printStackTrace();
			return;
		} finally {
			/* fecha tabela pesquisada e elimina arquivo temporário */
			finalizaTemp();
			getConnection().setAutoCommit(true);
		}

		// The email is sent after the commit, so a failure here does not undo the proposal. It is
		// only logged and kept in errorMessage for the success page.
		if (isMail) {
			String mailEmpresa = "";
			String subjectMail = "";
			try {
				/* monta os dados da proposta para o email */
				inicializaTemp(decodeString(422, 23446));

				// A fresh temporary table is filled with this proposal's rows from the target
				// table and then opened, so that montaTextoProposta and the subject line read the
				// stored data rather than the form.
				filtro = indiceProposta + decodeString(420, 2049);
				appendFrom(tempName, tabela, filtro);
				preencheTemp(tempName);

				tempFile = getTable(tempName);

				// The opening of the message depends on the action; the third action uses its own
				// wording.
				if (acao.equals(decodeString(499, -5370)) || acao.equals(decodeString(412, -19231)))
				{
					mailEmpresa = decodeString(444, 20599) + clientNome
							+ decodeString(490, 31769) + decodeString(480, -30269);
				}
				if (acao.equals(decodeString(319, 19267))) {
					mailEmpresa = decodeString(496, 14897) + clientNome + decodeString(291, 12052) + decodeString(508, -22081);
				}
				mailEmpresa += montaTextoProposta();

				/* monta o assunto do email */
				subjectMail = decodeString(456, 12297) + tempFile.getString(decodeString(458, -1275)) + " " +
						tempFile.getString(decodeString(503, 27512));

				/* envia o email */
				sendMail(clientMail, clientNome, subjectMail, mailEmpresa);
			} catch (Exception e) {
				// The message names the user by CPF and name and includes the exception text, and
				// it is logged with the original exception attached.
				errorMessage = decodeString(483, 28666) + clientCpf +
						" " + clientNome + decodeString(314, -16627) +
						e.getMessage();
				logErrorMessage(new JCException(errorMessage, e));
			} finally {
				finalizaTemp();
			}
		}
	}

	/**
	 * preenche o vetor de campos e o vetor de valores para SQL de insert e update
	 */
	private void montaProposta() throws Exception {
		// Walks the table structure in column order, so fields follows the table's column order
		// and holds only the columns the form sent.
		Vector estrutura = getEstrutura(tabela);
		JCMember estruturaTabela = null;

		motivo = "";

		// Both vectors are cleared so that pairs from an earlier call on this instance are not
		// repeated.
		fields.removeAllElements();
		values.removeAllElements();

		for (int i = 0; i < estrutura.size(); i++) {

			// obtem campo da estrutura da tabela
			estruturaTabela = new JCMember(estrutura.get(i));

			// se campo presente no formulário
			int idx = Util.vFind(vCadCampo, estruturaTabela.campo);
			if (idx > -1) {
				/* acrescenta novo campo ao vetor de campos */
				fields.addElement(estruturaTabela.campo);

				// A column with an empty tipo keeps the raw form value. Four such columns are also
				// parsed as doubles; non-numeric text throws NumberFormatException, which reaches
				// confirma's catch block and rolls the transaction back.
				if (estruturaTabela.tipo.equals("")) {
					/* preenche campo com valor do formulario */
					values.addElement(vCadValor.get(idx));

					/* salva valor solicitado */
					if (estruturaTabela.campo.equals(decodeString(461, -6207))) {
						acrescimo = Double.valueOf(vCadValor.get(idx).toString());
					}

					/* salva valor solicitado */
					if (estruturaTabela.campo.equals(decodeString(389, 11204))) {
						reducao = Double.valueOf(vCadValor.get(idx).toString());
					}

					/* salva valor solicitado */
					if (estruturaTabela.campo.equals(decodeString(469, 6361))) {
						mes = Double.valueOf(vCadValor.get(idx).toString());
					}

					/* salva valor solicitado */
					if (estruturaTabela.campo.equals(decodeString(414, -21738))) {
						taxa = Double.valueOf(vCadValor.get(idx).toString());
					}
				}
				else {
					// Other columns are stored with their spaces trimmed, while motivo keeps the
					// untrimmed form value.
					values.addElement(Util.tiraEspaco(vCadValor.get(idx).toString()));
					if (estruturaTabela.campo.equals(decodeString(436, 29197)))
						motivo = vCadValor.get(idx).toString();
				}
			}
		}

		/* acrescenta data, hora e usuário */
		fields.addElement(decodeString(384, 30565));
		values.addElement(dataAtual);
		fields.addElement(decodeString(299, -6864));
		values.addElement(horaAtual);
		fields.addElement(decodeString(479, -13255));
		values.addElement(clientCpf);
		fields.addElement(decodeString(401, -11536));
		values.addElement(clientNome);

		fields.addElement(decodeString(313, 30677));
		values.addElement(dataAtual);
		fields.addElement(decodeString(462, -7072));
		values.addElement(horaAtual);
		fields.addElement(decodeString(472, 23411));
		values.addElement(clientCpf);
		fields.addElement(decodeString(394, 24262));
		values.addElement(clientNome);

		fields.addElement(decodeString(481, 11549));
		values.addElement(dataAtual);
		fields.addElement(decodeString(318, -27452));
		values.addElement(horaAtual);
		fields.addElement(decodeString(406, 7057));
		values.addElement(clientCpf);
		fields.addElement(decodeString(303, -24255));
		values.addElement(clientNome);

		// Two columns are always stored empty, and the next one always holds a fixed value.
		fields.addElement(decodeString(392, 6954));
		values.addElement("");
		fields.addElement(decodeString(309, -11832));
		values.addElement("");

		fields.addElement(decodeString(463, -6252));
		values.addElement(decodeString(507, 31721));

		// The value stored for this column is chosen by which of the three action values acao
		// matches.
		fields.addElement(decodeString(301, 15186));
		if (acao.equals(decodeString(306, -13903)))
		{
			values.addElement(decodeString(304, 7514));
		}
		if (acao.equals(decodeString(454, 26198)))
		{
			values.addElement(decodeString(276, 4524));
		}
		if (acao.equals(decodeString(391, -6943)))
		{
			values.addElement(decodeString(434, -3346));
		}

		// Base year, followed by a final group of audit columns.
		fields.addElement(decodeString(408, -32109));
		values.addElement(anoBase);
		fields.addElement(decodeString(501, -27876));
		values.addElement(dataAtual);
		fields.addElement(decodeString(410, -27858));
		values.addElement(horaAtual);
		fields.addElement(decodeString(466, 20745));
		values.addElement(clientCpf);
		fields.addElement(decodeString(396, -1351));
		values.addElement(clientNome);
	}

	/**
	 * retorna string com texto da mensagem de envio da proposta
	 */
	private String montaTextoProposta() throws Exception {
		/* acrescenta descritivo */
		MaskFormatter mask = new MaskFormatter();
		// With literal characters off, valueToString treats the input as raw characters and
		// inserts the mask's literals between them.
		mask.setValueContainsLiteralCharacters(false);

		// The format pattern is applied to the difference of two numeric columns at the end of the
		// text.
		DecimalFormat pattern = new DecimalFormat(decodeString(292, 3973));
		String texto;

		// Every value is read from the current row of tempFile, so confirma must have opened it on
		// the filled temporary table first.
		texto = decodeString(437, 1825) + tempFile.getString(decodeString(277, -22980)) +
				decodeString(312, -1324);

		// The mask is reset before each use because a single MaskFormatter is shared by both
		// formatted values.
		mask.setMask(decodeString(430, -18627));
		texto += decodeString(477, 29902) + mask.valueToString(tempFile.getString(decodeString(302, -21550)))
				+ " " + tempFile.getString(decodeString(418, -26496));

		mask.setMask(decodeString(417, -3160));
		texto += decodeString(305, 3514) + mask.valueToString(tempFile.getString(decodeString(395, 1505)))
				+ " " + tempFile.getString(decodeString(278, 25256));

		// The two columns are read as doubles and subtracted before formatting; for example,
		// 1500.0 and 250.0 give 1250.0, which is then written with the pattern.
		texto += decodeString(455, 18588) +
				pattern.format(tempFile.getDouble(decodeString(296, -2256)) - tempFile.getDouble(decodeString(494, -1579)));

		return texto;
	}

	/* decifra, e guarda em cache, a constante inteira indicada */
	private static int decodeInt(int index, long key) {
		// The slot is index XOR the low 15 bits of key XOR a constant, and it must fall between 0
		// and 2. The result is the low 32 bits of the stored long XORed with key, boxed and cached
		// in decodedInts so that later calls return the cached value.
		int slot = index ^ (int) (key & 0x7fffL) ^ 0x72a8;
		if (decodedInts[slot] == null) {
			decodedInts[slot] = (int) (encryptedInts[slot] ^ key);
		}
		return decodedInts[slot];
	}

	/* decifra, e guarda em cache, a string indicada */
	private static String decodeString(int index, int key) {
		// The slot is index XOR 0x1b6. For example, 398 ^ 438 = 56 and 277 ^ 438 = 163, the last
		// of the 164 slots.
		int slot = (index ^ 0x1b6) & 0xffff;
		if (decodedStrings[slot] == null) {
			char[] chars = encryptedStrings[slot].toCharArray();
			int k;
			// k is looked up from the low byte of the first stored character through a fixed table
			// of 256 cases.
			switch (chars[0] & 0xff) {
			case 0: k = 5; break;
			case 1: k = 186; break;
			case 2: k = 124; break;
			case 3: k = 143; break;
			case 4: k = 99; break;
			case 5: k = 139; break;
			case 6: k = 48; break;
			case 7: k = 174; break;
			case 8: k = 128; break;
			case 9: k = 12; break;
			case 10: k = 47; break;
			case 11: k = 46; break;
			case 12: k = 6; break;
			case 13: k = 187; break;
			case 14: k = 236; break;
			case 15: k = 208; break;
			case 16: k = 85; break;
			case 17: k = 52; break;
			case 18: k = 146; break;
			case 19: k = 243; break;
			case 20: k = 156; break;
			case 21: k = 150; break;
			case 22: k = 207; break;
			case 23: k = 161; break;
			case 24: k = 135; break;
			case 25: k = 8; break;
			case 26: k = 141; break;
			case 27: k = 189; break;
			case 28: k = 82; break;
			case 29: k = 34; break;
			case 30: k = 195; break;
			case 31: k = 229; break;
			case 32: k = 58; break;
			case 33: k = 155; break;
			case 34: k = 81; break;
			case 35: k = 44; break;
			case 36: k = 244; break;
			case 37: k = 84; break;
			case 38: k = 16; break;
			case 39: k = 66; break;
			case 40: k = 105; break;
			case 41: k = 191; break;
			case 42: k = 158; break;
			case 43: k = 27; break;
			case 44: k = 3; break;
			case 45: k = 182; break;
			case 46: k = 164; break;
			case 47: k = 90; break;
			case 48: k = 102; break;
			case 49: k = 111; break;
			case 50: k = 100; break;
			case 51: k = 0; break;
			case 52: k = 38; break;
			case 53: k = 253; break;
			case 54: k = 14; break;
			case 55: k = 62; break;
			case 56: k = 212; break;
			case 57: k = 232; break;
			case 58: k = 241; break;
			case 59: k = 37; break;
			case 60: k = 134; break;
			case 61: k = 42; break;
			case 62: k = 69; break;
			case 63: k = 159; break;
			case 64: k = 96; break;
			case 65: k = 43; break;
			case 66: k = 180; break;
			case 67: k = 211; break;
			case 68: k = 188; break;
			case 69: k = 153; break;
			case 70: k = 83; break;
			case 71: k = 28; break;
			case 72: k = 67; break;
			case 73: k = 121; break;
			case 74: k = 74; break;
			case 75: k = 26; break;
			case 76: k = 216; break;
			case 77: k = 219; break;
			case 78: k = 64; break;
			case 79: k = 95; break;
			case 80: k = 217; break;
			case 81: k = 133; break;
			case 82: k = 13; break;
			case 83: k = 116; break;
			case 84: k = 249; break;
			case 85: k = 246; break;
			case 86: k = 160; break;
			case 87: k = 132; break;
			case 88: k = 61; break;
			case 89: k = 31; break;
			case 90: k = 172; break;
			case 91: k = 142; break;
			case 92: k = 163; break;
			case 93: k = 181; break;
			case 94: k = 254; break;
			case 95: k = 131; break;
			case 96: k = 221; break;
			case 97: k = 177; break;
			case 98: k = 203; break;
			case 99: k = 114; break;
			case 100: k = 24; break;
			case 101: k = 157; break;
			case 102: k = 35; break;
			case 103: k = 234; break;
			case 104: k = 233; break;
			case 105: k = 251; break;
			case 106: k = 178; break;
			case 107: k = 107; break;
			case 108: k = 110; break;
			case 109: k = 193; break;
			case 110: k = 32; break;
			case 111: k = 30; break;
			case 112: k = 138; break;
			case 113: k = 15; break;
			case 114: k = 149; break;
			case 115: k = 122; break;
			case 116: k = 92; break;
			case 117: k = 227; break;
			case 118: k = 200; break;
			case 119: k = 65; break;
			case 120: k = 192; break;
			case 121: k = 19; break;
			case 122: k = 169; break;
			case 123: k = 167; break;
			case 124: k = 144; break;
			case 125: k = 240; break;
			case 126: k = 20; break;
			case 127: k = 23; break;
			case 128: k = 205; break;
			case 129: k = 179; break;
			case 130: k = 87; break;
			case 131: k = 237; break;
			case 132: k = 98; break;
			case 133: k = 215; break;
			case 134: k = 68; break;
			case 135: k = 235; break;
			case 136: k = 255; break;
			case 137: k = 50; break;
			case 138: k = 59; break;
			case 139: k = 214; break;
			case 140: k = 248; break;
			case 141: k = 2; break;
			case 142: k = 73; break;
			case 143: k = 7; break;
			case 144: k = 190; break;
			case 145: k = 94; break;
			case 146: k = 41; break;
			case 147: k = 75; break;
			case 148: k = 176; break;
			case 149: k = 197; break;
			case 150: k = 119; break;
			case 151: k = 247; break;
			case 152: k = 184; break;
			case 153: k = 222; break;
			case 154: k = 204; break;
			case 155: k = 86; break;
			case 156: k = 1; break;
			case 157: k = 173; break;
			case 158: k = 225; break;
			case 159: k = 36; break;
			case 160: k = 117; break;
			case 161: k = 175; break;
			case 162: k = 201; break;
			case 163: k = 113; break;
			case 164: k = 91; break;
			case 165: k = 154; break;
			case 166: k = 51; break;
			case 167: k = 202; break;
			case 168: k = 209; break;
			case 169: k = 109; break;
			case 170: k = 171; break;
			case 171: k = 125; break;
			case 172: k = 223; break;
			case 173: k = 145; break;
			case 174: k = 151; break;
			case 175: k = 185; break;
			case 176: k = 239; break;
			case 177: k = 137; break;
			case 178: k = 165; break;
			case 179: k = 49; break;
			case 180: k = 152; break;
			case 181: k = 104; break;
			case 182: k = 18; break;
			case 183: k = 238; break;
			case 184: k = 220; break;
			case 185: k = 93; break;
			case 186: k = 166; break;
			case 187: k = 10; break;
			case 188: k = 29; break;
			case 189: k = 127; break;
			case 190: k = 210; break;
			case 191: k = 228; break;
			case 192: k = 242; break;
			case 193: k = 129; break;
			case 194: k = 103; break;
			case 195: k = 213; break;
			case 196: k = 120; break;
			case 197: k = 112; break;
			case 198: k = 39; break;
			case 199: k = 123; break;
			case 200: k = 78; break;
			case 201: k = 218; break;
			case 202: k = 168; break;
			case 203: k = 194; break;
			case 204: k = 206; break;
			case 205: k = 72; break;
			case 206: k = 108; break;
			case 207: k = 115; break;
			case 208: k = 4; break;
			case 209: k = 97; break;
			case 210: k = 88; break;
			case 211: k = 53; break;
			case 212: k = 250; break;
			case 213: k = 33; break;
			case 214: k = 183; break;
			case 215: k = 126; break;
			case 216: k = 148; break;
			case 217: k = 196; break;
			case 218: k = 198; break;
			case 219: k = 136; break;
			case 220: k = 130; break;
			case 221: k = 17; break;
			case 222: k = 80; break;
			case 223: k = 71; break;
			case 224: k = 77; break;
			case 225: k = 55; break;
			case 226: k = 56; break;
			case 227: k = 57; break;
			case 228: k = 89; break;
			case 229: k = 245; break;
			case 230: k = 9; break;
			case 231: k = 252; break;
			case 232: k = 170; break;
			case 233: k = 63; break;
			case 234: k = 101; break;
			case 235: k = 22; break;
			case 236: k = 147; break;
			case 237: k = 224; break;
			case 238: k = 54; break;
			case 239: k = 76; break;
			case 240: k = 79; break;
			case 241: k = 45; break;
			case 242: k = 230; break;
			case 243: k = 199; break;
			case 244: k = 231; break;
			case 245: k = 118; break;
			case 246: k = 140; break;
			case 247: k = 70; break;
			case 248: k = 25; break;
			case 249: k = 11; break;
			case 250: k = 60; break;
			case 251: k = 162; break;
			case 252: k = 21; break;
			case 253: k = 106; break;
			case 254: k = 40; break;
			default: k = 226; break;
			}
			// The low byte of key seeds even positions and the next byte seeds odd positions, each
			// reduced by k and wrapped into 0..255. For example, key 26409 is 0x6729, giving 41 -
			// k and 103 - k, plus 256 when the result is negative.
			int evenKey = (key & 0xff) - k;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((key & 0xffff) >>> 8) - k;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// After each character is XORed, its key is rotated right by 3 bits within a byte and
			// mixed with the decoded character. Each key therefore depends on all earlier output
			// in its lane, and the characters must be processed in order from the start.
			for (int pos = 0; pos < chars.length; pos++) {
				if (pos % 2 == 0) {
					chars[pos] ^= evenKey;
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] ^= oddKey;
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			// The decoded text is interned and cached, so later calls for the same slot skip this
			// work.
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}

}
