/*
 * Gson body for a push click, which nests the optional button key and the required message key
 * under "click".
 */
package ru.pribelix.data.remote.analytics.network.model

import com.google.gson.annotations.SerializedName

class ClickRequest(
	@SerializedName("click")
	private val click: ClickInfo
) {
	
	class ClickInfo(
		@SerializedName("buttonUniqueKey")
		private val buttonUniqueKey: String?,
		@SerializedName("messageUniqueKey")
		private val messageKey: String
	)
}
