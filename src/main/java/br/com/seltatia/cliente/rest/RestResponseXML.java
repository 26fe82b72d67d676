/*
 * Binds the inherited writer to a servlet exchange through start in the constructor, then response
 * stores both IDs before calling grava.
 */
package br.com.seltatia.cliente.rest;

import br.com.seltatia.cliente.report.ConsiafiGRAVAxml;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RestResponseXML extends ConsiafiGRAVAxml {

	public RestResponseXML(HttpServletRequest request, HttpServletResponse response) throws Exception {
		start(request, response);
	}

	public void response(String nomeID, String acaoID) throws Exception {
		// These inherited fields are assigned before grava runs.
		this.nomeID = nomeID;
		this.acaoID = acaoID;
		this.grava();
	}

}
