/*
 * Jackson binding for a paged merchant result: the total count and the merchant list under
 * "results".
 */
package com.api.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MerchantsCategoryProductResponse {

	@JsonProperty("totalResults")
	private int totalResults;

	@JsonProperty("results")
	private List<Merchant> merchants;
}
