package com.norsalix.art.model

/**
 * One kind of cloud-save payload (hints, diamonds, settings, ...). The sync code passes any kind
 * under this type and serializes the concrete one, whose own fields are the payload.
 */
open class SaveGameBaseData
