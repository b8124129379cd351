/*
 * Lists the invoice screen's calls: checkEmail answers at once, while the three void requests
 * report their outcome later through the presenter.
 */
package com.mivonia.business.zt.presenter;

import com.mivonia.business.zt.bean.FapiaoNsr;

/**
 * Presenter of the invoice screens: the taxpayer look-up, the invoice request and a new taxpayer.
 */
public interface FapiaoPresenter {
	void queryNsrList(FapiaoNsr fapiaoNsr);

	boolean checkEmail(String email);

	void saveFapiao();

	void saveNsr(FapiaoNsr fapiaoNsr);
}
