/*
 * Converts LibraryTaskList to and from JSON with the Jackson streaming API, and hands the badge
 * guide and each list entry to the mappers for their own types. parse walks the object's fields in
 * any order and passes each value to parseField. serialize writes only present values back under
 * the same keys, so an object parsed here can be written back by serialize.
 */
package com.norsalix.art.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `LibraryTaskList$$JsonObjectMapper`: JsonMapper<LibraryTaskList>() {

	override fun parse(parser: JsonParser): LibraryTaskList? {
		val instance = LibraryTaskList()
		if (parser.currentToken == null) {
			parser.nextToken()
		}
		// A value that is not an object, such as a bare array or string, is skipped whole and
		// yields null instead of an instance.
		if (parser.currentToken != JsonToken.START_OBJECT) {
			parser.skipChildren()
			return null
		}
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			val fieldName = parser.currentName
			parser.nextToken()
			parseField(instance, fieldName, parser)
			// Skips whatever value parseField left unread, such as an object under an unknown key;
			// after a fully consumed object or array this does nothing.
			parser.skipChildren()
		}
		return instance
	}

	override fun parseField(instance: LibraryTaskList, fieldName: String?, parser: JsonParser) {
        when {
            "badge_guide" == fieldName -> {
                instance.badgeGuide = COM_PIXEL_ART_TASKLIST_BADGEIMAGEDATA__JSONOBJECTMAPPER.parse(parser)
            }
            "cate_List" == fieldName -> {
                var collection1: MutableList<LibraryTaskData>?
                if (parser.currentToken == JsonToken.START_ARRAY) {
                    collection1 = ArrayList<LibraryTaskData>()
                    // Entries for which the element mapper returns null are dropped, so an array
                    // of three entries with one null result yields a two-item list.
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        COM_PIXEL_ART_TASKLIST_LIBRARYTASKDATA__JSONOBJECTMAPPER.parse(parser)?.let { collection1.add(it) }
                    }
                } else {
                    // The task list is non-null, so a non-array value cannot be stored
                    throw NullPointerException()
                }
                instance.taskList = collection1
            }
            else -> {
            }
        }
    }

	override fun serialize(obj: LibraryTaskList, generator: JsonGenerator, writeStartAndEnd: Boolean) {
		// Passing false lets a caller write these fields into an object it has already opened.
		if (writeStartAndEnd) {
			generator.writeStartObject()
		}
		val badgeGuide = obj.badgeGuide
		if (null != badgeGuide) {
			generator.writeFieldName("badge_guide")
			COM_PIXEL_ART_TASKLIST_BADGEIMAGEDATA__JSONOBJECTMAPPER.serialize(badgeGuide, generator, true)
		}
		val lconverttaskList = obj.taskList
		if (null != lconverttaskList) {
			generator.writeFieldName("cate_List")
			generator.writeStartArray()
			for (item1 in lconverttaskList) {
				val data = item1 as LibraryTaskData?
				if (data != null) {
					COM_PIXEL_ART_TASKLIST_LIBRARYTASKDATA__JSONOBJECTMAPPER.serialize(data, generator, true)
				}
			}
			generator.writeEndArray()
		}
		if (writeStartAndEnd) {
			generator.writeEndObject()
		}
	}

	companion object {
		private val COM_PIXEL_ART_TASKLIST_BADGEIMAGEDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(BadgeImageData::class.java)
		private val COM_PIXEL_ART_TASKLIST_LIBRARYTASKDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(LibraryTaskData::class.java)
	}
}
