/*
 * Holds one client's id, code, name, type, fee and sort letters as strings. The id can be set but
 * has no getter, so it is only written into the object and read back through reflection, such as
 * serialization.
 */
package com.mivonia.business.zt.bean;

/**
 * A client, as the server sends it and TAB_CLIENT keeps it.
 */
public class Client {
	private String clientId;
	private String clientCode;
	private String clientName;
	private String clientType;
	/**
	 * The fee is text; any sum or comparison must parse it first.
	 */
	private String clientFee;
	private String sortLetters;

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getClientFee() {
		return clientFee;
	}

	public void setClientFee(String clientFee) {
		this.clientFee = clientFee;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
