/*
 * Holds two piece counts, one for sent pieces and one for received, as unparsed strings; toString
 * shows both inside brackets and prints null for any count not set.
 */
package com.mivonia.business.zt.bean;

public class Prompt {
    private String sendPieCount;
    private String receiverPieCount;

    public String getSendPieCount() {
        return sendPieCount;
    }

    public void setSendPieCount(String sendPieCount) {
        this.sendPieCount = sendPieCount;
    }

    public String getReceiverPieCount() {
        return receiverPieCount;
    }

    public void setReceiverPieCount(String receiverPieCount) {
        this.receiverPieCount = receiverPieCount;
    }

    @Override
    public String toString() {
        return "Prompt [sendPieCount=" + sendPieCount + ", receiverPieCount=" + receiverPieCount + "]";
    }
}
