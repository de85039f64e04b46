package com.ixvonix.lib

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.CardList
import com.norsalix.art.request.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * The home tab's cards: each collection asks the server once; a failed request gives an empty
 * list, which hides the card row.
 */
class CardViewModel : ViewModel() {
    val cards: Flow<CardList> = flow {
        val list = withContext(Dispatchers.IO) {
            try {
                RequestManager.api.getCardList().execute().body()?.data
            } catch (e: Exception) {
                null
            }
        }
        emit(list ?: CardList())
    }
}

class GalleryCardFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CardViewModel() as T
}
