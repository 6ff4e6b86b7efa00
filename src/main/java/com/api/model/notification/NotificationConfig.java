/*
 * Jackson binding for notification settings: the app, merchantGroup and topic strings, plus a
 * nested target object bound to NotificationTarget.
 */
package com.api.model.notification;

import org.codehaus.jackson.annotate.JsonProperty;

public class NotificationConfig {

	@JsonProperty("app")
	private String app;

	@JsonProperty("merchantGroup")
	private String merchantGroup;

	@JsonProperty("topic")
	private String topic;

	/**
	 * Filled from the nested "target" JSON object and stays null when the key is absent.
	 */
	@JsonProperty("target")
	private NotificationTarget target;

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getMerchantGroup() {
		return merchantGroup;
	}

	public void setMerchantGroup(String merchantGroup) {
		this.merchantGroup = merchantGroup;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public NotificationTarget getTarget() {
		return target;
	}

	public void setTarget(NotificationTarget target) {
		this.target = target;
	}
}
