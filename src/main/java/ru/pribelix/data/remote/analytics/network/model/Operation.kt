package ru.pribelix.data.remote.analytics.network.model

sealed class Operation {
	
	class ClickOperation(
		val body: ClickRequest,
		val endpointIdQueryParam: String
	) : Operation()
	
	/**
	 * deviceUUID and authorization may be null; Retrofit then leaves that query parameter or
	 * header out.
	 */
	class AsyncOperation(
		val body: Any? = null,
		val operationNameQueryParam: String,
		val endpointIdQueryParam: String,
		val deviceUUID: String?,
		val authorization: String? = null
	) : Operation()
	
}
