/*
 * Gson model of an office entry. Gson fills the fields by reflection under their SerializedName
 * keys, while other code can only read them because the setters are private.
 */
package ru.pribelix.office.model

import com.google.gson.annotations.SerializedName

class Office {

    @SerializedName("address")
    var address: String? = null
        private set

    /**
     * The JSON key is uppercase "URL", unlike the other lowercase keys.
     */
    @SerializedName("URL")
    var url: String? = null
        private set

    @SerializedName("longitude")
    var longitude: Double? = null
        private set

    @SerializedName("latitude")
    var latitude: Double? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("info")
    var info: String? = null
        private set

    @SerializedName("collaboratingWithFund")
    var collaboratingWithFund: Boolean? = null
        private set
}
