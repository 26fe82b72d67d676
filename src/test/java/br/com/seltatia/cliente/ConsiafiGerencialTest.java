/*
 * Exercises ConsiafiGerencial on a fresh database: loading a saved report, filtering its table
 * into nameRda, building the key, column and filter text, reading request parameters, cancelling,
 * and reading an entry from a zip in the home folder.
 */
package br.com.seltatia.cliente;

import static br.com.seltatia.cliente.ConsiafiTest.iniciado;
import static br.com.seltatia.cliente.ConsiafiTest.vetor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ConsiafiGerencialTest {

	@Test
	public void favoritoDefineORelatorioQueSetupFiltra() throws Exception {
		Banco.novo();
		ConsiafiGerencial g = iniciado(new ConsiafiGerencial(), "1");
		// The saved report filters on FASE = A and GRUPO <> G'2, so of the three proposals only
		// NUMERO 1 should survive setup.
		g.insert("FAVORITO", vetor("MODULO", "NOME", "RELATORIO", "CABECALHO", "TABELA", "CHAVE", "COLUNA", "CAMPO", "SINAL", "FILTRO"),
				vetor("SIC", "Gastos", "csv", "Gastos por grupo", "PROPOSTA", "GRUPO", "VALOR", "FASE,GRUPO", "=,<>", "A,G'2"));
		// CAMPO gives GRUPO a display name and a size; VALOR has no CAMPO row, so its name falls
		// back to the field itself.
		g.insert("CAMPO", "CAMPO,NOME,TABELA,TAMANHO", "GRUPO,Grupo gestor,GRUPOS,10");
		g.insert("PROPOSTA", "NUMERO,FASE,GRUPO,VALOR", "1,A,G1,10");
		g.insert("PROPOSTA", "NUMERO,FASE,GRUPO,VALOR", "2,A,G'2,20");
		g.insert("PROPOSTA", "NUMERO,FASE,GRUPO,VALOR", "3,B,G1,30");
		g.recuperaRelatorio("SIC", "Gastos");
		assertEquals("Gastos por grupo", g.jobCabecalho);
		assertTrue(g.setup());
		assertEquals(1, g.count(g.nameRda, "NUMERO = 1"));
		// An empty condition counts all rows, which confirms that the filtered table holds the one
		// row.
		assertEquals(1, g.count(g.nameRda, ""));
		assertTrue(g.montaChave());
		assertEquals(1, g.chaveCount);
		assertEquals(vetor("Grupo gestor"), g.vNome);
		assertTrue(g.descricoes.contains("GRUPO"));
		assertEquals(10, g.getTabelaTamanho("GRUPO"));
		assertEquals("VALOR", g.getTabelaNome("VALOR"));
		g.montaFiltroColuna();
		assertArrayEquals(new String[] { "" }, g.colexpfiltro);
		assertTrue(g.montaColuna());
		g.montaFiltro();
		// Values are quoted with inner quotes doubled, so G'2 becomes 'G''2'.
		assertEquals("FASE = 'A' AND GRUPO <> 'G''2'", g.filtro);
		String ls = Consiafi.lineSeparator;
		// The readable form uses the CAMPO name where one exists and leaves values unquoted.
		assertEquals("FASE = A" + ls + "Grupo gestor <> G'2" + ls, g.expFiltro);
	}

	@Test
	public void relatorioSemFavoritoTabelaOuColunaParaComErro() throws Exception {
		Banco.novo();
		ConsiafiGerencial g = iniciado(new ConsiafiGerencial(), "1");
		g.recuperaRelatorio("SIC", "NaoExiste");
		assertEquals(1, g.sysErro);
		assertFalse(g.setup());
		// With the error cleared, setup still fails, now because the missing report left no table.
		g.sysErro = 0;
		assertFalse(g.setup());
		assertEquals("Relatorio sem tabela", g.sysMessage);
		assertFalse(g.montaColuna());
	}

	@Test
	public void filtroSoAceitaOperadoresConhecidos() {
		ConsiafiGerencial g = new ConsiafiGerencial();
		// The pair with an empty field is dropped, and B's unrecognised sign is expected to become
		// =.
		assertEquals("A >= '1' AND B = '2' AND C LIKE 'x%'",
				g.montaFiltro(vetor("A", "", "B", "C"), vetor(">=", "=", "; DROP TABLE X", "LIKE"), vetor("1", "", "2", "x%")));
	}

	@Test
	public void parametrosDaRequisicaoECancelamento() throws Exception {
		Banco.novo();
		ConsiafiGerencial g = iniciado(new ConsiafiGerencial(), "1");
		when(g.req.getParameterMap()).thenReturn(Map.of("ano", new String[] { "2026" }));
		g.parametros();
		assertArrayEquals(new String[] { "ano" }, g.param);
		assertEquals("2026", g.parametros.get("ano"));
		assertFalse(g.isCancela());
		// The session mock comes from iniciado, so isCancela sees the CANCELA attribute once it is
		// stubbed.
		when(g.req.getSession().getAttribute(ConsiafiGerencial.CANCELA)).thenReturn(Boolean.TRUE);
		assertTrue(g.isCancela());
	}

	@Test
	public void zipDaPastaHomeEntregaAEntrada() throws Exception {
		Banco.novo();
		// The file name is appended to consiafiHome, so Banco.novo has to run first to set it.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(Consiafi.consiafiHome + "fontes.zip"))) {
			zip.putNextEntry(new ZipEntry("arial.ttf"));
			zip.write("fonte".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("fonte", new String(new ConsiafiGerencial().getZipFile("fontes.zip", "arial.ttf").readAllBytes(), StandardCharsets.UTF_8));
	}

}
