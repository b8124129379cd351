/*
 * Request envelope that the DAOs serialize with gson and post as the data form field. Gson uses
 * the field names as they are, so the JSON keys are data_digest, data_params, data_out and
 * data_systemId.
 */
package com.mivonia.business.zt.remoteDao;

public class ReqJson {
	/**
	 * These defaults stay until a setter replaces them; the DAOs overwrite data_params before each
	 * post, so its initial value is sent only if no call has set it.
	 */
	private String data_digest = "msd";
	private String data_params = "0";
	private String data_out = "json";
	private String data_systemId;

	/**
	 * data_systemId has no default; it is fixed here unless setData_systemId changes it later.
	 */
	public ReqJson(String data_systemId) {
		super();
		this.data_systemId = data_systemId;
	}

	@Override
	public String toString() {
		return "ReqJson [data_digest=" + data_digest + ", data_params="
				+ data_params + ", data_out=" + data_out + ", data_systemId="
				+ data_systemId + "]";
	}

	public String getData_systemId() {
		return data_systemId;
	}

	public void setData_systemId(String data_systemId) {
		this.data_systemId = data_systemId;
	}

	public String getData_digest() {
		return data_digest;
	}

	public void setData_digest(String data_digest) {
		this.data_digest = data_digest;
	}

	public String getData_params() {
		return data_params;
	}

	public void setData_params(String data_params) {
		this.data_params = data_params;
	}

	public String getData_out() {
		return data_out;
	}

	public void setData_out(String data_out) {
		this.data_out = data_out;
	}

}
