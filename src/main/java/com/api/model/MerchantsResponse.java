/*
 * Jackson binding for a merchant list response, holding totalResults and the merchants read from
 * "results", with plain accessors.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MerchantsResponse extends BaseEntity {
	private static final long serialVersionUID = -8698152602007286710L;

	@JsonProperty("totalResults")
	private int totalResults;

	@JsonProperty("results")
	private List<Merchant> merchants;

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public List<Merchant> getMerchants() {
		return merchants;
	}

	public void setMerchants(List<Merchant> merchants) {
		this.merchants = merchants;
	}

	/**
	 * Returns null because this response has no database row form, so any caller that stores
	 * entities must allow for null here.
	 */
	@Override
	public ContentValues getDbContentValues() {
		return null;
	}
}
