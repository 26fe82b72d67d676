/*
 * Writes the saved report named by nomeID to an XML file and sends that file back in the response.
 * The method opens the connection and loads the report definition. Only when setup, montaChave and
 * montaColuna all succeed does it read the result table row by row; otherwise it prints
 * sysMessage. The connection is closed in every case.
 */
package br.com.seltatia.cliente.report;

import br.com.seltatia.cliente.ConsiafiGerencial;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Grava em XML o relatorio favorito nomeado por nomeID, como ConsiafiSICGRAVAxml e ConsiafiJUSGRAVAxml:
 * um elemento linha por registro, um elemento por coluna, no arquivo do cliente sob consiafiHome;
 * o arquivo volta na resposta.
 */
public class ConsiafiGRAVAxml extends ConsiafiGerencial {

	private static final long serialVersionUID = 1L;

	public void grava() throws Exception {
		// Any character other than a letter, digit or underscore becomes an underscore, so Gastos
		// 2026 becomes Gastos_2026. This one name serves as both the root element and the file
		// name.
		arquivoID = (nomeID == null || nomeID.isEmpty() ? "relatorio" : nomeID).replaceAll("[^0-9A-Za-z_]", "_");
		try {
			openConnection();
			recuperaRelatorio(nomeID);
			if (setup() && montaChave() && montaColuna()) {
				fileRda = getTableStream(nameRda, order);
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				Element root = doc.createElement(arquivoID);
				doc.appendChild(root);
				// eof is tested before each row and next() runs after it, so an empty table gives
				// a root with no linha elements; n counts from 1.
				for (int linha = 0; !fileRda.eof; linha++, fileRda.next()) {
					Element registro = doc.createElement("linha");
					registro.setAttribute("n", String.valueOf(linha + 1));
					for (int i = 0; i < fileRda.columnCount; i++) {
						Element coluna = doc.createElement(fileRda.getColumnName(i + 1));
						coluna.setTextContent(fileRda.getString(i + 1).trim());
						registro.appendChild(coluna);
					}
					root.appendChild(registro);
				}
				fileRda.close();
				File arquivo = new File(consiafiHome + clientIPMask + arquivoID + ".xml");
				// Creates the client's folder on first use so that the transformer can write the
				// file.
				arquivo.getParentFile().mkdirs();
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(arquivo));
				res.setContentType("application/xml");
				Files.copy(arquivo.toPath(), out);
				out.flush();
			} else {
				out.println(sysMessage);
			}
		} finally {
			closeConnection();
		}
	}

}
