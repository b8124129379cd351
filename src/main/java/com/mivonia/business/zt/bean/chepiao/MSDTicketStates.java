/*
 * Holds one passenger's check status and check time as four plain strings, with a getter and
 * setter for each and no checks on the values.
 */
package com.mivonia.business.zt.bean.chepiao;

public class MSDTicketStates {

	private String PASSENGER_NAME;
	private String PASSENGER_NUMBER_ENCRYPT;
	private String STATU_CHECK;
	private String TIME_CHECK;

	public String getPASSENGER_NAME() {
		return PASSENGER_NAME;
	}

	/**
	 * The parameter differs from the field only in letter case, so the bare assignment reaches the
	 * field without needing this; the other three setters rely on the same difference.
	 */
	public void setPASSENGER_NAME(String pASSENGER_NAME) {
		PASSENGER_NAME = pASSENGER_NAME;
	}

	public String getPASSENGER_NUMBER_ENCRYPT() {
		return PASSENGER_NUMBER_ENCRYPT;
	}

	public void setPASSENGER_NUMBER_ENCRYPT(String pASSENGER_NUMBER_ENCRYPT) {
		PASSENGER_NUMBER_ENCRYPT = pASSENGER_NUMBER_ENCRYPT;
	}

	public String getSTATU_CHECK() {
		return STATU_CHECK;
	}

	public void setSTATU_CHECK(String sTATU_CHECK) {
		STATU_CHECK = sTATU_CHECK;
	}

	public String getTIME_CHECK() {
		return TIME_CHECK;
	}

	public void setTIME_CHECK(String tIME_CHECK) {
		TIME_CHECK = tIME_CHECK;
	}

}
