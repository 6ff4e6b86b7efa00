/*
 * Declares device registration and topic subscriptions. Registering links a device id, user id,
 * device type and token, while removal needs only the device id and type. Topics are listed per
 * device and user, and subscribe and unsubscribe each take a NotificationConfig.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.notification.NotificationConfig;

public interface NotificationDAO {

	public DataLoader registerDevice(String deviceId, String userId, String deviceType, String deviceToken,
			DataLoadListener listener);

	public DataLoader removeRegistration(String deviceId, String deviceType, DataLoadListener listener);

	public DataLoader subscribeToTopic(NotificationConfig notificationConfig, DataLoadListener listener);

	public DataLoader unsubscribeToTopic(NotificationConfig notificationConfig, DataLoadListener listener);

	public DataLoader getTopics(String deviceId, String userId, DataLoadListener listener);
}
