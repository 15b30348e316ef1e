/*
 * Subclass that only parses the message; its dataProcess does nothing.
 */
package com.renvora.plat.data;

public class SampleDataProcesser extends ReceivedDataProcesser {

	public SampleDataProcesser(String strReceivedString) {
		super(strReceivedString);
		
	}

	@Override
	public void dataProcess() {
	}

}
