/*
 * Stand-in for the in-app billing helper: the result of a billing call, by response code.
 */
package org.valrotor.inappbilling;

public class IabResult {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
