package com.ixvonix.lib

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off events: each value set is delivered once to every observer that was
 * there when it was set, and never to an observer that comes later (a screen opened afterwards
 * does not see an old purchase again).
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    private fun wrap(observer: Observer<in T>): Observer<T> {
        var seen = version
        val wrapper = Observer<T> { value ->
            if (version > seen) {
                seen = version
                observer.onChanged(value)
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            wrappers.entries.removeAll { it.value === observer }
            super.removeObserver(observer)
        }
    }

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }
}
