/*
 * Collects currency, exchange rate, date and amount, all as text; having only setters, it is read
 * back only through reflection such as serialization.
 */
package com.mivonia.business.zt.bean;

/**
 * The exchange-rate query sent to the server.
 */
public class Currency {
	private String currency;
	private String exchange;
	private String date;
	private String money;

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
