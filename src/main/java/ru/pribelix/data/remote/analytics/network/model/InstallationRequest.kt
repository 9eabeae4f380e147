/*
 * Builds the Gson body that registers a mobile app installation. create uses one installation id
 * both as the installation id and as the customer's mobileAppID, and the customer gets the default
 * subscription list.
 */
package ru.pribelix.data.remote.analytics.network.model

import com.google.gson.annotations.SerializedName

class InstallationRequest(
	@SerializedName("mobileApplicationInstallation")
	private val installation: InstallationInfo,
	@SerializedName("customer")
	private val customer: CustomerInfo
) {
	
	class InstallationInfo(
		@SerializedName("id")
		private val id: String
	)
	
	class CustomerInfo(
		@SerializedName("ids")
		private val ids: MobileAppIds,
		@SerializedName("subscriptions")
		private val subscriptions: List<Subscription> = listOf(Subscription())
	)
	
	class MobileAppIds(
		@SerializedName("mobileAppID")
		private val mobileAppId: String
	)
	
	/**
	 * With all defaults, as create leaves them, this serializes one subscription to brand
	 * ExampleBrand over MobilePush, with valueByDefault and isSubscribed both true.
	 */
	class Subscription(
		@SerializedName("brand")
		private val brand: String = "ExampleBrand",
		@SerializedName("pointOfContact")
		private val pointOfContact: String = "MobilePush",
		@SerializedName("valueByDefault")
		private val valueByDefault: Boolean = true,
		@SerializedName("isSubscribed")
		private val subscribed: Boolean = true
	)
	
	companion object InstallationRequestFactory {
		fun create(installationId: String): InstallationRequest {
			return InstallationRequest(
				InstallationInfo(installationId),
				CustomerInfo(
					MobileAppIds(installationId)
				)
			)
		}
	}
	
}
