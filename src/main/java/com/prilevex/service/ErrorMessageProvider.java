package com.prilevex.service;

import com.prilevex.tools.StringHelper;

/**
 * This class is used to decide the proper error messages
 * using for a service request.
 *
 */
public class ErrorMessageProvider {

	/**
	 * Get the error message according to parameters.
	 * <p>If the ServiceContext indicates it is an encoding error, the 
	 * encoding error message of the method straight returns. Similarly when a decoding error is detected, 
	 * the decoding error message returns.</p>
	 * <p>Otherwise the response message is used if it is valid,
	 * else the fallback error message of the method.</p> 
	 * @param context 
	 * @param senderParam 
	 * @param responseMessage 
	 * @return the proper error message
	 */
	public String getErrorMessage(ServiceContext context, ServiceMethod senderParam, String responseMessage) {
		//there is a encode error
		if (context.getReason() == ErrorReason.Encode) {
			// Encode and decode failures take precedence over any message in the response.
			return senderParam.getEncodeErrorMessage();
			
		} else if (context.getReason() == ErrorReason.Decode) {
			return senderParam.getDecodeErrorMessage();
		}

		if (this.isValidErrorMessage(responseMessage)) {
			return responseMessage;
		}

		return senderParam.getFallbackErrorMessage();
	}

	/**
	 * Accepts 1 to 200 characters. A 201-character server message falls back to the method's
	 * fallback text.
	 */
	private boolean isValidErrorMessage(String errorMessage) {
		if (StringHelper.isNullOrEmpty(errorMessage)) {
			return false;
		}
		
		//messages longer than 200 characters are not accepted
		return 0 < errorMessage.length() && 200 >= errorMessage.length();
	}
	
}
