/*
 * Jackson binding for the deviceToken and phone fields of a notification target.
 */
package com.api.model.notification;

import org.codehaus.jackson.annotate.JsonProperty;

public class NotificationTarget {
	
	@JsonProperty("deviceToken")
	private String deviceToken;
	
	@JsonProperty("phone")
	private String phone;
}
