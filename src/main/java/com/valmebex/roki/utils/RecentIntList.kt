/*
 * Keeps a sliding window of the newest maxSize integers and drops the oldest entry once the window
 * is full. It reports a truncated average only when the window is full. Every method locks the
 * same internal list, so adds and reads from different threads do not interleave, and getAll
 * returns a copy.
 */
package com.valmebex.roki.utils

import java.util.LinkedList

/**
 * 保存最近N个int数值的工具类
 *
 * @property maxSize 最大保存数量
 */
class RecentIntList(private val maxSize: Int = 5) {
    private val list = LinkedList<Int>()

    init {
        require(maxSize > 0) { "maxSize must be positive" }
    }

    /**
     * 添加一个新的数值
     * 如果列表已满，会移除最早的数值
     */
    fun add(value: Int) {
        synchronized(list) {
            // Once at capacity, the oldest entry is removed before appending, so the size never
            // exceeds maxSize; with maxSize 3 holding [1,2,3], add(4) leaves [2,3,4].
            if (list.size >= maxSize) {
                list.removeFirst()
            }
            list.add(value)
        }
    }

    /**
     * 获取平均值
     * @return 列表未满时返回-1
     */
    fun getMeanValue(): Int {
        synchronized(list) {
            if (list.size < maxSize) return -1
            var sum = list.reduce { acc, i -> acc + i }
            if (list.isNotEmpty()) {
                // Integer division truncates toward zero: [1,2,2] sums to 5, and 5/3 gives 1.
                sum /= list.size
            }
            return sum
        }
    }

    /**
     * 获取所有保存的数值
     * @return 所有保存的数值列表
     */
    fun getAll(): List<Int> {
        synchronized(list) {
            // Returns a copy, so callers can iterate without holding the lock or seeing later
            // changes.
            return list.toList()
        }
    }

    /**
     * 获取最新的数值
     * @return 最新的数值，如果列表为空则返回null
     */
    fun getLatest(): Int? {
        synchronized(list) {
            return list.lastOrNull()
        }
    }

    /**
     * 获取最早的数值
     * @return 最早的数值，如果列表为空则返回null
     */
    fun getOldest(): Int? {
        synchronized(list) {
            return list.firstOrNull()
        }
    }

    /**
     * 清空所有数值
     */
    fun clear() {
        synchronized(list) {
            list.clear()
        }
    }

    /**
     * 获取当前保存的数值数量
     */
    fun getSize(): Int {
        synchronized(list) {
            return list.size
        }
    }

    /**
     * 检查列表是否为空
     */
    fun isEmpty(): Boolean {
        synchronized(list) {
            return list.isEmpty()
        }
    }

    /**
     * 检查列表是否已满
     */
    fun isFull(): Boolean {
        synchronized(list) {
            return list.size >= maxSize
        }
    }

    /**
     * 返回列表的字符串表示
     */
    override fun toString(): String {
        return getAll().toString()
    }
}
