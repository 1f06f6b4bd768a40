/*
 * Adds the two payment-route values of a FusionPay reply to the game's order, so one object
 * carries both the order and the way it is to be paid.
 */
package com.syrorix.model;

import com.weldafen.model.PaymentInfo;

/**
 * An order that the server took: the game's order with how it is to be paid (payself "0": the
 * platform's billing, else the web page purl).
 */
public class RhPaymentInfo extends PaymentInfo {
	private String payself;
	private String purl;

	public String getPayself() {
		return payself;
	}

	public void setPayself(String payself) {
		this.payself = payself;
	}

	public String getPurl() {
		return purl;
	}

	public void setPurl(String purl) {
		this.purl = purl;
	}
}
