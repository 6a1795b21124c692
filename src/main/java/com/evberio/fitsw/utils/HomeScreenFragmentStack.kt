/*
 * Keeps a bounded navigation history in which the newest pushed item waits in pending. It enters
 * the list only when a newer item is pushed. Once the list passes maxSize, the oldest entry is
 * dropped.
 */
package com.evberio.fitsw.utils

import java.util.LinkedList

class HomeScreenFragmentStack<T>(maxSize: Int) {

    val maxSize = maxSize
    val list = LinkedList<T>()
    var pending: T? = null

    /**
     * With maxSize 2, pushing A, B, C, D leaves list [B, C] and pending D.
     */
    fun push(item: T): T {
        // avoids duplication
        if (item == this.pending) {
            return item
        }
        this.pending?.let {
            this.list.addLast(it)
        }
        this.pending = item
        if (this.list.size > this.maxSize) {
            this.list.removeFirst()
        }
        return item
    }

    fun pop(): T? {
        this.pending = null
        // LinkedList.removeLast throws NoSuchElementException when the list is empty.
        return this.list.removeLast()
    }

    fun peek(): T? {
        // Returns null when the list is empty, and never returns the pending item.
        return this.list.peekLast()
    }

    // number of stacked items, excluding the pending one
    fun size(): Int {
        return this.list.size
    }

    companion object {
        private const val TAG: String = "DecayingStack"
    }

    override fun toString(): String {
        return "pending = $pending stack = $list"
    }
}
