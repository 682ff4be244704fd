/*
 * Builds String-to-Object maps by chaining add calls, mostly for analytics parameters. build fills
 * user_id from the logged-in account and user_tag from AppLaunchReporter when those keys are
 * absent, then returns a copy. Because a copy is returned, the builder can keep being used without
 * changing maps it already returned. buildCommonParams also sets click_count to 1 before building.
 */
package com.valmebex.roki.utils;

import com.elsaria.plat.Plat;
import com.valmebex.roki.utils.oaid.AppLaunchReporter;

import java.util.HashMap;

/**
 *  HashMap<String, Object> map = new HashMap<>();
 *         map.put("one", 1);
 *         map.put("two", 2);
 *         map.put("three", 3);
 *  也可以改写为
 * HashMap<String, Object> map = new HashMapBuilder()
 *                 .add("one", 1)
 *                 .add("two", 2)
 *                 .add("three", 3)
 *                 .build();
 */
public class HashMapBuilder {
    /**
     * This backing map is changed by add and by build's user-context step, so values filled in by
     * one build remain for later builds.
     */
    private final HashMap<String, Object> map;

    public HashMapBuilder() {
        map = new HashMap<>();
    }

    public HashMapBuilder(int initialCapacity) {
        map = new HashMap<>(initialCapacity);
    }

    public HashMapBuilder(int initialCapacity, float loadFactor) {
        map = new HashMap<>(initialCapacity, loadFactor);
    }

    /**
     * Adding the same key again overwrites its value; null values are stored as given.
     */
    public HashMapBuilder add(String key, Object value) {
        map.put(key, value);
        return this;
    }

    private void applyUserContext() {
        // containsKey checks only the key, so an explicit add("user_id", null) also stops the
        // account id from being filled in.
        if (!map.containsKey("user_id") && Plat.accountService.isLogon()) {
            String userId = Plat.accountService.getCurrentUserId();
            if (!StringUtil.isNullOrEmpty(userId)) {
                map.put("user_id", userId);
            }
        }
        if (!map.containsKey("user_tag")) {
            String userTag = AppLaunchReporter.getUserTag();
            if (!StringUtil.isNullOrEmpty(userTag)) {
                map.put("user_tag", userTag);
            }
        }
    }

    public HashMap<String, Object> buildCommonParams() {
        // Overwrites any click_count added earlier with 1.
        map.put("click_count", 1);
        return build();
    }

    public HashMap<String, Object> build() {
        applyUserContext();
        // The copy is shallow: later adds do not change the returned map, but the value objects
        // are shared.
        return new HashMap<>(map);
    }

    /**
     * Prints the three entries plus any user_id or user_tag that build filled in.
     */
    public static void main(String[] args) {
        HashMap<String, Object> map = new HashMapBuilder()
                .add("one", 1)
                .add("two", 2)
                .add("three", 3)
                .build();
        System.out.println(map);
    }
}
/**
 * 很多开发者运用 HashMap 创建的哈希表时不指定哈希表容量，这无可非议，有些时候，我们称之为小表，所以初始容量往往可以忽略。但如果明确需要一个数千上万的哈希表，就需要指定初始容量。
 *
 * 这里的初始容量，仅指构造函数中的参数 initialCapacity，而 DEFAULT_INITIAL_CAPACITY 则是默认容量，存在些许差异。
 */
