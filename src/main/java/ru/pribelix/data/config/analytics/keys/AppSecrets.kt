/*
 * Holds two string values in one shared instance: the private constructor leaves the companion's
 * instance as the only object, and getEndpointId and getSecretKey return the first and second
 * values.
 */
package ru.pribelix.data.config.analytics.keys

import ru.pribelix.f.b.visibility.decodeBase64

class AppSecrets private constructor() {
	
	val encodedSecond: String
		get() = encodedSecondSecret
	
	val encodedFirst: String
		get() = encodedFirstSecret
	
	fun getEndpointId() = encodedFirst
	
	fun getSecretKey() = encodedSecond
	
	companion object {
		// Values are kept Base64-encoded in the source and decoded on initialization
		private val encodedFirstSecret: String = "UG2xKXAyKibouj1Ex1UeeMPUgXOEdeMdz9au".decodeBase64()
		private val encodedSecondSecret: String = "TWmkMEBqvGMfLNSnGQSWTTk6Cfn3TcxZdarCYAC4f1nCNKgRY8ULHn==".decodeBase64()
		val instance = AppSecrets()
	}
	
}
