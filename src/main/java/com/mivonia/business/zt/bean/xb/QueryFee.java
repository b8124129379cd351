/*
 * Carries the inputs and results of a fee query as eighteen strings: send and receive city and
 * area, several weights, packaging, payment, signing and transport details, a total value, and
 * four fee-like fields. Every field starts as null, and no value is parsed, validated or derived
 * from another here, so any fee the object holds is whatever a setter last stored.
 */
package com.mivonia.business.zt.bean.xb;

public class QueryFee {
	private String send_city;
	private String send_area;
	private String recv_city;
	private String recv_area;
	/**
	 * The three weight fields are independent text; nothing here checks that they agree or that
	 * any is numeric, so a caller computing from them must parse each and handle a null or
	 * malformed value.
	 */
	private String total_weight;
	private String over_weight;
	private String out_weight;
	private String bag_type;
	private String pay_type;
	private String sign_flag;
	private String transport_type;
	private String transport_no;
	private String transport_time;
	/**
	 * The total value is kept apart from the fee fields below; no fee here is derived from it.
	 */
	private String total_value;
	private String save_fee;
	/**
	 * This fee and out_weight are set separately; changing one does not recompute the other.
	 */
	private String out_weight_fee;
	private String sign_service_fee;
	private String get_freight;

	public String getSend_city() {
		return send_city;
	}

	public void setSend_city(String send_city) {
		this.send_city = send_city;
	}

	public String getSend_area() {
		return send_area;
	}

	public void setSend_area(String send_area) {
		this.send_area = send_area;
	}

	public String getRecv_city() {
		return recv_city;
	}

	public void setRecv_city(String recv_city) {
		this.recv_city = recv_city;
	}

	public String getRecv_area() {
		return recv_area;
	}

	public void setRecv_area(String recv_area) {
		this.recv_area = recv_area;
	}

	public String getTotal_weight() {
		return total_weight;
	}

	public void setTotal_weight(String total_weight) {
		this.total_weight = total_weight;
	}

	public String getOver_weight() {
		return over_weight;
	}

	public void setOver_weight(String over_weight) {
		this.over_weight = over_weight;
	}

	public String getOut_weight() {
		return out_weight;
	}

	public void setOut_weight(String out_weight) {
		this.out_weight = out_weight;
	}

	public String getBag_type() {
		return bag_type;
	}

	public void setBag_type(String bag_type) {
		this.bag_type = bag_type;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getSign_flag() {
		return sign_flag;
	}

	public void setSign_flag(String sign_flag) {
		this.sign_flag = sign_flag;
	}

	public String getTransport_type() {
		return transport_type;
	}

	public void setTransport_type(String transport_type) {
		this.transport_type = transport_type;
	}

	public String getTransport_no() {
		return transport_no;
	}

	public void setTransport_no(String transport_no) {
		this.transport_no = transport_no;
	}

	public String getTransport_time() {
		return transport_time;
	}

	public void setTransport_time(String transport_time) {
		this.transport_time = transport_time;
	}

	public String getTotal_value() {
		return total_value;
	}

	public void setTotal_value(String total_value) {
		this.total_value = total_value;
	}

	public String getSave_fee() {
		return save_fee;
	}

	public void setSave_fee(String save_fee) {
		this.save_fee = save_fee;
	}

	public String getOut_weight_fee() {
		return out_weight_fee;
	}

	public void setOut_weight_fee(String out_weight_fee) {
		this.out_weight_fee = out_weight_fee;
	}

	public String getSign_service_fee() {
		return sign_service_fee;
	}

	public void setSign_service_fee(String sign_service_fee) {
		this.sign_service_fee = sign_service_fee;
	}

	public String getGet_freight() {
		return get_freight;
	}

	public void setGet_freight(String get_freight) {
		this.get_freight = get_freight;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order as name=value, with null fields printed as the
		// word null, so the output stays usable in logs even before all setters have run.
		return "QueryFee [send_city=" + send_city + ", send_area=" + send_area + ", recv_city=" + recv_city
				+ ", recv_area=" + recv_area + ", total_weight=" + total_weight + ", over_weight=" + over_weight
				+ ", out_weight=" + out_weight + ", bag_type=" + bag_type + ", pay_type=" + pay_type + ", sign_flag="
				+ sign_flag + ", transport_type=" + transport_type + ", transport_no=" + transport_no
				+ ", transport_time=" + transport_time + ", total_value=" + total_value + ", save_fee=" + save_fee
				+ ", out_weight_fee=" + out_weight_fee + ", sign_service_fee=" + sign_service_fee + ", get_freight="
				+ get_freight + "]";
	}

}
