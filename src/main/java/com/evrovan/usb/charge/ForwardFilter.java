package com.evrovan.usb.charge;

import com.evrovan.communal.transport.DataDispatcher;
import com.evrovan.usb.connect.event.DataForwarder;

/**
 * Either hands content to a forwarder or falls back to normal dispatching.
 */
public class ForwardFilter extends DataDispatcher {

	private DataForwarder forwarder = null;

	public void setForwarder(DataForwarder forwarder) {
		this.forwarder = forwarder;
	}

	@Override
    public boolean dispatch(String content) {
		if (forwarder != null) {
			forwarder.forward(content);
			return false;
		}
		return super.dispatch(content);
	}
}
