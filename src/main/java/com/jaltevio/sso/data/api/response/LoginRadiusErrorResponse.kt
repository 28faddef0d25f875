package com.jaltevio.sso.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON body of a LoginRadius API error, as the SDK reports it in an exception's message.
 */
data class LoginRadiusErrorResponse(
    @SerializedName("Description") val description: String,
    @SerializedName("ErrorCode") val errorCode: Int,
    @SerializedName("Message") val message: String,
    @SerializedName("Errors") val errors: List<FieldError>?
) {
    data class FieldError(
        @SerializedName("FieldName") val fieldName: String,
        @SerializedName("ErrorMessage") val errorMessage: String
    )
}
