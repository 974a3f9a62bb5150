package com.calrizo;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device UUID, made once (name-based from ANDROID_ID when it is set, else random) and kept in
 * the app's SharedPreferences, so every call and launch reads back the same value.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_uuid";
	private static final String PREFS_DEVICE_UUID = "device_uuid";

	private final Context context;

	public DeviceUuidFactory(Context context) {
		this.context = context;
	}

	public UUID getDeviceUuid() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String stored = prefs.getString(PREFS_DEVICE_UUID, null);
		if (stored != null) {
			return UUID.fromString(stored);
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid = (androidId != null && !androidId.isEmpty())
				? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
				: UUID.randomUUID();
		prefs.edit().putString(PREFS_DEVICE_UUID, uuid.toString()).commit();
		return uuid;
	}
}
