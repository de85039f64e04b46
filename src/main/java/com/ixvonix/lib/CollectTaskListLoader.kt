package com.ixvonix.lib

import java.util.concurrent.Callable

/** The ids of the collected pictures, read from the device's database. */
class CollectTaskListLoader : Callable<List<String>> {
    override fun call(): List<String> = PaintingDataBaseHolder.getInstance().getColorDao().getCollectedIds()
}
