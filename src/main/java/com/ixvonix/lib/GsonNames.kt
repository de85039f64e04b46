package com.ixvonix.lib

import com.google.gson.annotations.SerializedName

/** Gson's field-name annotation under the names the models carry. */
typealias uz3 = SerializedName

typealias JsonFieldName = SerializedName
