/*
 * Gson model for the images shown after an action: after_donate and after_drawing each map to a
 * PostActionImage holding picture, picture_with_text and text, all null when absent.
 */
package ru.pribelix.data.network.model.drawing

import com.google.gson.annotations.SerializedName

class PostActionImages {

    class PostActionImage {
        @SerializedName(value = "picture")
        val picture: String? = null

        @SerializedName(value = "picture_with_text")
        val pictureWithText: String? = null

        @SerializedName(value = "text")
        val text: String? = null
    }

    @SerializedName(value = "after_donate")
    val afterDonate: PostActionImage? = null

    @SerializedName(value = "after_drawing")
    val afterDrawing: PostActionImage? = null
}
