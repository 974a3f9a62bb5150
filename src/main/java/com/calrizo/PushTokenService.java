package com.calrizo;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Hands each push token that Firebase issues to CalriZo, which answers getDevicePushToken with it.
 */
public class PushTokenService extends FirebaseMessagingService {

	@Override
	public void onNewToken(String token) {
		CalriZo.setPushRegistrationID(token);
	}
}
