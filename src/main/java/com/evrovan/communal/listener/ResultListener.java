/*
 * Callback that receives a query together with the result it produced.
 */
package com.evrovan.communal.listener;

/**
 * Gets the first line the scanner answers to a query.
 */
public interface ResultListener {
	void onResult(String query, String result);
}
